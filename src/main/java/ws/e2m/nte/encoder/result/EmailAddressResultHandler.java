/*
 * Turns a scanned e-mail result into a mailto: Uri with optional subject and body, and starts an
 * Activity to send it.
 */
package ws.e2m.nte.encoder.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;

import ws.e2m.nte.R;

/** Writes an e-mail to the address. */
public final class EmailAddressResultHandler extends ResultHandler {

  public EmailAddressResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getButtonText() {
    return R.string.qr_email;
  }

  @Override
  public void handleButtonPress() {
    EmailAddressParsedResult email = (EmailAddressParsedResult) getResult();
    // Each part starts with "&", and the first "&" becomes "?" below, so recipients "a" and "b"
    // with subject "Hi" and no body give "mailto:a,b?subject=Hi". Uri.encode escapes any "&"
    // inside the subject and body, so the first "&" is always a separator. With neither part the
    // query is empty and nothing is replaced.
    String query = (email.getSubject() == null ? "" : "&subject=" + Uri.encode(email.getSubject()))
        + (email.getBody() == null ? "" : "&body=" + Uri.encode(email.getBody()));
    launchIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
        + (email.getTos() == null ? "" : TextUtils.join(",", email.getTos()))
        + query.replaceFirst("&", "?"))));
  }

}
