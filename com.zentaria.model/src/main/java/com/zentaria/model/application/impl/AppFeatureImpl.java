/*
 * Wraps a database-model application feature behind the public AppFeature interface. Each method
 * first calls CsPermission.check with the default permission. It then runs the delegated call on
 * the wrapped object inside AccessController.doPrivileged. Any returned model object is converted
 * with ExternalUtil.returnObject, passing false as the second argument.
 */
package com.zentaria.model.application.impl;

import com.zentaria.model.application.AppFeature;
import com.zentaria.model.application.AppFeatureList;
import com.zentaria.model.impl.PropFeatureImpl;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class AppFeatureImpl extends PropFeatureImpl implements AppFeature {

    /**
     * The same object given to the superclass constructor, kept here with its application-specific
     * type so create, feature and run can call it without casting.
     */
    private com.zentaria.model.dbimodel.application.AppFeature internal = null;

    protected AppFeatureImpl(com.zentaria.model.dbimodel.application.AppFeature _internal) {
        super(_internal);
        this.internal = _internal;
    }

    public AppFeature create(final String _type, final String _tag) {
        CsPermission.check(CsPermission.DEFAULT_PERMISSION);
        // The permission check runs before the privileged block, so the caller's permissions are
        // tested first. Stack-based checks made during the delegated work then stop at this code
        // instead of walking into the caller's frames.
        Object o = AccessController.doPrivileged(new PrivilegedAction<AppFeature>() {
            public AppFeature run() {
                com.zentaria.model.dbimodel.application.AppFeature feature = AppFeatureImpl.this.internal.create(_type, _tag);
                // When the model hands back the wrapped object itself, this wrapper is returned
                // instead of converting it again, so callers keep one wrapper per model feature.
                if (feature == AppFeatureImpl.this.internal) {
                    return AppFeatureImpl.this;
                }
                return (AppFeature)ExternalUtil.returnObject(feature, false);
            }
        });
        return (AppFeature)o;
    }

    public AppFeatureList feature() {
        CsPermission.check(CsPermission.DEFAULT_PERMISSION);
        Object o = AccessController.doPrivileged(new PrivilegedAction<AppFeatureList>() {
            public AppFeatureList run() {
                // The list is converted the same way as single features, with false as the second
                // argument.
                return (AppFeatureList)ExternalUtil.returnObject(AppFeatureImpl.this.internal.feature(), false);
            }
        });
        return (AppFeatureList)o;
    }

    public AppFeature feature(final String _type) {
        CsPermission.check(CsPermission.DEFAULT_PERMISSION);
        Object o = AccessController.doPrivileged(new PrivilegedAction<AppFeature>() {
            public AppFeature run() {
                com.zentaria.model.dbimodel.application.AppFeature feature = AppFeatureImpl.this.internal.feature(_type);
                if (feature == AppFeatureImpl.this.internal) {
                    return AppFeatureImpl.this;
                }
                return (AppFeature)ExternalUtil.returnObject(feature, false);
            }
        });
        return (AppFeature)o;
    }

    /**
     * The model call returns nothing, so the privileged action returns null only to satisfy
     * PrivilegedAction.
     */
    public void run(final String _tag) {
        CsPermission.check(CsPermission.DEFAULT_PERMISSION);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                AppFeatureImpl.this.internal.run(_tag);
                return null;
            }
        });
    }

}
