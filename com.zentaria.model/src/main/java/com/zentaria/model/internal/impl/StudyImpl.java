/*
 * Holds a study in the EMF model: its step list (made on first use), its solver sequences and
 * jobs, and two plot flags, and turns the steps into a chain that can be run. findAttribute is
 * reached through createAutoSequences, run and showAutoSequences. It makes or reuses an attached
 * solver sequence, then buildJobSequences, helped by determineParametric and findDistribIndex,
 * links parametric, batch and cluster jobs onto it; each job holds a Solutionseq or Jobseq child
 * whose seq names the previous link. getHelpText walks that chain from the solver sequence to its
 * last job, and currentTag runs whatever it finds there, clearing probe tables and adding default
 * plots around a solver run. Changed state keys decide what is rebuilt, detached or kept.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.automodeling.AutoSolverSuggestionUtil;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.BatchFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.StudyFeatureList;
import com.zentaria.model.internal.StudyList;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.properties.ModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class StudyImpl
  extends ModelEntityImpl
  implements Study
{
  protected StudyImpl() {}
  
  @Override
  protected EClass eStaticClass()
  {
    // Ties the reflective eGet/eSet calls in this class to the study's features in the model
    // package.
    return ModelPackage.Literals.STUDY;
  }
  
  /**
   * Makes an empty step list on first access and stores it, so feature() and feature(tag) never
   * see null; the new list gets the study's model before it is stored.
   */
  public StudyFeatureList getFeature() {
    if (getFeatureGen() == null) {
      StudyFeatureList featureList = ModelFactory.eINSTANCE.createStudyFeatureList();
      
      featureList.setModel(getModel());
      setFeature(featureList);
    }
    return getFeatureGen();
  }
  
  /**
   * Raw stored value, null until getFeature has made the list; getFeature tests it to decide
   * whether to make one.
   */
  public StudyFeatureList getFeatureGen()
  {
    return (StudyFeatureList)eGet(ModelPackage.Literals.STUDY__FEATURE, true);
  }
  
  public void setFeature(StudyFeatureList featureList)
  {
    eSet(ModelPackage.Literals.STUDY__FEATURE, featureList);
  }
  
  /**
   * Solver sequences linked to this study; findAttribute, buildJobSequences and showAutoSequences
   * look here for the attached one.
   */
  public EList<SolverSequence> getSolvers()
  {
    return (EList)eGet(ModelPackage.Literals.STUDY__SOLVERS, true);
  }
  
  /**
   * The job-building and run code in this class does not use this list; it finds the study's jobs
   * through the model's batch list and each job's study.
   */
  public EList<BatchFeature> getJobs()
  {
    return (EList)eGet(ModelPackage.Literals.STUDY__JOBS, true);
  }
  
  /**
   * createDefaultPlots does nothing while this is false; the property set below also reads and
   * writes it.
   */
  public boolean isGenPlots()
  {
    return ((Boolean)eGet(ModelPackage.Literals.STUDY__GEN_PLOTS, true)).booleanValue();
  }
  
  public void setGenPlots(boolean genPlots)
  {
    eSet(ModelPackage.Literals.STUDY__GEN_PLOTS, Boolean.valueOf(genPlots));
  }
  
  /**
   * Reached only through the property set below; the run paths in this class do not read it.
   */
  public boolean isGenConv()
  {
    return ((Boolean)eGet(ModelPackage.Literals.STUDY__GEN_CONV, true)).booleanValue();
  }
  
  public void setGenConv(boolean genConv)
  {
    eSet(ModelPackage.Literals.STUDY__GEN_CONV, Boolean.valueOf(genConv));
  }
  
  /**
   * Same list as getFeature, made on first use through findContainingModel.
   */
  public StudyFeatureList feature()
  {
    return findContainingModel();
  }
  
  /**
   * Looks up one step by tag under the analysis kind, through applyVersion.
   */
  public StudyFeature feature(String tag)
  {
    return applyVersion(tag);
  }
  
  /**
   * Resets the shared entity state first, then resets this study's step list against the other
   * study's list with the same flag; getFeature makes either list if it is missing.
   */
  public void createReset(Study study, boolean reset)
  {
    createResetCommon(study, reset);
    getFeature().createReset(study.getFeature(), reset);
  }
  
  public void run() {
    // If a client manager reports this study as not writable, the work runs through modify on the
    // study object it hands in, with history logging; otherwise it runs here directly and this
    // method logs nothing.
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if ((clientManager != null) && (!clientManager.isWritable(this))) {
      clientManager.modify(this, new ClientManager.TransactionalOperation<StudyImpl>() {
        public Object execute(StudyImpl study) {
          History history = study.getModel().hist();
          // The run call is built before running but logged only after getModifiedBy returns
          // normally, so the createAutoSequences entry always comes first in the history.
          MethodCall methodCall = null;
          if (history.shouldLog()) {
            methodCall = new MethodCall(StudyImpl.this, "run");
            // the run makes the study's solver sequence and jobs: a model that replays the history (a batch job's
            // process, which loads the model the job saves while the run goes on) makes them as well
            ((HistoryImpl)history).log(new MethodCall(StudyImpl.this, "createAutoSequences", "all"));
          }
          // Runs on the study handed to the operation, while both logged calls name the outer
          // instance.
          study.getModifiedBy();
          if (history.shouldLog()) {
            ((HistoryImpl)history).log(methodCall);
          }
          return null;
        }
      });
    }
    else {
      getModifiedBy();
    }
  }
  
  public void runNoGen()
  {
    // Runs the last link of the existing chain without rebuilding first; currentTag still builds
    // the sequences and jobs when the study has no attached solver sequence.
    currentTag();
  }
  
  private void getModifiedBy()
  {
    // Rebuilds with type all before running, because currentTag runs whatever chain findAttribute
    // left attached; swapping the two calls would run a stale chain.
    findAttribute("all");
    currentTag();
  }
  
  private void currentTag()
  {
    Model model = getModel();
    // tag is the last link of the run chain, e.g. sol1 when no job is attached, or b1 for sol1,
    // then p1 (seq sol1), then b1 (seq p1).
    String tag = getHelpText();
    // With no attached solver sequence for the study, builds one with its jobs and asks again; if
    // there is still none, nothing runs.
    if (tag == null) {
      findAttribute("all");
      tag = getHelpText();
    }
    if (tag != null) {
      boolean found = false;
      // A tag naming an attached solver sequence in the model runs it here: its probe tables are
      // cleared before the run and default plots are made after it.
      Iterator iterator = model.sol().iterator();
      while (iterator.hasNext()) {
        SolverSequence sequence = (SolverSequence)iterator.next();
        if ((tag.equals(sequence.tag())) && (sequence.isAttached())) {
          clearProbeTables(this, sequence.tag());
          sequence.runAll();
          createDefaultPlots(this, sequence.tag());
          found = true;
          break;
        }
      }
      if (!found) {
        // Otherwise the tag is a job's, and only the first job in the model with that tag is run.
        iterator = model.batch().feature().iterator();
        while (iterator.hasNext()) {
          PropFeature feature = (PropFeature)iterator.next();
          if (tag.equals(feature.tag())) {
            model.batch(tag).run();
            String operationId = model.batch(tag).getOperation().getID();
            // While SystemUtil.isCluster() is false, a batch or cluster job is followed by a run
            // of the batch job's first Data child; for a cluster job, that batch job is the one
            // its batch setting names.
            if (("Batch".equals(operationId) || "Cluster".equals(operationId)) && 
              (!SystemUtil.isCluster())) {
              String batchTag = tag;
              if ("Cluster".equals(operationId)) {
                batchTag = model.batch(tag).getString("batch");
              }
              // A cluster job with no batch setting skips the Data run.
              if (batchTag != null) {
                Iterator dataIterator = model.batch(batchTag).feature().iterator();
                while (dataIterator.hasNext()) {
                  PropFeature dataFeature = (PropFeature)dataIterator.next();
                  if ("Data".equals(dataFeature.getOperation().getID())) {
                    ((BatchFeature)dataFeature).run();
                    break;
                  }
                }
              }
            }
            // the default plots of the study's attached solver sequence, as the solver branch above and the db
            // layer's run (StudyMethod) make them
            for (SolverSequence sequence : getSolvers())
              if (sequence.isAttached()) {
                createDefaultPlots(this, sequence.tag());
                break;
              }
            found = true;
            break;
          }
        }
      }
    }
  }
  
  /**
   * With Generate default plots set, each active physics interface with a post info on a data set of
   * the solution (on the interface's geometry; not a probe's) that no plot group (but a probe's) shows yet adds its default plots
   * there, for the study's first step (a study with no steps makes none). The db layer's run (StudyMethod)
   * calls it on its study's view.
   */
  public static void createDefaultPlots(Study study, String solution)
  {
    // Nothing is made when default plots are off or the study has no steps, since the first step
    // is what each post info receives.
    if (!study.isGenPlots() || !study.feature().iterator().hasNext())
      return;
    Model model = study.getModel();
    // Each data set is judged on its own against the solution tag passed in, a solver sequence
    // tag.
    for (String tag : model.result().dataset().tags()) {
      PropFeature dset = model.result().dataset(tag);
      boolean shown = false;
      // shown becomes true once any plot group that is not a probe's uses this very data set
      // object; the scan covers every plot group.
      for (Object pg : model.result().getFeature())
        shown |= ModelPostUtil.getDataset((PropFeature)pg) == dset && !ofProbe((PropFeature)pg);
      // Skips data sets already shown, with no solution property, for another solution, or a
      // probe's; e.g. a data set whose solution is sol1 is handled only in a call for sol1.
      if (shown || !dset.hasProperty("solution") || !solution.equals(dset.getString("solution")) || ofProbe(dset))
        continue;
      for (Object node : model.physics()) {
        Physics phys = (Physics)node;
        // the db layer's Physics.getPostInfo: the active interface's mode's
        IApplPostInfo postInfo = phys.isActive() ? phys.getApp().getPostInfo() : null;
        // Every active interface whose geometry tag equals the data set's geom adds plots, so two
        // such interfaces on one geometry each add their own.
        if (postInfo != null && phys.geom() != null && phys.geom().equals(dset.getString("geom")))
          postInfo.createDefaultPlots(phys.getApp().getNSDims(), EmfView.view(phys, com.zentaria.model.dbimodel.physics.Physics.class), tag,
              EmfView.view(study.feature().iterator().next(), com.zentaria.model.dbimodel.StudyFeature.class));
      }
    }
  }

  /**
   * Clears the probes' tables of the solver sequence that the study solves (those tagged with it) before it solves it, so
   * that they hold that run's rows under its headers, as a job clears its probes' tables before it solves
   * (BatchSequenceNode.clearTables); a sweep run as a job writes its own rows. The db layer's run (StudyMethod) calls it
   * on its study's view.
   */
  public static void clearProbeTables(Study study, String solution)
  {
    // Only tables whose probetag equals the solution tag exactly are cleared; the rows of every
    // other table stay.
    for (Object table : study.getModel().result().table())
      if (solution.equals(((TableFeature)table).getString("probetag")))
        ((TableFeature)table).clearTableData();
  }

  /** Whether the result is a probe's (its data set, its table's plot group), which the default plots neither use nor count. */
  private static boolean ofProbe(PropFeature result)
  {
    // A probetag of none, or no probetag at all, means the result is not a probe's.
    return result.hasProperty("probetag") && !"none".equals(result.getString("probetag"));
  }

  public void createAutoSequences(String type)
  {
    // Entry point that history replays. Type all builds the solver sequence and the jobs, sol only
    // the sequence, jobs only the jobs; any other value runs just the state-key step at the end of
    // findAttribute.
    findAttribute(type);
  }
  
  private void findAttribute(String type) {
    SolverSequence sequence = null;
    Model model = getModel();
    // Takes the study's first attached solver sequence and notes whether any of its steps has a
    // changed state key.
    if (("all".equals(type)) || ("sol".equals(type)))
    {
      boolean changed = false;
      Iterator solverIterator = getSolvers().iterator();
      while (solverIterator.hasNext()) {
        SolverSequence attached = (SolverSequence)solverIterator.next();
        if (attached.isAttached())
        {
          Iterator featureIterator = attached.feature().iterator();
          while (featureIterator.hasNext()) {
            PropFeature feature = (PropFeature)featureIterator.next();
            if (feature.isStateKeyChanged()) {
              changed = true;
            }
          }
          sequence = attached;
          break;
        }
      }
      // With none attached, a new sequence is made with a unique tag built from sol.
      if (sequence == null) {
        sequence = model.sol().create(model.sol().uniquetag("sol"));
      }
      // A sequence with a changed step is left as it stands; otherwise its contents are
      // regenerated from this study's steps and it is attached to the study.
      if (!changed) {
        try {
          sequence.createAutoSequence(tag());
          sequence.attach(tag());
        }
        catch (Throwable e)
        {
          // On any failure the sequence is removed from the model, whether it was found attached
          // or just made, and the error is rethrown as FlException.
          model.sol().remove(sequence.tag());
          throw new FlException(e);
        }
      }
    }
    
    // Jobs hang off the sequence found or made above; for type jobs alone, the first attached
    // sequence in the model whose study is this one is used instead.
    if (("all".equals(type)) || ("jobs".equals(type)))
    {
      String sequenceTag = null;
      if (sequence == null) {
        Iterator iterator = model.sol().iterator();
        while (iterator.hasNext()) {
          SolverSequence candidate = (SolverSequence)iterator.next();
          if ((equals(candidate.getStudy())) && (candidate.isAttached())) {
            sequenceTag = candidate.tag();
            break;
          }
        }
      }
      else {
        sequenceTag = sequence.tag();
      }
      // Without an attached sequence there is nothing to chain jobs to, so this fails before
      // buildJobSequences changes anything.
      if (sequenceTag == null)
        throw new FlException("There_is_no_attached_solver_sequence");
      buildJobSequences((SolverSequenceImpl)model.sol(sequenceTag));
    }

    // true while no attached solver sequence or job of this study has a changed state key
    boolean isStatesKeyChanged = true;
    // The labelled continue skips the rest of a sequence's steps once one changed key is seen;
    // after that the flag stays false.
    solverLoop:
    for (Iterator solverIterator = getSolvers().iterator(); solverIterator.hasNext();) {
      SolverSequence solver = (SolverSequence)solverIterator.next();
      if (!solver.isAttached()) {
        continue;
      }
      for (Iterator featureIterator = solver.feature().iterator(); featureIterator.hasNext(); ) {
        PropFeature feature = (PropFeature)featureIterator.next();
        if (feature.isStateKeyChanged()) {
          isStatesKeyChanged = false;
          continue solverLoop;
        }
      }
    }
    // Jobs are checked only while nothing has changed so far; an attached job of this study with a
    // changed state key also keeps the flag false.
    if (isStatesKeyChanged) {
      for (Iterator batchIterator = model.batch().feature().iterator(); batchIterator.hasNext();) {
        PropFeature feature = (PropFeature)batchIterator.next();
        if ((!equals(((BatchFeature)feature).getStudy())) || (!((BatchFeature)feature).isAttached()) || 
          (!feature.isStateKeyChanged())) {
          continue;
        }
        isStatesKeyChanged = false;
        break;
      }
    }
    // The steps' state keys are saved only when no attached sequence or job of this study has a
    // changed state key.
    if (isStatesKeyChanged) {
      for (PropFeature feature : feature()) {
        feature.saveStateKey();
      }
    }
  }
  
  /**
   * Links jobs onto the given solver sequence. Sweeps that cannot stay inside the solver become
   * parametric jobs, then batch and cluster steps add their jobs, each pointing at the previous
   * link; existing jobs are reused where possible and leftovers are removed.
   */
  private void buildJobSequences(SolverSequenceImpl solverSequence) {
    ModelImpl model = (ModelImpl)getModel();
    // Only active steps count; determineParametric reads them from last to first.
    List jobFeatures = getFeature().getActiveList();
    SolverType solverType = SolverType.None;
    
    String sequenceTag = solverSequence.tag();
    // parametric and parametricRef give the next job's link type and child tag prefix. The first
    // job points at the solver sequence with a Solutionseq child; after each job is placed they
    // become Jobseq and jo, and sequenceTag becomes that job's tag. E.g. sol1, then p1 with seq
    // sol1, then b1 with seq p1.
    String parametric = "Solutionseq";
    
    String parametricRef = "so";
    String batchRef = null;
    // These lists run in parallel: index i describes one sweep still to become a parametric job
    // (names, value list, step tag in control, probe and plot settings), so every removal below
    // takes the same index from each list.
    List<String[]> parameterNames = new ArrayList();
    List<String> parametrisationList = new ArrayList();
    List<String[]> probes = new ArrayList();
    FlStringList pprobe = new FlStringList();
    FlStringList pplot = new FlStringList();
    FlStringList pplotgroup = new FlStringList();
    List<String> control = new ArrayList();
    List<String> pendingFeature = new ArrayList();
    // Not indexed with the lists above: one pdistrib flag per cluster step.
    List<Boolean> ifPdistrib = new ArrayList();
    
    // comdepSta is true when the solver sequence itself has a changed step. usepch also becomes
    // true when any attached job of this study has one, and it switches on the paths that keep
    // existing jobs.
    boolean comdepSta = false;
    for (PropFeature feature : solverSequence.feature()) {
      if (feature.isStateKeyChanged()) {
        comdepSta = true;
        break;
      }
    }
    
    boolean usepch = comdepSta;
    
    String paramseq = "none";
    
    // Every attached job of this study, changed or not, starts in pendingFeature. A job leaves the
    // list when it is reused or found on the existing chain, and any job still listed at the end
    // is removed from the model.
    Iterator it = model.batch().feature().iterator();
    while (it.hasNext()) {
      PropFeature feature = (PropFeature)it.next();
      if ((!equals(((BatchFeature)feature).getStudy())) || (!((BatchFeature)feature).isAttached())) {
        continue;
      }
      if (!feature.isStateKeyChanged()) {
        pendingFeature.add(feature.tag());
        continue;
      }
      pendingFeature.add(feature.tag());
      usepch = true;
    }
    
    // iterator is true when the last parametric step stays inside the solver sequence instead of
    // becoming a job; determineParametric leaves that step out of the lists.
    boolean iterator = determineParametric(model, jobFeatures, parameterNames, parametrisationList, control, ifPdistrib, probes, pprobe, pplot, pplotgroup);
    
    // Only when the solver sequence has changed is it checked again whether it can still hold the
    // sweep.
    if ((iterator) && (comdepSta)) {
      boolean temp = false;
      boolean createParad = false;
      
      Iterator solverIterator = getSolvers().iterator();
      while (solverIterator.hasNext()) {
        SolverSequence ss = (SolverSequence)solverIterator.next();
        if (!ss.isAttached()) {
          continue;
        }
        PropFeature pfoStat = null;
        // temp ends true only when the first node other than study step, variables and solution
        // nodes is a stationary solver and no second stationary solver follows; pfoStat is then
        // that solver.
        for (Iterator featureIterator = ss.feature().iterator(); featureIterator.hasNext(); ) {
          PropFeature solverFeature = (PropFeature)featureIterator.next();
          if (SolverOperationNames.Names.STAT.getPrimaryName().equals(solverFeature.getOperation().getID())) {
            if (!createParad)
            {
              temp = true;
              createParad = true;
              pfoStat = solverFeature;
            }
            else {
              temp = false;
              pfoStat = null;
            }
          }
          if ((!createParad) && 
            (!SolverOperationNames.Names.STUDYSTEP.getPrimaryName().equals(solverFeature.getOperation().getID())) && 
            (!SolverOperationNames.Names.VARS.getPrimaryName().equals(solverFeature.getOperation().getID())) && 
            (!SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(solverFeature.getOperation().getID())) && 
            (!SolverOperationNames.Names.STAT.getPrimaryName().equals(solverFeature.getOperation().getID())))
          {
            temp = false;
            createParad = true;
            pfoStat = null;
          }
        }
        
        boolean paradParam = false;
        String[] paramNames = new String[0];String pnamelist = "";
        String tempPplot = "";String tempPplotgroup = ""; String[] paramProbes = new String[0]; String tempPstudytag = "";
        String tempPsolvingtag = "";
        
        // Takes the settings of the last parametric job step; any earlier one is overwritten.
        for (PropFeature paramFeature : (List<PropFeature>)jobFeatures) {
          if ((!contributesToPhysics(paramFeature)) && 
            (((IAnalysisOperation)paramFeature.getOperation()).getSolverType().equals(SolverType.Parametric))) {
            paradParam = true;
            paramNames = paramFeature.getStringArray("pname");
            pnamelist = paramFeature.getString("plist");
            tempPplot = paramFeature.getString("probesel");
            paramProbes = paramFeature.getStringArray("probes");
            tempPstudytag = paramFeature.tag();
            tempPsolvingtag = paramFeature.getString("plot");
            tempPplotgroup = paramFeature.getString("plotgroup");
          }
        }
        
        if (paradParam) {
          // A stationary solver that already has parameter nodes keeps the sweep only if one of
          // them shares a name with the step. With no parameter node, one is added with the step's
          // settings and the sweep stays inside.
          if ((temp) && (pfoStat != null)) {
            temp = false;
            
            boolean bool_paraSuff = false;
            for (PropFeature alpha_fe : ((SolverFeature)pfoStat).feature()) {
              if (SolverOperationNames.Names.PARAM.getPrimaryName().equals(alpha_fe.getOperation().getID()))
              {
                bool_paraSuff = true;
                String[] str_paraSuff = alpha_fe.getStringArray("pname");
                
                boolean bool_str_in_list = false;
                for (String str_aim : str_paraSuff) {
                  if (ArrayUtil.contains(paramNames, str_aim)) {
                    bool_str_in_list = true;
                    break;
                  }
                }
                if (bool_str_in_list)
                {
                  temp = true;
                  break;
                }
              }
            }
            if (!bool_paraSuff) {
              temp = true;
              PropFeature pfo_pf = AutoSolverSuggestionUtil.createSolverFeature(((SolverFeature)pfoStat).feature(), SolverOperationNames.Names.PARAM);
              pfo_pf.set("pname", paramNames);
              pfo_pf.set("plist", pnamelist);
              // pdistrib goes on when any cluster step asks for distribution.
              for (Boolean pdistrib_b : ifPdistrib) {
                if (pdistrib_b.booleanValue()) {
                  pfo_pf.set("pdistrib", "on");
                }
              }
              pfo_pf.set("plot", tempPsolvingtag);
              String tmp = tempPplotgroup;
              if (tmp != null) {
                pfo_pf.set("plotgroup", tmp);
              }
              pfo_pf.set("probesel", tempPplot);
              pfo_pf.set("probes", paramProbes);
              pfo_pf.set("control", tempPstudytag);
            }
          }
          // When the sweep cannot stay inside, it goes to the front of the lists as a job, ahead
          // of the steps determineParametric listed, and iterator becomes false.
          if (!temp)
          {
            iterator = false;
            parameterNames.add(0, paramNames);
            parametrisationList.add(0, pnamelist);
            pprobe.add(0, tempPplot);
            probes.add(0, paramProbes);
            control.add(0, tempPstudytag);
            pplot.add(0, tempPsolvingtag);
            pplotgroup.add(0, tempPplotgroup);
          }
          // Only the first attached sequence is handled once a parametric step exists.
          break;
        }
      }
    }
    

    // pdistrib stays -1, meaning no job distributes, while the sweep stays inside the solver.
    int pdistrib = -1;
    if (!iterator) {
      pdistrib = findDistribIndex(model, parameterNames, parametrisationList, ifPdistrib);
    }
    
    // With changes kept, each attached sequence's first stationary solver is checked: each
    // parameter node there removes the first listed sweep sharing one of its names, so that sweep
    // is not also made as a job.
    if (usepch) {
      for (Iterator solverIterator = getSolvers().iterator(); solverIterator.hasNext();) {
        SolverSequence ss = (SolverSequence)solverIterator.next();
        if (!ss.isAttached()) {
          continue;
        }
        PropFeature fe = null;
        for (Iterator featureIterator = ss.feature().iterator(); featureIterator.hasNext();) {
          PropFeature pf = (PropFeature)featureIterator.next();
          if (SolverOperationNames.Names.STAT.getPrimaryName().equals(pf.getOperation().getID()))
          {
            fe = pf;
            break;
          }
        }
        if (fe == null) {
          continue;
        }
        for (PropFeature fe_be : ((SolverFeature)fe).feature()) {
          if (SolverOperationNames.Names.PARAM.getPrimaryName().equals(fe_be.getOperation().getID()))
          {
            String[] str_paraSuff = fe_be.getStringArray("pname");
            boolean bool_str_in_list = false;
            for (String str_aim : str_paraSuff) {
              int num = 0;
              for (String[] names : parameterNames) {
                if (ArrayUtil.contains(names, str_aim)) {
                  bool_str_in_list = true;
                  break;
                }
                num++;
              }
              if (bool_str_in_list) {
                // num is the index of the sweep that matched.
                parameterNames.remove(num);
                if (parametrisationList != null)
                  parametrisationList.remove(num);
                if (pprobe != null)
                  pprobe.remove(num);
                if (probes != null)
                  probes.remove(num);
                if (control != null)
                  control.remove(num);
                if (pplot != null)
                  pplot.remove(num);
                if (pplotgroup != null)
                  pplotgroup.remove(num);
                break;
              }
            }
          }
        }
      }
      String[] sb_arr_list = pendingFeature.toArray(new String[0]);
      
      FlStringList iteratorFeatureJob = new FlStringList();
      
      // follow the chain of jobs that run the solver sequence, starting from it
      String pthetag = solverSequence.tag();
      // sequenceTagFirstParam ends as the last parametric job met on the chain. The walk stops
      // when no pending job links to the current tag, and the visited list also stops it on a
      // loop.
      String sequenceTagFirstParam = null;
      if (pthetag != null) {
        FlStringList intArray = new FlStringList();
        while (!intArray.contains(pthetag)) {
          intArray.add(pthetag);
          // One pass can move through several links because pthetag changes inside the loop; after
          // a cluster link the pass ends and the while starts another.
          for (String tag : pendingFeature.toArray(new String[0])) {
            BatchFeature be = model.batch(tag);
            if (!"Cluster".equals(be.getOperation().getID())) {
              Iterator childIterator = be.feature().iterator();
              while (childIterator.hasNext()) {
                PropFeature fe = (PropFeature)childIterator.next();
                if ((fe.getOperation().getID().equals("Solutionseq")) && 
                  (fe.getString("seq").equals(pthetag)))
                {
                  // A parametric job linked straight to the solver sequence turns the next link
                  // into Jobseq; a batch job met on the chain is remembered in batchRef.
                  pthetag = be.tag();
                  pendingFeature.remove(pthetag);
                  iteratorFeatureJob.add(pthetag);
                  if ("Parametric".equals(be.getOperation().getID())) {
                    parametric = "Jobseq";
                    parametricRef = "jo";
                    sequenceTagFirstParam = pthetag;
                  }
                  if ("Batch".equals(be.getOperation().getID())) {
                    batchRef = pthetag;
                  }
                  break;
                }
                if ((fe.getOperation().getID().equals("Jobseq")) && 
                  (fe.getString("seq").equals(pthetag)))
                {
                  pthetag = be.tag();
                  pendingFeature.remove(pthetag);
                  iteratorFeatureJob.add(pthetag);
                  if ("Parametric".equals(be.getOperation().getID())) {
                    sequenceTagFirstParam = pthetag;
                  }
                  if ("Batch".equals(be.getOperation().getID())) {
                    batchRef = pthetag;
                  }
                  break;
                }
              }
            } else {
              // A cluster job links through its batch reference instead of a child.
              BatchFeature reference = (BatchFeature)be.getReference("batch");
              if ((reference != null) && 
                (pthetag.equals(reference.tag()))) {
                pthetag = be.tag();
                pendingFeature.remove(pthetag);
                iteratorFeatureJob.add(pthetag);
                break;
              }
            }
          }
        }
      }
      // Attached jobs off the chain with a changed state key are detached and kept; unchanged ones
      // stay pending, to be reused or removed.
      String[] arrayiteratorFeatureJob = pendingFeature.toArray(new String[0]);
      
      for (String tag : arrayiteratorFeatureJob) {
        BatchFeature iteratiorFeatureBatch = model.batch(tag);
        if (!iteratiorFeatureBatch.isStateKeyChanged())
        {
          continue;
        }
        iteratiorFeatureBatch.detach();
        pendingFeature.remove(tag);
      }
      
      // Each parametric job already on the chain takes over every listed sweep sharing a name with
      // it. Indices are removed from the highest down so lower ones stay valid, e.g. matches at 0
      // and 2 remove 2 first.
      for (String tag : iteratorFeatureJob.toArray()) {
        BatchFeature iteratorfe = model.batch(tag);
        if ("Parametric".equals(iteratorfe.getOperation().getID())) {
          String[] arrayPNames = iteratorfe.getStringArray("pname");
          int index = 0;
          IntList intArray_extra = new IntList();
          for (String[] j_arrayPname : parameterNames) {
            for (String j_jj : j_arrayPname) {
              if (ArrayUtil.contains(arrayPNames, j_jj)) {
                intArray_extra.add(index);
                break;
              }
            }
            index++;
          }
          for (int k = intArray_extra.size() - 1; k >= 0; k--) {
            int count_aim = intArray_extra.get(k);
            parameterNames.remove(count_aim);
            if (parametrisationList != null)
              parametrisationList.remove(count_aim);
            if (pprobe != null)
              pprobe.remove(count_aim);
            if (probes != null)
              probes.remove(count_aim);
            if (control != null)
              control.remove(count_aim);
            if (pplot != null)
              pplot.remove(count_aim);
            if (pplotgroup != null)
              pplotgroup.remove(count_aim);
          }
        }
      }
      // New jobs continue from the last parametric job on the chain, or else from the solver
      // sequence.
      if (sequenceTagFirstParam != null) sequenceTag = sequenceTagFirstParam; else {
        sequenceTag = solverSequence.tag();
      }
    }
    // Makes one parametric job per remaining sweep, in list order, each linked to the link before
    // it.
    for (int i = 0; i < parameterNames.size(); i++) {
      BatchFeature targetParamBatchFe = null;
      for (String tag : pendingFeature.toArray(new String[0]))
      {

        // For the first link, a pending parametric job is reused only if it has a Solutionseq
        // child, whose psol is carried over; every such job scanned leaves the pending list and
        // the last one is used. Later links take the first pending parametric job.
        if ("Parametric".equals(model.batch(tag).getOperation().getID()))
        {
          if ("Solutionseq".equals(parametric)) {
            for (Iterator childIterator = model.batch(tag).feature().iterator(); childIterator.hasNext();) {
              PropFeature fe = (PropFeature)childIterator.next();
              if ("Solutionseq".equals(fe.getOperation().getID())) {
                paramseq = fe.getString("psol");
                targetParamBatchFe = model.batch(tag);
                pendingFeature.remove(tag);
                break;
              }
            }
          }
          else {
            targetParamBatchFe = model.batch(tag);
            pendingFeature.remove(tag);
            break;
          }
        }
      }
      // With none to reuse, a new parametric job gets a unique tag built from p.
      if (targetParamBatchFe == null)
        targetParamBatchFe = createBatchFeature(model, this, "p", "Parametric");
      // Only the first sweep's step may get a new accumulated probe table.
      if (i == 0) {
        stripNumberSuffix(control.get(i));
      }
      // Replaces the job's removable children with one link to sequenceTag.
      addSequenceFeature(sequenceTag, parametric, parametricRef, targetParamBatchFe, paramseq);
      targetParamBatchFe.set("pname", parameterNames.get(i));
      targetParamBatchFe.set("plist", parametrisationList.get(i));
      if ("Solutionseq".equals(parametric)) {
        // Probe and plot settings go only on a job linked to the solver sequence. probesel is all
        // if any sweep asks for all, else manual if any asks for manual, else none; the plot group
        // comes from the first sweep with plot on.
        if (pprobe.contains("all")) {
          targetParamBatchFe.set("probesel", "all");
        } else if (pprobe.contains("manual")) {
          targetParamBatchFe.set("probesel", "manual");
        }
        else {
          targetParamBatchFe.set("probesel", "none");
        }
        targetParamBatchFe.set("probes", probes.get(i));
        int[] arra = ArrayUtil.indicesOf(pplot.toArray(), "on");
        if (arra.length > 0) {
          targetParamBatchFe.set("plot", "on");
          targetParamBatchFe.set("plotgroup", pplotgroup.get(arra[0]));
        }
        
        else {
          targetParamBatchFe.set("plot", "off");
        }
      }
      targetParamBatchFe.set("err", "on");
      

      // Only the index findDistribIndex chose distributes; with -1 every job is set off.
      if (i == pdistrib) {
        targetParamBatchFe.set("pdistrib", "on");
      }
      else {
        targetParamBatchFe.set("pdistrib", "off");
      }
      
      // The state key is saved last, after every setting made here, so later checks compare
      // against the generated settings.
      targetParamBatchFe.attach(tag());
      targetParamBatchFe.set("control", control.get(i));
      targetParamBatchFe.saveStateKey();
      parametric = "Jobseq";
      parametricRef = "jo";
      sequenceTag = targetParamBatchFe.tag();
    }
    
    // tempPnames records whether any batch job exists in the model, for any study, and batch_on
    // whether one is attached; without kept changes only the first batch job is looked at.
    boolean tempPnames = false;boolean batch_on = false;
    BatchFeatureList jobFeatureList = model.batch().getFeature();
    for (PropFeature feBatch : jobFeatureList) {
      if (!feBatch.getOperationID().equals("Batch")) {
        continue;
      }
      tempPnames = true;
      if (((BatchFeature)feBatch).isAttached())
      {
        batch_on = true;
        break;
      }
      if (!usepch)
        break;
    }
    // With changes kept and a batch job on the chain, that job is relinked. A child of the other
    // link type naming sequenceTag is deactivated, and a matching child (active, for Solutionseq)
    // counts as the link; only without one is a new link added.
    if ((usepch) && (batchRef != null)) {
      BatchFeature batchFeature = model.batch(batchRef);
      boolean paramQuestReletiveSeq = false;
      for (PropFeature fe : batchFeature.feature()) {
        if (fe.getOperation().getID().equals("Solutionseq"))
        {

        if (("Jobseq".equals(parametric)) && 
          (sequenceTag.equals(fe.getString("seq")))) {
          fe.active(false);
        }
        

        if (("Solutionseq".equals(parametric)) && 
          (sequenceTag.equals(fe.getString("seq"))) && (fe.isActive()))
        {
          paramQuestReletiveSeq = true;
          break;
        }
        

        }else if (fe.getOperation().getID().equals("Jobseq")) {
          if (("Jobseq".equals(parametric)) && 
            (sequenceTag.equals(fe.getString("seq")))) {
            paramQuestReletiveSeq = true;
            break;
          }
          if (("Solutionseq".equals(parametric)) && 
            (sequenceTag.equals(fe.getString("seq"))) && 
            (fe.isActive())) {
            fe.active(false);
          }
        }
      }
      if (!paramQuestReletiveSeq) {
        addSequenceFeature(sequenceTag, parametric, parametricRef, batchFeature, paramseq);
      }
    }
    
    // Batch steps get batch jobs unless changes are kept and an attached batch job already exists.
    if ((!usepch) || (!batch_on)) {
      for (PropFeature jobfe : (List<PropFeature>)jobFeatures) {
        IAnalysisOperation pfOper = (IAnalysisOperation)jobfe.getOperation();
        if ((contributesToPhysics(jobfe)) || 
          (!pfOper.getSolverType().equals(SolverType.Batch)))
        {
          continue;
        }
        BatchFeature targetNormalBatch = null;
        String[] pendingFeature_arr = pendingFeature.toArray(new String[0]);
        
        // Every pending batch job leaves the pending list, and the last one scanned is reused.
        for (String jobBPTag : pendingFeature_arr) {
          if ("Batch".equals(model.batch(jobBPTag).getOperation().getID())) {
            targetNormalBatch = model.batch(jobBPTag);
            pendingFeature.remove(jobBPTag);
          }
        }
        if (targetNormalBatch == null)
          targetNormalBatch = createBatchFeature(model, this, "b", "Batch");
        // The batch job copies the step's batch file and directory, and the chain continues from
        // it.
        addSequenceFeature(sequenceTag, parametric, parametricRef, targetNormalBatch, paramseq);
        targetNormalBatch.set("batchfile", jobfe.getString("batchfile"));
        targetNormalBatch.set("batchdir", jobfe.getString("batchdir"));
        targetNormalBatch.attach(tag());
        targetNormalBatch.set("control", jobfe.tag());
        targetNormalBatch.saveStateKey();
        parametric = "Jobseq";
        parametricRef = "jo";
        sequenceTag = targetNormalBatch.tag();
        tempPnames = true;
      }
    }
    
    // Same rule for clusters: with changes kept, an attached cluster job anywhere in the model
    // stops new ones.
    batch_on = false;
    if (usepch) {
      for (Iterator clusterIterator = jobFeatureList.iterator(); clusterIterator.hasNext();) {
        PropFeature pfClu = (PropFeature)clusterIterator.next();
        if ((pfClu.getOperationID().equals("Cluster")) && (((BatchFeature)pfClu).isAttached())) {
          batch_on = true;
          break;
        }
      }
    }
    if ((!usepch) || (!batch_on)) {
      for (PropFeature jobfe : (List<PropFeature>)jobFeatures) {
        IAnalysisOperation pfOper = (IAnalysisOperation)jobfe.getOperation();
        if ((contributesToPhysics(jobfe)) || 
          (!pfOper.getSolverType().equals(SolverType.ClusterComputing)))
        {
          continue;
        }
        // Each cluster step checks out a license through LicenseManager before its jobs are
        // touched.
        LicenseManager.checkOut(LicenseType.C);
        BatchFeature targetClu = null;
        String[] arrayofJob = pendingFeature.toArray(new String[0]);
        // Reuses the last pending cluster job scanned, or makes one with a tag built from c, then
        // copies the step's cluster settings.
        for (String jobBptag : arrayofJob) {
          if ("Cluster".equals(model.batch(jobBptag).getOperation().getID())) {
            targetClu = model.batch(jobBptag);
            pendingFeature.remove(jobBptag);
          }
        }
        if (targetClu == null)
          targetClu = createBatchFeature(model, this, "c", "Cluster");
        targetClu.set("clustertype", jobfe.getString("clustertype"));
        targetClu.set("mpd", jobfe.getBoolean("mpd"));
        targetClu.set("hostfile", jobfe.getString("hostfile"));
        targetClu.set("mpirsh", jobfe.getString("mpirsh"));
        targetClu.set("nn", jobfe.getInt("nn"));
        targetClu.set("scheduler", jobfe.getString("scheduler"));
        targetClu.set("user", jobfe.getString("user"));
        
        targetClu.attach(tag());
        // The cluster job runs through a batch job. When batch jobs exist, a pending one is reused
        // from the snapshot taken before this step, or a new one is made, and it is named in the
        // cluster's batch setting; otherwise the job the cluster already references is given this
        // study.
        BatchFeature normalbf = (BatchFeature)targetClu.getReference("batch");
        if (tempPnames) {
          boolean found = false;
          for (String jobBPTag : arrayofJob) {
            if ("Batch".equals(model.batch(jobBPTag).getOperation().getID())) {
              normalbf = model.batch(jobBPTag);
              pendingFeature.remove(jobBPTag);
              found = true;
            }
          }
          if (!found)
            normalbf = createBatchFeature(model, this, "b", "Batch");
          targetClu.set("batch", normalbf.tag());
        } else {
          normalbf.study(tag());
        }
        
        targetClu.set("control", jobfe.tag());
        
        // The link goes on the batch job while the next link points at the cluster job, matching
        // how getHelpText reaches a cluster through its batch reference.
        addSequenceFeature(sequenceTag, parametric, parametricRef, normalbf, paramseq);
        normalbf.set("batchfile", jobfe.getString("batchfile"));
        normalbf.set("batchdir", jobfe.getString("batchdir"));
        normalbf.set("specbatchdir", jobfe.getString("specbatchdir"));
        normalbf.set("rundir", jobfe.getString("rundir"));
        normalbf.set("speccomsoldir", jobfe.getString("speccomsoldir"));
        normalbf.set("comsoldir", jobfe.getString("comsoldir"));
        
        normalbf.attach(tag());
        normalbf.set("control", jobfe.tag());
        normalbf.saveStateKey();
        targetClu.saveStateKey();
        parametric = "Jobseq";
        parametricRef = "jo";
        sequenceTag = targetClu.tag();
        tempPnames = true;
      }
    }
   
    // Attached jobs of this study that were neither reused, found on the chain nor detached are
    // removed from the model.
    for (String jobBPTag :pendingFeature.toArray(new String[0])) {
      model.batch().remove(jobBPTag);
    }
  }
  
  /**
   * For a step set to accumulate probes into a new table, makes a table with a unique tag from the
   * Table operation's short name. It stores that tag in the step's accumtable, so the next build
   * no longer finds it new, and sets the table's probetag to getTag() and the step tag joined by a
   * slash.
   */
  private void stripNumberSuffix(String featureTag) {
    PropFeature fe = feature(featureTag);
    
    if (("on".equals(fe.getString("useaccumtable"))) && ("new".equals(fe.getString("accumtable")))) {
      String tag = ((IPostBaseOperation)OperationManager.create(OperationType.TABLE, "Table")).getShortName();
      TableFeature tableFeature = (TableFeature)getModel().result().table().create(getModel().result().table().uniquetag(tag), "Table");
      
      tableFeature.setInputType(SOL_ANALYSIS_TYPES.PARAMETRIC);
      // The prefix goes in front of the name the table got when it was made.
      tableFeature.name("Accumulated Probe " + tableFeature.name());
      fe.set("accumtable", tableFeature.tag());
      tableFeature.set("probetag", getTag() + "/" + featureTag);
    }
  }
  
  /**
   * Returns the index of the sweep with the most values per parameter, or -1 when no cluster step
   * asks for distribution.
   */
  private int findDistribIndex(ModelImpl model, List<String[]> planNames, List<String> parametrisationList, List<Boolean> ifPdistrib) {
    int i = -1;int max = -1;
    Iterator it = ifPdistrib.iterator();
    while (it.hasNext()) {
      Boolean distributed = (Boolean)it.next();
      if (!distributed.booleanValue()) {
        continue;
      }
      IUnitConverter converter = getConverter();
      
      max = 0;
      for (int k = 0; k < planNames.size(); k++)
      {
        // Values per parameter are the parsed list length divided by the name count. E.g. names
        // {a, b} with a list parsing to six values give 3, which beats one name with two values;
        // ties keep the lower index, and each distributing cluster step repeats the same scan.
        int tmp = ParseUtil.parseArray(("{" + parametrisationList.get(k) + "}"), "plist", converter).length / planNames.get(k).length;
        if (tmp > max) {
          max = tmp;
          i = k;
        }
      }
    }
    
    return i;
  }
  
  /**
   * Returns whether the last parametric step can stay inside the solver sequence. It fills the
   * non-null lists with every other parametric step, walking from last to first, so the lists are
   * in reverse step order; pfdistriblist gets one flag per cluster step.
   */
  public boolean determineParametric(ModelImpl model, List<PropFeature> jobFeatureList, List<String[]> paramNames, List<String> paramList, List<String> studyTags, List<Boolean> pfdistriblist, List<String[]> probesList, FlStringList probeselList, FlStringList pplotList, FlStringList pplotgroupgroupList)
  {
    boolean useParametric = false;
    boolean firstPhysics = true;
    
    FlStringList jobParameters = new FlStringList();
    
    // Only the last physics step sets useParametric from its type, and every earlier one sets it
    // false. E.g. a single stationary step with useparam off gives true, while two stationary
    // steps give false.
    for (int i = jobFeatureList.size() - 1; i >= 0; i--) {
      PropFeature physicsFeature = jobFeatureList.get(i);
      if (!contributesToPhysics(physicsFeature))
        continue;
      SolverType solverType = ((IAnalysisOperation)physicsFeature.getOperation()).getSolverType();
      if ((solverType.equals(SolverType.Stationary)) && (firstPhysics))
      {
        // Job parameters from the suggestions whose interface the step activates are collected; a
        // sweep over any of them cannot stay inside.
        IAutoSolverSuggestion[] suggestions = model.createAutoSolverProvider(physicsFeature.getmatchtag(ModelTags.Analysis.name())[0])
            .getSolverSuggestions(com.zentaria.model.internal.util.EmfView.view(physicsFeature, com.zentaria.model.dbimodel.StudyFeature.class));
        for (IAutoSolverSuggestion suggestion : suggestions) {
          if ((((StudyFeature)physicsFeature).activate(suggestion.getAppl())) && 
            (suggestion.getJobParameters() != null))
          {
            jobParameters.add(suggestion.getJobParameters());
          }
        }
        
        // useparam off gives true.
        useParametric = physicsFeature.getString("useparam").equals("off");
        
        firstPhysics = false;
      }
      else if ((solverType.equals(SolverType.Frequency)) && (firstPhysics))
      {
        IAutoSolverSuggestion[] suggestions = model.createAutoSolverProvider(physicsFeature.getmatchtag(ModelTags.Analysis.name())[0])
            .getSolverSuggestions(com.zentaria.model.internal.util.EmfView.view(physicsFeature, com.zentaria.model.dbimodel.StudyFeature.class));
        for (IAutoSolverSuggestion suggestion : suggestions) {
          if ((((StudyFeature)physicsFeature).activate(suggestion.getAppl())) && 
            (suggestion.getJobParameters() != null))
          {
            jobParameters.add(suggestion.getJobParameters());
          }
        }
        
        // For a frequency step, true exactly when useParametricForFrequency returns false.
        useParametric = !AutoSolverSuggestionUtil.useParametricForFrequency(physicsFeature);
        
        firstPhysics = false;
      }
      else
      {
        firstPhysics = false;
        useParametric = false;
      }
    }
    


    boolean parametricSeen = false;
    // Second pass over the job steps, again from last to first.
    for (int i = jobFeatureList.size() - 1; i >= 0; i--) {
      PropFeature feature = jobFeatureList.get(i);
      if (contributesToPhysics(feature))
        continue;
      SolverType solverType = ((IAnalysisOperation)feature.getOperation()).getSolverType();
      if (solverType.equals(SolverType.Parametric)) {
        // Only the last parametric step is tested, and only while useParametric is true. Names
        // among the collected job parameters, or geometry, mesh or function dependence, rule it
        // out; then paramselect off rules it out and paramselect on brings it back.
        if ((useParametric) && (!parametricSeen)) {
          String arrayjob[]=feature.getStringArray("pname");
          for(String apj:arrayjob) {
            if(jobParameters.contains(apj))
            {
              useParametric = false;
            }
          }
          if ((model.isGeometryMeshDependent(arrayjob)) || (model.isFunctionDependent(arrayjob))) {
            useParametric = false;
          }
          if (useParametric) {
            useParametric = !"off".equals(feature.getString("paramselect"));
          }
          if (!useParametric) {
            useParametric = "on".equals(feature.getString("paramselect"));
          }
        }
        // The tested step is left out of the lists only if it stays inside; every other parametric
        // step is listed.
        if ((!useParametric) || (parametricSeen)) {
          if (paramNames != null) {
            paramNames.add(feature.getStringArray("pname"));
          }
          if (paramList != null) {
            paramList.add(feature.getString("plist"));
          }
          if (studyTags != null) {
            studyTags.add(feature.tag());
          }
          if (probeselList != null) {
            probeselList.add(feature.getString("probesel"));
          }
          if (probesList != null) {
            probesList.add(feature.getStringArray("probes"));
          }
          if (pplotList != null) {
            pplotList.add(feature.getString("plot"));
          }
          if (pplotgroupgroupList != null) {
            pplotgroupgroupList.add(feature.getString("plotgroup"));
          }
        }
        parametricSeen = true;
      } else if ((solverType.equals(SolverType.ClusterComputing)) && 
        (pfdistriblist != null)) {
        // pdistrib flags come only from cluster steps, and only when the caller passes a list.
        pfdistriblist.add(Boolean.valueOf(feature.getBoolean("pdistrib")));
      }
    }

    return useParametric;
  }
  
  /**
   * Removes only the children reported removable, iterating over a tag array taken first; a null
   * array leaves the job as it is.
   */
  private void removeChildFeatures(BatchFeature parent) {
    String[] arrayoftags = parent.feature().tags();
    if (arrayoftags!=null)
    { for (String child : arrayoftags) if (parent.feature(child).isRemovable()) {
        parent.feature().remove(child);
      }
    }
  }
  
  /**
   * Makes a job of the given operation type with a unique tag built from the prefix and sets its
   * study to the given study's tag; the callers attach it afterwards.
   */
  private BatchFeature createBatchFeature(ModelImpl model, Study study, String tagPrefix, String type)
  {
    String tag = model.batch().getFeature().uniquetag(tagPrefix);
    BatchFeature batchFeature = model.batch().create(tag, type);
    batchFeature.study(study.tag());
    return batchFeature;
  }
  
  /**
   * Gives a job one new link after clearing its removable children: a child of sequenceType whose
   * seq names the previous link.
   */
  private void addSequenceFeature(String sequenceTag, String sequenceType, String tagPrefix, BatchFeature batchFeature, String psol) {
    removeChildFeatures(batchFeature);
    BatchFeature sequenceFeature = 
      (BatchFeature)batchFeature.feature().create(batchFeature.feature().uniquetag(tagPrefix), sequenceType);
    
    sequenceFeature.set("seq", sequenceTag);
    if (sequenceType.equals("Solutionseq")) {
      // A Solutionseq link turns store off on a batch job and on elsewhere, sets clear on and
      // carries psol.
      sequenceFeature.set("store", "Batch".equals(batchFeature.getOperation().getID()) ? "off" : "on");
      
      sequenceFeature.set("clear", "on");
      sequenceFeature.set("psol", psol);
    }
  }
  
  /**
   * Anything that is not a StudyFeatureImpl counts as physics, so only StudyFeatureImpl steps
   * reporting no physics contribution are handled as job steps.
   */
  private boolean contributesToPhysics(PropFeature feature) {
    return (!(feature instanceof StudyFeatureImpl)) || (((StudyFeatureImpl)feature).contributesPhysics());
  }
  
  /**
   * The last link of the run chain, the one currentTag runs; null when the study has no attached
   * solver sequence.
   */
  public String mainTag() {
    return getHelpText();
  }
  
  /**
   * When the study's attached sequence or jobs have changed state keys, detaches them and then
   * regenerates, so findAttribute builds fresh ones while the detached ones stay in the model. For
   * type all, both kinds are detached even if only one changed.
   */
  public void showAutoSequences(String type)
  {
    boolean changed = false;
    // Only the first attached sequence's steps are checked.
    if (("all".equals(type)) || ("sol".equals(type))) {
      for (Iterator solverIterator = getSolvers().iterator(); solverIterator.hasNext();) {
        SolverSequence sequence = (SolverSequence)solverIterator.next();
        if (!sequence.isAttached()) {
          continue;
        }
        for (PropFeature feature : sequence.feature()) {
          if (feature.isStateKeyChanged()) {
            changed = true;
          }
        }
        break;
      }
    }
    // Any attached job of this study with a changed key counts.
    if (("all".equals(type)) || ("jobs".equals(type))) {
      for (PropFeature feature : getModel().batch().feature()) {
        if ((!equals(((BatchFeature)feature).getStudy())) || (!((BatchFeature)feature).isAttached()) || 
          (!feature.isStateKeyChanged()))
          continue;
        changed = true;
      }
    }
    if (changed) {
      if (("all".equals(type)) || ("sol".equals(type))) {
        for (SolverSequence sequence : getSolvers()) {
          if (!sequence.isAttached()) {
            continue;
          }
          sequence.detach();
        }
      }
      

      if (("all".equals(type)) || ("jobs".equals(type))) {
        for (PropFeature feature : getModel().batch().feature()) {
          if ((!equals(((BatchFeature)feature).getStudy())) || (!((BatchFeature)feature).isAttached()))
            continue;
          ((BatchFeature)feature).detach();
        }
      }
    }
    
    createAutoSequences(type);
  }
  
  /**
   * Follows the run chain from this study's first attached solver sequence in the model. It moves
   * to an attached job of this study that links to the current tag by a Solutionseq or Jobseq
   * child or, for a cluster, by its batch reference; e.g. sol1, p1, b1 and a cluster c1
   * referencing b1 give c1. The visited list ends the walk when a pass finds no further link.
   */
  private String getHelpText()
  {
    String tag = null;
    Model model = getModel();
    
    for (Iterator iterator = model.sol().iterator(); iterator.hasNext();) {
      SolverSequence sequence = (SolverSequence)iterator.next();
      if ((!equals(sequence.getStudy())) || (!sequence.isAttached()))
        continue;
      tag = sequence.tag();
      break;
    }
    
    if (tag != null) {
      FlStringList visited = new FlStringList();
      while (!visited.contains(tag)) {
        visited.add(tag);
        Iterator iterator = model.batch().feature().iterator();
        while (iterator.hasNext()) {
          BatchFeature batchFeature = (BatchFeature)iterator.next();
          if ((!batchFeature.isAttached()) || (!equals(batchFeature.getStudy()))) {
            continue;
          }
          if ("Cluster".equals(batchFeature.getOperation().getID())) {
            BatchFeature reference = (BatchFeature)batchFeature.getReference("batch");
            if ((reference != null) && 
              (tag.equals(reference.tag()))) {
              tag = batchFeature.tag();
              break;
            }
          }
          else {
            Iterator childIterator = batchFeature.feature().iterator();
            while (childIterator.hasNext()) {
              PropFeature child = (PropFeature)childIterator.next();
              if ((child.getOperation().getID().equals("Solutionseq")) && 
                (child.getString("seq").equals(tag)))
              {
                tag = batchFeature.tag();
                break;
              }
              if ((!child.getOperation().getID().equals("Jobseq")) || 
                (!child.getString("seq").equals(tag)))
                continue;
              tag = batchFeature.tag();
              break;
            }
          }
        }
      }
    }
    
    return tag;
  }
  
  public ModelEntityTag getStudy() {
    return getAnalysisTag();
  }
  
  /**
   * Backs feature(), returning the step list getFeature makes on demand.
   */
  StudyFeatureList findContainingModel() {
    return getFeature();
  }
  
  /**
   * Finds a step by tag in the step list under the analysis kind and casts it to StudyFeature.
   */
  StudyFeature applyVersion(String tag) {
    StudyFeature studyFeature = (StudyFeature)getEntityByTag(getFeature(), tag, "analysis");
    return studyFeature;
  }
  
  @Override
  protected boolean checkRemovable()
  {
    // The study can be removed only while its container, which must be a StudyList, holds more
    // than one, so the last study always stays.
    if (((StudyList)getContainer()).getObjects().size() > 1) {
      return true;
    }
    return false;
  }
  

  @Override
  boolean matchesTags(ModelEntity entity)
  {
    String[] ownTags = getmatchtag(ModelTags.Analysis.name());
    String[] entityTags = entity.getmatchtag(ModelTags.Analysis.name());
    if ((ownTags != null) && (ownTags.length > 0) && (entityTags != null) && (entityTags.length > 0)) {
      if (ownTags.length != 1) {
        throw new FlException("Internal_error_in_analysis_configuration");
      }
      
      return entity.match(ModelTags.Analysis.name(), ownTags[0] + "/*");
    }
    return super.matchesTags(entity);
  }
  
  @Override
  public ModelEntityTag getMatchTag(String name)
  {
    // For the Analysis name, the values of the tag object the superclass returns are overwritten
    // with this study's tag alone.
    ModelEntityTag matchTag = super.getMatchTag(name);
    if (name.equals(ModelTags.Analysis.name())) {
      matchTag.setValues(new String[] { tag() });
    }
    return matchTag;
  }
  
  @Override
  protected String doGetDefaultName()
  {
    return "Study";
  }
  
  @Override
  protected String getOwnModel()
  {
    return "Study";
  }
  
  @Override
  public boolean canUndoRemove()
  {
    // Removing a study cannot be undone.
    return false;
  }
  
  @Override
  protected ModelEntityPropSet createEntityPropSet()
  {
    ModelEntityPropSet propSet = new ModelEntityPropSet(this, "settings", "Study_settings", true);
    
    // Initial values are read when the set is built; the handlers get the accessor names as
    // strings, so these must stay equal to the getter and setter names above.
    BooleanProp genPlotsProp = new BooleanProp("genPlots", "Generate_default_plots", isGenPlots());
    
    propSet.registerEntityProp(genPlotsProp, 20, new ModelEntityGetSetHandler(this, genPlotsProp, "isGenPlots", "setGenPlots"));
    
    BooleanProp genConvProp = new BooleanProp("genConv", "Generate_convergence_plots", isGenConv());
    
    propSet.registerEntityProp(genConvProp, 21, new ModelEntityGetSetHandler(this, genConvProp, "isGenConv", "setGenConv"));
    
    return propSet;
  }
}
