/*
 * Base of the scan-result handlers. It keeps the parsed result and the Activity, and shows the
 * result's display text. A subclass offers one action by returning a label resource from
 * getButtonText and starting an Intent through launchIntent in handleButtonPress.
 */
package ws.e2m.nte.encoder.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.result.ParsedResult;

/**
 * What a scanned code holds: the contents to show and, for some types, one action on them.
 */
public abstract class ResultHandler {

  private final Activity activity;
  private final ParsedResult result;

  ResultHandler(Activity activity, ParsedResult result) {
    this.activity = activity;
    this.result = result;
  }

  final ParsedResult getResult() {
    return result;
  }

  public CharSequence getDisplayContents() {
    return result.getDisplayResult();
  }

  /** The label of the action, or 0 when the contents are only shown. */
  public int getButtonText() {
    return 0;
  }

  public void handleButtonPress() {
  }

  final void launchIntent(Intent intent) {
    // Every action starts through the Activity given at construction.
    activity.startActivity(intent);
  }

}
