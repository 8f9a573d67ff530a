/*
 * Gives base, derived and additional units, each as a single Unit by tag or as a whole UnitList.
 */
package com.zentaria.model;

/**
 * UnitSystem
 */
public interface UnitSystem extends ModelEntity {

    public Unit baseUnit(String tag);
    public UnitList baseUnit();

    public Unit derivedUnit(String tag);
    public UnitList derivedUnit();

    public Unit additionalUnit(String tag);
    public UnitList additionalUnit();


}
