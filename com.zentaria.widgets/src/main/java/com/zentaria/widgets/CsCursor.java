/*
 * Lists the cursor shapes, each with a fixed integer code running from 0 to 18 in declaration
 * order.
 */
package com.zentaria.widgets;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.renderer.RendererCursor;

public enum CsCursor implements RendererCursor {
  SCROLL(0), ARROW(1), HAND(2),
  CROSS(3), SIZE_VERTICAL(4), SIZE_HORIZONTAL(5),
  SIZE_ANY(6), SIZE_DIAG_RIGHT(7), SIZE_DIAG_LEFT(8), HIDING(9),
  DRAG(10), PICK(11),SELECTBOX_INTERSECT(12),SELECTBOX_INSIDE(13),
  DESELECTBOX_INTERSECT(14),DESELECTBOX_INSIDE(15),ZOOMBOX(16),
  DEFAULT(17),SPLIT_HORIZONTAL(18);

  private int value;

  public int getCode() {
    return value;
  }

  private CsCursor(int value) {
    this.value = value;
  }

	/**
	 * Linear search by code; a code with no constant throws FlException.
	 */
	public static CsCursor fromValue(int value) {
		for (CsCursor t : CsCursor.values()) {
			if (t.value == value) {
				return t;
			}
		}
		throw new FlException("Illegal enum value from JNI: " + value);
	}
  
}
