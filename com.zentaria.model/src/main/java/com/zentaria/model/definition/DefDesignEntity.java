/*
 * Defines design entity nodes built around a DESIGN operation selected by the tag. getTypeKey and
 * buildAttributes both get this operation from createOperation and take a simpler path when it
 * returns null, which the base version does for a null tag. Subclasses change behaviour by
 * overriding createOperation or getTypeKey. createContext stays final and wraps the node and tag
 * in a FeatureOperationContext.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.IOperationContext;

import java.util.Collections;

public class DefDesignEntity extends DefPropFeature
{
    @Override
    public String getTypeKey(Node parentNode, String entityKey, String tag)
    {
        IDesignOperation op = createOperation(entityKey, tag);
        // With an operation, the key is entityKey followed by the operation's context key. For
        // example, with entityKey plot and a context key of _p1, the key is plot_p1.
        if (op != null)
        {
            IOperationContext context = createContext(entityKey, tag, parentNode);
            String contextKey = op.getContextKey(context);
            StringBuilder key = new StringBuilder(String.valueOf(entityKey)).append(contextKey);
            return key.toString();
        }
        // Without an operation, the tag is appended as text, so a null tag produces entityKey
        // followed by null, and String.valueOf likewise turns a null entityKey into null.
        StringBuilder key = new StringBuilder(String.valueOf(entityKey)).append(tag);
        return key.toString();
    }

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        // The byte-code and class-name entries are added before the branch, so both paths below
        // include them.
        list.add("byteCode", Primitives.BYTEARRAY, null, "byte code");
        list.addList("classByteCode", Primitives.BYTEARRAY, Collections.emptyList(),
                     "Class byte code");
        list.addList("classNames", Primitives.STRING, Collections.emptyList(), "Class names");

        IDesignOperation operation = createOperation(name, propertyprefix);
        if (operation == null)
        {
            // With no operation, no operation properties are copied and only
            // initTransientAttributes runs.
            initTransientAttributes();
        }
        else
        {
            // The context is built from the parent node and the tag, and the property set is read
            // only after initialize has run with it.
            IOperationContext context = createContext(name, propertyprefix, parent);
            operation.initialize(null, context);
            addAllProperties(operation.getPropSet(), list);
            addOperationAttributes(list, operation, operation.getPropSet());
        }
        return list;
    }

    protected IDesignOperation createOperation(String entityKey, String tag)
    {
        // A null tag means no operation; any other tag is passed to OperationManager as it is.
        if (tag == null)
            return null;
        IDesignOperation operation = (IDesignOperation)OperationManager.create(OperationType.DESIGN, tag);
        return operation;
    }

    protected final IOperationContext createContext(String entityKey, String tag, Node node)
    {
        FeatureOperationContext context = new FeatureOperationContext(node, tag);
        return context;
    }


}
