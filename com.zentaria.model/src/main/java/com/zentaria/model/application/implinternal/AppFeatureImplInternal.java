/*
 * Counterpart of the permission-checked AppFeatureImpl for internal callers. It delegates the same
 * calls straight to the wrapped model feature, with no permission check and no privileged block.
 * It converts returned model objects with ExternalUtil.returnObject, passing true instead of
 * false.
 */
package com.zentaria.model.application.implinternal;

import com.zentaria.model.application.AppFeature;
import com.zentaria.model.application.AppFeatureList;
import com.zentaria.model.implinternal.PropFeatureImplInternal;
import com.zentaria.model.util.ExternalUtil;

public class AppFeatureImplInternal extends PropFeatureImplInternal implements AppFeature {

    private com.zentaria.model.dbimodel.application.AppFeature internal = null;

    protected AppFeatureImplInternal(com.zentaria.model.dbimodel.application.AppFeature _internal) {
        super(_internal);
        this.internal = _internal;
    }

    public AppFeature create(final String _type, final String _tag) {
        com.zentaria.model.dbimodel.application.AppFeature feature = this.internal.create(
                _type, _tag);
        // Returning this when the model hands back the wrapped object keeps one wrapper per model
        // feature instead of converting it again.
        if (feature == this.internal) {
            return this;
        }
        return (AppFeature)ExternalUtil.returnObject(feature, true);
    }

    public AppFeatureList feature() {
        return (AppFeatureList)ExternalUtil.returnObject(this.internal.feature(), true);
    }

    public AppFeature feature(final String _type) {
        com.zentaria.model.dbimodel.application.AppFeature feature = this.internal.feature(
                _type);
        if (feature == this.internal) {
            return this;
        }
        return (AppFeature)ExternalUtil.returnObject(feature, true);
    }

    public void run(final String _tag) {
        this.internal.run(_tag);
    }

}
