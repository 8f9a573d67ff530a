/*
 * Runs a side effect for a layered shell change, given layer indices and the event kind.
 */
package com.zentaria.model.applapi;

public interface IShellMaterialSideEffect {

    public static enum LayeredEventType {
        ADD,
        REMOVE,
        ADD_STACK,
        REMOVE_STACK,
        MOVE,
        MOVE_STACK,
        ATTRIBUTE_XDIM,
        ATTRIBUTE_BASE,
        RESET
    }

    public void execute(int[] layeredIdx, LayeredEventType type);
}
