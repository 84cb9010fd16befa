/*
 * A single-method callback that hands a Fragment to whoever implements it.
 */
package ws.e2m.nte.models;

import android.support.v4.app.Fragment;

public interface OnBookmarkTapListener {
    public void onArticleSelected(Fragment fragmentClass);
}
