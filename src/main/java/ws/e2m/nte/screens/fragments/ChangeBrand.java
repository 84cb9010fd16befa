/*
 * Lets a fragment recolour and wire up the header in its view.
 */
package ws.e2m.nte.screens.fragments;

import android.view.View;

interface ChangeBrand
{
	public void branding(View view);
}
