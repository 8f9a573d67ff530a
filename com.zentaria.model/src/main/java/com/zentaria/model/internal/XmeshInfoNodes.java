package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

/**
 * MPH Model API: A class representing nodes for a geometry level
 */
public interface XmeshInfoNodes extends CDOObject
{
	/**
	 * Return the xmesh info that this object is a part of
	 * @return the parent
	 */
	public abstract XmeshInfo getXmeshInfo();

	/**
	 * Set the xmesh info that this object is a part of
	 * @param v the new parent
	 */
	public abstract void setXmeshInfo(XmeshInfo v);

	/**
	 * Return the geometry tag or instance id for these elements
	 * @return the geometry tag
	 */
	public abstract String getGeomTag();

	/**
	 * Set the geometry tag for these elements
	 * @param v the new geometry tag
	 */
	public abstract void setGeomTag(String v);

	/**
	 * Return the coordinates for these nodes
	 * @return the coordinats
	 */
	public abstract double[][] coords();

	/**
	 * Return the degree of freedom names.
	 * @return the names
	 */
	public abstract String[] dofNames();

	/**
	 * Return the dofs for the nodes.
	 * @return the dof indices
	 */
	public abstract int[][] dofs();
}
