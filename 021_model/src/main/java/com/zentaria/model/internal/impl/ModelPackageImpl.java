package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.impl.EventsPackageImpl;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.physics.impl.PhysicsPackageImpl;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.model.internal.shapefunctions.impl.ShapefunctionsPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

// EMF package implementation of the model metamodel; classifiers are fetched lazily
// from the registered package by their index.
public class ModelPackageImpl extends EPackageImpl implements ModelPackage
{

	/**
	 * Default resource name for the serialized model; a subclass or caller can replace it because
	 * the field is protected and not final.
	 */
	protected String modelFileName = "model.ecore";

	private EClass abstractSelection = null;
	private EClass study = null;
	private EClass studyEntry = null;
	private EClass studyContainer = null;
	private EClass studyList = null;
	private EClass studyFeature = null;
	private EClass studyFeatureList = null;
	private EClass tableFeature = null;
	private EClass tableFeatureList = null;
	private EClass batchFeature = null;
	private EClass batchFeatureList = null;
	private EClass batchList = null;
	private EClass capeOpen = null;
	private EClass capeOpenFeature = null;
	private EClass capeOpenFeatureList = null;
	private EClass model = null;
	private EClass physicsList = null;
	private EClass coeff = null;
	private EClass coeffEntry = null;
	private EClass field = null;
	private EClass fieldEntry = null;
	private EClass shape = null;
	private EClass shapeEntry = null;
	private EClass geomSequence = null;
	private EClass geomSequenceEntry = null;
	private EClass geomSequenceWrapper = null;
	private EClass history = null;
	private EClass iListMove = null;
	private EClass information = null;
	private EClass informationEntry = null;
	private EClass informationList = null;
	private EClass frame = null;
	private EClass frameEntry = null;
	private EClass intRule = null;
	private EClass intRuleEntry = null;
	private EClass weak = null;
	private EClass weakEntryClass = null;
	private EClass weakListClass = null;
	private EClass xmeshNativeClass = null;
	private EClass xmeshInfoClass = null;
	private EClass xmeshInfoDofsClass = null;
	private EClass xmeshInfoNodesClass = null;
	private EClass xmeshInfoNodesEntryClass = null;
	private EClass solutionInfoClass = null;
	private EClass colorTableClass = null;
	private EClass colorTableListClass = null;
	private EClass frameFeatureClass = null;
	private EClass frameFeatureEntryClass = null;
	private EClass selectionClass = null;
	private EClass selectionContainerClass = null;
	private EClass shapeFeatureClass = null;
	private EClass shapeFeatureEntryClass = null;
	private EClass coeffFeatureClass = null;
	private EClass coeffFeatureListClass = null;
	private EClass constrClass = null;
	private EClass constrEntryClass = null;
	private EClass constrFeatureClass = null;
	private EClass constrFeatureEntryClass = null;
	private EClass coeffFeatureEntryClass = null;
	private EClass constrFeatureListClass = null;
	private EClass exprClass = null;
	private EClass exprEntryClass = null;
	private EClass exprListClass = null;
	private EClass expressionClass = null;
	private EClass expressionEntryClass = null;
	private EClass expressionBaseClass = null;
	private EClass intRuleFeatureClass = null;
	private EClass intRuleFeatureEntryClass = null;
	private EClass intRuleFeatureListClass = null;
	private EClass initClass = null;
	private EClass initEntryClass = null;
	private EClass initListClass = null;
	private EClass intEntryClass = null;
	private EClass meshSequenceClass = null;
	private EClass meshSequenceEntryClass = null;
	private EClass meshStatisticsClass = null;
	private EClass odeClass = null;
	private EClass odeEntryClass = null;
	private EClass odeListClass = null;
	private EClass optFeatureClass = null;
	private EClass optFeatureListClass = null;
	private EClass optSequenceClass = null;
	private EClass pairClass = null;
	private EClass pairEntryClass = null;
	private EClass pairListClass = null;
	private EClass parameterContainerClass = null;
	private EClass frameListClass = null;
	private EClass functionFeatureClass = null;
	private EClass functionFeatureListClass = null;
	private EClass modelEntityListClass = null;
	private EClass modelEntityTagClass = null;
	private EClass modelNodeClass = null;
	private EClass modelNodeEntryClass = null;
	private EClass modelNodeListClass = null;
	private EClass multigridLevelListClass = null;
	private EClass multigridLevelClass = null;
	private EClass multiphysicsContributorClass = null;
	private EClass nativeUtilClass = null;
	private EClass numericalFeatureClass = null;
	private EClass numericalFeatureListClass = null;
	private EClass modelEntityClass = null;
	private EClass shapeListClass = null;
	private EClass solutionNativeClass = null;
	private EClass stringEntryClass = null;
	private EClass solverSequenceClass = null;
	private EClass solverSequenceEntryClass = null;
	private EClass genericModelEntityListClass = null;
	private EClass geomContainerClass = null;
	private EClass geomDefeatureClass = null;
	private EClass geomEntitySetClass = null;
	private EClass geomExportClass = null;
	private EClass geomFeature = null;
	private EClass geomFeatureList = null;
	private EClass geomInfoBase = null;
	private EClass geomInfoClass = null;
	private EClass geomList = null;
	private EClass geomNativeClass = null;
	private EClass geomManagerNativeClass = null;
	private EClass geomMeasureClass = null;
	private EClass geomMeasureFinalClass = null;
	private EClass geomMeshFeatureClass = null;
	private EClass geomObjectClass = null;
	private EClass geomObjectEntryClass = null;
	private EClass geomObjectListClass = null;
	private EClass geomObjectSelectionClass = null;
	private EClass geomObjectGroupSelectionClass = null;
	private EClass geomProblemFeatureClass = null;
	private EClass geomProblemFeatureListClass = null;
	private EClass frameFeatureList = null;
	private EClass selectionEntity = null;
	private EClass selectionFeature = null;
	private EClass selectionFeatureEntry = null;
	private EClass selectionGroup = null;
	private EClass selectionList = null;
	private EClass selectionPropFeature = null;
	private EClass selectionPropFeatureList = null;
	private EClass shapeFeatureList = null;
	private EClass solverFeature = null;
	private EClass solverFeatureList = null;
	private EClass solverProblemFeature = null;
	private EClass solverProblemFeatureList = null;
	private EClass solverSequenceList = null;
	private EClass paramValue = null;
	private EClass paramValueEntry = null;
	private EClass resultBaseFeature = null;
	private EClass resultFeature = null;
	private EClass resultFeatureList = null;
	private EClass savePoint = null;
	private EClass savePointData = null;
	private EClass savePointDataEntry = null;
	private EClass savePointDataList = null;
	private EClass savePointGeom = null;
	private EClass savePointGeomEntry = null;
	private EClass savePointGeomList = null;
	private EClass savePointHideGeomList = null;
	private EClass savePointHideGeom = null;
	private EClass savePointSelection = null;
	private EClass savePointSelectionList = null;
	private EClass savePointView = null;
	private EClass savePointViewList = null;
	private EClass results = null;
	private EClass primitiveModelEntity = null;
	private EClass probeFeature = null;
	private EClass probeFeatureList = null;
	private EClass propFeature = null;
	private EClass propFeatureEntry = null;
	private EClass propFeatureWithImpl = null;
	private EClass propFeatureList = null;
	private EClass propValue = null;
	private EClass propValueEntry = null;
	private EClass renderDrawArrayNative = null;
	private EClass renderDrawNative = null;
	private EClass renderDrawNativeEntry = null;
	private EClass reportFeature = null;
	private EClass reportFeatureList = null;
	private EClass fieldList = null;
	private EClass fileResource = null;
	private EClass fileResourceEntry = null;
	private EClass fileResourceList = null;
	private EClass constrList = null;
	private EClass coordsysList = null;
	private EClass coordsys = null;
	private EClass cpl = null;
	private EClass cplList = null;
	private EClass datasetFeature = null;
	private EClass datasetFeatureList = null;
	private EClass coeffList = null;
	private EClass material = null;
	private EClass materialEntry = null;
	private EClass materialList = null;
	private EClass materialModelClass = null;
	private EClass materialModelEntryClass = null;
	private EClass materialModelListClass = null;
	private EClass meshDataClass = null;
	private EClass expressionEntityClass = null;
	private EClass workPlaneFeatureClass = null;
	private EClass hideGeomClass = null;
	private EClass hideGeomEntryClass = null;
	private EClass hideDrawClass = null;
	private EClass hideDrawEntryClass = null;
	private EClass hideDrawListClass = null;
	private EClass hideGeomListClass = null;
	private EClass modelParamClass = null;
	private EClass unitSystemListClass = null;
	private EClass unitSystemClass = null;
	private EClass unitSystemEntryClass = null;
	private EClass unitListClass = null;
	private EClass unitClass = null;
	private EClass unitEntryClass = null;
	private EClass viewClass = null;
	private EClass viewEntryClass = null;
	private EClass viewBaseClass = null;
	private EClass viewFeatureClass = null;
	private EClass viewFeatureListClass = null;
	private EClass viewListClass = null;
	private EClass elementClass = null;
	private EClass elementEntryClass = null;
	private EClass elementSetClass = null;
	private EClass elementSetEntryClass = null;
	private EClass elementSetListClass = null;
	private EClass elemListClass = null;
	private EClass encryptAttributesClass = null;
	private EClass exportFeatureClass = null;
	private EClass exportFeatureListClass = null;
	private EClass elemFeatureClass = null;
	private EClass elemFeatureEntryClass = null;
	private EClass elemFeatureListClass = null;
	private EClass meshListClass = null;
	private EClass meshNativeClass = null;
	private EClass meshProblemFeatureClass = null;
	private EClass meshProblemFeatureListClass = null;
	private EClass meshSelectionClass = null;
	private EClass parameterEntityClass = null;
	private EClass meshFeatureClass = null;
	private EClass meshFeatureListClass = null;
	private EClass intRuleListClass = null;
	private EClass iSelectionFilterCacheClass = null;
	private EClass localSelectionClass = null;

