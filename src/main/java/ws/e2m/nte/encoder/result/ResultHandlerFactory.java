/*
 * Picks a result handler for a scanned barcode. ZXing's ResultParser turns the raw Result into a
 * ParsedResult, and that result's ParsedResultType selects one handler class. Each handler is
 * built from the calling activity and the parsed result.
 */
package ws.e2m.nte.encoder.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

/**
 * A factory that produces the ResultHandler matching the parsed type of a
 * given result, falling back to a TextResultHandler.
 */
public final class ResultHandlerFactory {

  /**
   * Private so that the class is used only through its static method.
   */
  private ResultHandlerFactory() {
  }

  /**
   * The checks run in a fixed order, and the first type that matches returns a new handler. Each
   * call parses the raw result again and builds a fresh handler, so no state is shared between
   * calls.
   */
  public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
    ParsedResult result = parseResult(rawResult);
    ParsedResultType type = result.getType();
    if (type.equals(ParsedResultType.ADDRESSBOOK)) {
        return new AddressBookResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.EMAIL_ADDRESS)) {
      return new EmailAddressResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.PRODUCT)) {
      return new ProductResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.URI)) {
      return new URIResultHandler(activity, result);
    }
    if (type.equals(ParsedResultType.TEXT)) {
        return new TextResultHandler(activity, result);
      }
    if (type.equals(ParsedResultType.GEO)) {
        return new GeoResultHandler(activity, result);
    }
      if (type.equals(ParsedResultType.TEL)) {
          return new TelResultHandler(activity, result);
      }
      if (type.equals(ParsedResultType.SMS)) {
          return new SMSResultHandler(activity, result);
      }
      if (type.equals(ParsedResultType.CALENDAR)) {
          return new CalendarResultHandler(activity, result);
      }
      if (type.equals(ParsedResultType.ISBN)) {
          return new ISBNResultHandler(activity, result);
      } 
    // Any parsed type not matched above ends here, so the method never returns null.
    return new TextResultHandler(activity, result);
  }

  private static ParsedResult parseResult(Result rawResult) {
    return ResultParser.parseResult(rawResult);
  }

}
