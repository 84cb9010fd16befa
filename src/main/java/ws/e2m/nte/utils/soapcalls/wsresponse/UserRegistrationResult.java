/*
 * Holds the flat user record and moves it between the server reply, the local UserInfo table and
 * the LoginResult table. Every field starts as "", and setContentValues turns NULL columns into
 * "", so readers never see null from either source. LoginResult builds on this class to read its
 * own rows.
 */
package ws.e2m.nte.utils.soapcalls.wsresponse;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Reply of UserRegistration (flat: the user's data sits beside IsSuccess), and the row type of the
 * local LoginResult table. IsSuccess "5" = registered and logged in, "1"/"2" = logged in through a
 * social account, "3" = e-mail already registered, "4"/"0" = not logged in, "6" = account not
 * usable.
 */
public class UserRegistrationResult {

	public String IsSuccess = "";
	public String Message = "";
	public String UserID = "";
	public String UserImagePath = "";
	public String LoginUserID = "";
	public String FirstName = "";
	public String LastName = "";
	public String Company = "";
	public String Designation = "";
	public String ContactNo = "";
	public String Profile = "";
	public String IsMessagingDisabled = "";
	public String IsEmailDisabled = "";
	public String IsPhoneNoDisabled = "";
	public String QRImagePath = "";

	public UserRegistrationResult() {
	}

	/** Columns of the local UserInfo table; the image goes to ImagePath. */
	public ContentValues getContentValuesForUserInfo() {
		// Leaves out IsSuccess, Message and LoginUserID, and stores UserImagePath under the column
		// ImagePath.
		ContentValues v = new ContentValues();
		v.put("UserID", UserID);
		v.put("FirstName", FirstName);
		v.put("LastName", LastName);
		v.put("ImagePath", UserImagePath);
		v.put("Designation", Designation);
		v.put("ContactNo", ContactNo);
		v.put("Profile", Profile);
		v.put("IsMessagingDisabled", IsMessagingDisabled);
		v.put("IsEmailDisabled", IsEmailDisabled);
		v.put("IsPhoneNoDisabled", IsPhoneNoDisabled);
		v.put("Company", Company);
		v.put("QRImagePath", QRImagePath);
		return v;
	}

	/** Reads one row of the LoginResult table; NULL columns become "". */
	public void setContentValues(Cursor c) {
		// Every column must exist in the cursor: a missing name makes get throw, rather than
		// leaving the field at its default.
		IsSuccess = get(c, "IsSuccess");
		Message = get(c, "Message");
		UserID = get(c, "UserID");
		UserImagePath = get(c, "UserImagePath");
		LoginUserID = get(c, "LoginUserID");
		FirstName = get(c, "FirstName");
		LastName = get(c, "LastName");
		Company = get(c, "Company");
		Designation = get(c, "Designation");
		ContactNo = get(c, "ContactNo");
		Profile = get(c, "Profile");
		IsMessagingDisabled = get(c, "IsMessagingDisabled");
		IsEmailDisabled = get(c, "IsEmailDisabled");
		IsPhoneNoDisabled = get(c, "IsPhoneNoDisabled");
		QRImagePath = get(c, "QRImagePath");
	}

	static String get(Cursor c, String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException for an unknown column. getString
		// answers null for a NULL value, which becomes "".
		String s = c.getString(c.getColumnIndexOrThrow(column));
		return s == null ? "" : s;
	}

	@Override
	public String toString() {
		// Leaves out UserImagePath and QRImagePath.
		return "IsSuccess: " + IsSuccess + ", Message: " + Message + ", UserID: " + UserID
				+ ", LoginUserID: " + LoginUserID + ", FirstName: " + FirstName + ", LastName: "
				+ LastName + ", Company: " + Company + ", Designation: " + Designation
				+ ", ContactNo: " + ContactNo + ", Profile: " + Profile + ", IsMessagingDisabled: "
				+ IsMessagingDisabled + ", IsEmailDisabled: " + IsEmailDisabled
				+ ", IsPhoneNoDisabled: " + IsPhoneNoDisabled;
	}
}
