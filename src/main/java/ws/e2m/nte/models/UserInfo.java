/*
 * Holds one user's profile and privacy flags as Strings, turns ImagePath and QRImagePath into two
 * separately cached Bitmaps on demand, and maps the fields to and from database rows.
 * getContentValues and setContentValues use the same twelve column names, so a row written by one
 * reads back through the other. Both strip spaces from ImagePath and QRImagePath, while LastName
 * is stripped only when written.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import ws.e2m.nte.utils.UtilClass;

public class UserInfo {

	public String UserID = "";
	public String FirstName = "";
	public String LastName = "";
	public String ImagePath = "";
	public String Company = "";
	public String Designation = "";
	public String ContactNo = "";
	public String Profile = "";
	/**
	 * The three Is...Disabled flags are kept as text and passed through unchanged; nothing in this
	 * class parses them.
	 */
	public String IsMessagingDisabled = "";
	public String IsEmailDisabled = "";
	public String IsPhoneNoDisabled = "";
	public String QRImagePath = "";

	private Bitmap userImageBitmap = null;
	private Bitmap QRbitmap = null;

	public void setUserImage(String imagePath) {
		this.ImagePath = imagePath;
	}

	/**
	 * Lazily converts ImagePath through UtilClass's byte conversion and caches the Bitmap; a null
	 * byte array or a swallowed exception returns null, and the next call tries again.
	 */
	public Bitmap getUserImageBitmap() {

		try {

			if (userImageBitmap == null) {
				byte[] b = UtilClass.getInstance()
						.getB64StringtoByteArray(ImagePath);

				if (b != null) {
					userImageBitmap = UtilClass.getInstance().getImage(b);
				}

			}
		} catch (Exception ex) {
		}
		return userImageBitmap;
	}

	/**
	 * Same lazy convert-and-cache as getUserImageBitmap, but for QRImagePath into its own field,
	 * so the two images never share a Bitmap.
	 */
	public Bitmap getImageBitmapQRImage() {

		try {

			if (QRbitmap == null) {
				byte[] b = UtilClass.getInstance().getB64StringtoByteArray(
						QRImagePath);

				if (b != null) {
					QRbitmap = UtilClass.getInstance().getImage(b);
				}

			}
		} catch (Exception ex) {
		}
		return QRbitmap;
	}

	@Override
	public String toString() {

		String str = "";
		str += "UserID: " + UserID;
		str += "," + "FirstName: " + FirstName;
		str += ", LastName: " + LastName;

		str += ",Company: " + Company;
		str += ", Designation: " + Designation;
		str += ",Profile: " + Profile;
		str += ", ContactNo: " + ContactNo;
		str += ",IsMessagingDisabled: " + IsMessagingDisabled;
		str += ", IsEmailDisabled: " + IsEmailDisabled;
		str += ",IsPhoneNoDisabled: " + IsPhoneNoDisabled;
		str += ",QRImagePath: " + QRImagePath;
		str += ",ImagePath" + ImagePath;

		return str;
	}

	public void clear() {
		UserID = "";
		ImagePath = "";
		FirstName = "";
		LastName = "";
		Company = "";
		Designation = "";
		ContactNo = "";
		Profile = "";
		IsMessagingDisabled = "";
		IsEmailDisabled = "";
		IsPhoneNoDisabled = "";
		QRImagePath = "";
	}

	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("UserID", UserID);
		values.put("FirstName", FirstName);
		// Every space is removed, not only those at the ends: a LastName of "de la Cruz" is stored
		// as "delaCruz".
		values.put("LastName", LastName.replace(" ", ""));
		values.put("ImagePath", ImagePath.replace(" ", ""));
		values.put("ContactNo", ContactNo);
		values.put("Profile", Profile);
		values.put("Company", Company);
		values.put("Designation", Designation);
		values.put("IsMessagingDisabled", IsMessagingDisabled);
		values.put("IsEmailDisabled", IsEmailDisabled);
		values.put("IsPhoneNoDisabled", IsPhoneNoDisabled);
		values.put("QRImagePath", QRImagePath.replace(" ", ""));
		return values;
	}

	public void setContentValues(Cursor c) {

		// The cursor must be positioned on a row that includes all twelve columns read below.
		String key = "UserID";
		UserID = c.getString(c.getColumnIndex(key));

		key = "FirstName";
		FirstName = c.getString(c.getColumnIndex(key));

		key = "LastName";
		LastName = c.getString(c.getColumnIndex(key));

		key = "ImagePath";
		// A NULL ImagePath comes back from getString as null, and replace then throws
		// NullPointerException; the same holds for QRImagePath below.
		ImagePath = c.getString(c.getColumnIndex(key)).replace(" ", "");

		key = "ContactNo";
		ContactNo = c.getString(c.getColumnIndex(key));

		key = "Profile";
		Profile = c.getString(c.getColumnIndex(key));

		key = "Company";
		Company = c.getString(c.getColumnIndex(key));

		key = "Designation";
		Designation = c.getString(c.getColumnIndex(key));

		key = "IsMessagingDisabled";
		IsMessagingDisabled = c.getString(c.getColumnIndex(key));

		key = "IsEmailDisabled";
		IsEmailDisabled = c.getString(c.getColumnIndex(key));

		key = "IsPhoneNoDisabled";
		IsPhoneNoDisabled = c.getString(c.getColumnIndex(key));

		key = "QRImagePath";
		QRImagePath = c.getString(c.getColumnIndex(key)).replace(" ", "");

	}

}
