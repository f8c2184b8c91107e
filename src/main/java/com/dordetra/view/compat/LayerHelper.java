/*
 * Switches a WebView to software rendering on Honeycomb and later, and does nothing on older
 * platforms, where setLayerType is not available.
 */
package com.dordetra.view.compat;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

public class LayerHelper {
    @SuppressLint({"NewApi", "InlinedApi"})
	public static void useSoftwareLayer(WebView view, Paint paint) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }
		
	}
}
