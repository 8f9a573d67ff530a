/*
 * Turns a tree of solver-operation features into an AutoSolverSuggestion. applySolverSettings
 * looks at the operation ID of each active feature and checks that the feature fits the requested
 * solver type and analysis. It then puts a named PropertySet into the matching slot of the
 * suggestion, copies the feature's properties into that set, and recurses into the children.
 * Segregated steps build variable groups, and a non-lumped step collects its children into a
 * nested suggestion. Field-scaling and time-tolerance features append name/value pairs to flat
 * string arrays, so a tolerance feature relies on its time parent having been applied first.
 * isApplicableForDimension combines the dimension, study-type, user-input and invert conditions.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PhysicsFieldUtil;
import com.zentaria.applapi.variables.ExpressionEvaluator;
import com.zentaria.design.operations.SolverOperation2;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinSetting;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.NlinType;
import com.zentaria.model.automodeling.VarGrpNLSettings;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.IntArrayProp;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.MatrixProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SingleValueProp;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.TextProp;
import com.zentaria.solver.SolverOperation;
import com.zentaria.solver.SolverOperationID;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Retrieval of solver settings for true automodeling
 */
public class SolverSuggestionBuilder
{
  /**
   * Returns early, leaving sugg unchanged, when sf is inactive or does not match the solver type
   * or analysis. Cases that end in return (segregated steps, lower limit, field scaling,
   * tolerances, job parameters) skip both the shared copy and the child recursion at the end. Only
   * the non-lumped segregated step visits its children, and it does so inside its helper.
   */
  public static void applySolverSettings(AutoSolverSuggestion sugg, PropFeature sf, StudyFeature study, SolverType type, AnalysisID analysis, Physics phys)
  {
  if (!sf.isActive())
    return;
  
  // An operation ID that is not listed below reaches the default branch, which throws in every
  // build.
  OperationID optype = OperationID.idOf(sf);
  String[] fieldnames=null;
  // Every PropertySet created for this feature is collected here, so that the loop after the
  // switch can copy sf's properties into all of them in one pass.
  List<PropertySet> tmpregs = new ArrayList<PropertySet>();
  switch (optype)
  {
  // A condition feature creates no settings of its own. When it is applicable, tmpregs stays empty
  // and only its children are applied to the same suggestion, so the condition gates its whole
  // subtree.
  case SOLVER_CONDITION:
    if (!isApplicable(sf, study, phys))
      return;
    break;
  case SOLVER_STATIONARY:
    // Stationary settings serve stationary solves, and also frequency analyses whose study sets
    // "awe" to "off". When "awe" is "on", the AWE case fills the same stationary slot instead.
    if (!(SolverType.Stationary.equals(type) || (SolverType.Frequency.equals(type) && analysis.isSpecialCaseOf(ComAnalysisID.Frequency.id()) && "off".equals(study.getString("awe")))))
      return;
    PropertySet stationaryreg = new PropertySet("Stationary","Stationary");
    sugg.setStationarySettings(stationaryreg);
    tmpregs.add(stationaryreg);
    break;
  case SOLVER_TIME:
    // Needs both the transient solver type and an analysis that is a special case of the transient
    // analysis.
    if (SolverType.Transient.equals(type) && analysis.isSpecialCaseOf(ComAnalysisID.Transient.id()))
    {
      PropertySet timereg = new PropertySet("Time","Time");
      sugg.setTimeSettings(timereg);
      tmpregs.add(timereg);
    }
    else
      return;
    break;
  case SOLVER_TIME_DISC:
    // Time-discrete needs the exact time-discrete analysis ID, and it uses the same time slot as
    // the plain time case.
    if (SolverType.Transient.equals(type) && SpecialAnalysisID.TimeDiscrete.equals(analysis))
    {
      PropertySet timereg = new PropertySet("TimeD","TimeD");
      sugg.setTimeSettings(timereg);
      tmpregs.add(timereg);
    }
    else
      return;
    break;
  case SOLVER_EIG:
    if (SolverType.Eigenvalue.equals(type))
    {
      PropertySet eigreg = new PropertySet("Eigenvalue","Eigenvalue");
      sugg.setEigSettings(eigreg);
      tmpregs.add(eigreg);
    }
    else
      return;
    break;
  case SOLVER_AWE:
    // Applies only to frequency analyses with "awe" set to "on", the opposite of the stationary
    // case's condition on the same study string.
    if (SolverType.Frequency.equals(type) && analysis.isSpecialCaseOf(ComAnalysisID.Frequency.id()) && "on".equals(study.getString("awe")))
    {
      PropertySet sreg = new PropertySet("AWE","AWE");
      sugg.setStationarySettings(sreg);
      tmpregs.add(sreg);
    }
    else
      return;
    break;
  case SOLVER_ADV:
    // Advanced, fully coupled, iterative, parametric and previous-solution settings are added
    // whatever the solver type.
    PropertySet advreg = new PropertySet("Advanced","Advanced");
    sugg.setAdvancedSettings(advreg);
    tmpregs.add(advreg);
    break;
  case SOLVER_COUP:
    PropertySet coupreg = new PropertySet("NlinFullyCoupled","NlinFullyCoupled");
    sugg.setNlinSsettings(NlinType.fullycoupled, coupreg);
    tmpregs.add(coupreg);
    break;
  case SOLVER_DIRECT:
    // A direct solver fills the main linear slot by default, but when its direct parent is a
    // coarse-solver feature it fills the coarse slot instead.
    LinType t = LinType.main;
    ModelEntity parent = SolverOperation.getParent(sf);
    if (parent instanceof PropFeature && OperationID.SOLVER_COARSE.getId().equals(((PropFeature)parent).getOperationID()))
      t = LinType.coarse;
    String dirname = SolverOperationID.ID.DIRECT.getId();
    PropertySet dreg = new PropertySet("Direct","Direct");
    LinSetting lset = new LinSetting(dirname, dreg);
    sugg.setLinSettings(t, lset);
    tmpregs.add(dreg);
    break;
  case SOLVER_ITERATIVE:
    PropertySet ireg = new PropertySet("Iterative","Iterative");
    String irname = SolverOperationID.ID.ITERATIVE.getId();
    LinSetting iset = new LinSetting(irname, ireg);
    sugg.setLinSettings(LinType.main, iset);
    tmpregs.add(ireg);
    break;
  case SOLVER_PARAM:
    PropertySet parreg = new PropertySet("Parametric","Parametric");
    sugg.setParametricSettings(parreg);
    tmpregs.add(parreg);
    break;
  case SOLVER_PREV_SOL:
    PropertySet prevreg = new PropertySet("Prev_sol","Prev_sol");
    sugg.setPreviousSettings(prevreg);
    tmpregs.add(prevreg);
    break;
  // Smoothers and preconditioners take their slot from their parent. Under an iterative solver
  // they fill prefun, and under a pre-smoother, post-smoother or coarse solver they fill the
  // matching slot. Under a Krylov preconditioner the grandparent decides, giving prefunpre,
  // presmoothpre, postsmoothpre or coarsepre. Both the set name and the solver name are this
  // operation's own ID.
  case SOLVER_SOR:
  case SOLVER_JACOBI:
  case SOLVER_VANKA:
  case SOLVER_SORLINE:
  case SOLVER_SORGAUGE:
  case SOLVER_SORVEC:
  case SOLVER_KRYLOVPRECONDITIONER:
  case SOLVER_ILU:
  case SOLVER_MG:
  {
    parent =  SolverOperation.getParent(sf);
    // A parent that is not a PropFeature throws in development builds; in other builds the feature
    // is skipped together with its children.
    if (!(parent instanceof PropFeature))
    {
      if (SystemUtil.isDevelop())
        throw new RuntimeException("Internal design error");
      return;
    }
    List<LinType> partypes = new ArrayList<LinType>();
    OperationID opid = OperationID.idOf((PropFeature)parent);
    switch (opid)
    {
    case SOLVER_ITERATIVE:
      partypes.add(LinType.prefun);
      break;
    case 	SOLVER_KRYLOVPRECONDITIONER:
    {
      ModelEntity parentparent = SolverOperation.getParent((PropFeature)parent);
      
      // Throws only in development builds, and only when the grandparent is missing or is not a
      // PropFeature.
      if (!((parentparent !=null && parentparent instanceof PropFeature) || !SystemUtil.isDevelop()))
        throw new RuntimeException("Internal design error.");
      OperationID oid = OperationID.idOf((PropFeature)parentparent);
      switch (oid)
      {
      case SOLVER_ITERATIVE:
        partypes.add(LinType.prefunpre);
        break;
      case SOLVER_PRE_SMOOTH:
        partypes.add(LinType.presmoothpre);
        break;
      case SOLVER_POST_SMOOTH:
        partypes.add(LinType.postsmoothpre);
        break;
      case SOLVER_COARSE:
        partypes.add(LinType.coarsepre);
        break;
      default:
        if (SystemUtil.isDevelop())
          throw new RuntimeException("Internal design error.");
        break;
      }
      break;
    }
    case SOLVER_PRE_SMOOTH:
      partypes.add(LinType.presmooth);
      break;
    case SOLVER_POST_SMOOTH:
      partypes.add(LinType.postsmooth);
      break;
    case SOLVER_COARSE:
      partypes.add(LinType.coarse);
      break;
    // Outside development builds an unexpected parent adds no slot, so the loop below does nothing
    // and only the shared copy and the recursion remain.
    default:
      if (SystemUtil.isDevelop())
        throw new RuntimeException("Internal design error.");
      break;
    }
    String id = optype.getId();
    // partypes holds at most one entry here, because every branch above adds one slot or none.
    for (LinType part: partypes)
    {
      PropertySet regit = new PropertySet(id,id);
      LinSetting lin = new LinSetting(id, regit);
      sugg.setLinSettings(part, lin);
      tmpregs.add(regit);
    }
  }
  
  // Smoother and coarse containers create no settings themselves. The preconditioner block above
  // has no break and falls through to the break here. The children of these containers still reach
  // their slots through the recursion at the end.
  case SOLVER_PRE_SMOOTH:
  case SOLVER_POST_SMOOTH:
  case SOLVER_COARSE:
    break;
    
  // Starting a segregated solver resets the variable groups to an empty array and clears the
  // lower-limit settings. Because children are applied after this, their segregated steps and
  // lower limits start from an empty state.
  case SOLVER_SEG:
    PropertySet segreg = new PropertySet("Segregated","Segregated");
    sugg.setNlinSsettings(NlinType.segregated, segreg);
    tmpregs.add(segreg);
    sugg.setVarGrpSolverSettings(new VarGrpNLSettings[0]);
    sugg.setLowerLimitSettings(null);
    break;
  case SOLVER_SEGST:
    // Handled in its own method because its child solvers go into a nested suggestion rather than
    // into sugg.
    applySegregatedVariableSettings(sugg, sf, study, type, analysis, phys, optype, tmpregs);
    return;
    
  // A lumped step resolves its variable list through the "segvar" handler into a scratch set. It
  // appends a lumped group after the existing groups and copies properties only into the new step
  // settings, which are the only entry in tmpregs here. Children are not visited.
  case SOLVER_SEGLST:
    SolverOperation2.PropHandler handler = SolverOperation2.fieldHandlers.get(optype).get("segvar");
    String tmpname = "segvar";
    PropertySet reg = new PropertySet("Tmp","tmp");
    handler.registerProp(sf, reg, tmpname, phys);
    String[] fields = reg.getProperty(tmpname).getStringArray();
    List<VarGrpNLSettings> grps = new ArrayList<VarGrpNLSettings>();
    Collections.addAll(grps, sugg.getSegGroups());
    VarGrpNLSettings lst = new VarGrpNLSettings(fields);
    lst.setLumped(true);
    lst.setSegStepSettings(new PropertySet("SegLStep","SegLStep"));
    tmpregs.add(lst.getSegStepSettings());
    grps.add(lst);
    sugg.setVarGrpSolverSettings(grps.toArray(new VarGrpNLSettings[0]));
    for (PropertySet r: tmpregs)
    {
      copyProperties(sf, r, SolverOperation2.propertyTypes.get(optype), SolverOperation2.fieldHandlers.get(optype), phys);
    }
    return;
    
  case SOLVER_LOWERLIMIT:
    // The lower-limit slot is replaced even when the string is empty or has fewer than two tokens,
    // which leaves an empty set. Tokens alternate name and value, and only the even positions are
    // evaluated and expanded to full scalar names in the physics scope. For example, "T 300 p 0"
    // has its tokens 0 and 2 rewritten while 300 and 0 are kept, and the result is rejoined with
    // single spaces. A trailing unpaired token is still treated as a name.
    sugg.setLowerLimitSettings(new PropertySet("LowerLimit","LowerLimit"));
    String llstr = sf.getString("lowerlimit").trim();
    if (llstr.length() == 0) return;
    String[] tmparr = StringUtil.split(llstr, ' ');
    if (tmparr.length < 2) return;
    Appl2Model model = new Appl2Model(phys.getModel(), null, phys);
    ExpressionEvaluator evaluator = new ExpressionEvaluator(new PrefixedVariableProvider(model, sf, new SpaceDim(3)));
    for (int j = 0; j < tmparr.length; j += 2)
    {
      //must prefix, the variable names are needed in the physics scope
      String evaled = evaluator.evaluate(tmparr[j]).toString();
      tmparr[j] = ExpressionUtil.normalize(phys.getModel().physics().getVarData().getFullScalarVariableName(evaled, phys.scopeDot()));
    }
    String newllstr = "";
    for (String evaluated: tmparr) newllstr += evaluated+" ";
    newllstr = newllstr.trim();
    sugg.getLowerLimitSettings().registerProp(new StringProp("lowerlimit","LowerLimit", newllstr));
    return;
    
  case SOLVER_FIELD:
    setVariableScaling(sugg, sf, phys);
    return;
    
  case SOLVER_ATOL_FIELD:
    setTimeTolerances(sugg, sf, phys);
    return;
    
  case SOLVER_JOB_PARAM:
    // Null and blank entries are dropped and the others trimmed, and the resulting list replaces
    // the suggestion's job parameters.
    List<String> allparameters = new ArrayList<String>();
    String[] prop = sf.getStringArray(PropertyID.JOB_PARAMETERS.getName());
    for (String parameterdata: prop)
    {
      if (parameterdata != null && parameterdata.trim().length()>0)
        allparameters.add(parameterdata.trim());
    }
    sugg.setJobParameters(allparameters.toArray(new String[0]));
    return;
    
  default:
    throw new RuntimeException("Internal design error.");
  }
  
  // The operation's type map and its special handlers may each be null, and copyProperties handles
  // both cases.
  for (PropertySet r: tmpregs)
  {
    if (r != null)
      copyProperties(sf, r, SolverOperation2.propertyTypes.get(optype), SolverOperation2.fieldHandlers.get(optype), phys);
  }
  
  // Children are applied to the same suggestion after this feature's own sets are filled. That
  // order is what lets a tolerance child find the time settings its parent has just created.
  for (Iterator<PropFeature> it = sf.getFeature().iterator(); it.hasNext();)
  {
    PropFeature ch = it.next();
    applySolverSettings(sugg, ch, study, type, analysis, phys);
  }
  
  }
  
