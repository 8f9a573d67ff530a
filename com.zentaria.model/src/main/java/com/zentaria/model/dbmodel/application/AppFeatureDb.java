/*
 * Persists one application feature as a node and hands its behaviour to an application-model
 * operation, which is created on demand from the feature's operation id. That operation receives
 * startup, event, run and post-create calls from this class. Child nodes hold nested features
 * ("feature"), views ("view") and, unless the container is the model, builder features
 * ("applicationNodeList"). During synchronisation, the STRUCTURE pass saves the old operation's
 * property set and discards that operation. It then rebinds properties on the current operation,
 * and a later VALUES pass hands the saved set to the method object once.
 */
package com.zentaria.model.dbmodel.application;

import com.zentaria.api.AppModel;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.application.AppFeatureList;
import com.zentaria.model.dbimodel.application.AppView;
import com.zentaria.model.dbimodel.application.AppViewList;
import com.zentaria.model.dbmodel.DynamicPropFeatureDb;
import com.zentaria.model.dbmodel.PropFeatureListDb;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.AppFeatureMethod;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.List;

public class AppFeatureDb extends DynamicPropFeatureDb implements AppFeature {

    /**
     * A non-null caller also sets appModelChangeFlag to true through setCaller.
     */
    private String caller = null;

    /**
     * Property set taken from the old operation in the STRUCTURE pass of synchronizeUpdate, held
     * until the VALUES pass, then cleared.
     */
    private PropertySet propSet3;

    /**
     * Written by setCaller and by appModelChange directly, so a later appModelChange call can make
     * it disagree with caller.
     */
    private boolean appModelChangeFlag;

    /**
     * Application model held by reference only; nothing in this class reads it except app().
     */
    private AppModel app;

    public AppFeatureDb(Node dn) {
        super(dn);
    }

    @Override
    public AppFeatureMethod method() {
        return (AppFeatureMethod)super.method();
    }

    @Override
    public String getCaller() {
        return caller;
    }

    @Override
    public void setCaller(String caller) {
        this.caller = caller;
        if (caller == null) {
            appModelChange(false);
        } else {
            appModelChange(true);
        }
    }

    @Override
    public boolean isAppModelChange() {
        return appModelChangeFlag;
    }
    
    @Override
    public void appModelChange(boolean appModelChange) {
        this.appModelChangeFlag = appModelChange;
    }

    @Override
    public AppFeatureDb create(String propClass, String tag) {
        return (AppFeatureDb)feature().create(propClass, tag);
    }

    @Override
    public AppFeatureList<AppFeatureDb> feature() {
        return (AppFeatureList<AppFeatureDb>)getFeature();
    }

    @Override
    public AppFeature feature(String tag) {
        return (AppFeature)feature().get(tag);
    }

    @Override
    protected IOperation createOperation() {
        IApplicationFeatureOperation op = (IApplicationFeatureOperation)OperationManager.create(OperationType.APPLICATION_MODEL, getOperationID());
        setOperation(op);
        op.initialize(this);
        return op;
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        return initializeProperties();
    }

    /**
     * Asks the backing node for a child named "feature" of type AppFeatureList and casts its
     * entity; getFeatureListDb relies on this for the nested feature list.
     */
    protected AppFeatureListDb initializeProperties() {
        return (AppFeatureListDb)node.createNode("feature", "AppFeatureList").getObjectEntity();
    }

    @Override
    public void run(String tag) {
        // Runs the operation for the given tag, passing this feature and its model.
        getOperation().execute(this, getModel(), tag);
    }

    @Override
    public IApplicationFeatureOperation getOperation() {
        return (IApplicationFeatureOperation)super.getOperation();
    }

    @Override
    protected void afterInitialize() {
        // The operation registers its handlers through a wrapper around this feature; node events
        // later come back through doHandleEvent.
        getOperation().addEventHandlers(new EventManagerWrapper(this), this);
    }

    @Override
    public void doHandleEvent(NodeEvent nodeEvent) {
        getOperation().handleEvent(new EventWrapper(nodeEvent), this);
    }

    @Override
    protected void postInitialize2() {
        getOperation().postCreateInit(this);
    }

    @Override
    protected String docMarkerText() {
        return label() + "_" + getOperationID();
    }

