package com.zentaria.model.internal;

/*
 * Feature ID constants for several model element types and accessor declarations for their
 * EMF classes and features, such as selections, studies, tables, batches, CAPE-OPEN features,
 * models, physics, coefficients, fields, shapes, geometry sequences and history.
 */
public interface ModelPackage extends org.eclipse.emf.ecore.EPackage {
  public static final int UNIT_LIST__ENTITY_COMMENTS = 11;
  public static final int UNIT_LIST__ENTITY_AUTHOR = 12;
  public static final int UNIT_LIST__ENTITY_CREATION_TIME = 13;
  public static final int UNIT_LIST__ENTITY_VERSION = 14;
  public static final int UNIT_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int UNIT_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int UNIT_LIST__MODEL = 17;
  public static final int UNIT_LIST__ALL_NAMES = 18;
  public static final int UNIT_LIST__NAMES_INITIALIZED = 19;
  public static final int UNIT_LIST__ALL_TAGS = 20;
  public static final int UNIT_LIST__TAGS_INITIALIZED = 21;
  public static final int UNIT_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int UNIT_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  public static final int UNIT_LIST__UNITS = 24;
  public static final int UNIT_LIST__LIST_TYPE = 25;
  public static final int UNIT_LIST_FEATURE_COUNT = 26;
  public static final int UNIT__TAG = 0;
  public static final int UNIT__EVENT_ADAPTERS = 1;
  public static final int UNIT__HANDLES_ADAPTERS = 2;
  public static final int UNIT__CLIENT_EVENT_ADAPTERS = 3;
  public static final int UNIT__DERIVED_FROM = 4;
  public static final int UNIT__STORED_PARENT = 5;
  public static final int UNIT__ACTIVE_FLAG = 6;
  public static final int UNIT__TAGS = 7;
  public static final int UNIT__ENTITY_FLAGS = 8;
  public static final int UNIT__PROP_SET = 9;
  public static final int UNIT__ENTITY_NAME = 10;
  public static final int UNIT__ENTITY_COMMENTS = 11;
  public static final int UNIT__ENTITY_AUTHOR = 12;
  public static final int UNIT__ENTITY_CREATION_TIME = 13;
  public static final int UNIT__ENTITY_VERSION = 14;
  public static final int UNIT__ENTITY_MODIFY_TIME = 15;
  public static final int UNIT__ENTITY_MODIFIED_BY = 16;
  public static final int UNIT__PREFIX_ALLOWED = 17;
  public static final int UNIT__PRIORITY = 18;
  public static final int UNIT__SI_SCALE = 19;
  public static final int UNIT__TYPE = 20;
  public static final int UNIT__DIMENSION = 21;
  public static final int UNIT__SYMBOL = 22;
  public static final int UNIT__SCALE = 23;
  public static final int UNIT__OFFSET = 24;
  public static final int UNIT__UNITS = 25;
  public static final int UNIT__POWERS = 26;
  public static final int UNIT__QUANTITY = 27;
  public static final int UNIT__ALIASES = 28;
  public static final int UNIT__SHOW = 29;
  public static final int UNIT__SYSTEM = 30;
  public static final int UNIT_FEATURE_COUNT = 31;
  public static final int UNIT_ENTRY__KEY = 0;
  public static final int UNIT_ENTRY__VALUE = 1;
  public static final int UNIT_ENTRY_FEATURE_COUNT = 2;
  public static final int VIEW_ENTRY__KEY = 0;
  public static final int VIEW_ENTRY__VALUE = 1;
  public static final int VIEW_ENTRY_FEATURE_COUNT = 2;
  public static final int VIEW_BASE__TAG = 0;
  public static final int VIEW_BASE__EVENT_ADAPTERS = 1;
  public static final int VIEW_BASE__HANDLES_ADAPTERS = 2;
  public static final int VIEW_BASE__CLIENT_EVENT_ADAPTERS = 3;
  public static final int VIEW_BASE__DERIVED_FROM = 4;
  public static final int VIEW_BASE__STORED_PARENT = 5;
  public static final int VIEW_BASE__ACTIVE_FLAG = 6;
  public static final int VIEW_BASE__TAGS = 7;
  public static final int VIEW_BASE__ENTITY_FLAGS = 8;
  public static final int VIEW_BASE__PROP_SET = 9;
  public static final int VIEW_BASE__ENTITY_NAME = 10;
  public static final int VIEW_BASE__ENTITY_COMMENTS = 11;
  public static final int VIEW_BASE__ENTITY_AUTHOR = 12;
  public static final int VIEW_BASE__ENTITY_CREATION_TIME = 13;
  public static final int VIEW_BASE__ENTITY_VERSION = 14;
  public static final int VIEW_BASE__ENTITY_MODIFY_TIME = 15;
  public static final int VIEW_BASE__ENTITY_MODIFIED_BY = 16;
  public static final int VIEW_BASE__SELECTION = 17;
  public static final int VIEW_BASE__OVERRIDES = 18;
  public static final int VIEW_BASE__OVERRIDDEN = 19;
  public static final int VIEW_BASE__CONTRIBUTES = 20;
  public static final int VIEW_BASE__PROPERTIES = 21;
  public static final int VIEW_BASE__OPERATION_ID = 22;
  public static final int VIEW_BASE__OPERATION = 23;
  public static final int VIEW_BASE__FEATURE = 24;
  public static final int VIEW_BASE__KEY = 25;
  public static final int VIEW_BASE__EVENT_HOOKS = 26;
  public static final int VIEW_BASE__VALID = 27;
  public static final int VIEW_BASE_FEATURE_COUNT = 28;
  public static final int VIEW_FEATURE_LIST__TAG = 0;
  public static final int VIEW_FEATURE_LIST__EVENT_ADAPTERS = 1;
  public static final int VIEW_FEATURE_LIST__HANDLES_ADAPTERS = 2;
  public static final int VIEW_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;
  public static final int VIEW_FEATURE_LIST__DERIVED_FROM = 4;
  public static final int VIEW_FEATURE_LIST__STORED_PARENT = 5;
  public static final int VIEW_FEATURE_LIST__ACTIVE_FLAG = 6;
  public static final int VIEW_FEATURE_LIST__TAGS = 7;
  public static final int VIEW_FEATURE_LIST__ENTITY_FLAGS = 8;
  public static final int VIEW_FEATURE_LIST__PROP_SET = 9;
  public static final int VIEW_FEATURE_LIST__ENTITY_NAME = 10;
  public static final int VIEW_FEATURE_LIST__ENTITY_COMMENTS = 11;
  public static final int VIEW_FEATURE_LIST__ENTITY_AUTHOR = 12;
  public static final int VIEW_FEATURE_LIST__ENTITY_CREATION_TIME = 13;
  public static final int VIEW_FEATURE_LIST__ENTITY_VERSION = 14;
  public static final int VIEW_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int VIEW_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int VIEW_FEATURE_LIST__MODEL = 17;
  public static final int VIEW_FEATURE_LIST__ALL_NAMES = 18;
  public static final int VIEW_FEATURE_LIST__NAMES_INITIALIZED = 19;
  public static final int VIEW_FEATURE_LIST__ALL_TAGS = 20;
  public static final int VIEW_FEATURE_LIST__TAGS_INITIALIZED = 21;
  public static final int VIEW_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int VIEW_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  public static final int VIEW_FEATURE_LIST__FEATURES = 24;
  public static final int VIEW_FEATURE_LIST__FEATURE = 25;
  public static final int VIEW_FEATURE_LIST_FEATURE_COUNT = 26;
  public static final int WEAK__TAG = 0;
  public static final int WEAK__EVENT_ADAPTERS = 1;
  public static final int WEAK__HANDLES_ADAPTERS = 2;
  public static final int WEAK__CLIENT_EVENT_ADAPTERS = 3;
  public static final int WEAK__DERIVED_FROM = 4;
  public static final int WEAK__STORED_PARENT = 5;
  public static final int WEAK__ACTIVE_FLAG = 6;
  public static final int WEAK__TAGS = 7;
  public static final int WEAK__ENTITY_FLAGS = 8;
  public static final int WEAK__PROP_SET = 9;
  public static final int WEAK__ENTITY_NAME = 10;
  public static final int WEAK__ENTITY_COMMENTS = 11;
  public static final int WEAK__ENTITY_AUTHOR = 12;
  public static final int WEAK__ENTITY_CREATION_TIME = 13;
  public static final int WEAK__ENTITY_VERSION = 14;
  public static final int WEAK__ENTITY_MODIFY_TIME = 15;
  public static final int WEAK__ENTITY_MODIFIED_BY = 16;
  public static final int WEAK__SELECTION = 17;
  public static final int WEAK__OVERRIDES = 18;
  public static final int WEAK__OVERRIDDEN = 19;
  public static final int WEAK__CONTRIBUTES = 20;
  public static final int WEAK__INTRULES = 21;
  public static final int WEAK__EQUATIONS = 22;
  public static final int WEAK__CONDITION = 23;
  public static final int WEAK_FEATURE_COUNT = 24;
  public static final int WEAK_ENTRY__KEY = 0;
  public static final int WEAK_ENTRY__VALUE = 1;
  public static final int WEAK_ENTRY_FEATURE_COUNT = 2;
  public static final int WEAK_LIST__TAG = 0;
  public static final int WEAK_LIST__EVENT_ADAPTERS = 1;
  public static final int WEAK_LIST__HANDLES_ADAPTERS = 2;
  public static final int WEAK_LIST__CLIENT_EVENT_ADAPTERS = 3;
  public static final int WEAK_LIST__DERIVED_FROM = 4;
  public static final int WEAK_LIST__STORED_PARENT = 5;
  public static final int WEAK_LIST__ACTIVE_FLAG = 6;
  public static final int WEAK_LIST__TAGS = 7;
  public static final int WEAK_LIST__ENTITY_FLAGS = 8;
  public static final int WEAK_LIST__PROP_SET = 9;
  public static final int WEAK_LIST__ENTITY_NAME = 10;
  public static final int WEAK_LIST__ENTITY_COMMENTS = 11;
  public static final int WEAK_LIST__ENTITY_AUTHOR = 12;
  public static final int WEAK_LIST__ENTITY_CREATION_TIME = 13;
  public static final int WEAK_LIST__ENTITY_VERSION = 14;
  public static final int WEAK_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int WEAK_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int WEAK_LIST__MODEL = 17;
  public static final int WEAK_LIST__ALL_NAMES = 18;
  public static final int WEAK_LIST__NAMES_INITIALIZED = 19;
  public static final int WEAK_LIST__ALL_TAGS = 20;
  public static final int WEAK_LIST__TAGS_INITIALIZED = 21;
  public static final int WEAK_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int WEAK_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  public static final int WEAK_LIST__OBJECTS = 24;
  public static final int WEAK_LIST_FEATURE_COUNT = 25;
  public static final int WORK_PLANE_FEATURE__TAG = 0;
  public static final int WORK_PLANE_FEATURE__EVENT_ADAPTERS = 1;
  public static final int WORK_PLANE_FEATURE__HANDLES_ADAPTERS = 2;
  public static final int WORK_PLANE_FEATURE__CLIENT_EVENT_ADAPTERS = 3;
  public static final int WORK_PLANE_FEATURE__DERIVED_FROM = 4;
  public static final int WORK_PLANE_FEATURE__STORED_PARENT = 5;
  public static final int WORK_PLANE_FEATURE__ACTIVE_FLAG = 6;
  public static final int WORK_PLANE_FEATURE__TAGS = 7;
  public static final int WORK_PLANE_FEATURE__ENTITY_FLAGS = 8;
  public static final int WORK_PLANE_FEATURE__PROP_SET = 9;
  public static final int WORK_PLANE_FEATURE__ENTITY_NAME = 10;
  public static final int WORK_PLANE_FEATURE__ENTITY_COMMENTS = 11;
  public static final int WORK_PLANE_FEATURE__ENTITY_AUTHOR = 12;
  public static final int WORK_PLANE_FEATURE__ENTITY_CREATION_TIME = 13;
  public static final int WORK_PLANE_FEATURE__ENTITY_VERSION = 14;
  public static final int WORK_PLANE_FEATURE__ENTITY_MODIFY_TIME = 15;
  public static final int WORK_PLANE_FEATURE__ENTITY_MODIFIED_BY = 16;
  public static final int WORK_PLANE_FEATURE__SELECTION = 17;
  public static final int WORK_PLANE_FEATURE__OVERRIDES = 18;
  public static final int WORK_PLANE_FEATURE__OVERRIDDEN = 19;
  public static final int WORK_PLANE_FEATURE__CONTRIBUTES = 20;
  public static final int WORK_PLANE_FEATURE__PROPERTIES = 21;
  public static final int WORK_PLANE_FEATURE__OPERATION_ID = 22;
  public static final int WORK_PLANE_FEATURE__OPERATION = 23;
  public static final int WORK_PLANE_FEATURE__FEATURE = 24;
  public static final int WORK_PLANE_FEATURE__KEY = 25;
  public static final int WORK_PLANE_FEATURE__EVENT_HOOKS = 26;
  public static final int WORK_PLANE_FEATURE__VALID = 27;
  public static final int WORK_PLANE_FEATURE__STATUS = 28;
  public static final int WORK_PLANE_FEATURE__BUILD_STATUS = 29;
  public static final int WORK_PLANE_FEATURE__CACHE_TAG_IMPORTED = 30;
  public static final int WORK_PLANE_FEATURE__ASSOC_CONFIG = 31;
  public static final int WORK_PLANE_FEATURE__BUILDING = 32;
  public static final int WORK_PLANE_FEATURE__CACHE_TAG = 33;
  public static final int WORK_PLANE_FEATURE__DEFEATURE_SELECTION = 34;
  public static final int WORK_PLANE_FEATURE__EXTRA_ASSOC_IDS = 35;
  public static final int WORK_PLANE_FEATURE__GEOM = 36;
  public static final int WORK_PLANE_FEATURE__ID = 37;
  public static final int WORK_PLANE_FEATURE__IMPORTED_GEOM = 38;
  public static final int WORK_PLANE_FEATURE__SEQUENCE = 39;
  public static final int WORK_PLANE_FEATURE__OBJ_SELECTION = 40;
  public static final int WORK_PLANE_FEATURE__SEQUENCE2_D = 41;
  public static final int WORK_PLANE_FEATURE__RENDER_PROJ = 42;
  public static final int WORK_PLANE_FEATURE_FEATURE_COUNT = 43;
  public static final int XMESH_NATIVE__TAG = 0;
  public static final int XMESH_NATIVE__EVENT_ADAPTERS = 1;
  public static final int XMESH_NATIVE__HANDLES_ADAPTERS = 2;
  public static final int XMESH_NATIVE__CLIENT_EVENT_ADAPTERS = 3;
  public static final int XMESH_NATIVE__DERIVED_FROM = 4;
  public static final int XMESH_NATIVE__STORED_PARENT = 5;
  public static final int XMESH_NATIVE__ACTIVE_FLAG = 6;
  public static final int XMESH_NATIVE__TAGS = 7;
  public static final int XMESH_NATIVE__ENTITY_FLAGS = 8;
  public static final int XMESH_NATIVE__PROP_SET = 9;
  public static final int XMESH_NATIVE__ENTITY_NAME = 10;
  public static final int XMESH_NATIVE__ENTITY_COMMENTS = 11;
  public static final int XMESH_NATIVE__ENTITY_AUTHOR = 12;
  public static final int XMESH_NATIVE__ENTITY_CREATION_TIME = 13;
  public static final int XMESH_NATIVE__ENTITY_VERSION = 14;
  public static final int XMESH_NATIVE__ENTITY_MODIFY_TIME = 15;
  public static final int XMESH_NATIVE__ENTITY_MODIFIED_BY = 16;
  public static final int XMESH_NATIVE__XMESH = 17;
  public static final int XMESH_NATIVE__DOF_VERSION = 18;
  public static final int XMESH_NATIVE__GEOMS_SOLVED_FOR = 19;
  public static final int XMESH_NATIVE_FEATURE_COUNT = 20;
  public static final int XMESH_INFO__MESH_CASE = 0;
  public static final int XMESH_INFO__FIELDS_SOLVED_FOR = 1;
  public static final int XMESH_INFO__FIELD_COMP_SOLVED_FOR = 2;
  public static final int XMESH_INFO__XMESH_NATIVE = 3;
  public static final int XMESH_INFO_FEATURE_COUNT = 4;
  public static final int XMESH_INFO_DOFS__XMESH_INFO = 0;
  public static final int XMESH_INFO_DOFS_FEATURE_COUNT = 1;
  public static final int XMESH_INFO_NODES__XMESH_INFO = 0;
  public static final int XMESH_INFO_NODES__GEOM_TAG = 1;
  public static final int XMESH_INFO_NODES_FEATURE_COUNT = 2;
  public static final int XMESH_INFO_ELEMENTS__MESH_TYPE = 0;
  public static final int XMESH_INFO_ELEMENTS__GEOM_TAG = 1;
  public static final int XMESH_INFO_ELEMENTS__XMESH_INFO = 2;
  public static final int XMESH_INFO_ELEMENTS_FEATURE_COUNT = 3;
  public static final int GEOM_NATIVE_TYPE = 279;
  public static final int GEOM_MANAGER_NATIVE_TYPE = 280;
  public static final int STRING_ARRAY = 318;

