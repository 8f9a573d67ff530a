/*
 * Immutable builder base for request parameter objects. Each withX method copies the current data,
 * sets one entry and calls withData to create a new instance of the concrete subtype T. The
 * instance it was called on stays unchanged, so calls can be chained. A null input stores an
 * explicit null under the key instead of removing it. Enums are stored by name and
 * DatabaseApiValues are serialized with a type name, matching what the DatabaseClientApiValue
 * getters read back.
 */
package com.zentaria.api.database.clientimpl;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.common.DatabaseApiSerializer;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Generator for database API parameter objects (immutable value objects).
 */
abstract class DatabaseClientApiParamGenerator<T extends DatabaseClientApiParamGenerator<T>> extends DatabaseClientApiValue {
    protected DatabaseClientApiParamGenerator(Map<String, Object> data) {
        super(data);
    }

    /**
     * The value is stored as given, so it must already be in wire form.
     */
    protected final T withValue(String key, Object value) {
        Map<String, Object> transformed = cloneData();
        transformed.put(key, value);
        return withData(transformed);
    }

    protected final <U extends Enum<?>> T withEnumValue(String key, U enumValue) {
        Map<String, Object> transformed = cloneData();
        transformed.put(key, enumValue != null ? enumValue.name() : null);
        return withData(transformed);
    }

    protected final <U extends Enum<?>> T withEnumValues(String key, Collection<U> enumValues) {
        Map<String, Object> transformed = cloneData();
        // The name list keeps the collection's iteration order, e.g. [READ, WRITE] becomes
        // ["READ", "WRITE"].
        transformed.put(key, enumValues != null ? enumValues.stream().map(Enum::name).collect(Collectors.toList()) : null);
        return withData(transformed);
    }

    protected final T withDatabaseApiValue(String key, String valueTypeName, DatabaseApiValue value) {
        Map<String, Object> transformed = cloneData();
        transformed.put(key, value != null ? DatabaseApiSerializer.serialize(valueTypeName, value) : null);
        return withData(transformed);
    }

    protected final T withDatabaseApiValues(String key, String valueTypeName, Collection<? extends DatabaseApiValue> values) {
        Map<String, Object> transformed = cloneData();
        // Each element is serialized under the same type name, so the collection must hold a
        // single value type.
        transformed.put(key, values != null ? values.stream().map(value -> DatabaseApiSerializer.serialize(valueTypeName,  value)).collect(Collectors.toList()) : null);
        return withData(transformed);
    }

    /**
     * Subclasses return a new instance of their own type built from the given map; the base
     * constructor wraps it read-only.
     */
    protected abstract T withData(Map<String, Object> data);
}
