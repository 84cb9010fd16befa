/*
 * Refreshes one event's data on a background thread and delivers it on the UI thread.
 * doInBackground calls the set* fetchers one after another. For most content types it clears the
 * matching list on the shared UtilClass.currentevents object and refills it from the fetch result.
 * Each fetcher contacts the server only when the local database reports no last-update mark for
 * its table or when flag forces a refresh. Most fetchers also require an available network, and
 * they send the stored last-update value as the upd parameter. onPreExecute shows the progress
 * dialog held statically on Dowork. onPostExecute hands the resulting Events to the Dowork
 * callback, or closes the dialog when there is none.
 */
package ws.e2m.nte.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import ws.e2m.nte.R;
import ws.e2m.nte.models.BannerList;
import ws.e2m.nte.models.CheckIn;
import ws.e2m.nte.models.ConferenceList;
import ws.e2m.nte.models.DelegateList;
import ws.e2m.nte.models.Dowork;
import ws.e2m.nte.models.DynamicFloor;
import ws.e2m.nte.models.Events;
import ws.e2m.nte.models.FloorMapList;
import ws.e2m.nte.models.HighlightList;
import ws.e2m.nte.models.MsgList;
import ws.e2m.nte.models.OrganiserList;
import ws.e2m.nte.models.PostList;
import ws.e2m.nte.models.ProductList;
import ws.e2m.nte.models.SolutionProviderList;
import ws.e2m.nte.models.SponsorList;
import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.ListMessage;
import ws.e2m.nte.utils.soapcalls.wsrequest.RequestGetMyItineraryList;
import ws.e2m.nte.utils.soapcalls.wsresponse.GetMyItineraryListResponse;
import ws.e2m.nte.utils.soapcalls.wsresponse.ListMessageResponse;

@SuppressLint("NewApi")
public class TaskDownload extends AsyncTask<String, Void, Events> {

	private boolean bool = true;
	/**
	 * Context for the progress dialog, string resources and every isNetworkAvailable check.
	 */
	private Activity activity;
	/**
	 * Receives the result in onPostExecute; when null, the task only closes the progress dialog.
	 */
	private Dowork doWork;
	
	/**
	 * Singleton supplying the user id, the shared currentevents object and the database helper;
	 * nearly every step reads or mutates it.
	 */
	private UtilClass util = UtilClass.getInstance();
	
	
	/**
	 * When true, each fetcher goes to the server even if its table already has a last-update mark.
	 */
	private boolean flag;
	/**
	 * Event id sent as evid, used as the key for last-update lookups and written into check-in
	 * rows.
	 */
	private String evid = "0";
	/**
	 * Holds the most recent decoded message response; only setMessage writes it.
	 */
	private ListMessageResponse listMessageResponse;
	/**
	 * Static, so each constructor call overwrites it and other code sees the value passed to the
	 * most recently built task.
	 */
	public static boolean isCallModify = false;
	/**
	 * Sent as pid by the banner, conference, floor map, delegate, exhibitor and product fetchers.
	 */
	private String pid = "0";

	/**
	 * Both pid and evid receive eventId, so an eventId of "12" yields pid=12&evid=12 in every
	 * request that uses either field.
	 */
	public TaskDownload(Dowork mydowork, Activity activity, String eventId, boolean flag,boolean iscallmodify) {
		this.pid = eventId;
		this.activity = activity;
		this.doWork = mydowork;
		this.evid = eventId;
		this.flag = flag;
		isCallModify = iscallmodify;
	}

