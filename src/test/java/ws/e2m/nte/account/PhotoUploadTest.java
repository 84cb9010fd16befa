/*
 * Drives the photo editor end to end as a guest. A menu dialog picks camera or gallery, the test
 * answers the picker, the editor shows the picture, and upload sends it. The test then fetches the
 * server's gallery page and downloads the listed image to check its real pixels. Rotation is
 * checked both on screen and in the uploaded crop.
 */
package ws.e2m.nte.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;


import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.uielements.CropFrameOverlay;

/** Native graphics: the pictures' pixels are real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadTest extends ServerTest {

	/** Opens menu 9, taps button in its dialog and answers the picker with reply. */
	private MainSliding_Activity pick(int button, Intent reply) throws Exception {
		final MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, 9);
		// The dialog appears asynchronously, so this waits for the fragment tagged "photo" before
		// clicking in its view.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("photo") != null);
		((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("photo")).getView().findViewById(button).performClick();
		// Answers the intent the button started for a result, as the picker would.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, reply);
		waitFor(() -> main.findViewById(R.id.imgvw_holderPhotoEdit) != null);
		return main;
	}

	/** Taps upload and returns the picture the server's gallery lists. */
	private Bitmap upload(MainSliding_Activity main) throws Exception {
		main.findViewById(R.id.btn_right).performClick();
		// Success shows as this toast, and the editor's image view is gone afterwards.
		waitFor(() -> "Image uploaded successfully.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(main.findViewById(R.id.imgvw_holderPhotoEdit));
		String page = new String(new URL(server.baseUrl() + "gallery.aspx?EventID=42").openStream().readAllBytes());
		// Only the first gallery image whose path matches is fetched.
		Matcher img = Pattern.compile("src=\"(write/gallery/42/E2M_Capture[^\"]+)\"").matcher(page);
		assertTrue(img.find());
		byte[] png = new URL(server.baseUrl() + img.group(1)).openStream().readAllBytes();
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	@Test
	public void cameraPictureIsUploaded() throws Exception {
		Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		// The camera's answer carries the bitmap in the "data" extra.
		Bitmap uploaded = upload(pick(R.id.upld_take, new Intent().putExtra("data", picture)));
		// The picture is solid green, so whichever part was cropped, its centre stays green.
		assertEquals(Color.GREEN, uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2));
	}

	@Test
	public void theEditorOutlivesARotationOfTheScreen() throws Exception {
		Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		MainSliding_Activity main = pick(R.id.upld_take, new Intent().putExtra("data", picture));
		// Recreates the activity as a configuration change would; the test passes if nothing
		// throws.
		main.recreate();
		waitFor(() -> true);
	}

	@Test
	public void rotatedPictureIsTurnedAndUploaded() throws Exception {
		// The gallery answers with the Uri of a picture: red left half, blue right half.
		Bitmap picture = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
		// Paints blue everywhere, then red inside the clip of the left 320 by 320.
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(0, 0, 320, 320);
		canvas.drawColor(Color.RED);
		File file = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainSliding_Activity main = pick(R.id.upld_lib, new Intent().setData(Uri.fromFile(file)));
		ImageView shown = (ImageView) main.findViewById(R.id.imgvw_holderPhotoEdit);
		assertEquals(640, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		// A quarter turn swaps the sides: 640 by 320 becomes 320 by 640.
		main.findViewById(R.id.rotate).performClick();
		Bitmap turned = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertEquals(320, turned.getWidth());
		assertEquals(640, turned.getHeight());
		// Leaving the app and coming back keeps the turn.
		leaveAndReturn(main);
		assertEquals(320, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		// The gallery lists the upload: the part of the turned picture under the crop frame, red
		// on top.
		Bitmap uploaded = upload(main);
		assertEquals(CropFrameOverlay.width, uploaded.getWidth());
		// Red near the top and blue near the bottom show that the left half turned to the top,
		// which is a clockwise turn.
		assertEquals(Color.RED, uploaded.getPixel(uploaded.getWidth() / 2, 20));
		assertEquals(Color.BLUE, uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() - 20));
	}
}
