/*
 * Declares attributes shared by geometry and mesh features, on top of the DefPropFeature schema:
 * an identifier, a cache tag, and two status values, plus a derivedImport reference list for
 * import operations. It also adds a transient list of build messages. DefGeomFeature extends this
 * class and calls it first.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.FEATURE_STATUS;

import java.util.Collections;

/**
 * Data definition for geometry and mesh features.
 **/
public class DefGeomMeshFeature extends DefPropFeature {

	/**
	 * Build all attributes.
	 *
	 * @param t Type
	 * @param op Operation name
	 **/
	@Override
	protected NodeDefault.AttributeList buildAttributes(
			final Node child,
			final String t,
			final String op) {
		final NodeDefault.AttributeList list = super.buildAttributes(child, t, op);

		list.add("cacheTagImported", Primitives.LONG, Long.valueOf(0), "Identifier of stored native.");
		// id has no default value; each feature's unique identifier must be set after creation.
		list.add("id", Primitives.INT, null, "Unique identifier");
		// status and buildStatus both start as NEEDS_REBUILD, so a newly created feature begins
		// flagged as not built.
		list.add("status", Primitives.FEATURE_STATUS, FEATURE_STATUS.NEEDS_REBUILD, "Current feature status");
		list.add("buildStatus", Primitives.FEATURE_STATUS, FEATURE_STATUS.NEEDS_REBUILD, "Status of last build operation");

		// The op comparison is exact and case-sensitive; only these two names get the
		// derivedImport list, which starts empty.
		if (op.equals("Import") || op.equals("LiveLinkCAD")	) {
			list.addList("derivedImport", Primitives.REFERENCE, Collections.emptyList(), "Entities derived from imported file");
		}

		return list;
	}

	/**
	 * Build all transient attributes.
	 *
	 * @param t type
	 * @param op Operation name
	 **/
	@Override
	protected NodeDefault.AttributeList buildTransientAttributes(
			final Node child,
			final String t,
			final String op) {
		final NodeDefault.AttributeList list = super.buildTransientAttributes(child, t, op);

		list.add("messages", Primitives.STRINGARRAY, null, "Messages from build");

		return list;
	}
}
