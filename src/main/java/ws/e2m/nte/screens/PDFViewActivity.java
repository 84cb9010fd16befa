/*
 * Shows a PDF in a PDFView and keeps the title in step with the current page. onCreate reads a
 * name and a path from the "bnd" bundle in the intent extras and loads the document at page 1,
 * with swiping on and no minimap. onPageChanged stores each new page in pageNumber and rewrites
 * the title. display reloads a document at that stored page unless it is told to jump to the first
 * page.
 */
package ws.e2m.nte.screens;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import ws.e2m.nte.R;

public class PDFViewActivity extends SherlockActivity implements
		OnPageChangeListener, OnLoadCompleteListener {
	PDFView pdfView;
	String pdfName = "";
	String pdfpath = "";

	Integer pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdfview);


		if (getIntent().getExtras() != null) {
			Bundle bnd = getIntent().getExtras().getBundle("bnd");
			pdfName = bnd.getString("PDFNAME");

			pdfpath=bnd.getString("PDFPATH");
		}
		pdfView = (PDFView) findViewById(R.id.pdfView);

		pdfView.fromAsset(pdfName,pdfpath)
				.defaultPage(1)
				.showMinimap(false)
				.enableSwipe(true)
				.onLoad(this)
				.onPageChange(this)
				.load();

	}

	/**
	 * Reloads the current document at the last page seen, because passing false leaves pageNumber
	 * as it is.
	 */
	void afterViews() {

		display(pdfName, pdfpath,false);
	}

	private void display(String assetFileName,String pdfPath, boolean jumpToFirstPage) {
		if (jumpToFirstPage)
			pageNumber = 1;

		pdfName = assetFileName;

		this.setTitle(assetFileName);
		pdfView.fromAsset(assetFileName,pdfPath)
				.defaultPage(pageNumber).onPageChange(this)
				.load();
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		pageNumber = page;
		// For example, page 3 of 10 in "guide.pdf" gives the title "guide.pdf 3 / 10".
		this.setTitle(String.format("%s %s / %s", pdfName, page, pageCount));
	}

	@Override
	public void loadComplete(int nbPages) {

	}

}
