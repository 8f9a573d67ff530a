/*
 * Reference tree for plot data, with no actions and no default action. Its node factory turns
 * result features, geometry and mesh sequences, default selections, player-animation exports and
 * export lists into source nodes. Mesh lists, results and node groups become expanded group nodes,
 * and every other object goes to the inherited data factory. Result nodes are allowed.
 */
package com.zentaria.guiapplication;

import com.zentaria.core.selection.SelectionOperationID;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.guimph.views.SourceReferenceTree;
import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.ExportFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.ExportOperationID;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PlotReferenceNodesTree extends DataReferenceNodesTree {

    public PlotReferenceNodesTree(String name, CsWidget widget, AppOperationID... operationIds) {
        super(name, widget, operationIds);
    }

    @Override
    protected List<CsAction> getActions() {
        // Returning null here and in getDefaultAction leaves the tree without actions or a default
        // action.
        return null;
    }

    @Override
    protected CsAction getDefaultAction() {
        return null;
    }

    @Override
    protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
        return new DataReferenceNodesTree.DataNodeFactory(this) {
            @Override
            public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parent, Object object) {
                if (object instanceof ResultFeature) {
                    return new SourceReferenceTree.SourceNode(this, (ResultFeature) object) {
                        // Result features are shown without child nodes
                        @Override
                        protected Collection<?> getChildren(IModelDesktopDataModel mddm) {
                            return Collections.EMPTY_LIST;
                        }
                    };
                } else if (object instanceof GeomSequence) {
                    return new SourceReferenceTree.SourceNode(this, (GeomSequence) object);
                } else if (object instanceof MeshSequence) {
                    return new SourceReferenceTree.SourceNode(this, (MeshSequence) object);
                } else if (object instanceof MeshList) {
                    return new AbstractModelTreeFeatureGroup.GroupNode(this, "", (MeshList) object, true).setExpanded(true);
                } else if (object instanceof SelectionFeature && SelectionOperationID.DEFAULT.getId().equals(((SelectionFeature) object).getOperationID())) {
                    return new SourceReferenceTree.SourceNode(this, (ModelEntity) object);
                } else if (object instanceof ExportFeature && ExportOperationID.isPlayerAnimation((PropFeature) object)) {
                    return new SourceReferenceTree.SourceNode(this, (ModelEntity) object);
                } else if (object instanceof Results) {
                    return new AbstractModelTreeFeatureGroup.GroupNode(this, "", (Results) object, true).setExpanded(true);
                } else if (object instanceof ExportFeatureList) {
                    // The export list node gets its children from allChildren(true) on the list,
                    // not from the inherited child lookup.
                    SourceReferenceTree.SourceNode exportListNode = new SourceReferenceTree.SourceNode(this, (ModelEntity) object) {
                        @Override
                        protected Collection<?> getChildren(IModelDesktopDataModel mddm) {
                            return ((ExportFeatureList) object).allChildren(true);
                        }
                    };
                    // The node is expanded before it is returned, so its children show without a
                    // click.
                    exportListNode.setExpanded(true);
                    return exportListNode;
                } else {
                    if (object instanceof NodeGroup) {
                        // Node groups are grouped with the flag set to false, unlike the mesh-list
                        // and results groups above, which pass true.
                        return new AbstractModelTreeFeatureGroup.GroupNode(this, "", (NodeGroup) object, false).setExpanded(true);
                    } else {
                        return super.createNode(parent, object);
                    }
                }
            }
        };
    }

    @Override
    protected boolean allowsResultNodes() {
        // Result nodes are allowed so that the result-feature branch above can show them.
        return true;
    }
}
