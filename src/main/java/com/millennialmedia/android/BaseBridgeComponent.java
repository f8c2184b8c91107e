package com.millennialmedia.android;

/**
 * Public no-argument subclass of BridgeComponent that adds no members.
 */
public class BaseBridgeComponent extends BridgeComponent {
    public BaseBridgeComponent() {
    }
}
