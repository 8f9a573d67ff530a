package com.zentaria.model.internal;

import com.zentaria.model.internal.impl.ModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

// Accessors for the EMF metamodel classes, features and data types, plus a nested Literals
// interface that holds constants for some of them.
public interface ModelPackage extends EPackage
{
  ModelPackage eINSTANCE = ModelPackageImpl.init();

  EAttribute getFileResourceEntry_Key();

  EReference getFileResourceEntry_Value();

  EClass getFileResourceList();

  EReference getFileResourceList_Objects();

  EClass getConstrList();

  EReference getConstrList_Constraints();

  EClass getCoordsysList();

  EClass getCoordsys();

  EReference getCoordsys_Geom();

  EAttribute getCoordsys_Dimension();

  EClass getCpl();

  EAttribute getCpl_Type();

  EClass getCplList();

  EClass getDatasetFeature();

  EAttribute getDatasetFeature_ShowSelection();

  EClass getDatasetFeatureList();

  EReference getDatasetFeatureList_PostList();

  EClass getCoeffList();

  EReference getCoeffList_Coeffs();

  EClass getMaterial();

  EAttribute getMaterial_Touched();

  EAttribute getMaterial_EventType();

  EAttribute getMaterial_Identifier();

  EAttribute getMaterial_TmpProp();

  EAttribute getMaterial_MaterialType();

  EClass getMaterialEntry();

  EAttribute getMaterialEntry_Key();

  EReference getMaterialEntry_Value();

  EReference getMaterial_Info();

  EReference getMaterial_Materialmodel();

  EClass getMaterialList();

  EReference getMaterialList_Materials();

  EAttribute getMaterialList_CurrentModel();

  EAttribute getMaterialList_Touched();

  EAttribute getMaterialList_Valid();

  EClass getMaterialModel();

  EAttribute getMaterialModel_Input();

  EReference getMaterialModel_Func();

  EAttribute getMaterialModel_Output();

  EAttribute getMaterialModel_Identifier();

  EReference getMaterialModel_TmpProps();

  EAttribute getMaterialModel_ExprSaved();

  EClass getMaterialModelEntry();

  EAttribute getMaterialModelEntry_Key();

  EReference getMaterialModelEntry_Value();

  EReference getMaterialModel_Info();

  EReference getMaterialModel_Param();

  EAttribute getMaterialModel_EventHooks();

  EClass getMaterialModelList();

  EReference getMaterialModelList_Models();

  EClass getMeshData();

  EReference getMeshData_Meshnative();

  EClass getExpressionEntity();

  EAttribute getExpressionEntity_Loadcases();

  EReference getExpressionEntity_Expressions();

  EClass getWorkPlaneFeature();

  EReference getWorkPlaneFeature_Sequence2D();

  EReference getWorkPlaneFeature_RenderProj();

  EClass getHideGeom();

  EClass getHideGeomEntry();

  EAttribute getHideGeomEntry_Key();

  EReference getHideGeomEntry_Value();

  EClass getHideDraw();

  EReference getHideDraw_Definition();

  EClass getHideDrawEntry();

  EAttribute getHideDrawEntry_Key();

  EReference getHideDrawEntry_Value();

  EClass getHideDrawList();

  EReference getHideDrawList_Hides();

  EClass getHideGeomList();

  EReference getHideGeomList_Hides();

  EClass getModelParam();

  EReference getModelParam_Expressions();

  EAttribute getModelParam_Visible();

  EAttribute getModelParam_Touched();

  EClass getUnitSystemList();

  EReference getUnitSystemList_Systems();

  EClass getUnitSystem();

  EReference getUnitSystem_BaseUnit();

  EReference getUnitSystem_DerivedUnit();

  EReference getUnitSystem_AdditionalUnit();

  EClass getUnitSystemEntry();

  EAttribute getUnitSystemEntry_Key();

  EReference getUnitSystemEntry_Value();

  EClass getUnitList();

  EReference getUnitList_Units();

  EAttribute getUnitList_ListType();

  EClass getUnit();

