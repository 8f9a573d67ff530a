/*
 * Internal view feature contract: checks whether a local property side effect can run and queues
 * one that is pending.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.util.LocalPropertySideEffect;

public interface IViewFeatureInternal extends ViewFeature {

	boolean canRunLocalPropSideEffect();

	void addPendingSideEffect(LocalPropertySideEffect.PendingLocalPropertySideEffect se);

}
