/*
 * Lists the operations genCall can invoke. Renaming a constant changes the request element, the
 * SOAPAction and the expected Result element.
 */
package ws.e2m.nte.utils.soapcalls;

/**
 * Operations of the event web service. The constant's name is the SOAP operation name: the request
 * element, the SOAPAction suffix, and the prefix of the reply's "...Response"/"...Result" elements.
 */
public enum WebServiceMethod {
	UserLogin,
	UserRegistration,
	ForgotPass,
	UpdateUserProfile,
	AddEditDeviceInfo,
	GetMyItineraryList,
	ListMessage,
	SessionRating,
	MessagePosting,
	BlogPosting
}
