package com.dordetra.funnypoems;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.dordetra.ads.AdController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: the app's singletons and threads outlive a Robolectric test, so each is reset. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Drops the process-wide PoemStore, so that the next activity loads it anew. */
    public static void forgetPoemStore() throws Exception {
        Field instance = PoemStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Cancels the config downloader that the test's application started; it would loop on. */
    public static void stopDownloader() throws Exception {
        AdController controller = ((FunnyPoemsApp) RuntimeEnvironment.getApplication()).getAdController();
        Field downloader = AdController.class.getDeclaredField("downloader");
        downloader.setAccessible(true);
        AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) downloader.get(controller);
        if (task != null) {
            task.cancel(true);
        }
    }

    /** Idles the main looper until the condition holds, for at most the given seconds. */
    public static boolean waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
