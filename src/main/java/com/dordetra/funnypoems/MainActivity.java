/*
 * Displays one poem at a time from the shared PoemStore as HTML in a WebView. Horizontal swipes
 * move through all poems, through favorites only, or to random poems, depending on viewMode.
 * Navigation never changes the page in place: showNext and showPrevious update poemIndex, and
 * reopenWithState restarts the activity with PoemIdx and ViewMode extras, which onCreate reads
 * back. The options menu toggles favorites in the store, shares the poem text or opens the help
 * screen. Each shown index is saved in activity preferences so a plain launch in mode 0 resumes
 * there.
 */
package com.dordetra.funnypoems;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;
import com.dordetra.ads.AdController;
import com.dordetra.ads.AdProvider;
import com.dordetra.view.compat.LayerHelper;
import com.sec.android.ad.AdHubView;
import com.smaato.soma.BannerView;

public class MainActivity extends ActionBarActivity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	public static final String className = MainActivity.class.getName();

	protected PoemStore poemStore;
	private AdController adManager;

	/** Current Poem Index in Store List */
	protected int poemIndex = -1;
	/**
	 * Current View Mode: 0 Simple View Current Index 1 Next Favorite 2 Random
	 * Page
	 */
	protected int viewMode = 0;
	/**
	 * Prefix of every generated page; it declares UTF-8 to match the charset passed to loadData
	 * and sets black text.
	 */
	private static String htmlHead = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head><body style='color:black;'>";
	private static String htmlFooter = "</body></html>";

	public AdHubView adLayout;
	public BannerView  bannerView;


	/** WebView for Rendering HTML Content and navigation layer */
	protected WebView webView;

	/**
	 * Receives every WebView touch from onTouch and calls back into onFling for swipes.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Set in onCreateOptionsMenu so setFavorite can flip item visibility; it stays null until the
	 * menu is first created.
	 */
	protected Menu optionsMenu;


	/**
	 * Builds a plain-text ACTION_SEND intent whose body is the poem followed by a recommendation
	 * and the store path plus this package name. The user picks the target app through a chooser.
	 */
	private void sharePoem(String poem) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent
				.putExtra(
						Intent.EXTRA_SUBJECT,
						getString(R.string.share_check_app)
								+ getString(R.string.app_name))
				.putExtra(
						Intent.EXTRA_TEXT,
						poem
								+ "\n\n\n\n"
								+ getString(R.string.share_i_found_nice_app)
								+ getString(R.string.app_name)
								+ "\n\n"
								+ getString(R.string.share_googleplay_path)
								+ this.getPackageName());
		startActivity(Intent.createChooser(sendIntent,
				getResources().getText(R.string.share_poem_to)));
	}

	/**
	 * Convert Poem Text to HTML for render using WebView
	 * 
	 * @param str
	 *            Poem Text
	 * @returns HTML View
	 */
	protected String toHtml(final String str) {
		String res = htmlHead;
		// Logs at most the first 40 characters; str must be non-null here.
		Log.d(className, str.substring(0, (str.length() > 40 ? 40 : str.length() )));
		// Each line that ends in a newline becomes a div with a 1.5em hanging indent, so wrapped
		// long lines stay indented under their start. A last line with no trailing newline stays
		// bare text: for example, "a\nb" gives a div holding a, then plain b.
		res += str.replaceAll("(.*)\n",
				"<div style=\"margin-left: 1.5em; text-indent: -1.5em;\">$1</div>\n");
		res += htmlFooter;
		return res;
	}

	/**
	 * Set Favorite state for Current Poem
	 * 
	 * @param f
	 *            true if mark as favorite or false to unmark as favorite
	 */
	protected void setFavorite(boolean f) {
		// poemIndex must be a valid index. When the menu exists, its add and remove items are
		// switched to show the opposite of the new state.
		poemStore.setFavorite(poemStore.getPoems().get(poemIndex), f);
		if (optionsMenu != null) {
			optionsMenu.findItem(R.id.action_add_to_favorite).setVisible(!f);
			optionsMenu.findItem(R.id.action_remove_from_favorites).setVisible(f);
		}
	}

	/**
	 * Test if Specific poem is in Favorite list
	 * 
	 * @param n
	 *            Poem Index
	 * 
	 * @returns True if Poem with Index is Favorite
	 */
	protected boolean isFavoriteAt(int n) {
		if (poemStore == null) {
			return false;
		}

		// Out-of-range indexes, including the -1 used for no poem, give false instead of throwing,
		// so the menu can be built in any state.
		if (n < 0 || n >= poemStore.getPoems().size()) {
			return false;
		}

		Poem p = poemStore.getPoems().get(n);
		if (p == null) {
			return false;
		}
		return poemStore.isFavorite(p);
	}

	/**
	 * Find next favorite poem index
	 * 
	 * @param n
	 *            Start Index for search
	 * @return Index of Next Favorite Poem
	 */
	protected int findNextFavorite(int n) {
		if (poemStore == null) {
			return -1;
		}

		// Clamping keeps the loop start at size+1 or below, so a start past the end just gives -1.
		// A start of -1 searches from index 0.
		if (n > poemStore.getPoems().size()) {
			n = poemStore.getPoems().size();
		}

		for (int i = n + 1; i < poemStore.getPoems().size(); i++) {
			Poem p = poemStore.getPoems().get(i);
			if (poemStore.isFavorite(p)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Find prev favorite poem index
	 * 
	 * @param n
	 *            Start Index for search
	 * @return Index of Prev Favorite Poem
	 */
	protected int findPreviousFavorite(int n) {
		if (poemStore == null) {
			return -1;
		}

		// Any negative start becomes -1, so the loop begins at -2 and returns -1 at once. For
		// example, n=5 checks 4, 3, 2, 1, 0.
		if (n < 0) {
			n = -1;
		}

		for (int i = n - 1; i >= 0; i--) {
			Poem p = poemStore.getPoems().get(i);
			if (poemStore.isFavorite(p)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Show poem with idx
	 * 
	 * @param idx
	 *            Poem Index
	 */
	protected void showPoem(int idx) {
		int sz;

		if (poemStore == null) {
			return;
		}

		// An index outside the list, such as the -1 a favorites search returns when there are no
		// favorites, shows a fixed empty-list message instead of a poem.
		if (idx < 0 || idx >= poemStore.getPoems().size()) {
			String s = toHtml("Ваш список любимых стихов пуст");
			webView.loadData(s, "text/html; charset=UTF-8", null);
			webView.setBackgroundColor(Color.TRANSPARENT);
			// Every page shown here gets a transparent background and a software layer;
			// LayerHelper skips the layer change on older platforms.
			LayerHelper.useSoftwareLayer(webView, null);
			webView.reload();
			return;
		}

		Poem p = poemStore.getPoems().get(idx);
		if (p == null) {
			this.setTitle(null);
			String s = toHtml("Ваш список любимых стихов пуст");
			webView.loadData(s, "text/html; charset=UTF-8", null);
			webView.setBackgroundColor(Color.TRANSPARENT);
			LayerHelper.useSoftwareLayer(webView, null);
			webView.reload();
		} else {
			// Saving the index lets a later mode-0 launch without PoemIdx resume at this poem (see
			// onCreate).
			SharedPreferences pref = getPreferences(MODE_PRIVATE);
			if (pref != null) {
				SharedPreferences.Editor e = pref.edit();
				e.putInt("PoemIdx", idx);
				e.commit();
			}

			sz = poemStore.getPoems().size();
			// The title gets a 1-based position prefix: poemIndex 2 of 10 poems gives "(3/10)". It
			// reads poemIndex, which onCreate sets before calling this.
			String pn = String.format("(%d/%d)", poemIndex + 1, sz);

			getSupportActionBar().setTitle( pn + getTitle());

			String s = toHtml(p.body);

			webView.loadData(s, "text/html; charset=UTF-8", null);
			webView.setBackgroundColor(Color.TRANSPARENT);
			LayerHelper.useSoftwareLayer(webView, null);
			webView.reload();
		}
	}

	/**
	 * Pick poem from all poems
	 * 
	 * @return random poem index
	 */
	protected int pickRandomPoem() {
		if (poemStore == null)
			return -1;

		double rnd = Math.random();
		// Scaling by size minus 0.4 keeps the result below size: with 10 poems, rnd in [0,1) maps
		// to [0,9.6), and floor gives 0 to 9.
		int i = (int) Math
				.floor((poemStore.getPoems().size() - 0.4) * rnd);
		Log.d(className, "Rnd=" + Double.toString(rnd) + "  i="
				+ Integer.toString(i));
		return i;

	}

	/**
	 * Move to next poem
	 * 
	 * */
	protected void showNext() {
		int i;

		// Mode 0 steps one poem at a time and stops at the ends, mode 1 jumps between favorites,
		// and mode 2 picks a random poem on every swipe.
		switch (viewMode) {
		case 0:
			if (poemIndex < poemStore.getPoems().size() - 1) {
				poemIndex++;
				reopenWithState();
			}
			break;

		case 1:
			i = findNextFavorite(poemIndex);
			if (i > 0) {
				poemIndex = i;
				reopenWithState();
			}
			break;

		case 2:
			poemIndex = pickRandomPoem();
			reopenWithState();
			break;
		}
	}

	/**
	 * Move to previous poem
	 * 
	 * */
	protected void showPrevious() {
		int i;

		switch (viewMode) {
		case 0:
			if (poemIndex > 0) {
				poemIndex--;
				reopenWithState();
			}
			break;

		case 1:
			i = findPreviousFavorite(poemIndex);
			if (i >= 0) {
				poemIndex = i;
				reopenWithState();
			}
			break;

		case 2:
			poemIndex = pickRandomPoem();
			reopenWithState();
			break;
		}
	}

	/**
	 * Restarts this activity with the current index and mode as extras and finishes the old
	 * instance. Each poem change therefore runs through onCreate, which rebuilds the title, the
	 * page and the menu.
	 */
	protected void reopenWithState() {
		Intent i = new Intent(this, MainActivity.class);

		Bundle b = new Bundle();
		b.putInt("PoemIdx", poemIndex);
		b.putInt("ViewMode", viewMode);
		i.putExtras(b);

		startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(getBaseContext(), this);

		setContentView(R.layout.activity_main);

		adLayout = (AdHubView) findViewById( R.id.AdLayout );
		
		if (bannerView == null) {
			bannerView = (BannerView ) findViewById( R.id.BannerView );
		}

		adManager = ((AdProvider) getApplicationContext()).getAdController();

		// Ad config is fetched only when no engine name is set yet, as in HowToUseActivity.
		if ( adManager.getAdEngine() == null || adManager.getAdEngine().length() == 0 ) 
		{
			adManager.updateConfig(this);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Extras come from reopenWithState or SelectActivity. Without them, or without a key,
		// poemIndex stays -1 and viewMode stays 0.
		Bundle params = getIntent().getExtras();
		if (params != null) {
			poemIndex = params.getInt("PoemIdx", -1);
			viewMode = params.getInt("ViewMode", 0);
		}
		Log.d(className, "mode = " + Integer.toString(viewMode) + " curPo="
				+ Integer.toString(poemIndex));

		webView = (WebView) findViewById(R.id.webView1);
		// Touches on the page go to onTouch and from there to the gesture detector.
		webView.setOnTouchListener(this);
		webView.getSettings().setBuiltInZoomControls(false);

		poemStore = PoemStore.getInstance();

		// Poems are parsed once for the singleton store, and later instances of this activity
		// reuse its list.
		if (poemStore.getPoems() == null) {
			poemStore.loadPoems(this.getApplication(), "db");
		}

		// An index of -1 means none was passed. Mode 0 then resumes at the saved preference index
		// (default 0), mode 1 takes the first favorite and mode 2 takes a random poem.
		switch (viewMode) {
		case 0:
			if (poemIndex < 0) {
				SharedPreferences pref = getPreferences(MODE_PRIVATE);
				if (pref != null) {
					poemIndex = pref.getInt("PoemIdx", 0);
					if (poemIndex < 0) {
						poemIndex = 0;
					}
				} else {
					poemIndex = 0;
				}
			}
			break;

		case 1:
			if (poemIndex < 0) {
				// Starting from -1 makes the search begin at index 0. With no favorites it gives
				// -1, which showPoem turns into the empty-list message.
				poemIndex = findNextFavorite(poemIndex);
			}
			break;
		case 2:
			if (poemIndex < 0) {
				poemIndex = pickRandomPoem();
			}
			break;

		default:
			break;

		}

		showPoem(poemIndex);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		Log.d(className, "onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.main, menu);

		// Only one of add and remove is visible, matching the current poem's favorite state.
		boolean f = isFavoriteAt(this.poemIndex);
		menu.findItem(R.id.action_add_to_favorite).setVisible(!f);
		menu.findItem(R.id.action_remove_from_favorites).setVisible(f);

		// Favorite and share actions are disabled when there is nothing to act on: no favorites in
		// mode 1, or no poems in the other modes.
		boolean enableShare = true;
		if (poemStore != null) {
			if (viewMode == 1) {
				if (poemStore.getFavoriteCount() == 0) {
					enableShare = false;
				}
			}

			if (viewMode != 1) {
				if (poemStore.getPoems().size() == 0) {
					enableShare = false;
				}
			}

		} else {
			enableShare = false;
		}

		if (!enableShare) {
			menu.findItem(R.id.action_add_to_favorite).setEnabled(false);
			menu.findItem(R.id.action_remove_from_favorites).setEnabled(false);
			menu.findItem(R.id.action_share).setEnabled(false);
		}

		// Kept so that setFavorite can later update the items without rebuilding the menu.
		this.optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		// A fling counts when horizontal travel exceeds 50 pixels and horizontal speed exceeds 40.
		// A finger moving left, with start x greater than end x, shows the next poem; moving right
		// shows the previous one.
		if ((event1.getX() - event2.getX()) > 50 & Math.abs(velocityX) > 40) {
			Log.d(className, "Right");
			showNext();
		}

		if ((event2.getX() - event1.getX()) > 50 & Math.abs(velocityX) > 40) {
			Log.d(className, "Left");
			showPrevious();
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add_to_favorite:
			setFavorite(true);
			return true;
		case R.id.action_remove_from_favorites:
			setFavorite(false);
			return true;
		case R.id.action_share:
			if (poemStore != null) {
				String poem = poemStore.getPoems().get(poemIndex).body;
				sharePoem(poem);
				return true;
			}
			return false;
		case R.id.action_help:
			Intent intent= new Intent(this, HowToUseActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY" );
		FlurryAgent.onEvent("MainPoem");
	
		// Ad views are attached only while the screen is started and are detached again in onStop.
		adManager.attachViews(this, adLayout, bannerView);	
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

		adManager.detachViews(adLayout, bannerView);
	}

	@Override
	public boolean onTouch(View view, MotionEvent me) {
		Log.d(className, "onTouch");

		// Returning false after feeding the detector lets the WebView still handle the touch
		// itself, for example to scroll.
		gestureDetector.onTouchEvent(me);

		return false;
	}
}
