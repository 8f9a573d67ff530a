/*
 * Ordered list of method-call entities under a model node. New entries are created by adding a
 * "MethodCallFeature" child node, or through the method() helper for regular, add-in and transient
 * calls. The move method writes a history log entry. The remove method skips history for entries
 * hidden from the GUI and logs the others.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.MethodCallFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.MethodCallDefinitions;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.MethodCallFeatureListMethod;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;

public class MethodCallFeatureListDb extends PropFeatureListDb<MethodCallFeatureDb> implements MethodCallFeatureList<MethodCallFeatureDb> {
    protected MethodCallFeatureListDb(Node node) {
        super(node);
    }

    @Override
    public void adaptMethodCall(MethodCall call) {
        super.adaptMethodCall(call);
        call.setMethodLogType(MethodCall.MethodLogType.MODEL_BUILDER_MODIFIABLE);
    }

    @Override
    public MethodCallFeatureDb createPropFeatureInstance(String tag, String label) {
        Node featureNode = this.node.createNode(tag, "MethodCallFeature", label);
        // The entity is created together with the node and cast to the list's element type.
        return (MethodCallFeatureDb) featureNode.getObjectEntity();
    }

    protected MethodCallFeatureDb createMethodCall(String tag, String methodTag) {
        // methodTag must name one of the model's app builder features, and that feature must be a
        // PropFeature.
        PropFeature feature = (PropFeature) this.getModel().appBuilderFeature().get(methodTag);
        return (MethodCallFeatureDb) this.method().create(tag, feature, AppOperationID.METHOD_CALL);
    }

    @Override
    public MethodCallFeature createTransientInstance(String tag, AppBuilderFeature feature) {
        return this.method().createTransientInstance(tag, feature);
    }

    @Override
    public MethodCallFeature createAddinMethodCall(String tag, PropFeature feature) {
        MethodCallFeature methodCall = this.method().create(tag, feature, AppOperationID.ADDIN_METHOD_CALL);
        // The initialized event is sent on the new node only after creation and the getFeature
        // call.
        methodCall.getFeature();
        methodCall.getNode().sendInitializedEvent();
        return methodCall;
    }

    @Override
    public void move(final String tag, final int position) {
        // The history log is opened with the tag and the target position, then closed on both
        // paths. A close failure is suppressed onto the original exception.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, Integer.valueOf(position));
        Throwable failure = null;

        try {
            // "method_call" is passed to moveTo together with the tag and position.
            this.moveTo(tag, position, "method_call");
            handle.completeLog();
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            if (handle != null) {
                if (failure != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.APPLICATION_METHOD_CALL;
    }

    @Override
    public String[] getAllowedOperations() {
        return OperationManager.getAllowedSequenceOperations(this.getListOperationType(), this);
    }

    @Override
    protected String docMarkerText() {
        return "MethodCallFeatureList";
    }

    @Override
    protected String doGetDefaultName() {
        return "Method_calls";
    }

    @Override
    public MethodCallFeatureListMethod method() {
        return (MethodCallFeatureListMethod) super.method();
    }

    @Override
    public String[] methods() {
        return this.method().getMethods();
    }

    @Override
    public IDefinitionsInfo<MethodCallFeature> getDefinitionsInfo() {
        return new MethodCallDefinitions(this);
    }

    @Override
    public void remove(String tag) {
        MethodCallFeatureDb feature = this.get(tag);
        // Features hidden from the GUI are removed with history disabled, and the finally block
        // re-enables it. Visible features are removed with normal history.
        if (feature.isInvisibleInGui()) {
            this.getModel().hist().disable();

            try {
                super.remove(tag);
            } finally {
                this.getModel().hist().enable();
            }
        } else {
            super.remove(tag);
        }

    }

    @Override
    protected PropFeature createFeature(String tag, String methodTag) {
        // Every feature this list creates is a method call for methodTag, registered with the
        // METHOD_CALL operation ID.
        return this.createMethodCall(tag, methodTag);
    }
}
