/*
 * Wraps one add-in feature as a runnable method action. The constructor builds an AddinContext for
 * the feature's add-in. That context finds the feature by name under the add-in root and decides
 * whether the action may run. getFeature2 looks up and caches that feature, and run passes the
 * cached feature to its application operation with the current model and the caller's arguments.
 * The base class's macro-recording hooks are replaced by no-ops.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.AddinOperation;
import com.zentaria.application.util.AddinContext;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.application.util.AddinManager;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.widgets.CsIcon;

public class AddinFeatureAction extends RunMethodAction2 {

    private AddinInfo.AddinFeature addinFeature;
    private PropFeature feature;
    private AddinContext addinContext;

    protected AddinFeatureAction(String id, AddinInfo.AddinFeature af) {
        super(AddinManager.getAction(af), id, af.getAddinType().getActionPrefix(false), af.getDisplayString(), new CsIcon(af.getAddinType().getIcon()));
        this.addinFeature = af;
        // The model is passed as a method reference, so the context reads the action's model when
        // it needs it instead of capturing one at construction.
        this.addinContext = new AddinContext(af.getAddin(), this::getModel);
    }

    @Override
    public PropFeature getFeature2() {
        // The looked-up feature is cached after the first call. run reads this cached field
        // directly, so it depends on getFeature2 having been called before it.
        if (feature == null) {
            feature = (PropFeature) addinContext.getAddinRoot().getFeature().get(addinFeature.getName());
        }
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

    @Override
    protected boolean canRun() {
        // runAction in the base class checks this first, so when the add-in is unavailable,
        // triggering the action does nothing.
        return addinContext.isAvailable();
    }

    protected String getTooltipText() {
        return addinFeature.getEnhancedTooltip();
    }
}
