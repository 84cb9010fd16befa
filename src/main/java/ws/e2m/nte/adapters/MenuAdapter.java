/*
 * Draws a menu of string labels, inflating a fresh row for every position. The row at the chosen
 * index is highlighted, and rows 0 and 6 are shown as grey, disabled headers.
 */
package ws.e2m.nte.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.utils.AppPreferences;

public class MenuAdapter extends BaseAdapter {

	private LayoutInflater minflater;
	private ArrayList<String> menuList;
	private Context mContext;
	/**
	 * Index of the highlighted row, fixed when the adapter is built.
	 */
	private int mposition;

	private AppPreferences pref;

	public MenuAdapter(LayoutInflater inflater, int position,
			ArrayList<String> menuList, Context context) {
		this.minflater = inflater;
		this.menuList = menuList;
		this.mContext = context;
		this.mposition = position;
		pref = new AppPreferences(context);
	}

	@Override
	public int getCount() {
		// One row per label.
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so a background set on one row never carries over to another.
		View localView = minflater.inflate(R.layout.listcontent,
				null);
		TextView mTvMenuItems = (TextView) localView.findViewById(R.id.xTvMenuItems);
		mTvMenuItems.setText(menuList.get(position));
		
		
		  // If mposition is 0 or 6, the header grey set further down overrides this highlight
		  // because it is applied later.
		  if (position == mposition)
		  { 
			  localView.setBackgroundColor(Color.parseColor("#BDBDBD"));
		    }

	    		// Rows 0 and 6 are non-interactive section headers
	    		if(position == 0 || position == 6)
	    	{	mTvMenuItems.setTextColor(Color.WHITE);
	    		// setTextSize(float) takes scaled pixels (sp).
	    		mTvMenuItems.setTextSize(18);
		    	localView.setTouchDelegate(null);
		    	localView.setSelected(false);
		    	localView.setClickable(false);
		    	localView.setPressed(false);
		    	// Together with the cleared listeners, this leaves header rows inert to touch.
		    	localView.setEnabled(false);
		    	localView.setFocusableInTouchMode(false);
		    	localView.setOnLongClickListener(null);
		    	localView.setOnClickListener(null);
		    	localView.setBackgroundColor(Color.parseColor("#808080"));
	    	}
	   else	{			
		   mTvMenuItems.setTextColor(Color.WHITE);
   		   mTvMenuItems.setTextSize(18);

		  	}
	  	
	  	// The minimum height is in pixels, not dp.
	  	localView.setMinimumHeight(60);
		return localView;
	}

}
