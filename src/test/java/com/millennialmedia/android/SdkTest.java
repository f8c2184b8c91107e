/*
 * Checks the ad SDK's package-private parts under Robolectric. AdBroadcaster events reach the view
 * and request listeners only through the main looper, and they go out as broadcasts only when
 * Dispatcher allows it. A throwing listener is logged without stopping the others. The tests also
 * cover the creative cache cleaner, BridgeResult's JSON, which URLs JsBridgeWebViewClient routes
 * to the bridge, and ActivityProxy's forwarding to AdActivity.
 */
package com.millennialmedia.android;

import static com.dordetra.funnypoems.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * All Recorders, including those made in a test, append to this one list.
     */
    private final List<String> calls = new ArrayList<String>();

    /** Records each listener call, and whether it came on the main thread. */
    private class Recorder implements MMAdListener, AdRequest.Listener {
        private void record(String call) {
            // A call made off the main thread is tagged, so that it fails the list comparison.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        }

        public void onAdReturned(MMAdView view) {
            record("returned");
        }

        public void onAdFailed(MMAdView view) {
            record("failed");
        }

        public void onCachingStarted(MMAdView view) {
            record("caching");
        }

        public void onCachingCompleted(MMAdView view, boolean success) {
            record("cached " + success);
        }

        public void onOverlayLaunched(MMAdView view) {
            record("overlay");
        }

        public void requestSucceeded(MMAdView view) {
            record("request ok");
        }

        public void requestFailed(MMAdView view, ErrorCode error) {
            record("request " + error);
        }
    }

    @After
    public void tearDown() {
        // The flag is static and would otherwise stay on for later tests.
        Dispatcher.broadcastEnabled = false;
    }

    /** Runs the event, checks that the listeners hear it only once the main looper runs. */
    private List<String> heard(Runnable event) {
        calls.clear();
        event.run();
        // Nothing is heard before idling, which shows that delivery is posted and not run at once.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<String>(calls);
    }

    private List<Intent> broadcasts() {
        return shadowOf(context).getBroadcastIntents();
    }

    @Test
    public void eachEventReachesTheListenersOnTheMainThreadAndBroadcastsOnlyWhenEnabled() {
        MMAdView view = new MMAdView(context);
        // This id is what the broadcast's "id" extra must carry.
        view.setId(5);
        AdRequest request = new AdRequest();
        view.listener = new Recorder();
        request.listener = new Recorder();

        assertEquals(Arrays.asList("overlay"), heard(() -> AdBroadcaster.broadcastOverlayOpened(context, view)));
        // The view listener hears first, then the request listener.
        assertEquals(Arrays.asList("returned", "request ok"),
                heard(() -> AdBroadcaster.broadcastGetAdSucceeded(context, view, request)));
        assertEquals(Arrays.asList("caching"), heard(() -> AdBroadcaster.broadcastFetchStartedCaching(context, view)));
        assertEquals(Arrays.asList("cached true", "request ok"),
                heard(() -> AdBroadcaster.broadcastFetchFinishedCaching(context, view, request)));
        assertEquals(Arrays.asList("failed", "request NO_AD_AVAILABLE"),
                heard(() -> AdBroadcaster.broadcastFailure(context, view, request, ErrorCode.NO_AD_AVAILABLE)));
        // A caching request turns the view's failure into "cached false" instead of "failed".
        request.caching = true;
        assertEquals(Arrays.asList("cached false", "request NO_NETWORK"),
                heard(() -> AdBroadcaster.broadcastFailure(context, view, request, ErrorCode.NO_NETWORK)));
        // With broadcasting off, no intent goes out.
        AdBroadcaster.broadcastIntentStarted(context, view, Intent.ACTION_VIEW);
        assertTrue(broadcasts().isEmpty());

        Dispatcher.broadcastEnabled = true;
        AdBroadcaster.broadcastFailure(context, view, request, ErrorCode.SERVER_ERROR);
        // A null view gives a broadcast with no "id" extra.
        AdBroadcaster.broadcastIntentStarted(context, null, Intent.ACTION_VIEW);
        Intent failed = broadcasts().get(0);
        assertEquals("millennialmedia.action.ACTION_FETCH_FAILED", failed.getAction());
        assertTrue(failed.hasCategory("millennialmedia.category.CATEGORY_SDK"));
        assertEquals(context.getPackageName(), failed.getStringExtra("packageName"));
        assertEquals(5, failed.getIntExtra("id", 0));
        // The counter-given internal id goes out as a long extra.
        assertEquals(view.internalId.longValue(), failed.getLongExtra("internalId", 0));
        assertEquals(ErrorCode.SERVER_ERROR, failed.getSerializableExtra("error", ErrorCode.class));
        Intent started = broadcasts().get(1);
        assertEquals(Intent.ACTION_VIEW, started.getStringExtra("intentType"));
        assertFalse(started.hasExtra("id"));
    }

    @Test
    public void aThrowingViewListenerIsLoggedAndTheRequestListenerStillHears() {
        MMAdView view = new MMAdView(context);
        view.listener = new Recorder() {
            @Override
            public void onAdReturned(MMAdView view) {
                throw new IllegalStateException("listener fault");
            }
        };
        AdRequest request = new AdRequest();
        request.listener = new Recorder();
        // The view listener throws, yet the request listener is still called.
        assertEquals(Arrays.asList("request ok"), heard(() -> AdBroadcaster.broadcastGetAdSucceeded(context, view, request)));
        // The first entry logged under the SDK tag carries the thrown exception.
        assertTrue(ShadowLog.getLogsForTag(Logger.TAG).get(0).throwable.getMessage().contains("listener fault"));
    }

    @Test
    public void clearCacheRemovesOldFilesAndEmptyFoldersOrEverything() throws Exception {
        File cache = new File(SdkStorage.getCacheDir(context), "creativecache");
        File folder = new File(cache, "ad1");
        folder.mkdirs();
        long now = System.currentTimeMillis();
        File old = new File(folder, "old.jpg");
        File fresh = new File(cache, "fresh.jpg");
        for (File file : new File[] {old, fresh}) {
            new FileOutputStream(file).close();
        }
        // The old file is one minute past the maximum age; the fresh one is one second old.
        old.setLastModified(now - SdkSettings.getInstance(context).creativeCacheMaxAge - 60000);
        fresh.setLastModified(now - 1000);

        // Without the flag, only expired files go, along with any folder they leave empty.
        CreativeCacheCleaner.clearCache(context, false);
        assertFalse(old.exists());
        assertFalse(folder.exists());
        assertTrue(fresh.exists());

        // With the flag, every file goes, but the cache folder itself stays.
        CreativeCacheCleaner.clearCache(context, true);
        assertFalse(fresh.exists());
        assertTrue(cache.isDirectory());
    }

    @Test
    public void bridgeResultJsonAndReleaseAll() throws Exception {
        AudioPlayerManager manager = AudioPlayerManager.getInstance(context);
        Field player = AudioPlayerManager.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        // A player is put in place by reflection so that releaseAll has something to release and
        // clear.
        player.set(manager, new MediaPlayer());
        BridgeResult result = manager.releaseAll();
        assertNull(player.get(manager));
        // The JSON is "" until the class and method names are set.
        assertEquals("", result.toJson());
        result.className = "AudioPlayerManager";
        result.methodName = "releaseAll";
        JSONObject json = new JSONObject(result.toJson());
        assertEquals("AudioPlayerManager", json.getString("class"));
        assertEquals("releaseAll", json.getString("call"));
        // A successful release gives result 1 and the response "Success.".
        assertEquals(1, json.getInt("result"));
        assertEquals("Success.", json.getString("response"));

        BridgeResult raw = new BridgeResult();
        raw.className = "C";
        raw.methodName = "m";
        assertEquals("", raw.toJson());
        // Raw bytes, once set, are sent encoded as text in the response field.
        raw.rawData = new byte[] {1, 2, 3, (byte) 0xfb};
        assertEquals("AQID+w==", new JSONObject(raw.toJson()).getString("response"));
        // A missing method name again gives "".
        raw.methodName = null;
        assertEquals("", raw.toJson());
    }

    @Test
    public void mmsdkUrlsRunOnTheBridgeAndOtherUrlsLoad() throws Exception {
        WebView web = new WebView(context);
        JsBridgeWebViewClient client = new JsBridgeWebViewClient(new OverlaySettings());
        // An https URL is left to load normally.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://ads.example/creative"));
        // The MMSDK prefix is matched regardless of case. The command runs apart from this call,
        // so the test waits for the JavaScript result to load.
        assertTrue(client.shouldOverrideUrlLoading(web, "MMSDK:AudioPlayerManager/releaseAll"));
        assertTrue(waitFor(5, () -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith("javascript:"));
        assertTrue(url.contains("\"call\":\"releaseAll\"") && url.contains("\"result\":1"));

        // An unknown component still gets an answer, with result 0.
        client.shouldOverrideUrlLoading(web, "mmsdk:NoSuchComponent/run");
        assertTrue(waitFor(5, () -> shadowOf(web).getLastLoadedUrl().contains("NoSuchComponent")));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"result\":0"));
    }

    @Test
    public void activityProxyReachesAdActivity() {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).create().get();
        ActivityProxy proxy = new ActivityProxy();
        proxy.activity = activity;
        Bundle state = new Bundle();
        proxy.onSaveInstanceState(state);
        // Saving state goes through to Activity, which writes the view hierarchy state.
        assertTrue(state.containsKey("android:viewHierarchyState"));
        // The back-key press reaches Activity, whose answer is true.
        assertTrue(proxy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        proxy.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // No instance was kept across a configuration change, so the proxy returns null.
        assertNull(proxy.getLastNonConfigurationInstance());
        assertSame(activity.getIntent(), proxy.getIntent());
        proxy.finish();
        assertTrue(activity.isFinishing());
    }
}
