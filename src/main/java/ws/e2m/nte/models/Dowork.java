/*
 * Subclasses receive a task's result of type T in dowork; the static dialog is a single instance
 * for the whole process.
 */
package ws.e2m.nte.models;

import android.app.ProgressDialog;

/**
 * A callback run when a background task ends. The progress dialog is shared by the tasks.
 */
public abstract class Dowork<T> {

	public static ProgressDialog progressDialog;

	public abstract void dowork(T obj);
}
