/*
 * Runs a study and builds the automatic solver and job sequences that compute it. doRun
 * regenerates the sequences and then calls doRunNoGen, which uses doMainTag to find the outermost
 * job wrapping the study's attached solver sequence and runs either that solver sequence or that
 * batch job. Generation goes through createAutoSequencesFor and rebuildAutoSequences: a
 * SweepState, filled by determineParametric, lists the sweep and optimization steps that need
 * their own jobs, and one SequenceTarget is handed from step to step, each step usually wrapping
 * it in a job and repointing it there, so the call order fixes the nesting. Jobs attached at the
 * start sit in a removeList; a step that reuses one takes it out, and removeJobs deletes what is
 * left. The rest supplies the study's property set, attribute comparison, reset copying and
 * license contributions.
 */
package com.zentaria.model.method;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.OptimizationSolver;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.analysis.StudyReferenceAnalysisID;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.automodeling.AutoSolverProvider;
import com.zentaria.model.automodeling.AutoSolverSuggestionUtil;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchFeatureList;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.internal.impl.StudyImpl;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelReductionPropertyID;
import com.zentaria.model.util.ModelReductionUtil;
import com.zentaria.model.util.OptUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.runnable.ProgressStack;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.helpers.AttributesImpl;

public class StudyMethod extends ModelEntityMethod {
    public StudyMethod(final PrimitiveModelEntity me) {
        super(me);
    }

    @Override
    public Study getMe() {
        return (Study)getEntity();
    }

    /**
     * Generates all auto sequences and then runs them without generating again, each inside its
     * own slice of the progress bar. Dirty-change tracking is enabled for the whole call, and
     * updateDirtyChanges runs in the outer finally, so it happens even when generation or the run
     * throws.
     */
    public void doRun() {
        boolean needPop = false;
        // Share of the progress bar given to generation; the run gets the remainder, from
        // splitPercent up to 1.
        double splitPercent = 0.03D;
        try {
            ProgressStack.setEnabled(true);
            getModel().enableDirtyChanges();
            try {
                ProgressStack.push("Compute", 0.0D, splitPercent, new String[0], "#" + getMe().label(), "", 0.0D, true,
                        "", true, true);
                // Set only after push returns, so a push that throws is never followed by a pop.
                needPop = true;
                doCreateAutoSequences("all");
            } finally {
                if (needPop) {
                    ProgressStack.pop();
                    // When generation reported no sub steps its slice shrinks to 0.004, so the run
                    // slice starts at 0.004 and spans 0.996 instead of starting at 0.03 and
                    // spanning 0.97.
                    if (!ProgressStack.hasSubSteps()) {
                        splitPercent = 0.004D;
                    }
                }
            }
            // Reset so that the second finally pops only if the second push succeeded.
            needPop = false;
            try {
                ProgressStack.push("Compute", splitPercent, 1.0D - splitPercent, new String[0], "#" + getMe().label(), "", 0.0D, true);
                needPop = true;
                doRunNoGen();
            } finally {
                if (needPop) {
                    ProgressStack.pop();
                }
            }
        } finally {
            getModel().updateDirtyChanges();
        }
    }

    /**
     * Runs whatever sequence doMainTag names, generating sequences first only when there is no
     * main tag yet. The run counter and the recovery flag are raised for the whole run and lowered
     * in finally. An attached solver sequence with that tag wins; otherwise the batch job with
     * that tag runs, and runBatchChain then runs its nested parts. The elapsed time is stored and
     * default plots are made whenever a tag was found, even if no sequence or job matched it.
     */
    public void doRunNoGen() {
        long startTime = System.currentTimeMillis();
        IModelInternal model = getModel();
        ModelInternalUtil.computeBatchKey(model);

        String tag = doMainTag();
        boolean popSub1 = false;
        // Stays 0 when a main tag already exists, which later skips the second progress push; only
        // the generation branch sets it.
        double splitSub1 = 0.0D;
        if (tag == null) {
            try {
                splitSub1 = 0.03D;
                ProgressStack.push("Compute", 0.0D, splitSub1, new String[0], "#" + getMe().label(), "", 0.0D, true, "",
                        true, true);
                popSub1 = true;
                doCreateAutoSequences("all");
            } finally {
                if (popSub1) {
                    ProgressStack.pop();
                    // Same shrink as in doRun: with no generation sub steps the run slice grows
                    // from 0.97 to 0.996.
                    if (!ProgressStack.hasSubSteps()) {
                        splitSub1 = 0.004D;
                    }
                }
            }
            // Asked again because generation may have attached a solver sequence to the study.
            tag = doMainTag();
        }

        boolean popSub2 = false;
        try {
            getModel().increaseRunCounter();
            ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), true);
            // Pushed only when the generation slice was pushed above, so the two slices together
            // cover the whole bar.
            if (splitSub1 > 0.0D) {
                ProgressStack.push("Compute", splitSub1, 1.0D - splitSub1, new String[0], "#" + getMe().label(), "", 0.0D, true);
                popSub2 = true;
            }

