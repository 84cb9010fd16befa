/*
 * Holds three contact strings, each "" until set, so none is null by default.
 */
package ws.e2m.nte.models;

/**
 * The event's contact details (feed element ContactInfo; EventTab columns Website, Phone, Email).
 */
public class EventContactInfo {

	public String Website = "";
	public String Phone = "";
	public String Email = "";
}
