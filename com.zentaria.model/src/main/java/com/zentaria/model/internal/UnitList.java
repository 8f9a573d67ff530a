/*
 * Keyed list of units, exposed as an EMap. create builds a unit from a definition string and a
 * quantity, from a dimension vector, or from name and exponent arrays, and getUnits(meta) returns
 * a Vector.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface UnitList extends ModelEntityList<Unit> {
    EMap<String,Unit> getUnits();
    Unit create(java.lang.String tag, java.lang.String definition, java.lang.String quantity);
    Unit create(java.lang.String tag, int[] dimension);
    void createReset(com.zentaria.model.internal.UnitList init, boolean oldReset);
    java.util.Vector<Unit> getUnits(int[] meta);
    Unit create(java.lang.String tag, java.lang.String[] definition, int[] exponent);
}
