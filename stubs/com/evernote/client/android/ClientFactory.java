package com.evernote.client.android;

import com.evernote.thrift.transport.TTransportException;

/** Stand-in for the Evernote SDK's client factory (see EvernoteSession). */
public class ClientFactory {

	private final EvernoteSession session;

	ClientFactory(EvernoteSession session) {
		this.session = session;
	}

	/** Throws when the session is not signed in. */
	public AsyncNoteStoreClient createNoteStoreClient() throws TTransportException {
		if (!session.isLoggedIn()) {
			throw new TTransportException("not signed in to Evernote");
		}
		return new AsyncNoteStoreClient(session);
	}
}
