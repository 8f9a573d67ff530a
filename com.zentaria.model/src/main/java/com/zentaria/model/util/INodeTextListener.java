/*
 * Callback that gets a node text type and whether it is enabled.
 */
package com.zentaria.model.util;

public interface INodeTextListener {
    void onNodeTypeChanged(NodeTextType type, boolean enabled);
}
