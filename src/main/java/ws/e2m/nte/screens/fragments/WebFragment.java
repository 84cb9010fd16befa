/*
 * Builds a screen from its arguments: "TITLE" sets the heading, "CAMEFROM" feeds branding, and
 * "URL" picks what is shown. Web addresses load in the WebView through MyWebViewClient, which
 * shows the progress view on each load and hides it when a page finishes. Image paths under
 * "write/" are fetched from the base URL into the image view. The other "write/" document types
 * only make the WebView visible and hide the progress view, loading nothing. branding() runs last
 * because it depends on comingFrom.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * Shows the "URL" argument in a WebView for http and https pages, or as an image for "write/"
 * image paths.
 */
public class WebFragment extends Fragment implements ChangeBrand {

	String comingFrom = "";
	private TextView topHeading;
	private ImageView iv_view;
	RelativeLayout rl_view;

	ImageLoader imageLoader;
	private View progressView;
	String url = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web, container, false);

		progressView = view.findViewById(R.id.loading);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		WebView webview = (WebView) view.findViewById(R.id.webview);
		iv_view = (ImageView) view.findViewById(R.id.iv_view);
		rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);
		// Default state before the URL is examined: WebView shown, image area hidden. A URL that
		// matches no branch keeps this state.
		webview.setVisibility(View.VISIBLE);
		iv_view.setVisibility(View.GONE);
		rl_view.setVisibility(View.GONE);
		imageLoader = new ImageLoader(getActivity());

		MyWebViewClient mWebClient = new MyWebViewClient();
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

		// Arguments must be set by the caller. All three keys are optional, and a key present with
		// a null value is ignored.
		Bundle bnd = getArguments();

		if (bnd.containsKey("CAMEFROM") && bnd.getString("CAMEFROM") != null)
			comingFrom = bnd.getString("CAMEFROM");

		if (bnd.containsKey("TITLE") && bnd.getString("TITLE") != null)
			topHeading.setText(bnd.getString("TITLE"));

		if (bnd.containsKey("URL") && bnd.getString("URL") != null) {

			url = bnd.getString("URL");
			System.out.println("url: " + url);

			// Prefix and suffix checks are case-sensitive, so "write/pic.PNG" matches no branch
			// and leaves the default state.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				webview.setVisibility(View.VISIBLE);
				iv_view.setVisibility(View.GONE);
				rl_view.setVisibility(View.GONE);
				System.out.println("website ");
				// Called directly to reuse its behaviour: it shows the progress view and loads the
				// page in this WebView.
				mWebClient.shouldOverrideUrlLoading(webview,
						bnd.getString("URL"));
			} else if (url.startsWith("write/")
					&& (url.endsWith(".bmp") || url.endsWith(".jpeg")
							|| url.endsWith(".png") || url.endsWith(".tiff"))) {
				webview.setVisibility(View.GONE);
				rl_view.setVisibility(View.VISIBLE);
				iv_view.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.GONE);
				System.out.println("Image ");
				// The relative path is appended to the base URL, so "write/a.png" is requested as
				// BaseURL + "write/a.png". The progress view is hidden first because only page
				// loads clear it.
				imageLoader.DisplayImage(UtilClass.BaseURL + url, iv_view);
			} else if (url.startsWith("write/") && url.endsWith(".pdf")) {
				System.out.println("pdf ");
				webview.setVisibility(View.VISIBLE);
				iv_view.setVisibility(View.GONE);
				rl_view.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
			} else if (url.startsWith("write/") && url.endsWith(".pptx")) {
				System.out.println("pptx ");

				webview.setVisibility(View.VISIBLE);
				iv_view.setVisibility(View.GONE);
				rl_view.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
			} else if (url.startsWith("write/") && url.endsWith(".xls")) {
				System.out.println("xls ");
				webview.setVisibility(View.VISIBLE);
				iv_view.setVisibility(View.GONE);
				rl_view.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
			} else if (url.startsWith("write/")
					&& (url.endsWith(".doc") || url.endsWith(".docx"))) {
				System.out.println("document ");
				webview.setVisibility(View.VISIBLE);
				iv_view.setVisibility(View.GONE);
				rl_view.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
			}

		}

		// Must run after CAMEFROM is read, since branding() decides on comingFrom.
		branding(view);
		return view;
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressView.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Hides the progress view once a page has finished, whether the load came from the
			// argument URL or a tapped link.
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void branding(View view) {
		EventBranding ev = UtilClass.getInstance().currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

		ImageView btn_sliding = (ImageView) view
				.findViewById(R.id.btn_sliding);

		// Traced case by case, the nesting reduces to this: on a tablet the button is left as the
		// layout has it, with no listener. On a phone it is shown and toggles the sliding menu,
		// whether comingFrom is "SPONSORS", "RESOURCE" or anything else.
		if (comingFrom.equalsIgnoreCase("SPONSORS")
				|| UtilClass.getInstance().isTablet) {
			if (comingFrom.equalsIgnoreCase("RESOURCE")
					|| UtilClass.getInstance().isTablet) {
				if (!UtilClass.getInstance().isTablet) {
					btn_sliding.setVisibility(View.VISIBLE);
					btn_sliding.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((MainSliding_Activity) getActivity()).sm.toggle();
						}
					});

				} else {
					if (!UtilClass.getInstance().isTablet) {
						btn_sliding.setVisibility(View.VISIBLE);
						btn_sliding.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((MainSliding_Activity) getActivity()).sm
										.toggle();
							}
						});

					}
				}

			} else {
				btn_sliding.setVisibility(View.VISIBLE);
				btn_sliding.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MainSliding_Activity) getActivity()).sm.toggle();
					}
				});

			}

		} else {
			if (!UtilClass.getInstance().isTablet) {

				btn_sliding.setVisibility(View.VISIBLE);
				btn_sliding.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MainSliding_Activity) getActivity()).sm.toggle();
					}
				});

			}

		}
	}
}
