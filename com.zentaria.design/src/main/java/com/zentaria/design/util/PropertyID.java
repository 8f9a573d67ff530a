/*
 * Defines the set of property keys read from design features, each constant pairing a lookup name
 * with a description string, and reads a feature's value for that key. Every lookup uses getName()
 * as the key, so constants that share a name (for example INTERFACE_DOMAIN_LEVEL and
 * FEATURE_DOMAIN_LEVEL, both "domainLevel") read the same entry and differ only in description.
 * Most descriptions are literal strings; the coefficient constants take theirs from PhysicsDB.Var.
 * getValue, getFirstValueRow and getValueArray return null when the entry is absent, and isOn
 * builds on getValue.
 */
package com.zentaria.design.util;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.physics.util.PhysicsDB;

/**
 * Names are not unique across constants ("url", "members", "invert", "icon" and others repeat), so
 * a name string cannot be mapped back to one constant; each constant only supplies the key it
 * reads with.
 */
public enum PropertyID {
  /**
   * TYPE and DEFINITION_TYPE share the description "Type" but read different keys, "type" and
   * "definitionType".
   */
  TYPE ("type", "Type"), 
     
  /** "Default_identifier_and_tag" */
  SHORT_NAME ("shortName", "Default_identifier_and_tag"), 
  /** "Name" */
  NAME("name", "Name"),
  /** "Description" */
  DESCRIPTION ("description", "Description"),
  /**
   * DEFAULT_FEATURE and DEFAULT_FEATURES both use "defaultFeatures" with the same description, so
   * either one reads and labels the same entry.
   */
  DEFAULT_FEATURE ("defaultFeatures", "Default_features"),
  
  //Interface/physics base
  PHYSICAL_QUANTITY ("quantity", "Physical_quantity"),
  /**
   * Has its own key, apart from PHYSICAL_QUANTITY and QUANTITY_SOURCE, though all three carry the
   * description "Physical_quantity", so the description alone does not tell them apart.
   */
  PHYSICAL_QUANTITY_E ("quantityExternal", "Physical_quantity"),
  /**
   * Where a unit label's quantity comes from: a physical quantity's ID, or LinkSource.USER_DEFINED
   * for the quantity named in PHYSICAL_QUANTITY.
   */
  QUANTITY_SOURCE ("quantitySource", "Physical_quantity"),
  UNIT ("unit", "SI_unit"),
  PARSED_UNIT ("parsed_unit", "Parsed_unit"),
  ICON ("icon", "Icon"),
  /**
   * Each *_SRC constant and the selection constant after it share a description but read separate
   * keys; the study type and entity dimension pairs follow the same pattern.
   */
  SPACE_DIMENSION_SRC ("spaceDimensions", "Space_dimensions"),
  SPACE_DIMENSION ("spaceDimensionSelection", "Space_dimensions"),
  STUDY_TYPE_SRC ("studyTypes", "Study_types"),
  STUDY_TYPE ("studyTypeSelection", "Study_types"),
  /**
   * Both domain level constants read "domainLevel"; on one feature they return the same value and
   * differ only in description.
   */
  INTERFACE_DOMAIN_LEVEL ("domainLevel", "Top_domain_level"),
  FEATURE_DOMAIN_LEVEL ("domainLevel", "Supported_domain_levels"),
  DOMAIN_LEVEL_SRC ("domainLevels", "Domain_levels"),
  CUSTOM_SIZE ("customSize", "Dimension"),
  SIZE ("size", "Dimension"),

  SHAPE_FUNCTION ("shapeFunction", "Shape_function"),
  CONSTRAINT_SHAPE ("constrShape", "Constraint_shape_function"),
  CONSTRAINT_FORCE ("constrForce", "Constraint_force"),
  CONSTRAINT_FORCE_EXPR ("constrForceExpr", "Force_expression"),
  USE_WEAK_CONSTRAINT ("allowWeakConstraint", "Allow_weak_constraints"),
  
  FIELD_ID ("fieldID", "Unique_tag"),
  FIELD_ID_SRC ("fieldIDSelection", "Dependent_variable_reference"),

