package com.joanzapata.pdfview.listener;

/** Stand-in for android-pdfview's listener: told the page count once the document is open. */
public interface OnLoadCompleteListener {
	void loadComplete(int nbPages);
}
