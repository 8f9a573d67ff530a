package com.zentaria.api.physics;

import com.zentaria.model.ModelEntity;

/**
 * Abstract, yet it has no abstract methods; handleAction does nothing unless a subclass overrides
 * it.
 */
public abstract class ActionEventHandler
{
    /**
     * The handleAction method is called when an action node occur.
     */
    public void handleAction(ModelEntity node, String[][] inputData,
                             String[][] matPropOut, String nodeTag) {;}
}