  EXTRA_ITEMS("extraItems", "Extra_list_items"),
  SUB_DEFAULT_FEATURES ("subDefaultFeatures", "Add_default_features_from_interface"),
  DEFAULT_FEATURES ("defaultFeatures", "Default_features"),
  REMOVE_FEATURES("removeFeatures", "Remove_features"),
  CUSTOM_GUI_ID ("customGuiId", "Custom_GUI_ID"),
  HIDE_IN_GUI ("hideInGui", "Hide_interface_in_Model_Wizard"),
  
  /** "Allowed_domain_types" */
  DOMAIN_TYPE ("domainType", "Allowed_domain_types"),
  /** "Default_domain_type" */
  DEFAULT_FEATURE_TYPE ("defaultFeatureType", "Default_domain_type"),
  /** "Default_domain_level" */
  DEFAULT_FEATURE_LEVEL ("defaultFeatureLevel", "Default_domain_level"),
  /**
   * The three override type constants share the description "Override_type_id" with distinct keys.
   */
  FILTER_TYPE ("filterType", "Override_type_id"),
  LOCAL_OVERRIDE_TYPE ("localOverrideType", "Override_type_id"),
  EXTERNAL_OVERRIDE_TYPE ("externalOverrideType", "Override_type_id"),
  OVERRIDE_MATRIX ( "overrideRelations", "Override_relations" ),
  OVERRIDE_MATRIX_SOURCE ( "overrideRuleSource", "Override_rule_source" ),
  LOCAL_OVERRIDE_LINK ("localOverrideLink", "Link"),
  IMPORTED_LINK_O ("importedOverrideLink", "Link"),
  MATERIAL_TYPE ("materialType", "Material_type"),
  USE_INPUT_SYSTEM ("useInputSystem", "Include_input_coordinate_system_selection"),
  INCLUDE_MATERIAL_TYPE  ("includeMaterialType", "Include_material_type_selection"),
  USE_MODEL_INPUTS ("useModelInputs", "Include_model_inputs"),
  IS_SINGLETON("isSingleton", "Singleton_feature"),
  ADD_AS_DEFAULT("addAsDefault", "Add_as_default_feature"),
  CUSTOM_COORD_SYS("customCoordSys", "Use_custom_coordinate_system_settings"),
  /**
   * IMPORT_FILE and FILE both read "url"; FILE_Q uses its own key "urlq" under the same
   * description as FILE.
   */
  IMPORT_FILE("url", "File"),
  LEVEL("level", "Level"),
  LEVEL_DESCRIPTION("levelDescription", "Level_description"),
  SHAPE_ORDER ("ShapeOrder", "Shape_order"),
  LOWER_LEVEL ("lowerLevel", "Lower_level"),
  DEFAULT_LEVEL ("defaultLevel", "Default_level"),
  DISCRETIZATION_PARAMETER_DESCRIPTION("discParamDesc", "Parameter_description"),
  DISCRETIZATION_PARAMETER_NAME("discParamName", "Parameter_name"),
  /**
   * CUSTOM_PARAM_NAME, ELEM_MAP_KEY and MATERIAL_LIST_NAME carry the description "Name" used by
   * NAME but each reads its own key.
   */
  CUSTOM_PARAM_NAME ("customParamName", "Name"),
  
  CONSTRUCTOR ("constructor", "Constructor"),
  
