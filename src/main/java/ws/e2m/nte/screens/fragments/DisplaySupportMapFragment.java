/*
 * Shows the current event's venue as a pin on a Google map whose SurfaceView is transparent and
 * drawn on top. onCreateView wraps the map view built by the base class in a new LinearLayout that
 * fills its parent, adjusts the SurfaceView, then calls initMap. initMap enables gestures and
 * traffic and splits currentevents.VenueGeoLocation on commas. It hands exactly two parts to
 * displayMap, which parses them, leaves a single pin, and centres and zooms to it. The fragment's
 * root view is therefore the LinearLayout, with the map view as its only child.
 */
package ws.e2m.nte.screens.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ws.e2m.nte.R;
import ws.e2m.nte.utils.UtilClass;

public class DisplaySupportMapFragment extends SupportMapFragment {
    private LinearLayout linearLayout;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Uses container's context, so this fragment must be added into a container view, not with
        // a null container.
        linearLayout = new LinearLayout(container.getContext());
        view = super.onCreateView(inflater, container, savedInstanceState);
        // MATCH_PARENT in both directions makes the map fill the wrapper completely.
        linearLayout.addView(view, layoutParams);
        setMapTransparent((ViewGroup) view);

        // Called only after super.onCreateView has built the map view, since initMap works through
        // getMap().
        initMap();

        return linearLayout;
    }

    // Makes the map's SurfaceView transparent and draws it on top
    private void setMapTransparent(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMapTransparent((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                child.setBackgroundColor(Color.TRANSPARENT);
                ((SurfaceView) child).setZOrderOnTop(true);
            }
        }
    }

    private void initMap() {
        UiSettings settings = getMap().getUiSettings();
        settings.setAllGesturesEnabled(true);
        settings.isZoomControlsEnabled();
        getMap().setTrafficEnabled(true);
        getMap().getMaxZoomLevel();
        getMap().isTrafficEnabled();

        // VenueGeoLocation is stored as "lat,lng"
        String[] location = UtilClass.getInstance().currentevents.VenueGeoLocation.split(",");
        // Only a two-part location is shown. "12.5,77.6" pins that point, while "12.5" or "1,2,3"
        // leaves the map empty.
        if (location.length == 2) {
            displayMap(location[0], location[1]);
        }


    }

    /**
     * A caller can use this later to move the pin. Each call clears existing markers, and a
     * coordinate that fails to parse becomes 0, so "x" and "77.6" give (0, 77.6).
     */
    public void displayMap(String lat, String lon) {

        Double dlat, dlon;
        try {
            dlat = Double.valueOf(lat);
        } catch (Exception e) {
            dlat = (double) 0;
        }
        try {
            dlon = Double.valueOf(lon);
        } catch (Exception e) {
            dlon = (double) 0;
        }

        LatLng ltlng = new LatLng(dlat, dlon);
        getMap().clear();
        getMap().addMarker(new MarkerOptions().position(ltlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.imgpindriver)));
        CameraUpdate center = CameraUpdateFactory.newLatLng(ltlng);
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(14);
        // Moving the centre before animating the zoom to 14 keeps the zoom centred on the pin.
        getMap().moveCamera(center);
        getMap().animateCamera(zoom);

    }

}
