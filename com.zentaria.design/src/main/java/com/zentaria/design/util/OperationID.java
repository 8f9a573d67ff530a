/*
 * Defines a fixed catalogue of operation kinds, each pairing an id string with a short name, a
 * description key, an icon file name and a static-action flag. When the enum class is initialized,
 * each constant is registered in a map keyed by its upper-cased id, and a repeated id aborts
 * initialization. Constants that FeaturePropertyUtil classifies as post, dataset or derived-value
 * operations then get their description and short name from an operation created through
 * OperationManager. findById and idOf turn stored id strings and PropFeature objects back into
 * constants, while matches, matchesAny and findAncestor test a feature, or the containers around
 * it, against chosen constants. The public arrays group related constants so they can be passed
 * straight to those varargs methods or to toIdStrings.
 */
package com.zentaria.design.util;

import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.NumericalOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.solver.SolverOperationID;
import com.zentaria.util.methods.ArrayUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Java constructs every constant, in declaration order, before any other static field or the
 * static block below runs. The constructors therefore cannot consult idLookup, and lookups by id
 * work only once class initialization has finished.
 */
public enum OperationID
{
    /**
     * Each four-string entry passes, in order, the id, the short name, the description key and the
     * icon file name to the constructor. Only the id must be unique, compared without regard to
     * case; short names, description keys and icons may repeat across constants.
     */
    CODE_EDITOR           ("CodeEditor",               "code", "Code_editor",                   "data_set.png"),
    CONSTRAINT            ("Constraint",               "constr", "Constraint",                  "builder_constraint.png"),
    DEPENDENT_VARIABLE_DECLARATION ("FieldVariable",   "fvar", "Dependent_variable_declaration","builder_fieldvariable.png"),
    DEPENDENT_VARIABLE_DEFINITION ("DependentVariable","dvar", "Dependent_variable_definition", "builder_fieldvariable.png"),
    FEATURE_INPUT         ("FeatureInput",             "fi", "Feature_input",                   "builder_input.png"),
    ELEMENT               ("Element",                  "elem", "Element",                       "builder_solver_advanced.png"),
    ELEMENT_GEOMDIM       ("ElemGeomDim",              "gdim", "#GeomDim",                      "builder_selections.png"),
    ELEMENT_SRC           ("ElemSrc",                  "src", "#Src",                           "builder_selectobjects.png"),
    ELEMENT_RECORD        ("ElemRecord",               "rcd", "Record",                         "builder_modlibfolder.png"),
    ELEMENT_ARRAY         ("ElemArray",                "arr", "Array",                          "builder_add_to_list.png"),
    ELEMENT_STRING        ("ElemString",               "str", "String",                         "builder_rename.png"),
    /**
     * The short name "use" and the description key "Usage_condition" are shared with
     * SOLVER_CONDITION, USE_CONDITION and DEVICE_CONDITION. These four constants can only be told
     * apart by their ids, never by their short names.
     */
    ELEMENT_CONDITION     ("ElemCondition",            "use", "Usage_condition",                "builder_conditional.png"),
    ELEMENT_INV           ("ElemInv",                  "elinv", "#Elinv",                       "builder_pan.png"),    
    ELEMENT_PRIC          ("ElemPric",                 "elpric", "#Elpric",                     "builder_coordsys_vectorbase.png"),    
    EQUATION_DISPLAY      ("EquationDisplay",          "eqd", "Equation_display",               "builder_equation_display.png"),
    /**
     * The icon name is derived from the id by lower-casing it with Locale.ENGLISH, which keeps the
     * result independent of the default locale's case rules. For example, an id "Abc" would yield
     * "function_abc.png", so the icon file has to follow any change to the FunctionOperationID
     * text.
     */
    FUNCTION_ANALYTIC     (FunctionOperationID.ANALYTIC.toString(),           "an", "Analytic",             "function_"+FunctionOperationID.ANALYTIC.toString().toLowerCase(Locale.ENGLISH)+".png"),    
    /**
     * Unlike most function entries, this one and FUNCTION_IMAGE use the generic "function.png"
     * rather than a name derived from the id.
     */
    FUNCTION_ELEVATION    (FunctionOperationID.ELEVATION.toString(),          "elev", "Elevation",             "function.png"),
    FUNCTION_GAUSSIANPULSE(FunctionOperationID.GAUSSIANPULSE.toString(),         "gp", "Gaussian_pulse",         "function_"+FunctionOperationID.GAUSSIANPULSE.toString().toLowerCase(Locale.ENGLISH)+".png"),
    FUNCTION_IMAGE        (FunctionOperationID.IMAGE.toString(),            "im", "Image",                 "function.png"),    
    FUNCTION_INTERPOLATION(FunctionOperationID.INTERPOLATION.toString(),         "int", "Interpolation",         "function_"+FunctionOperationID.INTERPOLATION.toString().toLowerCase(Locale.ENGLISH)+".png"),    
    FUNCTION_PIECEWISE    (FunctionOperationID.PIECEWISE.toString(),          "pw", "Piecewise",             "function_"+FunctionOperationID.PIECEWISE.toString().toLowerCase(Locale.ENGLISH)+".png"),    
    FUNCTION_RAMP         (FunctionOperationID.RAMP.toString(),          "rm", "Ramp",                  "function_"+FunctionOperationID.RAMP.toString().toLowerCase(Locale.ENGLISH)+".png"),    
    FUNCTION_RANDOM       (FunctionOperationID.RANDOM.toString(),          "rn", "Random",                "function_"+FunctionOperationID.RANDOM.toString().toLowerCase(Locale.ENGLISH)+".png"),    
    /**
     * The icon here is a fixed "function_tophat.png", not derived from the id, so renaming the
     * FunctionOperationID value does not change which file is requested.
     */
    FUNCTION_RECTANGLE    (FunctionOperationID.RECTANGLE.toString(),           "rect", "Rectangle[function]",    "function_tophat.png"),    
    FUNCTION_STEP         (FunctionOperationID.STEP.toString(),           "step", "Step[function]",        "function_"+FunctionOperationID.STEP.toString().toLowerCase(Locale.ENGLISH)+".png"),
    FUNCTION_TRIANGLE     (FunctionOperationID.TRIANGLE.toString(),           "tri", "Triangle",             "function_"+FunctionOperationID.TRIANGLE.toString().toLowerCase(Locale.ENGLISH)+".png"),    
    FUNCTION_WAVE         (FunctionOperationID.WAVE.toString(),           "wv", "Waveform",               "function_"+FunctionOperationID.WAVE.toString().toLowerCase(Locale.ENGLISH)+".png"),    
    IMPORT_DESIGN         ("IncludeDesign",            "des", "Import",                         "builder_import.png"),    
    INIT_FEATURE          ("InitFeature",              "iv", "Initial_values",                  "solver_variables.png"),    
    INIT_MAKER            ("InitMaker",                "in", "Degree_of_freedom_initialization","solver_variables.png"),
    INPUT_GROUP           ("InputGroup",               "grp", "User_input_group",               "builder_inputgroup.png"),
    LICENSE               ("License",                  "lic", "License_settings",               "builder_zentaria_small.png"),
    LICENSE_COND          ("LicenseCondition",         "lcond", "Usage_condition",              "builder_conditional.png"),
    MATERIAL_GROUP        ("MaterialGroup",            "mat", "Material_property_group",        "builder_material.png"),
    /**
     * MATERIAL_GROUP_PARAMETER and MATERIAL_PARAMETER share the short name "par", the description
     * key and the icon with each other, and USER_INPUT also uses "par". Only the ids distinguish
     * them, both in idLookup and in matches.
     */
    MATERIAL_GROUP_PARAMETER ("MaterialGroupProperty", "par", "Material_property",              "builder_input.png"),
    MATERIAL_LIST         ("MaterialList",             "mlst", "Material_list",                 "builder_input.png"),
    MATERIAL_PARAMETER    ("MaterialParameter",        "par", "Material_property",              "builder_input.png"),
    PHYSICAL_QUANTITY     ("PhysicalQuantity",         "pq", "Physical_quantity",               "builder_component.png"),    
    OVERRIDE_RULE         ("OverrideRule",             "or", "Override_rule",                   "builder_component.png"),    
    MESH_CONDITION        ("MeshCondition",            "mcond", "Usage_condition",              "builder_conditional.png"),
    MESH_SIZE             ("MeshSize",                 "size", "Mesh_size",                     "mesh_size.png"),
    MESH_SUGGESTION       ("MeshSuggestion",           "msug", "Mesh_suggestion",               "mesh_free_tetrahedral.png"),
    MIGRATION_VERSION     ("MigrationVersion",         "ver", "Version",                        "builder_version.png"),
    /**
     * This constant passes false for staticAction; every constant that omits the fifth argument
     * gets true from the four-argument constructor. Apart from its id, MIGRATION_PHYSICS carries
     * the same short name, description key and icon as PHYSICS_INTERFACE.
     */
    MIGRATION_PHYSICS     ("MigrationPhysics",         "phys", "Physics_interface",             "builder_interface.png", false),
    MIGRATION_MULTIPHYSICS ("MigrationMultiphysics",   "phys", "Multiphysics_interface",        "builder_interface.png", false),
    MIGRATION_PHYSICS_LINK("MigrationPhysicsLink",     "phys", "Contained_interface",           "builder_interfacelink.png", false),
    /**
     * The three change-type constants keep the default staticAction of true and share "cht" and
     * "Change_type"; they are collected in changeTypeIds.
     */
    MIGRATION_CHANGE_PHYSICS_TYPE ("MigrationChangePhysicsType", "cht", "Change_type",          "builder_migration_change_type.png"),
    MIGRATION_COMPONENT   ("MigrationComponent",       "mak", "Component",                      "builder_component.png", false),
    MIGRATION_COMPONENT_LINK("MigrationComponentLink", "mak", "Component_link",                 "builder_componentlink.png", false),
    MIGRATION_PHYSICS_FEATURE("MigrationPhysicsFeature", "feat", "Feature",                     "builder_feature.png", false),
    MIGRATION_PHYSICS_FEATURE_LINK("MigrationPhysicsFeatureLink","feat", "Feature_link",        "builder_featurelink.png", false),
    MIGRATION_PHYSICS_PAIR("MigrationPhysicsPair",     "pair", "Pair_feature",                 "builder_pairfeature.png", false),
    MIGRATION_PHYSICS_PERIODIC ("MigrationPhysicsPeriodic", "per", "Periodic_feature",          "builder_feature.png", false),
    MIGRATION_MULTIPHYSICS_FEATURE ("MigrationMultiphysicsFeature", "feat", "Multiphysics_feature", "builder_mphfeature.png", false),
    MIGRATION_SUBFEATURE_LINK("MigrationSubFeatureLink","subf", "Contained_feature",     "builder_subfeaturelink.png", false),
    MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE ("MigrationChangeFeatureType", "cht", "Change_type",  "builder_migration_change_type.png"),
    MIGRATION_PHYSICS_PROPERTY("MigrationPhysicsProperty", "prop", "Property",                  "builder_property.png", false),
    MIGRATION_PHYSICS_PROPERTY_LINK("MigrationPhysicsPropertyLink","prop", "Property_link",     "builder_propertylink.png", false),
    MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE ("MigrationChangePropertyType", "cht", "Change_type", "builder_migration_change_type.png"),
    /**
     * All four rename constants share the short name "ren" and the same icon, and they differ only
     * in id and description key; renameIds lists all four.
     */
    MIGRATION_RENAME_USER_INPUT   ("MigrationRenameUserInput", "ren", "Rename_user_input",      "builder_migration_rename.png"),
    MIGRATION_RENAME_MATERIAL_PARAMETER("MigrationRenameMatParam","ren", "Rename_material_parameter", "builder_migration_rename.png"),
    MIGRATION_RENAME_MATERIAL_LIST("MigrationRenameMatList", "ren", "Rename_material_list",     "builder_migration_rename.png"),
    MIGRATION_RENAME_FEATURE_INPUT("MigrationRenameFeatInp", "ren", "Rename_feature_input",     "builder_migration_rename.png"),
    OPERATOR_AVERAGE      ("Average",                  "aveop", "Average",                      "cpl_average.png"),    
    OPERATOR_INTEGRATION  ("Integration",              "intop", "Integration",                  "cpl_integration.png"),
    OPERATOR_MAXIMUM      ("Maximum",                  "maxop", "Maximum",                      "cpl_maximum.png"),
    OPERATOR_MINIMUM      ("Minimum",                  "minop", "Minimum",                      "cpl_minimum.png"),
    USER_INPUT            ("UserInput",                "par", "User_input",                     "builder_input.png"),
    INPUT_ACTIVATOR       ("InputActivator",           "pact", "Activation_condition",          "builder_conditional.png"),
    INPUT_CONSTRAINT      ("InputConstraint",          "pactc", "Activation_condition_requirement", "builder_conditional.png"),
    INPUT_SUBDEFINITION   ("InputSubDefinition",       "def", "Variable_definition",            "builder_variable.png"),
    PHYSICS_AREA          ("PhysicsArea",              "phar", "Physics_area",                  "builder_physicsarea.png"),    
    PHYSICS_FEATURE       ("PhysicsFeature",           "feat", "Feature",                       "builder_feature.png"),    
    PHYSICS_FEATURE_LINK  ("PhysicsFeatureLink",       "feat", "Feature_link",                  "builder_featurelink.png"),    
    PHYSICS_INTERFACE     ("PhysicsInterface",         "phys", "Physics_interface",             "builder_interface.png"),
    MULTIPHYSICS_INTERFACE("MultiphysicsInterface",    "phys", "Multiphysics_interface",        "builder_interface.png"),
    PHYSICS_INTERFACE_LINK("PhysicsInterfaceLink",     "phys", "Contained_interface",           "builder_interfacelink.png"),
    MULTIPHYSICS_FEATURE  ("MultiphysicsFeature",      "feat", "Multiphysics_feature",          "builder_mphfeature.png"),
    SUBFEATURE_LINK       ("SubFeatureLink",           "subf", "Contained_feature",             "builder_subfeaturelink.png"),    
    PHYSICS_PAIR          ("PairFeature",              "pair", "Pair_feature",                  "builder_pairfeature.png"),
    PHYSICS_PERIODIC      ("PeriodicFeature",          "per", "Periodic_feature",               "builder_feature.png"),
    PHYSICS_MAKER         ("PhysicsMaker",             "mak", "Component",                      "builder_component.png"),    
    PHYSICS_MAKER_LINK    ("PhysicsMakerLink",         "mak", "Component_link",                 "builder_componentlink.png"),    
    /**
     * This id is the only lower-case one in the list. findById still finds it from "SELECTION" or
     * any other casing, but matches compares ids exactly, so a feature whose stored id is
     * "Selection" is not matched.
     */
    SELECTION_COMPONENT   ("selection",                "sel", "Selection_component",            "selections.png"),    
    PHYSICS_PROPERTY      ("PhysicsProperty",          "prop", "Property",                      "builder_property.png"),
    PHYSICS_PROPERTY_LINK ("PhysicsPropertyLink",      "prop", "Property_link",                 "builder_propertylink.png"),
    POST_CONDITION        ("PostCondition",            "pcond", "Usage_condition",              "builder_conditional.png"),
    POST_DEFAULTS         ("PostDefault",              "pdef", "Result_defaults",               "plot.png"),    
    POST_DEF_MAIN         ("PostDefMain",              "pdm", "Plot_defaults",                  "plot.png"),
    POST_DEF_COND         ("PostDefCond",              "pcond", "Usage_condition",              "modnav_equation_based_modeling.png"),
    POST_DEF_PARAM        ("PostDefParam",             "pdp", "Default_plot_parameters",        "plot.png"),    
    POST_DEF_SCALAR       ("PostDefScalar",            "pds", "Default_scalar_plot",            "plot.png"),
    POST_DEF_MSCALAR      ("PostDefMultiScalar",       "pdms", "Default_multi_scalar_plot",     "plot.png"),
    POST_DEF_DEFORM       ("PostDefVecDef",            "pdvd", "Default_deformation_plot",      "plot.png"),    
    POST_DEF_VECTOR       ("PostDefVector",            "pdv", "Default_vector_plot",            "plot.png"),
    /**
     * Short name and description start as null here. loadInfo overwrites both at class
     * initialization when OperationManager yields an operation for this id; if it does not,
     * getShortName and getDescr return null for this constant.
     */
    POST_GROUP_1D         (PostOperationID.PLOTGROUP1D.toString(),        (String)null, (String)null, "plot_group1d.png"),    
    POST_GROUP_2D         (PostOperationID.PLOTGROUP2D.toString(),        (String)null, (String)null, "plot_group2d.png"),
    POST_GROUP_3D         (PostOperationID.PLOTGROUP3D.toString(),        (String)null, (String)null, "plot_group3d.png"),
    POST_GROUP_POLAR      (PostOperationID.POLARGROUP.toString(),           (String)null, (String)null, "post_polar.png"),
    POST_ARROW_LINE       (PostOperationID.ARROWLINE.toString(),          (String)null, (String)null, "post_arrow_edge.png"),
    POST_ARROW_SURFACE    (PostOperationID.ARROWSURFACE.toString(),       (String)null, (String)null, "post_arrow_surface.png"),
    POST_ARROW_VOLUME     (PostOperationID.ARROWVOLUME.toString(),        (String)null, (String)null, "post_arrow_volume.png"),
    POST_CONTOUR          (PostOperationID.CONTOUR.toString(),              (String)null, (String)null, "post_contour.png"),    
    POST_COORDSYS_LINE    (PostOperationID.COORDSYSLINE.toString(),       (String)null, (String)null, "coordinate_systems.png"),    
    POST_COORDSYS_SURFACE (PostOperationID.COORDSYSSURFACE.toString(),    (String)null, (String)null, "coordinate_systems.png"),    
    POST_COORDSYS_VOLUME  (PostOperationID.COORDSYSVOLUME.toString(),     (String)null, (String)null, "coordinate_systems.png"),
    POST_GLOBAL           (PostOperationID.GLOBAL.toString(),             (String)null, (String)null, "plot_group1d.png"),    
    POST_HISTOGRAM        (PostOperationID.HISTOGRAM.toString(),          (String)null, (String)null, "plot_group1d.png"),    
    POST_ISOSURFACE       (PostOperationID.ISOSURFACE.toString(),         (String)null, (String)null, "post_isosurface.png"),
    POST_LINE             (PostOperationID.LINE.toString(),               (String)null, (String)null, "dataset_cut_line2d.png"),    
    POST_LINEGRAPH        (PostOperationID.LINEGRAPH.toString(),          (String)null, (String)null, "plot_group1d.png"),    
    POST_MAXMIN_LINE      (PostOperationID.MAXMINLINE.toString(),         (String)null, (String)null, "post_max_min_edge.png"),
    POST_MAXMIN_SURFACE   (PostOperationID.MAXMINSURFACE.toString(),      (String)null, (String)null, "post_max_min_surface.png"),
    POST_MAXMIN_VOLUME    (PostOperationID.MAXMINVOLUME.toString(),       (String)null, (String)null, "post_max_min_volume.png"),
    POST_MESH             (PostOperationID.MESH.toString(),               (String)null, (String)null, "post_mesh_quality.png"),    
    POST_MULTISLICE       (PostOperationID.MULTISLICE.toString(),         (String)null, (String)null, "plot_multislice.png"),    
    POST_NYQUIST          (PostOperationID.NYQUIST.toString(),            (String)null, (String)null, "plot_group1d.png"),    
    POST_PARTICLE         (PostOperationID.PARTICLE.toString(),           (String)null, (String)null, "particle_tracing.png"),
    POST_PARTICLE_MASS    (PostOperationID.PARTICLEMASS.toString(),       (String)null, (String)null, "particle_tracing_withmass.png"),
    POST_PARTICLE_TRAJECTORIES (PostOperationID.PARTICLETRAJECTORIES.toString(),(String)null, (String)null, "particle_tracing.png"),
    POST_PHASE_PORTRAIT   (PostOperationID.PHASEPORTRAIT.toString(),      (String)null, (String)null, "plot_phase_portrait.png"),    
    POST_POINCARE_MAP     (PostOperationID.POINCAREMAP.toString(),        (String)null, (String)null, "plot_poincare_map3d.png"),
    POST_POINT            (PostOperationID.POINT.toString(),              (String)null, (String)null, "post.png"),    
    POST_POINTGRAPH       (PostOperationID.POINTGRAPH.toString(),         (String)null, (String)null, "point_graph.png"),
    POST_PRINCIPAL_SURFACE(PostOperationID.PRINCIPALSURFACE.toString(),      (String)null,(String)null, "post_principal_stress_surface.png"),
    POST_PRINCIPAL_VOLUME (PostOperationID.PRINCIPALVOLUME.toString(),       (String)null, (String)null, "post_principal_stress.png"),
    POST_SCATTER_SURFACE  (PostOperationID.SCATTERSURFACE.toString(),   (String)null, (String)null, "post_scatter_surface.png"),    
    POST_SCATTER_VOLUME   (PostOperationID.SCATTERVOLUME.toString(),   (String)null, (String)null, "post_scatter_volume.png"),    
    POST_SLICE            (PostOperationID.SLICE.toString(),                (String)null, (String)null, "sliceplot.png"),    
    POST_STREAMLINE       (PostOperationID.STREAMLINE.toString(),           (String)null, (String)null, "streamline.png"),    
    POST_SURFACE          (PostOperationID.SURFACE.toString(),              (String)null, (String)null, "post_surface.png"),    
    POST_VOLUME           (PostOperationID.VOLUME.toString(),               (String)null, (String)null, "post.png"),    
    POST_ATTR_COLOR       (PostOperationID.COLOR.toString(),                (String)null, (String)null, "post_color.png"),
    POST_ATTR_DEFORM      (PostOperationID.DEFORM.toString(),               (String)null, (String)null, "post_deformation.png"),
    POST_ATTR_FILTER      (PostOperationID.FILTER.toString(),               (String)null, (String)null, "post_filter.png"),    
    POST_ATTR_HEIGHT      (PostOperationID.HEIGHT.toString(),               (String)null, (String)null, "post_height.png"),
    /**
     * Dataset ids append "_DS" to the DatasetOperationID text, and loadInfo strips those three
     * characters before asking OperationManager for the operation. The suffix keeps these keys
     * apart in idLookup from the post ids even where a dataset name and a post name read the same,
     * such as the CONTOUR, MESH and ISOSURFACE pairs.
     */
    POST_DS_AVERAGE       ((DatasetOperationID.AVERAGE.toString())+"_DS",(String)null,(String)null,"cpl_average.png"),
    POST_DS_CONTOUR       ((DatasetOperationID.CONTOUR.toString())+"_DS",(String)null,(String)null,"dataset_contour.png"),
    POST_DS_CUTLINE2D     ((DatasetOperationID.CUTLINE2D.toString())+"_DS",(String)null,(String)null,"dataset_cut_line2d.png"),
    POST_DS_CUTLINE3D     ((DatasetOperationID.CUTLINE3D.toString())+"_DS",(String)null,(String)null,"dataset_cut_line3d.png"),
    POST_DS_CUTPLANE      ((DatasetOperationID.CUTPLANE.toString())+"_DS",(String)null,(String)null,"dataset_cut_plane.png"),
    POST_DS_CUTPOINT1D    ((DatasetOperationID.CUTPOINT1D.toString())+"_DS",(String)null,(String)null,"dataset_cut_point1d.png"),
    POST_DS_CUTPOINT2D    ((DatasetOperationID.CUTPOINT2D.toString())+"_DS",(String)null,(String)null,"dataset_cut_point2d.png"),
    POST_DS_CUTPOINT3D    ((DatasetOperationID.CUTPOINT3D.toString())+"_DS",(String)null,(String)null,"dataset_cut_point3d.png"),
    POST_DS_EDGE2D        ((DatasetOperationID.EDGE2D.toString())+"_DS",(String)null,(String)null,"dataset_edge_2d.png"),
    POST_DS_EDGE3D        ((DatasetOperationID.EDGE3D.toString())+"_DS",(String)null,(String)null,"renderwireframe.png"),
    /**
     * The constant name speaks of a function, but the id is built from DatasetOperationID.GRID1D.
     * Both findById and the OperationManager call in loadInfo therefore use the grid name; the
     * same holds for the 2D and 3D entries below.
     */
    POST_DS_FUNCTION1D    ((DatasetOperationID.GRID1D.toString())+"_DS",(String)null,(String)null,"function.png"),    
    POST_DS_FUNCTION2D    ((DatasetOperationID.GRID2D.toString())+"_DS",(String)null,(String)null,"function.png"),    
    POST_DS_FUNCTION3D    ((DatasetOperationID.GRID3D.toString())+"_DS",(String)null,(String)null,"function.png"),    
    POST_DS_INTEGRAL      ((DatasetOperationID.INTEGRAL.toString())+"_DS",(String)null,(String)null,"cpl_integration.png"),
    POST_DS_ISOSURFACE    ((DatasetOperationID.ISOSURFACE.toString())+"_DS",(String)null,(String)null,"dataset_isosurface.png"),
    POST_DS_JOIN          ((DatasetOperationID.JOIN.toString())+"_DS",(String)null,(String)null,"dataset_join.png"),
    POST_DS_MAXIMUM       ((DatasetOperationID.MAXIMUM.toString())+"_DS",(String)null,(String)null,"cpl_maximum.png"),
    POST_DS_MESH          ((DatasetOperationID.MESH.toString())+"_DS",(String)null,(String)null,"post_mesh_quality.png"),    
    POST_DS_MINIMUM       ((DatasetOperationID.MINIMUM.toString())+"_DS",(String)null,(String)null,"cpl_minimum.png"),
    POST_DS_MIRROR2D      ((DatasetOperationID.MIRROR2D.toString())+"_DS",(String)null,(String)null,"dataset_mirror.png"),    
    POST_DS_MIRROR3D      ((DatasetOperationID.MIRROR3D.toString())+"_DS",(String)null,(String)null,"dataset_mirror.png"),
    POST_DS_PARAMETRIC1D  ((DatasetOperationID.PARAMETRIC1D.toString())+"_DS",(String)null,(String)null,"dataset_parametric_extrusion.png"),
    POST_DS_PARAMETRIC2D  ((DatasetOperationID.PARAMETRIC2D.toString())+"_DS",(String)null,(String)null,"dataset_parametric_extrusion.png"),
    POST_DS_PARCURVE2D    ((DatasetOperationID.PARCURVE2D.toString())+"_DS",(String)null,(String)null,"dataset_parametrized_curve2d.png"),
    POST_DS_PARCURVE3D    ((DatasetOperationID.PARCURVE3D.toString())+"_DS",(String)null,(String)null,"dataset_parametrized_curve3d.png"),
    POST_DS_PARSURFACE    ((DatasetOperationID.PARSURFACE.toString())+"_DS",(String)null,(String)null,"dataset_parametrized_surface.png"),
    POST_DS_PARTICLE      ((DatasetOperationID.PARTICLE.toString())+"_DS",(String)null,(String)null,"dataset.png"),    
    POST_DS_REVOLVE1D     ((DatasetOperationID.REVOLVE1D.toString())+"_DS",(String)null,(String)null,"dataset_revolution1d.png"),
    POST_DS_REVOLVE2D     ((DatasetOperationID.REVOLVE2D.toString())+"_DS",(String)null,(String)null,"dataset_revolution2d.png"),
    POST_DS_SURFACE       ((DatasetOperationID.SURFACE.toString())+"_DS",(String)null,(String)null,"rendersurface.png"),
    /**
     * Derived-value ids append "_DV" to the NumericalOperationID text. loadInfo strips it again to
     * create a NUMERICAL operation, so a numerical name that equals a post or dataset name still
     * gets its own map key.
     */
    POST_DV_AVLINE        ((NumericalOperationID.AVLINE.toString())+"_DV",(String)null,(String)null,"cpl_average.png"),
    POST_DV_AVSURFACE     ((NumericalOperationID.AVSURFACE.toString())+"_DV",(String)null,(String)null,"cpl_average.png"),
    POST_DV_AVVOLUME      ((NumericalOperationID.AVVOLUME.toString())+"_DV",(String)null,(String)null,"cpl_average.png"),
    POST_DV_EVALPOINT     ((NumericalOperationID.EVALPOINT.toString())+"_DV",(String)null,(String)null,"numerical_results.png"),
    POST_DV_EVALGLOBAL    ((NumericalOperationID.EVALGLOBAL.toString())+"_DV",(String)null,(String)null,"numerical_results.png"),
    POST_DV_EVALGLOBALMATRIX ((NumericalOperationID.EVALGLOBALMATRIX.toString())+"_DV",(String)null,(String)null,"numerical_results.png"),
    POST_DV_INTLINE       ((NumericalOperationID.INTLINE.toString())+"_DV",(String)null,(String)null,"post_line_integral.png"),    
    POST_DV_INTSURFACE    ((NumericalOperationID.INTSURFACE.toString())+"_DV",(String)null,(String)null,"post_surface_integral.png"),
    POST_DV_INTVOLUME     ((NumericalOperationID.INTVOLUME.toString())+"_DV",(String)null,(String)null,"post_volume_integral.png"),
    POST_DV_MAXLINE       ((NumericalOperationID.MAXLINE.toString())+"_DV",(String)null,(String)null,"cpl_maximum.png"),
    POST_DV_MAXSURFACE    ((NumericalOperationID.MAXSURFACE.toString())+"_DV",(String)null,(String)null,"cpl_maximum.png"),
    POST_DV_MAXVOLUME     ((NumericalOperationID.MAXVOLUME.toString())+"_DV",(String)null,(String)null,"cpl_maximum.png"),
    POST_DV_MINLINE       ((NumericalOperationID.MINLINE.toString())+"_DV",(String)null,(String)null,"cpl_minimum.png"),
    POST_DV_MINSURFACE    ((NumericalOperationID.MINSURFACE.toString())+"_DV",(String)null,(String)null,"cpl_minimum.png"),
    POST_DV_MINVOLUME     ((NumericalOperationID.MINVOLUME.toString())+"_DV",(String)null,(String)null,"cpl_minimum.png"),
    SOLVER_SUGGESTION     ("SolverSuggestion",           "ssug", "Solver_defaults",             "analysis.png"),    
    SOLVER_CONDITION      ("SolverCondition",          "use", "Usage_condition",                "modnav_equation_based_modeling.png"),
    /**
     * All four strings come from the matching SolverOperationID.ID entry. The solver side
     * therefore decides the id that must stay unique here; a solver id that collides, ignoring
     * case, with any other id in this enum makes class initialization fail.
     */
    SOLVER_STATIONARY     (SolverOperationID.ID.STATIONARY.getId(),            SolverOperationID.ID.STATIONARY.getShortName(),            SolverOperationID.ID.STATIONARY.getDescription(),            SolverOperationID.ID.STATIONARY.getIcon()),
    SOLVER_TIME           (SolverOperationID.ID.TIME.getId(),                  SolverOperationID.ID.TIME.getShortName(),                  SolverOperationID.ID.TIME.getDescription(),                  SolverOperationID.ID.TIME.getIcon()),
    SOLVER_TIME_DISC      (SolverOperationID.ID.TIME_DISC.getId(),             SolverOperationID.ID.TIME_DISC.getShortName(),             SolverOperationID.ID.TIME_DISC.getDescription(),             SolverOperationID.ID.TIME_DISC.getIcon()),
    SOLVER_EIG            (SolverOperationID.ID.EIG.getId(),                   SolverOperationID.ID.EIG.getShortName(),                   SolverOperationID.ID.EIG.getDescription(),                   SolverOperationID.ID.EIG.getIcon()),
    SOLVER_AWE            (SolverOperationID.ID.AWE.getId(),                   SolverOperationID.ID.AWE.getShortName(),                   SolverOperationID.ID.AWE.getDescription(),                   SolverOperationID.ID.AWE.getIcon()),
    SOLVER_ADV            (SolverOperationID.ID.ADV.getId(),                   SolverOperationID.ID.ADV.getShortName(),                   SolverOperationID.ID.ADV.getDescription(),                   SolverOperationID.ID.ADV.getIcon()),
    SOLVER_COUP           (SolverOperationID.ID.COUP.getId(),                  SolverOperationID.ID.COUP.getShortName(),                  SolverOperationID.ID.COUP.getDescription(),                  SolverOperationID.ID.COUP.getIcon()),
    SOLVER_DIRECT         (SolverOperationID.ID.DIRECT.getId(),                SolverOperationID.ID.DIRECT.getShortName(),                SolverOperationID.ID.DIRECT.getDescription(),                SolverOperationID.ID.DIRECT.getIcon()),
    SOLVER_ITERATIVE      (SolverOperationID.ID.ITERATIVE.getId(),             SolverOperationID.ID.ITERATIVE.getShortName(),             SolverOperationID.ID.ITERATIVE.getDescription(),             SolverOperationID.ID.ITERATIVE.getIcon()),
    SOLVER_PARAM          (SolverOperationID.ID.PARAM.getId(),                 SolverOperationID.ID.PARAM.getShortName(),                 SolverOperationID.ID.PARAM.getDescription(),                 SolverOperationID.ID.PARAM.getIcon()),
    SOLVER_PREV_SOL       (SolverOperationID.ID.PREV_SOL.getId(),              SolverOperationID.ID.PREV_SOL.getShortName(),              SolverOperationID.ID.PREV_SOL.getDescription(),              SolverOperationID.ID.PREV_SOL.getIcon()),
    SOLVER_SOR            (SolverOperationID.ID.SOR.getId(),                   SolverOperationID.ID.SOR.getShortName(),                   SolverOperationID.ID.SOR.getDescription(),                   SolverOperationID.ID.SOR.getIcon()),
    SOLVER_JACOBI         (SolverOperationID.ID.JACOBI.getId(),                SolverOperationID.ID.JACOBI.getShortName(),                SolverOperationID.ID.JACOBI.getDescription(),                SolverOperationID.ID.JACOBI.getIcon()),
    SOLVER_VANKA          (SolverOperationID.ID.VANKA.getId(),                 SolverOperationID.ID.VANKA.getShortName(),                 SolverOperationID.ID.VANKA.getDescription(),                 SolverOperationID.ID.VANKA.getIcon()),
    SOLVER_SORLINE        (SolverOperationID.ID.SORLINE.getId(),               SolverOperationID.ID.SORLINE.getShortName(),               SolverOperationID.ID.SORLINE.getDescription(),               SolverOperationID.ID.SORLINE.getIcon()),
    SOLVER_SORGAUGE       (SolverOperationID.ID.SORGAUGE.getId(),              SolverOperationID.ID.SORGAUGE.getShortName(),              SolverOperationID.ID.SORGAUGE.getDescription(),              SolverOperationID.ID.SORGAUGE.getIcon()),
    SOLVER_SORVEC         (SolverOperationID.ID.SORVEC.getId(),                SolverOperationID.ID.SORVEC.getShortName(),                SolverOperationID.ID.SORVEC.getDescription(),                SolverOperationID.ID.SORVEC.getIcon()),
    SOLVER_KRYLOVPRECONDITIONER(SolverOperationID.ID.KRYLOVPRECONDITIONER.getId(), SolverOperationID.ID.KRYLOVPRECONDITIONER.getShortName(), SolverOperationID.ID.KRYLOVPRECONDITIONER.getDescription(), SolverOperationID.ID.KRYLOVPRECONDITIONER.getIcon()),
    SOLVER_ILU            (SolverOperationID.ID.ILU.getId(),                   SolverOperationID.ID.ILU.getShortName(),                   SolverOperationID.ID.ILU.getDescription(),                   SolverOperationID.ID.ILU.getIcon()),
    SOLVER_MG             (SolverOperationID.ID.MG.getId(),                    SolverOperationID.ID.MG.getShortName(),                    SolverOperationID.ID.MG.getDescription(),                    SolverOperationID.ID.MG.getIcon()),
    /**
     * PRE_SMOOTH, POST_SMOOTH, COARSE and FIELD take id, short name and description from
     * SolverOperationID.ID but use a fixed "solve.png" icon instead of that entry's getIcon.
     */
    SOLVER_PRE_SMOOTH     (SolverOperationID.ID.PRE_SMOOTH.getId(),            SolverOperationID.ID.PRE_SMOOTH.getShortName(),            SolverOperationID.ID.PRE_SMOOTH.getDescription(),            "solve.png"),
    SOLVER_POST_SMOOTH    (SolverOperationID.ID.POST_SMOOTH.getId(),           SolverOperationID.ID.POST_SMOOTH.getShortName(),           SolverOperationID.ID.POST_SMOOTH.getDescription(),           "solve.png"),
    SOLVER_COARSE         (SolverOperationID.ID.COARSE.getId(),                SolverOperationID.ID.COARSE.getShortName(),                SolverOperationID.ID.COARSE.getDescription(),                "solve.png"),
    SOLVER_SEG            (SolverOperationID.ID.SEG.getId(),                   SolverOperationID.ID.SEG.getShortName(),                   SolverOperationID.ID.SEG.getDescription(),                   SolverOperationID.ID.SEG.getIcon()),
    SOLVER_SEGST          (SolverOperationID.ID.SEGST.getId(),                 SolverOperationID.ID.SEGST.getShortName(),                 SolverOperationID.ID.SEGST.getDescription(),                 SolverOperationID.ID.SEGST.getIcon()),
    SOLVER_SEGLST         (SolverOperationID.ID.SEGLST.getId(),                SolverOperationID.ID.SEGLST.getShortName(),                SolverOperationID.ID.SEGLST.getDescription(),                SolverOperationID.ID.SEGLST.getIcon()),
    SOLVER_LOWERLIMIT      (SolverOperationID.ID.LOWERLIMIT.getId(),           SolverOperationID.ID.LOWERLIMIT.getShortName(),            SolverOperationID.ID.LOWERLIMIT.getDescription(),            SolverOperationID.ID.LOWERLIMIT.getIcon()),
    SOLVER_FIELD          (SolverOperationID.ID.FIELD.getId(),                 SolverOperationID.ID.FIELD.getShortName(),                 SolverOperationID.ID.FIELD.getDescription(),                 "solve.png"),
    /**
     * These two solver-related constants are written out directly rather than read from
     * SolverOperationID.ID.
     */
    SOLVER_ATOL_FIELD     ("SolverAtolField",          "satf",                "Absolute_tolerance",                   "solve.png"),
    SOLVER_JOB_PARAM      ("SolverJobParam",           "sjp",                 "Outer_job_parameters",                 "solve.png"),    
    USE_CONDITION         ("UseCondition",             "use", "Usage_condition",                "builder_conditional.png"),
    VARIABLE_DECLARATION  ("Variable",                 "var", "Variable_declaration",           "builder_variable.png"),    
    VARIABLE_DEFINITION   ("VariableDefinition",       "def", "Variable_definition",            "builder_variable.png"),
    VARIABLE_SUBDEFINITION("VariableSubDefinition",    "def", "Variable_definition",            "builder_variable.png"),
    COMPONENT_SETTING     ("ComponentSetting",         "comp", "Component_settings",           "builder_variable.png"),
    WEAK_EQUATION         ("WeakEquation",             "weak", "Weak_form_equation",            "builder_weakequation.png"),    
    GENERAL_FORM          ("GeneralFormEquation",      "gen", "General_form_equation",          "builder_weakequation.png"),
    COEFFICIENT_FORM      ("CoefficientFormEquation",  "coeff", "Coefficient_form_equation",    "builder_weakequation.png"),
    DEVICE_MODEL          ("DeviceModel",              "dmod", "Device_model",                     "physics.png"),
    DEVICE_MODEL_FEATURE  ("DeviceModelFeature",       "dmfeat", "Device_model_feature",       "builder_feature.png"),
    PORT_MODEL            ("PortModel",                "pmod", "Port_model",                       "physics.png"),
    DEVICE_CONSTANTS      ("DeviceConstants",          "dcon", "Device_constants",             "builder_variable.png"),    
    DEVICE_VARIABLES      ("DeviceVariables",          "dvar", "Device_variables",             "builder_variable.png"),    
    DEVICE                ("Device",                   "dev", "Device",                        "physics.png"),
    DEVICE_EQUATIONS      ("DeviceEquations",          "dequ", "Device_equations",             "physics.png"),
    DEVICE_INPUTS         ("DeviceInputs",             "dinp", "Device_inputs",                "builder_input.png"),
    INPUT_MODIFIERS       ("InputModifiers",           "mod", "Input_modifiers",               "builder_input.png"),
    DEVICE_EVENT          ("DeviceEvent",              "devnt", "Device_event",                "physics.png"),
    PORT                  ("Port",                     "dport", "Port",                        "physics.png"),
    PORT_CONNECTIONS      ("PortConnections",          "port", "Port_connections",             "physics.png"),
    /**
     * The semicolon ends the constant list. Any new constant must go before it and must bring an
     * id not already used in any casing, or the duplicate check in the static block aborts
     * initialization.
     */
    DEVICE_CONDITION      ("DeviceCondition",          "use", "Usage_condition",               "builder_conditional.png");
    
    
    /**
     * These fields are not final. loadInfo rewrites descr and shortName on some constants during
     * class initialization, so the getters report those rewritten values, while id and icon keep
     * what the constructor set.
     */
    private String id, descr, shortName, icon;
    /**
     * This flag is false only for the migration constants that pass it explicitly, and true for
     * every other constant.
     */
    private boolean staticAction;

