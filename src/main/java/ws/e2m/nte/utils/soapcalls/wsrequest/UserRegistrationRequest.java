/*
 * Carries one sign-up or social sign-in as nine strings, which the constructor takes by position
 * in field order. Since every argument is a String, a swapped pair still compiles and sends a
 * value under the wrong field name, so keep the constructor's parameters aligned with the field
 * list.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * UserRegistration: direct (Channel "Direct") or social sign-up/sign-in (Facebook, LinkedIn,
 * Twitter with SocialID); UserImage is Base64 or empty.
 * Each public field is sent as one SOAP parameter of the same name, in declaration order.
 */
public class UserRegistrationRequest {

	public String LoginUserID;
	public String Password;
	public String Channel;
	public String Title;
	public String FirstName;
	public String LastName;
	public String CountryID;
	public String UserImage;
	public String SocialID;

	public UserRegistrationRequest(String loginUserId, String password, String channel, String title,
			String firstName, String lastName, String countryId, String userImage, String socialId) {
		this.LoginUserID = loginUserId;
		this.Password = password;
		this.Channel = channel;
		this.Title = title;
		this.FirstName = firstName;
		this.LastName = lastName;
		this.CountryID = countryId;
		this.UserImage = userImage;
		this.SocialID = socialId;
	}
}
