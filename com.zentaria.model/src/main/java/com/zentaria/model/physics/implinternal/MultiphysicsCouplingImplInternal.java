/*
 * Wraps a dbimodel MultiphysicsCoupling as the public MultiphysicsCoupling. Type, identifier,
 * feature info and image calls forward to the wrapped coupling, converting object results through
 * ExternalUtil.returnObject. The child-creation and child-lookup members of the interface are
 * refused: each throws FlException without touching the wrapped coupling.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.implinternal.ParameterEntityImplInternal;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.physics.MultiphysicsCoupling;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.physics.MultiphysicsCouplingList;
import com.zentaria.util.exceptions.FlException;

public class MultiphysicsCouplingImplInternal extends ParameterEntityImplInternal implements MultiphysicsCoupling {
    private com.zentaria.model.dbimodel.physics.MultiphysicsCoupling internal;
    
    protected MultiphysicsCouplingImplInternal(com.zentaria.model.dbimodel.physics.MultiphysicsCoupling internal) {
        super(internal);
        this.internal = internal;
    }
    
    public String getType() {
        return internal.getType();
    }
    
    @Deprecated
    public String identifier() {
        return internal.identifier();
    }
    
    @Deprecated
    public MultiphysicsCoupling identifier(String identifier) {
        com.zentaria.model.dbimodel.physics.MultiphysicsCoupling _retval_ = internal.identifier(identifier);
        // Returns this when the internal setter returns its own receiver, so chained
        // identifier(...) calls stay on one wrapper; other results are wrapped anew.
        return _retval_ == internal ? this : (MultiphysicsCoupling) ExternalUtil.returnObject(_retval_,true);
    }
    
    public FeatureInfoList featureInfo() {
        // Each call converts the internal list afresh, because this wrapper caches nothing.
        return (FeatureInfoList) ExternalUtil.returnObject(internal.featureInfo(),true);
    }
    
    public FeatureInfo featureInfo(String featureName) {
        return (FeatureInfo) ExternalUtil.returnObject(internal.featureInfo(featureName),true);
    }
    
    public ModelEntityImage image() {
        return (ModelEntityImage) ExternalUtil.returnObject(internal.image(),true);
    }

    public MultiphysicsCoupling create(String tag, String type) {
        // Both create overloads throw unconditionally, whatever the arguments, and leave the
        // wrapped coupling unchanged.
        throw new FlException("X_is_not_available#MultiphysicsCoupling.create");
    }

    public MultiphysicsCoupling create(String tag, String type, int dim) {
        throw new FlException("X_is_not_available#MultiphysicsCoupling.create");
    }

    public MultiphysicsCouplingList feature() {
        // The feature accessors throw too, so generic code that calls feature() on every node gets
        // an FlException when it reaches a coupling.
        throw new FlException("X_is_not_available#MultiphysicsCoupling.feature");
    }

    public MultiphysicsCoupling feature(String tag) {
        throw new FlException("X_is_not_available#MultiphysicsCoupling.feature");
    }
}
