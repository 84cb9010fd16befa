package ws.e2m.nte.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Runs doinBackground on this thread behind a non-cancelable dialog, then onPostExecute on the
 * handler's thread, then closes the dialog. The constructor must run on a thread with a Looper, or
 * new Handler() throws.
 */
public abstract class ProgressThreadClass extends Thread
{
	private ProgressDialog progdialog;
	public Handler  handler;
	private Activity ac;
	private Context context;

	public ProgressThreadClass(Context context)
	{
		this.context = context;
		progdialog = ProgressDialog.show(context, "", "Please Wait");
		progdialog.setCanceledOnTouchOutside(false);
		progdialog.setCancelable(false);
		progdialog.show();
		handler = new Handler();

		// Starting inside the constructor means doinBackground can run before a subclass's field
		// initializers and constructor body finish.
		start();

	}

	@Override
	public void run()
	{
		super.run();
		doinBackground();
		handler.post(new Runnable()
		{

			@Override
			public void run()
			{
				// Runs after doinBackground returns, before the dialog is closed.
				onPostExecute();
				if (progdialog != null && progdialog.isShowing())
				{
					progdialog.cancel();
				}

			}
		});
	}

	public abstract void doinBackground();

	public abstract void onPostExecute();

	@Override
	public synchronized void start()
	{
		// A second start while the thread runs is ignored. Once it has finished, isAlive is false
		// and super.start throws IllegalThreadStateException.
		if (!this.isAlive())
			super.start();
	}
}
