/*
 * Top-level batch list entity that owns a child feature list and routes most calls to it. The
 * child list under the tag feature is created on first use, so tags, size, get, iterator, create
 * and clear all work on a fresh list when none exists yet. Creation, removal and clearing are
 * recorded through a history-log handle, while state-key updates run with history disabled.
 * Removal and reset creation go through BatchListMethod instead of the child list.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchFeatureList;
import com.zentaria.model.dbimodel.BatchList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.method.BatchListMethod;
import lombok.SneakyThrows;

import java.util.Iterator;

public class BatchListDb extends ModelEntityDb implements BatchList {
    public BatchListDb(Node node) {
        super(node);
    }

    public BatchListMethod method() {
        return (BatchListMethod)this.resolveMethod();
    }

    @Override
    protected String docMarkerText() {
        return "BatchList";
    }

    protected String doGetDefaultName() {
        return null;
    }

    public BatchFeatureList<? extends PropFeature> getFeature() {
        // An existing child is returned as is. Only a newly created list gets its batchList
        // reference set to this entity.
        BatchFeatureList batchFeatureList = (BatchFeatureList)this.getChildEntity("feature");
        if (batchFeatureList == null) {
            batchFeatureList = (BatchFeatureList)this.getOrCreateChild("feature", "BatchFeatureList");
            batchFeatureList.setBatchList(this);
        }

        return batchFeatureList;
    }

    @SneakyThrows
    public BatchFeature create(String tag, String type) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, type);
        Throwable primary = null;

        BatchFeature batchFeature;
        try {
            // completeLog receives the new feature and returns it, so the log is completed only
            // when createFeature succeeds. close runs on every path, and a close failure is
            // attached as suppressed to an earlier error.
            batchFeature = handle.completeLog(this.createFeature(tag, type));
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

        return batchFeature;
    }

    BatchFeature createFeature(String tag, String type) {
        // Package-level helper that creates without logging; create wraps it in the history entry.
        return this.getFeature().create(tag, type);
    }

    @SneakyThrows
    public void remove(String tag) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag);
        Throwable primary = null;

        try {
            // Unlike clear, removal is delegated to the method object rather than to the child
            // list directly.
            this.method().remove(tag);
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
    public void clear() {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);
        Throwable primary = null;

        try {
            // Clears every entry of the child list, creating an empty list first if none exists.
            this.getFeature().clear();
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

    public void createReset(BatchList reference, boolean clearSolution) {
        this.method().createReset(reference, clearSolution);
    }

    public BatchFeatureList feature() {
        return this.getFeature();
    }

    public String[] tags() {
        return this.getFeature().tags();
    }

    public int size() {
        return this.getFeature().size();
    }

    public BatchFeature get(String tag) {
        return (BatchFeature)this.getFeature().get(tag);
    }

    public void updateBatchFeatureStateKeys() {
        try {
            // History is disabled so state-key updates are not recorded. The enable in finally
            // restores it even when the update throws, and it also runs if disable itself throws,
            // since that call is inside the try.
            this.getModel().hist().disable();
            this.method().doUpdateBatchFeatureStateKeys();
        } finally {
            this.getModel().hist().enable();
        }

    }

    public void saveBatchFeatureStateKeys() {
        try {
            // Uses the same history suspension as the update above, here for saving the state
            // keys.
            this.getModel().hist().disable();
            this.method().doSaveBatchFeatureStateKeys();
        } finally {
            this.getModel().hist().enable();
        }

    }

    public Iterator<PropFeature> iterator() {
        // This is an unchecked cast of the child list's iterator to PropFeature elements.
        return (Iterator<PropFeature>)this.getFeature().iterator();
    }
}
