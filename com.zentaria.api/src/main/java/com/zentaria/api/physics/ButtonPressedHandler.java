package com.zentaria.api.physics;

import com.zentaria.model.ModelEntity;

/**
 * Base class for handling button press events.
 *
 */
public abstract class ButtonPressedHandler
{
    /**
     * The handleButtonPressed method is called when a simple button pressed occur.
     */
    public void handleButtonPressed(ModelEntity node) {;}

    /**
     * The handleButtonPressed method is called when a dynamic button press occur.
     */
    public void handleButtonPressed(ModelEntity node, int... index)
    {
        // Drops index and forwards to the one-argument overload, which Java picks over the varargs
        // form, so this cannot recurse.
        this.handleButtonPressed(node);
    }
}
