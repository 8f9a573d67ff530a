package com.zentaria.applapi.events;

import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;

/**
 * A change of one parameter of a physics interface, of its property or of one of its features, as
 * the framework's parameter handlers (PropEventHandler, FeatureParamEventHandler) hand it on.
 */
public class ParamEvent {

    private final ParameterEvent event;

    public ParamEvent(ParameterEvent event) {
        this.event = event;
    }

    public String getParameterName() {
        return this.event.getParameterName();
    }

    public ParamValue getOldValue() {
        return this.event.getOldValue();
    }

    public ParamValue getNewValue() {
        return this.event.getNewValue();
    }

    /** The entity whose parameter changed. */
    public PrimitiveModelEntity getSource() {
        return this.event.getObject();
    }

    /** The physics interface the changed parameter belongs to. */
    public Physics getPhysics() {
        PrimitiveModelEntity source = this.event.getObject();
        if (source instanceof Physics)
            return (Physics)source;
        if (source instanceof PhysicsFeature)
            return ((PhysicsFeature)source).getApplmode();
        if (source instanceof PhysicsProp)
            return ((PhysicsProp)source).getApplmode();
        return null;
    }

    public ParameterEvent getEvent() {
        return this.event;
    }
}
