package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for android-pdfview's PDFView (a renderer no registry serves). It draws nothing: load()
 * opens the document, counts its pages ("/Type /Page" objects, which leaves out "/Pages") and tells
 * the listeners, as the real view does once it has rendered.
 */
public class PDFView extends View {

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The document: the file path, or name in the directory path, or else the asset name.
	 */
	public Configurator fromAsset(String name, String path) {
		return new Configurator(name, path);
	}

	public class Configurator {
		private final String name, path;
		private int defaultPage = 1;
		private OnLoadCompleteListener onLoad;
		private OnPageChangeListener onPageChange;

		Configurator(String name, String path) {
			this.name = name;
			this.path = path;
		}

		public Configurator defaultPage(int page) {
			defaultPage = page;
			return this;
		}

		public Configurator showMinimap(boolean show) {
			return this;
		}

		public Configurator enableSwipe(boolean enable) {
			return this;
		}

		public Configurator onLoad(OnLoadCompleteListener listener) {
			onLoad = listener;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener listener) {
			onPageChange = listener;
			return this;
		}

		/** Reports nothing when the document cannot be opened or has no pages. */
		public void load() {
			int pages = 0;
			File file = new File(path);
			if (file.isDirectory()) {
				file = new File(file, name);
			}
			try (InputStream in = file.isFile() ? new FileInputStream(file)
					: getContext().getAssets().open(name)) {
				// Misses pages in compressed object streams, so such a file counts too few or
				// none, unlike the real view.
				Matcher page = Pattern.compile("/Type\\s*/Page\\b")
						.matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
				while (page.find()) {
					pages++;
				}
			} catch (IOException e) {
				return;
			}
			if (pages == 0) {
				return;
			}
			// Both listeners run inside load(), where the real view calls them after decoding in
			// the background.
			if (onLoad != null) {
				onLoad.loadComplete(pages);
			}
			if (onPageChange != null) {
				onPageChange.onPageChanged(defaultPage, pages);
			}
		}
	}
}
