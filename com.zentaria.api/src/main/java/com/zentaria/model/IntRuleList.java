package com.zentaria.model;

/** A container for integration rules. */
public interface IntRuleList extends ModelEntityList<IntRule> {
	/** Create a new integration rule. */
	IntRule create(String tag, String frame);
}
