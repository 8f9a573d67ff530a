package com.zentaria.model;

/** 
 * Represents the integration order collection.  
 */
public interface IntRuleList extends ModelEntityList<IntRule,com.zentaria.model.internal.IntRule>  {
    /**
     * create takes tag and then type. Both are String, so a swap still compiles.
     */
    public IntRule create(String tag, String type);
}
