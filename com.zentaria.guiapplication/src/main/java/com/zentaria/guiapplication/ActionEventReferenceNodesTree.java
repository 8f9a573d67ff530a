/*
 * Builds a reference tree whose node factory turns two kinds of model entries into selectable
 * source nodes. The first is the application feature that encloses the tree's owner; the second is
 * any selection feature whose operation ID equals the selection operation's ID. Every other node
 * is left to the inherited reference factory.
 */
package com.zentaria.guiapplication;

import com.zentaria.core.selection.SelectionOperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.guimph.views.SourceReferenceTree;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.widgets.CsWidget;

public class ActionEventReferenceNodesTree extends DataReferenceNodesTree {
	public ActionEventReferenceNodesTree(String txt, CsWidget csWidget, AppOperationID... operations) {
		super(txt, csWidget, operations);
	}

	protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
		return new DataReferenceNodesTree.ReferenceNodeFactory(this) {
			@Override
			public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parentNode, Object node) {
				if ((node instanceof AppBuilderFeature)) {
					// Finds the nearest application feature above the owner's parent; par is
					// compared by identity, so only that exact enclosing application becomes a
					// source, not other application builder features.
					PropFeature par = PropFeatureUtil.findMatchingFeature(PropFeatureUtil.getParentFeature(owner), new IOperationID[] {AppOperationID.APPLICATION_FEATURE});
					if (par == node) {
						return new SourceReferenceTree.SourceNode(this, (ModelEntity)node);
					}
				} else if ((node instanceof SelectionFeature)) {
					SelectionFeature selectionFeature = (SelectionFeature)node;
					if (SelectionOperationID.SELECTION.id().equals(selectionFeature.getOperationID()))
						return new SourceReferenceTree.SourceNode(this, selectionFeature);
				}
				// Also reached for application builder features other than the enclosing
				// application, and for selection features with a different operation ID.
				return super.createNode(parentNode, node);
			}
		};
	}
}
