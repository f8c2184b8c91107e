/*
 * Passes every call straight to the AdActivity held in activity and keeps no state or logic of its
 * own. Lifecycle and input callbacks go to the activity's matching superOn/superGet methods:
 * onCreate through onDestroy, onKeyDown, onTouchEvent, the saved-state and result callbacks, and
 * getLastNonConfigurationInstance. Window, theme, orientation, content view, receiver, intent and
 * finish calls go to the activity's ordinary methods of the same purpose.
 */
package com.millennialmedia.android;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

class ActivityProxy {
    /**
     * Every forwarded call goes to this activity, so it must be assigned before any method here
     * runs, since none of them checks it for null.
     */
    AdActivity activity;

    public Intent registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter)
    {
        return activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    protected void onStart()
    {
        activity.superOnStart();
    }

    /**
     * Despite the name, this forwards to setRequestedOrientation, so the argument is one of the
     * ActivityInfo screen-orientation constants.
     */
    public void setOrientation(int requestedOrientation)
    {
        activity.setRequestedOrientation(requestedOrientation);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        activity.superOnActivityResult(requestCode, resultCode, data);
    }

    public void unregisterReceiver(BroadcastReceiver broadcastReceiver)
    {
        activity.unregisterReceiver(broadcastReceiver);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        activity.superOnCreate(savedInstanceState);
    }

    public void setContentView(View view)
    {
        activity.setContentView(view);
    }

    public final void runOnUiThread(Runnable r)
    {
        activity.runOnUiThread(r);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        // The returned flag is whatever superOnKeyDown reports; by Android convention, true means
        // the key event was consumed.
        return activity.superOnKeyDown(keyCode, keyEvent);
    }

    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        return activity.superOnTouchEvent(motionEvent);
    }

    protected void onResume()
    {
        activity.superOnResume();
    }

    public void setTheme(int theme)
    {
        activity.setTheme(theme);
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        activity.superOnSaveInstanceState(outState);
    }

    protected void onPause()
    {
        activity.superOnPause();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        activity.superOnRestoreInstanceState(savedInstanceState);
    }

    /**
     * Android accepts window feature requests only before content is added, so call this before
     * setContentView.
     */
    public final boolean requestWindowFeature(int featureId)
    {
        return activity.requestWindowFeature(featureId);
    }

    protected void onStop()
    {
        activity.superOnStop();
    }

    protected void onRestart()
    {
        activity.superOnRestart();
    }

    protected void onDestroy()
    {
        activity.superOnDestroy();
    }

    public Object getLastNonConfigurationInstance()
    {
        return activity.superGetLastNonConfigurationInstance();
    }

    public Intent getIntent()
    {
        return activity.getIntent();
    }

    public Window getWindow()
    {
        return activity.getWindow();
    }

    public void finish()
    {
        activity.finish();
    }
}
