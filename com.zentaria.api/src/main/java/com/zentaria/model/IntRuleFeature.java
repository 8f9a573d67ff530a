package com.zentaria.model;

/** An integration rule feature. */
public interface IntRuleFeature extends ModelEntity, StudyContainer {
	/** Get the order of integration for this rule. */
	int order();
	/** Set the order of integration for this rule. */
	void order(int order);
}
