/*
 * Carries the fields of an update-user service result as Strings, copies them to and from database
 * rows by reflection with each field name as the column name, and reports success from whichever
 * of its two success fields is filled.
 */
package ws.e2m.nte.utils.soapcalls.wsresponse;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public class UpdateUserResult {

	public String Success = "";
	public String IsSuccess = "";
	public String Message = "";
	public String UserID = "";
	public String UserImagePath = "";

	/**
	 * Leaves all five fields as empty strings.
	 */
	public UpdateUserResult() {

	}

	public UpdateUserResult(String success, String isSuccess, String message,
			String userID, String userImagePath) {
		this.Success = success;
		this.IsSuccess = isSuccess;
		this.Message = message;
		this.UserID = userID;
		this.UserImagePath = userImagePath;
	}

	/**
	 * Only String and byte[] fields are copied, keyed by field name; all five declared fields here
	 * are Strings, so the result has five entries.
	 */
	public ContentValues getContentValues() throws Exception {
		Field[] fields = this.getClass().getDeclaredFields();
		ContentValues cv = new ContentValues();
		for (Field f : fields) {

			if (f.getType().getName().equals("java.lang.String")) {
				cv.put(f.getName(), (String) f.get(this));
			} else if (f.getType().getName().equals("[B")) {
				cv.put(f.getName(), (byte[]) f.get(this));
			}

		}

		return cv;
	}

	/**
	 * The cursor must be on a row with a column for each of the five String fields; a NULL column
	 * sets its field to null.
	 */
	public void setContentValues(Cursor cv) throws Exception {
		Field[] fields = this.getClass().getDeclaredFields();

		for (Field f : fields) {
			if (f.getType().getName().equals("java.lang.String")) {
				f.set(this, cv.getString(cv.getColumnIndex(f.getName())));
			} else if (f.getType().getName().equals("[B")) {
				f.set(this, cv.getBlob(cv.getColumnIndex(f.getName())));
			}
		}

	}

	/**
	 * A blank Success falls back to IsSuccess: Success " " with IsSuccess "true" gives "true". A
	 * null Success, as after reading a NULL column, throws NullPointerException.
	 */
	public String getSuccess() {
		return Success.trim().length() > 0 ? this.Success : this.IsSuccess;
	}

}
