package com.zentaria.model.internal;

/**
 * Unit system holding three tag-keyed lists: base, derived and additional units.
 */
public interface UnitSystem extends ModelEntity {
    public com.zentaria.model.internal.UnitList baseUnit();
    public com.zentaria.model.internal.UnitList derivedUnit();
    public com.zentaria.model.internal.UnitList additionalUnit();
    public com.zentaria.model.internal.Unit baseUnit(java.lang.String tag);
    public com.zentaria.model.internal.Unit derivedUnit(java.lang.String tag);
    public com.zentaria.model.internal.Unit additionalUnit(java.lang.String tag);
    void createReset(com.zentaria.model.internal.UnitSystem init, boolean oldReset);
    // what the model and its geometries read of their base system, also of a built-in one (the db
    // layer's, as its EMF view)
    public com.zentaria.model.internal.UnitList getBaseUnit();
    public com.zentaria.model.internal.Unit getUnit(java.lang.String name);
    public com.zentaria.model.internal.Unit getUnit(java.lang.String name, boolean absencepermitted);
    public java.util.List<java.lang.String> toElementSyntax();
}
