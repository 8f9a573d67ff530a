/*
 * Defines a migration operation that swaps one type for another and picks its migrators from its
 * own operation ID. When a feature is created, postCreateInit stores the original feature's
 * operation identifier as OLDTYPE. Later both factory methods read OLDTYPE and NEWTYPE and hand
 * them, plus the tag for property and feature changes, to the matching migrator.
 */
package com.zentaria.design.operations;

import com.zentaria.design.migration.ChangeFeatureTypeApiMigrator;
import com.zentaria.design.migration.ChangeFeatureTypeMigration;
import com.zentaria.design.migration.ChangePhysicsTypeApiMigrator;
import com.zentaria.design.migration.ChangePhysicsTypeMigration;
import com.zentaria.design.migration.ChangePropertyTypeApiMigrator;
import com.zentaria.design.migration.ChangePropertyTypeMigration;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationDefinitions;
import com.zentaria.loader.MphMigrator;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.core.block.BlockBase;
import com.zentaria.util.api.IApiMigrator;

import java.util.ArrayList;
import java.util.List;

public class ChangePhysicsOperation extends MigrationOperation {
	public ChangePhysicsOperation(String ID) {
		super(ID);
	}

	@Override
	protected List<? extends BlockBase> createBuildingBlocks(PropFeature owner) {
		// Blocks are returned in a fixed order: the change-type block first, then the
		// compatibility block.
		List operations = new ArrayList();
		operations.add(new OperationDefinitions.ChangeTypeOperation());
		operations.add(new OperationDefinitions.CompatibilityOperation());
		return operations;
	}

	@Override
	public void postCreateInit(PropFeature f) {
		// Both factory methods read this OLDTYPE value back as the type being replaced.
		PropFeature original = getOriginalFeature(f);
		IDesignOperation operation = (IDesignOperation)original.getOperation();
		f.set(PropertyID.OLDTYPE.getName(), operation.getIdentifier(original));
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	/**
	 * Returns an empty array, so no sub-operation IDs are allowed.
	 */
	public String[] getAllowedSubOperations() {
		return new String[0];
	}

	@Override
	protected MphMigrator createMphHelper(PropFeature f, String operationID, String tag, boolean isStudyStep) {
		String oldtype = f.getString(PropertyID.OLDTYPE.getName());
		String newtype = f.getString(PropertyID.NEWTYPE.getName());
		// The operation's own ID, not the operationID argument, selects the migrator. For example,
		// MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE yields a ChangePropertyTypeMigration built from
		// OLDTYPE, NEWTYPE and tag, while the plain physics-type case ignores the tag. Any other
		// ID returns null.
		OperationID oid = OperationID.findById(getID());
		switch(oid) {
			case MIGRATION_CHANGE_PHYSICS_TYPE:
				return new ChangePhysicsTypeMigration(oldtype, newtype);
			case MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE:
				return new ChangePropertyTypeMigration(oldtype, newtype, tag);
			case MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE:
				return new ChangeFeatureTypeMigration(oldtype, newtype, tag);
			default:
		}
		return null;
	}

	@Override
	protected IApiMigrator createApiMigrator(PropFeature f, String operationID, String tag, boolean isStudyStep) {
		String oldtype = f.getString(PropertyID.OLDTYPE.getName());
		String newtype = f.getString(PropertyID.NEWTYPE.getName());
		// Uses the same ID cases as createMphHelper, so each ID gets the API migrator that matches
		// its model migrator, and an unlisted ID returns null.
		OperationID oid = OperationID.findById(getID());
		switch(oid) {
		case MIGRATION_CHANGE_PHYSICS_TYPE:
			return new ChangePhysicsTypeApiMigrator(oldtype, newtype);
		case MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE:
			return new ChangePropertyTypeApiMigrator(oldtype, newtype, tag);
		case MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE:
			return new ChangeFeatureTypeApiMigrator(oldtype, newtype, tag);
		default:
			return null;
		}
	}
}
