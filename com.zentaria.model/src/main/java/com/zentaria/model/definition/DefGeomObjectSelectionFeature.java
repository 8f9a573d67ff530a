package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Data definition for geometry object selections.
 **/
public class DefGeomObjectSelectionFeature extends DefModelEntity {

	/**
	 * Build all attributes.
	 *
	 * @param parentFeature Node
	 * @param tag Type
	 * @param propDBType Operation name
	 **/
	@Override
	protected NodeDefault.AttributeList buildAttributes(
			final Node parentFeature,
			final String tag,
			final String propDBType) {
		final NodeDefault.AttributeList list = super.buildAttributes(parentFeature, tag, propDBType);
		// The selection, the derived selection feature and the owning geometry feature are
		// references, all null until set.
		list.add("selection", Primitives.SELECTION, null, "Selection object");
		list.add("selectionFeature", Primitives.REFERENCE, null, "Derived selection feature");
		list.add("owner", Primitives.REFERENCE, null, "Owning geometry feature");
		list.add("category", Primitives.INT, Integer.valueOf(0), "");

		return list;
	}

	/**
	 * Build all transient attributes.
	 *
	 * @param parentFeature Node
	 * @param tag Type
	 * @param propDBType Operation name
	 **/
	@Override
	protected NodeDefault.AttributeList buildTransientAttributes(
			final Node parentFeature,
			final String tag,
			final String propDBType) {
		final NodeDefault.AttributeList list = super.buildTransientAttributes(parentFeature, tag, propDBType);
		// Visibility is transient and defaults to true, so it is not kept with the stored model.
		list.add("visible", Primitives.BOOLEAN, Boolean.valueOf(true), "");
		return list;
	}
}
