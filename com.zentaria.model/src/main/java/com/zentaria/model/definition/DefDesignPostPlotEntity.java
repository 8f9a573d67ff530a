/*
 * Adapts design entities for post-processing plots. A FEATURE_STATUS status entry follows the
 * inherited attributes, createOperation always asks OperationManager for a DESIGN operation, and a
 * transient target-axis string is added to the transient attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DefDesignPostPlotEntity extends DefDesignEntity
{
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        // status is added after the inherited call has already copied the operation's properties,
        // so it comes after them.
        list.add("status", Primitives.FEATURE_STATUS, null, "Status");
        return list;
    }

    @Override
    protected IDesignOperation createOperation(String entityKey, String tag)
    {
        // Unlike the base version, this has no null-tag shortcut, so even a null tag reaches
        // OperationManager, and inherited code takes its no-operation path only if this call
        // returns null.
        IDesignOperation operation = (IDesignOperation)OperationManager.create(OperationType.DESIGN, tag);
        return operation;
    }

    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList transientList = super.buildTransientAttributes(parent, name, propertyprefix);
        // Its default is null, and it is added after the inherited transient entries.
        transientList.add("targetAxisSourceForView", Primitives.STRING,
                          null,"The target axis to pick the view from.");
        return transientList;
    }
}
