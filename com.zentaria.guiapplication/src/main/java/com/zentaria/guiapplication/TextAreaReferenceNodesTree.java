/*
 * Builds the reference tree for a text area, limited to string data fields. It reuses the
 * input-field tree with a factory that drops every ParamBase object before the inherited factory
 * sees it.
 */
package com.zentaria.guiapplication;

import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.model.dbimodel.ParamBase;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.widgets.CsWidget;

public class TextAreaReferenceNodesTree extends InputFieldReferenceNodesTree {

    public TextAreaReferenceNodesTree(String nodeName, CsWidget anchorNode) {
        super(nodeName, anchorNode, AppOperationID.STRING_DATA_FIELD);
    }

    @Override
    protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
        return new TextAreaGroupFactory(this);
    }

    protected static class TextAreaGroupFactory extends InputFieldReferenceNodesTree.NodeFactory {
        public TextAreaGroupFactory(AbstractModelTreeFeatureGroup parent) {
            super(parent);
        }

        @Override
        public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parent, Object modelObject) {
            // Returning null keeps parameters out of the tree entirely; every other object follows
            // the input-field rules.
            if (modelObject instanceof ParamBase) {
                return null;
            }
            return super.createNode(parent, modelObject);
        }
    }
}
