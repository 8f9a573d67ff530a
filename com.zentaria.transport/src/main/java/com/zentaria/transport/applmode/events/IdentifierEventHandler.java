package com.zentaria.transport.applmode.events;

import com.zentaria.applapi.handler.EntityEventHandler;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsProp;

import java.util.Arrays;

/**
 * Keeps a property of a transport interface that holds the interface's identifier (the heat
 * transfer identifier, the species identifier) in step with it: when the interface's identifier
 * changes, the property's parameter of the same name follows, unless the user had given it a value
 * of its own.
 */
public class IdentifierEventHandler implements EntityEventHandler {

    private final Physics physics;
    private final ENTITY_EVENT_TYPES type;
    private final String tag;
    private final String propName;

    public IdentifierEventHandler(Physics physics, ENTITY_EVENT_TYPES type, String tag, String propName) {
        this.physics = physics;
        this.type = type;
        this.tag = tag;
        this.propName = propName;
    }

    /** Registers for the changes of the source's attribute eventType (the identifier), handled by the target. */
    @Override
    public void register(ModelEventManager manager, Physics source, Physics target, int eventType) {
        manager.addEntityEventHandler(source, this.type, eventType, target, this.tag, false);
    }

    @Override
    public void handle(ModelEntityEvent event) {
        if (this.physics == null || !(event.getNewValue() instanceof String))
            return;
        if (!Arrays.asList(this.physics.prop().tags()).contains(this.propName))
            return;
        PhysicsProp prop = this.physics.prop(this.propName);
        if (prop == null || !prop.hasParam(this.propName))
            return;
        String current = prop.getString(this.propName);
        Object old = event.getOldValue();
        if (current == null || current.isEmpty() || current.equals(old)) {
            ParamValue value = prop.getParamValue(this.propName);
            if (value != null)
                value.set((String)event.getNewValue(), prop.getSpec(this.propName));
        }
    }

    public String getTag() {
        return this.tag;
    }

    public String getPropertyName() {
        return this.propName;
    }
}
