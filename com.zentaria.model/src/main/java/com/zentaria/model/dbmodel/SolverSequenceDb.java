/*
 * Exposes one solver sequence of the model: its list of solver features, its references to a
 * study, a save point and a solution native, its parameter data, and read and write access to
 * solution vectors and blocks. Most behaviour is handed to the SolverSequenceMethod returned by
 * method(). Persisted values live in the backing node's data and references. Solve, clear and set
 * operations first ask ModelDbUtil.runClusterOperation whether to run locally, and most then wrap
 * the delegated call in a history-log handle that is completed after the call returns. Read
 * queries are logged without that check. The auto solver manager, the continue solution and the
 * optimization constraint data are held in plain fields of this object rather than in the node.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.automodeling.AutoSolverManager;
import com.zentaria.model.automodeling.AutoSolverProvider;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SOLVER_MODE;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.XmeshInfo;
import com.zentaria.model.dbmodel.ModelDbUtil.MethodHandle;
import com.zentaria.model.method.SolverSequenceMethod;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.util.exceptions.FlException;

public class SolverSequenceDb extends ModelEntityDb implements SolverSequence {

    /**
     * Stays null until a provider is registered or getAutoSolverManager is called. This lets
     * unregisterAutoModeler skip all work when nothing was ever registered.
     */
    private AutoSolverManager autoSolverManager = null;
    // Solution used in the continue operations.
    private SolutionNative continueSol = null;

    /**
     * The node holds every value read and written through dGet, dSet and the reference accessors
     * below; the constructor only hands it to the superclass.
     */
    public SolverSequenceDb(com.zentaria.model.data.Node node) {
        super(node);
    }

    @Override
    public SolverSequenceMethod method() {
        // Resolves the behaviour object on every call and casts it. A resolved method of any other
        // type fails here with ClassCastException, so every delegating member of this class
        // depends on it being a SolverSequenceMethod.
        return (SolverSequenceMethod) resolveMethod();
    }

    @Override
    public void doInitialize() {
        // Registers the event handlers through the method object during initialization.
        // handleNodeEvent below passes list events on to the same method object.
        method().addEventHandlers();
    }

    @Override
    protected void reInitializeThis(ReInitInfo info) {
        method().reInitializeThis(info);
    }

    @Override
    protected void postLoadInitializeThis(boolean isMerge) {
        // The superclass step runs first, so the loaded state is in place before isEmpty and
        // getSolution are asked about it.
        super.postLoadInitializeThis(isMerge);

        // Copies the solution's cluster storage into node data only when the sequence is not empty
        // and a referenced solution native yields a non-null solution; otherwise the loaded node
        // value is left as it is.
        if (!isEmpty() && getSolution() != null) {
            node.dSet("clusterStorage", getSolution().getClusterStorage());
        }

    }

    @Override
    public SolverFeatureList<SolverFeature> feature() {
        // Creates the "feature" list child on first access. feature(String), getFeature and create
        // all go through here, so none of them needs to check for a missing list.
        return (SolverFeatureList<SolverFeature>) getOrCreateChild(
                "feature", "SolverFeatureList");
    }

    @Override
    public SolutionNative getSolutionnative() {
        return (SolutionNative) getReference("solutionnative");
    }

    @Override
    public SolverFeature getCurrentFeature() {
        return (SolverFeature) getReference("currentFeature");
    }

    @Override
    public void setCurrentFeature(SolverFeature sf) {
        setReference("currentFeature", sf);
    }

    @Override
    public void setSavePoint(SavePoint sp) {
        // Assignment goes through the method object. setSavePointRaw writes the "savePoint"
        // reference directly without that step.
        method().setSavePoint(sp);
    }

    @Override
    public SavePoint getSavePoint() {
        // Unlike getStudyFeature and getSolutionnative, which call getReference, this reads the
        // node reference itself and unwraps its object entity. It returns null when no save point
        // is referenced.
        Node n = node.getReference("savePoint");
        return (SavePoint) ((n != null) ? n.getObjectEntity() : null);
    }

    @Override
    public String getParamToString() {
        return (String) node.dGet("paramToString");
    }

    @Override
    public void setParamToString(String s) {
        node.dSet("paramToString", s);
    }

    @Override
    public String[] getParamNames() {
        // Returns whatever array the node holds under paramNames. Names, values and units are
        // stored and read separately, and nothing here checks that their lengths match.
        return (String[]) node.dGet("paramNames");
    }

    @Override
    public void setParamNames(String[] names) {
        node.dSet("paramNames", names);
    }

    @Override
    public double[] getParamVals() {
        return (double[]) node.dGet("paramVals");
    }

    @Override
    public void setParamVals(double[] vals) {
        node.dSet("paramVals", vals);
    }

    @Override
    public SOLSEQ_TYPES getSolType() {
        return (SOLSEQ_TYPES) node.dGet("solType");
    }

    @Override
    public void setSolTypeRaw(SOLSEQ_TYPES type) {
        // Writes solType straight into node data, bypassing the method object that setSolType
        // delegates to.
        node.dSet("solType", type);
    }

    @Override
    public void setSolType(SOLSEQ_TYPES type) {
        method().setSolType(type);
    }

    @Override
    public boolean isAttachedFlag() {
        // Unboxes the stored Boolean, so the node must hold a non-null value under attachedFlag; a
        // null would throw NullPointerException here and in isAttached.
        return (Boolean) node.dGet("attachedFlag");
    }

    @Override
    public void setAttachedFlag(boolean flag) {
        node.dSet("attachedFlag", flag);
    }

    @Override
    public StudyFeature getAdapStudyFeature() {
        return (StudyFeature) getReference("adapstudy");
    }

    @Override
    public void setAdapStudyFeature(StudyFeature sf) {
        setReference("adapstudy", sf);
    }

    @Override
    public String adaptationStudyFeature() {
        // The no-argument form returns the method object's result unlogged. The overload taking a
        // String is history-logged and delegates to doAdapStudy with the new name.
        return method().doAdapStudy();
    }

    @Override
    public SOLVER_MODE getSolverMode() {
        return (SOLVER_MODE) node.dGet("solverMode");
    }

    @Override
    public void setSolverModeRaw(SOLVER_MODE mode) {
        // Like setSolTypeRaw, this writes node data directly, while setSolverMode routes through
        // the method object.
        node.dSet("solverMode", mode);
    }

    @Override
    public void setSolverMode(SOLVER_MODE mode) {
        method().setSolverMode(mode);
    }

    @Override
    public SolutionInfo getSolutioninfo() {
        // Created on first access, like the feature list, so callers never see a missing child.
        return (SolutionInfo) getOrCreateChild("solutioninfo", "SolutionInfo");
    }

    @Override
    public SolverFeature feature(String tag) {
        // Searches the feature list for the given tag. What an unknown tag yields is decided by
        // findEntity.
        return (SolverFeature) findEntity(feature(), tag, "solver_feature");
    }

    @Override
    public void run() {
        // When the cluster check says not to run locally, the method returns without preparing
        // memory, logging or solving. Otherwise SOLVE memory is prepared before the logged call.
        // completeLog is reached only if doRun returns normally; if it throws, the
        // try-with-resources still closes the handle before the exception propagates.
        if (ModelDbUtil.runClusterOperation(this).shouldRunLocally()) {
            prepareLargeMemoryOperation2(BinaryManager.ModelOperation.SOLVE);
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
                method().doRun();
                _th.completeLog();
            }
        }
    }

    @Override
    public String current() {
        SolverFeature sf = getCurrentFeature();
        if (sf == null) {
            // Throws with this message key rather than returning null when no current feature is
            // referenced; otherwise returns that feature's tag.
            throw new FlException("No_current_feature_assigned");
        }
        return sf.tag();
    }

    @Override
    public SolverSequence current(String tag) {
        // Selecting by tag is delegated to the method object and returns its result, whereas
        // setCurrentFeature only writes the "currentFeature" reference.
        return method().current(tag);
    }

    @Override
    public void runAll() {
        // Same gating, SOLVE preparation and logging as run(), delegating to doRunAll.
        if (ModelDbUtil.runClusterOperation(this).shouldRunLocally()) {
            prepareLargeMemoryOperation2(BinaryManager.ModelOperation.SOLVE);
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
                method().doRunAll();
                _th.completeLog();
            }
        }
    }

    @Override
    public void continueRun() {
        if (ModelDbUtil.runClusterOperation(this).shouldRunLocally()) {
            prepareLargeMemoryOperation2(BinaryManager.ModelOperation.SOLVE);
            // The continue solution kept in continueSol is in-memory state set through
            // setContinueSol; this path itself only gates, prepares and logs around doContinueRun.
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
                method().doContinueRun();
                _th.completeLog();
            }
        }
    }

    @Override
    public Solution getSolution() {
        // Returns null when no solution native is referenced; otherwise returns that object's
        // solution, which may itself be null.
        SolutionNative sol = getSolutionnative();
        if (sol == null) {
            return null;
        }

        return sol.getSolution();
    }

    @Override
    public XMeshNative getXmesh() {
        return method().doGetXMesh();
    }

    @Override
    public void run(String tag) {
        // The tag goes to the cluster check, the history log and the method call alike, so all
        // three see the same argument.
        if (ModelDbUtil.runClusterOperation(this, tag).shouldRunLocally()) {
            prepareLargeMemoryOperation2(BinaryManager.ModelOperation.SOLVE);
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, tag)) {
                method().doRun(tag);
                _th.completeLog();
            }
        }
    }

    @Override
    public void runFrom(String tag) {
        // Same pattern as run(String), delegating to doRunFrom with the tag.
        if (ModelDbUtil.runClusterOperation(this, tag).shouldRunLocally()) {
            prepareLargeMemoryOperation2(BinaryManager.ModelOperation.SOLVE);
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, tag)) {
                method().doRunFrom(tag);
                _th.completeLog();
            }
        }
    }

    @Override
    public void copySolution(String solTag) {
        // Unlike the run methods, copying prepares no large-memory operation before the logged
        // call.
        if (ModelDbUtil.runClusterOperation(this, solTag).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solTag)) {
                method().doCopySolution(solTag);
                _th.completeLog();
            }
        }
    }

    @Override
    public void createAutoSequence(String solverTag) {
        if (ModelDbUtil.runClusterOperation(this, solverTag).shouldRunLocally()) {
            // Passes false for generateSolutions. Neither createAutoSequence overload writes a
            // history entry; only the cluster check receives the arguments.
            method().doCreateAutoSequence(solverTag, false);
        }
    }

    @Override
    public void createAutoSequence(String solverTag, boolean generateSolutions) {
        if (ModelDbUtil.runClusterOperation(this, solverTag, generateSolutions).shouldRunLocally()) {
            method().doCreateAutoSequence(solverTag, generateSolutions);
        }
    }

    @Override
    public void registerAutoModeler(AutoSolverProvider provider) {
        // Going through getAutoSolverManager creates the manager on the first registration.
        getAutoSolverManager().registerProvider(provider);
    }

    @Override
    public void unregisterAutoModeler(AutoSolverProvider provider) {
        // Reads the field directly so that an unregister call before any registration does not
        // create a manager.
        if (autoSolverManager != null) {
            autoSolverManager.unregisterProvider(provider);
        }
    }

    @Override
    public void clearSolution() {
        if (ModelDbUtil.runClusterOperation(this).shouldRunLocally()) {
            // The logged clear runs first, and CLEAR memory is prepared only afterwards, which is
            // the reverse of the solve methods. If the clear throws, the CLEAR preparation is
            // skipped.
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
                method().doClearSolution();
                _th.completeLog();
            }

            prepareLargeMemoryOperation2(BinaryManager.ModelOperation.CLEAR);
        }
    }

    @Override
    public void clearSolutionData() {
        if (ModelDbUtil.runClusterOperation(this).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
                // Same order as clearSolution: the logged clear of the data first, then the CLEAR
                // preparation.
                method().doClearSolutionData();
                _th.completeLog();
            }

            prepareLargeMemoryOperation2(BinaryManager.ModelOperation.CLEAR);
        }
    }

    @Override
    public boolean isEmpty() {
        return method().doIsEmpty();
    }

    @Override
    public String[] getPNames() {
        return method().doGetPNames();
    }

    @Override
    public String getType() {
        return method().doGetType();
    }

    @Override
    public int[] getSize() {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            // Queries are logged but not gated by the cluster check. The result goes through
            // completeLog, and its return value is what the caller receives.
            return _th.completeLog(method().doGetSize());
        }
    }

    @Override
    public int getNU(String pvalSolnum) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, pvalSolnum)) {
            return _th.completeLog(method().doGetNU(pvalSolnum));
        }
    }

    @Override
    public double[] getU() {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            return _th.completeLog(method().doGetU());
        }
    }

    @Override
    public double[] getU(int solnum) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum)) {
            // The solution number is recorded with the log entry and passed on unchanged.
            return _th.completeLog(method().doGetU(solnum));
        }
    }

    @Override
    public double[] getU(int solnum, String outName) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum, outName)) {
            return _th.completeLog(method().doGetU(solnum, outName));
        }
    }

    @Override
    public double[] getU(int solnum, String pvalsol, int asol) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum, pvalsol, asol)) {
            // All three selectors are logged and forwarded in the same order.
            return _th.completeLog(method().doGetU(solnum, pvalsol, asol));
        }
    }

    @Override
    public double[] getPVals() {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            return _th.completeLog(method().doGetPVals());
        }
    }

    @Override
    public double[] getPVals(int solnum) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum)) {
            return _th.completeLog(method().doGetPVals(solnum));
        }
    }

    @Override
    public double[] getUDot() {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            return _th.completeLog(method().doGetUDot());
        }
    }

    @Override
    public double[] getUDot(int solnum) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum)) {
            return _th.completeLog(method().doGetUDot(solnum));
        }
    }

    @Override
    public double[] getUImag() {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            return _th.completeLog(method().doGetUImag());
        }
    }

    @Override
    public double[] getUImag(int solnum) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum)) {
            return _th.completeLog(method().doGetUImag(solnum));
        }
    }

    @Override
    public double[] getUImag(int solnum, String outName) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum, outName)) {
            return _th.completeLog(method().doGetUImag(solnum, outName));
        }
    }

    @Override
    public double[] getUImag(int solnum, String pvalsol, int asol) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum, pvalsol, asol)) {
            return _th.completeLog(method().doGetUImag(solnum, pvalsol, asol));
        }
    }

    @Override
    public double[] getPValsImag() {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            return _th.completeLog(method().doGetPValsImag());
        }
    }

    @Override
    public double[] getPValsImag(int solnum) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum)) {
            return _th.completeLog(method().doGetPValsImag(solnum));
        }
    }

    @Override
    public double[] getUDotImag() {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            return _th.completeLog(method().doGetUDotImag());
        }
    }

    @Override
    public double[] getUDotImag(int solnum) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum)) {
            return _th.completeLog(method().doGetUDotImag(solnum));
        }
    }

    @Override
    public boolean isAttached() {
        // Reports the stored attachedFlag only; nothing is recomputed from the attached analysis.
        return isAttachedFlag();
    }

    @Override
    public void attach(String analysis) {
        // Attach, detach and study changes are logged but not gated by the cluster check, unlike
        // the run and set methods.
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, analysis)) {
            method().attach(analysis);
            _th.completeLog();
        }
    }

    @Override
    public void detach() {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            method().doDetach();
            _th.completeLog();
        }
    }

    @Override
    public void study(String feature) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, feature)) {
            method().doStudy(feature);
            _th.completeLog();
        }
    }

    @Override
    public void adaptationStudyFeature(String newFeature) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, newFeature)) {
            method().doAdapStudy(newFeature);
            _th.completeLog();
        }
    }

    @Override
    public String study() {
        // Unlogged read; the overload taking a feature name records a history entry.
        return method().doStudy();
    }

    @Override
    public void updateSolution() {
        if (ModelDbUtil.runClusterOperation(this).shouldRunLocally()) {
            prepareLargeMemoryOperation2(BinaryManager.ModelOperation.SOLVE);
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
                // Reduced-model data is updated before the solution, and both calls share one
                // history entry. If the first throws, the second is not reached.
                method().doUpdateReducedModelData();
                method().doUpdateSolution();
                _th.completeLog();
            }
        }
    }

    @Override
    public boolean isRealU() {
        // The isReal queries are neither logged nor gated and return the method object's answer
        // directly.
        return method().isRealU();
    }

    @Override
    public boolean isRealU(int order) {
        return method().isRealU(order);
    }

    @Override
    public boolean isRealU(int order, String sol) {
        return method().isRealU(order, sol);
    }

    @Override
    public boolean isRealU(int order, String sol, int asol) {
        return method().isRealU(order, sol, asol);
    }

    @Override
    public boolean isRealPVals() {
        return method().isRealPVals();
    }

    @Override
    public boolean isRealUDot() {
        return method().isRealUDot();
    }

    @Override
    public boolean isRealUDot(int order) {
        return method().isRealUDot(order);
    }

    @Override
    public double[] getUBlock(int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, block, num)) {
            // The getUBlock overloads pass true to the method object and the matching
            // getUImagBlock overloads pass false to the same calls. For example, getUBlock(2, 5)
            // becomes method().getUBlock(true, 2, 5), and getUImagBlock(2, 5) becomes
            // method().getUBlock(false, 2, 5).
            return _th.completeLog(method().getUBlock(true, block, num));
        }
    }

    @Override
    public double[] getUBlock(int order, int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order, block, num)) {
            return _th.completeLog(method().getUBlock(order, true, block, num));
        }
    }

    @Override
    public double[] getUBlock(int order, String outSol, int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order, outSol, block, num)) {
            return _th.completeLog(method().getUBlock(order, outSol, true, block, num));
        }
    }

    @Override
    public double[] getUBlock(int order, String outSol, int indexDirection, int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order, outSol, indexDirection, block, num)) {
            // The boolean is always inserted just before block and num, after any order, outSol
            // and indexDirection arguments.
            return _th.completeLog(method().getUBlock(order, outSol, indexDirection, true, block, num));
        }
    }

    @Override
    public double[] getUDotBlock(int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, block, num)) {
            // getUDotBlock and getUDotImagBlock follow the same scheme: true here and false in the
            // Imag variants.
            return _th.completeLog(method().getUDotBlock(true, block, num));
        }
    }

    @Override
    public double[] getUDotBlock(int order, int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order, block, num)) {
            return _th.completeLog(method().getUDotBlock(order, true, block, num));
        }
    }

    @Override
    public double[] getUImagBlock(int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, block, num)) {
            // Reuses the getUBlock call of the method object with false; no separate
            // imaginary-block call is made.
            return _th.completeLog(method().getUBlock(false, block, num));
        }
    }

    @Override
    public double[] getUImagBlock(int order, int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order, block, num)) {
            return _th.completeLog(method().getUBlock(order, false, block, num));
        }
    }

    @Override
    public double[] getUImagBlock(int order, String outSol, int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order, outSol, block, num)) {
            return _th.completeLog(method().getUBlock(order, outSol, false, block, num));
        }
    }

    @Override
    public double[] getUImagBlock(int order, String outSol, int indexDirection, int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order, outSol, indexDirection, block, num)) {
            return _th.completeLog(method().getUBlock(order, outSol, indexDirection, false, block, num));
        }
    }

    @Override
    public double[] getUDotImagBlock(int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, block, num)) {
            return _th.completeLog(method().getUDotBlock(false, block, num));
        }
    }

    @Override
    public double[] getUDotImagBlock(int order, int block, int num) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order, block, num)) {
            return _th.completeLog(method().getUDotBlock(order, false, block, num));
        }
    }

    @Override
    public XmeshInfo xmeshInfo() {
        // Prepares SOLVE memory and logs the query, without a cluster check.
        prepareLargeMemoryOperation2(BinaryManager.ModelOperation.SOLVE);
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            return _th.completeLog(method().doXmeshInfo());
        }
    }

    @Override
    public XmeshInfo xmeshInfo(String solnumSpec) {
        prepareLargeMemoryOperation2(BinaryManager.ModelOperation.SOLVE);
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnumSpec)) {
            return _th.completeLog(method().doXmeshInfo(solnumSpec));
        }
    }

    @Override
    public void setU(double[] v) {
        if (ModelDbUtil.runClusterOperation(this, v).shouldRunLocally()) {
            // The vector setters for U, UImag, UDot and UDotImag open their log through
            // beginHistoryLogNoArgs, while setPNames, setPVals and setPValsImag use
            // beginHistoryLog. The cluster check receives the same arguments in both cases.
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, v)) {
                method().setU(v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setU(int order, double[] v) {
        if (ModelDbUtil.runClusterOperation(this, order, v).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, order, v)) {
                method().setU(order, v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUImag(double[] v) {
        if (ModelDbUtil.runClusterOperation(this, v).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, v)) {
                method().setUImag(v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUImag(int order, double[] v) {
        if (ModelDbUtil.runClusterOperation(this, order, v).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, order, v)) {
                method().setUImag(order, v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setPNames(String[] v) {
        // Wrapped so that the array is passed as a single argument, not spread over the varargs.
        if (ModelDbUtil.runClusterOperation(this, new Object[]{v}).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, new Object[]{v})) {
                method().setPNames(v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setPVals(double[] v) {
        if (ModelDbUtil.runClusterOperation(this, v).shouldRunLocally()) {
            // The parameter-value array is given to beginHistoryLog as is, alongside the cluster
            // check.
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, v)) {
                method().setPVals(v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setPVals(int order, double[] v) {
        if (ModelDbUtil.runClusterOperation(this, order, v).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order, v)) {
                method().setPVals(order, v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setPValsImag(double[] v) {
        if (ModelDbUtil.runClusterOperation(this, v).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, v)) {
                method().setPValsImag(v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setPValsImag(int order, double[] v) {
        if (ModelDbUtil.runClusterOperation(this, order, v).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order, v)) {
                method().setPValsImag(order, v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUDot(double[] v) {
        if (ModelDbUtil.runClusterOperation(this, v).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, v)) {
                method().setUDot(v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUDot(int order, double[] v) {
        if (ModelDbUtil.runClusterOperation(this, order, v).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, order, v)) {
                method().setUDot(order, v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUDotImag(double[] v) {
        if (ModelDbUtil.runClusterOperation(this, v).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, v)) {
                method().setUDotImag(v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUDotImag(int order, double[] v) {
        if (ModelDbUtil.runClusterOperation(this, order, v).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, order, v)) {
                method().setUDotImag(order, v);
                _th.completeLog();
            }
        }
    }

    @Override
    public void createSolution() {
        if (ModelDbUtil.runClusterOperation(this).shouldRunLocally()) {
            // Same gating, SOLVE preparation and logging as run(), delegating to doCreateSolution.
            prepareLargeMemoryOperation2(BinaryManager.ModelOperation.SOLVE);
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
                method().doCreateSolution();
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUBlock(double[] v, int block) {
        if (ModelDbUtil.runClusterOperation(this, v, block).shouldRunLocally()) {
            // The array comes before the block index in the cluster check, the log and the method
            // call alike. The overload with order puts order first.
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, v, block)) {
                method().setUBlock(v, block);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUBlock(int order, double[] v, int block) {
        if (ModelDbUtil.runClusterOperation(this, order, v, block).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, order, v, block)) {
                method().setUBlock(order, v, block);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUImagBlock(double[] v, int block) {
        if (ModelDbUtil.runClusterOperation(this, v, block).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, v, block)) {
                method().setUImagBlock(v, block);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUImagBlock(int order, double[] v, int block) {
        if (ModelDbUtil.runClusterOperation(this, order, v, block).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, order, v, block)) {
                method().setUImagBlock(order, v, block);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUDotBlock(double[] v, int block) {
        if (ModelDbUtil.runClusterOperation(this, v, block).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, v, block)) {
                method().setUDotBlock(v, block);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUDotBlock(int order, double[] v, int block) {
        if (ModelDbUtil.runClusterOperation(this, order, v, block).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, order, v, block)) {
                method().setUDotBlock(order, v, block);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUDotImagBlock(double[] v, int block) {
        if (ModelDbUtil.runClusterOperation(this, v, block).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, v, block)) {
                method().setUDotImagBlock(v, block);
                _th.completeLog();
            }
        }
    }

    @Override
    public void setUDotImagBlock(int order, double[] v, int block) {
        if (ModelDbUtil.runClusterOperation(this, order, v, block).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLogNoArgs(this, order, v, block)) {
                method().setUDotImagBlock(order, v, block);
                _th.completeLog();
            }
        }
    }

    @Override
    public int getDefaultSolnum() {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            // The default solution number is logged and then returned through completeLog.
            return _th.completeLog(method().getDefaultSolnum());
        }
    }

    @Override
    public boolean isMulti() {
        // Unlogged, unlike getSize and getSizeMulti.
        return method().isMulti();
    }

    @Override
    public int[] getSize(int order) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, order)) {
            // The log entry records order, which is also forwarded to the method call.
            return _th.completeLog(method().doGetSize(order));
        }
    }

    @Override
    public int[] getSizeMulti() {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this)) {
            return _th.completeLog(method().doGetSizeMulti());
        }
    }

    @Override
    public XmeshInfo xmeshInfo(int solnum) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, solnum)) {
            return _th.completeLog(method().doXmeshInfo(solnum));
        }
    }

    @Override
    public String getMesh(String dom) {
        // Prepares a MESH memory operation, not SOLVE, before the logged query, and runs without a
        // cluster check.
        prepareLargeMemoryOperation2(BinaryManager.ModelOperation.MESH);
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, dom)) {
            return _th.completeLog(method().doGetMesh(dom));
        }
    }

    @Override
    public String getMesh(String dom, int order) {
        prepareLargeMemoryOperation2(BinaryManager.ModelOperation.MESH);
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, dom, order)) {
            return _th.completeLog(method().doGetMesh(dom, order));
        }
    }

    @Override
    public void runFromTo(String fromTag, String toTag) {
        // Both tags are checked, logged and forwarded in from-to order.
        if (ModelDbUtil.runClusterOperation(this, fromTag, toTag).shouldRunLocally()) {
            prepareLargeMemoryOperation2(BinaryManager.ModelOperation.SOLVE);
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, fromTag, toTag)) {
                method().doRunFromTo(fromTag, toTag);
                _th.completeLog();
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return method().doIsInitialized();
    }

    @Override
    public String getSequenceType() {
        return method().doGetSequenceType();
    }

    @Override
    protected String docMarkerText() {
        // Fixed marker text and default name for this entity type.
        return "SolverSequence";
    }

    @Override
    protected String doGetDefaultName() {
        return "Solution";
    }

    // getters and setters

    @Override
    public Study getStudyFeature() {
        // Read through getReference("study"); setStudyFeature writes the same reference.
        return (Study) getReference("study");
    }

    @Override
    public void setSolutionnative(SolutionNative solution) {
        // Acts when nothing is referenced yet or the new solution is not equal to the current one.
        // Passing the same solution again does nothing, so it is neither re-registered nor
        // re-referenced. A null argument with an existing solution reaches equals(null), which is
        // false under the equals contract, so the old solution is cleared and null is passed on.
        if (getSolutionnative() == null || !((Object) getSolutionnative()).equals(solution)) {
            // This needs to be called for old solnative features before a new feature is assigned.
            method().clearOldSolutionnative();
            // The new solution is registered with the model's sol data before the reference is
            // switched to it.
            getModel().getSolData().addSolutionNative(solution);
            setSolutionnativeRaw(solution);
        }
    }

    @Override
    public void setStudyFeature(Study feature) {
        setReference("study", feature);
    }

    @Override
    public String[] getParamUnits() {
        return (String[]) node.dGet("paramUnits");
    }

    @Override
    public void setParamUnits(String[] units) {
        node.dSet("paramUnits", units);
    }

    @Override
    public void updateSavePointSelections(SavePoint newSavePoint) {
        method().doUpdateSavePointSelections(newSavePoint);
    }

    @Override
    public void setSolutionnativeData(SolutionNative solution, SOLSEQ_TYPES solutionType) {
        // Assignment together with its sequence type is left to the method object.
        method().setSolutionnativeData(solution, solutionType);
    }

    @Override
    public void setSolutionnativeRaw(SolutionNative solution) {
        // Writes only the reference; setSolutionnative adds the clearing and registration steps
        // around it.
        setReference("solutionnative", solution);
    }

    @Override
    public SolverFeatureList<? extends PropFeature> getFeature() {
        // Returns the same list as feature(), widened to a wildcard element type.
        return feature();
    }

    @Override
    public void setSavePointRaw(SavePoint sp) {
        setReference("savePoint", sp);
    }

    @Override
    public AutoSolverManager getAutoSolverManager() {
        // Created on first request and kept for the lifetime of this object; later calls return
        // the same manager.
        if (autoSolverManager == null) {
            autoSolverManager = new AutoSolverManager();
        }

        return autoSolverManager;
    }

    @Override
    public void createReset(SolverSequence resetSeq, boolean isInitialized) {
        method().createReset(resetSeq, isInitialized);
    }

    // event handlers

    @Override
    protected void handleNodeEvent(NodeEvent ev) {
        // Only list events reach the method object; other node events are ignored here.
        if (ev.isListEvent()) {
            method().handleModelEntityListEvent(new EventWrapper(ev));
        }
    }

    @Override
    public void touch() {
        // Sends TOUCHED through the node's event manager, with this node as the source.
        node.getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
    }

    @Override
    public SolverFeature create(String name, String type) {
        try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, name, type)) {
            // The feature list is obtained or created through feature(), and the name and type are
            // logged with the creation.
            return _th.completeLog(feature().create(name, type));
        }
    }

    @Override
    public String getIdentifierName() {
        // The identifier is the entity's tag.
        return getTag();
    }

    @Override
    public boolean hasProblems() {
        return method().doHasProblems();
    }

    @Override
    public ModelEntity.IdentifierType getIdentifierType() {
        // A sequence that references an adaptation study feature is marked NOLABEL; otherwise the
        // superclass decides.
        if (getAdapStudyFeature() != null) {
            return ModelEntity.IdentifierType.NOLABEL;
        }

        return super.getIdentifierType();
    }

    @Override
    public String getWarningMessage() {
        return method().doGetWarningMessage();
    }

    @Override
    public String getErrorMessage() {
        return method().doGetErrorMessage();
    }

    @Override
    public boolean isUseConvPlotOffset() {
        // Unboxes like isAttachedFlag, so the node must hold a non-null Boolean under
        // useConvPlotOffset.
        return (Boolean) node.dGet("useConvPlotOffset");
    }

    @Override
    public void setUseConvPlotOffset(boolean flag) {
        node.dSet("useConvPlotOffset", flag);
    }

    @Override
    public boolean canUndoRemove() {
        // Returns false for every call.
        return false;
    }

    @Override
    public void setContinueSol(SolutionNative solution) {
        // Stored only in this field, not in node data, so the value is not part of what the node
        // persists.
        continueSol = solution;
    }

    @Override
    public SolutionNative getContinueSol() {
        return continueSol;
    }

    @Override
    public boolean hasContinueSol() {
        SolutionNative s = getContinueSol();
        // Both levels must be present. For example, a continue solution whose getSolution()
        // returns null gives false, just as a null continue solution does.
        return (s == null || s.getSolution() == null) ? false : true;
    }

    @Override
    public void setClusterStorage(String storage) {
        // Writes go through the gated, logged method call, and reads come from the method object.
        // postLoadInitializeThis separately copies the solution's storage into the node's
        // clusterStorage value.
        if (ModelDbUtil.runClusterOperation(this, storage).shouldRunLocally()) {
            try (MethodHandle _th = ModelDbUtil.beginHistoryLog(this, storage)) {
                method().doSetClusterStorage(storage);
                _th.completeLog();
            }
        }
    }

    @Override
    public String getClusterStorage() {
        return method().getClusterStorage();
    }

    // The following are fields used for the Optimization solver.
    private String[] optConstrExprs = new String[0];
    /**
     * These start as empty arrays rather than null, and cleanOptConstrLists restores exactly these
     * starting values.
     */
    private double[] optConstrLbnds = new double[0];
    private double[] optConstrUbnds = new double[0];
    /**
     * Starts as an array with no rows; setOptConstrVals replaces it whole.
     */
    private double[][] optConstrVals = new double[0][];
    private Boolean[] constrFeasibilityInfo = new Boolean[0];
    private SolverFeature featureToEvalDesignConstrs = null;
    private String optSolution = null;
    private boolean hasInfeasibleDesignConstraints = false;

    @Override
    public String[] getOptConstrExprs() {
        // The getters return the stored arrays themselves and the setters keep the caller's array,
        // so later changes made through either reference are shared.
        return optConstrExprs;
    }

    @Override
    public double[] getOptConstrLbnds() {
        return optConstrLbnds;
    }

    @Override
    public double[] getOptConstrUbnds() {
        return optConstrUbnds;
    }

    @Override
    public void setOptConstrExprs(String[] constrExprs) {
        optConstrExprs = constrExprs;
    }

    @Override
    public void setOptConstrLbnds(double[] constrLbnds) {
        optConstrLbnds = constrLbnds;
    }

    @Override
    public void setOptConstrUbnds(double[] constrUbnds) {
        optConstrUbnds = constrUbnds;
    }

    @Override
    public void cleanOptConstrLists() {
        // Resets all eight optimization fields to their declared starting values, including
        // featureToEvalDesignConstrs and optSolution back to null and the infeasibility flag back
        // to false.
        optConstrExprs = new String[0];
        optConstrLbnds = new double[0];
        optConstrUbnds = new double[0];
        optConstrVals = new double[0][];
        constrFeasibilityInfo = new Boolean[0];
        optSolution = null;
        hasInfeasibleDesignConstraints = false;
        featureToEvalDesignConstrs = null;
    }

    @Override
    public double[][] getOptConstrVals() {
        return optConstrVals;
    }

    @Override
    public void setOptConstrVals(double[][] newConstrVals) {
        optConstrVals = newConstrVals;
    }

    @Override
    public void setConstrFeasibilityInfo(Boolean[] feasibilityList) {
        constrFeasibilityInfo = feasibilityList;
    }

    @Override
    public Boolean[] getConstrFeasibilityInfo() {
        return constrFeasibilityInfo;
    }

    @Override
    public SolverFeature getFeatureToEvalDesignConstrs() {
        return featureToEvalDesignConstrs;
    }

    @Override
    public void setFeatureToEvalDesignConstrs(SolverFeature sf) {
        featureToEvalDesignConstrs = sf;
    }

    @Override
    public void setOptSolution(String solnum) {
        // Holds a solution number as a string and is null until set or after cleanOptConstrLists.
        optSolution = solnum;
    }

    @Override
    public String getOptSolution() {
        return optSolution;
    }

    @Override
    public void setHasInfeasibleDesignConstraints(boolean hasInfeasibleDesignConstraints) {
        this.hasInfeasibleDesignConstraints = hasInfeasibleDesignConstraints;
    }

    @Override
    public boolean getHasInfeasibleDesignConstraints() {
        return hasInfeasibleDesignConstraints;
    }

    @Override
    protected ModelEntityPropSet createEntityPropSet() {
        // The property set is built by the method object rather than here.
        return method().createEntityPropSet();
    }

}
