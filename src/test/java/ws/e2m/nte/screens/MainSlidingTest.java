/*
 * Drives MainSliding_Activity, the event screen with a tab host and a sliding side menu. Each test
 * opens an event through ServerTest, then switches tabs, taps menu items or cuts connectivity. It
 * then checks which fragment is shown, which activity starts or which toast appears. The tab host
 * and UtilClass's selected menu index are static, so the tests read them directly.
 */
package ws.e2m.nte.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.models.Dowork;
import ws.e2m.nte.screens.fragments.*;
import ws.e2m.nte.utils.UtilClass;

public class MainSlidingTest extends ServerTest {

	@Test
	public void openingAnEventShowsItsHomeScreen() throws Exception {
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		assertTrue(shown(main) instanceof AboutEventFragment);
		assertEquals(MainSliding_Activity.TAB_ABOUT, MainSliding_Activity.mTabHost.getCurrentTabTag());
		MainSliding_Activity.mTabHost.setCurrentTabByTag(MainSliding_Activity.TAB_NOTES);
		assertTrue(shown(main) instanceof NoteListFragment);
		MainSliding_Activity.mTabHost.setCurrentTabByTag(MainSliding_Activity.TAB_VOTE);
		assertTrue(shown(main) instanceof VoteFragment);
	}

	@Test
	public void eachMenuItemOpensItsScreenAndBackPopsOne() throws Exception {
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		// Each pair is a menu position and the fragment class it must show. Positions that open a
		// dialog or an activity, show a toast or finish the screen are checked after the loop.
		Object[][] screens = { { 1, CheckInConferenceFragment.class }, { 2, ProductList_Fragment.class },
				{ 3, ExhibitorFragment.class }, { 4, SponsorFragment.class }, { 5, OrganizerFragment.class },
				{ 6, PhotoGalleryFragment.class }, { 11, DelegatesFragment.class },
				{ 12, SocialInboxFragment.class }, { 14, EventSocialFragment.class },
				{ 18, LoginFragment.class }, { 21, VenueFragment.class },
				{ 22, VenueDescriptionFragment.class }, { 23, HighlightsFragment.class },
				{ 24, FloorMapListDynamic_Fragment.class }, { 25, LocalInfoFragment.class } };
		for (Object[] screen : screens) {
			tapMenu(main, (Integer) screen[0]);
			assertEquals(screen[1], shown(main).getClass());
			assertEquals(screen[0], UtilClass.selectedMenuIndex);
			// Back only once the screen's loading dialog is gone, as a user must wait for it.
			waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			// Back must pop exactly one entry and return to About, so every item is tried from the
			// same starting screen.
			main.onBackPressed();
			assertTrue(shown(main) instanceof AboutEventFragment);
		}
		tapMenu(main, 16);
		// With nothing bookmarked, menu 16 gives this toast.
		assertEquals("No bookmark found", ShadowToast.getTextOfLatestToast());
		tapMenu(main, 9);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("photo") instanceof Fragment_DialogImage);
		tapMenu(main, 13);
		assertEquals(Survey_Screen.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tapMenu(main, 19);
		assertEquals(QRScanActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Menu 0 leaves the event: the activity finishes and the event list starts again.
		tapMenu(main, 0);
		assertTrue(main.isFinishing());
		assertEquals(EventListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** On a dense screen the menu rows' text has the sizes of their dimensions. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void menuRowsTakeTheirTextSizeFromTheDimensions() throws Exception {
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		ListAdapter menu = ((ListFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.menu_frame)).getListAdapter();
		// Position 1 is a plain row and position 8 is a header, which uses its own dimension.
		TextView row = (TextView) menu.getView(1, null, null).findViewById(R.id.txt_row);
		TextView header = (TextView) menu.getView(8, null, null).findViewById(R.id.txt_row);
		// Under xhdpi, getDimension returns pixels at density 2, so a row that used the
		// dimension's raw number would fail. The zero delta demands an exact match.
		assertEquals(main.getResources().getDimension(R.dimen.slidingmenu_textsize), row.getTextSize(), 0);
		assertEquals(main.getResources().getDimension(R.dimen.slidingmenu_textsize_header), header.getTextSize(), 0);
	}

	@Test
	public void updateEventDataReloadsTheListsOnlyWhenOnline() throws Exception {
		final MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		// Emptying the sponsor list first makes the reload visible: after menu 7 it holds the two
		// sponsors the server returns.
		UtilClass.getInstance().currentevents.listSponsor.clear();
		tapMenu(main, 7);
		waitFor(() -> !Dowork.progressDialog.isShowing());
		assertEquals(2, UtilClass.getInstance().currentevents.listSponsor.size());

		// With no active network, menu 7 must only warn: the toast appears and the shared progress
		// dialog stays hidden.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		tapMenu(main, 7);
		assertEquals("No network available", ShadowToast.getTextOfLatestToast());
		assertFalse(Dowork.progressDialog.isShowing());
	}
}
