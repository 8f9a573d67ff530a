/*
 * Wraps an add-in feature type, given as a PropFeature, as a runnable method action. The feature
 * is fixed at construction, so run, getFeature2 and the tooltip all go straight through its
 * AddinOperation without a lookup or a cache. The base class's macro-recording hooks are replaced
 * by no-ops.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.AddinOperation;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.application.util.AddinManager;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.widgets.CsIcon;

public class AddinTypeAction extends RunMethodAction2 {
    
    private PropFeature feature;

    protected AddinTypeAction(String id, PropFeature tf, AddinInfo.AddinFeatureType type, String typeKey) {
        // getActionPrefix is called with true here, while AddinFeatureAction passes false for the
        // same call.
        super(AddinManager.getAction(type, tf), id, type.getActionPrefix(true), typeKey, new CsIcon(type.getIcon()));
        this.feature = tf;
    }

    @Override
    public PropFeature getFeature2() {
        return ((AddinOperation) feature.getOperation()).getAddinFeature(feature);
    }

    @Override
    public PropFeature getRunFeature() {
        return getFeature2();
    }

    @Override
    public void run(Object... v) {
        ((IApplicationOperation) feature.getOperation()).executeOperation(null, getModel(), feature, null, v);
    }
    
    @Override
    public void runMethod(PropFeature mf, Object... args) {
        // Overridden to leave macro recording unchanged.
    }
    
    @Override
    public void finishRun(PropFeature mf) {
        // Overridden to leave macro recording unchanged.
    }

    protected String getTooltipText() {
        return ((AddinOperation) feature.getOperation()).getTooltip(feature);
    }
}
