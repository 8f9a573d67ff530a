/*
 * Reference tree for output data, built on the input-field tree. In source mode, table features
 * and table lists are added as source nodes, while model nodes and item providers are left out. In
 * both modes numerical features become source nodes, and expression entities get no node.
 * Information lists are never accepted as entities.
 */
package com.zentaria.guiapplication;

import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.SourceReferenceTree;
import com.zentaria.model.dbimodel.ExpressionEntity;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.NumericalFeatureList;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.dbimodel.TableFeatureList;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.widgets.CsWidget;

public class OutputDataReferenceNodesTree extends InputFieldReferenceNodesTree {
    
    /**
     * Fixed at construction; the factory and the item-provider check read it on every call.
     */
    private final boolean sourceMode;

    public OutputDataReferenceNodesTree(String name, CsWidget widget, AppOperationID... operationIds) {
        this(name, widget, false, operationIds);
    }

    public OutputDataReferenceNodesTree(String name, CsWidget widget, boolean sourceMode, AppOperationID... operationIds) {
        super(name, widget, operationIds);
        this.sourceMode = sourceMode;
    }

    @Override
    protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
        return new InputFieldReferenceNodesTree.NodeFactory(this) {
            @Override
            public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parent, Object object) {
                // The order matters: numerical and table features are matched before the inherited
                // Information, Study and InformationList branches.
                if (object instanceof NumericalFeature || (sourceMode && object instanceof TableBaseFeature)) {
                    return new SourceReferenceTree.SourceNode(this, (ModelEntity) object);
                } else if (object instanceof NumericalFeatureList || (object instanceof Results) || (sourceMode && object instanceof TableFeatureList)) {
                    return new AbstractModelTreeFeatureGroup.GroupNode(this, "", (ModelEntity) object, true).setExpanded(true);
                } else if (object instanceof ExpressionEntity) {
                    // Returning null means expression entities get no node in this tree.
                    return null;
                } else {
                    return super.createNode(parent, object);
                }
            }

            @Override
            protected boolean showModelNodes() {
                // Replaces the property check, so the hide-model-nodes property no longer affects
                // this tree.
                return !sourceMode;
            }

            @Override
            protected boolean acceptsItemProvider(INonEntityItemProvider ni) {
                // In source mode every item provider is refused, whatever the inherited check
                // says.
                return !sourceMode && super.acceptsItemProvider(ni);
            }
        };
    }

    @Override
    protected boolean acceptsEntity(ModelEntity en) {
        return !(en instanceof InformationList);
    }

    @Override
    protected String[] getListenedProperties() {
        // Only the tree's own property is listened to, since showModelNodes no longer reads the
        // hide property.
        return new String[]{propertyName};
    }

}
