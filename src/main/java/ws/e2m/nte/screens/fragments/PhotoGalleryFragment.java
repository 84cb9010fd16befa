/*
 * Shows the current event's photo gallery as a web page in a WebView, with a loading panel visible
 * while a page loads. onCreateView sets up the WebView with JavaScript, zoom and a fixed mobile
 * user-agent string, and installs MyWebViewClient. It then calls that client's
 * shouldOverrideUrlLoading directly with the gallery URL, built from UtilClass.BaseURL,
 * URL_PHOTO_GALLERY and the event id. This way the first load shows the progress panel just as
 * later link taps do.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class PhotoGalleryFragment extends Fragment implements ChangeBrand{
	UtilClass util=UtilClass.getInstance();
	private TextView topHeading;
	Button btn_right;
	private  WebView webview;
	private String headstr="";
	MyWebViewClient mWebClient;
	LinearLayout progressView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.venue_desc, container,false);
		topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		
		progressView=(LinearLayout) view.findViewById(R.id.loading);
		mWebClient=new MyWebViewClient();
		webview=(WebView)view.findViewById(R.id.webview);
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true); 
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		
		topHeading.setText("PhotoGallery");
		mWebClient.shouldOverrideUrlLoading(webview, UtilClass.BaseURL+UtilClass.URL_PHOTO_GALLERY+"EventID="+util.currentevents.EventID);
		branding(view);
		return view;
	}
	
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		(view.findViewById(R.id.include_header)).setBackgroundColor(ev.getTopBar());
		
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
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
			progressView.setVisibility(View.GONE);
		}
	}
}