  EAttribute getUnit_PrefixAllowed();

  EAttribute getUnit_Priority();

  EAttribute getUnit_SiScale();

  EAttribute getUnit_Type();

  EAttribute getUnit_Dimension();

  EAttribute getUnit_Symbol();

  EAttribute getUnit_Scale();

  EAttribute getUnit_Offset();

  EAttribute getUnit_Units();

  EAttribute getUnit_Powers();

  EAttribute getUnit_Quantity();

  EAttribute getUnit_Aliases();

  EAttribute getUnit_Show();

  EReference getUnit_System();

  EClass getUnitEntry();

  EAttribute getUnitEntry_Key();

  EReference getUnitEntry_Value();

  EClass getView();

  EReference getView_HideObjects();

  EReference getView_HideEntities();

  EReference getView_Axis();

  EReference getView_Camera();

  EReference getView_Geom();

  EAttribute getView_Sdim();

  EAttribute getView_Current();

  EAttribute getView_Globalcurrent();

  EClass getViewEntry();

  EAttribute getViewEntry_Key();

  EReference getViewEntry_Value();

  EClass getViewBase();

  EClass getViewFeature();

  EClass getViewFeatureList();

  EClass getViewList();

  EReference getViewList_Views();

  EClass getElement();

  EReference getElement_Src();

  EAttribute getElement_ElemType();

  EReference getElement_Geomdim();

  EAttribute getElement_Auxiliary();

  EClass getElementEntry();

  EAttribute getElementEntry_Key();

  EReference getElementEntry_Value();

  EClass getElementSet();

  EClass getElementSetEntry();

  EAttribute getElementSetEntry_Key();

  EReference getElementSetEntry_Value();

  EClass getElementSetList();

  EReference getElementSetList_Objects();

  EClass getElemList();

  EReference getElemList_Elems();

  EClass getEncryptAttributes();

  EAttribute getEncryptAttributes_EncryptionKey();

  EClass getExportFeature();

  EClass getExportFeatureList();

  EReference getExportFeatureList_PostList();

  EClass getElemFeature();

  EAttribute getElemFeature_Value();

  EAttribute getElemFeature_Type();

  EReference getElemFeature_Field();

  EClass getElemFeatureEntry();

  EAttribute getElemFeatureEntry_Key();

  EReference getElemFeatureEntry_Value();

  EClass getElemFeatureList();

  EReference getElemFeatureList_Elems();

  EAttribute getElemFeatureList_Type();

  EClass getMeshList();

  EReference getMeshList_Meshes();

  EClass getParameterEntity();

  EReference getParameterEntity_Param();

  EAttribute getParameterEntity_EventHooks();

  EClass getMeshFeature();

  EReference getMeshFeature_Sequence();

  EReference getMeshFeature_ImportedMeshnative();

  EAttribute getMeshFeature_NastranEntries();

  EReference getMeshFeature_DerivedImport();

  EClass getMeshFeatureList();

  EReference getMeshFeatureList_Sequence();

  EClass getIntRuleList();

  EReference getIntRuleList_Intrules();

  EClass getISelectionFilterCache();

  EClass getLocalSelection();

  EReference getLocalSelection_NamedSelection();

  EEnum getIntRuleType();

  EEnum getMESH_TYPES();

  EEnum getModelEntityFlags();

  EEnum getOPTLIST_TYPE();

  EEnum getFrameFeatureType();

  EEnum getGEOMSEQUENCE_TYPES();

  EEnum getSEL_TYPES();

  EEnum getSOL_ANALYSIS_TYPES();

  EEnum getSOL_TYPES();

  EEnum getSOLSEQ_TYPES();

  EEnum getSORDERS_TYPES();

  EEnum getUNIT_TYPES();

  EEnum getSOLVER_MODE();

  EEnum getMATERIAL_TYPES();

  EEnum getELEM_TYPES();

  EEnum getEVAL();

  EEnum getFEATURE_STATUS();

  EEnum getHL_TYPES();

  EDataType getList();

  EDataType getMeshNativeType();

