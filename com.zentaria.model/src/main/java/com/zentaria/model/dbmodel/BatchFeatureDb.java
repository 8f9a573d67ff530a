/*
 * Batch feature entity whose work is done by a BatchFeatureMethod resolved for this entity; most
 * public calls forward to it. Mutating calls such as run, attach, detach, study and create are
 * wrapped in a history-log handle that is opened first. completeLog is called only after the
 * delegated call succeeds, and close runs on every path. Running calls first ask ModelDbUtil
 * whether the cluster operation should proceed locally. Status, attached flag, reset-state key and
 * external process data are read and written through node dGet and dSet keys.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchFeatureList;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.BatchFeatureMethod;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.IBatchOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.util.api.IApiMigrator;
import lombok.SneakyThrows;

public class BatchFeatureDb extends PropFeatureDb implements BatchFeature, MultiphysicsContributorInternal {
    /**
     * True only while doMove below is executing; isMoving reports it.
     */
    boolean moving = false;

    public BatchFeatureDb(Node nodeInit) {
        super(nodeInit);
    }

    public BatchFeatureMethod method() {
        return (BatchFeatureMethod)this.resolveMethod();
    }

    public boolean isAttachedFlag() {
        // The stored value is unboxed, so a null under attachedFlag throws NullPointerException.
        return (Boolean)this.node.<Boolean>dGet("attachedFlag");
    }

    public void setExternalProcessData(String[][] values) {
        this.node.dSet("externalProcessData", values);
    }

    @SneakyThrows
    public void run() {
        // When the cluster check says the work should not proceed locally, the method returns
        // without preparing memory or logging anything.
        if (ModelDbUtil.runClusterOperation(this).proceedLocally()) {
            // Memory preparation happens before the history handle is opened, so it lies outside
            // the logged section.
            this.prepareLargeMemoryOperation2(BinaryManager.ModelOperation.RUN);

            try {
                ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);
                Throwable primary = null;

                try {
                    this.method().doRun();
                    // Reached only if doRun returns normally, so a failed run is closed without
                    // being marked complete.
                    handle.completeLog();
                } catch (Throwable thrown) {
                    primary = thrown;
                    throw thrown;
                } finally {
                    if (handle != null) {
                        // With a pending error, a failure from close is added to it as suppressed
                        // rather than replacing it. Without one, a close failure propagates on its
                        // own.
                        if (primary != null) {
                            try {
                                handle.close();
                            } catch (Throwable closeFailure) {
                                primary.addSuppressed(closeFailure);
                            }
                        } else {
                            handle.close();
                        }
                    }

                }

            } catch (Throwable thrown) {
                // Rethrown unchanged; @SneakyThrows lets checked throwables pass without a throws
                // clause.
                throw thrown;
            }
        }
    }

    @SneakyThrows
    public void continueRun() {
        if (ModelDbUtil.runClusterOperation(this).proceedLocally()) {
            this.prepareLargeMemoryOperation2(BinaryManager.ModelOperation.RUN);

            try {
                ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);
                Throwable primary = null;

                try {
                    // Uses the same guard, memory preparation and logging as run, with
                    // doContinueRun as the delegated step.
                    this.method().doContinueRun();
                    handle.completeLog();
                } catch (Throwable thrown) {
                    primary = thrown;
                    throw thrown;
                } finally {
                    if (handle != null) {
                        if (primary != null) {
                            try {
                                handle.close();
                            } catch (Throwable closeFailure) {
                                primary.addSuppressed(closeFailure);
                            }
                        } else {
                            handle.close();
                        }
                    }

                }

            } catch (Throwable thrown) {
                throw thrown;
            }
        }
    }

    @SneakyThrows
    public void getInitialValue() {
        if (ModelDbUtil.runClusterOperation(this).proceedLocally()) {
            this.prepareLargeMemoryOperation2(BinaryManager.ModelOperation.RUN);

            try {
                ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);
                Throwable primary = null;

                try {
                    // Follows the same sequence again with doGetInitialValue; the memory
                    // preparation still uses the RUN operation kind.
                    this.method().doGetInitialValue();
                    handle.completeLog();
                } catch (Throwable thrown) {
                    primary = thrown;
                    throw thrown;
                } finally {
                    if (handle != null) {
                        if (primary != null) {
                            try {
                                handle.close();
                            } catch (Throwable closeFailure) {
                                primary.addSuppressed(closeFailure);
                            }
                        } else {
                            handle.close();
                        }
                    }

                }

            } catch (Throwable thrown) {
                throw thrown;
            }
        }
    }

    BatchFeatureList<? extends PropFeature> getFeatureList() {
        // The inherited feature entity is cast to BatchFeatureList, so a child of another type
        // fails here with ClassCastException.
        return (BatchFeatureList)this.getFeature();
    }

    public BatchFeatureList<? extends PropFeature> feature() {
        return this.getFeatureList();
    }

    public BatchFeature feature(String tag) {
        // Tag lookup is left to the method object rather than to the child list returned by
        // feature().
        return this.method().doFeature(tag);
    }

    public boolean isAttached() {
        return this.method().doIsAttached();
    }

    @SneakyThrows
    public void attach(String propertyGroupTag) {
        // The tag is handed to beginHistoryLog as well, matching the argument of the delegated
        // attach call.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, propertyGroupTag);
        Throwable primary = null;

        try {
            this.method().attach(propertyGroupTag);
            handle.completeLog();
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if (handle != null) {
                if (primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        primary.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    @SneakyThrows
    public void detach() {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);
        Throwable primary = null;

        try {
            this.method().detach();
            handle.completeLog();
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if (handle != null) {
                if (primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        primary.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    @SneakyThrows
    public void study(String tag) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag);
        Throwable primary = null;

        try {
            this.method().study(tag);
            handle.completeLog();
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if (handle != null) {
                if (primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        primary.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    public String study() {
        return this.method().doStudy();
    }

    public String[] getColumnHeaders() {
        return this.method().doGetColumnHeaders();
    }

    public int getNRows() {
        return this.method().doGetNRows();
    }

    public String[] getTableRow(int i) {
        return this.method().doGetTableRow(i);
    }

    public String[][] getModelData() {
        return this.method().doGetModelData();
    }

    protected IOperation createOperation() {
        return this.method().createOperation();
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // Unlike the boundary-element feature, an existing child list is reused, and a new one is
        // created only when none is present.
        return (PropFeatureListDb)this.getOrCreateChild("feature", "BatchFeatureList");
    }

    @Override
    protected void afterInitialize() {
        this.method().addEventHandlers();
    }

    @Override
    protected void postInitialize2() {
        this.method().postCreateInit();
    }

    protected void postLoadInitializeThis(boolean all) {
        // Superclass post-load setup runs first. The operation is then cast to IBatchOperation and
        // given this entity.
        super.postLoadInitializeThis(all);
        ((IBatchOperation)this.getOperation()).postLoadInitialize(this);
    }

    @Override
    protected String docMarkerText() {
        return this.method().doDocMarker();
    }

    public Study getStudyFeature() {
        return (Study)this.getReference("study");
    }

    public void setResetStateKey(boolean value) {
        this.node.dSet("resetStateKey", Boolean.valueOf(value));
    }

    public boolean isResetStateKey() {
        return (Boolean)this.node.<Boolean>dGet("resetStateKey");
    }

    public void setStudyFeature(Study sf) {
        this.setReference("study", sf);
    }

    public void setAttachedFlag(boolean attached) {
        this.node.dSet("attachedFlag", Boolean.valueOf(attached));
    }

    public String[][] getExternalProcessData() {
        return (String[][])this.node.dGet("externalProcessData");
    }

    public void setOperation(IOperation operation) {
        super.setOperation(operation);
    }

    public void touch() {
        // A removed node gets no TOUCHED event. Otherwise the event is sent through the root
        // node's event manager with this node as its source.
        if (!this.node.isRemoved()) {
            this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
        }

    }

    public final void doHandleEvent(NodeEvent event) {
        this.method().doHandleEvent(new EventWrapper(event));
    }

    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.BATCH;
    }

    @Override
    protected void onReInitialize(ReInitInfo reInitInfo) {
        this.method().doReinitializeThis(true, reInitInfo);
    }

    public void disposeThis() {
        // Handlers added by the method object in afterInitialize are disposed before the
        // superclass disposal runs.
        this.method().disposeEventHandlers();
        super.disposeThis();
    }

    @SneakyThrows
    public BatchFeature create(String tag, String pType) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, pType);
        Throwable primary = null;

        BatchFeature created;
        try {
            // completeLog takes the created feature and its return value becomes the result, so
            // the log is completed only when creation succeeds. Creation itself happens on the
            // child list from feature().
            created = handle.completeLog(this.feature().create(tag, pType));
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if (handle != null) {
                if (primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        primary.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return created;
    }

    public String getReferenceBasedName() {
        return this.method().doGetReferenceBasedName();
    }

    public FEATURE_STATUS getStatus() {
        // This is a plain cast of the stored value, so a null stored value is returned as null.
        return (FEATURE_STATUS)this.node.dGet("status");
    }

    public void setStatus(FEATURE_STATUS status) {
        this.node.dSet("status", status);
    }

    public boolean isBuilt() {
        return this.method().doIsBuilt();
    }

    public boolean hasError() {
        // The comparison uses ==, so a null status yields false here and in hasWarning.
        return this.getStatus() == FEATURE_STATUS.ERROR;
    }

    public boolean hasWarning() {
        return this.getStatus() == FEATURE_STATUS.WARNING;
    }

    public boolean hasProblems() {
        // True for ERROR or WARNING status; any other value, including null, gives false.
        return this.hasError() || this.hasWarning();
    }

    public boolean supportsContinueRun() {
        // Exact, case-sensitive match against six operation IDs; supportsGetInitialValue checks
        // the same six in another order. A null operation ID throws NullPointerException.
        String operationID = this.getOperationID();
        return operationID.equals("Optimization") || operationID.equals("Parametric") || operationID.equals("DesignofExperiments") || operationID.equals("FunctionSweep") || operationID.equals("MaterialSweep") || operationID.equals("Sequence");
    }

    public boolean supportsGetInitialValue() {
        String operationID = this.getOperationID();
        return operationID.equals("Parametric") || operationID.equals("DesignofExperiments") || operationID.equals("FunctionSweep") || operationID.equals("MaterialSweep") || operationID.equals("Sequence") || operationID.equals("Optimization");
    }

    protected void doMove(String tag, int[] oldIndices, int moveInd) {
        // The flag is cleared in finally so it cannot stay true if the superclass move throws.
        try {
            this.moving = true;
            super.doMove(tag, oldIndices, moveInd);
        } finally {
            this.moving = false;
        }

    }

    public boolean isMoving() {
        return this.moving;
    }

    public LicenseRequirement[] multiphysics(StudyFeature sfToSolveFor, EVAL evalContextData) {
        return null;
    }

    public void setContributionInternal(IContributionList contributionList) {
    }

    public IContributionList getContributionInternal() {
        return null;
    }
}