	private EEnum intRuleTypeEnum = null;
	private EEnum meshTypesEnum = null;
	private EEnum modelEntityFlagsEnum = null;
	private EEnum optlistTypeEnum = null;
	private EEnum frameFeatureTypeEnum = null;
	private EEnum geomSequenceTypesEnum = null;
	private EEnum selTypesEnum = null;
	private EEnum solAnalysisTypesEnum = null;
	private EEnum unitTypesEnum = null;
	private EEnum solverModeEnum = null;
	private EEnum materialTypesEnum = null;
	private EEnum solTypesEnum = null;
	private EEnum solseqTypesEnum = null;
	private EEnum sordersTypesEnum = null;
	private EEnum evalEnum = null;
	private EEnum elemTypesEnum = null;
	private EEnum featureStatusEnum = null;
	private EEnum hlTypesEnum = null;

	private EDataType listDataType = null;
	private EDataType meshNativeTypeDataType = null;
	private EDataType modelEntityPropSetDataType = null;
	private EDataType modelEventManagerDataType = null;
	private EDataType nastranEntryDataType = null;
	private EDataType nastranEntryArrayDataType = null;
	private EDataType eClassDataType = null;
	private EDataType stringDataType = null;
	private EDataType vectorDataType = null;
	private EDataType xMeshNativeTypeDataType = null;
	private EDataType iEntityPropertiesDataType = null;
	private EDataType matrixExchTypeDataType = null;
	private EDataType renderLevelDataType = null;
	private EDataType renderWorkPlaneDataType = null;
	private EDataType byteArrayDataType = null;
	private EDataType uriDataType = null;
	private EDataType autoSolverProviderDataType = null;
	private EDataType meshSequenceArrayDataType = null;
	private EDataType modelTypeDataType = null;
	private EDataType intDataType = null;
	private EDataType eAttributeDataType = null;
	private EDataType eObjectDataType = null;
	private EDataType objectDataType = null;
	private EDataType doubleDataType = null;
	private EDataType intArrayDataType = null;
	private EDataType intDblArrayDataType = null;
	private EDataType intTripleArrayDataType = null;
	private EDataType intQuadArrayDataType = null;
	private EDataType doubleArrayDataType = null;
	private EDataType doubleArrayBinaryDataType = null;
	private EDataType doubleDblArrayDataType = null;
	private EDataType doubleDblArrayBinaryDataType = null;
	private EDataType stringDblArrayDataType = null;
	private EDataType doubleTripleArrayDataType = null;
	private EDataType booleanDataType = null;
	private EDataType booleanArrayDataType = null;
	private EDataType booleanObjectDataType = null;
	private EDataType csBitSetDataType = null;
	private EDataType csStyledTextDataType = null;
	private EDataType integerObjectDataType = null;
	private EDataType paramSpecDataType = null;
	private EDataType postDataNativeDataType = null;
	private EDataType postDataNativeArrayDataType = null;
	private EDataType postInitEventHookDataType = null;
	private EDataType propertyDataType = null;
	private EDataType renderDataEventManager = null;
	private EDataType renderDraw = null;
	private EDataType renderDrawArray = null;
	private EDataType selectionFilter = null;
	private EDataType solutionNativeType = null;
	private EDataType eListDataType = null;
	private EDataType eMapDataType = null;
	private EDataType hAutoTableType = null;
	private EDataType iOperationType = null;
	private EDataType iAutoMeshProviderType = null;
	private EDataType renderGeomType = null;
	private EDataType renderMeshCollectionType = null;
	private EDataType renderPostDataType = null;
	private EDataType renderPostDataArrayType = null;
	private EDataType renderPostDataMatrixType = null;
	private EDataType renderUpdateInfoType = null;
	private EDataType iVariableDataType = null;
	private EDataType jSparseIntDblArrayType = null;
	private EDataType licenseTypeDblArrayType = null;
	private EDataType evalArrayType = null;
	private EDataType floatArrayType = null;
	private EDataType floatDblArrayType = null;
	private EDataType geomAdjType = null;
	private EDataType iUnitConverterType = null;
	private EDataType doubleQuadArrayType = null;
	private EDataType geomNativeType = null;
	private EDataType geomManagerNativeType = null;
	private EDataType stringArrayType = null;
	/**
	 * Static, unlike the two flags below, so it guards init across all instances rather than per
	 * object.
	 */
	private static boolean packageInitialized = false;
	/**
	 * Per-instance state for the load and fix steps, kept separate from the static init guard.
	 */
	private boolean packageLoaded = false;
	private boolean contentsFixed = false;

