/*
 * Wraps a database-model application feature list so features can be created through the public
 * AppFeatureList interface. The superclass type arguments pair the public AppFeature with its
 * model counterpart.
 */
package com.zentaria.model.application.impl;

import com.zentaria.model.application.AppFeature;
import com.zentaria.model.application.AppFeatureList;
import com.zentaria.model.impl.PropFeatureListImpl;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class AppFeatureListImpl extends PropFeatureListImpl<AppFeature, com.zentaria.model.dbimodel.application.AppFeature> 
        implements AppFeatureList {

    private com.zentaria.model.dbimodel.application.AppFeatureList internal = null;

    protected AppFeatureListImpl(com.zentaria.model.dbimodel.application.AppFeatureList _internal) {
        super(_internal);
        this.internal = _internal;
    }

    @Override
    public AppFeature create(final String _type, final String _tag) {
        CsPermission.check(CsPermission.DEFAULT_PERMISSION);
        // Checks permission, creates the feature on the model list inside a privileged block, and
        // converts the result with ExternalUtil.returnObject and false.
        Object o = AccessController.doPrivileged(new PrivilegedAction<AppFeature>() {
            public AppFeature run() {
                return (AppFeature)ExternalUtil.returnObject(AppFeatureListImpl.this.internal.create(_type, _tag), false);
            }
        });
        return (AppFeature)o;
    }

}
