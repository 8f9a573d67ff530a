/*
 * Result stream typed to SearchItemVersionResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface SearchItemVersionResultStream extends DatabaseApiResultStream<SearchItemVersionResult> {

}
