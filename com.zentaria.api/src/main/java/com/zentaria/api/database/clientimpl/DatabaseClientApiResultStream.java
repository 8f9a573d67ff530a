/*
 * Fetches a query's results in batches by replaying the query's recorded call path. Each
 * fetchResults call copies the stored method and argument lists and appends a "fetchResults" step
 * with three typed arguments. It then sends one request through the invoker and turns the
 * response's "value" map into a partial batch using the result class and factory. The stored lists
 * are never modified, so the stream can be asked for batch after batch with different bounds.
 * Subclasses only fix the result type and factory.
 */
package com.zentaria.api.database.clientimpl;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.common.DatabaseApiInvoker;
import com.zentaria.api.database.common.DatabaseApiPartialBatchResult;
import com.zentaria.api.database.common.DatabaseApiResultStreamBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Base implementation for database API streaming results.
 *
 * @param <U> The query result type.
 */
abstract class DatabaseClientApiResultStream<U extends DatabaseApiValue> extends DatabaseApiResultStreamBase<U> {
    private final DatabaseApiInvoker invoker;

    private final List<String> methods;

    private final List<List<Object>> arguments;

    /**
     * Used both by the base class and to build each fetched batch.
     */
    private final Class<U> resultType;

    /**
     * Turns each raw result map from the response into a typed result object.
     */
    private final Function<Map<String, Object>, U> resultFactory;

    DatabaseClientApiResultStream(
        DatabaseApiInvoker invoker,
        List<String> method,
        List<List<Object>> arguments,
        Class<U> resultType,
        Function<Map<String, Object>, U> resultFactory) {
        super(resultType);
        this.invoker = invoker;
        this.methods = method;
        this.arguments = arguments;
        this.resultType = resultType;
        this.resultFactory = resultFactory;
    }

    @Override
    public final DatabaseApiPartialBatchResult<U> fetchResults(int batchSize, String upperBoundKey, int skip) {
        // Invoke fetchResults(), encoding the method path together with all arguments.
        List<String> methods = new ArrayList<>(this.methods);
        methods.add("fetchResults");

        List<List<Object>> arguments = new ArrayList<>(this.arguments);
        // Uses the same type/value pair layout as endpoint arguments. Arrays.asList accepts a null
        // upperBoundKey, and these values need no serialization.
        List<Object> fetchResultsArguments = Arrays.asList(
            "int", batchSize,
            "String", upperBoundKey,
            "int", skip);
        arguments.add(fetchResultsArguments);

        Map<String, Object> requestObject = new HashMap<>();
        requestObject.put("methods", methods);
        requestObject.put("arguments", arguments);
        Map<String, Object> responseObject = this.invoker.invokeDatabaseApi(requestObject);

        @SuppressWarnings("unchecked")
        Map<String, Object> responseValue = (Map<String, Object>)responseObject.get("value");
        // The response "value" is read as a map and passed on without a null check.
        return DatabaseApiPartialBatchResult.fromValues(this.resultType, this.resultFactory, responseValue);
    }
}