            if (tag != null) {
                boolean handled = false;
                for (SolverSequence solSeq : model.sol()) {
                    if ((tag.equals(solSeq.tag())) && (solSeq.isAttached())) {
                        // Probe tables for this solver sequence are cleared before runAll; the
                        // batch-job branch below does not clear them.
                        StudyImpl.clearProbeTables(EmfView.view(getMe(), com.zentaria.model.internal.Study.class), solSeq.tag());
                        solSeq.runAll();
                        handled = true;
                        break;
                    }
                }
                // Reached when the main tag names a job rather than a solver sequence, which
                // doMainTag returns whenever an attached job of this study wraps the solver.
                if (!handled) {
                    for (PropFeature jobSeq : model.batch().feature()) {
                        if (tag.equals(jobSeq.tag())) {
                            model.batch(tag).run();
                            runBatchChain(model, tag);
                            handled = true;
                            break;
                        }
                    }
                }
                // Measured from startTime, so on the generation path the stored time also includes
                // sequence generation.
                getMe().setLastComputationTime(System.currentTimeMillis() - startTime);
                createDefaultPlots();
            }
        } finally {
            getModel().decreaseRunCounter();
            ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), false);
            if (popSub2)
                ProgressStack.pop();
        }
    }

    /**
     * Resumes the main sequence with the same dispatch as doRunNoGen: an attached solver sequence
     * first, otherwise the batch job followed by runBatchChain. Unlike doRunNoGen it does not
     * generate sequences, push progress, clear probe tables or create default plots; with no main
     * tag it only toggles the run counter and the recovery flag.
     */
    public void doContinueRun() {
        long startTime = System.currentTimeMillis();

        IModelInternal model = getModel();
        ModelInternalUtil.computeBatchKey(model);

        String tag = doMainTag();
        try {
            getModel().increaseRunCounter();
            ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), true);
            if (tag != null) {
                boolean handled = false;
                for (SolverSequence solSeq : model.sol()) {
                    if ((tag.equals(solSeq.tag())) && (solSeq.isAttached())) {
                        solSeq.continueRun();
                        handled = true;
                        break;
                    }
                }
                if (!handled) {
                    for (PropFeature jobSeq : model.batch().feature()) {
                        if (tag.equals(jobSeq.tag())) {
                            model.batch(tag).continueRun();
                            runBatchChain(model, tag);
                            handled = true;
                            break;
                        }
                    }
                }
                getMe().setLastComputationTime(System.currentTimeMillis() - startTime);
            }
        } finally {
            getModel().decreaseRunCounter();
            ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), false);
        }
    }

    /**
     * Finds the tag to run for this study: starting from the first attached solver sequence that
     * belongs to it, it climbs outward through this study's attached jobs to the outermost one
     * that wraps it. Returns null when no attached solver sequence belongs to the study.
     */
    public String doMainTag() {
        IModelInternal model = getModel();

        String mainTag = null;
        for (SolverSequence solSeq : model.sol()) {
            if ((getMe().equals(solSeq.getStudyFeature())) && (solSeq.isAttached())) {
                mainTag = solSeq.tag();
                break;
            }
        }

        if (mainTag != null) {
            FlStringList checkedTag = new FlStringList();
            // Each pass over the jobs may replace mainTag; the loop stops when a pass leaves it
            // unchanged, because its value is then already in checkedTag, and the same check ends
            // any cycle between jobs. Example: sol1 is wrapped by job p1 through a Solutionseq
            // child, and p1 is listed in Optimization job o1's parametricjobs; the passes move to
            // p1, then to o1, and a pass that stays on o1 ends the loop.
            while (!checkedTag.contains(mainTag)) {
                checkedTag.add(mainTag);

                // Only attached jobs of this study are considered; every other job is skipped.
                for (PropFeature jobSeq : model.batch().feature()) {
                    BatchFeature jobSeq2 = ((BatchFeature)jobSeq);
                    if ((!jobSeq2.isAttached()) || (!getMe().equals(jobSeq2.getStudyFeature()))) {
                        continue;
                    }
                    // A Cluster job wraps the batch job named by its "batch" reference; a match
                    // ends the pass at once.
                    if ("Cluster".equals(jobSeq2.getOperation().getID())) {
                        BatchFeature blf = (BatchFeature)jobSeq2.getPropertyReference("batch");
                        if ((blf != null) && (mainTag.equals(blf.tag()))) {
                            mainTag = jobSeq2.tag();
                            break;
                        }
                    } else if ("Optimization".equals(jobSeq2.getOperation().getID())) {
                        List outerRefs = jobSeq2.getReferenceArray("parametricjobs");
                        boolean attachedBatch = false;
                        for (Object o : outerRefs) {
                            BatchFeature blf = (BatchFeature)o;
                            if ((blf == null) || (!mainTag.equals(blf.tag()))) continue;
                            mainTag = jobSeq2.tag();
                            attachedBatch = true;
                            break;
                        }
                        // attachedBatch carries the inner match out, because the inner break only
                        // leaves the reference loop.
                        if (attachedBatch) break;
                    } else {
                        // Any other job wraps a sequence through an active Solutionseq or Jobseq
                        // child whose "seq" string equals mainTag. The break here leaves only the
                        // child loop, so the scan goes on with the new mainTag and can climb
                        // several levels within one pass.
                        for (PropFeature jobFeat : jobSeq2.feature().getActiveList()) {
                            if ((jobFeat.getOperation().getID().equals("Solutionseq")) && (jobFeat.getString("seq").equals(mainTag))) {
                                mainTag = jobSeq2.tag();
                                break;
                            }
                            if ((!jobFeat.getOperation().getID().equals("Jobseq")) || (!jobFeat.getString("seq").equals(mainTag))) continue;
                            mainTag = jobSeq2.tag();
                            break;
                        }
                    }
                }
            }
        }

        return mainTag;
    }

    /**
     * Runs the nested parts of a batch job after the job itself has run, and does nothing when
     * SystemUtil.isCluster() is true. Parametric and DesignofExperiments jobs recurse into each
     * job referenced by a Jobseq child; Batch jobs run their first Data child, and Cluster jobs do
     * the same for the batch job named in their "batch" property.
     */
    private void runBatchChain(IModelInternal model, String tag)
    {
        String opId = model.batch(tag).getOperation().getID();
        if ((("Parametric".equals(opId)) || ("DesignofExperiments".equals(opId))) && (!SystemUtil.isCluster()))
        {
            for (PropFeature child : model.batch(tag).feature())
                if (("Jobseq".equals(child.getOperation().getID())) && (child.getPropertyReference("seq") != null))
                    runBatchChain(model, ((PropFeature)child.getPropertyReference("seq")).tag());
        }
        if ((("Batch".equals(opId)) || ("Cluster".equals(opId))) && (!SystemUtil.isCluster()))
        {
            String batchId = tag;
            if ("Cluster".equals(opId)) {
                // For a Cluster job the Data child belongs to the batch job it names, so batchId
                // switches to that tag; a null "batch" value skips the step.
                batchId = model.batch(tag).getString("batch");
            }
            if (batchId != null)
                for (PropFeature child : model.batch(batchId).feature())
                    if ("Data".equals(child.getOperation().getID())) {
                        ((BatchFeature)child).run();
                        break;
                    }
        }
    }

    /** The default plots of the study's solution, as the EMF layer's study makes them (StudyImpl.createDefaultPlots). */
    private void createDefaultPlots()
    {
        // Plots are made from the first attached solver sequence of the study; with none attached
        // nothing happens.
        SolverSequence solverSeq = findAttachedSolver(getMe());
        if (solverSeq != null)
            StudyImpl.createDefaultPlots(EmfView.view(getMe(), com.zentaria.model.internal.Study.class), solverSeq.tag());
    }

    /**
     * Regenerates without enforcement; showAutoSequences is the caller that passes enforce as
     * true.
     */
    public void doCreateAutoSequences(String genparam)
    {
        createAutoSequencesFor(genparam, false);
    }

    /**
     * genparam selects the parts: "all" does everything, "sol" only the solver sequence, "jobs"
     * only the job chain, and any other value only the final state-key step. A solver sequence
     * whose children have no changed state keys is regenerated from scratch; an edited one is left
     * as it is unless needsRegeneration reports that its parametric or optimization layout no
     * longer fits the study steps, in which case showAutoSequences rebuilds it. The job part
     * throws when no solver sequence is attached.
     */
    private void createAutoSequencesFor(String genparam, boolean enforce)
    {
        IModelInternal model = getModel();
        SolverSequence solverSeq = null;
        // Before the solver part, a solver sequence named by one of this study's attached jobs is
        // attached again, so findAttachedSolver finds it rather than a new one being created.
        if (("all".equals(genparam)) || ("jobs".equals(genparam)))
            attachSolverSequence(getMe());
        // The solver-sequence list is told which study it is working for while the sequence is
        // found or created; the finally clears this even on failure.
        if (("all".equals(genparam)) || ("sol".equals(genparam))) {
            ((SolverSequenceListMethod)getModel().sol().method()).setCurrentAnalysis(getEntityTag());
            try {
                solverSeq = findAttachedSolver(getMe());
                if (solverSeq == null) {
                    // With no attached sequence a fresh one is created under a unique tag built
                    // from "sol"; it has no children, so hasChangedFeatures is false and
                    // createSequence fills it.
                    solverSeq = model.sol().create(model.sol().uniquetag("sol"));
                }
                if (!hasChangedFeatures(solverSeq)) {
                    createSequence(solverSeq, enforce);
                }
                else if (needsRegeneration(solverSeq)) {
                    showAutoSequences("sol");
                    solverSeq = findAttachedSolver(getMe());
                }
            }
            finally
            {
                ((SolverSequenceListMethod)getModel().sol().method()).setCurrentAnalysis(null);
            }
        }
        // With "sol" alone this block is skipped and the jobs stay untouched.
        if (("all".equals(genparam)) || ("jobs".equals(genparam))) {
            if (solverSeq == null) {
                solverSeq = findAttachedSolver(getMe());
            }
            if (solverSeq != null)
            {
                rebuildAutoSequences(solverSeq);
            }
            else {
                // Thrown when the job chain is wanted but no solver sequence is attached, for
                // example for "jobs" on a study whose solver is detached and not named by any
                // attached job.
                throw new FlException("There_is_no_attached_solver_sequence");
            }
        }
        // hasPendingChanges is true when no child of an attached solver sequence and no attached
        // job of this study has a changed state key; only then are the steps' state keys saved.
        if (hasPendingChanges(model))
            saveAllStateKeys();
    }

    /**
     * Looks through the study's attached jobs for Solutionseq children and, when exactly one
     * attached job has one, attaches the solver sequence it names to the study if that sequence is
     * detached. Example: attached job p1 has a Solutionseq child with seq "sol2" and sol2 is
     * detached, so sol2 is attached to this study's tag.
     */
    private void attachSolverSequence(Study study)
    {
        String jobSeqSol = null;
        for (BatchFeature jobSeq : study.getJobs()) {
            if (jobSeq.isAttached()) {
                for (PropFeature jobFeat : jobSeq.feature()) {
                    if ("Solutionseq".equals(jobFeat.getOperation().getID())) {
                        // The first Solutionseq child of the first job that has one gives the tag;
                        // the break stops scanning that job's children.
                        if (jobSeqSol == null) {
                            jobSeqSol = jobFeat.getString("seq");
                            break;
                        }
                        // A Solutionseq child in a second attached job turns the value into the
                        // "all" marker, which the check below treats as no single sequence.
                        jobSeqSol = "all";
                    }
                }
            }
        }
        if ((jobSeqSol != null) && (!"all".equals(jobSeqSol)) && (!study.getModel().sol(jobSeqSol).isAttached()))
            study.getModel().sol(jobSeqSol).attach(study.tag());
    }

    /**
     * Tells whether an edited solver sequence must be rebuilt because it disagrees with the study
     * steps. It is true when a Parametric step with paramselect "off" still controls a PARAM node
     * inside the single solver, or when an Optimization step's placement does not match its
     * optimization solver type; an unedited sequence always gives false.
     */
    private boolean needsRegeneration(SolverSequence solverSeq)
    {
        boolean changedAnalysis = hasChangedFeatures(solverSeq);
        if (changedAnalysis) {
            for (PropFeature physicsOrStudy : getMe().feature().getActiveList()) {
                if (isPhysicsOrNotStudy(physicsOrStudy)) {
                    continue;
                }
                SolverType analysisSolverType = ((IAnalysisOperation)physicsOrStudy.getOperation()).getSolverType();
                // paramselect "off" keeps this sweep out of the solver, so a PARAM node in the
                // single solver whose "control" is this step means the sequence no longer matches.
                if ((analysisSolverType == SolverType.Parametric) && ("off".equals(physicsOrStudy.getString("paramselect")))) {
                    SolverFeature solverSingle = findSingleSolverFeature(solverSeq);
                    if ((solverSingle != null) && (hasParamFeature(solverSingle))) {
                        for (PropFeature paramCandidate : solverSingle.feature()) {
                            if ((!SolverOperationNames.Names.PARAM.getPrimaryName().equals(paramCandidate.getOperation().getID()))
                                    || (!physicsOrStudy.isActive()) || (!physicsOrStudy.equals(paramCandidate.getPropertyReference("control"))))
                                continue;
                            return true;
                        }
                    }
                }

                // paramInSeq is true when an active OPT node of the sequence has this step as its
                // "control".
                if (analysisSolverType == SolverType.Optimization) {
                    boolean paramInSeq = false;
                    for (PropFeature seqChild : solverSeq.feature()) {
                        if ((!SolverOperationNames.Names.OPT.getPrimaryName().equals(seqChild.getOperation().getID())) ||
                                (!seqChild.isActive()) || (!physicsOrStudy.equals(seqChild.getPropertyReference("control")))) continue;
                        paramInSeq = true;
                        break;
                    }

                    // An outer-type optimization solver found inside the sequence forces
                    // regeneration, since findOuterOptimization gives outer types their own
                    // Optimization job; the next check is the mirror case, an inner type that is
                    // missing from the sequence.
                    if ((paramInSeq) && (OptimizationSolver.valueOf(physicsOrStudy.getString("optsolver")).isOuterType()))
                        return true;
                    if ((!paramInSeq) && (OptimizationSolver.valueOf(physicsOrStudy.getString("optsolver")).isInnerType()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first attached solver sequence in the study's solver list, or null.
     */
    private static SolverSequence findAttachedSolver(Study study)
    {
        for (SolverSequence solSeq : study.getSolvers()) {
            if (solSeq.isAttached()) {
                return solSeq;
            }
        }
        return null;
    }

    /**
     * Lets the solver sequence generate its own auto sequence for this study. On any failure every
     * child node is removed and the error is rethrown, with anything that is not a
     * RuntimeException wrapped in FlException. The finally attaches the sequence to the study in
     * every case, so a failed generation leaves an empty but attached sequence.
     */
    private void createSequence(SolverSequence solverSeq, boolean enforce)
    {
        try
        {
            solverSeq.createAutoSequence(getEntityTag(), enforce);
        } catch (Throwable th) {
            String[] subfeatTags = solverSeq.feature().tags();
            if ((subfeatTags != null) && (subfeatTags.length > 0)) {
                for (String subfeatTag : subfeatTags) {
                    solverSeq.feature().remove(subfeatTag);
                }
            }
            if ((th instanceof RuntimeException))
                throw ((RuntimeException)th);
            throw new FlException(th);
        } finally {
            solverSeq.attach(getEntityTag());
        }
    }

    /**
     * Returns true when nothing has changed: no child of an attached solver sequence and no
     * attached job of this study reports a changed state key.
     */
    private boolean hasPendingChanges(IModelInternal model)
    {
        boolean hadNoChanges = true;
        for (SolverSequence solSeq : getMe().getSolvers()) {
            if (!solSeq.isAttached())
                continue;
            for (PropFeature subfeat : solSeq.feature()) {
                if (subfeat.isStateKeyChanged()) {
                    hadNoChanges = false;
                    break;
                }
            }
        }
        // The job scan runs only while no solver change has been found.
        if (hadNoChanges) {
            for (PropFeature jobSeq : model.batch().feature()) {
                if ((getMe().equals(((BatchFeature)jobSeq).getStudyFeature())) && (((BatchFeature)jobSeq).isAttached()) && (jobSeq.isStateKeyChanged())) {
                    hadNoChanges = false;
                    break;
                }
            }
        }
        return hadNoChanges;
    }

    /**
     * Saves the state key of every step of the study, inactive ones included.
     */
    private void saveAllStateKeys()
    {
        for (PropFeature physicsOrStudy : getMe().feature())
            physicsOrStudy.saveStateKey();
    }

    /**
     * Collects, in parallel lists, the sweep steps that need their own job. determineParametric
     * adds entries walking the steps from last to first, so index 0 is the innermost. jobTags and
     * removedFlags run parallel to each other and also hold outer optimization steps, while the
     * parameter lists hold sweeps only; sweepIndices maps a parameter-list index to its jobTags
     * position. Example: steps [physics step, p1 Parametric, o1 outer Optimization, b1 BatchSweep]
     * give jobTags [b1, o1, p1], paramNames for b1 and p1, and sweepIndices [0, 2].
     */
    private static class SweepState
    {
        List<String[]> paramNames = new ArrayList<String[]>();
        List<String[]> paramLists = new ArrayList<String[]>();
        List<String[]> paramValues = new ArrayList<String[]>();
        List<String[]> paramDefaults = new ArrayList<String[]>();
        List<String[]> paramSettings = new ArrayList<String[]>();
        List<String[]> paramExtras = new ArrayList<String[]>();
        List<String[]> paramExtraArrays = new ArrayList<String[]>();

        List<String> sweepTags = new ArrayList<String>();
        List<String> sweepTypes = new ArrayList<String>();

        List<String> jobTags = new ArrayList<String>();
        List<String[]> probes = new ArrayList<String[]>();
        FlStringList probeSelections = new FlStringList();
        FlStringList plots = new FlStringList();
        FlStringList plotGroups = new FlStringList();
        /**
         * The parametric step that stays merged into the solver sequence instead of getting a job;
         * markDistributedFeature prefers it.
         */
        StudyFeature controlStudy = null;
        /**
         * An entry becomes true once its parameters are found to be covered elsewhere;
         * processSweepJobs then drops that tag.
         */
        List<Boolean> removedFlags = new ArrayList<Boolean>();
        List<Integer> indexValues = new ArrayList<Integer>();

        CgKey sweepIndices = new CgKey();
    }

    /**
     * Names the sequence the next job has to wrap: its tag and type ("Solutionseq" for a solver
     * sequence, "Jobseq" for a job), the prefix for the wrapping child's tag, and the psol value
     * written into a Solutionseq child. studies holds referenced studies whose sequences must be
     * wrapped as well; the code that wraps them removes them from the list.
     */
    private static class SequenceTarget
    {
        String tag;
        String type;
        String prefix;
        /**
         * Stays "none" unless a reused job supplies the psol of its existing Solutionseq child.
         */
        String psolName = "none";
        List<Study> studies = new ArrayList<Study>();

        SequenceTarget(SolverSequence solverSeq) {
            setFromSolver(solverSeq);
        }

        /**
         * Targets the study's main sequence and throws when the study has none. A job with the
         * main tag overrides a solver sequence with the same tag; when neither matches, tag, type
         * and prefix stay null.
         */
        SequenceTarget(Study study) {
            String mainSeq = study.mainTag();
            if (mainSeq == null) {
                throw new FlException("Internal_solver_error");
            }
            for (SolverSequence solverSeq : study.getSolvers()) {
                if (solverSeq.tag().equals(mainSeq)) {
                    setFromSolver(solverSeq);
                    break;
                }
            }
            for (BatchFeature jobSeq : study.getJobs())
                if (jobSeq.tag().equals(mainSeq)) {
                    setFromJob(jobSeq);
                    break;
                }
        }

        /**
         * Same lookup for a named sequence, without the null check.
         */
        public SequenceTarget(Study study, String sequenceTag)
        {
            for (SolverSequence solverSeq : study.getSolvers()) {
                if (solverSeq.tag().equals(sequenceTag)) {
                    setFromSolver(solverSeq);
                    break;
                }
            }
            for (BatchFeature jobSeq : study.getJobs())
                if (jobSeq.tag().equals(sequenceTag)) {
                    setFromJob(jobSeq);
                    break;
                }
        }

        void setFromJob(BatchFeature jobSeq)
        {
            this.type = "Jobseq";
            this.prefix = "jo";
            this.tag = jobSeq.tag();
        }

        void setFromSolver(SolverSequence solverSeq) {
            this.tag = solverSeq.tag();
            this.type = "Solutionseq";
            this.prefix = "so";
        }
    }

    /**
     * optimizationFirst is set by linkJobTargets when it meets an Optimization job while linking
     * the existing chain; processSweepJobs then hands this target, not the main one, to
     * attachOptimizationJob.
     */
    private static class FlaggedSequenceTarget extends StudyMethod.SequenceTarget
    {
        boolean optimizationFirst = false;

        FlaggedSequenceTarget(SolverSequence solverSeq) {
            super(solverSeq);
        }
    }

    /**
     * Filled by linkJobTargets: batchTag is an existing Batch job found in the chain, and sweepTag
     * the outermost sweep job when the study has a batch or cluster sweep step; applyBatchTarget
     * and applyParametricTarget reuse them instead of creating jobs.
     */
    private static class BatchJobRefs
    {
        String batchTag = null;
        String sweepTag = null;
    }

    /**
     * Rebuilds the job chain around the solver sequence, innermost first: jobs of the referenced
     * studies, links to existing jobs when anything changed, sweep and optimization jobs, batch,
     * cluster, outer sweep, the sequence job for study references and the model-reduction job.
     * Each step may repoint target, so the next one wraps it. removeList starts as all attached
     * jobs of the study, and jobs still in it at the end are deleted from the model.
     */
    private void rebuildAutoSequences(SolverSequence solverSeq)
    {
        IModelInternal model = getModel();

        // Only active steps take part; the positions recorded by indexStudyReferences are indices
        // into this list.
        List features = getMe().feature().getActiveList();

        boolean changedSolver = hasChangedFeatures(solverSeq);
        boolean changedJobs = hasChangedJobs(getMe().getJobs());
        // A changed state key on a solver child or an attached job is what makes existing jobs get
        // linked and kept instead of rebuilt.
        boolean changedAny = changedSolver || changedJobs;
        boolean hasSweep = hasSweepSolver(features);
        boolean hasDoe = hasDesignOfExperiments(features);

        List<String> removeList = attachedJobTags(model, getMe());

        SweepState sweep = buildSweepState(model, features, solverSeq, changedSolver);

        SequenceTarget target = new SequenceTarget(solverSeq);
        FlaggedSequenceTarget linkedParametric = new FlaggedSequenceTarget(solverSeq);

        // Referenced studies are regenerated first, with this study's tag pushed as their external
        // study tag during the call and popped in finally, so their main sequences exist before
        // SequenceTarget(study) is built for them.
        target.studies = collectStudyRefs(collectStudyReferences(features));
        for (Study studyRef : target.studies) {
            OptUtil.pushExternalStudyTag(studyRef, getEntityTag());
            try {
                studyRef.createAutoSequences("all");
            }
            finally
            {
                OptUtil.popExternalStudyTag(studyRef);
            }
        }

        BatchJobRefs jobRefs = new BatchJobRefs();

        // Maps step tags to positions in features; processSweepJobs uses it to turn jobTags back
        // into steps.
        HashMap<String, Integer> indexByTag = new HashMap<String, Integer>();
        indexStudyReferences(features, indexByTag);

        // Linking to existing jobs happens only when a state key changed; otherwise the chain is
        // built from the steps alone.
        if (changedAny) {
            attachParametricAfterOpt(model, features, linkedParametric);
            applySweepTargets(model, sweep, target, linkedParametric, jobRefs, removeList, hasSweep, changedJobs);
        }

        // Runs in both cases; it wraps target in a job for each sweep or optimization entry still
        // in jobTags.
        processSweepJobs(model, features, changedAny, changedJobs, hasSweep, hasDoe, removeList, sweep, target, linkedParametric, indexByTag);

        // A batch step wraps everything built so far, and a cluster step then wraps the batch job.
        applyBatchTarget(model, features, removeList, target, jobRefs);

        applyClusterTarget(model, features, target, removeList, changedAny);

        // The last paramNames entry was left unwrapped by processSweepJobs when hasSweep is true;
        // it is wrapped here, outside batch and cluster.
        if ((hasSweep) && (sweep.jobTags.size() > 0)) {
            applyParametricTarget(model, sweep, target, jobRefs, removeList, hasDoe);
        }

        attachSequenceJobs(model, getMe(), features, target, removeList);

        attachModelReductionJob(model, getMe(), features, target, removeList);

        // Every job not reused or detached above is deleted, and removeList is cleared.
        removeJobs(model, removeList);

        // Distribution is marked only when an active ClusterComputing step has pdistrib on.
        if (hasClusterDistribution()) {
            markDistributedFeature(solverSeq, sweep);
        }
    }

    /**
     * When an optimization step is followed by a Parametric step (foundParamAfterOpt), repoints
     * the linked target at the existing job whose "control" references that Parametric step. Only
     * the first such optimization step is examined; the loop breaks whether or not a job was
     * found.
     */
    private void attachParametricAfterOpt(IModelInternal model, List<? extends PropFeature> features, FlaggedSequenceTarget target)
    {
        Iterator<? extends PropFeature> featureIter = features.iterator();
        while (featureIter.hasNext()) {
            PropFeature next = featureIter.next();
            if ((!StudyFeatureID.isOptimizationID(next.getOperationID())) || (!ModelInternalUtil.foundParamAfterOpt(next))) {
                continue;
            }
            // The step right after the optimization is read from the same iterator.
            StudyFeature nextNext = (StudyFeature)featureIter.next();
            if (StudyFeatureID.Parametric.id().equals(nextNext.getOperationID())) {
                Iterator batchIter = model.batch().iterator();
                while (batchIter.hasNext()) {
                    PropFeature batchFeat = (PropFeature)batchIter.next();
                    if ((batchFeat.hasProperty("control")) && (batchFeat.getPropertyReference("control") == nextNext)) {
                        target.tag = batchFeat.tag();
                        target.type = "Jobseq";
                        target.prefix = "jo";
                        break;
                    }
                }
            }
            break;
        }
    }

    /**
     * Records for each non-physics study step its position in features, counting physics steps
     * too. The first StudyReference step is stored under the key "ref" and any later ones under
     * their own tags. Example: features [a physics step, p1, r1] with r1 a StudyReference give
     * {p1=1, ref=2}.
     */
    private void indexStudyReferences(List<? extends PropFeature> features, HashMap<String, Integer> indexByTag) {
        int k = 0;
        for (PropFeature next : features) {
            if ((next instanceof StudyFeature) && (!((StudyFeature)next).contributesPhysics())) {
                if ((next.getOperationID().equals(StudyReferenceAnalysisID.StudyReference.id())) && (!indexByTag.containsKey("ref"))) {
                    indexByTag.put("ref", k);
                } else {
                    indexByTag.put(next.tag(), k);
                }
            }
            k++;
        }
    }

    /**
     * Returns the first non-physics step whose operation is an optimization, or null.
     */
    private StudyFeature findOptimizationFeature(List<? extends PropFeature> features) {
        StudyFeature optFeat = null;
        for (PropFeature next : features) {
            if ((!(next instanceof StudyFeature)) || (((StudyFeature)next).contributesPhysics()))
                continue;
            if (StudyFeatureID.isOptimizationID(next.getOperationID())) {
                optFeat = (StudyFeature)next;
                break;
            }
        }
        return optFeat;
    }

    /**
     * Wraps the target in one job per remaining entry of sweep.jobTags, innermost first.
     * Optimization entries go to attachOptimizationJob and are removed from jobTags as they are
     * handled; sweep entries go to configureSweepJob. With hasSweep the entry at the last
     * paramNames position is left for applyParametricTarget.
     */
    private void processSweepJobs(IModelInternal model, List<? extends PropFeature> features, boolean changedAny, boolean changedJobs, boolean hasSweep, boolean hasDoe, List<String> removeList, SweepState sweep, SequenceTarget target, FlaggedSequenceTarget linkedParametric, HashMap<String, Integer> indexByTag)
    {
        FlStringList removedTags = new FlStringList();
        int j = 0;
        for (String next : sweep.jobTags) {
            if (sweep.removedFlags.get(j).booleanValue())
                removedTags.add(next);
            j++;
        }
        // Tags flagged as removed are dropped from jobTags by value; removedFlags itself is not
        // shortened.
        for (Iterator tagIter = removedTags.iterator(); tagIter.hasNext(); ) {
            String next = (String)tagIter.next();
            sweep.jobTags.remove(next);
        }
        // A trailing "ref" entry is not visited.
        int sweepTagIndex = sweep.jobTags.size();
        if ((sweepTagIndex > 0) && ("ref".equals(sweep.jobTags.get(sweepTagIndex - 1))))
            sweepTagIndex--;
        // set after an optimization entry was removed, so the same index is visited again
        boolean removedPrevious = false;
        // After an optimization entry is removed at sj the list shifts left, so the next pass
        // steps back to the same sj and lowers the bound. Example: jobTags [o1, p1] with bound 2:
        // o1 is handled at 0 and removed, the next pass turns sj 1 back to 0 and the bound to 1,
        // and p1 is handled at 0.
        for (int sj = 0; sj < sweepTagIndex; sj++) {
            if (removedPrevious) {
                sj--;
                sweepTagIndex--;
            }
            PropFeature nextFeat = features.get(indexByTag.get(sweep.jobTags.get(sj)).intValue());
            if (StudyFeatureID.isOptimizationID(nextFeat.getOperationID())) {
                // On the first entry, with optimizationFirst set, the linked target also receives
                // the main target's referenced studies.
                if ((linkedParametric.optimizationFirst) && (sj == 0))
                    linkedParametric.studies = target.studies;
                attachOptimizationJob(model, getMe(), features, linkedParametric.optimizationFirst ? linkedParametric : target, removeList, changedAny, changedJobs, sweep);

                sweep.jobTags.remove(sj);
                removedPrevious = true;
            }
            else {
                if (removedPrevious)
                {
                    removedPrevious = false;
                }
                // That entry is handled by applyParametricTarget instead; sj counts jobTags
                // positions while paramNames counts sweep entries only.
                if ((hasSweep) && (sj == sweep.paramNames.size() - 1))
                    return;
                String status = null;

                // The clear status follows the keepsol setting of the first optimization step:
                // "all" gives "off", "last" gives "clearforvalue", anything else "on"; with no
                // optimization step it stays null and configureSweepJob leaves the "clear" flags
                // alone.
                StudyFeature lastFeat = findOptimizationFeature(features);
                if (lastFeat != null) {
                    String keepsol = ModelInternalUtil.getKeepsolPropValue(lastFeat);
                    if (keepsol.equals("all")) {
                        status = "off";
                    } else if (keepsol.equals("last")) {
                        status = "clearforvalue";
                    } else
                        status = "on";
                }
                configureSweepJob(model, sweep, target, removeList, hasDoe, sj, true, true, status);
            }
        }
    }

    /**
     * True when any active step with ClusterComputing solver type has pdistrib on.
     */
    private boolean hasClusterDistribution()
    {
        boolean isDistributed = false;
        for (PropFeature physicsOrStudy : getMe().feature().getActiveList()) {
            if (((IAnalysisOperation)physicsOrStudy.getOperation()).getSolverType().equals(SolverType.ClusterComputing))
                isDistributed |= physicsOrStudy.getBoolean("pdistrib");
        }
        return isDistributed;
    }

    /**
     * Checks one node or job for distribution. It returns false when distribution is already
     * switched on, by the node itself when it is user-controlled or by its controlling step;
     * otherwise true, adding the controlling step's tag to allStudiesOut when that step is active
     * and not of a cluster or batch type.
     */
    private boolean canDistribute(PropFeature nextFeat, ArrayList<String> allStudiesOut) {
        // Inactive nodes and nodes without pdistrib take no part and add nothing.
        if ((!nextFeat.isActive()) || (!nextFeat.hasProperty("pdistrib"))) {
            return true;
        }
        if (!nextFeat.hasProperty("control")) {
            return true;
        }

        String controlFeat = nextFeat.getString("control");
        // A user-controlled node has no step to mark; only its own pdistrib matters.
        if ("user".equals(controlFeat)) {
            if (nextFeat.getBoolean("pdistrib"))
                return false;
            return true;
        }

        PropFeature sf = getMe().feature(controlFeat);
        if ((sf == null) || (!sf.isActive())) {
            return true;
        }
        // Controlling steps of cluster or batch types are not candidates.
        SolverType controlType = ((IAnalysisOperation)sf.getOperation()).getSolverType();
        if ((controlType.equals(SolverType.ClusterComputing)) || (controlType.equals(SolverType.ClusterSweep)) || (controlType.equals(SolverType.BatchSweep)) || (controlType.equals(SolverType.BatchDesignofExperiments)))
        {
            return true;
        }
        if ((sf.hasProperty("pdistrib")) && (sf.getBoolean("pdistrib")))
            return false;
        allStudiesOut.add(controlFeat);
        return true;
    }

    /**
     * Gathers candidate step tags from the children of active solver nodes and from this study's
     * jobs. If any canDistribute call returns false the result is an empty list, which makes
     * markDistributedFeature do nothing. The list may contain a tag more than once.
     */
    private ArrayList<String> collectDistributableTags(SolverSequence solverSeq)
    {
        ArrayList<String> allStudies = new ArrayList<String>();
        for (PropFeature solverFeat : solverSeq.feature()) {
            if (!solverFeat.isActive())
                continue;
            for (PropFeature physicsOrStudy : solverFeat.getFeature()) {
                if (!canDistribute(physicsOrStudy, allStudies))
                {
                    return new ArrayList<String>();
                }
            }
        }
        for (PropFeature job : getMe().getJobs()) {
            if (!canDistribute(job, allStudies))
            {
                return new ArrayList<String>();
            }
        }
        return allStudies;
    }

    /**
     * Switches pdistrib on for one step: the parametric step merged into the solver when it is a
     * candidate, otherwise the candidate with the most parameter combinations according to
     * findLargestSweep.
     */
    private void markDistributedFeature(SolverSequence solverSeq, SweepState sweep)
    {
        ArrayList<String> allStudies = collectDistributableTags(solverSeq);
        if (allStudies.isEmpty()) {
            return;
        }
        if ((sweep.controlStudy != null) && (allStudies.contains(sweep.controlStudy.tag()))) {
            sweep.controlStudy.set("pdistrib", "on");
        } else {
            PropFeature largest = findLargestSweep(allStudies);
            if (largest != null)
                largest.set("pdistrib", "on");
        }
    }

    /**
     * Reuses a Batch job found in the existing chain, wrapping the referenced studies and the
     * current target into it with storage taken from its synchsolutions; otherwise creates or
     * reuses one for the first batch-type step, if there is one.
     */
    private void applyBatchTarget(IModelInternal model, List<? extends PropFeature> features, List<String> removeList, SequenceTarget target, BatchJobRefs jobRefs)
    {
        if (jobRefs.batchTag != null) {
            BatchFeature batch = model.batch(jobRefs.batchTag);
            attachParametricBatch(model, getMe(), batch, target, batch.getBoolean("synchsolutions"));
        } else {
            StudyFeature batchFeat = findBatchFeature(features);
            if (batchFeat != null)
                createBatchJob(model, getMe(), target, removeList, batchFeat, null);
        }
    }

    /**
     * With changes and an attached Cluster job, the job becomes the target when a cluster step
     * still exists and is detached when not. Otherwise a cluster step gets its cluster job from
     * attachClusterJob.
     */
    private void applyClusterTarget(IModelInternal model, List<? extends PropFeature> features, SequenceTarget target, List<String> removeList, boolean changedAny)
    {
        BatchFeature clusterBatch = findClusterJob(getMe());
        if ((changedAny) && (clusterBatch != null))
        {
            if (findClusterFeature(features) != null)
            {
                target.setFromJob(clusterBatch);
            } else
                clusterBatch.detach();
        }
        else {
            StudyFeature clusterFeat = findClusterFeature(features);
            if (clusterFeat != null)
                attachClusterJob(model, getMe(), features, target, removeList, clusterFeat);
        }
    }

    /**
     * Wraps the outer sweep: the sweep job found by linkJobTargets is reused if there is one, else
     * the last paramNames entry is configured as a new sweep job with storage off and no clear
     * status.
     */
    private void applyParametricTarget(IModelInternal model, SweepState sweep, SequenceTarget target, BatchJobRefs jobRefs, List<String> removeList, boolean hasDoe)
    {
        if (jobRefs.sweepTag != null) {
            BatchFeature bf_p = model.batch(jobRefs.sweepTag);
            attachParametricBatch(model, getMe(), bf_p, target, false);
        } else {
            configureSweepJob(model, sweep, target, removeList, hasDoe, sweep.paramNames.size() - 1, false, true, null);
        }
    }

    /**
     * True when any child of the solver sequence reports a changed state key.
     */
    private static boolean hasChangedFeatures(SolverSequence solverSeq)
    {
        boolean changed = false;
        for (PropFeature subfeat : solverSeq.feature()) {
            if (subfeat.isStateKeyChanged()) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    /**
     * Only attached jobs count.
     */
    private static boolean hasChangedJobs(List<? extends BatchFeature> attachedJobs)
    {
        boolean changed = false;
        for (BatchFeature jobSeq : attachedJobs)
            if ((jobSeq.isAttached()) && (jobSeq.isStateKeyChanged())) {
                changed = true;
                break;
            }
        return changed;
    }

    /**
     * Returns every attached job of the study, changed or not; the result becomes removeList.
     */
    private static List<String> attachedJobTags(IModelInternal model, Study study) {
        List<String> changedJobTags = new ArrayList<String>();
        for (BatchFeature jobSeq : study.getJobs())
            if (jobSeq.isAttached()) {
                changedJobTags.add(jobSeq.tag());
            }
        return changedJobTags;
    }

    /**
     * Builds the sweep state from the active steps and settles whether the innermost sweep runs
     * inside the solver sequence. When the solver was edited, a parameter node is added to its
     * single solver if it has none; no single solver, or one whose parameter nodes share no name
     * with the step, moves the sweep into its own job instead. Finally, for an edited solver,
     * entries whose parameters it already sweeps are marked removed.
     */
    private SweepState buildSweepState(IModelInternal model, List<? extends PropFeature> features, SolverSequence solverSeq, boolean changedSolver)
    {
        SweepState sweep = new SweepState();

        // The step list is passed unmodifiable, so determineParametric cannot change it;
        // didGlobalDistrib is null, so ClusterComputing steps record nothing.
        boolean solverParametric = determineParametric(model, Collections.unmodifiableList(features), sweep.paramNames, sweep.paramLists, sweep.sweepTypes, sweep.jobTags, null, sweep.probes, sweep.probeSelections, sweep.plots, sweep.plotGroups, sweep.removedFlags, sweep.sweepIndices);

        if ((solverParametric) && (changedSolver)) {
            StudyFeature paramFeat = findParametricFeature(features);

            if (paramFeat != null) {
                SolverFeature solverSingle = findSingleSolverFeature(solverSeq);
                // A single solver without a PARAM or TIMEPARAM node receives one copied from the
                // step, and the sweep stays merged.
                if ((solverSingle != null) && (!hasParamFeature(solverSingle))) {
                    createParamSolver(solverSingle, paramFeat);
                } else if ((solverSingle == null) || (!hasMatchingParam(solverSingle, paramFeat)))
                {
                    // No single solver, or one whose parameter nodes name other parameters: the
                    // merge is abandoned.
                    solverParametric = false;
                    // The entry goes in at index 0 because the sweep belongs innermost, next to
                    // the solver.
                    addSweepEntry(sweep, paramFeat);
                }

                // controlStudy is set only while the sweep is still merged into the solver.
                if (solverParametric) {
                    sweep.controlStudy = paramFeat;
                }
            }
        }
        // Only an edited solver can already hold parameter nodes that cover sweep entries.
        if (changedSolver) {
            matchPnamesToSolverFeatures(sweep, solverSeq);
        }
        return sweep;
    }

    /**
     * Returns the last active parametric study step.
     */
    private static StudyFeature findParametricFeature(List<? extends PropFeature> features)
    {
        StudyFeature paramFeat = null;
        for (PropFeature physicsOrStudy : features) {
            if ((physicsOrStudy.isActive()) && (!isPhysicsOrNotStudy(physicsOrStudy)) && (((IAnalysisOperation)physicsOrStudy.getOperation()).getSolverType().equals(SolverType.Parametric)))
            {
                paramFeat = (StudyFeature)physicsOrStudy;
            }
        }
        return paramFeat;
    }

    /**
     * Returns the single stationary or time-dependent solver node of the sequence, or null. Before
     * it only study-step, variables and solution nodes may appear, and a second such solver node
     * anywhere after it makes the result null. Example: children [study step, variables,
     * stationary] give the stationary node; [study step, stationary, time] give null; [study step,
     * other node, stationary] give null.
     */
    private static SolverFeature findSingleSolverFeature(SolverSequence solverSeq)
    {
        boolean seenSingle = false;
        SolverFeature solverSingle = null;
        for (PropFeature subfeat : solverSeq.feature()) {
            if ((SolverOperationNames.Names.STAT.getPrimaryName().equals(subfeat.getOperation().getID())) || (SolverOperationNames.Names.TIME.getPrimaryName().equals(subfeat.getOperation().getID())) || (SolverOperationNames.Names.TIMEDISC.getPrimaryName().equals(subfeat.getOperation().getID())) || (SolverOperationNames.Names.TIMEEXPLICIT.getPrimaryName().equals(subfeat.getOperation().getID())) || (SolverOperationNames.Names.TIMESPLIT.getPrimaryName().equals(subfeat.getOperation().getID())))
            {
                if (!seenSingle) {
                    seenSingle = true;
                    solverSingle = (SolverFeature)subfeat;
                } else {
                    solverSingle = null;
                }
            }
            // Any other kind of node before the first solver node sets the result to null, and
            // seenSingle then sends every later solver node to the branch that also gives null.
            if ((!seenSingle) && (!SolverOperationNames.Names.STUDYSTEP.getPrimaryName().equals(subfeat.getOperation().getID())) && (!SolverOperationNames.Names.VARS.getPrimaryName().equals(subfeat.getOperation().getID())) && (!SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(subfeat.getOperation().getID())))
            {
                seenSingle = true;
                solverSingle = null;
            }
        }

        return solverSingle;
    }

    /**
     * True when the solver has a PARAM or TIMEPARAM child.
     */
    private static boolean hasParamFeature(SolverFeature solverSingle) {
        for (PropFeature singleChild : solverSingle.feature()) {
            if ((!SolverOperationNames.Names.PARAM.getPrimaryName().equals(singleChild.getOperation().getID())) && (!SolverOperationNames.Names.TIMEPARAM.getPrimaryName().equals(singleChild.getOperation().getID())))
                continue;
            return true;
        }
        return false;
    }

    /**
     * True when a PARAM or TIMEPARAM child shares at least one parameter name with the step.
     */
    private static boolean hasMatchingParam(SolverFeature solverSingle, StudyFeature paramFeat) {
        for (PropFeature singleChild : solverSingle.feature()) {
            if (((!SolverOperationNames.Names.PARAM.getPrimaryName().equals(singleChild.getOperation().getID())) && (!SolverOperationNames.Names.TIMEPARAM.getPrimaryName().equals(singleChild.getOperation().getID()))) || (!sharesParamName(paramFeat, singleChild)))
                continue;
            return true;
        }
        return false;
    }

    /**
     * Compares the pname arrays: true as soon as a name of the child also appears in the step; an
     * empty child array gives false.
     */
    private static boolean sharesParamName(PropFeature paramFeat, PropFeature singleChild)
    {
        boolean seenCommonName = false;
        for (String name : singleChild.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()))
            if (FlStringUtil.contains(paramFeat.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()), name)) {
                seenCommonName = true;
                break;
            }
        return seenCommonName;
    }

    /**
     * Adds a parameter node to the solver, copying the step's names, lists and sweep type and
     * setting "control" to the step's tag, which needsRegeneration later looks for. Time-dependent
     * solvers get a TIMEPARAM node with just these; a stationary solver gets a PARAM node with
     * reuse and continuation turned off plus the step's plot, plot group and probe settings.
     */
    private static void createParamSolver(SolverFeature solverSingle, StudyFeature paramFeat) {
        PropFeature target;
        if ((SolverOperationNames.Names.TIME.getPrimaryName().equals(solverSingle.getOperation().getID())) || (SolverOperationNames.Names.TIMEDISC.getPrimaryName().equals(solverSingle.getOperation().getID())) || (SolverOperationNames.Names.TIMEEXPLICIT.getPrimaryName().equals(solverSingle.getOperation().getID())) || (SolverOperationNames.Names.TIMESPLIT.getPrimaryName().equals(solverSingle.getOperation().getID())))
        {
            target = AutoSolverSuggestionUtil.createSolverFeature(solverSingle.feature(), SolverOperationNames.Names.TIMEPARAM);
        } else {
            target = AutoSolverSuggestionUtil.createSolverFeature(solverSingle.feature(), SolverOperationNames.Names.PARAM);

            target.set(StudyStepProperties.StudyExtensionsProps.preusesol.name(), "no");
            target.set(StudyStepProperties.StudyExtensionsProps.pcontinuationmode.name(), "no");
            target.set("plot", paramFeat.getString("plot"));

            String plotGroup = paramFeat.getString("plotgroup");
            if (plotGroup != null) {
                target.set("plotgroup", plotGroup);
            }
            target.set("probesel", paramFeat.getString("probesel"));
            target.set("probes", paramFeat.getStringArray("probes"));
        }
        // Set for both node kinds.
        target.set(StudyStepProperties.StudyExtensionsProps.pname.name(), paramFeat.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()));
        target.set(StudyStepProperties.StudyExtensionsProps.plistarr.name(), paramFeat.getStringArray(StudyStepProperties.StudyExtensionsProps.plistarr.name()));
        target.set(StudyStepProperties.StudyExtensionsProps.sweeptype.name(), paramFeat.getString(StudyStepProperties.StudyExtensionsProps.sweeptype.name()));
        target.set("control", paramFeat.tag());
    }

    /**
     * Inserts at the front of every list. The new entry's jobTags position is 0, and the stored
     * jobTags positions of the other entries move up by one.
     */
    private static void addSweepEntry(SweepState sweep, StudyFeature feature) {
        sweep.paramNames.add(0, feature.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()));

        sweep.paramLists.add(0, feature.getStringArray(StudyStepProperties.StudyExtensionsProps.plistarr.name()));
        sweep.sweepTypes.add(0, feature.getString(StudyStepProperties.StudyExtensionsProps.sweeptype.name()));

        sweep.probeSelections.add(0, feature.getString("probesel"));
        sweep.probes.add(0, feature.getStringArray("probes"));
        sweep.jobTags.add(0, feature.tag());
        sweep.plots.add(0, feature.getString("plot"));
        sweep.plotGroups.add(0, feature.getString("plotgroup"));
        sweep.removedFlags.add(0, Boolean.valueOf(false));
        // Existing positions move up by one before the new entry is put at position 0. Example:
        // sweepIndices [0, 2] becomes [1, 3] and then [0, 1, 3].
        for (int k = 0; k < sweep.sweepIndices.size(); k++)
            sweep.sweepIndices.set(k, sweep.sweepIndices.get(k) + 1);
        sweep.sweepIndices.add(0, 0);
    }

    /**
     * True when any active study step is a DoE or batch DoE step.
     */
    private boolean hasDesignOfExperiments(List<? extends PropFeature> features) {
        boolean seenDoe = false;
        for (PropFeature physicsOrStudy : features) {
            IAnalysisOperation analysisOp = (IAnalysisOperation)physicsOrStudy.getOperation();
            if ((!physicsOrStudy.isActive()) || (isPhysicsOrNotStudy(physicsOrStudy)))
                continue;
            SolverType type = analysisOp.getSolverType();
            if ((type.equals(SolverType.DesignofExperiments)) || (type.equals(SolverType.BatchDesignofExperiments)))
            {
                seenDoe = true;
                break;
            }
        }
        return seenDoe;
    }

    /**
     * True when any active study step is a cluster sweep, batch sweep or batch DoE; such steps
     * make processSweepJobs leave the last parameter entry for applyParametricTarget.
     */
    private boolean hasSweepSolver(List<? extends PropFeature> features) {
        boolean seenAnalysisSolver = false;
        for (PropFeature physicsOrStudy : features) {
            IAnalysisOperation analysisOp = (IAnalysisOperation)physicsOrStudy.getOperation();
            if ((!physicsOrStudy.isActive()) || (isPhysicsOrNotStudy(physicsOrStudy)))
                continue;
            SolverType type = analysisOp.getSolverType();
            if ((type.equals(SolverType.ClusterSweep)) || (type.equals(SolverType.BatchSweep)) || (type.equals(SolverType.BatchDesignofExperiments)))
            {
                seenAnalysisSolver = true;
                break;
            }
        }
        return seenAnalysisSolver;
    }

    /**
     * Marks sweep entries whose parameters the solver already sweeps. Only the first stationary or
     * time-dependent solver child is examined; the break at the end of the loop body stops after
     * it. For each active PARAM child (TIMEPARAM nodes are not considered), the first of its names
     * found in any entry removes that entry, and that child is then done.
     */
    private static void matchPnamesToSolverFeatures(SweepState sweep, SolverSequence solverSeq) {
        for (PropFeature subfeat : solverSeq.feature()) {
            if ((!SolverOperationNames.Names.STAT.getPrimaryName().equals(subfeat.getOperation().getID())) && (!SolverOperationNames.Names.TIME.getPrimaryName().equals(subfeat.getOperation().getID())) && (!SolverOperationNames.Names.TIMEDISC.getPrimaryName().equals(subfeat.getOperation().getID())) && (!SolverOperationNames.Names.TIMEEXPLICIT.getPrimaryName().equals(subfeat.getOperation().getID())) && (!SolverOperationNames.Names.TIMESPLIT.getPrimaryName().equals(subfeat.getOperation().getID())))
                continue;
            for (PropFeature singleChild : ((SolverFeature)subfeat).feature()) {
                if ((!SolverOperationNames.Names.PARAM.getPrimaryName().equals(singleChild.getOperation().getID())) || (!singleChild.isActive()))
                    continue;
                boolean seenMatch = false;
                // i ends at the matching entry's index; when no entry matches, seenMatch stays
                // false and i is not used.
                for (String singleName : singleChild.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name())) {
                    int i = 0;
                    for (String[] names : sweep.paramNames) {
                        if (FlStringUtil.contains(names, singleName)) {
                            seenMatch = true;
                            break;
                        }
                        i++;
                    }
                    if (seenMatch) {
                        removeSweepEntry(sweep, i);
                        break;
                    }
                }
            }

            break;
        }
    }

    /**
     * Removes entry i from the parameter lists and flags its jobTags position, found through
     * sweepIndices, as removed; jobTags keeps the tag until processSweepJobs drops it.
     */
    private static void removeSweepEntry(SweepState sweep, int i) {
        if (sweep.jobTags != null) {
            sweep.removedFlags.set(sweep.sweepIndices.get(i), Boolean.valueOf(true));
        }
        sweep.paramNames.remove(i);
        sweep.sweepIndices.remove(i);

        if (sweep.paramLists != null) {
            sweep.paramLists.remove(i);
        }
        if (sweep.sweepTypes != null) {
            sweep.sweepTypes.remove(i);
        }
        if (sweep.probeSelections != null) {
            sweep.probeSelections.remove(i);
        }
        if (sweep.probes != null) {
            sweep.probes.remove(i);
        }
        if (sweep.plots != null) {
            sweep.plots.remove(i);
        }
        if (sweep.plotGroups != null)
            sweep.plotGroups.remove(i);
    }

    /**
     * Links the existing job chain, drops the sweep entries those kept jobs already cover, then
     * detaches edited jobs that were not linked, which takes them out of removeList so removeJobs
     * does not delete them.
     */
    private static void applySweepTargets(IModelInternal model, SweepState sweep, SequenceTarget target, FlaggedSequenceTarget linkedParametric, BatchJobRefs jobRefs, List<String> removeList, boolean hasSweep, boolean changedJobs)
    {
        FlStringList sweepTaggedJobs = linkJobTargets(model, target, linkedParametric, jobRefs, removeList, hasSweep, changedJobs);

        removeMatchedSweeps(model, sweep, sweepTaggedJobs);
        detachChangedJobs(model, removeList);
    }

    /**
     * Walks outward from target.tag through the jobs still in removeList, much as doMainTag does,
     * and keeps each job that wraps the current tag by taking it out of removeList and adding it
     * to the returned list. Jobs with control "user" are passed over unless changedJobs is true.
     * Batch jobs are noted in jobRefs and sweep jobs in lastTag and sweepJob; at the end target is
     * repointed to the last kept sweep or optimization job, or with hasSweep to the sweep job
     * inside the outermost one.
     */
    private static FlStringList linkJobTargets(IModelInternal model, SequenceTarget target, FlaggedSequenceTarget linkedParametric, BatchJobRefs jobRefs, List<String> removeList, boolean hasSweep, boolean changedJobs)
    {
        FlStringList sweepTaggedJobs = new FlStringList();

        String nextJobTag = target.tag;
        String initialTag = nextJobTag;
        String lastTag = null;
        String sweepJob = null;

        // Set by the first Optimization job met while the chain is still at its start or at a job
        // that optimization does not list; that job becomes lastTag and the linked target is
        // flagged optimizationFirst.
        boolean seenOptimization = false;
        if (nextJobTag != null) {
            FlStringList checkedTags = new FlStringList();
            // Each pass scans a snapshot of removeList with the tag reached so far; a pass that
            // leaves nextJobTag unchanged ends the loop, as does a cycle.
            while (!checkedTags.contains(nextJobTag)) {
                checkedTags.add(nextJobTag);

                jobLoop:
                for (String st : removeList.toArray(new String[0])) {
                    BatchFeature jobSeq = model.batch(st);
                    if ("Cluster".equals(jobSeq.getOperation().getID())) {
                        BatchFeature blf = (BatchFeature)jobSeq.getPropertyReference("batch");
                        if (blf != null) {
                            // A cluster whose batch job has an active child for which
                            // hasParamChild is true is detached and taken out of removeList, so it
                            // is neither kept attached nor deleted; its tag still becomes
                            // nextJobTag.
                            boolean dataPending = false;
                            for (PropFeature batchChild : blf.feature().getActiveList()) {
                                dataPending = hasParamChild(batchChild);
                                if (dataPending) {
                                    break;
                                }
                            }
                            if (dataPending) {
                                nextJobTag = jobSeq.tag();
                                jobSeq.detach();
                                removeList.remove(nextJobTag);
                                break;
                            }
                            // The cluster wraps the current tag through its "batch" reference.
                            // With changedJobs false a user-controlled cluster ends this pass
                            // without being linked.
                            if (nextJobTag.equals(blf.tag())) {
                                if ((!changedJobs) && ("user".equals(jobSeq.getString("control"))))
                                    break;
                                nextJobTag = jobSeq.tag();
                                removeList.remove(nextJobTag);
                                sweepTaggedJobs.add(nextJobTag);
                                break;
                            }
                        }
                    } else if ("Optimization".equals(jobSeq.getOperation().getID())) {
                        // parametricjobs lists the jobs an Optimization job wraps.
                        List outerRefs = jobSeq.getReferenceArray("parametricjobs");

                        if ((!seenOptimization) && ((initialTag.equals(nextJobTag)) || ((ArrayUtil.contains(model.batch().tags(), nextJobTag)) && (!outerRefs.contains(model.batch(nextJobTag)))))) {
                            seenOptimization = true;
                            // When the chain has already moved past its start, the linked target
                            // points at the current job, so the optimization job built later wraps
                            // that job.
                            if (!initialTag.equals(nextJobTag)) {
                                linkedParametric.tag = nextJobTag;
                                linkedParametric.type = "Jobseq";
                                linkedParametric.prefix = "jo";
                            }
                            linkedParametric.optimizationFirst = true;
                            lastTag = jobSeq.tag();
                        }
                        // The optimization is kept only if it lists the current tag, and with
                        // changedJobs false only if that listed job is not user-controlled; unlike
                        // the other cases, the scan then goes on within the same pass.
                        BatchFeature matchedRef = null;
                        for (Object referenceObj : outerRefs) {
                            BatchFeature blf = (BatchFeature)referenceObj;
                            if ((blf != null) && (nextJobTag.equals(blf.tag()))) {
                                matchedRef = blf;
                                break;
                            }
                        }
                        if (matchedRef == null)
                            continue;
                        if ((!changedJobs) && ("user".equals(matchedRef.getString("control"))))
                            continue;
                        nextJobTag = jobSeq.tag();
                        removeList.remove(nextJobTag);
                        sweepTaggedJobs.add(nextJobTag);
                    } else {
                        // Other jobs wrap through an active Solutionseq or Jobseq child whose
                        // "seq" string equals the current tag.
                        for (PropFeature physicsOrJob : jobSeq.feature().getActiveList()) {
                            // A job with such a Data child is detached, taken out of removeList
                            // and becomes nextJobTag, as in the cluster case.
                            if (hasParamChild(physicsOrJob))
                            {
                                nextJobTag = jobSeq.tag();
                                jobSeq.detach();
                                removeList.remove(nextJobTag);
                                continue jobLoop;
                            }
                            if ((physicsOrJob.getOperation().getID().equals("Solutionseq")) && (physicsOrJob.getString("seq").equals(nextJobTag)))
                            {
                                if ((!changedJobs) && ("user".equals(jobSeq.getString("control"))))
                                    continue jobLoop;
                                nextJobTag = jobSeq.tag();
                                removeList.remove(nextJobTag);
                                sweepTaggedJobs.add(nextJobTag);
                                boolean linkedToOptimization = false;
                                // A Parametric, FunctionSweep or DesignofExperiments job not owned
                                // by an optimization shifts the sweep trail: the previous lastTag
                                // moves to sweepJob and this job becomes lastTag. Example: sol1
                                // wrapped by p1 and p1 wrapped by p2 leave sweepJob p1 and lastTag
                                // p2 after both links.
                                if ((("Parametric".equals(jobSeq.getOperation().getID())) || ("FunctionSweep".equals(jobSeq.getOperation().getID())) || ("DesignofExperiments".equals(jobSeq.getOperation().getID()))))
                                {
                                    if (("Parametric".equals(jobSeq.getOperation().getID())) && (jobSeq.getPropertyReference("optimization") != null)) {
                                        linkedToOptimization = true;
                                    } else {
                                        sweepJob = lastTag;
                                        lastTag = nextJobTag;
                                    }
                                }
                                if ("Batch".equals(jobSeq.getOperation().getID())) {
                                    jobRefs.batchTag = nextJobTag;
                                }
                                // A job not owned by an optimization also receives the referenced
                                // studies' sequences, stored according to its Solutionseq child's
                                // store flag; this empties target.studies.
                                if (!linkedToOptimization)
                                    findMatchingParametricFor(jobSeq, target, physicsOrJob.getBoolean("store"));
                                continue jobLoop;
                            }
                            if ((!physicsOrJob.getOperation().getID().equals("Jobseq")) || (!physicsOrJob.getString("seq").equals(nextJobTag))) {
                                continue;
                            }
                            if ((!changedJobs) && ("user".equals(jobSeq.getString("control")))) {
                                continue jobLoop;
                            }
                            nextJobTag = jobSeq.tag();
                            removeList.remove(nextJobTag);
                            sweepTaggedJobs.add(nextJobTag);
                            // Same trail update for Jobseq children, where MaterialSweep also
                            // counts and the referenced studies are not inserted.
                            if (((("Parametric".equals(jobSeq.getOperation().getID())) || ("DesignofExperiments".equals(jobSeq.getOperation().getID())) || ("FunctionSweep".equals(jobSeq.getOperation().getID())) || ("MaterialSweep".equals(jobSeq.getOperation().getID()))) && ((!"Parametric".equals(jobSeq.getOperation().getID())) || (jobSeq.getPropertyReference("optimization") == null))))
                            {
                                sweepJob = lastTag;
                                lastTag = nextJobTag;
                            }
                            if ("Batch".equals(jobSeq.getOperation().getID()))
                                jobRefs.batchTag = nextJobTag;
                            continue jobLoop;
                        }
                    }
                }
            }
        }
        // With a batch or cluster sweep the outermost sweep job goes to jobRefs.sweepTag for
        // applyParametricTarget, and target falls back to the sweep job inside it. Continuing the
        // example, sweepTag becomes p2 and target p1; without hasSweep target would be p2.
        if (hasSweep) {
            jobRefs.sweepTag = lastTag;
            lastTag = sweepJob;
        }
        if (lastTag != null) {
            target.tag = lastTag;
            target.type = "Jobseq";
            target.prefix = "jo";
        }

        return sweepTaggedJobs;
    }

    /**
     * Only Data nodes can give true. When the node is a BatchFeature whose grandparent is a job
     * with a non-user control, its removable children are cleared first. It then returns true if
     * any remaining child's operation has no "status" property or a status description containing
     * "Unknown".
     */
    private static boolean hasParamChild(PropFeature physicsOrJob) {
        if (physicsOrJob.getOperation().getID().equals("Data")) {
            if ((physicsOrJob instanceof BatchFeature)) {
                PrimitiveModelEntity container1 = physicsOrJob.getContainer();
                if (container1 != null) {
                    PrimitiveModelEntity container2 = container1.getContainer();
                    if ((container2 != null) && ((container2 instanceof PropFeature))) {
                        PropFeature job = (PropFeature)container2;
                        if ((job.hasProperty("control")) && (!"user".equals(job.getString("control")))) {
                            clearFeatures((BatchFeature)physicsOrJob);
                        }
                    }
                }
            }
            for (PropFeature subfeat : physicsOrJob.getFeature()) {
                Property statusProp = subfeat.getOperation().getPropSet().getFromAllProperty("status");
                if ((statusProp == null) || (statusProp.getDescription().contains("Unknown")))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Detaches each job in the list whose state key changed and removes it from the list, so such
     * jobs survive removeJobs as detached jobs.
     */
    private static void detachChangedJobs(IModelInternal model, List<String> jobTags)
    {
        for (String st : jobTags.toArray(new String[0])) {
            BatchFeature jobSeq = model.batch(st);
            if (!jobSeq.isStateKeyChanged())
                continue;
            jobSeq.detach();
            jobTags.remove(st);
        }
    }

    /**
     * For each kept sweep job, removes the sweep entries whose parameter names overlap the job's
     * pname; an entry and a job that both have no names also match. Example: paramNames [[a], [b,
     * c], []] and a job with pname [c] remove entry 1; a job with no names removes entry 2.
     */
    private static void removeMatchedSweeps(IModelInternal model, SweepState sweep, FlStringList sweepTaggedJobs) {
        for (String st : sweepTaggedJobs.toArray()) {
            BatchFeature jobSeq = model.batch(st);
            if ((!"Parametric".equals(jobSeq.getOperation().getID())) && (!"DesignofExperiments".equals(jobSeq.getOperation().getID())) && (!"FunctionSweep".equals(jobSeq.getOperation().getID())) && (!"MaterialSweep".equals(jobSeq.getOperation().getID())))
                continue;
            String[] jobNames = jobSeq.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name());
            int idx = 0;
            CgKey toRemove = new CgKey();
            for (String[] names : sweep.paramNames) {
                if ((jobNames.length != 0) || (names.length != 0))
                {
                    for (String name : names) {
                        if (FlStringUtil.contains(jobNames, name)) {
                            toRemove.add(idx);
                            break;
                        }
                    }
                } else {
                    toRemove.add(idx);
                }
                idx++;
            }
            // Removal runs from the highest index down so the indices still to be removed stay
            // valid.
            for (int i = toRemove.size() - 1; i >= 0; i--)
                removeSweepEntry(sweep, toRemove.get(i));
        }
    }

    /**
     * Maps a sweep step's operation to the job operation to create: FunctionSweep and
     * MaterialSweep keep theirs, both DoE kinds give DesignofExperiments, and every other
     * operation, cluster and batch sweeps included, gives Parametric.
     */
    private String toParametricOperation(String jobOpId)
    {
        String opId = "Parametric";
        if (jobOpId.equals("FunctionSweep"))
            opId = "FunctionSweep";
        else if (jobOpId.equals("MaterialSweep"))
            opId = "MaterialSweep";
        else if ((jobOpId.equals("DesignofExperiments")) || (jobOpId.equals("BatchDesignofExperiments"))) {
            opId = "DesignofExperiments";
        }
        return opId;
    }

    /**
     * Prefix for the new job's tag: "pf", "pm" and "pd" for the named operations, "p" for
     * Parametric.
     */
    private String toParametricPrefix(String parametricOpId)
    {
        String prefix = "p";
        if (parametricOpId.equals("FunctionSweep"))
            prefix = "pf";
        else if (parametricOpId.equals("MaterialSweep"))
            prefix = "pm";
        else if (parametricOpId.equals("DesignofExperiments")) {
            prefix = "pd";
        }
        return prefix;
    }

    /**
     * Creates or reuses the job for sweep entry i, wraps the current target in it and makes it the
     * new target. isStored sets the Solutionseq child's store flag, withStudies decides whether
     * the referenced studies are wrapped too, and a non-null clearStatus overwrites "clear" on the
     * job's Solutionseq children.
     */
    private void configureSweepJob(IModelInternal model, SweepState sweep, SequenceTarget target, List<String> removeList, boolean hasDoe, int i, boolean isStored, boolean withStudies, String clearStatus)
    {
        BatchFeature paramJob = null;
        PropFeature sweep_i = getMe().feature(sweep.jobTags.get(i));
        String jobOpId = sweep_i.getOperationID();
        String opId = toParametricOperation(jobOpId);

        // A job with the same operation is reused from removeList. When the target is a solver
        // sequence, a job qualifies only if its Solutionseq child runs one of this study's solver
        // sequences, and its psol is carried over.
        for (String st : removeList.toArray(new String[0])) {
            BatchFeature alreadyJob = model.batch(st);
            if (!opId.equals(alreadyJob.getOperation().getID()))
                continue;
            if ("Solutionseq".equals(target.type)) {
                for (PropFeature subfeat : model.batch(st).feature()) {
                    if ("Solutionseq".equals(subfeat.getOperation().getID())) {
                        String seq = subfeat.getString("seq");
                        if (getMe().getModel().sol(seq).getStudyFeature().equals(getMe())) {
                            target.psolName = subfeat.getString("psol");
                            paramJob = model.batch(st);
                            clearOptimizationRef(paramJob);
                            removeList.remove(st);
                            break;
                        }
                    }
                }
                continue;
            }
            // With a job target the first job of the same operation is taken.
            paramJob = model.batch(st);
            clearOptimizationRef(paramJob);
            removeList.remove(st);
            break;
        }

        // A new job gets a unique tag from the operation's prefix, for example "pd" for a DoE
        // step.
        if ((paramJob == null) && (sweep.jobTags.size() > 0)) {
            String prefix = toParametricPrefix(opId);

            paramJob = createJobFeature(model, getMe(), prefix, opId);
        }
        // DoE steps get their node group and accumulated table; without DoE steps only the
        // innermost entry, i == 0, gets an accumulated table.
        if (hasDoe) {
            if ((jobOpId.equals("DesignofExperiments")) || (jobOpId.equals("BatchDesignofExperiments"))) {
                ensureNodeGroup(sweep.jobTags.get(i));
                ensureAccumTable(sweep.jobTags.get(i));
            }
        } else if (i == 0) ensureAccumTable(sweep.jobTags.get(i));

        // Replaces all children of the job with sub-sequence nodes for the referenced studies,
        // when withStudies is set, and for the target.
        attachSequenceTarget(paramJob, target, isStored, withStudies);
        paramJob.set(StudyStepProperties.StudyExtensionsProps.pname.name(), sweep.paramNames.get(i));
        // DoE jobs take no parameter lists; their entry holds an empty array.
        if ((!jobOpId.equals("DesignofExperiments")) && (!jobOpId.equals("BatchDesignofExperiments")))
            paramJob.set(StudyStepProperties.StudyExtensionsProps.plistarr.name(), sweep.paramLists.get(i));
        paramJob.set(StudyStepProperties.StudyExtensionsProps.sweeptype.name(), sweep.sweepTypes.get(i));

        // With DoE steps in the study, probe and plot settings go only to DoE jobs; otherwise only
        // to the job that wraps the solver sequence directly.
        if (hasDoe) {
            if ((jobOpId.equals("DesignofExperiments")) || (jobOpId.equals("BatchDesignofExperiments")))
                applyProbeSettings(sweep, i, paramJob);
        }
        else if ("Solutionseq".equals(target.type)) {
            applyProbeSettings(sweep, i, paramJob);
        }

        // err is set to "on" for every sweep job of a study without DoE steps.
        if (!hasDoe) {
            paramJob.set("err", "on");
        }
        paramJob.attach(getEntityTag());
        if (clearStatus != null) {
            for (PropFeature seqChild : paramJob.feature()) {
                if (("Solutionseq".equals(seqChild.getOperation().getID())) &&
                    (seqChild.hasProperty("clear"))) {
                    seqChild.set("clear", clearStatus);
                }
            }
        }

        // The state key is saved last, after every setting above, including control.
        paramJob.set("control", sweep.jobTags.get(i));
        paramJob.saveStateKey();
        target.setFromJob(paramJob);
    }

    /**
     * Probe selection is combined over all entries: "all" if any entry uses all, else "manual" if
     * any uses manual, else "none"; the probe list comes from entry i. Plotting is on if any entry
     * plots, with the plot group of the first such entry. Example: plots [off, on, on] turn
     * plotting on with plotGroups[1].
     */
    private void applyProbeSettings(SweepState sweep, int i, BatchFeature paramJob) {
        if (sweep.probeSelections.contains("all")) {
            paramJob.set("probesel", "all");
        } else if (sweep.probeSelections.contains("manual")) {
            paramJob.set("probesel", "manual");
        } else
            paramJob.set("probesel", "none");
        paramJob.set("probes", sweep.probes.get(i));
        int[] IndOfFind = FlStringUtil.find(sweep.plots.toArray(), "on");
        if (IndOfFind.length > 0) {
            paramJob.set("plot", "on");
            paramJob.set("plotgroup", sweep.plotGroups.get(IndOfFind[0]));
        } else {
            paramJob.set("plot", "off");
        }
    }

    /**
     * A reused job loses its optimization reference, which is set to "nooptimref" when present.
     */
    private void clearOptimizationRef(BatchFeature paramJob) {
        if ((paramJob.hasProperty("optimization")) && (paramJob.getPropertyReference("optimization") != null))
            paramJob.set("optimization", "nooptimref");
    }

    /**
     * Wraps the referenced studies' sequences into paramJob, then the target's sequence after
     * them, and repoints target to paramJob.
     */
    private static void attachParametricBatch(IModelInternal model, Study study, BatchFeature paramJob, SequenceTarget target, boolean isStored)
    {
        attachStudyJob(paramJob, study, target, findMatchingParametricFor(paramJob, target, isStored), isStored);
        target.setFromJob(paramJob);
    }

    /**
     * Wraps each referenced study's main sequence into paramJob, each placed after the previous
     * one, and removes the study from target.studies. Returns the last child placed or found, or
     * null when there were no referenced studies.
     */
    private static BatchFeature findMatchingParametricFor(BatchFeature paramJob, SequenceTarget target, boolean isStored)
    {
        BatchFeature insertLocation = null;
        for (Study study2 : target.studies.toArray(new Study[0])) {
            insertLocation = attachStudyJob(paramJob, study2, new SequenceTarget(study2), insertLocation, isStored);
            target.studies.remove(study2);
        }

        return insertLocation;
    }

    /**
     * Returns the active child of paramJob that already runs findJobStudy's sequence. Otherwise
     * every child that runs one of study's sequences is deactivated, a new child is created, and
     * it is moved right after insertLocation, or to the front when insertLocation is null.
     * Example: children [jo1, so1] with insertLocation jo1 put the new child at index 1.
     */
    private static BatchFeature attachStudyJob(BatchFeature paramJob, Study study, SequenceTarget findJobStudy, BatchFeature insertLocation, boolean isStored)
    {
        BatchFeature attachedJob = findJobFeature(paramJob, findJobStudy);
        if (attachedJob == null)
        {
            for (BatchFeature bf : listStudyJobs(paramJob, study)) {
                bf.active(false);
            }

            attachedJob = createJobSequence(paramJob, findJobStudy, isStored);
            if (insertLocation != null) {
                paramJob.feature().move(attachedJob.tag(), paramJob.feature().index(insertLocation.tag()) + 1);
                return attachedJob;
            }
            paramJob.feature().move(attachedJob.tag(), 0);
            return attachedJob;
        }
        return attachedJob;
    }

    /**
     * Looks only at active children: a Jobseq child whose seq references the target job, or a
     * Solutionseq child whose seq references the target solver sequence, compared by tag.
     */
    private static BatchFeature findJobFeature(BatchFeature paramJob, SequenceTarget target)
    {
        BatchFeature jobFeat = null;
        for (PropFeature subfeat : paramJob.feature().getActiveList()) {
            if (subfeat.getOperationID().equals("Jobseq")) {
                ModelEntity seqRef = subfeat.getPropertyReference("seq");
                if ((seqRef instanceof BatchFeature)) {
                    BatchFeature seqJob = (BatchFeature)seqRef;
                    if (seqJob.tag().equals(target.tag)) {
                        jobFeat = (BatchFeature)subfeat;
                        break;
                    }
                }
            } else {
                if (!subfeat.getOperationID().equals("Solutionseq")) continue;
                ModelEntity seqRef = subfeat.getPropertyReference("seq");
                if ((seqRef instanceof SolverSequence)) {
                    SolverSequence seqFeat = (SolverSequence)seqRef;
                    if (seqFeat.tag().equals(target.tag)) {
                        jobFeat = (BatchFeature)subfeat;
                        break;
                    }
                }
            }
        }
        return jobFeat;
    }

    private static List<BatchFeature> listStudyJobs(BatchFeature paramJob, Study study)
    {
        return collectStudyJobs(paramJob, study);
    }

    /**
     * Collects children, active or not, whose referenced sequence belongs to study. A Jobseq child
     * counts when its job is active, or when that job's study equals paramJob's; a Solutionseq
     * child counts only when its solver sequence is active.
     */
    private static List<BatchFeature> collectStudyJobs(BatchFeature paramJob, Study study) {
        List<BatchFeature> children = new ArrayList<BatchFeature>();
        for (PropFeature subfeat : paramJob.feature()) {
            if (subfeat.getOperationID().equals("Jobseq")) {
                ModelEntity seqRef = subfeat.getPropertyReference("seq");
                if ((seqRef instanceof BatchFeature)) {
                    BatchFeature seqFeat = (BatchFeature)seqRef;
                    if (seqFeat.getStudyFeature() == study) {
                        if (seqFeat.isActive()) {
                            children.add((BatchFeature)subfeat);
                        } else if (seqFeat.study().equals(paramJob.study())) {
                            children.add((BatchFeature)subfeat);
                        }
                    }
                }
            } else {
                if (!subfeat.getOperationID().equals("Solutionseq")) continue;
                ModelEntity seqRef = subfeat.getPropertyReference("seq");
                if ((seqRef instanceof SolverSequence)) {
                    SolverSequence seqFeat = (SolverSequence)seqRef;
                    if ((seqFeat.getStudyFeature() == study) && (seqFeat.isActive()))
                        children.add((BatchFeature)subfeat);
                }
            }
        }
        return children;
    }

    /**
     * First active batch, batch-sweep or batch-DoE step, or null.
     */
    private static StudyFeature findBatchFeature(List<? extends PropFeature> features)
    {
        StudyFeature resultFeat = null;
        for (PropFeature physicsOrStudy : features) {
            IAnalysisOperation analysisOp = (IAnalysisOperation)physicsOrStudy.getOperation();
            if ((physicsOrStudy.isActive()) && (!isPhysicsOrNotStudy(physicsOrStudy)))
            {
                SolverType solverType = analysisOp.getSolverType();
                if ((solverType.equals(SolverType.Batch)) || (solverType.equals(SolverType.BatchSweep)) || (solverType.equals(SolverType.BatchDesignofExperiments)))
                {
                    resultFeat = (StudyFeature)physicsOrStudy;
                    break;
                }
            }
        }
        return resultFeat;
    }

    /**
     * Creates or reuses a Batch job for batchFeat, wraps target in it, copies the batch file,
     * directory, parameter file and synchronisation settings, attaches it and makes it the new
     * target. A Batch job still in removeList takes precedence over the paramJob argument; with a
     * solver-sequence target only one with a Solutionseq child qualifies, and it supplies psol.
     */
    private static BatchFeature createBatchJob(IModelInternal model, Study study, SequenceTarget target, List<String> removeList, StudyFeature batchFeat, BatchFeature paramJob)
    {
        for (String st : removeList.toArray(new String[0])) {
            BatchFeature alreadyJob = model.batch(st);
            if ("Batch".equals(alreadyJob.getOperation().getID())) {
                if ("Solutionseq".equals(target.type)) {
                    PropFeature solutionChild = null;
                    for (PropFeature subfeat : model.batch(st).feature()) {
                        if ("Solutionseq".equals(subfeat.getOperation().getID())) {
                            solutionChild = subfeat;
                            break;
                        }
                    }
                    if (solutionChild == null)
                        continue;
                    target.psolName = solutionChild.getString("psol");
                }

                paramJob = model.batch(st);
                removeList.remove(st);
            }
        }

        if (paramJob == null)
        {
            paramJob = createJobFeature(model, study, "b", "Batch");
        }
        // The Solutionseq child is stored only when the step has synchsolutions switched on.
        attachSequenceTarget(paramJob, target, batchFeat.hasProperty("synchsolutions") ? batchFeat.getBoolean("synchsolutions") : false, true);

        paramJob.set("batchfile", batchFeat.getString("batchfile"));
        paramJob.set("batchdir", batchFeat.getString("batchdir"));
        if (batchFeat.hasProperty("paramfilename")) {
            paramJob.set("paramfilename", batchFeat.getString("paramfilename"));
        }
        // Steps without a synchsolutions property give "off".
        paramJob.set("synchsolutions", batchFeat.hasProperty("synchsolutions") ? batchFeat.getString("synchsolutions") : "off");
        paramJob.attach(study.tag());
        paramJob.set("control", batchFeat.tag());
        paramJob.saveStateKey();
        target.setFromJob(paramJob);
        return paramJob;
    }

    /**
     * First attached Cluster job of the study, or null.
     */
    private static BatchFeature findClusterJob(Study study) {
        for (BatchFeature jobSeq : study.getJobs()) {
            if ((jobSeq.getOperationID().equals("Cluster")) && (jobSeq.isAttached()))
            {
                return jobSeq;
            }
        }

        return null;
    }

    /**
     * First active cluster-computing or cluster-sweep step, or null.
     */
    private static StudyFeature findClusterFeature(List<? extends PropFeature> features)
    {
        StudyFeature clusterFeat = null;
        for (PropFeature physicsOrStudy : features) {
            IAnalysisOperation analysisOp = (IAnalysisOperation)physicsOrStudy.getOperation();
            if ((physicsOrStudy.isActive()) && (!isPhysicsOrNotStudy(physicsOrStudy)))
            {
                SolverType solverType = analysisOp.getSolverType();
                if ((solverType.equals(SolverType.ClusterComputing)) || (solverType.equals(SolverType.ClusterSweep)))
                {
                    clusterFeat = (StudyFeature)physicsOrStudy;
                    break;
                }
            }
        }
        return clusterFeat;
    }

    /**
     * Builds a Cluster job wrapping a Batch job wrapping the current target; the license check
     * comes before any job is touched. The cluster job is reused from removeList or created. Its
     * existing batch job is reused and moved to this study when it is attached or has no child for
     * which hasParamChild is true; otherwise createBatchJob gets null.
     */
    private static void attachClusterJob(IModelInternal model, Study study, List<? extends PropFeature> features, SequenceTarget target, List<String> removeList, StudyFeature clusterFeat)
    {
        com.zentaria.nativeutil.license.LicenseCheck.require(LicenseType.CLUSTERNODE);

        BatchFeature clusterJob = null;
        for (String st : removeList.toArray(new String[0])) {
            BatchFeature alreadyJob = model.batch(st);
            if ("Cluster".equals(alreadyJob.getOperation().getID())) {
                clusterJob = model.batch(st);
                removeList.remove(st);
                break;
            }
        }
        if (clusterJob == null) {
            clusterJob = createJobFeature(model, study, "c", "Cluster");
        }
        BatchFeature clusterBatch = (BatchFeature)clusterJob.getPropertyReference("batch");
        if (clusterBatch != null) {
            boolean paramAttached = false;
            if (!clusterBatch.isAttached()) {
                for (PropFeature physicsOrStudy2 : clusterBatch.feature().getActiveList()) {
                    if (hasParamChild(physicsOrStudy2)) {
                        paramAttached = true;
                        break;
                    }
                }
            }
            // A detached batch job with such a Data child is dropped rather than reused.
            if ((clusterBatch.isAttached()) || (!paramAttached))
                clusterBatch.study(study.tag());
            else {
                clusterBatch = null;
            }
        }

        // The batch job also carries the cluster step's file and directory settings and the step
        // as its control.
        BatchFeature batchFeat = createBatchJob(model, study, target, removeList, clusterFeat, clusterBatch);

        if (clusterFeat.hasProperty("paramfilename")) {
            batchFeat.set("paramfilename", clusterFeat.getString("paramfilename"));
        }
        batchFeat.set("specbatchdir", clusterFeat.getString("specbatchdir"));
        batchFeat.set("rundir", clusterFeat.getString("rundir"));
        batchFeat.set("speccomsoldir", clusterFeat.getString("speccomsoldir"));
        batchFeat.set("comsoldir", clusterFeat.getString("comsoldir"));
        batchFeat.set("control", clusterFeat.tag());
        batchFeat.saveStateKey();

        // The cluster job points at the batch job by tag and carries the scheduler, host and
        // node-count settings; it becomes the target wrapping everything so far.
        clusterJob.set("batch", batchFeat.tag());
        clusterJob.set("clustertype", clusterFeat.getString("clustertype"));
        clusterJob.set("hostfile", clusterFeat.getString("hostfile"));
        clusterJob.set("nn", clusterFeat.getInt("nn"));
        clusterJob.set("scheduler", clusterFeat.getString("scheduler"));
        clusterJob.set("user", clusterFeat.getString("user"));
        clusterJob.set("control", clusterFeat.tag());
        clusterJob.attach(study.tag());
        clusterJob.saveStateKey();
        target.setFromJob(clusterJob);
    }

    /**
     * Decides the optimization job for the study. With changes and an attached Optimization job,
     * the job is relinked and kept when an outer optimization step exists, or detached with its
     * parametric jobs when not. Without changes, an outer step gets its job from
     * attachOptimizationJobFrom, and a job with no such step is detached.
     */
    private static void attachOptimizationJob(IModelInternal model, Study study, List<? extends PropFeature> features, SequenceTarget target, List<String> removeList, boolean changedAny, boolean changedJobs, SweepState sweep)
    {
        BatchFeature optJob = findOptimizationJobFor(study);

        StudyFeature optFeature = findOuterOptimization(features);

        if ((changedAny) && (optJob != null)) {
            if (optFeature != null) {
                linkParametricStudies(model, study, target, removeList, optFeature, optJob, true);
                optJob.saveStateKey();
                // linkParamJob may point target at a Parametric job wrapping the optimization;
                // only when it does not is the optimization job itself the target.
                if (!linkParamJob(target, sweep, optFeature, optJob, changedJobs))
                    target.setFromJob(optJob);
                removeList.remove(optJob.tag());
            } else {
                detachParametricJobs(optJob);
            }
        }
        else if (optFeature != null) {
            attachOptimizationJobFrom(model, study, features, target, removeList, optFeature, sweep, changedJobs);
        } else if (optJob != null) {
            detachParametricJobs(optJob);
        }
    }

    /**
     * Looks for a Parametric job that wraps optJob and, when found, makes it the target and
     * returns true. optIndex is the step's position among all steps of its list, and a first step
     * returns false. A Parametric job counts when it has a Jobseq child referencing optJob and is
     * user-controlled, or is of any control when changedJobs is true.
     */
    private static boolean linkParamJob(SequenceTarget target, SweepState sweep, StudyFeature optFeature, BatchFeature optJob, boolean changedJobs)
    {
        PropFeatureList optFeatTags = (PropFeatureList)optFeature.getContainer();
        int optIndex = 0;
        Iterator featIter = optFeatTags.iterator();
        while ((featIter.hasNext()) && ((PropFeature)featIter.next() != optFeature)) optIndex++;

        if (optIndex > 0) {
            BatchFeatureList paramJobTags = (BatchFeatureList)optJob.getContainer();

            BatchFeature attachedParam = null;
            for (PropFeature job : (Iterable<PropFeature>)paramJobTags) {
                if (("Parametric".equals(job.getOperationID())) && (("user".equals(job.getString("control"))) || (changedJobs)))
                {
                    for (PropFeature s : job.getFeature()) {
                        if ((s.getOperationID().equals("Jobseq")) && (s.getPropertyReference("seq") != null) && (s.getPropertyReference("seq") == optJob))
                        {
                            attachedParam = (BatchFeature)job;
                            break;
                        }
                    }
                    if (attachedParam != null) {
                        break;
                    }
                }
            }
            // With no such job and no job changes, the nearest active step before the optimization
            // is checked: if it is a Parametric step whose entry was flagged removed, the job it
            // controls becomes the target. Example: steps [physics step, p1, o1] check p1.
            if ((attachedParam == null) && (!changedJobs))
            {
                StudyFeature physicsOrStudy = null;
                // Walks back past inactive steps; optIndex keeps falling after the match but is
                // not read again.
                while ((physicsOrStudy == null) && (optIndex >= 1)) {
                    if (((PropFeature)optFeatTags.get(optIndex - 1)).isActive())
                        physicsOrStudy = (StudyFeature)optFeatTags.get(optIndex - 1);
                    optIndex--;
                }
                if ((physicsOrStudy != null) && (physicsOrStudy.getOperationID().equals("Parametric"))) {
                    int index = sweep.jobTags.indexOf(physicsOrStudy.tag());
                    if ((index > -1) && (sweep.removedFlags.get(index).booleanValue()))
                    {
                        for (String s : physicsOrStudy.getModel().batch().tags()) {
                            BatchFeature siblingCheck = physicsOrStudy.getModel().batch(s);
                            if ((siblingCheck.hasProperty("control")) && (siblingCheck.getPropertyReference("control") == physicsOrStudy))
                            {
                                target.setFromJob(siblingCheck);
                                return true;
                            }
                        }
                        return false;
                    }
                }
                return false;
            }
            if (attachedParam != null) {
                target.setFromJob(attachedParam);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Detaches the optimization job and every attached job in its parametricjobs list.
     */
    private static void detachParametricJobs(BatchFeature opt)
    {
        opt.detach();
        for (ModelEntity referenceObj : opt.getReferenceArray("parametricjobs")) {
            BatchFeature paramJob = (BatchFeature)referenceObj;
            if ((paramJob != null) && (paramJob.isAttached()))
            {
                paramJob.detach();
            }
        }
    }

    /**
     * Builds the optimization job for an outer optimization step; the license check comes first.
     * An Optimization job from removeList is reused and activated, otherwise a new one is made. It
     * is attached, given one Parametric job per referenced study and one for this study, saved,
     * and made the target unless linkParamJob finds a wrapping Parametric job.
     */
    private static void attachOptimizationJobFrom(IModelInternal model, Study study, List<? extends PropFeature> features, SequenceTarget target, List<String> removeList, StudyFeature optFeature, SweepState sweep, boolean changedJobs)
    {
        com.zentaria.nativeutil.license.LicenseCheck.require(LicenseType.OPTIMIZATION);

        BatchFeature opt = null;
        for (String st : removeList.toArray(new String[0])) {
            BatchFeature alreadyJob = model.batch(st);
            if (!"Optimization".equals(alreadyJob.getOperation().getID()))
                continue;
            // NODEACTIVATE is removed only around active(true) and added back at once.
            opt = model.batch(st);
            opt.removeFlag(ModelEntity.Flags.NODEACTIVATE);
            opt.active(true);
            opt.addFlag(ModelEntity.Flags.NODEACTIVATE);
            removeList.remove(st);
            break;
        }

        if (opt == null)
        {
            opt = createOptimizationJob(model, study, removeList);
        }
        opt.attach(study.tag());

        linkParametricStudies(model, study, target, removeList, optFeature, opt, false);
        opt.saveStateKey();
        if (!linkParamJob(target, sweep, optFeature, opt, changedJobs))
            target.setFromJob(opt);
    }

    /**
     * Creates an Optimization job with prefix "o". When the model had no Parametric job beforehand
     * and the new job's parametricjobs already lists exactly one job, that job is moved to this
     * study and put first in removeList, where createParametricJob can reuse it or removeJobs
     * deletes it.
     */
    private static BatchFeature createOptimizationJob(IModelInternal model, Study study, List<String> removeList)
    {
        boolean hasParametric = hasParametricBatch(model);

        BatchFeature opt = createJobFeature(model, study, "o", "Optimization");

        if (!hasParametric)
        {
            List jobArray = opt.getReferenceArray("parametricjobs");
            if (jobArray.size() == 1) {
                BatchFeature job = (BatchFeature)jobArray.get(0);
                job.study(study.tag());
                removeList.add(0, job.tag());
            }
        }
        return opt;
    }

    /**
     * True when any job in the model, of any study, is Parametric.
     */
    private static boolean hasParametricBatch(IModelInternal model)
    {
        boolean hasParametric = false;
        for (PropFeature jobSeq : model.batch().feature()) {
            if (jobSeq.getOperationID().equals("Parametric")) {
                hasParametric = true;
                break;
            }
        }

        return hasParametric;
    }

    /**
     * Gives the optimization job its Parametric jobs: one per referenced study, each wrapping that
     * study's main sequence, then one for this study wrapping target. References not taken are
     * detached, and parametricjobs is replaced by the collected tags.
     */
    private static void linkParametricStudies(IModelInternal model, Study study, SequenceTarget target, List<String> removeList, StudyFeature optFeature, BatchFeature opt, boolean hadSomeChanges)
    {
        List jobArray = opt.getReferenceArray("parametricjobs");
        ArrayList<String> outerTags = new ArrayList<String>();
        for (Study attachedStudy : target.studies.toArray(new Study[0])) {
            linkStudyParametric(model, study, removeList, optFeature, opt, jobArray, outerTags, attachedStudy, new SequenceTarget(attachedStudy), hadSomeChanges);

            target.studies.remove(attachedStudy);
        }
        // This study's own Parametric job comes last and uses the shared target.
        linkStudyParametric(model, study, removeList, optFeature, opt, jobArray, outerTags, study, target, hadSomeChanges);

        // Whatever the calls above did not take out of jobArray is detached.
        detachAll(jobArray);

        opt.set("parametricjobs", outerTags.toArray(new String[0]));
    }

    /**
     * Finds or makes the Parametric job that runs attachedStudy's sequence for the optimization,
     * and records its tag in outerTags.
     */
    private static void linkStudyParametric(IModelInternal model, Study study, List<String> removeList, StudyFeature optFeature, BatchFeature opt, List<? extends ModelEntity> jobArray, List<String> outerTags, Study attachedStudy, SequenceTarget target, boolean hadSomeChanges)
    {
        BatchFeature attachedParam = null;

        List<BatchFeature> targetStudies = new ArrayList<BatchFeature>();

        // Parametric jobs controlled by a Parametric step of their own study are dropped from
        // jobArray first, so they are neither reused nor detached here.
        for (ModelEntity optNode : jobArray) {
            BatchFeature bf = (BatchFeature)optNode;
            if ((bf == null) || (!bf.getOperationID().equals("Parametric")) || ("user".equals(bf.getString("control"))) || (!((StudyFeature)bf.getPropertyReference("control")).getOperationID().equals("Parametric")) || (!((StudyFeature)bf.getPropertyReference("control")).getContainer().getContainer().getTag().equals(bf.study())))
                continue;
            targetStudies.add(bf);
        }
        for (BatchFeature t : targetStudies) {
            jobArray.remove(t);
        }

        // An existing job is reused only when anything changed; otherwise createParametricJob
        // builds one or takes one from removeList.
        attachedParam = findMatchingParametric(jobArray, attachedStudy, target);

        if ((attachedParam != null) && (hadSomeChanges))
        {
            attachParametricBatch(model, attachedStudy, attachedParam, target, false);
            attachedParam.attach(study.tag());
            attachedParam.removeFlag(ModelEntity.Flags.NODEACTIVATE);
            attachedParam.active(true);
            attachedParam.addFlag(ModelEntity.Flags.NODEACTIVATE);
            removeList.remove(attachedParam.tag());
        } else {
            attachedParam = createParametricJob(model, study, target, removeList, optFeature, opt);
        }
        // The chosen job is taken out of jobArray so linkParametricStudies does not detach it.
        outerTags.add(attachedParam.tag());
        jobArray.remove(attachedParam);
    }

    /**
     * Returns a job from jobArray whose parametric study is attachedStudy, preferring one that
     * already runs target; otherwise the last such job, or null.
     */
    private static BatchFeature findMatchingParametric(List<? extends ModelEntity> jobArray, Study attachedStudy, SequenceTarget target)
    {
        BatchFeature attachedParam = null;
        for (ModelEntity optNode : jobArray) {
            BatchFeature bf = (BatchFeature)optNode;
            if ((bf != null) && (OptUtil.getParametricStudy(bf) == attachedStudy)) {
                attachedParam = bf;
                if (findJobFeature(bf, target) != null) {
                    return attachedParam;
                }
            }
        }
        return attachedParam;
    }

    private static void detachAll(List<? extends ModelEntity> jobArray)
    {
        for (ModelEntity optNode : jobArray)
            if ((optNode instanceof BatchFeature))
                ((BatchFeature)optNode).detach();
    }

    /**
     * Returns the Study referenced by each step's "studyref", in step order; steps whose reference
     * is not a Study are skipped.
     */
    private static List<Study> collectStudyRefs(List<StudyFeature> features)
    {
        List<Study> studies = new ArrayList<Study>();

        for (StudyFeature physicsOrStudy : features)
        {
            ModelEntity studyRefEntity = physicsOrStudy.getPropertyReference("studyref");
            if ((studyRefEntity instanceof Study)) {
                Study targetStudy = (Study)studyRefEntity;
                studies.add(targetStudy);
            }
        }
        return studies;
    }

    /**
     * Reuses the first Parametric job in removeList or creates one, wraps target in it with
     * storage on, attaches it, links it to the optimization job and step, and makes it the target.
     * With a solver-sequence target the reused job's psol is taken from a Solutionseq child that
     * runs one of targetStudy's sequences.
     */
    private static BatchFeature createParametricJob(IModelInternal model, Study targetStudy, SequenceTarget target, List<String> removeList, StudyFeature optFeature, BatchFeature opt)
    {
        BatchFeature paramJob = null;
        for (String st : removeList.toArray(new String[0])) {
            BatchFeature alreadyJob = model.batch(st);
            if (!"Parametric".equals(alreadyJob.getOperation().getID()))
                continue;
            if ("Solutionseq".equals(target.type)) {
                for (PropFeature subfeat : model.batch(st).feature()) {
                    if (("Solutionseq".equals(subfeat.getOperation().getID())) &&
                            (targetStudy.getModel().sol(subfeat.getString("seq")).getStudyFeature().equals(targetStudy))) {
                        target.psolName = subfeat.getString("psol");
                        break;
                    }
                }
            }

            paramJob = model.batch(st);
            removeList.remove(st);
            break;
        }

        if (paramJob == null)
        {
            paramJob = createJobFeature(model, targetStudy, "p", "Parametric");
        }
        attachSequenceTarget(paramJob, target, true, true);
        paramJob.attach(targetStudy.tag());
        // optimization holds the tag of the optimization job this Parametric job serves;
        // clearOptimizationRef resets it when the job is reused as a sweep job.
        paramJob.set("optimization", opt.tag());
        paramJob.set("err", "on");
        paramJob.set("control", optFeature.tag());
        paramJob.saveStateKey();
        target.setFromJob(paramJob);
        return paramJob;
    }

    /**
     * First active outer-type optimization step that has an optsolver property, or null.
     */
    private static StudyFeature findOuterOptimization(List<? extends PropFeature> features)
    {
        for (PropFeature physicsOrStudy : features) {
            IAnalysisOperation analysisOp = (IAnalysisOperation)physicsOrStudy.getOperation();
            if (!physicsOrStudy.isActive()) continue;
            if (isPhysicsOrNotStudy(physicsOrStudy)) {
                continue;
            }
            SolverType solverType = analysisOp.getSolverType();
            if (!solverType.equals(SolverType.Optimization)) continue;
            if ((!physicsOrStudy.hasProperty("optsolver")) ||
                    (!OptimizationSolver.valueOf(physicsOrStudy.getString("optsolver")).isOuterType()))
                continue;
            return (StudyFeature)physicsOrStudy;
        }

        return null;
    }

    /**
     * First attached Optimization job of the study, or null.
     */
    private static BatchFeature findOptimizationJobFor(Study study) {
        for (BatchFeature jobSeq : study.getJobs())
            if ((jobSeq.getOperationID().equals("Optimization")) && (jobSeq.isAttached()))
            {
                return jobSeq;
            }
        return null;
    }

    /**
     * Deletes every job left in removeList from the model and empties the list.
     */
    private static void removeJobs(IModelInternal model, List<String> removeList)
    {
        for (String st : removeList.toArray(new String[0])) {
            model.batch().remove(st);
        }
        removeList.clear();
    }

    /**
     * Replaces paramJob's children with sub-sequence nodes: with subseqs, one per referenced study
     * in order, emptying target.studies, then one for target itself, which therefore comes last.
     */
    private static void attachSequenceTarget(BatchFeature paramJob, SequenceTarget target, boolean isStored, boolean subseqs)
    {
        clearFeatures(paramJob);

        if (subseqs) {
            for (Study study : target.studies) {
                createJobSequence(paramJob, new SequenceTarget(study), isStored);
            }
            target.studies.clear();
        }
        createJobSequence(paramJob, target, isStored);
    }

    /**
     * Creates one child node running target's sequence, tagged uniquely from target's prefix.
     * Solutionseq nodes also get store from isStored, clear "on" and target's psol.
     */
    private static BatchFeature createJobSequence(BatchFeature paramJob, SequenceTarget target, boolean isStored)
    {
        BatchFeature subfeat = paramJob.create(paramJob.feature().uniquetag(target.prefix), target.type);
        subfeat.set("seq", target.tag);
        if (target.type.equals("Solutionseq")) {
            subfeat.set("store", isStored ? "on" : "off");
            subfeat.set("clear", "on");
            subfeat.set("psol", target.psolName);
        }
        return subfeat;
    }

    /**
     * Removable children are deleted; a child that cannot be removed is emptied recursively
     * instead.
     */
    private static void clearFeatures(BatchFeature paramJob)
    {
        String[] oldSubfeatNames = paramJob.feature().tags();
        if (oldSubfeatNames != null)
            for (String s : oldSubfeatNames)
                if (paramJob.feature(s).isRemovable())
                    paramJob.feature().remove(s);
                else
                    clearFeatures(paramJob.feature(s));
    }

    /**
     * True for anything that is not a study step and for study steps that contribute physics, so
     * false marks a pure study step.
     */
    private static boolean isPhysicsOrNotStudy(PropFeature physicsOrStudy)
    {
        if ((physicsOrStudy instanceof StudyFeature)) {
            return ((StudyFeature)physicsOrStudy).contributesPhysics();
        }
        return true;
    }

    /**
     * Picks, among the candidate tags, the active sweep step with the most parameter combinations.
     * DoE kinds throw "Internal_solver_error", other kinds are skipped, and so are steps without
     * parameter lists or whose lists fail to parse. The first step reaching the largest count
     * wins, and a count of 0 never wins.
     */
    private PropFeature findLargestSweep(ArrayList<String> allStudies)
    {
        IUnitConverter converter = getConverter();
        int ct = 0;
        StudyFeature largestSweep = null;
        for (String st : allStudies) {
            PropFeature physicsOrStudy = getMe().feature(st);
            if (!physicsOrStudy.isActive()) continue;
            SolverType type = ((IAnalysisOperation)physicsOrStudy.getOperation()).getSolverType();
            if ((!type.equals(SolverType.Parametric)) && (!type.equals(SolverType.FunctionSweep)) && (!type.equals(SolverType.MaterialSweep)) && (!type.equals(SolverType.ClusterSweep)) && (!type.equals(SolverType.BatchSweep))) {
                if ((!type.equals(SolverType.DesignofExperiments)) && (!type.equals(SolverType.BatchDesignofExperiments))) {
                    continue;
                }
                throw new FlException("Internal_solver_error");
            }
            String[] plArray = physicsOrStudy.getStringArray(StudyStepProperties.StudyExtensionsProps.plistarr.name());
            if (plArray.length == 0)
                continue;
            String sweepType = physicsOrStudy.getString(StudyStepProperties.StudyExtensionsProps.sweeptype.name());
            try
            {
                // Non-sparse sweeps multiply the list lengths; sparse sweeps count only the first
                // list's length. Example: lists of 3 and 4 values give 12 combinations, or 3 when
                // sparse.
                int listLen = 1;
                if (!"sparse".equals(sweepType)) {
                    for (int i2 = 0; i2 < plArray.length; i2++) {
                        listLen *= ParseUtil.parseList(plArray[i2], StudyStepProperties.StudyExtensionsProps.plist.name(), converter).length;
                    }
                }
                else listLen = ParseUtil.parseList(plArray[0], StudyStepProperties.StudyExtensionsProps.plist.name(), converter).length;

                if (listLen > ct) {
                    largestSweep = (StudyFeature)physicsOrStudy;
                    ct = listLen;
                }
            }
            catch (Exception ex)
            {
            }
        }
        return largestSweep;
    }

    /**
     * Fills the output lists with the sweep and outer optimization steps that need their own job
     * and returns whether the innermost sweep can run inside the solver sequence. Steps are walked
     * from last to first, so the first entries are the innermost. Any output except removedOut may
     * be null and is then skipped; removedOut is filled whenever jobTagsOut is given.
     * didGlobalDistrib collects ClusterComputing pdistrib flags and is cleared when a sweep, outer
     * optimization or physics step is distributed.
     */
    public boolean determineParametric(Model model, List<? extends PropFeature> features, List<String[]> paramNamesOut, List<String[]> paramListsOut, List<String> sweepTypesOut, List<String> jobTagsOut, List<Boolean> didGlobalDistrib, List<String[]> probesOut, FlStringList probeSelOut, FlStringList plotsOut, FlStringList plotGroupsOut, List<Boolean> removedOut, CgKey indexOut)
    {
        boolean isParametric = false;
        // first is cleared by the first physics or study-reference step met from the end; only
        // that step can start the result as true.
        boolean first = true;

        FlStringList allSweeps = new FlStringList();
        FlStringList allStudies = new FlStringList();

        // First pass: the result can start true only when the last active physics step is
        // stationary or frequency and is the only active physics step; any further physics step,
        // or any active study-reference step, sets it false.
        for (int i1 = features.size() - 1; i1 >= 0; i1--) {
            PropFeature physicsOrStudy = features.get(i1);
            if (!physicsOrStudy.isActive()) continue;
            if (isPhysicsOrNotStudy(physicsOrStudy)) {
                SolverType type = ((IAnalysisOperation)physicsOrStudy.getOperation()).getSolverType();
                // allSweeps gathers the parameters that the automatic solver suggestions already
                // sweep, so the second pass can reject a step that sweeps them too.
                if ((type.equals(SolverType.Stationary)) && (first))
                {
                    String[] tags = ((MatchTagContainer)physicsOrStudy).getmatchtag(ModelTags.Analysis.name());
                    AutoSolverProvider autoSolver = model.method().getSolverSuggestion(tags[0]);
                    for (IAutoSolverSuggestion suggestion : autoSolver.getSolverSuggestions((StudyFeature)physicsOrStudy)) {
                        if (suggestion.getJobParameters() != null) {
                            allSweeps.add(suggestion.getJobParameters());
                        }
                    }
                    // A stationary step qualifies only when it has useparam and both useparam and
                    // useloadcase are "off".
                    isParametric = physicsOrStudy.hasProperty(StudyStepProperties.StudyExtensionsProps.useparam.name())
                            && physicsOrStudy.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()).equals("off")
                            && physicsOrStudy.getString("useloadcase").equals("off");

                    first = false;

                    // Any suggestion carrying a "prev" setting turns the result off; the collected
                    // values are only counted.
                    if (isParametric)
                    {
                        List paramSuggestions = new LinkedList();
                        for (IAutoSolverSuggestion suggestion : autoSolver.getSolverSuggestions((StudyFeature)physicsOrStudy)) {
                            if (suggestion.getSettings(IAutoSolverSuggestion.SettingType.prev) != null) {
                                paramSuggestions.add(suggestion.getSettings(IAutoSolverSuggestion.SettingType.prev).getProperty("prevcomp"));
                            }
                        }
                        if (paramSuggestions.size() > 0)
                            isParametric = false;
                    }
                }
                else if ((type.equals(SolverType.Frequency)) && (first))
                {
                    String[] tags = ((MatchTagContainer)physicsOrStudy).getmatchtag(ModelTags.Analysis.name());
                    if ((tags != null) && (tags.length > 0)) {
                        for (IAutoSolverSuggestion suggestion : model.method().getSolverSuggestion(tags[0]).getSolverSuggestions((StudyFeature)physicsOrStudy)) {
                            if (suggestion.getJobParameters() != null) {
                                allSweeps.add(suggestion.getJobParameters());
                            }
                        }
                    }
                    // For a frequency step the result is the opposite of
                    // useParametricForFrequency.
                    isParametric = !AutoSolverSuggestionUtil.useParametricForFrequency(physicsOrStudy);

                    first = false;
                } else if ((type.equals(SolverType.Transient)) && (first))
                {
                    String[] tags = ((MatchTagContainer)physicsOrStudy).getmatchtag(ModelTags.Analysis.name());
                    if ((tags != null) && (tags.length > 0)) {
                        for (IAutoSolverSuggestion suggestion : model.method().getSolverSuggestion(tags[0]).getSolverSuggestions((StudyFeature)physicsOrStudy)) {
                            if (suggestion.getJobParameters() != null) {
                                allSweeps.add(suggestion.getJobParameters());
                            }
                        }
                    }
                    physicsOrStudy.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()).equals("off");
                    // Transient steps never qualify.
                    isParametric = false;

                    first = false;
                } else {
                    first = false;
                    isParametric = false;
                }
            }
            else {
                // Study steps are recorded for the study-dependence check below.
                allStudies.add(physicsOrStudy.tag());
                if (physicsOrStudy.getOperationID().equals(StudyReferenceAnalysisID.StudyReference.id())) {
                    isParametric = false;
                    first = false;
                }
                ((IAnalysisOperation)physicsOrStudy.getOperation()).getSolverType();
            }
        }

        // Second pass, again from last to first; hasSweep turns true at the first sweep met, so
        // only the innermost sweep can be merged into the solver.
        boolean hasSweep = false;
        boolean isDistributed = false;
        for (int i = features.size() - 1; i >= 0; i--) {
            PropFeature physicsOrStudy = features.get(i);
            if ((physicsOrStudy.isActive()) && (!isPhysicsOrNotStudy(physicsOrStudy))) {
                SolverType nextType = ((IAnalysisOperation)physicsOrStudy.getOperation()).getSolverType();
                // Parametric, FunctionSweep, MaterialSweep and DoE steps.
                if ((nextType.equals(SolverType.Parametric)) || (nextType.equals(SolverType.FunctionSweep)) || (nextType.equals(SolverType.MaterialSweep)) || (nextType.equals(SolverType.DesignofExperiments)))
                {
                    isDistributed = isDistributed || ((physicsOrStudy.hasProperty("pdistrib")) && (physicsOrStudy.getBoolean("pdistrib")));
                    // Checks the innermost sweep while merging is still possible. Merging fails
                    // when a parameter is already swept by a solver suggestion, when an attached
                    // changed job of this study sweeps the same name, when the model depends on a
                    // parameter through geometry, mesh, selections, functions, pairs, materials,
                    // probes or studies, when paramselect is "off", or for a Parametric step with
                    // sweep type "switch". paramselect "on" then forces merging back on.
                    if ((isParametric) && (!hasSweep))
                    {
                        String[] plNames = physicsOrStudy.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name());
                        for (String st : plNames) {
                            if (allSweeps.contains(st))
                                isParametric = false;
                        }
                        for (BatchFeature attachedSweep : getMe().getJobs()) {
                            if ((!attachedSweep.isAttached()) || (!attachedSweep.isStateKeyChanged()) || (!attachedSweep.hasProperty(StudyStepProperties.StudyExtensionsProps.pname.name())))
                            {
                                continue;
                            }
                            List<String> pAttached = Arrays.asList(attachedSweep.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()));
                            for (String st : plNames) {
                                if (pAttached.contains(st)) {
                                    isParametric = false;
                                    break;
                                }
                            }
                            if (!isParametric)
                                break;
                        }
                        if ((model.isGeometryMeshDependent(plNames)) || (model.isSelectionDependent(plNames)) || (model.isFunctionDependent(plNames)) || (model.isPairDependent(plNames)) || (model.isMaterialDependent(plNames)) || (model.isProbeDependent(plNames)) || (model.isStudyDependent(getMe().getTag(), plNames, allStudies.toArray())))
                        {
                            isParametric = false;
                        }
                        if (isParametric)
                            isParametric = (!"off".equals(physicsOrStudy.getString("paramselect"))) && (
                                    (!nextType.equals(SolverType.Parametric)) ||
                                    (!physicsOrStudy.getString(StudyStepProperties.StudyExtensionsProps.sweeptype.name()).equals("switch")));

                        if (!isParametric) {
                            isParametric = "on".equals(physicsOrStudy.getString("paramselect"));
                        }
                    }

                    // A sweep that is not merged, and every sweep after the first, is added to the
                    // lists.
                    if ((!isParametric) || (hasSweep))
                    {
                        if (paramNamesOut != null)
                            paramNamesOut.add(physicsOrStudy.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()));
                        // indexOut records the jobTags position before the tag is added. Example:
                        // with jobTags [b1, o1] already filled, the next sweep gets index 2.
                        if ((indexOut != null) && (jobTagsOut != null)) indexOut.add(jobTagsOut.size());
                        if (nextType.equals(SolverType.DesignofExperiments)) {
                            if (paramListsOut != null) paramListsOut.add(new String[0]);
                        }
                        else {
                            if (paramListsOut != null)
                                paramListsOut.add(physicsOrStudy.getStringArray(StudyStepProperties.StudyExtensionsProps.plistarr.name()));
                        }
                        if (sweepTypesOut != null)
                            sweepTypesOut.add(physicsOrStudy.getString(StudyStepProperties.StudyExtensionsProps.sweeptype.name()));
                        if (jobTagsOut != null) {
                            jobTagsOut.add(physicsOrStudy.tag());
                            removedOut.add(Boolean.valueOf(false));
                        }

                        if (probeSelOut != null)
                            probeSelOut.add(physicsOrStudy.getString("probesel"));
                        if (probesOut != null)
                            probesOut.add(physicsOrStudy.getStringArray("probes"));
                        if (plotsOut != null) plotsOut.add(physicsOrStudy.getString("plot"));
                        if (plotGroupsOut != null) plotGroupsOut.add(physicsOrStudy.getString("plotgroup"));
                    }

                    hasSweep = true;
                }
                else if ((nextType.equals(SolverType.ClusterSweep)) || (nextType.equals(SolverType.BatchSweep)) || (nextType.equals(SolverType.BatchDesignofExperiments)))
                {
                    // A cluster or batch sweep met first rules out merging; it is always added,
                    // with plot "off" and no plot group, and a batch DoE gets an empty parameter
                    // list.
                    if ((isParametric) && (!hasSweep))
                        isParametric = false;
                    if (paramNamesOut != null)
                        paramNamesOut.add(physicsOrStudy.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()));
                    if ((indexOut != null) && (jobTagsOut != null)) indexOut.add(jobTagsOut.size());
                    if (nextType.equals(SolverType.BatchDesignofExperiments)) {
                        if (paramListsOut != null) paramListsOut.add(new String[0]);
                    }
                    else {
                        if (paramListsOut != null)
                            paramListsOut.add(physicsOrStudy.getStringArray(StudyStepProperties.StudyExtensionsProps.plistarr.name()));
                    }
                    if (sweepTypesOut != null)
                        sweepTypesOut.add(physicsOrStudy.getString(StudyStepProperties.StudyExtensionsProps.sweeptype.name()));
                    if (jobTagsOut != null) {
                        jobTagsOut.add(physicsOrStudy.tag());
                        removedOut.add(Boolean.valueOf(false));
                    }

                    if (probeSelOut != null)
                        probeSelOut.add(physicsOrStudy.getString("probesel"));
                    if (probesOut != null)
                        probesOut.add(physicsOrStudy.getStringArray("probes"));
                    if (plotsOut != null) {
                        plotsOut.add("off");
                    }
                    if (plotGroupsOut != null) plotGroupsOut.add((String)null);

                    hasSweep = true;
                }
                else if (nextType.equals(SolverType.ClusterComputing)) {
                    // Collected only when the caller asks; buildSweepState passes null.
                    if (didGlobalDistrib != null) {
                        didGlobalDistrib.add(Boolean.valueOf(physicsOrStudy.getBoolean("pdistrib")));
                    }
                }
                else if ((nextType.equals(SolverType.Optimization)) && (physicsOrStudy.hasProperty("optsolver")) &&
                        (OptimizationSolver.valueOf(physicsOrStudy.getString("optsolver")).isOuterType())) {
                    // An outer optimization step is added only to jobTags, with no parameter
                    // entry, and clears the result whatever hasSweep is.
                    isDistributed = isDistributed || ((physicsOrStudy.hasProperty("pdistrib")) && (physicsOrStudy.getBoolean("pdistrib")));
                    if (isParametric)
                        isParametric = false;
                    if (jobTagsOut != null) {
                        jobTagsOut.add(physicsOrStudy.tag());
                        removedOut.add(Boolean.valueOf(false));
                    }
                }
            }
            else if (physicsOrStudy.isActive()) {
                isDistributed = isDistributed || ((physicsOrStudy.hasProperty("pdistrib")) && (physicsOrStudy.getBoolean("pdistrib")));
            }
        }
        // With any distributed step the collected ClusterComputing flags are discarded.
        if ((isDistributed) && (didGlobalDistrib != null)) {
            didGlobalDistrib.clear();
        }
        return isParametric;
    }

    /**
     * Creates a job in the model's batch list under a unique tag built from prefix and assigns it
     * to the study.
     */
    private static BatchFeature createJobFeature(IModelInternal model, Study study, String prefix, String jobType)
    {
        String tag = model.batch().getFeature().uniquetag(prefix);
        BatchFeature jobSeq = model.batch().create(tag, jobType);
        jobSeq.study(study.tag());
        return jobSeq;
    }

    /**
     * A Sequence job is built only when referenced studies are still unwrapped in target.studies.
     */
    private static void attachSequenceJobs(IModelInternal model, Study study, List<? extends PropFeature> features, SequenceTarget target, List<String> removeList)
    {
        if (!target.studies.isEmpty())
            attachLinkedStudies(model, study, features, target, removeList);
    }

    /**
     * Adds a Sequence job for a modal model reduction that is the first active step: it runs the
     * training study's sequence and then the target. Nothing is built for other reduction methods,
     * or when the training study is recomputed only initially and already has an eigenfrequency or
     * eigenvalue solver sequence. With the training study at its none default, the job is attached
     * but left empty and target is not moved.
     */
    private static void attachModelReductionJob(IModelInternal model, Study study, List<? extends PropFeature> features, SequenceTarget target, List<String> removeList)
    {
        if ((features.size() != 0) && (((StudyFeature)features.get(0)).getOperationID().equals(StudyFeatureID.ModelReduction.id())))
        {
            StudyFeature modelRed = (StudyFeature)features.get(0);

            // valueOf throws for a method string that is not a ReductionMethod constant.
            if (!ModelReductionUtil.ReductionMethod.valueOf(modelRed.getString(ModelReductionPropertyID.MODEL_REDUCTION_METHOD.getName())).equals(ModelReductionUtil.ReductionMethod.modal))
                return;
            if (("initially".equals(modelRed.getString(ModelReductionPropertyID.TRAINING_STUDY_RECOMPUTE.getName()))) && (ModelReductionUtil.getCurrentTrainingStudy(modelRed) != null))
            {
                List solverList = ModelReductionUtil.getCurrentTrainingStudy(modelRed).getSolvers();
                if (solverList.size() > 0) {
                    for (int i = 0; i < solverList.size(); i++) {
                        SOL_ANALYSIS_TYPES type = ((SolverSequence)solverList.get(i)).getSolutioninfo().getAnalysisType();
                        if ((type.equals(SOL_ANALYSIS_TYPES.EIGENFREQUENCY)) || (type.equals(SOL_ANALYSIS_TYPES.EIGENVALUE)))
                        {
                            return;
                        }
                    }
                }
            }

            BatchFeature jobFeat = null;
            for (String st : removeList.toArray(new String[0])) {
                BatchFeature alreadyJob = model.batch(st);
                if ("Sequence".equals(alreadyJob.getOperation().getID()))
                {
                    jobFeat = model.batch(st);
                    removeList.remove(st);
                    break;
                }
            }
            if (jobFeat == null) {
                jobFeat = createJobFeature(model, study, "s", "Sequence");
            }
            jobFeat.attach(study.tag());

            jobFeat.set("control", modelRed.tag());
            // Existing children are cleared before the new ones are added.
            clearFeatures(jobFeat);

            String result = modelRed.getString("eigsoluse");

            if (!ModelReductionPropertyID.TRAINING_STUDY_NONE.getDefaultString().equals(modelRed.getString(ModelReductionPropertyID.TRAINING_STUDY.getName()))) {
                Study study2 = (Study)modelRed.getPropertyReference(ModelReductionPropertyID.TRAINING_STUDY.getName());
                // A training study without a main sequence has its sequences generated first,
                // since SequenceTarget(study) throws without one.
                if (study2.mainTag() == null) {
                    study2.createAutoSequences("all");
                }
                // eigsoluse "current" means the training study's main sequence; any other value is
                // taken as the tag of one of its solver sequences or jobs.
                if ("current".equals(result))
                    createJobSequence(jobFeat, new SequenceTarget(study2), false);
                else {
                    createJobSequence(jobFeat, new SequenceTarget(study2, result), false);
                }
                createJobSequence(jobFeat, target, false);
                jobFeat.saveStateKey();
                target.setFromJob(jobFeat);
            }
        }
    }

    /**
     * Builds a Sequence job that runs the referenced studies' sequences and then target,
     * controlled by the first StudyReference step, and makes it the target. A Sequence job in
     * removeList is reused first.
     */
    private static void attachLinkedStudies(IModelInternal model, Study study, List<? extends PropFeature> features, SequenceTarget target, List<String> removeList)
    {
        BatchFeature jobFeat = null;

        for (String st : removeList.toArray(new String[0])) {
            BatchFeature alreadyJob = model.batch(st);
            if ("Sequence".equals(alreadyJob.getOperation().getID()))
            {
                jobFeat = model.batch(st);
                removeList.remove(st);
                break;
            }
        }
        if (jobFeat == null) {
            jobFeat = createJobFeature(model, study, "s", "Sequence");
        }
        jobFeat.attach(study.tag());

        for (int i = 0; i < features.size(); i++) {
            if (((StudyFeature)features.get(i)).getOperationID().equals(StudyReferenceAnalysisID.StudyReference.id()))
            {
                jobFeat.set("control", features.get(i).tag());
                break;
            }
        }

        attachSequenceTarget(jobFeat, target, false, true);

        jobFeat.saveStateKey();
        target.setFromJob(jobFeat);
    }

    /**
     * StudyReference steps among features, in order.
     */
    private static List<StudyFeature> collectStudyReferences(List<? extends PropFeature> features)
    {
        List<StudyFeature> references = new ArrayList<StudyFeature>();

        for (PropFeature physicsOrStudy : features) {
            if ((physicsOrStudy instanceof StudyFeature)) {
                if (physicsOrStudy.getOperationID().equals(StudyReferenceAnalysisID.StudyReference.id())) {
                    references.add((StudyFeature)physicsOrStudy);
                }
            }
        }
        return references;
    }

    /**
     * When the step asks for a new accumulated table, creates a parametric Table result under a
     * unique tag, prefixes its label with "Accumulated Probe ", and stores its tag in accumtable
     * in place of "new", so a later call creates no second table.
     */
    private void ensureAccumTable(String paramName)
    {
        PropFeature paramFeat = getMe().feature(paramName);
        if (("on".equals(paramFeat.getString("useaccumtable"))) && ("new".equals(paramFeat.getString("accumtable"))))
        {
            String prefix = ((IPostBaseOperation)OperationManager.create(OperationType.TABLE, "Table")).getShortName();

            TableFeature table = getModel().result().table().create(getModel().result().table().uniquetag(prefix), "Table");
            table.setInputType(SOL_ANALYSIS_TYPES.PARAMETRIC);
            table.label("Accumulated Probe " + table.label());
            paramFeat.set("accumtable", table.tag());
        }
    }

    /**
     * Same pattern for a DoE results node group: created under a unique "de" tag with a unique
     * localized label, typed "table", and stored in objgrp in place of "new".
     */
    private void ensureNodeGroup(String paramName) {
        PropFeature paramFeat = getMe().feature(paramName);
        if ("new".equals(paramFeat.getString("objgrp"))) {
            NodeGroup nodeGroup = getModel().nodeGroup().create(getModel().nodeGroup().uniquetag("de"), "Results");

            nodeGroup.label(nodeGroup.getUniqueName(FlLocale.getString("Design_of_experiments")));
            getModel().nodeGroup(nodeGroup.tag()).set("type", "table");
            paramFeat.set("objgrp", nodeGroup.tag());
        }
    }

    /**
     * Forces regeneration for genparam "all", "sol" or "jobs". If the first attached solver
     * sequence has a changed child, or an attached job of this study is changed, the attached
     * solver sequences and jobs selected by genparam are detached, so generation builds new ones
     * instead of keeping the edits; with "all" a change in either part detaches both.
     * createAutoSequencesFor then runs with enforce true.
     */
    public void showAutoSequences(String genparam)
    {
        boolean hasChanges = false;

        // Only the first attached solver sequence is checked; the break ends the loop after it.
        if (("all".equals(genparam)) || ("sol".equals(genparam))) {
            for (SolverSequence solverSeq : getMe().getSolvers()) {
                if (!solverSeq.isAttached())
                    continue;
                for (PropFeature subfeat : solverSeq.feature()) {
                    if (subfeat.isStateKeyChanged()) {
                        hasChanges = true;
                    }
                }
                break;
            }
        }

        if (("all".equals(genparam)) || ("jobs".equals(genparam))) {
            for (PropFeature jobSeq : getModel().batch().feature()) {
                if ((getMe().equals(((BatchFeature)jobSeq).getStudyFeature())) && (((BatchFeature)jobSeq).isAttached()) && (jobSeq.isStateKeyChanged()))
                {
                    hasChanges = true;
                }
            }
        }

        if (hasChanges) {
            if (("all".equals(genparam)) || ("sol".equals(genparam))) {
                for (SolverSequence solverSeq : getMe().getSolvers()) {
                    if (solverSeq.isAttached()) solverSeq.detach();
                }
            }
            if (("all".equals(genparam)) || ("jobs".equals(genparam))) {
                for (PropFeature jobSeq : getModel().batch().feature()) {
                    if ((getMe().equals(((BatchFeature)jobSeq).getStudyFeature())) && (((BatchFeature)jobSeq).isAttached()))
                        ((BatchFeature)jobSeq).detach();
                }
            }
        }
        createAutoSequencesFor(genparam, true);
    }

    /**
     * Tags of the study's solver sequences whose solver type display name equals solveType
     * exactly; "all" in any letter case returns every tag, so "ALL" lists them all.
     */
    public String[] doGetSolverSequences(String solveType)
    {
        List<? extends SolverSequence> solvers = getMe().getSolvers();
        FlStringList allTags = new FlStringList();
        if (solvers != null) {
            for (SolverSequence solSeq : solvers) {
                if ((!"all".equals(solveType.toLowerCase(Locale.ENGLISH))) && (!solSeq.getSolType().getDisplayName().equals(solveType))) continue;
                allTags.add(solSeq.tag());
            }
        }
        return allTags.toArray();
    }

    @Override
    protected String postProcessJavaCode(String javaCode, String parentName)
    {
        // Adds the create call for this study to the generated code. Example: with tag std1,
        // model.study() becomes model.study().create("std1");.
        return javaCode + ".create(\"" + getMe().tag() + "\");";
    }

    /**
     * Collects license requirements of the study steps. A study with an external study tag first
     * adds that study's special-step requirements. Then, only when me2 sits in a StudyFeatureList,
     * each active step whose operation is both an analysis and a multiphysics item contributes:
     * non-physics steps add one requirement per non-empty license array; physics steps with error
     * estimation or adaptation get handleEEVars at FINALIZE and add nothing.
     */
    public LicenseRequirement[] contributeSpecialMultiphysics(StudyFeature me2, StudyFeatureList<? extends PropFeature> features, EVAL ev)
    {
        ArrayList out = new ArrayList();

        if (!getMe().getExternalStudyTag().isEmpty()) {
            String selfxStudTag = getMe().getExternalStudyTag();
            for (Study study : getModel().study()) {
                if ((study.tag().equals(selfxStudTag)) && (study.feature().size() > 0)) {
                    LicenseRequirement[] lreqs = study.contributeSpecialSteps(me2, study.feature(), ev);
                    for (LicenseRequirement req : lreqs)
                        out.add(req);
                }
            }
        }
        if ((me2 != null) && ((me2.getContainer() instanceof StudyFeatureList)))
        {
            for (PropFeature physicsOrStudy : features)
            {
                IOperation op = physicsOrStudy.getOperation();
                if ((!physicsOrStudy.isActive()) || (!(op instanceof IMultiphysicsItem)) || (!(op instanceof IAnalysisOperation))) {
                    continue;
                }
                if (!((IAnalysisOperation)op).contributesPhysics()) {
                    for (LicenseType[] fls : ((IMultiphysicsItem)op).multiphysics(me2, physicsOrStudy, ev)) {
                        if (fls.length > 0)
                            out.add(new LicenseRequirement(fls, getMe()));
                    }
                }
                else
                {
                    if ((physicsOrStudy.hasProperty("errestandadap")) && ((physicsOrStudy.getString("errestandadap").equals("errest")) || (physicsOrStudy.getString("errestandadap").equals("adaption"))) && (ev.equals(EVAL.FINALIZE)))
                    {
                        ((IAnalysisOperation)op).handleEEVars(physicsOrStudy);
                    }
                }
            }
        }
        return (LicenseRequirement[])out.toArray(new LicenseRequirement[0]);
    }

    @Override
    public ModelEntityPropSet createEntityPropSet()
    {
        Study study = getMe();

        // Builds the property set shown for the study: four booleans bound to the Study by getter
        // and setter names and grouped under settings, and a read-only last-computation time under
        // information.
        ModelEntityPropSet ePropSet = new ModelEntityPropSet(study, "study_settings", "Study_settings", true);

        BooleanProp prop = new BooleanProp("genPlots", "Generate_default_plots", study.isGenPlots());

        ePropSet.registerEntityProp(prop, "genPlots", new ModelEntityGetSetHandler(study, prop, "isGenPlots", "setGenPlots"));

        prop = new BooleanProp("genConv", "Generate_convergence_plots", study.isGenConv());

        ePropSet.registerEntityProp(prop, "genConv", new ModelEntityGetSetHandler(study, prop, "isGenConv", "setGenConv"));

        prop = new BooleanProp("storeSol", "Store_solution_for_all_intermediate_study_steps", study.isStoreSol());

        ePropSet.registerEntityProp(prop, "storeSol", new ModelEntityGetSetHandler(study, prop, "isStoreSolution", "setStoreSolution"));

        prop = new BooleanProp("plotUndefVals", "Plot_the_location_of_undefined_values", study.isPlotUndefVals());

        ePropSet.registerEntityProp(prop, "plotUndefVals", new ModelEntityGetSetHandler(study, prop, "isPlotUndefVals", "setPlotUndefVals"));

        ePropSet.registerPropertyGroup("settings", "Study_settings", new String[] { "genPlots", "genConv", "storeSol", "plotUndefVals" }, true);

        StringProp lastComputationTime = new StringProp("lastComputationTime", "Last_computation_time", "");
        lastComputationTime.annotate().setWidgetType(IAnnotation.WidgetType.READ_ONLY);

        // The read-only value is read from the study on each request, formatted as "h:min:s".
        ePropSet.registerEntityProp(lastComputationTime, "lastComputationTime", new AbstractModelEntityGetSetHandler(study)
        {
            @Override
            public String getString() {
                return study.getLastComputationTime("h:min:s");
            }
        });
        ePropSet.registerPropertyGroup("information", "Information", new String[] { "lastComputationTime" }, true);

        return ePropSet;
    }

    /**
     * Formats a duration with the study's unit converter; the run methods pass elapsed
     * milliseconds.
     */
    public String getLastCompuationTime(long computationTime, String format)
    {
        return FlNumberUtil.formatTime(computationTime, format, getMe().getConverter());
    }

    /**
     * Writes the formatted time into the study's "lastComputationTime" information node, creating
     * the node on first use. History is disabled during the write and re-enabled in finally, even
     * on failure.
     */
    public void setLastComputationTime(long computationTime)
    {
        try
        {
            getModel().hist().disable();

            String infoBody = getLastCompuationTime(computationTime, "h:min:s");

            if (getMe().information().hasTag("lastComputationTime")) {
                Information information = (Information)getMe().information().get("lastComputationTime");
                information.body(infoBody);
            } else {
                Information info = (Information)getMe().information().create("lastComputationTime");

                info.title("Last_computation_time").body(infoBody);
            }
        }
        finally {
            getModel().hist().enable();
        }
    }

    @Override
    protected boolean compareAttributes2(ModelEntity entity, AttributesImpl oldAttributes, AttributesImpl newAttributes, AttributesImpl changeAttributes)
    {
        // After the base comparison, genPlots, genConv and storeSol are compared too; an entity of
        // a different interface gets the base result alone.
        boolean hasChanges = super.compareAttributes2(entity, oldAttributes, newAttributes, changeAttributes);
        Study sourceStudy = getMe();
        if (hasDifferentInterface(entity)) {
            return hasChanges;
        }
        Study targetStudy = (Study)entity;

        hasChanges |= compareBooleanAttribute("genPlots", sourceStudy.isGenPlots(), targetStudy.isGenPlots(), oldAttributes, newAttributes, changeAttributes);

        hasChanges |= compareBooleanAttribute("genConv", sourceStudy.isGenConv(), targetStudy.isGenConv(), oldAttributes, newAttributes, changeAttributes);

        hasChanges |= compareBooleanAttribute("storeSol", sourceStudy.isStoreSol(), targetStudy.isStoreSol(), oldAttributes, newAttributes, changeAttributes);
        return hasChanges;
    }

    /**
     * Copies this study into parent: common entity data, then the steps. A full, not light, reset
     * also moves adaptation mesh links and switches storeSolution on in parent when this study
     * stores solutions; it is never switched off here.
     */
    public void createReset(Study parent, boolean refreshLight)
    {
        createResetCommon(parent, refreshLight);
        getMe().getFeature().createReset(parent.getFeature(), parent, refreshLight);
        if (!refreshLight) copyAdaptationRefs(parent);
        if ((!refreshLight) &&
            (getMe().isStoreSol()))
            parent.setStoreSolution(true);
    }

    /**
     * For each step with error estimation or adaptation, every adaptive mesh linked to that step
     * is pointed at the same step in parent as "studyTag/stepTag", such as "std1/stat", when
     * parent's model has the mesh and parent has the step.
     */
    private void copyAdaptationRefs(Study parent)
    {
        for (PropFeature feature : getMe().getFeature()) {
            if ((feature instanceof StudyFeature) && (feature.hasProperty("errestandadap"))) {
                StudyFeature sf = (StudyFeature)feature;
                for (MeshSequence mesh : ModelInternalUtil.getAdapMeshes(sf))
                    if ((mesh.getAdapStudyFeature() != null) && (mesh.getAdapStudyFeature() == sf) && (FlStringUtil.contains(parent.getModel().mesh().tags(), mesh.getTag())) && (FlStringUtil.contains(parent.getFeature().tags(), sf.getTag())))
                    {
                        parent.getModel().mesh(mesh.getTag()).adaptationStudyFeature(getMe().getTag() + "/" + sf.getTag());
                    }
            }
        }
    }

    public IApplPostInfo getPostInfo()
    {
        return null;
    }

    public GeomSequence getGeom() {
        return null;
    }
}
