/*
 * ISBN results get no action button; the base class shows their display text.
 */
package ws.e2m.nte.encoder.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/** Shows the contents of the code only. */
public final class ISBNResultHandler extends ResultHandler {

  public ISBNResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