  FILE ("url", "Imported_file"),
  FILE_Q ("urlq", "Imported_file"),
  /**
   * IMPORTED_LINK, IMPORTED_LINK_Q, LINK, LOCAL_LINK and LOCAL_QUANTITY_LINK, like
   * LOCAL_OVERRIDE_LINK, IMPORTED_LINK_O and SELECTION_COMPONENT, all use the description "Link"
   * with separate keys.
   */
  IMPORTED_LINK ("importedLink", "Link"),
  IMPORTED_LINK_Q ("importedQuantityLink", "Link"),
  IMPORT_FILE_VERSION ("importFileVersion", "Import_file_version"),
  LINK ("link", "Link"),
  LINKS_FROM ("linksFrom", "Links_from"),
  LOCAL_LINK ("localLink", "Link"),
  LOCAL_QUANTITY_LINK ("localQuantityLink", "Link"),
  PACKAGE ("package", "Package"),
  CONTAINED_FEATURE("containedFeature", "Contained_feature"),
  CONTAINED_PHYSICS("containedInterface", "Contained_interface"),
  ELEM_MAP_KEY ("mapEntryKey", "Name"),
  ELEM_TYPE ("elementType", "Element_type"),
  ELEM_STRING_TYPE ("stringValueType", "Value_type"),
  ELEM_STRING ("elemStringValue", "Value"),
  VAR_USE_SUFFIX ("varUseSuffix", "Add_suffix"),
  VAR_SUFFIX ("varSuffix", "Variable_suffix"),
  ELEM_AUX ("auxiliaryElement", "Auxiliary_element"),
  EQUATION_STRING ("equationString", "Enter_equation_in_latex_syntax"), 
  EQUATION_DISP ("equationDisp", "Equation"), 
  INIT_DEFAUTLT_EXPR ("initDefaultExpr", "Default_initial_expression"),
  INIT_FEATURE_LEVEL ("initFeatureLevel", "Geometric_entity_level"),
  INIT_USE_TIME ("useInitTime", "Set_initial_value_on_time_derivatives"),
  LICENSES ("licenses", "Licenses"), 
  LICENSES_VALUES ("values", "Values"),
  LICENSES_INVERT ("invertLincese", "Invert_license_constraint"),
  MATERIAL_DECLARATION ("materialDeclaration", "Property_type"),
  MATERIAL_GROUP ("materialGroup", "Material_property_group"),
  MATERIAL_GROUP_L ("materialGroupLocal", "Material_model"),
  MATERIAL_PARAMETER ("materialParameter", "Material_property"),
  MATERIAL_PARAMETER_L ("materialParameterLocal", "Material_property"),
  MATERIAL_PARAMETER_E ("materialParameterExternal", "Material_property"),
  MATERIAL_PROPERTY ("isMaterialProp", "Is_material_property"),
  ALLOW_DOMAIN_MATERIAL ("allowDomainMaterial", "Allow_domain_material"),
  MATCH ("match", "Feature_input_match_type"),
  SYNCHRONIZED_QUANTITY ("syncronizedQuantity", "Synchronized_physical_quantity"),
  MESH_TABLE ("meshSizeTable", "Mesh_size_table"),
  
  INPUT_GROUP ("group", "Section_name"),
  /**
   * GROUP_MEMBERS and SECTION_MEMBERS both read "members", so on one feature they return the same
   * value.
   */
  GROUP_MEMBERS ("members", "Group_members"),
  GROUP_GUI_LAYOUT ("GUIlayout", "GUI_layout"),
  EXPLICIT_ARRAY_LENGTH ("explArrayLen", "Explicitly_specify_the_length_of_the_vectors"),
  GROUP_ARRAY_LENGTH("groupArrayLen", "Length"),
  
  ENTITY_DIMENSION_SRC ("entityDimensions", "Entity_dimensions"),
  ENTITY_DIMENSION ("entityDimensionSelection", "Entity_dimensions"),
  
  POST_DEF_PARAM ("plotParameters", "Definitions"),
  POST_DEF_SCALAR ("scalar", "Expression"),
  POST_DEF_SCALAR_DESCR ("scalarDescr", "Description"),
  POST_DEF_MSCALAR ("multiScalar", "Expressions"),
  POST_DEF_VECTOR ("vector", "Default_vector_plot"),
  POST_DEF_DEFORM ("deform", "Variable_name"),

  ADJACENT_BOUNDARIES ("adjBoundaries", "Restrict_to"),
  OUTPUT_SELECTION("outSelection", "Output_entities"),
  SELECTION_OPERATION ("seletionOperation", "Operation_type"),
  SELECTION_COMPONENT ("selectionComponent", "Link"),
  INPUT_SELECTION ("inputSelection", "Input_selections"),
  INPUT_SELECTION_DIFF ("inputSelectionDiff", "Selections_to_subtract"),

  SECTION_MEMBERS ("members", "Section_members"),

  ACTIVATING_FEATURE_NAME ("featureName", "Feature_type"),
  FEATURE_OR_INPUT_COND ("featureOrInput", "Feature_condition"),
  PROP_OR_FEAT_COND ("propertyOrFeature", "Condition_on"),
  JOB_PARAMETERS ("jobParameters", "Outer_job_parameter_names"),

