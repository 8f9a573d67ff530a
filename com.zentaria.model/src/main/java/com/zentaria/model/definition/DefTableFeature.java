/*
 * Builds the attribute declarations for a table feature. It starts from the inherited list and
 * adds every property of a newly created table operation for tname. It then appends fixed
 * attributes that describe how the table was produced and filled. The operation's own attributes
 * come last. The operation is only created, initialized and read here; no existing feature is
 * passed to it.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.operations.ITableOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefTableFeature extends DefTableBaseFeature {
	
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
		NodeDefault.AttributeList list = super.buildAttributes(p, tag, tname);
		
		// The cast needs OperationManager to return an ITableOperation for the TABLE type; any
		// other type throws ClassCastException and ends the build.
		ITableOperation op = (ITableOperation)OperationManager.create(OperationType.TABLE, tname);
		// Only the dimension of p is passed; the first two arguments are null.
		op.initialize(null, null, getDimension(p));
		
		PropertySet ps = op.getPropSet();
		addAllProperties(ps, list);
		
		// Source descriptors of the table: the arrays default to null, inputType defaults to NONE
		// and nInput defaults to 0.
		list.add("solnum", Primitives.INTARRAY, null, "The inner solution numbers used to create the table.");
		list.add("outerSolnum", Primitives.INTARRAY, null, "The outer solution numbers used to create the table.");
		list.add("inputType", Primitives.SOL_ANALYSIS_TYPES, SOL_ANALYSIS_TYPES.NONE, "The analysis type used to create the table.");
		list.add("t", Primitives.DOUBLEARRAY, null, "The time list used to create the table.");
		list.add("nInput", Primitives.INT, 0, "The number of input columns.");
		list.add("filledPNames", Primitives.STRINGARRAY, null, "The parameters that define a filled table.");
		list.add("filledPDescriptions", Primitives.STRINGARRAY, null, "The descriptions of the parameters that define a filled table.");
		list.add("filledPVals", Primitives.DOUBLEMATRIX, null, "The values of the parameters that define a filled table.");
		list.add("headerData", Primitives.STRINGARRAY, null, "Headers in a filled table.");
		list.add("filledPColumnIndex", Primitives.INTARRAY, null, "?");
        // filled starts false; the filledP entries and headerData above hold the data of a filled
        // table.
        list.add("filled", Primitives.BOOLEAN, false, "True if the table is filled.");
		
		// Runs after the fixed table attributes and reuses the same operation and property set.
		addOperationAttributes(list, op, ps);
		
		return list;
	}
}
