/*
 * Launches the app, idles, sleeps two seconds so background work can finish, and idles again to
 * deliver the results. It then prints the routed screen and its texts. There are no assertions, so
 * only a timeout or an exception fails it.
 */
package ws.e2m.nte;

import android.app.Activity;

import org.junit.Test;

/**
 * The start: Robolectric is the Android host here. It starts SplashScreen as Android would, lets
 * the splash delay pass, and prints the screen the app routed to and what that screen shows. Like
 * every test, it brings its own event server (ServerTest) on a free 127.0.0.1 port.
 */
public class Start extends ServerTest {

	@Test
	public void start() throws Exception {
		Activity screen = ServerTest.launch();
		ServerTest.waitFor(() -> true);
		Thread.sleep(2000);
		ServerTest.waitFor(() -> true);
		System.out.println("Routed to " + screen.getClass().getSimpleName() + ", showing:");
		System.out.println(ServerTest.texts(screen.getWindow().getDecorView()));
	}
}
