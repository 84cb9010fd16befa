/*
 * Converts between three shapes of the signed-in user: the nested server reply, the flat
 * registration reply and a row of the local table. Writing goes through getContentValues. Reading
 * goes through UserRegistrationResult, which supplies the column access and the empty-string
 * defaults, and then through the converting constructor. All three paths therefore share one field
 * mapping.
 */
package ws.e2m.nte.utils.soapcalls.wsresponse;

import android.content.ContentValues;
import android.database.Cursor;

import ws.e2m.nte.models.UserInfo;

/**
 * Reply of UserLogin: IsSuccess "1" or "2" = logged in, anything else = failed; Message is always
 * shown. The user's data comes nested in UserInfo. Stored as one row of the local LoginResult table
 * (same columns as UserRegistrationResult, the user fields flattened out of UserInfo).
 */
public class LoginResult {

	public String IsSuccess = "";
	public String Message = "";
	public String LoginUserID = "";
	public UserInfo UserInfo = new UserInfo();

	public LoginResult() {
	}

	/** Converts a registration reply (flat fields) into the login form. */
	public LoginResult(UserRegistrationResult r) {
		IsSuccess = r.IsSuccess;
		Message = r.Message;
		LoginUserID = r.LoginUserID;
		// Fills the UserInfo created by the field initializer. Only the image path changes name on
		// the way, from UserImagePath to ImagePath.
		UserInfo.UserID = r.UserID;
		UserInfo.ImagePath = r.UserImagePath;
		UserInfo.FirstName = r.FirstName;
		UserInfo.LastName = r.LastName;
		UserInfo.Company = r.Company;
		UserInfo.Designation = r.Designation;
		UserInfo.ContactNo = r.ContactNo;
		UserInfo.Profile = r.Profile;
		UserInfo.IsMessagingDisabled = r.IsMessagingDisabled;
		UserInfo.IsEmailDisabled = r.IsEmailDisabled;
		UserInfo.IsPhoneNoDisabled = r.IsPhoneNoDisabled;
		UserInfo.QRImagePath = r.QRImagePath;
	}

	/** Columns of the local LoginResult table. */
	public ContentValues getContentValues() {
		// Writes the same fifteen column names that UserRegistrationResult.setContentValues reads,
		// so a row saved here reads back through setContentValues.
		ContentValues v = new ContentValues();
		v.put("IsSuccess", IsSuccess);
		v.put("Message", Message);
		v.put("UserID", UserInfo.UserID);
		v.put("UserImagePath", UserInfo.ImagePath);
		v.put("LoginUserID", LoginUserID);
		v.put("FirstName", UserInfo.FirstName);
		v.put("LastName", UserInfo.LastName);
		v.put("Company", UserInfo.Company);
		v.put("Designation", UserInfo.Designation);
		v.put("ContactNo", UserInfo.ContactNo);
		v.put("Profile", UserInfo.Profile);
		v.put("IsMessagingDisabled", UserInfo.IsMessagingDisabled);
		v.put("IsEmailDisabled", UserInfo.IsEmailDisabled);
		v.put("IsPhoneNoDisabled", UserInfo.IsPhoneNoDisabled);
		v.put("QRImagePath", UserInfo.QRImagePath);
		return v;
	}

	/** Reads one row of the LoginResult table; NULL columns become "". */
	public void setContentValues(Cursor c) {
		// Reuses the flat reader and the converting constructor, then adopts the new UserInfo
		// object. A reference to the old UserInfo taken earlier no longer reflects this object.
		UserRegistrationResult r = new UserRegistrationResult();
		r.setContentValues(c);
		LoginResult l = new LoginResult(r);
		IsSuccess = l.IsSuccess;
		Message = l.Message;
		LoginUserID = l.LoginUserID;
		UserInfo = l.UserInfo;
	}
}