    /**
     * Four-argument entries default staticAction to true by delegating to the five-argument
     * constructor.
     */
    OperationID(String id, String shortName, String descr, String icon) 
    {
        this(id, shortName, descr, icon, true);
    }

    /**
     * The parameter order is id, short name, description, icon, while the field declaration lists
     * descr before shortName. A new constant must pass the short name second and the description
     * key third.
     */
    OperationID(String id, String shortName, String descr, String icon, boolean staticAction) 
    {
        this.id = id;
        this.descr = descr;
        this.shortName = shortName;        
        this.icon = icon;
        this.staticAction = staticAction;
    }

    /**
     * For post, dataset and derived-value constants these getters return whatever loadInfo set,
     * which may still be the null given in the constant list.
     */
    public String getDescr() { return descr; }
    public String getId() { return id; }
    public String getShortName() { return shortName; }
    public String getIcon() { return icon; }
    public boolean isStaticAction() { return staticAction; }
    
    /**
     * Compares the feature's stored operation id to this constant's id with String.equals. Unlike
     * findById, the comparison is case-sensitive, so "userinput" finds USER_INPUT through findById
     * but USER_INPUT.matches on such a feature returns false.
     */
    public boolean matches(PropFeature f) 
    {
        // A null feature never matches. The equals call is made on this constant's id, which is
        // set on every constant, so a null operation id on the feature yields false rather than an
        // exception.
        if (f == null || !getId().equals(f.getOperationID()))
            return false;
        return true;
    }

