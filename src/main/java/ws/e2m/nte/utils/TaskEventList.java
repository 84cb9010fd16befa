/*
 * Runs the event-list load off the main thread. onPreExecute shows the shared Dowork progress
 * dialog, and doInBackground fetches and parses the feed, then reads the rows for pid back from
 * the database helper. onPostExecute closes the dialog and passes the list to the callback on the
 * main thread. The database helper must already be set on UtilClass, since the result is always
 * read from it.
 */
package ws.e2m.nte.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import ws.e2m.nte.R;
import ws.e2m.nte.models.Dowork;
import ws.e2m.nte.models.EventList;

/**
 * Loads the event list for a parent id (entid=1). The feed is parsed by XMLHandlerEvent, which
 * writes every event to EventTab as it goes; the result handed to the callback is always the full
 * list for pid read back from the database, so a failed fetch yields the rows stored earlier.
 * EventListActivity only starts this task when the network is available.
 */
@SuppressLint("NewApi")
public class TaskEventList extends AsyncTask<Void, Void, EventList> {

	private final Dowork<EventList> work;
	private final Activity activity;
	private final String pid;

	public TaskEventList(Dowork<EventList> work, Activity activity, String pid) {
		this.work = work;
		this.activity = activity;
		this.pid = pid;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Same shared dialog as TaskDownload: one already showing is reused.
		if (Dowork.progressDialog != null && Dowork.progressDialog.isShowing()) {
			// DO NOTHING....
		} else {
			Dowork.progressDialog = new ProgressDialog(activity);
			Dowork.progressDialog.setCanceledOnTouchOutside(false);
			Dowork.progressDialog.setCancelable(false);
			Dowork.progressDialog.show();
			Dowork.progressDialog.setMessage(activity.getResources().getString(R.string.dialog_fetch));
		}
	}

	@Override
	protected EventList doInBackground(Void... params) {
		UtilClass util = UtilClass.getInstance();
		// With pid 5 the address is BaseURL + "feed.aspx?entid=1&pid=5".
		String url = UtilClass.BaseURL + UtilClass.SubURL + "entid=1&pid=" + pid;
		try {
			// requestConnection catches its own errors and returns null when it could not start.
			XMLHandlerEvent handler = XMLHandlerEvent.requestConnection(url, pid);
			if (handler == null) {
				Log.w("TaskEventList", "event list fetch failed, using stored rows");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The flag is cleared whether or not the fetch succeeded.
		UtilClass.updateEventList = false;

		EventList result = new EventList();
		try {
			// If the read throws, the callback still gets the new EventList object, just without
			// the database rows.
			result.setEventList(util.getMyDbHelper().getEventList(pid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(EventList result) {
		super.onPostExecute(result);
		try {
			if (Dowork.progressDialog != null && Dowork.progressDialog.isShowing()) {
				Dowork.progressDialog.cancel();
			}
		} catch (Exception e) {
			// the activity may already be gone
			e.printStackTrace();
		}
		// With a null callback the result is dropped after the dialog closes.
		if (work != null) {
			work.dowork(result);
		}
	}
}
