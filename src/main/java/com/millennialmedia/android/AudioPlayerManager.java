/*
 * Keeps one shared set of audio resources per process: a sound pool, a media player and a
 * cancellable timer. getInstance creates it lazily under a class lock, and releaseAll frees
 * whichever resources exist, clears each one and returns success.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.lang.ref.WeakReference;

class AudioPlayerManager {
    private static AudioPlayerManager instance;
    private SoundPool soundPool;
    private MediaPlayer mediaPlayer;
    private CancellableTimer timerHolder;
    private WeakReference<Context> appContext;

    private AudioPlayerManager() {
    }

    private AudioPlayerManager(Context context) {
        // Only the application context is kept, and only weakly.
        this.appContext = new WeakReference<Context>(context.getApplicationContext());
    }

    static synchronized AudioPlayerManager getInstance(Context context) {
        if (instance == null) {
            // Later calls return this instance and ignore their context argument.
            instance = new AudioPlayerManager(context);
        }

        return instance;
    }

    synchronized BridgeResult releaseAll() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }

        if (this.timerHolder != null) {
            this.timerHolder.cancelTimer();
            this.timerHolder = null;
        }

        return BridgeResult.success();
    }
}
