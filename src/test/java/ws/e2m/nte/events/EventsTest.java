/*
 * Drives the event list and an opened event through the app's screens against the test server, and
 * checks what the parsers, list section builders and database helper keep. Most tests start from
 * launch or openEvent, then read the shared UtilClass singleton: its currentevents holds the
 * opened event's sections, and its database helper holds stored rows and update stamps. Tests that
 * depend on stored data open the event as a guest first, because later opens, including offline
 * ones, work from what that open stored. rows and sections turn the list and the current event
 * into strings, so a whole state is compared in one assertion.
 */
package ws.e2m.nte.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.listprep.DataDelegate;
import ws.e2m.nte.listprep.DataEvent;
import ws.e2m.nte.listprep.DataExhibitor;
import ws.e2m.nte.listprep.DataNote;
import ws.e2m.nte.listprep.DataSpeaker;
import ws.e2m.nte.listprep.DataSponsor;
import ws.e2m.nte.models.Delegate;
import ws.e2m.nte.models.Dowork;
import ws.e2m.nte.models.EventList;
import ws.e2m.nte.models.Events;
import ws.e2m.nte.models.Note;
import ws.e2m.nte.models.SolutionProvider;
import ws.e2m.nte.models.Speaker;
import ws.e2m.nte.models.Sponsor;
import ws.e2m.nte.utils.DataBaseHelper;
import ws.e2m.nte.utils.LeaderBoardListParser;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.XMLHandlerEvent;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestMessagePosting;
import ws.e2m.nte.utils.soapcalls.wsresponse.MessagePostingResult;

public class EventsTest extends ServerTest {

	/**
	 * The event most tests open; rows reads its last four characters, 2015, as its year.
	 */
	static final String SHOW = "Riverside Hardware Show 2015";
	/**
	 * Sizes of sessions, banners, attendees, exhibitors, topics, messages, highlights, sponsors,
	 * organizers, products, floor maps, booths, mappings, itinerary (event 42 as a guest).
	 */
	static final String GUEST = "[6, 2, 3, 3, 2, 0, 2, 2, 1, 2, 1, 4, 3, 0]";

