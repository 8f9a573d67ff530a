/*
 * Specializes design entities for migration. The key is simply the type followed by the tag,
 * operations come from the DESIGNMIGRATION type, and an original string attribute follows the
 * inherited attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DefDesignMigrationEntity extends DefDesignEntity
{
    @Override
    public String getTypeKey(Node parentNode, String type, String tag) {
        // No operation or context is used here; with type mig and tag v2 the key is migv2, and a
        // null tag is appended as the text null.
        StringBuilder key = new StringBuilder(String.valueOf(type)).append(tag);
        return key.toString();
    }

    @Override
    protected IDesignOperation createOperation(String t, String tag) {
        // There is no null-tag check, so the inherited buildAttributes takes its no-operation
        // branch only if OperationManager itself returns null.
        IDesignOperation op = (IDesignOperation)OperationManager.create(OperationType.DESIGNMIGRATION, tag);
        return op;
    }

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix) {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        list.add("original", Primitives.STRING, null, "Original");
        return list;
    }
}
