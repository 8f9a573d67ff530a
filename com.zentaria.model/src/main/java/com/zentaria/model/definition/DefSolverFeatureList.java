/*
 * Defines a solver list node: the inherited feature-list attributes plus a sequence reference,
 * which DefSolverProblemFeatureList also inherits.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Solver list
 *
 */
public class DefSolverFeatureList extends DefPropFeatureList {

    @Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
        // Added with no default or label arguments.
        propertyList.add("sequence", Primitives.REFERENCE);
        return propertyList;
    }
}