    /**
     * Returns true at the first constant whose matches accepts the feature, checking the constants
     * in argument order. An empty argument list, or a null feature, yields false; the array itself
     * must not be null, or the loop throws.
     */
    public static boolean matchesAny(PropFeature f, OperationID... ids)
    {
        for (OperationID id : ids)
            if (id.matches(f))
                return true;
        return false;
    }
    
    /**
     * Searches outward for the nearest enclosing PropFeature whose constant is one of feats, and
     * returns null if none is found. The search starts at the feature's container, so f itself is
     * never returned even when it matches.
     */
    public static PropFeature findAncestor(PropFeature f, OperationID... feats) 
    {
        // A null feature or a null array ends the search at once with null.
        if (f == null || feats == null) return null;
            
        // Walking begins one level up; each step below replaces container with its own container
        // until the chain ends.
        PrimitiveModelEntity container = f.getContainer();
        // The climb stops on reaching a Model as well as on null. A matching feature above a Model
        // is never reached, and the Model itself is never examined.
        while (container != null && !(container instanceof Model)) 
        {
            if (container instanceof PropFeature) 
            {
                // idOf resolves the container's stored id without regard to case, unlike matches.
                // Its result is then checked against feats with ArrayUtil.contains.
                OperationID id = OperationID.idOf((PropFeature)container);
                // Containers whose id is not a known constant give null here and are skipped, but
                // the walk continues to their own container.
                if (id != null && ArrayUtil.contains(feats, id)) 
                {
                    return (PropFeature)container;
                }
            }
            // Non-PropFeature containers fall through to this step as well, so they are passed
            // over rather than ending the search.
            container = container.getContainer();
        }
        return null;
    }

