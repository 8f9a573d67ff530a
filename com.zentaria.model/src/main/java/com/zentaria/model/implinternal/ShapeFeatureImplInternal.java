/*
 * Exposes an internal shape feature through the public ShapeFeature interface by forwarding each
 * call to the wrapped dbimodel object. Results that are model objects are wrapped with
 * ExternalUtil.returnObject and cast to their public types.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ShapeFeature;
import com.zentaria.model.ShapeFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class ShapeFeatureImplInternal extends PropFeatureImplInternal
        implements ShapeFeature {

    // The internal instance.
    private com.zentaria.model.dbimodel.ShapeFeature internal;

    protected ShapeFeatureImplInternal(
            com.zentaria.model.dbimodel.ShapeFeature internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public ShapeFeatureList feature() {
        return (ShapeFeatureList) ExternalUtil.returnObject(internal.feature(), true);
    }

    @Override
    public ShapeFeature feature(String tag) {
        // When the internal feature(tag) returns the wrapped feature itself, this wrapper is
        // reused. Any other feature is wrapped, and the cast fails if that wrapper is not a
        // ShapeFeature.
        com.zentaria.model.dbimodel.ShapeFeature tmpRet = internal.feature(tag);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (ShapeFeature) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    /**
     * The three set overloads here narrow their result to ShapeFeature. They always wrap it and
     * make no identity check.
     */
    @Override
    public ShapeFeature set(String prop, String v) {
        return (ShapeFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public ShapeFeature set(String prop, String[] v) {
        return (ShapeFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public ShapeFeature set(String prop, int v) {
        return (ShapeFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public String shape() {
        return internal.shape();
    }


}