  EDataType getModelEntityPropSet();

  EDataType getModelEventManager();

  EDataType getNastranEntry();

  EDataType getNastranEntryArray();

  EDataType getEClass();
  EDataType getString();

  EDataType getVector();

  EDataType getXMeshNativeType();

  EDataType getIEntityProperties();

  EDataType getMatrixExchType();

  EDataType getRenderLevel();

  EDataType getRenderWorkPlane();

  EDataType getURI();

  EDataType getAutoSolverProvider();

  EDataType getMeshSequenceArray();

  EDataType getModelType();

  EDataType getInt();

  EDataType getEAttribute();

  EDataType getEObject();

  EDataType getEVALArray();

  EDataType getFloatArray();

  EDataType getFloatDblArray();

  EDataType getGeomAdj();

  EDataType getObject();

  EDataType getDouble();

  EDataType getIntArray();

  EDataType getIntDblArray();

  EDataType getIntTripleArray();

  EDataType getIntQuadArray();

  EDataType getDoubleArray();

  EDataType getDoubleArrayBinary();

  EDataType getDoubleDblArray();

  EDataType getDoubleDblArrayBinary();

  EDataType getStringDblArray();

  EDataType getDoubleTripleArray();

  EDataType getBoolean();

  EDataType getBooleanArray();

  EDataType getBooleanObject();

  EDataType getCsBitSet();

  EDataType getCsStyledText();

  EDataType getIntegerObject();

  EDataType getIVariableData();

  EDataType getJSparseIntDblArray();

  EDataType getLicenseTypeDblArray();

  EDataType getParamSpec();

  EDataType getPostDataNative();

  EDataType getPostDataNativeArray();

  EDataType getPostInitEventHook();

  EDataType getProperty();

  EDataType getEList();

  EDataType getEMap();

  EClass getGeomNative();

  EAttribute getGeomNative_Geom();

  EClass getGeomManagerNative();

  EAttribute getGeomManagerNative_GeomManager();

  EAttribute getGeomManagerNative_LastID();

  EAttribute getGeomManagerNative_LastTempLabel();

  EAttribute getGeomManagerNative_QueueIDs();

  EAttribute getGeomManagerNative_QueueOperations();

  EClass getGeomMeasure();

  EReference getGeomMeasure_Selection();

  EClass getGeomMeasureFinal();

  EReference getGeomMeasureFinal_Selection();

  EClass getGeomMeshFeature();

  EAttribute getGeomMeshFeature_Status();

  EAttribute getGeomMeshFeature_BuildStatus();

  EAttribute getGeomMeshFeature_CacheTagImported();

  EClass getGeomObject();

  EAttribute getGeomObject_TempLabel();

  EClass getGeomObjectEntry();

  EAttribute getGeomObjectEntry_Key();

  EReference getGeomObjectEntry_Value();

  EClass getGeomObjectList();

  EReference getGeomObjectList_Objects();

  EClass getGeomObjectSelection();

  EReference getGeomObjectSelection_Geom();

  EReference getGeomObjectSelection_Owner();

  EAttribute getGeomObjectSelection_Dim();

  EReference getGeomObjectSelection_Objects();

  EReference getGeomObjectSelection_DependentSelection();

  EAttribute getGeomObjectSelection_Permissive();

  EClass getGeomObjectGroupSelection();

  EAttribute getGeomObjectGroupSelection_GroupSelection();

  EAttribute getGeomObjectGroupSelection_Found();

  EAttribute getGeomObjectGroupSelection_AdditionalData();

  EReference getGeomObjectGroupSelection_Groups();

  EAttribute getGeomObjectGroupSelection_Warning();

  EClass getGeomProblemFeature();

  EClass getGeomProblemFeatureList();

  EDataType getHAutoTable();

  EDataType getIOperation();

  EDataType getIAutoMeshProvider();

  EClass getMeshNative();

  EAttribute getMeshNative_Mesh();

  EClass getMeshProblemFeature();

  EClass getMeshProblemFeatureList();

  EClass getMeshSelection();