	/**
	 * The params passed to execute are ignored. Each section clears its in-memory list before
	 * fetching, so after this runs each cleared list holds only what that fetcher returned in this
	 * run. If currentevents is null, fetched lists are discarded but database side effects of the
	 * handlers and the check-in inserts still happen.
	 */
	protected Events doInBackground(String... params) {
		
		// Used only for the itinerary SOAP call below; setMessage builds its own WebserviceCall.
		WebserviceCall wsc = new WebserviceCall();
		
		if((util.currentevents!=null) && (util.currentevents.listconf!=null))
			util.currentevents.listconf.clear();

		ConferenceList conflist = setConference();
		if(conflist!=null){
			if(util.currentevents!=null)
				util.currentevents.listconf.addAll(conflist.getConflist());
		}
		
		if((util.currentevents!=null) && (util.currentevents.listBanner!=null))
			util.currentevents.listBanner.clear();
		
		BannerList bnrlist = setBanner();
		if (bnrlist!=null){
			if(util.currentevents!=null)
				util.currentevents.listBanner.addAll(bnrlist.getBannerlist());
		}
		
		if((util.currentevents!=null) && (util.currentevents.listdelegate!=null))
			util.currentevents.listdelegate.clear();

		DelegateList dlgtlist = setDelegate();
		if(dlgtlist!=null){
			if(util.currentevents!=null)
				util.currentevents.listdelegate.addAll(dlgtlist.getDelegateList());
		}
		
		if((util.currentevents!=null) && (util.currentevents.listSolutionProvider!=null))
			util.currentevents.listSolutionProvider.clear();

		SolutionProviderList slprovider = setSolutionProvider();
		if(slprovider!=null){
			if(util.currentevents!=null)
				util.currentevents.listSolutionProvider.addAll(slprovider.getExhlist());
		}

			// Unlike the set* fetchers, this call has no last-update or network gate and runs on
			// every execution; a null result skips the check-in step.
			Object obj=wsc.genCall(WebServiceMethod.GetMyItineraryList, GetMyItineraryListResponse.class,new RequestGetMyItineraryList(util.userid, evid));
			if(obj!=null){
				GetMyItineraryListResponse gmr=(GetMyItineraryListResponse)obj;
				// IsSuccess is compared as the string "1"; any other value leaves the local
				// check-in table untouched.
				if(gmr.IsSuccess.equals("1"))
				{
					// MyItineraryList is a comma-separated list; for example "5, 9" splits into
					// "5" and " 9", which trim to "5" and "9", giving one CheckIn per session.
					String starr[]=gmr.MyItineraryList.split(",");
					for(String str:starr)
					{
						CheckIn chk=new CheckIn(util.userid, str.trim());

						// Store itinerary sessions not yet checked in locally
						ArrayList<CheckIn> clist=util.getMyDbHelper().getCheckInSession(util.userid, evid, chk.confid);
						// Inserting only when the lookup for this user, event and session finds
						// nothing keeps repeated runs from adding duplicate rows.
						if(clist==null || clist.size()==0)
						{
							util.getMyDbHelper().getDatabase().insert("CheckIN", null, chk.getContentValue(evid));
							
						}
						
					}
				}
			}
		
			
		if((util.currentevents!=null) && (util.currentevents.listPost!=null))
			util.currentevents.listPost.clear();

		PostList postlist = setPost();
		if(postlist!=null){
			if(util.currentevents!=null)
				util.currentevents.listPost.addAll(postlist.getPostList());
		}
		
		if((util.currentevents!=null) && (util.currentevents.listMessage!=null))
			util.currentevents.listMessage.clear();

		MsgList msgList = setMessage();
		if (msgList!=null){
			if(util.currentevents!=null)
				util.currentevents.listMessage.addAll(msgList.getMsgList());
		}
		
		if((util.currentevents!=null) && (util.currentevents.listHighlight!=null))
			util.currentevents.listHighlight.clear();

			HighlightList hList = setHighlight();
		if(hList!=null){
			if(util.currentevents!=null)
				util.currentevents.listHighlight.addAll(hList.getHgltList());
		}
		
		if((util.currentevents!=null) && (util.currentevents.listSponsor!=null))
			util.currentevents.listSponsor.clear();

			SponsorList spnsrList = setSponsor();
		if(spnsrList!=null){
			if(util.currentevents!=null)
				util.currentevents.listSponsor.addAll(spnsrList.getSponsorlist());
		}
		
		if((util.currentevents!=null) && (util.currentevents.listOrganizer!=null))
			util.currentevents.listOrganizer.clear();

					OrganiserList orglist = setOrganizer();
		if(orglist!=null){
			if(util.currentevents!=null)
				util.currentevents.listOrganizer.addAll(orglist.getOrganizerlist());
		}
		
		if((util.currentevents!=null) && (util.currentevents.listProduct!=null))
			util.currentevents.listProduct.clear();

			ProductList prdctlist = setProduct();
		if(prdctlist!=null){
			if(util.currentevents!=null)
				util.currentevents.listProduct.addAll(prdctlist.getProductlist());
		}
		
	 // This method does not clear these three lists before adding to them, so fetched entries are
	 // appended to whatever they already hold. The fetcher returns null when it is skipped or
	 // fails, which is why this block null-checks.
	 DynamicFloor dynamicFloor = setDynamicFloorMapData();
     
     if(dynamicFloor !=null) 
	        { 
    	 		System.out.println("===========22222222222222============");
	            if(util.currentevents!=null){ 
	                   // Each of the three parts is checked separately, so a missing floor map
	                   // list still lets booths and mappings be added.
	                   if(dynamicFloor.dynaFloormapList.getFloormapList()!=null){ 
	                	   System.out.println("===========333333333333333============");
	                         util.currentevents.listDynamicFloormaps.addAll(dynamicFloor.dynaFloormapList.getFloormapList());
	                   } 
	                   if(dynamicFloor.dynaBoothList.getBoothList()!=null){ 
	                         util.currentevents.listDynamicBooths.addAll(dynamicFloor.dynaBoothList.getBoothList()); 
	                   } 
	                   if(dynamicFloor.dynaMappingList.getMappingList()!=null){ 
	                         util.currentevents.listDynamicMappings.addAll(dynamicFloor.dynaMappingList.getMappingList()); 
	                   }
	                   System.out.println("=========dynamicFloor done=============");
	            } 
	        }
		  
		
		// Returns the shared object itself, not a copy; it may be null if no current event was
		// set.
		return util.currentevents;
	}

