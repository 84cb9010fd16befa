package com.evernote.client.android;

/** Stand-in for the Evernote SDK's answer callback (see EvernoteSession). */
public abstract class OnClientCallback<T> {

	public abstract void onSuccess(T data);

	public abstract void onException(Exception exception);
}
