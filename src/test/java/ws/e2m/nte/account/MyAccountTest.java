/*
 * Checks the account screen against the server. A signed-in user edits the profile and photo, and
 * the tests then log in again over the web service to read what the server stored, not just what
 * the screen shows. Camera and gallery results are fed back by hand, and logout is checked through
 * the next start.
 */
package ws.e2m.nte.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.SignInActivity;
import ws.e2m.nte.screens.fragments.MyAccountFragmentNew;
import ws.e2m.nte.utils.UtilClass;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestUserLogin;
import ws.e2m.nte.utils.soapcalls.wsresponse.LoginResult;

public class MyAccountTest extends ServerTest {

	/**
	 * Signs in, opens the event and starts the account fragment directly through UtilClass; the
	 * assertion confirms the profile loaded before a test edits it.
	 */
	private MainSliding_Activity openAccount() throws Exception {
		MainSliding_Activity main = openEvent("ann@demo.invalid", "secret", "Riverside Hardware Show 2015");
		UtilClass.getInstance().startFragment(main, new MyAccountFragmentNew(), true);
		assertTrue(screen(main).contains("Lee"));
		return main;
	}

	@Test
	public void editedProfileReachesTheServerAndShows() throws Exception {
		final MainSliding_Activity main = openAccount();
		// The same right-hand button opens editing here and saves on the second tap below.
		main.findViewById(R.id.btn_right).performClick();
		((EditText) main.findViewById(R.id.f_name)).setText("Annie");
		((EditText) main.findViewById(R.id.comp_name)).setText("Lee Tools");
		// Flips the e-mail flag, which the server afterwards reports as "true".
		main.findViewById(R.id.toggle_email).performClick();
		// The camera writes its photo where the app asked, then answers RESULT_OK.
		main.findViewById(R.id.usr_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_new_phto).performClick();
		// The app asked the camera for a result with an output Uri; the test writes the photo at
		// that path itself, creating its folders first.
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A RESULT_OK with an empty data intent is how a camera answers after writing to the
		// requested file.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
		main.findViewById(R.id.btn_right).performClick();
		// Waits for the saved profile to show: the heading followed directly by the new first
		// name.
		waitFor(() -> screen(main).contains("My Account\nAnnie\n"));
		assertTrue(screen(main).contains("Lee Tools"));

		// A fresh login call reads back what the server holds, independent of the app's local
		// copy.
		LoginResult stored = (LoginResult) new WebserviceCall().genCall(WebServiceMethod.UserLogin,
				LoginResult.class, new RequestUserLogin("ann@demo.invalid", "secret"));
		assertEquals("Annie", stored.UserInfo.FirstName);
		assertEquals("Lee Tools", stored.UserInfo.Company);
		assertEquals("true", stored.UserInfo.IsEmailDisabled);
		// The photo was decoded at a quarter of its size and sent.
		Bitmap image = stored.UserInfo.getUserImageBitmap();
		// 80 by 40 at a quarter per side gives 20 by 10.
		assertEquals(20, image.getWidth());
		assertEquals(10, image.getHeight());
	}

	@Test
	public void aGalleryPictureAfterACancelledCameraIsSentAndKeptByTheNextSave() throws Exception {
		final MainSliding_Activity main = openAccount();
		main.findViewById(R.id.btn_right).performClick();
		main.findViewById(R.id.usr_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_new_phto).performClick();
		// A cancelled camera answers with no data intent before the gallery pick follows.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		// The gallery answers with a file Uri, which no media store row describes.
		File picked = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		main.findViewById(R.id.usr_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		main.findViewById(R.id.btn_right).performClick();
		waitFor(() -> shown(main) instanceof MyAccountFragmentNew);
		LoginResult stored = (LoginResult) new WebserviceCall().genCall(WebServiceMethod.UserLogin,
				LoginResult.class, new RequestUserLogin("ann@demo.invalid", "secret"));
		// 120 pixels wide at a quarter gives 30 on the server.
		assertEquals(30, stored.UserInfo.getUserImageBitmap().getWidth());

		// Saving again without a new picture keeps it, on screen and for the next start.
		main.findViewById(R.id.btn_right).performClick();
		((EditText) main.findViewById(R.id.f_name)).setText("Annie");
		main.findViewById(R.id.btn_right).performClick();
		waitFor(() -> screen(main).contains("My Account\nAnnie\n"));
		ImageView shownImage = (ImageView) main.findViewById(R.id.usr_img);
		// The screen keeps the full 120-pixel picture while the server holds the 30-pixel copy.
		assertEquals(120, ((BitmapDrawable) shownImage.getDrawable()).getBitmap().getWidth());
		// Starting the app again reloads the user, whose stored image is the 30-pixel one.
		Activity list = launch();
		assertEquals(30, UtilClass.getInstance().userInfo.getUserImageBitmap().getWidth());
		// Lets the new list finish loading before the server stops.
		waitFor(() -> texts(list.findViewById(R.id.list_view)).contains("Riverside"));
	}

	@Test
	public void logoutReturnsToSignInAndTheNextStartAsksForIt() throws Exception {
		final MainSliding_Activity main = openAccount();
		main.findViewById(R.id.logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.isFinishing());
		assertTrue(next(main) instanceof SignInActivity);
		// After logout the user id is "0" and the local login lookup for "1001" reports none.
		assertEquals("0", UtilClass.getInstance().userid);
		assertFalse(UtilClass.getInstance().getMyDbHelper().getLogin("1001"));
		// A later start routes to sign-in, so no login was kept.
		assertTrue(launch() instanceof SignInActivity);
	}
}
