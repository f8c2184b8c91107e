/*
 * Serves an AdHub config, starts ConfigServer, and launches the start screen as the system would.
 * After idling the main looper, it prints the text of each shown TextView in tree order, each in
 * square brackets. It then draws the whole window into an ARGB bitmap and writes it as a PNG to
 * target/start-screen.png. Native graphics mode makes the drawing produce real pixels.
 */
package com.dordetra.funnypoems;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import configserver.ConfigServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The host's part: starts the app's launcher activity as Android would and shows its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        ConfigServer.serve("AdHub", "INVENTORY_ID", "demo-inventory", "AD_SIZE", "BANNER", "REFRESH", "40000");
        ConfigServer.start();
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // Runs the posted work so that the screen is complete before it is printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }

    private static void print(View view) {
        // isShown skips text views that are hidden themselves or under a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
