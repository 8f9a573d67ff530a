package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverFeatureList;
import com.zentaria.model.internal.SolverProblemFeature;
import com.zentaria.model.internal.SolverProblemFeatureList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.internal.XmeshInfo;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.MultiphysicsEvent;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.cache.NativeCache;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Solver Feature</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.zentaria.model.internal.impl.SolverFeatureImpl#getStatus <em>Status</em>}</li>
 * <li>{@link com.zentaria.model.internal.impl.SolverFeatureImpl#getXmeshNative <em>Xmesh Native</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class SolverFeatureImpl extends PropFeatureImpl implements SolverFeature {
    protected SolverFeatureImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.SOLVER_FEATURE;
    }

    public FEATURE_STATUS getStatus() {
        return (FEATURE_STATUS) eGet(ModelPackage.Literals.SOLVER_FEATURE__STATUS, true);
    }

    public void setStatus(FEATURE_STATUS newStatus) {
        eSet(ModelPackage.Literals.SOLVER_FEATURE__STATUS, newStatus);
    }

    public XMeshNative getXmeshNative() {
        return (XMeshNative) eGet(ModelPackage.Literals.SOLVER_FEATURE__XMESH_NATIVE, true);
    }

    public void setXmeshNative(XMeshNative newXMeshNative) {
        eSet(ModelPackage.Literals.SOLVER_FEATURE__XMESH_NATIVE, newXMeshNative);
    }

    public SolverFeatureList feature() {
        return checkSelectionPresent();
    }

    public SolverFeature feature(String name) {
        return getReferenceList(name);
    }

    public boolean hasError() {
        return isError();
    }

    public boolean hasProblem() {
        return isProblem();
    }

    public boolean hasWarning() {
        return isWarning();
    }

    public boolean isBuilt() {
        return checkBuilt();
    }

    /**
     * Creates the problem feature that is added by problem().
     */
    protected SolverProblemFeature createProblemFeature() {
        return ModelFactory.eINSTANCE.createSolverProblemFeature();
    }

    /**
     * @return the problem list of the first problem feature, which is created if none exists
     */
    SolverProblemFeatureList getXmeshScopeDot() {
        PropFeatureListImpl feature = (PropFeatureListImpl) getFeature();
        Iterator<PropFeature> it = feature.iterator();
        while (it.hasNext()) {
            PropFeature o = it.next();
            if (o instanceof SolverProblemFeature) {
                return ((SolverProblemFeature) o).problem();
            }
        }
        // None found: create a new problem feature
        String tag = feature.uniquetag("prob");
        SolverProblemFeature sol_prob = createProblemFeature();
        sol_prob.tag(tag);
        ((PropFeatureImpl) sol_prob).setOperationID("SolverProblem");
        feature.updateAllTags(tag);
        feature.getFeatures().put(feature.makeInternalTag(tag), sol_prob);
        ((PropFeatureImpl) sol_prob).initialize();
        return sol_prob.problem();
    }

    /**
     * @return the problem with the given tag in the first problem feature
     */
    SolverProblemFeature hasPropertyDefined(String n) {
        Iterator<PropFeature> it = getFeature().iterator();
        while (it.hasNext()) {
            PropFeature o = it.next();
            if (o instanceof SolverProblemFeature) {
                return ((SolverProblemFeature) o).problem(n);
            }
        }
        throw new FlException("No_problem_feature_was_found");
    }

    /**
     * Erase problem feature
     *
     */
    void removeProblemFeature() {
        PropFeatureList feature = getFeature();
        Iterator<PropFeature> it = feature.iterator();
        while (it.hasNext()) {
            PropFeature o = it.next();
            if (o instanceof SolverProblemFeature) {
                o.getEntityFlags().remove(ModelEntityFlags.NOREMOVE.getLiteral());
                feature.remove(o.tag());
                break;
            }
        }
        return;
    }

    public SolverProblemFeatureList problem() {
        return getXmeshScopeDot();
    }

    public SolverProblemFeature problem(String n) {
        return hasPropertyDefined(n);
    }

    public void resetProblems() {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            removeProblemFeature();
        } else {
            clientManager.modify(
                    this,
                    new ClientManager.TransactionalOperation<SolverFeatureImpl>() {
                        @Override
						public Object execute(SolverFeatureImpl impl) {
                            History hist = impl.getModel().hist();
                            MethodCall mc = null;
                            if (hist.shouldLog()) { // check logging
                                mc = new MethodCall(SolverFeatureImpl.this, "resetProblems"); 
                            }
                            impl.removeProblemFeature();
                            if (hist.shouldLog()) {
                                HistoryImpl histImpl = (HistoryImpl) hist;
                                histImpl.log(mc);
                            }
                            return null;
                        }
                    });
        }
    }

    public void clearSolution() {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverFeature.clearSolution()");
        }
        if (clientManager == null || clientManager.isWritable(this)) {
            if (clientManager != null && clientManager.isConnected()) {
                clientManager.runServerJob(this, "clearSolution", new Object[]{});
            } else if (ClusterState.isActive()) {
                Model om = getModel();
                ClusterState.replicateCall(ModelInternalUtil.copyModel(om, om.getSavePointModels()),
                        om.getSavePointTags(), this, "clearSolution", new Object[]{});
                Throwable e = null;
                try { clearSolutionLocal(); } catch (Throwable th) { e = th; } ClusterState.completeCall(e);
            } else {
                clearSolutionLocal();
            }
            return;
        } else {
            clientManager.modify(
                    this,
                    new ClientManager.TransactionalOperation<SolverFeatureImpl>() {
                        @Override
						public Object execute(SolverFeatureImpl impl) {
                            History hist = impl.getModel().hist();
                            MethodCall mc = null;
                            if (hist.shouldLog()) { // check logging
                                mc = new MethodCall(SolverFeatureImpl.this, "clearSolution"); 
                            }
                            if (clientManager.isConnected()) {
                                clientManager.runServerJob(SolverFeatureImpl.this, "clearSolution", new Object[]{});
                            } else if (ClusterState.isActive()) {
                                Model om = getModel();
                                ClusterState.replicateCall(ModelInternalUtil.copyModel(om,
                                        om.getSavePointModels()), om.getSavePointTags(),
                                        SolverFeatureImpl.this, "clearSolution", new Object[]{});
                                Throwable e = null;
                                try { impl.clearSolutionLocal(); } catch (Throwable th) { e = th; } ClusterState.completeCall(e);
                            } else {
                                impl.clearSolutionLocal();
                            }
                            if (hist.shouldLog()) {
                                HistoryImpl histImpl = (HistoryImpl) hist;
                                histImpl.log(mc);
                            }
                            return null;
                        }
                    });
        }
        return;
    }

    public boolean isReal(String meshCase) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.isReal()");
        }
        boolean rval = false;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getReferenceContainer(meshCase); 
        } else {
            rval = (Boolean) clientManager.runServerJob(this, "isReal",
                    new Object[]{ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getString(),
                    meshCase});
        }
        return rval;
    }

    /**
     * @param mphTag
     * @return isReal
     */
    private boolean getReferenceContainer(String mphTag) {
        return ((ISolverOperation) getOperation()).isReal(mphTag);
    }

    public int getM(String meshCase) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getM()");
        }
        int rval = 0;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getMLocal(meshCase);
        } else {
            rval = (Integer) clientManager.runServerJob(this, "getM",
                    new Object[]{ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), meshCase});
        }
        return rval;
    }

    /**
     * @param mphTag
     * @return M dimension
     */
    private int getMLocal(String mphTag) {
        return ((ISolverOperation) getOperation()).getM(mphTag);
    }

    public int getN(String meshCase) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getN()");
        }
        int rval = 0;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getNLocal(meshCase);
        } else {
            rval = (Integer) clientManager.runServerJob(this, "getN",
                    new Object[]{ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), meshCase});
        }
        return rval;
    }

    private int getNLocal(String mphTag) {
        return ((ISolverOperation) getOperation()).getN(mphTag);
    }

    public int getNnz(String meshCase) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getNnz()");
        }
        int rval = 0;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getNnzLocal(meshCase);
        } else {
            rval = (Integer) clientManager.runServerJob(this, "getNnz",
                    new Object[]{ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), meshCase});
        }
        return rval;
    }

    private int getNnzLocal(String mphTag) {
        return ((ISolverOperation) getOperation()).getNnz(mphTag);
    }

    public double[] getSparseMatrixVal(String meshCase) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getSparseMatrixVal()");
        }
        double[] rval = (double[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getSparseMatrixValLocal(meshCase);
        } else {
            rval = (double[]) clientManager.runServerJob(this, "getSparseMatrixVal",
                    new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getString(),
                    meshCase});
        }
        return rval;
    }

    private double[] getSparseMatrixValLocal(String mphTag) {
        return ((ISolverOperation) getOperation()).getSparseMatrixVal( mphTag);
    }

    public int[] getSparseMatrixCol(String meshCase) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getSparseMatrixCol()");
        }
        int[] rval = (int[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getSparseMatrixColLocal(meshCase);
        } else {
            rval = (int[]) clientManager.runServerJob(this, "getSparseMatrixCol",
                    new Object[]{ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(),
                    meshCase});
        }
        return rval;
    }

    private int[] getSparseMatrixColLocal(String mphTag) {
        return ((ISolverOperation) getOperation()).getSparseMatrixCol(mphTag);
    }

    public int[] getSparseMatrixRow(String meshCase) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getSparseMatrixRow()");
        }
        int[] rval = (int[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getSparseMatrixRowLocal(meshCase);
        } else {
            rval = (int[]) clientManager.runServerJob(this, "getSparseMatrixRow",
                    new Object[]{ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(),
                    meshCase});
        }
        return rval;
    }

    private int[] getSparseMatrixRowLocal(String mphTag) {
        return ((ISolverOperation) getOperation()).getSparseMatrixRow(mphTag);

    }

    public double[] getVector(String meshCase) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getVector()");
        }
        double[] rval = (double[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getVectorLocal(meshCase);
        } else {
            rval = (double[]) clientManager.runServerJob(
                    this,
                    "getVector",
                    new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getString(),
                    meshCase});
        }
        return rval;
    }

    private double[] getVectorLocal(String mphTag) {
        return ((ISolverOperation) getOperation()).getVector(mphTag);

    }

    public double[] getSparseMatrixValImag(String meshCase) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getSparseMatrixValImag()");
        }
        double[] rval = (double[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getSparseMatrixValImagLocal(meshCase);
        } else {
            rval = (double[]) clientManager.runServerJob(this, "getSparseMatrixValImag",
                    new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getString(),
                    meshCase});
        }
        return rval;
    }

    private double[] getSparseMatrixValImagLocal(String mphTag) {
        return ((ISolverOperation) getOperation()).getSparseMatrixValImag(mphTag);

    }

    public double[] getVectorImag(String meshCase) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getVectorImag()");
        }
        double[] rval = (double[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getVectorImagLocal(meshCase);
        } else {
            rval = (double[]) clientManager.runServerJob(
                    this,
                    "getVectorImag",
                    new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getString(),
                    meshCase});
        }
        return rval;
    }

    private double[] getVectorImagLocal(String mphTag) {
        return ((ISolverOperation) getOperation()).getVectorImag(mphTag);
    }

    public double[] getSparseMatrixValBlock(String meshCase, int startRowIndex, int endRowIndex) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getSparseMatrixValBlock()");
        }
        double[] rval = (double[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getSparseMatrixValBlockLocal(meshCase, startRowIndex, endRowIndex);
        } else {
            rval = (double[]) clientManager.runServerJob(
                    this,
                    "getSparseMatrixValBlock",
                    new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), meshCase,
                    startRowIndex, endRowIndex});
        }
        return rval;
    }

    private double[] getSparseMatrixValBlockLocal(String mphTag, int start, int end) {
        return ((ISolverOperation) getOperation()).getSparseMatrixValBlock(mphTag, start, end);
    }

    public int[] getSparseMatrixColBlock(String meshCase, int startRowIndex, int endRowIndex) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getSparseMatrixColBlock()");
        }
        int[] rval = (int[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getSparseMatrixColBlockLocal(meshCase, startRowIndex, endRowIndex);
        } else {
            rval = (int[]) clientManager.runServerJob(
                    this,
                    "getSparseMatrixColBlock",
                    new Object[]{ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), meshCase,
                    startRowIndex, endRowIndex});
        }
        return rval;
    }

    private int[] getSparseMatrixColBlockLocal(String mphTag, int start, int end) {
        return ((ISolverOperation) getOperation()).getSparseMatrixColBlock(mphTag, start, end);
    }

    public int[] getSparseMatrixRowBlock(String meshCase, int startRowIndex, int endRowIndex) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getSparseMatrixRowBlock()");
        }
        int[] rval = (int[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getSparseMatrixRowBlockLocal(meshCase, startRowIndex, endRowIndex);
        } else {
            rval = (int[]) clientManager.runServerJob(
                    this,
                    "getSparseMatrixRowBlock",
                    new Object[]{ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), meshCase,
                    startRowIndex, endRowIndex});
        }
        return rval;
    }
    private int[] getSparseMatrixRowBlockLocal(String mphTag, int start, int end) {
        return ((ISolverOperation) getOperation()).getSparseMatrixRowBlock(mphTag,start,end);
    }

    public double[] getVectorBlock(String meshCase, int startRowIndex, int endRowIndex) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getVectorBlock()");
        }
        double[] rval = (double[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getVectorBlockLocal(meshCase, startRowIndex, endRowIndex);
        } else {
            rval = (double[]) clientManager.runServerJob(this, "getVectorBlock",
                    new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), meshCase,
                    startRowIndex, endRowIndex});
        }
        return rval;
    }
    private double[] getVectorBlockLocal(String mphTag, int start, int end) {
        return ((ISolverOperation) getOperation()).getVectorBlock( mphTag,start,end);

    }

    public double[] getSparseMatrixValImagBlock(String meshCase, int startRowIndex, int endRowIndex) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getSparseMatrixValImagBlock()");
        }
        double[] rval = (double[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getSparseMatrixValImagBlockLocal(meshCase, startRowIndex, endRowIndex);
        } else {
            rval = (double[]) clientManager.runServerJob(
                    this,
                    "getSparseMatrixValImagBlock",
                    new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), meshCase,
                    startRowIndex, endRowIndex});
        }
        return rval;
    }

    private double[] getSparseMatrixValImagBlockLocal(String mphTag, int start, int end) {
        return ((ISolverOperation) getOperation()).getSparseMatrixValImagBlock(mphTag, start, end);
    }

    public double[] getVectorImagBlock(String meshCase, int startRowIndex, int endRowIndex) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.getVectorImagBlock()");
        }        
        double[] rval = (double[]) null;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || !clientManager.isConnected()) {
            rval = getVectorImagBlockLocal(meshCase, startRowIndex, endRowIndex);
        } else {
            rval = (double[]) clientManager.runServerJob(this, "getVectorImagBlock",
                    new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), meshCase,
                    startRowIndex, endRowIndex});
        }
        return rval;
    }

    private double[] getVectorImagBlockLocal(String mphTag, int start, int end) {
        return ((ISolverOperation) getOperation()).getVectorImagBlock(mphTag, start, end);
    }

    public XmeshInfo xmeshInfo() {
        XmeshInfo rval;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            rval = currentTag();
        } else {
            rval = (XmeshInfo) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<SolverFeatureImpl>() {
                        @Override
						public Object execute(SolverFeatureImpl impl) {
                            History hist = impl.getModel().hist();
                            MethodCall mc = null;
                            if (hist.shouldLog()) { // check logging
                                mc = new MethodCall(SolverFeatureImpl.this, "xmeshInfo");
                            }
                            XmeshInfo record = impl.currentTag();
                            if (hist.shouldLog()) {
                                mc.setReturn(record);
                                HistoryImpl histImpl = (HistoryImpl) hist;
                                histImpl.log(mc);
                            }
                            return record;
                        }
                    });
        }
        return rval;
    }
    
    /**
     * @return the record
     */
    private XmeshInfo currentTag() {
        SolverFeature record = null;
        String opid = getOperationID();
        if (opid.equals("StudyStep")) {
            record = this;
        } else if (opid.equals("Variables")) {
            record = findPrecedingFeature("StudyStep");
        }
        if (record == null) {
            throw new FlException("XmeshInfo_only_available_on_StudyStep_and_Variables_features");
        }

        if (record.getXmeshNative() == null) {
            record.meshextend(getUniqueName("xmesh"));
        }

        XmeshInfo tmpInfo = ModelFactory.eINSTANCE.createXmeshInfo();
        tmpInfo.setXmeshNative(record.getXmeshNative());
        tmpInfo.setMeshCase("main");

        // Get info of fields in this case.
        String[] xInfoFieldNames = tmpInfo.getXmeshNative().xmeshInfoFieldNames();
        String[][] xInfoFieldCompNames = tmpInfo.getXmeshNative().xmeshInfoFieldCompNames();

        boolean allFieldsInStep = true;
        // Check that all other fields also have "solvefor" on.
        ArrayList<String> fieldNamesList = new ArrayList<String>();
        if (opid.equals("Variables")) {
            for (String s : xInfoFieldNames) {
                String fname = s.replace(".", "_");
                SolverFeature others = feature(fname);
                if (others != null && others.hasProperty("solvefor") &&
                        others.getString("solvefor").equals("on")) {
                    fieldNamesList.add(s);
                } else {
                    allFieldsInStep = false;
                }
            }
        }
        // If not all fields in study step, need to cleanup field names that
        // do not have solve for on
        if (allFieldsInStep == false) {
            String[] solveForFieldNames = fieldNamesList.toArray(new String[0]);
            tmpInfo.setFieldsSolvedFor(solveForFieldNames);

            // Cleanup field names that shouldn't be used in this step.
            ArrayList<String[]> fieldCompNamesList = new ArrayList<String[]>();
            for (int i = 0; i < xInfoFieldNames.length; i++) {
                if (fieldNamesList.contains(xInfoFieldNames[i])) {
                    fieldCompNamesList.add(xInfoFieldCompNames[i]);
                }
            }
            String[][] solveForFieldCompNames = fieldCompNamesList.toArray(new String[0][0]);
            tmpInfo.setFieldCompSolvedFor(solveForFieldCompNames);
        } else {
            tmpInfo.setFieldsSolvedFor(xInfoFieldNames);
            tmpInfo.setFieldCompSolvedFor(xInfoFieldCompNames);
        }
        return tmpInfo;
    }

    /**
     * Returns the parent Solver Sequence, if any.
     */
    public SolverSequence getSequence() {
        PrimitiveModelEntity cont = getContainer();
        if (cont == null) { // Not attached.
            return null;
        }
        PrimitiveModelEntity parent = cont.getContainer();
        if (parent instanceof SolverSequence) {
            return (SolverSequence) parent;
        } else if (parent instanceof SolverFeature) { // Recurse up through nested features
            return ((SolverFeatureImpl) parent).getSequence();
        }
        return null;
    }

    /**
     * Returns the feature directly above this node, and matching 'operationId'.
     *
     * @param operationId
     * @return the closest preceding feature with that operation, or null
     */
    private SolverFeature findPrecedingFeature(String operationId) {
        SolverSequence parent = getSequence();
        ListIterator<Map.Entry<String,PropFeature>> i = parent.feature().getFeatures().listIterator();
        while (i.hasNext()) {
            if (i.next().getValue().tag().equals(this.tag()))
                break;
        }
        while (i.hasPrevious()) {
            PropFeature feat = i.previous().getValue();
            if (feat.getOperationID().equals(operationId)) {
                return (SolverFeature) feat;
            }
        }
        return null;
    }

    public XmeshInfo xmeshInfo(final String meshCase) {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        final String caseName = meshCase;
        XmeshInfo rval;
        if (clientManager == null || clientManager.isWritable(this)) {
            rval = xmeshInfoLocal(caseName);
        } else {
            rval = (XmeshInfo) clientManager.modify(this,
                    new ClientManager.TransactionalOperation<SolverFeatureImpl>() {
                        @Override
						public Object execute(SolverFeatureImpl impl) {
                            History hist = impl.getModel().hist();
                            MethodCall mc = null;
                            if (hist.shouldLog()) { // check logging
                                mc = new MethodCall(SolverFeatureImpl.this, "xmeshInfo", caseName);
                            }
                            XmeshInfo record = impl.xmeshInfoLocal(caseName);
                            if (hist.shouldLog()) {
                                mc.setReturn(record);
                                HistoryImpl histImpl = (HistoryImpl) hist;
                                histImpl.log(mc);
                            }
                            return record;
                        }
                    });
        }
        return rval;
    }
    
    /**
     * @param meshCase
     * @return the record
     */
    private XmeshInfo xmeshInfoLocal(String meshCase) {
        XmeshInfo rval;
        XmeshInfo tmpInfo = currentTag();
        tmpInfo.setMeshCase(meshCase);
        rval = tmpInfo;
        return rval;
    }

    public SolverFeature clearXmesh() {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.clearXmesh()");
        }       
        SolverFeature rval =  null;
        if (clientManager == null || clientManager.isWritable(this)) {
            if (clientManager != null && clientManager.isConnected()) {
                rval = (SolverFeature) clientManager.runServerJob(this, "clearXmesh",
                        new Object[]{ModelPackage.eINSTANCE.getSolverFeature()});
            } else if (ClusterState.isActive()) {
                Model om = getModel();
                ClusterState.replicateCall(ModelInternalUtil.copyModel(om, om.getSavePointModels()),
                        om.getSavePointTags(), this, "clearXmesh",
                        new Object[]{ModelPackage.eINSTANCE.getSolverFeature()});
                Throwable e = null;
                try { rval = collectChoiceDependents(); } catch (Throwable th) { e = th; } ClusterState.completeCall(e);
            } else {
                rval = collectChoiceDependents();
            }
            return rval;
        } else {
            rval = (SolverFeature) clientManager.modify(
                    this,
                    new ClientManager.TransactionalOperation<SolverFeatureImpl>() {
                        @Override
						public Object execute(SolverFeatureImpl impl) {
                            SolverFeature rval =  null;
                            History hist = impl.getModel().hist();
                            MethodCall mc = null;
                            if (hist.shouldLog()) { // check logging
                                mc = new MethodCall(SolverFeatureImpl.this, "clearXmesh"); 
                            }
                            if (clientManager.isConnected()) {
                                rval = (SolverFeature) clientManager.runServerJob(SolverFeatureImpl.this,
                                        "clearXmesh",
                                        new Object[]{ModelPackage.eINSTANCE.getSolverFeature()});
                            } else if (ClusterState.isActive()) {
                                Model om = getModel();
                                ClusterState.replicateCall(ModelInternalUtil.copyModel(om,
                                        om.getSavePointModels()), om.getSavePointTags(),
                                        SolverFeatureImpl.this, "clearXmesh",
                                        new Object[]{ModelPackage.eINSTANCE.getSolverFeature()});
                                Throwable e = null;
                                try { rval = impl.collectChoiceDependents(); } catch (Throwable th) { e = th; } ClusterState.completeCall(e);
                            } else {
                                rval = impl.collectChoiceDependents();
                            }
                            if (hist.shouldLog()) {
                                mc.setReturn(rval);
                                HistoryImpl histImpl = (HistoryImpl) hist;
                                histImpl.log(mc);
                            }
                            return rval;
                        }
                    });
            return rval;
        }
    }

    /**
     * Clears the extended mesh of this study step, or of the preceding study step
     * for a Variables feature.
     *
     * @return this feature
     */
    private SolverFeature collectChoiceDependents() {
        String opid = getOperationID();
        if (opid.equals("StudyStep")) {
            XMeshNative xmeshNative = getXmeshNative();
            if (xmeshNative != null) {
                xmeshNative.clearXmesh();
            }
            setXmeshNative(null);
        } else if (opid.equals("Variables")) {
            SolverFeature record = findPrecedingFeature("StudyStep");
            XMeshNative xmeshNative = record.getXmeshNative();
            if (xmeshNative != null) {
                xmeshNative.clearXmesh();
            }
            record.setXmeshNative(null);
        }
        return this;
    }

    public void meshextend(final String meshCase) {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        final String caseName = meshCase;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                    "Failed validation in SolverFeature.meshextend()");
        }       
        if (clientManager == null || clientManager.isWritable(this)) {
            if (clientManager != null && clientManager.isConnected()) {
                clientManager.runServerJob(this, "meshextend",
                        new Object[]{null, ModelPackage.eINSTANCE.getString(), meshCase});
            } else if (ClusterState.isActive()) {
                Model om = getModel();
                ClusterState.replicateCall(ModelInternalUtil.copyModel(om, om.getSavePointModels()),
                        om.getSavePointTags(), this, "meshextend",
                        new Object[]{null, ModelPackage.eINSTANCE.getString(), meshCase});
                Throwable e = null;
                try { meshextendLocal(meshCase); } catch (Throwable th) { e = th; } ClusterState.completeCall(e);
            } else {
                meshextendLocal(meshCase);
            }
            return;
        } else {
            clientManager.modify(
                    this,
                    new ClientManager.TransactionalOperation<SolverFeatureImpl>() {
                        @Override
						public Object execute(SolverFeatureImpl impl) {
                            History hist = impl.getModel().hist();
                            MethodCall mc = null;
                            if (hist.shouldLog()) { // check logging
                                mc = new MethodCall(SolverFeatureImpl.this, "meshextend", caseName); 
                            }
                            if (clientManager.isConnected()) {
                                clientManager.runServerJob(SolverFeatureImpl.this, "meshextend",
                                        new Object[]{null, ModelPackage.eINSTANCE.getString(), caseName});
                            } else if (ClusterState.isActive()) {
                                Model om = getModel();
                                ClusterState.replicateCall(ModelInternalUtil.copyModel(om,
                                        om.getSavePointModels()), om.getSavePointTags(),
                                        SolverFeatureImpl.this, "meshextend",
                                        new Object[]{null, ModelPackage.eINSTANCE.getString(), caseName});
                                Throwable e = null;
                                try { impl.meshextendLocal(caseName); } catch (Throwable th) { e = th; } ClusterState.completeCall(e);
                            } else {
                                impl.meshextendLocal(caseName);
                            }
                            if (hist.shouldLog()) {
                                HistoryImpl histImpl = (HistoryImpl) hist;
                                histImpl.log(mc);
                            }
                            return null;
                        }
                    });
        }
    }

    /**
     * @param meshCase
     */
    private void meshextendLocal(String meshCase) {
        String opid = getOperationID();
        if (opid.equals("StudyStep")) {                    
            String historyTag = getString("study") + "/" + getString("studystep");
            boolean sol = ((ISolverOperation) getOperation()).addResMcase(getSequence(), this);
            boolean matchModelMesh = false;
            int dbgLevel = -1;
            SolverSequence sequence = getSequence();
            try {
                ((ISolverOperation) getOperation()).mCaseHandle(sequence, this, historyTag, true);
                XMeshNative xmesh = (XMeshNative) ((ModelImpl)getModel()).runMeshextend(
                        meshCase, historyTag, sol, matchModelMesh,
                        true, null, false, dbgLevel);
                setXmeshNative(xmesh);
            } finally {
                ((ISolverOperation) getOperation()).mCaseHandle(sequence, this, historyTag, false);
            }
        }
    }

    private void clearSolutionLocal() {
        // clear parameteric sol
        String opid = getOperationID();
        if (opid.equals(SolverOperationNames.Names.SOLUTION.getPrimaryName())) {
            String par = getString("sol");
            if (!par.equals("none")) {
                SolverSequence sq = (SolverSequence) getReference("sol");
                Object owner = getContainer().getContainer();
                if (!sq.equals(owner)) {
                    sq.clearSolution();
                }
            }
        }

        PropFeatureList propSet = getFeature();
        Iterator<PropFeature> it = propSet.iterator();
        while (it.hasNext()) {
            SolverFeature o = (SolverFeature) it.next();
            o.clearSolution();
        }
        // Reset the native cache
        NativeCache nativecache = NativeCache.getInstance();
        nativecache.reset(0L);
        return;
    }

    /**
     * @return the sub-feature list
     */
    SolverFeatureList checkSelectionPresent() {
        return (SolverFeatureList) getFeature();
    }

    SolverFeature getReferenceList(String name) {
        return (SolverFeature) findFeature(name, "solver_feature");
    }

    /**
     *
     * {@inheritDoc}
     */
    protected PropFeatureList createFeatureList() {
            return ModelFactory.eINSTANCE.createSolverFeatureList();
    }

    /**
     * Instantiate the appropriate operation class
     */
    @Override
    protected IOperation createOperation() {
        IOperation op = OperationManager.create(OperationType.SOLUTION, getOperationID());
        setOperation(op);
        // of no sequence where the feature is detached (a loaded one removed before its operation was asked for)
        PrimitiveModelEntity seq = getContainer();
        while (seq != null && !(seq instanceof SolverSequence))
            seq = seq.getContainer();
        ((ISolverOperation) op).initialize(((SolverSequence) seq), this);
        return op;
    }

    @Override
    protected void postInitialize() {
        // Get parent solver sequence
        PrimitiveModelEntity seq = getContainer();
        while (!(seq instanceof SolverSequence)) {
            seq = seq.getContainer();
        }
        ((ISolverOperation) getOperation()).postCreateInit(((SolverSequence) seq), this);

        String defaultName = ((ISolverOperation) getOperation()).getDefaultName(this);
        if (defaultName != null) {
            setEntityName(defaultName);
        }
    }

    @Override
    protected void setupOperation() {
        // Get parent solver sequence
        PrimitiveModelEntity seq = getContainer();
        while (!(seq instanceof SolverSequence)) {
            seq = seq.getContainer();
        }
        ModelEventManager eventMan = getModel().getModelEventManager();
        // Toggle the sequence's touched state on any property change
        eventMan.addPropertyEventHandler(this, PROPERTY_EVENT_TYPES.ANYPROPERTY, this,
                "solverfeature_touch", false);
        ((ISolverOperation) getOperation()).addEventHandlers(eventMan, ((SolverSequence) seq),
                this);
    }

    @Override
    public final void doHandleEvent(final ModelEntityListEvent event) {
        // Get parent solver sequence
        PrimitiveModelEntity seq = getContainer();
        if (seq == null) { // detached: start from the event's list
            seq = event.getList();
        }
        while (seq != null && !(seq instanceof SolverSequence))
            seq = seq.getContainer();
        if (seq != null) {
            ((ISolverOperation) getOperation()).handleEvent(event, ((SolverSequence) seq), this);
        }
    }

    @Override
    public final void doHandleEvent(final ModelEntityEvent event) {
        PrimitiveModelEntity seq = getContainer();
        if (seq == null) { // detached: start from the event's list
            seq = event.getList();
        }
        while (seq != null && !(seq instanceof SolverSequence)) {
            seq = seq.getContainer();
        }
        if (seq != null) {
            ((ISolverOperation) getOperation()).handleEvent(event, ((SolverSequence) seq), this);
        }
    }

    @Override
    public final void doHandleEvent(final PropertyEvent event) {
        PrimitiveModelEntity seq = getContainer();
        while (seq != null && !(seq instanceof SolverSequence))
            seq = seq.getContainer();
        if (seq != null) {
            if ("solverfeature_touch".equals(event.getTag())) {
                boolean state = ((SolverSequenceImpl) seq).isTouched();
                ((SolverSequenceImpl) seq).setTouched(!state);
            } else {
                ((ISolverOperation) getOperation()).handleEvent(event, ((SolverSequence) seq), this);
            }
        }
    }

    /**
     * @return whether this feature and all its sub-features are built
     */
    boolean checkBuilt() {
        IOperation o = getOperation();
        String[] allowedSuboperations = o.getAllowedSubOperations();
        if (allowedSuboperations.length > 0) {
            PropFeatureList p = getFeature();
            Iterator<PropFeature> it = p.iterator();
            while (it.hasNext()) {
                SolverFeature sub = (SolverFeature) it.next();
                if (sub.getStatus().getValue() > 1) {
                    return false;
                }
            }
        }
        if (getStatus().getValue() <= 1) {
            return true;
        }
        return false;
    }

    @Override
    public void doHandleEvent(MultiphysicsEvent event) {
        PrimitiveModelEntity seq = getContainer();
        while (!(seq instanceof SolverSequence)) {
            seq = seq.getContainer();
        }
        ((ISolverOperation) getOperation()).handleEvent(event, ((SolverSequence) seq), this);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return true if the solver feature is flagged with warning
     * @generated NOT
     */
    boolean isWarning() {
        return this.getStatus().equals(FEATURE_STATUS.WARNING);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return true if the solver feature is flagged with error
     * @generated NOT
     */
    boolean isError() {
        return this.getStatus().equals(FEATURE_STATUS.ERROR);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @return true if the solver feature is flagged with problem ( having warning or error)
     * @generated NOT
     */
    boolean isProblem() {
        if (isWarning() || isError()) {
            return true;
        }
        return false;
    }

    @Override
    public void disposeThis( boolean cleanup) {
        super.disposeThis(cleanup);
    }

    @Override
    protected String getOwnModel() {
        return new StringBuilder("solver_").append(getOperationID()).toString();
    }

    @Override
    protected IApiMigrator.ModelFeature getModelFeatureType() {
        return IApiMigrator.ModelFeature.s;
    }

    @Override
    public boolean canUndoRemove() {
        return ((ISolverOperation) getOperation()).canUndoRemove();
    }
}
