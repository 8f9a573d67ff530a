/*
 * Shows the model objects a selection can reference, limited to the operation types given to the
 * constructor, with no toolbar actions. Its node factory turns matching app builder features and
 * explicit selection features into reference nodes. Other app builder features are kept as groups
 * only inside the owner's application feature. Every remaining object goes to the inherited
 * factory.
 */
package com.zentaria.guiapplication;

import com.zentaria.core.selection.SelectionOperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.guimph.views.SourceReferenceTree;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.widgets.actions.CsAction;

import java.util.List;

public class SelectionReferenceNodesTree extends DataReferenceNodesTree {

    public SelectionReferenceNodesTree(String nodename, AppOperationID... references) {
        super(nodename, null, references);
    }

    @Override
    protected List<CsAction> getActions() {
        // Returning null rather than a list of actions gives this tree no extra actions.
        return null;
    }

    @Override
    protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
        return new DataReferenceNodesTree.ReferenceNodeFactory(this) {
            @Override
            public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parentGroup, Object modelObject) {
                if (modelObject instanceof AppBuilderFeature) {
                    AppBuilderFeature af = (AppBuilderFeature) modelObject;
                    PropFeature containing = PropFeatureUtil.findMatchingFeature(owner, AppOperationID.APPLICATION_FEATURE);
                    PropFeature afContaining = PropFeatureUtil.findMatchingFeature(af, AppOperationID.APPLICATION_FEATURE);
                    // A feature of one of the given reference types can be referenced only when it
                    // lies in no application feature or in one contained by the owner's; otherwise
                    // the null below drops it.
                    if (AppOperationID.isOfType(af, referenceTypes)) {
                        if (afContaining == null || ModelInternalUtil.containedBy(afContaining, containing)) {
                            return new SourceReferenceTree.ReferenceNode(this, af);
                        }
                    } else if (ModelInternalUtil.containedBy(af, containing)) {
                        return new AbstractModelTreeFeatureGroup.GroupNode(this, "", af, true);
                    }
                    return null;
                } else if (modelObject instanceof SelectionFeature) {
                    SelectionFeature sf = (SelectionFeature) modelObject;
                    // Only explicit selections can be referenced. A selection feature with any
                    // other operation ID falls through to the inherited factory rather than
                    // returning null.
                    if (SelectionOperationID.EXPLICIT.getId().equals(sf.getOperationID())) {
                        return new SourceReferenceTree.ReferenceNode(this, sf);
                    }
                } else if (modelObject instanceof NodeGroup) {
                    return new AbstractModelTreeFeatureGroup.GroupNode(this, "", (NodeGroup) modelObject, false).setExpanded(true);
                }
                return super.createNode(parentGroup, modelObject);
            }
        };
    }

    @Override
    protected boolean isReferenceable() { return true; }
}
