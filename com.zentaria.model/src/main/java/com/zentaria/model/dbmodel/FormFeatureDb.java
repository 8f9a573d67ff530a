/*
 * Represents one form instance stored in a model node, and ties it to an APPLICATION_FORM_INSTANCE
 * operation, a form feature list child and an app feature child. Changes that are logged to
 * history go through method(). Documentation markers come from the operation and its addin
 * feature, if one is found. The graphics flag is stored directly as a node value. The children
 * "feature" and "appfeature" are fetched, or created on demand, through getOrCreateChild calls.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.FormFeatureMethod;
import com.zentaria.model.operations.IAddinFeatureOperation;
import com.zentaria.model.operations.IAppBuilderFeatureInstanceOperation;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.methods.FlStringUtil;
import lombok.SneakyThrows;

public class FormFeatureDb extends AppBuilderFeatureInstanceDb implements FormFeature {

    public FormFeatureDb(Node node) {
        super(node);
    }

    @Override
    public void adaptMethodCall(MethodCall methodCallAnnotation) {
        super.adaptMethodCall(methodCallAnnotation);
        // This runs after the superclass adaptation, so this log type replaces any type the
        // superclass set.
        methodCallAnnotation.setMethodLogType(MethodCall.MethodLogType.MODEL_BUILDER_MODIFIABLE);
    }

    @Override
    protected IOperation createOperation() {
        // Builds an operation for this instance's operation ID and attaches it with setOperation.
        // It then initializes it against this instance, with null as the second argument, and
        // returns it.
        IApplicationOperation operation = (IApplicationOperation) OperationManager.create(OperationType.APPLICATION_FORM_INSTANCE, getOperationID());
        setOperation(operation);
        operation.initialize(this, null);
        return operation;
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // The feature list lives in a child named "feature" of kind "FormFeatureList".
        return (PropFeatureListDb) getOrCreateChild("feature", "FormFeatureList");
    }

    /**
     * @return the documentation marker of this form instance
     */
    @Override
    protected String docMarkerText() {
        // By default the marker is "form_" plus the operation ID, so ID 42 gives "form_42". If the
        // operation finds an addin feature, ApplicationUtil builds the marker instead, from
        // "<scope>.<formName>" and "form_addinforminstance".
        String tag = "form_" + getOperationID();
        PropFeature addinFeature = ((IAppBuilderFeatureInstanceOperation) getOperation()).getAddinFeature(this);
        if (addinFeature != null) {
            String addinName = FlStringUtil.concat(new String[]{((IAddinFeatureOperation) addinFeature.getOperation()).getScope(addinFeature), ".", formName()});
            tag = ApplicationUtil.getLibraryAddInFormDocMarker(addinName, "form_addinforminstance");
        }
        return tag;
    }

    @Override
    public String formName() {
        // The name comes from the tag of the underlying app builder feature, not from this
        // instance's own tag.
        return getAppBuilderFeature().getTag();
    }

    @Override
    public ModelEntity.IdentifierType getIdentifierType() {
        return ModelEntity.IdentifierType.FORM_INSTANCE;
    }

    @Override
    public FormFeatureMethod method() {
        return (FormFeatureMethod) super.method();
    }

    @Override
    public AppFeature getAppFeature() {
        // the app feature child is created without being logged in the history
        try {
            // History is turned off while the child is fetched or created. The finally block turns
            // it back on even if creation throws, so later changes are logged again.
            getModel().hist().disable();
            return (AppFeature) getOrCreateChildWithOperation("appfeature", "AppFeature", method().getAppFeatureOperationId().id());
        }
        finally {
            getModel().hist().enable();
        }
    }

    @Override
    public void removeAppFeature() {
        Node node = getNode().getChild("appfeature");
        // The child is removed only if it exists, so a second call does nothing.
        if (node != null) {
            getNode().removeChild("appfeature");
        }
    }

    @Override
    public boolean isValidExternal() {
        return method().isInstanceValid();
    }

    @Override
    public String getEntityReferenceString() {
        // For example, a container reference "/form" and the tag "orders" give "/form/orders".
        return getContainer().getEntityReferenceString() + "/" + this.getTag();
    }

    @Override
    @SneakyThrows
    public void update() {
        // Instances hidden from the GUI return early and leave no history entry.
        if (isInvisibleInGui()) {
            return;
        }
        // The handle is closed by try-with-resources in every case. completeLog is reached only
        // when method().update() returns normally. @SneakyThrows lets checked exceptions escape
        // without being declared.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
            method().update();
            handle.completeLog();
        }
    }

    @Override
    public boolean isRetagable() {
        // Form instances can never be retagged.
        return false;
    }

    @Override
    public boolean isGraphicsSupported() {
        return (Boolean) node.dGet("forminstance.allowgraphics");
    }

    @Override
    public void graphicsSupported(boolean graphicsSupported) {
        node.dSet("forminstance.allowgraphics", graphicsSupported);
    }
}
