/*
 * Holds an event's Facebook, Twitter and LinkedIn links. From them it builds an array of name,
 * link and drawable entries for display, leaving out blank links.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

import ws.e2m.nte.R;

public class EventSocialLinks {

	public String Facebook = "";
	public String Twitter = "";
	public String LinkedIn = "";

	public String getFacebook() {
		return Facebook;
	}

	public void setFacebook(String facebook) {
		Facebook = facebook;
	}

	public String getTwitter() {
		return Twitter;
	}

	public void setTwitter(String twitter) {
		Twitter = twitter;
	}

	public String getLinkedIn() {
		return LinkedIn;
	}

	public void setLinkedIn(String linkedIn) {
		LinkedIn = linkedIn;
	}

	public class SocailLink {

		public String link = "";
		public String name = "";
		public int image = -1;

		/**
		 * Takes the display name, the link text and a drawable resource id, in that order.
		 */
		public SocailLink(String item, String link, int res) {
			name = item;
			this.image = res;
			this.link = link;
		}
	}

	/**
	 * Entries always come in the order Facebook, Twitter, LinkedIn. A link that is empty or only
	 * whitespace is skipped. When all three are blank this returns null rather than an empty
	 * array, so callers must check for null.
	 */
	public SocailLink[] getSocial() {
		ArrayList<SocailLink> linkData = new ArrayList<SocailLink>();
		int linkSize = 0;
		if (Facebook.trim().length() > 0) {
			linkSize++;
			linkData.add(new SocailLink("Facebook", Facebook, R.drawable.facebook));
		}
		if (Twitter.trim().length() > 0) {
			linkSize++;
			linkData.add(new SocailLink("Twitter", Twitter, R.drawable.twitter));
		}

		if (LinkedIn.trim().length() > 0) {
			linkSize++;
			linkData.add(new SocailLink("LinkedIn", LinkedIn, R.drawable.linkedin));
		}

		SocailLink[] link = null;
		if (linkData.size() == 0)
			link = null;
		else {

			link = new SocailLink[linkData.size()];
			linkData.toArray(link);
		}
		return link;
	}

}