    /**
     * Keys are ids upper-cased with Locale.ENGLISH, and each value is the constant with that id.
     * The map is filled once by the static block and only read afterwards.
     */
    private static HashMap<String,OperationID> idLookup = 
        new HashMap<String, OperationID>();

    /**
     * The argument is upper-cased the same way as the stored keys, making lookup case-insensitive.
     * findById("userinput") and findById("USERINPUT") both return USER_INPUT, and an unknown id
     * returns null. A null argument throws from toUpperCase, so callers must pass a non-null id.
     */
    public static OperationID findById(String id) {
        return idLookup.get(id.toUpperCase(Locale.ENGLISH));
    }

    /**
     * A null feature gives null. Otherwise the feature's stored id goes through findById, so that
     * id must be non-null, and an id that no constant carries yields null.
     */
    public static OperationID idOf(PropFeature f) {
        if (f == null)
            return null;
        return OperationID.findById(f.getOperationID());
    }

    /**
     * These grouping arrays are public, non-final and shared by every caller, so a change to one
     * is seen everywhere. Being arrays, they can be passed directly to matchesAny, findAncestor or
     * toIdStrings.
     */
    public static OperationID[] userInputIds = 
        new OperationID[] {USER_INPUT, MATERIAL_PARAMETER, FEATURE_INPUT, INPUT_GROUP, MATERIAL_LIST};
    
