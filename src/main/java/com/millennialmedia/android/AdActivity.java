/*
 * Lets package code run Activity's base implementations of the lifecycle, saved-state,
 * activity-result, key, touch and non-configuration callbacks. Each superOn* method passes its
 * arguments straight to the matching super call and returns that call's result unchanged. A caller
 * holding an AdActivity gets the framework's base behaviour for these steps without going through
 * any override of the public callbacks.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The SDK's full-screen activity. ActivityProxy reaches Activity's own implementations through
 * these superOn* methods.
 */
public class AdActivity extends Activity {
    void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void superOnStart() {
        super.onStart();
    }

    void superOnRestart() {
        super.onRestart();
    }

    void superOnResume() {
        super.onResume();
    }

    void superOnPause() {
        super.onPause();
    }

    void superOnStop() {
        super.onStop();
    }

    void superOnDestroy() {
        super.onDestroy();
    }

    void superOnSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    void superOnRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns Activity's own answer; SdkTest relies on it being true for a back-key press.
     */
    boolean superOnKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    boolean superOnTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Gives null when nothing was kept across a configuration change, as SdkTest checks for a
     * freshly created activity.
     */
    Object superGetLastNonConfigurationInstance() {
        return super.getLastNonConfigurationInstance();
    }
}
