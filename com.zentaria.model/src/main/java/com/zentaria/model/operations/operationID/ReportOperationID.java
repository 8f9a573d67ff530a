/*
 * Defines the fixed set of report node kinds, each carrying an id string, a short name, a
 * description and an optional separator. Two maps translate id strings back to constants: getID
 * builds its map on first use and throws on an unknown id, while fromID uses a map built during
 * class initialization and returns null instead. A static initializer assembles groups of id
 * strings from these constants, such as section, document, list-item, declaration and model
 * features, for code that needs to know which kinds go together. The
 * getLicenseFilteredModelFeatures and getDocSectionSubfeatures methods derive variants of those
 * groups on each call.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Each constant is looked up by its id string, not its Java name: IMAGE answers to "Graphics", TBL
 * to "Tbl" and TABLE to "Table". The id strings must stay distinct, because both lookup maps are
 * keyed on them and a repeated id would make the later constant replace the earlier one.
 */
public enum ReportOperationID implements IOperationID {
   /**
    * Arguments are the id string, the short name, and the description. Short names and
    * descriptions repeat across constants (for example "sec", "field" and "Section"), so only the
    * id string identifies a constant.
    */
   REPORT("Report", "rpt", "Report"),
   TITLEPAGE("TitlePage", "tp", "Title_page"),
   TOC("TableOfContents", "toc", "Table_of_contents"),
   /**
    * BRIDGE is the one constant left out of AllOps and the one constant with no case in getIcon.
    */
   BRIDGE("Bridge", "bridge", "#Bridge"),
   SECTION("Section", "sec", "Section"),
   DOCSECTION("DocSection", "doc", "Documentation"),
   DOCGROUPSECTION("DocGroupSection", "sec", "Section"),
   SECTIONTEMPLATE("SectionTemplate", "sectmpl", "Section"),
   DOCUMENT("Document", "doc", "Documentation"),
   BIBLIOGRAPHY("Bibliography", "bibl", "Bibliography"),
   CODE("Code", "code", "Code"),
   EQUATION("Equation", "eqn", "Equation"),
   HEADING("Heading", "head", "Heading"),
   IMAGE("Graphics", "img", "Image"),
   DOCIMAGE("DocImage", "img", "Image"),
   LINK("Link", "link", "Link"),
   LIST("List", "list", "List"),
   LISTITEM("ListItem", "lit", "List_item"),
   NOTE("Note", "note", "Note"),
   REFERENCE("Reference", "ref", "Reference"),
   TBL("Tbl", "btbl", "Table"),
   TBLROW("TblRow", "trow", "Table_row"),
   TBLHROW("TblHRow", "tblhrow", "Table_heading_row"),
   TEXT("Text", "txt", "Text"),
   COMMENT("Comment", "com", "Comments"),
   ARRAYS("Arrays", "arr", "Arrays"),
   SCALARS("Scalars", "sclr", "Scalars"),
   STRING_DATA_FIELD("StringDataField", "field", "String[declarations]"),
   BOOLEAN_DATA_FIELD("BooleanDataField", "field", "Boolean[declarations]"),
   INTEGER_DATA_FIELD("IntegerDataField", "field", "Integer[declarations]"),
   DOUBLE_DATA_FIELD("DoubleDataField", "field", "Double[declarations]"),
   STRING_ARRAY_DATA_FIELD("StringArrayDataField", "field", "Array_1D_string[declarations]"),
   BOOLEAN_ARRAY_DATA_FIELD("BooleanArrayDataField", "field", "Array_1D_boolean[declarations]"),
   INTEGER_ARRAY_DATA_FIELD("IntegerArrayDataField", "field", "Array_1D_integer[declarations]"),
   DOUBLE_ARRAY_DATA_FIELD("DoubleArrayDataField", "field", "Array_1D_double[declarations]"),
   STRING_MATRIX_DATA_FIELD("StringMatrixDataField", "field", "Array_2D_string[declarations]"),
   BOOLEAN_MATRIX_DATA_FIELD("BooleanMatrixDataField", "field", "Array_2D_boolean[declarations]"),
   INTEGER_MATRIX_DATA_FIELD("IntegerMatrixDataField", "field", "Array_2D_integer[declarations]"),
   DOUBLE_MATRIX_DATA_FIELD("DoubleMatrixDataField", "field", "Array_2D_double[declarations]"),
   CHOICE_LIST_DATA("ChoiceList", "choicelist", "Choice_list"),
   UNIT_SET_DATA("UnitSet", "unitset", "Unit_set"),
   MODEL("Model", "root", "Root"),
   MODELNODE("ModelNode", "comp", "Component[model]"),
   ABSORBINGLAYER("AbsorbingLayer", "abs", "Absorbing_layer"),
   COORDSYSTEM("CoordinateSystem", "csys", "Coordinate_system"),
   CPL("ComponentCoupling", "cpl", "Nonlocal_coupling"),
   DATASET("DataSet", "dset", "Data_set"),
   DEFORMEDGEOM("DeformedGeometry", "dg", "Deformed_geometry"),
   EVALUATIONGROUP("EvaluationGroup", "evgr", "Evaluation_group"),
   EXPORT("Export", "exp", "Export[noun]"),
   EXPRESSIONOPERATOR("ExpressionOperator", "exprop", "Expression_operator"),
   FUNC("Functions", "func", "Function"),
   /**
    * A fourth argument sets the separator. Only GEOM, PARAM, RESULTPARAM, STUDY and
    * APPBUILDERFEATURE pass one, so these five are the only constants for which
    * addSeparatorBeforeSelf returns true.
    */
   GEOM("Geometry", "geom", "Geometry", "Component[model]"),
   GEOMPART("GeometryPart", "gpart", "Part"),
   GROUP("Group", "grp", "Load_and_constraint_groups"),
   INFELEM("InfiniteElements", "ie", "Infinite_element_domain"),
   MASSPROP("MassProperties", "massprop", "Mass_properties"),
   MATERIAL("Material", "mat", "Material"),
   MATRIX("MatrixVariable", "matrix", "Matrix_variable"),
   MESH("Mesh", "mesh", "Mesh"),
   MESHPART("MeshPart", "mpart", "Mesh_part"),
   METHODCALL("MethodCall", "mcall", "Method_call"),
   MOVINGMESH("MovingMesh", "mmesh", "Moving_mesh"),
   MPHPROPS("MultiphysicsProp", "mphprop", "Shared_properties"),
   MULTIPHYSICS("Multiphysics", "mph", "Multiphysics_coupling"),
   NUMERICAL("DerivedValues", "num", "Derived_values"),
   OPTIMIZATION("Optimization", "opt", "Optimization"),
   PAIR("Pair", "pair", "Pair"),
   PARAM("Parameter", "param", "Parameters", "Definitions"),
   PARTICIPATIONFACTORS("ParticipationFactors", "mpf", "Participation_factors"),
   PHYSICS("Physics", "phys", "Physics_interface"),
   PHYSICSFEATURE("PhysicsFeature", "physf", "Physics_feature"),
   PLOTGROUP("PlotGroup", "pg", "Plot_group"),
   PML("PML", "pml", "Perfectly_matched_layer"),
   PROBE("Probe", "prb", "Probe"),
   REDUCED("ReducedModel", "red", "Reduced_model"),
   RESPONSESPECTRUM("ResponseSpectrum", "rsp", "Response_spectrum"),
   RESULTPARAM("ResultParameter", "param", "Parameters", "Results"),
   SELECTION("Selection", "sel", "Selection"),
   SOL("Solver", "sol", "Solver"),
   STUDY("Study", "std", "Study", "Study"),
   TABLE("Table", "mtbl", "Table"),
   THERMOPACKAGE("ThermoPackage", "thp", "Thermodynamics"),
   VARIABLES("Variables", "var", "Variables"),
   XDIM("ExtraDim", "xdim", "Extra_dimension"),
   TEMPLATE("Template", "tmpl", "Template[report]"),
   APPBUILDERFEATURE("AppBuilderFeature", "af", "#Application (develop only)", "#Develop only");

