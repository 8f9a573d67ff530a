package com.zentaria.api.database;

/**
 * Immutable holder interface for database API value types.
 */
public interface DatabaseApiValue {
}
