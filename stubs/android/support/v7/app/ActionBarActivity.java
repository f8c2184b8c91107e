package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the appcompat library's base activity (no registry here serves that library). It
 * hands out the action bar through getSupportActionBar().
 */
public class ActionBarActivity extends Activity {
    private ActionBar actionBar;

    public ActionBar getSupportActionBar() {
        if (actionBar == null) {
            actionBar = new ActionBar(getActionBar());
        }
        return actionBar;
    }
}
