/*
 * Result stream typed to QueryItemVersionReferenceResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface QueryItemVersionReferenceResultStream extends DatabaseApiResultStream<QueryItemVersionReferenceResult> {

}
