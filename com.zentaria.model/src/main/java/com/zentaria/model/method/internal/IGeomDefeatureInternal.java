/*
 * Declares no members; it only joins GeomDefeature and IGeomFeatureInternal into one type.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomDefeature;

public interface IGeomDefeatureInternal extends GeomDefeature, IGeomFeatureInternal
{

}
