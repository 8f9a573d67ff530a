/*
 * Defines the settings of a geometry export as attributes on a model entity. These include the
 * target compatibility, the export file type, which objects are exported, a file name, format and
 * length unit choices per file format, a format version, a selection, and a manifold split flag.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

public class DefGeomExport extends DefModelEntity {

	@Override
	protected AttributeList buildAttributes(Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes(node, tagID, subType);
    	// Every setting except "selection" and "splitInManifold" is held as a string. Choices such
    	// as "nativebin", "binary" and "fromgeom" are therefore stored as text, not as enums.
    	attrs.add("compat",                Primitives. STRING, "5.5",    "zentaria version compatibility for mphbin/mphtxt");
    	attrs.add("type",                  Primitives. STRING, "nativebin", "export file type");
    	attrs.add("radio",                 Primitives. STRING, "selected", "");
    	attrs.add("objSelVisible",         Primitives. STRING, "visible",  "");
    	// "filename" defaults to an empty string, so an unset file name is "" rather than null.
    	attrs.add("filename",              Primitives. STRING, "",        "");
    	attrs.add("STLFormat",             Primitives. STRING, "binary",  "Type of STL file format, text or binary");
    	// Each of the three length-unit attributes defaults to "fromgeom", and each belongs to a
    	// single export format, so changing one leaves the others unchanged.
    	attrs.add("lengthUnit",            Primitives. STRING, "fromgeom",  "Length unit for Parasolid export");
    	attrs.add("lengthUnitIGES",        Primitives. STRING, "fromgeom",  "Length unit for IGES export");
    	attrs.add("lengthUnitSTEP",        Primitives. STRING, "fromgeom",  "Length unit for STEP export");
    	attrs.add("acisVersion",           Primitives. STRING, "2016 1.0",  "ACIS file format version");
    	// "selection" is added with no default or description, using the two-argument add.
    	attrs.add("selection",             Primitives. SELECTION);
    	// "splitInManifold" is the only boolean attribute here, and it defaults to true.
    	attrs.add("splitInManifold",       Primitives. BOOLEAN, true,   "Split in manifold objects");
		return attrs;
	}
}
