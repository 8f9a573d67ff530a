/*
 * Wraps a dbimodel ResultFeatureList so result features can be created in it and moved within it
 * through the public API. Each call first checks MODEL_ACCESS and then delegates inside
 * AccessController.doPrivileged, while the shared list behaviour comes from PropFeatureListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ResultFeature;
import com.zentaria.model.ResultFeatureList;

/**
 * Implementation of ResultFeatureList as a wrapper over com.zentaria.model.dbimodel.ResultFeatureList
 *
 */
public class ResultFeatureListImpl extends PropFeatureListImpl<ResultFeature, com.zentaria.model.dbimodel.ResultFeature> implements ResultFeatureList
{

    /**
     * Kept with the list-specific type so create and move can be called directly, beside the
     * reference passed to PropFeatureListImpl.
     */
    private com.zentaria.model.dbimodel.ResultFeatureList internal;


    protected ResultFeatureListImpl(com.zentaria.model.dbimodel.ResultFeatureList internal)
    {
        super(internal);
        this.internal = internal;
    }

    /**
     * Unlike ResultFeatureImpl.create there is no identity check, since the wrapped object here is
     * a list, not a feature; the created feature always goes through returnObject.
     */
    public ResultFeature create(final java.lang.String name, final java.lang.String type)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ResultFeature>() {
            public ResultFeature run()
            {                
                com.zentaria.model.dbimodel.ResultFeature o = internal.create(name, type);

                return (ResultFeature) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }
    
    /**
     * tag and pos go straight to the internal move with no bounds check on pos here, and the
     * action returns null only to fit PrivilegedAction.
     */
    public void move(final String tag, final int pos)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<Object>() {
            public Object run()
            {                
                internal.move(tag, pos);
                return null;
            }
        });
    }    
    


}
