/*
 * Holds one feature of an integration rule as a Node-backed entity whose own value is an
 * integration order. The public order(int) call logs the change through a history handle and
 * checks the value before storing it via setOrder, whereas setOrder writes the node directly with
 * no check. The inherited study and match-tag operations are redeclared final so subclasses keep
 * the ModelEntity behavior.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.IntRuleFeature;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.util.exceptions.FlException;

public class IntRuleFeatureDb extends ModelEntityDb implements IntRuleFeature {

	protected IntRuleFeatureDb(Node node) {
		super(node);
	}

	@Override
	public int getOrder() {
		return node.getInt("order");
	}

	@Override
	public void setOrder(int order) {
		node.dSet("order", order);
	}

	@Override
	public int order() {
		return getOrder();
	}

	@Override
	public void order(int order) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, order)) {
			// Zero is the smallest accepted order; a negative value throws FlException before the
			// node is changed.
			if (order < 0)
				throw new FlException("Mininum_integration_order_is_0");
			setOrder(order);
			handle.completeLog();
		}		
	}

	@Override
    protected String docMarkerText() {
        return null;
    }

	@Override
    protected String doGetDefaultName() {
        return null;
    }

	// finalized overriden ModelEntity functions

	@Override
	public final ModelEntityTagDb getStudy() {
		return super.getStudy();
	}

	@Override
	public final ModelEntity addmatchtag(String name, String value) {
		return super.addmatchtag(name, value);
	}

	@Override
	public final ModelEntity setmatchtag(String name, String[] values) {
		return super.setmatchtag(name, values);
	}

	@Override
	public final String[] getmatchtag(String name) {
		return super.getmatchtag(name);
	}

	@Override
	public final String[] matchtags() {
		return super.matchtags();
	}

	@Override
	public final boolean match(MatchTagContainer check) {
		return super.match(check);
	}

	@Override
	public final boolean match(String name, String value) {
		return super.match(name, value);
	}

}
