/*
 * Keeps the ordered list of form instances under a model node and creates, moves and prunes them.
 * New instances are made through method(), either visible (createFormInstance) or hidden with
 * graphics enabled (createDialogInstance). In both cases the feature is then fetched and the
 * node's initialized event is sent. After loading, instances that are invisible in the GUI are
 * removed. Moves run inside a history-log handle. The list operation type
 * APPLICATION_FORM_INSTANCE determines which sequence operations are allowed.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.FormFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.definitions.FormFeatureDefinitions;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.FormFeatureListMethod;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import lombok.SneakyThrows;

import java.util.List;
import java.util.stream.Collectors;

public class FormFeatureListDb extends PropFeatureListDb<FormFeatureDb> implements FormFeatureList<FormFeatureDb> {

    protected FormFeatureListDb(Node node) {
        super(node);
    }

    @Override
    public FormFeatureDb createPropFeatureInstance(String type, String tag) {
        // Creates a child node with the given type, the kind "FormFeature" and the tag, and
        // returns its object entity cast to the instance class.
        return (FormFeatureDb) node.createNode(type, "FormFeature", tag).getObjectEntity();
    }

    @Override
    public void adaptMethodCall(MethodCall methodCallAnnotation) {
        super.adaptMethodCall(methodCallAnnotation);
        methodCallAnnotation.setMethodLogType(MethodCall.MethodLogType.MODEL_BUILDER_MODIFIABLE);
    }

    protected FormFeatureDb createFormFeature(String type, String tag) {
        // The tag is looked up among the model's app builder features, and the new instance is
        // bound to the PropFeature found there.
        PropFeature propFeature = (PropFeature) getModel().appBuilderFeature().get(tag);
        return (FormFeatureDb) method().create(type, propFeature);
    }

    @Override
    public FormFeature createDialogInstance(String type, PropFeature propFeature) {
        FormFeature feature = method().createHidden(type, propFeature);
        // Graphics are turned on before the feature is fetched and the initialized event is sent.
        feature.graphicsSupported(true);
        // The result is discarded. The call happens before the initialized event is sent.
        feature.getFeature();

        final Node node = feature.getNode();
        node.sendInitializedEvent();

        return feature;
    }

    @Override
    public FormFeature createFormInstance(String type, PropFeature propFeature) {
        FormFeature feature = method().create(type, propFeature);
        feature.getFeature();

        final Node node = feature.getNode();
        node.sendInitializedEvent();

        return feature;
    }

    @Override
    protected void postLoadInitializeThis(boolean reload) {
        super.postLoadInitializeThis(reload);
        // Matching instances are first collected into a separate list, so the removals do not
        // change the list view while it is being streamed.
        List<FormFeatureDb> formFeaturesToRemove = getListView().stream().filter(FormFeatureDb::isInvisibleInGui).collect(Collectors.toList());
        formFeaturesToRemove.forEach(f -> {
            final String tag = f.getTag();
            this.remove(tag);
        });
    }

    @Override
    @SneakyThrows
    public void move(String tag, int index) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, index)) {
            // "form_instance" is passed to moveTo along with the tag and the target index.
            // completeLog runs only if moveTo returns normally.
            moveTo(tag, index, "form_instance");
            handle.completeLog();
        }
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.APPLICATION_FORM_INSTANCE;
    }

    @Override
    public String[] getAllowedOperations() {
        // The allowed operations are worked out from the list operation type and this list.
        return OperationManager.getAllowedSequenceOperations(getListOperationType(), this);
    }

    @Override
    protected String docMarkerText() {
        return "FormFeatureList";
    }

    @Override
    protected String doGetDefaultName() {
        return "Settings_forms";
    }

    @Override
    public FormFeatureListMethod method() {
        return (FormFeatureListMethod) super.method();
    }

    @Override
    public String getEntityReferenceString() {
        // The reference root is fixed, whatever the node's position.
        return "/form";
    }

    @Override
    public IDefinitionsInfo<FormFeature> getDefinitionsInfo() {
        return new FormFeatureDefinitions(this);
    }

    @Override
    protected PropFeature createFeature(String type, String tag) {
        // The tag is resolved to a PropFeature through createFormFeature before the instance is
        // created.
        return createFormFeature(type, tag);
    }
}
