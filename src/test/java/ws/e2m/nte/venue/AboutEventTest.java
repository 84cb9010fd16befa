/*
 * Checks the About tab's rows and the venue screens: highlights, local info, venue details with a
 * map pin, the venue HTML, and locale-dependent dates. Each test opens the 2015 event. Text is
 * compared once the server data is on screen, and the German test restores the default locale in
 * finally.
 */
package ws.e2m.nte.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;


import org.junit.Test;

import java.util.Locale;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.fragments.AboutEventFragment;
import ws.e2m.nte.screens.fragments.VenueFragment;

public class AboutEventTest extends ServerTest {

	@Test
	public void aboutEventRowsOpenHighlightsLocalInfoAndVenue() throws Exception {
		final MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		assertTrue(shown(main) instanceof AboutEventFragment);

		main.findViewById(R.id.rl_highlight).performClick();
		// A highlight shows its title, its date with 12-hour time, then its description, one per
		// line. waitFor covers the asynchronous load.
		waitFor(() -> screen(main).contains("Prize draw\n13 Mar 2015 03:30PM\nDrop your card at booth 101."));

		// Back returns to About, whose rows are then tapped in turn.
		main.onBackPressed();
		main.findViewById(R.id.rl_localinfo).performClick();
		String info = screen(main);
		assertTrue(info, info.contains("The yearly dealer show for tools, paint and garden.")
				&& info.contains("Exit 12, then north for two blocks\nhttp://show.demo.invalid\n+1 555 0100\ninfo@demo.invalid"));

		main.onBackPressed();
		main.findViewById(R.id.rl_venue).performClick();
		assertTrue(shown(main) instanceof VenueFragment);
	}

	@Test
	public void venuePinsTheServersGeoLocation() throws Exception {
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, 21);
		String venue = screen(main);
		assertTrue(venue, venue.contains("Event Name: Riverside Hardware Show 2015\nVenue: ")
				&& venue.contains("Riverside Convention Center, Hall A and B. Parking in lot C.")
				&& venue.contains("Mar 12, 2015 - Mar 13, 2015\n"));
		SupportMapFragment map = (SupportMapFragment) main.getSupportFragmentManager().findFragmentByTag("Map");
		// There must be exactly one marker, at the server's coordinates. The 1e-9 tolerance means
		// the values must pass through unrounded.
		assertEquals(1, map.getMap().getMarkers().size());
		LatLng pin = map.getMap().getMarkers().get(0).getPosition();
		assertEquals(32.7767, pin.latitude, 1e-9);
		assertEquals(-96.7970, pin.longitude, 1e-9);

		// Back to About, then back again leaves the event.
		main.onBackPressed();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void venueDescriptionShowsItsHtml() throws Exception {
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, 22);
		WebView web = (WebView) shown(main).getView().findViewById(R.id.webview);
		assertEquals("Riverside Convention Center, Hall A and B. Parking in lot C.",
				shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void venueDatesShowInAnyLanguageAndReturningAddsNoMapEntry() throws Exception {
		Locale english = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
			menu(main, 21);
			// Month names follow the default locale, so under Germany March shows as März while
			// the day and year keep their English order.
			assertTrue(screen(main), screen(main).contains("März 12, 2015 - März 13, 2015\n"));
			leaveAndReturn(main);
			// Leaving and coming back must not push another venue entry, so the back stack still
			// holds only the one from opening it.
			assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
		} finally {
			Locale.setDefault(english);
		}
	}
}
