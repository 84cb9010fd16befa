/*
 * Before each test, starts an event server on a port the system picks, clears the UtilClass
 * singleton and points BaseURL at that server; after the test, stops it. Static helpers drive the
 * app the way a user would: launch from SplashScreen, follow each newly started activity with
 * next, tap rows and menus, and read screens as text. Between steps, waitFor pumps the main looper
 * so that background replies reach the UI.
 */
package ws.e2m.nte;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import eventserver.EventServer;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.SplashScreen;
import ws.e2m.nte.utils.UtilClass;

/**
 * Runs the app under Robolectric against a fresh event-server stand-in on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected EventServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose any free port; baseUrl reports the one it chose.
		server = EventServer.start(0);
		// Nulls the private static singleton, so each test gets a fresh UtilClass instead of the
		// state left by the previous test.
		Field instance = UtilClass.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UtilClass.BaseURL = server.baseUrl();
		// LoginFrom is static and would otherwise carry a pending return marker from one test into
		// the next.
		UtilClass.LoginFrom = "";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until done answers true, for at most 20 seconds. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// 400 rounds of 50 ms sleep give the 20 seconds. Idling first lets posted callbacks run
		// before done is checked, and the sleep gives background threads time to answer.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Starts the app as Android would and returns the screen SplashScreen routed to. */
	public static Activity launch() throws Exception {
		// Gives the device a fixed ANDROID_ID, so code that reads it gets a value under
		// Robolectric.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "robolectric-device");
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Advancing the looper clock by one second per round lets the splash screen's
				// delayed work run without real waiting.
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
				return splash.isFinishing();
			}
		});
		return next(splash);
	}

	/**
	 * From the start, as a user would: skip sign-in (or sign in as email/password), then tap the
	 * event named name in the event list; returns the event's screen once it shows.
	 */
	public static MainSliding_Activity openEvent(String email, String password, String name)
			throws Exception {
		Activity signIn = launch();
		if (email == null) {
			signIn.findViewById(R.id.btn_skip).performClick();
		} else {
			((EditText) signIn.findViewById(R.id.txtusername)).setText(email);
			((EditText) signIn.findViewById(R.id.txtuserpassword)).setText(password);
			signIn.findViewById(R.id.id_imgview_signin).performClick();
			// Sign-in completes asynchronously, so this waits before asking which activity it
			// started.
			waitFor(() -> signIn.isFinishing());
		}
		final Activity list = next(signIn);
		tap(list, R.id.list_view, name);
		waitFor(() -> list.isFinishing());
		return (MainSliding_Activity) next(list);
	}

	/** The screen the event's activity shows. */
	public static Fragment shown(MainSliding_Activity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/** The texts of the screen the event's activity shows. */
	public static String screen(MainSliding_Activity main) {
		return texts(main.findViewById(R.id.realtabcontent));
	}

	/** Opens menu item id as the menu does. */
	public static void menu(MainSliding_Activity main, int id) {
		// Sets the selection and then handles the item without touching the menu's rows; tapMenu
		// goes through the rows instead.
		main.setSelectedIndex(id);
		main.onOptionsItemSelected(id);
	}

	/** Taps menu row id as a user would: through the sliding menu's own rows. */
	public static void tapMenu(MainSliding_Activity main, int id) throws Exception {
		ListAdapter menu = ((ListFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.menu_frame)).getListAdapter();
		// Builds the row view at adapter position id, with no recycled view or parent, and clicks
		// it; id is therefore a row position.
		menu.getView(id, null, null).performClick();
		waitFor(() -> true);
	}

	/** Waits for the row of list listId showing text and taps it: its own click, else the list's. */
	public static void tap(Activity a, int listId, String text) throws Exception {
		waitFor(() -> texts(a.findViewById(listId)).contains(text));
		ViewGroup list = (ViewGroup) a.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				// performClick returns false when the row has no click listener of its own. An
				// AdapterView then gets the item click at the absolute position: for example,
				// first visible 3 and child 2 give position 5.
				if (!row.performClick() && list instanceof AdapterView) {
					AdapterView<?> items = (AdapterView<?>) list;
					int position = items.getFirstVisiblePosition() + i;
					items.performItemClick(row, position, items.getItemIdAtPosition(position));
				}
				return;
			}
		}
	}

	/** Creates and shows the activity that from started last. */
	public static Activity next(Activity from) throws Exception {
		// Takes the next recorded start intent off the shadow's queue. If none was recorded,
		// intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the returned activity is
		// already on screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the visible TextViews under view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// A hidden or gone view contributes nothing, and neither do its descendants.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Buttons and edit fields are TextViews too, so their labels and entries appear, while
		// empty texts are skipped. For example, a TextView "A" followed by one with "B" gives
		// "A\nB\n".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The user leaves the app and comes back to it: the activity stops and starts again. */
	public static void leaveAndReturn(Activity a) {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// Follows the order Android uses when the app is left and reopened, then idles so that
		// posted work runs.
		in.callActivityOnPause(a);
		in.callActivityOnStop(a);
		in.callActivityOnRestart(a);
		in.callActivityOnStart(a);
		in.callActivityOnResume(a);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A feed file holding body, as the server would send it. */
	public static String feed(String body) throws Exception {
		File f = File.createTempFile("feed", ".xml");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Wraps body in a Data root after a UTF-8 XML declaration; the returned file: URI
			// serves where the app expects a feed address.
			out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><Data>" + body + "</Data>").getBytes("UTF-8"));
		}
		return f.toURI().toString();
	}
}
