package com.zentaria.graphics.nodes;

/**
 * A node of a toolkit's retained graphics.
 */
public interface GraphicsNode {
}
