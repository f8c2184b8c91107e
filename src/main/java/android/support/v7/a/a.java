package android.support.v7.a;

import android.app.ActionBar;

/**
 * The action bar as f.e() gives it: the title and the up arrow, on the framework's ActionBar.
 */
public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    public void a(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }
}
