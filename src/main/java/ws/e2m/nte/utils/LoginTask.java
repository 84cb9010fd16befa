/*
 * AsyncTask that shows a "Please wait..." dialog while it runs, then passes a non-null result to
 * the DoNeed callback or shows a connection toast when the result is null.
 */
package ws.e2m.nte.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public class LoginTask extends AsyncTask<String, Void, Object>
{
	private Object obj;
	private Context ctx;
	private ProgressDialog progressDialog;
	private DoNeed doneed;
	UtilClass utilclass=UtilClass.getInstance(false);

	public LoginTask(Context ctx, Object obj,DoNeed doneed)
	{
		this.ctx = ctx;
		this.obj = obj;
		this.doneed=doneed;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setMessage("Please wait...");

	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// The dialog closes before either outcome, so it never outlives the task.
		progressDialog.cancel();
		if (result != null)
		{
			this.doneed.doneed(result);
			
		}
		else
		{
			Toast.makeText(ctx, "Please check you internet connection.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(String... params)
	{
		return null;
	}

}
