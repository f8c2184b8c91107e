/*
 * Public ContextHolder subclass with a package-private constructor and no added members.
 */
package com.millennialmedia.android;

public class DefaultContextHolder extends ContextHolder {
    DefaultContextHolder() {
    }
}
