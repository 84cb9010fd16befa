/*
 * Launches the camera once on first creation, then in onActivityResult turns the returned picture
 * into an ARGB pixel array, binarizes it with ZXing and decodes a QR code. The decoded Result goes
 * to ResultHandlerFactory, whose handler supplies the display text and, when there is one, a
 * button label and press action. A cancelled capture closes the screen, and a picture with no
 * readable code shows a no-code message.
 */
package ws.e2m.nte.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import ws.e2m.nte.R;
import ws.e2m.nte.encoder.result.ResultHandler;
import ws.e2m.nte.encoder.result.ResultHandlerFactory;

/**
 * Menu item 19: takes a picture with the camera, reads the QR code in it and shows what the code
 * holds, with the action that fits it (open a link, dial a number, write an e-mail).
 */
public class QRScanActivity extends Activity {

	/**
	 * onActivityResult does not check the request code; this is the only request the screen
	 * starts.
	 */
	private static final int TAKE_PICTURE = 19;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_scan);
		// Skipped when the activity is re-created, e.g. after rotation, so the camera is not
		// launched a second time.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
		}
	}

	/** The camera's picture: a small bitmap in the extra "data", or else a file at the Uri. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture closes this screen without showing anything.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		TextView contents = (TextView) findViewById(R.id.txt_qr_contents);
		Button action = (Button) findViewById(R.id.btn_qr_action);
		try {
			Bitmap picture = data.getParcelableExtra("data");
			if (picture == null) {
				picture = BitmapFactory.decodeStream(getContentResolver().openInputStream(
						data.getData()));
			}
			int width = picture.getWidth(), height = picture.getHeight();
			// One int per pixel in row-major order with stride equal to width, e.g. a 160 by 120
			// thumbnail gives 19,200 entries.
			int[] pixels = new int[width * height];
			picture.getPixels(pixels, 0, width, 0, 0, width, height);
			// HybridBinarizer turns luminance into black and white region by region before
			// QRCodeReader searches; not-found, checksum and format failures all arrive as
			// ReaderException.
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
			final ResultHandler handler = ResultHandlerFactory.makeResultHandler(this, result);
			contents.setText(handler.getDisplayContents());
			// A value of 0 means no string resource, so the button is left as it is and gets no
			// listener.
			if (handler.getButtonText() != 0) {
				action.setText(handler.getButtonText());
				action.setVisibility(View.VISIBLE);
				action.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The handler is final so the click listener can keep it after this method
						// returns.
						handler.handleButtonPress();
					}
				});
			}
		} catch (ReaderException e) {
			contents.setText(R.string.qr_no_code);
		} catch (IOException e) {
			contents.setText(R.string.qr_no_code);
		}
	}
}
