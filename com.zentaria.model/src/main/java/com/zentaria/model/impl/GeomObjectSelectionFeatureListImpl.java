/*
 * Wraps a dbimodel list of selection features so client code can create new features. create
 * checks MODEL_ACCESS, calls internal.create with tag and type inside
 * AccessController.doPrivileged, and returns the result through ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomObjectSelectionFeature;
import com.zentaria.model.GeomObjectSelectionFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomObjectSelectionFeatureListImpl extends ModelEntityListImpl<GeomObjectSelectionFeature, com.zentaria.model.dbimodel.GeomObjectSelectionFeature>
        implements GeomObjectSelectionFeatureList {

    /**
     * Kept under its list-specific type so create can be called without a cast; the same object is
     * also given to super.
     */
    private com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList internal;

    protected GeomObjectSelectionFeatureListImpl(com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList internal) {
        super(internal);
        this.internal = internal;
    }

    public GeomObjectSelectionFeature create(final String tag, final String type) {

        final String tagCopy = tag;

        final String typeCopy = type;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectSelectionFeature result = (GeomObjectSelectionFeature) AccessController .doPrivileged(new PrivilegedAction() {

                @Override
            public GeomObjectSelectionFeature run() {
                    return invoke();
                }

            public GeomObjectSelectionFeature invoke() {
                com.zentaria.model.dbimodel.GeomObjectSelectionFeature o = internal.create(tagCopy, typeCopy);
                    // There is no identity check here, unlike the fluent selection methods: the
                    // created feature is always passed to ExternalUtil.returnObject and never
                    // replaced by this list wrapper.
                    return (GeomObjectSelectionFeature) ExternalUtil.returnObject(o, false);
                }

            });

        return result;

        }

        }
