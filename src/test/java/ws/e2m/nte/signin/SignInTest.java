/*
 * Covers signing in, registering, the forgotten-password dialog, the splash screen's device
 * registration and signing in from inside an event. Helpers type into EditTexts and tap buttons,
 * then waitFor polls because the server's answers arrive asynchronously. devices() reads the
 * server's private device store by reflection to see what the app registered. Success is judged by
 * the toast, the next activity, the "logininfo" preference and UtilClass's user fields.
 */
package ws.e2m.nte.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.EventListActivity;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.Register_Activity;
import ws.e2m.nte.screens.SignInActivity;
import ws.e2m.nte.screens.SplashScreen;
import ws.e2m.nte.screens.fragments.LoginFragment;
import ws.e2m.nte.screens.fragments.MyAccountFragmentNew;
import ws.e2m.nte.utils.UtilClass;

public class SignInTest extends ServerTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, so the named field must
		// be declared there and not inherited.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The fields of each device the server holds, one a line. */
	private String devices() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Reads server.store.devices, a map whose values each hold a fields object, and prints one
		// per line.
		for (Object d : ((Map<?, ?>) field(field(server, "store"), "devices")).values()) {
			sb.append(field(d, "fields")).append('\n');
		}
		return sb.toString();
	}

	private static void signIn(Activity a, String email, String password) {
		type(a, R.id.txtusername, email);
		type(a, R.id.txtuserpassword, password);
		a.findViewById(R.id.id_imgview_signin).performClick();
	}

	@Test
	public void signInStoresTheLoginAndTheNextStartSkipsIt() throws Exception {
		Activity a = launch();
		assertTrue(a instanceof SignInActivity);
		// The first address has no domain suffix and is refused as an invalid e-mail. The wrong
		// password then gets the server's answer and keeps the sign-in screen open.
		signIn(a, "ann@demo", "secret");
		waitForToast("Please enter valid e-mail");
		signIn(a, "ann@demo.invalid", "wrong");
		waitForToast("Invalid e-mail or password.");
		assertFalse(a.isFinishing());

		signIn(a, "ann@demo.invalid", "secret");
		waitFor(() -> a.isFinishing());
		assertEquals("Welcome, Ann Lee.", ShadowToast.getTextOfLatestToast());
		assertTrue(next(a) instanceof EventListActivity);
		assertEquals("1001", UtilClass.getInstance().LoadPreferences("logininfo", a));
		// The device record carries the user id only some time after sign-in, hence the polling.
		waitFor(() -> devices().contains("UserID=1001"));

		// The next start skips sign-in and restores the stored user.
		UtilClass.getInstance().userid = "0";
		// userid was reset to "0" just above, so the next assertions prove this launch restored
		// user 1001 from storage and not from memory.
		Activity list = launch();
		assertTrue(list instanceof EventListActivity);
		assertEquals("1001", UtilClass.getInstance().userid);
		assertEquals("Ann", UtilClass.getInstance().userInfo.FirstName);
		waitFor(() -> texts(list.findViewById(R.id.list_view)).contains("Riverside"));
	}

	@Test
	public void theSplashReportsTheDeviceRegistrationAndBackDuringItLeavesTheApp() throws Exception {
		launch();
		waitForToast("Device registered, registration ID=" + UtilClass.getInstance().GCMregid);

		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// Idling the main looper for five seconds runs anything the splash posted within that
		// span. No activity may start once back has been pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void registeringATakenEmailReturnsToSignInAndANewOneOpensTheEvents() throws Exception {
		Activity a = launch();
		a.findViewById(R.id.btn_register).performClick();
		Activity reg = next(a);
		assertTrue(reg instanceof Register_Activity);
		type(reg, R.id.id_txt_email, "ann@demo.invalid");
		type(reg, R.id.id_txt_password, "pw");
		type(reg, R.id.id_txt_firstname, "Di");
		type(reg, R.id.id_txt_lastname, "Ray");
		reg.findViewById(R.id.btnsignup).performClick();
		// A taken address finishes the registration screen and leads back to sign-in with this
		// toast.
		waitFor(() -> reg.isFinishing());
		assertEquals("ann@demo.invalid is already registered, please sign in.",
				ShadowToast.getTextOfLatestToast());

		Activity b = next(reg);
		assertTrue(b instanceof SignInActivity);
		b.findViewById(R.id.btn_register).performClick();
		Activity reg2 = next(b);
		type(reg2, R.id.id_txt_email, "di@demo.invalid");
		type(reg2, R.id.id_txt_password, "pw");
		type(reg2, R.id.id_txt_firstname, "Di");
		type(reg2, R.id.id_txt_lastname, "Ray");
		reg2.findViewById(R.id.btnsignup).performClick();
		waitFor(() -> reg2.isFinishing());
		assertEquals("Registration successful.", ShadowToast.getTextOfLatestToast());
		assertTrue(next(reg2) instanceof EventListActivity);
		// A new registration stores the server's new id in the logininfo preference and makes it
		// the current user. It also records a login in the local database.
		String id = UtilClass.getInstance().LoadPreferences("logininfo", reg2);
		assertEquals(id, UtilClass.getInstance().userid);
		assertTrue(UtilClass.getInstance().getMyDbHelper().getLogin(id));
	}

	private void forgot(Activity a, String email) {
		a.findViewById(R.id.id_rellay5).performClick();
		// The alert's custom view is the e-mail field itself.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(email);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void forgotPasswordShowsTheServersAnswer() throws Exception {
		Activity a = launch();
		forgot(a, "bo@demo.invalid");
		waitForToast("A password reminder for bo@demo.invalid was recorded (this stand-in server sends no mail).");
		forgot(a, "nobody@demo.invalid");
		waitForToast("No account is registered for this e-mail.");
	}

	@Test
	public void loggingInInsideAnEventOpensTheAccount() throws Exception {
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, 18);
		assertTrue(shown(main) instanceof LoginFragment);
		signIn(main, "ann@demo.invalid", "secret");
		// Signing in from the menu 18 login screen replaces it with the account screen in place
		// and sets user 1001.
		waitFor(() -> shown(main) instanceof MyAccountFragmentNew);
		assertEquals("1001", UtilClass.getInstance().userid);

		// Choosing item 18 again while signed in opens the account screen, not the login.
		main.onOptionsItemSelected(18);
		waitFor(() -> shown(main) instanceof MyAccountFragmentNew);
	}
}