  org.eclipse.emf.ecore.EClass getAbstractSelection();

  org.eclipse.emf.ecore.EAttribute getAbstractSelection_SelType();

  org.eclipse.emf.ecore.EAttribute getAbstractSelection_SelectionFilter();

  org.eclipse.emf.ecore.EAttribute getAbstractSelection_Touched();

  org.eclipse.emf.ecore.EReference getAbstractSelection_Property();

  org.eclipse.emf.ecore.EAttribute getAbstractSelection_Locked();

  org.eclipse.emf.ecore.EClass getStudy();

  org.eclipse.emf.ecore.EReference getStudy_Feature();

  org.eclipse.emf.ecore.EReference getStudy_Solvers();

  org.eclipse.emf.ecore.EReference getStudy_Jobs();

  org.eclipse.emf.ecore.EAttribute getStudy_GenPlots();

  org.eclipse.emf.ecore.EAttribute getStudy_GenConv();

  org.eclipse.emf.ecore.EClass getStudyEntry();

  org.eclipse.emf.ecore.EAttribute getStudyEntry_Key();

  org.eclipse.emf.ecore.EReference getStudyEntry_Value();

  org.eclipse.emf.ecore.EClass getStudyContainer();

  org.eclipse.emf.ecore.EClass getStudyList();

