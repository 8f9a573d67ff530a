/*
 * Supplies the shared behaviour of actions that add a common feature of the kind given by
 * featureId. Description, icon and help keys all come from that ID. Three helpers create the new
 * feature at the model root, under a model node, or inside a parent feature. Each helper first
 * asks the target list for a unique tag built from the ID's short name, so that repeated adds get
 * distinct tags.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.operations.operationID.CommonFeatureOperationID;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Locale;

public abstract class AbstractAddCommonFeatureAction implements ICommonFeatureID.IAddCommonFeatureAction {

	protected final ICommonFeatureID featureId;

	protected AbstractAddCommonFeatureAction(ICommonFeatureID featureId) {
		this.featureId = featureId;
	}

	public boolean isApplicableToSubListContext(ICommonFeatureID.SubListID subList, CommonFeatureOperationID.AddContext addContext) {
		return featureId.mayAppearInSublist(subList);
	}

	public String getDescription() {
		return featureId.descr();
	}

	public String getIcon() {
		return featureId.getIcon();
	}

	public String getTopicResourceKey() {
		// Lowercasing with Locale.ENGLISH keeps the key the same on every default locale, so an ID
		// "Foo" gives "common/foo".
		return "common/" + featureId.id().toLowerCase(Locale.ENGLISH);
	}

	public String getRibbonHelpKey() {
		return "common_" + featureId.id().toLowerCase(Locale.ENGLISH);
	}

	protected CommonFeature createCommonFeature(Model root) {
		final String newTag = root.common().uniquetag(featureId.shortName());
		return root.common().create(newTag, featureId.id(), "");
	}

	/**
	 * Unlike createCommonFeature, which passes "", this passes the parent node's tag as the third
	 * argument to create.
	 */
	protected CommonFeature createCommonFeatureUnderNode(ModelNode parentNode) {
		final String parentNodeName = parentNode.tag();
		final String tag = parentNode.getModel().common().uniquetag(featureId.shortName());
		return parentNode.getModel().common().create(tag, featureId.id(), parentNodeName);
	}

	/**
	 * Only a CommonFeature whose operation lists this ID among its allowed sub-operations can take
	 * the new child. Any other parent, including null, ends in the UnsupportedOperationException
	 * below.
	 */
	protected CommonFeature createSubCommonFeature(Object parent) {
		if (parent instanceof CommonFeature) {
			CommonFeature parentFeature = (CommonFeature) parent;
			if (FlStringUtil.contains(parentFeature.getOperation().getAllowedSubOperations(), featureId.id())) {
				String newTag = parentFeature.feature().uniquetag(featureId.shortName());
				return parentFeature.create(newTag, featureId.id());
			}
		}
		throw new UnsupportedOperationException(getTag(null));
	}
}
