/*
 * Lists an integration rule's features, making each member a child node of type IntRuleFeature
 * under the list node and returning that node's entity, with no extra work when a member is added.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.IntRuleFeatureList;

public class IntRuleFeatureListDb extends GenericModelEntityListDb<IntRuleFeatureDb> implements IntRuleFeatureList<IntRuleFeatureDb> {

	public IntRuleFeatureListDb(Node node) {
		super(node);
	}
	
	@Override
	public IntRuleFeatureDb createListMemberInstance(String tag) {
		return (IntRuleFeatureDb) node.createChild(tag, "IntRuleFeature").getObjectEntity();
	}

	@Override
	protected void onEntityAdded(IntRuleFeatureDb entity) {}

	@Override
	protected String docMarkerText() {
		return "IntRuleFeatureList";
	}

}
