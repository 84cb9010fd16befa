/*
 * Lets a signed-in user start a new topic with a title and description. The post button sends
 * BlogPosting with parent "0". On success, the same background step fetches the event's topics
 * into the Post table using the stored Post stamp and reads all topics back. onPostExecute shows
 * the server's message and, on success, replaces the contents of util.currentevents.listPost with
 * the fresh topics and goes back. blogResult and topics carry results from doinBackground to
 * onPostExecute.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Post;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.XMLHandlerPost;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.BlogPostingRequest;
import ws.e2m.nte.utils.soapcalls.wsresponse.BlogResult;

/**
 * Starts a new topic on the event's social wall (BlogPosting with parent "0"). The signed-in user
 * is the owner; the server's Message is shown and a posted topic goes back to the previous screen,
 * with the event's topics reloaded from the server.
 */
public class Social_BlognewFragment extends Fragment implements ChangeBrand {
	UtilClass util = UtilClass.getInstance();
	EditText et_topic, et_description;
	BlogResult blogResult;
	/**
	 * Set only after a successful post, and read only on that same path.
	 */
	ArrayList<Post> topics;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.social_new, container, false);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("New Topic");
		et_topic = (EditText) view.findViewById(R.id.et_topic);
		et_description = (EditText) view.findViewById(R.id.et_description);
		view.findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String topic = et_topic.getText().toString();
				final String description = et_description.getText().toString();
				// Only the topic is required; an empty description is sent as is.
				if (TextUtils.isEmpty(topic)) {
					Toast.makeText(getActivity(), "Topic cannot be empty", Toast.LENGTH_SHORT).show();
					return;
				}
				new ProgressThreadClass(getActivity()) {

					@Override
					public void doinBackground() {
						blogResult = (BlogResult) new WebserviceCall().genCall(
								WebServiceMethod.BlogPosting, BlogResult.class,
								new BlogPostingRequest(util.currentevents.EventID, util.userid,
										"0", topic, description));
						// The refresh runs only after the server has accepted the post, so the new
						// topic can come back with it.
						if (blogResult != null && blogResult.Success.equals("1")) {
							String evid = util.currentevents.EventID;
							try {
								// Unlike the comment refresh, this request sends the stored Post
								// stamp as upd.
								XMLHandlerPost.requestConnection(UtilClass.BaseURL + UtilClass.SubURL
										+ "entid=8&pid=0&evid=" + evid + "&upd="
										+ util.getMyDbHelper().getLastUpdate("Post", evid, util.userid, ""),
										evid, util.userid, "0");
							} catch (Exception e) {
								// A failed refresh is only logged; topics are still read from the
								// database, without the new one if it did not arrive.
								e.printStackTrace();
							}
							topics = util.getMyDbHelper().getPostList(evid, util.userid, "", "0");
						}
					}

					@Override
					public void onPostExecute() {
						if (blogResult == null) {
							Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), blogResult.Message, Toast.LENGTH_LONG).show();
							if (blogResult.Success.equals("1")) {
								// The list is cleared and refilled rather than replaced, so any
								// code holding this same list object sees the new topics.
								util.currentevents.listPost.clear();
								util.currentevents.listPost.addAll(topics);
								((MainSliding_Activity) getActivity()).onBackPressed();
							}
						}
					}
				};
			}
		});
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
