/*
 * Holds one migration version of a design: a save point, a model version number and three
 * migration lists for features, properties and makers. Every property is read and written
 * reflectively through eGet and eSet with the package's feature literals, not through Java fields.
 * Each list getter builds a missing list through the factory, ties it to this entity's model,
 * stores it, and only then initializes it. The physicsFeature, physicsMaker and physicsProperty
 * operations go through those getters, so they also create on first use. A version can be removed
 * only from the end of its containing list, and removal is reported as not undoable.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignMigrationFeatureList;
import com.zentaria.model.design.DesignMigrationMakerList;
import com.zentaria.model.design.DesignMigrationPropertyList;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.design.DesignMigrationVersionList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignMigrationVersionImpl extends DesignEntityImpl implements
		DesignMigrationVersion {
	
	protected DesignMigrationVersionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DesignPackage.Literals.DESIGN_MIGRATION_VERSION;
	}

	public SavePoint getSavePoint() {
		// Passing true asks EMF to resolve a proxy value before returning it.
		return (SavePoint)eGet(DesignPackage.Literals.DESIGN_MIGRATION_VERSION__SAVE_POINT, true);
	}

	public void setSavePoint(SavePoint newSavePoint) {
		eSet(DesignPackage.Literals.DESIGN_MIGRATION_VERSION__SAVE_POINT, newSavePoint);
	}

	public int getModelVersion() {
		// The stored value comes back boxed, is cast to Integer and is unboxed for the int return.
		return (Integer)eGet(DesignPackage.Literals.DESIGN_MIGRATION_VERSION__MODEL_VERSION, true);
	}

	public void setModelVersion(int newModelVersion) {
		eSet(DesignPackage.Literals.DESIGN_MIGRATION_VERSION__MODEL_VERSION, newModelVersion);
	}

	/**
	 * Returns the feature list, creating and initializing it on first access.
	 */
	public DesignMigrationFeatureList getPhysicsFeatureList() {
		// Reads the stored reference without creating anything; null means the list has not been
		// made yet.
		DesignMigrationFeatureList physicsFeatureListGen = getPhysicsFeatureListGen();
		if (physicsFeatureListGen==null) {
			physicsFeatureListGen = DesignFactory.eINSTANCE.createDesignMigrationFeatureList();
			// The new list is tied to this entity's model and stored in this version before
			// initialize runs, so initialization works on a list that is already owned and linked;
			// later calls find it stored and skip all of this.
			physicsFeatureListGen.setModel(getModel());
			setPhysicsFeatureList(physicsFeatureListGen);
			((DesignMigrationFeatureListImpl)physicsFeatureListGen).initialize();
		}
		return physicsFeatureListGen;
	}

	/**
	 * Raw accessor: unlike getPhysicsFeatureList it can return null and never creates the list.
	 */
	public DesignMigrationFeatureList getPhysicsFeatureListGen() {
		return (DesignMigrationFeatureList)eGet(DesignPackage.Literals.DESIGN_MIGRATION_VERSION__PHYSICS_FEATURE_LIST, true);
	}

	public void setPhysicsFeatureList(
			DesignMigrationFeatureList newPhysicsFeatureList) {
		eSet(DesignPackage.Literals.DESIGN_MIGRATION_VERSION__PHYSICS_FEATURE_LIST, newPhysicsFeatureList);
	}

	/**
	 * Returns the property list, creating and initializing it on first access.
	 */
	public DesignMigrationPropertyList getPhysicsPropertyList() {
		DesignMigrationPropertyList physicsPropertyListGen = getPhysicsPropertyListGen();
		if (physicsPropertyListGen==null) {
			physicsPropertyListGen = DesignFactory.eINSTANCE.createDesignMigrationPropertyList();
			// Same order as the feature list: tie to the model, store, then initialize.
			physicsPropertyListGen.setModel(getModel());
			setPhysicsPropertyList(physicsPropertyListGen);
			((DesignMigrationPropertyListImpl)physicsPropertyListGen).initialize();
		}
		return physicsPropertyListGen;
	}

	public DesignMigrationPropertyList getPhysicsPropertyListGen() {
		return (DesignMigrationPropertyList)eGet(DesignPackage.Literals.DESIGN_MIGRATION_VERSION__PHYSICS_PROPERTY_LIST, true);
	}

	public void setPhysicsPropertyList(
			DesignMigrationPropertyList newPhysicsPropertyList) {
		eSet(DesignPackage.Literals.DESIGN_MIGRATION_VERSION__PHYSICS_PROPERTY_LIST, newPhysicsPropertyList);
	}

	/**
	 * Returns the maker list, creating and initializing it on first access.
	 */
	public DesignMigrationMakerList getPhysicsMakerList() {
		DesignMigrationMakerList physicsMakerListGen = getPhysicsMakerListGen();
		if (physicsMakerListGen==null) {
			physicsMakerListGen = DesignFactory.eINSTANCE.createDesignMigrationMakerList();
			// Same order as the feature list: tie to the model, store, then initialize.
			physicsMakerListGen.setModel(getModel());
			setPhysicsMakerList(physicsMakerListGen);
			((DesignMigrationMakerListImpl)physicsMakerListGen).initialize();
		}
		return physicsMakerListGen;
	}

	public DesignMigrationMakerList getPhysicsMakerListGen() {
		return (DesignMigrationMakerList)eGet(DesignPackage.Literals.DESIGN_MIGRATION_VERSION__PHYSICS_MAKER_LIST, true);
	}

	public void setPhysicsMakerList(DesignMigrationMakerList newPhysicsMakerList) {
		eSet(DesignPackage.Literals.DESIGN_MIGRATION_VERSION__PHYSICS_MAKER_LIST, newPhysicsMakerList);
	}

	public Design getSavedModel() {
		// Requires a save point to be set; the model it holds is cast to Design.
		return (Design) getSavePoint().getSavedModel();
	}

	public DesignMigrationFeatureList physicsFeature() {
		// Delegates to the lazy getter, so this operation creates the list the first time it is
		// called.
		return getPhysicsFeatureList();
	}

	public DesignMigrationMakerList physicsMaker() {
		return getPhysicsMakerList();
	}

	public DesignMigrationPropertyList physicsProperty() {
		return getPhysicsPropertyList();
	}

	@Override
	protected PropFeatureList createFeatureList() {
		// Features of this version are kept in a migration entity list made by the factory.
		return DesignFactory.eINSTANCE.createDesignMigrationEntityList();
	}

	@Override
	protected OperationType currentTag() {
		return OperationType.DESIGNMIGRATION;
	}

	/**
	 * Only the last version in the containing list can be removed.
	 */
	@Override
	protected boolean checkRemovable() {
		DesignMigrationVersionList list ;
		// The container is cast to DesignMigrationVersionList, so a version held by any other
		// container type fails here.
		list = (DesignMigrationVersionList) getContainer();		
		// Example: with versions at indexes 0, 1 and 2, only the one at index 2 passes. With an
		// empty list that does not hold this version, indexOf gives -1 and size minus one is also
		// -1, so the check passes.
		if (list.getFeatures().indexOf(this) == list.getFeatures().size() -1  ) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canUndoRemove() {
		// Version removal cannot be undone; the list's removeByTag also disposes the save point
		// model.
		return false;
	}
} // DesignMigrationVersionImpl
