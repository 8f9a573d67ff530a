/*
 * Callback that is given one ModelEntity through its single doHook method.
 */
package com.zentaria.model.events;

import com.zentaria.model.dbimodel.ModelEntity;

public interface PostInitEventHook {
	void doHook(final ModelEntity entity);
}
