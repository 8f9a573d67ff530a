/*
 * Provides a reference tree for picking application arguments. Its factory drops every model
 * entity that is not an application builder feature, turns file data fields into source nodes and
 * hands everything else to the inherited reference factory. Properties are never accepted, the
 * file filter is off and the tree has no default action.
 */
package com.zentaria.guiapplication;

import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.guimph.views.SourceReferenceTree;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyInfo;
import com.zentaria.util.application.ApplicationApiClassType;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;

public class AppArgumentReferenceNodesTree extends DataReferenceNodesTree {

	public AppArgumentReferenceNodesTree(String txt, CsWidget csWidget, AppOperationID... operations) {
		super(txt, csWidget, operations);
	}

	protected CsAction getDefaultAction() {
		return null;
	}

	protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
		return new ArgumentNodeFilter(this);
	}

	private static class ArgumentNodeFilter extends DataReferenceNodesTree.ReferenceNodeFactory {

		public ArgumentNodeFilter(AbstractModelTreeFeatureGroup parent) {
			super(parent);
		}

		@Override
		public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parentNode, Object node) {
			// Only application builder features are offered as arguments
			if (((node instanceof ModelEntity)) && (!(node instanceof AppBuilderFeature))) {
				// A null result means no tree node is created for this entity, so it and its
				// subtree are not offered.
				return null;
			}
			if ((node instanceof AppBuilderFeature)
					&& (AppOperationID.isOfType((PropFeature) node, new AppOperationID[] { AppOperationID.FILE_DATA_FIELD })))
				return new SourceReferenceTree.SourceNode(this, (ModelEntity) node);
			// Non-entity objects and application builder features of types other than file data
			// field reach the inherited factory.
			return super.createNode(parentNode, node);
		}

		protected boolean isFileFilterEnabled() {
			return false;
		}

		@Override
		public boolean acceptProperty(Property.PropertyType propType, PropertyInfo propInfo, String propName,
				ModelEntity owner, ApplicationApiClassType targetApiType) {
			// Rejecting every property keeps property entries out of this tree, whatever their
			// type, owner or target API type.
			return false;
		}
	}
}
