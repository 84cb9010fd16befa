/*
 * Carries the five values of one BlogPosting call. genCall reads the public fields reflectively,
 * so renaming a field renames the parameter sent, and a null field goes out empty.
 */
package ws.e2m.nte.utils.soapcalls.wsrequest;

/**
 * BlogPosting: a post on the event's social wall (Topic, Description) by UserID, under ParentID
 * when it replies to another post.
 * Each public field is sent as one SOAP parameter of the same name, in declaration order.
 */
public class BlogPostingRequest {

	public String EventID;
	public String UserID;
	public String ParentID;
	public String Topic;
	public String Description;

	public BlogPostingRequest(String eventId, String userId, String parentId, String topic,
			String description) {
		this.EventID = eventId;
		this.UserID = userId;
		this.ParentID = parentId;
		this.Topic = topic;
		this.Description = description;
	}
}