   /**
    * Assigned only in the constructors, even though it is not declared final.
    */
   private String idString;
   private final String shortName;
   private final String descr;
   /**
    * Null for constants built with the three-argument constructor. The null or non-null state is
    * what addSeparatorBeforeSelf tests.
    */
   private final String separator;
   // Lazily built on the first getID call
   private static volatile HashMap<String, ReportOperationID> idLookup = null;
   /**
    * The public groups below hold id strings rather than constants, with the exception of
    * DECLARATION_DATA_FEATURES. They are filled in by the static initializer. The arrays are
    * shared and can be written to, so callers must not modify them.
    */
   public static final String[] AllOps;
   public static final String[] NONE;
   public static final String[] SINGLETONS;
   public static final String[] STRUCTURALFEATURES;
   public static final String[] TEMPLATESTRUCTURALFEATURES;
   public static final String[] BASICFEATURES;
   public static final ReportOperationID[] DECLARATION_DATA_FEATURES;
   public static final String[] DECLARATION_FEATURES;
   public static final String[] CUSTOM_DATA_FEATURES;
   public static final String[] BASICDOCFEATURES;
   public static final String[] INPUTDOCFEATURES;
   public static final String[] LISTITEMFEATURES;
   public static final String[] DOCLISTITEMFEATURES;
   public static final String[] MODELFEATURES;
   public static final String[] MODEL_DEVELOP_ONLY;
   public static final String[] SECTION_SUBFEATURES;
   public static final String[] TEMPLATE_SECTION_SUBFEATURES;
   public static final LinkedHashMap<String, String[]> TEMPLATE_SUBFEATURE_GROUPS;
   /**
    * Filled eagerly in the static initializer, one entry per constant, and read by fromID.
    */
   private static final Map<String, ReportOperationID> idIndex;