  EAttribute getMeshSelection_RemainingEntities();

  EClass getXMeshNative();

  EAttribute getXMeshNative_Xmesh();

  EAttribute getXMeshNative_DofVersion();

  EAttribute getXMeshNative_GeomsSolvedFor();

  EClass getXmeshInfo();

  EAttribute getXmeshInfo_MeshCase();

  EReference getXmeshInfo_XmeshNative();

  EAttribute getXmeshInfo_FieldsSolvedFor();

  EAttribute getXmeshInfo_FieldCompSolvedFor();

  EClass getXmeshInfoDofs();

  EReference getXmeshInfoDofs_XmeshInfo();

  EClass getXmeshInfoNodes();

  EReference getXmeshInfoNodes_XmeshInfo();

  EAttribute getXmeshInfoNodes_GeomTag();

  EClass getXmeshInfoElements();

  EAttribute getXmeshInfoElements_MeshType();

  EAttribute getXmeshInfoElements_GeomTag();

  EReference getXmeshInfoElements_XmeshInfo();

  EClass getSolutionInfo();

  EAttribute getSolutionInfo_PNames();

  EAttribute getSolutionInfo_Looplevel();

  EAttribute getSolutionInfo_PLists();

  EAttribute getSolutionInfo_MaxLevels();

  EAttribute getSolutionInfo_NativeFull();

  EAttribute getSolutionInfo_PNamesOuter();

  EClass getColorTable();

  EAttribute getColorTable_Name();

  EAttribute getColorTable_Continuous();

  EAttribute getColorTable_Values();

  EClass getColorTableList();

  EReference getColorTableList_Tables();

  EDataType getIUnitConverter();

  EDataType getDoubleQuadArray();

  EClass getGeomInfo();

  EDataType getGeomNativeType();

  EDataType getGeomManagerNativeType();

  EDataType getStringArray();

  ModelFactory getModelFactory();

  public static abstract interface Literals
  {
    public static final EClass ABSTRACT_SELECTION = ModelPackage.eINSTANCE
      .getAbstractSelection();

    public static final EAttribute ABSTRACT_SELECTION__SEL_TYPE = ModelPackage.eINSTANCE
      .getAbstractSelection_SelType();

    public static final EAttribute ABSTRACT_SELECTION__SELECTION_FILTER = ModelPackage.eINSTANCE
      .getAbstractSelection_SelectionFilter();

    public static final EAttribute ABSTRACT_SELECTION__TOUCHED = ModelPackage.eINSTANCE
      .getAbstractSelection_Touched();

    public static final EReference ABSTRACT_SELECTION__PROPERTY = ModelPackage.eINSTANCE
      .getAbstractSelection_Property();

    public static final EAttribute ABSTRACT_SELECTION__LOCKED = ModelPackage.eINSTANCE
      .getAbstractSelection_Locked();

    public static final EClass STUDY = ModelPackage.eINSTANCE.getStudy();

    public static final EReference STUDY__FEATURE = ModelPackage.eINSTANCE
      .getStudy_Feature();

    public static final EReference STUDY__SOLVERS = ModelPackage.eINSTANCE
      .getStudy_Solvers();

    public static final EReference STUDY__JOBS = ModelPackage.eINSTANCE
      .getStudy_Jobs();

    public static final EAttribute STUDY__GEN_PLOTS = ModelPackage.eINSTANCE
      .getStudy_GenPlots();

    public static final EAttribute STUDY__GEN_CONV = ModelPackage.eINSTANCE
      .getStudy_GenConv();

    public static final EClass STUDY_ENTRY = ModelPackage.eINSTANCE
      .getStudyEntry();

    public static final EAttribute STUDY_ENTRY__KEY = ModelPackage.eINSTANCE
      .getStudyEntry_Key();

    public static final EReference STUDY_ENTRY__VALUE = ModelPackage.eINSTANCE
      .getStudyEntry_Value();

    public static final EClass STUDY_CONTAINER = ModelPackage.eINSTANCE
      .getStudyContainer();