  org.eclipse.emf.ecore.EReference getStudyList_Objects();

  org.eclipse.emf.ecore.EClass getStudyFeature();

  org.eclipse.emf.ecore.EReference getStudyFeature_Mglevel();

  org.eclipse.emf.ecore.EClass getStudyFeatureList();

  org.eclipse.emf.ecore.EClass getTableFeature();

  org.eclipse.emf.ecore.EAttribute getTableFeature_RealData();

  org.eclipse.emf.ecore.EAttribute getTableFeature_ImagData();

  org.eclipse.emf.ecore.EAttribute getTableFeature_ColumnHeaders();

  org.eclipse.emf.ecore.EAttribute getTableFeature_Solnum();

  org.eclipse.emf.ecore.EAttribute getTableFeature_OuterSolnum();

  org.eclipse.emf.ecore.EAttribute getTableFeature_InputType();

  org.eclipse.emf.ecore.EAttribute getTableFeature_T();

  org.eclipse.emf.ecore.EAttribute getTableFeature_NInput();

  org.eclipse.emf.ecore.EAttribute getTableFeature_FilledPNames();

  org.eclipse.emf.ecore.EAttribute getTableFeature_FilledPDescriptions();

  org.eclipse.emf.ecore.EAttribute getTableFeature_FilledPVals();

