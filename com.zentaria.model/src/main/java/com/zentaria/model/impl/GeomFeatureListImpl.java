/*
 * Exposes a geometry-feature list through a public API by forwarding each call to the internal
 * dbimodel GeomFeatureList given at construction. Every method first checks CsPermission.readApi
 * in the caller's context. It then runs the forwarded call inside AccessController.doPrivileged,
 * so the internal code acts with this class's privileges rather than the caller's. The two
 * feature-returning calls pass the internal result through ExternalUtil.returnObject with false
 * before casting it to the public GeomFeature type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomFeature;
import com.zentaria.model.GeomFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomFeatureListImpl extends
        PropFeatureListImpl<GeomFeature, com.zentaria.model.dbimodel.GeomFeature> implements
        GeomFeatureList {
    /**
     * The same object the superclass receives, kept here with its specific type so the
     * list-specific calls need no cast; it stays null until the super constructor has returned.
     */
    private com.zentaria.model.dbimodel.GeomFeatureList internal;

    protected GeomFeatureListImpl(
            final com.zentaria.model.dbimodel.GeomFeatureList internal) {
        super(internal);
        this.internal = internal;
    }

    public String compositeCurves(final String... names) {
        CsPermission.check(CsPermission.readApi);

        // The raw PrivilegedAction returns Object, so run delegates to the typed invoke and the
        // result is cast back to String here.
        return (String) AccessController.doPrivileged(new PrivilegedAction() {
            public String invoke() {
                return GeomFeatureListImpl.this.internal.compositeCurves(names);
            }

            public Object run() {
                return invoke();
            }
        });
    }

    @Override
    public GeomFeature create(final String tag, final String type) {
        CsPermission.check(CsPermission.readApi);

        return (GeomFeature) AccessController.doPrivileged(new PrivilegedAction() {
            public GeomFeature invoke() {
                // The internal feature goes through ExternalUtil.returnObject with false before
                // the cast; createAfter follows the same path with the extra atag argument.
                return (GeomFeature) ExternalUtil.returnObject(
                        GeomFeatureListImpl.this.internal.create(tag, type), false);
            }

            public Object run() {
                return invoke();
            }
        });
    }

    public GeomFeature createAfter(final String tag, final String type,
            final String atag) {
        CsPermission.check(CsPermission.readApi);

        return (GeomFeature) AccessController.doPrivileged(new PrivilegedAction() {
            public GeomFeature invoke() {
                return (GeomFeature) ExternalUtil.returnObject(
                        GeomFeatureListImpl.this.internal.createAfter(tag, type, atag), false);
            }

            public Object run() {
                return invoke();
            }
        });
    }

    public String[] removeCurveComponents(final String... curve_tags) {
        CsPermission.check(CsPermission.readApi);

        // The generic PrivilegedAction<String[]> lets doPrivileged return String[] directly, with
        // no cast.
        return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
            public String[] invoke() {
                return GeomFeatureListImpl.this.internal.removeCurveComponents(curve_tags);
            }

            public String[] run() {
                return invoke();
            }
        });
    }

    public void move(final String tag, final int newposition) {
        CsPermission.check(CsPermission.readApi);

        // Nothing to return, so run yields null and the value from doPrivileged is discarded.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                GeomFeatureListImpl.this.internal.move(tag, newposition);
                return null;
            }
        });
    }
}