    /**
     * CONSTRAINT and WEAK_EQUATION are grouped together; GENERAL_FORM and COEFFICIENT_FORM are not
     * part of this group.
     */
    public static OperationID[] constraintIds = 
        new OperationID[] {CONSTRAINT, WEAK_EQUATION};

    public static OperationID[] interfaceIds =
        new OperationID[] {PHYSICS_INTERFACE, MULTIPHYSICS_INTERFACE};

    /**
     * DEVICE_MODEL_FEATURE appears both here and in deviceModelIds, so a feature with that id
     * counts as a member of either group.
     */
    public static OperationID[] featureIds =
        new OperationID[] {PHYSICS_FEATURE, PHYSICS_FEATURE_LINK, PHYSICS_PAIR, DEVICE_MODEL_FEATURE, PHYSICS_PERIODIC, MULTIPHYSICS_FEATURE};

    public static OperationID[] propertyIds =
        new OperationID[] {PHYSICS_PROPERTY, PHYSICS_PROPERTY_LINK};

    public static OperationID[] makerIds =
        new OperationID[] {PHYSICS_MAKER, PHYSICS_MAKER_LINK};
    
    /**
     * Each migration group pairs with a non-migration group of the same short names and icons:
     * migrationInterfaceIds with interfaceIds, and migrationPropertyIds with propertyIds.
     */
    public static OperationID[] migrationInterfaceIds =
        new OperationID[] {MIGRATION_PHYSICS, MIGRATION_MULTIPHYSICS};
    
