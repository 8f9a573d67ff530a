/*
 * Enumerates five tag names; ordinals follow declaration order.
 */
package com.zentaria.model.dbimodel;

public enum ModelTags {
	OverwrittenBy,
	Overwrites,
	DomainType,
	FieldTag,
	Analysis
}
