package com.zentaria.model.automodeling;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.OptimizationSolver;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.analysis.StudyReferenceAnalysisID;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.OptUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.SettingType;
import com.zentaria.model.automodeling.SolverOperationNames.Names;
import com.zentaria.model.util.ModelStudyUtil;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.methods.FlLocale;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseCheck;
import java.util.Map;
import com.zentaria.model.util.ModelEntityUtil;
import java.util.Collections;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinSetting;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.NlinType;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.model.applapi.ISelectionExpression;
import com.zentaria.model.applapi.SharedQuantities;
import com.zentaria.model.applapi.SharedQuantityContainer;
import com.zentaria.model.applapi.SharedQuantityIVariableContainer;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.Physics;
import java.util.Collection;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinSolverType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.ModelParam;

public class AutoSolverManager {

  private static final boolean debugEnabled = false;

  private enum LinearSolver { All, Default, Extra };
  private Model model = null;

  HashMap<String, AutoSolverProvider> providers;

  HashMap<String, String[]> groupVars = new HashMap<String, String[]>();

  String[] lsqTags;

  String[] lsqNames;

  double[][] lsqValues;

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

  public void registerProvider(AutoSolverProvider provider) {
    if (providers == null) {
      providers = new HashMap<String, AutoSolverProvider>();
    }
    AutoSolverProvider p = providers.get(provider.getAnalysis());
    if (p == null) {
      providers.put(provider.getAnalysis(), provider);
    }
  }

  public void unregisterProvider(AutoSolverProvider provider) {
    if (providers == null || provider == null) {
      return;
    }
    AutoSolverProvider p = providers.get(provider.getAnalysis());
    if (p != null) {
      providers.remove(provider.getAnalysis());
    }
  }

  public void unregisterProviders() {
    if (providers != null) {
      providers.clear();
    }
    if (model != null) {
      model = null;
    }
  }

  public void generateSequence(SolverSequence seq, String study) {
    groupVars.clear();
    HashMap<String, String> storeSolSolVarUse = new HashMap<String, String>();
    HashMap<String, String> storeSolMeshSol = new HashMap<String, String>();

    stashSolutions(seq,groupVars,storeSolSolVarUse,storeSolMeshSol);

    HashMap<String, String> timeadaptionSolutions = new HashMap<String, String>();
    collectTimeAdaptionSolutions(seq, timeadaptionSolutions);

    HashMap<String, String[]> timeadaptionMeshes = new HashMap<String, String[]>();
    collectTimeAdaptionMeshes(seq, timeadaptionMeshes);

    HashMap<String, String> solverfeatureSettings = new HashMap<String, String>();
    collectSolverSettings(seq, solverfeatureSettings);

    HashMap<String, String[]> meshfeatureSettings = new HashMap<String, String[]>();
    collectMeshSettings(seq, meshfeatureSettings);

    HashMap combineMisc = new HashMap();
    HashMap solverAdvancedSave = new HashMap();
    HashMap solverIterationSave = new HashMap();
    HashMap solverFullPresolveSave = new HashMap();
    HashMap solverSegregatedSave = new HashMap();
    HashMap solverBlockPreconditionerSave = new HashMap();
    HashMap segregatedMisc = new HashMap();
    HashMap combineAdvancedSave = new HashMap();
    HashMap combineIterationSave = new HashMap();
    HashMap combineFullPresolveSave = new HashMap();
    HashMap combineSegregatedSave = new HashMap();

    SolverFeatureList f = seq.feature();
    Study st = null;
    List activeFeatureList = null;
    // A null study or the literal "none" skips every study-driven step, and the sequence is
    // rebuilt only from stashed solutions plus the fallback steps at the end.
    boolean restoreCompound = study != null && !study.equals("none");

    if(restoreCompound){
      model = f.getModel();
      st = model.study(study);
      activeFeatureList = st.getFeature().getActiveList();

      // The check matches on the text of the list, so any feature whose string form contains
      // "CombineSolution" sends the save through the combine path instead of the plain solver
      // path.
      if(!activeFeatureList.toString().contains("CombineSolution")){
        saveSolverSettings(solverAdvancedSave, solverIterationSave, solverFullPresolveSave, solverSegregatedSave, solverBlockPreconditionerSave, segregatedMisc, activeFeatureList);
      } else {
        saveCombineSolutionSettings(combineAdvancedSave, combineIterationSave, combineFullPresolveSave, combineSegregatedSave, combineMisc, solverSegregatedSave, segregatedMisc, activeFeatureList);
      }
    }

    // Clearing the current feature first keeps the sequence from pointing at a feature that is
    // about to be removed.
    seq.setCurrentFeature(null);
    String[] tags = f.tags();
    // Removal runs from the last tag to the first, so earlier features are never removed before
    // the ones that follow them.
    for (int i = tags.length - 1; i >= 0; --i) {
      f.remove(tags[i]);
    }
    try {
      // Stashed solutions are restored right after the wipe and before any new step is created.
      restoreSolutions(seq,groupVars,storeSolSolVarUse,storeSolMeshSol);
      SolverFeature generalSolver = null;
      SolverFeature varsSug = null;
      List<NamedValues> vars = new LinkedList<NamedValues>();
      LinkedList<NamedValues> vars2 = new LinkedList<NamedValues>();
      LinkedList<NamedValues> vars3 = new LinkedList<NamedValues>();
      SolverSequence referentSequence = null;
      boolean restoreSpecialSolvers = false;
      if(restoreCompound){
        // Counts processed study steps; steps at index 0 get no solution entry and no extra
        // study-step feature ahead of them.
        int i = 0;

        //Check if there is any selected optimization features
        PropFeature opt2Op = null;
        for(PropFeature op : (List<PropFeature>) activeFeatureList){
          if(!isPhysicsContributor(op)){
            if(op.hasProperty("optsolver")){
              if(op.isActive()){
                OptimizationSolver opt2 = OptimizationSolver.valueOf(op.getString("optsolver"));
                if(opt2.isInnerType()){
                  opt2Op = op;
                }
              }
            }
          }
        }
        PropFeature optOp = null;
        for(PropFeature op : (List<PropFeature>) activeFeatureList){
          if(!isPhysicsContributor(op)){
            if(op.hasProperty("gradientMethod")){
              if(op.isActive()){
                optOp = op;
              }
            }
          }
        }
        PropFeature optOp2 = null;
        for(PropFeature op : (List<PropFeature>) activeFeatureList){
          if(!isPhysicsContributor(op)){
            if(op.hasProperty("optsolver")){
              if(op.isActive()){
                OptimizationSolver opt2 = OptimizationSolver.valueOf(op.getString("optsolver"));
                if(!opt2.isInnerType()){
                  optOp2 = op;
                }
              }
            }
          }
        }
        SolverType st2 = SolverType.None;
        //Find variables
        FlStringList varsS2 = new FlStringList();
        PropFeature combineOp = null;

        // Ends up as the last physics contributor or CombineSolution step in the active list. It
        // stays null if there is none, and the sweep check below dereferences it.
        for (PropFeature op : (List<PropFeature>) activeFeatureList) {
          if(isPhysicsContributor(op) || op.getOperationID().equals(StudyFeatureID.CombineSolution.id())){
            combineOp = op;
          }
        }
        // An inner-type optimization feature that is the only active feature has no study step to
        // work on, so this is rejected before any solver is built.
        if(opt2Op != null && activeFeatureList.size() == 1){
          throw new FlException("Gradient_based_optimization_without_a_study_step_is_not_supported");
        }
        // Least-squares state from an earlier run is reset here, before the setLSQProps calls fill
        // it again for this study.
        resetLsqDefaults();
        // The final flag is true only when no optimization feature is active at all. Otherwise the
        // outer and then the inner optimization feature are each applied with the flag false.
        if (optOp2 == null && opt2Op == null){
          ModelInternalUtil.setLSQProps(model, combineOp, optOp2, null, optOp2, this, true);
        } else {
          ModelInternalUtil.setLSQProps(model, combineOp, optOp2, null, optOp2, this, false);
          ModelInternalUtil.setLSQProps(model, combineOp, opt2Op, null, opt2Op, this, false);
        }
        for (PropFeature op : (List<PropFeature>) activeFeatureList) {
          if(!isPhysicsContributor(op) && !op.getOperationID().equals(StudyFeatureID.CombineSolution.id())){
            // A study reference builds the referenced study's own sequences while this study's tag
            // is pushed as external; the finally block pops it even if generation fails. The last
            // active, attached sequence found becomes the target copied in by the fallback below.
            if(op.getOperationID().equals(StudyReferenceAnalysisID.StudyReference.id())){
              ModelEntity studyRef = op.getPropertyReference("studyref");
              if(studyRef instanceof Study){
                Study refStudy = (Study) studyRef;
                OptUtil.pushExternalStudyTag(refStudy, st.tag());
                try {
                  StudyFeatureList refFeatures = refStudy.getFeature();
                  PropFeature lastRefFeature = null;
                  if(refFeatures != null && refFeatures.size() > 0){
                    lastRefFeature = (PropFeature) refFeatures.get(refFeatures.size() - 1);
                  }
                  ModelInternalUtil.setLSQProps(model, op, optOp2, lastRefFeature, optOp2, this, false);
                  refStudy.createAutoSequences("sol");
                } finally {
                  OptUtil.popExternalStudyTag(refStudy);
                }
                for (SolverSequence refSeq : refStudy.getSolvers()) {
                  if(refSeq.isActive() && refSeq.isAttached()){
                    referentSequence = refSeq;
                  }
                }
              }
            }
            // Features that are neither physics contributors nor CombineSolution only feed the
            // reference and optimization handling above, and never get a solver step here.
            continue;
          }
          boolean forSweep = combineOp.equals(op) && op.hasProperty(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name());
          Set<String> props = new HashSet<String>();
          for (String prop : op.properties()) {
            props.add(prop);
          }

          IAnalysisOperation currentOp = (IAnalysisOperation)op.getOperation();
          // The provider is chosen by the first Analysis match tag of the feature. It is null when
          // no providers are registered or none is registered for that analysis.
          AutoSolverProvider solverProvider = providers == null ? null : providers.get(((MatchTagContainer)op).getmatchtag(ModelTags.Analysis.name())[0]);
          // From the second step on, a solution entry goes between steps. Bias candidates feed
          // vars, which later drives linpsol on eigen, modal and frequency solvers. Eigenvalue and
          // CombineSolution results go to vars3. Otherwise a plain solution is stored only when
          // storing is requested or when the step moves from a non-stationary step to a
          // stationary, transient or combine step.
          if(i > 0){
            if(isBiasCandidate(st2,currentOp)){
              addSolutionEntries(groupVars, f, vars, vars2, varsS2, st2,false);
            } else if(st2.equals(SolverType.Eigenvalue)){
              addSolutionEntries(groupVars, f, vars3, vars2, varsS2, st2,false);
            } else if(st2.equals(SolverType.CombineSolution)){
              // Reads the last feature in the list, which at this point is the CombineSolution
              // step just added, to decide whether its source holds eigen data.
              boolean msb = usesEigenSolution(f,(SolverFeature)f.get(f.size()-1));
              addSolutionEntries(groupVars, f, vars3, vars2, varsS2, st2,msb);
            } else if(st.isStoreSol() || !(st2).equals(SolverType.Stationary) && (currentOp.getSolverType().equals(SolverType.Stationary) || currentOp.getSolverType().equals(SolverType.Transient) ||  currentOp.getSolverType().equals(SolverType.CombineSolution))){
              createSolution(groupVars, f);
            }
            if(!(currentOp.getSolverType() == SolverType.CombineSolution)){
              generalSolver = AutoSolverSuggestionUtil.createSolverFeature(f, SolverOperationNames.Names.STUDYSTEP);
              generalSolver.set("study", study);
            }
          }

          // CombineSolution steps never get a study-step feature. Other steps reuse the one made
          // above or create one, and then point it at this step.
          if(!(currentOp.getSolverType() == SolverType.CombineSolution)){
            if(generalSolver == null){
              generalSolver = AutoSolverSuggestionUtil.createSolverFeature(f, SolverOperationNames.Names.STUDYSTEP);
              generalSolver.set("study", study);
            }
            generalSolver.set("studystep", op.tag());
          }
          // From here on st2 is the type of the current step. Before this line it still held the
          // previous step's type for the checks above.
          st2 = currentOp.getSolverType();

          if(op.getOperationID().equals(StudyFeatureID.CombineSolution.id())){
            restoreCombineSolutionSettings(combineAdvancedSave, combineIterationSave, combineFullPresolveSave, combineSegregatedSave, combineMisc, solverSegregatedSave, segregatedMisc, activeFeatureList, op);
          } else {
            restoreSolverSettings(solverAdvancedSave, solverIterationSave, solverFullPresolveSave, solverSegregatedSave, solverBlockPreconditionerSave, segregatedMisc, activeFeatureList, op);
          }

          HashMap<String, IAutoSolverSuggestion> sug = collectSuggestions(solverProvider, (StudyFeature) op);

          if(currentOp.getAnalysisID().equals(SpecialAnalysisID.Fatigue)){
            applyNotSoluseFromSequence(op,seq,vars);
          }

          if (currentOp.getAnalysisID().equals(SpecialAnalysisID.TimeToFreqFFT) || currentOp.getAnalysisID().equals(SpecialAnalysisID.FreqToTimeFFT)) {
            applyLinpAndStatSoluse(op, seq, vars);
          }
          applySplitComplex(generalSolver, currentOp, sug);
          //Create variables suggestion
          HashMap<String, VarGrp> vdefs = null;
          // A Variables feature is created for every step except CombineSolution, and one of those
          // steps marks that special solvers were restored, which stops the fallback at the end.
          if(st2 != SolverType.CombineSolution){
            varsSug = AutoSolverSuggestionUtil.createSolverFeature(f, SolverOperationNames.Names.VARS);
            vdefs = AutoSolverSuggestionUtil.appModeGrouping((StudyFeature) op, model.field(), model.ode(), varsS2, false, true);
            applyOutputSettings(varsSug, currentOp, sug, !(i == 0) && !st2.equals(SolverType.Modal),!(i == 0),seq.tag(), vars,vars2,varsS2);
            varsSug.set("control", op.tag());
          } else {
            restoreSpecialSolvers = true;
            if(st2 == SolverType.CombineSolution){
              vdefs = AutoSolverSuggestionUtil.appModeGrouping((StudyFeature) op, model.field(), model.ode(), varsS2, false, true);
            }
          }
          if(!currentOp.getAnalysisID().equals(SpecialAnalysisID.BidirectionallyCoupledParticleTracing) && !currentOp.getAnalysisID().equals(SpecialAnalysisID.BidirectionallyCoupledRayTracing) && !currentOp.getAnalysisID().equals(SpecialAnalysisID.SchrodingerPoisson)){
            //Apply solver suggestions
            SolverFeature solver;
            if(st2 == SolverType.Transient){
              solver = addTimeFeature(f, model, st, activeFeatureList, op, props, currentOp, vdefs, sug, timeadaptionSolutions, timeadaptionMeshes, solverfeatureSettings, meshfeatureSettings, opt2Op, optOp, varsS2, optOp2, forSweep);
            } else if(st2 == SolverType.Frequency){
              solver = buildFrequencySolver(f, model, st, activeFeatureList, op, props, currentOp, vdefs, sug, opt2Op, optOp, optOp2, forSweep);
              if(SpecialAnalysisID.TEMBoundaryModeAnalysis == currentOp.getAnalysisID()){
                createSolution(groupVars, f);
              }
            } else if(st2 == SolverType.Stationary){
              solver = buildStationarySolver(f, model, st, activeFeatureList, op, props, currentOp, vdefs, sug, opt2Op, optOp, optOp2, forSweep, varsS2);
            } else if(st2 == SolverType.Eigenvalue){
              solver = addEigenFeature(f, model, st, activeFeatureList, op, props, currentOp, optOp2, forSweep, vdefs, sug);
            } else if(st2 == SolverType.CombineSolution){
              solver = addCombineSolFeature(f,op);
            } else if(st2 == SolverType.Modal){
              solver = addModalFeature(seq, f, vars3, varsS2, op, props);
              // varsSug is the Variables feature created earlier for this same step, since Modal
              // is not CombineSolution.
              if("transient".equals(solver.getString("analysistype")) && varsSug.hasProperty("resscalemethod")){
                varsSug.set("resscalemethod", "manual");
              }
            } else if(st2 == SolverType.AWE){
              solver = buildFrequencySolver(f, model, st, activeFeatureList, op, props, currentOp, vdefs, sug, opt2Op, optOp, optOp2, forSweep);
            } else if(st2 == SolverType.FFT){
              solver = addFftFeature(seq, f, varsS2, op, props);
            } else {
              throw new FlException("Unknown_solver_type");
            }

            // When several bias entries exist, the loop overwrites linpsoluse each time, so the
            // last stored solution is the one used.
            if(st2 == SolverType.Eigenvalue || st2 == SolverType.Modal || st2 == SolverType.Frequency){
              for (NamedValues values : vars) {
                solver.set("linpmethod","sol");
                solver.set("linpsol",seq.tag());
                solver.set("linpsoluse",values.getName());
              }
            }

            if(st2 != SolverType.FFT && st2 != SolverType.CombineSolution){
              applyAdvancedSettings(solver.feature(SolverOperationNames.Names.ADV.getDefaultOpCode()), currentOp, sug, vdefs);
            }

            configureSolverTree(solver, sug, vdefs);
          } else if(currentOp.getAnalysisID().equals(SpecialAnalysisID.SchrodingerPoisson)){
            buildSchrodingerPoissonSteps(activeFeatureList, st2, vars, vars2, i, sug, op, currentOp, f, varsS2, seq, st, props, opt2Op, optOp, optOp2, varsSug);
          } else {
            buildBidirectionalSteps(activeFeatureList, st2, vars, vars2, i, sug, op, currentOp, f, varsS2, seq, st, props, solverfeatureSettings, meshfeatureSettings, timeadaptionSolutions, timeadaptionMeshes, opt2Op, optOp, optOp2);
          }
          i++;
        }
      }
      // If no step produced a Variables feature, the sequence still gets something to run: either
      // a copy of the referenced study's sequence, or a bare study step followed by variables.
      if(varsSug == null && restoreSpecialSolvers == false){
        if(referentSequence != null){
          AutoSolverSuggestionUtil.createSolverFeature( f,SolverOperationNames.Names.COPY).set("sol", referentSequence.tag());
        } else {
          SolverFeature step = AutoSolverSuggestionUtil.createSolverFeature( f,SolverOperationNames.Names.STUDYSTEP);
          step.set("study", study);
          AutoSolverSuggestionUtil.createSolverFeature( f,SolverOperationNames.Names.VARS);
        }
      }
      // Solution and mesh links recorded before the wipe are pointed back at the rebuilt steps
      // last, once every step exists.
      reassignSolutions(seq,storeSolSolVarUse,storeSolMeshSol);
    } catch (FlException e) {
      e.appendMessage("Error_in_automatic_sequence_generation");
      throw e;
    } catch (Throwable t) {
      FlException fle = new FlException("Error_in_automatic_sequence_generation", t);
      try {
        String[] toRemove = f.tags();
        for (int i = toRemove.length - 1; i >= 0; --i) {
          f.remove(toRemove[i]);
        }
      }
      catch (Throwable t2) {
        fle.appendMessage("Another_error_was_detected_during_error_handling");
        if (t2.getMessage() != null) {
          fle.appendMessage(t2.getMessage());
        }
      }
      throw fle;
    }
  }
  /**
   * True when a concatenation or remove-solution CombineSolution step draws from a solution whose
   * last computing step was an eigenvalue solve. For each of these operations, one property gives
   * the sequence and the other gives which solution to use, and "current" in either one falls back
   * to the other or to the sequence that contains the step.
   */
  protected boolean usesEigenSolution(SolverFeatureList<? extends PropFeature> fl, SolverFeature sf){
    boolean multiSeqForce = false;
    if("CombineSolution".equals(sf.getOperationID())){
      if("concatenation".equals(sf.getString("soloper")) || "remsol".equals(sf.getString("soloper"))){
        String solProp = "concatenation".equals(sf.getString("soloper")) ? "cssol1" : "removesol";
        String solUseProp = "concatenation".equals(sf.getString("soloper")) ? "cssol2" : "removesoluse";
        SolverSequence referentSequence = null;
        if("current".equals(sf.getString(solProp)) && "current".equals(sf.getString(solUseProp))){
          if(sf.getContainer() != null && sf.getContainer().getContainer() != null && (sf.getContainer().getContainer() instanceof SolverSequence)){
            referentSequence = (SolverSequence)sf.getContainer().getContainer();
          }
        } else if("current".equals(sf.getString(solUseProp))){
          referentSequence = (SolverSequence)sf.getPropertyReference(solProp);
        } else {
          referentSequence = (SolverSequence)sf.getPropertyReference(solUseProp);
        }
        if(referentSequence != null){
          SolutionNative soln = referentSequence.getSolutionnative();
          SolverFeatureList fl2 = referentSequence.feature();
          // An empty referenced sequence is replaced by the first non-empty sequence of its study.
          // If the study has none, the empty list is kept.
          if(fl2 == null || fl2.size() == 0){
            SolverSequence seq = null;
            Study study = referentSequence.getStudyFeature();
            if(study != null){
              for (SolverSequence seq2 : study.getSolvers()) {
                if(seq2.feature().size() != 0){
                  seq = seq2;
                  break;
                }
              }
              if(seq != null){
                fl2 = seq.feature();
              }
            }
            // For another sequence, the stored analysis type decides. For this same list, the
            // store step matched by name is traced back to the step that computed it.
            if(!fl2.equals(fl) && soln != null){
              if(soln.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY || soln.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE){
                multiSeqForce = true;
              }
            } else {
              PropFeature soSolStor = findStoreSolutionByName(fl2,referentSequence.getIdentifierName());
              if(soSolStor != null && "Eigenvalue".equals(soSolStor.getOperationID())){
                multiSeqForce = true;
              }
            }
          } else {
            if(fl2.equals(fl)){
              PropFeature soSolStor = findLastStoreSolution(fl);
              if(soSolStor != null && "Eigenvalue".equals(soSolStor.getOperationID())){
                multiSeqForce = true;
              }
            } else if(soln != null){
              if(soln.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY || soln.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE){
                multiSeqForce = true;
              }
            } else {
              // The search starts from the end of the list, so this asks whether the last
              // computing step is an eigenvalue solve.
              multiSeqForce = isEigenvalueBefore(fl2, fl2.size());
            }
          }
        }
      }
    }
    return multiSeqForce;
  }
  /**
   * Finds the computing step just before the last active StoreSolution. If there is no such store
   * step, the index stays 0 and the result is null.
   */
  protected PropFeature findLastStoreSolution(SolverFeatureList<? extends PropFeature> fl){
    PropFeature sf = null;
    int indexSF = 0;
    if(fl != null){
      for (int i = fl.size() - 1; i >= 0; --i) {
        PropFeature fnext = fl.get(i);
        if(fnext.getOperationID().equals("StoreSolution") && fnext.isActive()){
          indexSF = i;
          break;
        }
      }
      sf = findPrecedingSolverFeature(fl, indexSF);
    }
    return sf;
  }
  /**
   * Only a non-empty name can match, and the first active StoreSolution with that identifier name
   * is used.
   */
  protected PropFeature findStoreSolutionByName(SolverFeatureList<? extends PropFeature> fl, String name){
    PropFeature sf = null;
    int index = 0;
    boolean found = false;
    if(fl != null){
      for (int i = 0; i < fl.size(); i++) {
        PropFeature fnext = fl.get(i);
        if(fnext.getOperationID().equals("StoreSolution") && fnext.isActive() && name.isEmpty() == false && name.equals(fl.get(i).getIdentifierName())){
          found = true;
          index = i;
          break;
        }
      }
    }
    if(found){
      sf = findPrecedingSolverFeature(fl, index);
    }
    return sf;
  }
  protected boolean isEigenvalueBefore(SolverFeatureList<? extends PropFeature> fl, int index){
    boolean eigVal = false;
    PropFeature fcs = findPrecedingSolverFeature(fl, index);
    if(fcs != null && "Eigenvalue".equals(fcs.getOperationID())){
      eigVal = true;
    }
    return eigVal;
  }
  /**
   * Walks backwards from index - 1 and skips bookkeeping steps. An index of 0 or less gives null.
   */
  protected PropFeature findPrecedingSolverFeature(SolverFeatureList<? extends PropFeature> fl, int index){
    PropFeature fcs = null;
    if(index >= 1){
      for (int i2 = index-1; i2 >=0; --i2) {
        if(isComputingStep(fl, i2)){
          fcs = fl.get(i2);
          break;
        }
      }
    }
    return fcs;
  }
  /**
   * Inactive features and the listed bookkeeping operations do not count as computing steps. Any
   * other active operation does.
   */
  protected boolean isComputingStep(SolverFeatureList<? extends PropFeature> fl, int i){
    boolean computingStep = false;
    if(fl.get(i).isActive()){
      if("StudyStep".equals(fl.get(i).getOperationID()) || "Variables".equals(fl.get(i).getOperationID()) || "StoreSolution".equals(fl.get(i).getOperationID()) || "CopySolution".equals(fl.get(i).getOperationID()) || "Assemble".equals(fl.get(i).getOperationID()) || "StateSpace".equals(fl.get(i).getOperationID()) || "For".equals(fl.get(i).getOperationID()) || "EndFor".equals(fl.get(i).getOperationID())){
        //not a computing step
      } else {
        computingStep = true;
      }
    }
    return computingStep;
  }
  /**
   * Entries left in groupVars were never claimed by a rebuilt step. Slots 0 and 3 of each entry
   * are solution tags, and those tags are removed from the model if they are still present.
   */
  public void removeRemainingStoreSols(Model m){
    for (String[] t2 : groupVars.values()) {
      String[] tags = {t2[0], t2[3]};
      for (String t : tags) {
        if(FlStringUtil.contains(m.sol().tags(),t)){
          m.sol().remove(t);
        }
      }
    }
    groupVars.clear();
  }
  private void addSolutionEntries(HashMap<String, String[]> groupVars, SolverFeatureList<? extends PropFeature> f, List<NamedValues> vars, List<NamedValues> vars2, FlStringList varsS2, SolverType st2, boolean useCombinedSolution) {
    PropFeature var = createSolution(groupVars, f);
    // The condition is true only when the type is CombineSolution and the combined solution is not
    // used. In that case the entry goes only to vars2. Every other case also adds it to vars.
    boolean fullSol = st2.equals(SolverType.CombineSolution) && (!st2.equals(SolverType.CombineSolution) || !useCombinedSolution) ? false : true;
    if(fullSol){
      vars.add(new NamedValues(var.tag(), varsS2.toArray()));
    }
    vars2.add(new NamedValues(var.tag(), varsS2.toArray()));
  }
  private PropFeature createSolution(HashMap<String, String[]> groupVars, SolverFeatureList<? extends PropFeature> f) {
    SolverFeature nextSolStep = AutoSolverSuggestionUtil.createSolverFeature(f, SolverOperationNames.Names.SOLUTION);
    applyStoredSolution(groupVars, nextSolStep);
    return nextSolStep;
  }
  /**
   * A new solution step whose tag matches a stashed entry takes back its "sol" reference and its
   * name. The entry is then dropped, so it is used at most once and removeRemainingStoreSols will
   * not delete it.
   */
  private void applyStoredSolution(HashMap<String, String[]> groupVars, PropFeature sol) {
    if(groupVars.containsKey(sol.tag())){
      sol.set("sol", groupVars.get(sol.tag())[0]);
      sol.name(groupVars.get(sol.tag())[1]);
      groupVars.remove(sol.tag());
    }
  }
	
	/**
	 * Determines whether the solver type or analysis is a candidate for bias suggestions
	 */
	
