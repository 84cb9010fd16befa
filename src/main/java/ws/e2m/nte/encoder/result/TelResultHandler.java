/*
 * Offers a dial button for a scanned phone number.
 */
package ws.e2m.nte.encoder.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.ParsedResult;

import ws.e2m.nte.R;

/** Dials the number. */
public final class TelResultHandler extends ResultHandler {

  public TelResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getButtonText() {
    return R.string.qr_dial;
  }

  @Override
  public void handleButtonPress() {
    // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
    launchIntent(new Intent(Intent.ACTION_DIAL, Uri.parse(((TelParsedResult) getResult()).getTelURI())));
  }

}
