/*
 * Intercepts WebView navigation to URLs starting with "mmsdk:" and runs each one as a bridge
 * command on a new background thread with this client's overlay settings. It returns true so the
 * WebView does not load that URL, and every other URL loads normally.
 */
package com.millennialmedia.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class JsBridgeWebViewClient extends WebViewClient {
    boolean handled;
    OverlaySettings settings;

    JsBridgeWebViewClient(OverlaySettings overlaySettings) {
        this.settings = overlaySettings;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.substring(0, 6).equalsIgnoreCase("mmsdk:")) {
            Logger.verbose("Running JS bridge command: " + url);
            BridgeCommandRunner bridgeRunner = new BridgeCommandRunner(webView, url);
            bridgeRunner.overlaySettings = this.settings;
            (new Thread(bridgeRunner)).start();
            return true;
        } else {
            return false;
        }
    }
}
