/*
 * Sorts the caller's event list in place when the adapter is built, then indexes its names by
 * first letter and draws each row with the event name, a reordered duration string and the venue.
 * Rows are recycled through a ViewHolder stored as the view's tag. Clicking a row stores that
 * event as UtilClass.getInstance().currentevents and asks callEventData to load it. In the
 * callback every related list on the current event is refilled from the database helper, then
 * MainSliding_Activity starts and the hosting Activity finishes. The Context must be an Activity,
 * because the click path casts it.
 */
package ws.e2m.nte.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import ws.e2m.nte.R;
import ws.e2m.nte.models.Dowork;
import ws.e2m.nte.models.Events;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

/**
 * List adapter for events. It shares the caller's list, sorts it by start date (UtilClass.dateSort)
 * or else A to Z, and builds a first-letter index over the event names.
 */
public class EventAdapter extends ArrayAdapter<Events>{
	
	/**
	 * Points at the same list handed to super, so sorting it here also reorders what ArrayAdapter
	 * reports; the empty initial list is replaced in the constructor.
	 */
	private ArrayList<Events> objects = new ArrayList<Events>();
	/**
	 * Key is an upper-cased first letter; value is a row index into objects.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Distinct section letters in ascending order, e.g. names apex, Art, Expo give {"A", "E"}.
	 */
	private String[] sections;
	private ToggleButton favbtn;
	/**
	 * Used for inflation and cast to Activity on click, so it must be an Activity.
	 */
	private Context context;
	
