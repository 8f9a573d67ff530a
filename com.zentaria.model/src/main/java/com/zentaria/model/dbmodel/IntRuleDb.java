/*
 * Represents an integration rule stored in a data Node: its type enum and noJac flag are node
 * values, its frame is a node reference, and a child list holds its features. String-based public
 * calls open a history log handle, apply the change through the typed setters and return the
 * result through completeLog. Try-with-resources closes the handle even when a step throws. Copy
 * and reset work is passed to the method object from resolveMethod.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.IntRule;
import com.zentaria.model.dbimodel.IntRuleFeature;
import com.zentaria.model.dbimodel.IntRuleFeatureList;
import com.zentaria.model.dbimodel.IntRuleType;
import com.zentaria.model.method.IntRuleMethod;

public class IntRuleDb extends ModelEntityDb implements IntRule {

	protected IntRuleDb(Node node) {
		super(node);
	}
	
	@Override
	public IntRuleMethod method() {
		return (IntRuleMethod) resolveMethod();
	}
	
	@Override
	public IntRuleType getType() {
		return (IntRuleType) node.dGet("type");
	}

	public void setType(IntRuleType type) {
		node.dSet("type", type);
	}

	@Override
	public Frame getFrame() {
		return (Frame) getReference("frame");
	}
	
	void setFrame(Frame frame) {
		setReference("frame", frame);
	}

	@Override
	public boolean isNoJac() {
		// The stored noJac value must be present, since the cast Boolean is unboxed to a
		// primitive.
		return (Boolean) node.dGet("noJac");
	}

	@Override
	public void setNoJac(boolean noJac) {
		node.dSet("noJac", noJac);
	}

	@Override
	public IntRule type(String type) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, type)) {
			IntRuleType typeEnum = IntRuleType.get(type);
			// An unknown type name throws IllegalArgumentException carrying the name, before the
			// stored type is touched.
			if (typeEnum == null)
				throw new IllegalArgumentException(type);
			setType(typeEnum);
			return handle.completeLog(this);
		}
	}

	@Override
	public String type() {
		return getType().getDisplayName();
	}

	@Override
	public IntRuleFeatureList<IntRuleFeature> feature() {
		// Fetches the feature child through getOrCreateChild, which is given IntRuleFeatureList as
		// the type to make when none exists.
		return (IntRuleFeatureList) getOrCreateChild("feature", "IntRuleFeatureList");
	}

	@Override
	public IntRuleFeature feature(String criterion) {
		return (IntRuleFeature) findEntity(feature(), criterion, "integration_rule_feature");
	}

	@Override
	public String frame() {
		Frame frame = getFrame();
		// A rule without a frame reports an empty tag rather than null.
		return frame == null ? "" : frame.getTag();
	}

	@Override
	public IntRule frame(String frame) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, frame)) {
			setFrame(getModel().frame(frame));
			return handle.completeLog(this);
		}	
	}
	
	@Override
	public void createReset(IntRule refEntity, boolean assignNewTag) {
		method().createReset(refEntity, assignNewTag);
	}

	@Override
	protected String doGetDefaultName() {
		return null;
	}
	
	@Override
	protected String docMarkerText() {
		return "IntRule";
	}

	@Override
	public IntRuleFeature create(String childtag) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, childtag)) {
			// The feature list makes the new feature, and the result goes through completeLog, so
			// the creation is logged on this rule.
			return handle.completeLog(feature().create(childtag));
		}
	}

}
