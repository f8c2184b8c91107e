/*
 * Package-private ContextHolder subclass that adds nothing to the inherited weak reference.
 */
package com.millennialmedia.android;

class SimpleContextHolder extends ContextHolder {
    SimpleContextHolder() {
    }
}
