package com.evernote.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evernote.edam.type.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Evernote Android SDK's session (Evernote is an outside cloud service; its SDK
 * is served by no registry here). No network: a session is signed in only once Evernote's sign-in
 * page has granted a token (completeAuthentication), and the notes it saves stay in memory.
 */
public class EvernoteSession {

	/** The request code of the sign-in page that authenticate() starts. */
	public static final int REQUEST_CODE_OAUTH = 14390;

	public enum EvernoteService {
		SANDBOX
	}

	private final SharedPreferences prefs;
	private final List<Note> savedNotes = new ArrayList<Note>();

	private EvernoteSession(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("evernote",
				Context.MODE_PRIVATE);
	}

	/**
	 * The key, secret and service are ignored here, unlike the Evernote SDK, which uses them to
	 * sign in to the chosen Evernote service.
	 */
	public static EvernoteSession getInstance(Context context, String consumerKey,
			String consumerSecret, EvernoteService service) {
		return new EvernoteSession(context);
	}

	public boolean isLoggedIn() {
		return prefs.getString("token", null) != null;
	}

	/** Opens Evernote's sign-in page; its answer comes back to the activity's onActivityResult. */
	public void authenticate(Context context) {
		((Activity) context).startActivityForResult(
				new Intent("com.evernote.client.android.OAUTH"), REQUEST_CODE_OAUTH);
	}

	/** What Evernote's sign-in page does once the user grants access: keeps the token. */
	public void completeAuthentication(String token) {
		prefs.edit().putString("token", token).commit();
	}

	public ClientFactory getClientFactory() {
		return new ClientFactory(this);
	}

	/** The notes saved to the account in this session. */
	public List<Note> getSavedNotes() {
		return savedNotes;
	}
}