  org.eclipse.emf.ecore.EAttribute getTableFeature_HeaderData();

  org.eclipse.emf.ecore.EAttribute getTableFeature_FilledPColumnIndex();

  org.eclipse.emf.ecore.EAttribute getTableFeature_Filled();

  org.eclipse.emf.ecore.EClass getTableFeatureList();

  org.eclipse.emf.ecore.EReference getTableFeatureList_PostList();

  org.eclipse.emf.ecore.EAttribute getTableFeatureList_AutoTableUpdates();

  org.eclipse.emf.ecore.EClass getBatchFeature();

  org.eclipse.emf.ecore.EReference getBatchFeature_Study();

  org.eclipse.emf.ecore.EAttribute getBatchFeature_AttachedFlag();

  org.eclipse.emf.ecore.EAttribute getBatchFeature_Touched();

  org.eclipse.emf.ecore.EClass getBatchFeatureList();

  org.eclipse.emf.ecore.EReference getBatchFeatureList_BatchList();

  org.eclipse.emf.ecore.EClass getBatchList();

  org.eclipse.emf.ecore.EReference getBatchList_Feature();

  org.eclipse.emf.ecore.EReference getBatchList_Model();

  org.eclipse.emf.ecore.EClass getCapeOpen();

  org.eclipse.emf.ecore.EReference getCapeOpen_Feature();

