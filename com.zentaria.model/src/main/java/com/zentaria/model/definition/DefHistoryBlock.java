package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.ArrayList;

/**
 * Data definition for a block of history commands.
 **/
public class DefHistoryBlock extends DefPrimitiveModelEntity {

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

		// Each block starts with its own new empty list of command strings.
		list.addList("actions", Primitives.STRING, new ArrayList<>(), "List of commands");

		return list;
	}
}
