/*
 * Extends the geometry sequence schema with link and file metadata: a part-variant flag, direct
 * and indirect link flags, a file name, and the label, tag, version, modification time and
 * comments stored in that file. It also adds an original label and an image name, plus a transient
 * image file server string. The string fields default to empty strings rather than null.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Data definition for geometry subsequences.
 **/
public class DefGeomSubsequence extends DefGeomSequence {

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
		// Calling the sequence schema first gives subsequences sdim and sequenceType, which
		// DefGeomFeature reads when a feature sits in a subsequence.
		final NodeDefault.AttributeList list = super.buildAttributes(child, t, op);

		list.add("partVariant", Primitives.BOOLEAN, Boolean.valueOf(false), "");
		list.add("linked", Primitives.BOOLEAN, Boolean.valueOf(false), "");
		list.add("indirectlyLinked", Primitives.BOOLEAN, Boolean.valueOf(false), "");
		list.add("filename", Primitives.STRING, "", "");
		list.add("labelInFile", Primitives.STRING, "", "");
		list.add("tagInFile", Primitives.STRING, "", "");
		list.add("versionInFile", Primitives.STRING, "", "");
		// modifyTimeInFile is a LONG that defaults to 0.
		list.add("modifyTimeInFile", Primitives.LONG, Long.valueOf(0), "");
		list.add("commentsInFile", Primitives.STRING, "", "");
		list.add("originalLabel", Primitives.STRING, "", "");
		list.add("imageName", Primitives.STRING, "", "");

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

		list.add("imageFileServer", Primitives.STRING, "", "");

		return list;
	}
}
