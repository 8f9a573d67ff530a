/*
 * Only while stepsize is manual, copies each current step value into its paired manual property.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;

/**
 * Copies hstart and hmax to hstartman and hmaxman when the stepsize setting
 * is manual.
 */
public class ManualStepSizeSync implements SideEffectHandler {
    private final PropFeature feature;

    public ManualStepSizeSync(PropFeature feature) {
        this.feature = feature;
    }

    @Override
    public void activate(Property prop) {
        if ("manual".equals(this.feature.getString("stepsize"))) {
            String[] manualProps;
            for (String timeStep : manualProps = new String[] {"hstart", "hmax"}) {
                // The manual property is the name plus man, so hstart goes to hstartman and hmax
                // to hmaxman.
                this.feature.set(timeStep + "man", this.feature.getDouble(timeStep));
            }
        }
    }
}