  /**
   * Builds a non-lumped group the same way as the lumped case. When sf has children, they are
   * applied to a fresh AutoSolverSuggestion, which becomes the group's linear settings, so linear
   * solvers under a segregated step never reach the outer suggestion. The tmpregs passed in is
   * empty on entry, so only the new step settings receive copied properties.
   */
  private static void applySegregatedVariableSettings(AutoSolverSuggestion sugg, PropFeature sf, StudyFeature study, SolverType type, AnalysisID analysis, Physics phys, OperationID optype, List<PropertySet> tmpregs)
  {
    SolverOperation2.PropHandler handler = SolverOperation2.fieldHandlers.get(optype).get("segvar");
    String tmpname = "segvar";
    PropertySet reg = new PropertySet("Tmp","tmp");
    handler.registerProp(sf, reg, tmpname, phys);
    String[] fields = reg.getProperty(tmpname).getStringArray();
    List<VarGrpNLSettings> grps = new ArrayList<VarGrpNLSettings>();
    Collections.addAll(grps, sugg.getSegGroups());
    VarGrpNLSettings grpset = new VarGrpNLSettings(fields);
    grpset.setLumped(false);
    grpset.setSegStepSettings(new PropertySet("SegStep","SegStep"));
    tmpregs.add(grpset.getSegStepSettings());
    if (sf.getFeature().size() > 0)
    {
      AutoSolverSuggestion linreg = new AutoSolverSuggestion();
      
      for (Iterator<PropFeature> it = sf.getFeature().iterator(); it.hasNext();)
      {
        PropFeature ch = it.next();
        applySolverSettings(linreg, ch, study, type, analysis, phys);
      }
      grpset.setLinSettings(linreg);
    }
    grps.add(grpset);
    sugg.setVarGrpSolverSettings(grps.toArray(new VarGrpNLSettings[0]));
    for (PropertySet r: tmpregs)
    {
      copyProperties(sf, r, SolverOperation2.propertyTypes.get(optype), SolverOperation2.fieldHandlers.get(optype), phys);
    }
  }
  
