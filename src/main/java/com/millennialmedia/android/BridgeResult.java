/*
 * Carries the outcome of a bridge call and renders it as JSON. success and error set resultCode to
 * 1 or 0 with a message payload. className and methodName must be set before toJson, which returns
 * an empty string when either is missing, when there is no response, or on a JSON error.
 */
package com.millennialmedia.android;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

class BridgeResult {
    String className;
    String methodName;
    int resultCode;
    Object payload;
    byte[] rawData;

    BridgeResult() {
    }

    static BridgeResult success() {
        return successWithMessage("Success.");
    }

    static BridgeResult successWithMessage(String message) {
        BridgeResult bridgeResult = new BridgeResult();
        // A code of 1 marks success, and errorWithMessage uses 0.
        bridgeResult.resultCode = 1;
        bridgeResult.payload = message;
        return bridgeResult;
    }

    static BridgeResult error() {
        return errorWithMessage("An unknown error occured.");
    }

    static BridgeResult errorWithMessage(String message) {
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.resultCode = 0;
        bridgeResult.payload = message;
        return bridgeResult;
    }

    String toJson() {
        try {
            if (this.className != null && this.methodName != null) {
                JSONObject returnJson = new JSONObject();
                returnJson.put("class", this.className);
                returnJson.put("call", this.methodName);
                returnJson.put("result", this.resultCode);
                if (this.payload != null) {
                    returnJson.put("response", this.payload);
                } else if (this.rawData != null) {
                    // Payload takes precedence, so raw bytes are sent as unwrapped Base64 text
                    // only when payload is null.
                    returnJson.put("response", Base64.encodeToString(this.rawData, Base64.NO_WRAP));
                } else {
                    return "";
                }

                return returnJson.toString();
            } else {
                return "";
            }
        } catch (JSONException e) {
            Logger.error(e.getMessage());
            return "";
        }
    }
}
