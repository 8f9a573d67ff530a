/*
 * Runs a method call feature selected in the context. runWith delegates to the feature's own run
 * method. The FeatureRunAction hooks supply the feature to run, the start and finish log messages,
 * and a history entry logged as a run call before the inherited run.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.history.MethodCall;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class RunMethodCallAction extends FeatureRunAction {

    public static final String RUN_METHOD_CALL_TAG = "context_run_method_call";

    public RunMethodCallAction() {
        super(RUN_METHOD_CALL_TAG, "Run", new CsIcon("app_run_model_method.png"), new CsAction.KeyboardAccelerator("F8", "modeltreeview"));
    }


    @Override
    public void runWith(Object ... args) {
        Object context = getContextObject();
        // Any other context object, including null, makes runWith do nothing.
        if (context instanceof MethodCallFeature) {
            ((MethodCallFeature) context).run();
        }
    }

    @Override
    public PropFeature getRunFeature() {
        // Unlike runWith, this casts without a type check, so the context object must be a
        // MethodCallFeature when this is called.
        return ((MethodCallFeature) getContextObject()).getAppBuilderFeature();
    }

    @Override
    public String getLogStatement(PropFeature feature) {
        return "Started method call "+feature.label();
    }

    @Override
    public String getFinishStatement(PropFeature feature) {
        return "Finished method call "+feature.label();
    }

    @Override
    public void runMethod(PropFeature feature, Object ... args) {
        History history = getModel().hist();
        if (history.shouldLog()) {
            // The entry always names the run method with no arguments, whatever args are passed
            // in.
            history.log(new MethodCall(feature, "run", new Object[0]));
        }
        super.runMethod(feature, args);
    }

    @Override
    public boolean isDebugging() {
        // Always reports that no debugging is requested.
        return false;
    }
}
