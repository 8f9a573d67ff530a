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

public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence
{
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
    
    @Override
    public void doInitialize()
    {
        registerFeatureRemoveHandler();
        initSolutionInfo();
    }
    
    /**
     * Creates a SolutionInfo with three levels only when none exists. Re-initializing therefore
     * keeps settings that were loaded or changed.
     */
    private void initSolutionInfo()
    {
        if (getSolutioninfo() == null)
        {
            SolutionInfo solInfo = ModelFactory.eINSTANCE.createSolutionInfo();
            solInfo.setMaxLevels(3);
            setSolutioninfo(solInfo);
        }
    }
        
    private void registerFeatureRemoveHandler()
    {
        getModel().getModelEventManager().addListEventHandler(feature(), LIST_EVENT_TYPES.REMOVE, this, "SolverFeatureRemoved", false);
    }

    @Override
    public void handleEvent(ModelEntityListEvent event)
    {
        if ("SolverFeatureRemoved".equals(event.getTag()))
        {
            // Only the removal of the current feature matters here. Removing any other feature
            // leaves the current selection as it is.
            if (((Object) event.getObject()).equals(getCurrentFeature()))
            {
                int oldPosition = event.getOldPosition();
                EMap featureMap = feature().getFeatures();
                // Position 0 has no earlier feature, and an index past the end has nothing to
                // take. In both cases the current feature is cleared rather than left pointing at
                // a removed feature.
                if ((oldPosition - 1) < featureMap.size() && oldPosition > 0)        
                {
                    // Entries are looked up by index, so the feature that now sits just before the
                    // removed one becomes current. For example, removing the current feature at
                    // position 3 selects the entry at index 2.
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
    
    @Override
    protected void reInitializeThis(boolean atCreate)
    {
        // A sequence without a study is bound to the first study tag, if any studies exist. With
        // no studies it stays null.
        if (getStudy() == null)
        {
            String[] studyTags = getModel().study().tags();
            if (studyTags.length > 0)
                setStudy(getModel().study(studyTags[0]));
        }
        // The remove handler is only registered at creation. This avoids registering it a second
        // time on later re-initializations.
        if (atCreate)
            registerFeatureRemoveHandler();
        initSolutionInfo();
    }
    
    
    /**
     * The feature list is created on first access and tied to this model, so this method never
     * returns null.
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
    
    public SolverFeatureList getFeatureGen()
    {
        return (SolverFeatureList)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__FEATURE, true);
    }
    
    
    public void setFeature(SolverFeatureList NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__FEATURE, NewValue);
    }
    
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
    
    public SavePoint getSavePoint()
    {
        return (SavePoint)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__SAVE_POINT, true);
    }
    
    public void setSavePoint(SavePoint newValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__SAVE_POINT, newValue);
    }
    
    public Study getStudy()
    {
        return (Study)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__STUDY, true);
    }
    
    public void setStudy(Study newValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__STUDY, newValue);
    }
    
    public String getParamToString()
    {
        return (String)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_TO_STRING, true);
    }
    
    public void setParamToString(String NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_TO_STRING, NewValue);
    }
    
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
    
    public SOLSEQ_TYPES getSolType()
    {
        return (SOLSEQ_TYPES)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__SOL_TYPE, true);
    }
    
    public void setSolType(SOLSEQ_TYPES NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__SOL_TYPE, NewValue);
    }
    
    public boolean isAttachedFlag()
    {
        return (Boolean)eGet(ModelPackage.Literals.SOLVER_SEQUENCE__ATTACHED_FLAG, true);
    }
    
    public void setAttachedFlag(boolean NewValue)
    {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__ATTACHED_FLAG, NewValue);
    }
    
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

    public SolutionInfo getSolutioninfo() {
        return (SolutionInfo) eGet(ModelPackage.Literals.SOLVER_SEQUENCE__SOLUTIONINFO, true);
    }
    
    public void setSolutioninfo(SolutionInfo newValue) {
        eSet(ModelPackage.Literals.SOLVER_SEQUENCE__SOLUTIONINFO, newValue);
    }
    
    public SolverFeatureList feature()
    {
        return currentTag();
    }
    
    public SolverFeature feature(String tag)
    {
        return findAttribute(tag);
    }

    public void run() {

        final ClientManager clientManager = ClientServerUtil.getClientManager();

        // Validation only happens when the cs.validate system property is set. A failed validation
        // is logged as a warning and the run goes on.
        if (System.getProperty("cs.validate") != null) {
            boolean ValidationResult = ModelValidator.isValid(getModel());
            if (!ValidationResult)
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.run()");
        }	

        // When this object cannot be written directly, the work runs inside a ClientManager
        // transaction on the writable instance passed in as _this. The history entry is logged
        // there after the work completes.
        if (clientManager != null && !clientManager.isWritable(this)) {
            clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(final SolverSequenceImpl _this) {
                    History history = _this.getModel().hist();
                    MethodCall logEntry = null;
                    if (history.shouldLog()) {
                        logEntry = new MethodCall(SolverSequenceImpl.this, "run");
                    }
                    // A connected client hands the job to the server by name. The local work below
                    // only runs when there is no connection.
                    if (clientManager.isConnected()) {
                        clientManager.runServerJob(SolverSequenceImpl.this, "run", new Object[0]);
                    } else {
                        // In a cluster run, a copy of the model with its save points is submitted
                        // before the local work runs. Any throwable is caught so that
                        // ClusterState.complete is always called and receives the failure, or null
                        // on success.
                        if (ClusterState.isClusterRun()) {
                            final Model tmpModel = SolverSequenceImpl.this.getModel();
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
            // This branch handles both the case with no ClientManager and the case where this
            // object is already writable. It follows the same connected, cluster or local order as
            // the transactional branch.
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
     * Returns the tag given by postLoadMigrateRecursive.
     */
    public String current()
    {
        String solTag = postLoadMigrateRecursive();
        return solTag;
    }
    
    public SolverSequence current(final String name)
    {
        SolverSequence result = null;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        // The history entry records both the argument and the returned sequence. Because of this,
        // logEntry is only set and used when shouldLog() is true.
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
    
    public void runAll()
    {
        final ClientManager clientManager = ClientServerUtil.getClientManager();

        if (System.getProperty("cs.validate") != null) {
            boolean ValidationResult = ModelValidator.isValid(getModel());
            if (!ValidationResult)
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.runAll()");
        }

        // Follows the same dispatch as run(), with "runAll" as the job name.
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
        final ClientManager clientManager = ClientServerUtil.getClientManager();

        if (System.getProperty("cs.validate") != null) {
            boolean ValidationResult = ModelValidator.isValid(getModel());
            if (!ValidationResult)
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.continueRun()");
        }

        // Follows the same dispatch as run(), with "continueRun" as the job name.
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
     * Prepares the operations so that a solve continues from the stored solution, then re-solves
     * from the study step. The preparation depends on the operation of the first unbuilt feature
     * and on the analysis type of the stored solution.
     */
    protected void findContainingModel()
    {
        final SolutionNative oldSol = getSolutionnative();
        SOL_ANALYSIS_TYPES oldAnalType = oldSol.getAnalysisType();
     
        SolverFeature oldFeat = null;
        SolverFeature currentFeat = null;
        SolverFeature studyStepFeat = null;
        
        //  Find the last built feature, the first unbuilt feature and the study step before it
        SolverFeatureList featureList = getFeature();
        // oldFeat ends up as the first unbuilt feature and currentFeat as the last built feature
        // before it. If the very first feature is unbuilt, currentFeat stays null and no
        // continuation is set up.
        for (PropFeature feat : featureList)
        {
            if (!((SolverFeature)feat).isBuilt())
            {
                oldFeat = (SolverFeature)feat;
               break;
            }
            currentFeat = (SolverFeature)feat;
        }
        
        // Keeps the last "StudyStep" found at or before oldFeat, so the later solve starts from
        // the study step that owns it.
        for (PropFeature feat : featureList)
        {
            if (feat.getOperationID().equals("StudyStep"))
                studyStepFeat = (SolverFeature)feat;
            
            if (feat.tag().equals(oldFeat.tag()))
                break;
        }

        //  The last built feature should be a Variables feature
        if (currentFeat != null && currentFeat.getOperationID().equals("Variables"))
        {
            if (oldFeat.getOperationID().equals("Time") || oldFeat.getOperationID().equals("TimeDiscrete"))
            {
                if (oldAnalType == SOL_ANALYSIS_TYPES.TIME)
                {
                    double[] tRealList = oldSol.getTListReal();
            
                    // At least two stored times are needed to tell which direction the time
                    // stepping went.
                    if (tRealList.length > 1)
                    {
                        ((ISolverOperation)currentFeat.getOperation()).setContinueFromSolution(tag());
                    
                        // The sign records the stepping direction. For example, 0, 1, 2 gives +1
                        // and 10, 9 gives -1. The same rule is then applied to the new tlist.
                        int oldSign = 1;
                        if ((tRealList[1] - tRealList[0]) < 0)
                            oldSign = -1;
                        double[] newTList = oldFeat.getDoubleArray("tlist");
                        int newSign = 1;
                        if ((newTList[1] - newTList[0]) < 0)
                            newSign = -1;
                    
                        // When the stored run and the new tlist step in opposite directions, a
                        // solve from the study step runs before the continuation list is built.
                        if (oldSign != newSign)
                        {
                            solveBetween(studyStepFeat.tag(), null);
                        }
                    
                        double tEnd = tRealList[tRealList.length - 1];

                        //  Only include the part of tlist that is after the current time
                        DoubleList sol = new DoubleList();

                        // Skips every entry of the new tlist that has already been reached.
                        // Multiplying by oldSign makes the same comparison work in both
                        // directions. For example, with tEnd = 5 and tlist 0, 2, 4, 6, 8 this
                        // stops at i = 3. With tEnd = 5 and the decreasing tlist 10, 8, 6, 4, 2 it
                        // also stops at i = 3.
                        int i = 0;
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
                    
                        // The continuation list starts at the last solved time, followed by the
                        // remaining entries. For the increasing example this gives 5, 6, 8, and
                        // for the decreasing one 5, 4, 2.
                        for (int j = i;j < newTList.length;++j)
                            sol.add(newTList[j]);
                    
                        ((ISolverOperation)oldFeat.getOperation()).setContinueTList(sol.toArray());
                    }
                }
            }
            else
            {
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

                        // Only the first active "Parametric" child is used. Inactive sweeps are
                        // ignored, and without an active sweep nothing is continued.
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
                            // The stored parameter values and names are handed on together, so the
                            // sweep can resume from the last solved point.
                            String[] paramNames = oldSol.getPName();

                            ((ISolverOperation)paraFeat.getOperation()).setContinueParams(tRealList, paramNames);
                        }
                    }
                    else if (oldAnalType == SOL_ANALYSIS_TYPES.STATIONARY)
                    {
                        // A stationary solution is only continued from when exactly one stored
                        // value exists.
                        if (tRealList.length == 1)
                            ((ISolverOperation)currentFeat.getOperation()).setContinueFromSolution(tag());
                    }
                }
                else if (oldFeat.getOperationID().equals("Optimization"))
                    ((ISolverOperation)currentFeat.getOperation()).setContinueFromSolution(tag());
            }
        }
  
  
        // This runs on every path, including when no continuation was prepared.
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
     * Returns null when no native solution is attached, instead of failing.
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
    
    public void run(final String name)
    {
        final ClientManager clientManager = ClientServerUtil.getClientManager();

        if (System.getProperty("cs.validate") != null) {
            boolean ValidationResult = ModelValidator.isValid(getModel());
            if (!ValidationResult)
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.run()");
        }
        // Follows the same dispatch as run(): transaction when not writable, then server, cluster
        // or local. The history entry records name.
        if (clientManager != null && !clientManager.isWritable(this)) {
            clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(final SolverSequenceImpl _this) {
                    History history = _this.getModel().hist();
                    MethodCall logEntry = null;
                    if (history.shouldLog()) {
                        logEntry = new MethodCall(SolverSequenceImpl.this, "run", name);
                    }
                    if (clientManager.isConnected()) {
                        // For the server and cluster calls the argument array carries null, the
                        // string type and then name, in that order. The no-argument variants pass
                        // an empty array.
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
     * Solves up to and including the tagged feature, with no explicit start.
     */
    private void runFromTag(String tag)
    {
        solveBetween(null, tag);
    }
}
