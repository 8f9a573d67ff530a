package com.zentaria.model;

/** 
 * Represents a simple selection.  
 */
public interface LocalSelection extends Selection  {
    /**
     * named(selName) returns LocalSelection for chaining, while named() returns a String.
     */
    public LocalSelection named(String selName);
    public String named();
}
