package com.zentaria.applapi.interfaces;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.hooks.Hook;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The feature that holds the physics of an interface on its entities (a shell's material model),
 * named, described and shortened by its name table resource; a subclass adds its hooks to the
 * base's (getHooks).
 */
public abstract class PhysicsInterfaceBase extends ApplFeature {

    protected PhysicsInterfaceBase(ResourceDataBase name, ApplMode mode) {
        super(name.name(), name.descr(), name.shortName(), mode);
    }

    /** The ID of the feature (its name), which the interface's features of this type carry. */
    protected String modeTag() {
        return getName();
    }

    /** The hooks of the feature, run after its initialization: the base has none. */
    protected Hook[] getHooks(ApplMode mode, PhysicsFeature feature) {
        return new Hook[0];
    }

    /** Registers the feature's handlers and its hooks (getHooks). */
    @Override
    public void addEventHandlers(ModelEventManager manager, com.zentaria.model.internal.physics.Physics physics,
            PhysicsFeature feature, IApplMode applMode) {
        super.addEventHandlers(manager, physics, feature, applMode);
        for (Hook hook : getHooks((ApplMode)applMode, feature))
            addHook(manager, physics, feature, hook);
    }
}
