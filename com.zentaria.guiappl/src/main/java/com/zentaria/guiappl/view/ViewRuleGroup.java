package com.zentaria.guiappl.view;

/**
 * Combines multiple FeatureViewListener into one single rule.
 * The list of rules can be variable arguments, thus it can be used inline.
 */
public class ViewRuleGroup implements FeatureViewListener {

    /**
     * Changes and removals go to every rule. The group is visible if any one rule says visible,
     * and invisible when empty.
     */
    private final FeatureViewListener[] rules;

    public ViewRuleGroup(FeatureViewListener ... rules) {
        this.rules = rules;
    }

    public void onFeatureChange(ApplFeatureViewInfo featureInfo,
                                FeatureViewBase featureView) {
        for (FeatureViewListener l : rules)
            l.onFeatureChange(featureInfo, featureView);
    }

    public void onFeatureRemove(ApplFeatureViewInfo featureInfo,
                                FeatureViewBase featureView) {
        for (FeatureViewListener l : rules)
            l.onFeatureRemove(featureInfo, featureView);
    }

    public boolean isFeatureVisible(ApplFeatureViewInfo featureInfo) {
        for (FeatureViewListener l : rules)
            if (l.isFeatureVisible(featureInfo))
                return true;
        return false;
    }
}
