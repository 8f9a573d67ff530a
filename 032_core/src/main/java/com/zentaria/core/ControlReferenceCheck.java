package com.zentaria.core;

import com.zentaria.model.internal.PropFeature;

/**
 * Check of the control property of a batch node: the keyword (e.g. "user") or a feature of the
 * study, of one of the given operations, that controls the node. The study's features become the
 * list through changeEntityList; a study tag given here names the first one.
 */
public class ControlReferenceCheck extends ReferenceCheck {

	public ControlReferenceCheck(PropFeature owner, String studyTag, String keyword, String[] operationIds) {
		super(owner, studyTag == null ? null : owner.getModel().study(studyTag).feature(), keyword, operationIds);
	}
}
