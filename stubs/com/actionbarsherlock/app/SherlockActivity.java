package com.actionbarsherlock.app;

import android.app.Activity;

/**
 * Stand-in for ActionBarSherlock's SherlockActivity (not served as a jar): a plain Activity, which
 * is all PDFViewActivity uses of it.
 */
public class SherlockActivity extends Activity {
}
