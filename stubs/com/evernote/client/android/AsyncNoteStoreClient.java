/*
 * createNote only adds the note to an in-memory list and always succeeds here, unlike the SDK,
 * which uploads it to Evernote.
 */
package com.evernote.client.android;

import android.os.Handler;
import android.os.Looper;

import com.evernote.edam.type.Note;

/**
 * Stand-in for the Evernote SDK's note store client (see EvernoteSession): keeps the note in the
 * session and answers on the main thread, as the SDK does.
 */
public class AsyncNoteStoreClient {

	private final EvernoteSession session;

	AsyncNoteStoreClient(EvernoteSession session) {
		this.session = session;
	}

	public void createNote(final Note note, final OnClientCallback<Note> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				session.getSavedNotes().add(note);
				callback.onSuccess(note);
			}
		});
	}
}
