/*
 * Builds the reference tree for input fields. It adds nodes for information entities, studies,
 * information lists and embedded models on top of the data reference tree. A nested node factory
 * picks the node to create for each object and passes every other object to the inherited factory.
 * Study and embedded-model nodes appear only while the hide-model-nodes property is false, and the
 * tree refreshes when that property changes.
 */
package com.zentaria.guiapplication;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.featuredata.ApplicationEmbeddedModelFeatureData;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.Collection;

public class InputFieldReferenceNodesTree extends DataReferenceNodesTree {

    public InputFieldReferenceNodesTree(String name, CsWidget widget, AppOperationID... operationIds) {
        super(name, widget, operationIds);
    }

    @Override
    protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
        // Each call gives a new factory tied to this tree, so the factory's showModelNodes reads
        // this tree's properties.
        return new InputFieldReferenceNodesTree.NodeFactory(this);
    }

    /**
     * Factory that both this tree and the output-data tree extend; subclasses can override
     * showModelNodes to change which study and embedded-model nodes appear.
     */
    protected static class NodeFactory extends DataReferenceNodesTree.ReferenceNodeFactory {

        public NodeFactory(AbstractModelTreeFeatureGroup origin) {
            super(origin);
        }

        @Override
        public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parent, Object object) {
            if (object instanceof Information) {
                Information info = (Information) object;
                String title = info.title();
                // An information entity becomes a literal-string property node for its "body"
                // property, labelled with the entity's title.
                return createPropertyNode(info, "body", title, "app_information_node.png", Property.PropertyType.LITERAL_STRING, (String) null, (String) null);

            } else if (object instanceof Study && showModelNodes()) {
                // When model nodes are hidden, a Study skips this branch and goes to the inherited
                // factory.
                return new AbstractModelTreeFeatureGroup.GroupNode(this, "", (Study) object, false) {
                    @Override
                    protected Collection<?> getChildren(IModelDesktopDataModel mddm) {
                        Collection<Object> co = new ArrayList<Object>();
                        // The study's information entity is put first, so it is listed above the
                        // children the inherited group node would give.
                        co.add(((Study) getEntity()).information());
                        co.addAll(super.getChildren(mddm));
                        return co;
                    }
                }.setExpanded(true);
            } else if (object instanceof InformationList) {
                // Information lists are always grouped and expanded; this branch does not check
                // the hide property.
                return new AbstractModelTreeFeatureGroup.GroupNode(this, "", (InformationList) object, false).setExpanded(true);
            } else {
                return super.createNode(parent, object);
            }
        }

        @Override
        public ItemNode createItemNode(ModelEntity en, INonEntityItemProvider ni, boolean expand, boolean editable) {
            // Embedded-model providers get their own node, keyed by their XTag, only while model
            // nodes are shown; otherwise the inherited factory builds the item node.
            if (ni instanceof ApplicationEmbeddedModelFeatureData && showModelNodes()) {
                String xTag = ni.getXTag();
                return new AbstractModelTreeFeatureGroup.EmbeddedModelNode(this, xTag, (ApplicationEmbeddedModelFeatureData) ni);
            } else {
                return super.createItemNode(en, ni, expand, editable);
            }
        }

        // Model nodes are shown unless the hide property is set
        protected boolean showModelNodes() {
            return !properties.getBoolean(AppPropertyID.HIDE_MODEL_NODES.getPropertyName());
        }
    }

    @Override
    protected String[] getListenedProperties() {
        // The hide property is listened to alongside the tree's own property so that toggling it
        // reaches onPropertyChanged.
        return new String[]{propertyName, AppPropertyID.HIDE_MODEL_NODES.getPropertyName()};
    }

    @Override
    protected void onPropertyChanged(EventWrapper eventWrapper) {
        // Only a change of the hide property triggers a refresh here; events for the other
        // listened property are ignored by this override.
        if (AppPropertyID.HIDE_MODEL_NODES.getPropertyName().equals(eventWrapper.getPropName())) {
            refresh();
        }
    }
    
}