  org.eclipse.emf.ecore.EAttribute getCapeOpen_Visible();

  org.eclipse.emf.ecore.EClass getCapeOpenFeature();

  org.eclipse.emf.ecore.EClass getCapeOpenFeatureList();

  org.eclipse.emf.ecore.EClass getModel();

  org.eclipse.emf.ecore.EReference getModel_Study();

  org.eclipse.emf.ecore.EReference getModel_Cpl();

  org.eclipse.emf.ecore.EReference getModel_Frame();

  org.eclipse.emf.ecore.EReference getModel_Weak();

  org.eclipse.emf.ecore.EReference getModel_Selection();

  org.eclipse.emf.ecore.EReference getModel_View();

  org.eclipse.emf.ecore.EReference getModel_Field();

  org.eclipse.emf.ecore.EReference getModel_Batch();

  org.eclipse.emf.ecore.EReference getModel_Constr();

  org.eclipse.emf.ecore.EReference getModel_Expr();

  org.eclipse.emf.ecore.EReference getModel_Init();

  org.eclipse.emf.ecore.EReference getModel_Geom();

  org.eclipse.emf.ecore.EReference getModel_Mesh();

  org.eclipse.emf.ecore.EReference getModel_ModelNode();

  org.eclipse.emf.ecore.EReference getModel_Shape();

