/*
 * Defines a selection feature node. buildAttributes adds a source geometry reference and an output
 * selection. It then creates the SELECTION operation for the requested version, initializes it
 * with no feature and copies its property set into the list, so the parameters come from the
 * operation rather than being listed here. Transient attributes add a cache flag, and entity flags
 * are fixed to NODEACTIVATE.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.primitive.EntityFlags;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

/**
 * Implements selections
 */
public class DefSelectionFeature extends DefPropFeature {


    /**
     * Ignores its arguments, so every selection feature gets the same flags whatever its parent,
     * level or version.
     */
    @Override
    EntityFlags createEntityFlags(Node parent, String level, String version) {
        return new EntityFlags(EntityFlags.Flags.NODEACTIVATE);
    }

    @Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
    	propertyList.add("origGeomSelection"   , Primitives.REFERENCE, null, "Source of selection" );
    	propertyList.add("outputSelection"    , Primitives.SELECTION);

    	// Parameters are dynamic. Automatically generate them.
    	IOperation op = OperationManager.create(OperationType.SELECTION, version);
		((ISelectionOperation)op).initialize((com.zentaria.model.dbimodel.SelectionFeature) null);
		// The property set is read only after initialize has run, and the cast above throws
		// ClassCastException if the factory returns an operation that is not an
		// ISelectionOperation.
		addAllProperties(op.getPropSet(), propertyList);
    	addOperationAttributes(propertyList, op, op.getPropSet());
    	return propertyList;
    }


    @Override
	protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildTransientAttributes(parent, level, version);
    	propertyList.add("usedSelectionCache"    , Primitives.BOOLEAN);
    	return propertyList;
    }
}
