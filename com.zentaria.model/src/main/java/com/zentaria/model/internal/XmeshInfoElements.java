package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

/**
 * MPH Model API: A class representing elements for a geometry tag and meshtype.
 */
public interface XmeshInfoElements extends CDOObject
{
	/**
	 * Return the mesh type for these elements
	 * @return the mesh type
	 */
	public abstract String getMeshType();

	/**
	 * Set the mesh type for these elements.
	 * @param v the new mesh type
	 */
	public abstract void setMeshType(String v);

	/**
	 * Return the geometry tag for these elements
	 * @return the geometry tag
	 */
	public abstract String getGeomTag();

	/**
	 * Set the geometry tag for these elements
	 * @param v the new geometry tag
	 */
	public abstract void setGeomTag(String v);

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
	 * Return the local coordinates per element
	 * @return the coordinates
	 */
	public abstract double[][] localCoords();

	/**
	 * Return the node numbers per element
	 * @return the node numbers
	 */
	public abstract int[][] nodes();

	/**
	 * Return a list of the names of the local dofs per element
	 * @return the local dof names
	 */
	public abstract String[] localDofNames();

	/**
	 * Return the local dof coordinations
	 * @return the local dof coordinates
	 */
	public abstract double[][] localDofCoords();

	/**
	 * Return the dof indices for each element. The values represent the index in the
	 * local dof names list.
	 * @return the local dof ids
	 */
	public abstract int[][] dofs();
}
