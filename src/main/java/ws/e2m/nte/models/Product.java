/*
 * Holds one product record as strings plus an int event id, and copies it to and from a database
 * row. getContentValue turns the fields into a ContentValues keyed by column name, taking the
 * event id and user id from the caller rather than from the object. setObject fills the fields
 * back from the current row of a Cursor using the same column names. isIsNew reads the text IsNew
 * flag as a boolean. The two column-name lists must stay in step, or a value written under one
 * name is not found when read back.
 */
package ws.e2m.nte.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Product {
	public String InstanceId,ProductName,ProductCode,Price,ProductImage,Vendor,MfgRepName,MfgRepAgentName,MfgMerchandiseMgrName,FeaturesBenefits,NTEItemNo,ProductRegistrationDate,IsNew;
	public int EventID;
	/**
	 * Every string starts empty except InstanceId, which stays null until setObject or a caller
	 * assigns it. EventID stays 0.
	 */
	public Product()
	{
		this.ProductName= "";
		this.ProductCode = "";
		this.Price= "";
		this.ProductImage= "";
		this.Vendor= "";
		this.MfgRepName= "";
		this.MfgRepAgentName= "";
		this.MfgMerchandiseMgrName= "";
		this.FeaturesBenefits= "";
		this.NTEItemNo = "";
		this.ProductRegistrationDate = "";
		this.IsNew="";
	}
	
	/**
	 * Boolean.valueOf yields true only for "true" in any case, so "True" gives true and "yes" or
	 * "1" give false. A null IsNew makes toLowerCase throw, which the catch turns into false.
	 */
	public boolean isIsNew() {
		boolean b =false; 
	
		 try
         {
         	b = Boolean.valueOf(IsNew.toLowerCase());
         
         }
         catch(Exception ex)
         {
         	b=false;
         }
		 return b; 
	}

	/**
	 * EventID is written from evID, not from the EventID field, and userid has no field here.
	 * setObject reads EventID back but never userid.
	 */
	public ContentValues getContentValue(String evID,String userid)
	{
		ContentValues cv = new ContentValues();
		cv.put("EventID", evID);
		cv.put("userid", userid);
		cv.put("InstanceId", InstanceId);	
		cv.put("ProductName", ProductName);
		cv.put("ProductCode", ProductCode);
		cv.put("Price", Price);
		cv.put("ProductImage", ProductImage);
		cv.put("Vendor", Vendor);
		cv.put("MfgRepName", MfgRepName);
		cv.put("MfgRepAgentName", MfgRepAgentName);
		cv.put("MfgMerchandiseMgrName", MfgMerchandiseMgrName);
		cv.put("FeaturesBenefits", FeaturesBenefits);
		cv.put("NTEItemNo", NTEItemNo);
		cv.put("ProductRegistrationDate", ProductRegistrationDate);
		cv.put("IsNew", IsNew);
		return cv;
	}
	/**
	 * The Cursor must already sit on a row. Each column index is looked up by name, so these names
	 * must match the keys written by getContentValue.
	 */
	public void setObject(Cursor c)
	{
		this.EventID = c.getInt(c.getColumnIndex("EventID"));
		this.InstanceId = c.getString(c.getColumnIndex("InstanceId"));
		this.ProductName = c.getString(c.getColumnIndex("ProductName"));
		this.ProductCode = c.getString(c.getColumnIndex("ProductCode"));
		this.Price = c.getString(c.getColumnIndex("Price"));
		this.ProductImage = c.getString(c.getColumnIndex("ProductImage"));
		this.Vendor = c.getString(c.getColumnIndex("Vendor"));
		this.MfgRepName = c.getString(c.getColumnIndex("MfgRepName"));
		this.MfgRepAgentName = c.getString(c.getColumnIndex("MfgRepAgentName"));
		this.MfgMerchandiseMgrName = c.getString(c.getColumnIndex("MfgMerchandiseMgrName"));
		this.FeaturesBenefits = c.getString(c.getColumnIndex("FeaturesBenefits"));
		this.NTEItemNo = c.getString(c.getColumnIndex("NTEItemNo"));
		this.ProductRegistrationDate = c.getString(c.getColumnIndex("ProductRegistrationDate"));
		this.IsNew = c.getString(c.getColumnIndex("IsNew"));
	}
}
