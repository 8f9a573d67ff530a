package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told by a toolkit slider when its value changes.
 */
public interface IAdjustmentHandler {
	void adjustmentValueChanged(AdjustmentEvent e);

	/**
	 * A value change; adjusting is set while the user is still dragging.
	 */
	public static class AdjustmentEvent {
		private final boolean adjusting;

		public AdjustmentEvent(boolean adjusting) {
			this.adjusting = adjusting;
		}

		public boolean isAdjusting() {
			return adjusting;
		}
	}
}