  /**
   * Tests if solver feature is applicable.
   */
  public static boolean isApplicable(PropFeature feat, StudyFeature study, Physics phys)
  {
  // With dim set to -1, any feature whose entity-dimension flag is true is rejected, though the
  // invert flag can still flip the result.
  return isApplicableForDimension(feat, study, phys, -1);
  }
  
  /**
   * Tests if solver feature is applicable for a certain space dimension.
   * @param dim Dimension. Can be 0, 1, 2, or 3. With a negative value, features restricted to certain dimensions are not applicable.
   */
  public static boolean isApplicableForDimension(PropFeature feat, StudyFeature study, Physics phys, int dim)
  {
  boolean applicable = true;
  ApplMode appl = (ApplMode)phys.getApp();
  // This model is used only for the study-type check.
  Appl2Model c = new Appl2Model(phys.getModel(), study, phys);
  // The space-dimension check runs first. A feature that has the entity-dimension property skips
  // the study-type check even when that flag is false, because the two branches are exclusive.
  applicable = UseConditions.ActivationCondition.checkSpaceDimensions(feat, appl);
  if (applicable &&  feat.hasProperty(PropertyID.ENTITY_DIMENSION_SRC.getName()))
  {
    if (feat.getBoolean(PropertyID.ENTITY_DIMENSION_SRC.getName()))
    {
      if (dim >=0)
      {
        // 0 maps to ZEROD, 1 to ONED and 2 to TWOD, and any other non-negative value maps to
        // THREED. For example, dim 2 with listed values ONED and TWOD stays applicable, while dim
        // 3 with the same list does not.
        SDimType sdim = dim == 0? SDimType.ZEROD :  dim == 1? SDimType.ONED : dim == 2? SDimType.TWOD : SDimType.THREED; 
        String[] vals = feat.getStringArray(PropertyID.ENTITY_DIMENSION.getName());
        SDimType[] validtypes = new SDimType[vals.length];
        for (int kk = 0; kk < vals.length; kk++) validtypes[kk] = SDimType.valueOf(vals[kk]);
        applicable &= ArrayUtil.contains(validtypes, sdim);
      }
      else
      {
        applicable = false;
        // this is a solver feature with dimensionality property
      }
    }
  }
  else if (applicable)
    applicable &= UseConditions.ActivationCondition.checkStudyTypes(feat, c);
  
  // The PROPERTY case ANDs in a check on the named input of an application property. The FEATURE
  // case looks for an active physics feature with a matching ID. Any other condition value leaves
  // applicable unchanged.
  if (applicable && feat.getBoolean(PropertyID.USE_CONDITION_USER_INPUT.getName()))
  {
    switch (PropValues.SolverPropFeatCondition.fromValue(feat.getString(PropertyID.PROP_OR_FEAT_COND.getName())))
    {
    case PROPERTY:
      String propname = feat.getString(PropertyID.ACTIVATING_PROPERTY_NAME.getName());
      String inputname = feat.getString(PropertyID.ACTIVATING_INPUT_NAME.getName());
      PhysicsProp p = appl.getModelApplProp(propname);
      applicable &= UseConditions.ActivationCondition.checkActivatingParameter(feat, PropValues.SpecifyUserInput.ByName, inputname, p);
      break;
    case FEATURE:
      String lookupfeature = feat.getString(PropertyID.ACTIVATING_FEATURE_NAME.getName()).trim();
      // This case replaces the result instead of ANDing it, but it is reached only when every
      // earlier check has passed. The match is against the trimmed name and needs just one active
      // feature.
      applicable = false;
      for (Iterator it = phys.feature().iterator(); it.hasNext();)
      {
        PhysicsFeature f = (PhysicsFeature)it.next();
        if (f.isActive())
        {
          if (f.getApplfeatureID().equals(lookupfeature))
          {
            applicable = true;
            break;
          }
        }
      }
      break;
    }
  }
  // Inversion is applied last, even after a failed check, so an inverted feature with mismatched
  // dimensions becomes applicable.
  if (feat.getBoolean(PropertyID.USE_CONDITION_INVERT.getName()))
    applicable = !applicable;
  
  return applicable;
  }
  
