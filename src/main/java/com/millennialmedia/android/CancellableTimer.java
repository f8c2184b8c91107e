/*
 * Base class owning a Timer, which cancelTimer stops and purges when one is set.
 */
package com.millennialmedia.android;

import java.util.Timer;

abstract class CancellableTimer {
    private Timer timer;

    CancellableTimer() {
    }

    synchronized void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
        }

    }
}
