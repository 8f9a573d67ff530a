/*
 * Builds remote database calls as a chain of steps, where each endpoint holds the method names and
 * argument lists gathered so far. endpoint() and query() make a child object that is one step
 * longer, without sending anything, and execute() sends the whole chain to the shared invoker in
 * one request. Each step copies both lists before adding to them, so a parent endpoint stays
 * unchanged and can branch into several children. Arguments travel as flat pairs: a type-name
 * string, then its value.
 */
package com.zentaria.api.database.clientimpl;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.common.DatabaseApiInvoker;
import com.zentaria.api.database.common.DatabaseApiSerializer;
import com.zentaria.api.database.result.DatabaseApiResultStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * Base class for database client API endpoints that record the method call path.
 */
abstract class DatabaseClientApiEndpoint {
    private final DatabaseApiInvoker invoker;

    /**
     * Parallel to arguments: methods.get(i) is called with arguments.get(i), so both lists must
     * always have the same length.
     */
    private final List<String> methods;

    /**
     * Each inner list alternates a type name and a value, e.g. ["String", "main", "int", 5].
     */
    private final List<List<Object>> arguments;

    protected DatabaseClientApiEndpoint(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments) {
        this.invoker = Objects.requireNonNull(invoker, "invoker");
        this.methods = Objects.requireNonNull(methods, "methods");
        this.arguments = Objects.requireNonNull(arguments, "arguments");
    }

    /**
     * Only builds the child; nothing is sent until a terminal execute() or a result stream fetch.
     */
    protected final <T> T endpoint(EndpointFactory<T> endpointFactory, String method, Object... arguments) {
        return endpointFactory.create(this.invoker, appendMethod(method), appendArguments(arguments));
    }

    protected final <T extends DatabaseApiResultStream<U>, U extends DatabaseApiValue> T query(ResultStreamFactory<T, U> resultStreamFactory,
        String method, Object... arguments) {
        return resultStreamFactory.create(this.invoker, appendMethod(method), appendArguments(arguments));
    }

    /**
     * Returns the raw "value" entry of the response untouched, or null if it is absent.
     */
    protected final Object execute(String method, Object... arguments) {
        // Invoke database API, encoding the method path together with all arguments.
        Map<String, Object> requestObject = new HashMap<>();
        requestObject.put("methods", appendMethod(method));
        requestObject.put("arguments", appendArguments(arguments));
        Map<String, Object> responseObject = invoker.invokeDatabaseApi(requestObject);
        return responseObject.get("value");
    }

    protected final <U extends DatabaseApiValue> U execute(Function<Map<String, Object>, U> resultFactory, String method, Object... arguments) {
        // Invoke database API, encoding the method path together with all arguments.
        Map<String, Object> requestObject = new HashMap<>();
        requestObject.put("methods", appendMethod(method));
        requestObject.put("arguments", appendArguments(arguments));
        Map<String, Object> responseObject = invoker.invokeDatabaseApi(requestObject);

        @SuppressWarnings("unchecked")
        Map<String, Object> responseValue = (Map<String, Object>) responseObject.get("value");

        // A missing or null "value" gives null instead of calling the factory with null.
        return responseValue != null ? resultFactory.apply(responseValue) : null;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Example: methods ["database", "branch"] with arguments [["String", "db1"], ["String",
        // "main"]] renders as "Name[api().database(db1).branch(main)]".
        builder.append(getTypeName()).append("[").append("api()");
        for (int i = 0; i < this.methods.size(); i++) {
            builder.append(".").append(this.methods.get(i)).append("(");
            List<Object> callArguments = this.arguments.get(i);
            // Only the values at odd positions are printed and type names are skipped; with an
            // odd-length list the trailing element is dropped by the integer division.
            for (int index = 0; index < callArguments.size() / 2; index++) {
                if (index != 0) {
                    builder.append(", ");
                }
                builder.append(callArguments.get(index * 2 + 1));
            }
            builder.append(")");
        }
        return builder.append("]").toString();
    }

    protected abstract String getTypeName();

    private List<String> appendMethod(String method) {
        // Copy first so the new path never aliases this endpoint's list.
        List<String> methos = new ArrayList<>(this.methods);
        methos.add(method);
        return methos;
    }

    private List<List<Object>> appendArguments(Object... arguments) {
        List<List<Object>> args = new ArrayList<>(this.arguments);
        args.add(transformArguments(arguments));
        return args;
    }

    private static List<Object> transformArguments(Object... arguments) {
        List<Object> transformedArguments = new ArrayList<>();
        for (int i = 0; i < arguments.length; i++) {
            Object argument = arguments[i];
            // Serialize database API values based on preceding argument's declared type.
            if (argument instanceof DatabaseApiValue) {
                // Precondition: a DatabaseApiValue must directly follow its type-name string. At
                // index 0 this throws ArrayIndexOutOfBoundsException, and a non-String before it
                // throws ClassCastException.
                String argumentType = (String)arguments[i - 1];
                transformedArguments.add(DatabaseApiSerializer.serialize(argumentType, (DatabaseApiValue)argument));
            } else {
                // Plain values such as strings, numbers and type names pass through unchanged.
                transformedArguments.add(argument);
            }
        }
        return transformedArguments;
    }

    /**
     * Its create signature matches result stream constructors, so a constructor reference can be
     * passed to query().
     */
    @FunctionalInterface
    interface ResultStreamFactory<T extends DatabaseApiResultStream<U>, U extends DatabaseApiValue> {
        T create(DatabaseApiInvoker invoker, List<String> methods, List<List<Object>> arguments);
    }

    /**
     * Lets an endpoint build the next endpoint type from the longer path, usually via a
     * constructor reference.
     */
    @FunctionalInterface
    interface EndpointFactory<T> {
        T create(DatabaseApiInvoker invoker, List<String> method, List<List<Object>> arguments);
    }
}
