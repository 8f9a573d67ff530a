package com.zentaria.api.database.common;

import com.zentaria.api.database.DatabaseApi;
import com.zentaria.api.database.clientimpl.DatabaseClientApiEndpoints;

import java.util.ArrayList;

/**
 * Entry point for {@link DatabaseApi}. Create an implementation of the {@link DatabaseApi} interface.
 */
public final class DatabaseClientApiFactory {

    /**
     * Private so the class cannot be instantiated; use the static create method.
     */
    private DatabaseClientApiFactory() {
    }
    
    /**
     * Returns an implementation of the <code>DatabaseApi</code> interface.
     * 
     * @param databaseApiInvoker The <code>DatabaseApiInvoker</code> implementation to use.
     * @return The result.
     */
    public static DatabaseApi create(DatabaseApiInvoker databaseApiInvoker) {
        // Each call builds a new client with its own two empty lists, so clients made by separate
        // calls never share that list state.
        return new DatabaseClientApiEndpoints.DatabaseApiClient(databaseApiInvoker, new ArrayList<>(), new ArrayList<>());
    }
}
