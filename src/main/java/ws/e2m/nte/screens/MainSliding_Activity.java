/*
 * Builds the event screen from a drawer menu wrapped in SlidingMenu and a TabHost whose three tabs
 * each own a back stack of fragments in stacks. All tabs share one container, R.id.realtabcontent:
 * switching tab shows the top of that tab's stack, a menu pick resets the current tab to its root
 * and pushes the new screen, and Back pops. Stacks are created lazily around a root fragment and
 * are never popped below it, so peek always finds a screen. onPause stores bookmarks, and
 * onActivityResult sends photo, Evernote and other results to their handlers.
 */
package ws.e2m.nte.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.Image.util.ImageTransform;
import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.OnClientCallback;
import com.evernote.edam.type.Note;
import com.evernote.thrift.transport.TTransportException;

import java.util.HashMap;
import java.util.Stack;

import ws.e2m.nte.R;
import ws.e2m.nte.adapters.MenuSlidingFragment;
import ws.e2m.nte.screens.fragments.AboutEventFragment;
import ws.e2m.nte.screens.fragments.BookMarkFragment;
import ws.e2m.nte.screens.fragments.CheckInConferenceFragment;
import ws.e2m.nte.screens.fragments.DelegatesFragment;
import ws.e2m.nte.screens.fragments.EventSocialFragment;
import ws.e2m.nte.screens.fragments.ExhibitorFragment;
import ws.e2m.nte.screens.fragments.FloorMapListDynamic_Fragment;
import ws.e2m.nte.screens.fragments.Fragment_DialogImage;
import ws.e2m.nte.screens.fragments.Fragment_ImageEditer;
import ws.e2m.nte.screens.fragments.HighlightsFragment;
import ws.e2m.nte.screens.fragments.LocalInfoFragment;
import ws.e2m.nte.screens.fragments.LoginFragment;
import ws.e2m.nte.screens.fragments.NoteListFragment;
import ws.e2m.nte.screens.fragments.OrganizerFragment;
import ws.e2m.nte.screens.fragments.PhotoGalleryFragment;
import ws.e2m.nte.screens.fragments.ProductList_Fragment;
import ws.e2m.nte.screens.fragments.SocialInboxFragment;
import ws.e2m.nte.screens.fragments.SponsorFragment;
import ws.e2m.nte.screens.fragments.VenueDescriptionFragment;
import ws.e2m.nte.screens.fragments.VenueFragment;
import ws.e2m.nte.screens.fragments.VoteFragment;
import ws.e2m.nte.utils.UtilClass;

/**
 * The screen of an open event. Its tabs each keep a stack of fragments shown one at a time; the
 * sliding menu opens the event's sections on the current tab.
 */
public class MainSliding_Activity extends FragmentActivity {

	/**
	 * The tab tags, which also key stacks and serve as the tab labels.
	 */
	public static final String TAB_ABOUT = "About", TAB_NOTES = "Notes", TAB_VOTE = "Vote";

	/**
	 * Public and static, so it refers to the TabHost of the most recently created instance of this
	 * activity.
	 */
	public static TabHost mTabHost;
	/**
	 * Set to false when the exhibitor item opens; nothing in this class reads it.
	 */
	public static boolean isExhibitorCategoryListVisible;

	public SlidingMenu sm;
	/**
	 * These two stacks are not used by this class's navigation, which goes through stacks only.
	 */
	public Stack<Fragment> socialStack = new Stack<Fragment>();
	public Stack<Fragment> bookmarkStack = new Stack<Fragment>();

