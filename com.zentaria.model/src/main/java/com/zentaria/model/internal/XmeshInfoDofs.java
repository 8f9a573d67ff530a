package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

/**
 * MPH Model API: A class representing degree of freedoms
 */
public interface XmeshInfoDofs extends CDOObject
{

	/**
	 * Return the xmesh info that this object is a part of
	 * @return the parent
	 */
	public abstract XmeshInfo getXmeshInfo();

	/**
	 * Set the xmesh info that this object is a part of
	 * @param _xmeshInfo the new parent
	 */
	public abstract void setXmeshInfo(XmeshInfo _xmeshInfo);

	/**
	 * Return the geometry numbers.
	 * @return the geometry number per dof
	 */
	public abstract int[] geomNums();

	/**
	 * Return the node numbers per dof
	 * @return the node numbers
	 */
	public abstract int[] nodes();

	/**
	 * Return the the coordinates per degree of freedom
	 * @return the coordinates
	 */
	public abstract double[][] coords();

	/**
	 * Return the names of the degree of freedoms
	 * @return the names
	 */
	public abstract String[] dofNames();

	/**
	 * Return the index of the field that the dof belongs to
	 * @return the index
	 */
	public abstract int[] nameInds();
}
