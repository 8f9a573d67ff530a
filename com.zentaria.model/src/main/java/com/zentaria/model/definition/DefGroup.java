package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Data definition for groups.
 **/
public class DefGroup extends DefModelEntity {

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
		// Both strings start as null rather than empty.
		list.add("identifier", Primitives.STRING, null, "Identifier");
		list.add("type", Primitives.STRING, null, "Type");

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
		// Temporary property matrix, transient, so it is not kept with the stored model.
		list.add("tmpProp", Primitives.STRINGMATRIX);

		return list;
	}
}
