/*
 * Adds the attributes of an expression-holding selection entity. These are an expressions list, a
 * sorted column index, an allowVoids flag, and the transient arrays exprSaved and exprProp.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefExpressionEntity extends DefSelectionEntity {

	@Override
	protected AttributeList buildAttributes(Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes(node, tagID, subType);
		// The default is Collections.emptyList(), a shared list that cannot be modified.
		// "sortedColumn" that follows starts at 0.
		attrs.addList("expressions", Primitives.EXPRESSION, Collections.emptyList(), "Expressions");
		attrs.add("sortedColumn", Primitives.INT, 0, "Sorted column");
		attrs.add("allowVoids", Primitives.BOOLEAN, false, "");
		return attrs;
	}

	@Override
	protected AttributeList buildTransientAttributes(Node node, String tagID,
			String subType) {
		AttributeList attrs = super.buildTransientAttributes(node, tagID, subType);
		// Both transient attributes use the two-argument add, so neither has a default or a
		// description.
		attrs.add("exprSaved", Primitives.BOOLEANARRAY);
		attrs.add("exprProp", Primitives.STRINGMATRIX);
		return attrs;
	}
	
}
