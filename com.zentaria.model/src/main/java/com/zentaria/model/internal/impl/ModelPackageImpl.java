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
import java.io.IOException;
import java.net.URL;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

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

    public EReference getModel_Constr() {
        // Model features are read by fixed position; getModel is not shown in this class, so these
        // indices rely on its feature list keeping 8 through 54 in this order.
        return (EReference)getModel().getEStructuralFeatures().get(8);
    }

    public EReference getModel_Expr() {
        return (EReference)getModel().getEStructuralFeatures().get(9);
    }

    public EReference getModel_Init() {
        return (EReference)getModel().getEStructuralFeatures().get(11);
    }

    public EReference getModel_Geom() {
        return (EReference)getModel().getEStructuralFeatures().get(12);
    }

    public EReference getModel_Mesh() {
        return (EReference)getModel().getEStructuralFeatures().get(13);
    }

    public EReference getModel_ModelNode() {
        return (EReference)getModel().getEStructuralFeatures().get(14);
    }

    public EReference getModel_Shape() {
        return (EReference)getModel().getEStructuralFeatures().get(15);
    }

    public EReference getModel_Coeff() {
        return (EReference)getModel().getEStructuralFeatures().get(16);
    }

    public EReference getModel_Material() {
        return (EReference)getModel().getEStructuralFeatures().get(17);
    }

    public EReference getModel_Physics() {
        return (EReference)getModel().getEStructuralFeatures().get(18);
    }

    public EReference getModel_Opt() {
        return (EReference)getModel().getEStructuralFeatures().get(19);
    }

    public EReference getModel_Sol() {
        return (EReference)getModel().getEStructuralFeatures().get(20);
    }

    public EReference getModel_Result() {
        return (EReference)getModel().getEStructuralFeatures().get(21);
    }

    public EReference getModel_Intrule() {
        return (EReference)getModel().getEStructuralFeatures().get(22);
    }

    public EReference getModel_Elem() {
        return (EReference)getModel().getEStructuralFeatures().get(23);
    }

    public EReference getModel_Elementset() {
        return (EReference)getModel().getEStructuralFeatures().get(24);
    }

    public EAttribute getModel_RenderEventManager() {
        // The cast follows the kind of the feature at that index; if the model changes it from
        // attribute to reference or back, this line throws ClassCastException at call time.
        return (EAttribute)getModel().getEStructuralFeatures().get(25);
    }

    public EAttribute getModel_ModelEventManager() {
        return (EAttribute)getModel().getEStructuralFeatures().get(26);
    }

    public EReference getModel_Hist() {
        return (EReference)getModel().getEStructuralFeatures().get(27);
    }

    public EReference getModel_GeomManagerNative() {
        return (EReference)getModel().getEStructuralFeatures().get(28);
    }

    public EReference getModel_Unitsystem() {
        return (EReference)getModel().getEStructuralFeatures().get(29);
    }

    public EReference getModel_Coordsys() {
        return (EReference)getModel().getEStructuralFeatures().get(30);
    }

    public EReference getModel_Func() {
        // Func sits at index 10 between Expr at 9 and Init at 11, though it is declared further
        // down; the position in this class has no bearing on the index.
        return (EReference)getModel().getEStructuralFeatures().get(10);
    }

    public EReference getModel_MultiphysicsEventHandlers() {
        return (EReference)getModel().getEStructuralFeatures().get(31);
    }

    public EReference getModel_Param() {
        return (EReference)getModel().getEStructuralFeatures().get(32);
    }

    public EReference getModel_NativeUtil() {
        return (EReference)getModel().getEStructuralFeatures().get(33);
    }

    public EAttribute getModel_SavePointTags() {
        return (EAttribute)getModel().getEStructuralFeatures().get(34);
    }

    public EAttribute getModel_SavePoint() {
        return (EAttribute)getModel().getEStructuralFeatures().get(35);
    }

    public EAttribute getModel_SavedInVersion() {
        return (EAttribute)getModel().getEStructuralFeatures().get(36);
    }

    public EAttribute getModel_ModelImageName() {
        return (EAttribute)getModel().getEStructuralFeatures().get(37);
    }

    public EAttribute getModel_GuiModelFile() {
        return (EAttribute)getModel().getEStructuralFeatures().get(38);
    }

    public EReference getModel_Pair() {
        return (EReference)getModel().getEStructuralFeatures().get(39);
    }

    public EReference getModel_Capeopen() {
        return (EReference)getModel().getEStructuralFeatures().get(40);
    }

    public EReference getModel_Probe() {
        return (EReference)getModel().getEStructuralFeatures().get(41);
    }

    public EReference getModel_Ode() {
        return (EReference)getModel().getEStructuralFeatures().get(42);
    }

    public EReference getModel_File() {
        return (EReference)getModel().getEStructuralFeatures().get(43);
    }

    public EAttribute getModel_ZentariaVersion() {
        return (EAttribute)getModel().getEStructuralFeatures().get(44);
    }

    public EAttribute getModel_BaseSystem() {
        return (EAttribute)getModel().getEStructuralFeatures().get(45);
    }

    public EAttribute getModel_Converter() {
        return (EAttribute)getModel().getEStructuralFeatures().get(46);
    }

    public EAttribute getModel_SavePointDisposed() {
        return (EAttribute)getModel().getEStructuralFeatures().get(47);
    }

    public EReference getModel_SavePointData() {
        return (EReference)getModel().getEStructuralFeatures().get(48);
    }

    public EAttribute getModel_ModelPath() {
        return (EAttribute)getModel().getEStructuralFeatures().get(49);
    }

    public EAttribute getModel_Fontfamily() {
        return (EAttribute)getModel().getEStructuralFeatures().get(50);
    }

    public EAttribute getModel_Fontsize() {
        return (EAttribute)getModel().getEStructuralFeatures().get(51);
    }

    public EAttribute getModel_Uri() {
        return (EAttribute)getModel().getEStructuralFeatures().get(52);
    }

    public EAttribute getModel_Srl() {
        return (EAttribute)getModel().getEStructuralFeatures().get(53);
    }

    public EAttribute getModel_ReImported() {
        return (EAttribute)getModel().getEStructuralFeatures().get(54);
    }

    public EClass getPhysicsList() {
        if (this.physicsList == null) {
            // The lookup needs the package for this namespace URI to be registered already; if it
            // is not, getEPackage returns null and this line throws NullPointerException, leaving
            // the field null so the next call tries again.
            this.physicsList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(209);
        }
        return this.physicsList;
    }

    public EReference getPhysicsList_Physints() {
        // Index 0 is the first structural feature the EClass itself declares in its list as
        // returned here.
        return (EReference)getPhysicsList().getEStructuralFeatures().get(0);
    }

    public EAttribute getPhysicsList_VarData() {
        return (EAttribute)getPhysicsList().getEStructuralFeatures().get(1);
    }

    public EClass getCoeff() {
        if (this.coeff == null) {
            // Coeff and its entry class sit at adjacent classifier positions 11 and 12; the same
            // pairing holds for Field at 69 and 70, Shape at 265 and 266, Frame at 77 and 78,
            // IntRule at 140 and 141, and Information at 127 and 128.
            this.coeff = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(11);
        }
        return this.coeff;
    }

    public EReference getCoeff_Fields() {
        return (EReference)getCoeff().getEStructuralFeatures().get(0);
    }

    public EReference getCoeff_Intrules() {
        return (EReference)getCoeff().getEStructuralFeatures().get(1);
    }

    public EReference getCoeff_Feature() {
        return (EReference)getCoeff().getEStructuralFeatures().get(2);
    }

    public EClass getCoeffEntry() {
        if (this.coeffEntry == null) {
            this.coeffEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(12);
        }
        return this.coeffEntry;
    }

    public EAttribute getCoeffEntry_Key() {
        // Entry classes keep the key at feature 0 and the value at feature 1; all the entry
        // accessors below rely on that same two-slot layout.
        return (EAttribute)getCoeffEntry().getEStructuralFeatures().get(0);
    }

    public EReference getCoeffEntry_Value() {
        return (EReference)getCoeffEntry().getEStructuralFeatures().get(1);
    }

    public EClass getField() {
        if (this.field == null) {
            this.field = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(69);
        }
        return this.field;
    }

    public EAttribute getField_Fieldname() {
        return (EAttribute)getField().getEStructuralFeatures().get(0);
    }

    public EReference getField_Shapes() {
        return (EReference)getField().getEStructuralFeatures().get(1);
    }

    public EAttribute getField_SolveFor() {
        return (EAttribute)getField().getEStructuralFeatures().get(2);
    }

    public EAttribute getField_ControlVariable() {
        return (EAttribute)getField().getEStructuralFeatures().get(3);
    }

    public EAttribute getField_XmeshVars() {
        return (EAttribute)getField().getEStructuralFeatures().get(4);
    }

    public EClass getFieldEntry() {
        if (this.fieldEntry == null) {
            this.fieldEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(70);
        }
        return this.fieldEntry;
    }

    public EAttribute getFieldEntry_Key() {
        return (EAttribute)getFieldEntry().getEStructuralFeatures().get(0);
    }

    public EReference getFieldEntry_Value() {
        return (EReference)getFieldEntry().getEStructuralFeatures().get(1);
    }

    public EClass getShape() {
        if (this.shape == null) {
            this.shape = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(265);
        }
        return this.shape;
    }

    public EReference getShape_Feature() {
        return (EReference)getShape().getEStructuralFeatures().get(0);
    }

    public EReference getShape_Frame() {
        return (EReference)getShape().getEStructuralFeatures().get(1);
    }

    public EAttribute getShape_Valuetype() {
        return (EAttribute)getShape().getEStructuralFeatures().get(2);
    }

    public EAttribute getShape_ElementSetExpr() {
        return (EAttribute)getShape().getEStructuralFeatures().get(3);
    }

    public EReference getShape_Slits() {
        return (EReference)getShape().getEStructuralFeatures().get(4);
    }

    public EAttribute getShape_TimeDerivativeMultiplier() {
        return (EAttribute)getShape().getEStructuralFeatures().get(5);
    }

    public EClass getShapeEntry() {
        if (this.shapeEntry == null) {
            this.shapeEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(266);
        }
        return this.shapeEntry;
    }

    public EAttribute getShapeEntry_Key() {
        return (EAttribute)getShapeEntry().getEStructuralFeatures().get(0);
    }

    public EReference getShapeEntry_Value() {
        return (EReference)getShapeEntry().getEStructuralFeatures().get(1);
    }

    public EClass getGeomSequence() {
        if (this.geomSequence == null) {
            // GeomSequence is resolved from classifier 111, with its entry at 112 and its wrapper
            // at 113, so inserting a classifier before them moves all three.
            this.geomSequence = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(111);
        }
        return this.geomSequence;
    }

    public EAttribute getGeomSequence_Axisymmetric() {
        // GeomSequence accessors are spread over the class out of index order; together they use
        // features 0 through 33, each index exactly once, so a new feature must take an unused
        // slot or the others must be renumbered.
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(3);
    }

    public EReference getGeomSequence_BaseUnitSystem() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(4);
    }

    public EAttribute getGeomSequence_BuildNumber() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(5);
    }

    public EAttribute getGeomSequence_BuildNumberFin() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(6);
    }

    public EReference getGeomSequence_MeshFrame() {
        // MeshFrame uses 22 while MaterialFrame uses 21 and SpatialFrame 26; the indices follow
        // the feature order in the model, not the order of these methods.
        return (EReference)getGeomSequence().getEStructuralFeatures().get(22);
    }

    public EReference getGeomSequence_MaterialFrame() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(21);
    }

    public EReference getGeomSequence_SpatialFrame() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(26);
    }

    public EReference getGeomSequence_Measure() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(27);
    }

    public EReference getGeomSequence_MeasureFinal() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(28);
    }

    public EReference getGeomSequence_Feature() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(12);
    }

    public EReference getGeomSequence_GeometryFrame() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(13);
    }

    public EAttribute getGeomSequence_Sdim() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(25);
    }

    public EReference getGeomSequence_Current() {
        // Current is 7, between BuildNumberFin at 6 and Defeature at 8.
        return (EReference)getGeomSequence().getEStructuralFeatures().get(7);
    }

    public EAttribute getGeomSequence_DynamicOperations() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(9);
    }

    public EClass getHistory() {
        if (this.history == null) {
            this.history = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(122);
        }
        return this.history;
    }

    public EAttribute getHistory_Actions() {
        return (EAttribute)getHistory().getEStructuralFeatures().get(0);
    }

    public EAttribute getHistory_Complete() {
        return (EAttribute)getHistory().getEStructuralFeatures().get(1);
    }

    public EClass getIListMove() {
        if (this.iListMove == null) {
            // IListMove has only its class lookup here and no feature accessors.
            this.iListMove = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(126);
        }
        return this.iListMove;
    }

    public EClass getInformation() {
        if (this.information == null) {
            this.information = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(127);
        }
        return this.information;
    }

    public EAttribute getInformation_Title() {
        return (EAttribute)getInformation().getEStructuralFeatures().get(0);
    }

    public EAttribute getInformation_Body() {
        return (EAttribute)getInformation().getEStructuralFeatures().get(1);
    }

    public EClass getInformationEntry() {
        if (this.informationEntry == null) {
            this.informationEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(128);
        }
        return this.informationEntry;
    }

    public EAttribute getInformationEntry_Key() {
        return (EAttribute)getInformationEntry().getEStructuralFeatures().get(0);
    }

    public EReference getInformationEntry_Value() {
        return (EReference)getInformationEntry().getEStructuralFeatures().get(1);
    }

    public EClass getInformationList() {
        if (this.informationList == null) {
            this.informationList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(129);
        }
        return this.informationList;
    }

    public EReference getInformationList_Objects() {
        return (EReference)getInformationList().getEStructuralFeatures().get(0);
    }

    public EReference getGeomSequence_GeomInfo() {
        // This and the GeomSequence accessors that follow fill in the indices skipped above, such
        // as 14, 17 to 20, 23, 24 and 29 to 33.
        return (EReference)getGeomSequence().getEStructuralFeatures().get(14);
    }

    public EReference getGeomSequence_LastBuiltFeature() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(19);
    }

    public EAttribute getGeomSequence_HasFinalize() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(17);
    }

    public EAttribute getGeomSequence_LengthUnit() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(20);
    }

    public EAttribute getGeomSequence_AngularUnit() {
        // AngularUnit takes index 0, ahead of AssocMaps at 1 and InverseAssocMaps at 2.
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(0);
    }

    public EReference getGeomSequence_Defeature() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(8);
    }

    public EAttribute getGeomSequence_InDrawMode() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(18);
    }

    public EAttribute getGeomSequence_Repairtol() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(23);
    }

    public EAttribute getGeomSequence_ScaleUnits() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(24);
    }

    public EAttribute getGeomSequence_Geomrep() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(15);
    }

    public EAttribute getGeomSequence_UnitScale() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(16);
    }

    public EAttribute getGeomSequence_XmeshIndex() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(29);
    }

    public EReference getGeomSequence_LastDefeature() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(30);
    }

    public EReference getGeomSequence_LastDetailSelection() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(31);
    }

    public EAttribute getGeomSequence_SequenceType() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(32);
    }

    public EReference getGeomSequence_UndefGeom() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(33);
    }

    public EClass getGeomSequenceEntry() {
        if (this.geomSequenceEntry == null) {
            this.geomSequenceEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(112);
        }
        return this.geomSequenceEntry;
    }

    public EAttribute getGeomSequenceEntry_Key() {
        return (EAttribute)getGeomSequenceEntry().getEStructuralFeatures().get(0);
    }

    public EReference getGeomSequenceEntry_Value() {
        return (EReference)getGeomSequenceEntry().getEStructuralFeatures().get(1);
    }

    public EClass getGeomSequenceWrapper() {
        if (this.geomSequenceWrapper == null) {
            this.geomSequenceWrapper = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(113);
        }
        return this.geomSequenceWrapper;
    }

    public EAttribute getGeomSequence_AssocMaps() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(1);
    }

    public EAttribute getGeomSequence_InverseAssocMaps() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(2);
    }

    public EReference getGeomSequence_Exporter() {
        return (EReference)getGeomSequence().getEStructuralFeatures().get(10);
    }

    public EAttribute getGeomSequence_ExternallySet() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(11);
    }

    public EAttribute getGeomSequence_AutoGeomRepCad() {
        return (EAttribute)getGeomSequence().getEStructuralFeatures().get(34);
    }

    public EClass getFrame() {
        if (this.frame == null) {
            this.frame = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(77);
        }
        return this.frame;
    }

    public EReference getFrame_Geom() {
        // Frame accessors use features 0 through 5: Coord 0, Geom 1, Physics 2, RenameCoordinates
        // 3, Sorder 4 and Sshape 5, which are defined out of order below.
        return (EReference)getFrame().getEStructuralFeatures().get(1);
    }

    public EReference getFrame_Sshape() {
        return (EReference)getFrame().getEStructuralFeatures().get(5);
    }

    public EClass getFrameEntry() {
        if (this.frameEntry == null) {
            this.frameEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(78);
        }
        return this.frameEntry;
    }

    public EAttribute getFrameEntry_Key() {
        return (EAttribute)getFrameEntry().getEStructuralFeatures().get(0);
    }

    public EReference getFrameEntry_Value() {
        return (EReference)getFrameEntry().getEStructuralFeatures().get(1);
    }

    public EAttribute getFrame_Coord() {
        return (EAttribute)getFrame().getEStructuralFeatures().get(0);
    }

    public EAttribute getFrame_RenameCoordinates() {
        return (EAttribute)getFrame().getEStructuralFeatures().get(3);
    }

    public EAttribute getFrame_Sorder() {
        return (EAttribute)getFrame().getEStructuralFeatures().get(4);
    }

    public EReference getFrame_Physics() {
        return (EReference)getFrame().getEStructuralFeatures().get(2);
    }

    public EClass getIntRule() {
        if (this.intRule == null) {
            this.intRule = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(140);
        }
        return this.intRule;
    }

    public EReference getIntRule_Feature() {
        return (EReference)getIntRule().getEStructuralFeatures().get(0);
    }

    public EAttribute getIntRule_Type() {
        return (EAttribute)getIntRule().getEStructuralFeatures().get(1);
    }

    public EReference getIntRule_Frame() {
        return (EReference)getIntRule().getEStructuralFeatures().get(2);
    }

    public EAttribute getIntRule_NoJac() {
        return (EAttribute)getIntRule().getEStructuralFeatures().get(3);
    }

    public EClass getIntRuleEntry() {
        if (this.intRuleEntry == null) {
            this.intRuleEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(141);
        }
        return this.intRuleEntry;
    }

    public EAttribute getIntRuleEntry_Key() {
        return (EAttribute)getIntRuleEntry().getEStructuralFeatures().get(0);
    }

    public EReference getIntRuleEntry_Value() {
        return (EReference)getIntRuleEntry().getEStructuralFeatures().get(1);
    }

    public EClass getWeak() {
        if (this.weak == null) {
            // Weak is the highest classifier index in this class at 311, so the registered package
            // must hold at least 312 classifiers or get throws IndexOutOfBoundsException.
            this.weak = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(311);
        }
        return this.weak;
    }

    public EReference getWeak_Intrules() {
        return (EReference)getWeak().getEStructuralFeatures().get(0);
    }

    public EAttribute getWeak_Equations() {
        return (EAttribute)getWeak().getEStructuralFeatures().get(1);
    }

	public EAttribute getWeak_Condition() {
		// Condition is the third feature (index 2) of the class that getWeak returns. The cast
		// assumes that slot holds an attribute.
		return (EAttribute) getWeak().getEStructuralFeatures().get(2);
	}

	public EClass getWeakEntry() {
		// The null check makes the registry lookup run only until the first result is stored. The
		// field is never cleared, so later changes to the registry are not seen by this instance.
		if (this.weakEntryClass == null) {
			// If no package is registered under this URI, the chained getEClassifiers call throws
			// NullPointerException. A list shorter than 313 entries throws
			// IndexOutOfBoundsException, and a non-class classifier at that slot fails the cast
			// with ClassCastException.
			this.weakEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(312));
		}
		return this.weakEntryClass;
	}

	/**
	 * Entry classes here share one layout: the key attribute at index 0 and the value reference at
	 * index 1.
	 */
	public EAttribute getWeakEntry_Key() {
		return (EAttribute) getWeakEntry().getEStructuralFeatures().get(0);
	}

	public EReference getWeakEntry_Value() {
		return (EReference) getWeakEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * WeakList sits right after WeakEntry, at 313 against 312. Several groups below follow the
	 * same adjacency, such as entries 79 and 80, or 142 to 144.
	 */
	public EClass getWeakList() {
		if (this.weakListClass == null) {
			this.weakListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(313));
		}
		return this.weakListClass;
	}

	/**
	 * List classes expose their contained objects as the first feature, index 0.
	 */
	public EReference getWeakList_Objects() {
		return (EReference) getWeakList().getEStructuralFeatures().get(0);
	}

	public EClass getFrameFeature() {
		if (this.frameFeatureClass == null) {
			this.frameFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(79));
		}
		return this.frameFeatureClass;
	}

	/**
	 * FrameFeature mixes kinds by position: 0 Type is an attribute, 1 RefFrame is a reference, and
	 * 2 to 4 are attributes. Swapping a getter's index to a slot of the other kind fails at the
	 * cast, not at lookup.
	 */
	public EAttribute getFrameFeature_Type() {
		return (EAttribute) getFrameFeature().getEStructuralFeatures().get(0);
	}

	public EReference getFrameFeature_RefFrame() {
		return (EReference) getFrameFeature().getEStructuralFeatures().get(1);
	}

	public EAttribute getFrameFeature_Sorder() {
		return (EAttribute) getFrameFeature().getEStructuralFeatures().get(2);
	}

	public EAttribute getFrameFeature_Coorddofs() {
		return (EAttribute) getFrameFeature().getEStructuralFeatures().get(3);
	}

	public EAttribute getFrameFeature_Coordexprs() {
		return (EAttribute) getFrameFeature().getEStructuralFeatures().get(4);
	}

	public EClass getFrameFeatureEntry() {
		if (this.frameFeatureEntryClass == null) {
			this.frameFeatureEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(80));
		}
		return this.frameFeatureEntryClass;
	}

	public EAttribute getFrameFeatureEntry_Key() {
		return (EAttribute) getFrameFeatureEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getFrameFeatureEntry_Value() {
		return (EReference) getFrameFeatureEntry().getEStructuralFeatures()
				.get(1);
	}

	/**
	 * Selection is at classifier 255 and SelectionContainer at 256.
	 */
	public EClass getSelection() {
		if (this.selectionClass == null) {
			this.selectionClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(255));
		}
		return this.selectionClass;
	}

	/**
	 * Geom is the only reference among the Selection features. Indices 1 to 7 are all attributes,
	 * so only index 0 may be cast to EReference.
	 */
	public EReference getSelection_Geom() {
		return (EReference) getSelection().getEStructuralFeatures().get(0);
	}

	public EAttribute getSelection_Allgeom() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(1);
	}

	public EAttribute getSelection_Domains() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(2);
	}

	public EAttribute getSelection_Inherit() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(3);
	}

	public EAttribute getSelection_Dim() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(4);
	}

	public EAttribute getSelection_HDim() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(5);
	}

	public EAttribute getSelection_TypeList() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(6);
	}

	public EAttribute getSelection_IncludeMeshInterior() {
		return (EAttribute) getSelection().getEStructuralFeatures().get(7);
	}

	/**
	 * No feature getters are given for SelectionContainer, so only its class is looked up here.
	 */
	public EClass getSelectionContainer() {
		if (this.selectionContainerClass == null) {
			this.selectionContainerClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(256));
		}
		return this.selectionContainerClass;
	}

	/**
	 * ShapeFeature is at 267 and its entry class at 268.
	 */
	public EClass getShapeFeature() {
		if (this.shapeFeatureClass == null) {
			this.shapeFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(267));
		}
		return this.shapeFeatureClass;
	}

	public EClass getShapeFeatureEntry() {
		if (this.shapeFeatureEntryClass == null) {
			this.shapeFeatureEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(268));
		}
		return this.shapeFeatureEntryClass;
	}

	public EAttribute getShapeFeatureEntry_Key() {
		return (EAttribute) getShapeFeatureEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getShapeFeatureEntry_Value() {
		return (EReference) getShapeFeatureEntry().getEStructuralFeatures()
				.get(1);
	}

	/**
	 * The coefficient, constraint and expression groups take classifiers 13 to 23 and 61 to 66.
	 */
	public EClass getCoeffFeature() {
		if (this.coeffFeatureClass == null) {
			this.coeffFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(13));
		}
		return this.coeffFeatureClass;
	}

	/**
	 * CoeffFeature and ConstrFeature both hold Loadcases, at index 1 and index 0 respectively.
	 * Since the slot is not shared, each getter keeps its own number.
	 */
	public EAttribute getCoeffFeature_Stabilization() {
		return (EAttribute) getCoeffFeature().getEStructuralFeatures().get(0);
	}

	public EAttribute getCoeffFeature_Loadcases() {
		return (EAttribute) getCoeffFeature().getEStructuralFeatures().get(1);
	}

	public EClass getCoeffFeatureList() {
		if (this.coeffFeatureListClass == null) {
			this.coeffFeatureListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(14));
		}
		return this.coeffFeatureListClass;
	}

	public EReference getCoeffFeatureList_Objects() {
		return (EReference) getCoeffFeatureList().getEStructuralFeatures().get(
				0);
	}

	/**
	 * Constr holds two references: Shapes at index 0 and Feature at index 1.
	 */
	public EClass getConstr() {
		if (this.constrClass == null) {
			this.constrClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(18));
		}
		return this.constrClass;
	}

	public EReference getConstr_Shapes() {
		return (EReference) getConstr().getEStructuralFeatures().get(0);
	}

	public EReference getConstr_Feature() {
		return (EReference) getConstr().getEStructuralFeatures().get(1);
	}

	public EClass getConstrEntry() {
		if (this.constrEntryClass == null) {
			this.constrEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(19));
		}
		return this.constrEntryClass;
	}

	public EAttribute getConstrEntry_Key() {
		return (EAttribute) getConstrEntry().getEStructuralFeatures().get(0);
	}

	public EReference getConstrEntry_Value() {
		return (EReference) getConstrEntry().getEStructuralFeatures().get(1);
	}

	public EClass getConstrFeature() {
		if (this.constrFeatureClass == null) {
			this.constrFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(20));
		}
		return this.constrFeatureClass;
	}

	public EAttribute getConstrFeature_Loadcases() {
		return (EAttribute) getConstrFeature().getEStructuralFeatures().get(0);
	}

	public EClass getConstrFeatureEntry() {
		if (this.constrFeatureEntryClass == null) {
			this.constrFeatureEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(21));
		}
		return this.constrFeatureEntryClass;
	}

	public EAttribute getConstrFeatureEntry_Key() {
		return (EAttribute) getConstrFeatureEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getConstrFeatureEntry_Value() {
		return (EReference) getConstrFeatureEntry().getEStructuralFeatures()
				.get(1);
	}

	/**
	 * CoeffFeatureEntry is classifier 22, placed after the constraint classes 18 to 21 rather than
	 * next to CoeffFeatureList at 14. Its index does not follow the order of the fields above.
	 */
	public EClass getCoeffFeatureEntry() {
		if (this.coeffFeatureEntryClass == null) {
			this.coeffFeatureEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(22));
		}
		return this.coeffFeatureEntryClass;
	}

	public EAttribute getCoeffFeatureEntry_Key() {
		return (EAttribute) getCoeffFeatureEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getCoeffFeatureEntry_Value() {
		return (EReference) getCoeffFeatureEntry().getEStructuralFeatures().get(
				1);
	}

	public EClass getConstrFeatureList() {
		if (this.constrFeatureListClass == null) {
			this.constrFeatureListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(23));
		}
		return this.constrFeatureListClass;
	}

	public EReference getConstrFeatureList_Objects() {
		return (EReference) getConstrFeatureList().getEStructuralFeatures()
				.get(0);
	}

	/**
	 * Expr has no feature getters here, only its class lookup.
	 */
	public EClass getExpr() {
		if (this.exprClass == null) {
			this.exprClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(61));
		}
		return this.exprClass;
	}

	public EClass getExprEntry() {
		if (this.exprEntryClass == null) {
			this.exprEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(62));
		}
		return this.exprEntryClass;
	}

	public EAttribute getExprEntry_Key() {
		return (EAttribute) getExprEntry().getEStructuralFeatures().get(0);
	}

	public EReference getExprEntry_Value() {
		return (EReference) getExprEntry().getEStructuralFeatures().get(1);
	}

	public EClass getExprList() {
		if (this.exprListClass == null) {
			this.exprListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(63));
		}
		return this.exprListClass;
	}

	public EReference getExprList_Objects() {
		return (EReference) getExprList().getEStructuralFeatures().get(0);
	}

	public EClass getExpression() {
		if (this.expressionClass == null) {
			this.expressionClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(64));
		}
		return this.expressionClass;
	}

	/**
	 * Expression stores the expression text at index 0 and its description at index 1. Both are
	 * attributes.
	 */
	public EAttribute getExpression_Expression() {
		return (EAttribute) getExpression().getEStructuralFeatures().get(0);
	}

	public EAttribute getExpression_Description() {
		return (EAttribute) getExpression().getEStructuralFeatures().get(1);
	}

	public EClass getExpressionEntry() {
		if (this.expressionEntryClass == null) {
			this.expressionEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(65));
		}
		return this.expressionEntryClass;
	}

	public EAttribute getExpressionEntry_Key() {
		return (EAttribute) getExpressionEntry().getEStructuralFeatures().get(0);
	}

	public EReference getExpressionEntry_Value() {
		return (EReference) getExpressionEntry().getEStructuralFeatures().get(1);
	}

	public EClass getExpressionBase() {
		if (this.expressionBaseClass == null) {
			this.expressionBaseClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(66));
		}
		return this.expressionBaseClass;
	}

	/**
	 * ExpressionBase has two attributes, ExprProp at 0 and ExprSaved at 1.
	 */
	public EAttribute getExpressionBase_ExprProp() {
		return (EAttribute) getExpressionBase().getEStructuralFeatures().get(0);
	}

	public EAttribute getExpressionBase_ExprSaved() {
		return (EAttribute) getExpressionBase().getEStructuralFeatures().get(1);
	}

	public EClass getIntRuleFeature() {
		if (this.intRuleFeatureClass == null) {
			this.intRuleFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(142));
		}
		return this.intRuleFeatureClass;
	}

	public EAttribute getIntRuleFeature_Order() {
		return (EAttribute) getIntRuleFeature().getEStructuralFeatures().get(0);
	}

	/**
	 * Intrule is the only reference in IntRuleFeature, at index 1. Order at 0 and Mcaselist at 2
	 * are attributes.
	 */
	public EReference getIntRuleFeature_Intrule() {
		return (EReference) getIntRuleFeature().getEStructuralFeatures().get(1);
	}

	public EAttribute getIntRuleFeature_Mcaselist() {
		return (EAttribute) getIntRuleFeature().getEStructuralFeatures().get(2);
	}

	public EClass getIntRuleFeatureEntry() {
		if (this.intRuleFeatureEntryClass == null) {
			this.intRuleFeatureEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(143));
		}
		return this.intRuleFeatureEntryClass;
	}

	public EAttribute getIntRuleFeatureEntry_Key() {
		return (EAttribute) getIntRuleFeatureEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getIntRuleFeatureEntry_Value() {
		return (EReference) getIntRuleFeatureEntry().getEStructuralFeatures()
				.get(1);
	}

	public EClass getIntRuleFeatureList() {
		if (this.intRuleFeatureListClass == null) {
			this.intRuleFeatureListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(144));
		}
		return this.intRuleFeatureListClass;
	}

	public EReference getIntRuleFeatureList_Objects() {
		return (EReference) getIntRuleFeatureList().getEStructuralFeatures()
				.get(0);
	}

	public EClass getInit() {
		if (this.initClass == null) {
			this.initClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(130));
		}
		return this.initClass;
	}

	public EClass getInitEntry() {
		if (this.initEntryClass == null) {
			this.initEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(131));
		}
		return this.initEntryClass;
	}

	public EAttribute getInitEntry_Key() {
		return (EAttribute) getInitEntry().getEStructuralFeatures().get(0);
	}

	public EReference getInitEntry_Value() {
		return (EReference) getInitEntry().getEStructuralFeatures().get(1);
	}

	public EClass getInitList() {
		if (this.initListClass == null) {
			this.initListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(132));
		}
		return this.initListClass;
	}

	public EReference getInitList_Objects() {
		return (EReference) getInitList().getEStructuralFeatures().get(0);
	}

	/**
	 * IntEntry differs from the other entry classes: its value at index 1 is an attribute, not a
	 * reference. The getter casts to EAttribute to match.
	 */
	public EClass getIntEntry() {
		if (this.intEntryClass == null) {
			this.intEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(133));
		}
		return this.intEntryClass;
	}

	public EAttribute getIntEntry_Key() {
		return (EAttribute) getIntEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * A cast to EReference here would fail, because this entry's value is a plain attribute.
	 */
	public EAttribute getIntEntry_Value() {
		return (EAttribute) getIntEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * MeshSequence is classifier 168, with its entry class at 169 and MeshStatistics at 171.
	 * Classifier 170 is not used here.
	 */
	public EClass getMeshSequence() {
		if (this.meshSequenceClass == null) {
			this.meshSequenceClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(168));
		}
		return this.meshSequenceClass;
	}

	/**
	 * The mesh sequence features are not read in declaration order. Each getter names its own slot
	 * (Geom is 4, Feature is 2, CacheTagCurrent is 0, and so on up to BuildNumber at 14), so
	 * reordering these methods is harmless, but reordering the features in the registered class
	 * silently remaps every one of them.
	 */
	public EReference getMeshSequence_Geom() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(4);
	}

	public EReference getMeshSequence_Feature() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(2);
	}

	public EReference getMeshSequence_Data() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(3);
	}

	public EReference getMeshSequence_CurrentFeature() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(1);
	}

	public EReference getMeshSequence_Meshnative() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(8);
	}

	public EReference getMeshSequence_Statistics() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(9);
	}

	public EReference getMeshSequence_GlobalStatistics() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(5);
	}

	public EAttribute getMeshSequence_CacheTagCurrent() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(0);
	}

	public EAttribute getMeshSequence_Touched() {
		// Touched is index 10, between Statistics at 9 and ToolsSize at 11. The numbering of this
		// class is only contiguous when sorted by index, not by method order.
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(10);
	}

	public EAttribute getMeshSequence_LockedMesh() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(6);
	}

	public EReference getMeshSequence_LastBuiltFeature() {
		return (EReference) getMeshSequence().getEStructuralFeatures().get(7);
	}

	public EAttribute getMeshSequence_ToolsSize() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(11);
	}

	public EAttribute getMeshSequence_Type() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(12);
	}

	public EAttribute getMeshSequence_Autogenerated() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(13);
	}

	public EAttribute getMeshSequence_BuildNumber() {
		return (EAttribute) getMeshSequence().getEStructuralFeatures().get(14);
	}

	public EClass getMeshSequenceEntry() {
		if (this.meshSequenceEntryClass == null) {
			this.meshSequenceEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(169));
		}
		return this.meshSequenceEntryClass;
	}

	public EAttribute getMeshSequenceEntry_Key() {
		return (EAttribute) getMeshSequenceEntry().getEStructuralFeatures()
				.get(0);
	}

	public EReference getMeshSequenceEntry_Value() {
		return (EReference) getMeshSequenceEntry().getEStructuralFeatures()
				.get(1);
	}

	public EClass getMeshStatistics() {
		if (this.meshStatisticsClass == null) {
			this.meshStatisticsClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(171));
		}
		return this.meshStatisticsClass;
	}

	public EClass getOde() {
		if (this.odeClass == null) {
			this.odeClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(194));
		}
		return this.odeClass;
	}

	/**
	 * Ode keeps its only reference, States, at index 1. Indices 0 and 2 to 5 are attributes.
	 */
	public EAttribute getOde_Weakequations() {
		return (EAttribute) getOde().getEStructuralFeatures().get(0);
	}

	public EReference getOde_States() {
		return (EReference) getOde().getEStructuralFeatures().get(1);
	}

	public EAttribute getOde_SolveFor() {
		return (EAttribute) getOde().getEStructuralFeatures().get(2);
	}

	public EAttribute getOde_ControlVariable() {
		return (EAttribute) getOde().getEStructuralFeatures().get(3);
	}

	public EAttribute getOde_XmeshVars() {
		return (EAttribute) getOde().getEStructuralFeatures().get(4);
	}

	public EAttribute getOde_ValueType() {
		return (EAttribute) getOde().getEStructuralFeatures().get(5);
	}

	public EClass getOdeEntry() {
		if (this.odeEntryClass == null) {
			this.odeEntryClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(195));
		}
		return this.odeEntryClass;
	}

	public EAttribute getOdeEntry_Key() {
		return (EAttribute) getOdeEntry().getEStructuralFeatures().get(0);
	}

	public EReference getOdeEntry_Value() {
		return (EReference) getOdeEntry().getEStructuralFeatures().get(1);
	}

	public EClass getOdeList() {
		if (this.odeListClass == null) {
			this.odeListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(196));
		}
		return this.odeListClass;
	}

	public EReference getOdeList_Objects() {
		return (EReference) getOdeList().getEStructuralFeatures().get(0);
	}

	/**
	 * OptFeature, OptFeatureList and OptSequence are classifiers 198, 199 and 200. Only the list
	 * class has feature getters.
	 */
	public EClass getOptFeature() {
		if (this.optFeatureClass == null) {
			this.optFeatureClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(198));
		}
		return this.optFeatureClass;
	}

	public EClass getOptFeatureList() {
		if (this.optFeatureListClass == null) {
			this.optFeatureListClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(199));
		}
		return this.optFeatureListClass;
	}

	/**
	 * OptFeatureList holds a Sequence reference at index 0 and an OptListType attribute at index
	 * 1. This differs from the other list classes, which have only Objects at index 0.
	 */
	public EReference getOptFeatureList_Sequence() {
		return (EReference) getOptFeatureList().getEStructuralFeatures().get(0);
	}

	public EAttribute getOptFeatureList_OptListType() {
		return (EAttribute) getOptFeatureList().getEStructuralFeatures().get(1);
	}

	public EClass getOptSequence() {
		if (this.optSequenceClass == null) {
			this.optSequenceClass = ((EClass) EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11")
					.getEClassifiers().get(200));
		}
		return this.optSequenceClass;
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.OptSequence#getObjective <em>Objective</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Objective</em>'.
	 * @see com.zentaria.model.internal.OptSequence#getObjective()
	 * @see #getOptSequence()
	 * @generated
	 */
	@Override
	public EReference getOptSequence_Objective() {
		return (EReference) getOptSequence().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.OptSequence#getGconstr <em>Gconstr</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Gconstr</em>'.
	 * @see com.zentaria.model.internal.OptSequence#getGconstr()
	 * @see #getOptSequence()
	 * @generated
	 */
	@Override
	public EReference getOptSequence_Gconstr() {
		return (EReference) getOptSequence().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.OptSequence#getBound <em>Bound</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Bound</em>'.
	 * @see com.zentaria.model.internal.OptSequence#getBound()
	 * @see #getOptSequence()
	 * @generated
	 */
	@Override
	public EReference getOptSequence_Bound() {
		return (EReference) getOptSequence().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.OptSequence#getConstr <em>Constr</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Constr</em>'.
	 * @see com.zentaria.model.internal.OptSequence#getConstr()
	 * @see #getOptSequence()
	 * @generated
	 */
	@Override
	public EReference getOptSequence_Constr() {
		return (EReference) getOptSequence().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.Pair <em>Pair</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Pair</em>'.
	 * @see com.zentaria.model.internal.Pair

	 * @generated
	 */
	@Override
	public EClass getPair() {
		if (pairClass == null) {
			pairClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(201);
		}
		return pairClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getType <em>Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Type</em>'.
	 * @see com.zentaria.model.internal.Pair#getType()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_Type() {
		return (EAttribute) getPair().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getPairName <em>Pair Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Pair Name</em>'.
	 * @see com.zentaria.model.internal.Pair#getPairName()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_PairName() {
		return (EAttribute) getPair().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getSrcFrame <em>Src Frame</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Src Frame</em>'.
	 * @see com.zentaria.model.internal.Pair#getSrcFrame()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_SrcFrame() {
		return (EAttribute) getPair().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getDstFrame <em>Dst Frame</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Dst Frame</em>'.
	 * @see com.zentaria.model.internal.Pair#getDstFrame()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_DstFrame() {
		return (EAttribute) getPair().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getSearchMethod <em>Search Method</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Search Method</em>'.
	 * @see com.zentaria.model.internal.Pair#getSearchMethod()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_SearchMethod() {
		return (EAttribute) getPair().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getManualDist <em>Manual Dist</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Manual Dist</em>'.
	 * @see com.zentaria.model.internal.Pair#getManualDist()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_ManualDist() {
		return (EAttribute) getPair().getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getSearchDist <em>Search Dist</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Search Dist</em>'.
	 * @see com.zentaria.model.internal.Pair#getSearchDist()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_SearchDist() {
		return (EAttribute) getPair().getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getHasAutoSelection <em>Has Auto Selection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Has Auto Selection</em>'.
	 * @see com.zentaria.model.internal.Pair#getHasAutoSelection()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_HasAutoSelection() {
		return (EAttribute) getPair().getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.Pair#getManualSelection <em>Manual Selection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Manual Selection</em>'.
	 * @see com.zentaria.model.internal.Pair#getManualSelection()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EAttribute getPair_ManualSelection() {
		return (EAttribute) getPair().getEStructuralFeatures().get(10);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.Pair#getSrcAutoSelection <em>Src Auto Selection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Src Auto Selection</em>'.
	 * @see com.zentaria.model.internal.Pair#getSrcAutoSelection()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EReference getPair_SrcAutoSelection() {
		return (EReference) getPair().getEStructuralFeatures().get(11);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.Pair#getDstAutoSelection <em>Dst Auto Selection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Dst Auto Selection</em>'.
	 * @see com.zentaria.model.internal.Pair#getDstAutoSelection()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EReference getPair_DstAutoSelection() {
		return (EReference) getPair().getEStructuralFeatures().get(12);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.PairEntry <em>Pair Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Pair Entry</em>'.
	 * @see com.zentaria.model.internal.PairEntry

	 * @generated
	 */
	@Override
	public EClass getPairEntry() {
		if (pairEntryClass == null) {
			pairEntryClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(202);
		}
		return pairEntryClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.PairEntry#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zentaria.model.internal.PairEntry#getKey()
	 * @see #getPairEntry()
	 * @generated
	 */
	@Override
	public EAttribute getPairEntry_Key() {
		return (EAttribute) getPairEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.PairEntry#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Value</em>'.
	 * @see com.zentaria.model.internal.PairEntry#getValue()
	 * @see #getPairEntry()
	 * @generated
	 */
	@Override
	public EReference getPairEntry_Value() {
		return (EReference) getPairEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.Pair#getSource <em>Source</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Source</em>'.
	 * @see com.zentaria.model.internal.Pair#getSource()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EReference getPair_Source() {
		return (EReference) getPair().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.Pair#getDestination <em>Destination</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Destination</em>'.
	 * @see com.zentaria.model.internal.Pair#getDestination()
	 * @see #getPair()
	 * @generated
	 */
	@Override
	public EReference getPair_Destination() {
		return (EReference) getPair().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.PairList <em>Pair List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Pair List</em>'.
	 * @see com.zentaria.model.internal.PairList

	 * @generated
	 */
	@Override
	public EClass getPairList() {
		if (pairListClass == null) {
			pairListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(203);
		}
		return pairListClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.PairList#getPairs <em>Pairs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Pairs</em>'.
	 * @see com.zentaria.model.internal.PairList#getPairs()
	 * @see #getPairList()
	 * @generated
	 */
	@Override
	public EReference getPairList_Pairs() {
		return (EReference) getPairList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ParameterContainer <em>Parameter Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Parameter Container</em>'.
	 * @see com.zentaria.model.internal.ParameterContainer

	 * @generated
	 */
	@Override
	public EClass getParameterContainer() {
		if (parameterContainerClass == null) {
			parameterContainerClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(204);
		}
		return parameterContainerClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.FrameList <em>Frame List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Frame List</em>'.
	 * @see com.zentaria.model.internal.FrameList

	 * @generated
	 */
	@Override
	public EClass getFrameList() {
		if (frameListClass == null) {
			frameListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(83);
		}
		return frameListClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.FrameList#getFrames <em>Frames</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Frames</em>'.
	 * @see com.zentaria.model.internal.FrameList#getFrames()
	 * @see #getFrameList()
	 * @generated
	 */
	@Override
	public EReference getFrameList_Frames() {
		return (EReference) getFrameList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.FunctionFeature <em>Function Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Function Feature</em>'.
	 * @see com.zentaria.model.internal.FunctionFeature

	 * @generated
	 */
	@Override
	public EClass getFunctionFeature() {
		if (functionFeatureClass == null) {
			functionFeatureClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(84);
		}
		return functionFeatureClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.FunctionFeature#getPlotScope <em>Plot Scope</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Plot Scope</em>'.
	 * @see com.zentaria.model.internal.FunctionFeature#getPlotScope()
	 * @see #getFunctionFeature()
	 * @generated
	 */
	@Override
	public EAttribute getFunctionFeature_PlotScope() {
		return (EAttribute) getFunctionFeature().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.FunctionFeatureList <em>Function Feature List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Function Feature List</em>'.
	 * @see com.zentaria.model.internal.FunctionFeatureList

	 * @generated
	 */
	@Override
	public EClass getFunctionFeatureList() {
		if (functionFeatureListClass == null) {
			functionFeatureListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(85);
		}
		return functionFeatureListClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelEntityList <em>Model Entity List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Entity List</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList

	 * @generated
	 */
	@Override
	public EClass getModelEntityList() {
		if (modelEntityListClass == null) {
			modelEntityListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(176);
		}
		return modelEntityListClass;
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntityList#getModel <em>Model</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Model</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#getModel()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EReference getModelEntityList_Model() {
		return (EReference) getModelEntityList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntityList#getAllNames <em>All Names</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>All Names</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#getAllNames()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EReference getModelEntityList_AllNames() {
		return (EReference) getModelEntityList().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntityList#isNamesInitialized <em>Names Initialized</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Names Initialized</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#isNamesInitialized()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntityList_NamesInitialized() {
		return (EAttribute) getModelEntityList().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntityList#getAllTags <em>All Tags</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>All Tags</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#getAllTags()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EReference getModelEntityList_AllTags() {
		return (EReference) getModelEntityList().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntityList#isTagsInitialized <em>Tags Initialized</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Tags Initialized</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#isTagsInitialized()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntityList_TagsInitialized() {
		return (EAttribute) getModelEntityList().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntityList#getModelTag2InternalTag <em>Model Tag2Internal Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Model Tag2Internal Tag</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#getModelTag2InternalTag()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EReference getModelEntityList_ModelTag2InternalTag() {
		return (EReference) getModelEntityList().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntityList#isModelTag2InternalTagInitialized <em>Model Tag2Internal Tag Initialized</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Model Tag2Internal Tag Initialized</em>'.
	 * @see com.zentaria.model.internal.ModelEntityList#isModelTag2InternalTagInitialized()
	 * @see #getModelEntityList()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntityList_ModelTag2InternalTagInitialized() {
		return (EAttribute) getModelEntityList().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelEntityTag <em>Model Entity Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Entity Tag</em>'.
	 * @see com.zentaria.model.internal.ModelEntityTag

	 * @generated
	 */
	@Override
	public EClass getModelEntityTag() {
		if (modelEntityTagClass == null) {
			modelEntityTagClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(179);
		}
		return modelEntityTagClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntityTag#getValues <em>Values</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Values</em>'.
	 * @see com.zentaria.model.internal.ModelEntityTag#getValues()
	 * @see #getModelEntityTag()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntityTag_Values() {
		return (EAttribute) getModelEntityTag().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntityTag#isReadOnly <em>Read Only</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Read Only</em>'.
	 * @see com.zentaria.model.internal.ModelEntityTag#isReadOnly()
	 * @see #getModelEntityTag()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntityTag_ReadOnly() {
		return (EAttribute) getModelEntityTag().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelNode <em>Model Node</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Node</em>'.
	 * @see com.zentaria.model.internal.ModelNode

	 * @generated
	 */
	@Override
	public EClass getModelNode() {
		if (modelNodeClass == null) {
			modelNodeClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(181);
		}
		return modelNodeClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelNode#getIdentifier <em>Identifier</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Identifier</em>'.
	 * @see com.zentaria.model.internal.ModelNode#getIdentifier()
	 * @see #getModelNode()
	 * @generated
	 */
	@Override
	public EAttribute getModelNode_Identifier() {
		return (EAttribute) getModelNode().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelNode#getBaseSystem <em>Base System</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Base System</em>'.
	 * @see com.zentaria.model.internal.ModelNode#getBaseSystem()
	 * @see #getModelNode()
	 * @generated
	 */
	@Override
	public EAttribute getModelNode_BaseSystem() {
		return (EAttribute) getModelNode().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelNode#getConverter <em>Converter</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Converter</em>'.
	 * @see com.zentaria.model.internal.ModelNode#getConverter()
	 * @see #getModelNode()
	 * @generated
	 */
	@Override
	public EAttribute getModelNode_Converter() {
		return (EAttribute) getModelNode().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelNode#getSorder <em>Sorder</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Sorder</em>'.
	 * @see com.zentaria.model.internal.ModelNode#getSorder()
	 * @see #getModelNode()
	 * @generated
	 */
	@Override
	public EAttribute getModelNode_Sorder() {
		return (EAttribute) getModelNode().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelNodeEntry <em>Model Node Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Node Entry</em>'.
	 * @see com.zentaria.model.internal.ModelNodeEntry

	 * @generated
	 */
	@Override
	public EClass getModelNodeEntry() {
		if (modelNodeEntryClass == null) {
			modelNodeEntryClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(182);
		}
		return modelNodeEntryClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelNodeEntry#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zentaria.model.internal.ModelNodeEntry#getKey()
	 * @see #getModelNodeEntry()
	 * @generated
	 */
	@Override
	public EAttribute getModelNodeEntry_Key() {
		return (EAttribute) getModelNodeEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelNodeEntry#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Value</em>'.
	 * @see com.zentaria.model.internal.ModelNodeEntry#getValue()
	 * @see #getModelNodeEntry()
	 * @generated
	 */
	@Override
	public EReference getModelNodeEntry_Value() {
		return (EReference) getModelNodeEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelNodeList <em>Model Node List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Node List</em>'.
	 * @see com.zentaria.model.internal.ModelNodeList

	 * @generated
	 */
	@Override
	public EClass getModelNodeList() {
		if (modelNodeListClass == null) {
			modelNodeListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(183);
		}
		return modelNodeListClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.ModelNodeList#getModelNodes <em>Model Nodes</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Model Nodes</em>'.
	 * @see com.zentaria.model.internal.ModelNodeList#getModelNodes()
	 * @see #getModelNodeList()
	 * @generated
	 */
	@Override
	public EReference getModelNodeList_ModelNodes() {
		return (EReference) getModelNodeList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.MultigridLevelList <em>Multigrid Level List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Multigrid Level List</em>'.
	 * @see com.zentaria.model.internal.MultigridLevelList

	 * @generated
	 */
	@Override
	public EClass getMultigridLevelList() {
		if (multigridLevelListClass == null) {
			multigridLevelListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(185);
		}
		return multigridLevelListClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.MultigridLevel <em>Multigrid Level</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Multigrid Level</em>'.
	 * @see com.zentaria.model.internal.MultigridLevel

	 * @generated
	 */
	@Override
	public EClass getMultigridLevel() {
		if (multigridLevelClass == null) {
			multigridLevelClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(186);
		}
		return multigridLevelClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.MultigridLevel#getXmeshIndex <em>Xmesh Index</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Xmesh Index</em>'.
	 * @see com.zentaria.model.internal.MultigridLevel#getXmeshIndex()
	 * @see #getMultigridLevel()
	 * @generated
	 */
	@Override
	public EAttribute getMultigridLevel_XmeshIndex() {
		return (EAttribute) getMultigridLevel().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.MultiphysicsContributor <em>Multiphysics Contributor</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Multiphysics Contributor</em>'.
	 * @see com.zentaria.model.internal.MultiphysicsContributor

	 * @generated
	 */
	@Override
	public EClass getMultiphysicsContributor() {
		if (multiphysicsContributorClass == null) {
			multiphysicsContributorClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(187);
		}
		return multiphysicsContributorClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.NativeUtil <em>Native Util</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Native Util</em>'.
	 * @see com.zentaria.model.internal.NativeUtil

	 * @generated
	 */
	@Override
	public EClass getNativeUtil() {
		if (nativeUtilClass == null) {
			nativeUtilClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(190);
		}
		return nativeUtilClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.NumericalFeature <em>Numerical Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Numerical Feature</em>'.
	 * @see com.zentaria.model.internal.NumericalFeature

	 * @generated
	 */
	@Override
	public EClass getNumericalFeature() {
		if (numericalFeatureClass == null) {
			numericalFeatureClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(191);
		}
		return numericalFeatureClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.NumericalFeature#getInterpolationCoordinates <em>Interpolation Coordinates</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Interpolation Coordinates</em>'.
	 * @see com.zentaria.model.internal.NumericalFeature#getInterpolationCoordinates()
	 * @see #getNumericalFeature()
	 * @generated
	 */
	@Override
	public EAttribute getNumericalFeature_InterpolationCoordinates() {
		return (EAttribute) getNumericalFeature().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.NumericalFeatureList <em>Numerical Feature List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Numerical Feature List</em>'.
	 * @see com.zentaria.model.internal.NumericalFeatureList

	 * @generated
	 */
	@Override
	public EClass getNumericalFeatureList() {
		if (numericalFeatureListClass == null) {
			numericalFeatureListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(192);
		}
		return numericalFeatureListClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.NumericalFeatureList#getPostList <em>Post List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Post List</em>'.
	 * @see com.zentaria.model.internal.NumericalFeatureList#getPostList()
	 * @see #getNumericalFeatureList()
	 * @generated
	 */
	@Override
	public EReference getNumericalFeatureList_PostList() {
		return (EReference) getNumericalFeatureList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ModelEntity <em>Model Entity</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Entity</em>'.
	 * @see com.zentaria.model.internal.ModelEntity

	 * @generated
	 */
	@Override
	public EClass getModelEntity() {
		if (modelEntityClass == null) {
			modelEntityClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(175);
		}
		return modelEntityClass;
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntity#getDerivedFrom <em>Derived From</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Derived From</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getDerivedFrom()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EReference getModelEntity_DerivedFrom() {
		return (EReference) getModelEntity().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntity#getStoredParent <em>Stored Parent</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Stored Parent</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getStoredParent()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EReference getModelEntity_StoredParent() {
		return (EReference) getModelEntity().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getActiveFlag <em>Active Flag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Active Flag</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getActiveFlag()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_ActiveFlag() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.ModelEntity#getTags <em>Tags</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Tags</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getTags()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EReference getModelEntity_Tags() {
		return (EReference) getModelEntity().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityFlags <em>Entity Flags</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Flags</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityFlags()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityFlags() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getPropSet <em>Prop Set</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Prop Set</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getPropSet()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_PropSet() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityName <em>Entity Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Name</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityName()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityName() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityComments <em>Entity Comments</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Comments</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityComments()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityComments() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityAuthor <em>Entity Author</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Author</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityAuthor()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityAuthor() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityCreationTime <em>Entity Creation Time</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Creation Time</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityCreationTime()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityCreationTime() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityVersion <em>Entity Version</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Version</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityVersion()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityVersion() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(10);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityModifyTime <em>Entity Modify Time</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Modify Time</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityModifyTime()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityModifyTime() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(11);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.ModelEntity#getEntityModifiedBy <em>Entity Modified By</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Entity Modified By</em>'.
	 * @see com.zentaria.model.internal.ModelEntity#getEntityModifiedBy()
	 * @see #getModelEntity()
	 * @generated
	 */
	@Override
	public EAttribute getModelEntity_EntityModifiedBy() {
		return (EAttribute) getModelEntity().getEStructuralFeatures().get(12);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.ShapeList <em>Shape List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Shape List</em>'.
	 * @see com.zentaria.model.internal.ShapeList

	 * @generated
	 */
	@Override
	public EClass getShapeList() {
		if (shapeListClass == null) {
			shapeListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(270);
		}
		return shapeListClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.ShapeList#getShapes <em>Shapes</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Shapes</em>'.
	 * @see com.zentaria.model.internal.ShapeList#getShapes()
	 * @see #getShapeList()
	 * @generated
	 */
	@Override
	public EReference getShapeList_Shapes() {
		return (EReference) getShapeList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.SolutionNative <em>Solution Native</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Solution Native</em>'.
	 * @see com.zentaria.model.internal.SolutionNative

	 * @generated
	 */
	@Override
	public EClass getSolutionNative() {
		if (solutionNativeClass == null) {
			solutionNativeClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(282);
		}
		return solutionNativeClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getSolution <em>Solution</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Solution</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getSolution()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_Solution() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getPName <em>PName</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>PName</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getPName()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_PName() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getSolnumDescriptions <em>Solnum Descriptions</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Solnum Descriptions</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getSolnumDescriptions()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_SolnumDescriptions() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getAnalysisType <em>Analysis Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Analysis Type</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getAnalysisType()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_AnalysisType() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getTListReal <em>TList Real</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>TList Real</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getTListReal()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_TListReal() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getTListImag <em>TList Imag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>TList Imag</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getTListImag()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_TListImag() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getTransform <em>Transform</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Transform</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getTransform()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_Transform() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getVarName <em>Var Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Var Name</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getVarName()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_VarName() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getEigenFreqDescr <em>Eigen Freq Descr</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Eigen Freq Descr</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getEigenFreqDescr()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_EigenFreqDescr() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getMatrices <em>Matrices</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Matrices</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getMatrices()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_Matrices() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getDotMatrices <em>Dot Matrices</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Dot Matrices</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getDotMatrices()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_DotMatrices() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(10);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getLinpoint <em>Linpoint</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Linpoint</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getLinpoint()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_Linpoint() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(11);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getTDescr <em>TDescr</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>TDescr</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getTDescr()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_TDescr() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(12);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolutionNative#getSolFileNames <em>Sol File Names</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Sol File Names</em>'.
	 * @see com.zentaria.model.internal.SolutionNative#getSolFileNames()
	 * @see #getSolutionNative()
	 * @generated
	 */
	@Override
	public EAttribute getSolutionNative_SolFileNames() {
		return (EAttribute) getSolutionNative().getEStructuralFeatures().get(13);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.StringEntry <em>String Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String Entry</em>'.
	 * @see com.zentaria.model.internal.StringEntry

	 * @generated
	 */
	@Override
	public EClass getStringEntry() {
		if (stringEntryClass == null) {
			stringEntryClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(286);
		}
		return stringEntryClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.StringEntry#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zentaria.model.internal.StringEntry#getKey()
	 * @see #getStringEntry()
	 * @generated
	 */
	@Override
	public EAttribute getStringEntry_Key() {
		return (EAttribute) getStringEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.StringEntry#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.zentaria.model.internal.StringEntry#getValue()
	 * @see #getStringEntry()
	 * @generated
	 */
	@Override
	public EAttribute getStringEntry_Value() {
		return (EAttribute) getStringEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.SolverSequence <em>Solver Sequence</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Solver Sequence</em>'.
	 * @see com.zentaria.model.internal.SolverSequence

	 * @generated
	 */
	@Override
	public EClass getSolverSequence() {
		if (solverSequenceClass == null) {
			solverSequenceClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(278);
		}
		return solverSequenceClass;
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.SolverSequence#getFeature <em>Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Feature</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getFeature()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_Feature() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference list '{@link com.zentaria.model.internal.SolverSequence#getSolutionnative <em>Solutionnative</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Solutionnative</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getSolutionnative()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_Solutionnative() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.SolverSequence#getCurrentFeature <em>Current Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Current Feature</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getCurrentFeature()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_CurrentFeature() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.SolverSequence#getSavePoint <em>Save Point</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Save Point</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getSavePoint()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_SavePoint() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.SolverSequence#getStudy <em>Study</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Study</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getStudy()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_Study() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getParamToString <em>Param To String</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Param To String</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getParamToString()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_ParamToString() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getParamNames <em>Param Names</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Param Names</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getParamNames()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_ParamNames() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getParamVals <em>Param Vals</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Param Vals</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getParamVals()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_ParamVals() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getSolType <em>Sol Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Sol Type</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getSolType()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_SolType() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getAttachedFlag <em>Attached Flag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Attached Flag</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getAttachedFlag()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_AttachedFlag() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getSolverMode <em>Solver Mode</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Solver Mode</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getSolverMode()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_SolverMode() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(10);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequence#getTouched <em>Touched</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Touched</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getTouched()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequence_Touched() {
		return (EAttribute) getSolverSequence().getEStructuralFeatures().get(11);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.SolverSequence#getSolutioninfo <em>Solutioninfo</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Solutioninfo</em>'.
	 * @see com.zentaria.model.internal.SolverSequence#getSolutioninfo()
	 * @see #getSolverSequence()
	 * @generated
	 */
	@Override
	public EReference getSolverSequence_Solutioninfo() {
		return (EReference) getSolverSequence().getEStructuralFeatures().get(12);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.SolverSequenceEntry <em>Solver Sequence Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Solver Sequence Entry</em>'.
	 * @see com.zentaria.model.internal.SolverSequenceEntry

	 * @generated
	 */
	@Override
	public EClass getSolverSequenceEntry() {
		if (solverSequenceEntryClass == null) {
			solverSequenceEntryClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(279);
		}
		return solverSequenceEntryClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.SolverSequenceEntry#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zentaria.model.internal.SolverSequenceEntry#getKey()
	 * @see #getSolverSequenceEntry()
	 * @generated
	 */
	@Override
	public EAttribute getSolverSequenceEntry_Key() {
		return (EAttribute) getSolverSequenceEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.SolverSequenceEntry#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Value</em>'.
	 * @see com.zentaria.model.internal.SolverSequenceEntry#getValue()
	 * @see #getSolverSequenceEntry()
	 * @generated
	 */
	@Override
	public EReference getSolverSequenceEntry_Value() {
		return (EReference) getSolverSequenceEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.GenericModelEntityList <em>Generic Model Entity List</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Generic Model Entity List</em>'.
	 * @see com.zentaria.model.internal.GenericModelEntityList

	 * @generated
	 */
	@Override
	public EClass getGenericModelEntityList() {
		if (genericModelEntityListClass == null) {
			genericModelEntityListClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(86);
		}
		return genericModelEntityListClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.GeomContainer <em>Geom Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Geom Container</em>'.
	 * @see com.zentaria.model.internal.GeomContainer

	 * @generated
	 */
	@Override
	public EClass getGeomContainer() {
		if (geomContainerClass == null) {
			geomContainerClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(88);
		}
		return geomContainerClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomContainer#getAssocID <em>Assoc ID</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Assoc ID</em>'.
	 * @see com.zentaria.model.internal.GeomContainer#getAssocID()
	 * @see #getGeomContainer()
	 * @generated
	 */
	@Override
	public EAttribute getGeomContainer_AssocID() {
		return (EAttribute) getGeomContainer().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.GeomContainer#getGeomnative <em>Geomnative</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Geomnative</em>'.
	 * @see com.zentaria.model.internal.GeomContainer#getGeomnative()
	 * @see #getGeomContainer()
	 * @generated
	 */
	@Override
	public EReference getGeomContainer_Geomnative() {
		return (EReference) getGeomContainer().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.GeomDefeature <em>Geom Defeature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Geom Defeature</em>'.
	 * @see com.zentaria.model.internal.GeomDefeature

	 * @generated
	 */
	@Override
	public EClass getGeomDefeature() {
		if (geomDefeatureClass == null) {
			geomDefeatureClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(89);
		}
		return geomDefeatureClass;
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.GeomEntitySet <em>Geom Entity Set</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Geom Entity Set</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet

	 * @generated
	 */
	@Override
	public EClass getGeomEntitySet() {
		if (geomEntitySetClass == null) {
			geomEntitySetClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(90);
		}
		return geomEntitySetClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomEntitySet#isUseObject <em>Use Object</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Object</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#isUseObject()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EAttribute getGeomEntitySet_UseObject() {
		return (EAttribute) getGeomEntitySet().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.GeomEntitySet#getFeature <em>Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Feature</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getFeature()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EReference getGeomEntitySet_Feature() {
		return (EReference) getGeomEntitySet().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.GeomEntitySet#getGeom <em>Geom</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Geom</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getGeom()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EReference getGeomEntitySet_Geom() {
		return (EReference) getGeomEntitySet().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomEntitySet#getAllgeom <em>Allgeom</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Allgeom</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getAllgeom()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EAttribute getGeomEntitySet_Allgeom() {
		return (EAttribute) getGeomEntitySet().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomEntitySet#getDomains <em>Domains</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Domains</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getDomains()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EAttribute getGeomEntitySet_Domains() {
		return (EAttribute) getGeomEntitySet().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.GeomEntitySet#getMyGeom <em>My Geom</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>My Geom</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getMyGeom()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EReference getGeomEntitySet_MyGeom() {
		return (EReference) getGeomEntitySet().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomEntitySet#getGeomOK <em>Geom OK</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Geom OK</em>'.
	 * @see com.zentaria.model.internal.GeomEntitySet#getGeomOK()
	 * @see #getGeomEntitySet()
	 * @generated
	 */
	@Override
	public EAttribute getGeomEntitySet_GeomOK() {
		return (EAttribute) getGeomEntitySet().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.GeomExport <em>Geom Export</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Geom Export</em>'.
	 * @see com.zentaria.model.internal.GeomExport

	 * @generated
	 */
	@Override
	public EClass getGeomExport() {
		if (geomExportClass == null) {
			geomExportClass = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(91);
		}
		return geomExportClass;
	}

	/**
	 * Returns the meta object for the reference '{@link com.zentaria.model.internal.GeomExport#getSelection <em>Selection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Selection</em>'.
	 * @see com.zentaria.model.internal.GeomExport#getSelection()
	 * @see #getGeomExport()
	 * @generated
	 */
	@Override
	public EReference getGeomExport_Selection() {
		return (EReference) getGeomExport().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zentaria.model.internal.GeomExport#getCompat <em>Compat</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Compat</em>'.
	 * @see com.zentaria.model.internal.GeomExport#getCompat()
	 * @see #getGeomExport()
	 * @generated
	 */
	@Override
	public EAttribute getGeomExport_Compat() {
		return (EAttribute) getGeomExport().getEStructuralFeatures().get(1);
	}

   /**
    * The first call reads the global package registry; later calls return the cached field. The
    * check and the assignment are not synchronized, so two threads calling at once may each do the
    * lookup and each write the field.
    */
   public EClass getGeomFeature() {
      if (this.geomFeature == null) {
         // The classifier is found by its position in the registered package's classifier list,
         // not by name. If a classifier is inserted, removed or reordered in the model, every
         // index in this class must move with it, or the cast fails or the wrong class is returned
         // silently. If no package is registered under this namespace URI, getEPackage returns
         // null and this line throws NullPointerException.
         this.geomFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(92);
      }
      return this.geomFeature;
   }

   /**
    * getEStructuralFeatures holds only the features declared on this class itself, not inherited
    * ones, so index 5 counts from this class's own first feature. The getters below do not run in
    * index order: Geom is 5, ExtraAssocIDs is 4, Id is 6. Check each index against the model, not
    * against its neighbour in this file.
    */
   public EReference getGeomFeature_Geom() {
      return (EReference)this.getGeomFeature().getEStructuralFeatures().get(5);
   }

   /**
    * The cast assumes the feature at this index is an attribute. If the model places a reference
    * here, the call throws ClassCastException rather than returning null.
    */
   public EAttribute getGeomFeature_ExtraAssocIDs() {
      return (EAttribute)this.getGeomFeature().getEStructuralFeatures().get(4);
   }

   public EAttribute getGeomFeature_Id() {
      return (EAttribute)this.getGeomFeature().getEStructuralFeatures().get(6);
   }

   public EReference getGeomFeature_Sequence() {
      return (EReference)this.getGeomFeature().getEStructuralFeatures().get(8);
   }

   public EReference getGeomFeature_ObjSelection() {
      return (EReference)this.getGeomFeature().getEStructuralFeatures().get(9);
   }

   public EAttribute getGeomFeature_AssocConfig() {
      // Indices 0 to 3 come after 4 to 9 in this file. Together the ten getters cover positions 0
      // to 9 exactly once. Any new feature on this class shifts the indices of those after it.
      return (EAttribute)this.getGeomFeature().getEStructuralFeatures().get(0);
   }

   public EAttribute getGeomFeature_Building() {
      return (EAttribute)this.getGeomFeature().getEStructuralFeatures().get(1);
   }

   public EAttribute getGeomFeature_CacheTag() {
      return (EAttribute)this.getGeomFeature().getEStructuralFeatures().get(2);
   }

   public EReference getGeomFeature_DefeatureSelection() {
      return (EReference)this.getGeomFeature().getEStructuralFeatures().get(3);
   }

   public EReference getGeomFeature_ImportedGeom() {
      return (EReference)this.getGeomFeature().getEStructuralFeatures().get(7);
   }

   /**
    * Classifier 93 comes directly after GeomFeature at 92. Nothing here checks that the two stay
    * adjacent; each index must be kept right on its own.
    */
   public EClass getGeomFeatureList() {
      if (this.geomFeatureList == null) {
         this.geomFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(93);
      }
      return this.geomFeatureList;
   }

   public EReference getGeomFeatureList_Sequence() {
      return (EReference)this.getGeomFeatureList().getEStructuralFeatures().get(0);
   }

   /**
    * GeomInfoBase uses classifier 94. Its 28 feature getters below use indices 0 to 27 in file
    * order, so an added feature appears as a new index at the end only if the model adds it last.
    */
   public EClass getGeomInfoBase() {
      if (this.geomInfoBase == null) {
         this.geomInfoBase = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(94);
      }
      return this.geomInfoBase;
   }

   /**
    * Every GeomInfoBase getter casts to EAttribute. A reference placed among these features would
    * make the getter at that index throw ClassCastException.
    */
   public EAttribute getGeomInfoBase_BBox() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(0);
   }

   public EAttribute getGeomInfoBase_BndUpDown() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(1);
   }

   public EAttribute getGeomInfoBase_EdgeInfo() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(2);
   }

   public EAttribute getGeomInfoBase_EdgStartEnd() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(3);
   }

   public EAttribute getGeomInfoBase_Es() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(4);
   }

   public EAttribute getGeomInfoBase_FaceInfo() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(5);
   }

   public EAttribute getGeomInfoBase_Fs() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(6);
   }

   public EAttribute getGeomInfoBase_GAdj() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(7);
   }

   public EAttribute getGeomInfoBase_NumEntities() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(8);
   }

   public EAttribute getGeomInfoBase_PEdg() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(9);
   }

   public EAttribute getGeomInfoBase_PVtx() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(10);
   }

   public EAttribute getGeomInfoBase_SDInfo() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(11);
   }

   public EAttribute getGeomInfoBase_SpaceDim() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(12);
   }

   public EAttribute getGeomInfoBase_VertexInfo() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(13);
   }

   public EAttribute getGeomInfoBase_VtxDom() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(14);
   }

   public EAttribute getGeomInfoBase_VtxInfo() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(15);
   }

   public EAttribute getGeomInfoBase_VtxCoord() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(16);
   }

   /**
    * Indices 17 to 27 follow the same rule as 0 to 16: one feature per position, with no gaps.
    */
   public EAttribute getGeomInfoBase_GeomType() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(17);
   }

   public EAttribute getGeomInfoBase_Existing() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(18);
   }

   public EAttribute getGeomInfoBase_Cad() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(19);
   }

   public EAttribute getGeomInfoBase_EdgLength() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(20);
   }

   public EAttribute getGeomInfoBase_GeomTol() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(21);
   }

   public EAttribute getGeomInfoBase_GeomScale() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(22);
   }

   public EAttribute getGeomInfoBase_EdgLinear() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(23);
   }

   public EAttribute getGeomInfoBase_ElemRenderData() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(24);
   }

   public EAttribute getGeomInfoBase_VtxRenderData() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(25);
   }

   public EAttribute getGeomInfoBase_FacLinear() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(26);
   }

   public EAttribute getGeomInfoBase_VoidsLabeled() {
      return (EAttribute)this.getGeomInfoBase().getEStructuralFeatures().get(27);
   }

   /**
    * Classifier 95 is not fetched here; GeomList skips over it to 96.
    */
   public EClass getGeomList() {
      if (this.geomList == null) {
         this.geomList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(96);
      }
      return this.geomList;
   }

   public EReference getGeomList_Geoms() {
      return (EReference)this.getGeomList().getEStructuralFeatures().get(0);
   }

   /**
    * FrameFeatureList is at 81, well before the geometry classifiers. The fields are grouped by
    * topic, not by classifier index.
    */
   public EClass getFrameFeatureList() {
      if (this.frameFeatureList == null) {
         this.frameFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(81);
      }
      return this.frameFeatureList;
   }

   public EReference getFrameFeatureList_Features() {
      return (EReference)this.getFrameFeatureList().getEStructuralFeatures().get(0);
   }

   /**
    * The selection classifiers run from 257 to 264, with 260 not fetched in this class.
    */
   public EClass getSelectionEntity() {
      if (this.selectionEntity == null) {
         this.selectionEntity = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(257);
      }
      return this.selectionEntity;
   }

   public EReference getSelectionEntity_Selection() {
      return (EReference)this.getSelectionEntity().getEStructuralFeatures().get(0);
   }

   /**
    * Overrides, Overridden and Contributes are attributes at 1 to 3, after the Selection reference
    * at 0.
    */
   public EAttribute getSelectionEntity_Overrides() {
      return (EAttribute)this.getSelectionEntity().getEStructuralFeatures().get(1);
   }

   public EAttribute getSelectionEntity_Overridden() {
      return (EAttribute)this.getSelectionEntity().getEStructuralFeatures().get(2);
   }

   public EAttribute getSelectionEntity_Contributes() {
      return (EAttribute)this.getSelectionEntity().getEStructuralFeatures().get(3);
   }

   /**
    * SelectionFeature has three features: two attributes at 0 and 1 and a reference at 2.
    */
   public EClass getSelectionFeature() {
      if (this.selectionFeature == null) {
         this.selectionFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(258);
      }
      return this.selectionFeature;
   }

   public EAttribute getSelectionFeature_EntityDim() {
      return (EAttribute)this.getSelectionFeature().getEStructuralFeatures().get(0);
   }

   public EAttribute getSelectionFeature_OutputDim() {
      return (EAttribute)this.getSelectionFeature().getEStructuralFeatures().get(1);
   }

   public EReference getSelectionFeature_OrigGeomSelection() {
      return (EReference)this.getSelectionFeature().getEStructuralFeatures().get(2);
   }

   /**
    * Entry classes here (SelectionFeatureEntry, ParamValueEntry, SavePointDataEntry,
    * SavePointGeomEntry) all share one layout: Key is an attribute at 0 and Value is a reference
    * at 1. Changing that order in one entry class breaks only its own getters.
    */
   public EClass getSelectionFeatureEntry() {
      if (this.selectionFeatureEntry == null) {
         this.selectionFeatureEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(259);
      }
      return this.selectionFeatureEntry;
   }

   public EAttribute getSelectionFeatureEntry_Key() {
      return (EAttribute)this.getSelectionFeatureEntry().getEStructuralFeatures().get(0);
   }

   public EReference getSelectionFeatureEntry_Value() {
      return (EReference)this.getSelectionFeatureEntry().getEStructuralFeatures().get(1);
   }

   public EClass getSelectionGroup() {
      if (this.selectionGroup == null) {
         this.selectionGroup = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(261);
      }
      return this.selectionGroup;
   }

   public EAttribute getSelectionGroup_Name() {
      return (EAttribute)this.getSelectionGroup().getEStructuralFeatures().get(0);
   }

   public EReference getSelectionGroup_Geom() {
      return (EReference)this.getSelectionGroup().getEStructuralFeatures().get(1);
   }

   public EAttribute getSelectionGroup_Entities() {
      return (EAttribute)this.getSelectionGroup().getEStructuralFeatures().get(2);
   }

   public EClass getSelectionList() {
      if (this.selectionList == null) {
         this.selectionList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(262);
      }
      return this.selectionList;
   }

   public EReference getSelectionList_Selections() {
      return (EReference)this.getSelectionList().getEStructuralFeatures().get(0);
   }

   /**
    * SelectionPropFeature and SelectionPropFeatureList expose only the class; no feature getters
    * are shown for them.
    */
   public EClass getSelectionPropFeature() {
      if (this.selectionPropFeature == null) {
         this.selectionPropFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(263);
      }
      return this.selectionPropFeature;
   }

   /**
    * Classifier 264 follows SelectionPropFeature at 263.
    */
   public EClass getSelectionPropFeatureList() {
      if (this.selectionPropFeatureList == null) {
         this.selectionPropFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(264);
      }
      return this.selectionPropFeatureList;
   }

   public EClass getShapeFeatureList() {
      if (this.shapeFeatureList == null) {
         this.shapeFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(269);
      }
      return this.shapeFeatureList;
   }

   public EReference getShapeFeatureList_Features() {
      return (EReference)this.getShapeFeatureList().getEStructuralFeatures().get(0);
   }

   /**
    * The solver classifiers use 273 to 276 and 280; 277 to 279 are not fetched here.
    */
   public EClass getSolverFeature() {
      if (this.solverFeature == null) {
         this.solverFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(273);
      }
      return this.solverFeature;
   }

   public EAttribute getSolverFeature_Status() {
      return (EAttribute)this.getSolverFeature().getEStructuralFeatures().get(0);
   }

   public EReference getSolverFeature_XmeshNative() {
      return (EReference)this.getSolverFeature().getEStructuralFeatures().get(1);
   }

   public EClass getSolverFeatureList() {
      if (this.solverFeatureList == null) {
         this.solverFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(274);
      }
      return this.solverFeatureList;
   }

   public EReference getSolverFeatureList_Sequence() {
      return (EReference)this.getSolverFeatureList().getEStructuralFeatures().get(0);
   }

   public EClass getSolverProblemFeature() {
      if (this.solverProblemFeature == null) {
         this.solverProblemFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(275);
      }
      return this.solverProblemFeature;
   }

   public EClass getSolverProblemFeatureList() {
      if (this.solverProblemFeatureList == null) {
         this.solverProblemFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(276);
      }
      return this.solverProblemFeatureList;
   }

   /**
    * SolverSequenceList is at 280, not next to the other solver lists at 273 to 276.
    */
   public EClass getSolverSequenceList() {
      if (this.solverSequenceList == null) {
         this.solverSequenceList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(280);
      }
      return this.solverSequenceList;
   }

   public EReference getSolverSequenceList_Solseqs() {
      return (EReference)this.getSolverSequenceList().getEStructuralFeatures().get(0);
   }

   /**
    * ParamValue is at 207 and its entry class is at 208. It has a Value attribute at 0 and a
    * DoubleArrayValue attribute at 1.
    */
   public EClass getParamValue() {
      if (this.paramValue == null) {
         this.paramValue = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(207);
      }
      return this.paramValue;
   }

   public EAttribute getParamValue_Value() {
      return (EAttribute)this.getParamValue().getEStructuralFeatures().get(0);
   }

   public EAttribute getParamValue_DoubleArrayValue() {
      return (EAttribute)this.getParamValue().getEStructuralFeatures().get(1);
   }

   /**
    * ParamValueEntry follows the shared entry layout: attribute Key at 0 and reference Value at 1.
    */
   public EClass getParamValueEntry() {
      if (this.paramValueEntry == null) {
         this.paramValueEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(208);
      }
      return this.paramValueEntry;
   }

   public EAttribute getParamValueEntry_Key() {
      return (EAttribute)this.getParamValueEntry().getEStructuralFeatures().get(0);
   }

   public EReference getParamValueEntry_Value() {
      return (EReference)this.getParamValueEntry().getEStructuralFeatures().get(1);
   }

   /**
    * The result classifiers use 237 to 239. ResultFeature at 238 has no feature getters in this
    * class.
    */
   public EClass getResultBaseFeature() {
      if (this.resultBaseFeature == null) {
         this.resultBaseFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(237);
      }
      return this.resultBaseFeature;
   }

   public EAttribute getResultBaseFeature_Touched() {
      return (EAttribute)this.getResultBaseFeature().getEStructuralFeatures().get(0);
   }

   public EAttribute getResultBaseFeature_Status() {
      return (EAttribute)this.getResultBaseFeature().getEStructuralFeatures().get(1);
   }

   public EClass getResultFeature() {
      if (this.resultFeature == null) {
         this.resultFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(238);
      }
      return this.resultFeature;
   }

   public EClass getResultFeatureList() {
      if (this.resultFeatureList == null) {
         this.resultFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(239);
      }
      return this.resultFeatureList;
   }

   public EReference getResultFeatureList_PostList() {
      return (EReference)this.getResultFeatureList().getEStructuralFeatures().get(0);
   }

   /**
    * The save point classifiers run in order from 241 to 250. SavePoint declares six features, at
    * indices 0 to 5.
    */
   public EClass getSavePoint() {
      if (this.savePoint == null) {
         this.savePoint = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(241);
      }
      return this.savePoint;
   }

   public EAttribute getSavePoint_Study() {
      return (EAttribute)this.getSavePoint().getEStructuralFeatures().get(0);
   }

   /**
    * Position 1 is a reference, while its neighbours 0 and 2 to 5 are attributes. The cast here
    * differs from the getters around it.
    */
   public EReference getSavePoint_Xmeshnative() {
      return (EReference)this.getSavePoint().getEStructuralFeatures().get(1);
   }

   public EAttribute getSavePoint_NeedsMultiphysics() {
      return (EAttribute)this.getSavePoint().getEStructuralFeatures().get(2);
   }

   public EAttribute getSavePoint_ClearedMultiphysicsData() {
      return (EAttribute)this.getSavePoint().getEStructuralFeatures().get(3);
   }

   public EAttribute getSavePoint_Meshes() {
      return (EAttribute)this.getSavePoint().getEStructuralFeatures().get(4);
   }

   public EAttribute getSavePoint_SplitComplex() {
      return (EAttribute)this.getSavePoint().getEStructuralFeatures().get(5);
   }

   /**
    * SavePointData declares only the Geom reference at 0.
    */
   public EClass getSavePointData() {
      if (this.savePointData == null) {
         this.savePointData = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(242);
      }
      return this.savePointData;
   }

   public EReference getSavePointData_Geom() {
      return (EReference)this.getSavePointData().getEStructuralFeatures().get(0);
   }

   /**
    * SavePointDataEntry follows the shared entry layout: Key at 0 and Value at 1.
    */
   public EClass getSavePointDataEntry() {
      if (this.savePointDataEntry == null) {
         this.savePointDataEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(243);
      }
      return this.savePointDataEntry;
   }

   public EAttribute getSavePointDataEntry_Key() {
      return (EAttribute)this.getSavePointDataEntry().getEStructuralFeatures().get(0);
   }

   public EReference getSavePointDataEntry_Value() {
      return (EReference)this.getSavePointDataEntry().getEStructuralFeatures().get(1);
   }

   public EClass getSavePointDataList() {
      if (this.savePointDataList == null) {
         this.savePointDataList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(244);
      }
      return this.savePointDataList;
   }

   public EReference getSavePointDataList_Objects() {
      return (EReference)this.getSavePointDataList().getEStructuralFeatures().get(0);
   }

   /**
    * SavePointGeom mixes references at 0 to 2 and 4 with an attribute at 3.
    */
   public EClass getSavePointGeom() {
      if (this.savePointGeom == null) {
         this.savePointGeom = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(245);
      }
      return this.savePointGeom;
   }

   public EReference getSavePointGeom_Selection() {
      return (EReference)this.getSavePointGeom().getEStructuralFeatures().get(0);
   }

   public EReference getSavePointGeom_View() {
      return (EReference)this.getSavePointGeom().getEStructuralFeatures().get(1);
   }

   public EReference getSavePointGeom_Geom() {
      return (EReference)this.getSavePointGeom().getEStructuralFeatures().get(2);
   }

   public EAttribute getSavePointGeom_GeomTagInSavePointModel() {
      return (EAttribute)this.getSavePointGeom().getEStructuralFeatures().get(3);
   }

   /**
    * This getter returns the reference at 4, not the SavePointGeom class itself. That class comes
    * from getSavePointGeom.
    */
   public EReference getSavePointGeom_SavePointGeom() {
      return (EReference)this.getSavePointGeom().getEStructuralFeatures().get(4);
   }

   public EClass getSavePointGeomEntry() {
      if (this.savePointGeomEntry == null) {
         this.savePointGeomEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(246);
      }
      return this.savePointGeomEntry;
   }

   public EAttribute getSavePointGeomEntry_Key() {
      return (EAttribute)this.getSavePointGeomEntry().getEStructuralFeatures().get(0);
   }

   public EReference getSavePointGeomEntry_Value() {
      return (EReference)this.getSavePointGeomEntry().getEStructuralFeatures().get(1);
   }

   public EClass getSavePointGeomList() {
      if (this.savePointGeomList == null) {
         this.savePointGeomList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(247);
      }
      return this.savePointGeomList;
   }

   public EReference getSavePointGeomList_Objects() {
      return (EReference)this.getSavePointGeomList().getEStructuralFeatures().get(0);
   }

   /**
    * SavePointHideGeomList at 248 comes before SavePointHideGeom at 249, the reverse of the order
    * the names might suggest.
    */
   public EClass getSavePointHideGeomList() {
      if (this.savePointHideGeomList == null) {
         this.savePointHideGeomList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(248);
      }
      return this.savePointHideGeomList;
   }

   /**
    * SavePointHideGeom, SavePointHideGeomList and SavePointSelection expose only the class; no
    * feature getters are shown for them.
    */
   public EClass getSavePointHideGeom() {
      if (this.savePointHideGeom == null) {
         this.savePointHideGeom = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(249);
      }
      return this.savePointHideGeom;
   }

   /**
    * Classifier 250 is the highest save point index fetched here.
    */
   public EClass getSavePointSelection() {
      if (this.savePointSelection == null) {
         this.savePointSelection = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(250);
      }
      return this.savePointSelection;
   }

  public EClass getSavePointSelectionList()
  {
    // The check-then-assign is not synchronized. Two threads may both see null and both run the
    // lookup, and each stores whatever the list holds at that index. If no package is registered
    // under the URI, getEPackage gives null and the chained call throws NullPointerException. In
    // that case nothing is cached, so the next call tries the lookup again.
    if (savePointSelectionList == null) {
      // The classifier is picked by its position in the eClassifiers list of the package
      // registered under this namespace URI, not by its name. If that package's classifier order
      // changes, this index must change too, or the getter returns some other classifier. If the
      // element there is not an EClass, the cast throws ClassCastException.
      savePointSelectionList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(251);
    }
    return savePointSelectionList;
  }

  public EClass getSavePointView()
  {
    if (savePointView == null) {
      savePointView = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(252);
    }
    return savePointView;
  }

  public EClass getSavePointViewList()
  {
    if (savePointViewList == null) {
      savePointViewList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(253);
    }
    return savePointViewList;
  }

  public EClass getResults()
  {
    if (results == null) {
      // Results sits at position 240. Its twelve declared features are read below at indexes 0
      // through 11.
      results = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(240);
    }
    return results;
  }

  public EReference getResults_Dataset()
  {
    // Feature accessors are not cached and look the feature up again on every call. The index
    // counts only the features declared on this class, because getEStructuralFeatures leaves out
    // inherited ones. So index 0 is the first feature Results itself declares. Any index beyond
    // the list size throws IndexOutOfBoundsException.
    return (EReference) getResults().getEStructuralFeatures().get(0);
  }

  public EReference getResults_Feature()
  {
    return (EReference) getResults().getEStructuralFeatures().get(1);
  }

  public EReference getResults_Model()
  {
    return (EReference) getResults().getEStructuralFeatures().get(2);
  }

  public EReference getResults_Export()
  {
    return (EReference) getResults().getEStructuralFeatures().get(3);
  }

  public EReference getResults_Numerical()
  {
    return (EReference) getResults().getEStructuralFeatures().get(4);
  }

  public EReference getResults_Report()
  {
    return (EReference) getResults().getEStructuralFeatures().get(5);
  }

  public EReference getResults_Table()
  {
    return (EReference) getResults().getEStructuralFeatures().get(6);
  }

  /**
   * Indexes 7 to 9 and 11 are cast to EAttribute, while the indexes around them are cast to
   * EReference. The declared kind at each position must match the cast, or it fails at runtime.
   */
  public EAttribute getResults_Windowtags()
  {
    return (EAttribute) getResults().getEStructuralFeatures().get(7);
  }

  public EAttribute getResults_Windowtitles()
  {
    return (EAttribute) getResults().getEStructuralFeatures().get(8);
  }

  public EAttribute getResults_Colortablesloaded()
  {
    return (EAttribute) getResults().getEStructuralFeatures().get(9);
  }

  public EReference getResults_Colortables()
  {
    return (EReference) getResults().getEStructuralFeatures().get(10);
  }

  public EAttribute getResults_AutoStyleUpdates()
  {
    return (EAttribute) getResults().getEStructuralFeatures().get(11);
  }

  public EClass getPrimitiveModelEntity()
  {
    if (primitiveModelEntity == null) {
      // Its features are read at indexes 0 to 3. The first is an attribute and the rest are
      // references.
      primitiveModelEntity = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(213);
    }
    return primitiveModelEntity;
  }

  public EAttribute getPrimitiveModelEntity_Tag()
  {
    return (EAttribute) getPrimitiveModelEntity().getEStructuralFeatures().get(0);
  }

  public EReference getPrimitiveModelEntity_EventAdapters()
  {
    return (EReference) getPrimitiveModelEntity().getEStructuralFeatures().get(1);
  }

  public EReference getPrimitiveModelEntity_HandlesAdapters()
  {
    return (EReference) getPrimitiveModelEntity().getEStructuralFeatures().get(2);
  }

  public EReference getPrimitiveModelEntity_ClientEventAdapters()
  {
    return (EReference) getPrimitiveModelEntity().getEStructuralFeatures().get(3);
  }

  public EClass getProbeFeature()
  {
    if (probeFeature == null) {
      probeFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(214);
    }
    return probeFeature;
  }

  public EClass getProbeFeatureList()
  {
    if (probeFeatureList == null) {
      probeFeatureList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(215);
    }
    return probeFeatureList;
  }

  public EClass getPropFeature()
  {
    if (propFeature == null) {
      // Its seven declared features are read at indexes 0 to 6, with references and attributes
      // mixed. Each cast below must match the kind declared at that index.
      propFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(217);
    }
    return propFeature;
  }

  public EReference getPropFeature_Properties()
  {
    return (EReference) getPropFeature().getEStructuralFeatures().get(0);
  }

  public EAttribute getPropFeature_OperationID()
  {
    return (EAttribute) getPropFeature().getEStructuralFeatures().get(1);
  }

  public EAttribute getPropFeature_Operation()
  {
    return (EAttribute) getPropFeature().getEStructuralFeatures().get(2);
  }

  public EReference getPropFeature_Feature()
  {
    return (EReference) getPropFeature().getEStructuralFeatures().get(3);
  }

  public EAttribute getPropFeature_Key()
  {
    return (EAttribute) getPropFeature().getEStructuralFeatures().get(4);
  }

  public EAttribute getPropFeature_EventHooks()
  {
    return (EAttribute) getPropFeature().getEStructuralFeatures().get(5);
  }

  public EAttribute getPropFeature_Valid()
  {
    return (EAttribute) getPropFeature().getEStructuralFeatures().get(6);
  }

  public EClass getPropFeatureEntry()
  {
    if (propFeatureEntry == null) {
      // The entry classes here and for PropValue, RenderDrawNative, FileResource and Material each
      // have Key at index 0 and Value at index 1.
      propFeatureEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(218);
    }
    return propFeatureEntry;
  }

  public EAttribute getPropFeatureEntry_Key()
  {
    return (EAttribute) getPropFeatureEntry().getEStructuralFeatures().get(0);
  }

  public EReference getPropFeatureEntry_Value()
  {
    return (EReference) getPropFeatureEntry().getEStructuralFeatures().get(1);
  }

  public EClass getPropFeatureWithImpl()
  {
    if (propFeatureWithImpl == null) {
      propFeatureWithImpl = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(219);
    }
    return propFeatureWithImpl;
  }

  public EReference getPropFeatureWithImpl_Impl()
  {
    // Only index 0 is read, so only the first declared feature of this class is reachable through
    // this interface.
    return (EReference) getPropFeatureWithImpl().getEStructuralFeatures().get(0);
  }

  public EClass getPropFeatureList()
  {
    if (propFeatureList == null) {
      propFeatureList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(220);
    }
    return propFeatureList;
  }

  public EReference getPropFeatureList_Features()
  {
    // Features and Feature are two separate references at indexes 0 and 1. They are not one
    // feature read twice.
    return (EReference) getPropFeatureList().getEStructuralFeatures().get(0);
  }

  public EReference getPropFeatureList_Feature()
  {
    return (EReference) getPropFeatureList().getEStructuralFeatures().get(1);
  }

  public EClass getPropValue()
  {
    if (propValue == null) {
      propValue = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(221);
    }
    return propValue;
  }

  /**
   * PropValue accessors start at index 1 here. Index 0 is read by getPropValue_Property further
   * down, so the order of the methods in this file does not follow the feature order.
   */
  public EAttribute getPropValue_Value()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(1);
  }

  public EAttribute getPropValue_ValueArray()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(2);
  }

  public EReference getPropValue_Selection()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(3);
  }

  public EReference getPropValue_AttributeReference()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(4);
  }

  public EReference getPropValue_Reference()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(5);
  }

  public EReference getPropValue_ReferenceArray()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(6);
  }

  public EReference getPropValue_ReferenceContainerList()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(7);
  }

  public EAttribute getPropValue_Valid()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(8);
  }

  public EReference getPropValue_AttributeRefContainer()
  {
    return (EReference) getPropValue().getEStructuralFeatures().get(9);
  }

  public EAttribute getPropValue_IntValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(10);
  }

  public EAttribute getPropValue_DoubleValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(11);
  }

  public EAttribute getPropValue_DoubleArrayValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(12);
  }

  public EAttribute getPropValue_IntArrayValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(13);
  }

  public EAttribute getPropValue_DoubleMatrixValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(14);
  }

  public EAttribute getPropValue_CompositeIndex()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(15);
  }

  public EAttribute getPropValue_ArrayErrorValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(16);
  }

  public EAttribute getPropValue_MatrixErrorValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(17);
  }

  public EAttribute getPropValue_UnitErrorValue()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(18);
  }

  public EClass getPropValueEntry()
  {
    if (propValueEntry == null) {
      propValueEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(222);
    }
    return propValueEntry;
  }

  public EAttribute getPropValueEntry_Key()
  {
    return (EAttribute) getPropValueEntry().getEStructuralFeatures().get(0);
  }

  public EReference getPropValueEntry_Value()
  {
    return (EReference) getPropValueEntry().getEStructuralFeatures().get(1);
  }

  /**
   * This entry has a third declared feature at index 2, beyond the usual Key and Value pair.
   */
  public EReference getPropValueEntry_Feature()
  {
    return (EReference) getPropValueEntry().getEStructuralFeatures().get(2);
  }

  public EClass getRenderDrawArrayNative()
  {
    if (renderDrawArrayNative == null) {
      renderDrawArrayNative = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(226);
    }
    return renderDrawArrayNative;
  }

  public EReference getRenderDrawArrayNative_Objects()
  {
    return (EReference) getRenderDrawArrayNative().getEStructuralFeatures().get(0);
  }

  public EClass getRenderDrawNative()
  {
    if (renderDrawNative == null) {
      renderDrawNative = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(227);
    }
    return renderDrawNative;
  }

  public EAttribute getRenderDrawNative_RenderDraw()
  {
    return (EAttribute) getRenderDrawNative().getEStructuralFeatures().get(0);
  }

  public EClass getRenderDrawNativeEntry()
  {
    if (renderDrawNativeEntry == null) {
      renderDrawNativeEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(228);
    }
    return renderDrawNativeEntry;
  }

  public EAttribute getRenderDrawNativeEntry_Key()
  {
    return (EAttribute) getRenderDrawNativeEntry().getEStructuralFeatures().get(0);
  }

  public EReference getRenderDrawNativeEntry_Value()
  {
    return (EReference) getRenderDrawNativeEntry().getEStructuralFeatures().get(1);
  }

  public EClass getReportFeature()
  {
    if (reportFeature == null) {
      reportFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(235);
    }
    return reportFeature;
  }

  public EClass getReportFeatureList()
  {
    if (reportFeatureList == null) {
      reportFeatureList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(236);
    }
    return reportFeatureList;
  }

  public EReference getReportFeatureList_PostList()
  {
    return (EReference) getReportFeatureList().getEStructuralFeatures().get(0);
  }

  /**
   * Data types live in the same eClassifiers list as the classes, so this index shares its
   * numbering with them. The cast is to EDataType, so the element at 223 must be a data type and
   * not a class.
   */
  public EDataType getRenderDataEventManager()
  {
    if (renderDataEventManager == null) {
      renderDataEventManager = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(223);
    }
    return renderDataEventManager;
  }

  public EDataType getRenderDraw()
  {
    if (renderDraw == null) {
      renderDraw = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(224);
    }
    return renderDraw;
  }

  public EDataType getRenderDrawArray()
  {
    if (renderDrawArray == null) {
      renderDrawArray = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(225);
    }
    return renderDrawArray;
  }

  public EDataType getSelectionFilter()
  {
    if (selectionFilter == null) {
      // Index 260 lies outside the 213 to 253 range used by the neighbouring results and property
      // classifiers. It is still a position in the same list.
      selectionFilter = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(260);
    }
    return selectionFilter;
  }

  public EDataType getSolutionNativeType()
  {
    if (solutionNativeType == null) {
      // Index 283 is the highest position this class reads, so the registered package must hold at
      // least 284 classifiers.
      solutionNativeType = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(283);
    }
    return solutionNativeType;
  }

  /**
   * This reads the first declared feature of PropValue. It sits apart from the other PropValue
   * accessors, which use indexes 1 through 18.
   */
  public EAttribute getPropValue_Property()
  {
    return (EAttribute) getPropValue().getEStructuralFeatures().get(0);
  }

  public EClass getFieldList()
  {
    if (fieldList == null) {
      // Lookups here use low indexes (71 to 74, 24 to 32, 15, 153 to 155), taken from the same
      // package list as the results classifiers.
      fieldList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(71);
    }
    return fieldList;
  }

  public EReference getFieldList_Fields()
  {
    return (EReference) getFieldList().getEStructuralFeatures().get(0);
  }

  public EClass getFileResource()
  {
    if (fileResource == null) {
      fileResource = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(72);
    }
    return fileResource;
  }

  public EAttribute getFileResource_Resource()
  {
    return (EAttribute) getFileResource().getEStructuralFeatures().get(0);
  }

  public EAttribute getFileResource_Archive()
  {
    return (EAttribute) getFileResource().getEStructuralFeatures().get(1);
  }

  public EClass getFileResourceEntry()
  {
    if (fileResourceEntry == null) {
      fileResourceEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(73);
    }
    return fileResourceEntry;
  }

  public EAttribute getFileResourceEntry_Key()
  {
    return (EAttribute) getFileResourceEntry().getEStructuralFeatures().get(0);
  }

  public EReference getFileResourceEntry_Value()
  {
    return (EReference) getFileResourceEntry().getEStructuralFeatures().get(1);
  }

  public EClass getFileResourceList()
  {
    if (fileResourceList == null) {
      fileResourceList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(74);
    }
    return fileResourceList;
  }

  public EReference getFileResourceList_Objects()
  {
    return (EReference) getFileResourceList().getEStructuralFeatures().get(0);
  }

  public EClass getConstrList()
  {
    if (constrList == null) {
      constrList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(24);
    }
    return constrList;
  }

  public EReference getConstrList_Constraints()
  {
    return (EReference) getConstrList().getEStructuralFeatures().get(0);
  }

  public EClass getCoordsysList()
  {
    if (coordsysList == null) {
      coordsysList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(25);
    }
    return coordsysList;
  }

  public EClass getCoordsys()
  {
    if (coordsys == null) {
      coordsys = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(26);
    }
    return coordsys;
  }

  public EReference getCoordsys_Geom()
  {
    return (EReference) getCoordsys().getEStructuralFeatures().get(0);
  }

  /**
   * Dimension comes second, after the Geom reference at index 0.
   */
  public EAttribute getCoordsys_Dimension()
  {
    return (EAttribute) getCoordsys().getEStructuralFeatures().get(1);
  }

  public EClass getCpl()
  {
    if (cpl == null) {
      cpl = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(27);
    }
    return cpl;
  }

  public EAttribute getCpl_Type()
  {
    return (EAttribute) getCpl().getEStructuralFeatures().get(0);
  }

  public EClass getCplList()
  {
    if (cplList == null) {
      cplList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(28);
    }
    return cplList;
  }

  public EClass getDatasetFeature()
  {
    if (datasetFeature == null) {
      datasetFeature = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(31);
    }
    return datasetFeature;
  }

  public EAttribute getDatasetFeature_ShowSelection()
  {
    return (EAttribute) getDatasetFeature().getEStructuralFeatures().get(0);
  }

  public EClass getDatasetFeatureList()
  {
    if (datasetFeatureList == null) {
      datasetFeatureList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(32);
    }
    return datasetFeatureList;
  }

  public EReference getDatasetFeatureList_PostList()
  {
    return (EReference) getDatasetFeatureList().getEStructuralFeatures().get(0);
  }

  public EClass getCoeffList()
  {
    if (coeffList == null) {
      coeffList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(15);
    }
    return coeffList;
  }

  public EReference getCoeffList_Coeffs()
  {
    return (EReference) getCoeffList().getEStructuralFeatures().get(0);
  }

  public EClass getMaterial()
  {
    if (material == null) {
      material = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(153);
    }
    return material;
  }

  /**
   * Material accessors start at index 2. Indexes 0 and 1 are the Info and Materialmodel
   * references, whose getters appear after getMaterialEntry_Value.
   */
  public EAttribute getMaterial_Touched()
  {
    return (EAttribute) getMaterial().getEStructuralFeatures().get(2);
  }

  public EAttribute getMaterial_EventType()
  {
    return (EAttribute) getMaterial().getEStructuralFeatures().get(3);
  }

  public EAttribute getMaterial_Identifier()
  {
    return (EAttribute) getMaterial().getEStructuralFeatures().get(4);
  }

  public EAttribute getMaterial_TmpProp()
  {
    return (EAttribute) getMaterial().getEStructuralFeatures().get(5);
  }

  public EAttribute getMaterial_MaterialType()
  {
    return (EAttribute) getMaterial().getEStructuralFeatures().get(6);
  }

  public EClass getMaterialEntry()
  {
    if (materialEntry == null) {
      materialEntry = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(154);
    }
    return materialEntry;
  }

  public EAttribute getMaterialEntry_Key()
  {
    return (EAttribute) getMaterialEntry().getEStructuralFeatures().get(0);
  }

  public EReference getMaterialEntry_Value()
  {
    return (EReference) getMaterialEntry().getEStructuralFeatures().get(1);
  }

  /**
   * This reads index 0 of Material, the feature that comes before Touched at index 2.
   */
  public EReference getMaterial_Info()
  {
    return (EReference) getMaterial().getEStructuralFeatures().get(0);
  }

  public EReference getMaterial_Materialmodel()
  {
    return (EReference) getMaterial().getEStructuralFeatures().get(1);
  }

  public EClass getMaterialList()
  {
    if (materialList == null) {
      materialList = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(155);
    }
    return materialList;
  }

  public EReference getMaterialList_Materials()
  {
    return (EReference) getMaterialList().getEStructuralFeatures().get(0);
  }

  /**
   * MaterialList has four declared features read here, at indexes 0 to 3. Only the first is a
   * reference.
   */
  public EAttribute getMaterialList_CurrentModel()
  {
    return (EAttribute) getMaterialList().getEStructuralFeatures().get(1);
  }

  public EAttribute getMaterialList_Touched()
  {
    return (EAttribute) getMaterialList().getEStructuralFeatures().get(2);
  }

  public EAttribute getMaterialList_Valid()
  {
    return (EAttribute) getMaterialList().getEStructuralFeatures().get(3);
  }
	@Override
	public EClass getMaterialModel() {
		// The field is filled on the first call and reused afterwards, so a later change to the
		// registry is not seen once a value is cached. There is no locking: two threads calling
		// for the first time may both do the lookup, and the last write wins.
		if (materialModelClass == null) {
			// The class is looked up by its position in the classifier list of the package
			// registered under this namespace URI, not by name. If that package lists its
			// classifiers in a different order, this returns a different class, or throws
			// ClassCastException when the entry is not an EClass. If the index is past the end, it
			// throws IndexOutOfBoundsException. If no package is registered under the URI,
			// getEPackage returns null and this throws NullPointerException.
			materialModelClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(156);
		}
		return materialModelClass;
	}

	@Override
	public EAttribute getMaterialModel_Input() {
		// Feature indices count from 0 in the declaration order of the class's own structural
		// features. Here Info, Param and EventHooks take 0 to 2, and Input to ExprSaved take 3 to
		// 8. The accessors in this file are not written in index order, so check the index rather
		// than the position of the method.
		return (EAttribute)getMaterialModel().getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getMaterialModel_Func() {
		return (EReference)getMaterialModel().getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getMaterialModel_Output() {
		return (EAttribute)getMaterialModel().getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getMaterialModel_Identifier() {
		return (EAttribute)getMaterialModel().getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getMaterialModel_TmpProps() {
		return (EReference)getMaterialModel().getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getMaterialModel_ExprSaved() {
		return (EAttribute)getMaterialModel().getEStructuralFeatures().get(8);
	}

	@Override
	public EClass getMaterialModelEntry() {
		if (materialModelEntryClass == null) {
			// Entry classes sit directly after their owning class in the classifier list: 156,
			// then 157, then 158 for the list class. Keep that adjacency in mind when a class is
			// inserted into the package.
			materialModelEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(157);
		}
		return materialModelEntryClass;
	}

	/**
	 * For every entry class in this file, index 0 is cast to an attribute and index 1 to a
	 * reference. An entry class whose features are declared in the other order fails here with
	 * ClassCastException.
	 */
	@Override
	public EAttribute getMaterialModelEntry_Key() {
		return (EAttribute)getMaterialModelEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMaterialModelEntry_Value() {
		return (EReference)getMaterialModelEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMaterialModel_Info() {
		// Index 0 belongs to this accessor even though it appears after the accessors for 3 to 8.
		// Every index from 0 to 8 is claimed once for MaterialModel, and a duplicate index would
		// return the same feature under two names.
		return (EReference)getMaterialModel().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMaterialModel_Param() {
		return (EReference)getMaterialModel().getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMaterialModel_EventHooks() {
		return (EAttribute)getMaterialModel().getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getMaterialModelList() {
		if (materialModelListClass == null) {
			materialModelListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(158);
		}
		return materialModelListClass;
	}

	@Override
	public EReference getMaterialModelList_Models() {
		return (EReference)getMaterialModelList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getMeshData() {
		if (meshDataClass == null) {
			meshDataClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(159);
		}
		return meshDataClass;
	}

	@Override
	public EReference getMeshData_Meshnative() {
		return (EReference)getMeshData().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getExpressionEntity() {
		if (expressionEntityClass == null) {
			// This index is far from its neighbours in the file, so classifier indices cannot be
			// inferred from where a method sits in this file.
			expressionEntityClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(67);
		}
		return expressionEntityClass;
	}

	@Override
	public EAttribute getExpressionEntity_Loadcases() {
		return (EAttribute)getExpressionEntity().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionEntity_Expressions() {
		return (EReference)getExpressionEntity().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getWorkPlaneFeature() {
		if (workPlaneFeatureClass == null) {
			// Same lookup pattern as getMaterialModel, at classifier index 314.
			workPlaneFeatureClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(314);
		}
		return workPlaneFeatureClass;
	}

	@Override
	public EReference getWorkPlaneFeature_Sequence2D() {
		return (EReference)getWorkPlaneFeature().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getWorkPlaneFeature_RenderProj() {
		return (EReference)getWorkPlaneFeature().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getHideGeom() {
		if (hideGeomClass == null) {
			// HideGeom, HideGeomEntry, HideDraw, HideDrawEntry, HideDrawList and HideGeomList use
			// consecutive indices 116 to 121. The two list classes come after both entry classes,
			// not next to their own element classes.
			hideGeomClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(116);
		}
		return hideGeomClass;
	}

	@Override
	public EClass getHideGeomEntry() {
		if (hideGeomEntryClass == null) {
			hideGeomEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(117);
		}
		return hideGeomEntryClass;
	}

	@Override
	public EAttribute getHideGeomEntry_Key() {
		return (EAttribute)getHideGeomEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getHideGeomEntry_Value() {
		return (EReference)getHideGeomEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getHideDraw() {
		if (hideDrawClass == null) {
			hideDrawClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(118);
		}
		return hideDrawClass;
	}

	@Override
	public EReference getHideDraw_Definition() {
		return (EReference)getHideDraw().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getHideDrawEntry() {
		if (hideDrawEntryClass == null) {
			hideDrawEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(119);
		}
		return hideDrawEntryClass;
	}

	@Override
	public EAttribute getHideDrawEntry_Key() {
		return (EAttribute)getHideDrawEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getHideDrawEntry_Value() {
		return (EReference)getHideDrawEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getHideDrawList() {
		if (hideDrawListClass == null) {
			hideDrawListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(120);
		}
		return hideDrawListClass;
	}

	@Override
	public EReference getHideDrawList_Hides() {
		return (EReference)getHideDrawList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getHideGeomList() {
		if (hideGeomListClass == null) {
			hideGeomListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(121);
		}
		return hideGeomListClass;
	}

	@Override
	public EReference getHideGeomList_Hides() {
		return (EReference)getHideGeomList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getModelParam() {
		if (modelParamClass == null) {
			modelParamClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(184);
		}
		return modelParamClass;
	}

	@Override
	public EReference getModelParam_Expressions() {
		return (EReference)getModelParam().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getModelParam_Visible() {
		return (EAttribute)getModelParam().getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getModelParam_Touched() {
		return (EAttribute)getModelParam().getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getUnitSystemList() {
		if (unitSystemListClass == null) {
			unitSystemListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(296);
		}
		return unitSystemListClass;
	}

	@Override
	public EReference getUnitSystemList_Systems() {
		return (EReference)getUnitSystemList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getUnitSystem() {
		if (unitSystemClass == null) {
			unitSystemClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(297);
		}
		return unitSystemClass;
	}

	@Override
	public EReference getUnitSystem_BaseUnit() {
		return (EReference)getUnitSystem().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getUnitSystem_DerivedUnit() {
		return (EReference)getUnitSystem().getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getUnitSystem_AdditionalUnit() {
		return (EReference)getUnitSystem().getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getUnitSystemEntry() {
		if (unitSystemEntryClass == null) {
			unitSystemEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(298);
		}
		return unitSystemEntryClass;
	}

	@Override
	public EAttribute getUnitSystemEntry_Key() {
		return (EAttribute)getUnitSystemEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getUnitSystemEntry_Value() {
		return (EReference)getUnitSystemEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getUnitList() {
		if (unitListClass == null) {
			unitListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(299);
		}
		return unitListClass;
	}

	@Override
	public EReference getUnitList_Units() {
		return (EReference)getUnitList().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getUnitList_ListType() {
		return (EAttribute)getUnitList().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getUnit() {
		if (unitClass == null) {
			// Unit has fourteen features, 0 to 13. Indices 0 to 12 are cast to attributes and 13
			// to a reference, so System must stay the last declared feature.
			unitClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(300);
		}
		return unitClass;
	}

	@Override
	public EAttribute getUnit_PrefixAllowed() {
		// The cast fixes the feature kind. Reordering attributes among themselves returns the
		// wrong attribute silently, while moving a reference into an attribute slot throws
		// ClassCastException.
		return (EAttribute)getUnit().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getUnit_Priority() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getUnit_SiScale() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getUnit_Type() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getUnit_Dimension() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getUnit_Symbol() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getUnit_Scale() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getUnit_Offset() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getUnit_Units() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getUnit_Powers() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getUnit_Quantity() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getUnit_Aliases() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getUnit_Show() {
		return (EAttribute)getUnit().getEStructuralFeatures().get(12);
	}

	@Override
	public EReference getUnit_System() {
		return (EReference)getUnit().getEStructuralFeatures().get(13);
	}

	@Override
	public EClass getUnitEntry() {
		if (unitEntryClass == null) {
			unitEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(301);
		}
		return unitEntryClass;
	}

	@Override
	public EAttribute getUnitEntry_Key() {
		return (EAttribute)getUnitEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getUnitEntry_Value() {
		return (EReference)getUnitEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getView() {
		if (viewClass == null) {
			// View uses indices 0 to 4 as references and 5 to 7 as attributes.
			viewClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(305);
		}
		return viewClass;
	}

	@Override
	public EReference getView_HideObjects() {
		return (EReference)getView().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getView_HideEntities() {
		return (EReference)getView().getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getView_Axis() {
		return (EReference)getView().getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getView_Camera() {
		return (EReference)getView().getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getView_Geom() {
		return (EReference)getView().getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getView_Sdim() {
		return (EAttribute)getView().getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getView_Current() {
		return (EAttribute)getView().getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getView_Globalcurrent() {
		return (EAttribute)getView().getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getViewEntry() {
		if (viewEntryClass == null) {
			viewEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(306);
		}
		return viewEntryClass;
	}

	@Override
	public EAttribute getViewEntry_Key() {
		return (EAttribute)getViewEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getViewEntry_Value() {
		return (EReference)getViewEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getViewBase() {
		if (viewBaseClass == null) {
			// ViewBase, ViewFeature and ViewFeatureList expose only the class here, with no
			// feature accessors in this file.
			viewBaseClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(307);
		}
		return viewBaseClass;
	}

	@Override
	public EClass getViewFeature() {
		if (viewFeatureClass == null) {
			viewFeatureClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(308);
		}
		return viewFeatureClass;
	}

	@Override
	public EClass getViewFeatureList() {
		if (viewFeatureListClass == null) {
			viewFeatureListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(309);
		}
		return viewFeatureListClass;
	}

	@Override
	public EClass getViewList() {
		if (viewListClass == null) {
			viewListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(310);
		}
		return viewListClass;
	}

	@Override
	public EReference getViewList_Views() {
		return (EReference)getViewList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getElement() {
		if (elementClass == null) {
			// Element classes occupy 43 to 51. ElemFeature, ElemFeatureEntry and ElemFeatureList
			// at 48 to 50 sit between ElementSetList at 47 and ElemList at 51.
			elementClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(43);
		}
		return elementClass;
	}

	@Override
	public EReference getElement_Src() {
		return (EReference)getElement().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getElement_ElemType() {
		return (EAttribute)getElement().getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getElement_Geomdim() {
		return (EReference)getElement().getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getElement_Auxiliary() {
		return (EAttribute)getElement().getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getElementEntry() {
		if (elementEntryClass == null) {
			elementEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(44);
		}
		return elementEntryClass;
	}

	@Override
	public EAttribute getElementEntry_Key() {
		return (EAttribute)getElementEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getElementEntry_Value() {
		return (EReference)getElementEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getElementSet() {
		if (elementSetClass == null) {
			elementSetClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(45);
		}
		return elementSetClass;
	}

	@Override
	public EClass getElementSetEntry() {
		if (elementSetEntryClass == null) {
			elementSetEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(46);
		}
		return elementSetEntryClass;
	}

	@Override
	public EAttribute getElementSetEntry_Key() {
		return (EAttribute)getElementSetEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getElementSetEntry_Value() {
		return (EReference)getElementSetEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getElementSetList() {
		if (elementSetListClass == null) {
			elementSetListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(47);
		}
		return elementSetListClass;
	}

	@Override
	public EReference getElementSetList_Objects() {
		return (EReference)getElementSetList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getElemList() {
		if (elemListClass == null) {
			elemListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(51);
		}
		return elemListClass;
	}

	@Override
	public EReference getElemList_Elems() {
		return (EReference)getElemList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getEncryptAttributes() {
		if (encryptAttributesClass == null) {
			// Returns the class only. The single feature at index 0 is read by
			// getEncryptAttributes_EncryptionKey below.
			encryptAttributesClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(55);
		}
		return encryptAttributesClass;
	}

	@Override
	public EAttribute getEncryptAttributes_EncryptionKey() {
		return (EAttribute)getEncryptAttributes().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getExportFeature() {
		if (exportFeatureClass == null) {
			// ExportFeature and ExportFeatureList are adjacent at 59 and 60. Only the list class
			// has a feature accessor here.
			exportFeatureClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(59);
		}
		return exportFeatureClass;
	}

	@Override
	public EClass getExportFeatureList() {
		if (exportFeatureListClass == null) {
			exportFeatureListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(60);
		}
		return exportFeatureListClass;
	}

	@Override
	public EReference getExportFeatureList_PostList() {
		return (EReference)getExportFeatureList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getElemFeature() {
		if (elemFeatureClass == null) {
			elemFeatureClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(48);
		}
		return elemFeatureClass;
	}

	@Override
	public EAttribute getElemFeature_Value() {
		// In ElemFeature, index 0 is an attribute named Value, unlike the entry classes, where
		// Value is the reference at index 1.
		return (EAttribute)getElemFeature().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getElemFeature_Type() {
		return (EAttribute)getElemFeature().getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getElemFeature_Field() {
		return (EReference)getElemFeature().getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getElemFeatureEntry() {
		if (elemFeatureEntryClass == null) {
			elemFeatureEntryClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(49);
		}
		return elemFeatureEntryClass;
	}

	@Override
	public EAttribute getElemFeatureEntry_Key() {
		return (EAttribute)getElemFeatureEntry().getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getElemFeatureEntry_Value() {
		return (EReference)getElemFeatureEntry().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getElemFeatureList() {
		if (elemFeatureListClass == null) {
			elemFeatureListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(50);
		}
		return elemFeatureListClass;
	}

	@Override
	public EReference getElemFeatureList_Elems() {
		return (EReference)getElemFeatureList().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getElemFeatureList_Type() {
		return (EAttribute)getElemFeatureList().getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getMeshList() {
		if (meshListClass == null) {
			// MeshList is at 162, three places after MeshData at 159. The indices in between are
			// not read in this file.
			meshListClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(162);
		}
		return meshListClass;
	}

	@Override
	public EReference getMeshList_Meshes() {
		return (EReference)getMeshList().getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getParameterEntity() {
		if (parameterEntityClass == null) {
			// ParameterEntity mirrors part of MaterialModel: Param is a reference and EventHooks
			// an attribute. Here they sit at 0 and 1, whereas MaterialModel has them at 1 and 2.
			parameterEntityClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(205);
		}
		return parameterEntityClass;
	}

	@Override
	public EReference getParameterEntity_Param() {
		return (EReference)getParameterEntity().getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getParameterEntity_EventHooks() {
		// This reads index 1 of ParameterEntity, not index 2 as in getMaterialModel_EventHooks.
		// Each class numbers its features independently.
		return (EAttribute)getParameterEntity().getEStructuralFeatures().get(1);
	}

	/**
	 * Looks up the package registered under this namespace URI and caches its classifier at index
	 * 160. If no package is registered under that URI, getEPackage yields null and the chained
	 * call throws NullPointerException; the field stays null, so the next call tries again.
	 */
	public EClass getMeshFeature()
	{
		// The null check is the only guard. Without locking, two threads may both do the lookup;
		// each stores the same list element, so the field ends up set either way.
		if (meshFeatureClass == null) {
			// The index must match the classifier's position in the registered package's
			// getEClassifiers() list. If the list gains or loses an entry before this position,
			// the cast throws ClassCastException or, worse, returns a different EClass without any
			// error.
			meshFeatureClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(160);
		}
		return meshFeatureClass;
	}

	/**
	 * Feature getters are not cached; each call goes through getMeshFeature() and then indexes
	 * getEStructuralFeatures(). Position 0 must stay the sequence reference.
	 */
	public EReference getMeshFeature_Sequence()
	{
		return (EReference)getMeshFeature().getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 in the MeshFeature feature list; the cast to EReference fails if an attribute is
	 * moved there.
	 */
	public EReference getMeshFeature_ImportedMeshnative()
	{
		return (EReference)getMeshFeature().getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2 is read as an EAttribute, unlike its neighbours at 1 and 3, which are references.
	 * Reordering the features breaks these casts.
	 */
	public EAttribute getMeshFeature_NastranEntries()
	{
		return (EAttribute)getMeshFeature().getEStructuralFeatures().get(2);
	}

	/**
	 * Position 3, the last feature indexed here. A feature list shorter than four entries throws
	 * IndexOutOfBoundsException.
	 */
	public EReference getMeshFeature_DerivedImport()
	{
		return (EReference)getMeshFeature().getEStructuralFeatures().get(3);
	}

	/**
	 * Classifier 161 directly follows MeshFeature at 160; both indices shift together if an entry
	 * is inserted before them.
	 */
	public EClass getMeshFeatureList()
	{
		if (meshFeatureListClass == null) {
			meshFeatureListClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(161);
		}
		return meshFeatureListClass;
	}

	/**
	 * Reads feature 0 of the class cached by getMeshFeatureList().
	 */
	public EReference getMeshFeatureList_Sequence()
	{
		return (EReference)getMeshFeatureList().getEStructuralFeatures().get(0);
	}

	/**
	 * Classifier 145. IntRuleType at 146 sits right after it, so both depend on the same ordering.
	 */
	public EClass getIntRuleList()
	{
		if (intRuleListClass == null) {
			intRuleListClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(145);
		}
		return intRuleListClass;
	}

	public EReference getIntRuleList_Intrules()
	{
		return (EReference)getIntRuleList().getEStructuralFeatures().get(0);
	}

	/**
	 * Classifier 148. No feature getter is defined for this class here, so only its classifier
	 * index matters.
	 */
	public EClass getISelectionFilterCache()
	{
		if (iSelectionFilterCacheClass == null) {
			iSelectionFilterCacheClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(148);
		}
		return iSelectionFilterCacheClass;
	}

	/**
	 * Classifier 152. List at 151 sits just before it.
	 */
	public EClass getLocalSelection()
	{
		if (localSelectionClass == null) {
			localSelectionClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(152);
		}
		return localSelectionClass;
	}

	/**
	 * Feature 0 of LocalSelection, cast to EReference.
	 */
	public EReference getLocalSelection_NamedSelection()
	{
		return (EReference)getLocalSelection().getEStructuralFeatures().get(0);
	}

	/**
	 * Enum getters follow the same lazy pattern but cast to EEnum; an index that lands on a class
	 * or plain data type throws ClassCastException.
	 */
	public EEnum getIntRuleType()
	{
		if (intRuleTypeEnum == null) {
			intRuleTypeEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(146);
		}
		return intRuleTypeEnum;
	}

	/**
	 * Classifier 172, between MeshSequenceArray at 170 and ModelType at 173.
	 */
	public EEnum getMESH_TYPES()
	{
		if (meshTypesEnum == null) {
			meshTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(172);
		}
		return meshTypesEnum;
	}

	/**
	 * Classifier 178, next to ModelEntityPropSet at 177 and ModelEventManager at 180.
	 */
	public EEnum getModelEntityFlags()
	{
		if (modelEntityFlagsEnum == null) {
			modelEntityFlagsEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(178);
		}
		return modelEntityFlagsEnum;
	}

	public EEnum getOPTLIST_TYPE()
	{
		if (optlistTypeEnum == null) {
			optlistTypeEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(197);
		}
		return optlistTypeEnum;
	}

	public EEnum getFrameFeatureType()
	{
		if (frameFeatureTypeEnum == null) {
			frameFeatureTypeEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(82);
		}
		return frameFeatureTypeEnum;
	}

	public EEnum getGEOMSEQUENCE_TYPES()
	{
		if (geomSequenceTypesEnum == null) {
			geomSequenceTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(114);
		}
		return geomSequenceTypesEnum;
	}

	public EEnum getSEL_TYPES()
	{
		if (selTypesEnum == null) {
			selTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(254);
		}
		return selTypesEnum;
	}

	/**
	 * SOL_ANALYSIS_TYPES at 271 and SOL_TYPES at 272 are adjacent; SOLSEQ_TYPES follows at 277.
	 */
	public EEnum getSOL_ANALYSIS_TYPES()
	{
		if (solAnalysisTypesEnum == null) {
			solAnalysisTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(271);
		}
		return solAnalysisTypesEnum;
	}

	public EEnum getUNIT_TYPES()
	{
		if (unitTypesEnum == null) {
			unitTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(302);
		}
		return unitTypesEnum;
	}

	/**
	 * Classifier 324 falls between RenderLevel at 323 and RenderWorkPlane at 325, so data types
	 * and enums are interleaved in the list.
	 */
	public EEnum getSOLVER_MODE()
	{
		if (solverModeEnum == null) {
			solverModeEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(324);
		}
		return solverModeEnum;
	}

	/**
	 * Classifier 327 sits between ByteArray at 326 and URI at 328.
	 */
	public EEnum getMATERIAL_TYPES()
	{
		if (materialTypesEnum == null) {
			materialTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(327);
		}
		return materialTypesEnum;
	}

	public EEnum getSOL_TYPES()
	{
		if (solTypesEnum == null) {
			solTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(272);
		}
		return solTypesEnum;
	}

	public EEnum getSOLSEQ_TYPES()
	{
		if (solseqTypesEnum == null) {
			solseqTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(277);
		}
		return solseqTypesEnum;
	}

	public EEnum getSORDERS_TYPES()
	{
		if (sordersTypesEnum == null) {
			sordersTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(293);
		}
		return sordersTypesEnum;
	}

	public EEnum getEVAL()
	{
		if (evalEnum == null) {
			evalEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(57);
		}
		return evalEnum;
	}

	public EEnum getELEM_TYPES()
	{
		if (elemTypesEnum == null) {
			elemTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(52);
		}
		return elemTypesEnum;
	}

	public EEnum getFEATURE_STATUS()
	{
		if (featureStatusEnum == null) {
			featureStatusEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(68);
		}
		return featureStatusEnum;
	}

	public EEnum getHL_TYPES()
	{
		if (hlTypesEnum == null) {
			hlTypesEnum = (EEnum)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(123);
		}
		return hlTypesEnum;
	}

	/**
	 * Data type getters cast to EDataType. EEnum extends EDataType in Ecore, so an index shift
	 * onto an enum would not fail the cast here; it would silently return the wrong classifier.
	 */
	public EDataType getList()
	{
		if (listDataType == null) {
			listDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(151);
		}
		return listDataType;
	}

	public EDataType getMeshNativeType()
	{
		if (meshNativeTypeDataType == null) {
			meshNativeTypeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(164);
		}
		return meshNativeTypeDataType;
	}

	public EDataType getModelEntityPropSet()
	{
		if (modelEntityPropSetDataType == null) {
			modelEntityPropSetDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(177);
		}
		return modelEntityPropSetDataType;
	}

	public EDataType getModelEventManager()
	{
		if (modelEventManagerDataType == null) {
			modelEventManagerDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(180);
		}
		return modelEventManagerDataType;
	}

	public EDataType getNastranEntry()
	{
		if (nastranEntryDataType == null) {
			nastranEntryDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(188);
		}
		return nastranEntryDataType;
	}

	public EDataType getNastranEntryArray()
	{
		if (nastranEntryArrayDataType == null) {
			nastranEntryArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(189);
		}
		return nastranEntryArrayDataType;
	}

	/**
	 * Classifier 42 is a data type in this package, separate from Ecore's own EClass metaclass.
	 */
	public EDataType getEClass()
	{
		if (eClassDataType == null) {
			eClassDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(42);
		}
		return eClassDataType;
	}

	/**
	 * Classifier 285, looked up in this package rather than taken from Ecore's built-in string
	 * type.
	 */
	public EDataType getString()
	{
		if (stringDataType == null) {
			stringDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(285);
		}
		return stringDataType;
	}

	public EDataType getVector()
	{
		if (vectorDataType == null) {
			vectorDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(304);
		}
		return vectorDataType;
	}

	public EDataType getXMeshNativeType()
	{
		if (xMeshNativeTypeDataType == null) {
			xMeshNativeTypeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(316);
		}
		return xMeshNativeTypeDataType;
	}

	public EDataType getIEntityProperties()
	{
		if (iEntityPropertiesDataType == null) {
			iEntityPropertiesDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(317);
		}
		return iEntityPropertiesDataType;
	}

	public EDataType getMatrixExchType()
	{
		if (matrixExchTypeDataType == null) {
			matrixExchTypeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(322);
		}
		return matrixExchTypeDataType;
	}

	public EDataType getRenderLevel()
	{
		if (renderLevelDataType == null) {
			renderLevelDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(323);
		}
		return renderLevelDataType;
	}

	public EDataType getRenderWorkPlane()
	{
		if (renderWorkPlaneDataType == null) {
			renderWorkPlaneDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(325);
		}
		return renderWorkPlaneDataType;
	}

	public EDataType getByteArray()
	{
		if (byteArrayDataType == null) {
			byteArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(326);
		}
		return byteArrayDataType;
	}

	public EDataType getURI()
	{
		if (uriDataType == null) {
			uriDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(328);
		}
		return uriDataType;
	}

	/**
	 * Classifier 1, the lowest index used in this class.
	 */
	public EDataType getAutoSolverProvider()
	{
		if (autoSolverProviderDataType == null) {
			autoSolverProviderDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(1);
		}
		return autoSolverProviderDataType;
	}

	public EDataType getMeshSequenceArray()
	{
		if (meshSequenceArrayDataType == null) {
			meshSequenceArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(170);
		}
		return meshSequenceArrayDataType;
	}

	public EDataType getModelType()
	{
		if (modelTypeDataType == null) {
			modelTypeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(173);
		}
		return modelTypeDataType;
	}

	/**
	 * IntArray through IntQuadArray at 135 to 138 follow Int at 134 in order, with IntegerObject
	 * at 139.
	 */
	public EDataType getInt()
	{
		if (intDataType == null) {
			intDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(134);
		}
		return intDataType;
	}

	/**
	 * EAttribute at 41 and EClass at 42 are adjacent entries.
	 */
	public EDataType getEAttribute()
	{
		if (eAttributeDataType == null) {
			eAttributeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(41);
		}
		return eAttributeDataType;
	}

	public EDataType getEObject()
	{
		if (eObjectDataType == null) {
			eObjectDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(56);
		}
		return eObjectDataType;
	}

	public EDataType getObject()
	{
		if (objectDataType == null) {
			objectDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(193);
		}
		return objectDataType;
	}

	/**
	 * Double at 33 starts a run that continues through DoubleTripleArray at 39.
	 */
	public EDataType getDouble()
	{
		if (doubleDataType == null) {
			doubleDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(33);
		}
		return doubleDataType;
	}

	public EDataType getIntArray()
	{
		if (intArrayDataType == null) {
			intArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(135);
		}
		return intArrayDataType;
	}

	public EDataType getIntDblArray()
	{
		if (intDblArrayDataType == null) {
			intDblArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(136);
		}
		return intDblArrayDataType;
	}

	public EDataType getIntTripleArray()
	{
		if (intTripleArrayDataType == null) {
			intTripleArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(137);
		}
		return intTripleArrayDataType;
	}

	public EDataType getIntQuadArray()
	{
		if (intQuadArrayDataType == null) {
			intQuadArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(138);
		}
		return intQuadArrayDataType;
	}

	public EDataType getDoubleArray()
	{
		if (doubleArrayDataType == null) {
			doubleArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(34);
		}
		return doubleArrayDataType;
	}

	public EDataType getDoubleArrayBinary()
	{
		if (doubleArrayBinaryDataType == null) {
			doubleArrayBinaryDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(35);
		}
		return doubleArrayBinaryDataType;
	}

	public EDataType getDoubleDblArray()
	{
		if (doubleDblArrayDataType == null) {
			doubleDblArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(36);
		}
		return doubleDblArrayDataType;
	}

	public EDataType getDoubleDblArrayBinary()
	{
		if (doubleDblArrayBinaryDataType == null) {
			doubleDblArrayBinaryDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(37);
		}
		return doubleDblArrayBinaryDataType;
	}

	public EDataType getStringDblArray()
	{
		if (stringDblArrayDataType == null) {
			stringDblArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(38);
		}
		return stringDblArrayDataType;
	}

	public EDataType getDoubleTripleArray()
	{
		if (doubleTripleArrayDataType == null) {
			doubleTripleArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(39);
		}
		return doubleTripleArrayDataType;
	}

	/**
	 * Boolean, BooleanArray and BooleanObject occupy 5, 6 and 7.
	 */
	public EDataType getBoolean()
	{
		if (booleanDataType == null) {
			booleanDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(5);
		}
		return booleanDataType;
	}

	public EDataType getBooleanArray()
	{
		if (booleanArrayDataType == null) {
			booleanArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(6);
		}
		return booleanArrayDataType;
	}

	public EDataType getBooleanObject()
	{
		if (booleanObjectDataType == null) {
			booleanObjectDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(7);
		}
		return booleanObjectDataType;
	}

	/**
	 * CsBitSet at 29 and CsStyledText at 30 are adjacent.
	 */
	public EDataType getCsBitSet()
	{
		if (csBitSetDataType == null) {
			csBitSetDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(29);
		}
		return csBitSetDataType;
	}

	public EDataType getCsStyledText()
	{
		if (csStyledTextDataType == null) {
			csStyledTextDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(30);
		}
		return csStyledTextDataType;
	}

	public EDataType getIntegerObject()
	{
		if (integerObjectDataType == null) {
			integerObjectDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(139);
		}
		return integerObjectDataType;
	}

	public EDataType getParamSpec()
	{
		if (paramSpecDataType == null) {
			paramSpecDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(206);
		}
		return paramSpecDataType;
	}

	/**
	 * PostDataNative, PostDataNativeArray and PostInitEventHook occupy 210 to 212.
	 */
	public EDataType getPostDataNative()
	{
		if (postDataNativeDataType == null) {
			postDataNativeDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(210);
		}
		return postDataNativeDataType;
	}

	public EDataType getPostDataNativeArray()
	{
		if (postDataNativeArrayDataType == null) {
			postDataNativeArrayDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(211);
		}
		return postDataNativeArrayDataType;
	}

	public EDataType getPostInitEventHook()
	{
		if (postInitEventHookDataType == null) {
			postInitEventHookDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(212);
		}
		return postInitEventHookDataType;
	}

	public EDataType getProperty()
	{
		if (propertyDataType == null) {
			propertyDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(216);
		}
		return propertyDataType;
	}

	/**
	 * EList at 53 and EMap at 54 are adjacent, with EObject at 56.
	 */
	public EDataType getEList()
	{
		if (eListDataType == null) {
			eListDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(53);
		}
		return eListDataType;
	}

	public EDataType getEMap()
	{
		if (eMapDataType == null) {
			eMapDataType = (EDataType)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(54);
		}
		return eMapDataType;
	}

	/**
	 * Classifier 97. Its one feature getter below reads position 0 as an EAttribute.
	 */
	public EClass getGeomNative()
	{
		if (geomNativeClass == null) {
			geomNativeClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(97);
		}
		return geomNativeClass;
	}

	/**
	 * Not cached; each call re-reads feature 0 of GeomNative.
	 */
	public EAttribute getGeomNative_Geom()
	{
		return (EAttribute)getGeomNative().getEStructuralFeatures().get(0);
	}

	/**
	 * Classifier 99. No feature getter is defined for it here.
	 */
	public EClass getGeomManagerNative()
	{
		if (geomManagerNativeClass == null) {
			geomManagerNativeClass = (EClass)EPackage.Registry.INSTANCE
				.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers()
				.get(99);
		}
		return geomManagerNativeClass;
	}

	// Meta objects, looked up lazily from the registered package
	private EClass geomManagerNativeClass2 = null;

	private EClass xmeshInfoElementsClass = null;

	// Guards for loadPackage() and fixPackageContents()
	private boolean isLoaded = false;

	private boolean isFixed = false;

	/**
	 * Returns the meta object for the attribute '<em>Geom Manager</em>' of
	 * '<em>Geom Manager Native</em>'.
	 */
	public EAttribute getGeomManagerNative_GeomManager()
	{
		// Structural feature getters index into the class's own feature list in serialized order.
		// Inherited features are not part of this list. Positions 0 to 4 of this class are read by
		// the five methods that follow.
		return (EAttribute)getGeomManagerNative().getEStructuralFeatures().get(
				0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Last ID</em>' of
	 * '<em>Geom Manager Native</em>'.
	 */
	public EAttribute getGeomManagerNative_LastID()
	{
		return (EAttribute)getGeomManagerNative().getEStructuralFeatures().get(
				1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Last Temp Label</em>' of
	 * '<em>Geom Manager Native</em>'.
	 */
	public EAttribute getGeomManagerNative_LastTempLabel()
	{
		return (EAttribute)getGeomManagerNative().getEStructuralFeatures().get(
				2);
	}

	/**
	 * Returns the meta object for the attribute '<em>Queue IDs</em>' of
	 * '<em>Geom Manager Native</em>'.
	 */
	public EAttribute getGeomManagerNative_QueueIDs()
	{
		return (EAttribute)getGeomManagerNative().getEStructuralFeatures().get(
				3);
	}

	/**
	 * Returns the meta object for the attribute '<em>Queue Operations</em>' of
	 * '<em>Geom Manager Native</em>'.
	 */
	public EAttribute getGeomManagerNative_QueueOperations()
	{
		return (EAttribute)getGeomManagerNative().getEStructuralFeatures().get(
				4);
	}

	/**
	 * Returns the meta object for class '<em>Geom Measure</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Measure</em>'.
	 */
	public EClass getGeomMeasure()
	{
		// Each classifier getter fetches its meta object by position in the registered package's
		// classifier list and caches it in a field. The positions must match the order of
		// classifiers in the serialized model. If a classifier is inserted or removed ahead of
		// position 101, this getter returns the wrong object or throws a ClassCastException. There
		// is no synchronization, so two threads may both perform the lookup. Both store the same
		// registry object, so the result is the same either way.
		if (geomMeasureClass == null)
			geomMeasureClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							101)));
		return geomMeasureClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Selection</em>' of
	 * '<em>Geom Measure</em>'.
	 */
	public EReference getGeomMeasure_Selection()
	{
		// Geom Measure and Geom Measure Final each expose a Selection reference at position 0 of
		// their own feature lists.
		return (EReference)getGeomMeasure().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Geom Measure Final</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Measure Final</em>'.
	 */
	public EClass getGeomMeasureFinal()
	{
		if (geomMeasureFinalClass == null)
			geomMeasureFinalClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							102)));
		return geomMeasureFinalClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Selection</em>' of
	 * '<em>Geom Measure Final</em>'.
	 */
	public EReference getGeomMeasureFinal_Selection()
	{
		return (EReference)getGeomMeasureFinal().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Geom Mesh Feature</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Mesh Feature</em>'.
	 */
	public EClass getGeomMeshFeature()
	{
		if (geomMeshFeatureClass == null)
			geomMeshFeatureClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							103)));
		return geomMeshFeatureClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Status</em>' of
	 * '<em>Geom Mesh Feature</em>'.
	 */
	public EAttribute getGeomMeshFeature_Status()
	{
		// Status, Build Status and Cache Tag Imported are read at positions 0, 1 and 2.
		return (EAttribute)getGeomMeshFeature().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Build Status</em>' of
	 * '<em>Geom Mesh Feature</em>'.
	 */
	public EAttribute getGeomMeshFeature_BuildStatus()
	{
		return (EAttribute)getGeomMeshFeature().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Cache Tag Imported</em>'
	 * of '<em>Geom Mesh Feature</em>'.
	 */
	public EAttribute getGeomMeshFeature_CacheTagImported()
	{
		return (EAttribute)getGeomMeshFeature().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '<em>Geom Object</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Object</em>'.
	 */
	public EClass getGeomObject()
	{
		if (geomObjectClass == null)
			geomObjectClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							104)));
		return geomObjectClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Temp Label</em>' of
	 * '<em>Geom Object</em>'.
	 */
	public EAttribute getGeomObject_TempLabel()
	{
		// This is the only feature read from Geom Object.
		return (EAttribute)getGeomObject().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Geom Object Entry</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Object Entry</em>'.
	 */
	public EClass getGeomObjectEntry()
	{
		if (geomObjectEntryClass == null)
			geomObjectEntryClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							105)));
		return geomObjectEntryClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Key</em>' of
	 * '<em>Geom Object Entry</em>'.
	 */
	public EAttribute getGeomObjectEntry_Key()
	{
		// An entry class holds its key at position 0 and its value reference at position 1.
		return (EAttribute)getGeomObjectEntry().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '<em>Value</em>' of
	 * '<em>Geom Object Entry</em>'.
	 */
	public EReference getGeomObjectEntry_Value()
	{
		return (EReference)getGeomObjectEntry().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '<em>Geom Object List</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Object List</em>'.
	 */
	public EClass getGeomObjectList()
	{
		if (geomObjectListClass == null)
			geomObjectListClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							106)));
		return geomObjectListClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Objects</em>' of
	 * '<em>Geom Object List</em>'.
	 */
	public EReference getGeomObjectList_Objects()
	{
		// This is the only feature read from Geom Object List.
		return (EReference)getGeomObjectList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Geom Object Selection</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Object Selection</em>'.
	 */
	public EClass getGeomObjectSelection()
	{
		if (geomObjectSelectionClass == null)
			geomObjectSelectionClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							107)));
		return geomObjectSelectionClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Geom</em>' of
	 * '<em>Geom Object Selection</em>'.
	 */
	public EReference getGeomObjectSelection_Geom()
	{
		// Positions 0 to 5 mix references and attributes. A reordering in the model would make
		// these casts throw rather than return a mismatched feature.
		return (EReference)getGeomObjectSelection().getEStructuralFeatures().get(
				0);
	}

	/**
	 * Returns the meta object for the reference '<em>Owner</em>' of
	 * '<em>Geom Object Selection</em>'.
	 */
	public EReference getGeomObjectSelection_Owner()
	{
		return (EReference)getGeomObjectSelection().getEStructuralFeatures().get(
				1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Dim</em>' of
	 * '<em>Geom Object Selection</em>'.
	 */
	public EAttribute getGeomObjectSelection_Dim()
	{
		return (EAttribute)getGeomObjectSelection().getEStructuralFeatures().get(
				2);
	}

	/**
	 * Returns the meta object for the reference '<em>Objects</em>' of
	 * '<em>Geom Object Selection</em>'.
	 */
	public EReference getGeomObjectSelection_Objects()
	{
		return (EReference)getGeomObjectSelection().getEStructuralFeatures().get(
				3);
	}

	/**
	 * Returns the meta object for the reference '<em>Dependent Selection</em>'
	 * of '<em>Geom Object Selection</em>'.
	 */
	public EReference getGeomObjectSelection_DependentSelection()
	{
		return (EReference)getGeomObjectSelection().getEStructuralFeatures().get(
				4);
	}

	/**
	 * Returns the meta object for the attribute '<em>Permissive</em>' of
	 * '<em>Geom Object Selection</em>'.
	 */
	public EAttribute getGeomObjectSelection_Permissive()
	{
		return (EAttribute)getGeomObjectSelection().getEStructuralFeatures().get(
				5);
	}

	/**
	 * Returns the meta object for class '<em>Geom Object Group Selection</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Object Group Selection</em>'.
	 */
	public EClass getGeomObjectGroupSelection()
	{
		if (geomObjectGroupSelectionClass == null)
			geomObjectGroupSelectionClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							108)));
		return geomObjectGroupSelectionClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Group Selection</em>' of
	 * '<em>Geom Object Group Selection</em>'.
	 */
	public EAttribute getGeomObjectGroupSelection_GroupSelection()
	{
		// The five features of Geom Object Group Selection are read at positions 0 to 4.
		// Attributes and references share one list, so the cast type must match the kind of
		// feature at each position.
		return (EAttribute)getGeomObjectGroupSelection()
				.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Found</em>' of
	 * '<em>Geom Object Group Selection</em>'.
	 */
	public EAttribute getGeomObjectGroupSelection_Found()
	{
		return (EAttribute)getGeomObjectGroupSelection()
				.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Additional Data</em>' of
	 * '<em>Geom Object Group Selection</em>'.
	 */
	public EAttribute getGeomObjectGroupSelection_AdditionalData()
	{
		return (EAttribute)getGeomObjectGroupSelection()
				.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '<em>Groups</em>' of
	 * '<em>Geom Object Group Selection</em>'.
	 */
	public EReference getGeomObjectGroupSelection_Groups()
	{
		return (EReference)getGeomObjectGroupSelection()
				.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '<em>Warning</em>' of
	 * '<em>Geom Object Group Selection</em>'.
	 */
	public EAttribute getGeomObjectGroupSelection_Warning()
	{
		return (EAttribute)getGeomObjectGroupSelection()
				.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for class '<em>Geom Problem Feature</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Problem Feature</em>'.
	 */
	public EClass getGeomProblemFeature()
	{
		if (geomProblemFeatureClass == null)
			geomProblemFeatureClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							109)));
		return geomProblemFeatureClass;
	}

	/**
	 * Returns the meta object for class '<em>Geom Problem Feature List</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Problem Feature List</em>'.
	 */
	public EClass getGeomProblemFeatureList()
	{
		if (geomProblemFeatureListClass == null)
			geomProblemFeatureListClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							110)));
		return geomProblemFeatureListClass;
	}

	/**
	 * Returns the meta object for data type '<em>HAuto Table</em>'.
	 * 
	 * @return the meta object for data type '<em>HAuto Table</em>'.
	 */
	public EDataType getHAutoTable()
	{
		// Data type getters use the same positional lookup but cast to EDataType. If position 115
		// held an EClass, the cast would still succeed because EClass extends EClassifier but not
		// EDataType... in fact EClass is not an EDataType, so the cast would throw a
		// ClassCastException.
		if (hAutoTableType == null)
			hAutoTableType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							115)));
		return hAutoTableType;
	}

	/**
	 * Returns the meta object for data type '<em>IOperation</em>'.
	 * 
	 * @return the meta object for data type '<em>IOperation</em>'.
	 */
	public EDataType getIOperation()
	{
		if (iOperationType == null)
			iOperationType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							124)));
		return iOperationType;
	}

	/**
	 * Returns the meta object for data type '<em>IAuto Mesh Provider</em>'.
	 * 
	 * @return the meta object for data type '<em>IAuto Mesh Provider</em>'.
	 */
	public EDataType getIAutoMeshProvider()
	{
		if (iAutoMeshProviderType == null)
			iAutoMeshProviderType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							125)));
		return iAutoMeshProviderType;
	}

	/**
	 * Returns the meta object for class '<em>Mesh Native</em>'.
	 * 
	 * @return the meta object for class '<em>Mesh Native</em>'.
	 */
	public EClass getMeshNative()
	{
		// The position indices are not contiguous between related getters; here 163 is followed by
		// 165 and 166. Each one must be checked against the model on its own.
		if (meshNativeClass == null)
			meshNativeClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							163)));
		return meshNativeClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Mesh</em>' of
	 * '<em>Mesh Native</em>'.
	 */
	public EAttribute getMeshNative_Mesh()
	{
		// This is the only feature read from Mesh Native.
		return (EAttribute)getMeshNative().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Mesh Problem Feature</em>'.
	 * 
	 * @return the meta object for class '<em>Mesh Problem Feature</em>'.
	 */
	public EClass getMeshProblemFeature()
	{
		if (meshProblemFeatureClass == null)
			meshProblemFeatureClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							165)));
		return meshProblemFeatureClass;
	}

	/**
	 * Returns the meta object for class '<em>Mesh Problem Feature List</em>'.
	 * 
	 * @return the meta object for class '<em>Mesh Problem Feature List</em>'.
	 */
	public EClass getMeshProblemFeatureList()
	{
		if (meshProblemFeatureListClass == null)
			meshProblemFeatureListClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							166)));
		return meshProblemFeatureListClass;
	}

	/**
	 * Returns the meta object for class '<em>Mesh Selection</em>'.
	 * 
	 * @return the meta object for class '<em>Mesh Selection</em>'.
	 */
	public EClass getMeshSelection()
	{
		if (meshSelectionClass == null)
			meshSelectionClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							167)));
		return meshSelectionClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Remaining Entities</em>'
	 * of '<em>Mesh Selection</em>'.
	 */
	public EAttribute getMeshSelection_RemainingEntities()
	{
		// This is the only feature read from Mesh Selection.
		return (EAttribute)getMeshSelection().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>XMesh Native</em>'.
	 * 
	 * @return the meta object for class '<em>XMesh Native</em>'.
	 */
	public EClass getXMeshNative()
	{
		// XMesh Native lives at 315, while the Xmesh Info classes follow at 318 to 321.
		// Renumbering one group does not shift the other unless positions between them change.
		if (xmeshNativeClass == null)
			xmeshNativeClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							315)));
		return xmeshNativeClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Xmesh</em>' of
	 * '<em>XMesh Native</em>'.
	 */
	public EAttribute getXMeshNative_Xmesh()
	{
		// The three attributes of XMesh Native are read at positions 0 to 2.
		return (EAttribute)getXMeshNative().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Dof Version</em>' of
	 * '<em>XMesh Native</em>'.
	 */
	public EAttribute getXMeshNative_DofVersion()
	{
		return (EAttribute)getXMeshNative().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Geoms Solved For</em>' of
	 * '<em>XMesh Native</em>'.
	 */
	public EAttribute getXMeshNative_GeomsSolvedFor()
	{
		return (EAttribute)getXMeshNative().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '<em>Xmesh Info</em>'.
	 * 
	 * @return the meta object for class '<em>Xmesh Info</em>'.
	 */
	public EClass getXmeshInfo()
	{
		if (xmeshInfoClass == null)
			xmeshInfoClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							318)));
		return xmeshInfoClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Mesh Case</em>' of
	 * '<em>Xmesh Info</em>'.
	 */
	public EAttribute getXmeshInfo_MeshCase()
	{
		return (EAttribute)getXmeshInfo().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '<em>Xmesh Native</em>' of
	 * '<em>Xmesh Info</em>'.
	 */
	public EReference getXmeshInfo_XmeshNative()
	{
		// Here the reference sits at position 3, after FieldsSolvedFor (1) and FieldCompSolvedFor
		// (2), even though its method comes before theirs. The index follows the feature order in
		// the model, not the order of the methods in this file.
		return (EReference)getXmeshInfo().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '<em>Fields Solved For</em>' of
	 * '<em>Xmesh Info</em>'.
	 */
	public EAttribute getXmeshInfo_FieldsSolvedFor()
	{
		// Position 1 is correct here even though this method comes after the reference at position
		// 3.
		return (EAttribute)getXmeshInfo().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Field Comp Solved For</em>'
	 * of '<em>Xmesh Info</em>'.
	 */
	public EAttribute getXmeshInfo_FieldCompSolvedFor()
	{
		return (EAttribute)getXmeshInfo().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '<em>Xmesh Info Dofs</em>'.
	 * 
	 * @return the meta object for class '<em>Xmesh Info Dofs</em>'.
	 */
	public EClass getXmeshInfoDofs()
	{
		if (xmeshInfoDofsClass == null)
			xmeshInfoDofsClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							319)));
		return xmeshInfoDofsClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Xmesh Info</em>' of
	 * '<em>Xmesh Info Dofs</em>'.
	 */
	public EReference getXmeshInfoDofs_XmeshInfo()
	{
		// The only feature read from Xmesh Info Dofs is this reference at position 0.
		return (EReference)getXmeshInfoDofs().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '<em>Xmesh Info Nodes</em>'.
	 * 
	 * @return the meta object for class '<em>Xmesh Info Nodes</em>'.
	 */
	public EClass getXmeshInfoNodes()
	{
		if (xmeshInfoNodesClass == null)
			xmeshInfoNodesClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							320)));
		return xmeshInfoNodesClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Xmesh Info</em>' of
	 * '<em>Xmesh Info Nodes</em>'.
	 */
	public EReference getXmeshInfoNodes_XmeshInfo()
	{
		// Here the reference comes first (position 0) and Geom Tag second, the reverse of the
		// layout in Xmesh Info Elements.
		return (EReference)getXmeshInfoNodes().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Geom Tag</em>' of
	 * '<em>Xmesh Info Nodes</em>'.
	 */
	public EAttribute getXmeshInfoNodes_GeomTag()
	{
		return (EAttribute)getXmeshInfoNodes().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '<em>Xmesh Info Elements</em>'.
	 * 
	 * @return the meta object for class '<em>Xmesh Info Elements</em>'.
	 */
	public EClass getXmeshInfoElements()
	{
		if (xmeshInfoElementsClass == null)
			xmeshInfoElementsClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							321)));
		return xmeshInfoElementsClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Mesh Type</em>' of
	 * '<em>Xmesh Info Elements</em>'.
	 */
	public EAttribute getXmeshInfoElements_MeshType()
	{
		// Mesh Type is at 0, Geom Tag at 1 and the Xmesh Info reference at 2. This differs from
		// Xmesh Info Nodes, where the reference is at 0 and Geom Tag at 1.
		return (EAttribute)getXmeshInfoElements().getEStructuralFeatures().get(
				0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Geom Tag</em>' of
	 * '<em>Xmesh Info Elements</em>'.
	 */
	public EAttribute getXmeshInfoElements_GeomTag()
	{
		return (EAttribute)getXmeshInfoElements().getEStructuralFeatures().get(
				1);
	}

	/**
	 * Returns the meta object for the reference '<em>Xmesh Info</em>' of
	 * '<em>Xmesh Info Elements</em>'.
	 */
	public EReference getXmeshInfoElements_XmeshInfo()
	{
		return (EReference)getXmeshInfoElements().getEStructuralFeatures().get(
				2);
	}

	/**
	 * Returns the meta object for class '<em>Solution Info</em>'.
	 * 
	 * @return the meta object for class '<em>Solution Info</em>'.
	 */
	public EClass getSolutionInfo()
	{
		if (solutionInfoClass == null)
			solutionInfoClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							281)));
		return solutionInfoClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>PNames</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_PNames()
	{
		// Solution Info features are read at positions 0 to 5, in the order of the methods below.
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Looplevel</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_Looplevel()
	{
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>PLists</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_PLists()
	{
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '<em>Max Levels</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_MaxLevels()
	{
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '<em>Native Full</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_NativeFull()
	{
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '<em>PNames Outer</em>' of
	 * '<em>Solution Info</em>'.
	 */
	public EAttribute getSolutionInfo_PNamesOuter()
	{
		return (EAttribute)getSolutionInfo().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for class '<em>Color Table</em>'.
	 * 
	 * @return the meta object for class '<em>Color Table</em>'.
	 */
	public EClass getColorTable()
	{
		// Color Table and Color Table List are at 16 and 17. Any classifier added near the start
		// of the model shifts these, along with every higher index used in this file.
		if (colorTableClass == null)
			colorTableClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							16)));
		return colorTableClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Name</em>' of
	 * '<em>Color Table</em>'.
	 */
	public EAttribute getColorTable_Name()
	{
		// Name, Continuous and Values are read at positions 0, 1 and 2.
		return (EAttribute)getColorTable().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Continuous</em>' of
	 * '<em>Color Table</em>'.
	 */
	public EAttribute getColorTable_Continuous()
	{
		return (EAttribute)getColorTable().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Values</em>' of
	 * '<em>Color Table</em>'.
	 */
	public EAttribute getColorTable_Values()
	{
		return (EAttribute)getColorTable().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '<em>Color Table List</em>'.
	 * 
	 * @return the meta object for class '<em>Color Table List</em>'.
	 */
	public EClass getColorTableList()
	{
		if (colorTableListClass == null)
			colorTableListClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							17)));
		return colorTableListClass;
	}

	/**
	 * Returns the meta object for the reference '<em>Tables</em>' of
	 * '<em>Color Table List</em>'.
	 */
	public EReference getColorTableList_Tables()
	{
		// The Tables reference is the only feature read from Color Table List.
		return (EReference)getColorTableList().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for data type '<em>Render Geom</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Geom</em>'.
	 */
	public EDataType getRenderGeom()
	{
		// The Render data types occupy the consecutive positions 229 to 234.
		if (renderGeomType == null)
			renderGeomType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							229)));
		return renderGeomType;
	}

	/**
	 * Returns the meta object for data type '<em>Render Mesh Collection</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Mesh Collection</em>'.
	 */
	public EDataType getRenderMeshCollection()
	{
		if (renderMeshCollectionType == null)
			renderMeshCollectionType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							230)));
		return renderMeshCollectionType;
	}

	/**
	 * Returns the meta object for data type '<em>Render Post Data</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Post Data</em>'.
	 */
	public EDataType getRenderPostData()
	{
		if (renderPostDataType == null)
			renderPostDataType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							231)));
		return renderPostDataType;
	}

	/**
	 * Returns the meta object for data type '<em>Render Post Data Array</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Post Data Array</em>'.
	 */
	public EDataType getRenderPostDataArray()
	{
		if (renderPostDataArrayType == null)
			renderPostDataArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							232)));
		return renderPostDataArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>Render Post Data Matrix</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Post Data Matrix</em>'.
	 */
	public EDataType getRenderPostDataMatrix()
	{
		if (renderPostDataMatrixType == null)
			renderPostDataMatrixType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							233)));
		return renderPostDataMatrixType;
	}

	/**
	 * Returns the meta object for data type '<em>Render Update Info</em>'.
	 * 
	 * @return the meta object for data type '<em>Render Update Info</em>'.
	 */
	public EDataType getRenderUpdateInfo()
	{
		if (renderUpdateInfoType == null)
			renderUpdateInfoType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							234)));
		return renderUpdateInfoType;
	}

	/**
	 * Returns the meta object for data type '<em>IVariable Data</em>'.
	 * 
	 * @return the meta object for data type '<em>IVariable Data</em>'.
	 */
	public EDataType getIVariableData()
	{
		// Positions 147, 149 and 150 are used by neighbouring getters, but 148 is not read
		// anywhere in this file.
		if (iVariableDataType == null)
			iVariableDataType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							147)));
		return iVariableDataType;
	}

	/**
	 * Returns the meta object for data type '<em>JSparse Int Dbl Array</em>'.
	 * 
	 * @return the meta object for data type '<em>JSparse Int Dbl Array</em>'.
	 */
	public EDataType getJSparseIntDblArray()
	{
		if (jSparseIntDblArrayType == null)
			jSparseIntDblArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							149)));
		return jSparseIntDblArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>License Type Dbl Array</em>'.
	 * 
	 * @return the meta object for data type '<em>License Type Dbl Array</em>'.
	 */
	public EDataType getLicenseTypeDblArray()
	{
		if (licenseTypeDblArrayType == null)
			licenseTypeDblArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							150)));
		return licenseTypeDblArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>EVAL Array</em>'.
	 * 
	 * @return the meta object for data type '<em>EVAL Array</em>'.
	 */
	public EDataType getEVALArray()
	{
		// This is one of the lowest indices used (58). A change early in the classifier list
		// affects it and all larger indices used here.
		if (evalArrayType == null)
			evalArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							58)));
		return evalArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>Float Array</em>'.
	 * 
	 * @return the meta object for data type '<em>Float Array</em>'.
	 */
	public EDataType getFloatArray()
	{
		if (floatArrayType == null)
			floatArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							75)));
		return floatArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>Float Dbl Array</em>'.
	 * 
	 * @return the meta object for data type '<em>Float Dbl Array</em>'.
	 */
	public EDataType getFloatDblArray()
	{
		if (floatDblArrayType == null)
			floatDblArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							76)));
		return floatDblArrayType;
	}

	/**
	 * Returns the meta object for data type '<em>Geom Adj</em>'.
	 * 
	 * @return the meta object for data type '<em>Geom Adj</em>'.
	 */
	public EDataType getGeomAdj()
	{
		if (geomAdjType == null)
			geomAdjType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							87)));
		return geomAdjType;
	}

	/**
	 * Returns the meta object for data type '<em>IUnit Converter</em>'.
	 * 
	 * @return the meta object for data type '<em>IUnit Converter</em>'.
	 */
	public EDataType getIUnitConverter()
	{
		if (iUnitConverterType == null)
			iUnitConverterType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							303)));
		return iUnitConverterType;
	}

	/**
	 * Returns the meta object for data type '<em>Double Quad Array</em>'.
	 * 
	 * @return the meta object for data type '<em>Double Quad Array</em>'.
	 */
	public EDataType getDoubleQuadArray()
	{
		// Position 40 is the lowest index read by a data type getter in this file.
		if (doubleQuadArrayType == null)
			doubleQuadArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							40)));
		return doubleQuadArrayType;
	}

	/**
	 * Returns the meta object for class '<em>Geom Info</em>'.
	 * 
	 * @return the meta object for class '<em>Geom Info</em>'.
	 */
	public EClass getGeomInfo()
	{
		// Geom Info is at 95, just below the Geom Measure group, which starts at 101.
		if (geomInfoClass == null)
			geomInfoClass = ((EClass)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							95)));
		return geomInfoClass;
	}

	/**
	 * Returns the meta object for data type '<em>Geom Native</em>'.
	 * 
	 * @return the meta object for data type '<em>Geom Native</em>'.
	 */
	public EDataType getGeomNativeType()
	{
		// This getter has a "Type" suffix, which keeps it apart from the class getter for Geom
		// Manager Native. It reads position 98, while the Geom Manager Native data type is read
		// from 100.
		if (geomNativeType == null)
			geomNativeType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							98)));
		return geomNativeType;
	}

	/**
	 * Returns the meta object for data type '<em>Geom Manager Native</em>'.
	 * 
	 * @return the meta object for data type '<em>Geom Manager Native</em>'.
	 */
	public EDataType getGeomManagerNativeType()
	{
		// This data type is separate from the Geom Manager Native EClass, whose features are read
		// by the getGeomManagerNative_ methods.
		if (geomManagerNativeType == null)
			geomManagerNativeType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							100)));
		return geomManagerNativeType;
	}

	/**
	 * Returns the meta object for data type '<em>String Array</em>'.
	 * 
	 * @return the meta object for data type '<em>String Array</em>'.
	 */
	public EDataType getStringArray()
	{
		// Position 284 lies above Solution Info at 281. Both move together if classifiers are
		// added before them.
		if (stringArrayType == null)
			stringArrayType = ((EDataType)(EPackage.Registry.INSTANCE
					.getEPackage("http://www.zentaria.com/mph/v11").getEClassifiers().get(
							284)));
		return stringArrayType;
	}

	/**
	 * Returns the factory that creates the instances of the model.
	 */
	public ModelFactory getModelFactory()
	{
		// The cast assumes the package's factory instance is a ModelFactory. Any other factory
		// type makes this throw a ClassCastException.
		return (ModelFactory)getEFactoryInstance();
	}

	/**
	 * Loads the package from its serialized form. This method is guarded to
	 * have no effect on any invocation but its first.
	 */
	public void loadPackage()
	{
		// The flag is set before any loading work, so a call made while loading is still in
		// progress returns at once instead of loading twice. It also means that if loading throws,
		// the flag stays true and later calls return silently without retrying, leaving the
		// package uninitialized.
		if (isLoaded)
			return;
		// Raised immediately after the check, before any step that can throw.
		isLoaded = true;

		// Load the serialized package
		URL url = getClass().getResource(modelFileName);
		// A missing resource is reported by name here. If this check were dropped, url.toString()
		// below would throw a bare NullPointerException instead.
		if (url == null)
		{
			throw new RuntimeException("Missing serialized package: "
					+ modelFileName);
		}
		// The class path URL is converted to an EMF URI so the Ecore resource can load from it.
		URI uri = URI.createURI(url.toString());
		// The resource is created from the Ecore factory directly, not through a resource set, so
		// it is independent of any registry lookups.
		Resource resource = new EcoreResourceFactoryImpl().createResource(uri);
		try
		{
			// Passing null loads with the resource's default options.
			resource.load(null);
		}
		catch (IOException exception)
		{
			// The checked IOException is rethrown unchecked, so callers are not forced to declare
			// it. By this point isLoaded is already true.
			throw new WrappedException(exception);
		}

		// Initialize the model
		initializeFromLoadedEPackage(this, (EPackage)resource.getContents().get(
				0));
		// This registers this package under the same namespace URI that every lazy getter looks up
		// in EPackage.Registry. A getter called before that registry entry exists gets null back
		// and fails with a NullPointerException.
		createResource("http://www.zentaria.com/mph/v11");
	}

	/**
	 * Fix up the loaded package, to make it appear as if it had been
	 * programmatically built. Only the first invocation has any effect.
	 */
	public void fixPackageContents()
	{
		// As in loadPackage, the flag is raised before fixEClassifiers runs. A call made during
		// the fix-up, or after it failed partway, returns without doing anything.
		if (isFixed)
			return;
		// Raised before fixing starts, with the same effect as in loadPackage.
		isFixed = true;
		// This applies fixInstanceClass to the loaded classifiers, through the base class.
		fixEClassifiers();
	}

	/**
	 * Gives a classifier without an instance class name the class of the same
	 * name in com.zentaria.model.internal.
	 */
	protected void fixInstanceClass(EClassifier eClassifier)
	{
		// Only classifiers with no instance class name are changed, so any explicit name already
		// in the serialized model is kept. For example, a classifier named GeomObject with no
		// instance class becomes "com.zentaria.model.internal.GeomObject".
		if (eClassifier.getInstanceClassName() == null)
		{
			eClassifier.setInstanceClassName("com.zentaria.model.internal."
					+ eClassifier.getName());
			// This runs only after the instance class name has been set, so the generated class
			// name is derived from the name assigned above.
			setGeneratedClassName(eClassifier);
		}
	}

}
