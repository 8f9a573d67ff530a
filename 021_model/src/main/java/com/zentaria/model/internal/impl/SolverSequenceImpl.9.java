package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.automodeling.AutoSolverManager;
import com.zentaria.model.automodeling.AutoSolverProvider;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverFeatureList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.internal.XmeshInfo;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.validation.ModelValidator;

/**
 * Model entity for a solver sequence. Public calls route to a server job, a cluster job or local
 * code, in the same order in every method.
 */
public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence {
    private AutoSolverManager autoSolverManager = null;
    private static int[] analysisTypeMap;

    /**
     * Sets the time-derivative block of solution 1. This matches setUDotBlock(1, value, n).
     */
    public void setUDotBlock(double[] value, int n) {
        ClientManager manager = ClientServerUtil.getClientManager();
        // Copied into local variables so the anonymous operation below can capture them.
        double[] values = value;
        int offset = n;
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUDotBlock()");
        }

        // When the client cannot write this entity, the work runs inside a transaction, and
        // history is recorded only there.
        if (manager != null && !manager.isWritable(this)) {
            manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
                public Object execute(SolverSequenceImpl entity) {
                    History hist = entity.getModel().hist();
                    MethodCall method0 = null;
                    // Complete history records the arguments so the call can be replayed.
                    // Otherwise only the method name is recorded.
                    if (hist.shouldLog()) {
                        if (hist.isComplete()) {
                            method0 = new MethodCall(SolverSequenceImpl.this, "setUDotBlock", new Object[]{values, offset});
                        } else {
                            method0 = new MethodCall(SolverSequenceImpl.this, false, "setUDotBlock");
                        }
                    }

                    if (manager.isConnected()) {
                        // Layout: a null return slot, then one type descriptor per argument, then
                        // the values in the same order. The server matches on this, so keep both
                        // halves aligned.
                        manager.runServerJob(SolverSequenceImpl.this, "setUDotBlock", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), values, offset});
                    } else if (ClusterState.isClusterJob()) {
                        // Hand a copy of the model to the cluster, then run locally and report the outcome
                        Model model = SolverSequenceImpl.this.getModel();
                        // The job must be started on a model copy taken before the local change is
                        // applied, so the copy holds the state before the change.
                        ClusterState.startJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), SolverSequenceImpl.this, "setUDotBlock", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), ModelPackage.eINSTANCE.getInt(), values, Integer.valueOf(offset)});
                        Throwable throwable = null;

                        // A failure is caught so that finishJob always runs. It is handed to
                        // finishJob and not rethrown here.
                        try {
                            entity.applyUDotBlockFirst(values, offset);
                        } catch (Throwable t) {
                            throwable = t;
                        }

                        ClusterState.finishJob(throwable);
                    } else {
                        entity.applyUDotBlockFirst(values, offset);
                    }

                    // Logging happens after the block is applied. If applying throws outside
                    // cluster mode, nothing is logged.
                    if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(method0);
                    }

                    return null;
                }
            });
        } else if (manager != null && manager.isConnected()) {
            // Writable or no manager: no transaction and no history entry on this path.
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

    /**
     * Solution numbers are 1-based, so 1 is the first solution.
     */
    private void applyUDotBlockFirst(double[] value, int n) {
        this.applyUDotBlock(1, value, n);
    }

    /**
     * i is the 1-based solution number, value holds the block data and n is its offset.
     */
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
                            // Argument order here (solution, values, offset) must match the
                            // descriptor order in the server and cluster calls.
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
     * ensureSolutionnative is used, not getSolutionnative, so the dot matrices are there to write
     * into.
     */
    private void applyUDotBlock(int i, double[] value, int n) {
        this.writeDotBlock(i, value, this.ensureSolutionnative().getDotMatrices(), n);
    }

    /**
     * Imaginary-part version of setUDotBlock. It always targets solution 1.
     */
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

    /**
     * Fixed to solution 1, as in applyUDotBlockFirst.
     */
    private void applyUDotImagBlockFirst(double[] value, int n) {
        this.applyUDotImagBlock(1, value, n);
    }

    /**
     * Imaginary-part counterpart of setUDotBlock(int, double[], int), with the same routing and
     * logging rules.
     */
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
     * Read-only. It does not use a transaction or history, but it still goes to the server when
     * connected.
     */
    public int getDefaultSolnum() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getDefaultSolnum()");
        }

        ClientManager manager = ClientServerUtil.getClientManager();
        int var3;
        if (manager != null && manager.isConnected()) {
            // The server returns a boxed Integer, and the cast unboxes it.
            var3 = (Integer)manager.runServerJob(this, "getDefaultSolnum", new Object[]{ModelPackage.eINSTANCE.getInt()});
        } else {
            var3 = this.computeDefaultSolnum();
        }

        return var3;
    }

    /**
     * Always computed locally, even when connected to a server.
     */
    public boolean isMulti() {
        return this.hasMultipleSolutions();
    }

    /**
     * showany is a 1-based solution number. The result is {dof count, solution count} for that
     * solution.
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
     * Returns {number of solutions, total solution count summed over all of them}.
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
     * Unlike the getters, this logs to history inside a transaction when the client cannot write.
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
                        // The built info is stored as the call's return value, so the history
                        // entry carries it.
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
     * solnum must be in 1..number of solutions and a save point must exist. Otherwise this throws.
     */
    private XmeshInfo buildXmeshInfo(int solnum) {
        XmeshInfo xi = ModelFactory.eINSTANCE.createXmeshInfo();
        SavePoint savePoint = this.getSavePoint();
        // The upper bound comes from getSizeMulti()[0]. For example, with 3 solutions, solnum 4
        // fails.
        if (savePoint == null || solnum < 1 || solnum > this.getSizeMulti()[0]) {
            throw new FlException("No_Xmesh_available");
        }

        // The save point indexes xmeshes from 0, so solnum 1 maps to index 0.
        XMeshNative xmesh = savePoint.getXmesh(solnum - 1);
        if (xmesh == null) {
            throw new FlException("No_Xmesh_available");
        }

        xi.setXmeshNative(xmesh);
        // The mesh case is always "main".
        xi.setMeshCase("main");
        xi.setFieldsSolvedFor(xmesh.xmeshInfoFieldNames());
        xi.setFieldCompSolvedFor(xmesh.xmeshInfoFieldCompNames());
        return xi;
    }

    /**
     * An out-of-range or non-positive showany, or a missing native solution, gives {0, 0} and does
     * not throw.
     */
    private int[] computeSize(int showany) {
        // Runs before the lookup, so an uninitialized solution is reported here instead of being
        // seen as empty.
        this.checkSolutionInitialized();
        SolutionNative solutionNative = this.getSolutionnative();
        Solution solution = null;
        // Valid range is 1..numSols inclusive. With 2 solutions, showany 1 and 2 are accepted and
        // 3 is not.
        if (solutionNative != null && showany > 0 && showany < this.getSizeMulti()[0] + 1) {
            solution = (Solution)solutionNative.getSolutionGen().get(showany - 1);
        }

        int numDofs = 0;
        int numVDofs = 0;
        if (solution != null) {
            // The dof count comes from the "ngdofFull" property of the chosen solution.
            numDofs = solution.getProperties().getInt("ngdofFull");
            numVDofs = solution.getSolutionCount();
        }

        return new int[]{numDofs, numVDofs};
    }

    /**
     * Example: three solutions with solution counts 2, 1 and 4 give {3, 7}. Without a native
     * solution the result is {0, 0}.
     */
    private int[] computeSizeMulti() {
        SolutionNative solutionNative = this.getSolutionnative();
        int numSols = 0;
        int numVDofs = 0;
        if (solutionNative != null) {
            numSols = solutionNative.getSolutionGen().size();

            for(int i = 0; i < numSols; ++i) {
                numVDofs += ((Solution)solutionNative.getSolutionGen().get(i)).getSolutionCount();
            }
        }

        return new int[]{numSols, numVDofs};
    }

    /**
     * False when there is no native solution or only one.
     */
    private boolean hasMultipleSolutions() {
        SolutionNative solutionNative = this.getSolutionnative();
        if (solutionNative != null) {
            return solutionNative.getSolutionGen().size() > 1;
        } else {
            return false;
        }
    }

    /**
     * Types 0 and 3 give 1, types 1 and 2 give that solution's count, and any other type throws.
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
        this.writeDotImagBlock(i, value, this.ensureSolutionnative().getDotMatrices(), n);
    }

    /**
     * Calls saveStateKey on every feature in the list, in list order.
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
     * A null studyTag or "none" registers a single provider built with a null tag. Otherwise one
     * provider is built per study feature.
     */
    private void generateSequenceForStudy(String studyTag) {
        ModelImpl model = (ModelImpl)this.getModel();
        AutoSolverManager manager = this.getAutoSolverManager();
        AutoSolverProvider provider = null;
        if (studyTag != null && !studyTag.equals("none")) {
            for (PropFeature feature : model.study(studyTag).feature()) {
                // Only the first tag matched for the analysis tag is used for each feature.
                provider = model.createAutoSolverProvider(feature.getmatchtag(ModelTags.Analysis.name())[0]);
                manager.registerProvider(provider);
            }

            // This runs after the providers are registered and before the sequence is generated.
            this.study(studyTag);
        } else {
            provider = model.createAutoSolverProvider(null);
            manager.registerProvider(provider);
        }

        // The finally block unregisters the provider and saves feature states even when generation
        // throws.
        try {
            manager.generateSequence(this, studyTag);
        } finally {
            // This unregisters the provider held in the variable, which is the last one
            // registered.
            manager.unregisterProvider(provider);
            this.saveFeatureStates(this.feature());
        }

    }
}
