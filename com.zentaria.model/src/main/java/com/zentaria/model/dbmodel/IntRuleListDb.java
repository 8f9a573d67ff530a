/*
 * Keeps a model's integration rules, each created as an IntRule child node bound to a frame. On
 * initialize and on re-initialize it registers a handler with the root event manager for child
 * removals under the model's frame list, handled by the method object's HandleFrameRemove.
 * Creation goes through a logged create call, while reset and duplicate work is passed to the
 * method object.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.IntRuleList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.method.IntRuleListMethod;
import com.zentaria.model.util.ReInitInfo;

public class IntRuleListDb extends ModelEntityListDb<IntRuleDb> implements IntRuleList<IntRuleDb> {
	
	protected IntRuleListDb(Node node) {
		super(node);
	}
	
	@Override
	public IntRuleListMethod<IntRuleDb> method() {
		return (IntRuleListMethod<IntRuleDb>)resolveMethod();
	}

	@Override
	public void doInitialize() {
		addFrameRemoveHandler();
	}

	@Override
	protected void reInitializeThis(ReInitInfo info) {
		addFrameRemoveHandler();
	}

	private void addFrameRemoveHandler() {
		getNode().getRoot().getEventManager().addEventHandler(false, getModel().frame().getNode(), "FrameRemoved", method().new HandleFrameRemove(), NODE_EVENT_TYPES.REMOVECHILD, false, false);
	}
	
	@Override
    protected String docMarkerText() {
        return "IntRuleList";
    }

	@Override
	public IntRuleDb create(String reqTag, String optFrameTag) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, reqTag, optFrameTag)) {
			return handle.completeLog(createRule(reqTag, optFrameTag));
		}		
	}

	private IntRuleDb createRule(String refTag, String frameTag) {
		// The tag is checked before any node is made, so a throwing check leaves the list
		// untouched.
		checkContains(refTag);
		Node childNode = node.createNode(refTag, "IntRule");
		Frame frame = getModel().frame(frameTag);
		IntRuleDb entity = (IntRuleDb) childNode.getObjectEntity();
		entity.setFrame(frame);
		updateAllTags(refTag);
		// The node is attached only after its frame and tags are set, then initialized and given
		// its feature list, and only then announced with the initialized event, so listeners see a
		// complete rule.
		node.addChild(childNode);
		entity.initialize();
		entity.feature();
		entity.getNode().sendInitializedEvent();
		return entity;
	}

	@Override
	public void createReset(IntRuleList refList, boolean assignNewTag) {
		method().createReset(refList, assignNewTag);
	}

	protected IntRuleDb duplicateRule(String refTag, String newTag) {
		return method().duplicate(refTag, newTag);
	}

	@Override
	protected ModelEntity doDuplicate(String refTag, String newTag) {
		return duplicateRule(refTag, newTag);
	}
}
