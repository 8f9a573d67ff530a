/*
 * Adapts a component-level coupling list from the dbimodel layer to the public
 * ComponentMultiphysicsCouplingList interface. It adds two-argument create overloads and a table
 * insert on top of the list operations inherited from MultiphysicsCouplingListImplInternal.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.physics.ComponentMultiphysicsCouplingList;
import com.zentaria.model.physics.MultiphysicsCoupling;
import com.zentaria.model.util.ExternalUtil;

public class ComponentMultiphysicsCouplingListImplInternal extends MultiphysicsCouplingListImplInternal implements ComponentMultiphysicsCouplingList {
    /**
     * The same object handed to super, held here with the narrower component-list type so the
     * methods below can call its create and insert overloads directly.
     */
    private com.zentaria.model.dbimodel.physics.ComponentMultiphysicsCouplingList internal;
    
    protected ComponentMultiphysicsCouplingListImplInternal(com.zentaria.model.dbimodel.physics.ComponentMultiphysicsCouplingList internal) {
        super(internal);
        this.internal = internal;
    }
    
    public MultiphysicsCoupling create(String type, String feat) {
        // The coupling from the internal list goes through ExternalUtil.returnObject and is cast,
        // so a result of another type fails here with ClassCastException.
        return (MultiphysicsCoupling) ExternalUtil.returnObject(internal.create(type, feat),true);
    }
    
    public MultiphysicsCoupling create(String type, String feat, int corder) {
        return (MultiphysicsCoupling) ExternalUtil.returnObject(internal.create(type, feat, corder),true);
    }
    
    public String[][] insert(String feattag, String[] propnames, String... proprows) {
        // Returns the internal String[][] as it is, with no wrapping.
        return internal.insert(feattag, propnames, proprows);
    }
}