  DEFAULT_BOOLEAN_VALUE ("defaultBooleanValue", "Default_selected"),
  /**
   * DEFAULT_SCALAR_VALUE through DEFAULT_CUSTOM_VALUE, and DEFAULT_VALUE further down, share the
   * description "Default_value" but each reads its own key.
   */
  DEFAULT_SCALAR_VALUE ("defaultScalarValue", "Default_value"),
  DEFAULT_SELECTABLE_VALUE ("defaultSelectableValue", "Default_value"),
  DEFAULT_VECTOR_VALUE ("defaultVectorValue", "Default_value"),
  DEFAULT_MATRIX_VALUE ("defaultMatrixValue", "Default_value"),
  DEFAULT_SIZABLE_VALUE ("defaultSizableValue", "Default_value"),
  DEFAULT_CUSTOM_VALUE ("defaultCustomValue", "Default_value"),
  PARAMETER_LEVELS("levels", "Array_type"),
  OUTER_SIZE ("outerSize", "Outer_dimension"),
  INNER_SIZE ("innerSize", "Inner_dimension"),
  CUSTOM_INNER_SIZE ("customInnerSize", "Inner_dimension"),
  CUSTOM_OUTER_SIZE("customOuterSize", "Outer_dimension"),
  VALID_VALUES ("validValues", "Valid_values"),
  HIDE_WHEN_INACTIVE ("hideWhenInactivated", "Hide_user_input_in_GUI_when_inactive"),
  COUPLE_MATERIAL_LIST ("coupledToMaterialList", "Material_list"),
  ADD_MATERIAL_LIST ("addMaterialList", "Couple_to_material_list"),
  MATERIAL_LIST_NAME ("listName", "Name"), 
  MATERIAL_LIST_DESCR ("listDescr", "Description"), 
  SCALAR_TYPE ("scalarType", "Allowed_values"), 
  UNIQUE_DEFAULTS ("uniqueDefaults", "Ensure_unique_default_value"),
  INCLUDE_IMAGE ("includeImage", "Include_image_below_group_members"),
  /**
   * IMAGE reads "icon", the same key as ICON, so on one feature both return one value.
   */
  IMAGE ("icon", "Image_file"),
  
  /**
   * These descriptions are computed by calling descr() on PhysicsDB.Var constants while this enum
   * initializes, so PhysicsDB.Var is loaded with PropertyID, and a failure there surfaces as an
   * ExceptionInInitializerError on first use of PropertyID.
   */
  GA_COEFFICIENT ("gaCoefficient", PhysicsDB.Var.GA.descr()),
  F_COEFFICIENT ("fCoefficient", PhysicsDB.Var.F.descr()),
  DA_COEFFICIENT ("daCoefficient", PhysicsDB.Var.DA.descr()),
  EA_COEFFICIENT ("eaCoefficient", PhysicsDB.Var.EA.descr()),
  C_COEFFICIENT ("cCoefficient", PhysicsDB.Var.i.descr()),
  A_COEFFICIENT ("aCoefficient", PhysicsDB.Var.A.descr()),
  AL_COEFFICIENT ("alCoefficient", PhysicsDB.Var.AL.descr()),
  BE_COEFFICIENT ("beCoefficient", PhysicsDB.Var.BE.descr()),
  TAU_COEFFICIENT ("tauCoefficient", PhysicsDB.Var.ae.descr()),
  
  USE_COEFF_ELEMENT("useCoeffElem", "Use_coefficient_form_element"),

  VARIABLE_EXPRESSION ( "expression" ,"Expression"),
  SELECTION ( "selection", "Selection"),
  
  PREF_ADD ("add", "Use_addition_between_multiple_definitions"),
  PREF_PLOT ("plot", "Show_in_plot_menu"),
  PREF_ANNOUNCE ("announce", "Announce_variable_to_feature_inputs"),
  PREF_ANNOUNCE_TAG ("announceTag", "Tag"),

  PREF_FULLSCOPE("fullScope", "Use_entire_item_path_as_scope"),
  PREF_RHS("rhs", "Interpret_as_right_hand_side"),
  PREF_HIDE("hide", "Hide_expression_in_equation_view"),
  PREF_ENCRYPT("encrypt", "Encrypt_expression"),
  USE_SLIT("slit", "Create_a_slit_for_the_selected_shape"),
  XMESH_VARIABLES("xmeshVar", "Internal_shape_function_variables"),
  DEFINITION_TYPE("definitionType", "Type"),
  
  DO_ZERO_OUT("doZeroOut", "Zero_out_components"),
  ZERO_OUT("zeroOut", "Zero_out_components"),
  USE_VOLUME_FACTOR("useVolumeFactor", "Use_volume_factor_in_axial_symmetry_etc"),
  
