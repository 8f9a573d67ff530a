/*
 * Combines the public GeomObject type with the internal container contract, so one reference
 * reaches both sets of methods.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomObject;

public interface IGeomObjectInternal extends GeomObject, IGeomContainerInternal {
}
