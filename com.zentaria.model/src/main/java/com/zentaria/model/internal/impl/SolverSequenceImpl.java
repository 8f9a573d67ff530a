/*
 * Implements a solver sequence entity: an ordered list of solver features whose operations are
 * executed to produce a stored solution, kept with its save point, parameters and solution type.
 * Most public methods share one routing. A non-writable entity runs through a logged transactional
 * modify. A connected client forwards the call to the server by name with type descriptors. An
 * active cluster gets a model copy while the work also runs locally. Otherwise a private helper
 * runs. Runs converge on solveBetween. Readers map 1-based solution numbers and split interleaved
 * complex data; writers change stored matrices that createSolution later turns into a solution.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.automodeling.AutoSolverManager;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOLVER_MODE;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolutionInfo;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverFeatureList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.cluster.ClusterState;
import java.util.Map;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import com.zentaria.model.automodeling.AutoSolverProvider;
import com.zentaria.model.internal.SOL_TYPES;
import com.zentaria.nativemph.cache.NativeCache;
import com.zentaria.nativeutil.SolutionVectors;
import com.zentaria.util.exceptions.FlException;
import java.util.Iterator;
import java.util.Locale;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.operations.ISolverPropCollector;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ArrayMethods;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.internal.XmeshInfo;
import com.zentaria.nativeutil.matrix.NativeMatrix;
import com.zentaria.util.methods.ArrayUtil;
import org.eclipse.emf.common.util.EList;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.nativeutil.SolutionData;
import com.zentaria.nativeutil.NativeStruct;
import com.zentaria.nativeutil.matrix.DoubleMatrix;
import com.zentaria.nativeutil.matrix.MatrixArray;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.nativeutil.RendererRegistry;
import com.zentaria.nativeutil.array.ComplexArray;
import com.zentaria.nativeutil.array.ComplexArraySet;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.StringArrayUtil;

/**
 * Instance state lives in EMF structural features, read and written through eGet and eSet with the
 * ModelPackage literals; the only plain instance field used is the lazily created auto solver
 * manager. A SolutionNative holder carries the stored solution and the raw matrices and parameter
 * lists, and a SavePoint carries the meshes the solution belongs to.
 */
