package com.zentaria.transport.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.internal.util.EmfView;

/**
 * A transport interface's node as the EMF layer's Physics, which the transport parts read their
 * settings from: the EMF node where the EMF layer made the interface, else the EMF view of the
 * model-API (db layer) node (EmfView), so that the parts' code runs on a model made through the
 * model API too.
 */
public final class TransportNode {

    private TransportNode() {
    }

    /** The interface's node (the EMF node, or the view of the db node); null when it has neither. */
    public static Physics of(ApplMode mode) {
        Physics node = mode.getModelApplMode();
        if (node == null && mode.getPhysicsNode() != null)
            node = EmfView.view(mode.getPhysicsNode(), Physics.class);
        return node;
    }

    /** A property node of the interface. */
    public static PhysicsProp prop(ApplMode mode, String name) {
        return of(mode).prop(name);
    }
}
