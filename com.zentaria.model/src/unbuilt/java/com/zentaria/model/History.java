/*
 * Declares the model history switches: enable, disable, and a completion flag that can be set and
 * read.
 */
package com.zentaria.model;

/** 
 * Represents the model history.  
 */
public interface History extends ModelEntity  {
    public void enable();
    public void disable();
    public void complete(boolean flag);
    public boolean isComplete();
}
