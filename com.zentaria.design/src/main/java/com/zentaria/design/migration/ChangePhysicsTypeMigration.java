package com.zentaria.design.migration;

/**
 * Changes the type of the physics interfaces of an older model from oldType to newType.
 */
public class ChangePhysicsTypeMigration extends ChangeFeatureTypeMigration {

	public ChangePhysicsTypeMigration(String oldType, String newType) {
		super(oldType, newType, null, "applmodeID");
	}
}
