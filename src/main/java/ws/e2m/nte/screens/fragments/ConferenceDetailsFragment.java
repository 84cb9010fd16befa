/*
 * Shows the details of one conference session named by the topicID argument and lets the user add
 * it to the device calendar. On a fresh view, showScreen searches the current event's conference
 * list on a ProgressThreadClass. It resolves the conference's comma-separated attendee ids against
 * the event's delegates, then fills the time, title, location, HTML description and an attendee
 * row that opens ConferenceAttendees_Fragment. The conference and delegetList live in fields, so
 * when the view is rebuilt after the attendee row was tapped, attendeeCount is non-zero and init
 * redraws from them without searching again. The calendar row inserts an event through the legacy
 * calendar provider below Android 4.0 and through CalendarContract otherwise, and two dialogs post
 * a star rating or a message through SOAP web service calls.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.Child;
import ws.e2m.nte.models.Conference;
import ws.e2m.nte.models.Delegate;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.QuestionPostingRequest;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestSessionRating;
import ws.e2m.nte.utils.soapcalls.wsresponse.QuestionPostingResult;
import ws.e2m.nte.utils.soapcalls.wsresponse.SessionRatingResult;

/**
 * Implements ChangeBrand through branding(View), which onCreateView calls once every view it
 * recolours has been bound.
 */
