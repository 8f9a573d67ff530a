package com.zentaria.design.util.operations;

/**
 * Simple class to hold a key/value pair, ordered by key.
 *
 */
public class KeyValuePair implements Comparable<KeyValuePair> {
    
    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
    
    /**
     * Ordering compares keys only; values are ignored and a null key throws.
     */
    String key;
    String value;
    
    @Override
    public int compareTo(KeyValuePair other) {
        return this.key.compareTo(other.key);
    }
}
