package com.zentaria.renderer.server.mouse;

/**
 * Names a mouse behavior that is installed in a 3D context.
 */
public class MouseActionKey {

	private final MouseBehaviorType type;

	public MouseActionKey(MouseBehaviorType type) {
		this.type = type;
	}

	public MouseBehaviorType getType() {
		return type;
	}
}
