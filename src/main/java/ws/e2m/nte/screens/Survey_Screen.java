/*
 * Shows the current event's survey web page in a WebView under a header in the event's top-bar
 * color, closed by a Done button. The URL carries the current event ID and user ID as query
 * parameters. MyWebViewClient shows the loading view when a load starts and hides it when a page
 * finishes.
 */
package ws.e2m.nte.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.utils.UtilClass;

public class Survey_Screen extends Activity {
	WebView webview;
	
	ProgressDialog dialog;
	UtilClass util = UtilClass.getInstance();
	LinearLayout loading;
	Button btn_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		((TextView) findViewById(R.id.txt_topHeading)).setText("Survey");

		// Reads util.currentevents, so an event must be selected before this screen opens.
		findViewById(R.id.include_header).setBackgroundColor(
				util.currentevents.Branding.getTopBar());

		loading = (LinearLayout) findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		btn_right = (Button) findViewById(R.id.btn_right_toggle);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("Done");
		btn_right.setTextColor(getResources().getColorStateList(
				R.color.white));
		btn_right.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.cancel_icon));

		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webview = (WebView) findViewById(R.id.webview);

		// For example, EventID 12 and user 34 append "EventID=12&UserID=34" to BaseURL plus
		// SurveyURL.
		String url = UtilClass.BaseURL+UtilClass.SurveyURL+"EventID="+util.currentevents.EventID+"&UserID="+util.userid;
		MyWebViewClient mWebClient;

		mWebClient = new MyWebViewClient();
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);

		webview.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

		// Calling the client directly shows the loading view and starts the first load along the
		// same path that later links take.
		mWebClient.shouldOverrideUrlLoading(webview, url);

	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loading.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			// Returning true after loading the URL here keeps every link inside this WebView.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading.setVisibility(View.GONE);
		}

	}
}
