/*
 * Callback that receives a time value on each tick.
 */
package com.millennialmedia.android;

interface TickListener {
    void onTick(long time);
}
