package android.support.v7.a;

import android.app.Activity;

/**
 * Base activity that hands out the action bar through e().
 */
public class f extends Activity {
    private a actionBar;

    public a e() {
        if (actionBar == null) {
            actionBar = new a(getActionBar());
        }
        return actionBar;
    }
}
