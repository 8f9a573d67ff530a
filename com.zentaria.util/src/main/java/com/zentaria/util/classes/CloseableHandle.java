package com.zentaria.util.classes;

/**
 * Something registered that is removed again by close(), such as an event handler.
 */
public interface CloseableHandle extends AutoCloseable {

	@Override
	void close();
}