	/**
	 * One back stack per tab tag; stack() creates each with its root, and no pop here goes below
	 * size 1, while setSize(1) keeps the root.
	 */
	private final HashMap<String, Stack<Fragment>> stacks = new HashMap<String, Stack<Fragment>>();
	private MenuSlidingFragment menuFragment;
	/**
	 * Gets every activity result that is not a photo or Evernote result; set through
	 * setCurrentFragment.
	 */
	private Fragment currentFragment;
	/**
	 * True while executePendingTransactions runs, so a show() nested inside it does not execute
	 * transactions again.
	 */
	private boolean showing;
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
			// Any mode other than 2 unlocks, e.g. the 1 that show() passes; with 2 a swipe cannot
			// open the drawer, but toggle() still opens it from code.
			drawer.setDrawerLockMode(mode == 2 ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
					: DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// sm must exist before the first show(), which sets its touch mode.
		sm = new SlidingMenu((DrawerLayout) findViewById(R.id.drawer));
		menuFragment = new MenuSlidingFragment();
		// The menu fragment is committed asynchronously, so setSelectedIndex checks its adapter
		// for null before using it.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment)
				.commit();

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() is required before addTab when the TabHost is looked up by id rather than hosted
		// by a TabActivity.
		mTabHost.setup();
		for (String tag : new String[] { TAB_ABOUT, TAB_NOTES, TAB_VOTE }) {
			// Each tab's own content is an empty View; the visible screen is the fragment placed
			// in the shared realtabcontent container.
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
				// Restores the chosen tab's top fragment; the first visit to a tab creates its
				// root here through stack().
				show(stack(tag).peek());
			}
		});
		// The listener was attached after the tabs were added, so it did not fire for the initial
		// About tab; its root is shown here.
		show(stack(TAB_ABOUT).peek());
	}

	/** The first fragment of a tab. */
	private Fragment newTabRoot(String tag) {
		// Any tag other than Notes or Vote gets the About screen as its root.
		if (TAB_NOTES.equals(tag)) {
			return new NoteListFragment();
		}
		if (TAB_VOTE.equals(tag)) {
			return new VoteFragment();
		}
		return new AboutEventFragment();
	}

	private Stack<Fragment> stack(String tag) {
		// Lazy creation with a pushed root means a returned stack is never empty, so peek() cannot
		// throw EmptyStackException.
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

	/** Shows fragment; a swipe opens the menu again unless the new screen turns that off. */
	private void show(Fragment fragment) {
		// The swipe is re-enabled before the transaction runs, so a fragment that locks the menu
		// while it is being created overrides this setting.
		sm.setTouchModeAbove(1);
		// commitAllowingStateLoss lets navigation happen even after the state has been saved, for
		// example from onActivityResult, without throwing.
		getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment)
				.commitAllowingStateLoss();
		// A screen that moves on while it is being created (LoginFragment when logged in) is
		// shown by the transaction already running.
		if (!showing) {
			showing = true;
			try {
				// Runs the replace now, so the fragment is attached before the caller goes on.
				getSupportFragmentManager().executePendingTransactions();
			} finally {
				// The flag is reset even if a transaction throws, so later calls still execute
				// their transactions.
				showing = false;
			}
		}
	}

	/** Shows fragment on the current tab: on top of the shown one, or in its place. */
	public void startFragment(Fragment fragment, boolean push) {
		Stack<Fragment> stack = currentStack();
		// Replacing never removes the root: [About, Venue] with push false becomes [About, new],
		// but [About] with push false becomes [About, new] too.
		if (!push && stack.size() > 1) {
			stack.pop();
		}
		stack.push(fragment);
		show(fragment);
	}

	/** Returns the tab to its first fragment. */
	public void setFirstFragment(String tag) {
		Stack<Fragment> stack = stack(tag);
		// Everything above the root is dropped; if tag is not the current tab, its stack changes
		// silently and the root shows on the next switch to it.
		stack.setSize(1);
		if (tag.equals(mTabHost.getCurrentTabTag())) {
			show(stack.peek());
		}
	}

	/**
	 * Opens the menu item id (the index in more_array) over the current tab's first screen. 17, a
	 * header row in the menu, is what a login started from voting returns to: the Vote tab.
	 */
	public boolean onOptionsItemSelected(int id) {
		Fragment fragment = null;
		// Ids with no case, e.g. 7, 8, 10, 15 or 20, leave fragment null and the method returns
		// false.
		switch (id) {
		case 1:
			fragment = new CheckInConferenceFragment();
			break;
		case 2:
			fragment = new ProductList_Fragment();
			break;
		case 3:
			// Cleared before the exhibitor screen is created.
			isExhibitorCategoryListVisible = false;
			fragment = new ExhibitorFragment();
			break;
		case 4:
			fragment = new SponsorFragment();
			break;
		case 5:
			fragment = new OrganizerFragment();
			break;
		case 6:
			fragment = new PhotoGalleryFragment();
			break;
		case 9:
			// Shown as a dialog over the current screen without touching any tab stack.
			new Fragment_DialogImage().show(getSupportFragmentManager(), "photo");
			return true;
		case 11:
			fragment = new DelegatesFragment();
			break;
		case 12:
			fragment = new SocialInboxFragment();
			break;
		case 13:
			startActivity(new Intent(this, Survey_Screen.class));
			return true;
		case 14:
			fragment = new EventSocialFragment();
			break;
		case 16:
			fragment = new BookMarkFragment();
			break;
		case 17:
			// Changing tab fires the listener, which shows Vote's top fragment; if Vote is already
			// current, nothing changes and nothing is shown.
			mTabHost.setCurrentTabByTag(TAB_VOTE);
			return true;
		case 18:
			fragment = new LoginFragment();
			break;
		case 19:
			startActivity(new Intent(this, QRScanActivity.class));
			return true;
		case 21:
			fragment = new VenueFragment();
			break;
		case 22:
			fragment = new VenueDescriptionFragment();
			break;
		case 23:
			fragment = new HighlightsFragment();
			break;
		case 24:
			fragment = new FloorMapListDynamic_Fragment();
			break;
		case 25:
			fragment = new LocalInfoFragment();
			break;
		}
		if (fragment == null) {
			return false;
		}
		Stack<Fragment> stack = currentStack();
		// Resetting first means a menu pick always leaves [root, fragment], e.g. [About, Venue,
		// Map] becomes [About, Sponsor] for id 4.
		stack.setSize(1);
		startFragment(fragment, true);
		return true;
	}

	public void setSelectedIndex(int id) {
		// The index is stored statically, then the menu list is redrawn if its adapter exists yet.
		UtilClass.selectedMenuIndex = id;
		if (menuFragment.menuAdapter != null) {
			menuFragment.menuAdapter.notifyDataSetChanged();
		}
	}

	/** Stores the event's bookmarked exhibitors and attendees. */
	public void saveBookmarks() {
		// Both lists go to the open event and current user, exhibitors and attendees under
		// separate entid filters.
		String evid = util.currentevents.EventID;
		util.getMyDbHelper().insertBookmark(evid, util.userid, "entid=7",
				util.currentevents.favExhibitor);
		util.getMyDbHelper().insertBookmark(evid, util.userid, "entid=5",
				util.currentevents.favDelegate);
	}

	/** BookMarkFragment registers itself; nothing here needs it. */
	public void setBookFragment(BookMarkFragment fragment) {
	}

	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps bookmarks stored when the user leaves the screen or the app
		// goes to the background.
		saveBookmarks();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 || requestCode == ImageTransform.SELECT_PHOTO) {
			// The photo picked in Fragment_DialogImage opens in the editor on the current tab. The
			// camera (100) answers with a small picture in the extra "data", kept in a file here.
			if (resultCode == RESULT_OK && data != null) {
				Fragment_ImageEditer editor = new Fragment_ImageEditer(mTabHost.getCurrentTab());
				// For the camera, the thumbnail is written to a file through the editor and that
				// file's Uri is used; for the gallery, the returned Uri is used as is. picUri is
				// set before the editor is pushed.
				ImageTransform.picUri = requestCode == 100 ? Uri.fromFile(editor.saveBitmaptoFile(
						(Bitmap) data.getParcelableExtra("data"))) : data.getData();
				startFragment(editor, true);
			}
		} else if (requestCode == EvernoteSession.REQUEST_CODE_OAUTH) {
			// Back from Evernote's sign-in that AddNoteFragment started: the note it kept in
			// UtilClass.noteTitle/noteContent is saved now.
			if (resultCode == RESULT_OK) {
				Note note = new Note();
				note.setTitle(UtilClass.noteTitle);
				// The content is built as ENML, an XML document with the en-note root and this
				// doctype; htmlEncode escapes characters such as < and & so they stay text inside
				// it.
				note.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">"
						+ "<en-note>" + TextUtils.htmlEncode(UtilClass.noteContent) + "</en-note>");
				try {
					// createNote reports through the callbacks later; the catch only covers
					// failing to create the note store client.
					util.mEvernoteSession.getClientFactory().createNoteStoreClient()
							.createNote(note, new OnClientCallback<Note>() {
								@Override
								public void onSuccess(Note data) {
									Toast.makeText(MainSliding_Activity.this,
											"Note saved to Evernote", Toast.LENGTH_LONG).show();
								}

								@Override
								public void onException(Exception exception) {
									Toast.makeText(MainSliding_Activity.this, "Error saving note",
											Toast.LENGTH_LONG).show();
								}
							});
				} catch (TTransportException exception) {
					Toast.makeText(this, "Error creating notestore", Toast.LENGTH_LONG).show();
				}
			}
		} else if (currentFragment != null) {
			// If no fragment was set, other results are dropped.
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Back one screen on the current tab; on a tab's first screen, leaves the event. */
	@Override
	public void onBackPressed() {
		Stack<Fragment> stack = currentStack();
		// [About, Venue] goes back to About; [About] finishes the activity.
		if (stack.size() > 1) {
			stack.pop();
			show(stack.peek());
		} else {
			finish();
		}
	}

	/** Back two screens. */
	public void onDoubleBackPressed() {
		Stack<Fragment> stack = currentStack();
		// The extra pop needs at least three screens, so the root is never removed: [A, B, C] ends
		// at [A], [A, B] ends at [A], and [A] finishes the activity.
		if (stack.size() > 2) {
			stack.pop();
		}
		onBackPressed();
	}
}
