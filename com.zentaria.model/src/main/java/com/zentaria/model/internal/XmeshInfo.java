package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

/**
 * MPH Model API: A class representing an xmesh info.
 */
public interface XmeshInfo extends CDOObject
{
	/**
	 * get the native object for check if values has changed.
	 * @return the native object representing the xmesh info
	 */
	public abstract XMeshNative getCheckXmeshNative();

	/**
	 * get the native object representing the xmesh info.
	 * @return the native object representing the xmesh info
	 */
	public abstract XMeshNative getXmeshNative();

	/** Set the native object representing the xmesh info.
	 * @param xmeshNative the native object representing the xmesh info
	 */
	public abstract void setXmeshNative(XMeshNative xmeshNative);

	/**
	 * Return the mesh case tag
	 * @return the tag
	 */
	public abstract String getMeshCase();

	/**
	 * Set the mesh case tag
	 * @param v the tag
	 */
	public abstract void setMeshCase(String v);

	/**
	 * Return an array of the solved fields
	 * @return an array of field tags
	 */
	public abstract String[] getFieldsSolvedFor();

	/**
	 * Set the field tags. the tag corresponds to
	 * tag associated with a field and the class
	 * @param _fields an array of the new field tags
	 */
	public abstract void setFieldsSolvedFor(String[] _fields);

	/**
	 * Return an array of the solved <b>field components</b>.
	 * The fields are grouped per component.
	 * @return an array of the fields that contain the solved components
	 */
	public abstract String[][] getFieldCompSolvedFor();

	/**
	 * Set the solved field components. They are grouped per component.
	 * @param _fieldComp the new solved fields
	 */
	public abstract void setFieldCompSolvedFor(String[][] _fieldComp);

	/**
	 * Return the geometries
	 * @return an array of the geometries
	 */
	public abstract String[] geoms();

	/**
	 * Return the degree of freedoms
	 * @return the degree of freedoms
	 */
	public abstract XmeshInfoDofs dofs();

	/**
	 * Return the nodes for the geometry instancelevel
	 * @return the nodes
	 */
	public abstract XmeshInfoNodes nodes();

	/**
	 * Return the nodes for the geometry tag
	 * @param _geomTag the geometry tag
	 * @return the nodes
	 */
	public abstract XmeshInfoNodes nodes(String _geomTag);

	/**
	 * Return the elements for a geometry tag
	 * @param _geomTag the geometry tag
	 * @return the elements
	 */
	public abstract XmeshInfoElements elements(String _geomTag);

	/**
	 * Return the elements for an geometry type index and mesh type
	 * @param _geomInd the geometry tag
	 * @param _meshType the mesh type
	 * @return the elements
	 */
	public abstract XmeshInfoElements elements(String _geomInd, String _meshType);

	/**
	 * Return the number of degrees of freedom
	 * @return the nDofs
	 */
	public abstract int nDofs();

	/**
	 * Return the mesh types for the geometry level geometry.
	 * @return return the mesh types
	 */
	public abstract String[] meshTypes();

	/**
	 * Return the mesh types for the geometry tag.
	 * @param _geomTag the geometry tag
	 * @return the mesh types
	 */
	public abstract String[] meshTypes(String _geomTag);

	/**
	 * Return the mesh cases list
	 * @return the mesh cases
	 */
	public abstract String[] meshCases();

	/**
	 * Return the field names
	 * @return the field names
	 */
	public abstract String[] fieldNames();

	/**
	 * Return the degrees of freedom per field
	 * @return the degrees of freedom
	 */
	public abstract int[] fieldNDofs();
}
