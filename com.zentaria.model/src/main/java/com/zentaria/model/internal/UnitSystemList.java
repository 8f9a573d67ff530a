/*
 * List of unit systems in which create and load each take only a tag and return a UnitSystem.
 */
package com.zentaria.model.internal;

public interface UnitSystemList extends ModelEntityList<UnitSystem> {
    public com.zentaria.model.internal.UnitSystem create(java.lang.String tag);
    public com.zentaria.model.internal.UnitSystem load(java.lang.String tag);
    void createReset(com.zentaria.model.internal.UnitSystemList init, boolean oldReset);
}