  /**
   * The Variable set is created once per suggestion with empty scaleval and scalemethod arrays,
   * and each scaling feature adds or updates a field/value pair. For example, a scaleval of [u, 1]
   * followed by field T with value auto becomes [u, 1, T, auto]. A later feature for u overwrites
   * the entry at index 1.
   */
  private static void setVariableScaling(AutoSolverSuggestion sugg, PropFeature sf, Physics phys)
  {
  PropertySet varreg = sugg.getVariableSettings();
  if (varreg == null)
  {
    varreg = new PropertySet("Variable","Variable");
    varreg.registerProp(new StringArrayProp("scaleval", "Scaling Value", new String[0]));
    varreg.registerProp(new StringArrayProp("scalemethod", "Scaling Method", new String[0]));
    sugg.setVariableSettings(varreg);
  }
  
  // An empty field name leaves the Variable set created but with no pair added.
  String fieldvar = resolveFieldName(sf, phys);
  if (fieldvar == null || fieldvar.trim().length()==0)
    return;
  
  Property scaleprop = varreg.getProperty("scaleval");
  String[] tmpscale = scaleprop.getStringArray();
  int index = ArrayUtil.indexOf(tmpscale, fieldvar);
  if (index < 0)
    tmpscale = (String[]) ArrayUtil.concat((Object[][]) new String[][]{tmpscale, {fieldvar, sf.getString("scaleval")}});
  else
  {
    tmpscale[index] = fieldvar;
    tmpscale[index+1] = sf.getString("scaleval");
  }
  ((MatrixProp)scaleprop).setStringMatrix(new String[][]{tmpscale});
  
  scaleprop = varreg.getProperty("scalemethod");
  tmpscale = scaleprop.getStringArray();
  index = ArrayUtil.indexOf(tmpscale, fieldvar);
  if (index < 0)
    tmpscale = (String[]) ArrayUtil.concat((Object[][]) new String[][]{tmpscale, {fieldvar, sf.getString("scalemethod")}});
  else
  {
    tmpscale[index] = fieldvar;
    tmpscale[index+1] = sf.getString("scalemethod");
  }
  ((MatrixProp)scaleprop).setStringMatrix(new String[][]{tmpscale});
  
  }
  
