/*
 * Covers the sessions part of an event: bookmarks in the local database, the My Schedule list
 * (menu 1) with its days, parents and tracks, session details with the calendar entry and attendee
 * list, and the vote tab. waitFor polls the screen text because the lists fill in after server
 * calls. Changes to the JVM-wide default locale are undone in finally blocks so that later tests
 * are unaffected.
 */
package ws.e2m.nte.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.DataBaseHelper;
import ws.e2m.nte.utils.FavHashMap;
import ws.e2m.nte.utils.UtilClass;

public class SessionsTest extends ServerTest {

	/**
	 * This is a field rather than a local so that the waitFor lambdas can read it after mySchedule
	 * assigns it.
	 */
	private MainSliding_Activity main;

	private void mySchedule() throws Exception {
		main = openEvent("ann@demo.invalid", "secret", "Riverside Hardware Show 2015");
		menu(main, 1);
	}

	/** A session bookmarked for the event is read back from the bookmarks. */
	@Test
	public void bookmarkedSessionIsReadBack() throws Exception {
		// Only the effect on UtilClass matters here; the returned activity is unused.
		openEvent(null, null, "Riverside Hardware Show 2015");
		DataBaseHelper db = UtilClass.getInstance().getMyDbHelper();
		FavHashMap marks = new FavHashMap();
		marks.put("305", "305", true);
		db.insertBookmark("42", "0", "entid=2", marks);
		// Session id 305 is read back as the session titled Closing panel.
		assertEquals("Closing panel", db.getConfBookmark("42", "0", "entid=2").get(0).Title);
	}

	@Test
	public void myScheduleShowsTheItineraryByDayAndAParentItsTracks() throws Exception {
		mySchedule();
		waitFor(() -> screen(main).contains("Workshops") && screen(main).contains("Opening keynote"));
		// The first day lists the Workshops parent and the keynote, but not the panel from the
		// second day. Tapping a parent replaces the list with its tracks.
		assertFalse(screen(main).contains("Closing panel"));
		tap(main, R.id.id_listviewTracks, "Workshops");
		waitFor(() -> screen(main).contains("Track A: Power tools") && screen(main).contains("Track B: Paint finishes"));
		assertFalse(screen(main).contains("Opening keynote"));
		tap(main, R.id.id_listviewTracks, "Track B: Paint finishes");
		waitFor(() -> screen(main).contains("Room B2"));

		// Two backs leave the track detail and then the track list, returning to the day view.
		main.onBackPressed();
		main.onBackPressed();
		waitFor(() -> screen(main).contains("Opening keynote"));
		main.findViewById(R.id.id_next).performClick();
		waitFor(() -> screen(main).contains("Closing panel"));
		assertFalse(screen(main).contains("Opening keynote"));
		// The vote tab lists Dealer breakfast on this same day, but it is not in this user's
		// schedule.
		assertFalse(screen(main).contains("Dealer breakfast"));
	}

	/** The server's English dates make the schedule's days on a French device too. */
	@Test
	public void myScheduleShowsItsDaysOnAFrenchDevice() throws Exception {
		Locale device = Locale.getDefault();
		Locale.setDefault(Locale.FRANCE);
		try {
			mySchedule();
			waitFor(() -> screen(main).contains("Opening keynote"));
		} finally {
			Locale.setDefault(device);
		}
	}

	@Test
	public void detailsShowTheSessionAndAddItToTheCalendar() throws Exception {
		mySchedule();
		main.findViewById(R.id.id_next).performClick();
		tap(main, R.id.id_listviewTracks, "Closing panel");
		waitFor(() -> screen(main).contains("Attendees (1)"));
		// The detail line shows start and end in 12-hour time, then the full month name, with the
		// room on its own line.
		assertTrue(screen(main).contains("02:00 PM - 03:30 PM, March 13, 2015\nHall A"));
		WebView desc = (WebView) main.findViewById(R.id.tv_desc);
		assertTrue(shadowOf(desc).getLastLoadDataWithBaseURL().data.contains("<b>your</b>"));
		assertEquals(View.GONE, main.findViewById(R.id.button_doMore).getVisibility());

		SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
		Locale device = Locale.getDefault();
		// The tap runs under a French default locale, so the app must parse the server's English
		// month names whatever the device language.
		Locale.setDefault(Locale.FRANCE); // the server's English dates on a French device
		try {
			main.findViewById(R.id.rl_calendar).performClick();
		} finally {
			Locale.setDefault(device);
		}
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(main.getContentResolver())
				.getInsertStatements();
		assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
		ContentValues event = inserts.get(0).getContentValues();
		assertEquals("Closing panel", event.getAsString("title"));
		// Calendar times are compared as epoch milliseconds. The expected side is parsed in the
		// default time zone, so 14:00 to 15:30 on 13 March must match exactly.
		assertEquals(f.parse("13 Mar 2015 14:00").getTime(), (long) event.getAsLong("dtstart"));
		assertEquals(f.parse("13 Mar 2015 15:30").getTime(), (long) event.getAsLong("dtend"));

		main.findViewById(R.id.rl_attendeeList).performClick();
		tap(main, R.id.list_social, "Ann Lee");
		waitFor(() -> screen(main).contains("Attendee Details"));
	}

	@Test
	public void voteOpensTheVotingPageOrTheAlert() throws Exception {
		main = openEvent("ann@demo.invalid", "secret", "Riverside Hardware Show 2015");
		MainSliding_Activity.mTabHost.setCurrentTabByTag(MainSliding_Activity.TAB_VOTE);
		main.findViewById(R.id.id_next).performClick();
		waitFor(() -> screen(main).contains("Closing panel"));
		// The vote list keeps the day's sessions in time order, with the breakfast before the
		// panel.
		assertTrue(screen(main).indexOf("Dealer breakfast") < screen(main).indexOf("Closing panel"));

		tap(main, R.id.id_listviewTime, "Closing panel");
		// The panel has no vote, so tapping it raises the no_vote alert, which is dismissed before
		// the next step.
		assertEquals(main.getString(R.string.no_vote),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		main.findViewById(R.id.id_previous).performClick();
		tap(main, R.id.id_listviewTime, "Opening keynote");
		WebView page = (WebView) main.findViewById(R.id.webview);
		// Tapping the keynote loads the voting page for event 42, user 1001, session 301 and
		// language 1.
		assertEquals(UtilClass.BaseURL + "votingquestion.aspx?evid=42&uid=1001&sid=301&langid=1",
				shadowOf(page).getLastLoadedUrl());
	}
}
