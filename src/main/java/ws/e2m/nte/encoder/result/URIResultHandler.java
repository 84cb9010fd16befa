/*
 * Offers an open button for a scanned link.
 */
package ws.e2m.nte.encoder.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.ParsedResult;

import ws.e2m.nte.R;

/** Opens the address in a browser. */
public final class URIResultHandler extends ResultHandler {

  public URIResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getButtonText() {
    return R.string.qr_open;
  }

  @Override
  public void handleButtonPress() {
    // ACTION_VIEW lets the system pick an app for the Uri's scheme, such as a browser for a web
    // address.
    launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(((URIParsedResult) getResult()).getURI())));
  }

}
