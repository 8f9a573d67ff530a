/*
 * Declares the entity that holds per-geometry containers of selections and hide features for the
 * save point model, reachable as a list through geom() or one at a time by tag. The TypeDoc text
 * carries the user-facing description and the rules on when this data may be edited.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc(" <p> Container holding selections and hide features used by result features. When " +
		"solving, a copy of the model is made - a save point model - which is used in post-processing. " +
		"The selections and hide features contained by this class refer to the geometry in this copy. </p> " +
		"<p> Editing of data in objects of this class may only be done in the following circumstances: " +
		"<ul> " +
		"<li>The geometry on which the post-processing is done has been modified after solving. " +
		"In this case selections and hide features may be edited but not created or deleted. " +
		"<li>The geometry on which the post-processing is done has been removed. " +
		"In this case selections and hide features may be both edited, created and deleted. " +
		"</ul> " +
		"In all other circumstances edit the selections in <code>model.selection()</code> and " +
		"the hide features in <code>model.view()</code>. " +
		"Changes there will be synchronized with the data in the class")
public interface SavePointData extends ModelEntity {

	/**
	 * The wildcard element type lets callers read entries as SavePointGeom, but adding to the list
	 * through this reference is not possible except for null.
	 */
	@MethodDoc(doc = "Returns containers of selections and hide features on a geometry in the save point model",
	           ret = "Containers of selections and hide features", type = MethodType.READ)
	SavePointGeomList<? extends SavePointGeom> geom();

	@MethodDoc(doc = "Returns a container of selections and hide features on a geometry in the save point model",
		   ret = "Container of selections and hide features", type = MethodType.READ)
	SavePointGeom geom(@ParamDoc(name = "tag", doc = "The container's tag") String tag);

	/**
	 * Every implementation answers false unless it overrides this default; the list and
	 * per-geometry container types in this package declare the same default.
	 */
	@Override
	public default boolean includeInComparison() {
		return false;
	}
}