  org.eclipse.emf.ecore.EReference getModel_Coeff();

  org.eclipse.emf.ecore.EReference getModel_Material();

  org.eclipse.emf.ecore.EReference getModel_Physics();

  org.eclipse.emf.ecore.EReference getModel_Opt();

  org.eclipse.emf.ecore.EReference getModel_Sol();

  org.eclipse.emf.ecore.EReference getModel_Result();

  org.eclipse.emf.ecore.EReference getModel_Intrule();

  org.eclipse.emf.ecore.EReference getModel_Elem();

  org.eclipse.emf.ecore.EReference getModel_Elementset();

  org.eclipse.emf.ecore.EAttribute getModel_RenderEventManager();

  org.eclipse.emf.ecore.EAttribute getModel_ModelEventManager();

  org.eclipse.emf.ecore.EReference getModel_Hist();

  org.eclipse.emf.ecore.EReference getModel_GeomManagerNative();

  org.eclipse.emf.ecore.EReference getModel_Unitsystem();

  org.eclipse.emf.ecore.EReference getModel_Coordsys();

  org.eclipse.emf.ecore.EReference getModel_MultiphysicsEventHandlers();

  org.eclipse.emf.ecore.EReference getModel_Param();

  org.eclipse.emf.ecore.EReference getModel_NativeUtil();

  org.eclipse.emf.ecore.EAttribute getModel_SavePointTags();

  org.eclipse.emf.ecore.EAttribute getModel_SavePoint();

  org.eclipse.emf.ecore.EAttribute getModel_SavedInVersion();

  org.eclipse.emf.ecore.EAttribute getModel_ModelImageName();

  org.eclipse.emf.ecore.EAttribute getModel_GuiModelFile();

  org.eclipse.emf.ecore.EReference getModel_Pair();

  org.eclipse.emf.ecore.EReference getModel_Capeopen();

  org.eclipse.emf.ecore.EReference getModel_Probe();

  org.eclipse.emf.ecore.EReference getModel_Ode();

  org.eclipse.emf.ecore.EReference getModel_File();

  org.eclipse.emf.ecore.EAttribute getModel_ZentariaVersion();

  org.eclipse.emf.ecore.EAttribute getModel_BaseSystem();

  org.eclipse.emf.ecore.EAttribute getModel_Converter();

