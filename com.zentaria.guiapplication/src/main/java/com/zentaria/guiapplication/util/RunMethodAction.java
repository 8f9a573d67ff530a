/*
 * Runs a method feature: runWith executes the feature's method-call operation directly with the
 * given arguments. runMethod first records a history entry written as the call statement, then
 * hands over to FeatureRunAction.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.history.MethodCall;
import com.zentaria.widgets.CsIcon;

import java.util.Arrays;
import java.util.stream.Collectors;

public class RunMethodAction  extends FeatureRunAction {
    public static final String RUN_METHOD_TAG = "context_run_method";

    public RunMethodAction() {
        super(RUN_METHOD_TAG, "Run", new CsIcon("app_run_model_method.png"));
    }

    @Override
    public void runWith(Object ... args) {
        PropFeature comp = getRunFeature();
        MethodCallOperation op = (MethodCallOperation) comp.getOperation();
        op.executeOperation(null, comp.getModel(), comp, null, args);
    }
    @Override
    public void runMethod(PropFeature comp, Object ... args) {
            History history = getModel().hist();
            if (history.shouldLog()) {
                // The call is built with an empty argument array; the statement set below is what
                // carries the arguments.
                MethodCall mcall = new MethodCall(comp, null, new Object[0]);
                // Each argument is formatted with RunModelMethodAction.ArgumentFormatter and
                // joined with ", ". A feature tagged m run with two arguments a and b gives the
                // statement m(a, b); with no arguments it gives m();.
                String methodArgs = Arrays.stream(args).map(arg -> new RunModelMethodAction.ArgumentFormatter(arg))
                        .map(formatter -> formatter.toString()).collect(Collectors.joining(", "));
                String statement = comp.getTag()+"("+ methodArgs +");";
                mcall.setStatement(statement);
                mcall.setMethodLogType(MethodCall.MethodLogType.MODEL_BUILDER_MODIFIABLE);
                history.log(mcall);
            }
            // Runs whether or not history logging is enabled.
            super.runMethod(comp, args);
    }
}
