package com.zentaria.model.properties;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;

/**
 * A property side effect that can be silenced temporarily; mute reports whether it was active so
 * callers can restore it.
 */
public interface IMutablePropSideEffect extends PropertyActivationListener {
	public String getName();
	public boolean isMute();
	/**
	 * Mutes the listener and returns true if listener was unmuted.
	 */
	public boolean mute();
	/**
	 * Unmutes the listener.
	 */
	public void unmute(boolean dofunc);
	/**
	 * Allow a step to unconditionally mute this side effect of a property.
	 */
	public void bypassMuting(Property p);
}
