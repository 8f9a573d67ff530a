/*
 * Declares the EMF metamodel accessors for the design model: a shared package instance, getters
 * for each model class (EClass) and for the references and attributes those classes own, and a
 * factory getter. The getters are grouped by class. Each class getter is followed by the getters
 * for that class's features. The nested Literals interface copies every class and feature object
 * from the shared instance into constants, so code can name a meta-object without calling a
 * getter.
 */
package com.zentaria.model.design;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The EMF package of the physics-builder design model (namespace http://www.zentaria.com/mphdev/v2).
 */
public interface DesignPackage extends EPackage {
	/**
	 * Interface fields are implicitly static and final, so this runs once, when DesignPackage is
	 * first initialized. Every constant in Literals reads from this field, which means Literals
	 * can only be used after this call has returned.
	 */
	DesignPackage eINSTANCE = com.zentaria.model.design.impl.DesignPackageImpl.init();

	/**
	 * Design owns eight references, covering interface, feature, include, property, maker, area,
	 * material group and migration lists, plus one attribute, ResourceTag. Its feature getters are
	 * listed right after it in that order.
	 */
	EClass getDesign();
	EReference getDesign_PhysicsInterfaceList();
	EReference getDesign_PhysicsFeatureList();
	EReference getDesign_IncludeList();
	EReference getDesign_PhysicsPropertyList();
	EReference getDesign_PhysicsMakerList();
	EReference getDesign_PhysicsAreaList();
	EReference getDesign_MaterialGroupList();
	EReference getDesign_MigrationList();
	EAttribute getDesign_ResourceTag();
	EClass getDesignEntity();
	EAttribute getDesignEntity_ByteCode();
	EAttribute getDesignEntity_Touch();
	/**
	 * Each migration entity has a single reference feature. A migration version carries one
	 * attribute, its model version, and four references: a save point and lists of features,
	 * properties and makers.
	 */
	EClass getDesignMigrationEntity();
	EReference getDesignMigrationEntity_Original();
	EClass getDesignMigrationVersion();
	EReference getDesignMigrationVersion_SavePoint();
	EAttribute getDesignMigrationVersion_ModelVersion();
	EReference getDesignMigrationVersion_PhysicsFeatureList();
	EReference getDesignMigrationVersion_PhysicsPropertyList();
	EReference getDesignMigrationVersion_PhysicsMakerList();
	/**
	 * From here to the post-plot entity, only the classes themselves are exposed. No feature
	 * getters are declared for any of them in this interface.
	 */
	EClass getDesignEntityList();
	EClass getDesignFeatureList();
	EClass getDesignPhysicsList();
	EClass getDesignImportsList();
	EClass getDesignMaterialGroupList();
	EClass getDesignMigrationList();
	EClass getDesignMigrationVersionList();
	EClass getDesignMigrationEntityList();
	EClass getDesignMigrationFeatureList();
	EClass getDesignMigrationMakerList();
	EClass getDesignMigrationPropertyList();
	EClass getDesignPropertyList();
	EClass getDesignPhysicsMakerList();
	EClass getDesignPhysicsAreaList();
	EClass getDesignPostPlotEntity();
	/**
	 * Returns the factory tied to this package; its instances are built for the classes above.
	 */
	DesignFactory getDesignFactory();

	/**
	 * The meta objects of the package's classes and their features.
	 */
	interface Literals {
		/**
		 * Each constant is filled by calling the matching getter on eINSTANCE when Literals is
		 * first initialized. Reading, for example, DESIGN__MIGRATION_LIST gives the same object as
		 * eINSTANCE.getDesign_MigrationList() at that moment.
		 */
		EClass DESIGN = eINSTANCE.getDesign();
		EReference DESIGN__PHYSICS_INTERFACE_LIST = eINSTANCE.getDesign_PhysicsInterfaceList();
		EReference DESIGN__PHYSICS_FEATURE_LIST = eINSTANCE.getDesign_PhysicsFeatureList();
		EReference DESIGN__INCLUDE_LIST = eINSTANCE.getDesign_IncludeList();
		EReference DESIGN__PHYSICS_PROPERTY_LIST = eINSTANCE.getDesign_PhysicsPropertyList();
		EReference DESIGN__PHYSICS_MAKER_LIST = eINSTANCE.getDesign_PhysicsMakerList();
		EReference DESIGN__PHYSICS_AREA_LIST = eINSTANCE.getDesign_PhysicsAreaList();
		EReference DESIGN__MATERIAL_GROUP_LIST = eINSTANCE.getDesign_MaterialGroupList();
		EReference DESIGN__MIGRATION_LIST = eINSTANCE.getDesign_MigrationList();
		EAttribute DESIGN__RESOURCE_TAG = eINSTANCE.getDesign_ResourceTag();
		EClass DESIGN_ENTITY = eINSTANCE.getDesignEntity();
		EAttribute DESIGN_ENTITY__BYTE_CODE = eINSTANCE.getDesignEntity_ByteCode();
		EAttribute DESIGN_ENTITY__TOUCH = eINSTANCE.getDesignEntity_Touch();
		EClass DESIGN_MIGRATION_ENTITY = eINSTANCE.getDesignMigrationEntity();
		EReference DESIGN_MIGRATION_ENTITY__ORIGINAL = eINSTANCE.getDesignMigrationEntity_Original();
		EClass DESIGN_MIGRATION_VERSION = eINSTANCE.getDesignMigrationVersion();
		EReference DESIGN_MIGRATION_VERSION__SAVE_POINT = eINSTANCE.getDesignMigrationVersion_SavePoint();
		EAttribute DESIGN_MIGRATION_VERSION__MODEL_VERSION = eINSTANCE.getDesignMigrationVersion_ModelVersion();
		EReference DESIGN_MIGRATION_VERSION__PHYSICS_FEATURE_LIST = eINSTANCE.getDesignMigrationVersion_PhysicsFeatureList();
		EReference DESIGN_MIGRATION_VERSION__PHYSICS_PROPERTY_LIST = eINSTANCE.getDesignMigrationVersion_PhysicsPropertyList();
		EReference DESIGN_MIGRATION_VERSION__PHYSICS_MAKER_LIST = eINSTANCE.getDesignMigrationVersion_PhysicsMakerList();
		EClass DESIGN_ENTITY_LIST = eINSTANCE.getDesignEntityList();
		EClass DESIGN_FEATURE_LIST = eINSTANCE.getDesignFeatureList();
		EClass DESIGN_PHYSICS_LIST = eINSTANCE.getDesignPhysicsList();
		EClass DESIGN_IMPORTS_LIST = eINSTANCE.getDesignImportsList();
		EClass DESIGN_MATERIAL_GROUP_LIST = eINSTANCE.getDesignMaterialGroupList();
		EClass DESIGN_MIGRATION_LIST = eINSTANCE.getDesignMigrationList();
		EClass DESIGN_MIGRATION_VERSION_LIST = eINSTANCE.getDesignMigrationVersionList();
		EClass DESIGN_MIGRATION_ENTITY_LIST = eINSTANCE.getDesignMigrationEntityList();
		EClass DESIGN_MIGRATION_FEATURE_LIST = eINSTANCE.getDesignMigrationFeatureList();
		EClass DESIGN_MIGRATION_MAKER_LIST = eINSTANCE.getDesignMigrationMakerList();
		EClass DESIGN_MIGRATION_PROPERTY_LIST = eINSTANCE.getDesignMigrationPropertyList();
		EClass DESIGN_PROPERTY_LIST = eINSTANCE.getDesignPropertyList();
		EClass DESIGN_PHYSICS_MAKER_LIST = eINSTANCE.getDesignPhysicsMakerList();
		EClass DESIGN_PHYSICS_AREA_LIST = eINSTANCE.getDesignPhysicsAreaList();
		/**
		 * As with the other list classes above, this constant holds only the class object, with no
		 * feature constants following it.
		 */
		EClass DESIGN_POST_PLOT_ENTITY = eINSTANCE.getDesignPostPlotEntity();
	}
}
