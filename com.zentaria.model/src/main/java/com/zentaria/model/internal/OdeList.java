package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

/**
 * </p>Representation of the object OdeList
 * 
 */
public interface OdeList extends GenericModelEntityList<Ode> {
	/**
	 * This returns the ODE objects mapped by tag.
	 */
	public EMap<String, Ode>getObjects() ;
	public void createReset(OdeList from, boolean onGui);
} // OdeList
