/*
 * Joins GeomFeature and IPropFeatureInternal, adding a building flag with getter and setter, an
 * edit GeomObject and a declared-type setter.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.method.GeomFeatureMethod;

public interface IGeomFeatureInternal extends GeomFeature, IPropFeatureInternal
{
    @Override
    void setBuildStatusGen( FEATURE_STATUS status );
    
    boolean isBuilding();
    
    void setBuilding(boolean isBuilding);
    
    GeomObject getEditObjGeom();
    
    void setDeclaredType(String string);
    
    /**
     * Narrows the inherited method() return type to GeomFeatureMethod, so callers of this
     * interface get it without a cast.
     */
    @Override
    GeomFeatureMethod method();
}
