/*
 * Builds the attribute definitions for an app-builder feature node. Four fixed attributes come
 * first: status defaulting to NEEDS_REBUILD, byte code, class byte code and class names. Whatever
 * the APPLICATION operation named by the operation argument contributes is added after them. That
 * operation is initialized with the subtype of the node's container, if any, before it adds its
 * attributes and properties.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DefAppBuilderFeature extends DefPropFeature {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, operation);
        defAtts.add("status", Primitives.FEATURE_STATUS, FEATURE_STATUS.NEEDS_REBUILD, "Feature status");
        defAtts.add("byteCode", Primitives.BYTEARRAY, null, "Byte code");
        defAtts.add("classByteCode", Primitives.BYTEMATRIX, null, "Class byte code array");
        defAtts.add("classNames", Primitives.STRINGARRAY, null, "Class names");
        // A null id fails here after the fixed attributes were added; an id the OperationManager
        // cannot create fails just below.
        if (operation == null) {
            throw new RuntimeException("No subtype given");
        }
        IApplicationOperation appOperation = (IApplicationOperation) OperationManager.create(OperationType.APPLICATION, operation);
        if (appOperation == null) {
            throw new RuntimeException("Unknown AppBuilderFeature operation id: " + operation);
        }
        String subtype = null;
        // Subtype stays null when there is no node or no container.
        if (node != null && node.getContainer() != null) {
            subtype = node.getContainer().getSubType();
        }
        appOperation.initialize(null, subtype);
        appOperation.addAttributes(defAtts);
        addAllProperties(appOperation.getPropSet(), defAtts);
        addOperationAttributes(defAtts, appOperation, appOperation.getPropSet());
        return defAtts;
    }

    /**
     * Adds nothing to the inherited transient attributes.
     */
    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList atts = super.buildTransientAttributes(node, childtag, operation);
        return atts;
    }

}
