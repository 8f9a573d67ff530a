/*
 * Side effect that turns on maxstepsactive when maxsteps is edited while backwards is off.
 * Whenever maxstepsactive is on, it copies maxsteps into maxstepsman.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;

public class MaxStepsActivator implements SideEffectHandler {
	private final PropFeature feature;

	public MaxStepsActivator(PropFeature forFeature) {
		feature = forFeature;
	}

	public void activate(Property prop) {
		if ("maxsteps".equals(prop.getName()) && !feature.getBoolean("backwards")) {
			if (!this.feature.getBoolean("maxstepsactive")) {
				this.feature.set("maxstepsactive", true);
			}
		}
		// This copy runs for a change to any prop, not only maxsteps.
		if (this.feature.getBoolean("maxstepsactive")) {
			this.feature.set("maxstepsman", this.feature.getInt("maxsteps"));
		}

	}

}
