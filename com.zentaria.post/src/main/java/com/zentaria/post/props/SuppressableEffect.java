/*
 * One-to-one side effect that can be switched off. While suppressed, activation does nothing, and
 * it stays suppressed until unsuppress is called.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.nativeutil.properties.Property;

/**
 * Allow side-effects to be turned off.
 */
public class SuppressableEffect extends OneToOneEffect {

    /**
     * Starts false, so the effect is active after construction.
     */
    private boolean suppressed;

    public SuppressableEffect(PropFeature feature) {
        super(feature);
    }

    @Override
    public void activate(Property prop) {
        if (!this.suppressed) {
            super.activate(prop);
        }
    }

    public void suppress() {
        this.suppressed = true;
    }

    public void unsuppress() {
        this.suppressed = false;
    }
}
