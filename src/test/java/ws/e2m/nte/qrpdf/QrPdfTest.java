/*
 * Exercises the QR scanner and the PDF viewer. scan opens menu 19 and takes the camera intent that
 * the scanner started for a result. It answers with a white bitmap that may have a QR code drawn
 * into it. action then checks the decoded text on screen, taps the action button and returns the
 * intent that followed. The PDF test writes a minimal two-page file by hand and opens
 * PDFViewActivity on it.
 */
package ws.e2m.nte.qrpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.PDFViewActivity;

public class QrPdfTest extends ServerTest {

	/** Opens menu 19 and answers its camera with a picture of a QR code of text (null: none). */
	private Activity scan(String text) throws Exception {
		MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		menu(main, 19);
		Activity scanner = next(main);
		Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The bitmap and the encoded matrix are both 160 by 160, so each matrix cell maps to
		// exactly one pixel with no scaling.
		Bitmap picture = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.WHITE);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 160; y++) {
					if (code.get(x, y)) {
						picture.setPixel(x, y, Color.BLACK);
					}
				}
			}
		}
		// The picture goes back under the "data" extra. That is where a camera answering
		// ACTION_IMAGE_CAPTURE without an output URI puts its thumbnail.
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", picture));
		return scanner;
	}

	/** Checks the screen shows shown, taps its action and returns the intent it started. */
	private Intent action(Activity scanner, String shown) {
		assertTrue(texts(scanner.findViewById(R.id.txt_qr_contents)).contains(shown));
		scanner.findViewById(R.id.btn_qr_action).performClick();
		// getNextStartedActivity removes the intent it returns from the shadow's queue, so each
		// call sees only later starts.
		return shadowOf(scanner).getNextStartedActivity();
	}

	@Test
	public void urlCodeOpensTheUrl() throws Exception {
		Intent open = action(scan("http://example.com/show"), "http://example.com/show");
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://example.com/show", open.getDataString());
	}

	@Test
	public void phoneCodeDials() throws Exception {
		// The screen shows the number without its tel: scheme, while the dial intent keeps the
		// full URI.
		Intent dial = action(scan("tel:+15550100"), "+15550100");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+15550100", dial.getDataString());
	}

	@Test
	public void emailCodeWritesToItsAddress() throws Exception {
		Intent mail = action(scan("mailto:ora@keel.example?subject=Props"), "ora@keel.example");
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:ora@keel.example?subject=Props", mail.getDataString());
	}

	@Test
	public void pictureWithoutCodeSaysSo() throws Exception {
		Activity scanner = scan(null);
		assertEquals("No QR code found in the picture\n",
				texts(scanner.findViewById(R.id.txt_qr_contents)));
	}

	@Test
	public void pdfTitleShowsPageOfPageCount() throws Exception {
		String[] objects = { "<</Type /Catalog /Pages 2 0 R>>",
				"<</Type /Pages /Kids [3 0 R 4 0 R] /Count 2>>",
				"<</Type /Page /Parent 2 0 R /MediaBox [0 0 200 200]>>",
				"<</Type /Page /Parent 2 0 R /MediaBox [0 0 200 200]>>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			// Each offset is taken before its object is appended, so the entry points at that
			// object's "n 0 obj" line. The header "%PDF-1.4\n" is 9 characters long, so object 1
			// sits at 0000000009. Character counts equal byte offsets only because the text is
			// plain ASCII.
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		// startxref gives the offset where the xref table begins. Size 5 counts objects 0 through
		// 4, including the free entry 0.
		pdf.append(xref).append("trailer\n<</Size 5 /Root 1 0 R>>\nstartxref\n").append(start)
				.append("\n%%EOF\n");
		File dir = new File(System.getProperty("java.io.tmpdir"));
		File file = File.createTempFile("guide", ".pdf", dir);
		file.deleteOnExit();
		try (FileWriter out = new FileWriter(file)) {
			out.write(pdf.toString());
		}
		Bundle bnd = new Bundle();
		// The viewer receives the file name and its folder as separate strings, inside a Bundle
		// under the extra "bnd".
		bnd.putString("PDFNAME", file.getName());
		bnd.putString("PDFPATH", dir.getPath());
		Activity viewer = Robolectric.buildActivity(PDFViewActivity.class,
				new Intent().putExtra("bnd", bnd)).setup().get();
		// The expected title is the file name followed by page 1 of the two pages written above.
		assertEquals(file.getName() + " 1 / 2", viewer.getTitle().toString());
	}
}
