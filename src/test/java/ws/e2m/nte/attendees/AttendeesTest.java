/*
 * Tests the attendee list, details, bookmarks and direct messages against the server, both as a
 * guest and signed in. All tests share the main field so that messageBo can act on the current
 * event screen. messageShown recognises the message dialog among others by its text field.
 */
package ws.e2m.nte.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.fragments.LoginFragment;
import ws.e2m.nte.utils.FavHashMap;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.ListMessage;
import ws.e2m.nte.utils.soapcalls.wsresponse.ListMessageResponse;

public class AttendeesTest extends ServerTest {

	private MainSliding_Activity main;

	@Test
	public void listShowsAttendeesInSectionsAndFiltersBySearch() throws Exception {
		main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, 11);
		// Rows are grouped under letter headers. texts reads headers and rows in order, so the
		// expected string fixes both the grouping and the sort.
		waitFor(() -> screen(main).contains(
				"D\nBo Day\nSales rep\nBrightcoat Paints\nL\nAnn Lee\nBuyer\nAcme Tools\n"));
		((EditText) main.findViewById(R.id.edtxt_search)).setText("O");
		waitFor(() -> screen(main).contains("D\nBo Day\nSales rep\nBrightcoat Paints\nM\nCy Moss\n"));
		assertFalse(screen(main).contains("Ann Lee"));

		tap(main, R.id.id_listview1, "Cy Moss"); // takes no messages, e-mails or calls
		waitFor(() -> screen(main).contains("Attendee Details\nCy Moss\nOwner\nGreenleaf Garden\n"));
		// Ending with the company shows that no message, e-mail or phone rows follow for this
		// attendee.
		assertTrue(screen(main).endsWith("Greenleaf Garden\n"));
	}

	@Test
	public void aBookmarkSurvivesTheReloadAndShowsOnTheBookmarksScreen() throws Exception {
		main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, 11);
		tap(main, R.id.id_listview1, "Bo Day");
		waitFor(() -> screen(main).contains(
				"Attendee Details\nBo Day\nSales rep\nBrightcoat Paints\nMessage\nbo@demo.invalid\n555-0102"));
		main.findViewById(R.id.rl_phone).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// The phone row starts a direct call intent with a tel: Uri of the shown number.
		assertEquals(Intent.ACTION_CALL + " tel:555-0102", call.getAction() + " " + call.getData());
		// Bookmarks the attendee; the reload below checks that the bookmark survives.
		main.findViewById(R.id.btn_right).performClick();

		final FavHashMap before = UtilClass.getInstance().currentevents.favDelegate;
		tapMenu(main, 7); // Update Event Data
		// The reload replaces the map object, so a change of reference marks its end.
		waitFor(() -> UtilClass.getInstance().currentevents.favDelegate != before);
		// Only the bookmarked attendee's id remains as a key.
		assertEquals("[1002]", UtilClass.getInstance().currentevents.favDelegate.keySet().toString());

		menu(main, 16);
		waitFor(() -> screen(main).contains("Bookmarks\nAttendee\nD\nBo Day\nSales rep"));
	}

	private static boolean messageShown() {
		Dialog dlg = ShadowDialog.getLatestDialog();
		return dlg != null && dlg.isShowing() && dlg.findViewById(R.id.id_edittxtmessage) != null;
	}

	/** Opens Bo Day's details from the attendee list and taps "Message". */
	private void messageBo() throws Exception {
		menu(main, 11);
		tap(main, R.id.id_listview1, "Bo Day");
		waitFor(() -> screen(main).contains("Bo Day"));
		main.findViewById(R.id.btn_mesg).performClick();
	}

	@Test
	public void aMessageReachesTheReceiverAndAnEmptyOneIsRefused() throws Exception {
		main = openEvent("ann@demo.invalid", "secret", "Riverside Hardware Show 2015");
		messageBo();
		waitFor(() -> messageShown());
		final Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.id_edittxtmessage)).setText("  ");
		dlg.findViewById(R.id.id_btnsubmit).performClick();
		assertEquals("Please write some message", ShadowToast.getTextOfLatestToast());
		assertTrue(dlg.isShowing());

		((EditText) dlg.findViewById(R.id.id_edittxtmessage)).setText("See you at booth 101?");
		dlg.findViewById(R.id.id_btnsubmit).performClick();
		waitFor(() -> !dlg.isShowing());
		assertEquals("Message sent to Bo Day.", ShadowToast.getTextOfLatestToast());

		// Reads the receiver's inbox straight from the server, one entry per sender.
		ListMessageResponse inbox = (ListMessageResponse) new WebserviceCall().genCall(
				WebServiceMethod.ListMessage, ListMessageResponse.class, new ListMessage("42", "1002"));
		assertEquals(1, inbox.MsgList.size());
		assertEquals("Ann Lee", inbox.MsgList.get(0).SenderName);
		assertEquals("See you at booth 101?", inbox.MsgList.get(0).LastMessage);
	}

	@Test
	public void aGuestLogsInFirstAndComesBackToTheMessage() throws Exception {
		main = openEvent(null, null, "Riverside Hardware Show 2015");
		messageBo();
		// A guest is sent to login first, with LoginFrom marking where to return.
		assertEquals("AttendeeD_Msg", UtilClass.LoginFrom);
		assertTrue(shown(main) instanceof LoginFragment);

		((EditText) main.findViewById(R.id.txtusername)).setText("ann@demo.invalid");
		((EditText) main.findViewById(R.id.txtuserpassword)).setText("secret");
		main.findViewById(R.id.id_imgview_signin).performClick();
		// After sign-in the app reopens the message dialog on the details screen and clears the
		// marker.
		waitFor(() -> messageShown());
		assertTrue(screen(main).contains("Attendee Details\nBo Day"));
		assertEquals("", UtilClass.LoginFrom);
	}
}
