package com.zentaria.renderer.server.mouse;

/**
 * Mouse state as the renderer sees it.
 */
public class MouseState {

	/**
	 * Mouse buttons with the button numbers the toolkit reports (1 left, 3 right).
	 */
	public enum MouseButton {
		LEFT(1),
		RIGHT(3);

		private final int buttonNumber;

		private MouseButton(int buttonNumber) {
			this.buttonNumber = buttonNumber;
		}

		public int getButtonNumber() {
			return buttonNumber;
		}
	}
}
