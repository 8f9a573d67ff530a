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

    HashMap<String, String> timeadaptionMeshes = new HashMap<String, String>();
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
            addSchrodingerPoissonSolver(activeFeatureList, st2, vars, vars2, i, sug, op, currentOp, f, varsS2, seq, st, props, opt2Op, optOp, optOp2, varsSug);
          } else {
            addBidirectionallyCoupledSolver(activeFeatureList, st2, vars, vars2, i, sug, op, currentOp, f, varsS2, seq, st, props, solverfeatureSettings, meshfeatureSettings, timeadaptionSolutions, timeadaptionMeshes, opt2Op, optOp, optOp2);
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
          // If the study has none, seq stays null and seq.feature() is reached with a null seq.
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
              fl2 = seq.feature();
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
}
