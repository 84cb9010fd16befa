/*
 * Checks the floor-plan screen. Once the plan image has downloaded, menu 24 lists the halls, and a
 * hall opens its plan. Touches on the ScrollableImageView then pick a booth and list its
 * exhibitors. floor idles the looper and draws the view once so its booths exist, and touch drives
 * events through dispatchTouchEvent.
 */
package ws.e2m.nte.venue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

import ws.e2m.nte.R;
import ws.e2m.nte.ServerTest;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.screens.fragments.ExhibitorDetailFragment;
import ws.e2m.nte.utils.ScrollableImageView;
import ws.e2m.nte.utils.UtilClass;

public class FloorMapTest extends ServerTest {

	/** The floor view of the shown floor plan, drawn once as the screen would (booths included). */
	static ScrollableImageView floor(MainSliding_Activity main) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ViewGroup holder = (ViewGroup) shown(main).getView().findViewById(R.id.rl_imageView);
		ScrollableImageView floor = (ScrollableImageView) holder.getChildAt(0);
		floor.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
		return floor;
	}

	static void touch(ScrollableImageView floor, int action, int time, float x, float y) {
		floor.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
		// Calling computeScroll right after each event applies any pending scroll at once instead
		// of waiting for a frame.
		floor.computeScroll();
	}

	@Test
	public void tappingABoothListsItsExhibitorsAndTheMapKeepsItsScroll() throws Exception {
		final MainSliding_Activity main = openEvent(null, null, "Riverside Hardware Show 2015");
		waitFor(() -> new File(UtilClass.getInstance().path(), "6_1.png").length() > 0);
		menu(main, 24);
		final ListView maps = (ListView) main.findViewById(R.id.list_view);
		waitFor(() -> texts(maps).equals("Hall A\n"));
		maps.performItemClick(maps.getChildAt(0), 0, 0);
		assertTrue(screen(main).contains("FloorPlan\nHall A\n"));

		// Drag the map 200 px to the left and hold; booth 103 (390..550, 220..340) is then under 240,260.
		ScrollableImageView floor = floor(main);
		// Moving from x 300 to x 100 scrolls the plan by 200 px. Screen point 240,260 then falls
		// on plan point 440,260, which lies inside 390..550 by 220..340.
		touch(floor, MotionEvent.ACTION_DOWN, 0, 300, 200);
		touch(floor, MotionEvent.ACTION_MOVE, 100, 100, 200);
		touch(floor, MotionEvent.ACTION_UP, 1000, 100, 200);
		touch(floor, MotionEvent.ACTION_DOWN, 0, 240, 260);
		waitFor(() -> screen(main).equals("Booths\nGreenleaf Garden\n"));

		// Back on the map, the same spot is still booth 103.
		main.onBackPressed();
		// A fresh floor view on the returned screen hits the same booth only if the 200 px scroll
		// was kept.
		touch(floor(main), MotionEvent.ACTION_DOWN, 0, 240, 260);
		waitFor(() -> screen(main).equals("Booths\nGreenleaf Garden\n"));
		((ListView) main.findViewById(R.id.list_social)).getChildAt(0).performClick();
		assertTrue(shown(main) instanceof ExhibitorDetailFragment);
	}
}
