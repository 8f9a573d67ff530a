/*
 * Exposes an internal shape entity through the public Shape interface, forwarding each call to the
 * wrapped dbimodel object that is also given to SelectionEntityImplInternal. Several settings come
 * as pairs: a no-argument getter that returns the internal value unchanged, and a one-argument
 * setter. The setter returns this wrapper when the internal call returns itself, and a wrapped
 * result otherwise. Features, feature lists and selections are always wrapped with
 * ExternalUtil.returnObject and cast to their public types.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.Shape;
import com.zentaria.model.ShapeFeature;
import com.zentaria.model.ShapeFeatureList;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;

public class ShapeImplInternal extends SelectionEntityImplInternal
        implements Shape {

    // The internal instance.
    private com.zentaria.model.dbimodel.Shape internal;

    protected ShapeImplInternal(com.zentaria.model.dbimodel.Shape internal) {
        super(internal);
        this.internal = internal;
    }

    /**
     * Creates a feature from a name and a tag and returns the wrapped result. feature(tag) further
     * down wraps a lookup in the same way.
     */
    @Override
    public ShapeFeature create(String name, String tag) {
        return (ShapeFeature) ExternalUtil.returnObject(internal.create(name, tag), true);
    }

    @Override
    public Shape domainFlux(String[][] flux, String expr) {
        // The two-dimensional flux array and the expression are passed through untouched. This
        // setter, like every setter below, compares the internal result by reference with the
        // wrapped shape.
        com.zentaria.model.dbimodel.Shape tmpRet = internal.domainFlux(flux, expr);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Shape) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public String downFlux() {
        return internal.downFlux();
    }

    @Override
    public Shape downFlux(String expr) {
        com.zentaria.model.dbimodel.Shape tmpRet = internal.downFlux(expr);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Shape) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public String elementSet() {
        return internal.elementSet();
    }

    @Override
    public Shape elementSet(String enabled) {
        com.zentaria.model.dbimodel.Shape tmpRet = internal.elementSet(enabled);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Shape) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    /**
     * This deprecated lower-case form sits beside elementSet but calls the internal elementset,
     * not elementSet, so the two spellings forward separately.
     */
    @Override
    @Deprecated
    public String elementset() {
        return internal.elementset();
    }

    @Override
    @Deprecated
    public Shape elementset(String enabled) {
        com.zentaria.model.dbimodel.Shape tmpRet = internal.elementset(enabled);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Shape) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public ShapeFeatureList feature() {
        return (ShapeFeatureList) ExternalUtil.returnObject(internal.feature(), true);
    }

    /**
     * Here feature(tag) has no identity check and is always wrapped, unlike the chaining form in
     * ShapeFeatureImplInternal.
     */
    @Override
    public ShapeFeature feature(String tag) {
        return (ShapeFeature) ExternalUtil.returnObject(internal.feature(tag), true);
    }

    /**
     * Field variable names come back as the internal array, unchanged. The deprecated
     * fieldvariable forwards to its own internal counterpart.
     */
    @Override
    public String[] fieldVariable() {
        return internal.fieldVariable();
    }

    @Override
    @Deprecated
    public String[] fieldvariable() {
        return internal.fieldvariable();
    }

    @Override
    public String frame() {
        return internal.frame();
    }

    @Override
    public Shape frame(String frameTag) {
        com.zentaria.model.dbimodel.Shape tmpRet = internal.frame(frameTag);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Shape) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    /**
     * The selection is returned as an XDLocalSelection, a different type from the LocalSelection
     * returned by slits(). A wrapper of another type makes the cast fail.
     */
    @Override
    public XDLocalSelection selection() {
        return (XDLocalSelection) ExternalUtil.returnObject(internal.selection(), true);
    }

    @Override
    public LocalSelection slits() {
        return (LocalSelection) ExternalUtil.returnObject(internal.slits(), true);
    }

    @Override
    public boolean smoothBoundaryFlux() {
        return internal.smoothBoundaryFlux();
    }

    @Override
    public Shape smoothBoundaryFlux(boolean enabled) {
        com.zentaria.model.dbimodel.Shape tmpRet = internal.smoothBoundaryFlux(enabled);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Shape) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public String upFlux() {
        return internal.upFlux();
    }

    @Override
    public Shape upFlux(String expr) {
        com.zentaria.model.dbimodel.Shape tmpRet = internal.upFlux(expr);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Shape) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    @Override
    public String valuetype() {
        return internal.valuetype();
    }

    /**
     * This is the last of the getter and setter pairs. The setter keeps this wrapper when the
     * internal shape returns itself, so calls such as valuetype(t).frame(f) chain on one object.
     */
    @Override
    public Shape valuetype(String type) {
        com.zentaria.model.dbimodel.Shape tmpRet = internal.valuetype(type);
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (Shape) ExternalUtil.returnObject(tmpRet, true);
        }
    }


}
