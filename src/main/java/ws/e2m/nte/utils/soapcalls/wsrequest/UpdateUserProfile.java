/*
 * Carries the full profile that a save sends. Every field is a string, including the three flags
 * and the image. The constructor takes its fifteen arguments in field order. Because all of them
 * are Strings, swapping two arguments still compiles and silently sends a value under the wrong
 * parameter name, so keep the argument list aligned with the fields.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * UpdateUserProfile: the user is found by LoginUserID (stored e-mail); flags are "true"/"false",
 * UserImage is Base64 or empty.
 * Each public field is sent as one SOAP parameter of the same name, in declaration order.
 */
public class UpdateUserProfile {

	public String LoginUserID;
	public String Title;
	public String FirstName;
	public String LastName;
	public String CompanyName;
	public String Designation;
	public String CountryID;
	public String State;
	public String City;
	public String ContactNo;
	public String Profile;
	public String UserImage;
	/**
	 * These are kept as strings: each flag travels as the text "true" or "false".
	 */
	public String IsMessagingDisabled;
	public String IsEmailDisabled;
	public String IsPhoneNoDisabled;

	public UpdateUserProfile(String loginUserId, String title, String firstName, String lastName,
			String companyName, String designation, String countryId, String state, String city,
			String contactNo, String profile, String userImage, String isMessagingDisabled,
			String isEmailDisabled, String isPhoneNoDisabled) {
		this.LoginUserID = loginUserId;
		this.Title = title;
		this.FirstName = firstName;
		this.LastName = lastName;
		this.CompanyName = companyName;
		this.Designation = designation;
		this.CountryID = countryId;
		this.State = state;
		this.City = city;
		this.ContactNo = contactNo;
		this.Profile = profile;
		this.UserImage = userImage;
		this.IsMessagingDisabled = isMessagingDisabled;
		this.IsEmailDisabled = isEmailDisabled;
		this.IsPhoneNoDisabled = isPhoneNoDisabled;
	}
}