    public static final EClass STUDY_LIST = ModelPackage.eINSTANCE
      .getStudyList();

    public static final EReference STUDY_LIST__OBJECTS = ModelPackage.eINSTANCE
      .getStudyList_Objects();

    public static final EClass STUDY_FEATURE = ModelPackage.eINSTANCE
      .getStudyFeature();

    public static final EReference STUDY_FEATURE__MGLEVEL = ModelPackage.eINSTANCE
      .getStudyFeature_Mglevel();

    public static final EClass STUDY_FEATURE_LIST = ModelPackage.eINSTANCE
      .getStudyFeatureList();

    public static final EClass TABLE_FEATURE = ModelPackage.eINSTANCE
      .getTableFeature();

    public static final EAttribute TABLE_FEATURE__REAL_DATA = ModelPackage.eINSTANCE
      .getTableFeature_RealData();

    public static final EAttribute TABLE_FEATURE__IMAG_DATA = ModelPackage.eINSTANCE
      .getTableFeature_ImagData();

    public static final EAttribute TABLE_FEATURE__COLUMN_HEADERS = ModelPackage.eINSTANCE
      .getTableFeature_ColumnHeaders();

    public static final EAttribute TABLE_FEATURE__SOLNUM = ModelPackage.eINSTANCE
      .getTableFeature_Solnum();

    public static final EAttribute TABLE_FEATURE__OUTER_SOLNUM = ModelPackage.eINSTANCE
      .getTableFeature_OuterSolnum();

    public static final EAttribute TABLE_FEATURE__INPUT_TYPE = ModelPackage.eINSTANCE
      .getTableFeature_InputType();

    public static final EAttribute TABLE_FEATURE__T = ModelPackage.eINSTANCE
      .getTableFeature_T();

    public static final EAttribute TABLE_FEATURE__NINPUT = ModelPackage.eINSTANCE
      .getTableFeature_NInput();

    public static final EAttribute TABLE_FEATURE__FILLED_PNAMES = ModelPackage.eINSTANCE
      .getTableFeature_FilledPNames();

    public static final EAttribute TABLE_FEATURE__FILLED_PDESCRIPTIONS = ModelPackage.eINSTANCE
      .getTableFeature_FilledPDescriptions();

    public static final EAttribute TABLE_FEATURE__FILLED_PVALS = ModelPackage.eINSTANCE
      .getTableFeature_FilledPVals();

    public static final EAttribute TABLE_FEATURE__HEADER_DATA = ModelPackage.eINSTANCE
      .getTableFeature_HeaderData();

    public static final EAttribute TABLE_FEATURE__FILLED_PCOLUMN_INDEX = ModelPackage.eINSTANCE
      .getTableFeature_FilledPColumnIndex();

    public static final EAttribute TABLE_FEATURE__FILLED = ModelPackage.eINSTANCE
      .getTableFeature_Filled();

    public static final EClass TABLE_FEATURE_LIST = ModelPackage.eINSTANCE
      .getTableFeatureList();

    public static final EReference TABLE_FEATURE_LIST__POST_LIST = ModelPackage.eINSTANCE
      .getTableFeatureList_PostList();

    public static final EAttribute TABLE_FEATURE_LIST__AUTO_TABLE_UPDATES = ModelPackage.eINSTANCE
      .getTableFeatureList_AutoTableUpdates();

    public static final EClass BATCH_FEATURE = ModelPackage.eINSTANCE
      .getBatchFeature();

    public static final EReference BATCH_FEATURE__STUDY = ModelPackage.eINSTANCE
      .getBatchFeature_Study();

    public static final EAttribute BATCH_FEATURE__ATTACHED_FLAG = ModelPackage.eINSTANCE
      .getBatchFeature_AttachedFlag();

    public static final EAttribute BATCH_FEATURE__TOUCHED = ModelPackage.eINSTANCE
      .getBatchFeature_Touched();

    public static final EClass BATCH_FEATURE_LIST = ModelPackage.eINSTANCE
      .getBatchFeatureList();

