package com.millennialmedia.android;

/**
 * Settings of the ad overlay that a bridge command runs for.
 */
class OverlaySettings {
}
