/*
 * Provides a reference tree for string data field sources whose source is optional and can be
 * hidden through the owner's hiddenDefault property. It also follows the owner's type: the tree is
 * hidden while the type is section, which is checked both on show and on each type change. When
 * hiddenDefault is hide, the selected-node tree shows only a not-applicable entry, and every
 * action except clearing the source is refused.
 */
package com.zentaria.guiapplication;

import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.CsWidget;

public class FormCollectionReferenceNodesTree extends DataReferenceNodesTree {

	public FormCollectionReferenceNodesTree(String txt, CsWidget csWidget) {
		super(txt, csWidget, new AppOperationID[] { AppOperationID.STRING_DATA_FIELD });
	}

	@Override
	protected String[] getListenedProperties() {
		// Adds hiddenDefault and type to the inherited list so that onPropertyChanged receives
		// changes to both.
		return ArrayUtil.concat(new String[][] { super.getListenedProperties(), { "hiddenDefault", "type" } });
	}

	@Override
	protected void onPropertyChanged(EventWrapper evt) {
		if ("hiddenDefault".equals(evt.getPropName())) {
			// A hiddenDefault change redraws the selected-node tree, the source nodes and the
			// action states, since each of them depends on isSourceHidden.
			refreshSelectedNodeTree(false);
			updateNodes(getReferenceTree(), new CsTreeNode[] { getSourceTree().getRootNode() });
			updateActionStates();
		} else if ("type".equals(evt.getPropName())) {
			setVisible(!"section".equals(evt.getNewPropertyValue()));
		} else {
			super.onPropertyChanged(evt);
		}
	}

	@Override
	protected void refreshSelectedNodeTree(boolean enabled) {
		if (isSourceHidden()) {
			CsContentPanel panel = getContentPanel();
			if ((panel != null) && (panel
					.hasWidget(new StringBuilder(String.valueOf(widgetTag)).append("_selected_node_tree").toString()))) {
				CsTree tree = panel
						.getTree(new StringBuilder(String.valueOf(widgetTag)).append("_selected_node_tree").toString());
				// Existing children are removed first, so repeated refreshes leave exactly one
				// placeholder entry.
				tree.takeRootChildren();
				tree.getRootNode().addChild(
						new CsTreeNode("no_source_selected", "Source_not_applicable",
								new CsIcon("app_graphics_no_source.png")));
			}
		} else {
			super.refreshSelectedNodeTree(enabled);
		}
	}

	@Override
	protected void configureTree(CsTree targetTree) {
		super.configureTree(targetTree);
		targetTree.setHeightLimits(CsTree.Size.SMALL.getSize(), CsTree.Size.SMALL.getSize());
	}

	@Override
	protected boolean isActionAllowed(String[] actionPath, String label) {
		// While the source is hidden, only clearing the source is allowed
		if ((isSourceHidden()) && (!"clear_source".equals(label)))
			return false;
		return super.isActionAllowed(actionPath, label);
	}

	private boolean isSourceHidden() {
		// Without a property layout the source counts as shown, whatever the owner holds.
		if ((propertyLayout != null) && ("hide".equals(propertyLayout.getProperty("hiddenDefault").getString()))) {
			return true;
		}
		return false;
	}

	protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
		return new DataReferenceNodesTree.DataNodeFactory(this) {
			@Override
			public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parentNode, Object node) {
				return super.createNode(parentNode, node);
			}
		};
	}

	@Override
	public void onShow() {
		super.onShow();
		// Checks the owner's current type on show, since the type listener only reacts to later
		// changes.
		setVisible(!"section".equals(owner.getString("type")));
	}

	protected boolean isSourceOptional() {
		return true;
	}
}
