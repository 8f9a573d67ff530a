package com.zentaria.renderer.server.mouse;

import com.zentaria.renderer.interfaces.IMouseActionGuiContainer;
import com.zentaria.renderer.interfaces.IMouseActionGuiHandler;
import com.zentaria.renderer.interfaces.IMouseHandler;

/**
 * Installs the mouse behavior of a key in the 3D context of a container and removes it again; the
 * behavior reports its data and its end to the handler. The native renderer that runs the behavior is not
 * rebuilt: the handler only keeps whether the behavior is installed.
 */
public class MouseActionGuiHandler implements IMouseActionGuiHandler {

	private final MouseActionKey key;
	private final IMouseActionGuiContainer container;
	private final IMouseHandler handler;
	private boolean installed;

	public MouseActionGuiHandler(MouseActionKey key, IMouseActionGuiContainer container, IMouseHandler handler) {
		this.key = key;
		this.container = container;
		this.handler = handler;
	}

	@Override
	public void installMouseBehavior() {
		installed = true;
	}

	@Override
	public void removeMouseBehavior() {
		installed = false;
	}
}
