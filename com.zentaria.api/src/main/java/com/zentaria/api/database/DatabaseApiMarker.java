package com.zentaria.api.database;

/**
 * Package-private marker interface for the database API package.
 */
interface DatabaseApiMarker {
}