	@Test
	public void browseSortSearchRefreshAndExit() throws Exception {
		// Skipping sign-in browses as a guest and moves on to the event list activity.
		Activity signIn = launch();
		signIn.findViewById(R.id.btn_skip).performClick();
		Activity list = next(signIn);
		ListView events = (ListView) list.findViewById(R.id.list_view);
		// The list starts newest year first. After atoz, 2015 comes before 2030, because the two
		// names differ only in the year.
		waitFor(() -> rows(events).equals("2030 2015 "));
		list.findViewById(R.id.atoz).performClick();
		waitFor(() -> rows(events).equals("2015 2030 "));
		((EditText) list.findViewById(R.id.edtxt_search)).setText("SHOW 2030");
		waitFor(() -> rows(events).equals("2030 "));
		// Cancelling the search restores the full list in the order chosen before it, not the
		// newest-first default.
		list.findViewById(R.id.btn_cancel).performClick();
		waitFor(() -> rows(events).equals("2015 2030 "));
		// btn_left reloads the list. The shared progress dialog is up at once, and the wait ends
		// only when it has closed with the name order intact.
		list.findViewById(R.id.btn_left).performClick();
		assertTrue(Dowork.progressDialog.isShowing());
		waitFor(() -> !Dowork.progressDialog.isShowing() && rows(events).equals("2015 2030 "));

		// Back on the event list asks before leaving, and confirming kills the process rather than
		// only finishing the activity.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * Ann opens the event after a guest did: every section is filled from the server, the dialog
	 * is closed, the stored stamps are the server's, and a second open changes nothing.
	 */
	@Test
	public void openFillsEverySectionAndReopenFetchesNothingNew() throws Exception {
		// The guest open runs first, so Ann's open below works against an already filled store.
		openEvent(null, null, SHOW);
		assertEquals(GUEST, sections());
		// This message is why the messages count, sixth in sections, goes from 0 for the guest to
		// 1 for Ann. Her itinerary, last in the list, goes from 0 to 3.
		new WebserviceCall().genCall(WebServiceMethod.MessagePosting, MessagePostingResult.class,
				new RequestMessagePosting("1001", "1002", "42", "Hi Ann",
						RequestMessagePosting.ReceiverTypes.Attendee));
		openEvent("ann@demo.invalid", "secret", SHOW);
		String ann = "[6, 2, 3, 3, 2, 1, 2, 2, 1, 2, 1, 4, 3, 3]";
		assertEquals(ann, sections());
		assertFalse(Dowork.progressDialog.isShowing());

		DataBaseHelper db = UtilClass.getInstance().getMyDbHelper();
		// Pairs of a stamp name and the feed path whose stamp it holds; the loops read them two at
		// a time.
		String[] feeds = { "Conference", "feed.aspx?entid=2", "Banner", "feed.aspx?entid=13",
				"DelegateTab", "feed.aspx?entid=5", "ExhibitorTab", "feed.aspx?entid=7", "Post",
				"feed.aspx?entid=8", "Highlight", "feed.aspx?entid=4", "SponsorTab",
				"feed.aspx?entid=10", "Organizer", "feed.aspx?entid=15", "ProductTab",
				"feed.aspx?entid=16", "DFloorMap", "floormap.aspx?" };
		StringBuilder stamps = new StringBuilder();
		for (int i = 0; i < feeds.length; i += 2) {
			// Each feed is requested again with its stored stamp as upd. A body with no Instance
			// or RoomID element means the server has nothing newer, so the stored stamp is already
			// the server's latest.
			String upd = db.getLastUpdate(feeds[i], "42", "", "");
			stamps.append(upd);
			String body = new String(UtilClass.getInstance().getByteArray(
					server.baseUrl() + feeds[i + 1] + "&pid=0&evid=42&upd=" + upd), "UTF-8");
			assertFalse(feeds[i], body.contains("<Instance>") || body.contains("RoomID"));
		}

		// Relaunching and tapping the event finishes the list and opens the event again; the
		// sections and every stamp must match the first open exactly.
		Activity list = launch();
		tap(list, R.id.list_view, SHOW);
		waitFor(() -> list.isFinishing());
		next(list);
		assertEquals(ann, sections());
		StringBuilder again = new StringBuilder();
		for (int i = 0; i < feeds.length; i += 2) {
			again.append(db.getLastUpdate(feeds[i], "42", "", ""));
		}
		assertEquals(stamps.toString(), again.toString());
	}

	/** With no network (and no server) the list and the event come from what was stored. */
	@Test
	public void openOfflineUsesStoredData() throws Exception {
		openEvent(null, null, SHOW);
		// With the server stopped and no active network, the second open can only use what the
		// guest open stored. It must give the same counts and leave no progress dialog showing.
		server.stop();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openEvent(null, null, SHOW);
		assertEquals(GUEST, sections());
		assertFalse(Dowork.progressDialog.isShowing());
	}

	/**
	 * The section builders of the lists: names whose letter differs only in case share a section,
	 * and five rows or fewer are one page with no more to ask for.
	 */
	@Test
	public void sectionBuildersJoinLetterCasesAndPageOnlyWhatThereIs() {
		Events apple = new Events(), avocado = new Events();
		apple.EventName = "apple fair";
		avocado.EventName = "Avocado days";
		// apple fair and Avocado days begin with a and A; one section holding both rows shows that
		// the section letter ignores case.
		DataEvent events = new DataEvent(new ArrayList<Events>(Arrays.asList(apple, avocado)));
		assertEquals(1, events.getCount());
		assertEquals(2, events.getOneSection(0).second.size());
		// Ann lee and Bo Lane begin with different letters yet share one section; lee and Lane
		// differ only in case.
		Speaker lee = new Speaker(), lane = new Speaker();
		lee.SpeakerName = "Ann lee";
		lane.SpeakerName = "Bo Lane";
		DataSpeaker speakers = new DataSpeaker(new ArrayList<Speaker>(Arrays.asList(lee, lane)));
		assertEquals(1, speakers.getCount());
		assertEquals(2, speakers.getOneSection(0).second.size());

		SolutionProvider acme = new SolutionProvider();
		acme.ExhibitorName = "Acme Tools";
		Delegate ann = new Delegate();
		ann.UserName = "Ann Lee";
		Note note = new Note();
		note.DateTime = "1";
		// first of getRows(1) is false for every builder, even for a single bare row such as an
		// empty Sponsor.
		assertFalse(events.getRows(1).first);
		assertFalse(speakers.getRows(1).first);
		assertFalse(new DataExhibitor(new ArrayList<SolutionProvider>(Arrays.asList(acme))).getRows(1).first);
		assertFalse(new DataSponsor(new ArrayList<Sponsor>(Arrays.asList(new Sponsor()))).getRows(1).first);
		assertFalse(new DataDelegate(new ArrayList<Delegate>(Arrays.asList(ann))).getRows(1).first);
		assertFalse(new DataNote(new ArrayList<Note>(Arrays.asList(note))).getRows(1).first);
	}

	/** An event's organizers are kept, and what follows them goes where it belongs. */
	@Test
	public void anEventWithOrganizersKeepsThemAndTheFieldsAfterThem() throws Exception {
		launch();
		// The Website inside ContactInfo comes after Organizers has closed. It must land on
		// ContactInfo and not on the second organizer, which has no Website of its own.
		EventList read = XMLHandlerEvent.requestConnection(feed("<Instance><EventID>99</EventID>"
				+ "<EventName>Nuts &amp; Bolts Expo</EventName><Organizers><Organizer><OrganizerName>First Org</OrganizerName>"
				+ "<Website>http://first.invalid</Website></Organizer><Organizer><OrganizerName>Second Org</OrganizerName>"
				+ "</Organizer></Organizers><ContactInfo><Website>http://expo.invalid</Website></ContactInfo></Instance>"
				+ "<LastUpdatedDate>Mar-01-2015-10:00:00AM</LastUpdatedDate>"), "0").getParsedData();
		Events e = read.getEventList().get(0);
		// The &amp; in the feed is decoded to a single ampersand.
		assertEquals("Nuts & Bolts Expo", e.EventName);
		assertEquals(2, e.listOrganizer.size());
		assertEquals("http://first.invalid", e.listOrganizer.get(0).Website);
		assertEquals("Second Org", e.listOrganizer.get(1).OrganizerName);
		assertEquals("http://expo.invalid", e.ContactInfo.Website);
		// LastUpdatedDate sits outside Instance and is read onto the EventList, not onto the
		// event.
		assertEquals("Mar-01-2015-10:00:00AM", read.LastUpdatedDate);
	}

	/**
	 * The store: stamps are found whatever the language asked, an event given without key columns
	 * is stored and then updated by its id, and an upgrade rebuilds every table empty.
	 */
	@Test
	public void storeStoresUpdatesAndUpgrades() throws Exception {
		openEvent(null, null, SHOW);
		DataBaseHelper db = UtilClass.getInstance().getMyDbHelper();
		// A stamp stored with an empty language is also found when en is asked for, so both
		// lookups return the same value.
		assertEquals(db.getLastUpdate("Conference", "42", "", ""), db.getLastUpdate("Conference", "42", "", "en"));
		ContentValues fair = new ContentValues();
		fair.put("EventID", "77");
		fair.put("EventName", "Spring Fair");
		// Both key arguments are null and only the values are given; a positive return means a row
		// was stored.
		assertTrue(db.insertDBEvent("EventTab", "77", "0", null, null, fair) > 0);
		fair.put("EventName", "Autumn Fair");
		// updateEvent finds the row by id 77 alone, so the stored name now reads Autumn Fair.
		db.updateEvent("77", fair);
		Cursor c = db.rawRequest("SELECT EventName FROM EventTab WHERE EventID='77'");
		assertTrue(c.moveToFirst());
		assertEquals("Autumn Fair", c.getString(0));
		c.close();
		// Upgrading from version 1 to 2 leaves EventTab with no rows, although the opened event
		// and Autumn Fair were stored in it.
		db.onUpgrade(db.getDatabase(), 1, 2);
		c = db.rawRequest("SELECT * FROM EventTab");
		assertEquals(0, c.getCount());
		c.close();
	}

	/** The event's data loads for its id while no event is current: the callback runs, sponsors are stored. */
	@Test
	public void eventDataLoadsWithoutACurrentEvent() throws Exception {
		Activity signIn = launch();
		// A one-element array, so the anonymous callback can set a flag that the lambda given to
		// waitFor reads.
		final boolean[] done = { false };
		// currentevents is cleared, so the load works from the id argument alone.
		UtilClass.getInstance().currentevents = null;
		UtilClass.getInstance().callEventData(signIn, "42", false, false, new Dowork<Object>() {
			@Override
			public void dowork(Object result) {
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
		Cursor c = UtilClass.getInstance().getMyDbHelper().rawRequest("SELECT * FROM SponsorTab WHERE EventID='42'");
		// Two sponsors, the same count the guest sections show for event 42.
		assertEquals(2, c.getCount());
		c.close();
	}

	/** Parsing the leaderboard again lists each leader once. */
	@Test
	public void leaderboardParsedAgainListsEachLeaderOnce() throws Exception {
		launch();
		String json = "{\"TopScore\":\"50\",\"Leaders\":[{\"ID\":\"1\",\"UserName\":\"Ann Lee\"},"
				+ "{\"ID\":\"2\",\"UserName\":\"Bob Ray\"}]}";
		LeaderBoardListParser.doParse(json, "42", "0");
		// Two leaders, not four, means the second parse does not add the first parse's leaders
		// again.
		assertEquals(2, LeaderBoardListParser.doParse(json, "42", "0").getLeaderList().size());
	}

	/** The year of each event row, in the list's order. */
	static String rows(ListView events) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < events.getChildCount(); i++) {
			// Only the child views the ListView has laid out are read, so the string follows the
			// on-screen order.
			String name = ((TextView) events.getChildAt(i).findViewById(R.id.label1)).getText().toString();
			// Riverside Hardware Show 2030 gives 2030 followed by a space. A label shorter than
			// four characters would throw.
			sb.append(name.substring(name.length() - 4)).append(' ');
		}
		return sb.toString();
	}

	/**
	 * Counts in the order given in GUEST's comment, joined by List.toString into the form [6, 2,
	 * ...]. The last count, check-in sessions of the current user for event 42, comes from the
	 * database, not from currentevents. currentevents must be set, or the first access throws.
	 */
	static String sections() {
		Events e = UtilClass.getInstance().currentevents;
		return Arrays.asList(e.listconf.size(), e.listBanner.size(), e.listdelegate.size(),
				e.listSolutionProvider.size(), e.listPost.size(), e.listMessage.size(),
				e.listHighlight.size(), e.listSponsor.size(), e.listOrganizer.size(),
				e.listProduct.size(), e.listDynamicFloormaps.size(), e.listDynamicBooths.size(),
				e.listDynamicMappings.size(), UtilClass.getInstance().getMyDbHelper()
						.getCheckInSession(UtilClass.getInstance().userid, "42", "").size())
				.toString();
	}
}
