/*
 * Builds a function feature's attributes. The tag name picks the operation type and subType picks
 * the operation. The operation is initialized, its property set is added, and then a "plotScope"
 * string and the operation attributes are appended.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefFunctionFeature extends DefPropFeature {

	@Override
	protected AttributeList buildAttributes(Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes(node, tagID, subType);
		// Only a tagID exactly equal to "FunctionFeature" selects OperationType.FUNCTION. Any
		// other tag, including one ending in "List", selects OperationType.CAPEOPEN.
		IFunctionOperation op = (IFunctionOperation) OperationManager.create (tagID.equals("FunctionFeature")? OperationType.FUNCTION: OperationType.CAPEOPEN, subType);
		// The cast of null to PropFeature selects the initialize overload that takes a
		// PropFeature.
		op.initialize ((com.zentaria.model.dbimodel.PropFeature) null);
		PropertySet pset = op.getPropSet ();
		addAllProperties (pset, attrs);
		// "plotScope" is added after the operation's properties and before its operation
		// attributes, and defaults to an empty string.
		attrs.add("plotScope", Primitives.STRING, "", "The scope to use when making a preview plot of the function.");
		addOperationAttributes (attrs, op, pset);
		return attrs;
	}
}
