/*
 * Lists the graphics an application feature may show while active and lets the user pick them
 * through a Use graphics action. The constructor binds the tree to the graphics-to-use property
 * and to the GRAPHICS operation type. The node factory then decides, for each model object,
 * whether it appears as an expandable container, a pickable reference or not at all. That choice
 * depends on whether the object shares the owner's enclosing application feature.
 */
package com.zentaria.guiapplication;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.guimph.views.SourceReferenceTree;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTree;

public class SelectionGraphicsReferenceNodesTree extends DataReferenceNodesTree {

    public SelectionGraphicsReferenceNodesTree() {
        super("graphics_nodes_tree", "Graphics_to_use_when_active", AppPropertyID.GRAPHICS_TO_USE.getPropertyName(), null, AppOperationID.GRAPHICS);
    }

    @Override
    protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
        return new DataReferenceNodesTree.ReferenceNodeFactory(this) {
            @Override
            public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parentGroup, Object modelObject) {
                if (modelObject instanceof AppBuilderFeature) {
                    AppBuilderFeature af = (AppBuilderFeature) modelObject;
                    // containing is the application feature enclosing the tree's owner;
                    // afContaining is the one enclosing the candidate, and it is null when the
                    // candidate sits in none.
                    PropFeature containing = PropFeatureUtil.findMatchingFeature(owner, AppOperationID.APPLICATION_FEATURE);
                    PropFeature afContaining = PropFeatureUtil.findMatchingFeature(af, AppOperationID.APPLICATION_FEATURE);
                    // Forms, grid panels, card stacks and cards become expandable group nodes so
                    // graphics inside them can be reached. This happens only when they lie outside
                    // every application feature or inside one contained by the owner's.
                    if (AppOperationID.isOfType(af, AppOperationID.FORM, AppOperationID.GRID_PANEL, AppOperationID.CARD_STACK, AppOperationID.CARD)) {
                        if (afContaining == null || ModelInternalUtil.containedBy(afContaining, containing)) {
                            return new AbstractModelTreeFeatureGroup.GroupNode(this, "", af, true);
                        }
                    } else if (AppOperationID.isOfType(af, referenceTypes)) {
                        if (afContaining == null || ModelInternalUtil.containedBy(afContaining, containing)) {
                            return new SourceReferenceTree.ReferenceNode(this, af);
                        }
                    } else if (ModelInternalUtil.containedBy(af, containing)) {
                        return new AbstractModelTreeFeatureGroup.GroupNode(this, "", af, true);
                    }
                    return null;
                } else if (modelObject instanceof NodeGroup) {
                    // Node groups are always shown, already expanded.
                    return (new AbstractModelTreeFeatureGroup.GroupNode(this, "", (NodeGroup) modelObject, false)).setExpanded(true);
                }
                return super.createNode(parentGroup, modelObject);
            }
        };
    }

    @Override
    protected void configureTree(CsTree tree) {
        super.configureTree(tree);
        // After the base configuration has run, the tree is sized from the LARGE and MEDIUM
        // presets.
        tree.setSize(CsTree.Size.LARGE.getSize(), CsTree.Size.MEDIUM.getSize());
    }

    @Override
    public String getTitle() {
        return "Selected_graphics";
    }

    @Override
    protected SourceReferenceTree.ReferenceAction createSourceAction() {
        return this.new UseGraphicsAction();
    }

    @Override
    protected boolean isReferenceable() { return true; }

    /**
     * A USE-type reference action with its own label and icon for picking graphics; all of its
     * behaviour is inherited from ReferenceAction.
     */
    private class UseGraphicsAction extends SourceReferenceTree.ReferenceAction {

        public UseGraphicsAction() {
            super(SelectionGraphicsReferenceNodesTree.this, SourceReferenceTree.ActionTypes.USE);
            setText("Use_graphics");
            setIcon(new CsIcon("app_use_graphics.png"));
        }
    }
}
