package com.zentaria.renderer.client;

import com.zentaria.nativejni.FlNativeObject;

/**
 * A mouse, key or focus event of a 3D canvas, handed to the renderer through its native pointer.
 */
public class MouseEvent extends FlNativeObject {

	/**
	 * The kinds of event a canvas passes on to the renderer.
	 */
	public enum MouseEventType {
		MouseEnter,
		MouseLeave,
		MouseMoved,
		MouseWheel,
		MouseButtonPressed,
		MouseButtonReleased,
		MouseButtonClicked,
		MouseButtonDoubleClicked,
		ContextMenuQuery,
		KeyPressed,
		KeyReleased,
		GotKeyboardFocus,
		LostKeyboardFocus
	}

	private final MouseEventType type;
	private final int x;
	private final int y;
	private final int modifiers;
	private final int button;
	/**
	 * The click count, or the wheel amount for MouseWheel events.
	 */
	private final int count;
	private boolean consumed = false;

	public MouseEvent(MouseEventType type, int x, int y, int modifiers, int button, int count) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.modifiers = modifiers;
		this.button = button;
		this.count = count;
	}

	public int getScreenX() {
		return x;
	}

	public int getScreenY() {
		return y;
	}

	public int getKeyModifiers() {
		return modifiers;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
