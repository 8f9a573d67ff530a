package com.zentaria.renderer.server.mouse;

/**
 * What an installed mouse behavior reports to its handler.
 */
public class MouseBehaviorData {
}
