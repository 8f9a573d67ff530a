/*
 * Provides the shared base for lists of property features. Creating and copying are delegated to
 * the method layer, and every new or copied feature then has an initialized event sent from its
 * node. Operation objects are built from the subclass's allowed operation names and its list
 * operation type. By default a feature is appended after the existing children, first updating
 * tags and then initializing the feature once it is in place. Public creation is wrapped in a
 * history log entry that is closed on both success and failure.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.method.PropFeatureListMethod;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.api.IApiMigrator;

import java.util.ArrayList;
import java.util.List;

public abstract class PropFeatureListDb<T extends PropFeature> extends ModelEntityListDb<T>
    implements PropFeatureList<T>
{
    protected PropFeatureListDb(Node node) {
        super(node);
    }

    @Override
    public PropFeatureListMethod<T> method() {
        return (PropFeatureListMethod)this.resolveMethod();
    }

    @Override
    public T create(String tag, String type) {
        // The history entry is opened with the tag and type. Whatever completeLog returns for the
        // created feature becomes the result.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, type);

        Object feature;
        try {
            feature = handle.completeLog(this.createInitializedFeature(tag, type));
        } catch (Throwable primary) {
            // On failure the handle is closed and any close error is added as suppressed, so the
            // creation error is the one that propagates.
            if (handle != null) {
                try {
                    handle.close();
                } catch (Throwable closeError) {
                    primary.addSuppressed(closeError);
                }
            }

            throw primary;
        }

        if (handle != null) {
            handle.close();
        }

        return (T) feature;
    }

    protected final T createInitializedFeature(String tag, String type) {
        PropFeature feature = this.createFeature(tag, type);
        // The return value of getFeature is discarded. The call is made before the initialized
        // event is sent.
        feature.getFeature();
        // The event is sent only after the method layer has built the feature, so listeners see a
        // complete entity.
        feature.getNode().sendInitializedEvent();
        return (T)feature;
    }

    protected PropFeature createFeature(String tag, String type) {
        return this.method().create(tag, type);
    }

    @Override
    public List<IOperation> getOperations() {
        // One operation is created for each allowed name, in the same order. An empty array yields
        // an empty list. For example, names {"a","b"} give two operations of
        // getListOperationType().
        String[] allowedOperations = this.getAllowedOperations();
        List operations = new ArrayList();
        String[] names = allowedOperations;
        int length = allowedOperations.length;

        for(int i = 0; i < length; ++i) {
            String name = names[i];
            operations.add(OperationManager.create(this.getListOperationType(), name));
        }

        return operations;
    }

    @Override
    public void createReset(PropFeatureList list, ModelEntity entity, boolean flag) {
        this.method().createReset(list, entity, flag);
    }

    @Override
    public void postCreateReset(PropFeatureList list) {
        this.method().postCreateReset(list);
    }

    @Override
    public void internalAddFeature(T feature, String tag, String type) {
        // Tags are updated with the new tag before insertion. The feature is initialized only
        // after it has been placed in the list.
        this.updateAllTags(tag);
        this.internalAdd(this.getInsertIndex(feature), feature);
        feature.initialize();
    }

    protected int getInsertIndex(PropFeature feature) {
        // The default index is the current child count, which means the end of the list. With 3
        // children the new feature goes at index 3. Subclasses can override this to insert
        // elsewhere.
        return this.node.numChildren();
    }

    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.PROP_FEATURE_LIST;
    }

    protected abstract OperationType getListOperationType();

    @Override
    public abstract String[] getAllowedOperations();

    @Override
    public T doDuplicate(String tag, String sourceTag) {
        // The source feature is looked up by sourceTag and passed with a null third argument to
        // the method layer's duplicate.
        return (T) ((PropFeatureListMethod) this.method()).duplicate(tag, (PropFeature)this.get(sourceTag), null);
    }

    /**
     * Each copy helper sends the initialized event on the copy's node once the method layer has
     * produced it.
     */
    protected final T copyFeature(String tag, String sourceTag) {
        PropFeature feature = this.method().copy(tag, sourceTag);
        feature.getNode().sendInitializedEvent();
        return (T)feature;
    }

    protected final T copyFeatureWithTag(String tag, String sourceTag, String target) {
        PropFeature feature = this.method().copy(tag, sourceTag, target);
        feature.getNode().sendInitializedEvent();
        return (T)feature;
    }

    protected final T copyFeatureFromModel(String tag, String sourceTag, String modelTag) {
        // The model tag is first resolved to a model, and the source feature is copied from that
        // model.
        Model model = ModelInternalUtil.model(modelTag);
        PropFeature feature = this.method().copyFromModel(tag, sourceTag, model);
        feature.getNode().sendInitializedEvent();
        return (T)feature;
    }

    @Override
    public T resolveFeatureToCopy(String[] path, Model model) {
        return (T) this.method().resolveFeatureToCopy(path, model);
    }

    @Override
    protected ModelEntity doCopyWithTarget(String tag, String sourceTag, String target) {
        return this.copyFeatureWithTag(tag, sourceTag, target);
    }

    @Override
    protected ModelEntity doCopy2(String tag, String sourceTag) {
        return this.copyFeature(tag, sourceTag);
    }

    @Override
    protected ModelEntity doCopyFromModel(String tag, String sourceTag, String modelTag) {
        return this.copyFeatureFromModel(tag, sourceTag, modelTag);
    }
}
