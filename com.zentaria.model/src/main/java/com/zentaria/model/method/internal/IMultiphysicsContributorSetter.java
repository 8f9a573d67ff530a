package com.zentaria.model.method.internal;

/**
 * Multiphysics contributor whose multiphysics term can be muted.
 */
public interface IMultiphysicsContributorSetter extends MultiphysicsContributorInternal {

	/**
	 * Mute the multiphysics term
	 * @param b true if mute
	 * @return old state
	 */
	boolean muteMultiphysics(boolean b);

}
