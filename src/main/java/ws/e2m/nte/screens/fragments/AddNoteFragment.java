/*
 * Lets the user write a note about an entity, then save it locally, send it to Evernote, or share
 * it as plain text. Arguments configure the screen: EntityID, NoteID, TITLE and MESSAGE. A NoteID
 * above 0 means an existing note is being edited, and its MESSAGE pre-fills the editor. A local
 * save builds a model Note, inserts it through the database helper and then leaves the screen. An
 * Evernote upload needs a logged-in session; otherwise the text is stashed in a static field and
 * authentication starts. The title is also copied to the static UtilClass.noteTitle, which is
 * state shared with other code.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evernote.client.android.OnClientCallback;
import com.evernote.edam.type.Note;
import com.evernote.thrift.transport.TTransportException;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import ws.e2m.nte.MyApplication;
import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.wsresponse.BlogResult;

@SuppressLint("NewApi") public class AddNoteFragment extends Fragment implements ChangeBrand {
	UtilClass util=UtilClass.getInstance();
	EditText et_detail;

	Button btn_submit,btn_evernote;
	Handler handler = new Handler();
	BlogResult blogResult;
	InputMethodManager imm;
	/**
	 * Defaults when no arguments arrive: no entity, and NoteID 0, which marks a new note.
	 */
	String EntityID = "";
	String noteTitle = "";
	int NoteID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.add_note,	container, false);

		et_detail = (EditText) rootView.findViewById(R.id.et_detail);

		if (getArguments() != null) {
			if (getArguments().containsKey("EntityID")) {
				EntityID = getArguments().getString("EntityID");
			}
			if (getArguments().containsKey("NoteID")) {
				NoteID = getArguments().getInt("NoteID");
			}
			if (getArguments().containsKey("TITLE")) {
				noteTitle = getArguments().getString("TITLE");
				// Copied to the app-wide static field as well as kept locally, alongside
				// noteContent, which the Evernote branch sets.
				UtilClass.noteTitle = noteTitle;
			}

		}
		// Only edit mode pre-fills the text; for a new note, a MESSAGE argument is ignored.
		if(NoteID>0){
			if (getArguments() != null) {
				if (getArguments().containsKey("MESSAGE")) {
					et_detail.setText(getArguments().getString("MESSAGE"));
				}
			}
		}

		// btn_right is the local save button; its field is declared further down the class.
		btn_right = (Button) rootView.findViewById(R.id.btn_right);
		btn_evernote=(Button) rootView.findViewById(R.id.btn_evernote);
		btn_evernote.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Logged-in users upload straight away; otherwise the else branch starts the login
				// flow instead.
				if (UtilClass.getInstance().mEvernoteSession.isLoggedIn()) {
					if(et_detail.getText().toString().length()>0){
						
						if (getActivity().getCurrentFocus() != null) {
							inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
						}
						
						// The note is built and sent in doinBackground. onPostExecute is empty, so
						// navigation and toasts happen only in the createNote callbacks.
						new ProgressThreadClass(getActivity()) {
							
							
							@Override
							public void onPostExecute() {
								
								
							}
							
							@Override
							public void doinBackground() {
								String content=et_detail.getText().toString();
								if (TextUtils.isEmpty(content)) {
									Toast.makeText(getActivity(), "Note  content cannot be empty", Toast.LENGTH_LONG).show();
								}
								else {
									Note note = new Note();
									note.setTitle(noteTitle);
									// ENML is XML, so the plain text has to be escaped
									note.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
											"<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">" +
											"<en-note>" + TextUtils.htmlEncode(content) + "</en-note>");
									try {
										// createNote takes a callback. onSuccess moves to the
										// session list screen, and onException reports the failure
										// with a toast.
										UtilClass.getInstance().mEvernoteSession.getClientFactory().createNoteStoreClient().createNote(note, new OnClientCallback<Note>() {
											@Override
											public void onSuccess(Note data) {
												
												util.startFragment(AddNoteFragment.this, new NoteSessionListFragment());
												Toast.makeText(v.getContext(), "Note saved to Evernote", Toast.LENGTH_LONG).show();					
											}
											
											@Override
											public void onException(Exception exception) {
												Toast.makeText(getActivity(), "Error saving note", Toast.LENGTH_LONG).show();
												exception.printStackTrace();
											}
										});
									} catch (TTransportException exception) {
										// Reached when the note store client cannot be created,
										// before any upload is attempted.
										Toast.makeText(getActivity(), "Error creating notestore", Toast.LENGTH_LONG).show();
										exception.printStackTrace();
									}
								}
							}
						};
						
					}
					else{
						Toast.makeText(getActivity(), "Note  content cannot be empty", Toast.LENGTH_SHORT).show();
						et_detail.setFocusableInTouchMode(true);
						et_detail.requestFocus();
					}
				}
				else{

					if(et_detail.getText().toString().length()>0){
						// No note is created on this click: the text is kept in the shared static
						// field and authentication begins.
						UtilClass.noteContent=et_detail.getText().toString();
						UtilClass.getInstance().mEvernoteSession.authenticate(getActivity());
					}
					else{
						Toast.makeText(getActivity(), "Note Title cant't be empty", Toast.LENGTH_SHORT).show();
						et_detail.setFocusableInTouchMode(true);
						et_detail.requestFocus();
					}
				}
			}
		});

		btn_right.setOnClickListener(new OnClickListener() {						
			@Override
			public void onClick(View v) {
				String content=et_detail.getText().toString();
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// A blank editor stops the save with a toast; nothing is written to the database.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(getActivity(), "Note  content cannot be empty", Toast.LENGTH_LONG).show();

				}
				else {

					ws.e2m.nte.models.Note aNote=new ws.e2m.nte.models.Note();
					// EventID is stored as a string on the event, and parseInt throws
					// NumberFormatException if it is not numeric.
					aNote.EventID=Integer.parseInt(util.currentevents.EventID);
					aNote.EntityID=EntityID;
					aNote.Message= content;
					aNote.UserID=util.userid;
					// The timestamp is epoch milliseconds written as a decimal string.
					aNote.DateTime=System.currentTimeMillis()+"";

					// Only edits carry an id, so a new note keeps the model's default NoteID.
					if(NoteID>0)
						aNote.NoteID=NoteID;

					// Event, user, entity and NoteID are passed with the content values; NoteID is
					// 0 for a new note.
					util.getMyDbHelper().insertNote(""+aNote.EventID, aNote.UserID, EntityID, NoteID, aNote.getContentValue());

					String toastMsg="";
					// An edit returns with a single back press; a new note uses the activity's
					// onDoubleBackPressed.
					if(NoteID>0){
						((MainSliding_Activity) getActivity()).onBackPressed();
						toastMsg="Note updated successfully";
					}
					else{
						((MainSliding_Activity) getActivity()).onDoubleBackPressed();
						toastMsg="Note added successfully";
					}
					Toast.makeText(v.getContext(), toastMsg, Toast.LENGTH_LONG).show();
				}				       
			}
		});

		btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				// Sharing sends ACTION_SEND as text/plain, with the note title as subject and the
				// editor text as body.
				if (et_detail.getText().toString().length() > 0) {
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							noteTitle);
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, et_detail
							.getText().toString());
					startActivity(emailIntent);
				}
				else {					
					Toast.makeText(getActivity(), "Note  content cannot be empty", Toast.LENGTH_SHORT).show();
					et_detail.setFocusableInTouchMode(true);
					et_detail.requestFocus();
				}
			}
		});
		branding(rootView);
		return rootView;
	}
	
	private Button btn_right;

	@Override
	public void branding(View v) {
		EventBranding ev=util.currentevents.Branding;
		// The tab bar takes the event's top-bar colour.
		v.findViewById(R.id.tab_bar_lay).setBackgroundColor(ev.getTopBar());
		
		// A screen view is sent to the analytics tracker each time branding runs, which is on
		// every onCreateView.
		MyApplication.getGaTracker().set(Fields.SCREEN_NAME, "Start for adding topic in social");
        MyApplication.getGaTracker().send(MapBuilder
                .createAppView() 
                .build()
        );
		
		
		// The sliding-menu button is shown and wired only on phones; on tablets it is left as the
		// layout defines it.
		if(!util.isTablet){
			ImageView btn_sliding = (ImageView) v.findViewById(R.id.btn_sliding);
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((MainSliding_Activity) getActivity()).sm.toggle();
				}
			});
		}
		
	}
}
