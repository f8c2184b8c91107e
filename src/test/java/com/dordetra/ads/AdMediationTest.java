/*
 * Checks, under Robolectric, how the poem screen picks and runs an ad engine from the answer that
 * ConfigServer serves. The checks cover the AdHub and Smaato setups, the device report sent with
 * each config request, stopping the ads when the activity stops, retrying after an answer names no
 * known engine, and the strategies' and downloader's handling of bad or missing settings. Each
 * test clears the poem store and the server's last request first. Afterwards it cancels the
 * looping downloader so that it does not run into the next test.
 */
package com.dordetra.ads;

import static com.dordetra.funnypoems.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.dordetra.funnypoems.MainActivity;
import com.dordetra.funnypoems.R;
import com.dordetra.funnypoems.SelectActivity;
import com.dordetra.funnypoems.TestSupport;
import com.sec.android.ad.AdHubView;
import com.sec.android.ad.info.AdSize;
import com.smaato.soma.BannerView;

import configserver.ConfigServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.forgetPoemStore();
        ConfigServer.start();
        // This is cleared so that a test can wait for the request its own activity sends.
        ConfigServer.lastRequest = null;
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopDownloader();
    }

    /** The start screen, then its read button, as a user goes. */
    private ActivityController<MainActivity> openPoems() {
        // The intent that the read button starts is used to build MainActivity, so it arrives with
        // the same extras as in real use.
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        select.findViewById(R.id.btnView).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(select).getNextStartedActivity()).setup();
    }

    private static int parentVisibility(View view) {
        return ((View) view.getParent()).getVisibility();
    }

    @Test
    public void adHubStartsWithTheServedSettingsAndStopsOnStop() throws Exception {
        // After the engine name, serve takes setting names and values in pairs.
        ConfigServer.serve("AdHub", "INVENTORY_ID", "inv-42", "AD_SIZE", "TABLET_728x90", "REFRESH", "25000");
        ActivityController<MainActivity> controller = openPoems();
        AdHubView hub = controller.get().adLayout;
        // The config arrives from a downloader off the main thread, so the test idles the main
        // looper until the hub reports that it has started.
        assertTrue(waitFor(10, () -> hub.started));
        assertEquals("inv-42", hub.inventoryId);
        assertEquals(AdSize.TABLET_728x90, hub.adSize);
        assertEquals(25000, hub.refreshRate);
        assertEquals(View.VISIBLE, parentVisibility(hub));
        // Only the chosen engine's container is shown; the other engine's container is gone.
        assertEquals(View.GONE, parentVisibility(controller.get().bannerView));

        // The last request body holds the device description that the app posted with the config
        // request.
        JSONObject device = ConfigServer.lastRequest; // the stand-in takes only TLS
        assertEquals("Android", device.getString("OS"));
        assertEquals("35", device.getString("OS_VER"));
        assertTrue(device.getInt("SC_W") > 0 && device.getInt("SC_H") > 0);
        assertEquals("com.dordetra.funnypoems", device.getString("APP"));
        assertEquals("1.0", device.getString("APP_VER"));
        assertEquals(app.getResources().getConfiguration().locale.getCountry(), device.getString("COUNTRY"));
        assertEquals(app.getResources().getConfiguration().locale.getISO3Language(), device.getString("LANG"));
        assertEquals(java.util.TimeZone.getDefault().getID(), device.getString("TZ"));
        // These are the engine names the app can run, joined with semicolons.
        assertEquals("AdHub;SOMA", device.getString("ENGINES"));

        // Pausing and then stopping the activity must stop the hub's ads.
        controller.pause().stop();
        assertFalse(hub.started);
    }

    @Test
    public void smaatoStartsWithTheServedSettingsAndStopsOnStop() throws Exception {
        ConfigServer.serve("Soma", "PUBLISHER_ID", "1001", "ADSPACE_ID", "2002", "REFRESH", "45");
        ActivityController<MainActivity> controller = openPoems();
        BannerView banner = controller.get().bannerView;
        assertTrue(waitFor(10, () -> banner.loads > 0));
        assertEquals(1001, banner.adSettings.publisherId);
        assertEquals(2002, banner.adSettings.adspaceId);
        assertEquals(45, banner.autoReloadFrequency);
        assertTrue(banner.autoReloadEnabled);
        assertEquals(1, banner.listeners.size());
        View parent = (View) banner.getParent();
        // The banner takes its container's background colour.
        assertEquals(((ColorDrawable) parent.getBackground()).getColor(), ((ColorDrawable) banner.getBackground()).getColor());
        assertEquals(View.VISIBLE, parent.getVisibility());
        assertEquals(View.GONE, parentVisibility(controller.get().adLayout));

        controller.pause().stop();
        assertFalse(banner.autoReloadEnabled);
        // Stopping turns off auto-reload and removes the one listener added at start.
        assertTrue(banner.listeners.isEmpty());
    }

    @Test
    public void anAnswerWithoutAnEngineStartsNothingAndTheDownloaderAsksAgain() throws Exception {
        ConfigServer.serve("SomeOtherEngine", "INVENTORY_ID", "inv-1");
        MainActivity activity = openPoems().get();
        // Once the request is seen, the sleep and the idle give the app time to apply the answer
        // before the test checks that nothing started.
        assertTrue(waitFor(10, () -> ConfigServer.lastRequest != null));
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An unknown engine name leaves the engine as "".
        assertEquals("", ((AdProvider) app).getAdController().getAdEngine());
        assertFalse(activity.adLayout.started);
        assertEquals(0, activity.bannerView.loads);

        ConfigServer.serve("AdHub", "INVENTORY_ID", "inv-1");
        // The downloader keeps asking, so a later AdHub answer starts the hub without a new
        // activity; the 40-second wait allows for the retry interval.
        assertTrue(waitFor(40, () -> activity.adLayout.started));
        assertEquals("inv-1", activity.adLayout.inventoryId);
    }

    @Test
    public void strategiesAndTheDownloaderHandleBadOrMissingSettings() {
        AdController owner = new AdController();
        AdHubView hub = new AdHubView(app, null);
        Bundle params = new Bundle();
        params.putString("INVENTORY_ID", "inv");
        params.putString("REFRESH", "soon");
        // start returns 1 on success. The unparsable REFRESH value "soon" falls back to 40000, and
        // the missing AD_SIZE falls back to BANNER.
        assertEquals(1, new AdHubStrategy(owner, hub).start(params));
        assertEquals(40000, hub.refreshRate);
        assertEquals(AdSize.BANNER, hub.adSize);

        AdHubView noInventory = new AdHubView(app, null);
        params.remove("INVENTORY_ID");
        // Without INVENTORY_ID, start returns 0 and leaves the view idle.
        assertEquals(0, new AdHubStrategy(owner, noInventory).start(params));
        assertFalse(noInventory.started);

        BannerView banner = new BannerView(app, null);
        params.putString("ADSPACE_ID", "7");
        // ADSPACE_ID without PUBLISHER_ID is not enough for Smaato: start returns 0 and nothing
        // loads.
        assertEquals(0, new SmaatoStrategy(owner, banner).start(params));
        assertEquals(0, banner.loads);

        ConfigServer.serve("AdHub");
        DeviceInfo device = new DeviceInfo();
        device.collect(app);
        // fetchConfig runs on the calling thread here. An answer that has an engine but no
        // settings gives empty parameters.
        new ConfigDownloader(owner, device).fetchConfig();
        assertEquals("AdHub", owner.adEngine);
        assertTrue(owner.adParams.isEmpty());

        // With the server down the fetch fails, and the earlier engine and its stale parameters
        // are cleared.
        ConfigServer.stop();
        owner.adEngine = "AdHub";
        owner.adParams.putString("INVENTORY_ID", "old");
        new ConfigDownloader(owner, new DeviceInfo()).fetchConfig();
        assertEquals("", owner.adEngine);
        assertTrue(owner.adParams.isEmpty());
    }
}