   private ReportOperationID(String idString, String shortName, String descr) {
      this.idString = idString;
      this.shortName = shortName;
      this.descr = descr;
      this.separator = null;
   }

   /**
    * Used by the constants that start a new group. The separator value is stored as given and
    * returned by getSeparator.
    */
   private ReportOperationID(String idString, String shortName, String descr, String separator) {
      this.idString = idString;
      this.shortName = shortName;
      this.descr = descr;
      this.separator = separator;
   }

   @Override
   public String id() {
      return this.idString;
   }

   /**
    * True exactly when a fourth constructor argument was supplied. For example, GEOM returns true,
    * while MESH, which was built with three arguments, returns false.
    */
   public boolean addSeparatorBeforeSelf() {
      if (this.separator != null) {
         return true;
      }
      return false;
   }

   public String getSeparator() {
      return this.separator;
   }

   @Override
   public String toString() {
      return this.name();
   }

   /**
    * Unlike fromID, this lookup throws a RuntimeException on an unknown or null text instead of
    * returning null.
    */
   public static ReportOperationID getID(String text) {
      // Reads the volatile field once into a local variable, so the rest of the method works on a
      // single map even if another thread publishes one in the meantime.
      HashMap<String, ReportOperationID> lookup = idLookup;
      if (lookup == null) {
         lookup = new HashMap();
         ReportOperationID[] ids = values();
         int length = ids.length;

         for(int i = 0; i < length; ++i) {
            ReportOperationID op = ids[i];
            lookup.put(op.idString, op);
         }
         // The map is fully filled before it is published. If several threads race on the first
         // call, each may build its own map, but every such map holds the same entries, so
         // whichever one remains gives the same answers.
         idLookup = lookup;
      }

      ReportOperationID op = lookup.get(text);
      if (op == null) {
         throw new RuntimeException("No ReportOperationID with text " + text + ".");
      } else {
         return op;
      }
   }

   /**
    * Without the CHEM license, ThermoPackage is dropped from the model features. It sits at index
    * 9 of MODELFEATURES, so that index is the one passed to removeString. With the license, the
    * shared MODELFEATURES array itself is returned, and callers must not write into it.
    */
   public static String[] getLicenseFilteredModelFeatures() {
      String[] result = MODELFEATURES;
      if (!LicenseCheck.hasLicense(LicenseType.CHEM)) {
         int idx = FlStringUtil.indexOf(result, THERMOPACKAGE.id());
         result = FlStringUtil.removeString(result, idx);
      }

      return result;
   }

   public static String[] getDocSectionSubfeatures() {
      // Built again on every call from BASICDOCFEATURES, with Section's id passed for position 0,
      // so the section kind leads the basic documentation features.
      return FlStringUtil.addString(BASICDOCFEATURES, SECTION.id(), 0);
   }

   @Override
   public String descr() {
      return this.descr;
   }

