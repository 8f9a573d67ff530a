/*
 * Exposes a database-model frame through the public Frame API, with each accessor guarded the same
 * way. The API permission check runs first in the caller's context, then the call is forwarded to
 * the wrapped frame inside AccessController.doPrivileged. Strings, string arrays, booleans and
 * ints come back as the wrapped frame returns them, and boxed results are unboxed after the
 * privileged block. Frame results map back to public objects: the wrapped frame itself becomes
 * this wrapper, and anything else goes through ExternalUtil.returnObject and a cast. Feature
 * lists, single features and feature info are always converted through ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Frame;
import com.zentaria.model.FrameFeature;
import com.zentaria.model.FrameFeatureList;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Actual implementation of the Model object interface.
 * 
 */
public class FrameImpl extends ModelEntityImpl implements Frame {

    /**
     * The same object handed to the superclass, held with its frame type so that the coordinate,
     * geometry and related-frame methods can be called on it directly.
     */
    private com.zentaria.model.dbimodel.Frame internal;

    protected FrameImpl(com.zentaria.model.dbimodel.Frame internal) {
        super(internal);
        this.internal = internal;
    }

    /**
     * Returns the coordinate array from the wrapped frame as is; nothing is copied in this method.
     */
    public String[] coord() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<String[]>() {

                    public String[] run() {
                        return internal.coord();
                    }
                });
    }

    /**
     * Sets all coordinates at once. When the wrapped frame returns itself, this same FrameImpl is
     * returned, so chained setters stay on one wrapper instead of creating new ones.
     */
    public Frame coord(final String[] coords) {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.coord(coords);
                        // A reference comparison: only the identical wrapped object maps to this
                        // wrapper, and every other result is converted.
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * Sets one coordinate by index. The range check, if any, belongs to the wrapped frame; the
     * returned Frame follows the same identity-or-convert rule.
     */
    public Frame coord(final int index, final String str) {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.coord(index, str);
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * Reads the geometry string straight from the wrapped frame.
     */
    public String geom() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {

            public String run() {
                return internal.geom();
            }
        });
    }

    /**
     * Sets the geometry and maps the wrapped frame's return value back to a public Frame.
     */
    public Frame geom(final String str) {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.geom(str);
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * Looks up a related frame. If the wrapped frame answers with itself, for example because it
     * is its own geometry frame, the caller gets this wrapper rather than a second wrapper around
     * the same object.
     */
    public Frame geometryFrame() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.geometryFrame();
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * Pass-through read of the wrapped frame's identifier string.
     */
    public String identifier() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {

            public String run() {
                return internal.identifier();
            }
        });
    }

    /**
     * Returns the in-plane coordinate array exactly as the wrapped frame provides it.
     */
    public String[] inPlaneCoord() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<String[]>() {

                    public String[] run() {
                        return internal.inPlaneCoord();
                    }
                });
    }

    /**
     * The Boolean from the privileged action is unboxed with booleanValue once doPrivileged
     * returns.
     */
    public boolean isGeometryFrame() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Boolean>() {

                    public Boolean run() {
                        Boolean value;
                        value= internal.isGeometryFrame();
                        return value;
                    }
                }).booleanValue();
    }

    /**
     * The same boxed read-and-unbox pattern as isGeometryFrame, asking the wrapped frame
     * isMaterialFrame.
     */
    public boolean isMaterialFrame() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Boolean>() {

                    public Boolean run() {
                        Boolean value;
                        value= internal.isMaterialFrame();
                        return value;
                    }
                }).booleanValue();
    }

    /**
     * The same boxed read-and-unbox pattern, asking the wrapped frame isMeshFrame.
     */
    public boolean isMeshFrame() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Boolean>() {

                    public Boolean run() {
                        Boolean value;
                        value= internal.isMeshFrame();
                        return value;
                    }
                }).booleanValue();
    }

    /**
     * The same boxed read-and-unbox pattern, asking the wrapped frame isSpatialFrame.
     */
    public boolean isSpatialFrame() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Boolean>() {

                    public Boolean run() {
                        Boolean value;
                        value= internal.isSpatialFrame();
                        return value;
                    }
                }).booleanValue();
    }

    /**
     * Forwards to the wrapped frame's lowercase ismaterialframe, not to isMaterialFrame. Any
     * agreement between the two comes from the wrapped frame.
     */
    @Deprecated
    public boolean ismaterialframe() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Boolean>() {

                    public Boolean run() {
                        Boolean value;
                        value= internal.ismaterialframe();
                        return value;
                    }
                }).booleanValue();
    }

    /**
     * Forwards to the wrapped frame's lowercase ismeshframe rather than isMeshFrame.
     */
    @Deprecated
    public boolean ismeshframe() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Boolean>() {

                    public Boolean run() {
                        Boolean value;
                        value= internal.ismeshframe();
                        return value;
                    }
                }).booleanValue();
    }

    /**
     * Forwards to the wrapped frame's lowercase isspatialframe rather than isSpatialFrame.
     */
    @Deprecated
    public boolean isspatialframe() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Boolean>() {

                    public Boolean run() {
                        Boolean value;
                        value= internal.isspatialframe();
                        return value;
                    }
                }).booleanValue();
    }

    /**
     * Looks up the related material frame, returning this wrapper when the wrapped frame returns
     * itself.
     */
    public Frame materialFrame() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.materialFrame();
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * Forwards to the wrapped frame's lowercase materialframe and applies the same
     * identity-or-convert mapping as materialFrame.
     */
    @Deprecated
    public Frame materialframe() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.materialframe();
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * Looks up the related mesh frame with the usual mapping back to a public Frame.
     */
    public Frame meshFrame() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.meshFrame();
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * Forwards to the wrapped frame's lowercase meshframe, with the same result mapping as
     * meshFrame.
     */
    @Deprecated
    public Frame meshframe() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.meshframe();
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * The Integer from the action is unboxed with intValue after the privileged call.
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
     * Sets the order value and returns either this wrapper or a converted Frame, depending on what
     * the wrapped frame returns.
     */
    @Deprecated
    public Frame sorder(final int index) {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.sorder(index);
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * Looks up the related spatial frame, mapped back like the other frame getters.
     */
    public Frame spatialFrame() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.spatialFrame();
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * Forwards to the wrapped frame's lowercase spatialframe, with the same mapping as
     * spatialFrame.
     */
    @Deprecated
    public Frame spatialframe() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        com.zentaria.model.dbimodel.Frame value;
                        value= internal.spatialframe();
                        if (value == internal) {
                            return FrameImpl.this;
                        } else {
                            return (Frame) ExternalUtil.returnObject(value,
                                    false);
                        }
                    }
                });
    }

    /**
     * The list is never returned raw: ExternalUtil.returnObject converts it and the result is cast
     * to FrameFeatureList, which FrameFeatureListImpl implements.
     */
    public FrameFeatureList sshape() {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FrameFeatureList>() {

                    public FrameFeatureList run() {
                        return (FrameFeatureList) ExternalUtil.returnObject(
                                internal.sshape(), false);
                    }
                });
    }

    /**
     * Fetches one feature by the given string and converts it to a public FrameFeature. A miss is
     * handled by the wrapped frame and ExternalUtil, not here.
     */
    public FrameFeature sshape(final String str) {

        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FrameFeature>() {

                    public FrameFeature run() {
                        return (FrameFeature) ExternalUtil.returnObject(
                                internal.sshape(str), false);
                    }
                });
    }

    /**
     * Pass-through read of the wrapped frame's variable-name suffix string.
     */
    public String varNameSuffix() {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {

            public String run() {
                return internal.varNameSuffix();
            }
        });
    }

    /**
     * Converts the wrapped frame's feature-info list to the public FeatureInfoList type through
     * ExternalUtil.
     */
    public FeatureInfoList featureInfo(){
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FeatureInfoList>() {

                    public FeatureInfoList run() {
                        return (FeatureInfoList) ExternalUtil.returnObject(
                                internal.featureInfo(), false);
                    }
                });
    }

    /**
     * Looks up feature info by tag and converts it. There is no identity shortcut here, because
     * the result is not a Frame.
     */
    public FeatureInfo featureInfo(final String tag){
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FeatureInfo>() {

                    public FeatureInfo run() {
                        return (FeatureInfo) ExternalUtil.returnObject(
                                internal.featureInfo(tag), false);
                    }
                });
    }

}