public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence
{
    /**
     * Created on first use by getAutoSolverManager and kept for the life of this object;
     * removeProvider does nothing while it is still null, because every registration in this class
     * goes through getAutoSolverManager.
     */
    private AutoSolverManager autoSolverManager = null;
    private static int[] indexTable;
    private static int[] orderTable;
    
    protected SolverSequenceImpl()
    {
    }

    @Override
    protected EClass eStaticClass()
    {
        return ModelPackage.Literals.SOLVER_SEQUENCE;
    }
    
    /**
     * Runs when the entity is first initialized. The removal handler is registered before anything
     * else, and the SolutionInfo is created only if none exists yet, so a second call does not
     * replace stored info.
     */
    @Override
    public void doInitialize()
    {
        registerFeatureRemoveHandler();
        initSolutionInfo();
    }
    
    private void initSolutionInfo()
    {
        // createReset and copySequence call add on a target sequence's SolutionInfo, which relies
        // on this guard having created one; an existing info is never replaced here.
        if (getSolutioninfo() == null)
        {
            SolutionInfo solInfo = ModelFactory.eINSTANCE.createSolutionInfo();
            solInfo.setMaxLevels(3);
            setSolutioninfo(solInfo);
        }
    }
        
    private void registerFeatureRemoveHandler()
    {
        // Subscribes this object to REMOVE events on its own feature list under the tag that
        // handleEvent compares against; the string must be the same in both places or removals of
        // the current feature go unnoticed.
        getModel().getModelEventManager().addListEventHandler(feature(), LIST_EVENT_TYPES.REMOVE, this, "SolverFeatureRemoved", false);
    }

    /**
     * Keeps the current feature pointing at a listed feature after a removal. Only the tag
     * registered in registerFeatureRemoveHandler is handled, and only when the removed object was
     * the current feature; the feature that preceded it then becomes current, or none when the
     * first entry was removed. Example: with features a, b, c and current b removed at old
     * position 1, entry 0 (a) becomes current; removing a at position 0 leaves no current feature.
     */
    @Override
    public void handleEvent(ModelEntityListEvent event)
    {
        if ("SolverFeatureRemoved".equals(event.getTag()))
        {
            if (((Object) event.getObject()).equals(getCurrentFeature()))
            {
                int oldPosition = event.getOldPosition();
                EMap featureMap = feature().getFeatures();
                // The bounds check makes oldPosition - 1 a valid index into the list as it is
                // after the removal; position 0, or an index past the shrunken list, falls to the
                // null branch.
                if ((oldPosition - 1) < featureMap.size() && oldPosition > 0)        
                {
                    SolverFeature solverFeat = ((SolverFeature)((Map.Entry)featureMap.get(oldPosition -1)).getValue());
                    setCurrentFeature(solverFeat);
                }
                else
                {
                    setCurrentFeature(null);
                }
            }
        }
    }
    
    /**
     * Re-initialization path: assigns the model's first study when none is set, registers the
     * removal handler only when this is a creation, and makes sure a SolutionInfo exists.
     */
    @Override
    protected void reInitializeThis(boolean atCreate)
    {
        if (getStudy() == null)
        {
            // When the model has no studies the tag array is empty and the study stays unset.
            String[] studyTags = getModel().study().tags();
            if (studyTags.length > 0)
                setStudy(getModel().study(studyTags[0]));
        }
        if (atCreate)
            registerFeatureRemoveHandler();
        initSolutionInfo();
    }
    
    
    /**
     * Lazy accessor behind feature() and currentTag(): a missing list is created, bound to this
     * model and stored, so callers get a list here, unlike getFeatureGen.
     */
    public SolverFeatureList getFeature()
    {
        SolverFeatureList feat = getFeatureGen();
        if (feat == null)
        {
            feat = ModelFactory.eINSTANCE.createSolverFeatureList();
            feat.setModel(getModel());
            setFeature(feat);
        }
        return feat;
    }
    
    /**
     * Raw read of the stored list; null when getFeature has not yet created one.
     */
    public SolverFeatureList getFeatureGen()
    {
        return (SolverFeatureList)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__FEATURE, true);
    }
    
    
    public void setFeature(SolverFeatureList NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__FEATURE, NewValue);
    }
    
    /**
     * Holder of the solution and of the raw U, Udot and parameter data; applySolution replaces it
     * as a whole with a new holder.
     */
    public SolutionNative getSolutionnative()
    {
        return (SolutionNative)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__SOLUTIONNATIVE, true);
    }
    
    public void setSolutionnative(SolutionNative newValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__SOLUTIONNATIVE, newValue);
    }
    
    public SolverFeature getCurrentFeature()
    {
        return (SolverFeature)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__CURRENT_FEATURE, true);
    }
    
    public void setCurrentFeature(SolverFeature newValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__CURRENT_FEATURE, newValue);
    }
    
    /**
     * Save point holding the meshes and saved model the solution belongs to; resetSolutionState
     * disposes its model and clears this reference.
     */
    public SavePoint getSavePoint()
    {
        return (SavePoint)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__SAVE_POINT, true);
    }
    
    public void setSavePoint(SavePoint newValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__SAVE_POINT, newValue);
    }
    
    /**
     * Study this sequence belongs to; set through study(tag), attach, reInitializeThis,
     * buildSolution and copySequence.
     */
    public Study getStudy()
    {
        return (Study)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__STUDY, true);
    }
    
    public void setStudy(Study newValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__STUDY, newValue);
    }
    
    /**
     * Text form of the parameters; applySolution sets it to null and runSolution restores the
     * previous value afterwards.
     */
    public String getParamToString()
    {
        return (String)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_TO_STRING, true);
    }
    
    public void setParamToString(String NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_TO_STRING, NewValue);
    }
    
    /**
     * Parameter names and values are parallel arrays: runSolution sets model parameter
     * oldParamNames[i] to oldParamVals[i] while it re-solves, and applySolution resets both to
     * empty arrays.
     */
    public String[] getParamNames()
    {
        return (String[])eGet(ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_NAMES, true);
    }
    
    public void setParamNames(String[] NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_NAMES, NewValue);
    }
    
    public double[] getParamVals()
    {
        return (double[])eGet(ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_VALS, true);
    }
    
    public void setParamVals(double[] NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_VALS, NewValue);
    }
    
    /**
     * The solution type steers later behaviour: runSolution treats SEQUENCE, PARAMSTORE and STORE
     * specially, and createReset logs no rerun for PARAM, PARAMSTORE and STORE.
     */
    public SOLSEQ_TYPES getSolType()
    {
        return (SOLSEQ_TYPES)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__SOL_TYPE, true);
    }
    
    public void setSolType(SOLSEQ_TYPES NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__SOL_TYPE, NewValue);
    }
    
    /**
     * Set by attachToStudy and cleared by detach; isAttached reads it.
     */
    public boolean isAttachedFlag()
    {
        return (Boolean)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__ATTACHED_FLAG, true);
    }
    
    public void setAttachedFlag(boolean NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__ATTACHED_FLAG, NewValue);
    }
    
    /**
     * RUNNING while solveBetween, runSolution or resetSolutionState works, set back to DONE in
     * their finally or failure paths.
     */
    public SOLVER_MODE getSolverMode()
    {
        return (SOLVER_MODE)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__SOLVER_MODE, true);
    }
    
    public void setSolverMode(SOLVER_MODE newValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__SOLVER_MODE, newValue);
    }
    
    public boolean isTouched()
    {
        return (Boolean)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__TOUCHED, true);
    }
    
    public void setTouched(boolean NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__TOUCHED, NewValue);
    }

    /**
     * Created by initSolutionInfo; createReset and copySequence merge another sequence's info into
     * it with add.
     */
    public SolutionInfo getSolutioninfo() {
        return (SolutionInfo) eGet(ModelPackage.Literals.SOLVER_SEQUENCE__SOLUTIONINFO, true);
    }
    
    public void setSolutioninfo(SolutionInfo newValue) {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__SOLUTIONINFO, newValue);
    }
    
    /**
     * Same list as getFeature, reached through currentTag.
     */
    public SolverFeatureList feature()
    {
        return currentTag();
    }
    
    /**
     * Looks a feature up by tag through getEntityByTag with the kind name solver_feature;
     * solveBetween and stripNumberSuffix turn tags into features through it.
     */
    public SolverFeature feature(String tag)
    {
        return findAttribute(tag);
    }

    /**
     * Solves from the first feature up to and including the current one. The routing here is
     * shared by most mutating methods: if a client manager exists but cannot write this entity,
     * the work runs inside modify with history logging; otherwise a connected client sends the job
     * to the server, an active cluster run is given a copy of the model with its save point models
     * and tags before the same work runs locally, and otherwise the local method, here
     * getHelpText, runs directly.
     */
    public void run() {

        final ClientManager clientManager = ClientServerUtil.getClientManager();

        // Validation runs only when the system property cs.validate is set, and a failed check
        // only logs a warning; the run still goes ahead.
        if (System.getProperty("cs.validate") != null) {
            boolean ValidationResult = ModelValidator.isValid(getModel());
            if (!ValidationResult)
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.run()");
        }	

        // Inside modify the history entry is built before the work and logged after it, so a
        // throwable escaping the local work means nothing is logged for this call.
        if (clientManager != null && !clientManager.isWritable(this)) {
            clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(final SolverSequenceImpl _this) {
                    History history = _this.getModel().hist();
                    MethodCall logEntry = null;
                    if (history.shouldLog()) {
                        logEntry = new MethodCall(SolverSequenceImpl.this, "run");
                    }
                    if (clientManager.isConnected()) {
                        // Server jobs are addressed by method name; a call without arguments sends
                        // an empty array.
                        clientManager.runServerJob(SolverSequenceImpl.this, "run", new Object[0]);
                    } else {
                        if (ClusterState.isClusterRun()) {
                            final Model tmpModel = SolverSequenceImpl.this.getModel();
                            // The cluster is sent a snapshot of the model including its save point
                            // models, then the same work runs here; any throwable is caught so
                            // that ClusterState.complete is called in every case, with null on
                            // success.
                            ClusterState.submit(ModelInternalUtil.copyModel(tmpModel, tmpModel.getSavePointModels()),
                                    tmpModel.getSavePointTags(),
                                    SolverSequenceImpl.this, "run", new Object[0]);
                            Throwable remoteException = null;
                            try {
                                    _this.getHelpText();
                            } catch (Throwable exceptionGot) {
                                    remoteException = exceptionGot;
                            }
                            ClusterState.complete(remoteException);
                        } else {
                            _this.getHelpText();
                        }
                    }
                    if (history.shouldLog()) {
                            ((HistoryImpl)history).log(logEntry);
                    }
                    return null;
                }
            } );
        } else {
            // Writable entity: the same choice between server, cluster and local work, but without
            // history logging.
            if (clientManager != null && clientManager.isConnected()) {
                clientManager.runServerJob(this, "run", new Object[0]);
            } else {
                if (ClusterState.isClusterRun()) {
                    final Model tmpModel = getModel();
                    ClusterState.submit(ModelInternalUtil.copyModel(tmpModel, tmpModel.getSavePointModels()),
                            tmpModel.getSavePointTags(),
                            this, "run", new Object[0]);
                    Throwable remoteException = null;
                    try {
                            getHelpText();
                    } catch (Throwable exceptionGot) {
                            remoteException = exceptionGot;
                    }
                    ClusterState.complete(remoteException);
                } else {
                    getHelpText();
                }
            }
        }
    }
                
    /**
     * Returns the tag of the current feature as read by postLoadMigrateRecursive, which throws
     * No_current_feature_assigned when none is set.
     */
    public String current()
    {
        String solTag = postLoadMigrateRecursive();
        return solTag;
    }
    
    /**
     * Makes the feature with the given tag current and returns this sequence; inside modify the
     * returned value is also stored on the history entry before it is logged.
     */
    public SolverSequence current(final String name)
    {
        SolverSequence result = null;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && !clientManager.isWritable(this))
        {
            result = (SolverSequence)clientManager.modify(this, 
                new ClientManager.TransactionalOperation<SolverSequenceImpl>() {

                public Object execute(final SolverSequenceImpl _this)
                {
                    History history = _this.getModel().hist();
                    MethodCall logEntry = null;
                    if (history.shouldLog())
                        logEntry = new MethodCall(SolverSequenceImpl.this, "current", name);
                    
                    // The actual work is stripNumberSuffix, which sets the current feature by tag.
                    SolverSequence result = _this.stripNumberSuffix(name);
                    if (history.shouldLog())
                    {
                        logEntry.setReturn(result);
                        ((HistoryImpl)history).log(logEntry);
                    }
                    return result;
                }
            });
        }
        else
            result = stripNumberSuffix(name);
        
        return result;
    }
    
    /**
     * Solves the whole feature list: the local method getXmeshScopeDot ends at the last feature,
     * or passes no end tag when the list is empty. Routing is the same as in run().
     */
    public void runAll()
    {
        final ClientManager clientManager = ClientServerUtil.getClientManager();

        if (System.getProperty("cs.validate") != null) {
            boolean ValidationResult = ModelValidator.isValid(getModel());
            if (!ValidationResult)
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.runAll()");
        }

        if (clientManager != null && !clientManager.isWritable(this))
        {
            clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(final SolverSequenceImpl _this)
                {
                    History history = _this.getModel().hist();
                    MethodCall logEntry = null;
                    if (history.shouldLog()) {
                        logEntry = new MethodCall(SolverSequenceImpl.this, "runAll");
                    }
                    if (clientManager.isConnected()) {
                        clientManager.runServerJob(SolverSequenceImpl.this, "runAll", new Object[0]);
                    } else {
                        if (ClusterState.isClusterRun()) {
                            final Model tmpModel = SolverSequenceImpl.this.getModel();
                            ClusterState.submit(ModelInternalUtil.copyModel(tmpModel, tmpModel.getSavePointModels()),
                                    tmpModel.getSavePointTags(),
                                    SolverSequenceImpl.this, "runAll", new Object[0]);
                            Throwable remoteException = null;
                            try {
                                    // Cluster branch as in run(), with getXmeshScopeDot as the
                                    // local work between submit and complete.
                                    _this.getXmeshScopeDot();
                            } catch (Throwable exceptionGot) {
                                    remoteException = exceptionGot;
                            }
                            ClusterState.complete(remoteException);
                        } else {
                            _this.getXmeshScopeDot(); 
                        }
                    }
                    if (history.shouldLog()) {
                            ((HistoryImpl)history).log(logEntry);
                    }
                    return null;
                }
            } );
        } else {
            if (clientManager != null && clientManager.isConnected()) {
                clientManager.runServerJob(this, "runAll", new Object[0]);
            } else {
                if (ClusterState.isClusterRun()) {
                    final Model tmpModel = getModel();
                    ClusterState.submit(ModelInternalUtil.copyModel(tmpModel, tmpModel.getSavePointModels()),
                            tmpModel.getSavePointTags(),
                            this, "runAll", new Object[0]);
                    Throwable remoteException = null;
                    try {
                            getXmeshScopeDot();
                    } catch (Throwable exceptionGot) {
                            remoteException = exceptionGot;
                    }
                    ClusterState.complete(remoteException);
                } else {
                    getXmeshScopeDot();
                }
            }
        }
    }

    /** Continue the simulation from the last solved time or parameter point */
    public void continueRun()
    {
        // Routing as in run(); the local work is findContainingModel, which prepares continuation
        // data on the operations and then solves from the study step.
        final ClientManager clientManager = ClientServerUtil.getClientManager();

        if (System.getProperty("cs.validate") != null) {
            boolean ValidationResult = ModelValidator.isValid(getModel());
            if (!ValidationResult)
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.continueRun()");
        }

        if (clientManager != null && !clientManager.isWritable(this))
        {
            clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(final SolverSequenceImpl _this)
                {
                    History history = _this.getModel().hist();
                    MethodCall logEntry = null;
                    if (history.shouldLog()) {
                        logEntry = new MethodCall(SolverSequenceImpl.this, "continueRun");
                    }
                    if (clientManager.isConnected()) {
                        clientManager.runServerJob(SolverSequenceImpl.this, "continueRun", new Object[0]);
                    } else {
                        if (ClusterState.isClusterRun()) {
                            final Model tmpModel = SolverSequenceImpl.this.getModel();
                            ClusterState.submit(ModelInternalUtil.copyModel(tmpModel, tmpModel.getSavePointModels()),
                                    tmpModel.getSavePointTags(),
                                    SolverSequenceImpl.this, "continueRun", new Object[0]);
                            Throwable remoteException = null;
                            try {
                                    _this.findContainingModel();
                            } catch (Throwable exceptionGot) {
                                    remoteException = exceptionGot;
                            }
                            ClusterState.complete(remoteException);
                        } else {
                            _this.findContainingModel(); 
                        }
                    }
                    if (history.shouldLog()) {
                            ((HistoryImpl)history).log(logEntry);
                    }
                    return null;
                }
            } );
        } else {
            if (clientManager != null && clientManager.isConnected()) {
                clientManager.runServerJob(this, "continueRun", new Object[0]);
            } else {
                if (ClusterState.isClusterRun()) {
                    final Model tmpModel = getModel();
                    ClusterState.submit(ModelInternalUtil.copyModel(tmpModel, tmpModel.getSavePointModels()),
                            tmpModel.getSavePointTags(),
                            this, "continueRun", new Object[0]);
                    Throwable remoteException = null;
                    try {
                            findContainingModel();
                    } catch (Throwable exceptionGot) {
                            remoteException= exceptionGot;
                    }
                    ClusterState.complete(remoteException);
                } else {
                    findContainingModel();
                }
            }
        }
    }
    
    /**
     * Prepares a continuation from the stored solution, then solves again from the last StudyStep.
     * It finds the first unbuilt feature (oldFeat) and the last built one before it (currentFeat);
     * when currentFeat is a Variables feature, its operation is told to continue from this
     * sequence's solution, and oldFeat gets a trimmed time list for Time features or the stored
     * parameter values for a Parametric sweep. Requires a SolutionNative and a StudyStep feature
     * in the list.
     */
    protected void findContainingModel()
    {
        // Read before any solving, so the continuation is based on the solution as it stood when
        // continueRun was called, not on anything the solves below produce.
        final SolutionNative oldSol = getSolutionnative();
        SOL_ANALYSIS_TYPES oldAnalType = oldSol.getAnalysisType();
     
        SolverFeature oldFeat = null;
        SolverFeature currentFeat = null;
        SolverFeature studyStepFeat = null;
        
        //  Find the last built feature, the first unbuilt feature and the study step before it
        SolverFeatureList featureList = getFeature();
        // Stops at the first unbuilt feature; currentFeat is then the feature just before it, or
        // null when the very first feature is unbuilt.
        for (PropFeature feat : featureList)
        {
            if (!((SolverFeature)feat).isBuilt())
            {
                oldFeat = (SolverFeature)feat;
               break;
            }
            currentFeat = (SolverFeature)feat;
        }
        
        // Records the last StudyStep at or before oldFeat, or in the whole list when oldFeat is
        // null; the final solve starts from that step.
        for (PropFeature feat : featureList)
        {
            if (feat.getOperationID().equals("StudyStep"))
                studyStepFeat = (SolverFeature)feat;
            
            if (oldFeat != null && feat.tag().equals(oldFeat.tag()))
                break;
        }

        //  The last built feature should be a Variables feature; with every feature built there is
        //  nothing to continue from and the study step is solved again
        if (oldFeat != null && currentFeat != null && currentFeat.getOperationID().equals("Variables"))
        {
            if (oldFeat.getOperationID().equals("Time") || oldFeat.getOperationID().equals("TimeDiscrete"))
            {
                if (oldAnalType == SOL_ANALYSIS_TYPES.TIME)
                {
                    // Stored times of the old solution; at least two are needed to know its
                    // direction, and the tlist of oldFeat must also hold at least two entries
                    // because entries 0 and 1 are compared.
                    double[] tRealList = oldSol.getTListReal();
            
                    if (tRealList.length > 1)
                    {
                        ((ISolverOperation)currentFeat.getOperation()).setContinueFromSolution(tag());
                    
                        // The direction of each list comes from the sign of its first step: a
                        // decreasing list gives -1.
                        int oldSign = 1;
                        if ((tRealList[1] - tRealList[0]) < 0)
                            oldSign = -1;
                        double[] newTList = oldFeat.getDoubleArray("tlist");
                        int newSign = 1;
                        if ((newTList[1] - newTList[0]) < 0)
                            newSign = -1;
                    
                        // When the stored and requested lists run in opposite directions, the
                        // sequence is first solved once from the study step here; the trimmed list
                        // below is still built from the values read before that solve, and the
                        // final solveBetween still runs.
                        if (oldSign != newSign)
                        {
                            solveBetween(studyStepFeat.tag(), null);
                        }
                    
                        // Last stored time, where the continuation list starts.
                        double tEnd = tRealList[tRealList.length - 1];

                        //  Only include the part of tlist that is after the current time
                        DoubleList sol = new DoubleList();

                        int i = 0;
                        // Finds the first new time strictly past tEnd in the run direction;
                        // multiplying by the sign lets one comparison serve decreasing lists too.
                        // Example: stored [0, 0.5, 1.0], new [0, 0.25, ..., 2.0] in steps of 0.25:
                        // tEnd is 1.0, i stops at 5 (value 1.25), the list becomes [1.0, 1.25,
                        // 1.5, 1.75, 2.0] and i - 1 = 4 is passed on. Decreasing: stored [2, 1],
                        // new [2, 1.5, 1, 0.5, 0]: i stops at 3, giving [1, 0.5, 0] and index 2.
                        while (i < newTList.length)
                        {
                            if (!(oldSign*newTList[i] <= oldSign*tEnd))
                            {
                                break;
                            }
                            i = i + 1;
                        }
                    
                        //  Add the current value
                        sol.add(tEnd);
                    
                        for (int j = i;j < newTList.length;++j)
                            sol.add(newTList[j]);
                    
                        ((ISolverOperation)oldFeat.getOperation()).setContinueTList(sol.toArray(), i - 1);
                    }
                }
            }
            else
            {
                // Stationary continuation depends on the old analysis type: a parametric solution
                // hands its real values and parameter names to the first active Parametric child
                // of oldFeat, while a stationary one with exactly one stored value only continues
                // from the solution.
                if (oldFeat.getOperationID().equals("Stationary"))
                {
                    double[] tRealList = oldSol.getTListReal();

                    if (oldAnalType == SOL_ANALYSIS_TYPES.PARAMETRIC)
                    {
                        //  Use the values of the last solution to start the next solution
                        //  if there is a Parametric sweep in the old feature
                        boolean hasPara = false;

                        SolverFeatureList oldFeatureList = oldFeat.feature();
                        SolverFeature paraFeat = null;

                        // Only an active Parametric child counts; without one nothing is set, and
                        // the final solve starts from the study step with no continuation data.
                        for (PropFeature feat : oldFeatureList)
                        {
                            if (feat.getOperationID().equals("Parametric") && feat.isActive())
                            {
                                paraFeat = (SolverFeature)feat;
                                hasPara = true;
                                break;
                            }
                        }

                        if (hasPara)
                        {
                            // set continue from solution in Variables
                            ((ISolverOperation)currentFeat.getOperation()).setContinueFromSolution(tag());
                            String[] paramNames = oldSol.getPName();

                            ((ISolverOperation)paraFeat.getOperation()).setContinueParams(tRealList, paramNames);
                        }
                    }
                    else if (oldAnalType == SOL_ANALYSIS_TYPES.STATIONARY)
                    {
                        if (tRealList.length == 1)
                            ((ISolverOperation)currentFeat.getOperation()).setContinueFromSolution(tag());
                    }
                }
                else if (oldFeat.getOperationID().equals("Optimization"))
                    ((ISolverOperation)currentFeat.getOperation()).setContinueFromSolution(tag());
            }
        }
  
  
        // Runs after the continuation setup: solves from the StudyStep found above to the end of
        // the list, so the features after it, the unbuilt ones included, use whatever continuation
        // data was set.
        solveBetween(studyStepFeat.tag(), null);
    }

    /**
     * Returns the solution for the solver sequence, or null if there is none.
     */
    public Solution getSolution()
    {
        return fetchSolution();
    }

    /**
     * Null when no SolutionNative is set; otherwise whatever solution the holder carries, which
     * resetSolutionState leaves as null through applySolution.
     */
    private Solution fetchSolution()
    {
        SolutionNative p = getSolutionnative();
        if (p == null)
            return null;
        return p.getSolution();
    }

    /**
     * Returns the xmesh belonging to the solution for the solver sequence.
     */
    public Xmesh getXmesh()
    {
        return getSavePointXmesh();
    }
    
    /**
     * Solves from the first feature up to and including the feature tagged name; routing as in
     * run().
     */
    public void run(final String name)
    {
        final ClientManager clientManager = ClientServerUtil.getClientManager();

        if (System.getProperty("cs.validate") != null) {
            boolean ValidationResult = ModelValidator.isValid(getModel());
            if (!ValidationResult)
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.run()");
        }
        if (clientManager != null && !clientManager.isWritable(this)) {
            clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(final SolverSequenceImpl _this) {
                    History history = _this.getModel().hist();
                    MethodCall logEntry = null;
                    if (history.shouldLog()) {
                        logEntry = new MethodCall(SolverSequenceImpl.this, "run", name);
                    }
                    if (clientManager.isConnected()) {
                        // Server argument arrays follow one layout throughout: the return type
                        // descriptor first (null for a void method), then one type descriptor per
                        // argument, then the argument values in the same order; here a void method
                        // with one string argument.
                        clientManager.runServerJob(SolverSequenceImpl.this, "run", new Object[] { null, ModelPackage.eINSTANCE.getString(), name});
                    } else {
                        if (ClusterState.isClusterRun()) {
                            final Model tmpModel = SolverSequenceImpl.this.getModel();
                            ClusterState.submit(ModelInternalUtil.copyModel(tmpModel, tmpModel.getSavePointModels()),
                                    tmpModel.getSavePointTags(),
                                    SolverSequenceImpl.this, "run", new Object[] { null, ModelPackage.eINSTANCE.getString(), name});
                            Throwable remoteException = null;
                            try {
                                    _this.runFromTag(name);
                            } catch (Throwable exceptionGot) {
                                    remoteException = exceptionGot;
                            }
                            ClusterState.complete(remoteException);
                        } else {
                            _this.runFromTag(name); 
                        }
                    }
                    if (history.shouldLog()) {
                            ((HistoryImpl)history).log(logEntry);
                    }
                    return null;
                }
            } );
        } else {
            if (clientManager != null && clientManager.isConnected()) {
                clientManager.runServerJob(this, "run", new Object[] { null, ModelPackage.eINSTANCE.getString(), name});
            } else {
                if (ClusterState.isClusterRun()) {
                    final Model tmpModel = getModel();
                    ClusterState.submit(ModelInternalUtil.copyModel(tmpModel, tmpModel.getSavePointModels()),
                            tmpModel.getSavePointTags(),
                            this, "run", new Object[] { null, ModelPackage.eINSTANCE.getString(), name});
                    Throwable remoteException = null;
                    try {
                            runFromTag(name);
                    } catch (Throwable exceptionGot) {
                            remoteException = exceptionGot;
                    }
                    ClusterState.complete(remoteException);
                } else {
                    runFromTag(name); 
                }
            }
        }
    }

    /**
     * A null start tag makes solveBetween begin at the first active feature.
     */
    private void runFromTag(String tag)
    {
        solveBetween(null, tag);
    }

	/**
	 * Skip stages and run the sequence.
	 * 
	 * @param feat_tag the tag of the first feature to be computed
	 */

	public void runFrom(String feat_tag) {
		// Solves from feat_tag to the end of the list. Same routing as run(), but the cluster
		// branch is gated by ClusterState.isActive and uses startJob and finishJob.
		final ClientManager clientManager = ClientServerUtil
				.getClientManager();
		// Final copy so the anonymous transactional operation can capture the argument.
		final String methodArg0 = feat_tag;

		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.runFrom()");

		if (clientManager != null && !(clientManager.isWritable(this))) {
			clientManager
					.modify(
							this,
							new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
								public Object execute(SolverSequenceImpl object) {
									History h = object.getModel().hist();

									MethodCall methodCall = null;
									if (h.shouldLog()) {
										methodCall = new MethodCall(
												SolverSequenceImpl.this,
												"runFrom", methodArg0);
									}

									if (clientManager.isConnected()) {
										clientManager
												.runServerJob(
														SolverSequenceImpl.this,
														"runFrom",
														new Object[] {
																null,
																ModelPackage.eINSTANCE
																		.getString(),
																methodArg0 });
									} else {
										// The job is started with the model copy, the work runs
										// locally, and finishJob is called afterwards with the
										// caught throwable or null.
										if (ClusterState.isActive()) {
											final Model m = SolverSequenceImpl.this.getModel();
											ClusterState
													.startJob(
															ModelInternalUtil
																	.copyModel(
																			m,
																			m.getSavePointModels()),
															m.getSavePointTags(),
															SolverSequenceImpl.this,
															"runFrom",
															new Object[] {
																	null,
																	ModelPackage.eINSTANCE
																			.getString(),
																	methodArg0 });
											Throwable t = null;
											try {
												object.executeRunFrom(methodArg0);
											} catch (Throwable t2) {
												t = t2;
											}
											ClusterState.finishJob(t);
										} else {
											object.executeRunFrom(methodArg0);
										}
									}

									if (h.shouldLog())
										((HistoryImpl) h).log(methodCall);

									return null;
								}

							});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				clientManager
						.runServerJob(
								this,
								"runFrom",
								new Object[] { null,
										ModelPackage.eINSTANCE.getString(),
										feat_tag });
			} else {
				if (ClusterState.isActive()) {
					final Model m = this.getModel();
					ClusterState
							.startJob(
									ModelInternalUtil
											.copyModel(m, m.getSavePointModels()),
									m.getSavePointTags(),
									this,
									"runFrom",
									new Object[] { null,
											ModelPackage.eINSTANCE.getString(),
											feat_tag });
					Throwable t = null;
					try {
						executeRunFrom(feat_tag);
					} catch (Throwable t2) {
						t = t2;
					}
					ClusterState.finishJob(t);
				} else {
					executeRunFrom(feat_tag);
				}
			}
		}
	}

	/**
	 * A null end tag lets solveBetween run to the last active feature.
	 */
	private void executeRunFrom(String feat_tag) {
		solveBetween(feat_tag, null);
	}

	/**
	 * Copies the solution from another sequence.
	 * 
	 * @param seqTag the other sequence from where to copy the solution
	 */

	public void copySolution(String seqTag) {
		// Copies this sequence's solution into the sequence tagged seqTag through copySequence,
		// which creates that sequence first when the model lacks the tag; routing as in runFrom.
		final ClientManager clientManager = ClientServerUtil
				.getClientManager();
		final String methodArg0 = seqTag;

		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.copySolution()");

		if (clientManager != null && !(clientManager.isWritable(this))) {
			clientManager
					.modify(
							this,
							new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
								public Object execute(SolverSequenceImpl object) {
									History h = object.getModel().hist();

									MethodCall methodCall = null;
									if (h.shouldLog()) {
										methodCall = new MethodCall(
												SolverSequenceImpl.this,
												"copySolution", methodArg0);
									}

									if (clientManager.isConnected()) {
										clientManager
												.runServerJob(
														SolverSequenceImpl.this,
														"copySolution",
														new Object[] {
																null,
																ModelPackage.eINSTANCE
																		.getString(),
																methodArg0 });
									} else {
										if (ClusterState.isActive()) {
											final Model m = SolverSequenceImpl.this.getModel();
											ClusterState
													.startJob(
															ModelInternalUtil
																	.copyModel(
																			m,
																			m.getSavePointModels()),
															m.getSavePointTags(),
															SolverSequenceImpl.this,
															"copySolution",
															new Object[] {
																	null,
																	ModelPackage.eINSTANCE
																			.getString(),
																	methodArg0 });
											Throwable t = null;
											try {
												object.copySequence(methodArg0);
											} catch (Throwable t2) {
												t = t2;
											}
											ClusterState.finishJob(t);
										} else {
											object.copySequence(methodArg0);
										}
									}

									if (h.shouldLog())
										((HistoryImpl) h).log(methodCall);

									return null;
								}

							});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				clientManager
						.runServerJob(
								this,
								"copySolution",
								new Object[] { null,
										ModelPackage.eINSTANCE.getString(),
										seqTag });
			} else {
				if (ClusterState.isActive()) {
					final Model m = this.getModel();
					ClusterState
							.startJob(
									ModelInternalUtil
											.copyModel(m, m.getSavePointModels()),
									m.getSavePointTags(),
									this,
									"copySolution",
									new Object[] { null,
											ModelPackage.eINSTANCE.getString(),
											seqTag });
					Throwable t = null;
					try {
						copySequence(seqTag);
					} catch (Throwable t2) {
						t = t2;
					}
					ClusterState.finishJob(t);
				} else {
					copySequence(seqTag);
				}
			}
		}
	}

	/**
	 * Create sequences automatically for a given study type.
	 * 
	 * @param studyFeatureTag the Tag for the study feature
	 */

	public void createAutoSequence(String studyFeatureTag) {
		// No client, cluster or history routing here: generation runs directly on this object.
		generateSequenceForStudy(studyFeatureTag);
	}

	/**
	 * Register an AutoSolverProvider with this SolutionSequence.
	 * 
	 * @param asp the AutoSolverProvider to be registered
	 */

	public void registerAutoModeler(AutoSolverProvider asp) {
		// Registers on the lazily created manager, so the manager exists after this call even if
		// it did not before.
		addAutoSolverProvider(asp);
	}

	private void addAutoSolverProvider(AutoSolverProvider asp) {
		getAutoSolverManager().registerProvider(asp);
	}

	/**
	 * Unregister an AutoSolverProvider from this SolutionSequence.
	 * 
	 * @param asp the AutoSolverProvider to be unregistered
	 */

	public void unregisterAutoModeler(AutoSolverProvider asp) {
		// Does nothing when no manager has been created yet.
		removeProvider(asp);
	}

	/**
	 * Clears all solution data of the sequence.
	 * 
	 */

	public void clearSolution() {
		// Clears the stored solution and every feature's solution through resetSolutionState;
		// routing as in runFrom, with an empty argument array for the server.
		final ClientManager clientManager = ClientServerUtil
				.getClientManager();

		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.clearSolution()");

		if (clientManager != null && !(clientManager.isWritable(this))) {
			clientManager
					.modify(
							this,
							new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
								public Object execute(SolverSequenceImpl object) {
									History h = object.getModel().hist();

									MethodCall methodCall = null;
									if (h.shouldLog()) {
										methodCall = new MethodCall(
												SolverSequenceImpl.this,
												"clearSolution");
									}

									if (clientManager.isConnected()) {
										clientManager
												.runServerJob(
														SolverSequenceImpl.this,
														"clearSolution",
														new Object[] {});
									} else {
										if (ClusterState.isActive()) {
											final Model m = SolverSequenceImpl.this.getModel();
											ClusterState
													.startJob(
															ModelInternalUtil
																	.copyModel(
																			m,
																			m.getSavePointModels()),
															m.getSavePointTags(),
															SolverSequenceImpl.this,
															"clearSolution",
															new Object[] {});
											Throwable t = null;
											try {
												object.resetSolutionState();
											} catch (Throwable t2) {
												t = t2;
											}
											ClusterState.finishJob(t);
										} else {
											object.resetSolutionState();
										}
									}

									if (h.shouldLog())
										((HistoryImpl) h).log(methodCall);

									return null;
								}

							});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				clientManager.runServerJob(this, "clearSolution",
						new Object[] {});
			} else {
				if (ClusterState.isActive()) {
					final Model m = this.getModel();
					ClusterState
							.startJob(
									ModelInternalUtil
											.copyModel(m, m.getSavePointModels()),
									m.getSavePointTags(), this, "clearSolution",
									new Object[] {});
					Throwable t = null;
					try {
						resetSolutionState();
					} catch (Throwable t2) {
						t = t2;
					}
					ClusterState.finishJob(t);
				} else {
					resetSolutionState();
				}
			}
		}
	}

	// Local helper shared by the solution clear operation and the cluster replay callback.
	private void resetSolutionState() {
		// Removes all solution state. The save point's model data is prepared and then disposed
		// before the reference is cleared, applySolution installs a new holder without a solution
		// and with type NONE while resetting the parameter fields, every feature drops its own
		// solution, and the native cache is trimmed to size 0. The mode is RUNNING throughout and
		// set back to DONE in finally even when a step throws.
		try {
			setSolverMode(SOLVER_MODE.RUNNING);
			SavePoint sp = this.getSavePoint();
			if (sp != null) {
				((ModelImpl) this.getModel()).prepareSavePointData(sp
						.getTag(), false);
				this.getModel().disposeSavePointModel(sp.getTag(), false);
			}
			this.setSavePoint(null);

			Solution s = (Solution) null;
			this.applySolution(s, SOLSEQ_TYPES.NONE);

			Iterator it = this.getFeature().iterator();
			while (it.hasNext()) {
				Object nfIn = it.next();
				((SolverFeature) nfIn).clearSolution();
			}
			// Runs after the features have cleared their solutions, as the last step of the reset.
			NativeCache.getInstance().trimTo(0L);
		} finally {
			setSolverMode(SOLVER_MODE.DONE);
		}
	}

	/**
	 * Copy the solution reset info of this sequence to another solver sequence.
	 * 
	 * @param fromSequence the sequence that receives the solution state.
	 * @param copySolution If true, copy the solution data, else log a rerun
	 *        of the sequence in the history of the other model.
	 */

	public void createReset(SolverSequence fromSequence, boolean copySolution) {
		// fromSequence is the target here: it receives this sequence's reset state and, when
		// copySolution is true, a new SolutionNative carrying this holder's info plus the solution
		// type, the parameter fields and the merged SolutionInfo.
		createResetCommon(fromSequence, copySolution);
		// The feature-level reset is handed to the feature list before any solution data is
		// copied.
		this.getFeature().createReset(fromSequence.getFeature(), copySolution);
		if (copySolution) {
			SolutionNativeImpl solnative = (SolutionNativeImpl) ModelFactory.eINSTANCE
					.createSolutionNative();
			solnative.setModelRef(fromSequence.getModel());
			// The new holder is bound to the target's model and takes over this holder's info
			// through updateInfo; the solution object itself is not set on it here.
			solnative.updateInfo(this.getSolutionnative());
			(fromSequence.getModel()).hist().disable();
			// The target model's history is disabled while its fields are set so these writes are
			// not recorded as calls; finally re-enables it even when a setter throws.
			try {
				fromSequence.setSolutionnative(solnative);
				fromSequence.setSolType(this.getSolType());

				String[] pnames = this.getParamNames();
				fromSequence.setParamNames(pnames);

				double[] pvals = this.getParamVals();
				fromSequence.setParamVals(pvals);

				fromSequence.setParamToString(this.getParamToString());
				fromSequence.getSolutioninfo().add(this.getSolutioninfo());
			} finally {
				(fromSequence.getModel()).hist().enable();
			}
		}
		// Without copying, a target whose source has a solution gets a logged runAll instead, so
		// its history reruns the sequence; PARAM, PARAMSTORE and STORE types get no entry.
		if (!copySolution && this.getSolution() != null
				&& this.getSolution().hasSolution()) {
			SOLSEQ_TYPES solType = this.getSolType();
			HistoryImpl h = (HistoryImpl) fromSequence.getModel().hist();
			if (!SOLSEQ_TYPES.PARAM.equals(solType)
					&& !SOLSEQ_TYPES.PARAMSTORE.equals(solType)
					&& !SOLSEQ_TYPES.STORE.equals(solType)) {
				h.log(new MethodCall(fromSequence, "runAll"));
			}
		}

	}

	/**
	 * Returns an array with all solution names.
	 * 
	 * @return a string array with the solution names
	 */

	public String[] getPNames() {
		return fetchPNames();
	}

	/**
	 * No routing: reads the local holder directly. Throws Solution_not_initialized without a
	 * holder and returns a zero-length array when no names are stored.
	 */
	private String[] fetchPNames() {
		if (this.getSolutionnative() == null) {
			throw new FlException("Solution_not_initialized");
		} else {
			if (this.getSolutionnative().getPName() == null) {
				String[] o = new String[0];
				return o;
			}

			return this.getSolutionnative().getPName();
		}
	}

	/**
	 * Returns the analysis type of the sequence, with its first letter in
	 * upper case.
	 * 
	 * @return the type of the solution sequence expressed as a descriptive
	 *         string
	 */

	public String getType() {
		// Returns the analysis type name with its first letter upper-cased in the English locale,
		// for example time becomes Time; the NONE name is used when there is no holder or no type.
		return getTypeName2();
	}

	/**
	 * Reads the holder twice, so a holder without an analysis type falls back to the NONE name.
	 */
	private String getTypeName2() {
		String at = SOL_ANALYSIS_TYPES.NONE.getName();
		if (this.getSolutionnative() != null
				&& this.getSolutionnative().getAnalysisType() != null) {
			at = this.getSolutionnative().getAnalysisType().getName();
		}
		// A zero-length name is returned unchanged, which keeps charAt(0) from being called on it.
		if (at.length() > 0) {
			String ch = String.valueOf(at.charAt(0)).toUpperCase(Locale.ENGLISH);
			String rc = String.format("%s%s", ch, at.substring(1));
			return rc;
		}

		return at;
	}

	/**
	 * Returns length 2 array with current dof size in first position, and 
	 * number of solutions in second position.
	 */

	public int[] getSize() {
		// Read-only methods skip the writability check and history logging: they go to the server
		// when a client is connected and run locally otherwise.
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getSize()");

		int[] __cs_re = (int[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			// The argument array holds only the return type descriptor because this overload takes
			// no arguments.
			__cs_re = (int[]) clientManager
					.runServerJob(this, "getSize",
							new Object[] { ModelPackage.eINSTANCE.getIntArray() });

		} else {
			__cs_re = fetchSize();
		}

		return __cs_re;
	}

	/**
	 * Returns {ngdofFull from the solution info, number of stored solutions}; throws
	 * Solution_not_initialized when there is no initialized solution.
	 */
	private int[] fetchSize() {
		this.checkSolutionInitialized();
		int[] info = new int[2];
		info[0] = this.getSolution().getInfo().getInt("ngdofFull");
		info[1] = this.getSolution().getSolutionCount();

		return info;
	}

	/**
	 * Returns the number of degrees of freedom for the given solution type.
	 * 
	 * @param soltag the solution type
	 * @return the number of degrees of freedom for the solution
	 */

	public int getNU(String soltag) {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getNU()");

		int __cs_re = 0;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			// The server reply comes back boxed and is unboxed with intValue.
			__cs_re = ((Integer) clientManager.runServerJob(this, "getNU",
					new Object[] { ModelPackage.eINSTANCE.getInt(),
							ModelPackage.eINSTANCE.getString(), soltag }))
					.intValue();

		} else {
			__cs_re = this.getNUForType(soltag);
		}

		return __cs_re;
	}

	/**
	 * The name is looked up lower-cased in the English locale; when the lookup finds no type,
	 * Unknown_solution_type_# followed by the name is thrown.
	 */
	private int getNUForType(String type) {
		this.checkSolutionInitialized();
		SOL_TYPES st = SOL_TYPES.getByName(type.toLowerCase(Locale.ENGLISH));
		if (st != null) {
			return this.getSolution().getDofCount(st.getValue());
		}
		throw new FlException("Unknown_solution_type_#" + type);
	}

	/**
	 * Returns the solution array.
	 * 
	 * @return the solution in a double array.
	 */

	public double[] getU() {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getU()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager
					.runServerJob(this, "getU",
							new Object[] { ModelPackage.eINSTANCE.getDoubleArray() });

		} else {
			__cs_re = fetchU();
		}

		return __cs_re;
	}

	private double[] fetchU() {
		return postLoadRecursive(true);
	}

	/**
	 * Shared by getU and getUImag: b true returns the real part of the current solution's U
	 * vector, false the imaginary part, which is all zeros for real data.
	 */
	private double[] postLoadRecursive(boolean b) {
		this.checkSolutionInitialized();
		return selectPart(
				this.getSolution().getCurrent().getVectors().getVector("U"), b);

	}

	/**
	 * Returns the solution array for solution solnum.
	 * 
	 * @param solnum the solution number
	 * @return the solution in a double array.
	 */

	public double[] getU(int solnum) {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getU()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager.runServerJob(
					this,
					"getU",
					new Object[] {
							ModelPackage.eINSTANCE.getDoubleArray(),
							ModelPackage.eINSTANCE.getInt(),
							solnum });

		} else {
			__cs_re = getUAt(solnum);
		}

		return __cs_re;
	}

	private double[] getUAt(int solnum) {
		return getSolutionUAt(solnum, true);
	}

	/**
	 * Checks that solnum maps to a stored solution entry before reading its U vector and taking
	 * the selected part.
	 */
	private double[] getSolutionUAt(int solnum, boolean b) {
		this.checkSolnumInRange(solnum);
		return selectPart(
				getSolutionData(solnum).getVector("U"), b);
	}

	/**
	 * Maps a 1-based solution number to stored vectors: getISol(solnum - 1) gives a pair of {index
	 * into getSolutionGen, entry within that Solution}; a pair {1, 0}, for example, reads the
	 * first entry of the second Solution. Returns null without a holder, but callers run
	 * checkSolnumInRange first, which throws earlier in that case.
	 */
	private SolutionVectors getSolutionData(int solnum) {
		SolutionNative solNat = this.getSolutionnative();
		if (solNat == null) {
			return null;
		}

		int[] isol = solNat.getISol(solnum - 1);
		Solution sol = solNat.getSolutionGen().get(isol[0]);

		return sol.getSolutionAt(isol[1]).getVectors();
	}

	/**
	 * Returns the selected part of solution solnum.
	 * 
	 * @param solnum the solution number
	 * @param solmode a string naming which part of the solution to get
	 * @return an array with the requested solution part
	 */

	public double[] getU(int solnum, String solmode) {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getU()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager.runServerJob(
					this,
					"getU",
					new Object[] {
							ModelPackage.eINSTANCE.getDoubleArray(),
							ModelPackage.eINSTANCE.getInt(),
							ModelPackage.eINSTANCE.getString(),
							solnum,
							solmode });

		} else {
			__cs_re = getUByName(solnum, solmode);
		}

		return __cs_re;
	}

	private double[] getUByName(int solnum, String solmode) {
		return getUByNameAt(solnum, solmode, true);
	}

	/**
	 * Selects a vector by solution type name. The name is lower-cased for the type lookup and
	 * upper-cased as the vector key, except that sol reads vector U; SENS data is stored as a
	 * vector set and entry 0 is read. b chooses the real or imaginary part, and types outside the
	 * listed cases reach the default and throw Unknown_solution_type_#.
	 */
	private double[] getUByNameAt(int solnum, String solmode, boolean b) {
		this.checkSolnumInRange(solnum);

		Object data = null;
		Object itt = null;
		SOL_TYPES slt = SOL_TYPES.getByName(solmode.toLowerCase(Locale.ENGLISH));
		switch (slt) {
		case SOL:
			return selectPart(getSolutionData(solnum).getVector("U"), b);
		case ADJ:
		case LINPOINT:
		case FSENS:
		case REACF:
			return selectPart(getSolutionData(solnum).getVector(
					solmode.toUpperCase(Locale.ENGLISH)), b);
		case SENS:
			return selectPart(getSolutionData(solnum).getVectorSet(
					solmode.toUpperCase(Locale.ENGLISH)), 0, b);
		default:
			throw new FlException("Unknown_solution_type_#" + solmode);
		}
	}

	/**
	 * Returns the selected part of the solution for solution solnum.
	 * 
	 * @param solnum the solution number
	 * @param solmode a string naming which part of the solution to get
	 * @param arg the solution argument
	 * @return an array with the requested solution part
	 */

	public double[] getU(int solnum, String solmode, int arg) {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getU()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager.runServerJob(
					this,
					"getU",
					new Object[] {
							ModelPackage.eINSTANCE.getDoubleArray(),
							ModelPackage.eINSTANCE.getInt(),
							ModelPackage.eINSTANCE.getString(),
							ModelPackage.eINSTANCE.getInt(),
							solnum, solmode, arg });

		} else {
			__cs_re = getUByNameAndIndex(solnum, solmode, arg);
		}

		return __cs_re;
	}

	private double[] getUByNameAndIndex(int solnum, String solmode, int arg) {
		return getUByNameAndIndexAt(solnum, solmode, arg, true);
	}

	/**
	 * Same as getUByNameAt except that a SENS vector set is indexed by arg, which is 1-based: arg
	 * 1 reads entry 0.
	 */
	private double[] getUByNameAndIndexAt(int solnum, String solmode, int arg,
			boolean b) {
		this.checkSolnumInRange(solnum);
		Object data = null;
		Object itt = null;

		SOL_TYPES slt = SOL_TYPES.getByName(solmode.toLowerCase(Locale.ENGLISH));
		switch (slt) {
		case SOL:
			return selectPart(getSolutionData(solnum).getVector("U"), b);
		case ADJ:
		case LINPOINT:
		case FSENS:
		case REACF:
			return selectPart(getSolutionData(solnum).getVector(
					solmode.toUpperCase(Locale.ENGLISH)), b);
		case SENS:
			return selectPart(getSolutionData(solnum).getVectorSet(
					solmode.toUpperCase(Locale.ENGLISH)), arg - 1, b);
		default:
			throw new FlException("Unknown_solution_type_#" + solmode);
		}
	}

	/**
	 * Returns an array with all values of the continuation parameter.
	 * 
	 * @return a double array with the solution values
	 */

	public double[] getPVals() {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getPVals()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager
					.runServerJob(this, "getPVals",
							new Object[] { ModelPackage.eINSTANCE.getDoubleArray() });

		} else {
			__cs_re = fetchPVals();
		}

		return __cs_re;
	}

	/**
	 * Returns the whole real parameter list, holding one block per solution as extractBlock
	 * describes.
	 */
	private double[] fetchPVals() {
		this.checkSolutionInitialized();
		return this.getSolutionnative().getTListReal();
	}

	/**
	 * Returns the solution parameter value for indexSolution.
	 * 
	 * @param indexSolution the solution index
	 * @return the solution parameter value for indexSolution
	 */

	public double[] getPVals(int indexSolution) {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getPVals()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager.runServerJob(
					this,
					"getPVals",
					new Object[] {
							ModelPackage.eINSTANCE.getDoubleArray(),
							ModelPackage.eINSTANCE.getInt(),
							indexSolution });

		} else {
			__cs_re = getPValsAt(indexSolution);
		}

		return __cs_re;
	}

	private double[] getPValsAt(int indexSolution) {
		this.checkSolnumInRange(indexSolution);
		// The full real list is sliced by extractBlock; for example, with two names and the list
		// [1, 2, 3, 4], index 2 returns [3, 4].
		return extractBlock(indexSolution, fetchPVals());
	}

	/**
	 * Reads one solution's slice out of a flat array that holds an equal-sized block per solution.
	 * The block size is the number of parameter names, or 1 without names. With 12 values and 3
	 * names, each block has 3 values, and indexSolution 2 returns data[3..5]. indexSolution is
	 * 1-based.
	 */
	private double[] extractBlock(int indexSolution, double[] data) {
		String[] pNames = this.getSolutionnative().getPName();
		int nString = (pNames != null && pNames.length > 0) ? pNames.length : 1;
		double[] result = new double[nString];
		for (int i = 0; i < result.length; ++i) {
			result[i] = data[(indexSolution - 1) * nString + i];
		}
		return result;
	}

	/**
	 * Returns the solution array of time derivatives.
	 * 
	 * @return the time derivative of the solution
	 */

	public double[] getUDot() {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getUDot()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager
					.runServerJob(this, "getUDot",
							new Object[] { ModelPackage.eINSTANCE.getDoubleArray() });

		} else {
			__cs_re = fetchUDot();
		}

		return __cs_re;
	}

	private double[] fetchUDot() {
		return getUDotForAnalysis(true);
	}

	/**
	 * Only TIME solutions carry a time derivative: that case reads vector Udot of the current
	 * solution, and any other analysis type throws Time_derivative_not_supported_for_# with the
	 * type.
	 */
	private double[] getUDotForAnalysis(boolean b) {
		this.checkSolutionInitialized();

		// Check analysis type!
		switch (this.getSolutionnative().getAnalysisType()) {
		case TIME:
			return selectPart(getSolution().getCurrent().getVectors().getVector("Udot"), b);
		default:
			throw new FlException("Time_derivative_not_supported_for_#"
					+ this.getSolutionnative().getAnalysisType());
		}
	}

	// Maps analysis type ordinals to switch cases.
	private static int[] analysisTypeSwitchMap;

	public double[] getUDot(final int solnum) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUDot()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUDot", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), solnum});
		} else {
			result = this.computeUDot(solnum);
		}
		return result;
	}

	private double[] computeUDot(final int solnum) {
		return this.computeTimeDerivative(solnum, true);
	}

	/**
	 * Same restriction as getUDotForAnalysis, expressed through analysisTypeSwitchTable, which
	 * maps TIME to 6 and every other type to 0, the default.
	 */
	private double[] computeTimeDerivative(final int solnum, final boolean real) {
		this.checkSolnumInRange(solnum);
		switch (analysisTypeSwitchTable()[this.getSolutionnative().getAnalysisType().ordinal()]) {
			case 6:
				return this.selectPart(this.getSolutionData(solnum).getVector("Udot"), real);
			default:
				throw new FlException("Time_derivative_not_supported_for_#" + this.getSolutionnative().getAnalysisType()); //$NON-NLS-1$
		}
	}

	/**
	 * Imaginary part of the current U vector; a real vector yields zeros of the same length
	 * through takeImagValues.
	 */
	public double[] getUImag() {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray()});
		} else {
			result = this.computeUImag();
		}
		return result;
	}

	private double[] computeUImag() {
		return this.postLoadRecursive(false);
	}

	public double[] getUImag(final int solnum) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), solnum});
		} else {
			result = this.computeUImagAt(solnum);
		}
		return result;
	}

	private double[] computeUImagAt(final int solnum) {
		return this.getSolutionUAt(solnum, false);
	}

	/**
	 * dof names a solution type as solmode does in getU(solnum, solmode), read through
	 * getUByNameAt with the imaginary part selected.
	 */
	public double[] getUImag(final int solnum, final String dof) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), solnum, dof});
		} else {
			result = this.computeUImagNamed(solnum, dof);
		}
		return result;
	}

	private double[] computeUImagNamed(final int solnum, final String dof) {
		return this.getUByNameAt(solnum, dof, false);
	}

	/**
	 * Same as getU(solnum, solmode, arg) with the imaginary part selected; ind is the 1-based SENS
	 * entry.
	 */
	public double[] getUImag(final int solnum, final String dofname, final int ind) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), solnum, dofname, ind});
		} else {
			result = this.computeUImagNamedIndexed(solnum, dofname, ind);
		}
		return result;
	}

	private double[] computeUImagNamedIndexed(final int solnum, final String dofname, final int ind) {
		return this.getUByNameAndIndexAt(solnum, dofname, ind, false);
	}

	public double[] getPValsImag() {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getPValsImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getPValsImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray()});
		} else {
			result = this.computePValsImag();
		}
		return result;
	}

	/**
	 * Whole imaginary parameter list as stored by setPValsImag or storePValsImagAt.
	 */
	private double[] computePValsImag() {
		this.checkSolutionInitialized();
		return this.getSolutionnative().getTListImag();
	}

	public double[] getPValsImag(final int solnum) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getPValsImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getPValsImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), solnum});
		} else {
			result = this.computePValsImagAt(solnum);
		}
		return result;
	}

	/**
	 * Slices the imaginary list with the same block size as the real list, taken from the
	 * parameter name count.
	 */
	private double[] computePValsImagAt(final int solnum) {
		this.checkSolnumInRange(solnum);
		double[] testValues = this.computePValsImag();
		return this.extractBlock(solnum, testValues);
	}

	public double[] getUDotImag() {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUDotImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUDotImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray()});
		} else {
			result = this.computeUDotImag();
		}
		return result;
	}

	private double[] computeUDotImag() {
		return this.getUDotForAnalysis(false);
	}

	public double[] getUDotImag(final int solnum) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUDotImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUDotImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), solnum});
		} else {
			result = this.computeUDotImagAt(solnum);
		}
		return result;
	}

	private double[] computeUDotImagAt(final int solnum) {
		return this.computeTimeDerivative(solnum, false);
	}

	/**
	 * Reports the attached flag, which attach sets and detach clears.
	 */
	public boolean isAttached() {
		return this.checkAttached();
	}
	
	private boolean checkAttached() {
		return this.isAttachedFlag();
	}

	/**
	 * Binds this sequence to the study tagged tag and makes it the only attached solver of that
	 * study. Without a client manager, or when this entity is writable, attachToStudy runs
	 * directly without logging; otherwise it runs inside modify and is logged.
	 */
	public void attach(final String tag) {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm == null || cm.isWritable(this)) {
			this.attachToStudy(tag);
		} else {
			final String captured0 = tag;
			cm.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(final SolverSequenceImpl node) {
					History hist = node.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						mc = new MethodCall(SolverSequenceImpl.this, "attach", captured0); //$NON-NLS-1$
					}
					node.attachToStudy(captured0);
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(mc);
					}
					return null;
				}
			});
		}
	}
	
	/**
	 * study(tag) runs first so getStudy below is the new study. Every solver of that study is
	 * detached, and only then is this one's flag set: if this sequence is in the study's solver
	 * list, the loop clears its flag and the last line sets it again.
	 */
	private void attachToStudy(final String tag) {
		this.study(tag);
		for (SolverSequence ddd : this.getStudy().getSolvers()) {
			ddd.detach();
		}
		this.setAttachedFlag(true);
	}

	public void detach() {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm == null || cm.isWritable(this)) {
			this.clearAttachedFlag();
		} else {
			cm.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(final SolverSequenceImpl node) {
					History hist = node.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						mc = new MethodCall(SolverSequenceImpl.this, "detach"); //$NON-NLS-1$
					}
					node.clearAttachedFlag();
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(mc);
					}
					return null;
				}
			});
		}
	}
	
	/**
	 * Sets the study by tag; routed like attach, logged only inside modify.
	 */
	public void study(final String tag) {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm == null || cm.isWritable(this)) {
			this.applyVersion(tag);
		} else {
			final String captured0 = tag;
			cm.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(final SolverSequenceImpl node) {
					History hist = node.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						mc = new MethodCall(SolverSequenceImpl.this, "study", captured0); //$NON-NLS-1$
					}
					node.applyVersion(captured0);
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(mc);
					}
					return null;
				}
			});
		}
	}

	void applyVersion(final String tag) {
		this.setStudy(this.getModel().study(tag));
	}

	public String study() {
		return this.getModifiedBy();
	}

	/**
	 * Tag of the current study, or an empty string when none is set.
	 */
	String getModifiedBy() {
		Study ti1 = this.getStudy();
		return ti1 != null ? ti1.tag() : ""; //$NON-NLS-1$
	}
	
	private void clearAttachedFlag() {
		this.setAttachedFlag(false);
	}

	/**
	 * Re-solves the existing solution through runSolution. Here the writable case is tested first,
	 * and the cluster branch uses broadcast and complete; the non-writable case makes the same
	 * choice inside modify and logs it.
	 */
	public void updateSolution() {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null) { //$NON-NLS-1$
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.updateSolution()"); //$NON-NLS-1$
			}
		}

		if (cm == null || cm.isWritable(this)) {
			if (cm != null && cm.isConnected()) {
				cm.runServerJob(this, "updateSolution", new Object[0]);
			} else if (ClusterState.isActive()) {
				Model ppp = this.getModel();
				ClusterState.broadcast(ModelInternalUtil.copyModel(ppp, ppp.getSavePointModels()), ppp.getSavePointTags(), this, "updateSolution", new Object[0]); //$NON-NLS-1$
				Throwable exc = null;
				try {
					this.runSolution();
				} catch (Throwable e) {
					exc = e;
				}
				ClusterState.complete(exc);
			} else {
				this.runSolution();
			}
		} else {
			final String captured0 = "updateSolution"; //$NON-NLS-1$
			cm.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(final SolverSequenceImpl node) {
					History hist = node.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						mc = new MethodCall(SolverSequenceImpl.this, captured0);
					}
					if (cm.isConnected()) {
						cm.runServerJob(SolverSequenceImpl.this, "updateSolution", new Object[0]);
					} else if (ClusterState.isActive()) {
						Model ppp = SolverSequenceImpl.this.getModel();
						ClusterState.broadcast(ModelInternalUtil.copyModel(ppp, ppp.getSavePointModels()), ppp.getSavePointTags(), SolverSequenceImpl.this, "updateSolution", new Object[0]); //$NON-NLS-1$
						Throwable exc = null;
						try {
							node.runSolution();
						} catch (Throwable e) {
							exc = e;
						}
						ClusterState.complete(exc);
					} else {
						node.runSolution();
					}
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(mc);
					}
					return null;
				}
			});
		}
	}

	/**
	 * Refreshes the stored solution by executing a StudyStep again with the stored parameter
	 * values applied to the model. The whole refresh is skipped when there is no valid solution;
	 * in either case, every Solution feature that references a sequence of type PARAMSTORE or
	 * STORE has that sequence updated afterwards. A StudyStep added here is removed in finally
	 * when it is still listed.
	 */
	private SolverSequence runSolution() {
		Solution sol = this.getSolution();

		if (sol != null && sol.isValid()) {
			// isMulti is true when the holder has more than one Solution; it also decides below
			// whether results go through applySolution or saveSolutionNative.
			boolean needMeshUpdate = this.isMulti();

			if (needMeshUpdate) { 
				for(int ii = 0; ii < this.getSavePoint().getXmeshnativeGen().size(); ++ii) {
					// Only the call's side effect is needed here.
					this.getSavePoint().getXmesh(ii).getXmesh();
				}
			}
			String tagst = null;
			SolverFeature ssf1 = null;
			boolean ss_added = false;
			try {
				if (this.getSavePoint() != null) {
					// A save point that records a study step as study/step gets a temporary
					// StudyStep pointing at that pair; a stored value std1/step2, for example,
					// sets study std1 and studystep step2. The value must contain the slash for
					// the second part to exist.
					if (this.getSavePoint().getStudy() != null) {
						tagst = this.feature().uniquetag(SolverOperationNames.Names.STUDYSTEP.getOpCode());
						ssf1 = (SolverFeature)this.feature().create(tagst, SolverOperationNames.Names.STUDYSTEP.getPrimaryName());
						String studyStepOldTag = this.getSavePoint().getStudy();
						String[] ina = studyStepOldTag.split("/");
						String studyOldTag = ina[0];
						String stepOldTag = ina[1];
						ssf1.set("study", studyOldTag);
						ssf1.set("studystep", stepOldTag);
						ss_added = true;
					}
					// Otherwise, for any type but SEQUENCE, the temporary StudyStep points at this
					// sequence's study and at that study's last step feature.
					if (!ss_added && !SOLSEQ_TYPES.SEQUENCE.equals(this.getSolType())) {
						String step_tag;
						tagst = this.feature().uniquetag(SolverOperationNames.Names.STUDYSTEP.getOpCode());
						ssf1 = (SolverFeature)this.feature().create(tagst, SolverOperationNames.Names.STUDYSTEP.getPrimaryName());
						String studyTag = this.getStudy().tag();
						ssf1.set("study", studyTag);
						String[] tagIDList = this.getStudy().feature().tags();
						step_tag = tagIDList[(tagIDList.length - 1)];
						ssf1.set("studystep", step_tag);
						ss_added = true;
					}
				}

				// A SEQUENCE without a temporary step uses the last StudyStep at or before the
				// current feature already in the list; current() throws when no feature is
				// current.
				if (!ss_added && SOLSEQ_TYPES.SEQUENCE.equals(this.getSolType())) {
					ssf1 = this.findStudyStepFeature(this.current(), this.getFeature().getFeatures().listIterator(), "Can_not_update_solution_without_study"); //$NON-NLS-1$
				}

				if (ssf1 == null) {
					throw new FlException("Can_not_update_solution_without_study"); //$NON-NLS-1$
				}
				SolutionNative mnat = this.getSolutionnative();
				// Snapshot of the fields that applySolution resets, restored on both the success
				// and the failure path below.
				double[] oldParamVals = this.getParamVals();
				String[] oldParamNames = this.getParamNames();
				String oldParamToStr = this.getParamToString();
				SOLSEQ_TYPES oldType = this.getSolType();

				// For STORE and PARAMSTORE, datasets pointing at this sequence are switched to
				// none while solving and their tags kept, so they can be pointed back afterwards.
				FlStringList disowned_solutions = new FlStringList();
				if (SOLSEQ_TYPES.PARAMSTORE.equals(oldType) || SOLSEQ_TYPES.STORE.equals(oldType)) {
					for (PropFeature pf : this.getModel().result().dataset()) {
						if (pf.hasProperty("solution")) {
							if (this.tag().equals(pf.getString("solution"))) {
								disowned_solutions.add(pf.tag());
								pf.set("solution", "none");
							}
						}
					}
				}

				try {
					this.setSolverMode(SOLVER_MODE.RUNNING);
					// One-element out array: execute may place a property collector in it and
					// clear receives it again; whether the entry is set after execution decides
					// how the final solution is applied.
					ISolverPropCollector[] oo = new ISolverPropCollector[1];
					Map<String, String[]> stepOldParams = new HashMap<String, String[]>();
					try {
						// Applies the stored parameter values to the model for the duration of
						// execute. For each name that already exists as a model parameter, its
						// expression and description are saved first; finally restores those and
						// removes the names that did not exist, even when execute throws. Example:
						// with stored names {p, q} and only p defined, p is set and later
						// restored, while q is created and later removed.
						if (oldParamNames != null) {
							Model mmm1 = this.getModel();	
							for (int ii1 = 0; ii1 < oldParamNames.length; ++ii1) {
								boolean agonizing = ArrayMethods.contains(mmm1.param().varnames(), oldParamNames[ii1]);
								if (agonizing) stepOldParams.put(oldParamNames[ii1], new String[]{mmm1.param().get(oldParamNames[ii1]), mmm1.param().descr(oldParamNames[ii1])});
								mmm1.param().set(oldParamNames[ii1], oldParamVals[ii1]);
							}
						}
						((ISolverOperation)ssf1.getOperation()).execute(this, ssf1, oo);
					} finally {
						if (oldParamNames != null) {
							Model mmm1 = this.getModel();	
							for (int ii1 = 0; ii1 < oldParamNames.length; ++ii1) {
								boolean agonizing = stepOldParams.containsKey(oldParamNames[ii1]);
								if (agonizing) {
									mmm1.param().set(oldParamNames[ii1], stepOldParams.get(oldParamNames[ii1])[0], stepOldParams.get(oldParamNames[ii1])[1]);
								} else {
									mmm1.param().remove(oldParamNames[ii1]);
								}
							}
						}
					}
					boolean saved = false;
					
					// A produced solution is adopted at once: a single-solution sequence installs
					// it and takes over the previous holder's info, while a multi-solution one
					// updates the holder and the saved model copy, recorded in saved so it is not
					// done twice below.
					if (((ISolverOperation)ssf1.getOperation()).hasSolution()) {
						sol = ((ISolverOperation)ssf1.getOperation()).getSolution();
						if (!this.isMulti()) {
							this.applySolution(sol, SOLSEQ_TYPES.SEQUENCE);
							this.updateSolutionNativeInfo(mnat);
						} else {
							this.saveSolutionNative(mnat);
							saved = true;
						}
					}
					((ISolverOperation)ssf1.getOperation()).clear(oo);
					// The StudyStep becomes current, and every feature is marked NEEDS_REBUILD
					// with its solver log cleared.
					this.setCurrentFeature(ssf1);
					ListIterator<Map.Entry<String, PropFeature>> fi = this.getFeature().getFeatures().listIterator();
					while (fi.hasNext()) {
						Map.Entry< String, PropFeature > e = fi.next();
						SolverFeature sf = (SolverFeature)e.getValue();
						ISolverOperation iso_tmp = (ISolverOperation)sf.getOperation();
						if (iso_tmp.hasSolverLog()) {
							iso_tmp.clearSolverLog(sf);
						}
						sf.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
					}
					// Without a collector, a missing or invalid solution is replaced by an empty
					// one of type SEQUENCE; with a collector, a single-solution sequence applies
					// the solution again under its own type and takes over the old info, and a
					// multi-solution one saves if that has not happened yet.
					if (!(oo[0] != null)) {
						if (this.getSolutionnative() == null || !this.getSolutionnative().getSolution().isValid()) {
							this.applySolution(new Solution(), SOLSEQ_TYPES.SEQUENCE);
						}
					} else {
						if (!this.isMulti()) {
							this.applySolution(sol, this.getSolType());
							this.updateSolutionNativeInfo(mnat);
						} else {
							if (!saved) {
								this.saveSolutionNative(mnat);
							}
						}
					}
				} catch (Throwable t) {
					// Failure path: restores the fields that applySolution cleared, sets the mode
					// to DONE and points the disowned datasets back before rethrowing.
					this.setParamVals(oldParamVals);
					this.setParamNames(oldParamNames);
					this.setParamToString(oldParamToStr);
					this.setSolType(oldType);
					this.setSolverMode(SOLVER_MODE.DONE);
					for (String un : disowned_solutions.toArray()) {
						this.getModel().result().dataset(un).set("solution", this.tag());
					}
					throw t;
				}
				// Success path: the same restoration as the failure path.
				this.setParamVals(oldParamVals);
				this.setParamNames(oldParamNames);
				this.setParamToString(oldParamToStr);
				this.setSolType(oldType);
				this.setSolverMode(SOLVER_MODE.DONE);
				for (String un : disowned_solutions.toArray()) {
					this.getModel().result().dataset(un).set("solution", this.tag());
				}
			} finally {
				// Only a StudyStep added by this method is removed, and only if it is still
				// listed; a StudyStep found by findStudyStepFeature stays in place.
				if (ssf1 != null) {
					if (ss_added) {
						String loc_tag = ssf1.tag();
						Object c_inst = null;
						if (ArrayMethods.contains(this.feature().tags(), loc_tag)) {
							this.feature().remove(loc_tag);
						}
					}
				}
			}
		}
		// Follows Solution features to the sequences they reference; a sol value of none means no
		// reference. Store-type sequences are updated in turn, which runs their own runSolution.
		for (PropFeature pf : this.feature()) {
			if (SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(pf.getOperation().getID())) {
				String solution_ownership = pf.getString("sol");
				if (!"none".equals(solution_ownership)) {
					SolverSequence ss = (SolverSequence)pf.getReference("sol");
					SOLSEQ_TYPES stype = ss.getSolType();
					if (SOLSEQ_TYPES.PARAMSTORE.equals(stype) || SOLSEQ_TYPES.STORE.equals(stype)) {
						ss.updateSolution();
					}
				}
			}
		}
		return this;
	}
	
	/**
	 * Multi-solution save: the current holder takes over mnat's info, and a copy of it is stored
	 * on the sequence with the same tag in the save point's saved model, that tag coming from the
	 * sequence containing the holder.
	 */
	private void saveSolutionNative(final SolutionNative mnat) {
		((SolutionNativeImpl)this.getSolutionnative()).updateInfo(mnat);
		SolverSequence sa = (SolverSequence)this.getSolutionnative().eContainer();
		String tagsa = sa.tag();
		if (tagsa != null) {
			this.getSavePoint().getSavedModel().sol(tagsa).setSolutionnative((SolutionNative)this.getSolutionnative().copy());
		}
	}

	/**
	 * Takes over the info of the previous holder mnat, then lets the holder refresh its own info.
	 */
	private void updateSolutionNativeInfo(final SolutionNative mnat) {
		((SolutionNativeImpl)this.getSolutionnative()).updateInfo(mnat);
		this.getSolutionnative().updateInfo();
	}

	/**
	 * Scans from the iterator's position, remembering the last StudyStep seen, and stops after the
	 * feature whose tag equals currentTag. Example: for [StudyStep st1, Stationary s1, StudyStep
	 * st2, Stationary s2] and currentTag s1 it returns st1. Throws errorString when no StudyStep
	 * was passed.
	 */
	private SolverFeature findStudyStepFeature(final String currentTag, final ListIterator< Map.Entry< String, PropFeature > > fi, final String errorString) {
		SolverFeature co = null;
		while (fi.hasNext()) {
			Map.Entry< String, PropFeature > e = fi.next();
			SolverFeature sf = (SolverFeature)e.getValue();
			if (sf.getOperationID().equals("StudyStep")) {
				co = sf;
			}
			if (currentTag.equals(sf.tag())) break;
		}

		if (co == null) {
			throw new FlException(errorString);
		}
		return co;
	}
	/**
	 * Reports whether the current solution's U vector is real; read-only routing, server when
	 * connected and local otherwise.
	 */
	public boolean isRealU() {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealU()");
	    }
	    Boolean result = Boolean.valueOf(false);

	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        result = (Boolean)clientManager.runServerJob(this, "isRealU", new Object[]{ModelPackage.eINSTANCE.getBoolean()});

	    } else {
	        result = this.isRealUDirect();
	  }
	
	  return result.booleanValue();
	}
	
	/**
	 * Requires an initialized solution, then tests the U vector of the current entry of its data.
	 */
	private boolean isRealUDirect() {
		this.checkSolution();
		return this.getSolution().getData().getCurrent().getVector("U").isReal();
	}

	public boolean isRealU(int solnum) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealU()");
	    }
	    Boolean result = Boolean.valueOf(false);
	   
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        result = (Boolean)clientManager.runServerJob(this, "isRealU", new Object[]{ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), solnum});
	    } else {
	        result = this.isRealUDirect(solnum);
	  }
	
	  return result.booleanValue();
	}
	
	/**
	 * Checks the solution number, then tests the U vector of that solution.
	 */
	private boolean isRealUDirect(int solnum) {
		this.checkSolutionIndex(solnum);
		return this.getSolutionAt(solnum).getVector("U").isReal();
	}
	
	public boolean isRealU(int solnum, String solType) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealU()");
	    }
	    Boolean result = Boolean.valueOf(false);
	  
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	    	result = (Boolean)clientManager.runServerJob(this, "isRealU", new Object[]{ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), solnum, solType});
	    } else {
	    	result = this.isRealUByName(solnum, solType);
	}
	
		  return result.booleanValue();
	}
	
	/**
	 * Same type dispatch as getUByNameAt, expressed through solTypesSwitchTable: case 2 is sol,
	 * read as U; cases 3, 4, 5 and 7 test one vector named after the upper-cased type; case 6,
	 * SENS, tests entry 0 of the vector set.
	 */
	private boolean isRealUByName(int solnum, String solType) {
	    this.checkSolutionIndex(solnum);
	    // case numbers are the entries of the SOL_TYPES switch table
	    switch(solTypesSwitchTable()[SOL_TYPES.getByName(solType.toLowerCase(Locale.ENGLISH)).ordinal()]) {
	    	case 2:
	            return this.getSolutionAt(solnum).getVector("U").isReal();
	        case 3:
	        case 4:
	    	case 5:
	        case 7:
	          return this.getSolutionAt(solnum).getVector(solType.toUpperCase(Locale.ENGLISH)).isReal();
	        case 6:
	            return this.getSolutionAt(solnum).getVectorSet(solType.toUpperCase(Locale.ENGLISH)).isReal(0);
	        default:
	            throw new FlException("Unknown_solution_type_#" + solType);
	    }
	}

	public boolean isRealU(int solnum, String solType, int subIndex) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealU()");
	    }
	    Boolean result = Boolean.valueOf(false);

	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        result = (Boolean)clientManager.runServerJob(this, "isRealU", new Object[]{ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), solnum, solType, subIndex});
	    } else {
	        result = this.isRealUByName(solnum, solType, subIndex);
	  }
	
	  return result.booleanValue();
	}
	
	/**
	 * As above, but a SENS set is tested at subIndex - 1, so subIndex is 1-based.
	 */
	private boolean isRealUByName(int solnum, String solType, int subIndex) {
	    this.checkSolutionIndex(solnum);
	    switch(solTypesSwitchTable()[SOL_TYPES.getByName(solType.toLowerCase(Locale.ENGLISH)).ordinal()]) {
	    	case 2:
	            return this.getSolutionAt(solnum).getVector("U").isReal();
	        case 3:
	        case 4:
	    	case 5:
	        case 7:
	          return this.getSolutionAt(solnum).getVector(solType.toUpperCase(Locale.ENGLISH)).isReal();
	        case 6:
	            return this.getSolutionAt(solnum).getVectorSet(solType.toUpperCase(Locale.ENGLISH)).isReal(subIndex - 1);
	        default:
	            throw new FlException("Unknown_solution_type_#" + solType);
	    }
	}

	public boolean isRealPVals() {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealPVals()");
	    }
	    Boolean result = Boolean.valueOf(false);

	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	    	result = (Boolean)clientManager.runServerJob(this, "isRealPVals", new Object[]{ModelPackage.eINSTANCE.getBoolean()});
	    } else {
	        result = this.isRealPValsDirect();
	  }
	
	  return result.booleanValue();
	}
	
	/**
	 * Tests the current solution's parameter values with NumericMethods.isReal.
	 */
	private boolean isRealPValsDirect() {
		this.checkSolution();
		return com.zentaria.util.methods.NumericMethods.isReal(this.getSolution().getPVals());
	}

	public boolean isRealUDot() {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealUDot()");
	    }
	    Boolean result = Boolean.valueOf(false);
		
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        result = (Boolean)clientManager.runServerJob(this, "isRealUDot", new Object[]{ModelPackage.eINSTANCE.getBoolean()});
	    } else {
	        result = this.isRealUDotDirect();
	  }
	
	  return result.booleanValue();
	}
	
	/**
	 * Only TIME solutions, case 6 of the table, have a Udot vector to test; other types throw.
	 */
	private boolean isRealUDotDirect() {
	    this.checkSolution();
	    // case numbers are the entries of the analysis type switch table
	    switch(analysisTypeSwitchTable()[this.getSolutionnative().getAnalysisType().ordinal()]) {
	        case 6:
	    		return this.getSolution().getData().getCurrent().getVector("Udot").isReal();
	        default:
	            throw new FlException("Time_derivative_not_supported_for_#" + this.getSolutionnative().getAnalysisType());
	    }
	}

	public boolean isRealUDot(int solnum) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.isRealUDot()");
	    }
	    Boolean result = Boolean.valueOf(false);
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        result = (Boolean)clientManager.runServerJob(this, "isRealUDot", new Object[]{ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), solnum});
	    } else {
	        result = this.isRealUDotDirect(solnum);
	  }
	
	  return result.booleanValue();
	}
	
	
	/**
	 * Per-solution version: range check, then the Udot vector of solution solnum.
	 */
	private boolean isRealUDotDirect(int solnum) {
	    this.checkSolutionIndex(solnum);
	    switch(analysisTypeSwitchTable()[this.getSolutionnative().getAnalysisType().ordinal()]) {
	        case 6:
	            return this.getSolutionAt(solnum).getVector("Udot").isReal();
	        default:
	            throw new FlException("Time_derivative_not_supported_for_#" + this.getSolutionnative().getAnalysisType());
	    }
	}


	/**
	 * Returns the block from..to of the real part of the current U vector; routing as the other
	 * read-only methods.
	 */
	public double[] getUBlock(int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUBlock()");
	    }
	    double[] block = (double[])null;
		
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	    	block = (double[])clientManager.runServerJob(this, "getUBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), from, to});
	    } else {
	        block = this.getUBlockDirect(from, to);
	  }
	
	  return block;
	}
	
	private double[] getUBlockDirect(int from, int to) {
	    return this.getUBlockDirect(true, from, to);
	}
	
	// real selects the real part, otherwise the imaginary part is returned
	private double[] getUBlockDirect(boolean real, int from, int to) {
	    // The real flag comes first in this overload; the UImag block readers call it with false.
	    this.checkSolution();
	    return this.extractBlock(this.getSolution().getData().getCurrent().getVector("U"), real, from, to);
	}

	public double[] getUBlock(int solnum, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUBlock()");
	    }
	    double[] block = (double[])null;
		
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, from, to});
	    } else {
	        block = this.getUBlockDirect(solnum, from, to);
	  }
	
	  return block;
	}
	
	private double[] getUBlockDirect(int solnum, int from, int to) {
	    return this.getUBlockDirect(solnum, true, from, to);
	}
	
	/**
	 * Block of solution solnum's U vector, with real choosing the part.
	 */
	private double[] getUBlockDirect(int solnum, boolean real, int from, int to) {
	    this.checkSolutionIndex(solnum);
	    return this.extractBlock(this.getSolutionAt(solnum).getVector("U"), real, from, to);
	}
	
	public double[] getUBlock(int solnum, String solType, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, solType, from, to});
	    } else {
	        block = this.getUBlockDirect(solnum, solType, from, to);
	  }
	
	  return block;
	}
	
	private double[] getUBlockDirect(int solnum, String solType, int from, int to) {
	    return this.getUBlockDirect(solnum, solType, true, from, to);
	}
	
	/**
	 * Block version of the type dispatch, with the same case numbers as isRealUByName and SENS
	 * read from entry 0 of the set.
	 */
	private double[] getUBlockDirect(int solnum, String solType, boolean real, int from, int to) {
	    this.checkSolutionIndex(solnum);
	    switch(solTypesSwitchTable()[SOL_TYPES.getByName(solType.toLowerCase(Locale.ENGLISH)).ordinal()]) {
	        case 2:
	            return this.extractBlock(this.getSolutionAt(solnum).getVector("U"), real, from, to);
	        case 3:
	        case 4:
	        case 5:
	        case 7:
	            return this.extractBlock(this.getSolutionAt(solnum).getVector(solType.toUpperCase(Locale.ENGLISH)), real, from, to);
	        case 6:
	            return this.extractBlock(this.getSolutionAt(solnum).getVectorSet(solType.toUpperCase(Locale.ENGLISH)), 0, real, from, to);
	        default:
	            throw new FlException("Unknown_solution_type_#" + solType);
	    }
	}

	public double[] getUBlock(int solnum, String solType, int subIndex, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, solType, subIndex, from, to});
	    } else {
	        block = this.getUBlockDirect(solnum, solType, subIndex, from, to);
	  }
	
	  return block;
	}


	private double[] getUBlockDirect(int solnum, String solType, int subIndex, int from, int to) {
	    return this.getUBlockDirect(solnum, solType, subIndex, true, from, to);
	}
	
	/**
	 * As above, with SENS read at subIndex - 1.
	 */
	private double[] getUBlockDirect(int solnum, String solType, int subIndex, boolean real, int from, int to) {
	    this.checkSolutionIndex(solnum);
	    switch(solTypesSwitchTable()[SOL_TYPES.getByName(solType.toLowerCase(Locale.ENGLISH)).ordinal()]) {
	        case 2:
	            return this.extractBlock(this.getSolutionAt(solnum).getVector("U"), real, from, to);
	        case 3:
	        case 4:
	        case 5:
	        case 7:
	            return this.extractBlock(this.getSolutionAt(solnum).getVector(solType.toUpperCase(Locale.ENGLISH)), real, from, to);
	        case 6:
	            return this.extractBlock(this.getSolutionAt(solnum).getVectorSet(solType.toUpperCase(Locale.ENGLISH)), subIndex - 1, real, from, to);
	        default:
	            throw new FlException("Unknown_solution_type_#" + solType);
	    }
	}
	
	/**
	 * Block of the current Udot vector, available only for TIME solutions.
	 */
	public double[] getUDotBlock(int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUDotBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUDotBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), from, to});
	    } else {
	        block = this.getUDotBlockDirect(from, to);
	  }
	
	  return block;
	}


	private double[] getUDotBlockDirect(int from, int to) {
	    return this.getUDotBlockDirect(true, from, to);
	}
	
	/**
	 * Case 6 is TIME in analysisTypeSwitchTable; every other type throws.
	 */
	private double[] getUDotBlockDirect(boolean real, int from, int to) {
	    this.checkSolution();
	    switch(analysisTypeSwitchTable()[this.getSolutionnative().getAnalysisType().ordinal()]) {
	        case 6:
	            return this.extractBlock(this.getSolution().getData().getCurrent().getVector("Udot"), real, from, to);
	        default:
	            throw new FlException("Time_derivative_not_supported_for_#" + this.getSolutionnative().getAnalysisType());
	    }
	}

	public double[] getUDotBlock(int solnum, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUDotBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUDotBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, from, to});
	    } else {
	        block = this.getUDotBlockDirect(solnum, from, to);
	  }
	
	  return block;
	  }
	
	private double[] getUDotBlockDirect(int solnum, int from, int to) {
	    return this.getUDotBlockDirect(solnum, true, from, to);
	}
	
	private double[] getUDotBlockDirect(int solnum, boolean real, int from, int to) {
	    this.checkSolutionIndex(solnum);
	      switch(analysisTypeSwitchTable()[this.getSolutionnative().getAnalysisType().ordinal()]) {
	        case 6:
	            return this.extractBlock(this.getSolutionAt(solnum).getVector("Udot"), real, from, to);
	        default:
	            throw new FlException("Time_derivative_not_supported_for_#" + this.getSolutionnative().getAnalysisType());
	    }
	}

	/**
	 * The imaginary block readers reuse the U block helpers with real set to false.
	 */
	public double[] getUImagBlock(int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImagBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUImagBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), from, to});
	    } else {
	        block = this.getUImagBlockDirect(from, to);
	  }
	
	  return block;
	}
	 
	private double[] getUImagBlockDirect(int from, int to) {
	    return this.getUBlockDirect(false, from, to);
	}
	
	public double[] getUImagBlock(int solnum, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImagBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUImagBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, from, to});
	    } else {
	        block = this.getUImagBlockDirect(solnum, from, to);
	  }
	
	  return block;
	}
	
	private double[] getUImagBlockDirect(int solnum, int from, int to) {
	    return this.getUBlockDirect(solnum, false, from, to);
	}
	
	public double[] getUImagBlock(int solnum, String solType, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImagBlock()");
	    }
	    double[] block = (double[])null;
	    
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUImagBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, solType, from, to});
	    } else {
	        block = this.getUImagBlockDirect(solnum, solType, from, to);
	  }
	
	  return block;
	}
	
	private double[] getUImagBlockDirect(int solnum, String solType, int from, int to) {
	    return this.getUBlockDirect(solnum, solType, false, from, to);
	}
	
	public double[] getUImagBlock(int solnum, String solType, int subIndex, int from, int to) {
	    if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImagBlock()");
	    }
	    double[] block = (double[])null;
	
	    ClientManager clientManager = ClientServerUtil.getClientManager();
	    if (clientManager != null && clientManager.isConnected()){
	        block = (double[])clientManager.runServerJob(this, "getUImagBlock", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), solnum, solType, subIndex, from, to});
	    } else {
	        block = this.getUImagBlockDirect(solnum, solType, subIndex, from, to);
	  }
	
	  return block;
	}
	
	private double[] getUImagBlockDirect(int solnum, String solType, int subIndex, int from, int to) {
	    return this.getUBlockDirect(solnum, solType, subIndex, false, from, to);
	}

  /**
   * The two ints are passed on unchanged as the from and to bounds of getUDotBlockDirect with the
   * imaginary part selected.
   */
  public double[] getUDotImagBlock(final int numberOfDofs, final int numberOfTimes)
    {
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.getUDotImagBlock()");
        }
      }
    final double[] ret = null;
    final ClientManager manager = ClientServerUtil.getClientManager();
    return manager != null && manager.isConnected() ?
      (double[])manager.runServerJob(this,
                                     "getUDotImagBlock",
                                     new Object[]{ModelPackage.eINSTANCE.getDoubleArray(),
                                                  ModelPackage.eINSTANCE.getInt(),
                                                  ModelPackage.eINSTANCE.getInt(),
                                                  numberOfDofs,
                                                  numberOfTimes })
      : getUDotImagBlockLocal(numberOfDofs, numberOfTimes);
    }

  
  private double[] getUDotImagBlockLocal(final int numberOfDofs, 
                                         final int numberOfTimes)
    {
    return getUDotBlockDirect(false, numberOfDofs, numberOfTimes);
    }

  /**
   * Three-int version: the first int is used as the solution number and the other two as the from
   * and to bounds.
   */
  public double[] getUDotImagBlock(final int analysis, 
                                   final int numberOfDofs, 
                                   final int numberOfTimes)
    {
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.getUDotImagBlock()");
        }
      }
    final double[] ret = null;
    final ClientManager manager = ClientServerUtil.getClientManager();
    return manager != null && manager.isConnected() ?
      (double[])manager.runServerJob(this,
                                     "getUDotImagBlock",
                                     new Object[]{ModelPackage.eINSTANCE.getDoubleArray(),
                                                  ModelPackage.eINSTANCE.getInt(),
                                                  ModelPackage.eINSTANCE.getInt(),
                                                  ModelPackage.eINSTANCE.getInt(),
                                                  analysis,
                                                  numberOfDofs,
                                                  numberOfTimes })
      : getUDotImagBlockLocal(analysis, numberOfDofs, numberOfTimes);
    }

  
  /**
   * Mesh information for mesh case main; inside modify the result is stored on the history entry
   * as the call's return value.
   */
  public XmeshInfo xmeshInfo()
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    return manager != null && !manager.isWritable(this) ?
      (XmeshInfo)manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            call = new MethodCall(SolverSequenceImpl.this,"xmeshInfo");
            }
          final XmeshInfo ret = impl.defaultXmeshInfo();
          if (hist.shouldLog())
            {
            call.setReturn(ret);
            ((HistoryImpl)hist).log(call);
            }
          return ret;
          }
        }) :
      defaultXmeshInfo();
    }

  
  private XmeshInfo defaultXmeshInfo()
    {
    // The parameterless form uses the mesh case main.
    return xmeshInfo("main");
    }

  
  public XmeshInfo xmeshInfo(final String meshCase)
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    return manager != null && !manager.isWritable(this) ?
      (XmeshInfo)manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            call = new MethodCall(SolverSequenceImpl.this,"xmeshInfo", meshCase);
            }
          final XmeshInfo ret = impl.buildXmeshInfo(meshCase);
          if (hist.shouldLog())
            {
            call.setReturn(ret);
            ((HistoryImpl)hist).log(call);
            }
          return ret;
          }
        }) :
      buildXmeshInfo(meshCase);
    }

  
  /**
   * Wraps the save point's default xmesh together with the field names and field component names
   * it was solved for. Throws No_Xmesh_available when there is no save point or no xmesh; meshCase
   * is only recorded on the result, not used to choose the mesh.
   */
  private XmeshInfo buildXmeshInfo(final String meshCase)
    {
    final XmeshInfo ret = ModelFactory.eINSTANCE.createXmeshInfo();

    final SavePoint sp = getSavePoint();
    if (sp == null)
      {
      throw new FlException("No_Xmesh_available");
      }
    final XMeshNative xnat = sp.getXmesh();
    if (xnat == null)
      {
      throw new FlException("No_Xmesh_available");
      }

    ret.setXmeshNative(xnat);
    ret.setMeshCase(meshCase);

    ret.setFieldsSolvedFor(xnat.xmeshInfoFieldNames());
    ret.setFieldCompSolvedFor(xnat.xmeshInfoFieldCompNames());

    return ret;
    }

  
  private double[] getUDotImagBlockLocal(final int analysis,
                                         final int numberOfDofs,
                                         final int numberOfTimes)
    {
    return getUDotBlockDirect(analysis, false, numberOfDofs, numberOfTimes);
    }

  
  /** @category setter */
  public void setU(double[] U) 
    {
    // Stores U as the real part of solution matrix 1. The server receives the array with the
    // binary double array descriptor.
    final ClientManager manager = ClientServerUtil.getClientManager();
    final double[] U_localFinalCopyWithName = U;
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.setU()");
        }
      }
    if (manager != null && !manager.isWritable(this)) {
      manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            // A complete history records the array itself; otherwise a MethodCall built with false
            // and no arguments records only that setU was called.
            if (hist.isComplete())
              {
              call = new MethodCall(SolverSequenceImpl.this,"setU", U_localFinalCopyWithName);
              }
            else
              {
              call = new MethodCall(SolverSequenceImpl.this,false,"setU");
              }
            }
          if (manager.isConnected())
            {
            manager.runServerJob(SolverSequenceImpl.this,
                                 "setU",
                                 new Object[]{null,
                                              ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                              U_localFinalCopyWithName});
            }
          else if (((ClusterState) null).isActive())
            {
            final Model model = getModel();
            ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
                         model.getSavePointTags(),
                         SolverSequenceImpl.this,
                         "setU", 
                         new Object[]{null,
                                      ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                      U_localFinalCopyWithName});
            Throwable t = null;
            try
              {
              impl.setDefaultU(U_localFinalCopyWithName);
              }
            catch(Throwable tx)
              {
              t = tx;
              }
            ((ClusterState) null).finishJob(t);
            }
          else
            {
            impl.setDefaultU(U_localFinalCopyWithName);
            }

          if (hist.shouldLog())
            {
            ((HistoryImpl)hist).log(call);
            }
          return null;
          }
        });
    }
    else
	  if (manager != null && manager.isConnected())
	    {
	    manager.runServerJob(this,
								 "setU",
								 new Object[]{null,
	                         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
	                         U});
	    }
	  else if (((ClusterState) null).isActive())
	    {
	    final Model model = getModel();
	    ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
								model.getSavePointTags(),
								this,
								"setU",
								new Object[]{null,
				                ModelPackage.eINSTANCE.getDoubleArrayBinary(),
				                U});
	    Throwable t = null;
	    try
			{
			setDefaultU(U);
			}
	    catch(Throwable tx)
			{
			t = tx;
			}
	    ((ClusterState) null).finishJob(t);
	    }
    else
	  	setDefaultU(U);
    }

  
  private void setDefaultU(final double[] U) 
    {
    // Matrix 1 is the target of the overloads that take no matrix number.
    storeUMatrix(1, U);
    }
  

  public void setU(final int analysis, final double[] U) 
    {
    // Stores U in solution matrix number analysis, counted from 1; routing and history logging as
    // in setU(U).
    final ClientManager manager = ClientServerUtil.getClientManager();
    final int analysis_localFinalCopyWithName = analysis;
    final double[] U_localFinalCopyWithName = U;
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.setU()");
        }
      }
    if (manager != null && !manager.isWritable(this)) {
      manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            if (hist.isComplete())
              {
              call = new MethodCall(SolverSequenceImpl.this,"setU", analysis_localFinalCopyWithName, U_localFinalCopyWithName);
              }
            else
              {
              call = new MethodCall(SolverSequenceImpl.this,false,"setU");
              }
            }
          if (manager.isConnected())
            {
            manager.runServerJob(SolverSequenceImpl.this,
                                 "setU",
                                 new Object[]{null,
                                              ModelPackage.eINSTANCE.getInt(),
                                              ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                              analysis_localFinalCopyWithName,
                                              U_localFinalCopyWithName});
            }
          else if (((ClusterState) null).isActive())
            {
            final Model model = getModel();
            ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
                         model.getSavePointTags(),
                         SolverSequenceImpl.this,
                         "setU", 
                         new Object[]{null,
                                      ModelPackage.eINSTANCE.getInt(),
                                      ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                      analysis_localFinalCopyWithName,
                                      U_localFinalCopyWithName});
            Throwable t = null;
            try
              {
              impl.storeUMatrix(analysis_localFinalCopyWithName,U_localFinalCopyWithName);
              }
            catch(Throwable tx)
              {
              t = tx;
              }
            ((ClusterState) null).finishJob(t);
            }
          else
            {
            impl.storeUMatrix(analysis_localFinalCopyWithName,U_localFinalCopyWithName);
            }

          if (hist.shouldLog())
            {
            ((HistoryImpl)hist).log(call);
            }
          return null;
          }
        });
    }
    else
	  if (manager != null && manager.isConnected())
	    {
	    manager.runServerJob(this,
								 "setU",
								 new Object[]{null,
	                         ModelPackage.eINSTANCE.getInt(),
	                         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
	                         analysis,
	                         U});
	    }
	  else if (((ClusterState) null).isActive())
	    {
	    final Model model = getModel();
	    ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
								model.getSavePointTags(),
								this,
								"setU",
								new Object[]{null,
				                ModelPackage.eINSTANCE.getInt(),
				                ModelPackage.eINSTANCE.getDoubleArrayBinary(),
				                analysis,
				                U});
	    Throwable t = null;
	    try
			{
			storeUMatrix(analysis, U);
			}
	    catch(Throwable tx)
			{
			t = tx;
			}
	    ((ClusterState) null).finishJob(t);
	    }
    else
	  	storeUMatrix(analysis, U);
    }

  
  private void storeUMatrix(final int analysis, final double[] U) 
    {
    // prepareSolutionNative detaches any computed solution from the holder before the matrices
    // change; createSolution later builds a new one from them.
    SolutionNative p = prepareSolutionNative();

    storeUInList(analysis, U, p.getMatrices());
    }

  /**
   * Puts U at 1-based position analysis. A short list is padded with new real matrices of U's
   * length and the last added one holds U: one stored matrix and analysis 3 adds a blank matrix at
   * index 1 and U at index 2. An existing real entry is replaced by a real matrix of U; an
   * existing complex entry keeps its imaginary part with U as the new real part.
   */
  private void storeUInList(final int analysis, final double[] U, EList<NativeMatrix> matrices)
    {
    if (matrices.size() < analysis) 
      {
      NativeMatrix current = new NativeMatrix(new int[]{U.length});
      for (int i = matrices.size(); i < analysis - 1; i++)
        {
        matrices.add(current); 
        current = new NativeMatrix(new int[]{U.length});
        }
      current.setData(U);
      matrices.add(current); 
      } 
    else
      {
      NativeMatrix old = matrices.get(analysis - 1);
      NativeMatrix newMatrix;
      if (old.isReal()) 
        {
        newMatrix = new NativeMatrix(new int[]{U.length});
        newMatrix.setData(U);
        }
      else
        {
        // keep the existing imaginary part
        newMatrix = toComplexMatrix(U, getImagPart(old));
        }
      matrices.set(analysis - 1, newMatrix);
      }
    }

  
  /** @category setter */
  public void setUImag(double[] U) 
    {
    // Imaginary counterpart of setU, targeting matrix 1 through setDefaultUImag.
    final ClientManager manager = ClientServerUtil.getClientManager();
    final double[] U_localFinalCopyWithName = U;
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.setUImag()");
        }
      }
    if (manager != null && !manager.isWritable(this)) {
      manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            if (hist.isComplete())
              {
              call = new MethodCall(SolverSequenceImpl.this,"setUImag", U_localFinalCopyWithName);
              }
            else
              {
              call = new MethodCall(SolverSequenceImpl.this,false,"setUImag");
              }
            }
          if (manager.isConnected())
            {
            manager.runServerJob(SolverSequenceImpl.this,
                                 "setUImag",
                                 new Object[]{null,
                                              ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                              U_localFinalCopyWithName});
            }
          else if (((ClusterState) null).isActive())
            {
            final Model model = getModel();
            ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
                         model.getSavePointTags(),
                         SolverSequenceImpl.this,
                         "setUImag", 
                         new Object[]{null,
                                      ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                      U_localFinalCopyWithName});
            Throwable t = null;
            try
              {
              impl.setDefaultUImag(U_localFinalCopyWithName);
              }
            catch(Throwable tx)
              {
              t = tx;
              }
            ((ClusterState) null).finishJob(t);
            }
          else
            {
            impl.setDefaultUImag(U_localFinalCopyWithName);
            }

          if (hist.shouldLog())
            {
            ((HistoryImpl)hist).log(call);
            }
          return null;
          }
        });
    }
    else
	  if (manager != null && manager.isConnected())
	    {
	    manager.runServerJob(this,
								 "setUImag",
								 new Object[]{null,
	                         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
	                         U});
	    }
	  else if (((ClusterState) null).isActive())
	    {
	    final Model model = getModel();
	    ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
								model.getSavePointTags(),
								this,
								"setUImag",
								new Object[]{null,
				                ModelPackage.eINSTANCE.getDoubleArrayBinary(),
				                U});
	    Throwable t = null;
	    try
			{
			setDefaultUImag(U);
			}
	    catch(Throwable tx)
			{
			t = tx;
			}
	    ((ClusterState) null).finishJob(t);
	    }
    else
	  	setDefaultUImag(U);
    }

  
  private void setDefaultUImag(double[] U) 
    {
    // Matrix 1 again, on the imaginary side.
    storeUImagMatrix(1, U);
    }
  

  public void setUImag(final int analysis, final double[] U) 
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    final int analysis_localFinalCopyWithName = analysis;
    final double[] U_localFinalCopyWithName = U;
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.setUImag()");
        }
      }
    if (manager != null && !manager.isWritable(this)) {
      manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            if (hist.isComplete())
              {
              call = new MethodCall(SolverSequenceImpl.this,"setUImag", analysis_localFinalCopyWithName, U_localFinalCopyWithName);
              }
            else
              {
              call = new MethodCall(SolverSequenceImpl.this,false,"setUImag");
              }
            }
          if (manager.isConnected())
            {
            manager.runServerJob(SolverSequenceImpl.this,
                                 "setUImag",
                                 new Object[]{null,
                                              ModelPackage.eINSTANCE.getInt(),
                                              ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                              analysis_localFinalCopyWithName,
                                              U_localFinalCopyWithName});
            }
          else if (((ClusterState) null).isActive())
            {
            final Model model = getModel();
            ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
                         model.getSavePointTags(),
                         SolverSequenceImpl.this,
                         "setUImag", 
                         new Object[]{null,
                                      ModelPackage.eINSTANCE.getInt(),
                                      ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                      analysis_localFinalCopyWithName,
                                      U_localFinalCopyWithName});
            Throwable t = null;
            try
              {
              impl.storeUImagMatrix(analysis_localFinalCopyWithName,U_localFinalCopyWithName);
              }
            catch(Throwable tx)
              {
              t = tx;
              }
            ((ClusterState) null).finishJob(t);
            }
          else
            {
            impl.storeUImagMatrix(analysis_localFinalCopyWithName,U_localFinalCopyWithName);
            }

          if (hist.shouldLog())
            {
            ((HistoryImpl)hist).log(call);
            }
          return null;
          }
        });
    }
    else
	  if (manager != null && manager.isConnected())
	    {
	    manager.runServerJob(this,
								 "setUImag",
								 new Object[]{null,
	                         ModelPackage.eINSTANCE.getInt(),
	                         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
	                         analysis,
	                         U});
	    }
	  else if (((ClusterState) null).isActive())
	    {
	    final Model model = getModel();
	    ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
								model.getSavePointTags(),
								this,
								"setUImag",
								new Object[]{null,
				                ModelPackage.eINSTANCE.getInt(),
				                ModelPackage.eINSTANCE.getDoubleArrayBinary(),
				                analysis,
				                U});
	    Throwable t = null;
	    try
			{
			storeUImagMatrix(analysis, U);
			}
	    catch(Throwable tx)
			{
			t = tx;
			}
	    ((ClusterState) null).finishJob(t);
	    }
    else
	  	storeUImagMatrix(analysis, U);
    }

  
  private void storeUImagMatrix(final int analysis, final double[] U) 
    {
    SolutionNative p = prepareSolutionNative();
    storeUImagInList(analysis, U, p.getMatrices());
    }

  /**
   * Imaginary counterpart of storeUInList. Padding entries are real matrices of U's length and the
   * new last entry is complex with a zero real part; an existing entry, real or complex, keeps its
   * real part and takes U as the imaginary part.
   */
  private void storeUImagInList(final int analysis, final double[] U,
                                EList<NativeMatrix> matrices)
    {
    if (matrices.size() < analysis) 
      {
      NativeMatrix current = null;
      for (int i = matrices.size(); i < analysis - 1; i++)
        {
        matrices.add(new NativeMatrix(new int[]{U.length})); 
        }
      current = new NativeMatrix(new int[]{U.length}, false);
      // zero real part
      NativeMatrix complexArray = 
        toComplexMatrix(ArrayUtil.filled(U.length, 0.0), U);
      matrices.add(complexArray); 
      } 
    else
      {
      // keep the existing real part
      matrices.set(analysis - 1, toComplexMatrix(getRealPart(matrices.get(analysis - 1)), U));
      }
    }

  
  /**
   * Stores parameter names on the holder. Unlike the setU family, the history entry always records
   * the argument, whether or not the history is complete.
   */
  public void setPNames(final String[] pNames) 
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    final String[] pNames_localFinalCopyWithName = pNames;
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.setPNames()");
        }
      }
    if (manager != null && !manager.isWritable(this)) {
      manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            call = new MethodCall((ModelEntity) SolverSequenceImpl.this, "setPNames", 
                                  (Object) pNames_localFinalCopyWithName);
            }
          if (manager.isConnected())
            {
            manager.runServerJob(SolverSequenceImpl.this,
                                 "setPNames",
                                 new Object[] { null, ModelPackage.eINSTANCE.getStringArray(),
                                                pNames_localFinalCopyWithName });
            }
          else if (((ClusterState) null).isActive())
            {
            final Model model = getModel();
            ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()),
                         model.getSavePointTags(), SolverSequenceImpl.this, "setPNames",
                         new Object[] { null, ModelPackage.eINSTANCE.getStringArray(),
                                        pNames_localFinalCopyWithName });
            Throwable t = null;
            try
              {
              impl.setPNamesLocal(pNames_localFinalCopyWithName);
              }
            catch (Throwable tx)
              {
              t = tx;
              }
            ((ClusterState) null).finishJob(t);
            }
          else
            {
            impl.setPNamesLocal(pNames_localFinalCopyWithName);
            }

          if (hist.shouldLog())
            {
            ((HistoryImpl)hist).log(call);
            }
          return null;
          }
        });
    }
    else
	  if (manager != null && manager.isConnected())
	    {
	    manager.runServerJob(this,
                           "setPNames", new Object[] { null, ModelPackage.eINSTANCE.getStringArray(),
                                                       pNames });
	    }
	  else if (((ClusterState) null).isActive())
	    {
	    final Model model = getModel();
	    ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()),
								model.getSavePointTags(),
								this,
								"setPNames",
								new Object[]{null,
				                     ModelPackage.eINSTANCE.getStringArray(),
				                     pNames});
	    Throwable t = null;
	    try
			{
			setPNamesLocal(pNames);
			}
	    catch(Throwable tx)
			{
			t = tx;
			}
	    ((ClusterState) null).finishJob(t);
	    }
    else
	  	setPNamesLocal(pNames);
    }

  
  /**
   * prepareSolutionNative detaches any computed solution before the names change.
   */
  private void setPNamesLocal(final String[] pNames) 
    {
    ((SolutionNativeImpl)prepareSolutionNative()).setPName(pNames);
    }
   private static int[] analysisTypeMap;

   /**
    * Replaces the whole real parameter list. Routing as in setPNames, except that the cluster
    * branch uses forwardCall and finishCall.
    */
   public void setPVals(double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setPVals()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(SolverSequenceImpl.this, "setPVals", values);
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(SolverSequenceImpl.this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), values});
                     errMaybe = null;

                     try {
                        targetMaybe.storePVals(values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storePVals(values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            // forward the call to the cluster, run it locally, then report the local outcome
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), valuesMaybe});
            errMaybe = null;

            try {
               this.storePVals(valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storePVals(valuesMaybe);
         }
      }

   }

   private void storePVals(double[] valuesMaybe) {
      ((SolutionNativeImpl)this.prepareSolutionNative()).setTListReal(valuesMaybe);
   }

   public void setPVals(int solnumMaybe, double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final int solnum = solnumMaybe;
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setPVals()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(SolverSequenceImpl.this, "setPVals", solnum, values);
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(SolverSequenceImpl.this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnum, values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnum, values});
                     errMaybe = null;

                     try {
                        targetMaybe.storePValsAt(solnum, values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storePValsAt(solnum, values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnumMaybe, valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnumMaybe, valuesMaybe});
            errMaybe = null;

            try {
               this.storePValsAt(solnumMaybe, valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storePValsAt(solnumMaybe, valuesMaybe);
         }
      }

   }

   /**
    * Writes one solution's block into the real parameter list. The block size is the value count,
    * which must equal the number of parameter names or
    * Parameter_names_size_is_different_from_value_length is thrown. A list too short for block
    * solnum is replaced by a zero-filled one of solnum times the block size with the old values
    * copied to the front. Example: names {a, b}, list [1, 2, 3, 4], solnum 4 and values [7, 8]
    * give [1, 2, 3, 4, 0, 0, 7, 8].
    */
   private void storePValsAt(int solnumMaybe, double[] valuesMaybe) {
      // The holder is created when missing and its computed solution detached first, so
      // getSolutionnative on the next line returns a holder.
      double[] pvalsMaybe = this.prepareSolutionNative().getTListReal();
      String[] paramsMaybe = this.getSolutionnative().getPName();
      if (paramsMaybe != null && paramsMaybe.length == valuesMaybe.length) {
         if (pvalsMaybe != null) {
            if (pvalsMaybe.length >= valuesMaybe.length * solnumMaybe) {
               System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
            } else {
               double[] oldArray = pvalsMaybe;
               pvalsMaybe = ArrayUtil.filled(solnumMaybe * valuesMaybe.length, 0.0D);
               System.arraycopy(oldArray, 0, pvalsMaybe, 0, oldArray.length);
               System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
            }
         } else {
            pvalsMaybe = ArrayUtil.filled(solnumMaybe * valuesMaybe.length, 0.0D);
            System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
         }

         ((SolutionNativeImpl)this.getSolutionnative()).setTListReal(pvalsMaybe);
      } else {
         throw new FlException("Parameter_names_size_is_different_from_value_length");
      }
   }

   /**
    * Imaginary counterpart of setPVals; createSolution later rejects a non-zero imaginary list for
    * parametric and time solutions.
    */
   public void setPValsImag(double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setPValsImag()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(SolverSequenceImpl.this, "setPValsImag", values);
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(SolverSequenceImpl.this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), values});
                     errMaybe = null;

                     try {
                        targetMaybe.storePValsImag(values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storePValsImag(values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), valuesMaybe});
            errMaybe = null;

            try {
               this.storePValsImag(valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storePValsImag(valuesMaybe);
         }
      }

   }

   private void storePValsImag(double[] valuesMaybe) {
      ((SolutionNativeImpl)this.prepareSolutionNative()).setTListImag(valuesMaybe);
   }

   public void setPValsImag(int solnumMaybe, double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final int solnum = solnumMaybe;
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setPValsImag()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(SolverSequenceImpl.this, "setPValsImag", solnum, values);
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(SolverSequenceImpl.this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnum, values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnum, values});
                     errMaybe = null;

                     try {
                        targetMaybe.storePValsImagAt(solnum, values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storePValsImagAt(solnum, values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnumMaybe, valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnumMaybe, valuesMaybe});
            errMaybe = null;

            try {
               this.storePValsImagAt(solnumMaybe, valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storePValsImagAt(solnumMaybe, valuesMaybe);
         }
      }

   }

   /**
    * Same block write as storePValsAt, on the imaginary list.
    */
   private void storePValsImagAt(int solnumMaybe, double[] valuesMaybe) {
      double[] pvalsMaybe = this.prepareSolutionNative().getTListImag();
      String[] paramsMaybe = this.getSolutionnative().getPName();
      if (paramsMaybe != null && paramsMaybe.length == valuesMaybe.length) {
         if (pvalsMaybe != null) {
            if (pvalsMaybe.length >= valuesMaybe.length * solnumMaybe) {
               System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
            } else {
               double[] oldArray = pvalsMaybe;
               pvalsMaybe = ArrayUtil.filled(solnumMaybe * valuesMaybe.length, 0.0D);
               System.arraycopy(oldArray, 0, pvalsMaybe, 0, oldArray.length);
               System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
            }
         } else {
            pvalsMaybe = ArrayUtil.filled(solnumMaybe * valuesMaybe.length, 0.0D);
            System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
         }

         ((SolutionNativeImpl)this.getSolutionnative()).setTListImag(pvalsMaybe);
      } else {
         throw new FlException("Parameter_names_size_is_different_from_value_length");
      }
   }

   /**
    * Stores a time derivative vector as the real part of the first derivative matrix; history
    * logging follows setU.
    */
   public void setUDot(double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUDot()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  if (history.isComplete()) {
                     call = new MethodCall(SolverSequenceImpl.this, "setUDot", values);
                  } else {
                     call = new MethodCall(SolverSequenceImpl.this, false, "setUDot");
                  }
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(SolverSequenceImpl.this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
                     errMaybe = null;

                     try {
                        targetMaybe.storeUDot(values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storeUDot(values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), valuesMaybe});
            errMaybe = null;

            try {
               this.storeUDot(valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storeUDot(valuesMaybe);
         }
      }

   }

   private void storeUDot(double[] valuesMaybe) {
      this.storeUDotAt(1, valuesMaybe);
   }

   public void setUDot(int solnumMaybe, double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final int solnum = solnumMaybe;
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUDot()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  if (history.isComplete()) {
                     call = new MethodCall(SolverSequenceImpl.this, "setUDot", solnum, values);
                  } else {
                     call = new MethodCall(SolverSequenceImpl.this, false, "setUDot");
                  }
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(SolverSequenceImpl.this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), solnum, values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), solnum, values});
                     errMaybe = null;

                     try {
                        targetMaybe.storeUDotAt(solnum, values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storeUDotAt(solnum, values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), solnumMaybe, valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), solnumMaybe, valuesMaybe});
            errMaybe = null;

            try {
               this.storeUDotAt(solnumMaybe, valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storeUDotAt(solnumMaybe, valuesMaybe);
         }
      }

   }

   /**
    * Derivatives go through storeUInList on the holder's dot matrices, with the same padding and
    * complex handling as U.
    */
   private void storeUDotAt(int solnumMaybe, double[] valuesMaybe) {
      this.storeUInList(solnumMaybe, valuesMaybe, this.prepareSolutionNative().getDotMatrices());
   }

    /**
     * Imaginary derivative for matrix 1; the cluster branch uses submit and complete.
     */
    public void setUDotImag(double[] values) {
        final ClientManager client = ClientServerUtil.getClientManager();

        if (System.getProperty("cs.validate") != null
                && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverSequence.setUDotImag()");
        }

        if (client != null && !client.isWritable(this)) {
            client.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog()) {
                        if (h.isComplete()) {
                            call = new MethodCall(SolverSequenceImpl.this, "setUDotImag", values);
                        }
                        else {
                            call = new MethodCall(SolverSequenceImpl.this, false, "setUDotImag");
                        }
                    }

                    if (client.isConnected()) {
                        client.runServerJob(SolverSequenceImpl.this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
                    }
                    else if (ClusterState.isActive()) {
                        Model mdl = SolverSequenceImpl.this.getModel();
                        ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), SolverSequenceImpl.this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
                        Throwable t = null;
                        try {
                            obj.applyUDotImag( values);
                        }
                        catch (Throwable e) {
                            t = e;
                        }
                        ClusterState.complete(t);
                    }
                    else {
                        obj.applyUDotImag( values);
                    }

                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(call);
                    }
                    return null;
                }
            });
        }

        else if (client != null && client.isConnected()) {
            client.runServerJob(this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
        }

        else if (ClusterState.isActive()) {
            Model mdl = this.getModel();
            ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
            Throwable t = null;
            try {
                this.applyUDotImag( values);
            }
            catch (Throwable e) {
                t = e;
            }
            ClusterState.complete(t);
        }

        else {
            this.applyUDotImag( values);
        }
    }

    private void applyUDotImag(double[] values) {
        this.applyUDotImagAt( 1, values);
    }

    public void setUDotImag(int step, double[] values) {
        final ClientManager client = ClientServerUtil.getClientManager();
        final int index = step;

        if (System.getProperty("cs.validate") != null
                && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverSequence.setUDotImag()");
        }

        if (client != null && !client.isWritable(this)) {
            client.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog()) {
                        if (h.isComplete()) {
                            call = new MethodCall(SolverSequenceImpl.this, "setUDotImag", index, values);
                        }
                        else {
                            call = new MethodCall(SolverSequenceImpl.this, false, "setUDotImag");
                        }
                    }

                    if (client.isConnected()) {
                        client.runServerJob(SolverSequenceImpl.this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), index, values});
                    }
                    else if (ClusterState.isActive()) {
                        Model mdl = SolverSequenceImpl.this.getModel();
                        ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), SolverSequenceImpl.this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), index, values});
                        Throwable t = null;
                        try {
                            obj.applyUDotImagAt( index, values);
                        }
                        catch (Throwable e) {
                            t = e;
                        }
                        ClusterState.complete(t);
                    }
                    else {
                        obj.applyUDotImagAt( index, values);
                    }

                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(call);
                    }
                    return null;
                }
            });
        }

        else if (client != null && client.isConnected()) {
            client.runServerJob(this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), step, values});
        }

        else if (ClusterState.isActive()) {
            Model mdl = this.getModel();
            ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), this, "setUDotImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), step, values});
            Throwable t = null;
            try {
                this.applyUDotImagAt( step, values);
            }
            catch (Throwable e) {
                t = e;
            }
            ClusterState.complete(t);
        }

        else {
            this.applyUDotImagAt( step, values);
        }
    }

    /**
     * Same as storeUImagInList, applied to the dot matrices.
     */
    private void applyUDotImagAt(int step, double[] values) {
        storeUImagInList(step, values, prepareSolutionNative().getDotMatrices());
    }

    /**
     * Creates a solution from the stored solution vectors and the study settings.
     */

    public void createSolution() {
        // Builds a solution from the stored matrices, parameter lists and the study step through
        // buildSolution; routing as in setUDotImag.
        final ClientManager client = ClientServerUtil.getClientManager();

        if (System.getProperty("cs.validate") != null
                && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverSequence.createSolution()");
        }

        if (client != null && !client.isWritable(this)) {
            client.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog()) {
                        call = new MethodCall(SolverSequenceImpl.this, "createSolution");
                    }

                    if (client.isConnected()) {
                        client.runServerJob(SolverSequenceImpl.this, "createSolution", new Object[0]);
                    }
                    else if (ClusterState.isActive()) {
                        Model mdl = SolverSequenceImpl.this.getModel();
                        ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), SolverSequenceImpl.this, "createSolution", new Object[0]);
                        Throwable t = null;
                        try {
                            obj.buildSolution();
                        }
                        catch (Throwable e) {
                            t = e;
                        }
                        ClusterState.complete(t);
                    }
                    else {
                        obj.buildSolution();
                    }

                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(call);
                    }
                    return null;
                }
            });
        }

        else if (client != null && client.isConnected()) {
            client.runServerJob(this, "createSolution", new Object[0]);
        }

        else if (ClusterState.isActive()) {
            Model mdl = this.getModel();
            ClusterState.submit(ModelInternalUtil.copyModel(mdl, mdl.getSavePointModels()), mdl.getSavePointTags(), this, "createSolution", new Object[0]);
            Throwable t = null;
            try {
                this.buildSolution();
            }
            catch (Throwable e) {
                t = e;
            }
            ClusterState.complete(t);
        }

        else {
            this.buildSolution();
        }
    }

    /**
     * Turns the raw matrices into a solution. A save point is generated through the StudyStep's
     * operation when it is missing, has no xmesh, has a mesh whose dof count differs from a stored
     * U, or records another study step. The step's solver type then sets the analysis type, the
     * matrices and lists are checked against it, and the data is packed by fillSolverStatus and
     * applied as a SEQUENCE solution.
     */
    private void buildSolution() {
        String ustudyId = "";
        // the save point is regenerated when it is missing, its mesh does not match the solution
        // vectors, or it belongs to another study step
        boolean createsave = false;
        // A missing save point alone forces regeneration.
        if (getSavePoint() == null) {
            createsave = true;
        } else {
            XMeshNative meshnat = getSavePoint().getXmesh();
            if (meshnat != null) {
                Iterator<NativeMatrix> itr =getSolutionnative().getMatrices().iterator();

                // An empty matrix list is rejected before any save point is generated.
                if (!itr.hasNext()) {
                    throw new FlException("Cannot_create_solution_without_u");
                }
                // Dof count of the default xmesh, compared with the first dimension of each stored
                // U.
                int meshdof = meshnat.getXmesh().getDofCount(0);

                //compare every solutionnative.matrix with meshdof
                for (int n = 0; itr.hasNext(); n++) {
                    int udofin = itr.next().getSize()[0];
                    if (meshdof!=udofin) {
                        createsave = true;
                        break;
                    }
                }

            } else {
                createsave = true;
            }
        }

        ListIterator<Map.Entry<String, PropFeature>> sfitr = this.getFeature().getFeatures().listIterator();

        SolverFeature sfeat = null;
        // The StudyStep used both for the save point and for the solver type;
        // Cannot_create_solution_without_a_study is thrown when none is found.
        sfeat = findStudyStepFeature(ustudyId, sfitr, "Cannot_create_solution_without_a_study");

        if (!createsave) {
            String[] solseqname = getSavePoint().getStudy().split("/");
            // The save point records study/step; a mismatch with the StudyStep's study or
            // studystep property also forces regeneration.
            createsave = !(solseqname[0].equals(sfeat.getString("study")) && solseqname[1].equals(sfeat.getString("studystep")));
        }

        if (createsave) {
            ISolverOperation sop = (ISolverOperation) sfeat.getOperation();
            // genSavePoint is called on the StudyStep's operation for this sequence; the
            // getSavePoint reads below depend on the save point it leaves.
            sop.genSavePoint(this, sfeat, this);

        }

        // The save point, old or new, names study/step; both parts are used below.
        String solseqname[] = getSavePoint().getStudy().split("/");
        Study study = this.getModel().study(solseqname[0]);
        // This sequence is also pointed at that study through the routed study(tag).
        study(solseqname[0]);
        StudyFeature sf = study.feature(solseqname[1]);

        String type = "stationary";
        // The step's operation supplies the solver type, which selects the analysis type name.
        IAnalysisOperation sop = (IAnalysisOperation) sf.getOperation();
        SolverType solverType = sop.getSolverType();
        // Stationary becomes parametric when parameter names exist: names come from the study
        // feature when useparam is on, or may already be stored on the holder.
        if (solverType.equals(SolverType.Stationary)) {
            type = "stationary";
            if ("on".equals(sf.getString("useparam"))) {
                ((SolutionNativeImpl) prepareSolutionNative()).setPName(sf.getStringArray("pname"));
            }
            String[] pNames = prepareSolutionNative().getPName();
            if (pNames != null && pNames.length > 0) {
                type = "parametric";
            }
        }

        else if (solverType.equals(SolverType.Frequency)) {
            // Frequency results are stored as a parametric solution over the single parameter
            // freq; a Modal step counts as frequency only for the frequency-modal id and as time
            // otherwise.
            type = "parametric";
            ((SolutionNativeImpl) prepareSolutionNative()).setPName(new String[]{"freq"});
        }

        else if (solverType.equals(SolverType.Eigenvalue)) {
            type = "eigenvalue";
        }

        else if (solverType.equals(SolverType.Transient)) {
            type = "time";
        }

        else if (solverType.equals(SolverType.Modal)) {
            if (sf.getOperation().getID().equals(SpecialAnalysisID.Frequencymodal.id())) {
                type = "parametric";
                ((SolutionNativeImpl) prepareSolutionNative()).setPName(new String[]{"freq"});
            } else {
                type = "time";
            }
        }
        else {
            throw new FlException("Unknown_study_type");
        }

        ((SolutionNativeImpl) prepareSolutionNative()).setAnalysisType(SOL_ANALYSIS_TYPES.getByName(type));

        EList<NativeMatrix> umats = getSolutionnative().getMatrices();
        if (!umats.iterator().hasNext()) {
            throw new FlException("Cannot_create_solution_without_u");
        }
        // Checked again after any regeneration, now as an error that names the 1-based solution
        // number.
        int meshdof = getSavePoint().getXmesh().getXmesh().getDofCount(0);

        Iterator<NativeMatrix> itr =umats.iterator();
        for (int n = 0; itr.hasNext(); n++) {
            int udofin = itr.next().getSize()[0];
            if (meshdof!=udofin) {
                throw new FlException("The_number_of_degrees_of_freedom_" + meshdof + "_does_not_match_the_number_of_values_" + udofin + "_of_solution_number_" + (n+1));
            }
        }


        // Derivatives are optional, but when present each must match the mesh dof count too.
        EList<NativeMatrix> udotmats = getSolutionnative().getDotMatrices();
        if (!udotmats.isEmpty()) {
            Iterator<NativeMatrix> itr2 =udotmats.iterator();
            for (int n = 0; itr2.hasNext(); n++) {
                int udotdofin = itr2.next().getSize()[0];
                if (meshdof!=udotdofin) {
                    throw new FlException("The_number_of_degrees_of_freedom_" + meshdof + "_does_not_match_the_number_of_values_" + udotdofin + "_of_derivative_number_" + (n+1));
                }
            }
        }


        SolutionData res = new SolutionData();


        SOL_ANALYSIS_TYPES soltype = getSolutionnative().getAnalysisType();

        // Stationary: exactly one U, a single parameter value of 0 and a one-element name array.
        if (soltype.equals(SOL_ANALYSIS_TYPES.STATIONARY)) {

            if(umats.size()!=1) {
                throw new FlException("The_number_of_solutions_" + umats.size() + "_is_not_consistent_with_stationary_solution_type.");
            }

            NativeMatrix pvals = new NativeMatrix(new int[]{1}, true);
            pvals.setValues(new double[]{0});
            fillSolverStatus(0, umats, meshdof, udotmats, res, 1, pvals, new String[]{""});

        } else if (soltype.equals(SOL_ANALYSIS_TYPES.PARAMETRIC)) {

            NativeMatrix pvals;

            // Parametric: real values and names are required, the imaginary list must be absent or
            // all zeros, and there must be one U per parameter point. Example: 2 names and 6
            // values give 3 points, so 3 U matrices are needed.
            if (getSolutionnative().getTListReal() == null) {
                throw new FlException("Parameter_list_must_not_be_empty");
            }

            if (getSolutionnative().getPName() == null || getSolutionnative().getPName().length <= 0) {
                throw new FlException("Parameter_names_must_not_be_empty");
            }

            if (getSolutionnative().getTListImag() != null
                 && getSolutionnative().getTListImag().length > 0
                 && !ArrayMethods.isAllZero(getSolutionnative().getTListImag())) {
                throw new FlException("Parameter_list_must_be_real");
            }

            int pSize = getSolutionnative().getTListReal().length / getSolutionnative().getPName().length;
            if (pSize != umats.size()) {
                throw new FlException("The_number_of_parameter_values_" + pSize + "_must_equal_the_number_of_solution_vectors_" + umats.size());
            }
            pvals = new NativeMatrix(new int[]{getSolutionnative().getTListReal().length}, true);
            pvals.setValues(getSolutionnative().getTListReal());


            fillSolverStatus(1, umats, meshdof, udotmats, res, pSize, pvals, getSolutionnative().getPName());

        } else if (soltype.equals(SOL_ANALYSIS_TYPES.TIME)) {

            NativeMatrix tvals;

            // Time: one U per time value, the imaginary list absent or all zeros, and the single
            // name t.
            if (getSolutionnative().getTListReal() == null) {
                throw new FlException("Time_list_must_not_be_empty");
            }

            if (getSolutionnative().getTListImag() != null
                    && getSolutionnative().getTListImag().length > 0
                    && !ArrayMethods.isAllZero(getSolutionnative().getTListImag())) {
                throw new FlException("Time_list_must_be_real");
            }

            int tSize = getSolutionnative().getTListReal().length;
            if (tSize != umats.size()) {
                throw new FlException("Size_of_time_list_" + tSize + "_must_equal_the_number_of_solution_vectors_" + umats.size());
            }
            tvals = new NativeMatrix(new int[]{getSolutionnative().getTListReal().length}, true);
            tvals.setValues(getSolutionnative().getTListReal());

            fillSolverStatus(2, umats, meshdof, udotmats, res, tSize, tvals, new String[]{"t"});

        } else if (soltype.equals(SOL_ANALYSIS_TYPES.EIGENVALUE)) {

            // Eigenvalue: the real parts are required, and one U is needed per eigenvalue; the
            // list passed on is complex, with zeros when no imaginary part is stored.
            if (getSolutionnative().getTListReal() == null) {
                throw new FlException("Real_part_of_eigenvalues_must_be_set");
            }

            // Throws only when an imaginary list with entries is present and its length differs
            // from the real list.
            if (getSolutionnative().getTListImag() != null
                    && getSolutionnative().getTListReal().length != getSolutionnative().getTListImag().length
                    && getSolutionnative().getTListImag().length > 0) {
                throw new FlException("Length_of_real_and_imaginary_part_of_eigenvalue_list_must_be_equal");
            }

            int tSize = getSolutionnative().getTListReal().length;
            if (tSize != umats.size()) {
                throw new FlException("The_number_of_eigenvalues_" + tSize + "_must_equal_the_number_of_solution_vectors_" + umats.size());
            }
            // a missing imaginary part is taken as zero
            fillSolverStatus(3, umats, meshdof, udotmats, res, tSize,
                    createComplexArray(getSolutionnative().getTListReal(),
                            getSolutionnative().getTListImag() != null && getSolutionnative().getTListImag().length > 0 ?
                                    getSolutionnative().getTListImag() :
                                    ArrayMethods.filled(getSolutionnative().getTListReal().length, 0.0)), new String[]{"lambda"});

        }
        else {
            throw new FlException("Unknown_solver_type");
        }



            // The packed data becomes a new Solution with sol num 0, applied as type SEQUENCE,
            // which also resets the parameter fields.
            int solnum = 0;
            Solution xsol = new Solution();
            xsol.setSolutionData(res);
            xsol.setSolNum(solnum);
            applySolution(xsol, SOLSEQ_TYPES.SEQUENCE);
    }

	/**
	 * Fills the native solver interface with the stored static and dynamic solution values.
	 */
	private void fillSolverStatus(int solType, EList<NativeMatrix> valStat, int ngdofEqv, 
									   EList<NativeMatrix> dvalStat, NativeStruct solverInterface, 
									   int numSteps, ComplexArray tlist,
									   String[] plist) {

		// solType codes as passed by buildSolution: 0 stationary, 1 parametric, 2 time, 3
		// eigenvalue. Exactly one group holds real data: the static group for 0, the first-order
		// dynamic group for time with derivatives, and the dynamic group for everything else. The
		// other groups still get empty entries, so every key is set.
		boolean validStat = (solType == 0);
		boolean validDyn1 = (solType == 2 && !dvalStat.isEmpty());
		boolean validDyn = (!validStat && !validDyn1);
		
	    solverInterface.setInt("solType", solType);
	    // Only time solutions are marked as interpolable.
	    solverInterface.setInt("interpOK", solType == 2 ? 1 : 0);
	    
	    // dofStat/valStat
	    if (validStat) {
			 // The static dof list runs from 0 to ngdofEqv - 1 and the single U becomes valStat.
			 solverInterface.setIntArray("dofStat", 
					   			com.zentaria.util.methods.ArrayUtil.range(0, 1, ngdofEqv-1));
			 solverInterface.setMatrix("valStat", valStat.get(0));
		} else {
			 solverInterface.setIntArray("dofStat", new int[0]);
			 // Placeholder of zero length in place of valStat.
			 DoubleMatrix empty = new DoubleMatrix(new int[1], true);
			 empty.setValues(new double[0]);
			 solverInterface.setMatrix("valStat", empty);
		}
	    
	    // dofDyn/valDyn
	    if (validDyn) {
			 solverInterface.setIntArray("dofDyn", 
					   			com.zentaria.util.methods.ArrayUtil.range(0, 1, ngdofEqv-1));
			 // One slot per step; each stored U is copied into its own slot, allocated real or
			 // complex to match its source.
			 MatrixArray valDyn =  new MatrixArray(1, numSteps);
			 for (int time = 0; time < valStat.size(); ++time) {
				 NativeMatrix src = valStat.get(time);
				 valDyn.allocate(new int[] {ngdofEqv}, src.isReal(), time);
				 valDyn.setMatrix(src, time);
			 }			
			 solverInterface.setMatrixArray("valDyn", valDyn);
		} else { 
			 solverInterface.setIntArray("dofDyn", new int[0]);
			 // Placeholder slots hold zero-length data so the structure still has one entry per
			 // step.
			 MatrixArray valDyn =  new MatrixArray(1, numSteps);
			 for (int time = 0; time < valStat.size(); ++time) {
				 DoubleMatrix src = new DoubleMatrix(new int[1], true);
				 valDyn.allocate(new int[1], src.isReal(), time);
				 valDyn.setValues(new double[0], time);
			 }			
			 solverInterface.setMatrixArray("valDyn", valDyn);
		}
		
	    // dofDyn1/valDyn1/dvalDyn1
		if (validDyn1) {
			 solverInterface.setIntArray("dofDyn1", 
					   			com.zentaria.util.methods.ArrayUtil.range(0, 1, ngdofEqv-1));
			 // Time with derivatives: U and Udot are copied slot by slot, so dvalStat must have at
			 // least as many entries as valStat.
			 MatrixArray valDyn =  new MatrixArray(1, numSteps);
			 MatrixArray dvalDyn =  new MatrixArray(1, numSteps);
			 for (int time = 0; time < valStat.size(); ++time) {
				 NativeMatrix vsrc = valStat.get(time);
				 valDyn.allocate(new int[] {ngdofEqv}, vsrc.isReal(), time);
				 valDyn.setMatrix(vsrc, time);
				 
				 NativeMatrix dvsrc = dvalStat.get(time);
				 dvalDyn.allocate(new int[] {ngdofEqv}, dvsrc.isReal(), time);
				 dvalDyn.setMatrix(dvsrc, time);
				 
			 }			
			 solverInterface.setMatrixArray("valDyn1", valDyn);
			 solverInterface.setMatrixArray("dvalDyn1", dvalDyn);
		} else { 
			 solverInterface.setIntArray("dofDyn1", new int[0]);
			 MatrixArray valDyn =  new MatrixArray(1, numSteps);
			 MatrixArray dvalDyn =  new MatrixArray(1, numSteps);
			 for (int time = 0; time < valStat.size(); ++time) {
				 DoubleMatrix src = new DoubleMatrix(new int[1], true);
				 valDyn.allocate(new int[1], src.isReal(), time);
				 valDyn.setValues(new double[0], time);
				 DoubleMatrix dsrc = new DoubleMatrix(new int[1], true);
				 dvalDyn.allocate(new int[1], dsrc.isReal(), time);
				 dvalDyn.setValues(new double[0], time);
			 }			
			 solverInterface.setMatrixArray("valDyn1", valDyn);
			 solverInterface.setMatrixArray("dvalDyn1", dvalDyn);
		}

		// Shared trailing fields; ngdofFull is the key that fetchSize and computeSize read back.
		solverInterface.setMatrix("tlist", tlist);
		solverInterface.setStringArray("pname", plist);
		solverInterface.setInt("ngdofFull", ngdofEqv);
	}

	/**
	 * Sets a block of the real part of the solution vector, starting at the given index.
	 */
	public void setUBlock(final double[] uBlock, final int block) {
		// block is the start position of uBlock within matrix 1. Routing as in the other setters,
		// with sendCall and finishCall in the cluster branch.
		ClientManager mgr = ClientServerUtil.getClientManager();
		final double[]  blockValues = uBlock;
		final int startIndex = block;
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUBlock()"); 
			}	
		}
		if (mgr != null && !mgr.isWritable(this)) {
			mgr.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(SolverSequenceImpl ctx) {
					History hist = ctx.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						if (hist.isComplete()) {
							mc = new MethodCall(SolverSequenceImpl.this, "setUBlock", 
									blockValues, startIndex);
						} else {
							mc = new MethodCall(SolverSequenceImpl.this, false, "setUBlock");
						}
					}
					if (mgr.isConnected()) {
						// Send the job to the server
						mgr.runServerJob(SolverSequenceImpl.this, "setUBlock", 
								new Object[] { null,
										ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										blockValues, 
										startIndex });
					} else {
						if (ClusterState.isActive()) {
							Model model = getModel();
							Object snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
							ClusterState.sendCall(snapshot,  
								   model.getSavePointTags(),
								   SolverSequenceImpl.this,
								   "setUBlock",
							       new Object[] { null,
								        ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										blockValues, 
										startIndex } );
							Throwable th = null;
							try {			      
								ctx.storeUBlock(blockValues, startIndex);
							} catch (Throwable e) {
								th = e;
							}
							ClusterState.finishCall(th);
						} else {
							// Running locally, proceed with the normal implementation.
							ctx.storeUBlock(blockValues, startIndex);
						}
					}
					if (hist.shouldLog()) {
						((HistoryImpl) hist).log(mc);
					}
					return null;
				}
			});
		} else {
			if (mgr != null && mgr.isConnected()) {
				// Send the job to the server
				mgr.runServerJob(this, "setUBlock", 
						new Object[] { null,
								ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								ModelPackage.eINSTANCE.getInt(), 
								uBlock, 
								block });
			} else {
				if (ClusterState.isActive()) {
					Model model = getModel();
					Object snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
					ClusterState.sendCall(snapshot,  
						   model.getSavePointTags(),
						   SolverSequenceImpl.this,
						   "setUBlock",
					       new Object[] { null,
						         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								 ModelPackage.eINSTANCE.getInt(), 
								 uBlock, 
								 block } );
					Throwable th = null;
					try {			      
						storeUBlock(uBlock, block);
					} catch (Throwable e) {
						th = e;
					}
					ClusterState.finishCall(th);
				} else {
					// Running locally, proceed with the normal implementation.
					storeUBlock(uBlock, block);
				}
			}
		}
	}

	/*
	 * Stores a block of the real part in the first solution matrix.
	 */
	private void storeUBlock(double[] uBlock, int block) {
		storeUBlockAt(1, uBlock, block);
	}

	/**
	 * Sets a block of the real part of the given solution matrix, starting at the given index.
	 */
	public void setUBlock(final int matNum, final double[] uBlock, final int block) {
		ClientManager mgr = ClientServerUtil.getClientManager();
		final int matrixNumber = matNum;
		final double[]  blockValues = uBlock;
		final int startIndex = block;
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUBlock()"); 
			}	
		}
		if (mgr != null && !mgr.isWritable(this)) {
			mgr.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(SolverSequenceImpl ctx) {
					History hist = ctx.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						if (hist.isComplete()) {
							mc = new MethodCall(SolverSequenceImpl.this, "setUBlock", 
									matrixNumber, blockValues, startIndex);
						} else {
							mc = new MethodCall(SolverSequenceImpl.this, false, "setUBlock");
						}
					}
					if (mgr.isConnected()) {
						// Send the job to the server
						mgr.runServerJob(SolverSequenceImpl.this, "setUBlock", 
								new Object[] { null,
										ModelPackage.eINSTANCE.getInt(),
										ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										matrixNumber,
										blockValues, 
										startIndex });
					} else {
						if (ClusterState.isActive()) {
							Model model = getModel();
							Object snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
							ClusterState.sendCall(snapshot,  
								   model.getSavePointTags(),
								   SolverSequenceImpl.this,
								   "setUBlock",
							       new Object[] { null,
								        ModelPackage.eINSTANCE.getInt(),
								        ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										matrixNumber,
										blockValues, 
										startIndex } );
							Throwable th = null;
							try {			      
								ctx.storeUBlockAt(matrixNumber, blockValues, startIndex);
							} catch (Throwable e) {
								th = e;
							}
							ClusterState.finishCall(th);
						} else {
							// Running locally, proceed with the normal implementation.
							ctx.storeUBlockAt(matrixNumber, blockValues, startIndex);
						}
					}
					if (hist.shouldLog()) {
						((HistoryImpl) hist).log(mc);
					}
					return null;
				}
			});
		} else {
			if (mgr != null && mgr.isConnected()) {
				// Send the job to the server
				mgr.runServerJob(this, "setUBlock", 
						new Object[] { null,
								ModelPackage.eINSTANCE.getInt(),
								ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								ModelPackage.eINSTANCE.getInt(), 
								matNum,
								uBlock, 
								block });
			} else {
				if (ClusterState.isActive()) {
					Model model = getModel();
					Object snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
					ClusterState.sendCall(snapshot,  
						   model.getSavePointTags(),
						   SolverSequenceImpl.this,
						   "setUBlock",
					       new Object[] { null,
						         ModelPackage.eINSTANCE.getInt(),
						         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								 ModelPackage.eINSTANCE.getInt(), 
								 matNum,
								 uBlock, 
								 block } );
					Throwable th = null;
					try {			      
						storeUBlockAt(matNum, uBlock, block);
					} catch (Throwable e) {
						th = e;
					}
					ClusterState.finishCall(th);
				} else {
					// Running locally, proceed with the normal implementation.
					storeUBlockAt(matNum, uBlock, block);
				}
			}
		}
	}

	/*
	 * Stores a block of the real part in the solution matrix with the given (1-based) number.
	 */
	private void storeUBlockAt(int matNum, double[] uBlock, int block) {
		storeUBlockInMatrices(matNum, uBlock, prepareSolutionNative().getMatrices(), block);
	}

	/*
	 * Stores a block of the real part, adding and growing matrices as needed.
	 */
	private void storeUBlockInMatrices(int matNum, double[] uBlock, EList<NativeMatrix> matrices, int block) {
		// Writes uBlock into 1-based matrix matNum starting at block. endIndex is the last
		// position written and the length a matrix needs: block 3 with 4 values gives 6. Missing
		// matrices are added as real matrices of that length, and an existing one shorter than
		// endIndex is copied into a larger one first.
		final int endIndex = block + uBlock.length - 1;
		if (matrices.size() < matNum) {
			DoubleMatrix mat = new DoubleMatrix(new int[]{endIndex});
			for (int i = matrices.size(); i < matNum-1; i++) {
				matrices.add(mat);
				mat = new DoubleMatrix(new int[]{endIndex});
			}
			mat.setValuesAt(uBlock, block);
			matrices.add(mat);
			return;
		}
		NativeMatrix mat = matrices.get(matNum-1);		

		if (mat.isReal()) {
			int[] dim = mat.getDims();
			// Grows a real matrix by copying it into a new real matrix of length endIndex before
			// writing.
			if (dim[0] < endIndex) {
				DoubleMatrix m = new DoubleMatrix(new int[]{endIndex});		
				m.copyFrom(mat);
				mat = m;
			}
			mat.setValuesAt(uBlock, block);
		} else {
			int[] dim = mat.getDims();
			if (dim[0] < endIndex) {
				DoubleMatrix m = new DoubleMatrix(new int[]{endIndex}, false);		
				m.copyFrom(mat);
				mat = m;
			}

			// Keep the stored imaginary part and interleave it with the new real values.
			double[] imagPart = getImagPartRange(mat, block, uBlock.length);
			double[] cValues = interleaveComplex(uBlock, imagPart);
			mat.setValuesAt(cValues, block);
		}
		// The matrix, which may have been replaced by a larger copy, is written back at its
		// position.
		matrices.set(matNum-1, mat);
	}
	
	/**
	 * Sets a block of the imaginary part of the solution vector, starting at the given index.
	 */
	public void setUImagBlock(final double[] uImagBlock, final int block) {
		ClientManager mgr = ClientServerUtil.getClientManager();
		final double[]  blockValues = uImagBlock;
		final int startIndex = block;
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUImagBlock()"); 
			}	
		}
		if (mgr != null && !mgr.isWritable(this)) {
			mgr.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(SolverSequenceImpl ctx) {
					History hist = ctx.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						if (hist.isComplete()) {
							mc = new MethodCall(SolverSequenceImpl.this, "setUImagBlock", 
									blockValues, startIndex);
						} else {
							mc = new MethodCall(SolverSequenceImpl.this, false, "setUImagBlock");
						}
					}
					if (mgr.isConnected()) {
						// Send the job to the server
						mgr.runServerJob(SolverSequenceImpl.this, "setUImagBlock", 
								new Object[] { null,
										ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										blockValues, 
										startIndex });
					} else {
						if (ClusterState.isActive()) {
							Model model = getModel();
							Object snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
							ClusterState.sendCall(snapshot,  
								   model.getSavePointTags(),
								   SolverSequenceImpl.this,
								   "setUImagBlock",
							       new Object[] { null,
								        ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										blockValues, 
										startIndex } );
							Throwable th = null;
							try {			      
								ctx.storeUImagBlock(blockValues, startIndex);
							} catch (Throwable e) {
								th = e;
							}
							ClusterState.finishCall(th);
						} else {
							// Running locally, proceed with the normal implementation.
							ctx.storeUImagBlock(blockValues, startIndex);
						}
					}
					if (hist.shouldLog()) {
						((HistoryImpl) hist).log(mc);
					}
					return null;
				}
			});
		} else {
			if (mgr != null && mgr.isConnected()) {
				// Send the job to the server
				mgr.runServerJob(this, "setUImagBlock", 
						new Object[] { null,
								ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								ModelPackage.eINSTANCE.getInt(), 
								uImagBlock, 
								block });
			} else {
				if (ClusterState.isActive()) {
					Model model = getModel();
					Object snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
					ClusterState.sendCall(snapshot,
						   model.getSavePointTags(),
						   SolverSequenceImpl.this,
						   "setUImagBlock",
					       new Object[] { null,
						         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								 ModelPackage.eINSTANCE.getInt(), 
								 uImagBlock, 
								 block } );
					Throwable th = null;
					try {			      
						storeUImagBlock(uImagBlock, block);
					} catch (Throwable e) {
						th = e;
					}
					ClusterState.finishCall(th);
				} else {
					// Running locally, proceed with the normal implementation.
					storeUImagBlock(uImagBlock, block);
				}
			}
		}
	}
	
	/*
	 * Stores a block of the imaginary part in the first solution matrix.
	 */
	private void storeUImagBlock(double[] uImagBlock, int block) {
		storeUImagBlockAt(1, uImagBlock, block);
	}

	/**
	 * Sets a block of the imaginary part of the given solution matrix, starting at the given index.
	 */
	public void setUImagBlock(final int matNum, final double[] uImagBlock, final int block) {
		ClientManager mgr = ClientServerUtil.getClientManager();
		final int matrixNumber = matNum;
		final double[]  blockValues = uImagBlock;
		final int startIndex = block;
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUImagBlock()"); 
			}	
		}
		if (mgr != null && !mgr.isWritable(this)) {
			mgr.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(SolverSequenceImpl ctx) {
					History hist = ctx.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						if (hist.isComplete()) {
							mc = new MethodCall(SolverSequenceImpl.this, "setUImagBlock", 
									matrixNumber, blockValues, startIndex);
						} else {
							mc = new MethodCall(SolverSequenceImpl.this, false, "setUImagBlock");
						}
					}
					if (mgr.isConnected()) {
						// Send the job to the server
						mgr.runServerJob(SolverSequenceImpl.this, "setUImagBlock", 
								new Object[] { null,
										ModelPackage.eINSTANCE.getInt(),
										ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										matrixNumber,
										blockValues, 
										startIndex });
					} else {
						if (ClusterState.isActive()) {
							Model model = getModel();
							Object snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
							ClusterState.sendCall(snapshot,  
								   model.getSavePointTags(),
								   SolverSequenceImpl.this,
								   "setUImagBlock",
							       new Object[] { null,
								        ModelPackage.eINSTANCE.getInt(),
								        ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										matrixNumber,
										blockValues, 
										startIndex } );
							Throwable th = null;
							try {			      
								ctx.storeUImagBlockAt(matrixNumber, blockValues, startIndex);
							} catch (Throwable e) {
								th = e;
							}
							ClusterState.finishCall(th);
						} else {
							// Running locally, proceed with the normal implementation.
							ctx.storeUImagBlockAt(matrixNumber, blockValues, startIndex);
						}
					}
					if (hist.shouldLog()) {
						((HistoryImpl) hist).log(mc);
					}
					return null;
				}
			});
		} else {
			if (mgr != null && mgr.isConnected()) {
				// Send the job to the server
				mgr.runServerJob(this, "setUImagBlock", 
						new Object[] { null,
								ModelPackage.eINSTANCE.getInt(),
								ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								ModelPackage.eINSTANCE.getInt(), 
								matNum,
								uImagBlock, 
								block });
			} else {
				if (ClusterState.isActive()) {
					Model model = getModel();
					Object snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
					ClusterState.sendCall(snapshot,
						   model.getSavePointTags(),
						   SolverSequenceImpl.this,
						   "setUImagBlock",
					       new Object[] { null,
						         ModelPackage.eINSTANCE.getInt(),
						         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								 ModelPackage.eINSTANCE.getInt(), 
								 matNum,
								 uImagBlock, 
								 block } );
					Throwable th = null;
					try {			      
						storeUImagBlockAt(matNum, uImagBlock, block);
					} catch (Throwable e) {
						th = e;
					}
					ClusterState.finishCall(th);
				} else {
					// Running locally, proceed with the normal implementation.
					storeUImagBlockAt(matNum, uImagBlock, block);
				}
			}
		}
	}
	
	/*
	 * Stores a block of the imaginary part in the solution matrix with the given (1-based) number.
	 */
	private void storeUImagBlockAt(int matNum, double[] uImagBlock, int block) {
		storeUImagBlockInMatrices(matNum, uImagBlock, prepareSolutionNative().getMatrices(), block);
	}

	/*
	 * Stores a block of the imaginary part, converting real matrices to complex ones as needed.
	 */
	private void storeUImagBlockInMatrices(int matNum, double[] uImagBlock, EList<NativeMatrix> matrices, int block) {
		// Imaginary counterpart of storeUBlockInMatrices: a new last matrix is complex with a zero
		// real part, and a real existing matrix is first converted to complex, then grown if
		// needed, keeping its real values over the written range.
		final int endIndex = block + uImagBlock.length - 1;
		if (matrices.size() < matNum) {
			DoubleMatrix mat = null;
			for (int i = matrices.size(); i < matNum-1; i++) {
				DoubleMatrix matTmp = new DoubleMatrix(new int[]{endIndex});
				matrices.add(matTmp);
			}
			mat = new DoubleMatrix(new int[]{endIndex}, false);
			double[] zeroVal = com.zentaria.util.methods.ArrayUtil.filled(uImagBlock.length, 0.0);
			double[] imagVals = interleaveComplex(zeroVal, uImagBlock);
			mat.setValuesAt(imagVals, block);
			matrices.add(mat);
			return;
		}
		NativeMatrix mat = matrices.get(matNum-1);		

		if (mat.isReal()) {
			// Convert the real matrix to a complex one with zero imaginary part.
			int[] dim = mat.getDims();
			DoubleMatrix m = new DoubleMatrix(new int[]{dim[0]}, false);		
			// Conversion works in chunks of the block length: with 10 stored values and a block of
			// 4, chunks start at 1, 5 and 9 with lengths 4, 4 and 2.
			for (int i = 1; i <= dim[0]; i = i + uImagBlock.length) {
				int tmpLength = Math.min(uImagBlock.length, dim[0] - i + 1);
				double[] cVals = interleaveComplex(getRealPartRange(mat, i, tmpLength), com.zentaria.util.methods.ArrayUtil.filled(tmpLength, 0.0));
				m.setValuesAt(cVals, i);
			}
			mat = m;
		}
		
		int[] dim = mat.getDims();
		// Grows the complex matrix when the block runs past its end.
		if (dim[0] < endIndex) {
			DoubleMatrix m = new DoubleMatrix(new int[]{endIndex}, false);		
			m.copyFrom(mat);
			mat = m;
		}
		
		// Keep the stored real part and interleave it with the new imaginary values.
		double[] realPart = getRealPartRange(mat, block, uImagBlock.length);
		double[] imagVals = interleaveComplex(realPart, uImagBlock);
		mat.setValuesAt(imagVals, block);
		
		matrices.set(matNum-1, mat);
	}

    /**
     * Derivative block for matrix 1. The cluster branch is gated by isClusterJob and uses startJob
     * and finishJob, with the offset boxed.
     */
    public void setUDotBlock(double[] value, int n) {
        ClientManager manager = ClientServerUtil.getClientManager();
        double[] values = value;
        int offset = n;
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUDotBlock()");
        }

        if (manager != null && !manager.isWritable(this)) {
            manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl entity) {
                    History hist = entity.getModel().hist();
                    MethodCall method0 = null;
                    if (hist.shouldLog()) {
                        if (hist.isComplete()) {
                            // History arguments are passed as an explicit Object array.
                            method0 = new MethodCall(SolverSequenceImpl.this, "setUDotBlock", new Object[]{values, offset});
                        } else {
                            method0 = new MethodCall(SolverSequenceImpl.this, false, "setUDotBlock");
                        }
                    }

                    if (manager.isConnected()) {
                        manager.runServerJob(SolverSequenceImpl.this, "setUDotBlock", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), values, offset});
                    } else if (ClusterState.isClusterJob()) {
                        // Hand a copy of the model to the cluster, then run locally and report the outcome
                        Model model = SolverSequenceImpl.this.getModel();
                        ClusterState.startJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), SolverSequenceImpl.this, "setUDotBlock", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), values, Integer.valueOf(offset)});
                        Throwable throwable = null;

                        try {
                            entity.applyUDotBlockFirst(values, offset);
                        } catch (Throwable t) {
                            throwable = t;
                        }

                        ClusterState.finishJob(throwable);
                    } else {
                        entity.applyUDotBlockFirst(values, offset);
                    }

                    if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(method0);
                    }

                    return null;
                }
            });
        } else if (manager != null && manager.isConnected()) {
            manager.runServerJob(this, "setUDotBlock", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), value, n});
        } else if (ClusterState.isClusterJob()) {
            Model model = this.getModel();
            ClusterState.startJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setUDotBlock", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), value, Integer.valueOf(n)});
            Throwable throwable = null;

            try {
                this.applyUDotBlockFirst(value, n);
            } catch (Throwable t) {
                throwable = t;
            }

            ClusterState.finishJob(throwable);
        } else {
            this.applyUDotBlockFirst(value, n);
        }

    }

    private void applyUDotBlockFirst(double[] value, int n) {
        this.applyUDotBlock(1, value, n);
    }

    public void setUDotBlock(int i, double[] value, int n) {
        ClientManager manager = ClientServerUtil.getClientManager();
        int solnoArg = i;
        double[] valueArg = value;
        int offsetArg = n;
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUDotBlock()");
        }

        if (manager != null && !manager.isWritable(this)) {
            manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl entity) {
                    History hist = entity.getModel().hist();
                    MethodCall method0 = null;
                    if (hist.shouldLog()) {
                        if (hist.isComplete()) {
                            method0 = new MethodCall(SolverSequenceImpl.this, "setUDotBlock", new Object[]{solnoArg, valueArg, offsetArg});
                        } else {
                            method0 = new MethodCall(SolverSequenceImpl.this, false, "setUDotBlock");
                        }
                    }

                    if (manager.isConnected()) {
                        manager.runServerJob(SolverSequenceImpl.this, "setUDotBlock", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), solnoArg, valueArg, offsetArg});
                    } else if (ClusterState.isClusterJob()) {
                        Model model = SolverSequenceImpl.this.getModel();
                        ClusterState.startJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), SolverSequenceImpl.this, "setUDotBlock", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), Integer.valueOf(solnoArg), valueArg, Integer.valueOf(offsetArg)});
                        Throwable throwable = null;

                        try {
                            entity.applyUDotBlock(solnoArg, valueArg, offsetArg);
                        } catch (Throwable t) {
                            throwable = t;
                        }

                        ClusterState.finishJob(throwable);
                    } else {
                        entity.applyUDotBlock(solnoArg, valueArg, offsetArg);
                    }

                    if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(method0);
                    }

                    return null;
                }
            });
        } else if (manager != null && manager.isConnected()) {
            manager.runServerJob(this, "setUDotBlock", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), i, value, n});
        } else if (ClusterState.isClusterJob()) {
            Model model = this.getModel();
            ClusterState.startJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setUDotBlock", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), Integer.valueOf(i), value, Integer.valueOf(n)});
            Throwable throwable = null;

            try {
                this.applyUDotBlock(i, value, n);
            } catch (Throwable t) {
                throwable = t;
            }

            ClusterState.finishJob(throwable);
        } else {
            this.applyUDotBlock(i, value, n);
        }

    }

    /**
     * Uses ensureSolutionnative rather than prepareSolutionNative, so unlike the U writers this
     * leaves any computed solution on the holder.
     */
    private void applyUDotBlock(int i, double[] value, int n) {
        this.storeUBlockInMatrices(i, value, this.ensureSolutionnative().getDotMatrices(), n);
    }

    public void setUDotImagBlock(double[] value, int n) {
        ClientManager manager = ClientServerUtil.getClientManager();
        double[] valueArg = value;
        int offsetArg = n;
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUDotImagBlock()");
        }

        if (manager != null && !manager.isWritable(this)) {
            manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl entity) {
                    History hist = entity.getModel().hist();
                    MethodCall method0 = null;
                    if (hist.shouldLog()) {
                        if (hist.isComplete()) {
                            method0 = new MethodCall(SolverSequenceImpl.this, "setUDotImagBlock", new Object[]{valueArg, offsetArg});
                        } else {
                            method0 = new MethodCall(SolverSequenceImpl.this, false, "setUDotImagBlock");
                        }
                    }

                    if (manager.isConnected()) {
                        manager.runServerJob(SolverSequenceImpl.this, "setUDotImagBlock", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), valueArg, offsetArg});
                    } else if (ClusterState.isClusterJob()) {
                        Model model = SolverSequenceImpl.this.getModel();
                        ClusterState.startJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), SolverSequenceImpl.this, "setUDotImagBlock", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), valueArg, Integer.valueOf(offsetArg)});
                        Throwable throwable = null;

                        try {
                            entity.applyUDotImagBlockFirst(valueArg, offsetArg);
                        } catch (Throwable t) {
                            throwable = t;
                        }

                        ClusterState.finishJob(throwable);
                    } else {
                        entity.applyUDotImagBlockFirst(valueArg, offsetArg);
                    }

                    if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(method0);
                    }

                    return null;
                }
            });
        } else if (manager != null && manager.isConnected()) {
            manager.runServerJob(this, "setUDotImagBlock", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), value, n});
        } else if (ClusterState.isClusterJob()) {
            Model model = this.getModel();
            ClusterState.startJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setUDotImagBlock", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), value, Integer.valueOf(n)});
            Throwable throwable = null;

            try {
                this.applyUDotImagBlockFirst(value, n);
            } catch (Throwable t) {
                throwable = t;
            }

            ClusterState.finishJob(throwable);
        } else {
            this.applyUDotImagBlockFirst(value, n);
        }

    }

    private void applyUDotImagBlockFirst(double[] value, int n) {
        this.applyUDotImagBlock(1, value, n);
    }

    public void setUDotImagBlock(int i, double[] value, int n) {
        ClientManager manager = ClientServerUtil.getClientManager();
        int solnoArg = i;
        double[] valueArg = value;
        int offsetArg = n;
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUDotImagBlock()");
        }

        if (manager != null && !manager.isWritable(this)) {
            manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl entity) {
                    History hist = entity.getModel().hist();
                    MethodCall method0 = null;
                    if (hist.shouldLog()) {
                        if (hist.isComplete()) {
                            method0 = new MethodCall(SolverSequenceImpl.this, "setUDotImagBlock", new Object[]{solnoArg, valueArg, offsetArg});
                        } else {
                            method0 = new MethodCall(SolverSequenceImpl.this, false, "setUDotImagBlock");
                        }
                    }

                    if (manager.isConnected()) {
                        manager.runServerJob(SolverSequenceImpl.this, "setUDotImagBlock", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), solnoArg, valueArg, offsetArg});
                    } else if (ClusterState.isClusterJob()) {
                        Model model = SolverSequenceImpl.this.getModel();
                        ClusterState.startJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), SolverSequenceImpl.this, "setUDotImagBlock", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), Integer.valueOf(solnoArg), valueArg, Integer.valueOf(offsetArg)});
                        Throwable throwable = null;

                        try {
                            entity.applyUDotImagBlock(solnoArg, valueArg, offsetArg);
                        } catch (Throwable t) {
                            throwable = t;
                        }

                        ClusterState.finishJob(throwable);
                    } else {
                        entity.applyUDotImagBlock(solnoArg, valueArg, offsetArg);
                    }

                    if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(method0);
                    }

                    return null;
                }
            });
        } else if (manager != null && manager.isConnected()) {
            manager.runServerJob(this, "setUDotImagBlock", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), i, value, n});
        } else if (ClusterState.isClusterJob()) {
            Model model = this.getModel();
            ClusterState.startJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setUDotImagBlock", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), Integer.valueOf(i), value, Integer.valueOf(n)});
            Throwable throwable = null;

            try {
                this.applyUDotImagBlock(i, value, n);
            } catch (Throwable t) {
                throwable = t;
            }

            ClusterState.finishJob(throwable);
        } else {
            this.applyUDotImagBlock(i, value, n);
        }

    }

    /**
     * Default solution number from computeDefaultSolnum: 1 for numeric solution types 0 and 3, the
     * solution count for types 1 and 2.
     */
    public int getDefaultSolnum() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getDefaultSolnum()");
        }

        ClientManager manager = ClientServerUtil.getClientManager();
        int var3;
        if (manager != null && manager.isConnected()) {
            var3 = (Integer)manager.runServerJob(this, "getDefaultSolnum", new Object[]{ModelPackage.eINSTANCE.getInt()});
        } else {
            var3 = this.computeDefaultSolnum();
        }

        return var3;
    }

    public boolean isMulti() {
        return this.hasMultipleSolutions();
    }

    /**
     * Sizes of one stored Solution, where showany is a 1-based index into the holder's solutions.
     */
    public int[] getSize(int showany) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getSize()");
        }

        ClientManager manager = ClientServerUtil.getClientManager();
        int[] var6;
        if (manager != null && manager.isConnected()) {
            var6 = (int[])manager.runServerJob(this, "getSize", new Object[]{ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getInt(), showany});
        } else {
            var6 = this.computeSize(showany);
        }

        return var6;
    }

    /**
     * Returns {number of stored Solutions, total solution count over all of them}.
     */
    public int[] getSizeMulti() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getSizeMulti()");
        }

        ClientManager manager = ClientServerUtil.getClientManager();
        int[] var9;
        if (manager != null && manager.isConnected()) {
            var9 = (int[])manager.runServerJob(this, "getSizeMulti", new Object[]{ModelPackage.eINSTANCE.getIntArray()});
        } else {
            var9 = this.computeSizeMulti();
        }

        return var9;
    }

    /**
     * Xmesh information for stored Solution solnum; inside modify the result is logged as the
     * return value.
     */
    public XmeshInfo xmeshInfo(int solnum) {
        ClientManager manager = ClientServerUtil.getClientManager();
        int solnumArg = solnum;
        XmeshInfo var7;
        if (manager != null && !manager.isWritable(this)) {
            var7 = (XmeshInfo)manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl entity) {
                    History hist = entity.getModel().hist();
                    MethodCall method0 = null;
                    if (hist.shouldLog()) {
                        method0 = new MethodCall(SolverSequenceImpl.this, "xmeshInfo", new Object[]{solnumArg});
                    }

                    XmeshInfo var4 = entity.buildXmeshInfo(solnumArg);
                    if (hist.shouldLog()) {
                        method0.setReturn(var4);
                        ((HistoryImpl)hist).log(method0);
                    }

                    return var4;
                }
            });
        } else {
            var7 = this.buildXmeshInfo(solnum);
        }

        return var7;
    }

    /**
     * solnum is 1-based and bounded by the Solution count; the mesh case is always main.
     */
    private XmeshInfo buildXmeshInfo(int solnum) {
        XmeshInfo xi = ModelFactory.eINSTANCE.createXmeshInfo();
        SavePoint savePoint = this.getSavePoint();
        // getSizeMulti goes through the public routing, so with a connected client the bound comes
        // from the server.
        if (savePoint == null || solnum < 1 || solnum > this.getSizeMulti()[0]) {
            throw new FlException("No_Xmesh_available");
        }

        XMeshNative xmesh = savePoint.getXmesh(solnum - 1);
        if (xmesh == null) {
            throw new FlException("No_Xmesh_available");
        }

        xi.setXmeshNative(xmesh);
        xi.setMeshCase("main");
        xi.setFieldsSolvedFor(xmesh.xmeshInfoFieldNames());
        xi.setFieldCompSolvedFor(xmesh.xmeshInfoFieldCompNames());
        return xi;
    }

    /**
     * Requires an initialized solution; a showany outside 1 to the Solution count yields {0, 0}
     * rather than an error. Example: with 3 Solutions, showany 2 gives the ngdofFull and count of
     * the second one.
     */
    private int[] computeSize(int showany) {
        this.checkSolutionInitialized();
        SolutionNative solutionNative = this.getSolutionnative();
        Solution solution = null;
        // showany - 1 is the 0-based index into the holder's solutions.
        if (solutionNative != null && showany > 0 && showany < this.getSizeMulti()[0] + 1) {
            solution = solutionNative.getSolutionGen().get(showany - 1);
        }

        int numDofs = 0;
        int numVDofs = 0;
        if (solution != null) {
            numDofs = solution.getProperties().getInt("ngdofFull");
            numVDofs = solution.getSolutionCount();
        }

        return new int[]{numDofs, numVDofs};
    }

    /**
     * Example: Solutions with counts 4, 1 and 3 give {3, 8}; without a holder both values are 0.
     */
    private int[] computeSizeMulti() {
        SolutionNative solutionNative = this.getSolutionnative();
        int numSols = 0;
        int numVDofs = 0;
        if (solutionNative != null) {
            numSols = solutionNative.getSolutionGen().size();

            for(int i = 0; i < numSols; ++i) {
                numVDofs += solutionNative.getSolutionGen().get(i).getSolutionCount();
            }
        }

        return new int[]{numSols, numVDofs};
    }

    private boolean hasMultipleSolutions() {
        SolutionNative solutionNative = this.getSolutionnative();
        if (solutionNative != null) {
            return solutionNative.getSolutionGen().size() > 1;
        } else {
            return false;
        }
    }

    /**
     * Numeric solution types outside 0 to 3 throw Unknown_solution_type.
     */
    private int computeDefaultSolnum() throws FlException {
        this.checkSolutionInitialized();
        Solution sol = this.getSolution();
        switch (sol.getSolutionType()) {
            case 0:
            case 3:
                return 1;
            case 1:
            case 2:
                return sol.getSolutionCount();
            default:
                throw new FlException("Unknown_solution_type");
        }
    }

    private void applyUDotImagBlock(int i, double[] value, int n) {
        this.storeUImagBlockInMatrices(i, value, this.ensureSolutionnative().getDotMatrices(), n);
    }

    /**
     * Records each feature's current state key; isStateUnchanged later checks against it.
     */
    private void saveFeatureStates(SolverFeatureList sfl) {
        for (PropFeature feature : sfl) {
            feature.saveStateKey();
        }

    }

    private void removeProvider(AutoSolverProvider provider) {
        if (this.autoSolverManager != null) {
            this.autoSolverManager.unregisterProvider(provider);
        }

    }

    /**
     * Generates the feature list for a study. With a study tag, one provider per study feature is
     * created from that feature's first Analysis match tag and the sequence is pointed at the
     * study; with null or none, a single provider is created from null. The providers stay
     * registered only while generateSequence runs.
     */
    private void generateSequenceForStudy(String studyTag) {
        ModelImpl model = (ModelImpl)this.getModel();
        AutoSolverManager manager = this.getAutoSolverManager();
        List<AutoSolverProvider> providers = new ArrayList<AutoSolverProvider>();
        if (studyTag != null && !studyTag.equals("none")) {
            for (PropFeature feature : model.study(studyTag).feature()) {
                AutoSolverProvider provider = model.createAutoSolverProvider(feature.getmatchtag(ModelTags.Analysis.name())[0]);
                manager.registerProvider(provider);
                providers.add(provider);
            }

            this.study(studyTag);
        } else {
            AutoSolverProvider provider = model.createAutoSolverProvider(null);
            manager.registerProvider(provider);
            providers.add(provider);
        }

        // The finally block unregisters the providers and saves feature states even when generation
        // throws.
        try {
            // The generator works on a view of this object as the dbimodel SolverSequence type.
            manager.generateSequence(com.zentaria.model.internal.util.EmfView.view(this, com.zentaria.model.dbimodel.SolverSequence.class), studyTag);
        } finally {
            // This unregisters every provider registered above.
            for (AutoSolverProvider p : providers) {
                manager.unregisterProvider(p);
            }
            // Saving the states here makes a later isStateUnchanged check compare against the
            // generated list.
            this.saveFeatureStates(this.feature());
        }

    }
	private AutoSolverManager getAutoSolverManager(){
		if(this.autoSolverManager == null){
			autoSolverManager = new AutoSolverManager();
		}
		return this.autoSolverManager;
	}

	/**
	 * Copies this sequence's solution into the sequence tagged tagNew, creating it first when the
	 * model lacks the tag. The target gets this study, then either every stored Solution through
	 * copyMultiSolutions or the single solution with a new save point and mesh reference. Returns
	 * the target.
	 */
	private SolverSequence copySequence(String tagNew){
		Model model = getModel();

		// create sequence in target model
		if( !new FlStringList(model.sol().tags()).contains(tagNew) ){
			model.sol().create(tagNew);
			SolverSequenceImpl solSeq = (SolverSequenceImpl)model.sol(tagNew);
			// The new sequence's name has the localized default name replaced by the localized
			// word Copy.
			solSeq.name(solSeq.name().replaceFirst(FlLocale.getString(solSeq.getDefaultName(), true), FlLocale.getString("Copy", true)));
		}
		SolverSequenceImpl solSeq = (SolverSequenceImpl)model.sol(tagNew);

		// The copy points at the same study as this sequence.
		solSeq.setStudy(getStudy());

		if ( isMulti() ) {
			copyMultiSolutions(solSeq);
		} else {
			Solution sol = getSolution();
			
			if(sol != null) {

				SavePoint srcSavePoint = getSavePoint();
				SavePoint dstSavePoint = solSeq.getSavePoint();
				SolutionNative solutionnative = getSolutionnative();

				String savePointTag;
				// The target's save point tag is reused when it has one; otherwise a unique tag is
				// taken for the new save point.
				if (dstSavePoint == null) {
					savePointTag = model.getUniqueSavePointTag();
				} else {
					savePointTag = dstSavePoint.getTag();
				}
				SavePoint savePoint = model.createSavePoint(savePointTag, 
						srcSavePoint.getStudy(), srcSavePoint.isSplitComplex(), solSeq);

				EList<String[]> meshTagPairs = srcSavePoint.getMeshes();
				// The mesh reference is copied only when the source save point has exactly one
				// mesh pair and the second entry of that pair names a mesh in the new save point's
				// model.
				boolean doUpdateMeshRef = (meshTagPairs.size() == 1);
				if (doUpdateMeshRef) {
					doUpdateMeshRef &= (StringArrayUtil.contains(savePoint.getModel().mesh().tags(), meshTagPairs.get(0)[1]));
					if (doUpdateMeshRef) {
						// The saved model's mesh with that tag takes the source model's mesh
						// object.
						savePoint.getSavedModel().mesh(meshTagPairs.get(0)[1]).setMesh(srcSavePoint.getModel().mesh(meshTagPairs.get(0)[1]).getMesh(), 0L);
						// The pair becomes the first mesh entry, added when the list is empty and
						// replaced otherwise.
						if (savePoint.getMeshes().size() == 0) {
							savePoint.getMeshes().add(meshTagPairs.get(0));
						} else {
							savePoint.getMeshes().set(0, meshTagPairs.get(0));
						}
					}
				}

				// The new xmesh holder carries only the dof version of the source xmesh.
				XMeshNative xmeshnative = ModelFactory.eINSTANCE.createXMeshNative();
				xmeshnative.setDofVersion(srcSavePoint.getXmesh().getDofVersion());
				savePoint.setXmeshnative(xmeshnative);

				// Applied as COPY; the target's holder then takes over this holder's info and this
				// SolutionInfo is merged into the target's.
				solSeq.applySolution(sol, SOLSEQ_TYPES.COPY);
				
				solSeq.updateSolutionNativeInfo(solutionnative);
				SolutionInfo si = solSeq.getSolutioninfo();
				SolutionInfo siThis = getSolutioninfo();
				si.add(siThis);
			}
		}
		
		return solSeq;
	}

	/**
	 * Copies every stored Solution with its xmesh, returning without change when there is no
	 * holder or solution. The first Solution is applied as COPY, which installs a new holder on
	 * the target, and later ones are appended to it; the target holder finally takes over the
	 * source holder's info.
	 */
	private void copyMultiSolutions(SolverSequenceImpl solSeq) {
	   	Model model = getModel();
		SolutionNative solNat = getSolutionnative();
		Solution sol = getSolution();
		if ( solNat == null || sol == null ) {
			return;
		}
		int nSol = solNat.getSolutionGen().size();

		SavePoint srcSavePoint = getSavePoint();
		SavePoint dstSavePoint = solSeq.getSavePoint();
		String savePointTag;
		if (dstSavePoint == null) {
			savePointTag = model.getUniqueSavePointTag();
		} else {
			savePointTag = dstSavePoint.getTag();
		}
		SavePoint savePoint = model.createSavePoint(savePointTag, 
				srcSavePoint.getStudy(), srcSavePoint.isSplitComplex(), solSeq);

		for ( int i = 0; i < nSol; i++) {
			XMeshNative xMeshNat = ModelFactory.eINSTANCE.createXMeshNative();
			xMeshNat.setDofVersion(srcSavePoint.getXmesh(i).getDofVersion());

			// the copy shares the xmesh of the source save point
			xMeshNat.setXmesh(srcSavePoint.getXmesh(i).getXmesh());
			// Mesh pairs are taken at the same index as the xmeshes.
			savePoint.addXmeshNative(xMeshNat, srcSavePoint.getMeshes().get(i));

			sol = solNat.getSolutionGen().get(i);
			// Only index 0 creates the target holder; the others are added to it.
			if (i == 0) {
				solSeq.applySolution(sol, SOLSEQ_TYPES.COPY);
			} else {
				solSeq.getSolutionnative().addSolution(sol);
			}
		}
		SolutionNativeImpl solNatImpl = (SolutionNativeImpl)solSeq.getSolutionnative();
		solNatImpl.updateInfo(solNat);
	}

	/**
	 * Returns null rather than throwing when there is no save point or xmesh, unlike
	 * buildXmeshInfo.
	 */
	private Xmesh getSavePointXmesh() {
		SavePoint savePoint = getSavePoint();
		if (savePoint == null) {
			return null;
		}
		XMeshNative xmeshNative = savePoint.getXmesh();
		if (xmeshNative == null) {
			return null;
		}
		return xmeshNative.getXmesh();
	}


	/**
	 * Installs a new holder bound to this model with sol and sets the type. The parameter fields
	 * are reset on every call, so callers that need them, such as runSolution, restore them
	 * afterwards.
	 */
	private void applySolution(Solution sol, SOLSEQ_TYPES type) {
		SolutionNative solutionNative = createSolutionNative();
		solutionNative.setSolution(sol);
		setSolutionnative(solutionNative);

		// The parameter fields are cleared with every solution change.
		setParamVals(new double[]{});
		setParamNames(new String[]{});
		setParamToString(null);
		setSolType(type);
	}

	/**
	 * Makes sure a holder exists and detaches any computed solution from it; the raw U and
	 * parameter writers call this before changing matrices or lists.
	 */
	private SolutionNative prepareSolutionNative() {
		SolutionNative sn = ensureSolutionnative();
		if (sn.getSolution() != null) {
			sn.setSolution(null);
		}
		return sn;
	}

	private SolutionNative createSolutionNative() {
		SolutionNative solutionNative = ModelFactory.eINSTANCE.createSolutionNative();
		solutionNative.setModelRef(getModel());
		return solutionNative;
	}

	@Override
	public boolean canUndoRemove() {
		return false;
	}

	SolverFeatureList currentTag() {
		return getFeature();
	}

	SolverFeature findAttribute(String tag) {
		return (SolverFeature)getEntityByTag(getFeature(), tag, "solver_feature");
	}

	/**
	 * Local work of run(): solves from the first feature through the current one, throwing when no
	 * feature is current.
	 */
	void getHelpText() {
		solveBetween(null, current());
	}

	/**
	 * Local work of runAll(): an empty list passes no tags; otherwise the end is the last entry,
	 * the third tag when there are three features.
	 */
	void getXmeshScopeDot() {
		EMap<String,PropFeature> feat = getFeature().getFeatures();
		if (feat.size() == 0) {
			solveBetween((String)null, (String)null);
		} else {
			solveBetween(null, feat.get(feat.size()-1).getValue().tag());
		}
	}

	/**
	 * Run feature sequence between two points inclusive.
	 * 
	 * @param begTag first feature to perform solution
	 *              
	 * @param endTag last feature to perform solution
	 */
	void solveBetween(String begTag, String endTag) {
		// Plot renderers are registered only on a graphics server, matching the unregistration in
		// finally.
		if ( SystemUtil.isGraphicsServer() ) {
			registerPlotRenderers();
		}
		ISolverPropCollector[] toCollect = new ISolverPropCollector[1];
		
		SolverFeature endFeat = null;
		if (endTag != null) {
			endFeat = feature(endTag);
		}
		if (endFeat != null && !endFeat.isActive()) {
			endFeat = findActiveFeatureBefore(endFeat);	// will return null if no active feature before endFeat
		}

		SolverFeature begFeat = null;
		if (begTag != null) {
			begFeat = feature(begTag);
		}
		
		// Only active features are walked; inactive ones keep their status.
		ListIterator<PropFeature> iter = getFeature().getActiveList().listIterator();

		SolverFeature iterFeat = null;
		// Moves the cursor to just before begFeat in the active list; with no begTag the cursor
		// stays at the start.
		if (begFeat != null) {
			while (iter.hasNext()) {
				iterFeat = (SolverFeature)iter.next();
				if (iterFeat.equals(begFeat)) {
					iter.previous();
					break;
				}
			}
		}

		Solution sol;
		// Starting solution: an initialized stored solution is reused when begTag is given.
		// Otherwise, if the cursor is past the start, it steps back one feature, the solution
		// before that feature is rebuilt by computeSolutionBefore, and execution begins at that
		// feature, so the feature preceding begFeat runs again. From the very start an empty
		// Solution is used.
		if (begFeat != null && (getSolution() != null) && getSolution().isInitialized()) {
			sol = getSolution();
		} else if (iter.hasPrevious()) {
			sol = computeSolutionBefore(iterFeat = (SolverFeature)iter.previous());
		} else {
			sol = new Solution();
		}
		
		// Taken before solving: feature states are saved afterwards only if no feature had a
		// changed state key beforehand.
		boolean isStClean = isStateUnchanged(feature());
		try {
			setSolverMode(SOLVER_MODE.RUNNING);
			
			while (iter.hasNext()) { // for each feature
				iterFeat = (SolverFeature)iter.next();
				((ISolverOperation)iterFeat.getOperation()).execute(this, iterFeat, toCollect);
				// Each produced solution replaces the holder at once as SEQUENCE, so later
				// features and readers see it.
				if (((ISolverOperation)iterFeat.getOperation()).hasSolution()) {
					sol = ((ISolverOperation)iterFeat.getOperation()).getSolution();
					applySolution(sol, SOLSEQ_TYPES.SEQUENCE);
				}
				((ISolverOperation)iterFeat.getOperation()).clear(toCollect);
				setCurrentFeature(iterFeat);
				// The end feature is inclusive: it executes and becomes current before the loop
				// stops.
				if (iterFeat.equals(endFeat)) {
					break;
				}
			}
			
			// features after the end feature need to be rebuilt
			while (iter.hasNext()) {
				iterFeat = (SolverFeature)iter.next();
				ISolverOperation iterOp = (ISolverOperation)iterFeat.getOperation();
				if(iterOp.hasSolverLog()){
					iterOp.clearSolverLog(iterFeat);
				}
				// Rebuild marking also clears the solver log of each later feature that has one.
				iterFeat.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
			}
			
			// With a collector set, the last solution is applied again under the sequence's type;
			// without one, an empty SEQUENCE solution is installed when there is no holder or its
			// solution is not initialized.
			if (toCollect[0] != null) {
				applySolution(sol, getSolType());
			} else {
				if (getSolutionnative() == null || !getSolutionnative().getSolution().isInitialized()) {
					applySolution(new Solution(), SOLSEQ_TYPES.SEQUENCE);
				}
			}
		} finally {
			if ( SystemUtil.isGraphicsServer() ) {
				unregisterPlotRenderers();
			}
			if (isStClean) {
				saveFeatureStates(feature());
			}
			setSolverMode(SOLVER_MODE.DONE);
		}
	}

	/**
	 * Every feature, active or not, registers a plot-while-solving renderer.
	 */
	private void registerPlotRenderers() {
		Iterator<PropFeature> iter = getFeature().iterator();
		while (iter.hasNext()) {
			SolverFeature sf = (SolverFeature)iter.next();
			((ISolverOperation)sf.getOperation()).registerPlotWhileSolvingRenderer(this, sf);
		}
	}

	/**
	 * Clears the whole renderer registry service when present, looked up by its class name.
	 */
	private void unregisterPlotRenderers() {
		RendererRegistry nh = (RendererRegistry) ServiceManager.INSTANCE.getService(RendererRegistry.class.getName());
		if(nh != null) {
			nh.clear();
		}
	}
	
	/**
	 * True when no feature reports a changed state key; an empty list counts as unchanged.
	 */
	private boolean isStateUnchanged(SolverFeatureList sfl) {
		Iterator<PropFeature> iter = sfl.iterator();
		boolean res = true;
		while (iter.hasNext()) {
			PropFeature pf = iter.next();
			res = res && (!pf.isStateKeyChanged());
		}
		return res;
	}

	/**
	 * Compute the solution needed to solve for input param solFeature. 
	 * 
	 * The last solution found is saved in solution and returned.
	 * 
	 * @param solFeature SolverFeature that defines when the solution computing stops
	 *        
	 * @return Solution instance before applying solFeature
	 * 
	 * @throws FlException	("Solver_Sequence_not_executed") when not all previous features have been built.
	 * 
	 */
	private Solution computeSolutionBefore(SolverFeature solFeature) throws FlException {
		// Three passes over the full list, not only active features. First, from the start, every
		// feature up to solFeature must be built or Solver_Sequence_not_executed is thrown,
		// attribute operations run along the way, and a solution already held by solFeature's
		// operation is returned. Second, stepping back finds the nearest feature whose operation
		// holds a solution. Third, from the start again, features are executed through solFeature,
		// keeping the last solution produced.
		int firstFlag = 0;
		Solution solution = null;
		PropFeature prevProps = null;
		ISolverPropCollector[] toCollect = new ISolverPropCollector[1];
		EMap<String,PropFeature> feat = getFeature().getFeatures();
		ListIterator<Map.Entry<String,PropFeature>> feaItr = feat.listIterator();
		while (feaItr.hasNext()) {
			Map.Entry<String,PropFeature> entry = feaItr.next();
			prevProps = entry.getValue();
			if (!((SolverFeature)prevProps).isBuilt()) {
				throw new FlException("Solver_Sequence_not_executed");
			}
			// The built check runs before this test, so solFeature itself must be built too.
			if (solFeature.equals(prevProps)) break;

			// Attribute operations are executed while walking forward; other features are only
			// checked for being built.
			if ( prevProps.getOperation().isAttributeOperation()) {
				((ISolverOperation)((SolverFeature)prevProps).getOperation()).execute(this, (SolverFeature)prevProps, toCollect);
			}
		}
		
		if (((ISolverOperation)solFeature.getOperation()).hasSolution()) {
			solution = ((ISolverOperation)solFeature.getOperation()).getSolution();
		}
		
		if (solution != null) {
			return solution;
		}
		
		// run backward until a feature has a solution

		prevProps = null;
		// The first step back returns solFeature again, already seen to hold no solution; earlier
		// features follow.
		while (feaItr.hasPrevious()) {
			Map.Entry<String,PropFeature> entry = feaItr.previous();
			prevProps = entry.getValue();
			if (((ISolverOperation)((SolverFeature)prevProps).getOperation()).hasSolution()) {
				solution = ((ISolverOperation)((SolverFeature)prevProps).getOperation()).getSolution();
			}
			if (solution != null) {
				break;
			}
		}

		// run forward again from that feature up to solFeature, also executing attribute features before it
		
		if (prevProps == null) {
			// Fallback when no step back was taken: the next entry becomes the starting point.
			prevProps = feaItr.next().getValue();
		}
		// Without any stored solution, execution starts from an empty one.
		if (solution == null) {
			solution = new Solution();
		}
		// A fresh iterator restarts from the first feature.
		ListIterator<Map.Entry<String,PropFeature>> feaItr2 = feat.listIterator();
		PropFeature feat2 = null;
		while (feaItr2.hasNext()) {
			feat2 = feaItr2.next().getValue();
			if (feat2.equals(prevProps)) {
				firstFlag = 1;
			}
			
			// Before the starting feature only attribute operations run; from it onward every
			// feature runs, and solFeature is the last one executed before the break.
			if (firstFlag == 1 ||  feat2.getOperation().isAttributeOperation()) {
				((ISolverOperation)((SolverFeature)feat2).getOperation()).execute(this, (SolverFeature)feat2, toCollect);
				if (((ISolverOperation)((SolverFeature)feat2).getOperation()).hasSolution()) {
					solution = ((ISolverOperation)((SolverFeature)feat2).getOperation()).getSolution();
				}
			}
			if (feat2.equals(solFeature))
				break;
		}
		
		return solution;
	}

	/**
	 * Tag of the current feature; throws No_current_feature_assigned when none is set.
	 */
	String postLoadMigrateRecursive() {
		String res;
		SolverFeature currentFeature = getCurrentFeature();
		if(null != currentFeature) {
			res = currentFeature.tag();
		}else{
			throw new FlException("No_current_feature_assigned");
		}
		return res;
	}

	/**
	 * Scans downward from sf's own index, so an active sf would itself be returned; null when no
	 * active feature is found at or before it.
	 */
	private SolverFeature findActiveFeatureBefore(SolverFeature sf) {
		EMap<String,PropFeature> feat = getFeature().getFeatures();
		// index gives the 0-based position of sf's tag in the feature list.
		int i = getFeature().index(sf.tag());
		for (; i >= 0; i--) {
			if (feat.get(i).getValue().isActive()) {
				return (SolverFeature)feat.get(i).getValue();
			}
		}
		return null;
	}

	/**
	 * Sets the current feature to the one tagged solnumMarker and returns this, serving
	 * current(name).
	 */
	SolverSequence stripNumberSuffix(String solnumMarker) {
		setCurrentFeature(feature(solnumMarker));
		return this;
	}

	/**
	 * A non-recursive dispose unlinks the study and disposes the save point's model before the
	 * inherited disposal; a recursive one goes straight to the inherited disposal.
	 */
	@Override
	public void disposeThis(boolean recursive) {
		if(!recursive){
			setStudy(null);
			SavePoint savePoint = getSavePoint();
			if (savePoint != null) {
				getModel().disposeSavePointModel(savePoint.getTag(), false);
			}
		}
		super.disposeThis(recursive);
	}

	@Override
	protected String doGetDefaultName() {
		return "Solver";
	}

	@Override
	protected String getOwnModel() {
		return "SolverSequence";
	}

	/**
	 * Throws Solution_not_initialized first when there is no initialized solution; then the
	 * sub-index that getISol maps solnum to must lie between 0 and the Solution's count minus 1,
	 * so a Solution with 5 entries accepts sub-indices 0 to 4.
	 */
	private void checkSolnumInRange(int solnum){
		checkSolutionInitialized();
		SolutionNative sn = getSolutionnative();
		int[] iSol = sn.getISol(solnum - 1);
		int maxSubIdx = sn.getSolutionGen().get(iSol[0]).getSolutionCount() - 1;
		if( iSol[1] < 0 || iSol[1] > maxSubIdx )
			throw new FlException("Solnum_out_of_range");
	}
	
	/**
	 * Both a missing solution and one that is not initialized give Solution_not_initialized.
	 */
	private void checkSolutionInitialized(){
		if( getSolution() == null || !getSolution().isInitialized() )
			throw new FlException("Solution_not_initialized");
	}

	private void checkSolution() {
		checkSolutionInitialized();
	}

	private void checkSolutionIndex(int solnum) {
		checkSolnumInRange(solnum);
	}

	/** The vectors of solution solnum (1-based). */
	private SolutionVectors getSolutionAt(int solnum) {
		return getSolutionData(solnum);
	}

	/** The native solution holder, created and bound to this model when there is none yet. */
	private SolutionNative ensureSolutionnative() {
		if (getSolutionnative() == null) {
			setSolutionnative(createSolutionNative());
		}
		return getSolutionnative();
	}
	
	private double[] selectPart(ComplexArray z, boolean isRealPart){
		return (isRealPart) ? getRealPart(z) : getImagPart(z);
	}
	
	private double[] selectPart(ComplexArraySet z, int isol, boolean isRealPart){
		return (isRealPart) ? getRealPart(z, isol) : getImagPart(z, isol);
	}
	
	/**
	 * An array whose first dimension is 0 counts as undefined and yields a zero-length result;
	 * otherwise the data and its real flag go to takeRealValues.
	 */
	private double[] getRealPart(ComplexArray z){
		boolean defined = z.getDims()[0] > 0;
		double[] dMay = (defined) ? z.getData() : new double[0];
		boolean isReal = defined && z.isReal();
		return takeRealValues(dMay, isReal);
	}
	
	/**
	 * Set version: definedness is judged from entry 0's dimensions, while the data and real flag
	 * come from entry isol.
	 */
	private double[] getRealPart(ComplexArraySet z, int isol){
		boolean defined = z.getDims(0)[0] > 0;
		double[] dMay = (defined) ? z.getData(isol) : new double[0];
		boolean isReal = defined && z.isReal(isol);
		return takeRealValues(dMay, isReal);
	}
	
	private double[] getImagPart(ComplexArray z){
		boolean defined = z.getDims()[0] > 0;
		double[] dMay = (defined) ? z.getData(): new double[0];
		boolean isReal = defined && z.isReal();
		return takeImagValues(dMay, isReal);
	}
	
	private double[] getImagPart(ComplexArraySet z, int isol){
		boolean defined = z.getDims(0)[0] > 0;
		double[] dMay = (defined) ? z.getData(isol) : new double[0];
		boolean isReal = defined && z.isReal(isol);
		return takeImagValues(dMay, isReal);
	}
	
	private double[] selectPartRange(ComplexArray z, boolean isRealPart, int srcOffset, int srcLen){
		return (isRealPart) ? 
				getRealPartRange(z, srcOffset, srcLen) : 
				getImagPartRange(z, srcOffset, srcLen);
	}
	
	private double[] selectPartRange(ComplexArraySet z, int isol, boolean isRealPart, int srcOffset, int srcLen){
		return (isRealPart) ? 
				getRealPartRange(z, isol, srcOffset, srcLen) : 
					getImagPartRange(z, isol, srcOffset, srcLen);
	}
	
	/**
	 * Range version: only srcLen values from srcOffset are read before the part is taken.
	 */
	private double[] getRealPartRange(ComplexArray z, int srcOffset, int srcLen){
		boolean defined = z.getDims()[0] > 0;
		double[] dMay = (defined) ? z.getData(srcOffset, srcLen) : new double[0];
		boolean isReal = defined && z.isReal();
		return takeRealValues(dMay, isReal);
	}
	
	private double[] getRealPartRange(ComplexArraySet z, int isol, int srcOffset, int srcLen){
		boolean defined = z.getDims(0)[0] > 0;
		double[] dMay = (defined) ? z.getData(isol, srcOffset, srcLen) : new double[0];
		boolean isReal = defined && z.isReal(isol);
		return takeRealValues(dMay, isReal);
	}
	
	private double[] getImagPartRange(ComplexArray z, int srcOffset, int srcLen){
		boolean defined = z.getDims()[0] > 0;
		double[] dMay = (defined) ? z.getData(srcOffset, srcLen) : new double[0];
		boolean isReal = defined && z.isReal();
		return takeImagValues(dMay, isReal);
	}
	
	private double[] getImagPartRange(ComplexArraySet z, int isol, int srcOffset, int srcLen){
		boolean defined = z.getDims(0)[0] > 0;
		double[] dMay = (defined) ? z.getData(isol, srcOffset, srcLen) : new double[0];
		boolean isReal = defined && z.isReal(isol);
		return takeImagValues(dMay, isReal);
	}
	
	// complex data is stored interleaved as (re, im) pairs; real data is stored as is
	private double[] takeRealValues(double[] dMay, boolean isReal){
		// Example: complex data [1, 2, 3, 4] gives real parts [1, 3]; real data and zero-length
		// data come back as the same array.
		if (dMay.length == 0 || isReal) 
			return dMay;
		double[] dRes = new double[dMay.length/2];
		for (int j = 0; j < dRes.length; j++)
			dRes[j] = dMay[2*j];
		return dRes;
	}
	
	/**
	 * Complex data [1, 2, 3, 4] gives [2, 4]; real data gives zeros of the same length, as if the
	 * imaginary part were 0.
	 */
	private double[] takeImagValues(double[] dMay, boolean isReal){
		if(dMay.length == 0)
			return dMay;
		double[] dRes = null;
		if(isReal){
			dRes = new double[dMay.length];
			for (int j = 0; j < dRes.length; j++)
				dRes[j] = 0;
		} else {
			dRes = new double[dMay.length/2];
			for (int j = 0; j < dRes.length; j++)
				dRes[j] = dMay[2*j+1];
		}
		return dRes;		
	}

	/**
	 * Builds a complex array of dRe.length entries from interleaved pairs; lengths must match or
	 * Size_of_real_part_mismatches_size_of_imaginary_part is thrown.
	 */
	private ComplexArray createComplexArray(double dRe[], double dIm[]){
		if(dRe.length != dIm.length )
			throw new FlException("Size_of_real_part_mismatches_size_of_imaginary_part");
		int[] iaDims = new int[]{dRe.length};
		ComplexArray z = new ComplexArray(iaDims, false);
		z.setData(interleaveComplex(dRe, dIm));
		return z;
	}

	/**
	 * Produces re0, im0, re1, im1, ...; both inputs must have the same length, which
	 * createComplexArray checks.
	 */
	// A complex matrix of length re.length holding the given real and imaginary parts.
	private NativeMatrix toComplexMatrix(double[] re, double[] im) {
		// im must hold at least re.length values, since interleaveComplex reads one imaginary
		// value per real value.
		NativeMatrix m = new NativeMatrix(new int[]{re.length}, false);
		m.setValues(interleaveComplex(re, im));
		return m;
	}

	// The block from..to of the real or imaginary part, indexed as NativeArray.getBlock.
	private double[] extractBlock(ComplexArray z, boolean real, int from, int to) {
		// Same definedness rule as getRealPart, applied to the block's raw data before the
		// requested part is taken.
		boolean defined = z.getDims()[0] > 0;
		double[] dMay = (defined) ? z.getBlock(from, to) : new double[0];
		boolean isReal = defined && z.isReal();
		return (real) ? takeRealValues(dMay, isReal) : takeImagValues(dMay, isReal);
	}

	private double[] extractBlock(ComplexArraySet z, int isol, boolean real, int from, int to) {
		boolean defined = z.getDims(0)[0] > 0;
		double[] dMay = (defined) ? z.getBlockAt(isol, from, to) : new double[0];
		boolean isReal = defined && z.isReal(isol);
		return (real) ? takeRealValues(dMay, isReal) : takeImagValues(dMay, isReal);
	}

	/**
	 * Example: re [1, 2] and im [5, 6] give [1, 5, 2, 6]; the result is twice as long as dRe.
	 */
	private double[] interleaveComplex(double dRe[], double dIm[]){
		double[] dRet = new double[2*dRe.length];
		for(int i = 0; i < dRe.length; i++){
			dRet[2*i + 0] = dRe[i];
			dRet[2*i + 1] = dIm[i];			
		}
		return dRet;				
	}

	/**
	 * Case numbers of the switches on solution types, by ordinal: 2 for the solution, 3 to 5 and 7
	 * for the types stored as one vector named after the type, 6 for the sensitivities, which are
	 * stored as a vector set.
	 */
	private static int[] solTypesSwitchTable() {
		// Rebuilt on each call. Ordinals not set here stay 0, which matches no case label, so such
		// types reach the default branch and throw.
		int[] table = new int[SOL_TYPES.values().length];
		table[SOL_TYPES.SOL.ordinal()] = 2;
		table[SOL_TYPES.ADJ.ordinal()] = 3;
		table[SOL_TYPES.LINPOINT.ordinal()] = 4;
		table[SOL_TYPES.FSENS.ordinal()] = 5;
		table[SOL_TYPES.SENS.ordinal()] = 6;
		table[SOL_TYPES.REACF.ordinal()] = 7;
		return table;
	}

	/**
	 * Case numbers of the switches on analysis types, by ordinal: 6 for time-dependent solutions,
	 * the only ones that store a time derivative; 0 for the rest.
	 */
	private static int[] analysisTypeSwitchTable() {
		// Every other analysis type stays 0 and reaches the default branch of the switches that
		// use this table.
		int[] table = new int[SOL_ANALYSIS_TYPES.values().length];
		table[SOL_ANALYSIS_TYPES.TIME.ordinal()] = 6;
		return table;
	}
}
