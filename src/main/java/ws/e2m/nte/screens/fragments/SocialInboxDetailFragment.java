/*
 * Shows one topic, lists its comments and lets a signed-in user add one. onCreateView reads the
 * static post, sets up the comment button, then calls loadComments. loadComments refreshes the
 * Post table from the server when online and reads this topic's comments back from the database.
 * Posting sends BlogPosting with the topic's InstanceId as parent and, on success, clears the box
 * and runs loadComments again. Results pass from doinBackground to onPostExecute through the
 * blogResult and comments fields.
 */
package ws.e2m.nte.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
 * One social topic with its comments, and a comment box (signed-in users only). The topic is the
 * static post, set by whoever opens this screen: after a login it is started without arguments.
 * Comments are fetched from the server (the post as parent) into the Post table, then read back.
 */
public class SocialInboxDetailFragment extends Fragment implements ChangeBrand {
	/**
	 * Static, so one value is shared by every instance; it must be set before onCreateView, which
	 * dereferences it at once.
	 */
	public static Post post;
	UtilClass util = UtilClass.getInstance();
	ListView list_comments;
	EditText et_comment;
	ArrayList<Post> comments;
	/**
	 * Written by the posting task's doinBackground and read by its onPostExecute.
	 */
	BlogResult blogResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.social_detail, container, false);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText(post.Topic);
		((TextView) view.findViewById(R.id.txt_post)).setText(TextUtils.concat(
				Html.fromHtml(post.Description), "\n" + post.Owner));
		list_comments = (ListView) view.findViewById(R.id.list_comments);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		view.findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A userid of "0" means not logged in; the login comes back here.
				if (util.userid.equalsIgnoreCase("0")) {
					// A marker read after login to decide where to return; it must match what the
					// login flow checks.
					UtilClass.LoginFrom = "Social_PostD_NewComment";
					util.startFragment(getActivity(), new LoginFragment(), true);
					return;
				}
				final String comment = et_comment.getText().toString();
				// Only an empty string is rejected; a comment made only of spaces is still sent.
				if (TextUtils.isEmpty(comment)) {
					Toast.makeText(getActivity(), "Comment cannot be empty", Toast.LENGTH_SHORT).show();
					return;
				}
				new ProgressThreadClass(getActivity()) {

					@Override
					public void doinBackground() {
						// A null result is how a failed call reaches onPostExecute below.
						blogResult = (BlogResult) new WebserviceCall().genCall(
								WebServiceMethod.BlogPosting, BlogResult.class,
								new BlogPostingRequest(util.currentevents.EventID, util.userid,
										post.InstanceId, post.Topic, comment));
					}

					@Override
					public void onPostExecute() {
						if (blogResult == null) {
							Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), blogResult.Message, Toast.LENGTH_LONG).show();
							// Only "1" counts as success; any other value keeps the typed text and
							// only shows the server's message.
							if (blogResult.Success.equals("1")) {
								et_comment.setText("");
								loadComments();
							}
						}
					}
				};
			}
		});
		loadComments();
		branding(view);
		return view;
	}

	/**
	 * Rebuilds the list from the database after an optional refresh, so offline it still shows the
	 * comments already stored.
	 */
	private void loadComments() {
		new ProgressThreadClass(getActivity()) {

			@Override
			public void doinBackground() {
				String evid = util.currentevents.EventID;
				if (UtilClass.isNetworkAvailable(getActivity())) {
					// The handler stamps the whole Post table; the topics keep their own stamp.
					String upd = util.getMyDbHelper().getLastUpdate("Post", evid, util.userid, "");
					try {
						// upd is left empty, so the request carries no stamp for this topic's
						// comments; the handler stores what comes back in the Post table.
						XMLHandlerPost.requestConnection(UtilClass.BaseURL + UtilClass.SubURL
								+ "entid=8&pid=" + post.InstanceId + "&evid=" + evid + "&upd=",
								evid, util.userid, post.InstanceId);
					} catch (Exception e) {
						// A failed refresh is only logged; the stamp is still restored and the
						// stored comments are shown.
						e.printStackTrace();
					}
					// Argument order here is userid before evid, unlike getLastUpdate.
					util.getMyDbHelper().insertLastUpdate("Post", util.userid, evid, upd);
				}
				// Comments are the rows whose parent is this topic's InstanceId.
				comments = util.getMyDbHelper().getPostList(evid, util.userid, "", post.InstanceId);
			}

			@Override
			public void onPostExecute() {
				ArrayList<String> rows = new ArrayList<String>();
				for (Post p : comments) {
					// Each row is the comment text with its owner on the next line.
					rows.add(p.Comment + "\n" + p.Owner);
				}
				list_comments.setAdapter(new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, rows));
			}
		};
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
