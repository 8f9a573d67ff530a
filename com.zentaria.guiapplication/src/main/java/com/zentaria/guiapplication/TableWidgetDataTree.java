/*
 * Presents the array and matrix data sources a table widget can draw from and keeps them in step
 * with the widget's entityReferences property, a string array of node IDs. Picking a node through
 * setState appends its ID, and the create actions append the reference of a new declaration or
 * form. getState, the tooltips and the icon badge read the same array back, and they treat the
 * first entry as the source that drives the row count. A change to the property refreshes the
 * selected-nodes view and, when a one-row value loses columns, rebuilds the whole tree.
 */
package com.zentaria.guiapplication;

import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.guimph.views.SourceReferenceTree;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ModelDataAccessUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyValue;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.IPropertyWrapper;
import com.zentaria.util.application.ApplicationApiClassType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;

public class TableWidgetDataTree extends DataReferenceNodesTree {
    public TableWidgetDataTree(CsWidget w) {
        // Joins the ARRAY_DATA and MATRIX_DATA type lists into one, so nodes of either type are
        // accepted.
        super("table_data_nodes", "Sources", w, ArrayUtil.concat(new AppOperationID[][]{AppOperationID.ARRAY_DATA, AppOperationID.MATRIX_DATA}));
    }

    @Override
    protected void onPropertyChanged(EventWrapper newValue) {
        // the Selected source list shows the sources (one added by a double-click, one deleted in the Sources table)
        this.refreshSelectedNodeTree(true);
        // The old and new values must be two-dimensional string arrays; any other type fails these
        // casts.
        String[][] oldValue = (String[][])newValue.getOldPropertyValue();
        String[][] changedValue = (String[][])newValue.getNewPropertyValue();
        // Fewer columns than before: rebuild the tree
        if (oldValue != null && changedValue != null && oldValue.length == 1 && changedValue.length == 1 && oldValue[0].length > changedValue[0].length) {
            this.refresh();
        }

    }

    protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
        return new DataReferenceNodesTree.DataNodeFactory(this) {
            @Override
            protected AbstractModelTreeFeatureGroup.FeatureNode createDataNode(ModelEntity modelObject, String id, String tag, String text, Property.PropertyType propertyType, PropertyValue propertyValue, ApplicationApiClassType apiClass) {
                // The property check uses the ID of the node just built; a rejected node is thrown
                // away by returning null.
                TableWidgetDataTree.TableSourceNode group = new TableWidgetDataTree.TableSourceNode(this, modelObject, id, tag, text);
                return this.acceptsProperty(propertyType, propertyValue, group.getId(), modelObject, apiClass) ? group : null;
            }

            @Override
            public boolean acceptsProperty(Property.PropertyType type, PropertyValue value, String property, ModelEntity modelObject, ApplicationApiClassType apiClass) {
                // A source must first be referenceable. A null value skips the inherited type
                // check, so a property without a value goes straight on to the column check.
                if (!this.acceptsReference(property, modelObject, apiClass)) {
                    return false;
                } else if (value != null && !super.acceptsProperty(type, value, property, modelObject, apiClass)) {
                    return false;
                } else {
                    // When the property path names an attribute, a known column count of 0 rejects
                    // the source, while an unknown count (null) still passes.
                    ModelPath modelPath = new ModelPath(property);
                    if (modelPath.hasAttribute()) {
                        Integer curCols = ModelDataAccessUtil.getNumberOfColumns(modelObject, modelPath.getAttribute());
                        if (curCols != null && curCols.intValue() < 1) {
                            return false;
                        }
                    }

                    return true;
                }
            }
        };
    }

    protected SourceReferenceTree.ReferenceAction createSourceAction() {
        return this.new AddToTableAction();
    }

    protected List<CsAction> getActions() {
        // Both create actions share the Create model name, and each appends the reference it
        // creates to entityReferences.
        ArrayList actions = new ArrayList();
        actions.add(this.new CreateDeclarationAction("Create"));
        actions.add(this.new CreateFormAction("Create"));
        return actions;
    }

    @Override
    protected String[] getListenedProperties() {
        return new String[]{"entityReferences"};
    }

    /**
     * Only adds: with a non-null tag and an ID not yet listed, the ID is appended to the end of
     * entityReferences and true is returned. A null tag, a duplicate ID, a node that cannot be
     * selected or a missing layout changes nothing and returns false.
     */
    public boolean setState(AbstractModelTreeFeatureGroup.FeatureNode node, String tag, boolean isSelected) {
        if (!node.isSelectable()) {
            return false;
        } else if (this.propertyLayout == null) {
            return false;
        } else {
            IPropertyWrapper sourcesProperty = this.propertyLayout.getWidget("entityReferences");
            String[] oldValue = sourcesProperty.getStringArray();
            if (tag != null && !ArrayUtil.contains(oldValue, node.getId())) {
                String[] newValue = ArrayUtil.concat(new String[][]{oldValue, {node.getId()}});
                sourcesProperty.set(newValue);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the USE action name for a selectable node whose ID appears in entityReferences, and
     * null for every other node, including when no property layout is attached.
     */
    public String getState(AbstractModelTreeFeatureGroup.FeatureNode node) {
        if (!node.isSelectable()) {
            return null;
        } else if (this.propertyLayout == null) {
            return null;
        } else {
            String[] oldValue = this.propertyLayout.getWidget("entityReferences").getStringArray();

            for(int i = 0; i < oldValue.length; ++i) {
                if (oldValue[i].equals(node.getId())) {
                    return SourceReferenceTree.ActionTypes.USE.getName();
                }
            }

            return null;
        }
    }

    /**
     * The empty body means edits in the property grid get no response from this tree.
     */
    protected void onPropertyWidgetChanged(PropGridPanel source) {
    }

    @Override
    protected void setupNodes(IModelDesktopDataModel tempDataModel, CsTreeNode<?>[] availableNodes) {
        super.setupNodes(tempDataModel, availableNodes);
        String[] oldValue = this.propertyLayout.getWidget("entityReferences").getStringArray();

        for(CsTreeNode<?> node : availableNodes) {
            // Only the first listed source gets the row-sync tooltip, matched against the node's
            // tag. For example, with [a, b], node a is marked and b is not.
            if (oldValue.length > 0 && oldValue[0].equals(node.getTag())) {
                node.setToolTip("This_source_synchronizes_the_number_of_rows_in_the_table");
            }
        }

    }

    public String[] getRefProperty() {
        return this.propertyLayout.getWidget("entityReferences").getStringArray();
    }

    private class TableSourceNode extends SourceReferenceTree.ReferenceNode {
        public TableSourceNode(AbstractModelTreeFeatureGroup.NodeFactory factory, ModelEntity object, String id, String tag, String text) {
            super(factory, object, id, tag, text);
        }

        public TableSourceNode(AbstractModelTreeFeatureGroup.NodeFactory factory, ModelEntity object) {
            super(factory, object);
        }

        @Override
        public boolean isSelectable() {
            return true;
        }

        /**
         * Adds the use-as-source badge to the icon of the first source, the same rule as the tooltip.
         */
        protected void decorateIcon(CsIcon icon, String path) {
            String[] srcs = TableWidgetDataTree.this.propertyLayout.getWidget("entityReferences").getStringArray();
            if (srcs.length > 0 && srcs[0].equals(this.getId())) {
                icon.addDecoration(CsIcon.DecorationPosition.TOP_RIGHT, CsIcon.Decoration.USE_AS_SOURCE);
            }

        }
    }

    private class AddToTableAction extends SourceReferenceTree.ReferenceAction {
        public AddToTableAction() {
            super(TableWidgetDataTree.this, SourceReferenceTree.ActionTypes.USE);
            this.setText("Add_to_table");
        }
    }

    private class CreateFormAction extends DataReferenceNodesTree.NewFormDeclarationAction {
        public CreateFormAction(String modelName) {
            super(TableWidgetDataTree.this, modelName, "Create_new_form_declaration_and_use_it_as_source");
        }

        protected void addReference(String reference) {
            IPropertyWrapper sourcesProperty = TableWidgetDataTree.this.propertyLayout.getWidget("entityReferences");
            // Writing at the current length appends the reference; with two sources already
            // listed, the new one goes to index 2.
            int length = sourcesProperty.getStringArray().length;
            sourcesProperty.setIndex(reference, length);
        }
    }

    private class CreateDeclarationAction extends DataReferenceNodesTree.NewDeclarationAction {
        public CreateDeclarationAction(String modelName) {
            super(TableWidgetDataTree.this, modelName, "Create_new_declaration_and_use_it_as_source");
        }

        /**
         * Uses the same append as the form action, so a new declaration lands after any existing
         * sources and becomes the row-syncing first entry only when the list was empty.
         */
        protected void addReference(String reference) {
            IPropertyWrapper sourcesProperty = TableWidgetDataTree.this.propertyLayout.getWidget("entityReferences");
            int length = sourcesProperty.getStringArray().length;
            sourcesProperty.setIndex(reference, length);
        }
    }
}
