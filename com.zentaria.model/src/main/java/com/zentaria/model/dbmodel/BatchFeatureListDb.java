/*
 * Ordered list of batch features whose entries are child nodes of type BatchFeature. Moves,
 * allowed-operation lookup and pre-removal cleanup are delegated to a BatchFeatureListMethod. The
 * list also keeps a reference named batchList to a BatchList.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchFeatureList;
import com.zentaria.model.dbimodel.BatchList;
import com.zentaria.model.method.BatchFeatureListMethod;
import com.zentaria.model.operations.OperationType;
import lombok.SneakyThrows;

public class BatchFeatureListDb<T extends BatchFeature> extends PropFeatureListDb<T> implements BatchFeatureList<T> {
    public BatchFeatureListDb(Node nodeInit) {
        super(nodeInit);
    }

    public BatchFeatureListMethod method() {
        return (BatchFeatureListMethod)this.resolveMethod();
    }

    public T createPropFeatureInstance(String tag, String operationID) {
        // This is an unchecked cast: the created entity is assumed to be of the list's element
        // type T.
        return (T)this.node.createNode(tag, "BatchFeature", operationID).getObjectEntity();
    }

    @SneakyThrows
    public void move(String tag, int index) {
        // Opens a history-log entry with the tag and the target index. completeLog runs only after
        // doMove returns, and close runs on every path.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, index);
        Throwable primary = null;

        try {
            this.method().doMove(tag, index);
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

    public BatchList getBatchList() {
        return (BatchList)this.getReference("batchList");
    }

    public void setBatchList(BatchList batchList) {
        this.setReference("batchList", batchList);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.BATCH;
    }

    public String[] getAllowedOperations() {
        return this.method().getAllowedOperations();
    }

    @Override
    protected String docMarkerText() {
        return "BatchFeatureList";
    }

    @Override
    protected void beforeRemove(String tag) {
        // Removal of an unknown tag skips cleanup. For a known tag, the child lists of that
        // feature are cleared before it is removed.
        if (this.hasTag(tag)) {
            this.method().clearAllChildrenLists(this.get(tag));
        }

    }
}
