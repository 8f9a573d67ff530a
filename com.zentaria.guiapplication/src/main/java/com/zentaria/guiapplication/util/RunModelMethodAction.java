/*
 * Runs one model method, a code editor feature, from a menu, optionally with arguments. run
 * executes the feature's MethodCallOperation with the given args. runWithLogging first records a
 * statement shaped like "tag(arg, ...);" in the model history, marked as model-builder modifiable,
 * and then hands over to the base class. ArgumentFormatter turns each argument into the text used
 * in that statement.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.history.MethodCall;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsIcon;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.stream.Collectors;

public class RunModelMethodAction extends RunMethodAction2 {
    private final PropFeature feature;

    public RunModelMethodAction(String currentPath0, PropFeature propFeat) {
        super("run_model_method_" + propFeat.getTag(), currentPath0, "run_model_method",
                '#' + propFeat.getTag(), new CsIcon("app_model_method.png"));

        this.feature = propFeat;
    }

    @Override
    public PropFeature getRunFeature() {
        // The run feature and feature2 are the same feature.
        return getFeature2();
    }

    @Override
    public PropFeature getFeature2() {
        return this.feature;
    }

    @Override
    public void run(Object... args) {
        MethodCallOperation operation = (MethodCallOperation) this.feature.getOperation();
        // The cast requires the feature's operation to be a MethodCallOperation.
        operation.executeOperation(null, this.feature.getModel(), this.feature, null, args);
    }

    @Override
    public void runWithLogging(PropFeature propFeat, Object... args) {
        History hist = getModel().hist();
        if (hist.shouldLog()){
            MethodCall mc = new MethodCall(propFeat, null, new Object[0]);
            // Each argument is formatted and joined with ", ". For example, args 3 and null on tag
            // "m" give the statement "m(3, null);".
            String methodParams = Arrays.stream(args)
                    .map(ArgumentFormatter::new)
                    .map(ArgumentFormatter::toString)
                    .collect(Collectors.joining(", "));
            mc.setStatement(propFeat.getTag() + '(' + methodParams + ");");
            mc.setMethodLogType(MethodCall.MethodLogType.MODEL_BUILDER_MODIFIABLE);
            hist.log(mc);
        }
        super.runWithLogging(propFeat, args);
    }

    public static class ArgumentFormatter {
        private Object value;

        public ArgumentFormatter(Object value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return formatValue(value);
        }

        /**
         * Arrays are formatted element by element, recursively. The "new <type>" prefix is added
         * only when the array's class equals the top-level argument's class. So int[]{1,2} becomes
         * "new int[]{1, 2}", and the inner arrays of an int[][] get bare braces, while an Object[]
         * nested in an Object[] also gets the prefix.
         */
        private <T> String formatValue(T value) {
            // A null argument or array element is written as the literal null.
            if (value == null) {
                return "null";
            }
            Class<?> type = value.getClass();
            if(type.isArray()) {
                String arrayType = this.value.getClass().equals(type) ? "new " + type.getSimpleName() : "";
                StringBuilder valuesString = new StringBuilder();
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    valuesString.append(formatValue(Array.get(value, i)));
                    if(i < length - 1) {
                        valuesString.append(", ");
                    }
                }
                return arrayType + "{" + valuesString + "}";
            } else if(value instanceof String) {
                // Strings go through javaEscape, and every other value uses its own toString.
                return FlStringUtil.javaEscape(value.toString());
            } else {
                return value.toString();
            }
        }
    }
}
