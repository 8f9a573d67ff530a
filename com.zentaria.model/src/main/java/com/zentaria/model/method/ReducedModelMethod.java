/*
 * Gives a reduced-order model entity its scope, activation, license needs and element syntax, plus
 * read access to its stored matrices, vectors and configuration values, and control updates.
 * Matrix queries treat every entry of an M-by-N block as present and build column-major index
 * lists from it. init fills the model's operation from a solver step: it finds the study's
 * reduction feature, clears earlier outputs and controls, then copies outputs, controls and
 * settings. postInit marks nonlinear outputs, merges the last configuration and announces a
 * reconstruction capability change. A per-instance flag set during multiphysics makes
 * muteMultiphysics report true while license needs are gathered.
 */
package com.zentaria.model.method;

import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.element.IElementSyntaxContributor;
import com.zentaria.model.operations.IReducedModelOperation;
import com.zentaria.model.operations.operationID.ReducedModelOperationID;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelReductionPropertyID;
import com.zentaria.model.util.ModelReductionUtil;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.model.util.ReducedModelCandidate;
import com.zentaria.model.util.ReducedModelConfigurator;
import com.zentaria.model.util.ReducedModelSetting;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.StringMapProp;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReducedModelMethod extends PropFeatureMethod {
  public ReducedModelMethod(PrimitiveModelEntity pme) {
    super(pme);
  }
  
  @Override
  public ReducedModel getMe() {
    // The cast holds only when this method object wraps a ReducedModel entity; any other entity
    // throws ClassCastException.
    return (ReducedModel)getEntity();
  }
  
  @Override
  public IModelNode deduceScope() {
    return null;
  }
  
  @Override
  public String scope() {
    String name = getMe().getIdentifierName();
    // An empty identifier name leaves the inherited scope unchanged; a name such as rom1 appends
    // .rom1 to the parent scope.
    if (name.length() > 0)
      return super.scope() + '.' + name; 
    return super.scope();
  }
  
  @Override
  public boolean isActive() {
    // The deactivation flag is read only when the property exists and has a value, so a model
    // without it falls through to the inherited activity rule.
    if (getMe().hasProperty("analysisCaseDeactivated") && 
      getMe().hasPropValue("analysisCaseDeactivated") && 
      getMe().getBoolean("analysisCaseDeactivated"))
      return false; 
    return super.isActive();
  }
  
  public String doDocMarker() {
    return "reduced_model_" + getMe().getOperationID();
  }
  
  /**
   * True only while multiphysics runs collectLicenseRequirements; it is cleared in a finally
   * block, so an exception cannot leave it set.
   */
  private boolean inMultiphysicsCall = false;
  
  public boolean muteMultiphysics() {
    // Reports true while a multiphysics call is in progress, or when this entity belongs to a
    // model whose updates are disabled; otherwise false.
    if (!inMultiphysicsCall && (!isInModel() || 
      !((Model)getModel()).isDisableUpdates()))
      return false; 
    return true;
  }
  
  public List<LicenseRequirement> multiphysics(StudyFeature sf, EVAL eval) {
    // Entities outside a model contribute no license requirements.
    if (!getMe().isInModel())
      return Collections.emptyList(); 
    try {
      this.inMultiphysicsCall = true;
      return collectLicenseRequirements(sf, eval);
    } catch (MultiphysicsException ex) {
      // A MultiphysicsException is recorded on the physics variable data instead of propagating,
      // and the caller then receives an empty list.
      getModel().physics().getVarData().addException(ex);
    } finally {
      this.inMultiphysicsCall = false;
    } 
    return Collections.emptyList();
  }
  
  public void setDisabled(boolean disabled) {
    getMe().set("analysisCaseDeactivated", disabled);
  }
  
  public boolean isDisabled() {
    return getMe().getBoolean("analysisCaseDeactivated");
  }
  
  protected List<LicenseRequirement> collectLicenseRequirements(StudyFeature sf, EVAL eval) {
    List<LicenseRequirement> fli = new ArrayList<LicenseRequirement>();
    // Inactive models need no licenses. The operation returns one LicenseType array per
    // requirement; empty arrays are dropped, so {{A},{},{B,C}} yields two requirements tied to
    // this entity.
    if (isActive()) {
      LicenseType[][] requiredLicenses = ((IReducedModelOperation)getOperationInstance()).multiphysics(sf, getMe(), eval);
      for (LicenseType[] license : requiredLicenses) {
        if (license.length > 0)
          fli.add(new LicenseRequirement(license, getMe())); 
      } 
      return fli;
    } 
    return fli;
  }
  
  @Override
  public List<String> toElementSyntax() {
    List<String> code = new ArrayList<String>();	
    // Syntax is emitted only when the model is active and the analysis-case flag is not set;
    // otherwise the list is empty. Each contributor from the operation appends its lines in order.
    if (isActive() && !isDisabled()) {
      IElementSyntaxContributor[] contributors;
      int j = (contributors = getMe().getOperation().toElementSyntax().toArray(new IElementSyntaxContributor[0])).length;
      for (int i = 0; i < j; i++) {
    	  IElementSyntaxContributor contributor = contributors[i];
          code.addAll(contributor.toElementSyntax());
      }
    } 
   return code;
  }
  
  
  public boolean isReal(String matrix) {
    return getMe().getROMData().getMatrixData().isReal(matrix);
  }
  
  public int getM(String matrix) {
    return getMe().getROMData().getMatrixData().getM(matrix);
  }
  
  public int getN(String matrix) {
    return getMe().getROMData().getMatrixData().getN(matrix);
  }
  
  public double[] getVector(String matrix) {
    // Only names listed in the first column of the vectors matrix are accepted; any other name
    // throws, with the name appended to the message key.
    if (!FlStringUtil.contains(getVectors(), matrix))
      throw new RuntimeException("X_is_not_a_vector#" + matrix); 
    return getMe().getROMData().getMatrixData().getReal(matrix);
  }
  
  public double[] getVectorImag(String matrix) {
    if (!FlStringUtil.contains(getVectors(), matrix))
      throw new RuntimeException("X_is_not_a_vector#" + matrix); 
    return getMe().getROMData().getMatrixData().getImag(matrix);
  }
  
  public int getNnz(String matrix) {
    // Counts every entry of the dense M-by-N block. N is taken by absolute value, so a negative
    // stored N still gives a non-negative count: M=3, N=2 gives 6.
    return getM(matrix) * Math.abs(getN(matrix));
  }
  
  public int[] getSparseMatrixCol(String matrix) {
    if (!FlStringUtil.contains(getMatrices(), matrix))
      throw new RuntimeException("X_is_not_sparse#" + matrix); 
    int nnz = getNnz(matrix);
    // Each entry of the range is read as a column-major linear index and divided by the row count.
    // With M=2, N=3 the indices 0..5 become columns 0,0,1,1,2,2.
    int[] cols = ArrayUtil.range(0, 1, nnz - 1);
    int m = getM(matrix);
    for (int i = 0; i < nnz; i++)
      cols[i] = cols[i] / m; 
    return cols;
  }
  
  public int[] getSparseMatrixRow(String matrix) {
    if (!FlStringUtil.contains(getMatrices(), matrix))
      throw new RuntimeException("X_is_not_sparse#" + matrix); 
    int nnz = getNnz(matrix);
    // The same linear indices taken modulo M give each entry's row. For M=2, N=3 this yields
    // 0,1,0,1,0,1, pairing with getSparseMatrixCol position by position.
    int[] rows = ArrayUtil.range(0, 1, nnz - 1);
    int m = getM(matrix);
    for (int i = 0; i < nnz; i++)
      rows[i] = rows[i] % m; 
    return rows;
  }
  
  public double[] getSparseMatrixVal(String matrix) {
    if (!FlStringUtil.contains(getMatrices(), matrix))
      throw new RuntimeException("X_is_not_sparse#" + matrix); 
    return getMe().getROMData().getMatrixData().getReal(matrix);
  }
  
  public double[] getSparseMatrixValImag(String matrix) {
    if (!FlStringUtil.contains(getMatrices(), matrix))
      throw new RuntimeException("X_is_not_sparse#" + matrix); 
    return getMe().getROMData().getMatrixData().getImag(matrix);
  }
  
  public String[] getMatrices() {
    // Names come from column 0 of the stored string matrix; this list gates the sparse-matrix
    // accessors, as getVectors gates the vector ones.
    return FlStringUtil.getColumn(getMe().getStringMatrix("matrices"), 0);
  }
  
  public String[] getVectors() {
    return FlStringUtil.getColumn(getMe().getStringMatrix("vectors"), 0);
  }
  
  public String[] getProperties() {
    // A configurator built on this entity, with a null second argument, supplies the names under
    // the properties group.
    return (new ReducedModelConfigurator(getMe(), null))
      .getConfigNames("properties");
  }
  
  @Override
  public String[] getActiveProperties(boolean flag) {
    throw new UnsupportedOperationException();
  }
  
  public String[] getRange(String propertyName) {
    // Query code r asks for the range of the single named property, using the prefix search in
    // queryConfigValues.
    return queryConfigValues(new ReducedModelConfigurator(getMe(), null), new String[] { propertyName }, "r");
  }
  
  public String[] getControls() {
    // A model without the controlNames property reports no controls rather than failing.
    if (getMe().hasProperty("controlNames"))
      return getMe().getStringArray("controlNames"); 
    return new String[0];
  }
  
  public String[] getDescriptions(String[] propNames) {
    // An empty request returns at once, without building a configurator; descriptions use query
    // code d.
    if (propNames.length == 0)
      return new String[0]; 
    return queryConfigValues(new ReducedModelConfigurator(getMe(), null), propNames, "d");
  }
  
  public String[] getOutputs() {
    String[] x = getMe().getStringArray("outputNames");
    // When reconstruction is enabled an empty name goes first and the real names shift by one:
    // outputNames {p, q} give {"", p, q}. Otherwise the names are copied into a new array of the
    // same length.
    int pad = getMe().getOperation().isReconstructionEnabled() ? 1 : 0;
    String[] y = new String[x.length + pad];
    for (int i = 0; i < x.length; i++)
      y[i + pad] = x[i]; 
    if (pad != 0)
      y[0] = ""; 
    return y;
  }
  
  public String[] getParameters() {
    return getMe().getStringArray("parameterNames");
  }
  
  public String[] getValues(String[] propNames) {
    // Values use query code v; one entry comes back per requested name, in request order.
    if (propNames.length == 0)
      return new String[0]; 
    return queryConfigValues(new ReducedModelConfigurator(getMe(), null), propNames, "v");
  }
  
  public String[] getInternals() {
    return new String[0];
  }
  
  public String[] getStates() {
    return new String[0];
  }
  
  // Tries each prefix in turn until the configurator returns a defined value.
  protected String[] queryConfigValues(ReducedModelConfigurator rmc, String[] propNames, String valueQuery) {
    String[] prefixes = { "", "controls.", "outputs.", "matrices.", "vectors." };
    ArrayList<String> outValues = new ArrayList<String>();
    for (String name : propNames) {
      int i = 0;
      String of, res;
      do {
        of = prefixes[i++];
        res = rmc.getConfigData(new String[] { of + name }, valueQuery)[0];
      } while ("undefined".equals(res) && i < prefixes.length);
      outValues.add(res);
    } 
    return outValues.<String>toArray(new String[0]);
  }
  
  // Strips the "root." and own tag prefixes from a variable name.
  protected String isSwitchedOff(String name) {
    if (name.startsWith("root."))
      name = name.substring("root.".length()); 
    // The own-tag prefix is checked after root. is removed: with tag rom1, root.rom1.u becomes u,
    // while a name with any other prefix is returned unchanged.
    if (name.startsWith(getMe()
      .tag() + "."))
      name = name.substring((String.valueOf(getMe().tag()) + ".").length()); 
    return name;
  }
  
  public void setControl(String varName, String value) {
    // loadfact is stored as its own property rather than as a control.
    if ("loadfact".equals(varName)) {
      getMe().set("loadfact", value);
    } else {
      // Other names are stripped of prefixes and looked up in controlNames; the value is written
      // at the first matching index of the controls array, and a name not found throws.
      int[] ind = FlStringUtil.find(getControls(), isSwitchedOff(varName));
      if (ind.length > 0) {
        getMe().setIndex("controls", value, ind[0]);
      } else {
        throw new RuntimeException("Unknown_variable_X#" + varName);
      } 
    } 
  }
  
  @Override
  public void createReset(PropFeature ref, boolean clear, boolean throwOnError, boolean reset, String levelOption) {
    // RandomVibration models use the inherited reset; every other operation takes the shared reset
    // and then either reloads or copies data.
    if (ref.getOperationID().equals(ReducedModelOperationID.RandomVibration
        .name())) {
      super.createReset(ref, clear, throwOnError, reset, levelOption);
    } else {
      createResetCommon(ref, clear);
      if (clear) {
        // When clearing, the model is re-imported from its archive file if one is set; an
        // IOException during import is swallowed and the reset still completes.
        String archiveFileName = getMe().getArchive();
        if (archiveFileName != null && archiveFileName.length() > 0) {
          try {
            ref.getModel().reduced().importReducedModel(ref.getTag(), archiveFileName);
          } catch (IOException e) {}
        } 
      } else {
        // Without clearing, the target receives a candidate built from this model's configuration
        // string.
        String reducedModel = getMe().getConfiguration();
        ((ReducedModel)ref).setConfiguration(new ReducedModelCandidate(reducedModel));
      } 
    } 
  }
  
  /**
   * Operation IDs of solver steps that can reference a reduction feature; hasControlFeature and
   * hasStudyStepReference match against them.
   */
  static String[] reducedTypes = new String[] { "Modal", "AWE" };
  
  @Override
  protected boolean isResetAlwaysAllowed() {
    return true;
  }
  
  @Override
  public void createDuplicate(ModelEntity modelEntity) {
    // The generic duplicate runs first with a fresh empty set, then the operation copies its own
    // data into the duplicate.
    createDuplicate(modelEntity, new HashSet());
    getMe().getOperation().duplicate((ReducedModel)modelEntity);
  }
  
  public void init(SolverFeature prop) {
    // prop must sit two containers below a SolverSequence, or the cast throws.
    Study st = ((SolverSequence)prop.getContainer().getContainer()).getStudyFeature();
    PropFeature modelReduction = findReductionFeature(st);
    boolean hasControlRef = false;
    if (modelReduction != null)
      hasControlRef = hasControlFeature(modelReduction.tag(), st); 
    // Outputs and controls return to defaults before anything is applied, so values from an
    // earlier init do not survive when no reduction feature supplies new ones.
    resetOutputProperties();
    if (prop.hasProperty(StudyStepProperties.StudyExtensionsProps.pname
        .name()))
      getMe().getOperation().set(StudyStepProperties.StudyExtensionsProps.pname.name(), new String[] { prop
            .getString(StudyStepProperties.StudyExtensionsProps.pname
              .name()) }); 
    // Without a control reference modelInfo is cleared; with one, it is set only for a
    // Transientmodalreduction feature and otherwise left as it was.
    if (!hasControlRef) {
      getMe().getOperation().set("modelInfo", new String[] { "" });
    } else if (modelReduction != null && modelReduction
      .getOperationID().equals("Transientmodalreduction")) {
      getMe().getOperation().set("modelInfo", new String[] { "Transientmodalreduction" });
    } 
    // rtol is copied only from Modal steps that define it.
    if ("Modal".equals(prop.getOperation().getID()) && prop
      .hasProperty("rtol"))
      getMe().set("rtol", prop.getString("rtol")); 
    boolean hasStudyStepRef = false;
    if (modelReduction != null)
      hasStudyStepRef = hasStudyStepReference(modelReduction.tag(), st); 
    // The outputs step receives the combined flag, so a control reference and a study-step
    // reference count alike.
    applyModelReductionOutputs(prop, modelReduction, (hasControlRef || hasStudyStepRef));
    applyLoadFactorAndControls(prop, modelReduction, hasControlRef, hasStudyStepRef);
    // Reconstructors come from outcomp when romReconstruct is on or the step is AWE.
    if ((prop.hasProperty("romReconstruct") && prop
      .getBoolean("romReconstruct")) || "AWE".equals(prop
      .getOperation().getID())) {
      getMe().getOperation().set("reconstructors", prop
          .getStringArray("outcomp"));
    }
  }
  
  public void postInit(SolverFeature prop) {
    int[] nlout = prop.getIntArray("nlout");
    int k = 0;
    ArrayList<String> types = new ArrayList<String>();
    int i;
    // Must run after outputNames is set, since exactly one type is written per output name.
    for (i = 0; i < (getMe().getStringArray("outputNames")).length; i++) {
      // Each nlout entry, taken in order, marks one output as nonlinear: the first at or after
      // that index. For four outputs and nlout {2}, the types are linear, linear, nonlinear,
      // linear.
      if (k < nlout.length && i >= nlout[k]) {
        types.add(ReducedModelSetting.NonlinearExpression.toString());
        k++;
      } else {
        types.add(ReducedModelSetting.LinearExpression.toString());
      } 
    } 
    getMe().getOperation().set("outputExprTypes", types
        .<String>toArray(new String[0]));
    // Reconstructors are taken from outcomp only when at least one nonlinear index exists.
    if (nlout.length > 0)
      getMe().getOperation().set("reconstructors", prop
          .getStringArray("outcomp")); 
    getMe().getOperation().set("logMessage", new String[] { prop.getString("loginfo") });
    String romlastconfig = prop.getString("romlastconfig");
    // An empty last configuration leaves the current configuration unmerged.
    if (!romlastconfig.isEmpty())
      getMe().getOperation().mergeConfigurations(new ReducedModelCandidate(romlastconfig)); 
    // The event goes out last, once outputs, reconstructors and configuration are in place.
    getMe().getNode().getRoot().getEventManager().sendNamedEvent(getMe()
        .getNode(), NAMED_EVENT.RECONSTRTUCTION_CAPABILITY_CHANGED);
  }
  
  private void resetOutputProperties() {
    String[] props;
    // Each of these six operation properties returns to its default, clearing outputs and controls
    // left from an earlier step.
    int i = (props = new String[] { "outputNames", "outputDescr", "outputExprs", "outputExprTypes", "reconstructors", "controls" }).length;
    for (int j = 0; j < i; j++) {
      String prop = props[j];
      getMe().getOperation().resetToDefault(prop);
    } 
  }
  
  private void applyModelReductionOutputs(SolverFeature prop, PropFeature reductionProp, boolean hasControlRef) {
    // Applies only when a reference exists and the feature is a ModelReduction study feature; any
    // other reduction feature leaves outputs untouched.
    if (hasControlRef && reductionProp != null && reductionProp
      .getOperationID().equals(StudyFeatureID.ModelReduction
        .id())) {
      ModelReductionUtil.ReductionMethod method = ModelReductionUtil.ReductionMethod.valueOf(
          reductionProp.getString(ModelReductionPropertyID.MODEL_REDUCTION_METHOD
            .getName()));
      // Modal reduction takes quantity-of-interest names, descriptions and expressions; any other
      // method takes the model error variable, description and expression. The same choice is made
      // for all three so the arrays stay aligned.
      String[] qoinames = reductionProp.getStringArray(ModelReductionUtil.ReductionMethod.modal
          .equals(method) ? ModelReductionPropertyID.QOI_NAME
          .getName() : ModelReductionPropertyID.MODEL_ERROR_VARIABLE
          .getName());
      getMe().getOperation().set("outputNames", qoinames);
      getMe().getOperation().set("outputDescr", reductionProp
          .getStringArray(ModelReductionUtil.ReductionMethod.modal
            .equals(method) ? ModelReductionPropertyID.QOI_DESCR
            .getName() : ModelReductionPropertyID.MODEL_ERROR_EXPRESSION_DESCR
            .getName()));
      getMe().getOperation().set("outputExprs", reductionProp
          .getStringArray(ModelReductionUtil.ReductionMethod.modal
            .equals(method) ? ModelReductionPropertyID.QOI_EXPR
            .getName() : ModelReductionPropertyID.MODEL_ERROR_EXPRESSION
            .getName()));
      // depvars is turned off whenever these outputs are applied.
      getMe().set("depvars", false);
    } 
  }
  
  private void applyLoadFactorAndControls(SolverFeature prop, PropFeature reductionProp, boolean hasControlRef, boolean hasStudyStepRef) {
    // loadfact is copied whenever the step defines it, independent of any reduction feature.
    if (prop.hasProperty("loadfact"))
      getMe().set("loadfact", prop.getString("loadfact")); 
    if ((hasControlRef || hasStudyStepRef) && reductionProp != null && reductionProp
      .getOperationID().equals(StudyFeatureID.ModelReduction
        .id())) {
      ModelReductionUtil.ReductionMethod method = ModelReductionUtil.ReductionMethod.valueOf(
          reductionProp.getString(ModelReductionPropertyID.MODEL_REDUCTION_METHOD
            .getName()));
      // Only the modal method sets controls here; other methods keep the reset default.
      if (ModelReductionUtil.ReductionMethod.modal.equals(method)) {
        ArrayList<String> active = new ArrayList<String>();
        String[] controls = getSolvedComponents(((SolverSequence)prop.getContainer().getContainer()).getStudyFeature(), hasControlRef);
        StringMapProp mapProp = (StringMapProp)reductionProp.getPropValueInternal(ModelReductionPropertyID.USE_INPUT
            .getName()).getProperty();
        Map<String, String> useInputs = mapProp.getValueMap();
        // A control is kept when its use-input entry is on and it is also a solved component:
        // inputs {a: on, b: off} with solved {a, b} give controls {a}. The order follows the map's
        // key order.
        for (String control : useInputs.keySet()) {
          String val = useInputs.get(control);
          if (val.equals(BooleanProp.OnOff.on.toString()) && 
            FlStringUtil.contains(controls, control))
            active.add(control); 
        } 
        getMe().set("controls", active.<String>toArray(new String[0]));
      } 
    } 
  }
  
  private String[] getSolvedComponents(Study st, boolean hasControlRef) {
    SolverFeature var = null;
    ArrayList<String> allCompsSolved = new ArrayList<String>();
    for (SolverSequence sol : st.getSolvers()) {
      Iterator<? extends PropFeature> iterator1 = sol.feature().iterator();
      while (iterator1.hasNext()) {
        PropFeature ft = iterator1.next();
        // Only active sequences are searched, and only attached ones when hasControlRef is set.
        // The break leaves just the current sequence, so if several sequences hold an active
        // Variables feature, the last one found is used.
        if (sol
          .isActive() && (!hasControlRef || sol
          .isAttached()) && ft instanceof SolverFeature) {
          SolverFeature prop = (SolverFeature)ft;
          if (prop.isActive() && 
            "Variables".equals(prop.getOperation().getID())) {
            var = prop;
            break;
          } 
        } 
      } 
    } 
    // With no Variables feature the list is empty. Otherwise each active ControlState sub-feature
    // with solvefor on adds its comp names; duplicates are kept.
    if (var != null)
      for (PropFeature gen : var.getFeatureGen()) {
        if (gen instanceof SolverFeature) {
          SolverFeature prop = (SolverFeature)gen;
          if (prop.isActive() && "ControlState".equals(prop
              .getOperation().getID()) && prop
            .getBoolean("solvefor")) {
            allCompsSolved
              .addAll(Arrays.asList(prop
                  .getStringArray("comp")));
          }
        } 
      }  
    return allCompsSolved.<String>toArray(new String[0]);
  }
  
  private PropFeature findReductionFeature(Study st) {
    PropFeature modelReduction = null;
    // Returns the first active study feature that is a ModelReduction, a Frequency step with awe
    // on, or a Frequencymodal, Transientmodal or Transientmodalreduction step. Returns null if st
    // is null or nothing matches.
    if (st != null) {
      Iterator<? extends PropFeature> iterator2 = st.feature().iterator();
      while (iterator2.hasNext()) {
        PropFeature prop = iterator2.next();
        if (prop.isActive() && (prop
          .getOperationID().equals(StudyFeatureID.ModelReduction
            .id()) || (prop
          .getOperationID().equals("Frequency") && prop
          .hasProperty(StudyStepProperties.StudyExtensionsProps.awe
            .name()) && prop
          .getBoolean(StudyStepProperties.StudyExtensionsProps.awe
            .name())) || prop
          .getOperationID().equals("Frequencymodal") || prop
          .getOperationID().equals("Transientmodal") || prop
          .getOperationID().equals("Transientmodalreduction"))) {
          modelReduction = prop;
          break;
        } 
      } 
    } 
    return modelReduction;
  }
  
  private boolean hasControlFeature(String reductionTag, Study st) {
    // Every solver sequence is scanned, active or not; the first active Modal or AWE step whose
    // control property equals reductionTag gives true.
    Iterator<? extends SolverSequence> iterator3 = st.getSolvers().iterator();
    while (iterator3.hasNext()) {
      SolverSequence sol = iterator3.next();
      Iterator<? extends PropFeature> iterator4 = sol.feature().iterator();
      while (iterator4.hasNext()) {
        PropFeature ft = iterator4.next();
        if (ft instanceof SolverFeature) {
          SolverFeature prop = (SolverFeature)ft;
          if (prop.isActive() && 
            FlStringUtil.contains(reducedTypes, prop
              .getOperation().getID()) && prop
            .hasProperty("control") && prop
            .getString("control").equals(reductionTag))
            return true; 
        } 
      } 
    } 
    return false;
  }
  
  private static boolean hasStudyStepReference(String reductionTag, Study st) {
    for (SolverSequence sol : st.getSolvers()) {
      // Holds the last active StudyStep seen in this sequence and starts empty for each new
      // sequence, so a Modal or AWE step placed before any StudyStep never matches.
      SolverFeature correspondingStep = null;
      Iterator<? extends PropFeature> iterator5 = sol.feature().iterator();
      while (iterator5.hasNext()) {
        PropFeature ft = iterator5.next();
        if (ft instanceof SolverFeature) {
          SolverFeature prop = (SolverFeature)ft;
          // Returns true for an active Modal or AWE step whose preceding StudyStep references the
          // reduction tag through its studystep property.
          if (prop.isActive() && 
            FlStringUtil.contains(reducedTypes, prop
              .getOperation().getID()) && 
            correspondingStep != null && correspondingStep
            .hasProperty("studystep") && correspondingStep
            .getPropertyReference("studystep")
            .tag().equals(reductionTag))
            return true; 
          // Updated only after the check, so a StudyStep affects just the steps that follow it.
          if (prop.isActive() && "StudyStep".equals(prop
            .getOperation().getID()))
            correspondingStep = prop; 
        } 
      } 
    } 
    return false;
  }
}