  /**
   * Runs only for features whose parent is a Time or TimeD feature. Four properties (atoludot,
   * atoludotactive, atol and atolmethod) each hold a flat list of field/value pairs in the time
   * settings, and each is created on first use. For example, field comp1.T becomes the key
   * comp1_T; an empty atol becomes [comp1_T, value], and a repeat of the same field replaces only
   * the value.
   */
  private static void setTimeTolerances(AutoSolverSuggestion sugg, PropFeature sf, Physics phys)
  {
  ModelEntity parent = SolverOperation.getParent(sf);
  if (!(parent instanceof PropFeature))
  {
    return;
  }
  
  String fieldname = resolveFieldName(sf, phys);
  if (fieldname == null || fieldname.trim().length()==0)
    return;
  // Dots become underscores, so keys in the time settings differ from the dotted names used for
  // scaling.
  fieldname = fieldname.replace(".", "_");
  
  PropFeature parentfet = (PropFeature)parent;
  PropertySet r = null;
  if (!OperationID.SOLVER_TIME.getId().equals(parentfet.getOperationID())
      && !OperationID.SOLVER_TIME_DISC.getId().equals(parentfet.getOperationID()))
    return;
  
  // This set was created by the parent Time or TimeD case before its children were applied.
  r = sugg.getTimeSettings();
  
  String pname = "atoludot";
  String currentval = sf.getString(pname);
  Property p = (MatrixProp) r.getProperty(pname);
  if (p == null)
  {
    p = new StringArrayProp(pname, "ATolUDotRefGrpProp",new String[0]);
    r.registerProp(p);
  }
  List<String> vals = new ArrayList<String>();
  Collections.addAll(vals, ((MatrixProp)(p)).getStringArray());
  int index = vals.indexOf(fieldname);
  if (index < 0)
  {
    vals.add(fieldname);
    vals.add(currentval);
  }
  else
    vals.set(index+1, currentval);
  ((MatrixProp)(p)).setStringMatrix(new String[][]{vals.toArray(new String[0])});
  
  pname = "atoludotactive";
  currentval = sf.getString(pname);
  p = (MatrixProp) r.getProperty(pname);
  if (p == null)
  {
    p = new StringArrayProp(pname, "ATolUDotActiveRefGrpProp",new String[0]);
    r.registerProp(p);
  }
  vals = new ArrayList<String>();
  Collections.addAll(vals, ((MatrixProp)(p)).getStringArray());
  index = vals.indexOf(fieldname);
  if (index < 0)
  {
    vals.add(fieldname);
    vals.add(currentval);
  }
  else
    vals.set(index+1, currentval);
  ((MatrixProp)(p)).setStringMatrix(new String[][]{vals.toArray(new String[0])});
  
  pname = "atol";
  currentval = sf.getString(pname);
  p = (MatrixProp) r.getProperty(pname);
  if (p == null)
  {
    p = new StringArrayProp(pname, "ATolRefGrpProp",new String[0]);
    r.registerProp(p);
  }
  vals = new ArrayList<String>();
  Collections.addAll(vals, ((MatrixProp)(p)).getStringArray());
  index = vals.indexOf(fieldname);
  if (index < 0)
  {
    vals.add(fieldname);
    vals.add(currentval);
  }
  else
    vals.set(index+1, currentval);
  ((MatrixProp)(p)).setStringMatrix(new String[][]{vals.toArray(new String[0])});
  
  pname = "atolmethod";
  currentval = sf.getString(pname);
  p = (MatrixProp) r.getProperty(pname);
  if (p == null)
  {
    p = new StringArrayProp(pname, "ATolMethodRefGrpProp",new String[0]);
    r.registerProp(p);
  }
  vals = new ArrayList<String>();
  Collections.addAll(vals, ((MatrixProp)(p)).getStringArray());
  index = vals.indexOf(fieldname);
  if (index < 0)
  {
    vals.add(fieldname);
    vals.add(currentval);
  }
  else
    vals.set(index+1, currentval);
  ((MatrixProp)(p)).setStringMatrix(new String[][]{vals.toArray(new String[0])});
  }
  