    /**
     * These five constants correspond to featureIds without DEVICE_MODEL_FEATURE, which has no
     * migration counterpart in this enum.
     */
    public static OperationID[] migrationFeatureIds =
        new OperationID[] {MIGRATION_PHYSICS_FEATURE, MIGRATION_PHYSICS_FEATURE_LINK, MIGRATION_PHYSICS_PAIR,MIGRATION_PHYSICS_PERIODIC,MIGRATION_MULTIPHYSICS_FEATURE};

    public static OperationID[] migrationPropertyIds =
        new OperationID[] {MIGRATION_PHYSICS_PROPERTY, MIGRATION_PHYSICS_PROPERTY_LINK};

    public static OperationID[] changeTypeIds = 
        new OperationID[] {MIGRATION_CHANGE_PHYSICS_TYPE, MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE, MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE};
    
    /**
     * The array literal spans two lines but holds the four rename constants, in the same order
     * they are declared in the enum.
     */
    public static OperationID[] renameIds =
        new OperationID[] {MIGRATION_RENAME_USER_INPUT, MIGRATION_RENAME_MATERIAL_PARAMETER,
                           MIGRATION_RENAME_MATERIAL_LIST, MIGRATION_RENAME_FEATURE_INPUT};

    public static OperationID[] deviceModelIds =
        new OperationID[] {DEVICE_MODEL, DEVICE_MODEL_FEATURE, PORT_MODEL};
    
