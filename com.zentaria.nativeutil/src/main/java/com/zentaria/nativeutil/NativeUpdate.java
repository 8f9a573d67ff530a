package com.zentaria.nativeutil;

/**
 * An update that the native layer reports to its {@link NativeListener} while it runs.
 */
public class NativeUpdate {
}
