package com.sec.android.ad.info;

/** Stand-in for the AdHub SDK's banner sizes (an outside ad SDK, not to be had here). */
public enum AdSize {
    BANNER, TABLET_480x60, TABLET_300x250, TABLET_728x90
}
