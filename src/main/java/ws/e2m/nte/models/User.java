/*
 * Keeps a user's profile as public String fields, turns UserImage into a cached Bitmap on demand,
 * and copies fields to and from database rows by reflection, so each String field's name doubles
 * as its column name.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.lang.reflect.Field;

import ws.e2m.nte.utils.UtilClass;

public class User {

	public String LoginUserID = "";
	public String Title = "";
	public String FirstName = "";
	public String LastName = "";

	public String CompanyName = "";
	public String Designation = "";
	public String CountryID = "";
	public String State = "";
	public String City = "";
	public String ContactNo = "";
	public String Profile = "";
	public String UserImage = "";
	public String QRImagePath = "";
	/**
	 * Filled by getImageBitmap and emptied only by ClearImage; the reflective copy methods skip it
	 * because its type is neither String nor byte[].
	 */
	private Bitmap bmp = null;

	public void setUserImage(String UserImage) {
		this.UserImage = UserImage;
	}

	/**
	 * Decodes only while the cache is empty: UserImage goes through UtilClass's byte conversion,
	 * and a null result or any exception leaves the cache null, so the next call tries again.
	 */
	public Bitmap getImageBitmap() {

		try {

			if (bmp == null) {
				byte[] b = UtilClass.getInstance().getB64StringtoByteArray(
						UserImage);

				if (b != null) {
					bmp = UtilClass.getInstance().getImage(b);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Recycling frees the pixel memory at once, and resetting bmp to null makes the next
	 * getImageBitmap decode a fresh copy instead of handing out a recycled Bitmap.
	 */
	public void ClearImage() {
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
			System.gc();
		}
	}

	/**
	 * "[B" is the JVM name of byte[], so String and byte array fields both become entries keyed by
	 * field name; adding a String field adds a column.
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
	 * The cursor must already be on a row that has a column named like every String field; each
	 * value, including a NULL read back as null, overwrites its field.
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

}
