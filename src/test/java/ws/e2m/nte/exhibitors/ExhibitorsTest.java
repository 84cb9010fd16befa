package ws.e2m.nte.exhibitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.models.Dowork;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.fragments.ExhibitorFloorMap_Fragment;
import ws.e2m.nte.screens.fragments.MapDetailFragment;
import ws.e2m.nte.screens.fragments.WebFragment;
import ws.e2m.nte.utils.ScrollableImageView;
import ws.e2m.nte.utils.UtilClass;

public class ExhibitorsTest extends ServerTest {

	static MainSliding_Activity open(int menu) throws Exception {
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, menu);
		return main;
	}

	@Test
	public void exhibitorsListInSectionsFilterAndOpenWithABookmark() throws Exception {
		final MainSliding_Activity main = open(3);
		final ListView list = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> texts(list).equals("A\nAcme Tools\nBooth No: 101\nB\nBrightcoat Paints\nBooth No: 102\n"
				+ "G\nGreenleaf Garden\nBooth No: 103\n"));
		((EditText) main.findViewById(R.id.edtxt_search)).setText("BRIGHT");
		waitFor(() -> texts(list).equals("B\nBrightcoat Paints\nBooth No: 102\n"));
		main.findViewById(R.id.btn_right).performClick();
		final ViewGroup grid = (ViewGroup) main.findViewById(R.id.grid);
		waitFor(() -> texts(grid).equals("Brightcoat Paints\n"));
		tap(main, R.id.grid, "Brightcoat");
		waitFor(() -> screen(main).startsWith("Exhibitor Info\nBrightcoat Paints\nAustin\nBooth No: 102\n"
				+ "Contact details\nhttp://brightcoat.demo.invalid\n40 Color Lane, Austin\n555-0120\n"
				+ "Profile\nInterior and exterior paint.\n"));

		View star = main.findViewById(R.id.btn_right);
		star.performClick();
		assertTrue(UtilClass.getInstance().currentevents.favExhibitor.containsKey("502"));
		assertEquals(R.drawable.icobookmarkactive, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		assertTrue(UtilClass.getInstance().currentevents.favExhibitor.isEmpty());

		main.findViewById(R.id.rl_web).performClick();
		WebView web = (WebView) main.findViewById(R.id.webview);
		assertEquals("http://brightcoat.demo.invalid", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void representativeAddressAndBoothOpenTheirScreens() throws Exception {
		final MainSliding_Activity main = open(3);
		waitFor(() -> new File(UtilClass.getInstance().path(), "6_1.png").length() > 0);
		tap(main, R.id.listview, "Acme Tools");
		waitFor(() -> screen(main).contains("Representatives\nDee Park\nRep\ndee@acme.demo.invalid\nEli Ford\n"));
		tap(main, R.id.ll_representative, "Eli Ford");
		assertEquals("Representative\nEli Ford\nManager\n555-0112\neli@acme.demo.invalid\nKey accounts.\n", screen(main));

		main.onBackPressed();
		waitFor(() -> screen(main).contains("Eli Ford"));
		main.onBackPressed();
		tap(main, R.id.listview, "Greenleaf Garden");
		waitFor(() -> screen(main).contains("8 Garden Row, Tulsa"));
		main.findViewById(R.id.rl_location).performClick();
		waitFor(() -> shown(main) instanceof MapDetailFragment);
		assertTrue(screen(main).startsWith("Greenleaf Garden\n"));
		SupportMapFragment map = (SupportMapFragment) shown(main).getChildFragmentManager().findFragmentByTag("Map");
		LatLng pin = map.getMap().getMarkers().get(0).getPosition();
		assertEquals(36.15, pin.latitude, 1e-6);
		assertEquals(-95.99, pin.longitude, 1e-6);

		main.onBackPressed();
		waitFor(() -> screen(main).contains("8 Garden Row, Tulsa"));
		main.findViewById(R.id.rl_top).performClick();
		waitFor(() -> screen(main).equals("Booths\nBooth 103\n"));
		tap(main, R.id.list_social, "Booth 103");
		assertTrue(shown(main) instanceof ExhibitorFloorMap_Fragment);
		assertEquals("FloorPlan\nBooth 103\n", screen(main));
		// The floor of booth 103 (left 390, top 220) opens scrolled towards it.
		ScrollableImageView floor = (ScrollableImageView) ((ViewGroup) main.findViewById(R.id.rl_imageView)).getChildAt(0);
		assertEquals("103", floor.getRoomID());
		assertEquals(290, floor.positionX);
		assertEquals(20, floor.positionY);
	}

	/** Ann refreshes the event a guest opened first: each representative keeps its own row. */
	@Test
	public void refreshKeepsEachRepresentative() throws Exception {
		openEvent(null, null, "Riverside Hardware Show 2015");
		final MainSliding_Activity main = openEvent("ann@demo.invalid", "secret", "Riverside Hardware Show 2015");
		tapMenu(main, 7);
		waitFor(() -> !Dowork.progressDialog.isShowing());
		menu(main, 3);
		tap(main, R.id.listview, "Acme Tools");
		waitFor(() -> screen(main).contains("Representatives\nDee Park\nRep\ndee@acme.demo.invalid\nEli Ford\n"));
	}

	@Test
	public void productsListAndDetailWithItsHtmlImage() throws Exception {
		final MainSliding_Activity main = open(2);
		final ListView list = (ListView) main.findViewById(R.id.list_social);
		waitFor(() -> texts(list).equals("Cordless drill 18V\nAcme Tools\nPaint roller set\nBrightcoat Paints\n"));
		tap(main, R.id.list_social, "Cordless drill");
		waitFor(() -> screen(main).startsWith("Product Info\nCordless drill 18V\nItem #9001\nPrice\n$99\n"
				+ "Vendor\nAcme Tools\nProduct code\nCD-18\nNTE item no\n123456\n$99\nRegistered\n01 Mar 2015\n18V battery, two speeds."));
		final Spanned html = (Spanned) ((TextView) main.findViewById(R.id.prd_info_web)).getText();
		final ImageSpan image = html.getSpans(0, html.length(), ImageSpan.class)[0];
		waitFor(() -> image.getDrawable().getBounds().width() == 160);
	}

	@Test
	public void sponsorsInTheirTypesOpenTheirWebsites() throws Exception {
		final MainSliding_Activity main = open(4);
		waitFor(() -> screen(main).equals("Sponsors\nGold\nBig Hammer Co\nSilver\nLadder Works\n"));
		tap(main, R.id.listview, "Ladder Works");
		assertTrue(shown(main) instanceof WebFragment);
		assertEquals("http://ladder.demo.invalid", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_sliding).getVisibility());
	}

	@Test
	public void organizersListAndDetailWithItsWebsite() throws Exception {
		final MainSliding_Activity main = open(5);
		final ListView list = (ListView) main.findViewById(R.id.lv_organizer);
		waitFor(() -> texts(list).equals("Riverside Events Inc\n"));
		tap(main, R.id.lv_organizer, "Riverside Events Inc");
		assertEquals("Organizer\nRiverside Events Inc\nhttp://events.demo.invalid\norg@demo.invalid\n"
				+ "5 Elm Street, Dallas\nUSA\nRuns the show since 2001.\n", screen(main));
		main.findViewById(R.id.tv_org_website).performClick();
		assertEquals("http://events.demo.invalid", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
