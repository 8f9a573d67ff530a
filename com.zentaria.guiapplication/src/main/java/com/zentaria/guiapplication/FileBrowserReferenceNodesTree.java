/*
 * Offers a reference tree for choosing a file source, limited to file data fields, with a single
 * action that creates a new file and uses it as the source. Its factory makes file data fields
 * source nodes and keeps whatever the inherited factory produces. Any other model entity is shown
 * as a disabled entry. With the file filter on, file nodes become sources only for properties
 * whose annotation asks to browse for opening.
 */
package com.zentaria.guiapplication;

import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.guimph.views.SourceReferenceTree;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyInfo;
import com.zentaria.util.application.ApplicationApiClassType;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;

public class FileBrowserReferenceNodesTree extends DataReferenceNodesTree {
	public FileBrowserReferenceNodesTree(String tagPath, CsWidget containingWidget) {
		super(tagPath, containingWidget, new AppOperationID[] { AppOperationID.FILE_DATA_FIELD });
	}

	protected List<CsAction> getActions() {
		List actions = new ArrayList();
		actions.add(new DataReferenceNodesTree.CreateSourceAction(this, "Create", "Create_new_file_and_use_it_as_source"));
		return actions;
	}

	protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
		return new FileBrowserNodeFilter(this);
	}

	protected static class FileBrowserNodeFilter extends DataReferenceNodesTree.ReferenceNodeFactory {
		public FileBrowserNodeFilter(AbstractModelTreeFeatureGroup subtreeRoot) {
			super(subtreeRoot);
		}

		@Override
		public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parentNode, Object node) {
			if ((node instanceof AppBuilderFeature)) {
				AppBuilderFeature feature = (AppBuilderFeature) node;
				if (AppOperationID.FILE_DATA_FIELD.isOfType(feature)) {
					return new SourceReferenceTree.SourceNode(this, feature);
				}
			}
			// The inherited factory is tried only after the file data field check; a null result
			// falls through to the disabled entity node below.
			AbstractModelTreeFeatureGroup.FeatureNode result = super.createNode(parentNode, node);
			if (result != null) {
				return result;
			}
			if ((node instanceof ModelEntity)) {
				ModelEntity entity = (ModelEntity) node;
				// Created with an empty tag and then disabled, so the entity still appears in the
				// tree but cannot be used.
				AbstractModelTreeFeatureGroup.EntityNode entityNode = new AbstractModelTreeFeatureGroup.EntityNode(this, "", entity, false);
				entityNode.setDisabled(true);
				return entityNode;
			}
			// Non-entity objects that the inherited factory rejected get no node at all.
			return null;
		}

		protected boolean isFileFilterEnabled() {
			return true;
		}

		@Override
		protected AbstractModelTreeFeatureGroup.FeatureNode createFileNode(ModelEntity entity, String fileNodeTag, String expressionPrefix,
				String additionalExpressionComponent, Property.PropertyType filterPropertyType,
				PropertyInfo propertyInfo, ApplicationApiClassType basedOnClassType) {
			// A property with no info, no annotation, or a browse operation other than OPEN gets
			// no file node, because null is returned.
			if ((propertyInfo != null) && (propertyInfo.getAnnotationInfo() != null)
					&& (propertyInfo.getAnnotationInfo().getBrowseOperation() == PropAnnotationInfo.BrowseOperation.OPEN)) {
				return new SourceReferenceTree.SourceNode(this, entity, fileNodeTag,
						expressionPrefix, additionalExpressionComponent);
			}
			return null;
		}
	}
}