   @Override
   public String shortName() {
      return this.shortName;
   }

   @Override
   public String getIcon() {
      switch(this) {
      case REPORT:
         return "report_report.png";
      case TITLEPAGE:
         return "report_title.png";
      case TOC:
         return "report_tableofcontents.png";
      case SECTION:
         return "report_section.png";
      case DOCSECTION:
      case DOCGROUPSECTION:
         return "report_docsection.png";
      case SECTIONTEMPLATE:
         return "report_section.png";
      case DOCUMENT:
         return "report_document.png";
      case BIBLIOGRAPHY:
         return "report_bibliography.png";
      case CODE:
         return "report_code.png";
      case EQUATION:
         return "report_equation.png";
      case HEADING:
         return "report_heading.png";
      case IMAGE:
         return "report_image.png";
      case DOCIMAGE:
         return "report_image.png";
      case LINK:
         return "report_link.png";
      case LIST:
         return "report_list.png";
      case LISTITEM:
         return "report_list_item.png";
      case NOTE:
         return "report_note.png";
      case REFERENCE:
         return "report_reference.png";
      case TBL:
         return "report_table.png";
      case TBLROW:
         return "report_table_row.png";
      case TBLHROW:
         return "report_table_row.png";
      case TEXT:
         return "report_text.png";
      case COMMENT:
         return "report_comment.png";
      case ARRAYS:
         return "report_custom_column_table.png";
      case SCALARS:
         return "report_custom_row_table.png";
      case STRING_DATA_FIELD:
         return "report_string_data.png";
      case BOOLEAN_DATA_FIELD:
         return "report_boolean_data.png";
      case INTEGER_DATA_FIELD:
         return "report_integer_data.png";
      case DOUBLE_DATA_FIELD:
         return "report_double_data.png";
      case STRING_ARRAY_DATA_FIELD:
         return "report_string_array_data.png";
      case BOOLEAN_ARRAY_DATA_FIELD:
         return "report_boolean_array_data.png";
      case INTEGER_ARRAY_DATA_FIELD:
         return "report_integer_array_data.png";
      case DOUBLE_ARRAY_DATA_FIELD:
         return "report_double_array_data.png";
      case STRING_MATRIX_DATA_FIELD:
         return "report_string_matrix_data.png";
      case BOOLEAN_MATRIX_DATA_FIELD:
         return "report_boolean_matrix_data.png";
      case INTEGER_MATRIX_DATA_FIELD:
         return "report_integer_matrix_data.png";
      case DOUBLE_MATRIX_DATA_FIELD:
         return "report_double_matrix_data.png";
      case CHOICE_LIST_DATA:
         return "report_valid_values.png";
      case UNIT_SET_DATA:
         return "report_unit_set.png";
      case MODEL:
         return "zentaria_modelroot.png";
      case MODELNODE:
         return "model_3d.png";
      case ABSORBINGLAYER:
         return "absorbing_layer.png";
      case COORDSYSTEM:
         return "coordinate_systems.png";
      case CPL:
         return "couplings.png";
      case DATASET:
         return "dataset.png";
      case DEFORMEDGEOM:
         return "deformed_geometry.png";
      case EVALUATIONGROUP:
         return "evaluation_group.png";
      case EXPORT:
         return "results_export.png";
      case EXPRESSIONOPERATOR:
         return CommonFeatureOperationID.ExpressionOperator.getIcon();
      case FUNC:
         return "function.png";
      case GEOM:
         return "geometry.png";
      case GEOMPART:
         return "geometry_part.png";
      case GROUP:
         return "group_list.png";
      case INFELEM:
         return "infinite_elements.png";
      case MASSPROP:
         return "measurement.png";
      case MATERIAL:
         return "material.png";
      case MATRIX:
         return "matrix_variable.png";
      case MESH:
         return "mesh.png";
      case MESHPART:
         return "mesh_part.png";
      case METHODCALL:
         return "method_call.png";
      case MOVINGMESH:
         return "moving_mesh.png";
      case MPHPROPS:
         return "multiphysics_definitions.png";
      case MULTIPHYSICS:
         return "multiphysics.png";
      case NUMERICAL:
         return "numerical_results.png";
      case OPTIMIZATION:
         return CommonFeatureOperationID.DensityTopology.getIcon();
      case PAIR:
         return "contact_pair.png";
      case PARAM:
         return "parameter.png";
      case PARTICIPATIONFACTORS:
         return CommonFeatureOperationID.ParticipationFactors.getIcon();
      case PHYSICS:
         return "physics.png";
      case PHYSICSFEATURE:
         return "physics.png";
      case PLOTGROUP:
         return "post.png";
      case PML:
         return "pml_system.png";
      case PROBE:
         return "probe.png";
      case REDUCED:
         return "reduced_model.png";
      case RESPONSESPECTRUM:
         return CommonFeatureOperationID.ResponseSpectrum.getIcon();
      case RESULTPARAM:
         return "result_parameter.png";
      case SELECTION:
         return "selections.png";
      case SOL:
         return "solve.png";
      case STUDY:
         return "study.png";
      case TABLE:
         return "post_table.png";
      case THERMOPACKAGE:
         return "capeopen.png";
      case VARIABLES:
         return "definitions_variables.png";
      case XDIM:
         return "extra_dimensions.png";
      case TEMPLATE:
         return "report_template.png";
      case APPBUILDERFEATURE:
         return "app_application_feature.png";
      default:
         // Reached by any constant without a case above, BRIDGE among them, so calling getIcon on
         // such a constant throws.
         throw new RuntimeException("Missing icon");
      }
   }

