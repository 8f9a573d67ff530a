/*
 * Attribute definitions for an app feature. The type key gains an underscore and the operation
 * when one is given. The attributes combine the inherited set, a view reference, a localized flag
 * defaulting to false, and what the APPLICATION_MODEL operation for that id supplies.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.methods.FlStringUtil;

public class DefAppFeature extends DefDynamicPropFeature {

    /**
     * Public name of the localization flag attribute added in buildAttributes.
     */
    public static final String LOCALIZED = "localized";

    @Override
    public String getTypeKey(Node node, String childtag, String operation) {
        String typekey = super.getTypeKey(node, childtag, operation);
        if (!FlStringUtil.isNullOrEmpty(operation)) {
            typekey = typekey + "_" + operation;
        }
        return typekey;
    }

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, operation);
        // A null id and an id with no registered operation both throw RuntimeException before any
        // attribute of this class is added.
        if (operation == null) {
            throw new RuntimeException("No subtype given");
        }
        IApplicationFeatureOperation appOperation = (IApplicationFeatureOperation) OperationManager.create(OperationType.APPLICATION_MODEL, operation);
        if (appOperation == null) {
            throw new RuntimeException("Unknown AppFeature operation id: " + operation);
        }
        // Unlike the app-builder variant, the operation is initialized with no subtype.
        appOperation.initialize(null);
        defAtts.add("view", Primitives.REFERENCE, null, "View list reference");
        defAtts.add(LOCALIZED, Primitives.BOOLEAN, false, "Determines if application should be localized");
        addAllProperties(appOperation.getPropSet(), defAtts);
        addOperationAttributes(defAtts, appOperation, appOperation.getPropSet());
        return defAtts;
    }
}
