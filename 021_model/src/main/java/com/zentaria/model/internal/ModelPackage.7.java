package com.zentaria.model.internal;

import com.zentaria.model.internal.impl.ModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface ModelPackage extends EPackage
{
  ModelPackage eINSTANCE = ModelPackageImpl.init();

  // EMF meta objects for the model's classes and their features.
  interface Literals {
    EAttribute MODEL__MODEL_EVENT_MANAGER = eINSTANCE.getModel_ModelEventManager();
    EReference MODEL__HIST = eINSTANCE.getModel_Hist();
    EReference MODEL__GEOM_MANAGER_NATIVE = eINSTANCE.getModel_GeomManagerNative();
    EReference MODEL__UNITSYSTEM = eINSTANCE.getModel_Unitsystem();
    EReference MODEL__COORDSYS = eINSTANCE.getModel_Coordsys();
    EReference MODEL__MULTIPHYSICS_EVENT_HANDLERS = eINSTANCE.getModel_MultiphysicsEventHandlers();
    EReference MODEL__PARAM = eINSTANCE.getModel_Param();
    EReference MODEL__NATIVE_UTIL = eINSTANCE.getModel_NativeUtil();
    EAttribute MODEL__SAVE_POINT_TAGS = eINSTANCE.getModel_SavePointTags();
    EAttribute MODEL__SAVE_POINT = eINSTANCE.getModel_SavePoint();
    EAttribute MODEL__SAVED_IN_VERSION = eINSTANCE.getModel_SavedInVersion();
    EAttribute MODEL__MODEL_IMAGE_NAME = eINSTANCE.getModel_ModelImageName();
    EAttribute MODEL__GUI_MODEL_FILE = eINSTANCE.getModel_GuiModelFile();
    EReference MODEL__PAIR = eINSTANCE.getModel_Pair();
    EReference MODEL__CAPEOPEN = eINSTANCE.getModel_Capeopen();
    EReference MODEL__PROBE = eINSTANCE.getModel_Probe();
    EReference MODEL__ODE = eINSTANCE.getModel_Ode();
    EReference MODEL__FILE = eINSTANCE.getModel_File();
    EAttribute MODEL__ZENTARIA_VERSION = eINSTANCE.getModel_ZentariaVersion();
    EAttribute MODEL__BASE_SYSTEM = eINSTANCE.getModel_BaseSystem();
    EAttribute MODEL__CONVERTER = eINSTANCE.getModel_Converter();
    EAttribute MODEL__SAVE_POINT_DISPOSED = eINSTANCE.getModel_SavePointDisposed();
    EReference MODEL__SAVE_POINT_DATA = eINSTANCE.getModel_SavePointData();
    EAttribute MODEL__MODEL_PATH = eINSTANCE.getModel_ModelPath();
    EAttribute MODEL__FONTFAMILY = eINSTANCE.getModel_Fontfamily();
    EAttribute MODEL__FONTSIZE = eINSTANCE.getModel_Fontsize();
    EAttribute MODEL__URI = eINSTANCE.getModel_Uri();
    EAttribute MODEL__SRL = eINSTANCE.getModel_Srl();
    EAttribute MODEL__RE_IMPORTED = eINSTANCE.getModel_ReImported();

    EClass PHYSICS_LIST = eINSTANCE.getPhysicsList();

    EReference PHYSICS_LIST__PHYSINTS = eINSTANCE.getPhysicsList_Physints();

    EAttribute PHYSICS_LIST__VAR_DATA = eINSTANCE.getPhysicsList_VarData();

    EReference MODEL__FUNC = eINSTANCE.getModel_Func();

    EClass COEFF = eINSTANCE.getCoeff();

    EReference COEFF__FIELDS = eINSTANCE.getCoeff_Fields();

    EReference COEFF__INTRULES = eINSTANCE.getCoeff_Intrules();

    EReference COEFF__FEATURE = eINSTANCE.getCoeff_Feature();

    EClass COEFF_ENTRY = eINSTANCE.getCoeffEntry();

    EAttribute COEFF_ENTRY__KEY = eINSTANCE.getCoeffEntry_Key();

    EReference COEFF_ENTRY__VALUE = eINSTANCE.getCoeffEntry_Value();

    EClass FIELD = eINSTANCE.getField();

    EAttribute FIELD__FIELDNAME = eINSTANCE.getField_Fieldname();

    EReference FIELD__SHAPES = eINSTANCE.getField_Shapes();

    EAttribute FIELD__SOLVE_FOR = eINSTANCE.getField_SolveFor();

    EAttribute FIELD__CONTROL_VARIABLE = eINSTANCE.getField_ControlVariable();

    EAttribute FIELD__XMESH_VARS = eINSTANCE.getField_XmeshVars();

    EClass FIELD_ENTRY = eINSTANCE.getFieldEntry();

    EAttribute FIELD_ENTRY__KEY = eINSTANCE.getFieldEntry_Key();

    EReference FIELD_ENTRY__VALUE = eINSTANCE.getFieldEntry_Value();

    EClass SHAPE = eINSTANCE.getShape();

    EReference SHAPE__FEATURE = eINSTANCE.getShape_Feature();

    EReference SHAPE__FRAME = eINSTANCE.getShape_Frame();

    EAttribute SHAPE__VALUETYPE = eINSTANCE.getShape_Valuetype();

    EAttribute SHAPE__ELEMENT_SET_EXPR = eINSTANCE.getShape_ElementSetExpr();

    EReference SHAPE__SLITS = eINSTANCE.getShape_Slits();

    EAttribute SHAPE__TIME_DERIVATIVE_MULTIPLIER = eINSTANCE.getShape_TimeDerivativeMultiplier();

    EClass SHAPE_ENTRY = eINSTANCE.getShapeEntry();

    EAttribute SHAPE_ENTRY__KEY = eINSTANCE.getShapeEntry_Key();

    EReference SHAPE_ENTRY__VALUE = eINSTANCE.getShapeEntry_Value();

    EClass GEOM_SEQUENCE = eINSTANCE.getGeomSequence();

    EAttribute GEOM_SEQUENCE__AXISYMMETRIC = eINSTANCE.getGeomSequence_Axisymmetric();

    EReference GEOM_SEQUENCE__BASE_UNIT_SYSTEM = eINSTANCE.getGeomSequence_BaseUnitSystem();

    EAttribute GEOM_SEQUENCE__BUILD_NUMBER = eINSTANCE.getGeomSequence_BuildNumber();

    EAttribute GEOM_SEQUENCE__BUILD_NUMBER_FIN = eINSTANCE.getGeomSequence_BuildNumberFin();

    EReference GEOM_SEQUENCE__MESH_FRAME = eINSTANCE.getGeomSequence_MeshFrame();

    EReference GEOM_SEQUENCE__MATERIAL_FRAME = eINSTANCE.getGeomSequence_MaterialFrame();

    EReference GEOM_SEQUENCE__SPATIAL_FRAME = eINSTANCE.getGeomSequence_SpatialFrame();

    EReference GEOM_SEQUENCE__MEASURE = eINSTANCE.getGeomSequence_Measure();

    EReference GEOM_SEQUENCE__MEASURE_FINAL = eINSTANCE.getGeomSequence_MeasureFinal();

    EReference GEOM_SEQUENCE__FEATURE = eINSTANCE.getGeomSequence_Feature();

    EReference GEOM_SEQUENCE__GEOMETRY_FRAME = eINSTANCE.getGeomSequence_GeometryFrame();

    EAttribute GEOM_SEQUENCE__SDIM = eINSTANCE.getGeomSequence_Sdim();

    EReference GEOM_SEQUENCE__CURRENT = eINSTANCE.getGeomSequence_Current();

    EAttribute GEOM_SEQUENCE__DYNAMIC_OPERATIONS = eINSTANCE.getGeomSequence_DynamicOperations();

    EClass HISTORY = eINSTANCE.getHistory();

    EAttribute HISTORY__ACTIONS = eINSTANCE.getHistory_Actions();

    EAttribute HISTORY__COMPLETE = eINSTANCE.getHistory_Complete();

    EClass ILIST_MOVE = eINSTANCE.getIListMove();

    EClass INFORMATION = eINSTANCE.getInformation();

    EAttribute INFORMATION__TITLE = eINSTANCE.getInformation_Title();

    EAttribute INFORMATION__BODY = eINSTANCE.getInformation_Body();

    EClass INFORMATION_ENTRY = eINSTANCE.getInformationEntry();

    EAttribute INFORMATION_ENTRY__KEY = eINSTANCE.getInformationEntry_Key();

    EReference INFORMATION_ENTRY__VALUE = eINSTANCE.getInformationEntry_Value();

    EClass INFORMATION_LIST = eINSTANCE.getInformationList();

    EReference INFORMATION_LIST__OBJECTS = eINSTANCE.getInformationList_Objects();

    EReference GEOM_SEQUENCE__GEOM_INFO = eINSTANCE.getGeomSequence_GeomInfo();

    EReference GEOM_SEQUENCE__LAST_BUILT_FEATURE = eINSTANCE.getGeomSequence_LastBuiltFeature();

    EAttribute GEOM_SEQUENCE__HAS_FINALIZE = eINSTANCE.getGeomSequence_HasFinalize();

    EAttribute GEOM_SEQUENCE__LENGTH_UNIT = eINSTANCE.getGeomSequence_LengthUnit();

    EAttribute GEOM_SEQUENCE__ANGULAR_UNIT = eINSTANCE.getGeomSequence_AngularUnit();

    EReference GEOM_SEQUENCE__DEFEATURE = eINSTANCE.getGeomSequence_Defeature();

    EAttribute GEOM_SEQUENCE__IN_DRAW_MODE = eINSTANCE.getGeomSequence_InDrawMode();

    EAttribute GEOM_SEQUENCE__REPAIRTOL = eINSTANCE.getGeomSequence_Repairtol();

    EAttribute GEOM_SEQUENCE__SCALE_UNITS = eINSTANCE.getGeomSequence_ScaleUnits();

    EAttribute GEOM_SEQUENCE__GEOMREP = eINSTANCE.getGeomSequence_Geomrep();

    EAttribute GEOM_SEQUENCE__UNIT_SCALE = eINSTANCE.getGeomSequence_UnitScale();

    EAttribute GEOM_SEQUENCE__XMESH_INDEX = eINSTANCE.getGeomSequence_XmeshIndex();

    EReference GEOM_SEQUENCE__LAST_DEFEATURE = eINSTANCE.getGeomSequence_LastDefeature();

    EReference GEOM_SEQUENCE__LAST_DETAIL_SELECTION = eINSTANCE.getGeomSequence_LastDetailSelection();

    EAttribute GEOM_SEQUENCE__SEQUENCE_TYPE = eINSTANCE.getGeomSequence_SequenceType();

    EReference GEOM_SEQUENCE__UNDEF_GEOM = eINSTANCE.getGeomSequence_UndefGeom();

    EClass GEOM_SEQUENCE_ENTRY = eINSTANCE.getGeomSequenceEntry();

    EAttribute GEOM_SEQUENCE_ENTRY__KEY = eINSTANCE.getGeomSequenceEntry_Key();

    EReference GEOM_SEQUENCE_ENTRY__VALUE = eINSTANCE.getGeomSequenceEntry_Value();

    EClass GEOM_SEQUENCE_WRAPPER = eINSTANCE.getGeomSequenceWrapper();

    EAttribute GEOM_SEQUENCE__ASSOC_MAPS = eINSTANCE.getGeomSequence_AssocMaps();

    EAttribute GEOM_SEQUENCE__INVERSE_ASSOC_MAPS = eINSTANCE.getGeomSequence_InverseAssocMaps();

    EReference GEOM_SEQUENCE__EXPORTER = eINSTANCE.getGeomSequence_Exporter();

    EAttribute GEOM_SEQUENCE__EXTERNALLY_SET = eINSTANCE.getGeomSequence_ExternallySet();

    EClass FRAME = eINSTANCE.getFrame();

    EReference FRAME__GEOM = eINSTANCE.getFrame_Geom();

    EReference FRAME__SSHAPE = eINSTANCE.getFrame_Sshape();

    EClass FRAME_ENTRY = eINSTANCE.getFrameEntry();

    EAttribute FRAME_ENTRY__KEY = eINSTANCE.getFrameEntry_Key();

    EReference FRAME_ENTRY__VALUE = eINSTANCE.getFrameEntry_Value();

    EAttribute FRAME__COORD = eINSTANCE.getFrame_Coord();

    EAttribute FRAME__RENAME_COORDINATES = eINSTANCE.getFrame_RenameCoordinates();

    EAttribute FRAME__SORDER = eINSTANCE.getFrame_Sorder();

    EReference FRAME__PHYSICS = eINSTANCE.getFrame_Physics();

    EClass INT_RULE = eINSTANCE.getIntRule();

    EReference INT_RULE__FEATURE = eINSTANCE.getIntRule_Feature();

    EAttribute INT_RULE__TYPE = eINSTANCE.getIntRule_Type();

    EReference INT_RULE__FRAME = eINSTANCE.getIntRule_Frame();

    EAttribute INT_RULE__NO_JAC = eINSTANCE.getIntRule_NoJac();

    EClass INT_RULE_ENTRY = eINSTANCE.getIntRuleEntry();

    EAttribute INT_RULE_ENTRY__KEY = eINSTANCE.getIntRuleEntry_Key();

    EReference INT_RULE_ENTRY__VALUE = eINSTANCE.getIntRuleEntry_Value();

    EClass WEAK = eINSTANCE.getWeak();

    EReference WEAK__INTRULES = eINSTANCE.getWeak_Intrules();

    EAttribute WEAK__EQUATIONS = eINSTANCE.getWeak_Equations();

    EAttribute WEAK__CONDITION = eINSTANCE.getWeak_Condition();

    EClass WEAK_ENTRY = eINSTANCE.getWeakEntry();

    EAttribute WEAK_ENTRY__KEY = eINSTANCE.getWeakEntry_Key();

    EReference WEAK_ENTRY__VALUE = eINSTANCE.getWeakEntry_Value();

    EClass WEAK_LIST = eINSTANCE.getWeakList();

    EReference WEAK_LIST__OBJECTS = eINSTANCE.getWeakList_Objects();

    EClass FRAME_FEATURE = eINSTANCE.getFrameFeature();

    EAttribute FRAME_FEATURE__TYPE = eINSTANCE.getFrameFeature_Type();

    EReference FRAME_FEATURE__REF_FRAME = eINSTANCE.getFrameFeature_RefFrame();

    EAttribute FRAME_FEATURE__SORDER = eINSTANCE.getFrameFeature_Sorder();

    EAttribute FRAME_FEATURE__COORDDOFS = eINSTANCE.getFrameFeature_Coorddofs();

    EAttribute FRAME_FEATURE__COORDEXPRS = eINSTANCE.getFrameFeature_Coordexprs();

    EClass FRAME_FEATURE_ENTRY = eINSTANCE.getFrameFeatureEntry();

    EAttribute FRAME_FEATURE_ENTRY__KEY = eINSTANCE.getFrameFeatureEntry_Key();

    EReference FRAME_FEATURE_ENTRY__VALUE = eINSTANCE.getFrameFeatureEntry_Value();

    EClass SELECTION = eINSTANCE.getSelection();

    EReference SELECTION__GEOM = eINSTANCE.getSelection_Geom();

    EAttribute SELECTION__ALLGEOM = eINSTANCE.getSelection_Allgeom();

    EAttribute SELECTION__DOMAINS = eINSTANCE.getSelection_Domains();

    EAttribute SELECTION__INHERIT = eINSTANCE.getSelection_Inherit();

    EAttribute SELECTION__DIM = eINSTANCE.getSelection_Dim();

    EAttribute SELECTION__HDIM = eINSTANCE.getSelection_HDim();

    EAttribute SELECTION__TYPE_LIST = eINSTANCE.getSelection_TypeList();

    EAttribute SELECTION__INCLUDE_MESH_INTERIOR = eINSTANCE.getSelection_IncludeMeshInterior();

    EClass SELECTION_CONTAINER = eINSTANCE.getSelectionContainer();

    EClass SHAPE_FEATURE = eINSTANCE.getShapeFeature();

    EClass SHAPE_FEATURE_ENTRY = eINSTANCE.getShapeFeatureEntry();

    EAttribute SHAPE_FEATURE_ENTRY__KEY = eINSTANCE.getShapeFeatureEntry_Key();

    EReference SHAPE_FEATURE_ENTRY__VALUE = eINSTANCE.getShapeFeatureEntry_Value();

    EClass COEFF_FEATURE = eINSTANCE.getCoeffFeature();

    EAttribute COEFF_FEATURE__STABILIZATION = eINSTANCE.getCoeffFeature_Stabilization();

    EAttribute COEFF_FEATURE__LOADCASES = eINSTANCE.getCoeffFeature_Loadcases();

    EClass COEFF_FEATURE_LIST = eINSTANCE.getCoeffFeatureList();

    EReference COEFF_FEATURE_LIST__OBJECTS = eINSTANCE.getCoeffFeatureList_Objects();

    EClass CONSTR = eINSTANCE.getConstr();

    EReference CONSTR__SHAPES = eINSTANCE.getConstr_Shapes();

    EReference CONSTR__FEATURE = eINSTANCE.getConstr_Feature();

    EClass CONSTR_ENTRY = eINSTANCE.getConstrEntry();

    EAttribute CONSTR_ENTRY__KEY = eINSTANCE.getConstrEntry_Key();

    EReference CONSTR_ENTRY__VALUE = eINSTANCE.getConstrEntry_Value();

    EClass CONSTR_FEATURE = eINSTANCE.getConstrFeature();

    EAttribute CONSTR_FEATURE__LOADCASES = eINSTANCE.getConstrFeature_Loadcases();

    EClass CONSTR_FEATURE_ENTRY = eINSTANCE.getConstrFeatureEntry();

    EAttribute CONSTR_FEATURE_ENTRY__KEY = eINSTANCE.getConstrFeatureEntry_Key();

    EReference CONSTR_FEATURE_ENTRY__VALUE = eINSTANCE.getConstrFeatureEntry_Value();

    EClass COEFF_FEATURE_ENTRY = eINSTANCE.getCoeffFeatureEntry();

    EAttribute COEFF_FEATURE_ENTRY__KEY = eINSTANCE.getCoeffFeatureEntry_Key();

    EReference COEFF_FEATURE_ENTRY__VALUE = eINSTANCE.getCoeffFeatureEntry_Value();

    EClass CONSTR_FEATURE_LIST = eINSTANCE.getConstrFeatureList();

    EReference CONSTR_FEATURE_LIST__OBJECTS = eINSTANCE.getConstrFeatureList_Objects();

    EClass EXPR = eINSTANCE.getExpr();

    EClass EXPR_ENTRY = eINSTANCE.getExprEntry();

    EAttribute EXPR_ENTRY__KEY = eINSTANCE.getExprEntry_Key();

    EReference EXPR_ENTRY__VALUE = eINSTANCE.getExprEntry_Value();

    EClass EXPR_LIST = eINSTANCE.getExprList();

    EReference EXPR_LIST__OBJECTS = eINSTANCE.getExprList_Objects();

    EClass EXPRESSION = eINSTANCE.getExpression();

    EAttribute EXPRESSION__EXPRESSION = eINSTANCE.getExpression_Expression();

  }
}
