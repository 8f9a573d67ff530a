package com.zentaria.physics.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

/**
 * Refuses a second interface of the checker's kind in a component: when an interface is added, no
 * other interface of the same ID may share the checked interface's component.
 */
public class DuplicatePhysicsChecker {

    private final ApplMode mode;

    public DuplicatePhysicsChecker(ApplMode mode) {
        this.mode = mode;
    }

    public void check(ModelEntityListEvent event) {
        Physics own = this.mode.getModelApplMode();
        for (ModelEntity added : event.getObjects()) {
            if (added instanceof Physics && added != own && ((Physics)added).getApplmodeID().equals(own.getApplmodeID())
                    && added.getParentModel() == own.getParentModel())
                throw new FlException("Only_one_X_interface_is_allowed_in_each_component#" + FlLocale.getString(this.mode.getDescr(), true));
        }
    }
}