public class ConferenceDetailsFragment extends Fragment implements ChangeBrand {
	ArrayList<Child> arr_childFinal;
	UtilClass util = UtilClass.getInstance();
	public TabBarChange mTBChange;
	private TextView topHeading;
	private WebView tv_desc;
	private RelativeLayout rl_speakerList;
	private RelativeLayout rl_attendeeList;
	private LinearLayout speaker_list;
	ImageView iv_attendee_arrow;
	private LinearLayout ll_resource_list;
	private RelativeLayout rl_resource;
	private TextView tv_resource;
	View v_attendeeList_1;
	View v_attendeeList_2;
	protected Bitmap bmp;
	private TextView tv_time, tv_name, txt_topHeading,txt_subHeader2,txt_subHeader;
	private TextView tv_location;
	private LinearLayout delegate_list;
	/**
	 * Delegates of the shown conference, cleared and refilled by showScreen's background search
	 * and kept across view rebuilds; its size becomes attendeeCount when the attendee row is
	 * tapped.
	 */
	private ArrayList<Delegate> delegetList = new ArrayList<Delegate>();
	private ImageView btn_right;
	/**
	 * Stays true unless the caller supplies a nextLevel argument.
	 */
	private boolean nextLevel = true;
	/**
	 * Set only in showScreen's onPostExecute; init, the calendar row, the rating dialog and
	 * PostMessage all read it, so they depend on that search having found a match.
	 */
	Conference conference;
	private Button button_doMore;
	private ImageView btn_sliding;
	private Button button_checkIn;
	private TextView txtFooter;
	ImageLoader imageLoader;
	private String topicID;
	/**
	 * Holds -1 while a rating dialog is open with no star picked, then 1 to 5 from the last tapped
	 * star; it is sent to the server as text.
	 */
	private int rating = 0;
	private ImageView iv_calendar;
	private RelativeLayout rl_calendar;
	private RelativeLayout rl_sponsorlogo;
	private ImageView logsponsorlogo;
	private TextView tv_sponsorlogo;
	private boolean ismybkmrk = false;
	Button btn_mesg = null;
	String comingFrom = "";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.session, container, false);
		imageLoader = new ImageLoader(getActivity());
		Bundle bundle = getArguments();
		// getArguments() is used without a null check, so the fragment must be started with an
		// arguments Bundle; without a topicID key, topicID stays null and showScreen finds
		// nothing.
		if (bundle.containsKey("topicID")) {
			topicID = bundle.getString("topicID");
		}

		if (bundle.containsKey("nextLevel")) {
			nextLevel = bundle.getBoolean("nextLevel", false);
		}
		if (bundle.containsKey("ComingFrom")){
			comingFrom = bundle.getString("ComingFrom");
		}

		String[] col = { "userid", "confid", "EventID" };
		String[] val = { util.userid, topicID, util.currentevents.EventID };

		btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		button_doMore = (Button) view.findViewById(R.id.button_doMore);
		button_checkIn = (Button) view.findViewById(R.id.button_checkIn);
		button_checkIn.setVisibility(View.GONE);
		
		rl_calendar = (RelativeLayout) view.findViewById(R.id.rl_calendar);
		iv_calendar = (ImageView) view.findViewById(R.id.iv_calendar);

		button_doMore.setVisibility(View.GONE);

		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Conference");
		tv_desc = (WebView) view.findViewById(R.id.tv_desc);
		txt_subHeader = (TextView) view.findViewById(R.id.txt_subHeader);
		txt_subHeader2 = (TextView) view.findViewById(R.id.txt_subHeader2);
		rl_speakerList = (RelativeLayout) view.findViewById(R.id.rl_speakerList);
		speaker_list = (LinearLayout) view.findViewById(R.id.speaker_list);
		rl_attendeeList = (RelativeLayout) view.findViewById(R.id.rl_attendeeList);
		delegate_list = (LinearLayout) view.findViewById(R.id.atnd_list);
		iv_attendee_arrow = (ImageView) view.findViewById(R.id.iv_attendee_arrow);
		v_attendeeList_1 = view.findViewById(R.id.v_attendeeList_1);
		v_attendeeList_2 = view.findViewById(R.id.v_attendeeList_2);

		rl_sponsorlogo = (RelativeLayout) view.findViewById(R.id.rl_sponsorlogo);
		logsponsorlogo = (ImageView) view.findViewById(R.id.sponsorlogo);
		tv_sponsorlogo = (TextView) view.findViewById(R.id.tv_sponsorlogo);
		tv_sponsorlogo.setVisibility(View.GONE);

		rl_resource = (RelativeLayout) view.findViewById(R.id.rl_resource_list);
		ll_resource_list = (LinearLayout) view.findViewById(R.id.ll_resource_list);
		tv_resource = (TextView) view.findViewById(R.id.tv_resource);
		btn_right = (ImageView) view.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		
		// The click reads the conference field at tap time, so it acts on whatever the last load
		// stored there.
		rl_calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("================ Clicked on Calender =============="); 
				addEventToCalender(conference);
			}
		});

		// coming back from the attendee list: the conference is already loaded
		if(attendeeCount>0){
			// init runs before attendeeCount is reset because it prints that saved count in the
			// attendee header; the reset makes the next fresh view search again.
			init();
			attendeeCount = 0;
		}else{
			// A first visit, or any rebuild with attendeeCount at zero, loads the conference from
			// the current event's data.
			showScreen();
		}

		branding(view);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		// removeAllViewsInLayout drops the speaker rows without the layout request that
		// removeAllViews would make.
		speaker_list.removeAllViewsInLayout();
		super.onDestroy();

	}

	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void branding(View view) {
		// Colours come from the current event's EventBranding: the header strip takes the top-bar
		// colour and the section headers take the header-bar colour.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());
		view.findViewById(R.id.txt_subHeader).setBackgroundColor(
				ev.getHeaderBar());
		view.findViewById(R.id.tv_resource).setBackgroundColor(
				ev.getHeaderBar());
		view.findViewById(R.id.txt_subHeader1).setBackgroundColor(
				ev.getHeaderBar());
		tv_name.setTextColor(ev.getFont("FF"));
		// The sliding button is shown and wired to call toggle() on the activity's sm member only
		// on non-tablet devices; on tablets it keeps its layout visibility.
		if (!util.isTablet) {
			btn_sliding.setVisibility(View.VISIBLE);

			btn_sliding.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((MainSliding_Activity) getActivity()).sm.toggle();

				}
			});

		}
	}

	/**
	 * Redraws the views from the already loaded conference and delegetList without searching; with
	 * no conference it falls back to showScreen.
	 */
	private void init() {
		if (conference != null) {
			// The subtitle joins whichever parts are present: start time, then " - " and end time,
			// then ", " and the long date, so a conference with all three reads like "<start> -
			// <end>, March 05, 2015".
			String title = "";
			if (conference.StartTime != null
					&& conference.StartTime.trim().length() > 0)
				title += UtilClass.convertTime(conference.StartTime);
			if (conference.EndTime != null	&& conference.EndTime.trim().length() > 0) {
				if (title.length() > 0)
					title += " - ";
				title += UtilClass.convertTime(conference.EndTime);
			}
			if (conference.StartDate != null && conference.StartDate.trim().length() > 0) {
				// The ", " separator is appended before the date is parsed, so a StartDate that
				// does not match "dd MMM yyyy" leaves the title ending in ", " with no date.
				if (title.length() > 0)
					title += ", ";
				
				try {
					// Month names are parsed in English and printed in the device's default locale; with an
					// English locale "05 Mar 2015" becomes "March 05, 2015".
					SimpleDateFormat  format1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
					Date st = format1.parse(conference.StartDate.trim());
					SimpleDateFormat  format2 = new SimpleDateFormat("MMMM dd, yyyy");
					title += ""+format2.format(st);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			tv_time.setText(title);
			// Title is trimmed without a null check, so a conference shown here must carry a
			// non-null Title.
			tv_name.setText("" + conference.Title.trim());
			if (conference.Location != null
					&& conference.Location.trim().length() > 0)
				tv_location.setText("" + conference.Location.trim());
			if (conference.ConferenceDetails != null
					&& conference.ConferenceDetails.trim().length() > 0) {
				
				
				// Makes the description a single html document. Text with neither tag is wrapped,
				// e.g. "<p>Hi</p>" becomes "<html><p>Hi</p></html>". Text ending in </html> gets
				// only the opening tag, and text starting with <html> gets only the closing tag.
				// Text with both tags reaches the last branch and is wrapped once more.
				if(! (conference.ConferenceDetails.trim().startsWith("<html>") || 
						conference.ConferenceDetails.trim().endsWith("</html>") )){
					tv_desc.loadDataWithBaseURL("",
							"<html>" +
									conference.ConferenceDetails.trim()+
									"</html>", "text/html", "utf-8", null);
				}else if(! (conference.ConferenceDetails.trim().startsWith("<html>")) && 
						(conference.ConferenceDetails.trim().endsWith("</html>") )){
					tv_desc.loadDataWithBaseURL("",
							"<html>" +
									conference.ConferenceDetails.trim(), "text/html", "utf-8", null);
				}else if((conference.ConferenceDetails.trim().startsWith("<html>")) && 
						!(conference.ConferenceDetails.trim().endsWith("</html>")) ){
					tv_desc.loadDataWithBaseURL("",
							conference.ConferenceDetails.trim()+
							"</html>", "text/html", "utf-8", null);
				}else{
					tv_desc.loadDataWithBaseURL("",
							"<html>" +
							conference.ConferenceDetails.trim()+
							"</html>", "text/html", "utf-8", null);
				}
			}
			else
				tv_desc.setVisibility(View.GONE);

			// The inline delegate list stays hidden; attendees are reached through the row, which
			// opens ConferenceAttendees_Fragment with the same topicID.
			delegate_list.setVisibility(View.GONE);
			rl_attendeeList.setVisibility(View.VISIBLE);
			iv_attendee_arrow.setVisibility(View.VISIBLE);
			// Shows the count saved when the row was last tapped, because onCreateView resets
			// attendeeCount only after init returns.
			txt_subHeader2.setText("Attendees ("+attendeeCount+")");
			txt_subHeader2.setTextColor(getResources().getColor(R.color.black));
			rl_attendeeList.setPadding(0, 20, 0, 20);
			v_attendeeList_1.setVisibility(View.VISIBLE);
			v_attendeeList_2.setVisibility(View.VISIBLE);
			rl_attendeeList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					args.putString("topicID", topicID);
					// Saving the count before leaving is what makes the next onCreateView take the
					// init path instead of searching again.
					attendeeCount = delegetList.size();
					UtilClass.getInstance().startFragment(getActivity(),
							new ConferenceAttendees_Fragment(), args);
				}
			}); 
		} else {
			showScreen();
		}
	}
	/**
	 * Zero means the view must load the conference. The attendee row sets it to the delegate count
	 * just before opening the attendee list, and onCreateView resets it after init.
	 */
	int attendeeCount = 0;
	/**
	 * Finds the conference for topicID and its delegates in the current event's lists in
	 * doinBackground, then fills the views in onPostExecute.
	 */
	private void showScreen() {
		new ProgressThreadClass(getActivity()) {
			// No initializer: the thread starts in the super constructor and may fill it first.
			ArrayList<Conference> conList;

			// Only the first match is used. When nothing matched, conList stays null, the views
			// keep their layout defaults and the conference field is left unchanged.
			public void onPostExecute() {
				if (conList != null && conList.size()>0) {
					// Storing the match in the field is what later lets init, the calendar row and
					// the dialogs use it.
					conference = conList.get(0);
					if(conference!=null){
						String title = "";
						if (conference.StartTime != null
								&& conference.StartTime.trim().length() > 0)
							title += UtilClass.convertTime(conference.StartTime);
						if (conference.EndTime != null	&& conference.EndTime.trim().length() > 0) {
							if (title.length() > 0)
								title += " - ";
							title += UtilClass.convertTime(conference.EndTime);
						}
						if (conference.StartDate != null && conference.StartDate.trim().length() > 0) {
							if (title.length() > 0)
								title += ", ";
							
							try {
								// As in init(), month names are printed in the device's default locale,
								// e.g. "05 Mar 2015" becomes "March 05, 2015".
								SimpleDateFormat  format1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
								Date st = format1.parse(conference.StartDate.trim());
								SimpleDateFormat  format2 = new SimpleDateFormat("MMMM dd, yyyy");
								title += ""+format2.format(st);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						tv_time.setText(title);
						tv_name.setText("" + conference.Title.trim());
						if (conference.Location != null
								&& conference.Location.trim().length() > 0)
							tv_location.setText("" + conference.Location.trim());
						if (conference.ConferenceDetails != null
								&& conference.ConferenceDetails.trim().length() > 0) {
							
							if(! (conference.ConferenceDetails.trim().startsWith("<html>") || 
									conference.ConferenceDetails.trim().endsWith("</html>") )){
								tv_desc.loadDataWithBaseURL("",
										"<html>" +
												conference.ConferenceDetails.trim()+
												"</html>", "text/html", "utf-8", null);
							}else if(! (conference.ConferenceDetails.trim().startsWith("<html>")) && 
									(conference.ConferenceDetails.trim().endsWith("</html>") )){
								tv_desc.loadDataWithBaseURL("",
										"<html>" +
												conference.ConferenceDetails.trim(), "text/html", "utf-8", null);
							}else if((conference.ConferenceDetails.trim().startsWith("<html>")) && 
									!(conference.ConferenceDetails.trim().endsWith("</html>")) ){
								tv_desc.loadDataWithBaseURL("",
										conference.ConferenceDetails.trim()+
										"</html>", "text/html", "utf-8", null);
							}else{
								tv_desc.loadDataWithBaseURL("",
										"<html>" +
										conference.ConferenceDetails.trim()+
										"</html>", "text/html", "utf-8", null);
							}
							
						}
						else
							tv_desc.setVisibility(View.GONE);
					}
				
					// The attendee row is set up only when the conference lists attendee ids and
					// at least one of them matched a delegate; otherwise it gets no click listener
					// here.
					if (conference.Attendee != null
							&& conference.Attendee.trim().length() > 0 && delegetList != null && delegetList.size()>0) {
						delegate_list.setVisibility(View.GONE);
						rl_attendeeList.setVisibility(View.VISIBLE);
						iv_attendee_arrow.setVisibility(View.VISIBLE);
						// Here the header counts the delegates just resolved; e.g. ids "12,15,99"
						// with no delegate 99 give "Attendees (2)".
						txt_subHeader2.setText("Attendees ("+delegetList.size()+")");
						txt_subHeader2.setTextColor(getResources().getColor(R.color.black));
						rl_attendeeList.setPadding(0, 20, 0, 20);
						v_attendeeList_1.setVisibility(View.VISIBLE);
						v_attendeeList_2.setVisibility(View.VISIBLE);
						rl_attendeeList.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle args = new Bundle();
								args.putString("topicID", topicID);
								attendeeCount = delegetList.size();
								UtilClass.getInstance().startFragment(getActivity(),
										new ConferenceAttendees_Fragment(), args);
							}
						});
					}
				}
			}

			// Compares topicID with each conference's instance id as a string, so "42" matches an
			// id of 42.
			public void doinBackground() {
				if (topicID != null) {
					// Clearing first keeps repeated loads from adding the same delegates twice.
					delegetList.clear();
					for (Conference con : util.currentevents.listconf) {
						if (String.valueOf(con.getInstanceId()).equals(topicID)) {
							conList = new ArrayList<Conference>();
							conList.add(con);
							// collect the delegates listed in the conference's attendee ids
							for(String k:con.Attendee.split(",")){
								// Each attendee id is trimmed, so "12, 15" matches delegates 12
								// and 15. The inner break adds at most one delegate per id; a
								// repeated id adds the same delegate again, and an unknown id adds
								// nothing.
								for (Delegate deligt : util.currentevents.listdelegate) {
									if (k.trim().equals(String.valueOf(deligt.InstanceId))){
										delegetList.add(deligt);	
										break;
									}
								}
							}
							// Stops after the first matching conference.
							break;
						}
					}
				}
			}
		};
	}

	/**
	 * Opens a title-less rating dialog. Each star button highlights the stars up to itself and
	 * stores its number in rating, and submit sends the rating with the typed comment.
	 */
	protected void showRateDialog() {
		// The -1 marks that no star has been picked yet; submit refuses to send until one is
		// tapped.
		rating = -1;
		final Dialog rateDia = new Dialog(getActivity());
		rateDia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rateDia.setContentView(R.layout.rating);
		rateDia.show();

		final EditText id_edittxtrating = (EditText) rateDia
				.findViewById(R.id.id_edittxtrating);
		Button id_submit_btn = (Button) rateDia.findViewById(R.id.id_btnsubmit);
		// Submit starts enabled, so the -1 check in its handler is what blocks an empty rating.
		id_submit_btn.setEnabled(true);
		Button id_btnrating1 = (Button) rateDia
				.findViewById(R.id.id_btnrating1);
		id_btnrating1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Button) rateDia.findViewById(R.id.id_btnrating1))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating2))
						.setBackgroundResource(R.drawable.btnratingstar);
				((Button) rateDia.findViewById(R.id.id_btnrating3))
						.setBackgroundResource(R.drawable.btnratingstar);
				((Button) rateDia.findViewById(R.id.id_btnrating4))
						.setBackgroundResource(R.drawable.btnratingstar);
				((Button) rateDia.findViewById(R.id.id_btnrating5))
						.setBackgroundResource(R.drawable.btnratingstar);

				rateDia.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 1;
			}
		});

		Button id_btnrating2 = (Button) rateDia
				.findViewById(R.id.id_btnrating2);
		id_btnrating2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				((Button) rateDia.findViewById(R.id.id_btnrating1))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating2))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating3))
						.setBackgroundResource(R.drawable.btnratingstar);
				((Button) rateDia.findViewById(R.id.id_btnrating4))
						.setBackgroundResource(R.drawable.btnratingstar);
				((Button) rateDia.findViewById(R.id.id_btnrating5))
						.setBackgroundResource(R.drawable.btnratingstar);
				rateDia.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 2;

			}
		});

		Button id_btnrating3 = (Button) rateDia
				.findViewById(R.id.id_btnrating3);
		// Tapping star three, for example, shows stars one to three pressed, resets four and five
		// to the plain drawable and sets rating to 3; the other star handlers follow the same
		// pattern.
		id_btnrating3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Button) rateDia.findViewById(R.id.id_btnrating1))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating2))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating3))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating4))
						.setBackgroundResource(R.drawable.btnratingstar);
				((Button) rateDia.findViewById(R.id.id_btnrating5))
						.setBackgroundResource(R.drawable.btnratingstar);

				rateDia.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 3;
			}
		});

		Button id_btnrating4 = (Button) rateDia
				.findViewById(R.id.id_btnrating4);
		id_btnrating4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Button) rateDia.findViewById(R.id.id_btnrating1))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating2))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating3))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating4))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating5))
						.setBackgroundResource(R.drawable.btnratingstar);

				rateDia.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 4;
			}
		});

		Button id_btnrating5 = (Button) rateDia
				.findViewById(R.id.id_btnrating5);
		id_btnrating5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Button) rateDia.findViewById(R.id.id_btnrating1))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating2))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating3))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating4))
						.setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button) rateDia.findViewById(R.id.id_btnrating5))
						.setBackgroundResource(R.drawable.btnratingstarpressed);

				rateDia.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 5;
			}
		});

		Button id_cancel_btn = (Button) rateDia
				.findViewById(R.id.id_btncancel);
		id_cancel_btn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Cancelling keeps no state, since the next dialog starts again at -1.
				rateDia.dismiss();
			}
		});

		id_submit_btn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (rating == -1) {
					Toast.makeText(getActivity(), "Please give some rate",
							Toast.LENGTH_SHORT).show();
					
				} else {
					// With no network the dialog stays open so the user can retry later.
					if (!UtilClass.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					} else {
						new ProgressThreadClass(getActivity()) {
							private Object result;

							@Override
							public void onPostExecute() {
								// A null result means no parsed response came back and shows the
								// generic error; otherwise the server's Message is toasted
								// whatever Success holds.
								if (result != null) {
									SessionRatingResult srr = (SessionRatingResult) result;
									// Success "1" and "-1" both close the dialog; any other value
									// leaves it open for another attempt.
									if (srr.Success.equals("1")) {
										rateDia.dismiss();
									}
									if (srr.Success.equals("-1")) {
										rateDia.dismiss();
									}
									Toast.makeText(getActivity(), srr.Message,
											Toast.LENGTH_SHORT).show();

								} else {
									// nodata
									Toast.makeText(getActivity(), R.string.error,
											Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void doinBackground() {
								WebserviceCall wsc = new WebserviceCall();
								// The request carries the user id, the event id, the conference's
								// InstanceId, the rating as text (e.g. "4") and the comment, which
								// is read from the field when this call runs.
								result = wsc
										.genCall(
												WebServiceMethod.SessionRating,
												SessionRatingResult.class,
												new RequestSessionRating(
														util.userid,
														util.currentevents.EventID,
														conference.InstanceId,
														(rating+ ""),
														id_edittxtrating
																.getText()
																.toString()));
							}
						};

					}
				}
			}
		});

	}

	/**
	 * Collects a message about the conference and posts it through PostMessage. Blank text or no
	 * network is reported with a toast and leaves the dialog open.
	 */
	private void QADialog() {
		final Dialog dlg_msg = new Dialog(getActivity());
		dlg_msg.setContentView(R.layout.attendee_message);
		final EditText edittext = (EditText) dlg_msg
				.findViewById(R.id.id_edittxtmessage);
		Button canbtn = (Button) dlg_msg.findViewById(R.id.id_btncancel);
		Button subbtn = (Button) dlg_msg.findViewById(R.id.id_btnsubmit);
		canbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg_msg.cancel();
			}
		});
		subbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Whitespace-only text counts as empty.
				if (edittext.getText().toString().trim().length() == 0) {
					Toast.makeText(getActivity(),
							"Please write some message", Toast.LENGTH_LONG).show();
				} else if (!UtilClass
						.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG)
							.show();
				} else {
					new ProgressThreadClass(getActivity()) {
						Object result;
						public void onPostExecute() {
							if (result != null) {
								QuestionPostingResult msg = (QuestionPostingResult) result;
								// Only Success "1" closes the dialog; when a result arrives, the
								// server's Message is toasted in every case.
								if (msg.Success
										.equals("1")) {
									dlg_msg.cancel();
								}
								Toast.makeText(
										getActivity(),
										msg.Message, Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(getActivity(),
										R.string.error, Toast.LENGTH_LONG).show();
							}
						}
						public void doinBackground() {
							result = PostMessage(edittext.getText()
									.toString());

						}
					};
				}
			}
		});
		// Shown after both listeners are set; unlike the rating dialog, it keeps the default
		// window title.
		dlg_msg.show();
	}
	/**
	 * Builds a QuestionPostingRequest from the conference's InstanceId, the message, the user's
	 * first and last name joined by a space, and the user id. It returns genCall's raw result for
	 * the caller to cast to QuestionPostingResult.
	 */
	private Object PostMessage(String message) {
		WebserviceCall wsc = new WebserviceCall();
		return wsc.genCall(
				WebServiceMethod.MessagePosting,
				QuestionPostingResult.class,
				new QuestionPostingRequest(conference.InstanceId,message,
						util.userInfo.FirstName
								+ " "
								+ util.userInfo.LastName,
								util.userInfo.UserID));
	}

	/**
	 * Inserts the conference as a calendar event. Below Android 4.0 it writes to the legacy
	 * provider found by getCalendarUriBase and adds a reminder row; from 4.0 on it inserts into
	 * CalendarContract.Events. Exceptions are printed, and the toast appears only after a
	 * successful insert.
	 */
	@SuppressLint("NewApi")
	void addEventToCalender(Conference conference) {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // older API calls
				// URI for the reminders table
				Uri REMINDERS_URI = Uri.parse(getCalendarUriBase() + "reminders");

				// The event is inserted first because the reminder row needs its id, taken from
				// the last path segment of the returned URI; e.g. ".../events/42" gives 42.
				Uri newEvent = MakeNewCalendarEntry(conference);

				// Create values for the new reminder entry
				ContentValues values = new ContentValues();
				values.put("event_id", Long.parseLong(newEvent.getLastPathSegment()));
				// Reminder method 1 is an alert, set to fire 10 minutes before the event starts.
				values.put( "method", 1 );
				values.put( "minutes", 10 );

				// Add the new reminder entry contents to the reminders table
				getActivity().getContentResolver().insert(REMINDERS_URI, values);
				Toast.makeText(getActivity(), "Event Added to calander",
						Toast.LENGTH_LONG).show();

			} else {
				try {
					ContentResolver cr = getActivity().getContentResolver();
					ContentValues values = getContentValue(conference);
					// Uses the values from getContentValue, including calendar_id 1; no reminder
					// row is inserted on this path.
					cr.insert(CalendarContract.Events.CONTENT_URI, values);
					Toast.makeText(getActivity(), "Event Added to calander",
							Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
					ex.printStackTrace();

				}

			}
		} catch (Exception e) {
			System.out.println("-------" + e);
		}
	}

	@SuppressWarnings("deprecation")
	private String getCalendarUriBase() {

		String calendarUriBase = null;
		Uri calendars = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try {
			managedCursor = getActivity().managedQuery(calendars, null, null, null, null);
		} catch (Exception e) {
		}
		if (managedCursor != null) {
			calendarUriBase = "content://calendar/";
		} else {
			calendars = Uri.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = getActivity().managedQuery(calendars, null, null, null, null);
			} catch (Exception e) {
			}
			if (managedCursor != null) {
				calendarUriBase = "content://com.android.calendar/";
			}
		}

		return calendarUriBase;
	}


	/**
	 * Builds the event row for CalendarContract: title and description (prefixed with "", so a
	 * null field becomes the text "null"), start and end times, location, the device time zone id
	 * and hasAlarm 1.
	 */
	private ContentValues getContentValue(Conference conference) {
		ContentValues event = new ContentValues();
		event.put("title", "" + conference.Title);
		// The event is written to calendar id 1.
		event.put("calendar_id", 1);
		event.put("description", "" + conference.getConferenceDetails());
		Date sd = null,ed = null;
		// Date and time are joined and parsed as "dd MMM yyyy hh:mma", e.g. "05 Mar 2015 02:30PM",
		// the server's 12-hour session times, with English month names whatever the device's
		// language. They are read in the device time zone, the same zone written to eventTimezone.
		SimpleDateFormat urdf = new SimpleDateFormat("dd MMM yyyy hh:mma", Locale.ENGLISH);
		try {
			sd = urdf.parse(conference.StartDate+" "+conference.StartTime);
			ed = urdf.parse(conference.EndDate+" "+conference.EndTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// dtstart and dtend take milliseconds since the epoch, which getTime() returns for the
		// parsed dates.
		event.put("dtstart", sd.getTime());
		event.put("dtend", ed.getTime());
		event.put("eventLocation",""+ conference.Location);

		event.put("eventTimezone", TimeZone.getDefault().getID());

		event.put("hasAlarm", 1);
		return event;
	}


	/**
	 * Builds the same values as getContentValue with the same date parsing, but inserts them into
	 * the legacy events table under getCalendarUriBase. It returns the new row's URI, whose last
	 * segment addEventToCalender uses as the event id.
	 */
	private Uri MakeNewCalendarEntry(Conference conference) {

		ContentValues event = new ContentValues();
		event.put("title", "" + conference.Title);
		event.put("calendar_id", 1);
		event.put("description", "" + conference.getConferenceDetails());
		Date sd = null,ed = null;
		SimpleDateFormat urdf = new SimpleDateFormat("dd MMM yyyy hh:mma", Locale.ENGLISH);
		try {
			sd = urdf.parse(conference.StartDate+" "+conference.StartTime);
			ed = urdf.parse(conference.EndDate+" "+conference.EndTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		event.put("dtstart", sd.getTime());
		event.put("dtend", ed.getTime());
		event.put("eventLocation",""+ conference.Location);
		event.put("eventTimezone", TimeZone.getDefault().getID());
		event.put("hasAlarm", 1);
		Uri eventsUri = Uri.parse(getCalendarUriBase() + "events");
		Uri insertedUri = getActivity().getContentResolver().insert(eventsUri, event);
		return insertedUri;

	}
}
