/*
 * Single-method callback: implementers receive one untyped object through doneed.
 */
package ws.e2m.nte.utils;

public interface DoNeed {

    public void doneed(Object needobj);

}
