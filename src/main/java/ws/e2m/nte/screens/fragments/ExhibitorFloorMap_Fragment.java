/*
 * Shows one room's floor-map image using the arguments the fragment was opened with. onCreateView
 * reads the floor map ID, room ID, room name and an X/Y position, then calls createView.
 * createView finds the matching floor map in the current event, decodes its PNG from local storage
 * and passes it to setImageBitmap, which places it in a scrollable image view offset from that
 * position. branding then colours the header bars and wires the menu button to toggle the sliding
 * menu.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.models.DynamicFloorMap;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ScrollableImageView;
import ws.e2m.nte.utils.UtilClass;

@SuppressLint("NewApi")
public class ExhibitorFloorMap_Fragment extends Fragment implements ChangeBrand{
	
	ImageView iv_floor;
	private TextView topHeading;
	private TextView txtSubHeader;
	UtilClass util = UtilClass.getInstance();
	String floorID="";
	String roomID="";
	String roomName="";
	DynamicFloorMap floorMap = null;
	String path = "";
	Bitmap bmp = null;
	ScrollableImageView imageView;
	RelativeLayout rl_imageView;
	private int xPos=0;
	private int yPos=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.floorplan_click, container, false);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText("FloorPlan");
		((MainSliding_Activity) this.getActivity()).sm.setTouchModeAbove(2);
		Bundle bundle = this.getArguments();
		floorID=bundle.getString("FloorMapID");
		roomID=bundle.getString("RoomID");
		roomName=bundle.getString("RoomName");
		// The arguments bundle must carry Xpos and Ypos as numeric strings; a missing or
		// non-numeric value makes parseInt throw before any view is built.
		xPos = Integer.parseInt(bundle.getString("Xpos"));
		yPos = Integer.parseInt(bundle.getString("Ypos"));
		txtSubHeader = (TextView) view.findViewById(R.id.txt_subHeader);
		rl_imageView = (RelativeLayout) view.findViewById(R.id.rl_imageView);
		createView(view);
		branding(view);
		return view;
	}

	@SuppressLint("WrongCall")
	void createView(View view) {
		if(getActivity()!=null){
			// The scan stops at the first ID match; with no match floorMap stays null, so neither
			// the image nor the room name is shown.
			for (DynamicFloorMap fmp : util.currentevents.listDynamicFloormaps) {
				if(floorID.equals(fmp.FloorMapID)){
					floorMap=fmp;
					break;
				}
			}
			if(floorMap!=null){
				// For example, event 12 and floor map 3 give pathLoc followed by "12/6_3.png".
				path=util.pathLoc+util.currentevents.EventID+"/6_"+floorMap.FloorMapID+".png";
				txtSubHeader.setText(roomName);
				if(path != null && path.length() > 0){
					// decodeFile returns null for a missing or unreadable file, and then the
					// failure is only logged.
					bmp = BitmapFactory.decodeFile(path);
					if (bmp != null) {
						setImageBitmap(bmp);
					}else{
						Log.e("", "floormap bitmap is null");
					}
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void setImageBitmap(Bitmap bmp){
		imageView = new ScrollableImageView(getActivity(), floorID,roomID);
		// The view is sized to the bitmap's pixel dimensions rather than to its container.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(bmp.getWidth(), bmp.getHeight());
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bmp);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		// The position is moved back by 100 and 200 pixels; for example, xPos 350 and yPos 150
		// give positionX 250, while positionY keeps the value the view set.
		if(xPos>100){
			imageView.positionX = xPos-100;
		}
		if(yPos>200){
			imageView.positionY = yPos-200;
		}
		rl_imageView.addView(imageView);
		// wait for layout before sizing the viewport
		imageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Before layout, getWidth and getHeight return zero; if layout is not done within
				// two seconds, zero sizes can still reach the viewport.
				imageView.setViewPortSize(imageView.getWidth(), imageView.getHeight());
			} 
		}, 2000);
	}
	

	@Override
    public void branding(View view) {
		// The current event must have branding set, or the colour calls fail.
		EventBranding ev = util.currentevents.Branding;
		View subHeader = view.findViewById(R.id.include_sub_header);
		subHeader.setBackgroundColor(ev.getHeaderBar());
		View header = view.findViewById(R.id.include_header);
		header.setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// On tablets the button keeps its visibility from the layout, but the click listener below
		// is attached in both cases.
		if (util.isTablet) {
			// no need to show button
		} else {
			btn_sliding.setVisibility(View.VISIBLE);
		}
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((MainSliding_Activity) ExhibitorFloorMap_Fragment.this.getActivity()).sm.toggle();

			}
		});
	}
}
