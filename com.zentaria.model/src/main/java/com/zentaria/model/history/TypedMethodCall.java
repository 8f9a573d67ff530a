package com.zentaria.model.history;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

/**
 * A method call whose arguments are given as pairs of parameter class and
 * parameter value, so that the correct method signature can be retrieved.
 *
 */
public class TypedMethodCall extends MethodCall {

    /**
     * Arguments alternate between class and value, for example (String.class, null, int.class, 2).
     * A trailing unpaired element is ignored.
     */
    public TypedMethodCall(PrimitiveModelEntity entity, String methodName, Object... args) {
        entityRef = new ModelEntityRef(entity, true);
        this.methodName = methodName;
        Object[] values = new Object[args.length/2];
        for(int i = 0; i < values.length; i++) {
            values[i] = args[2*i+1];
            // A null String argument is wrapped in NullStringValue, so that its String type
            // survives for overload resolution and output.
            if (values[i] == null) {
                if (args[2*i] == String.class) {
                    values[i] = new NullString();
                }
            }
        }
        setArguments(values);
        resolveMethod(entity, methodName);
    }
}
