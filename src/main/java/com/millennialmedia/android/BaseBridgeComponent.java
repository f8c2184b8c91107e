package com.millennialmedia.android;

/**
 * Public no-argument subclass of n that adds no members.
 */
public class BaseBridgeComponent extends n {
    public BaseBridgeComponent() {
    }
}
