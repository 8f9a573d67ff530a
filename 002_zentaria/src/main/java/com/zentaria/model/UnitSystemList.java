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


}
