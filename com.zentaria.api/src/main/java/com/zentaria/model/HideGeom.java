package com.zentaria.model;

/** A base interface for a hide feature. */
public interface HideGeom extends IPlotAndImageExport, LocalSelection, ModelEntity {
	/** Add mesh controls to a geom hide feature. */
	HideGeom addMeshControl(int... entities);
	/** Get the mesh control entities. */
	int[] meshControlEntities(String object, int dim);
	/** Remove mesh controls from a geom hide feature. */
	HideGeom removeMeshControl(int... entities);
	/** Set the mesh controls in a geom hide feature. */
	HideGeom setMeshControl(int... entities);
}
