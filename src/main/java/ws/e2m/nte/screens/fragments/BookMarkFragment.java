/*
 * Shows the current event's bookmarked exhibitors and attendees under up to two tab buttons.
 * MakeTabBar reads the favourite ID lists from the shared UtilClass event and rebuilds one button
 * for each non-empty list. It then fills the ListView for the selected tab by filtering the
 * event's providers or delegates against those IDs inside a ProgressThreadClass. Each tab click
 * stores the tab in the static currentTab and calls MakeTabBar again. doAction and the
 * post-execute step in onCreateView keep the stored tab while its list still has entries, and
 * otherwise switch to the first non-empty one. FontFitTextView is a Button that shrinks its text
 * to fit its width.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.nte.R;
import ws.e2m.nte.adapters.DeleGateSectionComposerAdapter;
import ws.e2m.nte.adapters.SolutionSectionComposerAdapter;
import ws.e2m.nte.models.Delegate;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.SolutionProvider;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;

@SuppressLint("NewApi")
public class BookMarkFragment extends Fragment implements ChangeBrand
{

	/**
	 * Tab indices stored in currentTab, where -1 means no tab has been chosen yet.
	 */
	static final int TAB_Exhibitor = 0;
	static final int TAB_DELEGATE = 1;
	/**
	 * Static, so every instance shares it and the chosen tab carries over to a newly created
	 * fragment in the same process.
	 */
	private static int currentTab = -1;
	private LinearLayout id_tablay;
	private ListView id_listview;
	private TextView topHeading;
	
	
	public BookMarkFragment()
	{
		super();
	}

	UtilClass util = UtilClass.getInstance();
	/**
	 * Replaced with new buttons on every MakeTabBar call; each performClick on them is guarded by
	 * the matching exist flag.
	 */
	Button btn1 = null;
	Button btn2 = null;
	/**
	 * Set by MakeTabBar from the current event's favourite lists; doAction reads them right after
	 * calling it.
	 */
	boolean isfavExhibitorexist;
	boolean isfavDelegateexist;
	LinearLayout ll_bookmark;
	TextView tv_bookmark;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(getActivity() == null)
		{
		}
	}

	public void doAction()
	{
		MakeTabBar();
		if (currentTab == -1)
		{
			if (isfavExhibitorexist)
			{
				btn1.performClick();
			}
			else if (isfavDelegateexist)
			{
				btn2.performClick();
			}
		}
		// Example: currentTab is TAB_DELEGATE but the attendee favourites are now empty, so the
		// second branch fails and the else clicks the exhibitor tab instead.
		if (currentTab != -1)
		{
			if (isfavExhibitorexist && currentTab == TAB_Exhibitor)
			{
				btn1.performClick();
			}
			else if (isfavDelegateexist && currentTab == TAB_DELEGATE)
			{
				btn2.performClick();
			}
			else
			{
				// Fallback order is exhibitor, then attendee; with neither, the activity's
				// bookmark stack is reset to hold only a BlankAppFragment.
				if (isfavExhibitorexist)
				{
					btn1.performClick();
				}
				else if (isfavDelegateexist)
				{
					btn2.performClick();
				}
				else
				{
					((MainSliding_Activity) getActivity()).bookmarkStack.clear();
					((MainSliding_Activity) getActivity()).bookmarkStack.push(new BlankAppFragment(""));
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// All views are bound before anything calls MakeTabBar, which uses id_tablay, ll_bookmark,
		// tv_bookmark and id_listview.
		View view = inflater.inflate(R.layout.bookmark, container, false);
		id_tablay = (LinearLayout) view.findViewById(R.id.id_tablay);
		topHeading = (TextView)view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Bookmarks");
		id_listview = (ListView) view.findViewById(R.id.id_listview);
		ll_bookmark = (LinearLayout)view.findViewById(R.id.ll_bookmark);
		tv_bookmark = (TextView)view.findViewById(R.id.tv_bookmark);

		// onPostExecute repeats the tab selection from doAction but has no blank-fragment fallback.
		// doinBackground does nothing here.
		new ProgressThreadClass(getActivity()) {
			@Override
			public void onPostExecute()
			{
				MakeTabBar();
				if (currentTab == -1)
				{
					if (isfavExhibitorexist)
					{
						btn1.performClick();
					}
					else if (isfavDelegateexist)
					{
						btn2.performClick();
					}
				}
				if (currentTab != -1)
				{
					if (isfavExhibitorexist && currentTab == TAB_Exhibitor)
					{
						btn1.performClick();
					}
					else if (isfavDelegateexist && currentTab == TAB_DELEGATE)
					{
						btn2.performClick();
					}
					else
					{
						if (isfavExhibitorexist)
						{
							btn1.performClick();
						}
						else if (isfavDelegateexist)
						{
							btn2.performClick();
						}
					}

				}
			}

			@Override
			public void doinBackground()
			{

			}
		};
		((MainSliding_Activity) getActivity()).setBookFragment(BookMarkFragment.this);
		branding(view);
		return view;
	}

    
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void branding(View view)
	{
		// The header takes the branding's top bar colour and the tab strip takes its header bar
		// colour.
		EventBranding ev = util.currentevents.Branding;

		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

		id_tablay.setBackgroundColor(ev.getHeaderBar());

		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		// The menu icon toggles the activity's sm.
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});

	}

	public void MakeTabBar()
	{
		// Returns while detached, because the buttons are built with getActivity() as their
		// Context.
		if (getActivity() == null)
			return;
		// A null favourite list counts the same as an empty one.
		isfavExhibitorexist = (((util.currentevents.favExhibitor != null) && (util.currentevents.favExhibitor.size() > 0)) ? true : false);
		isfavDelegateexist = (((util.currentevents.favDelegate != null) && (util.currentevents.favDelegate.size() > 0)) ? true : false);

		// Old buttons are removed in both branches so repeated calls never stack tabs; with no
		// favourites the bookmark panel is hidden and the empty-state text is shown.
		if (!isfavExhibitorexist && !isfavDelegateexist)
		{
			id_tablay.removeAllViewsInLayout();
			ll_bookmark.setVisibility(View.GONE);
			tv_bookmark.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_bookmark.setVisibility(View.VISIBLE);
			tv_bookmark.setVisibility(View.GONE);
			id_tablay.removeAllViewsInLayout();
		}
		if (isfavExhibitorexist)
		{
			btn1 = new Button(getActivity());
			btn1.setGravity(Gravity.CENTER);
			btn1.setTextColor(Color.WHITE);
			btn1.setSingleLine(true);
			btn1.setText("Exhibitor");
			btn1.setTextSize(10);

			// Weight 1.0 on each button makes two tabs split the strip evenly.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			btn1.setLayoutParams(lp);

			// With both tabs present, left and right drawables are used, with the select variant
			// on the current tab; a lone tab always gets the selected middle drawable.
			if (isfavDelegateexist)
			{
				if (currentTab == TAB_Exhibitor)
					btn1.setBackgroundResource(R.drawable.tab_left_select1);
				else
					btn1.setBackgroundResource(R.drawable.tab_left1);

			}
			else
			{
				btn1.setBackgroundResource(R.drawable.tab_mid_select1);
			}

			// Rebuilding the bar on click refreshes both backgrounds and loads the list for the
			// new tab.
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					currentTab = TAB_Exhibitor;
					MakeTabBar();
					clearStack();
				}

			});
			id_tablay.addView(btn1);
		}
		

		if (isfavDelegateexist)
		{
			btn2 = new Button(getActivity());
			btn2.setGravity(Gravity.CENTER);
			btn2.setTextColor(Color.WHITE);
			btn2.setText("Attendee");
			btn2.setTextSize(10);
			btn2.setSingleLine(true);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			btn2.setLayoutParams(lp);

			if (isfavExhibitorexist)
			{
				if (currentTab == TAB_DELEGATE)
					btn2.setBackgroundResource(R.drawable.tab_right_select1);
				else
					btn2.setBackgroundResource(R.drawable.tab_right1);
			}
			else
			{
				btn2.setBackgroundResource(R.drawable.tab_mid_select1);
			}

			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					currentTab = TAB_DELEGATE;
					MakeTabBar();
					clearStack();
				}

			});
			id_tablay.addView(btn2);
		}

		// performClick sets currentTab and re-enters MakeTabBar, which builds the bar and loads
		// the list; the outer call then continues below with the new value. Example: first visit
		// with only attendee favourites clicks btn2, so currentTab becomes 1.
		if (currentTab == -1)
		{
			if (isfavExhibitorexist)
			{
				btn1.performClick();
			}
			else if (isfavDelegateexist)
			{
				btn2.performClick();
			}
		}

		// Any exception while loading the list is swallowed, leaving the tab bar as built.
		try
		{
			id_listview.removeAllViewsInLayout();
			id_listview.refreshDrawableState();
			id_listview.invalidate();

			// Keeps each provider whose ExhibitorID is in favExhibitor, in listSolutionProvider
			// order; an empty result sets no adapter.
			if (currentTab == TAB_Exhibitor)
			{
				// A local, not a field of the thread: the thread starts in its constructor, before
				// its own field initializers run.
				final ArrayList<SolutionProvider> splst = new ArrayList<SolutionProvider>();
				new ProgressThreadClass(getActivity()) {

					@Override
					public void onPostExecute()
					{

						if (splst != null && splst.size() > 0)
						{
							SolutionSectionComposerAdapter confadapter = new SolutionSectionComposerAdapter(BookMarkFragment.this, splst, true);
							id_listview.setAdapter(confadapter);
						}
					}

					@Override
					public void doinBackground()
					{

						for (SolutionProvider c : util.currentevents.listSolutionProvider)
						{
							if (util.currentevents.favExhibitor.contains(c.ExhibitorID))
							{
								splst.add(c);
							}
						}

					}
				};
			}
			// Same filtering for delegates, matched by InstanceId against favDelegate.
			if (currentTab == TAB_DELEGATE)
			{

				final ArrayList<Delegate> splst = new ArrayList<Delegate>();
				new ProgressThreadClass(getActivity()) {

					@Override
					public void onPostExecute()
					{
						if (splst != null && splst.size() > 0)
						{
							DeleGateSectionComposerAdapter confadapter = new DeleGateSectionComposerAdapter(BookMarkFragment.this, splst);
							id_listview.setAdapter(confadapter);
						}
					}

					@Override
					public void doinBackground()
					{

						for (Delegate c : util.currentevents.listdelegate)
						{
							if (util.currentevents.favDelegate.contains(c.InstanceId))
							{
								splst.add(c);
							}
						}

					}
				};
			}
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Empty body, so tab clicks change nothing beyond the tab bar and the list.
	 */
	private void clearStack()
	{

	}

	/**
	 * Inner, non-static Button subclass, so each instance holds a reference to the enclosing
	 * fragment.
	 */
	public class FontFitTextView extends Button
	{
		/* We store a Paint object in order to draw with the desired font */
		private Paint mTestPaint;
		/* default text size to revert to */
		private float defaultTextSize = 10;

		public FontFitTextView(Context context)
		{
			super(context);
			initialize();
		}

		public FontFitTextView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			initialize();
		}

		/**
		 * The copied Paint is used only for measuring, so trial sizes never touch the drawn text;
		 * the starting size in pixels becomes the largest size a refit will use.
		 */
		private void initialize()
		{
			mTestPaint = new Paint();
			mTestPaint.set(getPaint());
			defaultTextSize = getTextSize();
			setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
		}

		private void refitText(String test, int textWidth)
		{
			// Does nothing for a zero or negative width or for empty text, for example when
			// getWidth() is still 0 before layout.
			if (textWidth <= 0 || test.isEmpty())
			{
				return;
			}

			// Padding is taken out of the available width; 2 px or less is treated as too small to
			// fit.
			int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
			if (targetWidth <= 2)
			{
				return;
			}

			mTestPaint.set(getPaint());
			mTestPaint.setTextSize(defaultTextSize);

			// Restores the default size when the text fits at it, undoing any earlier shrink.
			if (mTestPaint.measureText(test) <= targetWidth)
			{
				setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
				return;
			}
			float actualTextSize = defaultTextSize;

			// Binary search between 2 px and the default until the bounds are within 0.5 px, and
			// the result is lo. Example, with width scaling linearly: default 30, target 100, text
			// 150 wide at 30; the tries go 16 (lo), 23 (hi), 19.5 (lo), 21.25 (hi), 20.375 (hi),
			// 19.9375 (lo), then the loop stops and the size is 19.9375.
			float hi = defaultTextSize;
			float lo = 2;

			final float threshold = 0.5f;

			while ((hi - lo) > threshold)
			{
				actualTextSize = (hi + lo) / 2;
				mTestPaint.setTextSize(actualTextSize);
				// Equal width counts as too wide, so lo stays strictly narrower than the target
				// unless it is still the 2 px floor.
				if (mTestPaint.measureText(test) >= targetWidth)
					hi = actualTextSize;
				else
					lo = actualTextSize;
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// The spec's size is used whatever its mode, and the measured width is forced to it
			// while the height comes from super.
			int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
			int height = getMeasuredHeight();

			refitText(this.getText().toString(), parentWidth);
			setMeasuredDimension(parentWidth, height);
		}

		@Override
		protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
		{
			refitText(text.toString(), this.getWidth());
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			// Refits only when the size actually changed.
			if (w != oldw || h != oldh)
			{
				refitText(this.getText().toString(), w);
			}
		}
	}
}
