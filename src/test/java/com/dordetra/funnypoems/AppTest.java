/*
 * Drives the poem app through Robolectric as a user would. It covers the start buttons, reading in
 * list, favourites and random modes with swipes that start the next MainActivity, sharing, help,
 * loading and parsing the poem XML, the Up arrow, and the packaged support string IDs. Each test
 * clears the PoemStore before building the start screen, so that poems and favourites load anew.
 * After the test it cancels the config downloader.
 */
package com.dordetra.funnypoems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * This is the page text that favourites mode shows when no poem is marked.
     */
    private static final String EMPTY = "Ваш список любимых стихов пуст";
    private final Application app = RuntimeEnvironment.getApplication();
    private SelectActivity start;

    @Before
    public void setUp() throws Exception {
        TestSupport.forgetPoemStore();
        start = Robolectric.buildActivity(SelectActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopDownloader();
    }

    private Intent press(int button) {
        // Clicks the start button and returns the intent it started, or null if it started none.
        start.findViewById(button).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    /** Starts MainActivity with the intent that a button or a swipe started. */
    private static MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the work the activity posted, so that the loaded HTML and the title are
        // ready to read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private MainActivity openAt(int index) {
        // Only the index is given, with no ViewMode extra.
        return open(new Intent(start, MainActivity.class).putExtra("PoemIdx", index));
    }

    /** A finger swipe across the poem from one x to another; gives the activity it started. */
    private static Intent swipe(MainActivity activity, float fromX, float toX) {
        View view = activity.findViewById(R.id.webView1);
        long t = SystemClock.uptimeMillis();
        // A down, a midway move and an up event, 10 ms apart at y 100, make the gesture. Going
        // from 300 to 50 steps forward and going from 50 to 300 steps back; null means no activity
        // was started.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String shown(MainActivity activity) {
        // This is the HTML that the activity last handed to the WebView's loadData.
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadData().data;
    }

    private static List<?> poems() {
        return PoemStore.getInstance().getPoems();
    }

    private static Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    @Test
    public void startScreenShowsFourButtonsAndCollectsDeviceInfo() {
        int[] buttons = {R.id.btnView, R.id.btnFavorites, R.id.btnRandom, R.id.btnRecommend};
        int[] labels = {R.string.btn_view, R.string.btn_favorites, R.string.btn_random, R.string.btn_recommend};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(app.getString(labels[i]), ((Button) start.findViewById(buttons[i])).getText().toString());
        }
        // Device information is collected by the time the start screen is up; its text includes
        // the package and version.
        assertTrue(((FunnyPoemsApp) app).getDeviceInfo().toString().contains("app=com.dordetra.funnypoems(1.0)"));
    }

    @Test
    public void readShowsThePoemAsHtmlAndSwipesStepWithinTheList() {
        MainActivity first = open(press(R.id.btnView));
        int n = poems().size();
        // The title starts with position and count, for example "(1/6)" for the first of six
        // poems.
        assertTrue(first.getActionBar().getTitle().toString().startsWith("(1/" + n + ")"));
        String body = ((Poem) poems().get(0)).body;
        String html = shown(first);
        // Each body line becomes its own div with a hanging indent of 1.5em.
        assertTrue(html.contains("<div style=\"margin-left: 1.5em; text-indent: -1.5em;\">"
                + body.substring(0, body.indexOf('\n')) + "</div>"));
        // A body with 4 lines gives 4 divs, so splitting on "<div" gives 5 pieces, one more than
        // the line count.
        assertEquals(body.split("\n").length, html.split("<div").length - 1);
        // A backward swipe on the first poem starts nothing.
        assertNull(swipe(first, 50, 300));

        Intent next = swipe(first, 300, 50);
        assertEquals(1, next.getIntExtra("PoemIdx", -1));
        assertTrue(open(next).getActionBar().getTitle().toString().startsWith("(2/" + n + ")"));

        // Reading again resumes at index 1, the poem opened last.
        MainActivity again = open(press(R.id.btnView));
        assertEquals(1, again.poemIndex);
        assertEquals(0, swipe(again, 50, 300).getIntExtra("PoemIdx", -1));
        // A forward swipe on the last poem starts nothing.
        assertNull(swipe(openAt(n - 1), 300, 50));
    }

    @Test
    public void favouritesAreMarkedSteppedThroughUnmarkedAndKept() throws Exception {
        assertTrue(shown(open(press(R.id.btnFavorites))).contains(EMPTY));
        for (int index : new int[] {1, 3}) {
            MainActivity activity = openAt(index);
            // Marking a poem swaps the menu from "add" to "remove".
            shadowOf(activity).clickMenuItem(R.id.action_add_to_favorite);
            assertTrue(activity.optionsMenu.findItem(R.id.action_remove_from_favorites).isVisible());
            assertFalse(activity.optionsMenu.findItem(R.id.action_add_to_favorite).isVisible());
        }

        // Dropping the store shows that the marks outlive it and are reloaded with the poems.
        TestSupport.forgetPoemStore();
        MainActivity favourite = open(press(R.id.btnFavorites));
        assertEquals(1, favourite.poemIndex);
        Intent next = swipe(favourite, 300, 50);
        assertEquals(3, next.getIntExtra("PoemIdx", -1));
        // Favourites mode passes ViewMode 1 with the next poem, so the swipe stays within the
        // marked poems.
        assertEquals(1, next.getIntExtra("ViewMode", -1));
        MainActivity second = open(next);
        // Poem 3 is the last favourite, so a forward swipe starts nothing, while a backward swipe
        // returns to poem 1.
        assertNull(swipe(second, 300, 50));
        assertEquals(1, swipe(second, 50, 300).getIntExtra("PoemIdx", -1));

        shadowOf(second).clickMenuItem(R.id.action_remove_from_favorites);
        assertTrue(second.optionsMenu.findItem(R.id.action_add_to_favorite).isVisible());
        TestSupport.forgetPoemStore();
        // After poem 3 is unmarked, poem 1 is the only favourite, so a forward swipe again starts
        // nothing.
        assertNull(swipe(open(press(R.id.btnFavorites)), 300, 50));
    }

    @Test
    public void randomOpensAPoemInRangeAndASwipeAnother() {
        MainActivity random = open(press(R.id.btnRandom));
        // Random mode is ViewMode 2; both the first pick and the next pick must be valid indexes.
        assertEquals(2, random.viewMode);
        assertTrue(random.poemIndex >= 0 && random.poemIndex < poems().size());
        Intent next = swipe(random, 300, 50);
        assertEquals(2, next.getIntExtra("ViewMode", -1));
        int index = next.getIntExtra("PoemIdx", -1);
        assertTrue(index >= 0 && index < poems().size());
    }

    @Test
    public void shareSendsThePoemWithTheRecommendationAndStoreLink() {
        MainActivity activity = open(press(R.id.btnView));
        shadowOf(activity).clickMenuItem(R.id.action_share);
        String text = sent(shadowOf(activity).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT);
        // Shared text starts with the poem body and ends with the recommendation, the app name, a
        // blank line and the store path joined with the package.
        assertTrue(text.startsWith(((Poem) poems().get(0)).body));
        assertTrue(text.endsWith(app.getString(R.string.share_i_found_nice_app) + app.getString(R.string.app_name)
                + "\n\n" + app.getString(R.string.share_googleplay_path) + "com.dordetra.funnypoems"));
    }

    @Test
    public void recommendSendsTheAppWithoutAPoem() {
        // Recommend sends the same ending text alone, with no poem before it.
        Intent send = sent(press(R.id.btnRecommend));
        assertEquals(app.getString(R.string.share_i_found_nice_app) + app.getString(R.string.app_name) + "\n\n"
                + app.getString(R.string.share_googleplay_path) + "com.dordetra.funnypoems",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpOpensHowToUse() {
        MainActivity activity = open(press(R.id.btnView));
        shadowOf(activity).clickMenuItem(R.id.action_help);
        HowToUseActivity help = Robolectric.buildActivity(HowToUseActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The help text is the first child of the first group in the content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals(app.getString(R.string.how_to_use_text), text.getText().toString());
        // The help screen also carries both ad containers.
        assertNotNull(help.adLayout);
        assertNotNull(help.bannerView);
    }

    @Test
    public void poemsLoadFromTheXmlResourceAndAnUnknownNameGivesNone() throws Exception {
        open(press(R.id.btnView));
        // The bundled resource holds six poems.
        assertEquals(6, poems().size());
        assertEquals("a1", ((Poem) poems().get(0)).id);
        assertEquals("3", ((Poem) poems().get(3)).id);
        assertEquals("Кот на диете", ((Poem) poems().get(0)).title);

        TestSupport.forgetPoemStore();
        // An unknown resource name leaves the store empty instead of throwing.
        PoemStore.getInstance().loadPoems(app, "no_such_poems");
        assertTrue(poems().isEmpty());
    }

    @Test
    public void parserFallsBackToThePositionNormalisesIdsAndSkipsOtherChildren() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The first poem has id 7, the note element with its nested child is skipped, the second
        // poem has no id, and the last poem is empty.
        parser.setInput(new StringReader(
                "<poems><poem title='A' id='7'>a\n</poem><note>x<b/></note><poem title='B'>b\n</poem><poem/></poems>"));
        // Moves the parser onto the opening poems tag before parsePoems reads from it.
        parser.next();
        Method parse = PoemParser.class.getDeclaredMethod("parsePoems", XmlPullParser.class);
        parse.setAccessible(true);
        // parsePoems is private, so it is called through reflection.
        List<?> parsed = (List<?>) parse.invoke(new PoemParser(PoemStore.getInstance()), parser);
        assertEquals(3, parsed.size());
        Poem first = (Poem) parsed.get(0);
        Poem second = (Poem) parsed.get(1);
        // An id given in the XML is prefixed with "a", so 7 becomes "a7".
        assertEquals("a7", first.id);
        assertEquals("a\n", first.body);
        // The second poem has no id and gets "2".
        assertEquals("2", second.id);
        assertEquals("B", second.title);
        // A poem with no text gets an empty body instead of null.
        assertEquals("", ((Poem) parsed.get(2)).body);
    }

    @Test
    public void actionBarHasTheUpArrowAndSupportStringIdsArePackaged() throws Exception {
        MainActivity activity = open(press(R.id.btnView));
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The Up item is handled, and its parent is the start screen.
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
        assertEquals(SelectActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
        for (Field id : android.support.v7.appcompat.R.string.class.getFields()) {
            if (!Modifier.isStatic(id.getModifiers())) {
                continue; // Robolectric adds an instance field to the classes that it loads
            }
            // Each static string ID compiled into the support R class must equal the ID that the
            // packaged resources give the same name.
            assertEquals(id.getName(), app.getResources().getIdentifier(id.getName(), "string", app.getPackageName()),
                    id.getInt(null));
        }
        // The lowest ID resolves to the text "Done".
        assertEquals("Done", app.getString(android.support.v7.appcompat.R.string.abc_action_mode_done));
    }
}