  org.eclipse.emf.ecore.EAttribute getModel_SavePointDisposed();

  org.eclipse.emf.ecore.EReference getModel_SavePointData();

  org.eclipse.emf.ecore.EAttribute getModel_ModelPath();

  org.eclipse.emf.ecore.EAttribute getModel_Fontfamily();

  org.eclipse.emf.ecore.EAttribute getModel_Fontsize();

  org.eclipse.emf.ecore.EAttribute getModel_Uri();

  org.eclipse.emf.ecore.EAttribute getModel_Srl();

  org.eclipse.emf.ecore.EAttribute getModel_ReImported();

  org.eclipse.emf.ecore.EClass getPhysicsList();

  org.eclipse.emf.ecore.EReference getPhysicsList_Physints();

  org.eclipse.emf.ecore.EAttribute getPhysicsList_VarData();

  org.eclipse.emf.ecore.EReference getModel_Func();

  org.eclipse.emf.ecore.EClass getCoeff();

  org.eclipse.emf.ecore.EReference getCoeff_Fields();

  org.eclipse.emf.ecore.EReference getCoeff_Intrules();

  org.eclipse.emf.ecore.EReference getCoeff_Feature();

  org.eclipse.emf.ecore.EClass getCoeffEntry();

  org.eclipse.emf.ecore.EAttribute getCoeffEntry_Key();

  org.eclipse.emf.ecore.EReference getCoeffEntry_Value();

  org.eclipse.emf.ecore.EClass getField();

  org.eclipse.emf.ecore.EAttribute getField_Fieldname();

  org.eclipse.emf.ecore.EReference getField_Shapes();

  org.eclipse.emf.ecore.EAttribute getField_SolveFor();

  org.eclipse.emf.ecore.EAttribute getField_ControlVariable();

  org.eclipse.emf.ecore.EAttribute getField_XmeshVars();

  org.eclipse.emf.ecore.EClass getFieldEntry();

  org.eclipse.emf.ecore.EAttribute getFieldEntry_Key();

  org.eclipse.emf.ecore.EReference getFieldEntry_Value();

  org.eclipse.emf.ecore.EClass getShape();

  org.eclipse.emf.ecore.EReference getShape_Feature();

  org.eclipse.emf.ecore.EReference getShape_Frame();

  org.eclipse.emf.ecore.EAttribute getShape_Valuetype();

  org.eclipse.emf.ecore.EAttribute getShape_ElementSetExpr();

  org.eclipse.emf.ecore.EReference getShape_Slits();

  org.eclipse.emf.ecore.EAttribute getShape_TimeDerivativeMultiplier();

  org.eclipse.emf.ecore.EClass getShapeEntry();

  org.eclipse.emf.ecore.EAttribute getShapeEntry_Key();

  org.eclipse.emf.ecore.EReference getShapeEntry_Value();

  org.eclipse.emf.ecore.EClass getGeomSequence();

  org.eclipse.emf.ecore.EAttribute getGeomSequence_Axisymmetric();

  org.eclipse.emf.ecore.EReference getGeomSequence_BaseUnitSystem();

  org.eclipse.emf.ecore.EAttribute getGeomSequence_BuildNumber();

  org.eclipse.emf.ecore.EAttribute getGeomSequence_BuildNumberFin();

  org.eclipse.emf.ecore.EReference getGeomSequence_MeshFrame();

  org.eclipse.emf.ecore.EReference getGeomSequence_MaterialFrame();

  org.eclipse.emf.ecore.EReference getGeomSequence_SpatialFrame();

  org.eclipse.emf.ecore.EReference getGeomSequence_Measure();

  org.eclipse.emf.ecore.EReference getGeomSequence_MeasureFinal();

  org.eclipse.emf.ecore.EReference getGeomSequence_Feature();

  org.eclipse.emf.ecore.EReference getGeomSequence_GeometryFrame();

  org.eclipse.emf.ecore.EAttribute getGeomSequence_Sdim();

  org.eclipse.emf.ecore.EReference getGeomSequence_Current();

  org.eclipse.emf.ecore.EAttribute getGeomSequence_DynamicOperations();

  org.eclipse.emf.ecore.EClass getHistory();

  org.eclipse.emf.ecore.EAttribute getHistory_Actions();

}
