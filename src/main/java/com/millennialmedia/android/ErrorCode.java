package com.millennialmedia.android;

/**
 * Why an ad request failed; broadcasts carry it as a Serializable extra.
 */
enum ErrorCode {
    NO_NETWORK, NO_AD_AVAILABLE, SERVER_ERROR
}
