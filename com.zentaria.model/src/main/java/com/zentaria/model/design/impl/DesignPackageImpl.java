/*
 * Builds and registers the runtime metadata for the design package: its classes, references,
 * attributes, supertypes and operations, which the reflective eGet and eSet calls in the
 * implementation classes rely on. Setup happens through init. It makes sure the base model package
 * is loaded, creates the classes and features, wires their types and supertypes, freezes the
 * package, and puts it in the global package registry under its namespace. The feature getters
 * read features by position, so they depend on the order in which createPackageContents adds
 * features to each class; the two must be changed together.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.design.DesignEntityList;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignFeatureList;
import com.zentaria.model.design.DesignImportsList;
import com.zentaria.model.design.DesignMaterialGroupList;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationEntityList;
import com.zentaria.model.design.DesignMigrationFeatureList;
import com.zentaria.model.design.DesignMigrationList;
import com.zentaria.model.design.DesignMigrationMakerList;
import com.zentaria.model.design.DesignMigrationPropertyList;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.design.DesignMigrationVersionList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPhysicsAreaList;
import com.zentaria.model.design.DesignPhysicsList;
import com.zentaria.model.design.DesignPhysicsMakerList;
import com.zentaria.model.design.DesignPostPlotEntity;
import com.zentaria.model.design.DesignPropertyList;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class DesignPackageImpl extends EPackageImpl implements DesignPackage {
	/**
	 * Each EClass field stays null until createPackageContents fills it, so these getters return
	 * null if used before init.
	 */
	private EClass design = null;

	private EClass designEntity = null;

	private EClass designMigrationEntity = null;

	private EClass designMigrationVersion = null;

	private EClass designEntityList = null;

	private EClass designFeatureList = null;

	private EClass designPhysicsList = null;

	private EClass designImportsList = null;

	private EClass designMaterialGroupList = null;

	private EClass designMigrationList = null;

	private EClass designMigrationVersionList = null;

	private EClass designMigrationEntityList = null;

	private EClass designMigrationFeatureList = null;

	private EClass designMigrationMakerList = null;

	private EClass designMigrationPropertyList = null;

	private EClass designPropertyList = null;

	private EClass designPhysicsMakerList = null;

	private EClass designPhysicsAreaList = null;

	private EClass designPostPlotEntity = null;

	/**
	 * Static, so it is shared by every instance: once set, init returns the registered package
	 * instead of building another one.
	 */
	private static boolean initialized = false;

	/**
	 * Stops createPackageContents from adding classes and features a second time.
	 */
	private boolean contentsCreated = false;

	/**
	 * Stops initializePackageContents from adding supertypes and operations a second time.
	 */
	private boolean contentsInitialized = false;

	private DesignPackageImpl() {
		// Gives the EMF base class the package namespace and the design factory instance.
		super("http://www.zentaria.com/mphdev/v2", DesignFactory.eINSTANCE);
	}

	public static DesignPackage init() {
		// A second call returns whatever the registry holds under the namespace and does no
		// further setup.
		if (initialized)
			return (DesignPackage) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mphdev/v2");
		// A DesignPackageImpl already in the registry is reused; otherwise a new one is made.
		DesignPackageImpl designPackage = (DesignPackageImpl) (EPackage.Registry.INSTANCE
				.get("http://www.zentaria.com/mphdev/v2") instanceof DesignPackageImpl ? EPackage.Registry.INSTANCE
				.get("http://www.zentaria.com/mphdev/v2")
				: new DesignPackageImpl());
		// The flag is set before the contents are built, so a call to init made during setup does
		// not start a second build.
		initialized = true;
		// Touching the base model package forces it to initialize and register;
		// initializePackageContents later looks that package up in the registry and needs it to be
		// there.
		ModelPackage.eINSTANCE.eClass();
		// Creation must come before initialization, because initialization reads the created
		// features back by index.
		designPackage.createPackageContents();
		designPackage.initializePackageContents();
		// Freezing ends editing of the metadata before it is published.
		designPackage.freeze();
		// The package is added to the global registry only after it is fully built.
		EPackage.Registry.INSTANCE.put("http://www.zentaria.com/mphdev/v2",
				designPackage);
		return designPackage;
	}

	public EClass getDesign() {
		return design;
	}

	public EReference getDesign_PhysicsInterfaceList() {
		// Reads by position: index 0 is the first reference added to design in
		// createPackageContents, and each later index follows that creation order.
		return (EReference) design.getEStructuralFeatures().get(0);
	}

	public EReference getDesign_PhysicsFeatureList() {
		return (EReference) design.getEStructuralFeatures().get(1);
	}

	public EReference getDesign_IncludeList() {
		return (EReference) design.getEStructuralFeatures().get(2);
	}

	public EReference getDesign_PhysicsPropertyList() {
		return (EReference) design.getEStructuralFeatures().get(3);
	}

	public EReference getDesign_PhysicsMakerList() {
		return (EReference) design.getEStructuralFeatures().get(4);
	}

	public EReference getDesign_PhysicsAreaList() {
		return (EReference) design.getEStructuralFeatures().get(5);
	}

	public EReference getDesign_MaterialGroupList() {
		return (EReference) design.getEStructuralFeatures().get(6);
	}

	public EReference getDesign_MigrationList() {
		return (EReference) design.getEStructuralFeatures().get(7);
	}

	public EAttribute getDesign_ResourceTag() {
		// Index 8 is the attribute of design, the last feature added, after its eight references.
		return (EAttribute) design.getEStructuralFeatures().get(8);
	}

	public EClass getDesignEntity() {
		return designEntity;
	}

	public EAttribute getDesignEntity_ByteCode() {
		// Indexes 0 and 1 of designEntity are its two attributes, in creation order.
		return (EAttribute) designEntity.getEStructuralFeatures().get(0);
	}

	public EAttribute getDesignEntity_Touch() {
		return (EAttribute) designEntity.getEStructuralFeatures().get(1);
	}

	public EClass getDesignMigrationEntity() {
		return designMigrationEntity;
	}

	public EReference getDesignMigrationEntity_Original() {
		// The only feature added to designMigrationEntity.
		return (EReference) designMigrationEntity.getEStructuralFeatures().get(
				0);
	}

	public EClass getDesignMigrationVersion() {
		return designMigrationVersion;
	}

	public EReference getDesignMigrationVersion_SavePoint() {
		// designMigrationVersion positions: 0 save point, 1 model version, 2 to 4 the feature,
		// property and maker lists, as added in createPackageContents.
		return (EReference) designMigrationVersion.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getDesignMigrationVersion_ModelVersion() {
		return (EAttribute) designMigrationVersion.getEStructuralFeatures()
				.get(1);
	}

	public EReference getDesignMigrationVersion_PhysicsFeatureList() {
		return (EReference) designMigrationVersion.getEStructuralFeatures()
				.get(2);
	}

	public EReference getDesignMigrationVersion_PhysicsPropertyList() {
		return (EReference) designMigrationVersion.getEStructuralFeatures()
				.get(3);
	}

	public EReference getDesignMigrationVersion_PhysicsMakerList() {
		return (EReference) designMigrationVersion.getEStructuralFeatures()
				.get(4);
	}

	public EClass getDesignEntityList() {
		return designEntityList;
	}

	public EClass getDesignFeatureList() {
		return designFeatureList;
	}

	public EClass getDesignPhysicsList() {
		return designPhysicsList;
	}

	public EClass getDesignImportsList() {
		return designImportsList;
	}

	public EClass getDesignMaterialGroupList() {
		return designMaterialGroupList;
	}

	public EClass getDesignMigrationList() {
		return designMigrationList;
	}

	public EClass getDesignMigrationVersionList() {
		return designMigrationVersionList;
	}

	public EClass getDesignMigrationEntityList() {
		return designMigrationEntityList;
	}

	public EClass getDesignMigrationFeatureList() {
		return designMigrationFeatureList;
	}

	public EClass getDesignMigrationMakerList() {
		return designMigrationMakerList;
	}

	public EClass getDesignMigrationPropertyList() {
		return designMigrationPropertyList;
	}

	public EClass getDesignPropertyList() {
		return designPropertyList;
	}

	public EClass getDesignPhysicsMakerList() {
		return designPhysicsMakerList;
	}

	public EClass getDesignPhysicsAreaList() {
		return designPhysicsAreaList;
	}

	public EClass getDesignPostPlotEntity() {
		return designPostPlotEntity;
	}

	public DesignFactory getDesignFactory() {
		// The factory passed to the constructor, cast back to its design type.
		return (DesignFactory) getEFactoryInstance();
	}

	public void createPackageContents() {
		// Repeated calls return at once.
		if (contentsCreated)
			return;
		contentsCreated = true;
		// Each createEReference or createEAttribute call appends a feature to the class it is
		// given, so the order of these lines fixes the positions the getters read; design gets
		// eight references at indexes 0 to 7 and one attribute at 8.
		design = createEClass(0);
		createEReference(design, 72);
		createEReference(design, 73);
		createEReference(design, 74);
		createEReference(design, 75);
		createEReference(design, 76);
		createEReference(design, 77);
		createEReference(design, 78);
		createEReference(design, 79);
		createEAttribute(design, 80);
		designEntity = createEClass(1);
		createEAttribute(designEntity, 28);
		createEAttribute(designEntity, 29);
		designMigrationEntity = createEClass(2);
		createEReference(designMigrationEntity, 30);
		// designMigrationVersion gets a reference, an attribute and three more references, filling
		// positions 0 to 4.
		designMigrationVersion = createEClass(3);
		createEReference(designMigrationVersion, 30);
		createEAttribute(designMigrationVersion, 31);
		createEReference(designMigrationVersion, 32);
		createEReference(designMigrationVersion, 33);
		createEReference(designMigrationVersion, 34);
		// The list classes and the post plot entity get no features of their own here; they
		// receive their structure from supertypes and operations added during initialization.
		designEntityList = createEClass(4);
		designFeatureList = createEClass(5);
		designPhysicsList = createEClass(6);
		designImportsList = createEClass(7);
		designMaterialGroupList = createEClass(8);
		designMigrationList = createEClass(9);
		designMigrationVersionList = createEClass(10);
		designMigrationEntityList = createEClass(11);
		designMigrationFeatureList = createEClass(12);
		designMigrationMakerList = createEClass(13);
		designMigrationPropertyList = createEClass(14);
		designPropertyList = createEClass(15);
		designPhysicsMakerList = createEClass(16);
		designPhysicsAreaList = createEClass(17);
		designPostPlotEntity = createEClass(18);
	}

	public void initializePackageContents() {
		// Repeated calls return at once.
		if (contentsInitialized)
			return;
		contentsInitialized = true;
		setName("design");
		setNsPrefix("com.zentaria.mphdev-v2");
		setNsURI("http://www.zentaria.com/mphdev/v2");
		// Fetches the base model package from the registry by its namespace; init has already
		// forced that package to load, and this lookup depends on that earlier step.
		ModelPackage modelPackage = (ModelPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11");
		// Supertypes are added only now, after every class exists, because many refer to classes
		// of this package; design extends the base package's Model.
		design.getESuperTypes().add(modelPackage.getModel());
		designEntity.getESuperTypes().add(modelPackage.getPropFeature());
		designMigrationEntity.getESuperTypes().add(getDesignEntity());
		designMigrationVersion.getESuperTypes().add(getDesignEntity());
		// designEntityList has two supertypes from the base package, PropFeatureList and
		// IListMove.
		designEntityList.getESuperTypes().add(modelPackage.getPropFeatureList());
		designEntityList.getESuperTypes().add(modelPackage.getIListMove());
		designFeatureList.getESuperTypes().add(getDesignEntityList());
		designPhysicsList.getESuperTypes().add(getDesignEntityList());
		designImportsList.getESuperTypes().add(getDesignEntityList());
		designMaterialGroupList.getESuperTypes().add(getDesignEntityList());
		designMigrationList.getESuperTypes().add(getDesignEntityList());
		designMigrationVersionList.getESuperTypes().add(getDesignEntityList());
		// The entity, feature, maker and property migration lists all extend DesignMigrationList,
		// so they inherit its create operation.
		designMigrationEntityList.getESuperTypes().add(getDesignMigrationList());
		designMigrationFeatureList.getESuperTypes().add(
				getDesignMigrationList());
		designMigrationMakerList.getESuperTypes().add(getDesignMigrationList());
		designMigrationPropertyList.getESuperTypes().add(
				getDesignMigrationList());
		designPropertyList.getESuperTypes().add(getDesignEntityList());
		designPhysicsMakerList.getESuperTypes().add(getDesignEntityList());
		designPhysicsAreaList.getESuperTypes().add(getDesignEntityList());
		designPostPlotEntity.getESuperTypes().add(getDesignEntity());
		// designPostPlotEntity has two supertypes: DesignEntity and the base package's
		// ResultFeature.
		designPostPlotEntity.getESuperTypes().add(
				modelPackage.getResultFeature());
		// The fourth and fifth arguments of initEClass mark a class as abstract or interface;
		// design is neither.
		initEClass(design, Design.class, "Design", false, false, true);
		// Each design reference has bounds 0 to 1 and is declared as containment with no proxy
		// resolution, so the design owns the single list it points to.
		initEReference(getDesign_PhysicsInterfaceList(),
				getDesignPhysicsList(), null, "physicsInterfaceList", null, 0,
				1, Design.class, false, false, true, true, false, false, true,
				false, true);
		initEReference(getDesign_PhysicsFeatureList(), getDesignFeatureList(),
				null, "physicsFeatureList", null, 0, 1, Design.class, false,
				false, true, true, false, false, true, false, true);
		initEReference(getDesign_IncludeList(), getDesignImportsList(), null,
				"includeList", null, 0, 1, Design.class, false, false, true,
				true, false, false, true, false, true);
		initEReference(getDesign_PhysicsPropertyList(),
				getDesignPropertyList(), null, "physicsPropertyList", null, 0,
				1, Design.class, false, false, true, true, false, false, true,
				false, true);
		initEReference(getDesign_PhysicsMakerList(),
				getDesignPhysicsMakerList(), null, "physicsMakerList", null, 0,
				1, Design.class, false, false, true, true, false, false, true,
				false, true);
		initEReference(getDesign_PhysicsAreaList(),
				getDesignPhysicsAreaList(), null, "physicsAreaList", null, 0,
				1, Design.class, false, false, true, true, false, false, true,
				false, true);
		initEReference(getDesign_MaterialGroupList(),
				getDesignMaterialGroupList(), null, "materialGroupList", null,
				0, 1, Design.class, false, false, true, true, false, false,
				true, false, true);
		// This reference is typed by DesignMigrationVersionList, not DesignMigrationList, so a
		// design's migration list holds versions.
		initEReference(getDesign_MigrationList(),
				getDesignMigrationVersionList(), null, "migrationList", null,
				0, 1, Design.class, false, false, true, true, false, false,
				true, false, true);
		// resourceTag uses the base package's String type rather than the Ecore string type.
		initEAttribute(getDesign_ResourceTag(),
				modelPackage.getString(), "resourceTag", null, 0, 1,
				Design.class, false, false, true, false, false, true, false,
				true);
		// These operations only declare a name, return type and 0 to 1 bounds in the metadata;
		// each returns the list type of the matching reference.
		addEOperation(design, getDesignPhysicsList(), "physicsInterface", 0, 1,
				true, true);
		addEOperation(design, getDesignFeatureList(), "physicsFeature", 0, 1,
				true, true);
		addEOperation(design, getDesignImportsList(), "include", 0, 1, true,
				true);
		addEOperation(design, getDesignPropertyList(), "physicsProperty", 0, 1,
				true, true);
		addEOperation(design, getDesignPhysicsMakerList(), "physicsMaker", 0,
				1, true, true);
		addEOperation(design, getDesignPhysicsAreaList(), "physicsArea", 0, 1,
				true, true);
		addEOperation(design, getDesignMaterialGroupList(), "materialGroup", 0,
				1, true, true);
		addEOperation(design, getDesignMigrationVersionList(), "migration", 0,
				1, true, true);
		// createSavePoint returns a base-package SavePoint and takes a single String parameter
		// named tag.
		EOperation op = addEOperation(design, modelPackage.getSavePoint(),
				"createSavePoint", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEString(), "tag", 0, 1, true, true);
		initEClass(designEntity, DesignEntity.class, "DesignEntity", false,
				false, true);
		// byteCode uses the base package's ByteArray type.
		initEAttribute(getDesignEntity_ByteCode(), modelPackage.getByteArray(),
				"byteCode", null, 0, 1, DesignEntity.class, false, false, true,
				false, false, true, false, true);
		// touch is the only attribute in this package declared transient (the true right after the
		// container class), so EMF does not save it with the model.
		initEAttribute(getDesignEntity_Touch(),
				ecorePackage.getEBoolean(), "touch", null, 0, 1,
				DesignEntity.class, true, false, true, false, false, true,
				false, true);
		initEClass(designMigrationEntity, DesignMigrationEntity.class,
				"DesignMigrationEntity", false, false, true);
		// original is a non-containment reference that resolves proxies, so it points at a feature
		// owned elsewhere.
		initEReference(getDesignMigrationEntity_Original(),
				modelPackage.getPropFeature(), null, "original", null, 0, 1,
				DesignMigrationEntity.class, false, false, true, false, true,
				false, true, false, true);
		// getSavedModel is declared on both the migration entity and the migration version, each
		// time returning a Design.
		addEOperation(designMigrationEntity, getDesign(), "getSavedModel", 0,
				1, true, true);
		initEClass(designMigrationVersion, DesignMigrationVersion.class,
				"DesignMigrationVersion", false, false, true);
		// savePoint is a containment reference, so each version owns its save point.
		initEReference(getDesignMigrationVersion_SavePoint(),
				modelPackage.getSavePoint(), null, "savePoint", null, 0, 1,
				DesignMigrationVersion.class, false, false, true, true, false,
				false, true, false, true);
		// modelVersion is an EInt attribute, which matches the Integer cast in the version's
		// getter.
		initEAttribute(getDesignMigrationVersion_ModelVersion(),
				ecorePackage.getEInt(), "modelVersion", null, 0, 1,
				DesignMigrationVersion.class, false, false, true, false, false,
				true, false, true);
		initEReference(getDesignMigrationVersion_PhysicsFeatureList(),
				getDesignMigrationFeatureList(), null, "physicsFeatureList",
				null, 0, 1, DesignMigrationVersion.class, false, false, true,
				true, false, false, true, false, true);
		initEReference(getDesignMigrationVersion_PhysicsPropertyList(),
				getDesignMigrationPropertyList(), null, "physicsPropertyList",
				null, 0, 1, DesignMigrationVersion.class, false, false, true,
				true, false, false, true, false, true);
		initEReference(getDesignMigrationVersion_PhysicsMakerList(),
				getDesignMigrationMakerList(), null, "physicsMakerList", null,
				0, 1, DesignMigrationVersion.class, false, false, true, true,
				false, false, true, false, true);
		addEOperation(designMigrationVersion, getDesign(), "getSavedModel", 0,
				1, true, true);
		addEOperation(designMigrationVersion,
				getDesignMigrationFeatureList(), "physicsFeature", 0, 1, true,
				true);
		addEOperation(designMigrationVersion, getDesignMigrationMakerList(),
				"physicsMaker", 0, 1, true, true);
		addEOperation(designMigrationVersion,
				getDesignMigrationPropertyList(), "physicsProperty", 0, 1,
				true, true);
		initEClass(designEntityList, DesignEntityList.class,
				"DesignEntityList", false, false, true);
		initEClass(designFeatureList, DesignFeatureList.class,
				"DesignFeatureList", false, false, true);
		initEClass(designPhysicsList, DesignPhysicsList.class,
				"DesignPhysicsList", false, false, true);
		initEClass(designImportsList, DesignImportsList.class,
				"DesignImportsList", false, false, true);
		initEClass(designMaterialGroupList, DesignMaterialGroupList.class,
				"DesignMaterialGroupList", false, false, true);
		// DesignMigrationList is the only class declared abstract (fourth argument true), so it is
		// never instantiated directly, only through its subclasses.
		initEClass(designMigrationList, DesignMigrationList.class,
				"DesignMigrationList", true, false, true);
		// create returns a PropFeature and takes the parameters tag, operation and original, in
		// that order.
		op = addEOperation(designMigrationList, modelPackage.getPropFeature(),
				"create", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEString(), "tag", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEString(), "operation", 0, 1, true,
				true);
		addEParameter(op, modelPackage.getPropFeature(), "original", 0, 1,
				true, true);
		initEClass(designMigrationVersionList,
				DesignMigrationVersionList.class,
				"DesignMigrationVersionList", false, false, true);
		initEClass(designMigrationEntityList,
				DesignMigrationEntityList.class, "DesignMigrationEntityList",
				false, false, true);
		initEClass(designMigrationFeatureList,
				DesignMigrationFeatureList.class,
				"DesignMigrationFeatureList", false, false, true);
		initEClass(designMigrationMakerList,
				DesignMigrationMakerList.class, "DesignMigrationMakerList",
				false, false, true);
		initEClass(designMigrationPropertyList,
				DesignMigrationPropertyList.class,
				"DesignMigrationPropertyList", false, false, true);
		initEClass(designPropertyList, DesignPropertyList.class,
				"DesignPropertyList", false, false, true);
		initEClass(designPhysicsMakerList, DesignPhysicsMakerList.class,
				"DesignPhysicsMakerList", false, false, true);
		initEClass(designPhysicsAreaList, DesignPhysicsAreaList.class,
				"DesignPhysicsAreaList", false, false, true);
		initEClass(designPostPlotEntity, DesignPostPlotEntity.class,
				"DesignPostPlotEntity", false, false, true);
		// Places the package in a resource under its namespace; this is the last step of
		// initialization.
		createResource("http://www.zentaria.com/mphdev/v2");
	}
}