   @Override
   public boolean isOfType(PropFeature feature) {
      // A null feature, or one that is not a ReportFeature, fails the instanceof test and yields
      // false before getOperationID is called. Both conditions must hold, so a feature of another
      // class with a matching id still yields false.
      if (feature instanceof ReportFeature && this.id().equals(feature.getOperationID())) {
         return true;
      }
      return false;
   }

   @Override
   public boolean isOfType(String s) {
      // Compares against the id string, not the constant name. isOfType("Graphics") is true for
      // IMAGE, while isOfType("IMAGE") is false. A null argument yields false.
      return this.id().equals(s);
   }

   /**
    * Returns null for an id that no constant has, where getID would throw.
    */
   public static ReportOperationID fromID(String id) {
      return idIndex.get(id);
   }

   static {
      // Enum constants are already built when this block runs, so values() and id() are usable
      // here. The earlier static field initializers, including the one for idLookup, have also
      // already run.
      Predicate<ReportOperationID> filter = (op) -> {
         return op != BRIDGE;
      };
      // Keeps the declaration order of the constants and skips only BRIDGE, so AllOps has one
      // entry fewer than values().
      AllOps = Arrays.stream(values()).filter(filter).map((op) -> {
         return op.id();
      }).toArray((size) -> {
         return new String[size];
      });
      NONE = new String[0];
      SINGLETONS = new String[]{TITLEPAGE.id(), TOC.id(), TBLHROW.id()};
      STRUCTURALFEATURES = new String[]{TITLEPAGE.id(), TOC.id(), SECTION.id()};
      TEMPLATESTRUCTURALFEATURES = new String[]{TITLEPAGE.id(), TOC.id()};
      BASICFEATURES = new String[]{CODE.id(), EQUATION.id(), HEADING.id(), IMAGE.id(), LIST.id(), TBL.id(), TEXT.id()};
      // These twelve typed data fields are kept as constants. The string group below is built from
      // them.
      DECLARATION_DATA_FEATURES = new ReportOperationID[]{STRING_DATA_FIELD, BOOLEAN_DATA_FIELD, INTEGER_DATA_FIELD, DOUBLE_DATA_FIELD, STRING_ARRAY_DATA_FIELD, BOOLEAN_ARRAY_DATA_FIELD, INTEGER_ARRAY_DATA_FIELD, DOUBLE_ARRAY_DATA_FIELD, STRING_MATRIX_DATA_FIELD, BOOLEAN_MATRIX_DATA_FIELD, INTEGER_MATRIX_DATA_FIELD, DOUBLE_MATRIX_DATA_FIELD};
      List<ReportOperationID> decl = new ArrayList();
      Collections.addAll(decl, DECLARATION_DATA_FEATURES);
      decl.add(CHOICE_LIST_DATA);
      decl.add(UNIT_SET_DATA);
      // Sized to 14: the twelve data fields first in the same order, then ChoiceList and UnitSet.
      // Adding a data field to DECLARATION_DATA_FEATURES extends this group as well.
      DECLARATION_FEATURES = new String[decl.size()];

      for(int idx = 0; idx < decl.size(); ++idx) {
         DECLARATION_FEATURES[idx] = decl.get(idx).id();
      }

      CUSTOM_DATA_FEATURES = new String[]{ARRAYS.id(), SCALARS.id()};
      BASICDOCFEATURES = new String[]{BIBLIOGRAPHY.id(), CODE.id(), EQUATION.id(), HEADING.id(), DOCIMAGE.id(), LIST.id(), NOTE.id(), TBL.id(), TEXT.id()};
      INPUTDOCFEATURES = new String[]{CODE.id(), EQUATION.id(), DOCIMAGE.id(), LIST.id(), NOTE.id(), TBL.id(), TEXT.id()};
      LISTITEMFEATURES = new String[]{CODE.id(), EQUATION.id(), IMAGE.id(), LIST.id(), TBL.id(), TEXT.id()};
      DOCLISTITEMFEATURES = new String[]{CODE.id(), EQUATION.id(), DOCIMAGE.id(), LIST.id(), TBL.id(), TEXT.id()};
      // The order here is the order in which the model kinds are offered.
      // getLicenseFilteredModelFeatures looks up ThermoPackage in this array by value, not by a
      // fixed position.
      MODELFEATURES = new String[]{MODEL.id(), MODELNODE.id(), PARAM.id(), VARIABLES.id(), FUNC.id(), GEOMPART.id(), MESHPART.id(), GROUP.id(), REDUCED.id(), THERMOPACKAGE.id(), METHODCALL.id(), XDIM.id(), EXPRESSIONOPERATOR.id(), MATRIX.id(), PARTICIPATIONFACTORS.id(), RESPONSESPECTRUM.id(), MASSPROP.id(), SELECTION.id(), PROBE.id(), CPL.id(), PAIR.id(), COORDSYSTEM.id(), MOVINGMESH.id(), DEFORMEDGEOM.id(), OPTIMIZATION.id(), ABSORBINGLAYER.id(), PML.id(), INFELEM.id(), MPHPROPS.id(), GEOM.id(), MATERIAL.id(), PHYSICS.id(), MULTIPHYSICS.id(), MESH.id(), STUDY.id(), SOL.id(), RESULTPARAM.id(), DATASET.id(), NUMERICAL.id(), TABLE.id(), PLOTGROUP.id(), EVALUATIONGROUP.id(), EXPORT.id()};
      MODEL_DEVELOP_ONLY = new String[]{APPBUILDERFEATURE.id()};
      // A section may hold model items, basic documentation items, declarations, custom data
      // tables, Graphics, nested Sections and the develop-only AppBuilderFeature. This group is
      // derived from the groups above, so it must be built after them.
      SECTION_SUBFEATURES = ArrayUtil.concat(new String[][]{MODELFEATURES, BASICDOCFEATURES, DECLARATION_FEATURES, CUSTOM_DATA_FEATURES, {IMAGE.id(), SECTION.id()}, MODEL_DEVELOP_ONLY});
      // Template sections take the model features plus Section, TitlePage and TableOfContents, but
      // none of the documentation or declaration kinds.
      TEMPLATE_SECTION_SUBFEATURES = FlStringUtil.merge(MODELFEATURES, new String[]{SECTION.id(), TITLEPAGE.id(), TOC.id()});
      // A LinkedHashMap keeps insertion order, so the structural group is listed before the model
      // contents group.
      TEMPLATE_SUBFEATURE_GROUPS = new LinkedHashMap();
      TEMPLATE_SUBFEATURE_GROUPS.put("Structural_components[report]", TEMPLATESTRUCTURALFEATURES);
      TEMPLATE_SUBFEATURE_GROUPS.put("Model_contents", MODELFEATURES);
      idIndex = new HashMap();
      ReportOperationID[] ids = values();
      int length = ids.length;

      // Keyed by the same id strings as getID's map, so both lookups agree on every known id and
      // differ only in how they treat unknown ones.
      for(int i = 0; i < length; ++i) {
         ReportOperationID id = ids[i];
         idIndex.put(id.id(), id);
      }

   }
}
