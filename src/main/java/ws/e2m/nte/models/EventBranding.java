/*
 * Stores the event's colour strings and turns them into Android colour ints. When a string cannot
 * be parsed, it falls back to a fixed default colour.
 */
package ws.e2m.nte.models;

import android.graphics.Color;

public class EventBranding {

	public String TopBar = "";
	public String HeaderBar = "";
	public String Font = "";

	public int getTopBar() {
		int color = 0;
		// parseColor throws on an empty or malformed string, and the catch then supplies the
		// default.
		try {
			color = Color.parseColor(TopBar);
		} catch (Exception e) {
			color = Color.parseColor("#95a7e1");
		}
		return color;
	}

	public void setTopBar(String topBar) {
		TopBar = topBar;
	}

	public int getHeaderBar() {
		int color = 0;
		try {
			color = Color.parseColor(HeaderBar);
		} catch (Exception e) {
			color = Color.parseColor("#304792");
		}
		return color;
	}

	public void setHeaderBar(String headerBar) {
		HeaderBar = headerBar;
	}

	/**
	 * alpha goes right after '#', in front of Font with any '#' stripped. For example, "80" with
	 * "#336699" gives "#80336699". An unparsable result gives opaque black.
	 */
	public int getFont(String alpha) {
		int color = 0;
		try {
			color = Color.parseColor("#" + alpha + Font.replace("#", ""));
		} catch (Exception e) {
			color = Color.parseColor("#000000");
		}
		return color;
	}

	public int getFont() {
		int color = 0;
		try {
			color = Color.parseColor(Font);
		} catch (Exception e) {
			color = Color.parseColor("#000000");
		}
		return color;
	}

	public void setFont(String font) {
		Font = font;
	}

}