	/**
	 * Private so instances come only from init; the namespace URI and factory passed here identify
	 * the package in the registry.
	 */
	private ModelPackageImpl() {
		super("http://www.zentaria.com/mph/v11", ModelFactory.eINSTANCE);
	}

	/**
	 * Builds and registers the package once per class loader. Order matters: load the model, fix
	 * the contents of this package and the three dependent packages, freeze this package, then
	 * publish it in the global registry. A later call only repeats the registry lookup.
	 */
	public static ModelPackage init() {
		// Only the static flag is checked, so every call after the first returns whatever the
		// registry holds for the namespace URI.
		if (packageInitialized) {
			return (ModelPackage) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11");
		}
		// Reuses an instance already registered under the namespace URI instead of creating a
		// second one, so there is at most one package object per URI.
		ModelPackageImpl theModelPackage = (ModelPackageImpl) (EPackage.Registry.INSTANCE
				.get("http://www.zentaria.com/mph/v11") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE
				.get("http://www.zentaria.com/mph/v11")
				: new ModelPackageImpl());

		// Set before the dependent packages are touched. Their eINSTANCE access can call back into
		// init, and with the flag already set that nested call takes the early return instead of
		// recursing.
		packageInitialized = true;

		// Each dependent package is taken from the registry when an instance of the expected
		// implementation is already there; otherwise its eINSTANCE is used, which loads it.
		ShapefunctionsPackageImpl theShapefunctionsPackage = (ShapefunctionsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11") instanceof ShapefunctionsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11")
				: ShapefunctionsPackage.eINSTANCE);