  /**
   * When the field source is "fieldName", the expression is evaluated and its normalized name is
   * returned. Otherwise the field name of a registered physical quantity is joined with a custom
   * field name, the physics fields matching that string are looked up, and only the first match is
   * taken, prefixed with the short scope. Returns null when no field matches.
   */
  private static String resolveFieldName(PropFeature sf, Physics phys)
  {
  String fieldvar = null;
  if ("fieldName".equals(sf.getString(PropertyID.FIELD_ID_SRC.getName())))
  {
    Appl2Model l = new Appl2Model(phys.getModel(), null, phys);
    ExpressionEvaluator evaluator = new ExpressionEvaluator(new PrefixedVariableProvider(l, sf, new SpaceDim(3)));
    String scalevar = sf.getString("fieldName");
    fieldvar = ExpressionUtil.normalize(evaluator.evaluate(scalevar).getName());
  }
  else
  {
    //resolve field name
    String id = sf.getString(PropertyID.PHYSICAL_QUANTITY.getName());
    IPhysicalQuantity idobj = null;
    if (PhysicalQuantityManager.isID(id))
      idobj = PhysicalQuantityManager.getID(id);
    String customfieldname = "";
    if (sf.getString(PropertyID.FIELD_ID_SRC.getName()).equals(PropValues.FieldID.customField.getValue()))
      customfieldname = sf.getString(PropertyID.FIELD_ID.getName());
    // Either part may be empty. For example, a known quantity with no custom field looks up the
    // quantity's field name alone.
    Collection<PhysicsField> fields = PhysicsFieldUtil.getFields(phys, (idobj != null ? idobj.fieldName() : "")+customfieldname);
    for (PhysicsField field: fields)
    {
      fieldvar = ExpressionUtil.normalize(phys.shortScopeDot()+field.getFieldname());
      break;
    }
  }
  return fieldvar;
  }
  
