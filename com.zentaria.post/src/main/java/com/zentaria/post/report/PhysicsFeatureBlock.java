/*
 * Names the physics-feature report item; all other behaviour comes from the base operation.
 */
package com.zentaria.post.report;

public class PhysicsFeatureBlock extends ReportOperationBase {

	public PhysicsFeatureBlock(String theBlockTag) {
		super(theBlockTag);
	}

	public String getShortName() {
		return "physf";
	}

	public String getDescription() {
		return "Physics_feature";
	}

}
