/*
 * Covers the event's forum and its social links: listing topics, posting topics and comments as a
 * signed-in user, the login asked of a guest, and the topic parser. Menu 12 opens the forum and 14
 * the social links, and each topic row reads topic, then author and comment count.
 */
package ws.e2m.nte.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.fragments.LoginFragment;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.XMLHandlerPost;

public class SocialTest extends ServerTest {

	private MainSliding_Activity main;

	@Test
	public void aNewTopicShowsInTheListOnceItIsPosted() throws Exception {
		main = openEvent("ann@demo.invalid", "secret", "Riverside Hardware Show 2015");
		menu(main, 12);
		// Ann's existing topic is listed before posting; btn_right opens the new-topic form.
		waitFor(() -> screen(main).contains("Parking?\nAnn Lee, 1 comments"));
		main.findViewById(R.id.btn_right).performClick();
		((EditText) main.findViewById(R.id.et_topic)).setText("Forklift demo");
		((EditText) main.findViewById(R.id.et_description)).setText("When does it start?");
		main.findViewById(R.id.btn_post).performClick();
		// After posting, the list shows again with the old topic kept and the new one at zero
		// comments.
		waitFor(() -> screen(main).contains("Parking?\nAnn Lee, 1 comments"));
		assertTrue(screen(main).contains("Forklift demo\nAnn Lee, 0 comments"));
	}

	@Test
	public void aTopicShowsItsCommentsAndTakesANewOne() throws Exception {
		main = openEvent("bo@demo.invalid", "bo-pass", "Riverside Hardware Show 2015");
		menu(main, 12);
		tap(main, R.id.list_view, "Parking?");
		// A topic shows its comments with their authors, and its own text with its poster.
		waitFor(() -> screen(main).contains("Lot C, it is free.\nBo Day"));
		assertTrue(screen(main).contains("Where do we park on day two?\nAnn Lee"));
		((EditText) main.findViewById(R.id.et_comment)).setText("Thanks!");
		main.findViewById(R.id.btn_comment).performClick();
		// The new comment appears with the signed-in user, Bo Day, as its author.
		waitFor(() -> screen(main).contains("Thanks!\nBo Day"));
	}

	@Test
	public void postingNeedsALogin() throws Exception {
		main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, 12);
		main.findViewById(R.id.btn_right).performClick();
		// A guest tapping new topic gets the login screen, with LoginFrom set to NewTopic.
		assertEquals("NewTopic", UtilClass.LoginFrom);
		assertTrue(shown(main) instanceof LoginFragment);
	}

	@Test
	public void socialMediaLinksOpenInTheBrowser() throws Exception {
		main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, 14);
		waitFor(() -> screen(main).contains("Facebook\nTwitter"));
		ListView links = (ListView) main.findViewById(R.id.list_social);
		// The second row, Twitter, opens its link outside the app with ACTION_VIEW.
		links.getChildAt(1).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://twitter.demo.invalid/riverside"), view.getData());
	}

	@Test
	public void aTopicWithAnEscapedCharacterKeepsItsSpaces() throws Exception {
		main = openEvent(null, null, "Riverside Hardware Show 2015");
		String url = feed("<Instance><InstanceId>81</InstanceId><Topic>Tools &amp; paint</Topic></Instance>");
		// &amp; decodes to & and keeps the spaces around it.
		assertEquals("Tools & paint", XMLHandlerPost.requestConnection(url, "42", UtilClass.getInstance().userid, "0")
				.getParsedData().getPostList().get(0).Topic);
	}
}
