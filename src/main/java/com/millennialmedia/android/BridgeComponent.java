package com.millennialmedia.android;

/**
 * Base of the SDK's JavaScript bridge components.
 */
class BridgeComponent {
}
