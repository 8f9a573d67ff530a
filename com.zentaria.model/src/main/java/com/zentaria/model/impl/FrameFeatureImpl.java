/*
 * Exposes a database-model frame feature through the public FrameFeature API. Each accessor runs
 * the API permission check in the caller's context, then forwards to the wrapped feature inside
 * AccessController.doPrivileged. Getters return the wrapped feature's strings, string arrays or
 * int unchanged. Setters take the feature the wrapped object returns and map it back to a public
 * object: the wrapped feature itself becomes this wrapper, and any other feature is converted by
 * ExternalUtil.returnObject and cast to FrameFeature.
 */
package com.zentaria.model.impl;

import com.zentaria.model.FrameFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Actual implementation of the Model object interface.
 * 
 */
public class FrameFeatureImpl extends SelectionEntityImpl implements
        FrameFeature {

    /**
     * The same object given to the superclass, held with its frame-feature type so that the
     * coordinate, reference-frame, order and type methods can be called on it directly.
     */
    private com.zentaria.model.dbimodel.FrameFeature internal;

    protected FrameFeatureImpl(
            com.zentaria.model.dbimodel.FrameFeature internal) {
        super(internal);
        this.internal = internal;
    }

    /**
     * Returns whatever array the wrapped feature gives back, without copying it here.
     */
    public String[] coorddof() {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<String[]>() {

                    public String[] run() {
                        return internal.coorddof();
                    }
                });
    }

    /**
     * Replaces all the values at once. If internal.coorddof(coords) returns internal itself, the
     * caller gets this same FrameFeatureImpl back, so a chain such as f.coorddof(a).refframe(b)
     * keeps working on one wrapper. Any other returned feature is wrapped by ExternalUtil instead.
     */
    public FrameFeature coorddof(final String[] coords) {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FrameFeature>() {

                    public FrameFeature run() {
                        com.zentaria.model.dbimodel.FrameFeature value;
                        value= internal.coorddof(coords);
                        // A reference comparison, not equals: only the very same wrapped object
                        // maps back to this wrapper.
                        if (value == internal) {
                            return FrameFeatureImpl.this;
                        } else {
                            return (FrameFeature) ExternalUtil
                                    .returnObject(value, false);
                        }
                    }
                });
    }

    /**
     * Sets a single entry at the given index. How an index out of range is handled is left to the
     * wrapped feature; this method adds no bounds check.
     */
    public FrameFeature coorddof(final int index, final String coord) {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FrameFeature>() {

                    public FrameFeature run() {
                        com.zentaria.model.dbimodel.FrameFeature value;
                        value= internal.coorddof(index, coord);
                        if (value == internal) {
                            return FrameFeatureImpl.this;
                        } else {
                            return (FrameFeature) ExternalUtil
                                    .returnObject(value, false);
                        }
                    }
                });
    }

    /**
     * The same pass-through read as coorddof, for the expression array of the wrapped feature.
     */
    public String[] coordexpr() {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<String[]>() {

                    public String[] run() {
                        return internal.coordexpr();
                    }
                });
    }

    /**
     * Sets the whole expression array, with the same identity rule as coorddof(String[]) for
     * choosing the returned wrapper.
     */
    public FrameFeature coordexpr(final String[] coords) {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FrameFeature>() {

                    public FrameFeature run() {
                        com.zentaria.model.dbimodel.FrameFeature value;
                        value= internal.coordexpr(coords);
                        if (value == internal) {
                            return FrameFeatureImpl.this;
                        } else {
                            return (FrameFeature) ExternalUtil
                                    .returnObject(value, false);
                        }
                    }
                });
    }

    /**
     * Sets one expression at the given index. The wrapped feature's return value decides whether
     * the result is this wrapper or a newly converted one.
     */
    public FrameFeature coordexpr(final int index, final String expr) {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FrameFeature>() {

                    public FrameFeature run() {
                        com.zentaria.model.dbimodel.FrameFeature value;
                        value= internal.coordexpr(index, expr);
                        if (value == internal) {
                            return FrameFeatureImpl.this;
                        } else {
                            return (FrameFeature) ExternalUtil
                                    .returnObject(value, false);
                        }
                    }
                });
    }

    /**
     * Reads the reference-frame string straight from the wrapped feature.
     */
    public String refframe() {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {

            public String run() {
                return internal.refframe();
            }
        });
    }

    /**
     * Sets the reference frame and maps the wrapped feature's return value back to a public
     * FrameFeature.
     */
    public FrameFeature refframe(final String str) {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FrameFeature>() {

                    public FrameFeature run() {
                        com.zentaria.model.dbimodel.FrameFeature value;
                        value= internal.refframe(str);
                        if (value == internal) {
                            return FrameFeatureImpl.this;
                        } else {
                            return (FrameFeature) ExternalUtil
                                    .returnObject(value, false);
                        }
                    }
                });
    }

    /**
     * The privileged action yields an Integer, which is unboxed with intValue after doPrivileged
     * returns.
     */
    public int sorder() {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Integer>() {

                    public Integer run() {
                        Integer value;
                        value= internal.sorder();
                        return value;
                    }
                }).intValue();
    }

    /**
     * Sets the order value. It returns this wrapper when the wrapped feature returns itself, which
     * keeps chained setter calls on the same object.
     */
    public FrameFeature sorder(final int index) {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FrameFeature>() {

                    public FrameFeature run() {
                        com.zentaria.model.dbimodel.FrameFeature value;
                        value= internal.sorder(index);
                        if (value == internal) {
                            return FrameFeatureImpl.this;
                        } else {
                            return (FrameFeature) ExternalUtil
                                    .returnObject(value, false);
                        }
                    }
                });
    }

    /**
     * Reads the type string straight from the wrapped feature.
     */
    public String type() {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {

            public String run() {
                return internal.type();
            }
        });
    }

    /**
     * Sets the type; the result follows the same identity-or-convert rule as the other setters in
     * this class.
     */
    public FrameFeature type(final String str) {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FrameFeature>() {

                    public FrameFeature run() {
                        com.zentaria.model.dbimodel.FrameFeature value;
                        value= internal.type(str);
                        if (value == internal) {
                            return FrameFeatureImpl.this;
                        } else {
                            return (FrameFeature) ExternalUtil
                                    .returnObject(value, false);
                        }
                    }
                });
    }

}
