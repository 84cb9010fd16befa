/*
 * Uses the base behaviour for contact results: getButtonText returns 0, so only the display text
 * is shown.
 */
package ws.e2m.nte.encoder.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/** Shows the contents of the code only. */
public final class AddressBookResultHandler extends ResultHandler {

  public AddressBookResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
