/*
 * Wraps the non-null database label read from the databaseLabel query parameter;
 * DatabaseModelDescriptor builds it through fromQueryParameters and prints it in its own toString.
 */
package com.zentaria.api.database;

import java.util.Map;
import java.util.Objects;

/**
 * A descriptor of a database.
 */
public final class DatabaseDescriptor {
    private static final String URI_DATABASE_LABEL = "databaseLabel";

    private final String databaseLabel;

    private DatabaseDescriptor(String databaseLabel) {
        this.databaseLabel = Objects.requireNonNull(databaseLabel, "databaseLabel");
    }

    /**
     * Returns the label of the database.
     */
    public String label() {
        return databaseLabel;
    }

    @Override
    public String toString() {
        return String.format("[DatabaseLabel = %s]", databaseLabel);
    }

    /**
     * Only an absent key is rejected; any value present in the map, as decoded by the caller,
     * becomes the label.
     */
    static DatabaseDescriptor fromQueryParameters(Map<String, String> queryParams) {
        String databaseLabel = queryParams.get(URI_DATABASE_LABEL);
        if (databaseLabel == null) {
            throw new IllegalArgumentException("No database label.");
        }

        return new DatabaseDescriptor(databaseLabel);
    }
}
