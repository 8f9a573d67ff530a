package com.zentaria.nativeutil.data;

/**
 * Told of style events for a view.
 */
public interface StyleListener {
	void handleStyleEvent(StyleDataEvent event);
}
