package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;

/**
 * Make sure the static end point is modified if its property is changed, and
 * make sure statictendactive is true for such modifications.
 */
public class StaticTendUpdater implements SideEffectHandler {
    private final PropFeature feature;

    public StaticTendUpdater(PropFeature feature) {
        this.feature = feature;
    }
    
    @Override
    public void activate(final Property input) {
        if ("statictend".equals(input.getName())
                && !this.feature.getBoolean("backwards")
                && !this.feature.getBoolean("statictendactive")) {
            // A manual change of "statictend" turns the static end on, unless the run is
            // backwards.
            this.feature.set("statictendactive", true);
        }
        
        if (this.feature.getBoolean("statictendactive")) {
            // While the static end is on, its value is always copied to "statictendman".
            this.feature.set("statictendman", this.feature.getDouble("statictend"));
        }
    }
}