    /**
     * This block runs after the enum constants and after the static fields above, because Java
     * initializes statics in textual order; that is why idLookup already exists here. An exception
     * thrown in this block surfaces as ExceptionInInitializerError on first use of OperationID,
     * and the enum is unusable after that.
     */
    static 
    {
        for (OperationID id : OperationID.values()) 
        {            
            // HashMap.put returns the previous value for the key, so a non-null result means an
            // earlier constant already claimed this id. Because keys are upper-cased, ids such as
            // "Foo" and "FOO" would also collide and stop initialization.
            if (idLookup.put(id.getId().toUpperCase(Locale.ENGLISH), id) != null)
                throw new RuntimeException("Internal design error, duplicate operation id: "+id.getId());
            // Each constant is registered before its text is loaded, and constants are processed
            // in declaration order. loadInfo may call into other classes, which see the enum in
            // the middle of initialization, with idLookup filled only up to this constant.
            loadInfo(id);
        }
    }

    // Post, dataset and derived-value ids take their description and short name from the operation itself
    private static void loadInfo(OperationID id) 
    {        
        // The full id is used for post operations, while dataset and derived-value ids lose their
        // three-character suffix before the OperationManager call. The branches are tried in
        // order, so an id classified as attribute, plot or group is never also treated as dataset
        // or derived value.
        String n = id.getId();
        IPostBaseOperation op = null;
        // The classification comes from FeaturePropertyUtil, not from this enum. A constant that
        // none of the checks accepts leaves op null and keeps its constructor values.
        if (FeaturePropertyUtil.isAttributeOperation(id) ||
            FeaturePropertyUtil.isPlotOperation(id) ||
            FeaturePropertyUtil.isGroupOperation(id)) 
        {
            // The created object is cast to IPostBaseOperation. If OperationManager returns null
            // the cast succeeds and op stays null; an object of another type would throw
            // ClassCastException here and abort class initialization.
            op = (IPostBaseOperation)
                     OperationManager.create(OperationType.POST, n);
            
        } else if (FeaturePropertyUtil.isDatasetOperation(id)) {
            // The last three characters are dropped unconditionally. For example, an id "Name_DS"
            // of length 7 gives substring(0, 4), which is "Name"; this is correct for the dataset
            // constants, since each is built by appending "_DS".
            String operationID = n.substring(0, n.length() - "_DS".length());
            op = (IPostBaseOperation)
                    OperationManager.create(OperationType.DATASET, operationID);
        } else if (FeaturePropertyUtil.isDerivedValueOperation(id)) {
            // The same three-character cut recovers the NumericalOperationID text from ids built
            // with the "_DV" suffix, and that text is passed as a NUMERICAL operation id.
            String operationID = n.substring(0, n.length() - "_DV".length());
            op = (IPostBaseOperation)
                    OperationManager.create(OperationType.NUMERICAL, operationID);
        }
        // Only description and short name are replaced, both at once and only when an operation
        // was obtained. Any null values from the constant list survive when no operation is found.
        if (op != null) {
            id.descr = op.getDescription();
            id.shortName = op.getShortName();
        }
    }

    /**
     * Maps the given constants to their id strings in the same order; for example,
     * toIdStrings(USER_INPUT, CONSTRAINT) gives {"UserInput", "Constraint"}. These are the exact
     * ids, not the upper-cased map keys.
     */
    public static String[] toIdStrings(OperationID... ids) {
        // A null array gives null and an empty array gives an empty array, while a null element
        // throws when its id is read.
        if (ids == null) return null;
        String[] strs = new String[ids.length];
        for (int i=0; i<ids.length; i++) 
        {
            strs[i] = ids[i].getId();
        }
        return strs;
    }

    
}
