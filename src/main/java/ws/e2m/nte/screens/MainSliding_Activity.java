package ws.e2m.nte.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Stack;

import ws.e2m.nte.R;
import ws.e2m.nte.adapters.MenuSlidingFragment;
import ws.e2m.nte.screens.fragments.BlankAppFragment;
import ws.e2m.nte.utils.UtilClass;

/**
 * The screen of an open event. Its tabs each keep a stack of fragments shown one at a time; the
 * sliding menu opens the event's sections on the current tab.
 */
public class MainSliding_Activity extends FragmentActivity {

	public static final String TAB_ABOUT = "About", TAB_NOTES = "Notes", TAB_VOTE = "Vote";

	public static TabHost mTabHost;
	public static boolean isExhibitorCategoryListVisible;

	public SlidingMenu sm;
	public Stack<Fragment> socialStack = new Stack<Fragment>();
	public Stack<Fragment> bookmarkStack = new Stack<Fragment>();

	private final HashMap<String, Stack<Fragment>> stacks = new HashMap<String, Stack<Fragment>>();
	private MenuSlidingFragment menuFragment;
	private Fragment currentFragment;
	private UtilClass util = UtilClass.getInstance();

	/** The sliding menu: toggle() opens or closes it; mode 1 lets a swipe open it, 2 does not. */
	public class SlidingMenu {
		private final DrawerLayout drawer;

		SlidingMenu(DrawerLayout drawer) {
			this.drawer = drawer;
		}

		public void toggle() {
			if (drawer.isDrawerOpen(GravityCompat.START)) {
				drawer.closeDrawer(GravityCompat.START);
			} else {
				drawer.openDrawer(GravityCompat.START);
			}
		}

		public void setTouchModeAbove(int mode) {
			drawer.setDrawerLockMode(mode == 2 ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
					: DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		sm = new SlidingMenu((DrawerLayout) findViewById(R.id.drawer));
		menuFragment = new MenuSlidingFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment)
				.commit();

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		for (String tag : new String[] { TAB_ABOUT, TAB_NOTES, TAB_VOTE }) {
			mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag)
					.setContent(new TabHost.TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							return new View(MainSliding_Activity.this);
						}
					}));
		}
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tag) {
				show(stack(tag).peek());
			}
		});
		show(stack(TAB_ABOUT).peek());
	}

	/** The first fragment of a tab. */
	private Fragment newTabRoot(String tag) {
		return new BlankAppFragment(tag);
	}

	private Stack<Fragment> stack(String tag) {
		Stack<Fragment> stack = stacks.get(tag);
		if (stack == null) {
			stack = new Stack<Fragment>();
			stack.push(newTabRoot(tag));
			stacks.put(tag, stack);
		}
		return stack;
	}

	private Stack<Fragment> currentStack() {
		return stack(mTabHost.getCurrentTabTag());
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment)
				.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
	}

	/** Shows fragment on the current tab: on top of the shown one, or in its place. */
	public void startFragment(Fragment fragment, boolean push) {
		Stack<Fragment> stack = currentStack();
		if (!push && stack.size() > 1) {
			stack.pop();
		}
		stack.push(fragment);
		show(fragment);
	}

	/** Returns the tab to its first fragment. */
	public void setFirstFragment(String tag) {
		Stack<Fragment> stack = stack(tag);
		while (stack.size() > 1) {
			stack.pop();
		}
		if (tag.equals(mTabHost.getCurrentTabTag())) {
			show(stack.peek());
		}
	}

	/** Opens the menu item id (the index in more_array) on the current tab. */
	public boolean onOptionsItemSelected(int id) {
		Fragment fragment = null;
		switch (id) {
		default:
			return false;
		}
	}

	public void setSelectedIndex(int id) {
		UtilClass.selectedMenuIndex = id;
		if (menuFragment.menuAdapter != null) {
			menuFragment.menuAdapter.notifyDataSetChanged();
		}
	}

	/** Stores the event's bookmarked exhibitors and attendees. */
	public void saveBookmarks() {
		String evid = util.currentevents.EventID;
		util.getMyDbHelper().insertBookmark(evid, util.userid, "entid=7",
				util.currentevents.favExhibitor);
		util.getMyDbHelper().insertBookmark(evid, util.userid, "entid=5",
				util.currentevents.favDelegate);
	}

	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveBookmarks();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Back one screen on the current tab; on a tab's first screen, leaves the event. */
	@Override
	public void onBackPressed() {
		Stack<Fragment> stack = currentStack();
		if (stack.size() > 1) {
			stack.pop();
			show(stack.peek());
		} else {
			super.onBackPressed();
		}
	}

	/** Back two screens. */
	public void onDoubleBackPressed() {
		Stack<Fragment> stack = currentStack();
		if (stack.size() > 2) {
			stack.pop();
		}
		onBackPressed();
	}
}