	public static boolean isBiasCandidate(SolverType solverType, IAnalysisOperation operation) {
		// Stationary and transient solvers, and the two FFT and frequency-stationary analyses, are
		// candidates. Every other combination returns false.
		if (!solverType.equals(SolverType.Stationary) && !solverType.equals(SolverType.Transient) 
				&& !operation.getAnalysisID().id().equals("TimeToFreqFFT") && !operation.getAnalysisID().id().equals("FreqToTimeFFT") // freq to time or time to freq bias
				&&!	operation.getAnalysisID().id().equals("FrequencyStationary") ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Restores solver settings if the values have been reset to something else from last synchronization
	 */
	protected void restoreSolverSettings(HashMap<String, String> notSolUse, HashMap<String, String> initSolUse,
			HashMap<String, String[]> notListSolUse, HashMap<String, String[]> listSolUse, HashMap<String, String> notSolNum,
			HashMap<String, String> solNum, List<? extends PropFeature> features, PropFeature stop) {
		for (PropFeature f : features) {
			String notSolUseSet = null;
			String initSolUseSet = null;
			String notSolUseVal = f.hasProperty("notsoluse") ? f.getString("notsoluse") : null;
			String initSolUseVal =  f.hasProperty("initsoluse") ? f.getString("initsoluse") : null;
			if (notSolUse.containsKey(f.tag()))
				notSolUseSet = notSolUse.get(f.tag());
			if (initSolUse.containsKey(f.tag())) 
				initSolUseSet = initSolUse.get(f.tag());
			String[] notListSolNumVal = f.hasProperty("notlistsolnum") ? f.getStringArray("notlistsolnum") : null;
			String[] notListSolNumSet = null;
			if (notListSolUse.containsKey(f.tag()))
				notListSolNumSet = notListSolUse.get(f.tag());
			String[] listSolNumSet = null;
			String[] listSolNumVal = f.hasProperty("listsolnum") ? f.getStringArray("listsolnum") : null;
			if (listSolUse.containsKey(f.tag()))
				listSolNumSet = listSolUse.get(f.tag());
			String notSolNumVal = f.hasProperty("notsolnum") ? f.getString("notsolnum") : null;
			String solNumVal = f.hasProperty("solnum") ? f.getString("solnum") : null;
			String notSolNumSet = null;
			if (notSolNum.containsKey(f.tag())) {
				notSolNumSet = notSolNum.get(f.tag());
			}
			String solNumSet = null;
			if (solNum.containsKey(f.tag())) {
				solNumSet = solNum.get(f.tag());
			}
			// Restore settings that have changed due to the automatic synchronization
			if (notSolUseSet != null && !notSolUseVal.equals(notSolUseSet) && 
					FlStringUtil.contains(
							f.getOperation().getPropSet().getFromAllProperty("notsoluse").getCheck().getAllowedValues(),
							notSolUseSet)) {
				f.set("notsoluse", notSolUseSet);
			}
			// This test checks initSolUseVal for null, unlike the other restores, which check the
			// saved value. A restore is only attempted when the feature currently has an
			// initsoluse value.
			if (initSolUseVal != null && !initSolUseVal.equals(initSolUseSet) && 
					FlStringUtil.contains(
							f.getOperation().getPropSet().getFromAllProperty("initsoluse").getCheck().getAllowedValues(),
							initSolUseSet)) {
				f.set("initsoluse", initSolUseSet);
			}		
			// The saved array is written back only if every entry of it is among the allowed
			// values of the property.
			if (notListSolNumSet != null && !FlStringUtil.equals(notListSolNumVal,	notListSolNumSet) && 
					FlStringUtil.containsAll(f.getOperation().getPropSet().getFromAllProperty("notlistsolnum").getCheck().getAllowedValues(),
							notListSolNumSet)) {
				f.set("notlistsolnum", notListSolNumSet);
				// Setting notlistsolnum can change notsolnum on the feature, so the current value
				// is read again before it is compared with the saved one. Otherwise a stale value
				// could skip or repeat the notsolnum restore.
				notSolNumVal = f.hasProperty("notsolnum") ? f.getString("notsolnum") : null;
			}
			if (listSolNumSet != null && !FlStringUtil.equals(listSolNumVal, listSolNumSet) && 
					FlStringUtil.containsAll(f.getOperation().getPropSet().getFromAllProperty("listsolnum").getCheck().getAllowedValues(),
							listSolNumSet)) {
				f.set("listsolnum", listSolNumSet);
				// Setting listsolnum can change solnum, so the current value is read again before
				// the solnum restore below compares against it.
				solNumVal = f.hasProperty("solnum") ? f.getString("solnum") : null;
			}
			if (notSolNumSet != null && !FlStringUtil.equals(notSolNumVal, notSolNumSet)
					&& FlStringUtil.contains(f.getOperation().getPropSet().getFromAllProperty("notsolnum").getCheck().getAllowedValues(),
							notSolNumSet)) {
				f.set("notsolnum", notSolNumSet);
			}
			if (solNumSet != null && !FlStringUtil.equals(solNumVal, solNumSet) &&
					FlStringUtil.contains(f.getOperation().getPropSet().getFromAllProperty("solnum").getCheck().getAllowedValues(),
							solNumSet)) {
				f.set("solnum", solNumSet);
			}
			// The stop feature is restored too; features after it in the list are left untouched.
			if (stop.equals(f)) break;
		}		
	}
	
	/**
	 * Restores combine solution settings if the values have been changed from the saved ones
	 */
	protected void restoreCombineSolutionSettings(HashMap<String, String> cssol1, 
			HashMap<String, String> cssol2, HashMap<String, String> cssol, HashMap<String, String> cssolwghtsum, 
			HashMap<String, String> removeSolUse, HashMap<String, String[]> listSolnum, 
			HashMap<String, String> solNum,
			List<? extends PropFeature> features, PropFeature stop) {
		for (PropFeature f : features) {
			// Only combine-solution features are restored; all other features are passed over, but
			// a stop feature of another type does not end the loop.
			if (!f.getOperationID().equals(StudyFeatureID.CombineSolution.id())) continue;
			String cssol1val = f.hasProperty("cssol1") ? f.getString("cssol1") : null;
			String cssol2val = f.hasProperty("cssol2") ? f.getString("cssol2") : null;
			String cssolval = f.hasProperty("cssol") ? f.getString("cssol") : null;
			String cssolwghtsumval = f.hasProperty("cssolwghtsum") ? f.getString("cssolwghtsum") : null;
			
			String cssol1set = null;
			String cssol2set = null;
			String cssolset = null;
			String cssolwghtsumset = null;
			
			if (cssol1.containsKey(f.tag()))
				cssol1set = cssol1.get(f.tag());
			if (cssol2.containsKey(f.tag())) 
				cssol2set = cssol2.get(f.tag());
			if (cssol.containsKey(f.tag())) 
				cssolset = cssol.get(f.tag());
			if (cssolwghtsum.containsKey(f.tag())) 
				cssolwghtsumset = cssolwghtsum.get(f.tag());
			
			// Restore settings that have changed due to the automatic synchronization				
			if (cssol1set != null && 
					!cssol1val.equals(cssol1set)) {
				f.set("cssol1", cssol1set);
			}
			if (cssol2set != null && !cssol2val.equals(cssol2set)) {
				f.set("cssol2", cssol2set);
			}		
			if (cssolset != null && !cssolval.equals(cssolset)){
				f.set("cssol", cssolset);
			}
			if (cssolwghtsumset != null && !cssolwghtsumval.equals(cssolwghtsumset)){
				f.set("cssolwghtsum", cssolwghtsumset);
			}		
			
			String removeSolUseVal = f.hasProperty("removesoluse") ? f.getString("removesoluse") : null;
			String removeSolUseSet = null;
			if (removeSolUse.containsKey(f.tag())) {
				removeSolUseSet = removeSolUse.get(f.tag());
			}
			
			String[] listSolnumVal = f.hasProperty("listsolnum") ? f.getStringArray("listsolnum") : null;
			String[] listSolnumSet = null;
			if (listSolnum.containsKey(f.tag()))
				listSolnumSet = listSolnum.get(f.tag());
			
			String solNumVal = f.hasProperty("solnum") ? f.getString("solnum") : null;
			String solNumSet = null;
			if (solNum.containsKey(f.tag())) {
				solNumSet = solNum.get(f.tag());
			}
			
			if (removeSolUseSet != null && 
					!removeSolUseVal.equals(removeSolUseSet) && 
					FlStringUtil.contains(f.getAllowedPropertyValues("removesoluse"), removeSolUseSet)) {
				f.set("removesoluse", removeSolUseSet);
			}
			// Unlike the solver-feature restore, listsolnum and solnum are written back here
			// without checking them against the allowed values.
			if (listSolnumSet != null && 
					!FlStringUtil.equals(listSolnumVal, listSolnumSet)) {
				f.set("listsolnum", listSolnumSet);
				// Setting listsolnum can change solnum, so the current value is read again before
				// it is compared.
				solNumVal = f.hasProperty("solnum") ? f.getString("solnum") : null;
			}
			if (solNumSet != null && !FlStringUtil.equals(solNumVal, solNumSet)) {
				f.set("solnum", solNumSet);
			}
			// The stop feature is handled before the loop ends; later combine-solution features
			// keep their current values.
			if (stop.equals(f)) break;
		}		
	}
	
	/**
	 * Saves the solver settings and resets the list settings to their first entry
	 */
	protected void saveSolverSettings(HashMap<String, String> notSolUse, HashMap<String, String> initSolUse,
			HashMap<String, String[]> notListSolUse, HashMap<String, String[]> listSolUse, HashMap<String, String> notSolNum,
			HashMap<String, String> solNum, List<? extends PropFeature> features) {
		for (PropFeature f : features) {
			// A value is saved only when the property exists and has a value. Features missing
			// from a map are skipped by the matching restore method.
			if (f.hasProperty("notsoluse") && f.hasPropValue("notsoluse"))
				notSolUse.put(f.tag(), f.getString("notsoluse"));
			if (f.hasProperty("initsoluse") && f.hasPropValue("initsoluse"))
				initSolUse.put(f.tag(), f.getString("initsoluse"));
			if (f.hasProperty("notlistsolnum") && f.hasPropValue("notlistsolnum"))
				notListSolUse.put(f.tag(), f.getStringArray("notlistsolnum"));
			if (f.hasProperty("listsolnum") && f.hasPropValue("listsolnum"))
				listSolUse.put(f.tag(), f.getStringArray("listsolnum"));
			if (f.hasProperty("notsolnum") && f.hasPropValue("notsolnum"))
				notSolNum.put(f.tag(), f.getString("notsolnum"));
			if (f.hasProperty("solnum") && f.hasPropValue("solnum"))
				solNum.put(f.tag(), f.getString("solnum"));
			if (f.hasProperty("notlistsolnum")) {
				// Setting notlistsolnum to 1 can reset notsolnum, so its value is read first and
				// written back afterwards. This keeps the selected solution number while the list
				// is reduced to its first entry.
				String tmpVal = f.getString("notsolnum");
				f.set("notlistsolnum", 1);
				f.set("notsolnum", tmpVal); 
			}
			if (f.hasProperty("listsolnum")) {
				// The same save and put back is done for solnum around the listsolnum reset, so
				// the selection survives the reset.
				String tmpVal = f.getString("solnum");
				f.set("listsolnum", 1);
				f.set("solnum", tmpVal);
			}
		}
	}	
	
	/**
	 * Saves combine solution settings
	 */
	protected void saveCombineSolutionSettings(
			HashMap<String, String> cssol1, 
			HashMap<String, String> cssol2, 
			HashMap<String, String> cssol, 
			HashMap<String, String> cssolwghtsum, 
			HashMap<String, String> removesoluse, 
			HashMap<String, String[]> listsolnum,
			HashMap<String, String> solnum,
			List<? extends PropFeature> features) {
		for (PropFeature f : features) {
			// Only combine-solution features are recorded, keyed by feature tag.
			if (f.getOperationID().equals(StudyFeatureID.CombineSolution.id())) {
				if (f.hasProperty("cssol1") && f.hasPropValue("cssol1"))
					cssol1.put(f.tag(), f.getString("cssol1"));
				if (f.hasProperty("cssol2") && f.hasPropValue("cssol2"))
					cssol2.put(f.tag(), f.getString("cssol2"));
				if (f.hasProperty("cssol") && f.hasPropValue("cssol"))
					cssol.put(f.tag(), f.getString("cssol"));
				if (f.hasProperty("cssolwghtsum") && f.hasPropValue("cssolwghtsum"))
					cssolwghtsum.put(f.tag(), f.getString("cssolwghtsum"));
				if (f.hasProperty("removesoluse") && f.hasPropValue("removesoluse"))
					removesoluse.put(f.tag(), f.getString("removesoluse"));
				if (f.hasProperty("listsolnum") && f.hasPropValue("listsolnum"))
					listsolnum.put(f.tag(), f.getStringArray("listsolnum"));
				if (f.hasProperty("solnum") && f.hasPropValue("solnum"))
					solnum.put(f.tag(), f.getString("solnum"));
				if (f.hasProperty("listsolnum")) {
					// Setting listsolnum to 1 can reset solnum, so the value is kept and written
					// back after the reset.
					String tmpVal = f.getString("solnum");
					f.set("listsolnum", 1);
					f.set("solnum", tmpVal);
				}
			}
		}
	}

	private void applyNotSoluseFromSequence(PropFeature f, SolverSequence ss, List<NamedValues> vars) {
		if (vars != null && vars.size() > 0) {
			for (NamedValues nv : vars) {
				// Each named entry has to be a feature tag in the sequence. When several entries
				// have a solution that is allowed, the last one in the list wins.
				String sol = ((PropFeature)ss.getFeature().get(nv.getName())).getString("sol");
				if (FlStringUtil.contains(f.getAllowedPropertyValues("notsoluse"), sol)) {
					f.set("notsoluse", sol);
				}
			}
		}		
	}
	
	/**
	 * Sets the linearization point and stationary solution from the sequence features when the
	 * feature refers to its own study.
	 */
	private void applyLinpAndStatSoluse(PropFeature f, SolverSequence ss,
			List<NamedValues> vars) {
		// The linearization solution is taken from the sequence only when linpstudy names the
		// study that contains this feature's parent.
		if (f.getContainer() != null && f.getContainer().getContainer() != null &&
				f.getString("linpstudy").equals(f.getContainer().getContainer().getTag()) ) {
			if (vars != null && vars.size() > 0) {
				for (NamedValues nv : vars) {
					String sol = ((PropFeature)ss.getFeature().get(nv.getName())).getString("sol");
					if (FlStringUtil.contains(f.getAllowedPropertyValues("linpsoluse"), sol)) {
						f.set("linpsoluse", sol);
					}
				}
			}			
		}
		// Check if we should set the stationary solution for frequency-time study
		if (f.getContainer() != null && f.getContainer().getContainer() != null		
				&& f.getOperationID().equals(SpecialAnalysisID.FreqToTimeFFT.id())
				&& f.getString("statstudy").equals(f.getContainer().getContainer().getTag()) ) {
			if (vars != null && vars.size() > 0) {
				for (NamedValues nv : vars) {
					String sol = ((PropFeature)ss.getFeature().get(nv.getName())).getString("sol");
					if (FlStringUtil.contains(f.getAllowedPropertyValues("statsoluse"), sol)) {
						f.set("statsoluse", sol);
					}
				}
			}			
		}
		
	}
	
	/**
	 * Updates the given auto-synchronized properties of the study feature.
	 */
	public void updateStudyFeature(StudyFeature f, AutoSolverProvider asp, String[] autoSynchVars) {
		try {
			// The model is kept in the field only for the length of this call; the finally block
			// clears it even when an exception is thrown.
			model = f.getModel(); 
	
			FlStringList appModes = new FlStringList();
			HashMap<String, VarGrp> groups = AutoSolverSuggestionUtil.appModeGrouping(f, model.field(), model.ode(), appModes, false, true);
			HashMap<String, IAutoSolverSuggestion> suggestions = collectSuggestions(asp, f);
	
			// Each name is handled in array order. Any name that is not listed here throws, and
			// the model is then cleared by the finally block.
			for (String s : autoSynchVars) {
				if ("rtol".equals(s) || "usertol".equals(s))
					updateRelativeTolerance(f, suggestions, groups);
				else if ("neigs".equals(s))
					updateEigenvalueCount(f, suggestions, groups);	
				else if ("shift".equals(s))
					updateEigenvalueShift((PropFeature) f, suggestions, groups, null);
				else if ("initmethod".equals(s)) {
					// Initial-solution settings need the tag of the containing study. Features
					// that do not sit two levels below a Study are skipped without any change.
					if (f.getContainer() != null && f.getContainer().getContainer() != null
							&& f.getContainer().getContainer() instanceof Study) {
						applyInitialSolution(f, null, suggestions, ((Study) f.getContainer().getContainer()).tag(), null, null);
					}
				} 
				else if ("notsolmethod".equals(s)) {
					if (f.getContainer() != null && f.getContainer().getContainer() != null
							&& f.getContainer().getContainer() instanceof Study) {
						applyNotSolSettings(f, suggestions, ((Study) f.getContainer().getContainer()).tag(), null, null);
					}
				} 
				else if ("statmethod".equals(s)) {
					if (f.getContainer() != null && f.getContainer().getContainer() != null
							&& f.getContainer().getContainer() instanceof Study) {
						// statmethod is handled by the same initial-solution update as initmethod.
						applyInitialSolution(f, null, suggestions, ((Study) f.getContainer().getContainer()).tag(), null, null);
					}
				}
				else {
					throw new RuntimeException("Unknown auto synched variable");
				}
			}
		} finally {
			model = null;
		}
	}	
	
	private boolean isPhysicsContributor(PropFeature f) {
		// Features other than study features are always treated as contributing physics.
		if (f instanceof StudyFeature) {
			return ((StudyFeature) f).contributesPhysics();
		}
		return true;
	}
	
	
	
	
	private void applySplitComplex(SolverFeature stuFeat, IAnalysisOperation analysis, HashMap<String, IAutoSolverSuggestion> suggestions) {
		List<Property> vars = new LinkedList<Property>();
		collectSettingProperties(IAutoSolverSuggestion.SettingType.studystep, suggestions, "splitcomplex", false, null, vars);
		// If any suggestion asks for it, turn on complex splitting.
		boolean smax = false;
		// This is a logical OR over all suggestions. Splitting is only ever switched on here and
		// never switched off, so an existing "on" value is kept.
		for (Property p : vars) {			
			smax = smax || p.getBoolean();
		}
		if (smax) { 
			stuFeat.set("splitcomplex", "on");
		}
		
	}
	
	
	
	/**
	 * Collects the time adaption meshes of the time-dependent solvers in the sequence
	 */
	private void collectTimeAdaptionMeshes(SolverSequence ss, HashMap<String, String[]> meshes) {
		// Only the time-adaption children of Time solvers are looked at; other solver types are
		// ignored.
		for (PropFeature feat : ss.getFeature()) {
			if (feat.getOperationID().equals("Time")) {
				for (PropFeature f : feat.getFeature()) {
					if (f.getType().equals(SolverOperationNames.Names.TIMEADAPTION.getPrimaryName())) {
						String[] mesh = f.getStringArray("tadapmesh");
						// A mesh list that contains "None" is not recorded. The entries are keyed
						// by the time-adaption feature's tag.
						if (!FlStringUtil.contains(mesh, "None"))
							meshes.put(f.tag(), mesh);
					}
				}
			}
		}		
	}

	/**
	 * Collects the time adaption solutions of the time-dependent solvers in the sequence
	 */
	private void collectTimeAdaptionSolutions(SolverSequence ss, HashMap<String, String> tadapsolmesh) {
		for (PropFeature feat : ss.getFeature()) {
			if (feat.getOperationID().equals("Time")) {
				for (PropFeature f : feat.getFeature()) {
					if (f.getType().equals(SolverOperationNames.Names.TIMEADAPTION.getPrimaryName())) {
						// Here the entries are keyed by the parent Time solver's tag, not the
						// child's, and a "none" solution is not recorded.
						if (!f.getString("tadapsol").equals("none"))
							tadapsolmesh.put(feat.tag(), f.getString("tadapsol"));
					}
				}
			}
		}
	}

  String[] cachedNames;

  // Adaption
  private void applyAdaptionSettings(SolverFeature solver, HashMap<String, IAutoSolverSuggestion> suggestions,
      HashMap<String, VarGrp> groups)
  {
    for (PropFeature pf : solver.feature())
      if (pf.getType().equals(Names.ADAPTION.getPrimaryName()))
      {
        // Adaptation settings are stored on the adaptive study step linked to this solver feature.
        // A feature without such a step is skipped.
        StudyFeature df = ModelStudyUtil.getAdapStudyStep((SolverFeature) pf);
        if (df == null)
          continue;
        List<Property> props = new LinkedList<>();
        // ngen
        boolean comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "ngen", false, groups, props);
        if (props.size() > 0)
        {
          // The numeric adaptation settings are merged by taking the smallest value among the
          // suggestions, starting from 100. When comparePropValues is true, the study step's
          // current value joins the comparison. This value is a cap, so a suggestion above 100 is
          // lowered to 100.
          int value = 100;
          if (comparePropValues)
            value = df.getInt("ngen");
          for (Property p : props)
            value = Math.min(value, p.getInt());
          df.set("ngen", value);
        }
        // maxt
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "maxt", false, groups, props);
        if (props.size() > 0)
        {
          double value = 10000000000.00;
          if (comparePropValues)
            value = df.getDouble("maxt");
          for (Property p : props)
            // DOUBLE!!!!!!
            value = Math.min(value, p.getDouble());
          df.set("maxt", value);
        }
        // errestim
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "errestim", false, groups, props);
        if (props.size() > 0)
        {
          // Enumerated settings change only toward one specific value, when any suggestion asks
          // for it. Otherwise the study step keeps its current choice.
          boolean fixupValue = false;
          for (Property p : props)
            fixupValue = fixupValue || "goalerrest".equals(p.getString());
          if (fixupValue)
            df.set("errestim", "goalerrest");
        }
        // gfunc
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "gfunc", false, groups, props);
        if (props.size() > 0)
        {
          FlStringList vals = new FlStringList();
          for (Property p : props)
            vals.add(p.getString());
          if (vals.size() == 1)
            df.set("gfunc", vals.get(0));
          else if (vals.size() > 1)
          {
            String[] vs = vals.toArray();
            FlStringUtil.sort(vs);
            StringBuilder sb = new StringBuilder();
            // Two or more distinct suggested goal functions are folded into nested max() calls
            // after sorting, so the result does not depend on suggestion order. For example,
            // sorted values a, b, c give "max(a,max(b,c))": one opening per value except the last,
            // then one ")" after the last value and one more for each middle value.
            sb.append("max(" + vs[0] + ",");
            for (int i = 1; i < vs.length - 1; i++)
              sb.append("max(" + vs[i] + ",");
            sb.append(vs[(vs.length - 1)] + ")");
            for (int i = 1; i < vs.length - 1; i++)
              sb.append(")");
            df.set("gfunc", sb.toString());
          }
        }
        // adjppr
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "adjppr", false, groups, props);
        if (props.size() > 0)
        {
          boolean fixupValue = false;
          for (Property p : props)
            fixupValue = fixupValue || "on".equals(p.getString());
          if (fixupValue)
            df.set("adjppr", "on");
        }
        // meshadaptmethod
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "meshadaptmethod", false, groups, props);
        if (props.size() > 0)
        {
          boolean fixupValue = false;
          for (Property p : props)
            fixupValue = fixupValue || "rebuild".equals(p.getString());
          if (fixupValue)
            df.set("meshadaptmethod", "rebuild");
        }
        // l2scale
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "l2scale", false, groups, props);
        if (props.size() > 0)
        {
          int value = 100;
          if (comparePropValues)
            value = df.getInt("l2scale");
          for (Property p : props)
            value = Math.min(value, Integer.parseInt(p.getString()));
          df.set("l2scale", Integer.toString(value));
        }
        // l2staborder
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "l2staborder", false, groups, props);
        if (props.size() > 0)
        {
          int value = 100;
          if (comparePropValues)
            value = df.getInt("l2staborder");
          for (Property p : props)
            value = Math.min(value, Integer.parseInt(p.getString()));
          df.set("l2staborder", Integer.toString(value));
        }
        // resorderactive
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "resorderactive", false, groups, props);
        if (props.size() > 0)
        {
          // This is true when any suggestion enables it. Once a suggestion exists, it is always
          // written, so it is set to false when none enable it.
          boolean value = false;
          for (Property p : props)
            value = value || p.getBoolean();
          df.set("resorderactive", value);
        }
        // resorder
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "resorder", false, groups, props);
        if (props.size() > 0)
        {
          int value = 100;
          if (comparePropValues)
            value = df.getInt("resorder");
          for (Property p : props)
            value = Math.min(value, Integer.parseInt(p.getString()));
          df.set("resorder", Integer.toString(value));
        }
        // elselect
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "elselect", false, null, props);
        if (props.size() > 0)
        {
          boolean elements = false;
          for (Property p : props)
            elements = elements || "elements".equals(p.getString());
          if (elements)
            df.set("elselect", "elements");
        }
        // globalminpar
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "globalminpar", false, groups, props);
        if (props.size() > 0)
        {
          double value = 100;
          if (comparePropValues)
            value = df.getDouble("globalminpar");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          df.set("globalminpar", value);
        }
        // worstpar
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "worstpar", false, groups, props);
        if (props.size() > 0)
        {
          double value = 100;
          if (comparePropValues)
            value = df.getDouble("worstpar");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          df.set("worstpar", value);
        }
        // elementspar
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "elementspar", false, groups, props);
        if (props.size() > 0)
        {
          double value = 100;
          if (comparePropValues)
            value = df.getDouble("elementspar");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          df.set("elementspar", value);
        }
      }
  }

  // TimeAdaption
  private void applyTimeAdaptionSettings(SolverFeature solver, HashMap<String, String> solverUpdated, HashMap<String, String[]> meshUpdated, HashMap<String, IAutoSolverSuggestion> suggestions, HashMap<String, VarGrp> groups)
  {
    for (PropFeature pf : solver.feature())
      if (pf.getType().equals(Names.TIMEADAPTION.getPrimaryName()))
      {
        // The solver choice is keyed by the solver's tag, while the mesh choice is keyed by this
        // feature's tag. This matches the keys written by collectSolverSettings and
        // collectMeshSettings.
        String solValue = solverUpdated.get(solver.tag());
        if (solValue != null)
          pf.set("tadapsol", solValue);
        String[] meshValue = meshUpdated.get(pf.tag());
        if (meshValue != null)
          pf.set("tadapmesh", meshValue);
        List<Property> props = new LinkedList<>();
        // eefunctime
        boolean CompPropValues = collectSettingProperties(SettingType.tadap, suggestions, "eefunctime", false, null, props);
        if (props.size() > 0)
        {
          FlStringList vals = new FlStringList();
          for (Property p : props)
            vals.add(p.getString());
          if (vals.size() == 1)
            pf.set("eefunctime", vals.get(0));
          else if (vals.size() > 1)
          {
            String[] vs = vals.toArray();
            FlStringUtil.sort(vs);
            StringBuilder sb = new StringBuilder();
            // Same nesting as the adaptive gfunc merge: sorted values a, b, c become
            // "max(a,max(b,c))". Sorting first keeps the expression stable whichever order the
            // suggestions arrive in.
            sb.append("max(" + vs[0] + ",");
            for (int i = 1; i < vs.length - 1; i++)
              sb.append("max(" + vs[i] + ",");
            sb.append(vs[(vs.length - 1)] + ")");
            for (int i = 1; i < vs.length - 1; i++)
              sb.append(")");
            pf.set("eefunctime", sb.toString());
          }
        }
        // rmethod
        CompPropValues = collectSettingProperties(SettingType.tadap, suggestions, "rmethod", false, null, props);
        if (props.size() > 0)
        {
          boolean value = false;
          for (Property p : props)
            value = value || "regular".equals(p.getString());
          if (value)
            pf.set("rmethod", "regular");
        }
        // elselect
        boolean CompPropValues2 = collectSettingProperties(SettingType.tadap, suggestions, "elselect", false, groups, props);
        if (props.size() > 0)
        {
          // This is a precedence merge. globalmin wins if any suggestion asks for it, or if
          // existing values take part. worst or elements is chosen only when every suggestion
          // agrees on it and existing values do not take part. Otherwise elselect is left as it
          // is.
          boolean globalmin = CompPropValues2;
          boolean worst = !CompPropValues2;
          boolean elements = !CompPropValues2;
          for (Property p : props)
          {
            globalmin = globalmin || "globalmin".equals(p.getString());
            worst = worst && "worst".equals(p.getString());
            elements = elements && "elements".equals(p.getString());
          }
          if (globalmin)
            pf.set("elselect", "globalmin");
          else if (worst)
            pf.set("elselect", "worst");
          else if (elements)
            pf.set("elselect", "elements");
        }
        // globalminpar
        CompPropValues2 = collectSettingProperties(SettingType.tadap, suggestions, "globalminpar", false, groups, props);
        if (props.size() > 0)
        {
          // This starting value is larger than any realistic suggestion, so the min is decided by
          // the suggestions and, if they take part, the existing value.
          double value = 1.0E100;
          if (CompPropValues2)
            value = pf.getDouble("globalminpar");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          pf.set("globalminpar", value);
        }
        // worstpar
        CompPropValues2 = collectSettingProperties(SettingType.tadap, suggestions, "worstpar", false, groups, props);
        if (props.size() > 0)
        {
          // worstpar takes the largest value, unlike the other parameters here, which take the
          // smallest. It starts at 0 so that any suggested value replaces it.
          double value = 0.0D;
          if (CompPropValues2)
            value = pf.getDouble("worstpar");
          for (Property p : props)
            value = Math.max(value, p.getDouble());
          pf.set("worstpar", value);
        }
        // elementspar
        CompPropValues2 = collectSettingProperties(SettingType.tadap, suggestions, "elementspar", false, groups, props);
        if (props.size() > 0)
        {
          double value = 1.0E100;
          if (CompPropValues2)
            value = pf.getDouble("elementspar");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          pf.set("elementspar", value);
        }
        // maxrefinement
        CompPropValues2 = collectSettingProperties(SettingType.tadap, suggestions, "maxrefinement", false, groups, props);
        if (props.size() > 0)
        {
          double value = 100.0D;
          if (CompPropValues2)
            value = pf.getDouble("maxrefinement");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          pf.set("maxrefinement", value);
        }
      }
  }

  /**
   * This records each automatic-remeshing feature's tadapmesh under Time operations, keyed by that
   * feature's tag. It skips arrays containing "None", so later code only reapplies real mesh
   * selections.
   */
  private void collectMeshSettings(SolverSequence sequence, HashMap<String, String[]> meshUpdated)
  {
    for (PropFeature pf : sequence.getFeature())
    {
      if (!pf.getOperationID().equals("Time"))
        continue;
      for (PropFeature child : pf.getFeature())
        if (child.getType().equals(SolverOperationNames.Names.AUTOREMESH.getPrimaryName()))
        {
          String[] meshes = child.getStringArray("tadapmesh");
          if (!FlStringUtil.contains(meshes, "None"))
            meshUpdated.put(child.tag(), meshes);
        }
    }
  }

  /**
   * This records the tadapsol of automatic-remeshing children of Time operations, keyed by the
   * parent Time feature's tag. The value "none" is skipped.
   */
  private void collectSolverSettings(SolverSequence sequence, HashMap<String, String> solverUpdated)
  {
    for (PropFeature pf : sequence.getFeature())
    {
      if (!pf.getOperationID().equals("Time"))
        continue;
      for (PropFeature child : pf.getFeature())
        if ((child.getType().equals(SolverOperationNames.Names.AUTOREMESH.getPrimaryName())) && (!child.getString("tadapsol").equals("none")))
          solverUpdated.put(pf.tag(), child.getString("tadapsol"));
    }
  }

  private void applyRemeshSettings(SolverFeature solver, HashMap<String, String> solverUpdated, HashMap<String, String[]> meshUpdated, HashMap<String, IAutoSolverSuggestion> suggestions, HashMap<String, VarGrp> groups)
  {
    for (PropFeature pf : solver.feature())
      if (pf.getType().equals(Names.AUTOREMESH.getPrimaryName()))
      {
        String solValue = solverUpdated.get(solver.tag());
        if (solValue != null)
          pf.set("tadapsol", solValue);
        String[] meshValue = meshUpdated.get(pf.tag());
        if (meshValue != null)
          pf.set("tadapmesh", meshValue);
        List<Property> props = new LinkedList<>();
        // stopexpr - stopval -> min
        boolean CompPropValues = collectSettingProperties(SettingType.remesh, suggestions, "stopexpr", true, groups, props);
        List<Property> props2 = new LinkedList<>();
        boolean CompPropValues2 = collectSettingProperties(SettingType.remesh, suggestions, "stopval", true, null, props2);
        if (props.size() > 0)
        {
          String origVal = pf.getString("stopexpr");
          String origVal2 = pf.getString("stopval");
          FlStringList vals = new FlStringList();
          FlStringList vals2 = new FlStringList();
          // When the collector reports that existing values should take part, the current stopexpr
          // and stopval are put first, so they join the min alongside the suggestions.
          if (CompPropValues)
          {
            vals.add(origVal);
            vals2.add(origVal2);
          }
          // A null entry in the collected list stands for the feature's current value, so it is
          // replaced by the original stopexpr or stopval. That keeps it in the merge instead of
          // dropping it.
          for (Property p : props)
            if (p == null)
              vals.add(origVal);
            else
              vals.add(p.getString());
          for (Property p : props2)
            if (p == null)
              vals2.add(origVal2);
            else
              vals2.add(p.getString());
            if (vals.size() == 1)
            {
              pf.set("stopexpr", vals.get(0));
              pf.set("stopval", vals2.get(0));
            }
            else if (vals.size() > 1)
            {
              // Several stop conditions are merged into a single expression. Each expression is
              // turned into "expr-val", and the min of these is taken, so stopval becomes 0. For
              // example, (e1,v1) and (e2,v2) become "min(e1-v1,e2-v2)" with stopval "0". vals2 is
              // read by the same index as vals, so the two lists must stay the same length.
              String[] vs = vals.toArray();
              for (int i = 0; i < vs.length; i++)
                vs[i] = (vs[i] + "-" + vals2.get(i));
              StringBuilder sb = new StringBuilder();
              sb.append("min(" + vs[0] + ",");
              for (int i = 1; i < vs.length - 1; i++)
                sb.append("min(" + vs[i] + ",");
              sb.append(vs[(vs.length - 1)] + ")");
              for (int i = 1; i < vs.length - 1; i++)
                sb.append(")");
              pf.set("stopexpr", sb.toString());
              pf.set("stopval", "0");
            }
        }
        // consistentremesh
        CompPropValues2 = collectSettingProperties(SettingType.remesh, suggestions, "consistentremesh", false, groups, props);
        if (props.size() > 0)
        {
          // bweuler wins if any suggestion names it, or if existing values take part. The setting
          // is turned off only when every suggestion says "off"; mixed answers leave it unchanged.
          boolean value = CompPropValues2;
          boolean off = true;
          for (Property p : props)
          {
            value = value || "bweuler".equals(p.getString());
            off = (off) && ("off".equals(p.getString()));
          }
          if (value)
            pf.set("consistentremesh", "bweuler");
          else if (off)
            pf.set("consistentremesh", "off");
        }
      }
  }

  // Stop conditions
  // multiple: stopcondarr,  stopcondterminateon, stopcondActive, stopconddesc
  // multiple: eventstopName,  eventstopActive
  // single: storestopcondsol, stopcondwarn
  private void applyStopConditions(SolverFeature solver, HashMap<String, IAutoSolverSuggestion> suggestions)
  {
    // These four lists run in parallel, one entry per stop condition across all suggestions, so
    // they must stay the same length. Missing or wrongly sized companion arrays are filled with
    // defaults: terminate "true", active "on", and a numbered description.
    ArrayList<String> stopconds = new ArrayList<>();
    ArrayList<String> stopterminate = new ArrayList<>();
    ArrayList<String> stopcondsActive = new ArrayList<>();
    ArrayList<String> stopconddesc = new ArrayList<>();
    // This counter numbers the generated descriptions across all suggestions, so the default
    // labels do not repeat.
    int ct = 1;
    ArrayList<String> eventstopEvents = new ArrayList<>();
    ArrayList<String> eventstopActive = new ArrayList<>();
    boolean stoprecords = false;
    boolean stepbefore = false;
    boolean stepafter = false;
    boolean warn = false;
    boolean createStopConditionFeature = false;
    for (IAutoSolverSuggestion s : suggestions.values())
    {
      PropertySet psSC = s.getStopcondSettings();
      if (psSC == null)
        continue;
      Property propSCArr = psSC.getProperty("stopcondarr");
      Property propSCTermOn = psSC.getProperty("stopcondterminateon");
      Property propSCActive = psSC.getProperty("stopcondActive");
      Property propSCDesc = psSC.getProperty("stopconddesc");
      if (propSCArr != null)
      {
        createStopConditionFeature = true;
        stopconds.addAll(Arrays.asList(propSCArr.getStringArray()));
        if ((propSCTermOn == null) || (propSCTermOn.getStringArray().length != propSCArr.getStringArray().length))
          for (int i = 0; i < propSCArr.getStringArray().length; i++)
            stopterminate.add("true");
        else
          stopterminate.addAll(Arrays.asList(propSCTermOn.getStringArray()));
        if ((propSCActive == null) || (propSCActive.getStringArray().length != propSCArr.getStringArray().length))
          for (int i = 0; i < propSCArr.getStringArray().length; i++)
            stopcondsActive.add("on");
        else
          stopcondsActive.addAll(Arrays.asList(propSCActive.getStringArray()));
        if ((propSCDesc == null) || (propSCDesc.getStringArray().length != propSCArr.getStringArray().length))
          for (int i = 0; i < propSCArr.getStringArray().length; i++)
            stopconddesc.add(FlLocale.getString("Stop_expression_N#" + Integer.toString(ct++)));
        else
          stopconddesc.addAll(Arrays.asList(propSCDesc.getStringArray()));
      }
      Property propESName = psSC.getProperty("eventstopName");
      Property propESActive = psSC.getProperty("eventstopActive");
      if (propESName != null)
      {
        createStopConditionFeature = true;
        eventstopEvents.addAll(Arrays.asList(propESName.getStringArray()));
        if ((propESActive == null) || (propESActive.getStringArray().length != propESName.getStringArray().length))
          for (int i = 0; i < propESName.getStringArray().length; i++)
            eventstopActive.add("off");
        else
          eventstopActive.addAll(Arrays.asList(propESActive.getStringArray()));
      }
      Property propSSCS = psSC.getProperty("storestopcondsol");
      if (propSSCS != null)
      {
        String val = propSSCS.getString();
        stepbefore = (stepbefore) || (val.contains("stepbefore"));
        stepafter = (stepafter) || (val.contains("stepafter"));
        stoprecords = true;
      }
      Property propWarn = psSC.getProperty("stopcondwarn");
      // This skips setting warn only when a suggestion gives an explicit value other than "" or
      // "on". So warn ends up true if any suggestion has no warn setting, an empty one, or "on".
      // In that case stopcondwarn is left at its default.
      if ((propWarn != null) && 
        (!"".equals(propWarn.getString())) && (!"on".equals(propWarn.getString())))
        continue;
      warn = true;
    }
    // A stop-condition feature is created only when some suggestion supplies conditions or event
    // stops. Settings that only store or warn have no effect on their own.
    if (createStopConditionFeature)
    {
      SolverFeature sc = AutoSolverSuggestionUtil.createSolverFeature(solver.feature(), SolverOperationNames.Names.STOPCOND);
      if (!stopconds.isEmpty())
      {
        sc.set("stopcondarr", stopconds.toArray(new String[stopconds.size()]));
        sc.set("stopcondterminateon", stopterminate.toArray(new String[stopterminate.size()]));
        sc.set("stopcondActive", stopcondsActive.toArray(new String[stopcondsActive.size()]));
        sc.set("stopconddesc", stopconddesc.toArray(new String[stopconddesc.size()]));
      }
      if (!eventstopEvents.isEmpty())
      {
        sc.set("eventstopName", eventstopEvents.toArray(new String[eventstopEvents.size()]));
        sc.set("eventstopActive", eventstopActive.toArray(new String[eventstopActive.size()]));
      }
      if (stoprecords)
      {
        // The store flags from all suggestions are combined with a union. A suggestion with
        // neither flag counts as "no" only when no other suggestion asks for a step.
        String finalVal = "";
        if ((!stepbefore) && (!stepafter))
          finalVal = "no";
        else if ((stepbefore) && (stepafter))
          finalVal = "stepbefore_stepafter";
        else if (stepbefore)
          finalVal = "stepbefore";
        else if (stepafter)
          finalVal = "stepafter";
        sc.set("storestopcondsol", finalVal);
      }
      if (!warn)
        sc.set("stopcondwarn", "off");
    }
  }
    
    /**
     * Searches for solution features that reference a solution and copies
     * each referenced solution to a new unique tag. Datasets that point to
     * such a solution are set to "none" and batch solution sequences that
     * point to it are set to "all"; the original references are recorded.
     * 
     * @param sequence The solver sequence to examine.
     * @param keptSolutions per feature tag: original solution tag, feature name,
     * solution name and the tag of the copy
     * @param changedDatasets the datasets whose solution was reset
     * @param changedBatchSeq batch sequences whose solution was reset
     */
    private void stashSolutions(
            SolverSequence sequence,
            HashMap<String, String[]> keptSolutions,
            HashMap<String, String> changedDatasets,
            HashMap<String, String> changedBatchSeq) {
        for (PropFeature feature : sequence.getFeature()) {
            if (feature.getType().equals(SolverOperationNames.Names.SOLUTION.getPrimaryName())) {
                if ("none".equals(feature.getString("sol"))) {
                    continue;
                }
                // A fresh tag from uniquetag keeps the copy from overwriting any existing
                // solution.
                String newsol = sequence.getModel().sol().uniquetag("sol");
                (((SolverSequence)feature.getPropertyReference("sol"))).copySolution(newsol);
                // Entry layout: original solution tag, feature name, solution name, tag of the
                // copy; restoreSolutions reads indexes 0, 2 and 3.
                keptSolutions.put(feature.tag(), new String[]{
                        feature.getString("sol"),
                        feature.name(),
                        ((SolverSequence)feature.getPropertyReference("sol")).name(),
                        newsol});
                // All datasets using the solution are reset.
                for (PropFeature d : sequence.getModel().result().dataset()) {
                    IDatasetOperation op = ((IDatasetOperation)d.getOperation()); 
                    if (op.isSolution()) {
                        String csol = d.getString("solution");
                        // Only datasets pointing at this exact solution are reset, and the old tag
                        // is recorded so reassignSolutions can set it back.
                        if (feature.getString("sol").equals(csol)) {
                            d.set("solution", "none");
                            changedDatasets.put(d.tag(), feature.getString("sol"));
                        }                    
                    }
                }
                for (PropFeature batch : sequence.getModel().batch()) {
                    // Only batch features that allow sub operations have child features to search.
                    if (batch.getOperation().getAllowedSubOperations().length > 0) {
                        for (PropFeature f : batch.getFeature()) {
                            if ("Solutionseq".equals(f.getOperation().getID())) {
                        
                                String csol = f.getString("seq");
                                if (feature.getString("sol").equals(csol)) {
                                    f.set("seq", "all");
                                    // The key joins batch tag and feature tag with "/", which
                                    // reassignSolutions splits again; this assumes neither tag
                                    // contains "/".
                                    changedBatchSeq.put(pathKey(batch, f), feature.getString("sol"));
                                }                    
                            }
                        }                    
                    }
                }
            }
        } 
    }
    

    /**
     * This method is the counterpart of #stashSolutions. Solutions that no
     * longer exist are recreated from their copies, while the entries of
     * solutions that still exist are dropped from the collected changes.
     *
     * @param sequence The solver sequence to update.
     * @param changedSequences the collected changes
     * @param changedDatasets the collected changes
     * @param changedBatchSeq the collected changes
     */
    private void restoreSolutions(SolverSequence sequence,
            HashMap<String, String[]> changedSequences,
            HashMap<String, String> changedDatasets, 
            HashMap<String, String> changedBatchSeq) {
        FlStringList untouchedKeys = new FlStringList();
        for (String k : changedSequences.keySet()) {
            String store = changedSequences.get(k)[0];
            // A stored solution whose original tag is gone is rebuilt under that same tag, so the
            // datasets and batch sequences recorded by stashSolutions can point at it again; entry
            // index 0 is the original tag, 2 the name and 3 the tag of the copy.
            if (!FlStringUtil.contains(sequence.getModel().sol().tags(), store)) {
                if (FlStringUtil.contains(
                        sequence.getModel().sol().tags(), 
                        changedSequences.get(k)[3])) {
                    // The copy's data is moved back under the original tag and the copy is then
                    // removed; if the copy is gone too, an empty solution is created so the tag
                    // still exists.
                    sequence.getModel().sol(changedSequences.get(k)[3]).copySolution(store);
                    sequence.getModel().sol().remove(changedSequences.get(k)[3]);
                } else {
                    sequence.getModel().sol().create(store);
                }
                sequence.getModel().sol(store).setSolType(SOLSEQ_TYPES.STORE);
                sequence.getModel().sol(store).name(changedSequences.get(k)[2]);
                // Dataset tags are collected first and removed afterwards, so the dataset list is
                // not changed while it is being iterated.
                FlStringList tmpDataSets = new FlStringList();
                for (PropFeature d : sequence.getModel().result().dataset()) {
                    IDatasetOperation op = ((IDatasetOperation)d.getOperation()); 
                    if (op.isSolution()) {
                        String curd = d.getString("solution");
                        if (store.equals(curd)) {
                            tmpDataSets.add(d.tag()); // removed after the loop
                        }
                    }
                }
                for (String d : tmpDataSets.toArray()) {
                    sequence.getModel().result().dataset().remove(d);
                }
            } else {
                // The solution still exists, so nothing has to be reconnected; its recorded
                // changes are dropped in the second loop below.
                untouchedKeys.add(k);
            }
            // This runs for both branches, so the temporary copy made by stashSolutions never
            // outlives the restore.
            if (FlStringUtil.contains(
                    sequence.getModel().sol().tags(), 
                    changedSequences.get(k)[3])) {
                // Clean up temporary copy of the solution if still present.
                sequence.getModel().sol().remove(changedSequences.get(k)[3]);
            }
        }
        // Removal happens here rather than inside the first loop because changedSequences is being
        // iterated there; removing from it then would fail.
        for (String k : untouchedKeys.toArray()) {
            String store = changedSequences.get(k)[0];
            // Keys are copied to an array so entries can be removed from the map during the loop.
            for (String d : changedDatasets.keySet().toArray(new String[0])) {
                if (changedDatasets.get(d).equals(store)) {
                    changedDatasets.remove(d);
                }
            }
            for (String b : changedBatchSeq.keySet().toArray(new String[0])) {
                if (changedBatchSeq.get(b).equals(store)) {
                    changedBatchSeq.remove(b);
                }
            }                
            changedSequences.remove(k);
        }
    }
    
    /**
     * Used to restore saved datasets and batch commands.
     * 
     * @param sequence the associated solver sequence.
     * @param changedDatasets the changed datasets
     * @param changedBatchSeq the changed batch sequences
     */
    private void reassignSolutions(SolverSequence sequence,
            HashMap<String, String> changedDatasets, HashMap<String, String> changedBatchSeq) {
        for (Map.Entry<String, String> e : changedDatasets.entrySet()) {
            sequence.getModel().result().dataset(e.getKey()).set("solution", e.getValue());
        }
        for (Map.Entry<String, String> e : changedBatchSeq.entrySet()) {
            // tag[0] is the batch tag and tag[1] the sub feature tag, as built by pathKey.
            String[] tag = FlStringUtil.splitIntoTokens(e.getKey(), "/");
            sequence.getModel().batch(tag[0]).feature(tag[1]).set("seq", e.getValue());
        }
    }

    /**
     * Builds the key used in changedBatchSeq, for example batch "b1" and feature "s2" give
     * "b1/s2".
     */
    private String pathKey(PropFeature batch, PropFeature f) {
        return batch.tag()+"/"+f.tag();
    }
    
    
    /**
     * Creates a modal solver feature.
     * 
     * @param seq an existing sequence to adapt
     * @param solvers an existing solver tree from the sequence 
     * @param eigsolNames the previous used eigenvalue solutions
     * @param eigvarNames the variable names of the eigenvalue solution
     * @param parent the study step feature
     * @param providerControls the properties provided by the study step
     * @return a modal feature
     */ 
    private SolverFeature addModalFeature(SolverSequence seq,
            SolverFeatureList solvers,
            List<NamedValues> eigsolNames,
            FlStringList eigvarNames, PropFeature parent,
            Set<String> providerControls) {
        SolverFeature feature = AutoSolverSuggestionUtil.createSolverFeature(solvers, SolverOperationNames.Names.MODAL);
        IAnalysisOperation op = (IAnalysisOperation)parent.getOperation();
        // Transient modal reduction turns on every output matrix and vector; the branches are
        // exclusive, so tlist or plist is not copied in that case.
        if (op.getAnalysisID().id().equals("Transientmodalreduction")) {
            feature.set("analysistype", "transient");
            feature.set("soltypemat", true);
            feature.set("Kr", "on").set("Dr", "on").set("Er", "on").set("Pm", "on").set("U0", "on").set("Udot0", "on").set("L", "on").set("AllL", "on").set("Kud", "on");            
        } else if (providerControls.contains("tlist")) {
            feature.set("analysistype", "transient");
            feature.set("tlist", parent.getString("tlist"));
        } else if (providerControls.contains(StudyStepProperties.StudyExtensionsProps.plist.name())) {
            feature.set("analysistype", "frequency");
            feature.set(StudyStepProperties.StudyExtensionsProps.plist.name(), 
                    parent.getString(StudyStepProperties.StudyExtensionsProps.plist.name()));
        }
        // For ModelReduction the eigenvalue source comes from the study step itself, not from
        // earlier eigenvalue solutions.
        if (!op.getAnalysisID().id().equals("ModelReduction")) {
            // When several entries match, the last matching one wins, because each match
            // overwrites eigsol and eigsoluse.
            for (NamedValues vars : eigsolNames) {
                if (eigvarNames != null && vars.getValues() != null &&
                        FlStringUtil.containsAll(eigvarNames.toArray(), vars.getValues())) {
                    feature.set("eigsol", seq.tag());
                    feature.set("eigsoluse", vars.getName());
                } else 
                // Without variable names, check whether the named store step
                // follows a CombineSolution step.
                if (vars.getValues() != null && vars.getValues().length == 0) {
                    PropFeature preceding = null;
                    boolean foundCombine=false;
                    int location = 0;
                    if (solvers != null) {
                        for (int l = 0; l < solvers.size(); l++) {
                            // Only an active StoreSolution step whose tag equals the entry name
                            // counts; the search stops at the first one.
                            if (((PropFeature) solvers.get(l)).getOperationID().equals("StoreSolution") && 
                                    solvers.get(l).isActive() && solvers.get(l).getTag().equals(vars.getName())) {
                                foundCombine = true;
                                location = l;
                                break;
                            }
                        }
                    }
                    // Found the store step; look at the feature before it.
                    if (foundCombine) {
                        preceding = findPrecedingSolverFeature(solvers, location);
                    }
                    // Use the combined solution.
                    if (preceding != null && "CombineSolution".equals(preceding.getOperationID())) {
                        feature.set("eigsol", seq.tag());
                        feature.set("eigsoluse", vars.getName());
                    }
                }
            }
        } else {
            feature.set("analysistype", parent.getString("analysistype"));
            feature.set("tlist", parent.getString("tlist"));
            feature.set(StudyStepProperties.StudyExtensionsProps.plist.name(), 
                    parent.getString(StudyStepProperties.StudyExtensionsProps.plist.name()));
            feature.set("eigsol", parent.getString("eigsol"));
            feature.set("eigsoluse", parent.getString("eigsoluse"));
            if (parent.getBoolean("soltypemat")) {
                feature.set("Kr", "on").set("Dr", "on").set("Er", "on").set("Pm", "on").set("U0", "on").set("Udot0", "on").set("L", "on").set("AllL", "on").set("Kud", "on");
            }                
        }
        feature.set("control", parent.tag());
        return feature;
    }
    
    /**
     * Creates an FFT solver feature.
     * @param seq an existing sequence to adapt
     * @param solvers an existing solver tree from the sequence 
     * @param eigvarNames variable names
     * @param parent the study step feature
     * @param providerControls the properties provided by the study step
     * @return a FFT feature
     */
    private SolverFeature addFftFeature(SolverSequence seq,
            SolverFeatureList solvers,
            FlStringList eigvarNames, PropFeature parent,
            Set<String> providerControls) {
        SolverFeature feature = AutoSolverSuggestionUtil.createSolverFeature(solvers, SolverOperationNames.Names.FFT);
        IAnalysisOperation op = (IAnalysisOperation)parent.getOperation();
        // Transform settings depend on the direction; an analysis that is neither of these two
        // gets only the control reference.
        if (op.getAnalysisID().id().equals("TimeToFreqFFT")) {
            feature.set("ffttranstype", "transfft");
            feature.set("fftperiodic", "on");
            feature.set("fftoutorder", "sym");
            feature.set("ffttranstype", "transfft");
        }
        if (op.getAnalysisID().id().equals("FreqToTimeFFT")) {
            feature.set("fftsteptypef", "allfreqs");
            feature.set("fftextend", "on");
            feature.set("ffttranstype", "transifft");
            feature.set("fftbwalgtype", "fastfft");
        }
        feature.set("control", parent.tag());
        return feature;
    }   

    /**
     * Adds an eigenvalue solver feature to the given solver list. The
     * feature contains the study extensions. The operation contains
     * the suggestions.
     * 
     * @param seq the solver list to add to
     * @param model The model to work with.
     * @param study The study to use.
     * @param parametricFeatures a list of parametric features that shall be
     * taken into account.
     * @param feature The study feature for which to update the solver settings.
     * @param providerControls the properties provided by the study step
     * @param op an analysis operation to query about solver suggestions
     * @param lastSuccessfulSec the feature holding the least-squares data or null
     * @param useSens if least-squares parameters should be handled
     * @param varGroups the associated variable groups 
     * @param suggestions the solver suggestions
     * @return an eigenvalue feature
     */
    private SolverFeature addEigenFeature(
            SolverFeatureList<? extends PropFeature> seq,
            Model model, 
            Study study,
            List<? extends PropFeature> parametricFeatures,
            PropFeature feature,
            Set<String> providerControls,
            IAnalysisOperation op,
            PropFeature lastSuccessfulSec,
            boolean useSens,
            HashMap<String, VarGrp> varGroups,
            HashMap<String, IAutoSolverSuggestion> suggestions) {
        SolverFeature eigenFeature = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.EIG);
        SolverFeature parametricFeature = null;
        SolverType type = SolverType.Eigenvalue;

        // If there is a parametric sweep, create a parametric sub solver or
        // modify the existing one.
        if (providerControls.containsAll(Arrays.asList(
                StudyStepProperties.StudyExtensionsProps.useparam.name()))) {
            if (feature.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()).
                    equals("on")) {
                parametricFeature = AutoSolverSuggestionUtil.createSolverFeature(eigenFeature.feature(), SolverOperationNames.Names.EIGPARAM);
                AutoSolverSuggestionUtil.cleanUpParametric(eigenFeature, type);
                parametricFeature.set("control", feature.tag());
            } else {
                createParametricSolver(study, parametricFeatures, feature,
                        op, varGroups, suggestions, eigenFeature, type);
            }
        }

        // Adapt settings for adaption.
        applyAdaptionSettings(eigenFeature, suggestions, varGroups);
        // Adapt settings for eigenvalue solver.
        applyEigenvalueSettings(eigenFeature, op, suggestions, varGroups, feature);
        // The number of eigenvalues that the user set on the step.
        if (providerControls.contains("neigs") && "on".equals(feature.getString("neigsactive")))
            eigenFeature.set("neigs", feature.getString("neigs"));
        eigenFeature.set("control", feature.tag());
        if (useSens) {
            boolean needsManual =
                    feature.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("manual");
            // True if the feature holds least-squares data.
            boolean needsLsqOverride = OptUtil.hasLsqData(feature);
            // Least-squares parameters are handled when a collector is given, or when the feature
            // has its own least-squares data and its sweep method is "lsq".
            if (lastSuccessfulSec != null || (needsLsqOverride && 
                    feature.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("lsq"))) {
                ModelInternalUtil.handleLsqParams(feature, lastSuccessfulSec, eigenFeature, SolverType.Eigenvalue, 
                        parametricFeature, SolverOperationNames.Names.EIGPARAM, this.getPnameLsq(), this.getPlistarrLsq(), needsManual);
            }
        }
        return eigenFeature;
    }
    
    /**
     * Adds a new CombineSolution feature solver step to the list of given
     * solvers.
     * @param seq the solver list to add to
     * @param feature the source feature
     * @return a combination feature
     */
    private SolverFeature addCombineSolFeature(SolverFeatureList<? extends PropFeature> seq,
            PropFeature feature) {
        SolverFeature combSols = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.COMBINESOL);
        combSols.set("control", feature.tag());
        return combSols;
    }

    /**
     * Adds a time dependent solver to the given solver list. For an
     * optimization study step an optimization solver is created instead.
     * Otherwise the solver type depends on the time discretization, the
     * plug flow setting and whether all shapes use HW discretization.
     * A sensitivity solver is added when the sensitivity step refers to
     * this feature; this is only supported with the BDF solver.
     *
     * @param seq the solver list to add to
     * @param model the current data model
     * @param study the current study to work with
     * @param parametricFeatures all existing parametric settings
     * @param feature the study step feature
     * @param providerControls a set of properties known to be provided by this feature
     * @param op the analysis operation of the study step
     * @param varGroups the corresponding variable groups
     * @param suggestions for generating solver features
     * @param timeStr time solver settings
     * @param timeArr time solver array settings
     * @param remeshStr remesh settings
     * @param remeshArr remesh array settings
     * @param stepTimeDepCollector feature that may refer to this step as gradient
     * or parameter estimation step
     * @param lastSuccessfulSec feature that may refer to this step as gradient step
     * for sensitivity
     * @param dependentFields the names of the fields solved for
     * @param sensitivityCollector the feature holding least-squares data or null
     * @param useSens if least-squares parameters should be handled
     * @return a time step feature
     */
    private SolverFeature addTimeFeature(
            SolverFeatureList<? extends PropFeature> seq,
            Model model,
            Study study,
            List<? extends PropFeature> parametricFeatures,
            PropFeature feature,
            Set<String> providerControls,
            IAnalysisOperation op,
            HashMap<String, VarGrp> varGroups,
            HashMap<String, IAutoSolverSuggestion> suggestions,
            HashMap<String, String> timeStr, 
            HashMap<String, String[]> timeArr,
            HashMap<String, String> remeshStr,
            HashMap<String, String[]> remeshArr,
            PropFeature stepTimeDepCollector,
            PropFeature lastSuccessfulSec,
            FlStringList dependentFields,
            PropFeature sensitivityCollector,
            boolean useSens) {
        // Optimization takes over when the collector names this feature as gradient or parameter
        // estimation step, or when the step's optimization flag is set and an optimization license
        // is present.
        boolean isOptimizing =  (stepTimeDepCollector!=null && stepTimeDepCollector.hasProperty("gradientStep") &&
                                !stepTimeDepCollector.getString("gradientStep").equals("none") && 
                                stepTimeDepCollector.getPropertyReference("gradientStep").equals(feature) ) ||
                                (stepTimeDepCollector!=null && stepTimeDepCollector.hasProperty("parameterEstimationStep") &&
                                !stepTimeDepCollector.getString("parameterEstimationStep").equals("none") && 
                                stepTimeDepCollector.getPropertyReference("parameterEstimationStep").equals(feature) ) ||
                                (feature.hasProperty(StudyStepProperties.StudyExtensionsProps.optimization.name())&& 
                                feature.getBoolean(StudyStepProperties.StudyExtensionsProps.optimization.name())&& LicenseCheck.hasLicense(LicenseType.OPTIMIZATION)) ;

                    
        // Sensitivity applies when the given feature names this step as its gradient step.
        boolean isSensitivity = lastSuccessfulSec!=null && !lastSuccessfulSec.getString("gradientStep").equals("none") && 
                                    lastSuccessfulSec.getPropertyReference("gradientStep").equals(feature);
        SolverFeature timeFeature, parametricFeature = null;
        if (isOptimizing) {
            timeFeature = createOptimizationSolver(seq, feature, op, varGroups, suggestions, stepTimeDepCollector, SolverType.Transient, study,parametricFeatures);    
        }else { 
            boolean hwDisc =  allShapesHwDisc(dependentFields); // true if all shapes use HW discretization
            // Solver choice is ordered: time discrete first, then plug flow (tdescr "Volume"),
            // then explicit when all shapes use HW discretization, otherwise the default time
            // solver.
            if (feature.getString("time_discrete").equals("on")) {
                // Map time dependent solvers.
                timeFeature = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.TIMEDISC);
            } else if (providerControls.contains("tdescr") && feature.getString("tdescr").equals("Volume")) {
                // Plug flow solver.
                timeFeature = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.PLUGFLOW);
            } else if ( hwDisc) {
                timeFeature = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.TIMEEXPLICIT);
            } else {
                timeFeature = AutoSolverSuggestionUtil.createSolverFeature(seq, SolverOperationNames.Names.TIME);
            }
            // Prepare simple parameters for all solvers.
            if (providerControls.contains("tlist")) {
                timeFeature.set("tlist", 
                        feature.getString("tlist"));
            }
            if (providerControls.contains("plot")) {
                // Copy important plot settings.
                timeFeature.set("plot", 
                        feature.getString("plot"));
                String plotgroup = feature.getString("plotgroup");
                // plotgroup may be null, and then it is not copied.
                if (plotgroup != null) {
                    timeFeature.set("plotgroup", plotgroup);
                }
                timeFeature.set("plotfreq", 
                        feature.getString("plotfreq"));
            }
            if (providerControls.contains("probes")) {
                // Copy default probes.
                timeFeature.set("probesel", 
                        feature.getString("probesel"));
                timeFeature.set("probes", 
                        feature.getStringArray("probes"));
                timeFeature.set("probefreq", 
                        feature.getString("probefreq"));
            }

            // Prepare the stationary/transient parameters.
            if (feature.getString("time_discrete").equals("on")) {
                configureTimeStepping(timeFeature, op, suggestions, varGroups);
            } else {
                applyTimeSettings(timeFeature, op, suggestions, varGroups);
            }

            // If there is a parametric sweep, create a parametric sub solver or
            // modify the existing one.
            if (providerControls.containsAll(Arrays.asList(
                    StudyStepProperties.StudyExtensionsProps.useparam.name()))) {
                if (feature.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()).
                        equals("on")) {
                    parametricFeature = AutoSolverSuggestionUtil.createSolverFeature(timeFeature.feature(), SolverOperationNames.Names.TIMEPARAM);
                    AutoSolverSuggestionUtil.cleanUpParametric(timeFeature, SolverType.Transient);
                    parametricFeature.set("control", feature.tag());
                }  else {
                    createParametricSolver(study, parametricFeatures, feature,
                            op, varGroups, suggestions, timeFeature, SolverType.Transient);
                }
            }
            timeFeature.set("control", feature.tag());

            // Adapt settings for adaption.
            applyTimeAdaptionSettings(timeFeature, timeStr, timeArr, suggestions, varGroups);

            // Adapt settings if remeshing is used.
            applyRemeshSettings(timeFeature, remeshStr, remeshArr, suggestions, varGroups);

            // Sensitivity needs the default TIME solver; any other choice throws an exception.
            if (isSensitivity && timeFeature.getOperation().getID().equals(SolverOperationNames.Names.TIME.getPrimaryName())) {               
                addSensitivitySolver(timeFeature, feature, op, varGroups, suggestions, lastSuccessfulSec, SolverType.Transient, study, parametricFeatures);
            } else if (isSensitivity) {
                throw new FlException("Sensitivity_only_supported_with_BDF_solver");
                
            }
        }
        // This also runs on the optimization path, where timeFeature is the optimization solver
        // and parametricFeature stays null.
        if (useSens) {
            boolean needsManual =
                    feature.getString(StudyStepProperties.StudyExtensionsProps.auxsweepmethod.name()).equals("manual");
            boolean needsFTPLsqOverride = false;
            if (feature.hasProperty("ftplistmethod")) {
                needsFTPLsqOverride =  feature.getString("ftplistmethod").equals("manual");
            }           
            // When no sensitivity collector is given, the optimization collector supplies the
            // least-squares data instead.
            if (sensitivityCollector==null && stepTimeDepCollector!=null)
                sensitivityCollector = stepTimeDepCollector;            
            // True if the feature holds least-squares data.
            boolean needsLsqOverride = OptUtil.hasLsqData(feature);
            // getString("ftplistmethod") is called here without the hasProperty check used above.
            if (sensitivityCollector != null || (needsLsqOverride && feature.getString("ftplistmethod").equals("lsq"))) {
                ModelInternalUtil.handleLsqParams(feature, sensitivityCollector, timeFeature, SolverType.Transient, 
                        parametricFeature, SolverOperationNames.Names.TIMEPARAM, getPnameLsq(), getPlistarrLsq(), needsManual);
                ModelInternalUtil.handleLsqTime(sensitivityCollector, timeFeature, this.getTlistLsq(), needsFTPLsqOverride);
            }
        }
        return timeFeature;
    }

    /**
     * Returns true only when at least one shape feature of the named fields exists and all of them
     * are ShHWDisc (case ignored); with no matching shapes it returns false.
     */
    private boolean allShapesHwDisc( FlStringList names)  {
        int totShapes =0;
        for (String field : model.field().tags()) {
          if (names.contains(AutoSolverSuggestionUtil.getName(true,model.field(field)))) {
            for (String dep : model.field(field).shape()) {
                Shape shape = model.shape(dep);  
                for (String disc: shape.feature().tags()) {
                    totShapes++;
                    if (!"ShHWDisc".equalsIgnoreCase(shape.feature(disc).shape())) {
                        return false; // at least one shape is not HW-Discretization             
                    }
                }
            }
          }
        }
        if (totShapes>0) {
            return true;
        }
        return false;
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
        applyStationarySettings(statSolver, operation, suggestions, varGroups, 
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
      applyAdaptionSettings(statSolver, suggestions, varGroups);
      applyStationarySettings(statSolver, operation, suggestions,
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
          applyParamSettings(paramSolver, operation, suggestions);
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
      
      applyParamSettings(param1, operation, suggestions);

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
            applyParamSettings(paramSolver, operation, suggestions);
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
    applyOptimizationSettings(optSolver, operation, suggestions,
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
        applyStationarySettings(parametric, operation, suggestions,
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
        applyTimeSettings(parametric, operation, suggestions, varGroups);
        parametric.set("control", optFeature.tag());
      }
    }
    else if (solverType.equals(SolverType.Frequency)) {
      parametric = AutoSolverSuggestionUtil.createSolverFeature(optSolver.feature(), SolverOperationNames.Names.STATATTRIB);
      applyStationarySettings(parametric, operation, suggestions,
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
          applyParamSettings(param, operation, suggestions);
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
  
  /**
   * Combines the advanced settings of all suggestions into one value per property. Boolean flags
   * are OR-ed, matherr is AND-ed, and blocksize takes the minimum. A property is written only when
   * at least one suggestion supplies it.
   */
  private void applyAdvancedSettings(SolverFeature feature, IAnalysisOperation op, HashMap<String, IAutoSolverSuggestion> suggestions, HashMap<String, VarGrp> groups)
  {
    if (suggestions.size() == 0)
    {
      return;
    }
    
    List<Property> props = new LinkedList<Property>();
    
    // When the returned flag is true, the feature's current value seeds the combination, so any
    // suggestion can switch complexfun on but none can switch it off.
    boolean setComplexFun = collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "complexfun", false, groups, props);
    if (props.size() > 0)
    {
      boolean complexfun = false;
      if (setComplexFun)
        complexfun = feature.getBoolean("complexfun");
      
      for (Property p : props)
        complexfun = complexfun || p.getBoolean();
      
      feature.set("complexfun", complexfun);
    }
    
    boolean setCachePattern = collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "cachepattern", false, groups, props);
    if (props.size() > 0)
    {
      boolean cachepattern = false;
      if (setCachePattern)
        cachepattern = feature.getBoolean("cachepattern");
      
      for (Property p : props)
        cachepattern = cachepattern || p.getBoolean();
      
      feature.set("cachepattern", cachepattern);
    }
    
    boolean setMatherr = collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "matherr", false, groups, props);
    if (props.size() > 0)
    {
      // matherr starts at true and is AND-ed, so one suggestion with false turns it off.
      boolean matherr = true;
      if (setMatherr)
        matherr = feature.getBoolean("matherr");
      
      for (Property p : props)
        matherr = matherr && p.getBoolean();
      
      feature.set("matherr", matherr);
    }
        
    boolean setBlockSize = collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "blocksize", false, groups, props);
    if (props.size() > 0)
    {
      // 100000 is only the starting bound for the minimum. For suggestions of 50000 and 20000 the
      // result is 20000, or lower if the feature's own value is smaller and is used as the seed.
      int blocksize = 100000;
      if (setBlockSize)
        blocksize = feature.getInt("blocksize");

      for (Property p : props)
        blocksize = Math.min(blocksize, p.getInt());
      
      feature.set("blocksize", blocksize);
    }
    
    boolean setBlockSizeActive = collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "blocksizeactive", false, groups, props);
    if (props.size() > 0)
    {
      boolean blocksizeactive = false;
      if (setBlockSizeActive)
        blocksizeactive = feature.getBoolean("blocksizeactive");

      for (Property p : props)
        blocksizeactive |= p.getBoolean();
      
      feature.set("blocksizeactive", blocksizeactive);
    }
    
    collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "nullfun", false, null, props);
    if (props.size() > 0)
    {
      // nullfun is set only when some suggestion asks for flnullorth. Other requested values never
      // change the feature.
      boolean nullFun = false;
      for (Property p : props)
        nullFun = (nullFun || "flnullorth".equals(p.getString()));
      
      if (nullFun)
        feature.set("nullfun", "flnullorth");
    }
    
    collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "convinfo", false, null, props);
    if (props.size() > 0)
    {
      // A single "off" request wins; otherwise convinfo is forced to "normal" whenever any
      // suggestion mentions it.
      boolean off = false;
      for (Property p : props)
        off |= "off".equals(p.getString());
      
      feature.set("convinfo", off ? "off" : "normal");
    }
    
    collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "matrixformat", false, null, props);
    setMatrixFormat(feature, props, "");
  }
  
  /**
   * Writes the matrix format only when every property agrees. For example "a","a" sets "a", while
   * "a","b" sets nothing. The prop prefix selects the property name, and "" gives plain
   * "matrixformat".
   */
  private void setMatrixFormat(SolverFeature feature, List<Property> props, String prop)
  {
    if (props.size() > 0)
    {
      String matrixFormat = null;
      for (Property p : props)
      {
        String prevFormat = matrixFormat;
        matrixFormat = p.getString();
        if (prevFormat == null)
          continue;
        if (!prevFormat.equals(matrixFormat))
        {
          // Disagreement means no preference, so the feature keeps its current format.
          matrixFormat = null; //null is no preference
          break;
        }
      }
      if (matrixFormat != null)
        feature.set(prop+"matrixformat",matrixFormat);
    }
  }
  
  /**
   * Builds the solver subtree under the feature from the variable groups and their suggestions.
   * Returns without changes when there are no groups, so no subtree is created and no cleanup
   * runs.
   */
  private void configureSolverTree(SolverFeature feature, HashMap<String, IAutoSolverSuggestion> suggestions, HashMap<String, VarGrp> groups)
  {
    if (groups.size() == 0)
    {
      return;
    }
    for (IAutoSolverSuggestion suggestion : suggestions.values())
    {
      validateLinSettings(suggestion);
      if (suggestion.getSegGroups() != null)
        for (VarGrpNLSettings mergeGroup : suggestion.getSegGroups())
          if (!mergeGroup.tagIsLocked())
            mergeGroup.addTagToIdentifiers(suggestion);
    }
    
    // varLabels maps variables to labels and is used later to name segregated steps.
    HashMap<String, String> varLabels = mergeVarLabels(suggestions.values());
        
    // Maps each coupled entity tag to every coupling suggestion that names it. An entity named by
    // several couplings collects all of them in order of map iteration.
    HashMap<String, List<IAutoSolverSuggestion>> coupledEntityMap = new HashMap<String, List<IAutoSolverSuggestion>>();
    Set<String> coupLabels = new HashSet<String>();
    for (Map.Entry<String, IAutoSolverSuggestion> suggestionEntry : suggestions.entrySet())
    {
      IAutoSolverSuggestion suggestion = suggestionEntry.getValue();
      if (AutoSolverType.isCoupling(suggestion.getType()))
      {
        String label = suggestionEntry.getKey();
        coupLabels.add(label);
        String[] entities = ((CouplingFeatureSuggestion)suggestion).getCoupledEntitiesTags(model, true);
        for (String entity : entities)
        {
          if (coupledEntityMap.get(entity) == null)
          {
            List<IAutoSolverSuggestion> mergeSuggestions;
            mergeSuggestions = new LinkedList<IAutoSolverSuggestion>();
            mergeSuggestions.add(suggestion);
            coupledEntityMap.put(entity, mergeSuggestions);
          }
          else
          {
            coupledEntityMap.get(entity).add(suggestion);
          }
        }
      }
    }
    
    // Only these operations get nonlinear merging and segregated steps. Eigenvalue-type operations
    // are handled below, and other operations only have redundant operations removed.
    if (feature.getOperationID().equals("Stationary") ||
        feature.getOperationID().equals("StationaryAttrib") ||
        feature.getOperationID().equals("Time") ||
        feature.getOperationID().equals("TimeAttrib") ||
        feature.getOperationID().equals("Plugflow") ||
        feature.getOperationID().equals("TimeDiscrete")
        )
    {
      //create VarGrpNLsettings for first pass
      HashMap<String, VarGrpNLSettings> nlSettings = new HashMap<String, VarGrpNLSettings>();
      for (Map.Entry<String, VarGrp> entry : groups.entrySet())
      {
        VarGrpNLSettings merge = new VarGrpNLSettings(entry.getValue().getVars(), entry.getValue().getControlVars(), entry.getValue().getMergable());
        
        IAutoSolverSuggestion suggestion = suggestions.get(entry.getKey());
        if (suggestion != null)
        {
          merge.setSegStepSettings(suggestion.getSegStepSettings());
          merge.setLabel(suggestion.getLabel());
          merge.setLinSettings(suggestion);
          merge.setNlinSettings(suggestion);
          merge.setLowerLimitSettings(suggestion.getLowerLimitSettings());
          merge.setUpperLimitSettings(suggestion.getUpperLimitSettings());
          if (suggestion.getMergeable() != null)
            merge.setMergable(suggestion.getMergeable());
        }
        // Falls back to the tag's own label when the suggestion gave none or is absent.
        if (merge.getLabel() == null || merge.getLabel().isEmpty())
        {
          String label = getTagLabel(entry.getKey());
          if (!label.isEmpty())
            merge.setLabel(label);
        }
        
        List<IAutoSolverSuggestion> mergeSuggestions = coupledEntityMap.get(entry.getKey());
        
        // Limit settings of every coupling that names this group are merged into the group's own
        // before the coupled settings are applied.
        if (mergeSuggestions != null)
        {
          for (IAutoSolverSuggestion additionalSuggestion : mergeSuggestions)
          {
            merge.setLowerLimitSettings(mergeLimitSettings(merge.getLowerLimitSettings(), additionalSuggestion.getLowerLimitSettings(), "ll"));
            merge.setUpperLimitSettings(mergeLimitSettings(merge.getUpperLimitSettings(), additionalSuggestion.getUpperLimitSettings(), "ul"));
          }
          
          applyNlinSettings(feature, merge, entry.getKey(), mergeSuggestions);
          applySegStepSettings(feature, merge, entry.getKey(), mergeSuggestions);
          applyLinSettings(feature, merge, entry.getKey(), mergeSuggestions);
        }
        
        nlSettings.put(entry.getKey(), merge); //merge will be modified later
      }
      
      Set<String> uncoupledTags = new HashSet<String>();
      for (String tag : suggestions.keySet())
        uncoupledTags.add(tag);
      uncoupledTags.removeAll(coupLabels);
      // The lists are sorted so that merge order, step order and labels do not depend on HashMap
      // iteration order.
      String[] uncoupledGroups = AutoSolverManager.getSortedList(uncoupledTags);
      String[] coupGroups = AutoSolverManager.getSortedList(coupLabels);
      
      //First loop through weak couplings and add the variables to the more important physics
      if (nlSettings.size() > 1)
      {
        for (String label : coupGroups)
        {
          IAutoSolverSuggestion suggestion = suggestions.get(label);
          if (AutoSolverType.WeakCoupling.equals(suggestion.getType()))
          {
            WeakCouplingSuggestion weakCoupling = (WeakCouplingSuggestion)suggestion;
            String[] coupledEntities = weakCoupling.getCoupledEntitiesTags(model, true);
            for (String entity : coupledEntities)
            {
              VarGrpNLSettings importantGroup = weakCoupling.getMergeGroup(entity);
              
              // Variables from a weak coupling are moved into the group it marks as more
              // important. They are then removed from the other coupled groups so no variable ends
              // up in two segregated steps.
              if (importantGroup != null && nlSettings.get(entity) != null)
              {
                mergeSettings(nlSettings.get(entity), importantGroup, feature, false, varLabels);
                
                //remove the variables that were moved from nlSettings
                String[] duplicates = importantGroup.getAllVars();
                for (String dupEntity : coupledEntities)
                {
                  if (!entity.equals(dupEntity) && nlSettings.get(dupEntity) != null)
                    nlSettings.get(dupEntity).remove(duplicates);
                }
              }
            }
          }
        }
      }
      
      //mergeLabels will be reused and should no longer contain differing variable labels
      HashMap<String, String> mergeLabels = new HashMap<String, String>();
      
      //Strongly coupled groups are merged together
      if (nlSettings.size() > 1)
      {
        List<FlStringList> groupedCoup = new LinkedList<FlStringList>();
        for (String label : coupGroups)
        {
          IAutoSolverSuggestion suggestion = suggestions.get(label);
          if (AutoSolverType.StrongCoupling.equals(suggestion.getType()))
          { 
            addToOverlappingGroups(groupedCoup, ((CouplingFeatureSuggestion)suggestion).getCoupledEntitiesTags(model, true));
          }
        }
        if (groupedCoup.size() > 1)
        {
          //join overlapping groups until their number no longer shrinks
          boolean shrinking = true;
          do
          {
            List<FlStringList> newGrp = new LinkedList<FlStringList>();
            for (FlStringList list : groupedCoup)
              addToOverlappingGroups(newGrp, list.toArray());
            if (newGrp.size() < groupedCoup.size())
              groupedCoup = newGrp;
            else
              shrinking = false;
          }
          while (shrinking);
        }
        for (FlStringList oneCoupled : groupedCoup)
        {
          String[] coupledTags = FlStringUtil.unique(oneCoupled.toArray());
          
          String xTag = null;
          List<String> deleteEntries2 = new LinkedList<String>();
          for (String groupTag : coupledTags)
          {
            // Groups already emptied by the weak coupling pass are skipped so they do not become
            // merge targets.
            if (nlSettings.get(groupTag) != null && nlSettings.get(groupTag).getVars().length != 0)
            {
              xTag = mergeGroup(feature, nlSettings, xTag, deleteEntries2, groupTag, false, mergeLabels);
            }
          }
          for (String oneDelete : deleteEntries2)
            nlSettings.remove(oneDelete);
        }
      }
      
      // With nonlin set to linper, every group is merged into one, not only the mergeable ones.
      boolean nonlinPer = false;
      if (feature.hasProperty("nonlin"))
      {
        String value = feature.getString("nonlin");
        if (value.equals("linper"))
          nonlinPer = true;
      }
      
      //Merge the mergeable groups, or all groups when nonlin is linper
      String xTag = null;
      if (nlSettings.size() > 1)
      {
        List<String> deleteEntries = new LinkedList<String>();
        
        String[] nlTags = AutoSolverManager.getSortedList(nlSettings.keySet());
        for (String groupTag : nlTags)
        {
          if (nlSettings.get(groupTag).getVars().length == 0)
            continue;
                        
          if (nlSettings.get(groupTag).getMergable() || nonlinPer)
            xTag = mergeGroup(feature, nlSettings, xTag, deleteEntries, groupTag, nlSettings.get(groupTag).getMergable(), mergeLabels);
        }
                  
        for (String deleteEntry : deleteEntries)
        {
          nlSettings.remove(deleteEntry);
        }
        // The surviving target group is re-keyed as "merge" only when something was actually
        // folded into it.
        if (deleteEntries.size() > 0)
        {
          VarGrpNLSettings nMerge = nlSettings.get(xTag);
          nlSettings.remove(xTag);
          nlSettings.put("merge", nMerge);
        }
      }
      
      //XXX Need to use user specific labels for first step loop
      HashMap<String, Integer> segSol = new HashMap<String, Integer>();
      String[] segTagsFirst = splitOffSegregatedGroups(suggestions, nlSettings, coupGroups, null, segSol);
      String[] segTags = FlStringUtil.merge(splitOffSegregatedGroups(suggestions, nlSettings, uncoupledGroups, segTagsFirst, segSol),segTagsFirst); 
      
      // Labels belonging to segregated tags are dropped so they do not name merged steps.
      for (String string : segTags)
        mergeLabels.remove(string);
      for (String entry : mergeLabels.keySet())
      {
        if (!varLabels.containsKey(entry))
          varLabels.put(entry, mergeLabels.get(entry));
      }
      mergeLabels.clear();
            
      //Set the control variables of every group with variables to all control variables
      //TODO XXX should check the discretization of controlgroups which will be included with the vargroups
      FlStringList ctrlGrps = new FlStringList();
      for (VarGrpNLSettings grp : nlSettings.values())
        ctrlGrps.add(grp.getControlVars());
      
      if (ctrlGrps.size() > 0)
      {
        List<String> entries = new LinkedList<String>();
        for (Map.Entry<String, VarGrpNLSettings> grp : nlSettings.entrySet())
        {
          if (grp.getValue().getVars().length == 0)
          {
            entries.add(grp.getKey());
          }
          else
          {
            grp.getValue().setControlVars(ctrlGrps.toArray());
          }
        }
        
        for (String entry : entries)
          nlSettings.remove(entry);
      }
      
      for (VarGrpNLSettings change : nlSettings.values())
      {
        change.removeDuplicateLinSolvers();
      }
      
      HashMap linearSolvers = new HashMap();
      
      // More than one group produces a segregated node with one step per group. Otherwise a single
      // fully coupled node is used.
      if (nlSettings.size() > 1)
      {
        //split off the groups into segregated steps
        SolverFeature segSolver = AutoSolverSuggestionUtil.createSolverFeature(feature.feature(),SolverOperationNames.Names.SEG);
        // The default segregated step is removed so that only the steps created per group remain.
        segSolver.feature().remove(SolverOperationNames.Names.SEGST.getDefaultOpCode());
        
         //Place properties in the root node until requested in a subnode
        PropertySet segregated = null;
        PropertySet flll = null;
        PropertySet flul = null;
        String[] sortedTags = AutoSolverManager.getSortedList(nlSettings.keySet());
        // First pass: the non-lumped steps are created in sorted tag order so the moves below act
        // on a known order.
        for (String tag : sortedTags)
        {
          VarGrpNLSettings group = nlSettings.get(tag);
          if (group.getAllVars() != null && group.getAllVars().length > 0 && !group.isLumped())
          {
            SolverFeature segStSolver = AutoSolverSuggestionUtil.createSolverFeature(segSolver.feature(),SolverOperationNames.Names.SEGST);
            String[] segvars = FlStringUtil.unique(group.getAllVars());
            for (int i = 0; i < segvars.length; i++)
              segvars[i] = segvars[i].replace(".","_"); //tags cannot have a '.'
            segStSolver.set("segvar", segvars);
            applyProperties(segStSolver, group.getSegStepSettings());
            applyLinearSolver(group, feature, segStSolver, LinearSolver.Default, linearSolvers);
            
            ArrayList<String> tagList = new ArrayList<String>(Arrays.asList(group.getAllVars()));
            Collections.sort(tagList);
            String label = commonValue(varLabels, tagList);
            if (label == null && group.getLabel() != null && !group.getLabel().isEmpty())
              label = group.getLabel();
            if (label == null)
              label = getTagLabel(tag);
            if (label != null && !label.isEmpty())
              segStSolver.label(ModelEntityUtil.uniqueNameWithinListParentheses(segStSolver, FlLocale.getString(label, false)));
            
            // Re-keys the position offset from the group tag to the new step tag, which is the key
            // the move loop looks up.
            if (segSol.containsKey(tag))
            {
              Integer position = segSol.get(tag);
              segSol.remove(tag);
              segSol.put(segStSolver.tag(), position);
            }
          }
          
          if (segregated == null)
          {
            segregated = group.getNlinSettings(IAutoSolverSuggestion.NlinType.segregated);
          }
          else
          {
            if (group.getNlinSettings(IAutoSolverSuggestion.NlinType.segregated) != null)
              mergeNonlinProperties(IAutoSolverSuggestion.NlinType.segregated, segregated, group.getNlinSettings(IAutoSolverSuggestion.NlinType.segregated), segSolver);
          }
          
          if (flll == null)
          {
            flll = group.getLowerLimitSettings();
          }
          else
          {
            if (group.getLowerLimitSettings() != null)
              mergeLimitSettings(flll, group.getLowerLimitSettings(), "ll");
          }
          
          if (flul == null)
          {
            flul = group.getUpperLimitSettings();
          }
          else
          {
            if (group.getUpperLimitSettings() != null)
              mergeLimitSettings(flul, group.getUpperLimitSettings(), "ul");
          }
        }
        
        for (String preTag : segSol.keySet())
        {
          int[] exists = FlStringUtil.find(segSolver.feature().tags(), preTag);
          // A tag that is missing or ambiguous in the segregated node is left where it is.
          if (exists == null || exists.length != 1)
            continue;
          segSolver.feature().move(preTag, exists[0] + segSol.get(preTag));
        }
        
        // Second pass: lumped steps are created after the moves, so they are appended after the
        // positioned steps.
        for (String tag : sortedTags)
        {
          VarGrpNLSettings group = nlSettings.get(tag);
          if (group.getAllVars() == null || group.getAllVars().length <= 0)
            continue;
          
          if (group.isLumped())
          {
            SolverFeature segStSolver = AutoSolverSuggestionUtil.createSolverFeature(segSolver.feature(),SolverOperationNames.Names.LUMPEDST);
            String[] segvars = FlStringUtil.unique(group.getAllVars());
            for (int i = 0; i < segvars.length; i++)
              segvars[i] = segvars[i].replace(".","_"); //tags cannot have a '.'
            segStSolver.set("segvar", segvars);
            applyProperties(segStSolver, group.getSegStepSettings());
            applyLinearSolver(group, feature, segStSolver, LinearSolver.Default, linearSolvers);
          }
        }
        
        //Add properties that refer to all of the segregated steps
        applyProperties(segSolver, segregated);
        if (flll != null)
        {
          SolverFeature lmll = AutoSolverSuggestionUtil.createSolverFeature(segSolver.feature(),SolverOperationNames.Names.LOWERLIMIT);
          applyProperties(lmll, flll);
        }
        if (flul != null)
        {
          SolverFeature lmul = AutoSolverSuggestionUtil.createSolverFeature(segSolver.feature(),SolverOperationNames.Names.UPPERLIMIT);
          applyProperties(lmul, flul);
        }
        
        // Must run after all steps exist, since the extra linear solvers are applied per group
        // right after it.
        mergeGroupPrevLinSolvers(nlSettings, sortedTags, feature);
        
        for (String tag : sortedTags)
        {
          VarGrpNLSettings group = nlSettings.get(tag);
          if (group.getAllVars() == null || group.getAllVars().length <= 0)
            continue;
          
          applyLinearSolver(group, feature, null, LinearSolver.Extra, linearSolvers);
        }
      }
      else
      {
        // With zero groups left, an empty fully coupled node is still created.
        SolverFeature segtop = AutoSolverSuggestionUtil.createSolverFeature(feature.feature(),SolverOperationNames.Names.COUP);
        
        if (nlSettings.size() == 1)
        {
          for (VarGrpNLSettings group : nlSettings.values())
          {
            PropertySet nonlin = group.getNlinSettings(IAutoSolverSuggestion.NlinType.fullycoupled);
            if (nonlin != null)
              applyProperties(segtop, nonlin);
            applyLinearSolver(group, feature, segtop, LinearSolver.All, linearSolvers);
            applyProperties(segtop, group.getNlinSettings(IAutoSolverSuggestion.NlinType.fullycoupled));
          }
        }
      }
      // Records the chosen linear solvers on the suggestions. The eigenvalue branch does not do
      // this.
      setPrevLinSolver(suggestions, feature, linearSolvers);
    }
    else if (feature.getOperationID().equals("Eigenvalue") ||
        feature.getOperationID().equals("AWE") ||
        feature.getOperationID().equals("Eigenfrequency")
        )
    {
      HashMap<String, VarGrpNLSettings> nlSettings = new HashMap<String, VarGrpNLSettings>();
      // allMergable becomes false if any group is not mergeable. It is passed on when the linear
      // settings are folded together.
      boolean allMergable = true;
      for (Map.Entry<String, VarGrp> entry : groups.entrySet())
      {
        allMergable = allMergable && entry.getValue().getMergable();
        
        VarGrpNLSettings merge = new VarGrpNLSettings(entry.getValue().getVars(), entry.getValue().getControlVars(), entry.getValue().getMergable());
        IAutoSolverSuggestion suggestion = suggestions.get(entry.getKey());
        if (suggestion != null)
          merge.setLinSettings(suggestion);
        nlSettings.put(entry.getKey(), merge); //merge will be modified later
      }
      
      for (Map.Entry<String, VarGrpNLSettings> entry : nlSettings.entrySet())
      {
        List<IAutoSolverSuggestion> mergeSuggestions = coupledEntityMap.get(entry.getKey());
        if (mergeSuggestions != null)
          applyLinSettings(feature, entry.getValue(), entry.getKey(), mergeSuggestions);
      }
      
      HashMap linearSolvers = new HashMap();
      String[] sortedGroupTags = AutoSolverManager.getSortedList(groups.keySet());
      
      // A single group keeps its own linear solver. Otherwise all groups are folded into the first
      // group in sorted order, and one linear solver is applied to the result.
      if (nlSettings.size() == 1)
      {
        for (String tag : sortedGroupTags)
        {
          VarGrpNLSettings group = nlSettings.get(tag);
          applyLinearSolver(group, feature, null, LinearSolver.All, linearSolvers);
        }
      }
      else
      {
        VarGrpNLSettings merge = null;
        for (String tag : sortedGroupTags)
        {
          if (merge == null)
            merge = nlSettings.get(tag);
          else
            mergeLinSettings(merge, nlSettings.get(tag), feature, allMergable);
        }
        
        applyLinearSolver(merge, feature, null, LinearSolver.All, linearSolvers);
      }
    }
    // Runs for every operation type once groups exist, including types matched by neither branch.
    removeRedundantOperations(feature);
  }
	
	private String getTagLabel(String tag)
	{
		if (model.physics().hasTag(tag))
		{
			return model.physics(tag).label();
		}
		else if (model.multiphysics().hasTag(tag))
		{
			return model.multiphysics(tag).label();
		}
		else if (model.frame().hasTag(tag))
		{
			if (model.frame(tag).isMaterialFrame()) {
				return "Material_frame_coordinates";
			} else if (model.frame(tag).isSpatialFrame()) {
				return "Spatial_frame_coordinates";
			} else if (model.frame(tag).isGeometryFrame()) {
				return "Geometry_frame_coordinates";
			} else if (model.frame(tag).isMeshFrame()) {
				return "Mesh_frame_coordinates";
			}
			else{
				return "";
			}
		}
		else
		{
			return "";
		}
	}

	private String commonValue(HashMap<String, String> values, ArrayList<String> sources)
	{
		String val = null;
		for (String source : sources)
		{
			String lval = values.get(source);

			if (lval == null)
			{
				return null;
			}
			else if (val == null)
			{
				val = lval;
			}
			else if (!val.equals(lval))
			{
				return null;
			}
		}
		
		return val;
	}
	
	private void mergeGroupPrevLinSolvers(HashMap<String, VarGrpNLSettings> groupSettings, 
			String[] potentialSplits, SolverFeature root)
	{
		int existingIndex=-1;
		for (int i = 0; i < potentialSplits.length; i++)
		{
			if (existingIndex<0) {
				// The first split that already has a previous-solution linear solver becomes the
				// target; every later split with one is merged into it, so at most one group keeps
				// that setting. A split missing from groupSettings throws a NullPointerException
				// here.
				if (groupSettings.get(potentialSplits[i]).getPrevLinSolver()!=null)
					existingIndex=i;
				}
			else {
				if (groupSettings.get(potentialSplits[i]).getPrevLinSolver()!=null)
					mergePrevLinSettings(groupSettings.get(potentialSplits[existingIndex]),
							groupSettings.get(potentialSplits[i]), root,false);}
		}	

	}
	
	public String[] splitOffSegregatedGroups(HashMap<String, IAutoSolverSuggestion> suggestions, 
			HashMap<String, VarGrpNLSettings> groupSettings,
			String[] keys, String[] main_ignore_vars, 
			HashMap<String, Integer> mainLinGroupsIgnoredCount)
	{
		List<VarGrpNLSettings> newSettings = new LinkedList<VarGrpNLSettings>();
		List<String> newNames = new LinkedList<String>();
		List<String> segVars = new LinkedList<String>();
		
		for (String key : keys)
		{
			IAutoSolverSuggestion sugg = suggestions.get(key);
			
			VarGrpNLSettings[] settings = sugg.getSegGroups();
			
			if (settings != null)
			{
				int main_seg_skip = 0;
				
				if (sugg.getMainGroupPosition() > 0 && groupSettings.containsKey(key)) {
					main_seg_skip = sugg.getMainGroupPosition();
				}
				
				int seg_count = 1;
				
				for (VarGrpNLSettings s : settings)
				{
					
                    String[] vars = s.getAllVars();

                    // A segregated group is split off only if it has variables and does not
                    // contain every ignored main variable; a null ignore list accepts every
                    // non-empty group.
                    if (vars.length > 0 && (main_ignore_vars == null || 
                    		!com.zentaria.util.methods.FlStringUtil.containsAll(vars, main_ignore_vars))) {
                    	String use_key = findGroupKey(groupSettings, vars);
        				
        				if (use_key != null)
        				{
                    		// The split group takes the linear settings of the existing group that
                    		// already holds its variables, before that group loses those variables
                    		// below.
                    		s.addLinSettings(groupSettings.get(use_key), true, true);
                    		
                            for (String var : vars)
                            {
                            	segVars.add(var);
                            }
        					
        					String name = key + "_split";
        					newSettings.add(s);
        					newNames.add(name);
        				}
        				else if (seg_count <= main_seg_skip) {
        					--main_seg_skip;
        				}
                    }
                    else if (seg_count <= main_seg_skip) 
                    {
                		--main_seg_skip;
                	}
					++seg_count;
				}
				
				if (main_seg_skip > 0)
				{
					mainLinGroupsIgnoredCount.put(key, main_seg_skip);
				}
				
				// segVars accumulates across all keys, so variables split off for earlier keys are
				// removed again here; removing an absent variable has no further effect because
				// findGroupKey then returns null.
				for (String var : segVars)
				{
					String[] vars_i = {var};
					String var_group_key = findGroupKey(groupSettings, vars_i);
					if (var_group_key != null) {
						groupSettings.get(var_group_key).remove(vars_i);
					}
				}
			}
		}
		
		for (int i = 0; i < newSettings.size(); ++i)
		{
			String use_name = newNames.get(i);
			
			// Duplicate names get a numeric suffix starting at 2, for example "a_split",
			// "a_split2", "a_split3", so an existing group is never overwritten.
			int dup_index = 2;
			
			while (groupSettings.get(use_name) != null)
			{
				use_name = newNames.get(i) + dup_index;
				++dup_index;
			}
			
			groupSettings.put(use_name, newSettings.get(i));
		}
		
		List<Property> prevVars = new LinkedList<Property>();
			
		collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "prevcomp", false, null, prevVars);
		
		FlStringList coupled_vars = new FlStringList();
		
		if (prevVars.size() > 0)
		{
			for (Property prop : prevVars)
			{
				for (String prvar : prop.getStringArray())
				{
					coupled_vars.add(prvar);
				}
			}
		}
		
		// Previous-solution variables are removed from every group, including the split groups
		// just added, so no group solves for them.
		for (String var : coupled_vars) 
		{
			// make sure previous solution vars are not in any group
			String[] vars_i = {var};
			
			for (Map.Entry<String, VarGrpNLSettings> group : groupSettings.entrySet())
			{
				if (group.getKey() != null) {
					group.getValue().remove(vars_i);
				}
			}
		}
		
		return segVars.toArray(new String[0]);
	}
	
	public static String[] getSortedList(Set<String> list) 
	{
		String[] arr = list.toArray(new String[0]);
		com.zentaria.util.methods.FlStringUtil.sort(arr);
		return arr;
	}
	
	private String mergeGroup(SolverFeature root, 
			HashMap<String, VarGrpNLSettings> groupSettings, String add_to, 
			List<String> mergedGroupNames, String add_key,
			boolean isErrorEst, HashMap<String, String> varGroupLabels)
	{
		if (add_to != null) 
		{
			mergeSettings(groupSettings.get(add_to), groupSettings.get(add_key), root, isErrorEst, varGroupLabels);
			mergedGroupNames.add(add_key);
		}
		else
		{
			return add_key;
		}
		
		return add_to;
	}
	
	private void addToOverlappingGroups(List<FlStringList> groups, String[] newGroup)
	{
		if (newGroup != null)
		{
			FlStringList newGroupSet = new FlStringList(newGroup.length);
			
			newGroupSet.add(newGroup);
			
			boolean did_add = false;
			
			for (FlStringList group : groups) {
				if (com.zentaria.util.methods.FlStringUtil.containsAny(group.toArray(), newGroup)) {
					did_add = true;
					group.add(newGroupSet);
					break;
				}
			}
			
			if (!did_add) {
				groups.add(newGroupSet);
			}
		}
	}
	
	private void applyLinSettings(SolverFeature root, VarGrpNLSettings sg, String group_name, List<IAutoSolverSuggestion> linSuggs)
	{
			// Only suggestions that no other suggestion outranks take part; with an empty result
			// the group is left unchanged.
			List<IAutoSolverSuggestion> nonDominated = removeDominated(linSuggs);
			
			if (nonDominated.size()>0)
			{
				String useName=sg.getPrevLinSolver();
			    HashMap<String,HashMap<LinType, LinSetting>> prevLinMap = new HashMap<String, HashMap<LinType, LinSetting>>();

				// The group's previous-solution linear settings are saved before clearSolvers
				// wipes them and restored at the end, but only when the leading suggestion brings
				// no previous solver of its own.
				if (nonDominated.get(0).getPrevSolver()==null && useName!=null) {
					prevLinMap.put(useName, new HashMap<LinType, LinSetting>());
					for (LinType ltype : LinType.values()) {
						prevLinMap.get(useName).put(ltype, sg.getLinSettings(ltype,useName));
					}
				} 

			    sg.clearLinSolvers();
			    
			    // The first non-dominated suggestion sets the base settings; each further one is
			    // merged into it in list order, so reordering changes the result.
			    AutoSolverSuggestionUtil.copyLinSettings(nonDominated.get(0), sg, group_name);
			
			    if (nonDominated.size()>1) {
			    	for (int i = 1; i<nonDominated.size(); i++) {
			    		IAutoSolverSuggestion sugg = nonDominated.get(i);
			    		VarGrpNLSettings priorSg = new VarGrpNLSettings(null);
			    		AutoSolverSuggestionUtil.copyLinSettings(sugg, priorSg, group_name);
			    		mergeLinSettings(sg,priorSg,root,false);  
			    		mergePrevLinSettings(sg,priorSg,root,false); 
			    	}
			    }
			    
			    if (useName != null && prevLinMap.get(useName)!=null) {
				    
			    	for (LinType ltype : LinType.values()) {
					    sg.setLinSettings(ltype, prevLinMap.get(useName).get(ltype),useName);
					}
			    }
	  
			}
	}
	
	private List<IAutoSolverSuggestion> removeDominated(List<IAutoSolverSuggestion> linSuggs)
	{
		// An index is dominated when some other suggestion compares greater; suggestions that
		// compare equal all survive. The check is quadratic in the list size.
		Set<Integer> dominated = new HashSet<>();
		
		for (int i = 0; i < linSuggs.size() ; i++) {
			IAutoSolverSuggestion sugg=linSuggs.get(i);
			for (IAutoSolverSuggestion s : linSuggs) {
				if (!s.equals(sugg) && sugg.compareTo(s)<0) {
					dominated.add(i);
				}
		    }
		}
		
		List<IAutoSolverSuggestion> nonDominated = new LinkedList<IAutoSolverSuggestion>();
		
		for (int i = 0; i < linSuggs.size() ; i++) {
			if (!dominated.contains(i)) {
				nonDominated.add(linSuggs.get(i));
			}
		}
		
		return nonDominated;
	}
	
	private void applySegStepSettings(SolverFeature root, VarGrpNLSettings sg, String group_name, List<IAutoSolverSuggestion> segStepSuggs)
	{

		IAutoSolverSuggestion best = null;
		boolean populate = false;
		
		// The best suggestion is the greatest under compareTo, and the first of equals wins.
		// populate only records a tie with the current best, so it can stay true after a later,
		// greater suggestion replaces that best; the second loop then checks ties against the
		// final best again.
		for (IAutoSolverSuggestion sugg : segStepSuggs)
		{
			if (best == null || best.compareTo(sugg) < 0) 
			{
				
				best = sugg;
			}
			else if (best.compareTo(sugg) == 0)
			{
				populate = true;
			}
		}
		
		if (best != null) {
			
			// Settings the group held on entry are overwritten by the first tied suggestion rather
			// than merged with it; only later ties are merged through the segregated step feature.
			boolean hadSegStepOnEntry = sg.getSegStepSettings()!=null; 
			
			if (best instanceof WeakCouplingSuggestion)
			{
				if (((WeakCouplingSuggestion) best).getSegStepSettings(group_name)!=null)
					sg.setSegStepSettings(((WeakCouplingSuggestion) best).getSegStepSettings(group_name));
			}
			else if (best.getSegStepSettings()!=null) 
			{
				sg.setSegStepSettings(best.getSegStepSettings());
			}
			
			if (best.getLabel()!=null && !best.getLabel().isEmpty()) 
			{
					sg.setLabel(best.getLabel());
			}
			
			if (populate)
			{
				for (IAutoSolverSuggestion sugg : segStepSuggs)
				{
					if (sugg != best && best.compareTo(sugg) == 0) 
					{
						PropertySet setings = null;
						
						if (sugg instanceof WeakCouplingSuggestion 
								&& ((WeakCouplingSuggestion)sugg).getSegStepSettings(group_name) != null)
						{
							setings = ((WeakCouplingSuggestion)sugg).getSegStepSettings(group_name);
						}
						else if (sugg instanceof StrongCouplingSuggestion 
								&& sugg.getSegStepSettings() != null)
						{
							setings = sugg.getSegStepSettings();
						}
						
						if (setings != null) {
							
							if (sg.getSegStepSettings() == null || hadSegStepOnEntry)
							{
								sg.setSegStepSettings(setings);
								
								hadSegStepOnEntry = false;
								
							} else {
								
								SolverFeature segroot = getOrCreateFeature(SolverOperationNames.Names.SEG, root);
								SolverFeature segstep = getOrCreateFeature(SolverOperationNames.Names.SEGST, segroot);
								mergeSegStepProperties(segstep, sg.getSegStepSettings(), setings);
							}
						}
					
						// Tied suggestions with differing labels clear the label to an empty
						// string instead of picking one.
						if(sg.getLabel() == null || sg.getLabel().isEmpty()) 
						{
							sg.setLabel(sugg.getLabel());
							
						} else if(sugg.getLabel() != null && !sugg.getLabel().equals(sg.getLabel())) {
							
							sg.setLabel("");
						}
					}
				}
			}
			
		}
		
	}
	
	private void applyNlinSettings(SolverFeature root, VarGrpNLSettings sg, String group_name, List<IAutoSolverSuggestion> nlinSuggs)
	{
			// Each nonlinear type is chosen on its own from only those suggestions that define it,
			// so different types may come from different suggestions.
			for (NlinType ntype : NlinType.values())
			{
				IAutoSolverSuggestion sugg2 = null;
				boolean populate=false;

				for (IAutoSolverSuggestion sugg : nlinSuggs)
				{
					if (sugg.getNlinSettings(ntype) == null)
					{
						continue;
					}
					else if (sugg2 == null || sugg2.compareTo(sugg) < 0) 
					{
						sugg2 = sugg;
					}
					else if (sugg2.compareTo(sugg) == 0)
					{
						populate = true;
					}
				}
				
				if (sugg2 != null) {	
					sg.setNlinSettings(ntype, sugg2.getNlinSettings(ntype));
					
					if (populate) 
				    {
						for (IAutoSolverSuggestion sugg : nlinSuggs)
						{
							if (sugg != sugg2 && sugg2.compareTo(sugg) == 0) 
							{
								// Ties are merged against the fully coupled feature for the fully
								// coupled type and against the segregated feature for every other
								// type.
								if (ntype.equals(NlinType.fullycoupled)) 
								{
									sg.setNlinSettings(ntype, mergeNonlinProperties(ntype, sg.getNlinSettings(ntype), sugg.getNlinSettings(ntype),
											getOrCreateFeature(SolverOperationNames.Names.COUP, root)));
								}
								else
								{
									sg.setNlinSettings(ntype, mergeNonlinProperties(ntype, sg.getNlinSettings(ntype), sugg.getNlinSettings(ntype),
											getOrCreateFeature(SolverOperationNames.Names.SEG, root)));
								}
							}
						}
				    }
			
				}
			}
	}
	
	private void removeRedundantOperations(SolverFeature root)
	{
		// Default coupled and segregated features are removed only if they report themselves
		// removable; the segregated step is handled first so that its parent can become removable.
		String coupled_id_default = SolverOperationNames.Names.COUP.getDefaultOpCode();
		
		if (root.feature().index(coupled_id_default) > -1 
				&& root.feature(coupled_id_default).isRemovable())
		{
			root.feature().remove(coupled_id_default);
		}
		
		String segregated_id_default = SolverOperationNames.Names.SEG.getDefaultOpCode();
		String segstep_id_default = SolverOperationNames.Names.SEGST.getDefaultOpCode();
		
		if (root.feature().index(segregated_id_default) > -1)
		{
			if (root.feature(segregated_id_default).feature().index(segstep_id_default) > -1 
					&& root.feature(segregated_id_default).feature(segstep_id_default).isRemovable())
			{
				root.feature(segregated_id_default).feature().remove(segstep_id_default);
			}
			
			if (root.feature(segregated_id_default).isRemovable())
			{
				root.feature().remove(segregated_id_default);
			}
		}
	
		String[] prvars = null;
		
		// Only the first active previous-solution feature is used; any later ones are ignored.
		for (PropFeature prop : root.getFeature())
		{
			if (prop.isActive() && prop.getOperationID().equals(SolverOperationNames.Names.PREVIOUSSOLUTION.getPrimaryName()))
			{
				prvars = prop.getStringArray("prevcomp");
				
				break;
			}
		}
		
		List<String[]> removeList = new ArrayList<String[]>();
		
		if (prvars!=null) {
			for (PropFeature prop : root.getFeature())
			{
				if (prop.isActive() && prop.getOperationID().equals(SolverOperationNames.Names.SEG.getPrimaryName())) {
					
					for (PropFeature stepProp : prop.getFeature()) 
					{
						if (stepProp.isActive() && stepProp.getOperationID().equals(SolverOperationNames.Names.SEGST.getPrimaryName())) 
						{
							// Previous-solution variables are taken out of every active segregated
							// step, and steps left with no variables are removed afterwards.
							// removeList records each such step together with its segregated
							// feature.
							stepProp.set("segvar", com.zentaria.util.methods.FlStringUtil.delete(stepProp.getStringArray("segvar"), 
									prvars));
							if (stepProp.getStringArray("segvar").length==0) {
								removeList.add(new String[]{prop.tag(), stepProp.tag()});
							}
						}
					}
				}
			}
		
			for (String[] entry : removeList) 
			{
				root.getFeature().get(entry[0]).getFeature().remove(entry[1]);
			}
		}
			
	}
	
	private void validateLinSettings(IAutoSolverSuggestion sugg)
	{
		for (String varGroupTag : sugg.getAllLinSettings())
		{
			for (LinType solType : LinType.values())
			{
				LinSetting lin = sugg.getLinSettings(solType, varGroupTag);
				
				if (lin != null)
				{
					if (lin.feature == null || lin.feature.length == 0)
					{
						// A linear setting must name at least one non-empty feature type; the
						// merge code reads feature[0] without checking.
						throw new FlException("Linear_settings_requires_a_feature_type_name");
					}
					else
					{
						for (String feature : lin.feature)
						{
							if (feature == null || feature.isEmpty())
							{
								throw new FlException("Linear_settings_requires_a_feature_type_name");
							}
						}
					}
				}
			}
		}
	}
	
	private void mergeSettings(VarGrpNLSettings sg1, VarGrpNLSettings sg2, 
			SolverFeature root, boolean isErrorEst, HashMap<String, String> varGroupLabels)
	{
		// Labels are recorded for each variable before both groups are renamed "Merged_variables";
		// the first label seen for a variable is kept and later ones do not replace it.
		if (sg1.getLabel() != null && !sg1.getLabel().isEmpty()) {
			for (String var : sg1.getVars()) {
				
				if (!varGroupLabels.containsKey(var)) {
					varGroupLabels.put(var, sg1.getLabel());
				}
			}
		}
		
		if (sg2.getLabel() != null && !sg2.getLabel().isEmpty()) {
			for (String var : sg2.getVars()) {
				
				if (!varGroupLabels.containsKey(var)) {
					varGroupLabels.put(var, sg2.getLabel());
				}
			}
		}
		
		sg1.addVars(sg2.getVars());
		sg1.addControlVars(sg2.getControlVars());
		sg1.setLabel("Merged_variables");

		mergeLinSettings(sg1,sg2,root,isErrorEst);  
		mergePrevLinSettings(sg1,sg2,root,false);
		
		NlinType ntype = NlinType.fullycoupled;
		
		sg1.setNlinSettings(ntype, mergeNonlinProperties(ntype, sg1.getNlinSettings(ntype), sg2.getNlinSettings(ntype),
				getOrCreateFeature(SolverOperationNames.Names.COUP, root)));	
		
		ntype = NlinType.segregated;
		
		sg1.setNlinSettings(ntype, mergeNonlinProperties(ntype, sg1.getNlinSettings(ntype), sg2.getNlinSettings(ntype),
				getOrCreateFeature(SolverOperationNames.Names.SEG, root)));
				
		// The segregated step is looked up under the default segregated feature, which
		// getOrCreateFeature ensured two steps earlier.
		mergeSegStepSettings(sg1, sg2, getOrCreateFeature(SolverOperationNames.Names.SEGST, 
				root.feature(SolverOperationNames.Names.SEG.getDefaultOpCode())));
		
		// Merge lower and upper limit settings
		
		sg1.setLowerLimitSettings(mergeLimitSettings(sg1.getLowerLimitSettings(), sg2.getLowerLimitSettings(), "ll"));
		sg1.setUpperLimitSettings(mergeLimitSettings(sg1.getUpperLimitSettings(), sg2.getUpperLimitSettings(), "ul"));
	}
	
	private void mergeLinSettings(VarGrpNLSettings sg1, VarGrpNLSettings sg2, SolverFeature root, boolean isErrorEst) 
	{
        addMainLinearSolvers(sg1, sg2, root, isErrorEst);
        	
		// Preconditioner settings are applied only for an iterative main solver; the iterative
		// feature is removed again if it ends up removable.
		if (sg1.getLinSettings(LinType.main) != null && sg1.getLinSettings(LinType.main).feature[0].equals("Iterative")) 
        {
			SolverFeature root2=getOrCreateFeature(SolverOperationNames.Names.ITERATIVE, root);
        	mergeLinSettingsOfType(sg1, sg2, root2, LinType.prefun);
        	if (root2.isRemovable())
        	{
        		root.feature().remove(root2.tag());
        	}
        }
        
		// Add sg2's linear solver settings to sg1; depending on the tags and solvers,
		// replace sg1's extra solvers, keep sg1 as it is, or add both setting kinds
		if (sg2.getTag() != null && sg1.getTag() != null
				&& containsAllLinSettings(sg2,sg1) 
				&& !sg2.getTag().equals(sg1.getTag()) )
		{
			sg1.clearExtraLinSolvers();
			sg1.addLinSettings(sg2, false, false);
		} 
		else if (sg2.getTag() != null && sg1.getTag() != null 
				&& containsAllLinSettings(sg1,sg2))
		{
			
		} else {
			sg1.addLinSettings(sg2, false, false);
			sg1.addLinSettings(sg2, true, false);
		}
	}

	/**
	 * True when sg2's solver tags include every tag of sg1; the arguments are deliberately read in
	 * reverse order.
	 */
	private boolean containsAllLinSettings(VarGrpNLSettings sg1, VarGrpNLSettings sg2) {
		String[] sg1Solvers=sg1.getAllLinSettings();
		String[] sg2Solvers=sg2.getAllLinSettings();
		if (FlStringUtil.containsAll(sg2Solvers, sg1Solvers)) 
			return true;
		else
			return false;
		
						
	}

	private void mergePrevLinSettings(VarGrpNLSettings sg1, VarGrpNLSettings sg2, SolverFeature root, boolean isErrorEst) 
	{
		addPrevLinearSolvers(sg1, sg2, root, isErrorEst);

        if (sg1.getPrevLinSettings(LinType.main) != null && sg1.getPrevLinSettings(LinType.main).feature[0].equals("Iterative")) 
		{
        	SolverFeature root2=getOrCreateFeature(SolverOperationNames.Names.ITERATIVE, root);
        	mergePrevLinSettingsOfType(sg1, sg2, root2, LinType.prefun);
        	if (root2.isRemovable())
        	{
        		root.feature().remove(root2.tag());
        	}
        }
        
		// sg2 loses its previous linear solvers after the merge, so a merged-away group never
		// keeps a copy.
		sg2.clearPrevLinSolvers();
	}
	
	private PropertySet mergeLimitSettings(PropertySet ps1, PropertySet ps2, String limType)
	{
		// When both sets are null, null is returned; otherwise ps1 is created if needed and edited
		// in place, and is also the returned object.
		if (ps2 == null && ps1 == null) return ps1;
		
		boolean isLower = limType.equals("ll");
		
		String groupName = isLower ? "LowerLimit settings" : "UpperLimit settings";
		String limName =  isLower ? "lowerlimit" : "upperlimit";
		String groupLabel = isLower ? "Lower Limit" : "Upper Limit";
		
		if (ps1 == null) 
		{
			ps1 = new PropertySet(groupName, groupName);
		}
		
		Property p2 = ps2 != null ? ps2.getProperty(limName) : null;
		Property p1 =  ps1.getProperty(limName);
		
		if (p1 == null && p2 == null) return ps1;
		
		String val2 = p2 != null ? p2.getString() : null;
		String val1 = p1 != null ? p1.getString() : null;
		
		if (p1 != null) 
		{
			// The string from ps2 is passed first, then the one from ps1; either may be null.
			p1.set(combineLimitExpressions(val2, val1, limName));
		} 
		else
		{
			ps1.registerProp(new StringProp(limName, groupLabel, combineLimitExpressions(val2, val1, limName)));
		}
		
		return ps1;
	}
  HashMap<String, String[]> settingArrays = new HashMap<>();

  /**
   * Combines two optional limit expressions; null counts as absent. Both null gives "", both
   * present are merged with limit2's terms placed first.
   */
  private String combineLimitExpressions(String limit1, String limit2, String suffix)
  {
    if ((limit1 != null) && (limit2 != null))
      return mergeLimitExpressions(limit2, limit1, suffix);
    if (limit1 != null)
      return limit1;
    if (limit2 != null)
      return limit2;
    return "";
  }

  /**
   * The two inputs are joined with a space and parsed as one list of name/value pairs; output
   * order follows HashMap iteration, not input order, and every pair ends with a trailing space.
   */
  private String mergeLimitExpressions(String limit1, String limit2, String suffix)
  {
    HashMap<String, String> map = new HashMap<>();
    addToLimitMap(null, map, limit1 + " " + limit2, model.param(), suffix);
    StringBuilder builder = new StringBuilder();
    for (Map.Entry<String, String> entry : map.entrySet()) {
      builder.append(entry.getKey() + " " + entry.getValue() + " ");
    }
    return builder.toString();
  }

  /**
   * Merges two nonlinear-solver property sets into p1, which is both mutated and returned. Returns
   * null only when both inputs are null; a missing side is replaced by an empty set of the
   * matching kind so every merge below can read from both.
   */
  private PropertySet mergeNonlinProperties(IAutoSolverSuggestion.NlinType type, PropertySet p1, PropertySet p2, SolverFeature solveFeat)
  {
    if (type == IAutoSolverSuggestion.NlinType.fullycoupled) {
      if ((p1 == null) && (p2 == null))
        return null;
      if (p1 == null) p1 = new PropertySet("Fully Coupled", "fullycoupled");
      if (p2 == null) p2 = new PropertySet("Fully Coupled", "fullycoupled");
      mergePrefixedSettings(p1, p2, solveFeat, "", "");

      // Read after mergePrefixedSettings, so it reflects the merged stabacc value, not only p1's
      // original.
      boolean cflcmp = false;

      if (p1.getProperty("stabacc") != null) {
        cflcmp = "cflcmp".equals(p1.getProperty("stabacc").getString());
      }

      Property pc1 = p1.getProperty("dtech");
      Property pc2 = p2.getProperty("dtech");
      if ((pc1 != null) || (pc2 != null))
      {
        String deft = solveFeat.getString("dtech");

        String s1 = pc1 == null ? deft : pc1.getString();
        String s2 = pc2 == null ? deft : pc2.getString();

        // Precedence for dtech: cflcmp forces "const"; otherwise "hnlin" on either side wins, then
        // "auto", and "const" only when both sides are "const". Any other mix keeps the feature's
        // default.
        String snew = deft;
        if (cflcmp)
          snew = "const";
        else if ((!s2.equals("hnlin")) && (!s1.equals("hnlin")))
          if ((!s2.equals("auto")) && (!s1.equals("auto")))
          {
            if ((s2.equals("const")) && (s1.equals("const")))
              snew = "const";
          }
          else snew = "auto";
        else snew = "hnlin";

        // When only p2 had the setting, its Property object is moved into p1 so the result carries
        // it.
        if (pc1 != null)
          pc1.set(snew);
        else {
          pc2.set(snew);
          p1.registerProp(pc2);
        }
      }
      // Tolerance factors and step sizes take the smaller value and iteration counts the larger,
      // so the merged setting is at least as strict as either input; a missing side counts as the
      // feature's current value.
      mergeMinDouble(p1, p1.getProperty("ntolfact"), p2.getProperty("ntolfact"), solveFeat.getDouble("ntolfact"));
      mergeMaxInt(p1, p1.getProperty("maxiter"), p2.getProperty("maxiter"), solveFeat.getInt("maxiter"));

      mergeMaxInt(p1, p1.getProperty("niter"), p2.getProperty("niter"), solveFeat.getInt("niter"));

      // Here pres1 comes from p2 and pres2 from p1, the reverse of the other blocks; the
      // write-back still targets p1's property first.
      Property pres1 = p2.getProperty("ntermconst");
      Property pres2 = p1.getProperty("ntermconst");
      if ((pres1 != null) || (pres2 != null))
      {
        String deft = solveFeat.getString("ntermconst");

        String s1 = pres2 == null ? deft : pres2.getString();
        String s2 = pres1 == null ? deft : pres1.getString();

        String snew = deft;
        // "tol" on either side wins, then "iter", and "itertol" only when both agree; anything
        // else falls back to the default.
        if ((!s1.equals("tol")) && (!s2.equals("tol"))) {
          if ((s1.equals("iter")) || (s2.equals("iter")))
            snew = "iter";
          else if ((s1.equals("itertol")) && (s2.equals("itertol")))
            snew = "itertol";
        }
        else snew = "tol";
        if (pres2 != null)
          pres2.set(snew);
        else {
          pres1.set(snew);
          p1.registerProp(pres1);
        }
      }

      pres1 = p2.getProperty("ntermauto");
      pres2 = p1.getProperty("ntermauto");
      if ((pres1 != null) || (pres2 != null))
      {
        // The default is read from "ntermauto".
        String deft = solveFeat.getString("ntermauto");

        String s1 = pres2 == null ? deft : pres2.getString();
        String s2 = pres1 == null ? deft : pres1.getString();

        String snew = deft;
        // Unlike ntermconst, a single "iter" does not win here; only "tol" or a shared "itertol"
        // changes the default.
        if ((!s1.equals("tol")) && (!s2.equals("tol"))) {
          if ((s1.equals("itertol")) && (s2.equals("itertol")))
            snew = "itertol";
        }
        else snew = "tol";
        if (pres2 != null)
          pres2.set(snew);
        else {
          pres1.set(snew);
          p1.registerProp(pres1);
        }
      }
      mergeMinDouble(p1, p1.getProperty("initstep"), p2.getProperty("initstep"), solveFeat.getDouble("initstep"));

      mergeMinDouble(p1, p1.getProperty("initsteph"), p2.getProperty("initsteph"), solveFeat.getDouble("initsteph"));

      mergeMinDouble(p1, p1.getProperty("minstep"), p2.getProperty("minstep"), solveFeat.getDouble("minstep"));

      mergeMinDouble(p1, p1.getProperty("minsteph"), p2.getProperty("minsteph"), solveFeat.getDouble("minsteph"));

      mergeMinDouble(p1, p1.getProperty("rstep"), p2.getProperty("rstep"), solveFeat.getDouble("rstep"));

      mergeMinDouble(p1, p1.getProperty("damp"), p2.getProperty("damp"), solveFeat.getDouble("damp"));

      pres1 = p1.getProperty("ratelimitactive");
      pres2 = p2.getProperty("ratelimitactive");
      // Rate limiting is on when either side enables it; an absent side uses the feature's
      // default.
      if ((pres2 != null) || (pres1 != null)) {
        Boolean deft = solveFeat.getBoolean("ratelimitactive");

        boolean b1 = pres2 == null ? deft.booleanValue() : pres2.getBoolean();
        boolean b2 = pres1 == null ? deft.booleanValue() : pres1.getBoolean();
        if (pres1 != null)
          pres1.set((b1) || (b2));
        else {
          pres2.set((b1) || (b2));
          p1.registerProp(pres2);
        }
      }
      pres1 = p1.getProperty("ratelimit");
      pres2 = p2.getProperty("ratelimit");
      if ((pres1 != null) || (pres2 != null)) {
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble("ratelimit"));
      }

      pres1 = p1.getProperty("jtech");
      pres2 = p2.getProperty("jtech");
      if ((pres2 != null) || (pres1 != null))
      {
        String deft = solveFeat.getString("jtech");
        String s1 = pres1 == null ? deft : pres1.getString();
        String s2 = pres2 == null ? deft : pres2.getString();
        String snew = deft;
        // Jacobian update order: "onevery" beats "once", and "minimal" needs both sides.
        if ((!s1.equals("onevery")) && (!s2.equals("onevery"))) {
          if ((s1.equals("once")) || (s2.equals("once")))
            snew = "once";
          else if ((s1.equals("minimal")) && (s2.equals("minimal")))
            snew = "minimal";
        }
        else snew = "onevery";
        if (pres1 != null)
          pres1.set(snew);
        else {
          pres2.set(snew);
          p1.registerProp(pres2);
        }
      }
    } else {
      // Both null: returns null, same as the fully coupled branch.
      if ((p1 == null) && (p2 == null))
        return p1;
      if (p1 == null) p1 = new PropertySet("Segregated", "segregated");
      if (p2 == null) p2 = new PropertySet("Segregated", "segregated");
      mergeMinDouble(p1, p1.getProperty("ntolfact"), p2.getProperty("ntolfact"), solveFeat.getDouble("ntolfact"));

      mergeMaxInt(p1, p1.getProperty("maxsegiter"), p2.getProperty("maxsegiter"), solveFeat.getInt("maxsegiter"));

      mergeMaxInt(p1, p1.getProperty("segiter"), p2.getProperty("segiter"), solveFeat.getInt("segiter"));

      Property pres1 = p2.getProperty("segterm");
      Property pres2 = p1.getProperty("segterm");

      if ((pres1 != null) || (pres2 != null))
      {
        String deft = solveFeat.getString("segterm");

        String s1 = pres2 == null ? deft : pres2.getString();
        String s2 = pres1 == null ? deft : pres1.getString();

        String snew = deft;
        if ((!s1.equals("tol")) && (!s2.equals("tol"))) {
          if ((s1.equals("iter")) || (s2.equals("iter")))
            snew = "iter";
          else if ((s1.equals("itertol")) && (s2.equals("itertol")))
            snew = "itertol";
        }
        else snew = "tol";
        if (pres2 != null)
          pres2.set(snew);
        else {
          pres1.set(snew);
          p1.registerProp(pres1);
        }
      }

      // Segregated sets use "seg" for stabilization names and "sub" for the CFL/PID settings.
      mergePrefixedSettings(p1, p2, solveFeat, "sub", "seg");
    }
    return p1;
  }

  /**
   * Merges stabilization and CFL/PID settings into p1. Each block runs only if the feature defines
   * the prefixed property, so unknown names are never read from the feature.
   */
  private void mergePrefixedSettings(PropertySet p1, PropertySet p2, SolverFeature solveFeat, String subPrefix, String segPrefix)
  {
    if (solveFeat.hasProperty(segPrefix + "stabacc"))
    {
      Property pres1 = p1.getProperty(segPrefix + "stabacc");
      Property pres2 = p2.getProperty(segPrefix + "stabacc");
      if ((pres2 != null) || (pres1 != null)) {
        String deft = solveFeat.getString(segPrefix + "stabacc");

        String s1 = pres2 == null ? deft : pres2.getString();
        String s2 = pres1 == null ? deft : pres1.getString();
        // "cflcmp" outranks "aacc"; when neither side asks for one, the result is "none" even if
        // the default differs.
        if (pres1 != null) {
          if ((segPrefix + "cflcmp").equals(s1) || (((segPrefix + "cflcmp").equals(s2))))
            pres1.set(segPrefix + "cflcmp");
          else if ((segPrefix + "aacc").equals(s1) || (((segPrefix + "aacc").equals(s2))))
            pres1.set(segPrefix + "aacc");
          else
            pres1.set("none");
        }
        else if (pres2 != null) {
          if ((segPrefix + "cflcmp").equals(s1) || (((segPrefix + "cflcmp").equals(s2))))
            pres2.set(segPrefix + "cflcmp");
          else if ((segPrefix + "aacc").equals(s1) || (((segPrefix + "aacc").equals(s2))))
            pres2.set(segPrefix + "aacc");
          else {
            pres2.set("none");
          }
          p1.registerProp(pres2);
        }
      }
    }

    if (solveFeat.hasProperty(segPrefix + "aaccdim"))
    {
      Property pres1 = p1.getProperty(segPrefix + "aaccdim");
      Property pres2 = p2.getProperty(segPrefix + "aaccdim");
      if ((pres1 != null) || (pres2 != null))
        mergeMinInt(p1, pres1, pres2, solveFeat.getInt(segPrefix + "aaccdim"));
    }

    if (solveFeat.hasProperty(subPrefix + "initcfl"))
    {
      Property pres1 = p1.getProperty(subPrefix + "initcfl");
      Property pres2 = p2.getProperty(subPrefix + "initcfl");
      if ((pres1 != null) || (pres2 != null))
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble(subPrefix + "initcfl"));
    }

    if (solveFeat.hasProperty(subPrefix + "kppid"))
    {
      Property pres1 = p1.getProperty(subPrefix + "kppid");
      Property pres2 = p2.getProperty(subPrefix + "kppid");
      if ((pres1 != null) || (pres2 != null))
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble(subPrefix + "kppid"));
    }

    if (solveFeat.hasProperty(subPrefix + "kdpid"))
    {
      Property pres1 = p1.getProperty(subPrefix + "kdpid");
      Property pres2 = p2.getProperty(subPrefix + "kdpid");
      if ((pres1 != null) || (pres2 != null))
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble(subPrefix + "kdpid"));
    }

    if (solveFeat.hasProperty(subPrefix + "kipid"))
    {
      Property pres1 = p1.getProperty(subPrefix + "kipid");
      Property pres2 = p2.getProperty(subPrefix + "kipid");
      if ((pres1 != null) || (pres2 != null))
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble(subPrefix + "kipid"));
    }

    if (solveFeat.hasProperty(subPrefix + "cfltol"))
    {
      Property pres1 = p1.getProperty(subPrefix + "cfltol");
      Property pres2 = p2.getProperty(subPrefix + "cfltol");
      if ((pres1 != null) || (pres2 != null))
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble(subPrefix + "cfltol"));
    }
  }

  /**
   * Writes max of the present values into p1; a missing side is replaced by deft. If only pr2
   * exists it is registered into p1. Neither present: no change.
   */
  private void mergeMaxInt(PropertySet p1, Property pr1, Property pr2, int deft)
  {
    if (pr2 != null)
      if (pr1 != null) pr1.set(Math.max(pr2.getInt(), pr1.getInt()));
      else {
        pr2.set(Math.max(pr2.getInt(), deft));
        p1.registerProp(pr2);
      }
    else if (pr1 != null) pr1.set(Math.max(pr1.getInt(), deft));
  }

  /**
   * Same rule as mergeMaxInt, using the minimum.
   */
  private void mergeMinInt(PropertySet p1, Property pr1, Property pr2, int deft)
  {
    if (pr2 != null)
      if (pr1 != null) pr1.set(Math.min(pr2.getInt(), pr1.getInt()));
      else {
        pr2.set(Math.min(pr2.getInt(), deft));
        p1.registerProp(pr2);
      }
    else if (pr1 != null) pr1.set(Math.min(pr1.getInt(), deft));
  }

  /**
   * Same rule as mergeMaxInt, using the minimum of doubles.
   */
  private void mergeMinDouble(PropertySet p1, Property pr1, Property pr2, double deft)
  {
    if (pr2 != null)
      if (pr1 != null) pr1.set(Math.min(pr2.getDouble(), pr1.getDouble()));
      else {
        pr2.set(Math.min(pr2.getDouble(), deft));
        p1.registerProp(pr2);
      }
    else if (pr1 != null) pr1.set(Math.min(pr1.getDouble(), deft));
  }

  /**
   * Empty list gives an effectively unbounded 1e100 seconds. If the min(...) expression evaluates
   * to a plain number, it is returned as that number in seconds, e.g. min(10[s],5[s]) becomes
   * "(5)[s]"; otherwise the symbolic expression is kept.
   */
  private String buildTimeLimitExpr(List<Property> props, SolverFeature solveFeat)
  {
    if (props.isEmpty())
      return "1e100[s]";
    String limit = joinMinExpr(props, null);

    String limitDim = ExpressionUtil.evaluate(limit, solveFeat.getConverter(), new boolean[] { true });
    if (ParseUtil.isNumber(limitDim)) {
      return "(" + limitDim + ")" + "[s]";
    }
    return limit;
  }

  /**
   * Nests min() left to right: [a,b,c] with no first gives "min(min(a,b),c)". With first supplied,
   * every list element is folded onto it.
   */
  private String joinMinExpr(List<Property> props, String first) {
    if (props.isEmpty())
      return first == null ? "1e100[s]" : first;
    int start = 0;
    if (first == null) {
      start = 1;
      first = props.get(0).getString();
    }
    for (int i = start; i < props.size(); i++) {
      first = "min(" + first + "," + props.get(i).getString() + ")";
    }
    return first;
  }

  /**
   * Starts at a 1e100 sentinel so one property gives "min(1e100,p)"; returns the evaluated number
   * when possible.
   */
  private String buildMinLimit(List<Property> props, SolverFeature solveFeat)
  {
    String limit = "1e100";
    for (Property prop : props) {
      limit = "min(" + limit + "," + prop.getString() + ")";
    }
    String dimValue = ExpressionUtil.evaluate(limit, solveFeat.getConverter(), new boolean[] { true });
    if (ParseUtil.isNumber(dimValue)) {
      return dimValue;
    }
    return limit;
  }

  /**
   * Applies suggested stationary settings to stat; nothing happens when there are no suggestions.
   */
  private void applyStationarySettings(SolverFeature stat, IAnalysisOperation stud, HashMap<String, IAutoSolverSuggestion> algo, HashMap<String, VarGrp> groups, SolverType type)
  {
    if (algo.size() == 0) {
      return;
    }
    List<Property> props = new LinkedList<>();

    boolean exp = collectSettingProperties(IAutoSolverSuggestion.SettingType.stationary, algo, "stol", false, groups, props);
    if (props.size() > 0) {
      // Without an explicit value the tolerance starts at 1e100, so only suggestions bound it;
      // with exp the current feature value also counts.
      double val = 1.E+100D;
      if (exp) {
        val = stat.getDouble("stol");
      }
      for (Property p : props) {
        val = Math.min(p.getDouble(), val);
      }
      stat.set("stol", val);
    }

    boolean keepLog = collectSettingProperties(IAutoSolverSuggestion.SettingType.stationary, algo, "keeplog", false, groups, props);
    updateKeepLog(stat, keepLog, props);

    // These three settings are only taken over for frequency studies. A single suggestion
    // requesting "off", "sol" or true is enough to set it; the other values are never written.
    if (type.compareTo(SolverType.Frequency) == 0)
    {
      if (stat.hasProperty("nonlin")) {
        collectSettingProperties(IAutoSolverSuggestion.SettingType.stationary, algo, "nonlin", false, null, props);
        for (Property p : props) {
          if ("off".equals(p.getString())) {
            stat.set("nonlin", "off");
            break;
          }
        }
      }
      if (stat.hasProperty("linpmethod")) {
        collectSettingProperties(IAutoSolverSuggestion.SettingType.stationary, algo, "linpmethod", false, null, props);
        for (Property p : props) {
          if ("sol".equals(p.getString())) {
            stat.set("linpmethod", "sol");
            break;
          }
        }
      }
      if (stat.hasProperty("storelinpoint")) {
        collectSettingProperties(IAutoSolverSuggestion.SettingType.stationary, algo, "storelinpoint", false, null, props);
        for (Property p : props) {
          if (p.getBoolean()) {
            stat.set("storelinpoint", true);
            break;
          }
        }
      }
    }
  }

  private void applyParamSettings(PropFeature param, IAnalysisOperation stud, HashMap<String, IAutoSolverSuggestion> algo)
  {
    if (algo.size() == 0) {
      return;
    }

    List<Property> props = new LinkedList<>();
    collectSettingProperties(IAutoSolverSuggestion.SettingType.param, algo, "porder", false, null, props);

    if (props.size() > 0) {
      boolean linear = false;
      boolean constant = false;
      for (Property p : props) {
        // "constant" outranks "linear" when suggestions disagree.
        linear = (linear) || (p.getString().equals("linear")) ? true : false;
        constant = (constant) || (p.getString().equals("constant")) ? true : false;
      }

      if (constant) {
        param.set("porder", "constant");
      }
      else if (linear) {
        param.set("porder", "linear");
      }

    }

    collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, algo, "prevcomp", false, null, props);
    if (props.size() > 0)
    {
      // Component names from all suggestions are combined; dots become underscores before storing.
      FlStringList initList = new FlStringList();

      for (Property p : props) {
        for (String s : p.getStringArray()) {
          initList.add(s);
        }
      }
      if (initList.size() > 0) {
        // The previous-solution feature is created only when at least one name was collected.
        SolverFeature prev = AutoSolverSuggestionUtil.createSolverFeature((SolverFeatureList)param.getFeature(), SolverOperationNames.Names.PREVIOUSSOLUTION);

        String[] defaultList = initList.toArray();
        for (int i = 0; i < defaultList.length; i++) {
          defaultList[i] = defaultList[i].replace(".", "_");
        }

        collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, algo, "linsolver", false, null, props);
        for (Property p : props) {
          String value = p.getString();
          // Only "lumped" is applied; other suggested linear solvers are ignored.
          if ("lumped".equals(value)) {
            prev.set("linsolver", value);
          }

        }

        prev.set("prevcomp", defaultList);
      }
    }

    applyStopConditions((SolverFeature)param, algo);
  }

  /**
   * Walks sol's features recursively into parametric features. For each previous-solution feature,
   * uses the last name entry whose key contains the suggestion's previous-solver name; later
   * suggestions overwrite earlier ones.
   */
  public void setPrevLinSolver(HashMap<String, IAutoSolverSuggestion> algo, SolverFeature sol, HashMap<String, String> names)
  {
    for (SolverFeature feature : (SolverFeatureList<SolverFeature>) (SolverFeatureList) sol.feature())
      if (SolverOperationNames.Names.PARAM.getPrimaryName().equals(feature.getOperationID()))
        setPrevLinSolver(algo, feature, names);
      else if (SolverOperationNames.Names.PREVIOUSSOLUTION.getPrimaryName().equals(feature.getOperationID()))
      {
        for (IAutoSolverSuggestion suggest : algo.values()) {
          String name = suggest.getPrevSolver();
          if (name != null) {
            String linName = null;
            for (Map.Entry<String, String> entry : names.entrySet()) {
              if (entry.getKey().contains(name)) {
                linName = entry.getValue();
              }
            }
            if (linName != null)
              feature.set("linsolver", linName);
          }
        }
      }
  }

  private void applyOutputSettings(SolverFeature f, IAnalysisOperation op, HashMap<String,IAutoSolverSuggestion> suggestions,
    boolean isStationary, boolean isTime, String inoutPrevStatus, List<NamedValues> varsInoutStatus,
    List<NamedValues> varsInoutTime, FlStringList solverTags)
  {
    IAutoSolverSuggestion sug = null;

    applyScaleMethods(f, suggestions, "scalemethod");
    applyScaleMethods(f, suggestions, "resscalemethod");
    applyScaleValues(f, suggestions, "scaleval");
    applyScaleValues(f, suggestions, "resscaleval");
    List<Property> outs = collectVarProperties(suggestions, "out");

    for (Property o : outs )
    {
      String[] varsValues = o.getStringArray();

      // Out suggestions are flat name/value pairs. An odd length cannot be paired and throws. For
      // example, {"comp1.u","on"} sets "on" on the child tagged "comp1_u".
      if (varsValues.length % 2 != 0)
        throw new FlException("The_property_out_must_contain_pairs_of_variable_name_and_values");

      for (int i = 0; i < varsValues.length; i += 2)
      {
        String var = varsValues[i].replace(".", "_");
        String value = varsValues[(i + 1)];

        for (PropFeature f0 : f.feature())
        {
          if (f0.tag().equals(var))
          {
            String propName = "out";
            // The value is written only to the first matching child that already has out enabled.
            // Children without it are skipped.
            if (f0.getBoolean(propName))
            {
              f0.set(propName, value);
              break;
            }
          }
        }
      }
    }
    if (isStationary)
    {
      applyInitialSolution(f, op, suggestions, inoutPrevStatus, varsInoutStatus, solverTags);
    }
    if (isTime)
    {
      applyNotSolSettings(f, suggestions, inoutPrevStatus, varsInoutTime, solverTags);
    }
  }

  protected void applyScaleMethods(SolverFeature f, HashMap<String,IAutoSolverSuggestion> suggestions, String tag)
  {
    List<Property> scalems = collectVarProperties(suggestions, tag);

    for (Property s : scalems )
    {
      String[] fieldsValues = s.getStringArray();

      // Values come in field/method pairs, and the exception message names whichever of the two
      // keys was passed in.
      if (fieldsValues.length % 2 != 0)
      {
        if (tag.equals("scalemethod")) {
          throw new FlException("The_property_scalemethod_must_contain_pairs_of_field_name_and_method");
        }
        throw new FlException("The_property_resscalemethod_must_contain_pairs_of_field_name_and_method");
      }

      for (int i = 0; i < fieldsValues.length; i += 2)
      {
        String field = fieldsValues[i].replace(".", "_");
        String value = fieldsValues[(i + 1)];

        for (PropFeature f0 : f.feature())
        {
          // Only the first child whose tag matches the field is updated.
          if (f0.tag().equals(field))
          {
            String propName = tag;
            f0.set(propName, value);
            break;
          }

        }

      }

    }

  }

  protected void applyScaleValues(SolverFeature f, HashMap<String,IAutoSolverSuggestion> suggestions, String tag)
  {
    List<Property> scalevals = collectVarProperties(suggestions, tag);

    for (Property s : scalevals )
    {
      String[] fieldsValues = s.getStringArray();

      // Values come in field/value pairs, with the same odd-length check and per-key message as
      // for scale methods.
      if (fieldsValues.length % 2 != 0)
      {
        if (tag.equals("scaleval")) {
          throw new FlException("The_property_scaleval_must_contain_pairs_of_field_name_and_values");
        }
        throw new FlException("The_property_resscaleval_must_contain_pairs_of_field_name_and_values");
      }

      for (int i = 0; i < fieldsValues.length; i += 2)
      {
        String field = fieldsValues[i].replace(".", "_");
        String value = fieldsValues[(i + 1)];

        for (PropFeature f0 : f.feature())
        {
          if (f0.tag().equals(field))
          {
            String propName = tag;
            f0.set(propName, value);
            break;
          }

        }

      }

    }

  }

  private void applyInitialSolution(PropFeature f, IAnalysisOperation op, HashMap<String,IAutoSolverSuggestion> suggestions, String inoutstr, List<NamedValues> varsInoutStatus, FlStringList solverNames)
  {
    boolean isFatigue = false;
    boolean isFFT = false;

    // Without an operation the analysis kind is read from the feature's own operation ID. Fatigue
    // and FFT steps receive no initial-value settings at all.
    if (op == null)
    {
      isFatigue = f.getOperationID().equals(SpecialAnalysisID.Fatigue.id());
      isFFT = (f.getOperationID().equals(SpecialAnalysisID.TimeToFreqFFT.id())) || (f.getOperationID().equals(SpecialAnalysisID.FreqToTimeFFT.id()));
    }
    else
    {
      isFatigue = op.getAnalysisID().equals(SpecialAnalysisID.Fatigue);
      isFFT = (op.getAnalysisID().id().equals(SpecialAnalysisID.TimeToFreqFFT.id())) || (op.getAnalysisID().id().equals(SpecialAnalysisID.FreqToTimeFFT.id()));
    }

    if (!isFatigue && !isFFT)
    {
      boolean firstPhysics = isFirstPhysicsStudy(f);
      boolean useInitMethod = firstPhysics;
      // The first physics study step always uses "init". Any other step uses "init" only if some
      // suggestion asks for it.
      if ((!firstPhysics) || (!(f instanceof StudyFeature))) {
        for (Property meth : collectVarProperties(suggestions, "initmethod")) {
          useInitMethod = useInitMethod || meth.getString().equals("init");
        }

      }

      if (!(f instanceof StudyFeature))
      {
        if (useInitMethod) {
          f.set("initmethod", "init");
        }
        else {
          f.set("initmethod", "sol");
        }
        f.set("initsol", inoutstr);
        // Every group whose variables overlap the solver names overwrites initsoluse, so the last
        // matching group wins.
        for (NamedValues nv : varsInoutStatus)
        {
          if ((solverNames != null) && (nv.getValues() != null))
          {
            boolean varFound = FlStringUtil.containsAny(nv.getValues(), solverNames.toArray());
            if (varFound)
              f.set("initsoluse", nv.getName());
          }
        }
      }
      else
      {
        // Study steps with an explicit user initial solution are not touched. The first physics
        // step starts from "zero", and later steps start from the previous status.
        if (!"on".equals(f.getString("useinitsol")))
        {
          if (useInitMethod) {
            f.set("initmethod", "init");
          }
          else {
            f.set("initmethod", "sol");
          }
          f.set("initstudy", firstPhysics ? "zero" : inoutstr);
          f.set("initsol", "current");
          f.set("initsoluse", "current");
          f.set("useinitsol", "off");
        }
      }
    }
  }

  // Whether the feature is the first active study step that contributes physics.
  private boolean isFirstPhysicsStudy(PropFeature ps)
  {
    // This returns false when the container is not a study list or has no active
    // physics-contributing step.
    boolean firstPhysics = false;

    PrimitiveModelEntity container = ps.getContainer();
    StudyFeatureList list = null;

    if ((container != null) && ((container instanceof StudyFeatureList)))
    {
      list = (StudyFeatureList)container;
      Iterator iter = list.iterator();

      while (iter.hasNext())
      {
        PropFeature f = (PropFeature)iter.next();

        if ((f.isActive()) && 
          (((StudyFeature)f).contributesPhysics()))
        {
          // The loop stops at the first active step that contributes physics, so only that step
          // can report true.
          firstPhysics = f.equals(ps);
          break;
        }
      }

    }

    return firstPhysics;
  }

  private void applyNotSolSettings(PropFeature f, HashMap<String,IAutoSolverSuggestion> suggestions, String inoutstr, List<NamedValues> varsInoutStatus, FlStringList solverNames)
  {
    boolean firstPhysics = isFirstPhysicsStudy(f);
    boolean useInitMethod = firstPhysics;
    boolean solveAll = false;

    if ((!firstPhysics) || (!(f instanceof StudyFeature)))
    {
      for (Property tmeth : collectVarProperties(suggestions, "notsolmethod")) {
        useInitMethod = useInitMethod || tmeth.getString().equals("init");
      }

      for (Property tscheme : collectVarProperties(suggestions, "notsolnum")) {
        // The ternary leaves solveAll true once it is true and otherwise sets it only for "all".
        // One "all" suggestion among several is enough to request solving for all.
        solveAll |= (!solveAll) && (!tscheme.getString().equals("all")) ? false : true;
      }
    }

    if ((f instanceof StudyFeature))
    {
      // As with initial values, a study step where usesol is on keeps the user's choice.
      if (!"on".equals(f.getString("usesol")))
      {
        if (useInitMethod) {
          f.set("notsolmethod", "init");
        }
        else {
          f.set("notsolmethod", "sol");
        }
        f.set("notstudy", firstPhysics ? "zero" : inoutstr);
        f.set("notsol", "current");
        f.set("notsoluse", "current");
        if (solveAll) {
          f.set("notsolnum", "all");
        }
        f.set("usesol", "off");
      }
    }
    else
    {
      if (useInitMethod) {
        f.set("notsolmethod", "init");
      }
      else {
        f.set("notsolmethod", "sol");
      }
      f.set("notsol", inoutstr);
      if (solveAll) {
        f.set("notsolnum", "all");
      }
    }
  }

  private void applyUserControl(SolverFeature f, IAnalysisOperation op, HashMap<String,IAutoSolverSuggestion> suggestions, int idx, boolean isStationary, boolean isTime, boolean setInitMethod, boolean setInitSol, String inoutPrevStatus, List<NamedValues> varsInoutStatus, List<NamedValues> varsInoutTime, FlStringList solverNames, FlStringList solveForTags)
  {
    applyOutputSettings(f, op, suggestions, isStationary, isTime, inoutPrevStatus, varsInoutStatus, varsInoutTime, solverNames);

    // The output and initial settings are applied before the user control values, so the notsol
    // and initmethod values set here overwrite them.
    f.set("control", "user");
    f.set("notsolmethod", "sol");
    f.set("notsol", inoutPrevStatus);

    if (setInitMethod) {
      f.set("initmethod", "sol");
    }
    if (setInitSol) {
      f.set("initsol", inoutPrevStatus);
    }

    String[] tags = solveForTags.toArray();
    String[] dottedTags = new String[tags.length];

    // The solve-for tags use dots while child solver tags use underscores. Only child solver
    // features are switched, and each one is explicitly set on or off.
    for (int i = 0; i < tags.length; i++) {
      dottedTags[i] = tags[i].replace(".", "_");
    }

    for (PropFeature f2 : f.feature())
    {
      if ((f2 instanceof SolverFeature))
      {
        if (FlStringUtil.contains(dottedTags, f2.tag())) {
          f2.set("solvefor", "on");
        }
        else
          f2.set("solvefor", "off");
      }
    }
  }

  private void applyTimeSettings(SolverFeature f, IAnalysisOperation op, HashMap<String,IAutoSolverSuggestion> suggestions, HashMap<String,VarGrp> groups)
  {
    // This one list is refilled for each key, and each block reads it right after its own collect
    // call.
    List<Property> mvps = new LinkedList<Property>();

    // Only TransientInitialization takes a tlist from suggestions. One list is copied as it is.
    // Two or more lists are rejected with an exception rather than merged.
    if (op.getAnalysisID().id().equals("TransientInitialization"))
    {
      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "tlist", false, null, mvps);
      if (mvps.size() == 1) {
        f.set("tlist", mvps.get(0).getString());
      }
      else if (mvps.size() > 1) {
        throw new FlException("Merge_of_tlists_not_implemented_yet");
      }
    }

    collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "tout", false, null, mvps);
    // tout is switched to "tsteps" only if some suggestion asks for it. Otherwise it is left
    // unchanged.
    for (Property mvp : mvps) {
      if (mvp.getString().equals("tsteps")) {
        f.set("tout", "tsteps");
        break;
      }
    }

    updateKeepLog(f, collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "keeplog", false, groups, mvps), mvps);

    // The explicit time-stepping operation takes its step size from the cell wave time scale
    // expressions of the physics. This branch returns early, so the tolerance, event, order and
    // previous-solution settings below are never applied to it.
    if (SolverOperationNames.Names.TIMEEXPLICIT.getNames()[0].equals(f.getOperation().getID()))
    {
      Collection sharedExprVarCont = new ArrayList();
      Iterator i2 = this.model.physics().getVarData().getSharedQuantityVariables(SharedQuantities.CellWaveTimeScale, this.model).iterator();
      while (i2.hasNext())
      {
        SharedQuantityIVariableContainer cont = (SharedQuantityIVariableContainer)(SharedQuantityContainer)i2.next();
        for (ISelectionExpression varCont : cont.getVariableContainer().getExpressions(0)) {
          sharedExprVarCont.add(varCont.getExpression());
        }

      }

      // The empty typed array makes toArray return a String[], which the exprs property requires.
      String[] typeArray = new String[0];
      f.set("exprs", (String[])sharedExprVarCont.toArray(typeArray));
      f.set("tstepping", "elemexprs");

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "erkorder", false, null, mvps);
      int maxOrder;
      if (mvps.size() > 0)
      {
        // The explicit Runge-Kutta order is the smallest suggested order, so {4, 3} gives 3.
        maxOrder = Integer.MAX_VALUE;
        for (Property mvp : mvps) {
          maxOrder = Math.min(maxOrder, mvp.getInt());
        }
        f.set("erkorder", maxOrder);
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "rktimestep", false, null, mvps);
      // The last suggestion in list order wins. The "1.0e-3" start value is always overwritten
      // because the loop runs at least once.
      String ts = "";
      if (mvps.size() > 0)
      {
        ts = "1.0e-3";
        for (Property mvp : mvps) {
          ts = mvp.getString();
        }
        f.set("rktimestep", ts);
      }
      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "tstepping", false, null, mvps);
      if (mvps.size() > 0)
      {
        ts = "elemexprs";
        for (Property mvp : mvps) {
          ts = mvp.getString();
        }
        f.set("tstepping", ts);
      }
      return;
    }
    else
    {
      updateRelativeTolerance((PropFeature)f, suggestions, groups);
      updateAbsoluteTolerance(f, suggestions, groups);
      applyStopConditions(f, suggestions);

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "eventtol", false, null, mvps);
      // The event tolerance is the smallest suggested value. Double.MAX_VALUE is never written
      // because the set happens only when at least one suggestion exists.
      double tol = Double.MAX_VALUE;
      if (mvps.size() > 0)
      {
        for (Property mvp : mvps) {
          tol = Math.min(tol, mvp.getDouble());
        }
        f.set("eventtol", tol);
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "eventout", false, null, mvps);
      boolean out = false;
      if (mvps.size() > 0)
      {
        for (Property mvp : mvps) {
          out = out || mvp.getBoolean();
        }
        f.set("eventout", out);
      }

      updateTimeSteps(f, suggestions, groups, "genalpha");
      updateTimeStepMin(f, suggestions, "genalpha");
      updateTimeSteps(f, suggestions, groups, "bdf");
      updateTimeStepMin(f, suggestions, "bdf");

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "rkmethod", false, null, mvps);
      if (mvps.size() > 0)
      {
        boolean uniformrk34 = true;
        boolean uniformdopri5 = false;
        boolean uniformck5 = false;
        for (Property mvp : mvps) {
          uniformrk34 = (!uniformrk34) && (!mvp.getString().equals("rk34")) ? false : true;
          uniformdopri5 = (!uniformdopri5) && (!mvp.getString().equals("dopri5")) ? false : true;
          uniformck5 = (!uniformck5) && (!mvp.getString().equals("ck5")) ? false : true;
        }

        if (uniformdopri5)
          f.set("rkmethod", "dopri5");
        else if (uniformck5) {
          f.set("rkmethod", "ck5");
        }
      }
      updateTimeSteps(f, suggestions, groups, "rk34");
      updateTimeStepMin(f, suggestions, "rk34");
      updateTimeSteps(f, suggestions, groups, "dopri5");
      updateTimeStepMin(f, suggestions, "dopri5");
      updateTimeSteps(f, suggestions, groups, "ck5");
      updateTimeStepMin(f, suggestions, "ck5");

      boolean hasParticleTracing = false;
      PhysicsList physicsList = this.model.physics();
      // These physics interface IDs count as particle tracing, and only when they are active in
      // the operation.
      String[] _particlePhysics = { "MathParticle", "ChargedParticleTracing", "ElectricalBreakdownDetection", "FluidParticleTracing", "DropletSprays", "GeometricalOptics", "RayAcoustics" };
      for (Iterator physicsIt = physicsList.iterator(); physicsIt.hasNext(); ) {
        Physics physics = (Physics)physicsIt.next();
        if ((op.isActive(physics)) && (FlStringUtil.contains(_particlePhysics, physics.getApplmodeID())))
        {
          hasParticleTracing = true;
          break;
        }
      }

      // This block runs only when the collect call returns false. On true, the feature's
      // timemethod is left untouched except for the particle-tracing override below.
      if (!collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "timemethod", false, groups, mvps))
      {
        boolean uniformbdf = false;
        boolean uniformgenalpha = false;
        boolean uniformrk = false;
        for (Property mvp : mvps) {
          // Each flag becomes true as soon as any suggestion names that method and then stays
          // true. With suggestions {"bdf","genalpha"}, both uniformbdf and uniformgenalpha end up
          // true.
          uniformbdf = (!uniformbdf) && (!mvp.getString().equals("bdf")) ? false : true;
          uniformgenalpha = (!uniformgenalpha) && (!mvp.getString().equals("genalpha")) ? false : true;
          uniformrk = (!uniformrk) && (!mvp.getString().equals("rk")) ? false : true;
        }

        // Particle tracing switches BDF to generalized-alpha, as does the case where no suggestion
        // asks for genalpha or rk. A suggested genalpha or rk is kept as it is.
        if (((uniformbdf) || ((!uniformgenalpha) && (!uniformrk))) && hasParticleTracing)
        {
          uniformbdf = false;
          uniformgenalpha = true;
        }
        // BDF wins over the other methods. Nothing is written when BDF is selected, so the feature
        // keeps its current value.
        if ((!uniformbdf) && (uniformgenalpha))
          f.set("timemethod", "genalpha");
        else if ((!uniformbdf) && (uniformrk)) {
          f.set("timemethod", "rk");
        }

      }

      // This check runs even when the block above was skipped, so a particle-tracing study never
      // ends up with BDF. That holds whether the BDF value came from a suggestion or was already
      // on the feature.
      if ((hasParticleTracing) && (f.getString("timemethod").equals("bdf"))) {
        f.set("timemethod", "genalpha");
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "estrat", false, null, mvps);
      if (mvps.size() > 0)
      {
        boolean uniformexclude = false;
        for (Property mvp : mvps) {
          // A single "exclude" suggestion is enough to set estrat to exclude.
          uniformexclude = (!uniformexclude) && (!mvp.getString().equals("exclude")) ? false : true;
        }

        if (uniformexclude) {
          f.set("estrat", "exclude");
        }
      }
      // When the collect call returns true, the feature's current rhoinf also takes part in the
      // minimum. Otherwise the minimum starts from 1.0. For example, suggestions 0.75 and 0.5 with
      // no flag give 0.5.
      boolean isRhoSet = collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "rhoinf", false, groups, mvps);
      double rho;
      if (mvps.size() > 0)
      {
        rho = 1.0D;
        if (isRhoSet) {
          rho = f.getDouble("rhoinf");
        }
        for (Property mvp : mvps) {
          rho = Math.min(mvp.getDouble(), rho);
        }
        f.set("rhoinf", rho);
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "predictor", false, null, mvps);
      if (mvps.size() > 0)
      {
        // "constant" is set if the feature already has it or if any suggestion asks for it.
        // Otherwise the predictor is left alone.
        boolean uniformconstant = f.getString("predictor").equals("constant");
        for (Property mvp : mvps) {
          uniformconstant = uniformconstant || mvp.getString().equals("constant");
        }

        if (uniformconstant) {
          f.set("predictor", "constant");
        }
      }

      // The maximum order is the smallest of 5 (or the feature's value when flagged) and all
      // suggestions. For example, 5 together with {3, 4} gives 3.
      boolean isSetMaxOrder = collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "maxorder", false, groups, mvps);
      int maxord;
      if (mvps.size() > 0)
      {
        maxord = 5;
        if (isSetMaxOrder) {
          maxord = f.getInt("maxorder");
        }
        for (Property mvp : mvps) {
          maxord = Math.min(mvp.getInt(), maxord);
        }
        f.set("maxorder", maxord);
      }

      // The minimum order is the largest of 1 (or the feature's value when flagged) and all
      // suggestions. For example, 1 together with {2} gives 2.
      boolean isSetMinOrder = collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "minorder", false, groups, mvps);
      int minord;
      if (mvps.size() > 0)
      {
        minord = 1;
        if (isSetMinOrder) {
          minord = f.getInt("minorder");
        }
        for (Property mvp : mvps) {
          minord = Math.max(mvp.getInt(), minord);
        }
        f.set("minorder", minord);
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "stabcntrl", false, null, mvps);
      if (mvps.size() > 0)
      {
        boolean uniforms = false;
        for (Property mvp : mvps)
        {
          // stabcntrl is switched on as soon as any suggestion is true. A false suggestion never
          // switches it off.
          uniforms = (!uniforms) && (!mvp.getBoolean()) ? false : true;
          if (uniforms) {
            f.set("stabcntrl", true);
          }
        }
      }
      String[] timeMeths = { "bdf", "genalpha" };
      for (String tm : timeMeths) {
        collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, new StringBuilder().append("initialstep").append(tm).toString(), false, null, mvps);
        // Each initial step setting is applied only when it has suggestions and its "active" flag
        // is true. The keys are built from the method name, for example "initialstepbdf" and
        // "initialstepbdfactive".
        if ((mvps.size() > 0) && (isTimeSettingTrue(suggestions, new StringBuilder().append("initialstep").append(tm).append("active").toString())))
        {
          f.set(new StringBuilder().append("initialstep").append(tm).append("active").toString(), true);
          f.set(new StringBuilder().append("initialstep").append(tm).toString(), buildTimeLimitExpr(mvps, f));
        }

        String ms = timeSettingMode(suggestions, new StringBuilder().append("maxstepconstraint").append(tm).toString());
        // An "auto" mode writes nothing. In "expr" mode the minimum maxstep limit, if any, is
        // joined with the suggested expressions. In any other mode that limit is written to
        // maxstep directly.
        if (!"auto".equals(ms))
        {
          f.set(new StringBuilder().append("maxstepconstraint").append(tm).toString(), ms);
          collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, new StringBuilder().append("maxstep").append(tm).toString(), false, null, mvps);
          String ms3 = buildMinLimit(mvps, f);
          if ("expr".equals(ms))
          {
            // With no maxstep suggestions there is no limit to join, so only the expressions are
            // used.
            if (mvps.isEmpty()) {
              ms3 = null;
            }
            collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, new StringBuilder().append("maxstepexpression").append(tm).toString(), false, null, mvps);
            String exprList = joinMinExpr(mvps, ms3);
            f.set(new StringBuilder().append("maxstepexpression").append(tm).toString(), exprList);
          }
          else {
            f.set(new StringBuilder().append("maxstep").append(tm).toString(), ms3);
          }
        }
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "complex", false, null, mvps);
      if (mvps.size() > 0)
      {
        boolean complexVals = false;
        for (Property mvp : mvps) {
          // Any true suggestion turns complex values on. False suggestions leave the setting
          // unchanged.
          complexVals = (!complexVals) && (!mvp.getBoolean()) ? false : true;
        }
        if (complexVals) {
          f.set("complex", true);
        }
      }
      // Backward Euler consistent initialization wins if the feature already uses it or if any
      // suggestion asks for it. "off" is written only when every suggestion is "off".
      boolean isConsistentBW = collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "consistent", false, groups, mvps);
      if (mvps.size() > 0)
      {
        boolean someBW = isConsistentBW;
        boolean allOff = true;
        for (Property mvp : mvps) {
          someBW = someBW || "bweuler".equals(mvp.getString());
          allOff = (allOff) && ("off".equals(mvp.getString()));
        }
        if (someBW)
          f.set("consistent", "bweuler");
        else if (allOff) {
          f.set("consistent", "off");
        }
      }
      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "bwinitstepfrac", false, null, mvps);
      if (mvps.size() > 0)
      {
        f.set("bwinitstepfrac", buildMinLimit(mvps, f));
      }
      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "masssingular", false, null, mvps);
      if (mvps.size() > 0)
      {
        boolean uniformsingular = false;
        for (Property mvp : mvps) {
          // A single "yes" suggestion marks the mass matrix as singular.
          uniformsingular = (!uniformsingular) && (!"yes".equals(mvp.getString())) ? false : true;
        }
        if (uniformsingular) {
          f.set("masssingular", "yes");
        }
      }
    }
    // The previous-solution step is created only when the suggestions name at least one component.
    // Duplicate tags are dropped, and first-seen order is kept.
    collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "prevcomp", false, null, mvps);
    if (mvps.size() > 0)
    {
      FlStringList compTags = new FlStringList();
      for (Property mvp : mvps)
        for (String tag : mvp.getStringArray()) {
          if (!compTags.contains(tag)) {
            compTags.add(tag);
          }
        }
      if (compTags.size() > 0)
      {
        SolverFeature sf = AutoSolverSuggestionUtil.createSolverFeature((SolverFeatureList)f.getFeature(), SolverOperationNames.Names.PREVIOUSSOLUTION);

        String[] compTagsArr = compTags.toArray();
        for (int i = 0; i < compTagsArr.length; i++) {
          // Dots are turned into underscores to match the tag format used elsewhere, so "comp1.u"
          // becomes "comp1_u".
          compTagsArr[i] = compTagsArr[i].replace(".", "_");
        }
        sf.set("prevcomp", compTagsArr);
        collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "prevcompdamp", false, null, mvps);
        if ((mvps.size() > 0) && (isPrevSettingTrue(suggestions, "prevcompdampactive")))
        {
          sf.set("prevcompdampactive", true);
          sf.set("prevcompdamp", minDouble(mvps));
        }

        collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "linsolver", false, null, mvps);
        // Only a "lumped" suggestion changes the linear solver. All other values are ignored.
        for (Property mvp : mvps)
        {
          String value = mvp.getString();
          if ("lumped".equals(value)) {
            sf.set("linsolver", value);
          }
        }
        collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "prevmatrixformat", false, null, mvps);
        setMatrixFormat(sf, mvps, "prev");
      }
    }
  }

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
    
    private void applyOptimizationSettings(SolverFeature solver, IAnalysisOperation analysisOp,
        HashMap<String, IAutoSolverSuggestion> settings, HashMap<String, VarGrp> varGroups,
        PropFeature parent, List<? extends PropFeature> children) {
        boolean foundAny;
        List<Property> propertyList = new LinkedList<>();
        // The optimization solver is chosen only at top level. A nested call instead gets control
        // pointing at its parent.
        if (parent == null) {
            this.collectSettingProperties(SettingType.opt, settings, "optsolver", false, null, propertyList);
            if (propertyList.size() > 0) {
                boolean anySnopt = false;
                boolean allLevmarq = true;
                for (Property prop : propertyList) {
                    // Any vote for "snopt" wins. "lm" is used only when every value is "lm". A mix
                    // of other values leaves optsolver unchanged.
                    anySnopt = (anySnopt || "snopt".equals(prop.getString()));
                    allLevmarq = ((allLevmarq) && ("lm".equals(prop.getString()) ));
                }
                if (anySnopt)
                    solver.set("optsolver", "snopt");
                else if (allLevmarq)
                    solver.set("optsolver", "lm");
            }
        }
        this.collectSettingProperties(SettingType.opt, settings, "opttol", false, null, propertyList);
        if (propertyList.size() > 0) {
            // The minimum starts at 1.0, so the result is capped at 1.0. For example, {1e-3, 5}
            // gives 1e-3, while {5} alone gives 1.0.
            double minValue = 1.0D;
            for (Property prop : propertyList) {
                minValue = Math.min(minValue, prop.getDouble());
            }
            solver.set("opttol", minValue);
        }
        this.collectSettingProperties(SettingType.opt, settings, "gradientsnopt", false, null, propertyList);
        if (propertyList.size() > 0) {
            boolean numeric = false;
            for (Property prop : propertyList) {
                // A single "numeric" vote is enough to switch the gradient to numeric.
                numeric = (numeric || "numeric".equals(prop.getString()));
            }
            if (numeric)
                solver.set("gradientsnopt", "numeric");
        }
        this.collectSettingProperties(SettingType.opt, settings, "gradientlm", false, null, propertyList);
        if (propertyList.size() > 0) {
            boolean numeric = false;
            for (Property prop : propertyList) {
                numeric = (numeric || "numeric".equals(prop.getString()));
            }
            if (numeric)
                solver.set("gradientlm", "numeric");
        }
        this.collectSettingProperties(SettingType.opt, settings, "gradorder", false, null, propertyList);
        if (propertyList.size() > 0) {
            // Second order is set only if every collected value is "second".
            boolean second = true;
            for (Property prop : propertyList) {
                second = (second && "second".equals(prop.getString()));
            }
            if (second)
                solver.set("gradorder", "second");
        }
        // Passing varGroups makes foundAny report whether some uncoupled variable group had no
        // keeplog value.
        foundAny = this.collectSettingProperties(SettingType.opt, settings, "keeplog", false, varGroups, propertyList);
        updateKeepLog(solver, foundAny, propertyList);
        if (parent != null)
            solver.set("control", parent.tag());
    }
    
    private void configureTimeStepping(SolverFeature solver, IAnalysisOperation analysisOp,
    		HashMap<String, IAutoSolverSuggestion> settings, HashMap<String, VarGrp> varGroups) {
        // With no suggestions, the solver keeps all its time-stepping settings.
        if (settings.size() == 0)
            return;
        List<Property> ruleSettings = new LinkedList<>();
        this.collectSettingProperties(SettingType.time, settings, "tout", false, null, ruleSettings);
        for (Property rule : ruleSettings) {
            if (rule.getString().equals("tsteps")) {
                solver.set("tout", "tsteps");
                break;
            }
        }

        updateRelativeTolerance((PropFeature) solver, settings, varGroups);
        updateAbsoluteTolerance(solver, settings, varGroups);
        applyStopConditions(solver, settings);

        this.collectSettingProperties(SettingType.prev, settings, "prevcomp", false, null, ruleSettings);
        if (ruleSettings.size() > 0) {
            FlStringList fieldNames = new FlStringList();
            for (Property prop : ruleSettings) {
                for (String field : prop.getStringArray()) {
                    fieldNames.add(field);
                }
            }
            if (fieldNames.size() > 0) {
                SolverFeatureList solvers = (SolverFeatureList)solver.getFeature();
                // A previous-solution feature is created only when at least one field name was
                // suggested.
                SolverFeature prevSolver = AutoSolverSuggestionUtil.createSolverFeature(solvers, SolverOperationNames.Names.PREVIOUSSOLUTION);
                String[] fields = fieldNames.toArray();
                for (int i = 0; i < fields.length; i++) {
                    // Field names are stored with dots replaced by underscores, so "comp1.u"
                    // becomes "comp1_u".
                    fields[i] = fields[i].replace(".", "_");
                }
                prevSolver.set("prevcomp", fields);
                this.collectSettingProperties(SettingType.prev, settings, "prevcompdamp", false, null, ruleSettings);
                // Damping needs both a suggested damping value and a true prevcompdampactive flag.
                // The value used is the smallest one, capped at 1.0.
                if (ruleSettings.size() > 0)
                    if (isPrevSettingTrue(settings, "prevcompdampactive")) {
                        prevSolver.set("prevcompdampactive", true);
                        prevSolver.set("prevcompdamp", minDouble(ruleSettings));
                    }
                this.collectSettingProperties(SettingType.prev, settings, "linsolver", false, null, ruleSettings);
                for (Property rule : ruleSettings) {
                    String value = rule.getString();
                    // Only "lumped" is copied to the previous-solution solver. Other suggested
                    // linear solvers are ignored here.
                    if ("lumped".equals(value))
                        prevSolver.set("linsolver", value);
                }
            }
        }
    }
   
    // Fills outProperties with the given property from the highest ranked suggestions per entity.
    // Returns true if some uncoupled variable group got no value for the property.
    private boolean collectSettingProperties(SettingType settingType, HashMap<String, IAutoSolverSuggestion> settings, 
                                             String property, boolean includeCoupled, HashMap<String, VarGrp> varGroups, 
                                             List<Property> outProperties) {
        // The caller's list is cleared first, because callers reuse one list across several
        // properties. Results from an earlier call never leak into the next one.
        outProperties.clear();
        HashMap<String, List<IAutoSolverSuggestion>> bestCreatorMap = new HashMap<>();
        for (IAutoSolverSuggestion suggestion : settings.values()) {
            if (suggestion.getSettings(settingType) == null)
                continue;
            Property prop = suggestion.getSettings(settingType).getProperty(property);
            // Non-coupling suggestions are ranked under their own getAppl() tag. A coupling
            // suggestion is ranked once for each entity it couples, so it can compete with the
            // suggestions of every one of those entities. A suggestion without the property is
            // dropped unless includeCoupled is set.
            if ((prop == null && !includeCoupled) || !(suggestion instanceof CouplingFeatureSuggestion)) {
                if (prop == null && !includeCoupled)
                    continue;
                this.keepBestSuggestion(settingType, suggestion.getAppl(), property, bestCreatorMap, suggestion);
                continue;
            } 
            String[] entityTags = ((CouplingFeatureSuggestion)suggestion).getCoupledEntitiesTags(this.model, false);
            for (String entityTag : entityTags) {
                this.keepBestSuggestion(settingType, entityTag, property, bestCreatorMap, suggestion);
            }
        } 

        HashMap<String, Boolean> unknownVarGroups = new HashMap<>();
        if (varGroups != null) {
            for (Map.Entry<String, VarGrp> entry : varGroups.entrySet()) {
                if (!(entry.getValue()).getCoupling())
                    unknownVarGroups.put(entry.getKey(), true);
            }
        }
        for (Map.Entry<String, List<IAutoSolverSuggestion>> entry : bestCreatorMap.entrySet()) {
            for (IAutoSolverSuggestion select : entry.getValue()) {
                Property prop = select.getSettings(settingType).getProperty(property);
                // With includeCoupled set, a null Property can be added here, so callers using
                // that mode must tolerate null entries.
                outProperties.add(prop);
                if (prop != null)
                    (unknownVarGroups).put(entry.getKey(), false);
            }
        }
        boolean unknownCoupling = false;
        for (Boolean unknown : unknownVarGroups.values()) {
            if (unknown) {
                unknownCoupling = true;
                break;
            }
        }
        return unknownCoupling;
    }

    private void keepBestSuggestion(SettingType settingType, String entityTag, String property, HashMap<String, List<IAutoSolverSuggestion>> bestCreatorMap, IAutoSolverSuggestion newSuggestion) {
        List<IAutoSolverSuggestion> oldSuggestionList = bestCreatorMap.get(entityTag);
        // compareTo below zero means the stored suggestion ranks lower, so the list is replaced by
        // the new one. An equal rank is appended, so ties keep every suggestion. A lower rank is
        // ignored.
        if (oldSuggestionList == null || oldSuggestionList.get(0).compareTo(newSuggestion) < 0) {
            if (oldSuggestionList != null) {
                oldSuggestionList.clear();
            } else {
                bestCreatorMap.put(entityTag, new LinkedList<>());
                oldSuggestionList = bestCreatorMap.get(entityTag);
            }
            oldSuggestionList.add(newSuggestion);
        } else if (oldSuggestionList.get(0).compareTo(newSuggestion) == 0) {
            oldSuggestionList.add(newSuggestion);
        }
    }

    /**
     * This returns true if any suggestion says true, and false when none gives a value.
     */
    private boolean isPrevSettingTrue(HashMap<String, IAutoSolverSuggestion> settings, String property) {
        List<Property> propertyList = new LinkedList<>();
        this.collectSettingProperties(SettingType.prev, settings, property, false, null, propertyList);
        for (Property value : propertyList) {
            if (value.getBoolean()) {
                return true;
            }
        }
        return false;
    }
   
    /**
     * The minimum is capped at 1.0. An empty list gives 1.0.
     */
    private double minDouble(List<Property> propertyValues) {
        double min = 1.0D;
        for (Property value : propertyValues) {
            min = Math.min(min, value.getDouble());
        }
        return min;
    }

    private void applyEigenvalueSettings(SolverFeature solver, IAnalysisOperation analysisOp,
                                         HashMap<String, IAutoSolverSuggestion> settings, HashMap<String, VarGrp> varGroups,
                                         PropFeature parent) {
        if (settings.size() == 0)
            return;
        updateEigenvalueCount((PropFeature) solver, settings, varGroups);
        updateEigenvalueShift(solver, settings, varGroups, parent);
        List<Property> propertyList = new LinkedList<>();
        // A true result means some uncoupled group suggested no rtol. The solver's current rtol
        // then joins the minimum, so those groups never get a looser tolerance than they already
        // have.
        boolean foundRtol = this.collectSettingProperties(SettingType.eigenvalue, settings, "rtol", false, varGroups, propertyList);
        if (propertyList.size() > 0) {
            // The start value is large enough that, without the current rtol, the smallest
            // suggested value decides.
            double minimum = 1.0E100D;
            if (foundRtol)
                minimum = solver.getDouble("rtol");
            for (Property prop : propertyList) {
                minimum = Math.min(prop.getDouble(), minimum);
            }
            solver.set("rtol", minimum);
        }
        // The transform is set only when all suggestions agree on it. Disagreement also clears
        // equal, which blocks eigref, since the reference value belongs to a transform.
        boolean equal = true;
        this.collectSettingProperties(SettingType.eigenvalue, settings, "transform", false, null, propertyList);
        String transformString = null;
        for (Property prop : propertyList) {
            if (transformString == null) {
                transformString = prop.getString();
            } else if (!transformString.equals(prop.getString())) {

                transformString = null;
                equal = false;
                break;
            } 
        } 
        if (transformString != null)
            solver.set("transform", transformString);
        this.collectSettingProperties(SettingType.eigenvalue, settings, "eigref", false, null, propertyList);
        // Like the transform, eigref is set only when every collected value is the same. An empty
        // list leaves it unset.
        String eigrefString = null;
        for (Property prop : propertyList) {
            if (eigrefString == null) {
                eigrefString = prop.getString();
            } else if (!eigrefString.equals(prop.getString())) {

                eigrefString = null;
                break;
            } 
        }
        if (eigrefString != null && equal)
            solver.set("eigref", eigrefString);
        this.collectSettingProperties(SettingType.eigenvalue, settings, "eigvfunscale", false, null, propertyList);
        String eigvfunscale = null;
        for (Property prop : propertyList) {
            if (eigvfunscale == null) {
                eigvfunscale = prop.getString();
            } else if (!eigvfunscale.equals(prop.getString())) {

                eigvfunscale = null;
                break;
            }
        }
        if (eigvfunscale != null)
            solver.set("eigvfunscale", eigvfunscale);
        this.collectSettingProperties(SettingType.eigenvalue, settings, "eigvfunscaleparam", false, null, propertyList);
        String eigvfunscaleparam = null;
        for (Property prop : propertyList) {
            if (eigvfunscaleparam == null) {
                eigvfunscaleparam = prop.getString();
            } else if (!eigvfunscaleparam.equals(prop.getString())) {

                eigvfunscaleparam = null;
                break;
            }
        }
        if (eigvfunscaleparam != null)
            solver.set("eigvfunscaleparam", eigvfunscaleparam);

        boolean found = this.collectSettingProperties(SettingType.eigenvalue, settings, "keeplog", false, varGroups, propertyList);

        updateKeepLog(solver, found, propertyList);
        this.collectSettingProperties(SettingType.eigenvalue, settings, "storelinpoint", false, null, propertyList);
        if (propertyList.size() > 0) {
            // Storing the linearization point is enabled if any suggestion asks for it.
            boolean storelinpoint = false;
            for (Property value : propertyList) {
                storelinpoint = (storelinpoint || value.getBoolean());
            }
            solver.set("storelinpoint", storelinpoint);
        }
    }
   
    // Without any suggested value the setting counts as true.
    private boolean isTimeSettingTrue(HashMap<String, IAutoSolverSuggestion> settings, String property) {
        List<Property> propertyList = new LinkedList<>();
        this.collectSettingProperties(SettingType.time, settings, property, false, null, propertyList);
        if (propertyList.size() == 0)
            return true;
        for (Property value : propertyList) {
            if (value.getBoolean())
                return true;
        } 
        return false;
    }

    /**
     * Precedence is "expr" over "const" over "auto", regardless of how many votes each value gets.
     */
    private String timeSettingMode(HashMap<String, IAutoSolverSuggestion> settings, String property) {
        List<Property> propertyList = new LinkedList<>();
        this.collectSettingProperties(SettingType.time, settings, property, false, null, propertyList);
        for (Property value : propertyList) {
            if ("expr".equals(value.getString()))
                return "expr";
        }
        for (Property value : propertyList) {
            if ("const".equals(value.getString()))
                return "const";
        }
        return "auto";
    }
   
    private List<Property> collectVarProperties(HashMap<String, IAutoSolverSuggestion> settings, String property) {
        List<Property> result = new LinkedList<>();

        // These properties are flat arrays of name/value pairs, such as ["u","auto","p","manual"].
        // They are merged field by field, and the highest-ranked suggestion wins for each field.
        if ("scalemethod".equals(property) || "scaleval".equals(property) ||
            "resscalemethod".equals(property) || "resscaleval".equals(property) ||
            "out".equals(property)) {

            // These properties hold field name/value pairs; merge them per field from the best suggestion.
            HashMap<String, IAutoSolverSuggestion> bestCreatorSetting = new HashMap<>();
            for (IAutoSolverSuggestion suggestion : settings.values()) {
                PropertySet propertySet = suggestion.getSettings(SettingType.vars);
                if (propertySet == null) {
                    continue;
                }
                Property fieldNameMethodPairs = propertySet.getProperty(property);
                if (fieldNameMethodPairs == null) {
                    continue;
                }
                String[] fnm = fieldNameMethodPairs.getStringArray();
                // An odd-length array cannot be split into pairs, so it is rejected with an
                // FlException.
                if (fnm.length % 2 != 0)
                    throw new FlException("The_property_" + property + "_must_contain_pairs_of_field_name_and_method");

                for (int i = 0; i < fnm.length; i += 2) {
                    String fieldName = fnm[i];
                    IAutoSolverSuggestion prevSuggestion = bestCreatorSetting.get(fieldName);
                    
                    if (prevSuggestion == null || prevSuggestion.compareTo(suggestion) < 0) {
                        bestCreatorSetting.put(fieldName, suggestion);
                    } else if (prevSuggestion.compareTo(suggestion) == 0) {
                        
                        String[] oldFnm = prevSuggestion.getSettings(SettingType.vars).getProperty(property).getStringArray();
                        int[] oldNameIdx = FlStringUtil.find(oldFnm, fieldName);
                        if (!fnm[i + 1].equals(oldFnm[oldNameIdx[0] + 1]))
                            throw new RuntimeException("Conflicting_property_X#" + property);
                    }
                } 
            }
            FlStringList newFnm = new FlStringList();
            for (Map.Entry<String, IAutoSolverSuggestion> entry : bestCreatorSetting.entrySet()) {
                
                String[] fnm = (entry.getValue()).getSettings(SettingType.vars)
                    .getProperty(property).getStringArray();
                int[] idx = FlStringUtil.find(fnm, entry.getKey());
                newFnm.add(entry.getKey());
                newFnm.add(fnm[idx[0] + 1]);
            } 
            // The merged pairs come back as one ArrayProperty. The order of the pairs follows
            // HashMap iteration, not the input order.
            result.add(new ArrayProperty(property, property, newFnm.toArray()));
            return result;
        } 
        
        // Other properties are returned unmerged, one entry per suggestion that sets them. Callers
        // decide how to combine them.
        for (IAutoSolverSuggestion suggestion : settings.values()) {
            if (suggestion.getSettings(SettingType.vars) != null) {
                Property p = suggestion.getSettings(SettingType.vars).getProperty(property);
                if (p != null)
                    result.add(p);
            } 
        } 
        return result;
    }

    private void applyLinearSolver(VarGrpNLSettings settings, SolverFeature solver, SolverFeature prevSolver, LinearSolver linType, HashMap<String, String> suggestions) {
        String defaultLinearSolver = settings.getDefaultLinearSolver();
        String prevLinSolver = settings.getPrevLinSolver();
        String newDefaultLinearSolver = null;
        // All adds the default solvers first and then the extras. Only the default step's result
        // chooses which solver becomes active.
        if (linType.equals(LinearSolver.All)) {
            newDefaultLinearSolver = addLinearSolvers(settings, solver, LinearSolver.Default, defaultLinearSolver, prevLinSolver, suggestions);
            addLinearSolvers(settings, solver, LinearSolver.Extra, defaultLinearSolver, prevLinSolver, suggestions);
        } else {
            newDefaultLinearSolver = addLinearSolvers(settings, solver, linType, defaultLinearSolver, prevLinSolver, suggestions);
        } 
        
        if (newDefaultLinearSolver != null) {
            // With a previous-solution solver, the new default is only recorded there, and only if
            // that solver has a linsolver property.
            if (prevSolver != null) {
                if (prevSolver.hasProperty("linsolver"))
                    prevSolver.set("linsolver", newDefaultLinearSolver);
            } else if (!linType.equals(LinearSolver.Extra) && 
                !solver.feature(newDefaultLinearSolver).isActive() && 
                !(solver.getOperationID().equals(SolverOperationNames.Names.EIG.getPrimaryName()) && solver.getString("eigmethod").equals("all"))) {
                
                solver.feature(newDefaultLinearSolver).active(true);
            } 
        } 
    }

   /**
    * Creates the linear solver features under feature for every key in settings and returns the
    * tag of the default solver, or null. Default mode handles only the default key, unless it
    * equals prevLinearSolver; Extra handles every key but the default; All handles every key. Keys
    * already in tagMap are not created again, and their existing tag is reused for the default.
    * Every created key is recorded in tagMap.
    */
   private String addLinearSolvers(VarGrpNLSettings settings, SolverFeature feature, LinearSolver linSolver,
         String defaultLinearSolver, final String prevLinearSolver, HashMap<String,String> tagMap) {
      
      String useTag = null;
      
      // In Default mode an existing direct child is the fallback tag, used when no default solver
      // gets created or found.
      if (linSolver.equals(LinearSolver.Default) &&
            FlStringUtil.contains(feature.feature().tags(), SolverOperationNames.Names.DIRECT.getDefaultOpCode())) {
         useTag = SolverOperationNames.Names.DIRECT.getDefaultOpCode();
      }
      
      SolverFeature solverFeature = null; 
      for (String solverKey : settings.getAllLinSettings()) {
         IAutoSolverSuggestion.LinSetting mainLin = settings.getLinSettings(LinType.main, solverKey);
         if (mainLin == null) {
            continue;
         }
         
         if (linSolver.equals(LinearSolver.Extra) && solverKey.equals(defaultLinearSolver)) {
            continue;
         }
         if (linSolver.equals(LinearSolver.Default) && !solverKey.equals(defaultLinearSolver) ) {
            continue;
         }
         if (linSolver.equals(LinearSolver.Default) && solverKey.equals(prevLinearSolver)) {
            continue;
         }
         String key = solverKey;
         
         // A key that already has a feature is skipped, so calling this again with the same tagMap
         // never duplicates solvers.
         if(tagMap.get( key ) != null) {
            if (solverKey.equals(defaultLinearSolver)) {
               useTag = tagMap.get( key );
            }
            continue;
         }

         // A domain decomposition with a direct subsolver is placed inside an iterative solver
         if (mainLin.linSolverType != LinSolverType.standard && mainLin.feature[0].equals("Direct")) {
            solverFeature = AutoSolverSuggestionUtil.createSolverFeature( feature.feature(), SolverOperationNames.Names(SolverOperationNames.Names.ITERATIVE.getPrimaryName()));
            
            if (mainLin.linSolverType == LinSolverType.schur) {
               SolverFeature fsc = AutoSolverSuggestionUtil.createSolverFeature( solverFeature.feature(), SolverOperationNames.Names(SolverOperationNames.Names.DDSCHUR.getPrimaryName()));
               applySchurPrefun(fsc);
               setDomainsPerNode(fsc);
               SolverFeature fdsc_v1 = AutoSolverSuggestionUtil.createSolverFeature( fsc.feature("ds").feature(), SolverOperationNames.Names(mainLin.feature[0]));
               applyFirstProperties(fdsc_v1, mainLin.props);
               addSolverLevel(fsc, settings, key, LinType.schur, SolverOperationNames.Names.SCHURSOLVE.getOpCode(), LinType.schurpre);
            }
            
            if (mainLin.linSolverType == LinSolverType.schwarz) {
               SolverFeature fsc = AutoSolverSuggestionUtil.createSolverFeature( solverFeature.feature(), SolverOperationNames.Names(SolverOperationNames.Names.DD.getPrimaryName()));
               applyDdHybrid(solverFeature, fsc);
               setDomainsPerNode(fsc);
               SolverFeature fdsc_v1 = AutoSolverSuggestionUtil.createSolverFeature( fsc.feature("ds").feature(), SolverOperationNames.Names(mainLin.feature[0]) );
               applyFirstProperties( fdsc_v1, mainLin.props);
               SolverFeature fcs = AutoSolverSuggestionUtil.createSolverFeature( fsc.feature("cs").feature(), SolverOperationNames.Names(mainLin.feature[0]) );
               applyFirstProperties( fcs, mainLin.props );
            }
         } else {
            solverFeature = AutoSolverSuggestionUtil.createSolverFeature(feature.feature(), SolverOperationNames.Names(mainLin.feature[0]));
         }

         tagMap.put(key, solverFeature.tag());
         
         mainLin.labelFeature(solverFeature,0);
         
         // Properties for the direct-inside-iterative case were already applied to the inner
         // direct features, so they are not put on the outer iterative feature.
         if ((mainLin.linSolverType == LinSolverType.standard) || !(mainLin.feature[0].equals("Direct"))) {
            applyFirstProperties(solverFeature, mainLin.props);
         }
         if (solverKey.equals(defaultLinearSolver)) {
            useTag = solverFeature.tag();
         }
         // A requested solver name that differs from the current label is made unique among its
         // siblings before use.
         if (settings.getLinSolverName(key) != null) {
            if (!settings.getLinSolverName(key).equals(solverFeature.label())) {
               solverFeature.label(uniqueLabel(feature, settings.getLinSolverName(key)));
            }
         }

         if (mainLin.feature[0].equals("Iterative")) {
            
            IAutoSolverSuggestion.LinSetting preFun = settings.getLinSettings(LinType.prefun, key);
            if (preFun != null) {
               
               for (int i = 0; i < preFun.feature.length; i++) {
                  
                  // props may be null per entry; applyProperties ignores null.
                  PropertySet props = preFun.props != null ? preFun.props[i] : null;
                  // Schwarz or Schur preconditioners, other than an explicit domain decomposition,
                  // are wrapped in a decomposition feature whose "ds" subsolver holds the actual
                  // preconditioner.
                  if ((preFun.linSolverType != LinSolverType.standard)
                        && !preFun.feature[i].equals("DomainDecomposition")
                        && !preFun.feature[i].equals("DomainDecompositionSchur")) {
                     SolverFeature fdsc;
                     if (preFun.linSolverType == LinSolverType.schwarz) {
                        fdsc = AutoSolverSuggestionUtil.createSolverFeature( solverFeature.feature(), SolverOperationNames.Names(SolverOperationNames.Names.DD.getPrimaryName()));
                        applyDdHybrid(solverFeature, fdsc);
                     } else if (preFun.linSolverType == LinSolverType.schur) {
                        fdsc = AutoSolverSuggestionUtil.createSolverFeature( solverFeature.feature(), SolverOperationNames.Names(SolverOperationNames.Names.DDSCHUR.getPrimaryName()));
                        applySchurPrefun(fdsc);
                     } else {
                        // Only schwarz and schur are handled here; any other non-standard type
                        // fails.
                        throw new RuntimeException("Unknown linear solver type.");
                     }
                     setDomainsPerNode(fdsc);
                     applyPrefunProperties(fdsc, props);
                     SolverFeature pfsol = null;
                     if ((preFun.linSolverType == LinSolverType.schwarz)
                           || (preFun.feature[i].equals("KrylovPreconditioner"))) {
                        pfsol = AutoSolverSuggestionUtil.createSolverFeature( fdsc.feature("ds").feature(), SolverOperationNames.Names(preFun.feature[i]) );
                     } else {
                        // With a Schur wrapper, a non-Krylov preconditioner is nested inside a
                        // Krylov preconditioner so it runs under that iteration.
                        if (preFun.linSolverType == LinSolverType.schur) {
                           SolverFeature fsck = AutoSolverSuggestionUtil.createSolverFeature( fdsc.feature("ds").feature(), SolverOperationNames.Names(SolverOperationNames.Names.KRYLOVPRECONDITIONER.getPrimaryName()));
                           applyIterativeProperties(fsck, mainLin.props);
                           pfsol = AutoSolverSuggestionUtil.createSolverFeature( fdsc.feature("ds").feature(fsck.tag()).feature(), SolverOperationNames.Names(preFun.feature[i]) );
                        }
                     }
                     applyProperties(pfsol, props);
                     if (preFun.feature[i].equals("Multigrid")) {
                        addSolverLevel(pfsol, settings, key, LinType.presmooth, SolverOperationNames.Names.PRESMOOTH.getOpCode(), LinType.presmoothpre);
                        addSolverLevel(pfsol, settings, key, LinType.postsmooth, SolverOperationNames.Names.POSTSMOOTH.getOpCode(), LinType.postsmoothpre);
                        addSolverLevel(pfsol, settings, key, LinType.coarse, SolverOperationNames.Names.COARSESOLVE.getOpCode(), LinType.coarsepre);
                        if (preFun.linSolverType == LinSolverType.schwarz) {
                           addSolverLevel(fdsc, settings, key, LinType.coarse, SolverOperationNames.Names.COARSESOLVE.getOpCode(), LinType.coarsepre);
                        } else if (preFun.linSolverType == LinSolverType.schur) {
                           addSolverLevel(fdsc, settings, key, LinType.schur, SolverOperationNames.Names.SCHURSOLVE.getOpCode(), LinType.schurpre);
                        }
                     } else {
                        addKrylovPreconditioner(preFun, settings, key, pfsol, LinType.prefunpre, i);
                        // Schwarz also needs the same preconditioner as the coarse solver under
                        // "cs", configured the same way.
                        if (preFun.linSolverType == LinSolverType.schwarz) {
                           SolverFeature pfsol2 = AutoSolverSuggestionUtil.createSolverFeature( fdsc.feature("cs").feature(), SolverOperationNames.Names(preFun.feature[i]) );
                           applyProperties(pfsol2, props);
                           addKrylovPreconditioner(preFun, settings, key, pfsol2, LinType.prefunpre, i);
                        } else if (preFun.linSolverType == LinSolverType.schur) {
                           addSolverLevel(fdsc, settings, key, LinType.schur, SolverOperationNames.Names.SCHURSOLVE.getOpCode(), LinType.schurpre);
                        }
                     }
                  } else {
                     SolverFeature pfsol = AutoSolverSuggestionUtil.createSolverFeature(solverFeature.feature(), SolverOperationNames.Names(preFun.feature[i]));
                     applyProperties(pfsol, props);
                     if (preFun.feature[i].equals("Multigrid")) {
                        addSolverLevel(pfsol, settings, key, LinType.presmooth, SolverOperationNames.Names.PRESMOOTH.getOpCode(), LinType.presmoothpre);
                        addSolverLevel(pfsol, settings, key, LinType.postsmooth, SolverOperationNames.Names.POSTSMOOTH.getOpCode(), LinType.postsmoothpre);
                        addSolverLevel(pfsol, settings, key, LinType.coarse, SolverOperationNames.Names.COARSESOLVE.getOpCode(), LinType.coarsepre);
                     } else if (preFun.feature[i].equals("DomainDecomposition")) {
                        addSolverLevel(pfsol, settings, key, LinType.domain, SolverOperationNames.Names.DOMAINSOLVE.getOpCode(), LinType.domainpre);
                        addSolverLevel(pfsol, settings, key, LinType.coarse, SolverOperationNames.Names.DDCOARSESOLVE.getOpCode(), LinType.coarsepre);
                     } else if (preFun.feature[i].equals("DomainDecompositionSchur")) {
                        addSolverLevel(pfsol, settings, key, LinType.domain, SolverOperationNames.Names.DOMAINSOLVE.getOpCode(), LinType.domainpre);
                        addSolverLevel(pfsol, settings, key, LinType.schur, SolverOperationNames.Names.SCHURSOLVE.getOpCode(), LinType.schurpre);
                     } else {
                        addKrylovPreconditioner(preFun, settings, key, pfsol, LinType.prefunpre, i);
                     }
                  }
               }
            }
         }
      }
      return useTag;
   }

   private void applySchurPrefun(SolverFeature fsc) {
      fsc.set("prefun", "ddschuradd");
   }

   private void applyDdHybrid(SolverFeature solverFeature, SolverFeature fsc) {
      fsc.set("prefun", "ddhyb");
      String lssv = solverFeature.getString("linsolver");
      // Restricted overlap handling is set for every linear solver except conjugate gradients.
      if (!"cg".equals(lssv)) {
         fsc.set("ddolhandling", "ddrestricted");
      }
   }

   private void setDomainsPerNode(SolverFeature fsc) {
      fsc.set("dompernodemax", 1);
      fsc.set("dompernodemaxactive", "on");
   }

   /**
    * Adds one child per entry of the settings of the given type under the named sublevel; does
    * nothing when that type has no settings for key.
    */
   private void addSolverLevel(SolverFeature feature, VarGrpNLSettings settings, String key, LinType type, String name, LinType preType) {
      IAutoSolverSuggestion.LinSetting linSettings = settings.getLinSettings(type, key);
      if (linSettings == null) {
         return;
      }
      for (int i = 0; i < linSettings.feature.length; i++) {
         PropertySet props = linSettings.props != null ? linSettings.props[i] : null;
         SolverFeature pfsol = AutoSolverSuggestionUtil.createSolverFeature( feature.feature(name).feature(), SolverOperationNames.Names(linSettings.feature[i]) );
         linSettings.labelFeature(pfsol, i);
         applyProperties(pfsol, props);
         addKrylovPreconditioner(linSettings, settings, key, pfsol, preType, i);
      }
   }

   /**
    * Only a KrylovPreconditioner entry gets nested preconditioners, taken from preType settings.
    */
   private void addKrylovPreconditioner(IAutoSolverSuggestion.LinSetting linSetting, VarGrpNLSettings settings, String key, SolverFeature feature, LinType preType, int index) {
      if (!linSetting.feature[index].equals("KrylovPreconditioner")) {
         return;
      }
      IAutoSolverSuggestion.LinSetting linSettings = settings.getLinSettings(preType, key);
      if (linSettings == null) {
         return;
      }
      for (int i = 0; i < linSettings.feature.length; i++) {
         PropertySet props = linSettings.props != null ? linSettings.props[i] : null;
         SolverFeature pfsol = AutoSolverSuggestionUtil.createSolverFeature( feature.feature(), SolverOperationNames.Names(linSettings.feature[i]) );
         applyProperties(pfsol, props);
      }
   }

   /**
    * Appends " 2", " 3" and so on until the label is unused, e.g. "Solver" becomes "Solver 2" if
    * "Solver" exists.
    */
   private String uniqueLabel(SolverFeature feature, String label) {
      if (feature.feature().containsName(label)) {
         int i = 2;
         String newLabel = "";
         do {
            newLabel = label + " " + i++;
         } while (feature.feature().containsName(newLabel));
         label = newLabel;
      }
      return label;
   }

   private void applyProperties(SolverFeature feature, PropertySet linProps) {   
      if (linProps == null) {
         return;
      }
      for (Property prop : linProps.getAllProperties()) {
         applyProperty(feature, prop);
      }
   }
   
   /**
    * Properties the target feature does not have are skipped silently; other types not listed
    * below are ignored.
    */
   private void applyProperty(SolverFeature feature, Property prop) {
      if (!feature.hasProperty(prop.getName())) {
         return;
      }
      if (prop.getType().equals(Property.PropertyType.INTEGER)) {
         feature.set(prop.getName(), prop.getInt());
      } else if (prop.getType().equals(Property.PropertyType.DOUBLE)) {
         feature.set(prop.getName(), prop.getDouble());
      } else if (prop.getType().equals(Property.PropertyType.STRING)) {
         feature.set(prop.getName(), prop.getString());
      } else if (prop.getType().equals(Property.PropertyType.STRING_ARRAY)) {
         // Variable names in these properties use '_' instead of '.'
         if (prop.getName().equals("vankavars") || prop.getName().equals("sorvecdof") || prop.getName().equals("dgvarsone") || prop.getName().equals("dgvarstwo") || prop.getName().equals("hybridvar") || prop.getName().equals("tdiscvars")) {
            // The array returned by the property is rewritten in place, so the property itself
            // keeps the '_' form after this call.
            String[] values = prop.getStringArray();
            for (int i = 0; i < values.length; i++) {
               values[i] = values[i].replace('.', '_');
            }
            feature.set(prop.getName(), values);
         } else {
            feature.set(prop.getName(), prop.getStringArray());
         }
      } else if (prop.getType().equals(Property.PropertyType.BOOLEAN)) {
         feature.set(prop.getName(), prop.getBoolean());
      } else if (prop.getType().equals(Property.PropertyType.TEXT)) {
         feature.set(prop.getName(), prop.getString());
      }
   }
   
   private void applyIterativeProperties(SolverFeature feature, PropertySet[] props) {
      if (props == null) {
         return;
      }
      // Only the first property set is used; props must be non-empty when non-null.
      for (Property prop : props[0].getAllProperties()) {
         if ("itol".equals(prop.getName())) {
            // The stored tolerance is scaled down by a factor of 1e5 before being set, so an itol
            // of 0.1 becomes 1e-6 on the Krylov preconditioner feature.
            feature.set("itol", 1e-5 * prop.getDouble());
         } else {
            applyProperty(feature, prop);
         }
      }
   }

   private void applyPrefunProperties(SolverFeature feature, PropertySet linProps) {   
      if (linProps == null) {
         return;
      }
      for (Property prop : linProps.getAllProperties()) {
         // A prefun value is not copied; it selects the coarse mode, gmg as on, amg as algebraic
         // and saamg as aggregation, and other values are ignored.
         if ("prefun".equals(prop.getName())) {
            if ("prefun".equals(prop.getName()) && feature.hasProperty("usecoarse")) {
               String string = prop.getString();
               if ("gmg".equals(string)) {
                  feature.set("usecoarse","on");
               }
               else if ("amg".equals(string)) {
                  feature.set("usecoarse","algebraic");
               }
               else if ("saamg".equals(string)) {
                  feature.set("usecoarse","aggregation");
               }
            }
         } else {
            applyProperty(feature, prop);
            // Setting maxcoarsedof also turns on its activation flag so the value takes effect.
            if ("maxcoarsedof".equals(prop.getName()) && feature.hasProperty("maxcoarsedofactive")) {
               feature.set("maxcoarsedofactive", "on");
            }
         }
      }
   }

   /**
    * Only the first property set is applied; linProps must be non-empty when non-null.
    */
   private void applyFirstProperties(SolverFeature feature, PropertySet[] linProps) {   
      if (linProps == null) {
         return;
      }
      applyProperties(feature, linProps[0]);
   }

   private void addMainLinearSolvers(VarGrpNLSettings oldSettings, VarGrpNLSettings settings, SolverFeature feature, boolean forceDirect) {
      IAutoSolverSuggestion.LinSetting mainLin1 = oldSettings.getLinSettings(LinType.main);
      IAutoSolverSuggestion.LinSetting mainLin2 = settings.getLinSettings(LinType.main);
      // Falls back to adding the "ls1" tag when the old settings name no default linear solver.
      String solverKey = oldSettings.getDefaultLinearSolver() != null ? 
            oldSettings.getDefaultLinearSolver() : oldSettings.addTag("ls1");
      
      mergeLinSettings(oldSettings, settings, mainLin1, mainLin2, solverKey, feature, forceDirect);
   }

   private void addPrevLinearSolvers(VarGrpNLSettings oldSettings, VarGrpNLSettings settings, SolverFeature feature, boolean forceDirect) {
      IAutoSolverSuggestion.LinSetting prevMainLin1 = oldSettings.getPrevLinSettings(LinType.main);
      IAutoSolverSuggestion.LinSetting prevMainLin2 = settings.getPrevLinSettings(LinType.main);
      String solverKey = oldSettings.getPrevLinSolver() != null ?
            oldSettings.getPrevLinSolver() : oldSettings.addTag("ps1");

      // Merging happens only when the new settings have a previous linear solver; the "ps1" tag is
      // still added to oldSettings when it had none.
      if (settings.getPrevLinSolver() != null) {
         mergeLinSettings(oldSettings, settings, prevMainLin1, prevMainLin2, solverKey, feature, forceDirect);
      }
   }
   
   private void mergeLinSettings(VarGrpNLSettings oldSettings, VarGrpNLSettings settings, 
         IAutoSolverSuggestion.LinSetting mainLin1, IAutoSolverSuggestion.LinSetting mainLin2, String solverKey, 
         SolverFeature feature, boolean forceDirect) {

      if (mainLin1 == null && mainLin2 == null) {
         return;
      }
      
      // Any direct side, a missing side or forceDirect makes the merged result a direct solver;
      // only two iterative main settings stay iterative.
      if (forceDirect || mainLin2 == null || mainLin2.feature[0].equals("Direct") || mainLin1 == null || mainLin1.feature[0].equals("Direct")) {
         
         // A missing or iterative old setting is replaced with default direct settings and stored
         // under solverKey, so props1 below is never null.
         if (mainLin1 == null || mainLin1.feature[0].equals("Iterative")) {
            mainLin1 = new IAutoSolverSuggestion.LinSetting("Direct", new PropertySet("Direct Settings", "Direct") );
            oldSettings.setLinSettings(LinType.main, mainLin1, solverKey);
         }
         PropertySet props1 = mainLin1.props[0];
         PropertySet props2 = null;
         // An iterative or absent new setting contributes default direct settings instead of its
         // own properties.
         if (mainLin2 == null || mainLin2.feature[0].equals("Iterative")) {
            props2 = new PropertySet("Direct Settings", "Direct");
         } else {
            props2 = mainLin2.props[0];
         }
         SolverFeature directFeatureMain = getOrCreateFeature(SolverOperationNames.Names.DIRECT, feature);
         mergeLinSolverSettings(props1, props2, directFeatureMain);
         
      } else {
         
         // The old direct setting is replaced by default iterative settings so both sides merge as
         // iterative.
         if (mainLin1.feature[0].equals("Direct")) {
            mainLin1 = new IAutoSolverSuggestion.LinSetting("Iterative", new PropertySet("Iterative Settings", "Iterative") );
            oldSettings.setLinSettings(LinType.main, mainLin1, solverKey);
         }
         PropertySet props1 = mainLin1.props[0];
         PropertySet props2 = mainLin2.props[0];
         
         SolverFeature iterFeatureMain = getOrCreateFeature(SolverOperationNames.Names.ITERATIVE, feature);
         mergeSolverProperties(props1, props2, iterFeatureMain);
         // Removes the iterative feature again when the merge reports it as removable.
         if (iterFeatureMain.isRemovable()) {
            feature.feature().remove( iterFeatureMain.tag() );
         }
      }
      
      // Only a single non-empty label gets the merged suffix; mainLin1 takes precedence and
      // mainLin2's label is used only when mainLin1 has none.
      if (mainLin1 != null && mainLin1.label != null && mainLin1.label.length == 1 && !mainLin1.label[0].isEmpty()) {
         mainLin1.label[0] = mainLin1.label[0] + " (" + FlLocale.getString("merged", false) + ")";
      } else if (mainLin2 != null && mainLin2.label != null && mainLin2.label.length == 1 && !mainLin2.label[0].isEmpty()) {
         // Assigns the label array itself rather than a copy, so the suffix below is also visible
         // through mainLin2's label.
         mainLin1.label = mainLin2.label;
         mainLin1.label[0] = mainLin1.label[0] + " (" + FlLocale.getString("merged", false) + ")";
      }
      
      String solverName = oldSettings.getLinSolverName(solverKey);
      if (solverName != null && !solverName.isEmpty()) {
         oldSettings.setLinSolverName(solverName + " (" + FlLocale.getString("merged", false) + ")", solverKey, false);
      }
   }

   /**
    * Returns the existing child with the default operation code, creating it only when absent.
    */
   private SolverFeature getOrCreateFeature(SolverOperationNames.Names name, SolverFeature feature) {
      String dOpCode = name.getDefaultOpCode();
      SolverFeature directFeatureMain = null;
      int idx = feature.feature().index(dOpCode);
      if (idx == -1) {
         directFeatureMain = feature.create(dOpCode, name.getPrimaryName()); 
      } else {
         directFeatureMain = feature.feature(dOpCode);
      }
      return directFeatureMain;
   }

	// Merges the linear solver settings of the given type, tagged with the default linear solver.
	private void mergeLinSettingsOfType(VarGrpNLSettings n1, VarGrpNLSettings n2, SolverFeature feat,
			LinType type) {
		// If n1 has no default linear solver, a new "ls1" tag is added on n1 and passed on as the
		// tag for the merged settings.
		mergeLinSettingPair(n1, n2, n1.getLinSettings(type), n2.getLinSettings(type),
				n1.getDefaultLinearSolver() != null ? n1.getDefaultLinearSolver()
						: n1.addTag("ls1"),
				feat, type);
	}

	// Merges the previous linear solver settings of the given type, tagged with the previous linear solver.
	private void mergePrevLinSettingsOfType(VarGrpNLSettings n1, VarGrpNLSettings n2, SolverFeature feat,
			LinType type) {
		// Same as for the current settings, but using the previous linear solver, with "pspc1" as
		// the new tag.
		mergeLinSettingPair(n1, n2, n1.getPrevLinSettings(type), n2.getPrevLinSettings(type),
				n1.getPrevLinSolver() != null ? n1.getPrevLinSolver()
						: n1.addTag("pspc1"),
				feat, type);
	}

	// "Merge" two solver features by merging the node settings underneath them. We have to check for
	// compatibility, and combine them if necessary.
	private void mergeLinSettingPair(VarGrpNLSettings n1, VarGrpNLSettings n2, LinSetting ls1, LinSetting ls2,
			String tag, SolverFeature feat, LinType type) {

		// Nothing to merge when neither side has a setting of this type.
		if (ls2 == null && ls1 == null) {
			return;
		}

		// set default settings if they are not defined already
		if (type == LinType.prefun || type == LinType.prefunpre || type == LinType.presmoothpre
				|| type == LinType.postsmoothpre || type == LinType.coarsepre || type == LinType.domainpre) {
			if (ls2 == null) {
				ls2 = new LinSetting("IncompleteLU", null);
			}
			if (ls1 == null) {
				ls1 = new LinSetting("IncompleteLU", null);
				n1.setLinSettings(type, ls1, tag);
			}
		} else if (type == LinType.presmooth || type == LinType.postsmooth) {
			if (ls2 == null) {
				ls2 = new LinSetting("SOR", null);
			}
			if (ls1 == null) {
				ls1 = new LinSetting("SOR", null);
				n1.setLinSettings(type, ls1, tag);
			}
		} else if (type == LinType.schur || type == LinType.schurpre) {
			if (ls2 == null) {
				ls2 = new LinSetting("KrylovSchurPreconditioner", null);
			}
			if (ls1 == null) {
				ls1 = new LinSetting("KrylovSchurPreconditioner", null);
				n1.setLinSettings(type, ls1, tag);
			}
		} else {
			if (ls2 == null) {
				ls2 = new LinSetting("Direct", null);
			}
			if (ls1 == null) {
				ls1 = new LinSetting("Direct", null);
				n1.setLinSettings(type, ls1, tag);
			}

		}

		// Hybrid merge only if both use "multi" hybridization
		boolean bothMulti = (ls2.feature.length >= 1 && ls1.feature.length >= 1
				&& ls2.props != null && ls2.props[0].getFromAllProperty("hybridization") != null
				&& "multi".equals(ls2.props[0].getString("hybridization"))
				&& ls1.props != null && ls1.props[0].getFromAllProperty("hybridization") != null
				&& "multi".equals(ls1.props[0].getString("hybridization")));

		// Without multi hybridization on both sides, only single solvers are merged. A multi-entry
		// ls1 is cut down to its first feature, label and property set, so every later step looks
		// only at index 0.
		if (bothMulti == false) {
			// use first preconditioner
			if (ls1.feature.length > 1) {
				LinSetting first = new LinSetting(ls1.feature[0], ls1.label[0], ls1.props[0]);
				ls1.feature = first.feature;
				ls1.label = first.label;
				ls1.props = first.props;
			}

			// determine common solver and properties
			if (!ls2.feature[0].equals(ls1.feature[0])) {
				// different preconditioners
				if (ls2.feature[0].equals("IncompleteLU") || ls1.feature[0].equals("IncompleteLU")) {
					ls1.feature[0] = "IncompleteLU";
					if (ls2.feature[0].equals("IncompleteLU")) {
						ls1.props = ls2.props;
					}

					// ls2's properties are cleared once they have been merged into ls1. Every
					// branch ends this way, so ls2 is consumed by the merge.
					ls2.props = null;
				} else if (ls2.feature[0].equals("KrylovPreconditioner")
						|| ls1.feature[0].equals("KrylovPreconditioner")) {
					ls1.feature[0] = "KrylovPreconditioner";
					if (ls2.feature[0].equals("KrylovPreconditioner")) {
						// Taking ls2's Krylov settings also copies n2's nested preconditioner for
						// this level. Without that, n1 would pair n2's outer settings with its own
						// inner ones.
						ls1.props = ls2.props;
						if (type == LinType.prefun) {
							n1.setLinSettings(LinType.prefunpre, n2.getLinSettings(LinType.prefunpre), tag);
						}
						if (type == LinType.presmooth) {
							n1.setLinSettings(LinType.presmoothpre, n2.getLinSettings(LinType.presmoothpre), tag);
						}
						if (type == LinType.postsmooth) {
							n1.setLinSettings(LinType.postsmoothpre, n2.getLinSettings(LinType.postsmoothpre), tag);
						}
						if (type == LinType.coarse) {
							n1.setLinSettings(LinType.coarsepre, n2.getLinSettings(LinType.coarsepre), tag);
						}
						if (type == LinType.domain) {
							n1.setLinSettings(LinType.domainpre, n2.getLinSettings(LinType.domainpre), tag);
						}
						if (type == LinType.schur) {
							n1.setLinSettings(LinType.schurpre, n2.getLinSettings(LinType.schurpre), tag);
						}
					}

					ls2.props = null;
				} else if (ls2.feature[0].equals("DirectPreconditioner") || ls1.feature[0].equals("DirectPreconditioner")) {
					ls1.feature[0] = "DirectPreconditioner";
					if (ls2.feature[0].equals("DirectPreconditioner")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("Vanka") || ls1.feature[0].equals("Vanka")) {
					ls1.feature[0] = "Vanka";
					if (ls2.feature[0].equals("Vanka")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("SCGS") || ls1.feature[0].equals("SCGS")) {
					ls1.feature[0] = "SCGS";
					if (ls2.feature[0].equals("SCGS")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("SORLine") || ls1.feature[0].equals("SORLine")) {
					ls1.feature[0] = "SORLine";
					if (ls2.feature[0].equals("SORLine")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if ((ls2.feature[0].equals("SORGauge") && ls1.feature[0].equals("SORVector"))
						|| (ls2.feature[0].equals("SORVector") && ls1.feature[0].equals("SORGauge"))) {
					// not directly compatible so fall back to something reasonable
					ls1.feature[0] = "IncompleteLU";
					ls1.props = null;
					ls2.props = null;
				} else if (ls2.feature[0].equals("SORGauge") || ls1.feature[0].equals("SORGauge")) {
					ls1.feature[0] = "SORGauge";
					if (ls2.feature[0].equals("SORGauge")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("SORVector") || ls1.feature[0].equals("SORVector")) {
					ls1.feature[0] = "SORVector";
					if (ls2.feature[0].equals("SORVector")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("Multigrid") || ls1.feature[0].equals("Multigrid")) {
					ls1.feature[0] = "Multigrid";
					if (ls2.feature[0].equals("Multigrid")) {
						// Adopting n2's multigrid at the top level (prefun) also adopts n2's
						// smoothers and coarse solver, with their nested preconditioners. At other
						// levels only the multigrid properties are copied.
						ls1.props = ls2.props;

						if (type.equals(LinType.prefun)) {
							n1.setLinSettings(LinType.presmooth, n2.getLinSettings(LinType.presmooth), tag);
							n1.setLinSettings(LinType.presmoothpre, n2.getLinSettings(LinType.presmoothpre), tag);
							n1.setLinSettings(LinType.postsmooth, n2.getLinSettings(LinType.postsmooth), tag);
							n1.setLinSettings(LinType.postsmoothpre, n2.getLinSettings(LinType.postsmoothpre), tag);
							n1.setLinSettings(LinType.coarse, n2.getLinSettings(LinType.coarse), tag);
							n1.setLinSettings(LinType.coarsepre, n2.getLinSettings(LinType.coarsepre), tag);
						}
					}

					ls2.props = null;
				} else if (ls2.feature[0].equals("DomainDecomposition")
						|| ls1.feature[0].equals("DomainDecomposition")) {
					ls1.feature[0] = "DomainDecomposition";
					if (ls2.feature[0].equals("DomainDecomposition")) {
						// As with multigrid, a top-level adoption brings along n2's domain and
						// coarse solvers with their preconditioners.
						ls1.props = ls2.props;

						if (type.equals(LinType.prefun)) {
							n1.setLinSettings(LinType.domain, n2.getLinSettings(LinType.domain), tag);
							n1.setLinSettings(LinType.domainpre, n2.getLinSettings(LinType.domainpre), tag);
							n1.setLinSettings(LinType.coarse, n2.getLinSettings(LinType.coarse), tag);
							n1.setLinSettings(LinType.coarsepre, n2.getLinSettings(LinType.coarsepre), tag);
						}
					}

					ls2.props = null;
				} else if (ls2.feature[0].equals("DomainDecompositionSchur")
						|| ls1.feature[0].equals("DomainDecompositionSchur")) {
					ls1.feature[0] = "DomainDecompositionSchur";
					if (ls2.feature[0].equals("DomainDecompositionSchur")) {
						// The Schur variant brings along the domain and Schur solvers instead of
						// the coarse solver.
						ls1.props = ls2.props;

						if (type.equals(LinType.prefun)) {
							n1.setLinSettings(LinType.domain, n2.getLinSettings(LinType.domain), tag);
							n1.setLinSettings(LinType.domainpre, n2.getLinSettings(LinType.domainpre), tag);
							n1.setLinSettings(LinType.schur, n2.getLinSettings(LinType.schur), tag);
							n1.setLinSettings(LinType.schurpre, n2.getLinSettings(LinType.schurpre), tag);
						}
					}

					ls2.props = null;
				} else if (ls2.feature[0].equals("SOR") || ls1.feature[0].equals("SOR")) {
					ls1.feature[0] = "SOR";
					if (ls2.feature[0].equals("SOR")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("Jacobi") || ls1.feature[0].equals("Jacobi")) {
					ls1.feature[0] = "Jacobi";
					if (ls2.feature[0].equals("Jacobi")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				}
			} else if (ls2.feature[0].equals("KrylovPreconditioner")
					&& ls1.feature[0].equals("KrylovPreconditioner")) {
				// same preconditioner: recurse into the nested settings
				if (type == LinType.prefun) {
					mergeLinSettingsOfType(n1, n2, feat, LinType.prefunpre);
				} else if (type == LinType.presmooth) {
					mergeLinSettingsOfType(n1, n2, feat, LinType.presmoothpre);
				} else if (type == LinType.postsmooth) {
					mergeLinSettingsOfType(n1, n2, feat, LinType.postsmoothpre);
				} else if (type == LinType.coarse) {
					mergeLinSettingsOfType(n1, n2, feat, LinType.coarsepre);
				}
			} else if (ls2.feature[0].equals("Multigrid") && ls1.feature[0].equals("Multigrid")) {
				mergeLinSettingsOfType(n1, n2, feat, LinType.presmooth);
				mergeLinSettingsOfType(n1, n2, feat, LinType.postsmooth);
				mergeLinSettingsOfType(n1, n2, feat, LinType.coarse);
			} else if (ls2.feature[0].equals("DomainDecomposition")
					&& ls1.feature[0].equals("DomainDecomposition")) {
				mergeLinSettingsOfType(n1, n2, feat, LinType.domain);
				mergeLinSettingsOfType(n1, n2, feat, LinType.coarse);
			} else if (ls2.feature[0].equals("DomainDecompositionSchur")
					&& ls1.feature[0].equals("DomainDecompositionSchur")) {
				mergeLinSettingsOfType(n1, n2, feat, LinType.domain);
				mergeLinSettingsOfType(n1, n2, feat, LinType.schur);
			}

			// reset hybridization to single
			if (ls1.props != null && ls1.props[0].getFromAllProperty("hybridization") != null
					&& "multi".equals(ls1.props[0].getString("hybridization"))) {
				// The merged setting is always a single solver, so a leftover multi hybridization
				// flag is switched back to single.
				ls1.props[0].getFromAllProperty("hybridization").set("single");
			}
		} else {
			// in the hybrid case, merge the hybrid variables
			if (FlStringUtil.equals(ls1.feature, ls2.feature)) {
				for (int i = 0; i < ls1.feature.length; i++) {
					Property ls1hybridvar = ls1.props[i].getFromAllProperty("hybridvar");
					Property ls2hybridvar = ls2.props[i].getFromAllProperty("hybridvar");
					ls1hybridvar.set(FlStringUtil.unique(
							FlStringUtil.merge(ls1hybridvar.getStringArray(), ls2hybridvar.getStringArray())));
				}
			} else {
				// First check whether ls1 already covers ls2: every feature of ls2 appears in ls1
				// with an equal hybridvar. If so, ls1 stays unchanged. Otherwise, if ls2 covers
				// ls1, ls1 takes over ls2's lists.
				boolean usable = containsAllHybridVars(ls1, ls2);
				if (!usable) {
					usable = containsAllHybridVars(ls2, ls1);
					if (usable) {
						LinSetting newLS = LinSetting.MultiPropFactory(ls2.feature, ls2.label, ls2.props);
						ls1.feature = newLS.feature;
						ls1.label = newLS.label;
						ls1.props = newLS.props;
					}
				}

				// otherwise combine both solver lists
				if (!usable) {
					// If neither side covers the other, both solver lists are concatenated, ls1
					// first. Labels are kept only when both sides have them; otherwise they become
					// null.
					LinSetting newLS = LinSetting.MultiPropFactory(
							FlStringUtil.concatArrays(ls1.feature, ls2.feature),
							(ls1.label != null && ls2.label != null)
									? FlStringUtil.concatArrays(ls1.label, ls2.label) : null,
							ArrayUtil.flatten(new PropertySet[][] { ls1.props, ls2.props }));
					ls1.feature = newLS.feature;
					ls1.label = newLS.label;
					ls1.props = newLS.props;
				}
			}

			ls2.props = null;
		}
	}

	/**
	 * Returns true when every feature of the second argument appears in the first with an
	 * identical hybridvar array. Any missing feature or differing hybridvar makes it false.
	 */
	private boolean containsAllHybridVars(LinSetting ls2, LinSetting ls1) {
		boolean usable = FlStringUtil.containsAll(ls2.feature, ls1.feature);
		// verify each of the properties
		// The hybridvar property must be the same
		if (usable) {
			for (int i = 0; i < ls1.feature.length; i++) {
				boolean found = false;
				for (int j = 0; j < ls2.feature.length; j++) {
					if (ls2.feature[j].equals(ls1.feature[i])) {

						Property ls2hybridvar = ls2.props[j].getFromAllProperty("hybridvar");
						Property ls1hybridvar = ls1.props[i].getFromAllProperty("hybridvar");

						if (FlStringUtil.equals(ls2hybridvar.getStringArray(), ls1hybridvar.getStringArray())) {
							found = true;
							break;
						}
					}
				}
				// missing variable or different hybridvar
				if (!found) {
					usable = false;
					break;
				}
			}
		}
		return usable;
	}

	/**
	 * Merges the linear solver properties of ps2 into ps1; ps2 itself is not updated. When one
	 * side lacks a property, the feature's own value stands in for it. When a property exists only
	 * in ps2, that ps2 Property is set and registered on ps1.
	 */
	private void mergeSolverProperties(PropertySet ps1, PropertySet ps2, SolverFeature feat) {
		Property linsolver1 = ps1.getProperty("linsolver"), linsolver2 = ps2.getProperty("linsolver");
		if (linsolver2 != null || linsolver1 != null) {
			String featprop = feat.getString("linsolver");
			String l1 = linsolver1 == null ? featprop : linsolver1.getString();
			String l2 = linsolver2 == null ? featprop : linsolver2.getString();
			// default if we can't find better values
			String linearLinSolver = featprop;
			// fgmres is preferred over gmres, then bicgstab, then cg. precond is kept only when
			// both sides use it. Any other combination falls back to the feature value.
			if (l1.equals("fgmres") || l2.equals("fgmres")) {
				linearLinSolver = "fgmres";
			} else if (l1.equals("gmres") || l2.equals("gmres")) {
				linearLinSolver = "gmres";
			} else if (l1.equals("bicgstab") || l2.equals("bicgstab")) {
				linearLinSolver = "bicgstab";
			} else if (l1.equals("cg") || l2.equals("cg")) {
				linearLinSolver = "cg";
			} else if (l1.equals("precond") && l2.equals("precond")) {
				linearLinSolver = "precond";
			}
			if (linsolver1 != null)
				linsolver1.set(linearLinSolver);
			else {
				linsolver2.set(linearLinSolver);
				ps1.registerProp(linsolver2);
			}
		}

		// The smaller value of each side is taken for this parameter.
		mergeMinDouble(ps1, ps1.getProperty("rhob"), ps2.getProperty("rhob"), feat.getDouble("rhob"));

		// For iteration limits the larger value is taken, so neither side gets fewer iterations
		// than it asked for.
		mergeMaxInt(ps1, ps1.getProperty("maxlinit"), ps2.getProperty("maxlinit"), feat.getInt("maxlinit"));
		mergeMaxInt(ps1, ps1.getProperty("itrestart"), ps2.getProperty("itrestart"), feat.getInt("itrestart"));

		Property prefuntype1 = ps1.getProperty("prefuntype"), prefuntype2 = ps2.getProperty("prefuntype");
		if (prefuntype2 != null || prefuntype1 != null) {
			// right preconditioning wins if either side uses it
			String featprop = feat.getString("prefuntype");
			String l1 = prefuntype2 == null ? featprop : prefuntype2.getString();
			String l2 = prefuntype1 == null ? featprop : prefuntype1.getString();
			// default if we can't find better values
			String linearfun = featprop;
			// If either side uses right preconditioning the result is "right"; otherwise it falls
			// back to the feature value.
			if (l1.equals("right") || l2.equals("right")) {
				linearfun = "right";
			}
			if (prefuntype1 == null) {
				prefuntype2.set(linearfun);
				ps1.registerProp(prefuntype2);
			} else
				prefuntype1.set(linearfun);
		}

		mergeMinDouble(ps1, ps1.getProperty("irestol"), ps2.getProperty("irestol"), feat.getDouble("irestol"));
		// These properties exist only on some solver features, so they are merged only when the
		// feature defines them.
		if (feat.hasProperty("maxilinit"))
			mergeMaxInt(ps1, ps1.getProperty("maxilinit"), ps2.getProperty("maxilinit"),
					feat.getInt("maxilinit"));
		if (feat.hasProperty("usenlweights")) {
			Property usenlweights1 = ps1.getProperty("usenlweights"),
					usenlweights2 = ps2.getProperty("usenlweights");
			if (usenlweights2 != null || usenlweights1 != null) {
				boolean featprop = feat.getBoolean("usenlweights");
				boolean l2 = usenlweights2 == null ? featprop : usenlweights2.getBoolean();
				boolean l1 = usenlweights1 == null ? featprop : usenlweights1.getBoolean();
				// default if we can't find better values
				boolean usenlweights = featprop;
				// The result is false only when both sides are false. In every other case it falls
				// back to the feature value rather than true.
				if (!l2 && !l1) {
					usenlweights = false;
				}
				if (usenlweights1 == null) {
					usenlweights2.set(usenlweights);
					ps1.registerProp(usenlweights2);
				} else
					usenlweights1.set(usenlweights);
			}
		}

	}
    String[] featureTags;
    double[][] tlistLsq;

    /**
     * Merges the linear solver settings of the second property set into the
     * first one, using the solver feature's values as defaults.
     */
    private void mergeLinSolverSettings(PropertySet is, PropertySet solverFeatDef, SolverFeature sf) {
        
        // linsolver
        Property isLinSolver = is.getProperty("linsolver");
        Property solverFeatDefLinSolver = solverFeatDef.getProperty("linsolver");
        if (isLinSolver != null || solverFeatDefLinSolver != null) {
            String defLinSolver = sf.getString("linsolver");
            // A side that lacks the property falls back to the solver feature's default. The
            // comparisons below then always have two non-null strings to work with.
            String linSolIs = isLinSolver == null ? defLinSolver : isLinSolver.getString();
            String linSolDef = solverFeatDefLinSolver == null ? defLinSolver : solverFeatDefLinSolver.getString();
            String linSolver = defLinSolver;
            // The precedence is mumps, then spooles, then pardiso, and either side asking for one
            // is enough. Dense is kept only when both sides agree. Any other mix falls back to the
            // feature default.
            if (linSolDef.equals("mumps") || linSolIs.equals("mumps")) {
                linSolver = "mumps";
            } else if (linSolDef.equals("spooles") || linSolIs.equals("spooles")) {
                linSolver = "spooles";
            } else if (linSolDef.equals("pardiso") || linSolIs.equals("pardiso")) {
                linSolver = "pardiso";
            } else if (linSolDef.equals("dense") && linSolIs.equals("dense")) {
                linSolver = "dense";
            }
            // When the target set has no entry, the other set's Property object itself is
            // overwritten and registered in the target. The same object then appears in both sets.
            if (isLinSolver != null) {
                isLinSolver.set(linSolver);
            } else {
                solverFeatDefLinSolver.set(linSolver);
                is.registerProp(solverFeatDefLinSolver);
            }
        }

        double defRHOb = sf.getDouble("rhob");
        mergeMinDouble(is, is.getProperty("rhob"), solverFeatDef.getProperty("rhob"), defRHOb);

        double defMumpsAlloc = sf.getDouble("mumpsalloc");
        mergeMinDouble(is, is.getProperty("mumpsalloc"), solverFeatDef.getProperty("mumpsalloc"),
                defMumpsAlloc);

        Property isReuseReorder = is.getProperty("reusereorder");
        Property solverFeatDefReuseReorder = solverFeatDef.getProperty("reusereorder");
        if (isReuseReorder != null || solverFeatDefReuseReorder != null) {
            String defReuseReorder = sf.getString("reusereorder");
            String reuseReorderIs = isReuseReorder == null ? defReuseReorder : isReuseReorder.getString();
            String reuseReorderDef = solverFeatDefReuseReorder == null ? defReuseReorder : solverFeatDefReuseReorder.getString();
            String reuseReorder = defReuseReorder;
            // Either side turning reordering reuse off wins. Otherwise it is on, even if the
            // default differs.
            if (reuseReorderDef.equals("off") || reuseReorderIs.equals("off")) {
                reuseReorder = "off";
            } else {
                reuseReorder = "on";
            }
            if (isReuseReorder != null) {
                isReuseReorder.set(reuseReorder);
            } else {
                solverFeatDefReuseReorder.set(reuseReorder);
                is.registerProp(solverFeatDefReuseReorder);
            }
        }

        Property isOOC = is.getProperty("ooc");
        Property solverFeatDefOOC = solverFeatDef.getProperty("ooc");
        if (isOOC != null || solverFeatDefOOC != null) {
            String defOOC = sf.getString("ooc");
            String oocIs = isOOC == null ? defOOC : isOOC.getString();
            String oocDef = solverFeatDefOOC == null ? defOOC : solverFeatDefOOC.getString();
            String ooc = defOOC;
            // The precedence is on, then auto, then off.
            if (oocDef.equals("on") || oocIs.equals("on")) {
                ooc = "on";
            } else if (oocDef.equals("auto") || oocIs.equals("auto")) {
                ooc = "auto";
            } else {
                ooc = "off";
            }
            if (isOOC != null) {
                isOOC.set(ooc);
            } else {
                solverFeatDefOOC.set(ooc);
                is.registerProp(solverFeatDefOOC);
            }
        }

        double defOOCMemory = sf.getDouble("oocmemory");
        mergeMinDouble(is, is.getProperty("oocmemory"), solverFeatDef.getProperty("oocmemory"),
                defOOCMemory);

        double defPivotPurturb = sf.getDouble("pivotperturb");
        mergeMinDouble(is, is.getProperty("pivotperturb"), solverFeatDef.getProperty("pivotperturb"),
                defPivotPurturb);
    }
    
    /**
     * Merges segregated step settings.
     */
    private void mergeSegStepSettings(VarGrpNLSettings gn, VarGrpNLSettings isGN, SolverFeature sf) {
        // Settings from isGN are merged into gn, and only gn is changed.
        PropertySet gnSegStepPropSet = gn.getSegStepSettings();
        PropertySet isGNSegStepPropSet = isGN.getSegStepSettings();
        // When neither group has segregated step settings, nothing is created. This leaves gn
        // without a segstep set.
        if (gnSegStepPropSet == null && isGNSegStepPropSet == null) {
            return;
        }
        // A missing side is replaced by an empty set, so each property falls back to the solver
        // feature's default during the merge.
        if (gnSegStepPropSet == null) {
            gnSegStepPropSet = new PropertySet("SegregatedStep", "segstep");
        }
        if (isGNSegStepPropSet == null) {
            isGNSegStepPropSet = new PropertySet("SegregatedStep", "segstep");
        }
        mergeSegStepProperties(sf, gnSegStepPropSet, isGNSegStepPropSet);
        // The set is stored back because it may have been created here rather than taken from gn.
        gn.setSegStepSettings(gnSegStepPropSet);
    }

    private void mergeSegStepProperties(SolverFeature sf, PropertySet gnSegStepPropSet, PropertySet isGNSegStepPropSet) {
        
        // subdamp
        double defSubdamp = sf.getDouble("subdamp");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subdamp"), isGNSegStepPropSet.getProperty("subdamp"),
                defSubdamp);

        // subinitstep
        double defSubinitstep = sf.getDouble("subinitstep");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subinitstep"), isGNSegStepPropSet.getProperty("subinitstep"),
                defSubinitstep);

        // subinitsteph
        double defSubinitsteph = sf.getDouble("subinitsteph");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subinitsteph"), isGNSegStepPropSet.getProperty("subinitsteph"),
                defSubinitsteph);

        // subminstep
        double defSubminstep = sf.getDouble("subminstep");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subminstep"), isGNSegStepPropSet.getProperty("subminstep"),
                defSubminstep);

        // subminsteph
        double defSubminsteph = sf.getDouble("subminsteph");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subminsteph"), isGNSegStepPropSet.getProperty("subminsteph"),
                defSubminsteph);

        // subrstep
        double defSubrstep = sf.getDouble("subrstep");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subrstep"), isGNSegStepPropSet.getProperty("subrstep"),
                defSubrstep);

        // subminsteprecovery
        double defSubminsteprecovery = sf.getDouble("subminsteprecovery");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subminsteprecovery"), isGNSegStepPropSet.getProperty("subminsteprecovery"),
                defSubminsteprecovery);

        // usesubminsteprecovery
        Property gnUseSubMinStepRecovery = gnSegStepPropSet.getProperty("usesubminsteprecovery");
        Property isGNUseSubMinStepRecovery = isGNSegStepPropSet.getProperty("usesubminsteprecovery");
        if (gnUseSubMinStepRecovery != null || isGNUseSubMinStepRecovery != null) {
            String defUseSubMinStepRecovery = sf.getString("usesubminsteprecovery");
            String useSubMinStepRecoveryGN = gnUseSubMinStepRecovery == null ? defUseSubMinStepRecovery : gnUseSubMinStepRecovery.getString();
            String useSubMinStepRecoveryIsGN = isGNUseSubMinStepRecovery == null ? defUseSubMinStepRecovery : isGNUseSubMinStepRecovery.getString();
            String useSubMinStepRecovery = defUseSubMinStepRecovery;
            // The precedence is on, then auto, then off. isGN is tested first, but the OR makes
            // the order of the two sides irrelevant.
            if (useSubMinStepRecoveryIsGN.equals("on") || useSubMinStepRecoveryGN.equals("on")) {
                useSubMinStepRecovery = "on";
            } else if (useSubMinStepRecoveryIsGN.equals("auto") || useSubMinStepRecoveryGN.equals("auto")) {
                useSubMinStepRecovery = "auto";
            } else {
                useSubMinStepRecovery = "off";
            }
            if (gnUseSubMinStepRecovery != null) {
                gnUseSubMinStepRecovery.set(useSubMinStepRecovery);
            } else {
                isGNUseSubMinStepRecovery.set(useSubMinStepRecovery);
                gnSegStepPropSet.registerProp(isGNUseSubMinStepRecovery);
            }
        }

        Property gnSubDtech = gnSegStepPropSet.getProperty("subdtech");
        Property isGNSubDtech = isGNSegStepPropSet.getProperty("subdtech");
        if (gnSubDtech != null || isGNSubDtech != null) {
            String defSubDtech = sf.getString("subdtech");
            String subDtechGN = gnSubDtech == null ? defSubDtech : gnSubDtech.getString();
            String subDtechIsGN = isGNSubDtech == null ? defSubDtech : isGNSubDtech.getString();
            String subDtech = defSubDtech;
            // The precedence is ddog, then hnlin, then auto. Const is used only when neither side
            // names one of these.
            if (subDtechIsGN.equals("ddog") || subDtechGN.equals("ddog")) {
                subDtech = "ddog";
            } else if (subDtechIsGN.equals("hnlin") || subDtechGN.equals("hnlin")) {
                subDtech = "hnlin";
            } else if (subDtechIsGN.equals("auto") || subDtechGN.equals("auto")) {
                subDtech = "auto";
            } else {
                subDtech = "const";
            }
            if (gnSubDtech != null) {
                gnSubDtech.set(subDtech);
            } else {
                isGNSubDtech.set(subDtech);
                gnSegStepPropSet.registerProp(isGNSubDtech);
            }
        }

        Property gnSubJtech = gnSegStepPropSet.getProperty("subjtech");
        Property isGNSubJtech = isGNSegStepPropSet.getProperty("subjtech");
        if (gnSubJtech != null || isGNSubJtech != null) {
            String defSubJtech = sf.getString("subjtech");
            String subJtechGN = gnSubJtech == null ? defSubJtech : gnSubJtech.getString();
            String subJtechIsGN = isGNSubJtech == null ? defSubJtech : isGNSubJtech.getString();
            String subJtech = defSubJtech;
            // The first match in the order onevery, onfirst, once is taken, and minimal is used
            // otherwise.
            if (subJtechIsGN.equals("onevery") || subJtechGN.equals("onevery")) {
                subJtech = "onevery";
            } else if (subJtechIsGN.equals("onfirst") || subJtechGN.equals("onfirst")) {
                subJtech = "onfirst";
            } else if (subJtechIsGN.equals("once") || subJtechGN.equals("once")) {
                subJtech = "once";
            } else {
                subJtech = "minimal";
            }
            if (gnSubJtech != null) {
                gnSubJtech.set(subJtech);
            } else {
                isGNSubJtech.set(subJtech);
                gnSegStepPropSet.registerProp(isGNSubJtech);
            }
        }

        Property gnSubTermConst = gnSegStepPropSet.getProperty("subtermconst");
        Property isGNSubTermConst = isGNSegStepPropSet.getProperty("subtermconst");
        if (gnSubTermConst != null || isGNSubTermConst != null) {
            String defSubTermConst = sf.getString("subtermconst");
            String subTermConstGN = gnSubTermConst == null ? defSubTermConst : gnSubTermConst.getString();
            String subTermConstIsGN = isGNSubTermConst == null ? defSubTermConst : isGNSubTermConst.getString();
            String subTermConst = defSubTermConst;
            // The precedence is iter, then itertol, and tol is the fallback.
            if (subTermConstIsGN.equals("iter") || subTermConstGN.equals("iter")) {
                subTermConst = "iter";
            } else if (subTermConstIsGN.equals("itertol") || subTermConstGN.equals("itertol")) {
                subTermConst = "itertol";
            } else {
                subTermConst = "tol";
            }
            if (gnSubTermConst != null) {
                gnSubTermConst.set(subTermConst);
            } else {
                isGNSubTermConst.set(subTermConst);
                gnSegStepPropSet.registerProp(isGNSubTermConst);
            }
        }

        Property gnSubTermAuto = gnSegStepPropSet.getProperty("subtermauto");
        Property isGNSubTermAuto = isGNSegStepPropSet.getProperty("subtermauto");
        if (gnSubTermAuto != null || isGNSubTermAuto != null) {
            String defSubTermAuto = sf.getString("subtermauto");
            String subTermAutoGN = gnSubTermAuto == null ? defSubTermAuto : gnSubTermAuto.getString();
            String subTermAutoIsGN = isGNSubTermAuto == null ? defSubTermAuto : isGNSubTermAuto.getString();
            String subTermAuto = defSubTermAuto;
            // Itertol wins if either side asks for it, and tol is used otherwise.
            if (subTermAutoIsGN.equals("itertol") || subTermAutoGN.equals("itertol")) {
                subTermAuto = "itertol";
            } else {
                subTermAuto = "tol";
            }
            if (gnSubTermAuto != null) {
                gnSubTermAuto.set(subTermAuto);
            } else {
                isGNSubTermAuto.set(subTermAuto);
                gnSegStepPropSet.registerProp(isGNSubTermAuto);
            }
        }

        // maxsubiter
        int defMaxsubiter = sf.getInt("maxsubiter");
        // Iteration counts are merged with mergeMaxInt, whereas the double settings above and
        // below use mergeMinDouble.
        mergeMaxInt(gnSegStepPropSet, gnSegStepPropSet.getProperty("maxsubiter"), isGNSegStepPropSet.getProperty("maxsubiter"),
                defMaxsubiter);

        // subiter
        int defSubiter = sf.getInt("subiter");
        mergeMaxInt(gnSegStepPropSet, gnSegStepPropSet.getProperty("subiter"), isGNSegStepPropSet.getProperty("subiter"),
                defSubiter);

        // subntolfact
        double defSubntolfact = sf.getDouble("subntolfact");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subntolfact"), isGNSegStepPropSet.getProperty("subntolfact"),
                defSubntolfact);

        Property gnSubMatrixFormat = gnSegStepPropSet.getProperty("submatrixformat");
        Property isGNSubMatrixFormat = isGNSegStepPropSet.getProperty("submatrixformat");
        if (gnSubMatrixFormat != null || isGNSubMatrixFormat != null) {
            String defSubMatrixformat = sf.getString("submatrixformat");
            String subMatrixformatGN = gnSubMatrixFormat == null ? defSubMatrixformat : gnSubMatrixFormat.getString();
            String subMatrixformatIsGN = isGNSubMatrixFormat == null ? defSubMatrixformat : isGNSubMatrixFormat.getString();
            String subMatrixformat = defSubMatrixformat;
            // Auto is checked first, so auto on either side overrides an explicit format. Auto is
            // also the fallback when neither side matches.
            if (subMatrixformatIsGN.equals("auto") || subMatrixformatGN.equals("auto")) {
                subMatrixformat = "auto";
            } else if (subMatrixformatIsGN.equals("sparse") || subMatrixformatGN.equals("sparse")) {
                subMatrixformat = "sparse";
            } else if (subMatrixformatIsGN.equals("filled") || subMatrixformatGN.equals("filled")) {
                subMatrixformat = "filled";
            } else if (subMatrixformatIsGN.equals("matrixfree") || subMatrixformatGN.equals("matrixfree")) {
                subMatrixformat = "matrixfree";
            } else {
                subMatrixformat = "auto";
            }
            if (gnSubMatrixFormat != null) {
                gnSubMatrixFormat.set(subMatrixformat);
            } else {
                isGNSubMatrixFormat.set(subMatrixformat);
                gnSegStepPropSet.registerProp(isGNSubMatrixFormat);
            }
        }
    }

    /**
     * Returns the key of the first group whose variables all occur in the given variables.
     *
     * @param map the groups by key
     * @param variables the variables to search in
     * @return the key, or null if no group matches
     */
    private String findGroupKey(HashMap<String, VarGrpNLSettings> map, String[] variables) {
        // HashMap iteration order is unspecified, so when several groups match, the returned key
        // can be any one of them.
        for (Map.Entry<String, VarGrpNLSettings> entry : map.entrySet()) {
            // A group matches only if every one of its variables is among the given variables.
            // This follows the helper's stated contract.
            if (FlStringUtil.containsAll(variables, entry.getValue().getAllVars())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The array is stored as given and not copied, so later changes by the caller are visible
     * here.
     */
    public void setPlistarrLsq(String[] cachedNames) {
        this.cachedNames = cachedNames;
    }

    public void setPnameLsq(String[] featureTags) {
        this.featureTags = featureTags;
    }

    public void setTlistLsq(double[][] tlistLsq) {
        this.tlistLsq = tlistLsq;
    }

    public String[] getPlistarrLsq() {
        return cachedNames;
    }

    public String[] getPnameLsq() {
        return featureTags;
    }

    private double[][] getTlistLsq() {
        return tlistLsq;
    }

    /**
     * Empty arrays are used rather than null, so after a reset the getters return arrays that can
     * be iterated without checks.
     */
    private void resetLsqDefaults() {
        this.setPlistarrLsq(new String[0]);
        this.setPnameLsq(new String[0]);
        this.setTlistLsq(new double[0][0]);

    }

    /**
     * Picks, for each variable, the label of the highest ranked suggestion.
     *
     * @param suggestions the suggestions to merge
     * @return the labels by variable
     */
    private HashMap<String, String> mergeVarLabels(Collection<IAutoSolverSuggestion> suggestions) {
        // For each variable, this map holds the highest ranked suggestion seen so far.
        HashMap<String, IAutoSolverSuggestion> selsMap = new HashMap<String, IAutoSolverSuggestion>();
        for (IAutoSolverSuggestion sel : suggestions) {
            // If nothing already in selMap, or the current selection is better.
            for (String key : sel.getVarsToLabel().keySet()) {
                IAutoSolverSuggestion selsVar = selsMap.get(key);
                // A strictly higher ranked suggestion replaces the stored one, and a lower ranked
                // one is ignored.
                if (selsVar == null || selsVar.compareTo(sel) < 0) {
                    selsMap.put(key, sel);
                } else if (selsVar.compareTo(sel) == 0) {
                    if (!sel.getVarsToLabel().get(key).equals(selsVar.getVarsToLabel().get(key))) {
                        throw new RuntimeException("Conflict when labeling variable group.");
                    }
                }
            }
        }
        // Each variable's label is taken from its winning suggestion.
        HashMap<String, String> resultMap = new HashMap<String, String>();
        for (Map.Entry<String, IAutoSolverSuggestion> entry : selsMap.entrySet()) {
            resultMap.put(entry.getKey(), entry.getValue().getVarsToLabel().get(entry.getKey()));
        }
        return resultMap;
    }

    /**
     * Adds the space-separated pairs of a property string to the limit map.
     *
     * @param nd the variable data used to remove the root, or null
     * @param propertyMap the limit map
     * @param property the property string
     * @param pman the model parameters used to evaluate the limits
     * @param propName the property name
     */
    public static void addToLimitMap(IVariableData nd, HashMap<String, String> propertyMap, String property, 
            ModelParam pman, String propName) {
        // The string is read as pairs: the first entry of each pair becomes the map key and the
        // second the stored value. For example, "a 1 b 2" adds a=1 and b=2.
        String[] values = FlStringUtil.strSplit(property, ' ');
        // An odd count means the last pair is incomplete, so the whole string is rejected before
        // anything is added to the map.
        if (values.length % 2 != 0) {
            throw new FlException("The_property_" + propName + "_must_contain_an_even_" + "number_of_entries");
        }
        for (int i = 0; i < values.length; i += 2) {
            String key = values[i + 1];
            String limit = values[i];
            // Without variable data the first entry is used as written. With it, the root is
            // removed first, so differently qualified names share one map key.
            if (nd != null) {
                limit = nd.checkRemoveRoot(limit);
            }
            // A repeated key is allowed only when both values evaluate to the same number. Text
            // such as "2" and "1+1" is accepted, and the first stored text is kept.
            if (propertyMap.containsKey(limit)) {
                if (pman.evaluate(propertyMap.get(limit)) != pman.evaluate(key)) {
                    // The message capitalizes propName and drops its last five characters. For
                    // example, "lowerlimit" becomes "Lower_limit_value_must_be_unique". propName
                    // must therefore have at least five characters.
                    throw new FlException(propName.substring(0, 1).toUpperCase() + propName.substring(1, propName.length() - 5) + "_limit_value_must_be_unique");
                }
            } else {
                propertyMap.put(limit, key);
            }
        }
    }
}
