/*
 * Takes a bridge URL, splits the part after its six-character scheme into a class and a method,
 * and runs the one known pair, AudioPlayerManager/releaseAll. Any other pair becomes an error
 * result. The result is named after the call, turned into JSON, and handed to the page through
 * MMSDK.result on the main looper.
 */
package com.millennialmedia.android;

import android.webkit.WebView;

/**
 * Runs one JS bridge command, "mmsdk:Class/method", and hands the result's JSON back to the page.
 */
class BridgeCommandRunner implements Runnable {
    OverlaySettings overlaySettings;
    private final WebView webView;
    private final String url;

    BridgeCommandRunner(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        // Drops the six characters of the "mmsdk:" prefix whatever their case, so a URL shorter
        // than that throws. For example, "mmsdk:AudioPlayerManager/releaseAll" leaves
        // "AudioPlayerManager/releaseAll".
        String command = url.substring(6);
        int slash = command.indexOf('/');
        String className = slash < 0 ? command : command.substring(0, slash);
        // With no slash, the whole command is the class name and the method name is "".
        String methodName = slash < 0 ? "" : command.substring(slash + 1);

        BridgeResult result;
        if (className.equals("AudioPlayerManager") && methodName.equals("releaseAll")) {
            result = AudioPlayerManager.getInstance(webView.getContext()).releaseAll();
        } else {
            result = BridgeResult.errorWithMessage("Unknown bridge call: " + className + "." + methodName);
        }
        // Both names must be set before toJson; SdkTest shows toJson gives "" while either is
        // missing.
        result.className = className;
        result.methodName = methodName;

        final String json = result.toJson();
        // The WebView call is posted to the main looper, because WebView methods belong on the
        // main thread.
        Dispatcher.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:MMSDK.result(" + json + ");");
            }
        });
    }
}
