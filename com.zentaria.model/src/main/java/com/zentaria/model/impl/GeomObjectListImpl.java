/*
 * Parameterizes the generic entity list wrapper with the client and dbimodel GeomObject types, and
 * keeps the internal list under its specific type, adding no methods.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomObject;
import com.zentaria.model.GeomObjectList;

public class GeomObjectListImpl extends GenericModelEntityListImpl<GeomObject, com.zentaria.model.dbimodel.GeomObject>
    implements GeomObjectList {

    private com.zentaria.model.dbimodel.GeomObjectList internal;

    protected GeomObjectListImpl(com.zentaria.model.dbimodel.GeomObjectList internal) {
        super(internal);
        this.internal = internal;
    }

}
