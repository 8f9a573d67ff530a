package com.zentaria.util.classes;

/**
 * Applies changes of a bound widget: update() after a value was set, perform(action) to run a
 * change through the updater.
 */
public interface WidgetUpdater {

	/** A change run by an updater. */
	interface Action {
		void execute();
	}

	void update();

	void perform(Action action);
}
