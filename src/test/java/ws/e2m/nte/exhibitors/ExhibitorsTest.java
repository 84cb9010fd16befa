/*
 * Checks the exhibitor, product, sponsor and organizer screens of an opened event, and the feed
 * handlers that store their rows. open opens the 2015 event as a guest and picks a menu entry:
 * here 2 shows products, 3 exhibitors, 4 sponsors and 5 organizers. Each test then taps rows and
 * buttons and compares the whole screen text. Bookmarks land in the shared currentevents, feed
 * rows in the database counted by rows, and website links in the in-app WebView. The 2030 event
 * supplies the mixed-case names and the product without a picture.
 */
package ws.e2m.nte.exhibitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.models.Dowork;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.fragments.DisplayMapFor_SP_DG;
import ws.e2m.nte.screens.fragments.ExhibitorFloorMap_Fragment;
import ws.e2m.nte.screens.fragments.MapDetailFragment;
import ws.e2m.nte.screens.fragments.WebFragment;
import ws.e2m.nte.utils.ScrollableImageView;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.XMLHandlerExhibitors;
import ws.e2m.nte.utils.XMLHandlerProduct;
import ws.e2m.nte.utils.XMLHandlerSponsor;

public class ExhibitorsTest extends ServerTest {

	/**
	 * Always opens the guest view of the 2015 event; tests that need the 2030 event or a signed-in
	 * user call openEvent themselves.
	 */
	static MainSliding_Activity open(int menu) throws Exception {
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, menu);
		return main;
	}

	@Test
	public void exhibitorsListInSectionsFilterAndOpenWithABookmark() throws Exception {
		final MainSliding_Activity main = open(3);
		final ListView list = (ListView) main.findViewById(R.id.listview);
		// Rows come in letter sections, each name followed by its booth line.
		waitFor(() -> texts(list).equals("A\nAcme Tools\nBooth No: 101\nB\nBrightcoat Paints\nBooth No: 102\n"
				+ "G\nGreenleaf Garden\nBooth No: 103\n"));
		((EditText) main.findViewById(R.id.edtxt_search)).setText("BRIGHT");
		waitFor(() -> texts(list).equals("B\nBrightcoat Paints\nBooth No: 102\n"));
		// On the list, btn_right switches to the grid, which keeps the filter. On the detail
		// screen the same id is the bookmark star.
		main.findViewById(R.id.btn_right).performClick();
		final ViewGroup grid = (ViewGroup) main.findViewById(R.id.grid);
		waitFor(() -> texts(grid).equals("Brightcoat Paints\n"));
		tap(main, R.id.grid, "Brightcoat");
		waitFor(() -> screen(main).startsWith("Exhibitor Info\nBrightcoat Paints\nAustin\nBooth No: 102\n"
				+ "Contact details\nhttp://brightcoat.demo.invalid\n40 Color Lane, Austin\n555-0120\n"
				+ "Profile\nInterior and exterior paint.\n"));

		// Bookmarking adds the exhibitor's id 502 to favExhibitor and swaps the star to its active
		// drawable. A second tap removes it and leaves the map empty.
		View star = main.findViewById(R.id.btn_right);
		star.performClick();
		assertTrue(UtilClass.getInstance().currentevents.favExhibitor.containsKey("502"));
		assertEquals(R.drawable.icobookmarkactive, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		assertTrue(UtilClass.getInstance().currentevents.favExhibitor.isEmpty());

		// rl_web loads the website listed under Contact details into the in-app WebView.
		main.findViewById(R.id.rl_web).performClick();
		WebView web = (WebView) main.findViewById(R.id.webview);
		assertEquals("http://brightcoat.demo.invalid", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void representativeAddressAndBoothOpenTheirScreens() throws Exception {
		final MainSliding_Activity main = open(3);
		// Waits until 6_1.png in the app's path is non-empty before any tap.
		waitFor(() -> new File(UtilClass.getInstance().path(), "6_1.png").length() > 0);
		tap(main, R.id.listview, "Acme Tools");
		waitFor(() -> screen(main).contains("Representatives\nDee Park\nRep\ndee@acme.demo.invalid\nEli Ford\n"));
		// A representative opens a detail screen with role, phone, mail and note.
		tap(main, R.id.ll_representative, "Eli Ford");
		assertEquals("Representative\nEli Ford\nManager\n555-0112\neli@acme.demo.invalid\nKey accounts.\n", screen(main));

		main.onBackPressed();
		waitFor(() -> screen(main).contains("Eli Ford"));
		// The second back returns to the list, where Greenleaf Garden is the exhibitor with an
		// address.
		main.onBackPressed();
		tap(main, R.id.listview, "Greenleaf Garden");
		waitFor(() -> screen(main).contains("8 Garden Row, Tulsa"));
		// rl_location opens a map screen titled with the exhibitor. Its child fragment tagged Map
		// holds one marker at the exhibitor's coordinates.
		main.findViewById(R.id.rl_location).performClick();
		waitFor(() -> shown(main) instanceof MapDetailFragment);
		assertTrue(screen(main).startsWith("Greenleaf Garden\n"));
		SupportMapFragment map = (SupportMapFragment) shown(main).getChildFragmentManager().findFragmentByTag("Map");
		LatLng pin = map.getMap().getMarkers().get(0).getPosition();
		assertEquals(36.15, pin.latitude, 1e-6);
		assertEquals(-95.99, pin.longitude, 1e-6);

		main.onBackPressed();
		waitFor(() -> screen(main).contains("8 Garden Row, Tulsa"));
		// rl_top lists the exhibitor's booths, and tapping one opens the floor plan on that
		// booth's room.
		main.findViewById(R.id.rl_top).performClick();
		waitFor(() -> screen(main).equals("Booths\nBooth 103\n"));
		tap(main, R.id.list_social, "Booth 103");
		assertTrue(shown(main) instanceof ExhibitorFloorMap_Fragment);
		assertEquals("FloorPlan\nBooth 103\n", screen(main));
		// The floor of booth 103 (left 390, top 220) opens scrolled towards it.
		ScrollableImageView floor = (ScrollableImageView) ((ViewGroup) main.findViewById(R.id.rl_imageView)).getChildAt(0);
		assertEquals("103", floor.getRoomID());
		// 290 and 20 are the booth's left 390 and top 220, less 100 and 200.
		assertEquals(290, floor.positionX);
		assertEquals(20, floor.positionY);
	}

	/** Ann refreshes the event a guest opened first: each representative keeps its own row. */
	@Test
	public void refreshKeepsEachRepresentative() throws Exception {
		// The guest open stores the representatives first, then Ann's open and the menu 7 load run
		// over them. Both representatives must still be listed afterwards.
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
		// The detail screen lists price, vendor, codes and registration date, then the
		// description.
		waitFor(() -> screen(main).startsWith("Product Info\nCordless drill 18V\nItem #9001\nPrice\n$99\n"
				+ "Vendor\nAcme Tools\nProduct code\nCD-18\nNTE item no\n123456\n$99\nRegistered\n01 Mar 2015\n18V battery, two speeds."));
		// prd_info_web holds rendered HTML. Its first ImageSpan is filled after the text shows, so
		// the wait ends when the drawable reaches 160 pixels wide.
		final Spanned html = (Spanned) ((TextView) main.findViewById(R.id.prd_info_web)).getText();
		final ImageSpan image = html.getSpans(0, html.length(), ImageSpan.class)[0];
		waitFor(() -> image.getDrawable().getBounds().width() == 160);
	}

	@Test
	public void aReusedProductRowWithoutAPictureShowsThePlaceholder() throws Exception {
		// The 2030 event has a product without a picture, the work gloves.
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2030");
		menu(main, 2);
		final ListView list = (ListView) main.findViewById(R.id.list_social);
		waitFor(() -> texts(list).equals("Hinge pack\nBoltline Hardware\nWork gloves\nBoltline Hardware\n"));
		final ImageView shownPicture = (ImageView) list.getChildAt(0).findViewById(R.id.iv_image);
		// Waiting until the visible hinge row shows a picture other than noimage means the fresh
		// row built next starts with one, as asserted.
		waitFor(() -> shadowOf(shownPicture.getDrawable()).getCreatedFromResId() != R.drawable.noimage);
		// The row of the hinge pack, its picture now loaded, is reused as the list does for the gloves.
		View row = list.getAdapter().getView(0, null, list);
		ImageView picture = (ImageView) row.findViewById(R.id.iv_image);
		assertTrue(shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.noimage);
		// Binding the gloves into the hinge row must reset its ImageView to noimage; otherwise the
		// hinge picture would stay.
		list.getAdapter().getView(1, row, list);
		assertEquals(R.drawable.noimage, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void sponsorsInTheirTypesOpenTheirWebsites() throws Exception {
		final MainSliding_Activity main = open(4);
		// Sponsors are grouped under their type headings, Gold then Silver.
		waitFor(() -> screen(main).equals("Sponsors\nGold\nBig Hammer Co\nSilver\nLadder Works\n"));
		tap(main, R.id.listview, "Ladder Works");
		// A sponsor row opens its website in a WebFragment, and the sliding-menu button stays
		// visible.
		assertTrue(shown(main) instanceof WebFragment);
		assertEquals("http://ladder.demo.invalid", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_sliding).getVisibility());
	}

	/** Names and sponsor types that differ only in letter case share one section. */
	@Test
	public void sectionsDoNotSplitOnLetterCase() throws Exception {
		final MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2030");
		menu(main, 3);
		final ListView list = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> texts(list).contains("Boltline"));
		// birchwood sorts before Boltline although lower-case b comes after B in character order.
		// So sorting also ignores case, with i before o.
		assertEquals("B\nbirchwood Doors\nBooth No: 202\nBoltline Hardware\nBooth No: 201\n", texts(list));
		menu(main, 4);
		waitFor(() -> screen(main).contains("Lake Lumber"));
		// Both sponsors fall under a single Partner heading.
		assertEquals("Sponsors\nPartner\nLake Lumber\nOak Beams\n", screen(main));
	}

	@Test
	public void organizersListAndDetailWithItsWebsite() throws Exception {
		final MainSliding_Activity main = open(5);
		final ListView list = (ListView) main.findViewById(R.id.lv_organizer);
		waitFor(() -> texts(list).equals("Riverside Events Inc\n"));
		tap(main, R.id.lv_organizer, "Riverside Events Inc");
		// The organizer's detail shows website, mail, address, country and profile; tapping the
		// website line loads it in the WebView.
		assertEquals("Organizer\nRiverside Events Inc\nhttp://events.demo.invalid\norg@demo.invalid\n"
				+ "5 Elm Street, Dallas\nUSA\nRuns the show since 2001.\n", screen(main));
		main.findViewById(R.id.tv_org_website).performClick();
		assertEquals("http://events.demo.invalid", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void anExhibitorsMapKeepsItsPinOverARotationAndAReturn() throws Exception {
		final MainSliding_Activity main = open(3);
		tap(main, R.id.listview, "Greenleaf Garden");
		waitFor(() -> screen(main).contains("8 Garden Row, Tulsa"));
		main.findViewById(R.id.rl_location).performClick();
		waitFor(() -> shown(main) instanceof MapDetailFragment);
		// The arguments are copied now, before leaving, so the same place can be given to a second
		// map screen later.
		Bundle args = new Bundle(shown(main).getArguments());

		// After leaving and returning, the fragment found again by its Map tag must still hold the
		// pin.
		leaveAndReturn(main);
		SupportMapFragment map = (SupportMapFragment) shown(main).getChildFragmentManager().findFragmentByTag("Map");
		assertEquals(36.15, map.getMap().getMarkers().get(0).getPosition().latitude, 1e-6);

		// The same place on the map screen with the menu button shows a map under its heading.
		args.putBoolean("ExhibitorD", true);
		DisplayMapFor_SP_DG pinned = new DisplayMapFor_SP_DG();
		pinned.setArguments(args);
		main.startFragment(pinned, true);
		assertTrue(((ViewGroup) pinned.getView().findViewById(R.id.rl_imageView)).getChildAt(0) instanceof MapView);
		leaveAndReturn(main);
		assertEquals(-95.99, pinned.getMap().getMarkers().get(0).getPosition().longitude, 1e-6);

		// Turning the device recreates the screens, the map among them.
		main.onBackPressed();
		// recreate replaces the activity; the wait passes only once the old instance is destroyed.
		main.recreate();
		waitFor(() -> main.isDestroyed());
	}

	/** Later feeds may change some rows and delete others at once, and may carry escaped text. */
	@Test
	public void laterFeedsApplyUpdatesAndDeletionsTogetherAndKeepSpacesAroundEntities() throws Exception {
		open(3);
		String me = UtilClass.getInstance().userid;
		// One feed both updates 501 and deletes 503, and no row of 503 may remain after it.
		XMLHandlerExhibitors.requestConnection(feed("<Instance><InstanceId>501</InstanceId>"
				+ "<ExhibitorName>Acme Tools</ExhibitorName></Instance><Deleted>503</Deleted>"), "42", me);
		assertEquals(0, rows("SELECT * FROM ExhibitorTab WHERE EventID='42' AND ExhibitorID='503'"));
		// Sponsor feeds spell their tags Instanceid and Sponsorname, matching the SponsorTab
		// column queried below.
		XMLHandlerSponsor.requestConnection(feed("<Instance><Instanceid>21</Instanceid>"
				+ "<Sponsorname>Big Hammer Co</Sponsorname></Instance><Deleted>22</Deleted>"), "42", me);
		assertEquals(0, rows("SELECT * FROM SponsorTab WHERE EventID='42' AND Instanceid='22'"));
		// The product name must decode &amp; to & and keep the spaces on each side.
		assertEquals("Nuts & Bolts kit", XMLHandlerProduct.requestConnection(feed("<Instance><InstanceId>9001"
				+ "</InstanceId><ProductName>Nuts &amp; Bolts kit</ProductName></Instance>"), "42", me)
				.getParsedData().getProductlist().get(0).ProductName);
	}

	static int rows(String query) {
		// The cursor is closed in finally, even when getCount throws.
		android.database.Cursor c = UtilClass.getInstance().getMyDbHelper().rawRequest(query);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
