package ws.e2m.nte.social;

/** The Facebook profile fields the app reads (stand-in package for the Facebook sign-in service). */
public class FacebookUser {

	private String id, first_name, last_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
}