  BASE_VECTOR("baseVector", "Base_vector_system"),
  INPUT_BASE_VECTOR("inputBaseVector", "Input_base_vector_system"),
  
  USE_BASE_VECTOR_TYPE("use_baseVectorType", "Allow_settings_to-tensors_in_non-orthonormal_systems"),
  BASE_VECTOR_TYPE("baseVectorType", "Type_of_base_vector"),
  
  MIN_LENGTH("minLength", "Minimum_length"),
  COMPONENT_SIZE ("componentSize", "Component_size"),
  COMPONENT_TYPE("componentType", "Component_type"),
  COMPONENTS ("componentNames", "Component_names"),
  COMPONENT_NAME ("componentName", "Component_name"),
  COMPONENT_DESCRIPTION ("componentDescription", "Component_description"),
  INHERITED_TYPE("inheritedType", "Inherited_type"),
  DECLARATION("declaration", "Declaration"),
  IS_ABSTRACT("isAbstract", "Abstract_model_type"),
  EQUATION("equation", "Equations"),
  DEFAULT_VALUE("defualtValue", "Default_value"),
  IS_FLOW("isFlow", "Flow_variable"),
  SCOPE("scope", "Connection_scope"),
  CONNECTION("connection", "Connections"),
  PHYSICS_AREA("physicsArea", "Physics_area"),
  DEFAULT_FRAME("defaultFrame", "Default_frame"),
  PARENT("parent", "Parent"),
  WEIGHT("weight", "Weight"),
  SPECIFY_USER_INPUT("specUserInput", "Specify_user_input"),
  USER_INPUT_FROM_REF("userInputFromRef", "User_input_from"),
  USER_INPUT_FROM_NAME("userInputFromName", "User_input_from"),
  
  ACTIVATING_PROPERTY_REF("propRef", "Property"),
  ACTIVATING_PROPERTY_NAME("propName", "Property"),  
  ACTIVATING_INPUT_REF("inputRef", "User_input"),
  ACTIVATING_INPUT_NAME("inputName", "User_input"),
  ACTIVATING_HIDDEN("activatingHidden", "Activating group"),
  ACTIVATING_BOOLEAN("activatingBool", "Activating_value"),
  ACTIVATING_LIST("activatingList", "Activating_values"),
  ACTIVATING_TABLE_REF("activatingTableRef", "Activating_values"),
  ACTIVATING_TABLE_NAME("activatingTableName", "Activating_values"),
  /**
   * ACTIVATING_INVERT and USE_CONDITION_INVERT both read "invert".
   */
  ACTIVATING_INVERT("invert", "Invert_condition_on_input_values"),
  
  USE_CONDITION_TYPE("useCondType", "Condition"),
  USE_CONDITION_INPUT("input", "Input_conditions"),
  USE_CONDITION_INVERT("invert", "Invert_condition"),
  
  USE_CONDITION_USER_INPUT("userInput" , "User_input"),
  USER_INPUT_CONDITION_REF("userInputCondRef", "User_input_condition"),
  USER_INPUT_CONDITION_NAME("userInputCondName", "User_input_condition"),
  
  CODE_AREA("code", "Code"),
  
  SYMBOL("symbol", "Symbol_(LaTeX_encoded)"),
  
  ANNOTATION_HIDDEN_GROUP("annotationHiddenGroup", "Hidden group for annotations"),
  ANNOTATION_NO_DESCR("annotationNoDescr", "Show_no_description"),
  ANNOTATION_NO_SYMBOL("annotationNoSymbol", "Show_no_symbol"),
  ANNOTATION_NO_COORD_LABELS("annotationNoCoordLabels", "Show_no_coordinate_labels"),
  ANNOTATION_VECTOR_COMPS("annotationVectorComps", "Vector_components_to_display"),
  ANNOTATION_MATRIX_COMPS("annotationMatrixComps", "Matrix_components_to_display"),
  ANNOTATION_MATRIX_SYMMETRY("annotationMatrixSymmetry", "Matrix_symmetry_for_square_matrix"),
  /**
   * The three divider flags share the key "annotationAddDivider" and differ only in description,
   * so they read one entry.
   */
  ANNOTATION_ADD_DIVIDER_USER_INPUT("annotationAddDivider", "Add_divider_above_the_user_input"),
  ANNOTATION_ADD_DIVIDER_MATERIAL("annotationAddDivider", "Add_divider_above_the_material_property"),
  ANNOTATION_ADD_DIVIDER_GROUP("annotationAddDivider", "Add_divider_above_the_group"),
  ANNOTATION_DIVIDER_TEXT("annotationDividerText", "Text"),
  
