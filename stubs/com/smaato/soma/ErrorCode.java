package com.smaato.soma;

/** Stand-in for the Smaato SDK's error codes (an outside ad SDK, not to be had here). */
public enum ErrorCode {
    NO_ERROR, NO_AD_AVAILABLE
}
