/*
 * Result stream typed to QueryItemVersionResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface QueryItemVersionResultStream extends DatabaseApiResultStream<QueryItemVersionResult> {

}
