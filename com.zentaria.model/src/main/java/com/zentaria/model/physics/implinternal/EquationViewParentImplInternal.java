/*
 * Wraps a dbimodel EquationViewParent behind the public interface. Both featureInfo calls forward
 * to the wrapped object and convert the result through ExternalUtil. equals, hashCode and toString
 * defer to the wrapped object, so two wrappers around the same target behave alike.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.physics.EquationViewParent;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;

public class EquationViewParentImplInternal implements EquationViewParent {
    private com.zentaria.model.dbimodel.physics.EquationViewParent internal;
    
    protected EquationViewParentImplInternal(com.zentaria.model.dbimodel.physics.EquationViewParent internal) {
        this.internal = internal;
    }
    
    public FeatureInfoList featureInfo() {
        return (FeatureInfoList) ExternalUtil.returnObject(internal.featureInfo(),true);
    }
    
    public FeatureInfo featureInfo(String eqnId) {
        return (FeatureInfo) ExternalUtil.returnObject(internal.featureInfo(eqnId),true);
    }
    
    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when they wrap equal internal objects; any other type, including
        // null, yields false through instanceof.
        if (o instanceof EquationViewParentImplInternal) {
            return internal.equals(((EquationViewParentImplInternal)o).internal);
        } else
            return false;
    }
    
    @Override
    public int hashCode() {
        // Hashes the wrapped object to stay consistent with equals, so wrappers of equal targets
        // land in the same hash bucket.
        return internal.hashCode();
    }
    
    @Override
    public String toString() {
        return internal.toString();
    }
}
