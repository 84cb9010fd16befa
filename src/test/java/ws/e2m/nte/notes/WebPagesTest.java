/*
 * Checks that web-backed screens load the expected pages. Each test opens an event through the
 * ServerTest helpers, picks a side-menu item and reads the URL that the Robolectric WebView shadow
 * last loaded. The page helper asserts that URL and then fetches the same address through
 * UtilClass itself, so the text checks read the server's answer rather than anything the WebView
 * rendered.
 */
package ws.e2m.nte.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class WebPagesTest extends ServerTest {

	/** The page the WebView in screen loaded, as the server serves it. */
	private static String page(Activity screen, String url) throws Exception {
		WebView web = (WebView) screen.findViewById(R.id.webview);
		// The URL is asserted first, so a wrong address fails here rather than as a confusing
		// content mismatch below.
		assertEquals(UtilClass.BaseURL + url, shadowOf(web).getLastLoadedUrl());
		return new String(UtilClass.getInstance().getByteArray(UtilClass.BaseURL + url), "UTF-8");
	}

	@Test
	public void galleryAndSurveyLoadTheirPagesFromTheServer() throws Exception {
		MainSliding_Activity main = openEvent("ann@demo.invalid", "secret",
				"Riverside Hardware Show 2015");
		menu(main, 6);
		assertTrue(page(main, "gallery.aspx?EventID=42").contains("Photos of Riverside Hardware Show 2015"));

		menu(main, 13);
		Activity survey = next(main);
		assertTrue(page(survey, "survey.aspx?EventID=42&UserID=1001")
				.contains("How would you rate the show?"));
		survey.findViewById(R.id.btn_right_toggle).performClick();
		assertTrue(survey.isFinishing());
	}

	@Test
	public void aSecureWebsiteOpensInTheWebPage() throws Exception {
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2030");
		menu(main, 4);
		tap(main, R.id.listview, "Lake Lumber");
		WebView web = (WebView) main.findViewById(R.id.webview);
		// The site's https address loads unchanged, without the BaseURL prefix that the server
		// pages carry.
		assertEquals("https://lumber.demo.invalid", shadowOf(web).getLastLoadedUrl());
	}
}