  TABLE_HEIGHT("tableHeight", "Table_height"),  
  TABLE_AUTO_ADD_ROWS("tableAutoAdd", "Automatically_add_new_rows"),
  TABLE_ADD_ROWS("tableAdd", "Rows_can_be_added"),
  TABLE_DELETE_ROWS("tableDelete", "Rows_can_be_deleted"),
  TABLE_UP_DOWN("tableUpDown", "Rows_can_be_moved_up_and_down"),
  TABLE_LOAD_SAVE("tableLoadSave", "Table_data_can_be_saved_to_file_and_loaded"),
  TABLE_AUTO_HEADERS("tableAutoHeaders", "Table_headers"),
  TABLE_HEADERS("tableHeaders", "Table_headers"),
  TABLE_HEADERS_READ_ONLY("tableHeadersRead", "Table_headers"),
  TABLE_WIDTHS("tableWidths", "Widths"),
  TABLE_EDITABLE("tableEditable", "Editable"),
  TABLE_VARIABLE("tableVariable", "Variable"),
  TABLE_EXPRESSION("tableExpression", "Expression"),
  TABLE_SYNCHRONIZED("tableSync", "Synchronized"),
  
  // Migration handling properties.
  MPHSUPPORT("mph", "Handle_compatibility_when_opening_ZENTARIA_Multiphysics_model_files"),
  APISUPPORT("api", "Handle_compatibility_in_model_object_API"),
  OLDTYPE("oldType", "Old_type"),
  NEWTYPE("newType", "New_type" ),
  OLDNAME("oldName", "Old_name"),
  NEWNAME("newName", "New_name"),
  USEIMPORTED("useImp", "Use_migration_data_from_imported_file"); //"Use_migration_data_from_imported_file" 

  /**
   * Key used for every lookup in a feature's properties; assigned only by the constructor.
   */
  private String name;
  /**
   * Text returned by getDescription; no lookup uses it.
   */
  private String description;

  private PropertyID (String name, String description) {

    this.name = name;
    this.description = description;

  }

  public String getName() {
    return name;
  }
  
  public String getDescription() {
    return description;
  }
  
  /**
   * Looks up the entry under getName() in the feature's property map and returns its getValue_2()
   * string; a missing entry gives null, so NAME.getValue(f) on a feature with no "name" entry
   * returns null. A null feature throws NullPointerException.
   */
  public String getValue ( PropFeature feature ) {
    
    PropValue value = feature.getProperties().get ( getName() );
    if ( value != null ) {
      return value.getValue_2();
    }
    return null;
  }

  /** Returns the property's value on a feature of the db layer, or null when it has none. */
  public String getValue ( com.zentaria.model.dbimodel.PropFeature feature ) {
    // hasProperty is checked first so that an absent key yields null without calling getString.
    return feature.hasProperty ( getName() ) ? feature.getString ( getName() ) : null;
  }

  /**
   * Returns row 0 of the entry's two-dimensional value array, or null when there is no entry; a
   * present entry whose array has zero rows throws ArrayIndexOutOfBoundsException.
   */
  public String[] getFirstValueRow ( PropFeature feature ) {
    
    PropValue value = feature.getProperties().get ( getName() );
    if ( value != null ) {
      return value.getValueArray()[0];
    }
    return null;
  }

  /**
   * Same lookup as getValue but returns the entry's whole two-dimensional value array, or null
   * when the entry is absent.
   */
  public String[][] getValueArray ( PropFeature feature ) {
    
    PropValue value = feature.getProperties().get ( getName() );
    if ( value != null ) {
      return value.getValueArray();
    }
    return null;
  }
  
  /**
   * Calling equals on the On constant's string means a missing property, for which getValue
   * returns null, yields false instead of throwing; any stored text other than the On value also
   * yields false.
   */
  public boolean isOn ( PropFeature feature ) {
    
    String s = getValue ( feature );
    return PropValues.OnOff.On.getValue().equals ( s );
  }
  
} // end enum PropertyID
