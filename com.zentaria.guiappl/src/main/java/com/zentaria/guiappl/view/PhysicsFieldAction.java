/*
 * Subscribes a PhysicsEventHandler to ATTRIBUTE events of the physics field named at construction,
 * and removes it again.
 */
package com.zentaria.guiappl.view;

import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.physics.PhysicsField;

public class PhysicsFieldAction implements Action {
    private String fieldName;

    public PhysicsFieldAction(String fieldName) {
        this.fieldName = fieldName;
    }

    public void addTo(ModelDataAccess dataAccess, PhysicsEventHandler handler) {
        // The field is looked up by name on every call rather than held.
        PhysicsField field = dataAccess.getApi().getPhysicsField(this.fieldName);
        field.getModel().getModelEventManager().addEntityClientEventHandler(field, ENTITY_EVENT_TYPES.ATTRIBUTE, 18, handler);
    }

    public void removeFrom(ModelDataAccess dataAccess, PhysicsEventHandler handler) {
        PhysicsField field = dataAccess.getApi().getPhysicsField(this.fieldName);
        // Removal uses the same event type and argument as addTo, so the pair matches.
        field.getModel().getModelEventManager().removeEntityClientEventHandler(field, ENTITY_EVENT_TYPES.ATTRIBUTE, 18, handler);
    }
}