  private static void copyProperties(PropFeature feature, PropertySet target, Map<String, Property.PropertyType> typemap, Map<String, SolverOperation2.PropHandler> specialprophandlers, Physics p)
  {
  // With a type map, only the mapped names are copied, each with its mapped type. Without one,
  // every property of the feature's operation is copied with its own type.
  if (typemap != null)
  {
    for (Map.Entry<String, Property.PropertyType> entry: typemap.entrySet())
    {
      copyProperty(feature, entry.getKey(), target, entry.getValue(), specialprophandlers, p);
    }
  }
  else
  {
    Property[] props = feature.getOperation().getPropSet().getAllProperties();
    for (Property prop: props)
      copyProperty(feature, prop.getName(), target, prop.getType(), specialprophandlers, p);
  }
  }
  
  /**
   * Names that are absent from the operation's property set are skipped. A special handler, when
   * one exists for the name, does the whole registration. Otherwise a missing target property is
   * created from the feature's typed value, and an existing one is overwritten with the feature's
   * value.
   */
  private static void copyProperty(PropFeature feature, String name, PropertySet target, Property.PropertyType type, Map<String, SolverOperation2.PropHandler> specialprophandlers, Physics p)
  {
  Property srcprop = feature.getOperation().getPropSet().getFromAllProperty(name);
  if (srcprop == null)
  {
    return;
  }
  if (specialprophandlers != null && specialprophandlers.get(name) != null)
  {
    specialprophandlers.get(name).registerProp(feature, target, name, p);
    return;
  }
  Property prop = target.getFromAllProperty(name);
  if (prop == null)
  {
    // Types not listed here throw in development builds and are skipped in other builds, leaving
    // the target without that property.
    switch (type)
    {
    case BOOLEAN:
      target.registerProp(new BooleanProp(name,name,feature.getBoolean(name)));
      break;
    case INT:
      target.registerProp(new IntProp(name,name,feature.getInt(name)));
      break;
    case INT_ARRAY:
      target.registerProp(new IntArrayProp(name,name, feature.getIntArray(name)));
      break;
    case DOUBLE:
      target.registerProp(new DoubleProp(name,name, feature.getDouble(name)));
      break;
    case DOUBLE_ARRAY:
      target.registerProp(new DoubleArrayProp(name,name,feature.getDoubleArray(name)));
      break;
    case STRING:
    case EQUATION:
      target.registerProp(new StringProp(name,name,feature.getString(name)));
      break;
    case STRING_ARRAY:
      target.registerProp(new StringArrayProp(name, name, feature.getStringArray(name)));
      break;
    case TEXT:
      target.registerProp(new TextProp(name, name, feature.getString(name)));
      break;
    default:
      if (SystemUtil.isDevelop())
        throw new RuntimeException("Internal design error.");
      break;
    }
  }
  else
  {
    // An existing single-value property receives the value as a string default, and a matrix
    // property receives the feature's whole string matrix.
    if ((Object) prop instanceof SingleValueProp)
      ((SingleValueProp)(Object)(prop)).setDefaultValue(feature.getString(name));
    else if (prop instanceof MatrixProp)
      ((MatrixProp)prop).setStringMatrix(feature.getStringMatrix(name));
    else
    {
      if (SystemUtil.isDevelop())
        throw new RuntimeException("Internal design error.");
    }
  }
  }
  
  /**
   * String path that represents the hierarchy of this solver.
   */
  public static String getSolverPath(PropFeature feature)
  {
  // Features with no operation ID, or whose ID name does not start with SOLVER_, return an empty
  // string.
  String path = "";
  OperationID opid = OperationID.idOf(feature);
  if (!(opid != null && opid.name().startsWith("SOLVER_")))
    return path;
  ModelEntity parent = SolverOperation.getParent(feature);
  // Walks upward until an ancestor is not a PropFeature, appending "_" and the ancestor's ID at
  // each step, so the nearest parent comes first. For example, a parent P under a grandparent G
  // gives "_P_G". The feature's own ID is not included.
  while (parent != null && parent instanceof PropFeature)
  {
    path = path+"_"+((PropFeature)parent).getOperationID();
    parent = SolverOperation.getParent((PropFeature)parent);
  }
  return path;
  }
  
}
