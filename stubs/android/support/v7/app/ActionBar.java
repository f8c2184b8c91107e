package android.support.v7.app;

/**
 * Stand-in for the appcompat library's action bar, as ActionBarActivity.getSupportActionBar()
 * gives it: the title and the up arrow, on the framework's ActionBar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }
}
