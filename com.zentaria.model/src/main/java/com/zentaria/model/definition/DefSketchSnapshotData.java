/*
 * Defines a node that stores one snapshot as eight pairs of lists. For each value kind (string,
 * double, double array, double matrix, int, int array, int matrix, boolean), a STRING list named
 * ...Names sits beside a ...Values list of that kind. All sixteen lists start empty and have an
 * empty label. One transient attribute, afterBuildData, is added separately through
 * buildTransientAttributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Definition of node that stores one snapshot.
 *
 */
public class DefSketchSnapshotData extends DefModelEntity {

	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
		NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
		// Collections.EMPTY_LIST is the raw-typed form of the shared immutable empty list, so the
		// compiler does not check these defaults' element types. Nothing here ties the length of a
		// names list to the length of its values list.
		propertyList.addList("stringNames", Primitives.STRING, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("stringValues", Primitives.STRING, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("doubleNames", Primitives.STRING, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("doubleValues", Primitives.DOUBLE, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("doubleArrNames", Primitives.STRING, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("doubleArrValues", Primitives.DOUBLEARRAY, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("doubleMatNames", Primitives.STRING, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("doubleMatValues", Primitives.DOUBLEMATRIX, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("intNames", Primitives.STRING, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("intValues", Primitives.INT, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("intArrNames", Primitives.STRING, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("intArrValues", Primitives.INTARRAY, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("intMatNames", Primitives.STRING, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("intMatValues", Primitives.INTMATRIX, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("boolNames", Primitives.STRING, java.util.Collections.EMPTY_LIST, "");
		propertyList.addList("boolValues", Primitives.BOOLEAN, java.util.Collections.EMPTY_LIST, "");
		return propertyList;
	}

	@Override
	protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String level, String version) {
		NodeDefault.AttributeList propertyList = super.buildTransientAttributes(parent, level, version);
		// TRANSIENT is the primitive type of this attribute, not only the list it is added to.
		propertyList.add("afterBuildData", Primitives.TRANSIENT);
		return propertyList;
	}
}
