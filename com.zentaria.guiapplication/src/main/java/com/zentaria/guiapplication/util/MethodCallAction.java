/*
 * Menu action that runs one method-call feature. Its tag is built from the feature's tag and its
 * label is shown with a leading '#'. run delegates to the feature's own run method. runWithLogging
 * first records a "run" call in the model history when logging is on, and then hands over to the
 * base class.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.history.MethodCall;
import com.zentaria.widgets.CsIcon;

public class MethodCallAction extends RunMethodAction2 {
    private final MethodCallFeature methodCall;

    public MethodCallAction(String currentPath0, MethodCallFeature feature0, String label) {
        // Putting the feature tag into the action tag gives each method call its own distinct
        // action.
        super("runmethodcall_" + feature0.getTag(), currentPath0, "runmethodcall", '#' + label, new CsIcon("method_call.png"));
        methodCall = feature0;
    }

    @Override public PropFeature getRunFeature() {
        return methodCall;
    }
    @Override public PropFeature getFeature2() {
        // The run feature is the method call itself, while feature2 is the application builder
        // feature reached from it.
        return methodCall.getAppBuilderFeature();
    }

    @Override public void run(Object... aArgs) {
        methodCall.run();
    }

    @Override public String getLogStatement(PropFeature pf) {
        return "Started method call " + pf.label();
    }

    @Override public String getFinishStatement(PropFeature pf) {
        return "Finished method call " + pf.label();
    }

    @Override public boolean isDebugging(){
        return false;
    }

    @Override
    public void runWithLogging(PropFeature propFeat, Object... args) {

        final History hist = getModel().hist();
        if (hist.shouldLog()){
            // The logged call always has an empty argument list, whatever args are passed in.
            MethodCall call = new MethodCall(propFeat, "run", new Object[0]);
            hist.log(call);
        }
        // The history entry is written before the base class runs the call.
        super.runWithLogging(propFeat, args);
    }
}
