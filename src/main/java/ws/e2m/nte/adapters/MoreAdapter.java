/*
 * Builds the rows of a sliding side menu from MoreItem entries and decides what a tap on each row
 * does. getView inflates a row and styles it in one of three ways: as a header when arr_img is 0,
 * as the selected entry when its id equals UtilClass.selectedMenuIndex, or as a plain entry
 * otherwise. It then attaches a click listener that reads the row's MoreItem back from the view
 * tag and switches on its id. Most ids record the selection on the hosting MainSliding_Activity
 * and forward the id to its onOptionsItemSelected. Several ids first require the matching list on
 * UtilClass's current event to be non-empty, and show a toast if it is not. Id 7 refetches the
 * event and reloads the cached lists from the local database, and after the switch the menu is
 * toggled unless the case returned early.
 */
package ws.e2m.nte.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.models.Dowork;
import ws.e2m.nte.screens.EventListActivity;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

public class MoreAdapter extends ArrayAdapter<MoreItem> {
	/**
	 * Host activity, obtained by casting the fragment's activity, so the fragment must be attached
	 * to a MainSliding_Activity or the constructor throws ClassCastException; it supplies
	 * resources, toasts, selection state, navigation and the sliding menu.
	 */
	private MainSliding_Activity context;
	private ArrayList<MoreItem> objects;
	private int rating;
	private Fragment fragment ;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Refers to the most recently built row for position 0 and is replaced each time that row is
	 * rebuilt, so callers can reach the first row's view.
	 */
	public View FirstView=null;
	/**
	 * moreList is kept by reference both here and in the superclass, so getView reads whatever the
	 * list holds at render time.
	 */
	public MoreAdapter(Fragment fragment, int textViewResourceId,ArrayList<MoreItem> moreList) {
		super(fragment.getActivity(), textViewResourceId, moreList);
		this.objects = moreList;
		this.fragment = fragment;
		this.context = (MainSliding_Activity) fragment.getActivity();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not consulted, so each row gets
		// its own fresh ViewHolder.
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder = new ViewHolder();
		MoreItem moreItem = objects.get(position);
		View view = li.inflate(R.layout.row_more_sliding, null);
		viewholder.txtName = (TextView) view.findViewById(R.id.txt_row);
		viewholder.imageView = (ImageView) view.findViewById(R.id.img_icon);
		// The icon background takes the current event's branding header colour, so UtilClass's
		// current event must be set before the menu is drawn.
		viewholder.imageView.setBackgroundColor(UtilClass.getInstance().currentevents.Branding.getHeaderBar());
		view.setTag(viewholder);
		// Storing the item in the holder lets the click listener recover it from the clicked view
		// instead of capturing position.
		viewholder.tag = objects.get(position);
		viewholder.txtName.setText(moreItem.arr_name);
		// An icon resource of 0 marks a section header: larger header text, black background and
		// no icon.
		if(moreItem.arr_img == 0){
			// getDimension already returns pixels, which is why the unit passed is COMPLEX_UNIT_PX
			// rather than SP.
			viewholder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.slidingmenu_textsize_header));
			viewholder.txtName.setTypeface(null, Typeface.NORMAL);
			view.setBackgroundColor(context.getResources().getColor(R.color.black));
			viewholder.imageView.setVisibility(View.GONE);
		}else if((UtilClass.selectedMenuIndex > -1) && (moreItem.id == UtilClass.selectedMenuIndex)){
			view.setBackgroundColor(context.getResources().getColor(R.color.bg_menu_header));
			viewholder.imageView.setImageResource(moreItem.arr_img_sel);
			viewholder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.slidingmenu_textsize));		
			viewholder.txtName.setTypeface(null, Typeface.NORMAL);
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.bg_menu_item));
			viewholder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.slidingmenu_textsize));		
			viewholder.txtName.setTypeface(null, Typeface.NORMAL);
			viewholder.imageView.setImageResource(moreItem.arr_img);
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreItem moreItem = ((ViewHolder) v.getTag()).tag;
				switch (moreItem.id) {
				// Leaves the current event: after recording the selection, endActivity opens the
				// event list and finishes the host; the toggle below still runs.
				case 0:
					context.setSelectedIndex(moreItem.id);
					endActivity();
					break;
				case 1:
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					break;
				case 2:
					// The guard pattern used by several cases: selection and navigation change
					// only when the list has entries, otherwise the previous screen stays and a
					// toast explains why, but the menu still toggles.
					if (UtilClass.getInstance().currentevents.listProduct.size() > 0){
						context.setSelectedIndex(moreItem.id);
						context.onOptionsItemSelected(moreItem.id);
					}
					else{
						Toast.makeText(context, "No product found", Toast.LENGTH_LONG).show();
					}
					break;
				case 3:
					if(UtilClass.getInstance().currentevents.listSolutionProvider.size() > 0){
						context.setSelectedIndex(moreItem.id);
						context.onOptionsItemSelected(moreItem.id);}
					else{
						Toast.makeText(context, "No exhibitor found", Toast.LENGTH_LONG).show();
					}
					break;
				case 4:
					// sponsors
					if(UtilClass.getInstance().currentevents.listSponsor.size() > 0){
						context.setSelectedIndex(moreItem.id);
						context.onOptionsItemSelected(moreItem.id);}
					else{
						Toast.makeText(context, "No sponsor data available", Toast.LENGTH_LONG).show();
					}
					break;
				case 5:
					// organizers
					if(UtilClass.getInstance().currentevents.listOrganizer.size() > 0){
						context.setSelectedIndex(moreItem.id);
						context.onOptionsItemSelected(moreItem.id);}
					else{
						Toast.makeText(context, "No organizer data available", Toast.LENGTH_LONG).show();
					}
					break;
				case 6:
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					break;
				case 7:
					// reload the current event's data and refresh the cached lists
					if (UtilClass.isNetworkAvailable(context)) {
						UtilClass.updateEventList=true;
						context.saveBookmarks();
						// The two true flags and the event ID go to callEventData, and the Dowork
						// callback then repopulates every cached list of the current event from
						// the database helper.
						UtilClass.getInstance().callEventData(context, UtilClass.getInstance().currentevents.EventID, true, true, new Dowork<Object>() {
							@Override
							public void dowork(Object list) {
								// update conference list
								if (UtilClass.getInstance().currentevents.listconf != null) {
									// Each list is cleared and refilled in place rather than
									// replaced, so the list objects on currentevents keep their
									// identity.
									UtilClass.getInstance().currentevents.listconf.clear();
								}
								UtilClass.getInstance().currentevents.listconf.addAll(UtilClass.getInstance().getMyDbHelper().getConferenceList(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid));
								
							// update banner list
								if (UtilClass.getInstance().currentevents.listBanner != null) {
									UtilClass.getInstance().currentevents.listBanner.clear();
								}
								UtilClass.getInstance().currentevents.listBanner.addAll(UtilClass.getInstance().getMyDbHelper().getBannerList(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid));
							
							// update attendee list
								if (UtilClass.getInstance().currentevents.listdelegate != null) {
									UtilClass.getInstance().currentevents.listdelegate.clear();
								}
								UtilClass.getInstance().currentevents.listdelegate.addAll(UtilClass.getInstance().getMyDbHelper().getDelegateList(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid, ""));
								
							// update solutions provider list
								if (UtilClass.getInstance().currentevents.listSolutionProvider != null) {
									UtilClass.getInstance().currentevents.listSolutionProvider.clear();
								}
								UtilClass.getInstance().currentevents.listSolutionProvider.addAll(UtilClass.getInstance().getMyDbHelper().getSolutionProviderDetail(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid, ""));
								// Both bookmark collections are re-read with different entid
								// filters; case 16 below checks exactly these two to decide
								// whether any bookmark exists.
								UtilClass.getInstance().currentevents.favExhibitor = UtilClass.getInstance().getMyDbHelper().getBookmark(UtilClass.getInstance().currentevents.getEventID() + "", UtilClass.getInstance().userid, "entid=7");
								UtilClass.getInstance().currentevents.favDelegate = UtilClass.getInstance().getMyDbHelper().getBookmark(UtilClass.getInstance().currentevents.getEventID() + "", UtilClass.getInstance().userid, "entid=5");
	
								// update post list
								if (UtilClass.getInstance().currentevents.listPost != null) {
									UtilClass.getInstance().currentevents.listPost.clear();
								}
								UtilClass.getInstance().currentevents.listPost.addAll(UtilClass.getInstance().getMyDbHelper().getPostList(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid, "","0"));
							

								// update message list
								if (UtilClass.getInstance().currentevents.listMessage != null) {
									UtilClass.getInstance().currentevents.listMessage.clear();
								}
								
								UtilClass.getInstance().currentevents.listMessage.addAll(UtilClass.getInstance().getMyDbHelper().getMessageList(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid, ""));
								
								// update highlight list
								if (UtilClass.getInstance().currentevents.listHighlight != null) {
									UtilClass.getInstance().currentevents.listHighlight.clear();
								}
								UtilClass.getInstance().currentevents.listHighlight.addAll(UtilClass.getInstance().getMyDbHelper().getHighlight(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid, ""));
							
								// update sponsor list
								if (UtilClass.getInstance().currentevents.listSponsor != null) {
									UtilClass.getInstance().currentevents.listSponsor.clear();
								}
								UtilClass.getInstance().currentevents.listSponsor.addAll(UtilClass.getInstance().getMyDbHelper().getSponsor(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid, ""));
	
								// update organizer list
								if (UtilClass.getInstance().currentevents.listOrganizer != null) {
									UtilClass.getInstance().currentevents.listOrganizer.clear();
								}
								// Unlike the other queries, the organizer list is filtered by
								// event ID only, not by user.
								UtilClass.getInstance().currentevents.listOrganizer.addAll(UtilClass.getInstance().getMyDbHelper().getOrganizer(UtilClass.getInstance().currentevents.getEventID()));
								
								// update product list
								
								if (UtilClass.getInstance().currentevents.listProduct != null) {
									UtilClass.getInstance().currentevents.listProduct.clear();
									System.out.println("::::::::::::listProduct Cleared:::::::::::");
								}
								
								UtilClass.getInstance().currentevents.listProduct.addAll(UtilClass.getInstance().getMyDbHelper().getProductList(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid, ""));
								// The product count is printed after the reload so the refreshed
								// size shows in the console output.
								System.out.println("::::::::::::Inside Update Event Data ::::::::" + UtilClass.getInstance().currentevents.listProduct.size());

								// The floor map, booth and mapping lists are reloaded the same
								// way; case 24 depends on the floor map list being non-empty.
								if (UtilClass.getInstance().currentevents.listDynamicFloormaps != null) {
									UtilClass.getInstance().currentevents.listDynamicFloormaps.clear();
								}
								
								UtilClass.getInstance().currentevents.listDynamicFloormaps.addAll(UtilClass.getInstance().getMyDbHelper().getDynamicFloorMap(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid, ""));

								if (UtilClass.getInstance().currentevents.listDynamicBooths != null) {
									UtilClass.getInstance().currentevents.listDynamicBooths.clear();
								}
								
								UtilClass.getInstance().currentevents.listDynamicBooths.addAll(UtilClass.getInstance().getMyDbHelper().getDynamicBooth(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid, "", ""));

								if (UtilClass.getInstance().currentevents.listDynamicMappings != null) {
									UtilClass.getInstance().currentevents.listDynamicMappings.clear();
								}
								
								UtilClass.getInstance().currentevents.listDynamicMappings.addAll(UtilClass.getInstance().getMyDbHelper().getDynamicMapping(UtilClass.getInstance().currentevents.getEventID(), UtilClass.getInstance().userid, "", ""));

							}
						});
					}else Toast.makeText(context, "No network available", Toast.LENGTH_LONG).show();
					break;
				// Returning here skips the toggle at the end, so the selection and the open menu
				// are unchanged.
				case 8:
					// these items leave the sliding menu open
					return;
				case 9:
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					break;
				// Ids 10, 15, 17 and 20 behave like 8: no selection change and no toggle.
				case 10:
					return;
				case 11:
					// Attendees open only when the delegate list has entries.
					if ((UtilClass.getInstance().currentevents).listdelegate
							.size() > 0) {
						context.setSelectedIndex(moreItem.id);
						context.onOptionsItemSelected(moreItem.id);
					} else
						Toast.makeText(context, "No attendee found",
								Toast.LENGTH_LONG).show();
					break;
				case 12:
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					
					break;
				case 13:
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					break;
				// Social links must be both non-null and a non-empty array; the toast here uses
				// the application context.
				case 14:
					if ((UtilClass.getInstance().currentevents.SocialLinks
							.getSocial() != null && UtilClass.getInstance().currentevents.SocialLinks
							.getSocial().length > 0)) {
						context.setSelectedIndex(moreItem.id);
						context.onOptionsItemSelected(moreItem.id);
					}
					else Toast.makeText(context.getApplicationContext(),"No Social Media link found", Toast.LENGTH_LONG).show();
					break;
				// Opens bookmarks if either collection has entries and shows the toast only when
				// both are empty; for example, 0 delegates and 2 exhibitors opens the screen.
				case 16:
					if (!(UtilClass.getInstance().currentevents.favDelegate
							.size() > 0 || UtilClass.getInstance().currentevents.favExhibitor
							.size() > 0))
						Toast.makeText(context, "No bookmark found",
								Toast.LENGTH_LONG).show();
					else {
						context.setSelectedIndex(moreItem.id);
						context.onOptionsItemSelected(moreItem.id);
					}
					break;
				case 15:
					return;
				case 17:
					return;
				case 18:
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					break;
				case 19:
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					break;
				case 20:
					return;
				case 21:
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					break;
				case 22:
					// venue description
					
					if(UtilClass.getInstance().currentevents.VenueDescription.length() > 0){
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					}
					else{
						Toast.makeText(context,"No description available", Toast.LENGTH_LONG).show();
					}
					
					break;
				case 23:
					// Highlights
					if(UtilClass.getInstance().currentevents.listHighlight.size() > 0){
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					}
					else{
						Toast.makeText(context,"No Highlights available", Toast.LENGTH_LONG).show();
					}
					
					
					break;
				case 24:
					// FloorMap
					if(UtilClass.getInstance().currentevents.listDynamicFloormaps.size() > 0){
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					}
					else{
						Toast.makeText(context,"No floormap available", Toast.LENGTH_LONG).show();
					}
					break;
				case 25:
					context.setSelectedIndex(moreItem.id);
					context.onOptionsItemSelected(moreItem.id);
					
					break;
				// Any id without a case changes nothing but still toggles the menu.
				default:
					break;
				}
				// Runs after every case that breaks, including the toast branches and case 7, so
				// the menu flips even when no screen changed.
				context.sm.toggle();
			}
		});
		if(position == 0){
			FirstView = view;
		}
		return view;
	}

	/**
	 * Per-row holder stored as the row's tag; besides the two views it carries the MoreItem the
	 * click listener acts on.
	 */
	private class ViewHolder {
		TextView txtName;
		ImageView imageView;
		MoreItem tag;
	}

	/**
	 * Opens the event list first, then finishes the host so the back button does not return to
	 * this event's menu.
	 */
	protected void endActivity() {
		context.startActivity(new Intent(context, EventListActivity.class));
		context.finish();
	}
}