		PhysicsPackageImpl thePhysicsPackage = (PhysicsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/physics/v11") instanceof PhysicsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/physics/v11")
				: PhysicsPackage.eINSTANCE);

		EventsPackageImpl theEventsPackage = (EventsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/events/v11") instanceof EventsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/events/v11")
				: EventsPackage.eINSTANCE);

		// Loads the classifiers from the serialized model; every index-based getter below depends
		// on this content.
		theModelPackage.loadPackage();

		// Runs only after all four packages are loaded, so cross-package references resolve
		// against populated packages.
		theModelPackage.fixPackageContents();
		theShapefunctionsPackage.fixPackageContents();
		thePhysicsPackage.fixPackageContents();
		theEventsPackage.fixPackageContents();

		// Freezing comes after every package is fixed and before publication; once frozen, this
		// package's metadata is treated as final.
		theModelPackage.freeze();

		// Published last, so a lookup by namespace URI finds a package that is already loaded,
		// fixed and frozen.
		EPackage.Registry.INSTANCE.put("http://www.zentaria.com/mph/v11",
				theModelPackage);
		return theModelPackage;
	}

	/**
	 * All classifier getters follow one pattern. The classifier is looked up through the global
	 * registry by namespace URI, not through this object, and fetched by position. The result is
	 * cached in a field on the first call, so later calls skip the lookup. Each index must equal
	 * the classifier's position in the loaded model. Renumbering or inserting classifiers shifts
	 * every later index, and the cast to EClass fails if the position holds an enum or data type.
	 */
	public EClass getAbstractSelection() {
		if (abstractSelection == null) {
			abstractSelection = (EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(0);
		}
		return abstractSelection;
	}

	/**
	 * Feature getters take the structural feature by its position within the class. Index 0 is the
	 * first feature declared on the class itself. The cast to EAttribute or EReference must match
	 * the kind of feature at that position, or a ClassCastException is thrown.
	 */
	public EAttribute getAbstractSelection_SelType() {
		return (EAttribute) getAbstractSelection().getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getAbstractSelection_SelectionFilter() {
		return (EAttribute) getAbstractSelection().getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getAbstractSelection_Touched() {
		return (EAttribute) getAbstractSelection().getEStructuralFeatures()
				.get(2);
	}

	public EReference getAbstractSelection_Property() {
		return (EReference) getAbstractSelection().getEStructuralFeatures()
				.get(3);
	}

	public EAttribute getAbstractSelection_Locked() {
		return (EAttribute) getAbstractSelection().getEStructuralFeatures()
				.get(4);
	}

	/**
	 * Index 287; the entry, container, list, feature and feature-list classes that follow use the
	 * consecutive indexes 288 to 292.
	 */
	public EClass getStudy() {
		if (study == null) {
			study = (EClass) EPackage.Registry.INSTANCE.getEPackage(
					"http://www.zentaria.com/mph/v11").getEClassifiers()
					.get(287);
		}
		return study;
	}

	public EReference getStudy_Feature() {
		return (EReference) getStudy().getEStructuralFeatures().get(0);
	}

	public EReference getStudy_Solvers() {
		return (EReference) getStudy().getEStructuralFeatures().get(1);
	}

	public EReference getStudy_Jobs() {
		return (EReference) getStudy().getEStructuralFeatures().get(2);
	}

	public EAttribute getStudy_GenPlots() {
		return (EAttribute) getStudy().getEStructuralFeatures().get(3);
	}

	public EAttribute getStudy_GenConv() {
		return (EAttribute) getStudy().getEStructuralFeatures().get(4);
	}

	public EClass getStudyEntry() {
		if (studyEntry == null) {
			studyEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage(
					"http://www.zentaria.com/mph/v11").getEClassifiers()
					.get(288);
		}
		return studyEntry;
	}

	/**
	 * Entry classes pair a key attribute at index 0 with a value reference at index 1.
	 */
	public EAttribute getStudyEntry_Key() {
		return (EAttribute) getStudyEntry().getEStructuralFeatures().get(0);
	}

	public EReference getStudyEntry_Value() {
		return (EReference) getStudyEntry().getEStructuralFeatures().get(1);
	}

	public EClass getStudyContainer() {
		if (studyContainer == null) {
			studyContainer = (EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(289);
		}
		return studyContainer;
	}

	public EClass getStudyList() {
		if (studyList == null) {
			studyList = (EClass) EPackage.Registry.INSTANCE.getEPackage(
					"http://www.zentaria.com/mph/v11").getEClassifiers()
					.get(290);
		}
		return studyList;
	}

	/**
	 * A list class exposes its contained objects as the reference at index 0.
	 */
	public EReference getStudyList_Objects() {
		return (EReference) getStudyList().getEStructuralFeatures().get(0);
	}

	public EClass getStudyFeature() {
		if (studyFeature == null) {
			studyFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage(
					"http://www.zentaria.com/mph/v11").getEClassifiers()
					.get(291);
		}
		return studyFeature;
	}

	public EReference getStudyFeature_Mglevel() {
		return (EReference) getStudyFeature().getEStructuralFeatures().get(0);
	}

	public EClass getStudyFeatureList() {
		if (studyFeatureList == null) {
			studyFeatureList = (EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(292);
		}
		return studyFeatureList;
	}

	/**
	 * Index 294, not 293: the next classifier in this file skips one position, so the positions
	 * here are not assumed to be contiguous.
	 */
	public EClass getTableFeature() {
		if (tableFeature == null) {
			tableFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage(
					"http://www.zentaria.com/mph/v11").getEClassifiers()
					.get(294);
		}
		return tableFeature;
	}

	/**
	 * The fourteen table-feature getters use indexes 0 to 13 in declaration order; adding a
	 * feature in the middle of the class shifts every later getter.
	 */
	public EAttribute getTableFeature_RealData() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(0);
	}

	public EAttribute getTableFeature_ImagData() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(1);
	}

	public EAttribute getTableFeature_ColumnHeaders() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(2);
	}

	public EAttribute getTableFeature_Solnum() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(3);
	}

	public EAttribute getTableFeature_OuterSolnum() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(4);
	}

	public EAttribute getTableFeature_InputType() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(5);
	}

	public EAttribute getTableFeature_T() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(6);
	}

	public EAttribute getTableFeature_NInput() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(7);
	}

	public EAttribute getTableFeature_FilledPNames() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(8);
	}

	public EAttribute getTableFeature_FilledPDescriptions() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(9);
	}

	public EAttribute getTableFeature_FilledPVals() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(10);
	}

	public EAttribute getTableFeature_HeaderData() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(11);
	}

	public EAttribute getTableFeature_FilledPColumnIndex() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(12);
	}

	public EAttribute getTableFeature_Filled() {
		return (EAttribute) getTableFeature().getEStructuralFeatures().get(13);
	}

	/**
	 * Index 295 directly follows the table-feature class at 294.
	 */
	public EClass getTableFeatureList() {
		if (tableFeatureList == null) {
			tableFeatureList = (EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(295);
		}
		return tableFeatureList;
	}

	public EReference getTableFeatureList_PostList() {
		return (EReference) getTableFeatureList().getEStructuralFeatures()
				.get(0);
	}

	/**
	 * Index 1 is an attribute while index 0 of the same class is a reference; the cast must follow
	 * the feature kind at each position.
	 */
	public EAttribute getTableFeatureList_AutoTableUpdates() {
		return (EAttribute) getTableFeatureList().getEStructuralFeatures()
				.get(1);
	}

	/**
	 * Positions 2, 3 and 4 hold the batch feature, its feature list and the batch list.
	 */
	public EClass getBatchFeature() {
		if (batchFeature == null) {
			batchFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage(
					"http://www.zentaria.com/mph/v11").getEClassifiers().get(2);
		}
		return batchFeature;
	}

	public EReference getBatchFeature_Study() {
		return (EReference) getBatchFeature().getEStructuralFeatures().get(0);
	}

	public EAttribute getBatchFeature_AttachedFlag() {
		return (EAttribute) getBatchFeature().getEStructuralFeatures().get(1);
	}

	public EAttribute getBatchFeature_Touched() {
		return (EAttribute) getBatchFeature().getEStructuralFeatures().get(2);
	}

	public EClass getBatchFeatureList() {
		if (batchFeatureList == null) {
			batchFeatureList = (EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(3);
		}
		return batchFeatureList;
	}

	public EReference getBatchFeatureList_BatchList() {
		return (EReference) getBatchFeatureList().getEStructuralFeatures()
				.get(0);
	}

	public EClass getBatchList() {
		if (batchList == null) {
			batchList = (EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(4);
		}
		return batchList;
	}

	public EReference getBatchList_Feature() {
		return (EReference) getBatchList().getEStructuralFeatures().get(0);
	}

	public EReference getBatchList_Model() {
		return (EReference) getBatchList().getEStructuralFeatures().get(1);
	}

	/**
	 * Positions 8, 9 and 10 hold the three related classes fetched here and below.
	 */
	public EClass getCapeOpen() {
		if (capeOpen == null) {
			capeOpen = (EClass) EPackage.Registry.INSTANCE.getEPackage(
					"http://www.zentaria.com/mph/v11").getEClassifiers().get(8);
		}
		return capeOpen;
	}

	public EReference getCapeOpen_Feature() {
		return (EReference) getCapeOpen().getEStructuralFeatures().get(0);
	}

	public EAttribute getCapeOpen_Visible() {
		return (EAttribute) getCapeOpen().getEStructuralFeatures().get(1);
	}

	public EClass getCapeOpenFeature() {
		if (capeOpenFeature == null) {
			capeOpenFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage(
					"http://www.zentaria.com/mph/v11").getEClassifiers().get(9);
		}
		return capeOpenFeature;
	}

	public EClass getCapeOpenFeatureList() {
		if (capeOpenFeatureList == null) {
			capeOpenFeatureList = (EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(10);
		}
		return capeOpenFeatureList;
	}

	/**
	 * Index 174. Its features at positions 0 to 7 are all references, so each getter casts to
	 * EReference.
	 */
	public EClass getModel() {
		if (model == null) {
			model = (EClass) EPackage.Registry.INSTANCE.getEPackage(
					"http://www.zentaria.com/mph/v11").getEClassifiers()
					.get(174);
		}
		return model;
	}

	public EReference getModel_Study() {
		return (EReference) getModel().getEStructuralFeatures().get(0);
	}

	public EReference getModel_Cpl() {
		return (EReference) getModel().getEStructuralFeatures().get(1);
	}

	public EReference getModel_Frame() {
		return (EReference) getModel().getEStructuralFeatures().get(2);
	}

	public EReference getModel_Weak() {
		return (EReference) getModel().getEStructuralFeatures().get(3);
	}

	public EReference getModel_Selection() {
		return (EReference) getModel().getEStructuralFeatures().get(4);
	}

	public EReference getModel_View() {
		return (EReference) getModel().getEStructuralFeatures().get(5);
	}

	public EReference getModel_Field() {
		return (EReference) getModel().getEStructuralFeatures().get(6);
	}

	public EReference getModel_Batch() {
		return (EReference) getModel().getEStructuralFeatures().get(7);
	}

}
