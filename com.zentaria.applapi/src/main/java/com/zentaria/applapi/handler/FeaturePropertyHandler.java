package com.zentaria.applapi.handler;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.model.internal.physics.PhysicsProp;

/**
 * A handler of a check-box property that acts on one feature of the interface (or on the
 * interface, when no feature is named) while the property is checked.
 */
public abstract class FeaturePropertyHandler implements PropertyHandler {

    private final String propName;
    private final ApplMode mode;
    private final String featureName;

    protected FeaturePropertyHandler(String propName) {
        this(propName, null, null);
    }

    protected FeaturePropertyHandler(String propName, ApplMode mode) {
        this(propName, mode, null);
    }

    protected FeaturePropertyHandler(String propName, ApplMode mode, String featureName) {
        this.propName = propName;
        this.mode = mode;
        this.featureName = featureName;
    }

    /** The name of the property (and of its parameter). */
    public String getPropertyName() {
        return this.propName;
    }

    public ApplMode getApplMode() {
        return this.mode;
    }

    /** The type of the feature the handler acts on, or null. */
    public String getFeatureName() {
        return this.featureName;
    }

    /** Whether the property is checked on the node. */
    public boolean isActive(PhysicsProp prop) {
        return prop != null && "1".equals(prop.getString(this.propName));
    }
}
