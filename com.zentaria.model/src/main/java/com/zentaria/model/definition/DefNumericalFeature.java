/*
 * Builds a numerical feature's attributes. It creates a numerical operation for opName,
 * initializes it with the node's dimension and copies its properties. It then adds an
 * interpolation-coordinate matrix, and the operation attributes come last.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefNumericalFeature extends DefNumericalBaseFeature {

	@Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
       NodeDefault.AttributeList attrs =  super.buildAttributes(node, id, opName);

        INumericalOperation operation = (INumericalOperation) OperationManager.create(OperationType.NUMERICAL, opName);
        // The dimension from getDimension(node) is the only input taken from the node, and both
        // other arguments are null.
        operation.initialize(null, null, getDimension(node));
        PropertySet props = operation.getPropSet();
        addAllProperties(props, attrs);
 
        // This is added between the copied properties and the operation attributes, so it sits in
        // the middle of the list.
        attrs.add("interpolationCoordinates", Primitives.DOUBLEMATRIX, null, "The interpolation coordinates for an interp feature.");

        // This reuses the same props instance read above.
        addOperationAttributes(attrs, operation, props);
        return attrs;
    }

}
