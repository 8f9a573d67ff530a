/*
 * Lists units; create takes a tag plus a dimension array, a quantity and unit string, or base unit
 * strings with dimensions.
 */
package com.zentaria.model;

/**
 * UnitList
 */
public interface UnitList extends ModelEntityList<Unit> {
    public Unit create(String tag, int[] dimension);
    public Unit create(String tag, String quantity, String unitString);
    public Unit create(String tag, String[] baseUnitStrings, int[] dimensions);

}
