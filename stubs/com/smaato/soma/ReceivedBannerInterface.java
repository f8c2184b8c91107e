package com.smaato.soma;

/** Stand-in for the Smaato SDK's received banner (an outside ad SDK, not to be had here). */
public interface ReceivedBannerInterface {
    ErrorCode getErrorCode();

    String getErrorMessage();
}
