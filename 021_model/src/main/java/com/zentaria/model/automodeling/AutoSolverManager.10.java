package com.zentaria.model.automodeling;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.SettingType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AutoSolverManager
{
  private Model    model = null;

  HashMap<String, AutoSolverProvider> providers;
  HashMap<String, String[]>           groupVars = new HashMap<String, String[]>();

  private static class NamedValues
  {
    private final String name;
    private final String[] values;

    public NamedValues(final String name, final String[] values)
    {
      this.name = name;
      this.values = values;
    }

    public String getName()
    {
      return this.name;
    }

    public String[] getValues()
    {
      return this.values;
    }
  }

  String[]            cachedNames;

  /**
   * With no coupling across iterations, "manual" is chosen only when every suggestion is manual.
   * An empty suggestion list therefore also gives manual.
   */
  private void updateTimeSteps(final SolverFeature time, final HashMap<String, IAutoSolverSuggestion> settings, final HashMap<String, VarGrp> varGrps,
      final String dofGroupTag)
  {
    final String feature = "tsteps" + dofGroupTag;

    List<Property> tSteps = new LinkedList<Property>();
    boolean coupled = collectSettingProperties(SettingType.time, settings, feature, false, varGrps, tSteps);

    boolean manual = false;
    if (!coupled)
    {
      manual = true;
      for (final Property prop : tSteps)
      {
        manual = manual && prop.getString().equals("manual");
      }
      if (manual)
        time.set(feature, "manual");
    }

    // When nothing asks for strict or intermediate, the existing tsteps value is left unchanged.
    if (!manual)
    {
      // Prefer "strict" if any suggestion asks for it, else "intermediate"
      boolean istrict = false;
      boolean istrict2 = false;
      for (final Property prop : tSteps)
      {
        istrict = istrict || prop.getString().equals("strict");
        istrict2 = istrict2 || prop.getString().equals("intermediate");
      }
      if (istrict)
      {
        time.set(feature, "strict");
        return;
      }
      if (istrict2)
      {
        time.set(feature, "intermediate");
      }
    }
  }

  private void updateTimeStepMin(final SolverFeature time, final HashMap<String, IAutoSolverSuggestion> settings, final String dofGroupTag)
  {
    final String feature = "timestep" + dofGroupTag;

    List<Property> timesteps = new LinkedList<Property>();
    collectSettingProperties(SettingType.time, settings, feature, false, null, timesteps);

    FlStringList tSteps = new FlStringList();
    for (final Property listStep : timesteps)
    {
      if (listStep != null)
      {
        tSteps.add(listStep.getString());
      }
    }
    // A single suggestion is used as is. Several are combined into one expression, so the solver
    // takes the smallest step.
    if (tSteps.size() == 1)
    {
      time.set(feature, tSteps.get(0));
    }
    else if (tSteps.size() > 1)
    {
      // Sorting makes the expression independent of the order in which suggestions were collected.
      final String[] steps = tSteps.toArray();
      FlStringUtil.sort(steps);

      // Nest min() calls over all sorted steps.
      StringBuilder value = new StringBuilder();
      // This writes min(s0,min(s1,min(s2,...min(s_n_2,s_n_1))))
      value.append("min(" + steps[0] + ",");
      // Three steps a, b, c give min(a,min(b,c)). Two steps give min(a,b), and both loops then run
      // zero times.
      for (int i = 1; i < (steps.length - 1); i++)
      {
        value.append("min(" + steps[i] + ",");
      }
      value.append(steps[steps.length - 1] + ")");

      for (int i = 1; i < (steps.length - 1); i++)
      {
        value.append(")");
      }
      time.set(feature, value.toString());
    }
  }

  /**
   * Features are appended to the list in creation order, which fixes the sequence. The loop runs:
   * fields, then stationary, then constant-property variables, a new study step, ODE variables,
   * the time solver, and the end of the loop.
   */
  private void buildBidirectionalSteps(final List<? extends PropFeature> propList, final SolverType type,
      final List<NamedValues> userRelTol, final List<NamedValues> userAtol, final int dofGroupTag,
      final HashMap<String, IAutoSolverSuggestion> settings, final PropFeature study, final IAnalysisOperation op,
      final SolverFeatureList<? extends PropFeature> featureList, final FlStringList timeSteps,
      final SolverSequence solSeq, final Study parent, final Set<String> binds,
      HashMap<String, String> weaks, HashMap<String, String[]> weakBinds, HashMap<String, String> consts,
      HashMap<String, String[]> constBinds, final PropFeature step, final PropFeature varStep,
      final PropFeature varStep0)
  {
    FlStringList fieldVars = new FlStringList();
    FlStringList ODEVars = new FlStringList();
    FlStringList constPropVars = new FlStringList();
    HashMap<String, VarGrp> fields = new HashMap<String, VarGrp>();
    HashMap<String, VarGrp> ODEs = new HashMap<String, VarGrp>();
    HashMap<String, VarGrp> constants = new HashMap<String, VarGrp>();
    AutoSolverSuggestionUtil.appModeGroupingBidirectionallyCoupled((StudyFeature) study, model.field(), model.ode(),
        false, true, fieldVars, ODEVars, constPropVars, fields, ODEs, constants);
    
    final SolverFeature forLoop = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.FOR);
    forLoop.set("control", study.tag());
    forLoop.set("iter", study.getString("iter"));
    final SolverFeature studyStep = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.STUDYSTEP);
    studyStep.set("studystep", study.tag());
    
    final SolverFeature varsSolutionControl = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.VARS);
    // Each variables feature limits the following solver to its own group. The third and fourth
    // flags differ between the field, constant and ODE groups.
    applyUserControl(varsSolutionControl, op, settings, fields.size(), dofGroupTag > 0 && !type.equals(SolverType.Modal),
        dofGroupTag > 0, true, true, solSeq.tag(), userRelTol, userAtol, timeSteps, fieldVars);
    final SolverFeature stationarySolver = buildStationarySolver(featureList, model, parent, propList, study, binds,
        op, fields, settings, step, varStep, varStep0, false, fieldVars);
    configureSolverTree(stationarySolver, settings, fields);
    final SolverFeature varsSolutionControl2 = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.VARS);
    applyUserControl(varsSolutionControl2, op, settings, constants.size(), dofGroupTag > 0 && !type.equals(SolverType.Modal),
        dofGroupTag > 0, false, true, solSeq.tag(), userRelTol, userAtol, timeSteps, constPropVars);
    final SolverFeature studyStep2 = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.STUDYSTEP);
    studyStep2.set("studystep", study.tag());
    final SolverFeature varsSolutionControl3 = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.VARS);
    applyUserControl(varsSolutionControl3, op, settings, ODEs.size(), dofGroupTag > 0 && !type.equals(SolverType.Modal),
        dofGroupTag > 0, false, false, solSeq.tag(), userRelTol, userAtol, timeSteps, ODEVars);
    final SolverFeature timeFeatureODE = addTimeFeature(featureList, model, parent, propList, study, binds, op, ODEs,
        settings, consts, constBinds, weaks, weakBinds, step, varStep, timeSteps, varStep0, false);
    configureSolverTree(timeFeatureODE, settings, ODEs);
    AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.ENDFOR);
  }

  /**
   * Builds the solver steps of a Schrodinger-Poisson problem inside a for loop: the wave
   * functions are solved with an eigenvalue solver, the particle density is summed from
   * them, and the electric potential is then solved with a stationary solver.
   */
  private void buildSchrodingerPoissonSteps(final List<? extends PropFeature> propList, final SolverType type,
      final List<NamedValues> userRelTol, final List<NamedValues> userAtol, final int dofGroupTag,
      final HashMap<String, IAutoSolverSuggestion> settings, final PropFeature study, final IAnalysisOperation op,
      final SolverFeatureList<? extends PropFeature> featureList, final FlStringList timeSteps,
      final SolverSequence solSeq, final Study parent, final Set<String> binds, final PropFeature step,
      final PropFeature varStep, final PropFeature varStep0, final SolverFeature stationSolver)
  {
    FlStringList fieldVarsNewt = new FlStringList();
    FlStringList eigVarsNewt = new FlStringList();
    FlStringList constPropVarsNewt = new FlStringList();
    FlStringList ODEVarsNewt = new FlStringList();
    HashMap<String, VarGrp> fieldsNewt = new HashMap<String, VarGrp>();
    HashMap<String, VarGrp> eigsNewt = new HashMap<String, VarGrp>();
    HashMap<String, VarGrp> constPropsNewt = new HashMap<String, VarGrp>();
    HashMap<String, VarGrp> ODEsNewt = new HashMap<String, VarGrp>();
    AutoSolverSuggestionUtil.appModeGroupingPoissonSchrodinger((StudyFeature) study, model.field(), model.ode(),
        false, true, fieldVarsNewt, eigVarsNewt, constPropVarsNewt, ODEVarsNewt, fieldsNewt,
        eigsNewt, constPropsNewt, ODEsNewt);

    // The loop control and iteration count are taken from the study step, so both loops iterate as
    // the study specifies.
    final SolverFeature forLoop = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.FOR);
    forLoop.set("control", study.tag());
    forLoop.set("iter", study.getString("iter"));
    
    // Copy the electric potential from the previous iteration
    final SolverFeature singleSolCntrl = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.VARS);
    applyUserControl(singleSolCntrl, op, settings, ODEVarsNewt.size(), dofGroupTag > 0 && !type.equals(SolverType.Modal),
        dofGroupTag > 0, false, false,
        solSeq.tag(), userRelTol, userAtol, timeSteps, ODEVarsNewt);
    singleSolCntrl.set("initmethod", "init");
    singleSolCntrl.set("initsol", solSeq.tag());
    singleSolCntrl.set("initsoluse","current");
    singleSolCntrl.label(FlLocale.getString("Dependent_variables_copy_electric_potential_from_previous_iteration", true));
    final SolverFeature singleSolStore = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.SOLUTION);
    singleSolStore.label(FlLocale.getString("Solution_store_store_electric_potential_from_previous_iteration", true));
    final SolverFeature singlePresolv = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.STUDYSTEP);
    singlePresolv.set("studystep", study.tag());
    singlePresolv.label(FlLocale.getString("Compile_equations_1_schrodinger_poisson", true));
    
    final SolverFeature eigSolCntrl = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.VARS);
    applyUserControl(eigSolCntrl, op, settings, eigsNewt.size(), dofGroupTag > 0 && !type.equals(SolverType.Modal),
        dofGroupTag > 0, true, true,
        solSeq.tag(), userRelTol, userAtol, timeSteps, eigVarsNewt);
    eigSolCntrl.label(FlLocale.getString("Dependent_variables_1_to_solve_for_wave_function", true));
    eigSolCntrl.set("initsoluse","current");
    final SolverFeature eigenSolver = addEigenFeature(featureList, model, parent, propList, study, binds, op, varStep0, false, eigsNewt, settings);
    configureSolverTree(eigenSolver, settings, eigsNewt);
    eigenSolver.label(FlLocale.getString("Eigenvalue_solver_1_solve_for_wave_function", true));
    // Store the wave function solution
    final SolverFeature wfSolStore = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.SOLUTION);
    wfSolStore.label(FlLocale.getString("Solution_store_wave_function", true));
    
    // The generalized sum adds the wave-function solutions into the particle density.
    final SolverFeature combSol = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.COMBINESOL);
    combSol.set("soloper", "gensum");
    combSol.set("cssol", "current");
    if (constPropVarsNewt.size() > 0)
    {
      final String[] exprs = combSol.getStringArray("gensumexpression");
      for (int i = 0; i < exprs.length; i++)
      {
        // The expression array holds name/expression pairs, and the entry before a match is its
        // name. For example, "n_sumX" becomes "Xni".
        if (constPropVarsNewt.get(0).equals(exprs[i]))
        {
          // Rename the summed density from "n_sum<name>" to "<name>ni"
          final String ppdname = exprs[i].replace("n_sum", "");
          final String pdname = ppdname + "ni";
          combSol.set("gensumexpressionactive", new String[] { exprs[i - 1], "on" });
          combSol.set("gensumexpression", new String[] { exprs[i - 1], pdname });
        }
      }
    }
    combSol.label(FlLocale.getString("Combine_solutions_sum_particle_density", true));
    
    final SolverFeature ppdSolCntrl = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.VARS);
    applyUserControl(ppdSolCntrl, op, settings, eigsNewt.size(), dofGroupTag > 0 && !type.equals(SolverType.Modal),
        dofGroupTag > 0, true, true, solSeq.tag(), userRelTol, userAtol, timeSteps, constPropVarsNewt);
    ppdSolCntrl.set("initsoluse","current");
    // Variables that are not solved for are read from the stored solution of the previous
    // iteration rather than from the current one.
    ppdSolCntrl.set("notsolmethod", "sol");
    ppdSolCntrl.set("notsoluse", singleSolStore.getString("sol"));
    
    ppdSolCntrl.label(FlLocale.getString("Dependent_variables_collect_particle_density_and_previous_electric_potential", true));
    final SolverFeature pdPresolv = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.STUDYSTEP);
    pdPresolv.set("studystep", study.tag());
    pdPresolv.label(FlLocale.getString("Compile_equations_2_schrodinger_poisson", true));
    
    final SolverFeature fieldVarsSolutionControl = AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.VARS);
    applyUserControl(fieldVarsSolutionControl, op, settings, fieldsNewt.size(), dofGroupTag > 0 && !type.equals(SolverType.Modal),
        dofGroupTag > 0, false, false, solSeq.tag(), userRelTol, userAtol, timeSteps, fieldVarsNewt);
    fieldVarsSolutionControl.set("initsoluse","current");
    // The potential starts from the sequence's own solution, so each loop iteration continues from
    // the last potential.
    fieldVarsSolutionControl.set("initmethod", "sol");
    fieldVarsSolutionControl.set("initsol", solSeq.tag());
    fieldVarsSolutionControl.label(FlLocale.getString("Dependent_variables_2_to_solve_for_electric_potential", true));
    final SolverFeature solverFeatureBegin = buildStationarySolver(featureList, model, parent, propList, study, binds, 
        op, fieldsNewt, settings, step, varStep, varStep0, false, fieldVarsNewt);
    configureSolverTree(solverFeatureBegin, settings, fieldsNewt);
    solverFeatureBegin.label(FlLocale.getString("Stationary_solver_2_solve_for_electric_potential", true));
    
    AutoSolverSuggestionUtil.createSolverFeature(featureList, SolverOperationNames.Names.ENDFOR);
  }

  /**
   * Logging is kept if any suggestion requests it. With multiple iterations, the solver's current
   * setting also counts, so an earlier "on" is never turned off.
   */
  private void updateKeepLog(final SolverFeature solver, final boolean multiIter, final List<Property> keepLogs)
  {
    if (keepLogs.size() > 0)
    {
      boolean keeplog = false;
      if (multiIter)
      {
        keeplog = solver.getBoolean("keeplog");
      }
      for (final Property keepLog : keepLogs)
      {
        keeplog = keeplog || keepLog.getBoolean();
      }
      solver.set("keeplog", keeplog);
    }
  }

  /**
   * The StudyFeature branch respects the user's neigsactive switch. When it is off, both the
   * default and the suggested value are applied, and the switch stays off.
   */
  private void updateEigenvalueCount(final PropFeature solver, final HashMap<String, IAutoSolverSuggestion> settings, final HashMap<String, VarGrp> dofs)
  {
    final String neigs = "neigs";
    List<Property> neigss = new LinkedList<Property>();
    boolean multiIter = collectSettingProperties(SettingType.eigenvalue, settings, neigs, false, dofs, neigss);

    if (solver instanceof StudyFeature)
    {
      if (solver.hasProperty("neigsactive"))
      {
        if (!"on".equals(solver.getString("neigsactive")))
        {
          // Reset to the default value when the user has not activated it
          final Property neigsDef = solver.getOperation().getPropSet().getFromAllProperty("neigs");
          neigsDef.resetToDefault();
          solver.set("neigsactive", "off");
        }
      }

    }
    if (neigss.size() > 0)
    {
      // Use the highest suggested number of eigenvalues
      int util = -1;
      if (multiIter)
      {
        util = solver.getInt(neigs);
      }
      for (final Property neigs_util : neigss)
      {
        util = Math.max(neigs_util.getInt(), util);
      }
      if (solver instanceof StudyFeature)
      {
        if (solver.hasProperty("neigsactive"))
        {
          if (!"on".equals(solver.getString("neigsactive")))
          {
            // Only update the value when the user has not activated it
            solver.set("neigs", util);
            solver.set("neigsactive", "off");
          }
        }
      }
      else
      {
        solver.set("neigs", util);
      }
    }
  }

  /**
   * The shift is chosen by complex magnitude. For example, "1+i" (about 1.414) beats "-1" (1.0).
   */
  private void updateEigenvalueShift(final PropFeature solver, final HashMap<String, IAutoSolverSuggestion> settings, final HashMap<String, VarGrp> dofs,
      final PropFeature useTransform)
  {
    final String shifts = "shift";
    List<Property> shiftss = new LinkedList<Property>();
    boolean multiIter = collectSettingProperties(SettingType.eigenvalue, settings, shifts, false, dofs, shiftss);

    if (solver instanceof StudyFeature)
    {
      if (solver.hasProperty("shiftactive"))
      {
        if (!"on".equals(solver.getString("shiftactive")))
        {
          // Reset to the default value when the user has not activated it
          final Property shiftdef = solver.getOperation().getPropSet().getFromAllProperty("shift");
          shiftdef.resetToDefault();
          solver.set("shiftactive", "off");
        }
      }
    }

    if (shiftss.size() > 0)
    {
      // Use the suggested shift with the largest magnitude
      String util = "";
      double utilDouble = 0;
      if (multiIter)
      {
        util = solver.getString("shift");
      }
      for (final Property shift_util : shiftss)
      {
        final String checkVal = shift_util.getString();
        final ComplexNumber checkNr = ParseUtil.parseComplex(checkVal);
        final double absVal = Math.sqrt(Math.pow(checkNr.getReal(), 2) + Math.pow(checkNr.getImag(), 2));
        // Using >= means a later suggestion wins on equal magnitude. Because the start value is 0,
        // the first suggestion always replaces the empty string.
        if (absVal >= utilDouble)
        {
          utilDouble = absVal;
          util = shift_util.getString();
        }
      }
      if (solver instanceof StudyFeature)
      {
        if (solver.hasProperty("shiftactive"))
        {
          if (!"on".equals(solver.getString("shiftactive")))
          {
            // Only update the value when the user has not activated it
            solver.set("shift", util);
            solver.set("shiftactive", "off");
          }
        }
      }
      else
      {
        if (useTransform != null)
        {
          if (useTransform instanceof StudyFeature)
          {
            if (useTransform.hasProperty("shiftactive"))
            {
              if (!"on".equals(useTransform.getString("shiftactive")))
              {
                // Convert the shift when the study uses the eigenfrequency transform
                if (useTransform.hasProperty("transform"))
                {
                  final String transform = useTransform.getString("transform");
                  if ("eigenfrequency".equals(transform))
                  {
                    // Conversion happens only when the solver's own transform property does not
                    // accept "eigenfrequency". A frequency shift of 1 then becomes -2*pi*i.
                    if (!solver.getOperation().getPropSet().getFromAllProperty("transform").getCheck().isValid(transform))
                    {
                      // Convert the frequency shift to an eigenvalue shift
                      util = ExpressionUtil.simplify("-2*pi*i*(" + util + ")");
                    }
                  }
                }
              }
            }
          }
        }
        solver.set("shift", util);
      }
    }
  }

  private void updateRelativeTolerance(final PropFeature solver, final HashMap<String, IAutoSolverSuggestion> settings, final HashMap<String, VarGrp> dofs)
  {
    updateTolerance(solver, settings, dofs, "rtol");
  }

  /**
   * Tolerances are collected as time settings for any feature name. The usertol reset applies only
   * when the feature is rtol.
   */
  private void updateTolerance(final PropFeature solver, final HashMap<String, IAutoSolverSuggestion> settings, final HashMap<String, VarGrp> dofs,
      final String feature)
  {
    final String rtols = feature;
    List<Property> rtolss = new LinkedList<Property>();
    final boolean multiIter = collectSettingProperties(SettingType.time, settings, rtols, false, dofs, rtolss);

    if (solver instanceof StudyFeature)
    {
      if ("rtol".equals(feature))
      {
        if (!"on".equals(solver.getString("usertol")))
        {
          // Reset to the default value when the user has not set a tolerance
          final Property rtolDef = solver.getOperation().getPropSet().getFromAllProperty("rtol");
          rtolDef.resetToDefault();
          solver.set("usertol", "off");
        }
      }
    }

    if (rtolss.size() > 0)
    {
      // Use the smallest suggested tolerance
      double util = 1.0e100;
      if (multiIter)
      {
        util = solver.getDouble(rtols);
      }
      for (final Property rtol_util : rtolss)
      {
        util = Math.min(rtol_util.getDouble(), util);
      }
      if (solver instanceof StudyFeature)
      {
        // Only update the value when the user has not set a tolerance
        if (!"on".equals(solver.getString("usertol")))
        {
          solver.set("rtol", util);
          solver.set("usertol", "off");
        }
      }
      else
      {
        solver.set(rtols, util);
      }
    }
  }

  private void updateAbsoluteTolerance(final SolverFeature solver, final HashMap<String, IAutoSolverSuggestion> settings, final HashMap<String, VarGrp> dofs)
  {
    // Use the factor method if any suggestion asks for it
    List<Property> atolassociations = new LinkedList<Property>();
    collectSettingProperties(SettingType.time, settings, "atolglobalvaluemethod", false, null, atolassociations);
    int numFac = 0;
    // The method is only changed when there are suggestions. Any "factor" request takes precedence
    // over all other values.
    if (atolassociations.size() > 0)
    {
      for (final Property atolmethod : atolassociations)
      {
        if ("factor".equals(atolmethod.getString()))
        {
          ++numFac;
        }
      }
      if (numFac > 0)
        solver.set("atolglobalvaluemethod", "factor");
      else
        solver.set("atolglobalvaluemethod", "manual");
    }

    List<Property> selResc = new LinkedList<Property>();
    collectSettingProperties(SettingType.time, settings, "ewtrescale", false, null, selResc);
    int disabled = 0;
    if (selResc.size() > 0)
    {
      for (final Property ewtrescaleutil : selResc)
      {
        if (!ewtrescaleutil.getBoolean())
          disabled++;
      }
    }
    // A single suggestion that disables rescaling turns it off. Otherwise the solver's current
    // setting is left alone.
    if (disabled > 0)
      solver.set("ewtrescale", false);

    // Atolglobalmethod
    List<Property> scale = new LinkedList<Property>();
    collectSettingProperties(SettingType.time, settings, "atolglobalmethod", true, null, scale);
    final Double atolGlobal = updateGlobalTolerance(solver, settings, dofs, scale, "atolglobal");
    final Double atolGlobalFact = updateGlobalTolerance(solver, settings, dofs, scale, "atolglobalfactor");

    final double rtol = solver.getDouble("rtol");

    // Both methods were suggested, so pick the one giving the smaller absolute tolerance. For
    // example, rtol 0.01 and factor 0.1 give 0.001, and against an atolglobal of 0.001 the factor
    // method is kept.
    if (atolGlobalFact == null && atolGlobal != null)
    {
      solver.set("atolglobalvaluemethod", "manual");
    }
    else if (atolGlobalFact != null && atolGlobal == null)
    {
      solver.set("atolglobalvaluemethod", "factor");
    }
    else if (atolGlobalFact == null && atolGlobal == null)
    {
      solver.set("atolglobalvaluemethod", "factor");
    }
    else
    {
      // Compare the two alternatives
      if (rtol * atolGlobalFact <= atolGlobal)
        solver.set("atolglobalvaluemethod", "factor");
      else
        solver.set("atolglobalvaluemethod", "manual");
    }
    // The unscaled method is forced only when neither value was suggested and every non-null scale
    // suggestion says unscaled.
    if (atolGlobalFact == null && atolGlobal == null)
    {
      if (allUnscaled(scale))
        solver.set("atolglobalmethod","unscaled");
    }

    // Per-group tolerance settings
    updateToleranceArray(solver, settings, "atolmethod");
    updateToleranceArray(solver, settings, "atol");
    updateToleranceArray(solver, settings, "atolvaluemethod");
    updateToleranceArray(solver, settings, "atolfactor");

  }

  /**
   * Returns true only if at least one non-null entry exists and every non-null entry is
   * "unscaled". An empty or null list returns false.
   */
  private boolean allUnscaled(final List<Property> scale) {
    boolean unscaled = false;
    if (scale != null) {
      for (Property scalea : scale)
      {
        if (scalea != null) {
          if (!scalea.getString().equals("unscaled"))
            return false;
        }
        if (scalea != null) {
          if (scalea.getString().equals("unscaled"))
            unscaled = true;
        }
      }
    }
    return unscaled;
  }

  private Double updateGlobalTolerance(final SolverFeature solver, final HashMap<String, IAutoSolverSuggestion> settings, final HashMap<String, VarGrp> dofs,
      final List<Property> scale, final String feature)
  {
    List<Property> atol = new LinkedList<Property>();
    final boolean multiIter = collectSettingProperties(SettingType.time, settings, feature, true, dofs, atol);
    // Use the smallest suggested value for each scaling method
    if (atol.size() > 0)
    {
      // With multiple iterations the current solver value competes in the minimum, so a value from
      // an earlier pass can only get smaller.
      double atolres = multiIter ? solver.getDouble(feature) : 1.0e100;
      double atolResUnscaled = multiIter ? solver.getDouble(feature) : 1.0e100;
      int jj = 0;
      boolean scaled = false;
      boolean unscaled = false;
      for (final Property atolcompute : atol)
      {
        if (atolcompute == null)
        {
          ++jj;
          continue;
        }
        final Property scaleMethod = scale.get(jj);
        ++jj;
        // A missing scale method counts as scaled. If any suggestion is scaled, the scaled minimum
        // wins and the unscaled ones are ignored.
        if (scaleMethod == null || scaleMethod.getString().equals("scaled"))
        {
          atolres = Math.min(ParseUtil.parseDouble(atolcompute.getString()), atolres);
          scaled = true;
        }
        else if (scaleMethod.getString().equals("unscaled"))
        {
          atolResUnscaled = Math.min(ParseUtil.parseDouble(atolcompute.getString()), atolResUnscaled);
          unscaled = true;
        }
      }
      // Returns null when no entry had a usable scale method, so the caller can treat this the
      // same as having no suggestion.
      if (scaled)
      {
        solver.set("atolglobalmethod","scaled");
        solver.set(feature, atolres);
        return atolres;
      }
      else if (unscaled)
      {
        solver.set("atolglobalmethod","unscaled");
        solver.set(feature, atolResUnscaled);
        return atolResUnscaled;
      }
      else
        return null;
    }
    else
    {
      // No suggestions - then do nothing
      return null;
    }
  }

  /**
   * Suggestions may only overwrite values for group names already in the solver array. Names that
   * are not present are ignored and never added.
   */
  private void updateToleranceArray(final SolverFeature solver, final HashMap<String, IAutoSolverSuggestion> settings, final String feature)
  {
    List<Property> toleranceList = new LinkedList<Property>();
    collectSettingProperties(SettingType.time, settings, feature, false, null, toleranceList);

    if (toleranceList.size() > 0)
    {
      // The arrays hold pairs of group name and value
      final FlStringList set = new FlStringList(solver.getStringArray(feature)); // [groupName, value(number),...]
      FlStringList setMethod = new FlStringList();
      final String atolValueMethod = "atolvaluemethod";
      if (feature.equals("atol"))
      {
        setMethod = new FlStringList(solver.getStringArray(atolValueMethod));
      }
      for (final Property listStep : toleranceList)
      {
        final String[] add = listStep.getStringArray();
        // Each suggestion is read as name/value pairs, so it must have an even length.
        for (int ii = 0; ii < add.length; ii += 2)
        {
          final int idx = set.indexOf(add[ii]);
          if (idx >= 0)
          {
            set.set(idx + 1, add[ii + 1]);
            // For atol, the matching atolvaluemethod slot is switched to manual, so an explicit
            // value is not overridden by a factor. This relies on that array having the same pair
            // layout as atol.
            if (setMethod.size() > 0)
              setMethod.set(idx + 1, "manual");
          }
        }
      }
      solver.set(feature, set.toArray());
      if (setMethod.size() > 0)
        solver.set(atolValueMethod, setMethod.toArray());
    }
  }
}
