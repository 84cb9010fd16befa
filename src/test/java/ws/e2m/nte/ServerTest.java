package ws.e2m.nte;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import eventserver.EventServer;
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
		server = EventServer.start(0);
		Field instance = UtilClass.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UtilClass.BaseURL = server.baseUrl();
		UtilClass.LoginFrom = "";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until done answers true, for at most 20 seconds. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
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
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
				return splash.isFinishing();
			}
		});
		return next(splash);
	}

	/** Creates and shows the activity that from started last. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the visible TextViews under view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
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
}