    public static final EReference BATCH_FEATURE_LIST__BATCH_LIST = ModelPackage.eINSTANCE
      .getBatchFeatureList_BatchList();

    public static final EClass BATCH_LIST = ModelPackage.eINSTANCE
      .getBatchList();

    public static final EReference BATCH_LIST__FEATURE = ModelPackage.eINSTANCE
      .getBatchList_Feature();

    public static final EReference BATCH_LIST__MODEL = ModelPackage.eINSTANCE
      .getBatchList_Model();

    public static final EClass CAPE_OPEN = ModelPackage.eINSTANCE.getCapeOpen();

    public static final EReference CAPE_OPEN__FEATURE = ModelPackage.eINSTANCE
      .getCapeOpen_Feature();

    public static final EAttribute CAPE_OPEN__VISIBLE = ModelPackage.eINSTANCE
      .getCapeOpen_Visible();

    public static final EClass CAPE_OPEN_FEATURE = ModelPackage.eINSTANCE
      .getCapeOpenFeature();

    public static final EClass CAPE_OPEN_FEATURE_LIST = ModelPackage.eINSTANCE
      .getCapeOpenFeatureList();

    public static final EClass MODEL = ModelPackage.eINSTANCE.getModel();

    public static final EReference MODEL__STUDY = ModelPackage.eINSTANCE
      .getModel_Study();

    public static final EReference MODEL__CPL = ModelPackage.eINSTANCE
      .getModel_Cpl();

    public static final EReference MODEL__FRAME = ModelPackage.eINSTANCE
      .getModel_Frame();

    public static final EReference MODEL__WEAK = ModelPackage.eINSTANCE
      .getModel_Weak();

    public static final EReference MODEL__SELECTION = ModelPackage.eINSTANCE
      .getModel_Selection();

    public static final EReference MODEL__VIEW = ModelPackage.eINSTANCE
      .getModel_View();

    public static final EReference MODEL__FIELD = ModelPackage.eINSTANCE
      .getModel_Field();

    public static final EReference MODEL__BATCH = ModelPackage.eINSTANCE
      .getModel_Batch();

    public static final EReference MODEL__CONSTR = ModelPackage.eINSTANCE
      .getModel_Constr();

    public static final EReference MODEL__EXPR = ModelPackage.eINSTANCE
      .getModel_Expr();

    public static final EReference MODEL__INIT = ModelPackage.eINSTANCE
      .getModel_Init();

    public static final EReference MODEL__GEOM = ModelPackage.eINSTANCE
      .getModel_Geom();

    public static final EReference MODEL__MESH = ModelPackage.eINSTANCE
      .getModel_Mesh();

    public static final EReference MODEL__MODEL_NODE = ModelPackage.eINSTANCE
      .getModel_ModelNode();

    public static final EReference MODEL__SHAPE = ModelPackage.eINSTANCE
      .getModel_Shape();

    public static final EReference MODEL__COEFF = ModelPackage.eINSTANCE
      .getModel_Coeff();

    public static final EReference MODEL__MATERIAL = ModelPackage.eINSTANCE
      .getModel_Material();

    public static final EReference MODEL__PHYSICS = ModelPackage.eINSTANCE
      .getModel_Physics();

    public static final EReference MODEL__OPT = ModelPackage.eINSTANCE
      .getModel_Opt();

    public static final EReference MODEL__SOL = ModelPackage.eINSTANCE
      .getModel_Sol();

    public static final EReference MODEL__RESULT = ModelPackage.eINSTANCE
      .getModel_Result();

    public static final EReference MODEL__INTRULE = ModelPackage.eINSTANCE
      .getModel_Intrule();

    public static final EReference MODEL__ELEM = ModelPackage.eINSTANCE
      .getModel_Elem();

    public static final EReference MODEL__ELEMENTSET = ModelPackage.eINSTANCE
      .getModel_Elementset();

    public static final EAttribute MODEL__RENDER_EVENT_MANAGER = ModelPackage.eINSTANCE
      .getModel_RenderEventManager();
  }
}
