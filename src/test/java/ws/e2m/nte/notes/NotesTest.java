/*
 * Creates, edits, shares and exports notes on a session of the 2015 event, opened as a guest.
 * newNote stores the opened activity in main and leaves the note editor filled, so each test calls
 * it first and then saves, sends or exports. Saved notes are read back with getNoteList for event
 * 42, and the Evernote export from the shared session's saved notes.
 */
package ws.e2m.nte.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evernote.edam.type.Note;

import org.junit.Test;

import java.util.List;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class NotesTest extends ServerTest {

	private MainSliding_Activity main;

	/** Notes tab, "+", the session, then the note typed in. */
	private void newNote(String text) throws Exception {
		main = openEvent(null, null, "Riverside Hardware Show 2015");
		// The notes tab is selected through the static tab host, not by a tap.
		MainSliding_Activity.mTabHost.setCurrentTabByTag(MainSliding_Activity.TAB_NOTES);
		// On the notes tab btn_right is the plus button; in the editor the same id saves.
		main.findViewById(R.id.btn_right).performClick();
		tap(main, R.id.list_view, "Opening keynote");
		((EditText) main.findViewById(R.id.et_detail)).setText(text);
	}

	@Test
	public void aNoteAddedToASessionIsListedAndCanBeEditedAndSent() throws Exception {
		newNote("Bring gloves");
		main.findViewById(R.id.btn_right).performClick();
		waitFor(() -> screen(main).contains("Opening keynote\nBring gloves"));

		// Tapping the listed note reopens it in the editor with its text.
		tap(main, R.id.id_listview1, "Bring gloves");
		EditText detail = (EditText) main.findViewById(R.id.et_detail);
		assertEquals("Bring gloves", detail.getText().toString());
		// Sending shares the note as plain text, with the session name as its subject.
		main.findViewById(R.id.btn_submit).performClick();
		Intent send = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Opening keynote", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Bring gloves", send.getStringExtra(Intent.EXTRA_TEXT));

		detail.setText("Bring gloves and boots");
		main.findViewById(R.id.btn_right).performClick();
		waitFor(() -> screen(main).contains("Bring gloves and boots"));
		// Saving the edited note replaces it, so event 42 still has one note.
		assertEquals(1, UtilClass.getInstance().getMyDbHelper().getNoteList("42", "0").size());
	}

	@Test
	public void anEmptyNoteIsNotSaved() throws Exception {
		newNote("");
		main.findViewById(R.id.btn_right).performClick();
		// An empty note keeps the editor, with its Save button, on screen and stores nothing.
		assertTrue(screen(main).contains("Save"));
		assertTrue(UtilClass.getInstance().getMyDbHelper().getNoteList("42", "0").isEmpty());
	}

	@Test
	public void evernoteGetsTheNoteAfterSigningIn() throws Exception {
		newNote("Ask about drill bits");
		main.findViewById(R.id.btn_evernote).performClick();
		// The saved-notes list is taken before sign-in and checked after the export fills it.
		List<Note> saved = UtilClass.getInstance().mEvernoteSession.getSavedNotes();
		Intent signIn = shadowOf(main).getNextStartedActivity();
		// While not signed in, the first tap starts the sign-in activity instead of exporting.
		assertFalse(UtilClass.getInstance().mEvernoteSession.isLoggedIn());

		UtilClass.getInstance().mEvernoteSession.completeAuthentication("granted");
		// Returning RESULT_OK after authentication lets the export go on. It saves one note titled
		// with the session, with its text inside en-note.
		shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, null);
		waitFor(() -> saved.size() == 1);
		assertEquals("Opening keynote", saved.get(0).getTitle());
		assertTrue(saved.get(0).getContent().contains("<en-note>Ask about drill bits</en-note>"));

		// Now signed in, a second tap exports at once and goes back to Select Session.
		main.findViewById(R.id.btn_evernote).performClick();
		waitFor(() -> saved.size() == 2 && screen(main).contains("Select Session"));
	}
}