	/**
	 * Base64.decode throws IllegalArgumentException on malformed
	 * input. BitmapFactory returns null when the bytes are not a decodable image.
	 */
	public static Bitmap decodeBase64(String input) 
	{
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	/**
	 * The sort mode is read once from the static UtilClass.dateSort, and the caller's own list is
	 * reordered.
	 */
	public EventAdapter(Context context, int textViewResourceId, ArrayList<Events> events) {
		super(context, textViewResourceId,events);
		this.objects=events;
		if(UtilClass.dateSort)
		{
			// Newest start date first
			Collections.sort(objects, new Comparator()
			 {
			       public int compare(Object o1, Object o2) {
					    	Events p1 = (Events) o1;
					    	Events p2 = (Events) o2;
					    	// Both start dates are parsed again on every comparison.
					    	Date d1 =UtilClass.getInstance().convertToDateFormat(p1.getStartDate());
					    	Date d2 =UtilClass.getInstance().convertToDateFormat(p2.getStartDate());
					    	// Comparing d2 to d1 reverses Date order: when p2 starts later the
					    	// result is positive and p2 sorts ahead of p1.
					    	return d2.compareTo(d1);
			       }
			  });
		}
		else
		{
			// A to Z by event name
			Collections.sort(objects, new Comparator<Events>() {
				public int compare(Events p1, Events p2) {
					// Case is ignored, so apex sorts before Art because p comes before r.
					return p1.getEventName().compareToIgnoreCase(p2.getEventName());
				}
			});
		}
		this.context=context;
		// Map each upper-cased first letter of an event name to the last position using it
		alphaIndexer = new HashMap<String, Integer>();
		int size = objects.size();
		for (int x = 0; x < size; x++) {
			Events s = objects.get(x);
			// An empty event name makes substring(0, 1) throw StringIndexOutOfBoundsException.
			String ch = s.getEventName().substring(0, 1);
			ch = ch.toUpperCase();
			// put overwrites earlier entries for the same letter: [apex, Art, Expo] ends as A→1,
			// E→2. Under date sort letters are not grouped, so the value is simply the last row
			// with that letter.
			alphaIndexer.put(ch, x);
		}
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Natural String order, so sections run in ascending character order.
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}
	
	/**
	 * Holds the two labels so a recycled row skips findViewById.
	 */
	class ViewHolder {
			TextView label1;
			TextView lable2;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		  
		// No recycled row is available, so one is inflated and its holder is attached as the tag;
		// otherwise the tag set here is read back.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null root the layout_* attributes of the row's root element are not applied
			// against the list.
			convertView = inflater.inflate(R.layout.row_events_list, null);
			viewHolder = new ViewHolder();
			viewHolder.label1 = (TextView) convertView.findViewById(R.id.label1);
			viewHolder.lable2 = (TextView) convertView.findViewById(R.id.label2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Events s = objects.get(position);
		String time="";
		// A blank duration leaves time empty and drops the time prefix from the second label;
		// getDurationDate must not return null.
		if(s.getDurationDate().trim().length()>0)
		{
			// Duration is "start - end"; swap the first two words of each side and append the end's third word
			String[] actualDate=s.getDurationDate().toString().trim().split("-");
			String[] startDate=actualDate[0].toString().trim().split(" ");
			String[] endDate=actualDate[1].toString().trim().split(" ");

			// Tokens "A B - C D E" become "B A - D C, E". The start side needs at least two words
			// and the end side at least three, or indexing throws ArrayIndexOutOfBoundsException.
			time=startDate[1]+" "+startDate[0]+" - "+endDate[1]+" "+endDate[0]+", "+endDate[2];
		}
		// With a duration the label reads "B A - D C, E, " followed by the venue; without one it
		// is the venue alone.
		viewHolder.lable2.setText((s.getDurationDate().trim().length()>0?time+", ":"")+s.getVenueDescription());
		viewHolder.label1.setText(s.getEventName());
		System.out.println("s.getEventLog())"+s.getEventLogo().length());
		
		// The listener is replaced on every bind, so a recycled row always opens the event now at
		// its position.
		convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// The callback reads the event back through this shared field rather than through
				// s.
				UtilClass.getInstance().currentevents=s;
				// Reload the selected event's data from the local database, then open the main screen
				UtilClass.getInstance().callEventData((Activity) context,s.EventID,false,false,new Dowork<Object>() {
				@Override
				public void dowork(Object list) {
					// Each list is cleared before addAll, so records from an earlier load are not
					// duplicated.
					if(UtilClass.getInstance().currentevents.listconf!=null)
						UtilClass.getInstance().currentevents.listconf.clear();
					UtilClass.getInstance().currentevents.listconf.addAll(UtilClass.getInstance().getMyDbHelper().getConferenceList(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid));
					if(UtilClass.getInstance().currentevents.listBanner!=null)
						UtilClass.getInstance().currentevents.listBanner.clear();
					UtilClass.getInstance().currentevents.listBanner.addAll(UtilClass.getInstance().getMyDbHelper().getBannerList(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid));
				
					if(UtilClass.getInstance().currentevents.listdelegate!=null)
						UtilClass.getInstance().currentevents.listdelegate.clear();
					UtilClass.getInstance().currentevents.listdelegate.addAll(UtilClass.getInstance().getMyDbHelper().getDelegateList(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));
					if(UtilClass.getInstance().currentevents.listSolutionProvider!=null)
						UtilClass.getInstance().currentevents.listSolutionProvider.clear();
					UtilClass.getInstance().currentevents.listSolutionProvider.addAll(UtilClass.getInstance().getMyDbHelper().getSolutionProviderDetail(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));
					// The bookmark fields are assigned, not merged; the two reads differ only in
					// the filter string passed.
					UtilClass.getInstance().currentevents.favExhibitor=UtilClass.getInstance().getMyDbHelper().getBookmark(UtilClass.getInstance().currentevents.getEventID()+"",UtilClass.getInstance().userid,"entid=7");
					UtilClass.getInstance().currentevents.favDelegate=UtilClass.getInstance().getMyDbHelper().getBookmark(UtilClass.getInstance().currentevents.getEventID()+"",UtilClass.getInstance().userid,"entid=5");
					if(UtilClass.getInstance().currentevents.listPost!=null)
						UtilClass.getInstance().currentevents.listPost.clear();
					UtilClass.getInstance().currentevents.listPost.addAll(UtilClass.getInstance().getMyDbHelper().getPostList(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,"","0"));
					if(UtilClass.getInstance().currentevents.listMessage!=null)
						UtilClass.getInstance().currentevents.listMessage.clear();
					UtilClass.getInstance().currentevents.listMessage.addAll(UtilClass.getInstance().getMyDbHelper().getMessageList(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));
				
					if(UtilClass.getInstance().currentevents.listHighlight!=null)
						UtilClass.getInstance().currentevents.listHighlight.clear();
					UtilClass.getInstance().currentevents.listHighlight.addAll(UtilClass.getInstance().getMyDbHelper().getHighlight(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));
				
					if(UtilClass.getInstance().currentevents.listSponsor!=null)
						UtilClass.getInstance().currentevents.listSponsor.clear();
					UtilClass.getInstance().currentevents.listSponsor.addAll(UtilClass.getInstance().getMyDbHelper().getSponsor(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));
	
					if(UtilClass.getInstance().currentevents.listOrganizer!=null)
						UtilClass.getInstance().currentevents.listOrganizer.clear();
					// Unlike the other queries, the organizer lookup takes only the event ID and
					// no user ID.
					UtilClass.getInstance().currentevents.listOrganizer.addAll(UtilClass.getInstance().getMyDbHelper().getOrganizer(UtilClass.getInstance().currentevents.getEventID()));
					if(UtilClass.getInstance().currentevents.listProduct!=null)
						UtilClass.getInstance().currentevents.listProduct.clear();
					UtilClass.getInstance().currentevents.listProduct.addAll(UtilClass.getInstance().getMyDbHelper().getProductList(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));
					
					if(UtilClass.getInstance().currentevents.listDynamicFloormaps!=null)
						UtilClass.getInstance().currentevents.listDynamicFloormaps.clear();
					UtilClass.getInstance().currentevents.listDynamicFloormaps.addAll(UtilClass.getInstance().getMyDbHelper().getDynamicFloorMap(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));
					if(UtilClass.getInstance().currentevents.listDynamicBooths!=null)
						UtilClass.getInstance().currentevents.listDynamicBooths.clear();
					UtilClass.getInstance().currentevents.listDynamicBooths.addAll(UtilClass.getInstance().getMyDbHelper().getDynamicBooth(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,"",""));
					if(UtilClass.getInstance().currentevents.listDynamicMappings!=null)
						UtilClass.getInstance().currentevents.listDynamicMappings.clear();
					UtilClass.getInstance().currentevents.listDynamicMappings.addAll(UtilClass.getInstance().getMyDbHelper().getDynamicMapping(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,"",""));
				
				    Intent intent;
						
						// The new screen is started before the current Activity finishes, so Back
						// from it does not return to this list.
						intent= new Intent(context,MainSliding_Activity.class);
						
						context.startActivity(intent);
						((Activity)context).finish();
    		
			}
			});
			
			}
        });
		
		// Returns either the recycled row or the newly inflated one, now filled for this position.
		return convertView;
	}
}