	/**
	 * Runs on the UI thread before doInBackground. A dialog that is already showing is reused, so
	 * tasks started back to back share one dialog instead of stacking several.
	 */
	protected void onPreExecute() {
		super.onPreExecute();
		if (Dowork.progressDialog != null && Dowork.progressDialog.isShowing()) {
			//DO NOTHING....
		} else {
			Dowork.progressDialog = new ProgressDialog(activity);
			// Not cancelable by touch or back key, so the user cannot dismiss it while the fetch
			// runs.
			Dowork.progressDialog.setCanceledOnTouchOutside(false);
			Dowork.progressDialog.setCancelable(false);
			Dowork.progressDialog.show();
			Dowork.progressDialog.setMessage(activity.getResources().getString(R.string.dialog_fetch));			
		}
	
	}

	/**
	 * Runs on the UI thread with the Events returned by doInBackground. With a callback present,
	 * the dialog is not touched here and the callback receives the result; exceptions thrown by
	 * the callback are printed and not rethrown.
	 */
	protected void onPostExecute(Events result) {
		super.onPostExecute(result);
		
		if(doWork==null)
		{
			if (Dowork.progressDialog.isShowing()) {
					Dowork.progressDialog.cancel();
			}
		}
		else{
		
		try {
			if (doWork!=null){
					doWork.dowork(result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	}

	/**
	 * Conference fetch with entid=2, keyed by user id for the last-update check. For evid "12" the
	 * query reads entid=2&pid=12&evid=12&upd= followed by the stored last-update value. When the
	 * fetch is skipped or any exception is caught, the freshly constructed empty list is returned.
	 * Like every fetcher here it is synchronized on this task instance.
	 */
	public synchronized ConferenceList setConference() {

		ConferenceList conflist = new ConferenceList();
		try {

			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("Conference", evid, util.userid);

			if ((!c || flag == true)
					&& UtilClass.isNetworkAvailable(activity)) {

				String urlString = UtilClass.BaseURL + UtilClass.SubURL
						+ "entid=2" + "&pid=" + pid + "&evid=" + evid + "&upd="
						+ UtilClass.getInstance().getMyDbHelper().getLastUpdate("Conference", evid, util.userid, "");

				conflist = XMLHandlerConference.requestConnection(urlString,evid, util.userid).getParsedData();

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conflist;
	}

	/**
	 * Banner fetch with entid=13. The last-update check sits outside the try, and only the four
	 * checked exception types are caught, so a runtime exception here propagates to
	 * doInBackground.
	 */
	public synchronized BannerList setBanner() {

		BannerList bnrList = new BannerList();
		boolean c = UtilClass.getInstance().getMyDbHelper()
				.hasLastUpdate("Banner", evid, util.userid);

		if ((!c || flag == true)
				&& UtilClass.isNetworkAvailable(activity)) {
			String url = UtilClass.BaseURL + UtilClass.SubURL
					+ "entid=13" + "&pid=" + pid + "&evid=" + evid;
			url += "&upd=" + UtilClass.getInstance().getMyDbHelper()
					.getLastUpdate("Banner", evid, util.userid, "");

			try {
				bnrList=XMLHandlerBanner.requestConnection(url, evid, pid, util.userid).getParsedData();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		return bnrList;
	}

	/**
	 * Floor map fetch with entid=6. The existence check passes an empty user id while the upd
	 * value is read with the real user id, so the two lookups may use different keys. It catches
	 * the same four exception types as setBanner.
	 */
	public synchronized FloorMapList setFloorMap() {
		
		FloorMapList flrList = new FloorMapList();
		boolean c = UtilClass.getInstance().getMyDbHelper()
				.hasLastUpdate("FloorTab", evid, "");

		if ((!c || flag == true)
				&& UtilClass.isNetworkAvailable(activity)) {
			String url = UtilClass.BaseURL + UtilClass.SubURL
					+ "entid=6" + "&pid=" + pid + "&evid=" + evid;
			url += "&upd=" + UtilClass.getInstance().getMyDbHelper()
					.getLastUpdate("FloorTab", evid, util.userid, "");

			try {
				flrList=XMLHandlerFloorMap.requestConnection(url, evid, pid, util.userid).getParsedData();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		return flrList;
	}

	/**
	 * Unlike the XML fetchers, this one builds its URL from DynamicFloorMapURL with only evid and
	 * upd and parses JSON. It returns null rather than an empty object when the fetch is skipped
	 * or any exception is caught.
	 */
	public synchronized DynamicFloor setDynamicFloorMapData() {
		System.out.println("===========setDynamicFloorMapData============");
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper().hasLastUpdate("DFloorMap", evid, util.userid);
			if ((!c || flag == true) && UtilClass.isNetworkAvailable(activity)) {

				// Example: evid "12" gives DynamicFloorMapURL followed by evid=12&upd= and the
				// stored last-update value for DFloorMap.
				String urlString = UtilClass.BaseURL + UtilClass.DynamicFloorMapURL +"evid="+evid+ "&upd="+UtilClass.getInstance().getMyDbHelper().getLastUpdate("DFloorMap", evid, util.userid, "");
				Log.i("=== dynamicFloor URL =====", urlString );

				JSONParsingClass jsonParsingClass = JSONParsingClass.getInstance();
				return jsonParsingClass.getDynamicFloor(urlString);
			}
		} catch (Exception e) {
			System.out.println("============task-download: Dynamic floormap excptn======================");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Delegate fetch with entid=5; as with the floor map, the existence check uses an empty user
	 * id while upd is read with the real one.
	 */
	public synchronized DelegateList setDelegate() {

		DelegateList dlgtlist = new DelegateList();
		try {

			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("DelegateTab", evid, "");

			if ((!c || flag == true)
					&& UtilClass.isNetworkAvailable(activity)) {

				String urlString = UtilClass.BaseURL + UtilClass.SubURL
						+ "entid=5" + "&pid=" + pid + "&evid=" + evid + "&upd="
						+ UtilClass.getInstance().getMyDbHelper().getLastUpdate("DelegateTab", evid, util.userid, "");

				dlgtlist = XMLHandlerDelegate.requestConnection(urlString,evid, util.userid).getParsedData();

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dlgtlist;
	}

	/**
	 * Exhibitor data with entid=7, stored under ExhibitorTab and returned as a
	 * SolutionProviderList. The existence check uses an empty user id.
	 */
	public synchronized SolutionProviderList setSolutionProvider() {

		SolutionProviderList splist = new SolutionProviderList();
		
		try {

			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("ExhibitorTab", evid, "");

			if ((!c || flag == true)
					&& UtilClass.isNetworkAvailable(activity)) {

				String urlString = UtilClass.BaseURL + UtilClass.SubURL
						+ "entid=7" + "&pid=" + pid + "&evid=" + evid + "&upd="
						+ UtilClass.getInstance().getMyDbHelper().getLastUpdate("ExhibitorTab", evid, util.userid, "");

				splist = XMLHandlerExhibitors.requestConnection(urlString,evid, util.userid).getParsedData();

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return splist;
	}

	/**
	 * Post fetch with entid=8. pid is fixed to "0" in both the URL and the handler call,
	 * regardless of the task's pid field.
	 */
	public synchronized PostList setPost() {
		PostList pslist = new PostList();
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("Post", evid, util.userid);

			if ((!c || flag == true)
					&& UtilClass.isNetworkAvailable(activity)) {

				String urlString = UtilClass.BaseURL + UtilClass.SubURL
						+ "entid=8" + "&pid=" + "0" + "&evid=" + evid + "&upd="
						+ UtilClass.getInstance().getMyDbHelper()
						.getLastUpdate("Post", evid, util.userid, "");

				pslist = XMLHandlerPost.requestConnection(urlString, evid, util.userid,"0").getParsedData();

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pslist;
	}

	/**
	 * Messages come over the SOAP ListMessage call rather than an XML URL. There is no
	 * isNetworkAvailable check, so with flag set or no last-update mark the call is attempted even
	 * offline. Any exception is printed and the empty list returned.
	 */
	public synchronized MsgList setMessage() {

		MsgList msglist = new MsgList();

		try {

			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("MessageList", evid, util.userid);

			if ((!c || flag == true)) {

				WebserviceCall service = new WebserviceCall();
				Object obj = service.genCall(WebServiceMethod.ListMessage, ListMessageResponse.class, new ListMessage(evid, util.userid));

				if (obj != null) {
					// Keeping the response in a field leaves the raw MsgList available on this
					// task after the call.
					listMessageResponse = (ListMessageResponse) obj;
					// setMsgList receives the raw MsgList value together with evid.
					msglist.setMsgList(listMessageResponse.MsgList, evid);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return msglist;
	}

	/**
	 * Highlight fetch with entid=4. The URL sends evid as both pid and evid, ignoring the pid
	 * field.
	 */
	public synchronized HighlightList setHighlight() {
		HighlightList hlist = new HighlightList();

		try {

			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("Highlight", evid, util.userid);

			if ((!c || flag == true)
					&& UtilClass.isNetworkAvailable(activity)) {

				String urlString = UtilClass.BaseURL + UtilClass.SubURL
						+ "entid=4" + "&pid=" + evid + "&evid=" + evid + "&upd="
						+ UtilClass.getInstance().getMyDbHelper()
						.getLastUpdate("Highlight", evid, util.userid, "");

				hlist = XMLHandlerHighlight.requestConnection(urlString, evid, util.userid).getParsedData();

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hlist;
	}

	/**
	 * Sponsor fetch with entid=10, sending evid as pid. The existence check uses an empty user id
	 * while upd uses the real one.
	 */
	public synchronized SponsorList setSponsor(){
		
		SponsorList spnsrlist = new SponsorList();
		try {
			
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("SponsorTab", evid, "");

			if ((!c || flag == true)
					&& UtilClass.isNetworkAvailable(activity)) {

				String urlString = UtilClass.BaseURL + UtilClass.SubURL
						+ "entid=10" + "&pid=" + evid + "&evid="
						+ evid + "&upd="
						+ UtilClass.getInstance().getMyDbHelper()
						.getLastUpdate("SponsorTab", evid, util.userid, "");

				spnsrlist = XMLHandlerSponsor.requestConnection(urlString,evid, util.userid).getParsedData();

			}


		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spnsrlist;
	}

	/**
	 * Organizer fetch with entid=15, sending evid as pid. The built URL is logged before the
	 * request.
	 */
	public synchronized OrganiserList setOrganizer(){
		
		OrganiserList orglist = new OrganiserList();
		
		try {

			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("Organizer", evid, util.userid);

			if ((!c || flag == true)
					&& UtilClass.isNetworkAvailable(activity)) {

				String urlString = UtilClass.BaseURL + UtilClass.SubURL 
						+ "entid=15" + "&pid=" + evid + "&evid=" + evid + "&upd="
						+ UtilClass.getInstance().getMyDbHelper()
						.getLastUpdate("Organizer", evid, util.userid, "");
				Log.i("=== setOrganizer URL =====", urlString );

				orglist = XMLHandlerOrganizer.requestConnection(urlString,evid, util.userid).getParsedData();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orglist;
	}

	/**
	 * Product fetch with entid=16, sending the task's pid. The URL is logged before the request.
	 */
	public synchronized ProductList setProduct(){
		
		ProductList prdctlist = new ProductList();
		try {

			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("ProductTab", evid, util.userid);

			if ((!c || flag == true) && UtilClass.isNetworkAvailable(activity)) {

				String urlString = UtilClass.BaseURL + UtilClass.SubURL 
						+ "entid=16" + "&pid=" + pid + "&evid=" + evid + "&upd="
						+ UtilClass.getInstance().getMyDbHelper()
						.getLastUpdate("ProductTab", evid, util.userid, "");

				Log.i("=== Product URL =====", urlString );
				
				prdctlist = XMLHandlerProduct.requestConnection(urlString,evid, util.userid).getParsedData();
				
			}
		
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prdctlist;
	}
}
