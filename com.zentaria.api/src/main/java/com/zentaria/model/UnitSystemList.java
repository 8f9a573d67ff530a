package com.zentaria.model;

/**
 * UnitSystemList
 */
public interface UnitSystemList extends ModelEntityList<UnitSystem> {

    /**
     * Lists the tags of built-in unit systems.
     */
    public String[] builtInTags();
    public UnitSystem create(String name);

    /** Written by the history's Java export, as the model records the call. */
    UnitSystem load(String tag);
}
