package com.zentaria.nativeutil;

/**
 * An event that the native layer reports to its {@link NativeListener}.
 */
public class NativeEvent {
}
