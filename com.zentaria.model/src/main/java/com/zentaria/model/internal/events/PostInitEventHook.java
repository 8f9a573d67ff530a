/*
 * Single-method callback: doHook takes no arguments, returns nothing and runs the implementor's
 * action.
 */
package com.zentaria.model.internal.events;

public interface PostInitEventHook {
	void doHook();
}
