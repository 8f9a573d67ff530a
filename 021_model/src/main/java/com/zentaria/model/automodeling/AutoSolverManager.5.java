package com.zentaria.model.automodeling;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.OptUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AutoSolverManager {
  
  // Variables
	private Model model = null;
  HashMap<String, AutoSolverProvider> providers;
  HashMap<String,String[]> groupVars = new HashMap<>();
    
  // private inner classes
  private static class NamedValues {
    
    private final String name;
    private final String[] values;
    
    public NamedValues(String name, String[] values) {
      this.name = name;
      this.values = values;
    }
    
    public String getName() {
      return name;
    }
    
    public String[] getValues() {
      return values;
    }
  }
  
  // Operations
  private SolverFeature buildFrequencySolver(SolverFeatureList<? extends PropFeature> parent, Model problem,
          Study study, List<? extends PropFeature> sweepFeatures, PropFeature freq, Set<String> useproperties,
          IAnalysisOperation operation, HashMap<String, VarGrp> varGroups, HashMap<String, IAutoSolverSuggestion> suggestions,
          PropFeature optStat, PropFeature sens, PropFeature optTime, boolean checkLsqData) {

      // Optimization applies to this frequency step only when the gradient step property is set
      // and refers to this same feature. The same rule holds for sensitivity below.
      boolean optFreq = optStat != null && !optStat.getString("gradientStep").equals("none") && ((PropFeature) optStat.getPropertyReference("gradientStep")).equals(freq)?true:false;
      boolean sensFreq = sens != null && !sens.getString("gradientStep").equals("none") && ((PropFeature) sens.getPropertyReference("gradientStep")).equals(freq)?true:false;
      boolean optTransient = optTime!=null ? true : false;
      SolverFeature statSolver = null;
      PropFeature paramSolver = null;
      // With AWE on, optimization and sensitivity are both rejected before any solver node is
      // created. A time-dependent optimization feature also blocks AWE.
      if (freq.hasProperty(StudyStepProperties.StudyExtensionsProps.awe.name()) && freq.getString(StudyStepProperties.StudyExtensionsProps.awe.name()).equals("on")) {
        if (optFreq || optTransient)
          throw new FlException("Optimization_cannot_be_combined_with_awe");
        else if (sensFreq)
          throw new FlException("Sensitivity_cannot_be_combined_with_awe");
        else {
          statSolver = AutoSolverSuggestionUtil.createSolverFeature(parent, SolverOperationNames.Names.AWE);
          String var;
          // The wavelength analysis sweeps lambda0; every other frequency analysis sweeps freq.
          if (SpecialAnalysisID.Wavelength.id().equals(freq.getOperationID()))
            var = "lambda0";
          else
            var = "freq";
          statSolver.set(StudyStepProperties.StudyExtensionsProps.pname.name(), var);
          statSolver.set(StudyStepProperties.StudyExtensionsProps.plist.name(), freq.getString(StudyStepProperties.StudyExtensionsProps.plist.name()));
          statSolver.set(StudyStepProperties.StudyExtensionsProps.awefunc.name(), freq.getStringArray(StudyStepProperties.StudyExtensionsProps.awefunc.name()));
          // rtol is copied only for the adaptive-frequency analysis, because other frequency steps
          // are not read for it here.
          if (SpecialAnalysisID.FrequencyAdaptive.id().equals(freq.getOperationID())) {
            statSolver.set("rtol", freq.getDouble("rtol"));
          }
          statSolver.set("plot", freq.getString("plot"));
          String plotgroup = freq.getString("plotgroup");
          if (plotgroup != null)
            statSolver.set("plotgroup", plotgroup);
          statSolver.set("probesel", freq.getString("probesel"));
          statSolver.set("probes", freq.getStringArray("probes"));
        }
      }
      else if (optFreq) {
        statSolver = createOptimizationSolver(parent, freq,
                operation, varGroups, suggestions, optStat, SolverType.Frequency, study, sweepFeatures);
      }
      else {
        statSolver = AutoSolverSuggestionUtil.createSolverFeature(parent, SolverOperationNames.Names.STAT);
        applySolverSuggestions(statSolver, operation, suggestions, varGroups, 
                SolverType.Frequency);
        if (AutoSolverSuggestionUtil.useParametricForFrequency(freq)) {
          paramSolver = AutoSolverSuggestionUtil.createSolverFeature(statSolver.feature(), SolverOperationNames.Names.PARAM);
          AutoSolverSuggestionUtil.cleanUpParametric(statSolver, SolverType.Frequency);
          // The frequency list is merged into the continuation settings unless the auxiliary sweep
          // method is lsq. In that case the least-squares handling below sets the parameters
          // instead.
          if (!freq.hasProperty(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()) || !freq.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("lsq")) 
            AutoSolverSuggestionUtil.mergeFrequencyAndContinuation(paramSolver, freq);
          if (this.usesDistribution(sweepFeatures)) {
            if (freq.hasProperty("pdistrib"))
              freq.set("pdistrib", "on");
            paramSolver.set("pdistrib", "on");
          }
          AutoSolverSuggestionUtil.resultWhileSolving(freq, paramSolver);
          paramSolver.set("control", freq.tag());
          // Both nodes are controlled by the frequency step, because the frequency sweep runs
          // inside this parametric node.
          statSolver.set("control", freq.tag());
        }
        else
          paramSolver = createParametricSolver(study, sweepFeatures, freq, operation,
                  varGroups, suggestions, statSolver, SolverType.Frequency);
        if (sensFreq) {
          addSensitivitySolver(statSolver, freq, operation, varGroups, suggestions, sens, SolverType.Frequency,
                  study, sweepFeatures);
        }
      }
      // The linearized frequency analysis solves about a stored linearization point. That is why
      // the point is stored and all solutions are kept.
      if (operation.getAnalysisID().id().equals(SpecialAnalysisID.Frequencylinearized.id())) {
        if (statSolver.hasProperty("nonlin"))
          statSolver.set("nonlin", "linper");
        statSolver.set("storelinpoint" ,true);
        statSolver.set("solnum" ,"all");
      }
      if (checkLsqData) {
        boolean sweepAll = freq.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("manual");
        // With no time-dependent optimization feature, the stationary one is used for the
        // least-squares check. The check then runs whenever any optimization feature exists.
        if (optTime == null && optStat != null)
          optTime = optStat;
        boolean lsqdata = OptUtil.hasLsqData(freq);
        if (optTime != null || (lsqdata && freq.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("lsq"))) {
          // The solver type passed here is Stationary even in the frequency path.
          ModelInternalUtil.handleLsqParams(freq, optTime, statSolver, SolverType.Stationary, paramSolver, SolverOperationNames.Names.PARAM, getPnameLsq(), getPlistarrLsq(), sweepAll);
        }
      }

    return statSolver;
  }

  // stationary
  private SolverFeature buildStationarySolver(SolverFeatureList<? extends PropFeature> parent, Model problem,
          Study study, List<? extends PropFeature> sweepFeatures, PropFeature stat, Set<String> useParam, IAnalysisOperation operation,
          HashMap<String, VarGrp> varGroups, HashMap<String, IAutoSolverSuggestion> suggestions, 
          PropFeature optStat, PropFeature sens, PropFeature optTime, boolean checkLsqData, FlStringList prevComponents) {

      PropFeature paramSolver = null;

    // optimization is requested by a gradient step, a parameter estimation step or by the step itself
    boolean optStatTemp = false;
    optStatTemp |= optStat != null && optStat.hasProperty("gradientStep") && !optStat.getString("gradientStep").equals("none") && ((PropFeature) optStat.getPropertyReference("gradientStep")).equals(stat);
    optStatTemp = optStatTemp || optStat != null && optStat.hasProperty("parameterEstimationStep") && !optStat.getString("parameterEstimationStep").equals("none") && ((PropFeature) optStat.getPropertyReference("parameterEstimationStep")).equals(stat);
    optStatTemp = optStatTemp || stat.hasProperty(StudyStepProperties.StudyExtensionsProps.optimization.name()) && stat.getBoolean(StudyStepProperties.StudyExtensionsProps.optimization.name()) && LicenseCheck.hasLicense(LicenseType.OPTIMIZATION);
    
    final boolean optStatic = optStatTemp;
    // When a previous-solution suggestion names a component that also appears in prevComponents,
    // the step counts as having error estimation. That forces the auxiliary parametric node even
    // if useparam and useloadcase are off.
    final boolean hasErrorEstimation = this.hasPrevComponentOverlap(suggestions, prevComponents, varGroups);
    final boolean sensStatic = sens != null && !sens.getString("gradientStep").equals("none") && ((PropFeature) sens.getPropertyReference("gradientStep")).equals(stat);

    SolverFeature statSolver = null;
    if (!optStatic) {
      statSolver = AutoSolverSuggestionUtil.createSolverFeature(parent, SolverOperationNames.Names.STAT);
      applyGlobalSuggestions(statSolver, suggestions, varGroups);
      applySolverSuggestions(statSolver, operation, suggestions,
              varGroups, SolverType.Stationary);
      // The parametric branch is entered only when the caller lists both useparam and useloadcase
      // as usable properties.
      if (useParam.containsAll(Arrays.asList(StudyStepProperties.StudyExtensionsProps.useparam.name(), "useloadcase"))) {
        // With no auxiliary sweep, no load cases and no error estimation, the surrounding sweep
        // features decide the parametric node. It may be null.
        if (!stat.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()).equals("on") && !"on".equals(stat.getString("useloadcase")) && !hasErrorEstimation) {
          paramSolver = createParametricSolver(study, sweepFeatures, stat, operation,
                  varGroups, suggestions, statSolver, SolverType.Stationary);
        }
        else {
          paramSolver = AutoSolverSuggestionUtil.createSolverFeature(statSolver.feature(), SolverOperationNames.Names.PARAM);
          AutoSolverSuggestionUtil.cleanUpParametric(statSolver, SolverType.Stationary);
          applyParametricSuggestions(paramSolver, operation, suggestions);
          paramSolver.set("control", stat.tag());
          statSolver.set("control", stat.tag());
        }
      }
      if (sensStatic) {
        addSensitivitySolver(statSolver, stat, operation, varGroups, suggestions, sens, SolverType.Stationary, study, sweepFeatures);
      }
    }
    else {
      statSolver = createOptimizationSolver(parent, stat,
              operation, varGroups, suggestions, optStat, SolverType.Stationary, study, sweepFeatures);
    }
    if (checkLsqData) {
      boolean sweepAll = stat.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("manual");
      if (optTime == null && optStat != null)
        optTime = optStat;
      boolean lsqdata = OptUtil.hasLsqData(stat);
      if (optTime != null || (lsqdata && stat.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("lsq"))) {
        ModelInternalUtil.handleLsqParams(stat, optTime, statSolver, SolverType.Stationary, paramSolver, SolverOperationNames.Names.PARAM, getPnameLsq(), getPlistarrLsq(), sweepAll);
      }
    }

    // A source sweep always gets its own parametric node with continuation and solution reuse
    // turned off. This happens after the optimization and least-squares handling, so it also
    // applies when optimization built the solver.
    if (operation.getAnalysisID().id().equals("StationarySourceSweep")) {
      PropFeature param1 = AutoSolverSuggestionUtil.createSolverFeature(statSolver.feature(),
              SolverOperationNames.Names.PARAM);
      param1.set(StudyStepProperties.StudyExtensionsProps.preusesol.name(), "no");
      param1.set(StudyStepProperties.StudyExtensionsProps.pcontinuationmode.name(), "no");
      param1.set("control", stat.tag());
      
      applyParametricSuggestions(param1, operation, suggestions);

    }
    return statSolver;
  } 
  
  private boolean hasPrevComponentOverlap(HashMap<String, IAutoSolverSuggestion> suggestions, FlStringList myList, HashMap<String, VarGrp> varGroups) {
    List<Property> values = new LinkedList<>();
    collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "prevcomp", false,
            varGroups, values);
    FlStringList prevcomps = new FlStringList();
    // Each collected property may hold several component names; all of them are flattened into one
    // list for the overlap test.
    if (values.size() > 0) {
      for (Property vstrs : values) {
        String[] vals = vstrs.getStringArray();
        for (String val : vals)
          prevcomps.add(val);
      }
    }
    
    return FlStringUtil.containsAny(prevcomps.toArray(), myList.toArray());
  }

  private void addSensitivitySolver(SolverFeature parent, PropFeature currentFeature, IAnalysisOperation operation, HashMap<String, VarGrp> varGroups, 
          HashMap<String, IAutoSolverSuggestion> suggestions, PropFeature optFeature, SolverType solverType, Study study, List<? extends PropFeature> sweepFeatures) {
    // Sensitivity is rejected with error estimation or adaption for stationary steps, and with
    // time adaption for transient steps. Frequency steps are not checked, and any other type is an
    // error.
    if (solverType.equals(SolverType.Stationary)) {
      if (currentFeature.hasProperty("errestandadap")) {
        if (currentFeature.getString("errestandadap").equals("errest")) {
          throw new FlException("Sensitivity_cannot_be_combined_with_error_estimation");
        } else if (currentFeature.getString("errestandadap").equals("adaption")) {
          throw new FlException("Sensitivity_cannot_be_combined_with_adaption");
        }
      }
    } else if (solverType.equals(SolverType.Transient)) {
      if (currentFeature.hasProperty("timeadaption") && currentFeature.getBoolean("timeadaption")) {
        throw new FlException("Sensitivity_cannot_be_combined_with_adaption");
      }
    } else if (solverType.equals(SolverType.Frequency)) {
      //do nothing
    } else {
      throw new FlException("Unknown_solver_type");
    }
    PropFeature sensSolver = 
            AutoSolverSuggestionUtil.createSolverFeature(parent.feature(),
                    SolverOperationNames.Names.SENS);

    // Only the tag of the sensitivity feature is used. The remaining arguments do not affect the
    // result.
    setControl(sensSolver, operation, suggestions, optFeature, sweepFeatures);
  }
  
  private void setControl(PropFeature optSolver, IAnalysisOperation operation, HashMap<String, IAutoSolverSuggestion> suggestions, PropFeature optFeature, List<? extends PropFeature> sweepFeatures) {
    optSolver.set("control", optFeature.tag());
  }
  
  private PropFeature createParametricSolver(Study study, List<? extends PropFeature> sweepFeatures, PropFeature currentFeature, IAnalysisOperation operation, HashMap<String, VarGrp> varGroups, HashMap<String, IAutoSolverSuggestion> suggestions,
         SolverFeature statSolver, SolverType mainSolver) {
      PropFeature  paramSolver = null;
    List<Boolean> distributedSpecified = new ArrayList<>();
    // determineParametric fills distributedSpecified as a side effect. It is read below for each
    // flag, and any true flag turns on pdistrib.
    boolean parametric = study.determineParametric(model, sweepFeatures, null, null, null, null, distributedSpecified, null, null, null, null, null, null);
    // When the sweeps are not parametric, this returns null. Callers pass that null on to the
    // least-squares handling as the parametric solver.
    if (parametric) {
      // the innermost parametric sweep controls the parametric solver
      for (int i = sweepFeatures.size() - 1; i >= 0; i--) {
        PropFeature sweepFeature = sweepFeatures.get(i);
        IAnalysisOperation sweepAnalysis = (IAnalysisOperation) sweepFeature.getOperation();
        SolverType type = sweepAnalysis.getSolverType();
        if (type.equals(SolverType.Parametric)) {
          // For transient and eigenvalue solvers, the matching time or eigen parametric node is
          // created. Only the plain stationary/frequency case copies pname, plistarr, punit and
          // sweeptype from the sweep feature.
          if (mainSolver.equals(SolverType.Transient)) {
            paramSolver = AutoSolverSuggestionUtil.createSolverFeature(statSolver.feature(), SolverOperationNames.Names.TIMEPARAM);
            AutoSolverSuggestionUtil.cleanUpParametric(statSolver, mainSolver);
          }
          else if (mainSolver.equals(SolverType.Eigenvalue)) {
            paramSolver = AutoSolverSuggestionUtil.createSolverFeature(statSolver.feature(), SolverOperationNames.Names.EIGPARAM);
            // Cleanup here is passed the sweep type (Parametric) rather than mainSolver, unlike
            // the other two branches.
            AutoSolverSuggestionUtil.cleanUpParametric(statSolver, type);
          }
          else {
            paramSolver = AutoSolverSuggestionUtil.createSolverFeature(statSolver.feature(), SolverOperationNames.Names.PARAM);
            AutoSolverSuggestionUtil.cleanUpParametric(statSolver, mainSolver);
            paramSolver.set(StudyStepProperties.StudyExtensionsProps.pname.name(), sweepFeature.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()));
            paramSolver.set(StudyStepProperties.StudyExtensionsProps.plistarr.name(), sweepFeature.getStringArray(StudyStepProperties.StudyExtensionsProps.plistarr.name()));
            paramSolver.set(StudyStepProperties.StudyExtensionsProps.punit.name(), sweepFeature.getStringArray(StudyStepProperties.StudyExtensionsProps.punit.name()));
            paramSolver.set(StudyStepProperties.StudyExtensionsProps.sweeptype.name(), sweepFeature.getString(StudyStepProperties.StudyExtensionsProps.sweeptype.name()));
            paramSolver.set(StudyStepProperties.StudyExtensionsProps.preusesol.name(), "no");
            paramSolver.set(StudyStepProperties.StudyExtensionsProps.pcontinuationmode.name(), "no");
            applyParametricSuggestions(paramSolver, operation, suggestions);
            AutoSolverSuggestionUtil.resultWhileSolving(sweepFeature, paramSolver);
          }
          for (Boolean b : distributedSpecified) {
            if (!b)
              continue;
            if (sweepFeature.hasProperty("pdistrib"))
              sweepFeature.set("pdistrib", "on");
            paramSolver.set("pdistrib", "on");
          }
          // The parametric node is controlled by the sweep feature, while the outer solver stays
          // controlled by the study step itself.
          paramSolver.set("control", sweepFeature.tag());
          statSolver.set("control", currentFeature.tag());
          break;
        }
        else if (type.equals(SolverType.FunctionSweep)
                || type.equals(SolverType.MaterialSweep)) {
          throw new FlException("Internal_solver_error");
        }
      }
    }
    return paramSolver;
  }
    
  /**
   * Returns the inner attribute node under the new optimization node, not the optimization node
   * itself. For a frequency step that goes through createParametricSolver, no parametric node
   * reference is kept.
   */
  private SolverFeature createOptimizationSolver(SolverFeatureList<? extends PropFeature> parent, PropFeature optFeature, IAnalysisOperation operation, HashMap<String, VarGrp> varGroups, HashMap<String, IAutoSolverSuggestion> suggestions,
                                      PropFeature sweep, SolverType solverType, Study study, List<? extends PropFeature> sweepFeatures ) {
    SolverFeature optSolver = AutoSolverSuggestionUtil.createSolverFeature(parent, SolverOperationNames.Names.OPT);
    applyOptimizationSuggestions(optSolver, operation, suggestions,
            varGroups, sweep, sweepFeatures);
    SolverFeature parametric = null;
    // Gradient-based optimization cannot run with mesh adaption (stationary) or time adaption
    // (transient). Only the stationary, transient and frequency types are accepted.
    if (solverType.equals(SolverType.Stationary)) {
      boolean er = (optFeature.hasProperty("errestandadap") && optFeature.getString("errestandadap").equals("adaption"));
      if (er)
        throw new FlException("Gradient_based_optimization_cannot_be_combined_with_adaption");
      else {
        parametric = AutoSolverSuggestionUtil.createSolverFeature(optSolver.feature(), SolverOperationNames.Names.STATATTRIB);
        applySolverSuggestions(parametric, operation, suggestions,
                varGroups, solverType);
        parametric.set("control", optFeature.tag());
      }
    }
    else if (solverType.equals(SolverType.Transient)) {
      boolean er = optFeature.hasProperty("timeadaption") && (optFeature.getBoolean("timeadaption"));
      if (er)
        throw new FlException("Gradient_based_optimization_cannot_be_combined_with_adaption");
      else {
        parametric = AutoSolverSuggestionUtil.createSolverFeature(optSolver.feature(), SolverOperationNames.Names.TIMEATTRIB);
        applyTransientSuggestions(parametric, operation, suggestions, varGroups);
        parametric.set("control", optFeature.tag());
      }
    }
    else if (solverType.equals(SolverType.Frequency)) {
      parametric = AutoSolverSuggestionUtil.createSolverFeature(optSolver.feature(), SolverOperationNames.Names.STATATTRIB);
      applySolverSuggestions(parametric, operation, suggestions,
              varGroups, solverType);
      if (AutoSolverSuggestionUtil.useParametricForFrequency(optFeature)) {
        PropFeature param = AutoSolverSuggestionUtil.createSolverFeature(parametric.feature(), SolverOperationNames.Names.PARAM);
        AutoSolverSuggestionUtil.cleanUpParametric(parametric, SolverType.Frequency);
        // The same lsq rule as the plain frequency path applies: an lsq auxiliary sweep skips
        // merging frequencies into continuation.
        if (!optFeature.hasProperty(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()) || !optFeature.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("lsq")) 
          AutoSolverSuggestionUtil.mergeFrequencyAndContinuation(param, optFeature);
        // Unlike the plain frequency path, pdistrib is set only on the solver node here, not on
        // the study feature.
        if (this.usesDistribution(sweepFeatures)) {
          param.set("pdistrib", "on");
        }
        param.set("control", optFeature.tag());
        parametric.set("control", optFeature.tag());
      } else {
        createParametricSolver(study, sweepFeatures, optFeature, operation,
                varGroups, suggestions, parametric, SolverType.Frequency);
      }
    }
    else {
      throw new FlException("Unknown_solver_type");
    }

    if (optFeature.hasProperty(StudyStepProperties.StudyExtensionsProps.useparam.name())) {
      boolean isParametric = optFeature.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()).equals("on")?true:false;
      // Auxiliary sweep nodes are added only for stationary and transient. A frequency step with
      // useparam on only gets its control reassigned.
      if (isParametric) {
        if (solverType.equals(SolverType.Stationary)) {
          PropFeature param = AutoSolverSuggestionUtil.createSolverFeature(parametric.feature(), SolverOperationNames.Names.PARAM);
          AutoSolverSuggestionUtil.cleanUpParametric(parametric, solverType);
          // Sweep parameters are copied only for a manual auxiliary sweep. Other methods leave the
          // node's parameters to suggestions or later least-squares handling.
          if (optFeature.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("manual")) {
            param.set(StudyStepProperties.StudyExtensionsProps.pname.name(), optFeature.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()));
            param.set(StudyStepProperties.StudyExtensionsProps.plistarr.name(), optFeature.getStringArray(StudyStepProperties.StudyExtensionsProps.plistarr.name()));
            param.set(StudyStepProperties.StudyExtensionsProps.punit.name(), optFeature.getStringArray(StudyStepProperties.StudyExtensionsProps.punit.name()));
            param.set(StudyStepProperties.StudyExtensionsProps.sweeptype.name(), optFeature.getString(StudyStepProperties.StudyExtensionsProps.sweeptype.name()));
          }
          applyParametricSuggestions(param, operation, suggestions);
          // Plotting and probes are turned off on the inner sweep so output is driven from the
          // optimization node.
          param.set("plot", "off");
          param.set("probesel", "none");
          param.set("control", optFeature.tag());
        }
        else if (solverType.equals(SolverType.Transient)) {
          SolverFeature param = AutoSolverSuggestionUtil.createSolverFeature(parametric.feature(), SolverOperationNames.Names.TIMEPARAM);
          AutoSolverSuggestionUtil.cleanUpParametric(parametric, solverType);
          param.set("control", optFeature.tag());
        }
        parametric.set("control", optFeature.tag());
      }
    }

    // Plot and probe settings go on the optimization node only when no optimization feature was
    // passed as sweep.
    if (sweep == null) {
      optSolver.set("plot", optFeature.getString("plot"));
      String plotgroup = optFeature.getString("plotgroup");
      if (plotgroup != null)
        optSolver.set("plotgroup", plotgroup);
      optSolver.set("probesel", optFeature.getString("probesel"));
      optSolver.set("probes", optFeature.getStringArray("probes"));
    }
    return parametric;
  }

  private HashMap<String, IAutoSolverSuggestion> collectSuggestions(AutoSolverProvider provider, StudyFeature feature) {
    HashMap<String, IAutoSolverSuggestion> suggestions = new HashMap<String, IAutoSolverSuggestion>();
    String[] physicsid = AutoSolverSuggestionUtil.physicsSolvedFor(feature);
    // Combine-solution steps and a missing provider both yield an empty suggestion map rather than
    // null.
    if (provider != null && !(feature.getOperationID()).equals(StudyFeatureID.CombineSolution.id())) {
      provider.addSuggestions(feature, model, suggestions, physicsid);
    }
    return suggestions;
  }

  // cluster computing only distributes when it comes before any sweep
  private boolean usesDistribution(List<? extends PropFeature> sweepFeatures) {
    boolean useDistributed = false;
    boolean nowSweeping = false;
    for (PropFeature child : sweepFeatures) {
      IAnalysisOperation analysis = (IAnalysisOperation) child.getOperation();
      SolverType type = analysis.getSolverType();
      // A sweep-type entry discards any distribution chosen so far, so the order (cluster,
      // parametric) yields false.
      if (type.equals(SolverType.Parametric) || type.equals(SolverType.DesignofExperiments) || type.equals(SolverType.FunctionSweep) || type.equals(SolverType.MaterialSweep)) {
        useDistributed = false;
        nowSweeping = true;
      }
      if (type.equals(SolverType.ClusterComputing) && !nowSweeping) {
        useDistributed = child.getBoolean("pdistrib");
      }
      else if (child.hasProperty("pdistrib") && child.getBoolean("pdistrib"))
        useDistributed = false;
    }
    return useDistributed;
  }
}