    /**
     * Creates the property value's local selection lazily, on first request. It attaches the new
     * selection to the value before initializing it, and later calls return that same instance.
     */
    protected LocalSelection localSelection(String propName) {
        PropValuePrim pv = getPropValue(propName);
        LocalSelection selection = (LocalSelection)pv.getSelection();
        if (null == selection) {
            selection = new LocalSelectionPrim();
            pv.setSelection(selection);
            ((ILocalSelectionInternal)selection).initializeSelection();
        }
        return selection;
    }

    @Override
    protected AbstractSelection doSelection(String propName) {
        return localSelection(propName);
    }

    @Override
    public boolean synchronizeUpdate(ModelEntity sourceEntity, SYNCHRONIZEPASS pass, List<Exception> errors) {
        if (pass == SYNCHRONIZEPASS.STRUCTURE) {
            // Keep the current property set for the values pass.
            if (getOperationNoCreate() != null) {
                // Must be read before clearOperation below. getOperationNoCreate avoids building
                // an operation merely to read its properties.
                propSet3 = getOperationNoCreate().getPropSet();
            } else {
                propSet3 = null;
            }
            // Clean up operation.
            clearOperation();
        }

        boolean ok = super.synchronizeUpdate(sourceEntity, pass, errors);

        if (pass == SYNCHRONIZEPASS.STRUCTURE) {
            boolean needRecreate = false;

            // Bind the stored property values; reinitialize if any is missing.
            PropertySet propSet = getOperation().getPropSet();
            // Each operation property is bound to the stored value of the same name. If even one
            // name has no stored value, the feature is reinitialized once, without its children,
            // after the loop.
            for (Property prop : propSet.getAllProperties()) {
                PropValuePrim pv = getPropValueInternal(prop.getName());
                if (pv != null) {
                    prop.setPropValue(pv);
                } else {
                    needRecreate = true;
                }
            }

            if (needRecreate) {
                reInitializeThis(ReInitInfo.noChildren);
            }
        }

        // The value update runs only if the superclass pass succeeded and a STRUCTURE pass had
        // saved a property set.
        if (ok && (pass == SYNCHRONIZEPASS.VALUES) && (propSet3 != null)) {
            PropertySet propSet2 = propSet3;
            // Cleared before the call, so another VALUES pass with no new STRUCTURE pass will not
            // apply the same set again.
            propSet3 = null;
            return ok & method().doSynchronizeUpdateValues(propSet2, errors);
        }

        return ok;
    }

    @Override
    public AppViewList<? extends View> view() {
        return viewList();
    }

    private AppViewList<? extends View> viewList() {
        // The "view" child is created on first access, so both view() and view(tag) always have a
        // list to work on.
        return (AppViewList<? extends View>)getOrCreateChild("view", "AppViewList");
    }

    @Override
    public AppView view(String tag) {
        return (AppView)findEntity(viewList(), tag, "view");
    }

    @Override
    protected void onReInitialize(ReInitInfo reinitInfo) {
        // The operation's startup event fires before the superclass reinitialization runs.
        getOperation().callOnStartupEvent(this);

        super.onReInitialize(reinitInfo);
    }

    @Override
    public void adaptMethodCall(MethodCall methodCall) {
        // Method calls on this entity are logged as APPLICATION_BUILDER_OTHER.
        methodCall.setMethodLogType(MethodCall.MethodLogType.APPLICATION_BUILDER_OTHER);
    }
    
    @Override
    public void notifyPropertyChanged(PropValueUtil.PropValueNotification pvn) {
        super.notifyPropertyChanged(pvn);
        ((PropValuePrim)pvn.pv).setValid(pvn.newValid);
        checkValid();
        method().notifyPropertyChanged(pvn);
    }

    @Override
    public AppBuilderFeatureList<? extends PropFeature> appBuilderFeature() {
        // A feature placed directly in the model shares the model's builder feature list; nested
        // features get their own "applicationNodeList" child.
        if (getContainer() == getModel()) {
            return getModel().appBuilderFeature();
        }
        return (AppBuilderFeatureList<? extends PropFeature>)getOrCreateChild("applicationNodeList", "AppBuilderFeatureList");
    }

    @Override
    public AppModel app() {
        return app;
    }

    @Override
    public void setApp(AppModel app) {
        this.app = app;
    }

    @Override
    public boolean isLocalized() {
        // True when either the node flag or the model's localize setting is on: a flag of false
        // with a model setting of true gives true.
        Boolean localized = (Boolean) node.dGet("localized");
        if (!localized && !getModel().isLocalize()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void localized(boolean localized) {
        node.dSet("localized", Boolean.valueOf(localized));
    }
    
}
