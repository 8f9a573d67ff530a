/*
 * Internal-use list wrapper that creates features directly on the wrapped model list, with no
 * permission check or privileged block. It converts each created feature with
 * ExternalUtil.returnObject, passing true.
 */
package com.zentaria.model.application.implinternal;

import com.zentaria.model.application.AppFeature;
import com.zentaria.model.application.AppFeatureList;
import com.zentaria.model.implinternal.PropFeatureListImplInternal;
import com.zentaria.model.util.ExternalUtil;

public class AppFeatureListImplInternal extends PropFeatureListImplInternal<AppFeature, com.zentaria.model.dbimodel.application.AppFeature> 
        implements AppFeatureList {

    /**
     * The object also given to the superclass, kept with its list type so create can call it.
     */
    private com.zentaria.model.dbimodel.application.AppFeatureList internal = null;

    protected AppFeatureListImplInternal(com.zentaria.model.dbimodel.application.AppFeatureList _internal) {
        super(_internal);
        this.internal = _internal;
    }

    @Override
    public AppFeature create(final String _type, final String _tag) {
        return (AppFeature)ExternalUtil.returnObject(this.internal.create(_type, _tag), true);
    }

}
