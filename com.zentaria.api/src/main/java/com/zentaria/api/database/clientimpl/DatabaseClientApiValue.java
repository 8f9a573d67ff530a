/*
 * Read-only typed view over a raw response or request map. The getters cast on read, turn enum
 * names back into constants, and turn nested maps into value objects through the factory the
 * caller passes in. A new object is built on each call rather than cached. A missing key gives
 * null from every getter. cloneData supplies the mutable copy that the parameter generators edit.
 */
package com.zentaria.api.database.clientimpl;

import com.zentaria.api.database.DatabaseApiValue;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

abstract class DatabaseClientApiValue {
    private final Map<String, Object> data;

    protected DatabaseClientApiValue(Map<String, Object> data) {
        // unmodifiableMap is a read-only view, so later changes to the caller's map would still
        // show through.
        this.data = Collections.unmodifiableMap(data);
    }

    @SuppressWarnings("unchecked")
    protected final <T> T getValue(String key) {
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // uses the result.
        return (T)this.data.get(key);
    }

    protected final <T extends Enum<T>> T getEnumValue(Class<T> enumClass, String key) {
        return toEnumValue(enumClass, (String)this.data.get(key));
    }

    protected final <T extends Enum<T>> Collection<T> getEnumValues(Class<T> enumClass, String key) {
        @SuppressWarnings("unchecked")
        Collection<String> enumNames = (Collection<String>)this.data.get(key);
        return enumNames != null ?
            enumNames.stream().map(enumName -> toEnumValue(enumClass, enumName)).collect(Collectors.toList()) : null;
    }

    protected final <T extends DatabaseApiValue> T getDatabaseApiValue(String key, Function<Map<String, Object>, T> valueFactory) {
        @SuppressWarnings("unchecked")
        Map<String, Object> value = (Map<String, Object>)this.data.get(key);
        return value != null ? valueFactory.apply(value) : null;
    }

    protected final <T extends DatabaseApiValue> Collection<T> getDatabaseApiValues(String key, Function<Map<String, Object>, T> valueFactory) {
        @SuppressWarnings("unchecked")
        Collection<Map<String, Object>> values = (Collection<Map<String, Object>>)this.data.get(key);
        // The factory is applied to each element, so a null element reaches the factory as null.
        return values != null ? values.stream().map(valueFactory).collect(Collectors.toList()) : null;
    }

    /**
     * A mutable HashMap copy, so edits never reach this object's map.
     */
    protected final Map<String, Object> cloneData() {
        return new HashMap<>(this.data);
    }

    @Override
    public final String toString() {
        return String.format("%s[%s]", getTypeName(), this.data.toString());
    }

    protected abstract String getTypeName();

    /**
     * Example: "branch" becomes "BRANCH" before the lookup. Locale.ROOT keeps that mapping the
     * same in every locale, and a name with no matching constant throws IllegalArgumentException.
     */
    private static <T extends Enum<T>> T toEnumValue(Class<T> enumClass, String enumName) {
        // Convert any enum value to uppercase, making the lookup case-insensitive.
        return enumName != null ? Enum.valueOf(enumClass, enumName.toUpperCase(Locale.ROOT)) : null;
    }
}
