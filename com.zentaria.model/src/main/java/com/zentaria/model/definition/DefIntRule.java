/*
 * Declares an integration rule's attributes: its rule type, a flag to ignore the Jacobian
 * contribution, and a frame reference.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.IntRuleType;

/**
 * Generic data definition for a integration rule.
 **/
public class DefIntRule extends DefModelEntity {

	/**
	 * Appends these attributes after those of DefModelEntity.
	 */
	@Override
	protected NodeDefault.AttributeList buildAttributes(
			final Node n,
			final String t,
			final String op) {
		final NodeDefault.AttributeList list = super.buildAttributes(n, t, op);

		// Unlike the string "type" on other definitions, this "type" is an IntRuleType enum that
		// defaults to GP.
		list.add("type", Primitives.INT_RULE_TYPES, IntRuleType.GP, "Integration type");
		list.add("noJac", Primitives.BOOLEAN, Boolean.valueOf(false), "Ignore Jacobian contribution");
		list.add("frame", Primitives.REFERENCE, null, "Frame");

		return list;
	}
}
