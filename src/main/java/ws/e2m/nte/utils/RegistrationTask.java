/*
 * Sends a user registration request through WebserviceCall on a background thread while a "Please
 * wait..." dialog is shown, then hands the parsed UserRegistrationResult to the DoNeed callback. A
 * null result, from a failed call or an empty argument list, shows a connection toast instead, and
 * the callback is not invoked.
 */
package ws.e2m.nte.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ws.e2m.nte.utils.soapcalls.WebServiceMethod;
import ws.e2m.nte.utils.soapcalls.WebserviceCall;
import ws.e2m.nte.utils.soapcalls.wsrequest.UserRegistrationRequest;
import ws.e2m.nte.utils.soapcalls.wsresponse.UserRegistrationResult;

public class RegistrationTask extends AsyncTask<UserRegistrationRequest, Void, UserRegistrationResult>
{

	private Context ctx;
	private ProgressDialog progressDialog;
	UtilClass utilclass=UtilClass.getInstance(false);
	private DoNeed doneed;


	public RegistrationTask(Context ctx,DoNeed doneed)
	{
		this.ctx = ctx;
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
	protected void onPostExecute(UserRegistrationResult result)
	{
		super.onPostExecute(result);
		progressDialog.cancel();
		if (result != null)
		{

			// Codes "1" and "2" are logged alike and anything else as a failure, but every
			// non-null result reaches doneed, so the callback has to check IsSuccess itself.
			if (result.IsSuccess.equals("1"))
			{
				System.out.println("Reg Task>>UserRegistrationResult 1/2: " + result.toString());
			}
			else if (result.IsSuccess.equals("2"))
			{
				System.out.println("Reg Task>>UserRegistrationResult 1/2: " + result.toString());
			}
			else
			{

				System.out.println("UserRegistrationResult fail: " + result.toString());
			}
			this.doneed.doneed(result);
		}
		else
		{
			Toast.makeText(ctx, "Please check you internet connection.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected UserRegistrationResult doInBackground(UserRegistrationRequest... ur)
	{
		UserRegistrationResult res = null;

		try
		{
			// Only the first request is sent; any further arguments are ignored.
			if (ur.length > 0)
			{
				WebserviceCall service = new WebserviceCall();
				res = (UserRegistrationResult) service.genCall(WebServiceMethod.UserRegistration, UserRegistrationResult.class, ur[0]);

			}
		}
		catch (Exception e)
		{
			// a failed call yields a null result
		}
		return res;
	}
}
