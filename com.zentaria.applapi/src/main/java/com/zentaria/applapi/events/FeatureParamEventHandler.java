package com.zentaria.applapi.events;

import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * Handles the changes of one parameter on the features of one feature type (its feature ID) of a
 * physics interface; the tag names the handler where it is registered with the model's event manager.
 */
public abstract class FeatureParamEventHandler extends PropEventHandler {

    private final String featureId;

    protected FeatureParamEventHandler(String featureId, String paramName, String tag) {
        super(paramName, tag);
        this.featureId = featureId;
    }

    public String getFeatureId() {
        return this.featureId;
    }

    @Override
    public void handleEvent(ParameterEvent evt) {
        if (evt.getObject() instanceof PhysicsFeature
                && this.featureId.equals(((PhysicsFeature)evt.getObject()).getApplfeatureID()))
            super.handleEvent(evt);
    }
}
