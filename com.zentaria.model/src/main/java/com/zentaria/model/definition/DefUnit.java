/*
 * Declares the attributes of a unit entity on top of the inherited model-entity attributes. These
 * cover scaling values, a dimension array, a symbol, defining units with their powers, a quantity,
 * aliases, display flags and a reference to the containing system.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefUnit extends DefModelEntity {

	@Override
	protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
		NodeDefault.AttributeList list =  super.buildAttributes(p, tag, tname);
		 list.add("prefixAllowed", Primitives.BOOLEAN, true, "Specifies ifs prefixing allowed");
		 list.add("priority", Primitives.INT, 0, "Priority");
		 // Numeric defaults are 1.0 for siScale and scale, 0.0 for offset and 0 for priority.
		 list.add("siScale", Primitives.DOUBLE, 1.0, "SI system scale");
		 // type has no default, unlike prefixAllowed and show, which start true.
		 list.add("type", Primitives.UNIT_TYPES, null, "Type of unit");
		 list.add("dimension", Primitives.INTARRAY, null, "Unit dimension");
		 list.add("symbol", Primitives.STRING, null, "Unit symbol");
		 list.add("scale", Primitives.DOUBLE, 1.0, "Unit scale");
		 list.add("offset", Primitives.DOUBLE, 0.0, "Unit offset");
		 // units and powers are two separate arrays, both null by default.
		 list.add("units", Primitives.STRINGARRAY, null, "Defining units");
		 list.add("powers", Primitives.INTARRAY,null,  "Defining powers");
		 list.add("quantity", Primitives.STRING, null, "Physical quantity");
		 list.add("aliases", Primitives.STRINGARRAY, null, "Unit aliases");
		 list.add("show", Primitives.BOOLEAN, true, "True if the unit is to be shown");
		 list.add("system", Primitives.REFERENCE, null, "Reference to the containing system");	
		 return list;
	}
	
}
