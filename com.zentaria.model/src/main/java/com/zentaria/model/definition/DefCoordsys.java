/*
 * Defines a coordinate-system feature node. Its type key is prefixed with the ID of the parent
 * operation context. Its attributes combine the inherited ones, three fixed entries and everything
 * exposed by a newly created COORDSYS operation. Both methods get their context from
 * createContext, which wraps the node and tag in a FeatureOperationContext and does not use the
 * type argument.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.IOperationContext;

public class DefCoordsys extends DefPropFeature
{
    @Override
    public String getTypeKey(Node node, String type, String tag)
    {
        String key = super.getTypeKey(node,  type, tag);
        // createContext ignores type, so only the node and tag determine the context.
        IOperationContext context = createContext(type, tag, node); 
        IOperationContext parent = context.getParentContext();
        // With no parent context the inherited key is returned unchanged. With a parent whose ID
        // is comp1 and an inherited key of sys1, the result is comp1/sys1.
        if (parent != null) 
        {
            String parentID = parent.getID();
            key = new StringBuilder(parentID).append("/").append(key)
                .toString();
        }
        return key;
    }

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        // dimension starts at -1, and the two reference entries start at null.
        list.add("dimension", Primitives.INT, -1, "Dimension");
        list.add("geom", Primitives.REFERENCE, null, "Geometry");
        list.add("feature_info", Primitives.REFERENCE, null, "Feature_info");

        // The operation is initialized with this node's context before its property set is read,
        // and the same set is then passed to both copy steps.
        IOperation operation = OperationManager.create(OperationType.COORDSYS, propertyprefix);
        IOperationContext context = createContext(name, propertyprefix, parent); 
        ((ICoordsysOperation)operation).initialize(null, context);
        addAllProperties(operation.getPropSet(), list);
        addOperationAttributes(list, operation, operation.getPropSet());
        return list;
    }
    
    /**
     * This method is final, so subclasses cannot change how the context is built, and that context
     * drives both the key prefix and the operation setup.
     */
    protected final IOperationContext createContext(String type, String tag, Node node)
    {
        FeatureOperationContext context = new FeatureOperationContext(node, tag);
        return context;
    }

}
