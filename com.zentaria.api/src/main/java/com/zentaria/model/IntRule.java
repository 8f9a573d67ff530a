package com.zentaria.model;

/** An integration rule. */
public interface IntRule extends ModelEntity {
	/** Create a new integration rule feature. */
	IntRuleFeature create(String tag);
	/** Get the integration rule feature list. */
	IntRuleFeatureList feature();
	/** Get an integration rule feature by tag. */
	IntRuleFeature feature(String tag);
	/** Get the frame for the integration rule. */
	String frame();
	/** Set the frame for the integration rule. */
	IntRule frame(String frame);

	/** Written by the history's Java export, as the model records the call. */
	IntRule type(String typeName);
}
