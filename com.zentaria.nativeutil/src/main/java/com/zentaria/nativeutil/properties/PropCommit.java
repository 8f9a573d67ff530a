package com.zentaria.nativeutil.properties;

/**
 * Changes of property values to be committed at once.
 */
public class PropCommit {
}
