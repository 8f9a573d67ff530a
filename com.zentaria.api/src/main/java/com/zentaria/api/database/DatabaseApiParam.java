package com.zentaria.api.database;

/**
 * An API interface that is implemented to hold data for operations on the database.
 *
 * <p>
 * There are no methods defined in this interface, as the intended use is to be a tag interface that identifies this group of
 * interfaces in the database API groups.
 */
public interface DatabaseApiParam extends DatabaseApiValue {
}
