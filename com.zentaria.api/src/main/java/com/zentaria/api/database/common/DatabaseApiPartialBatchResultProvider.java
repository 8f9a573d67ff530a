package com.zentaria.api.database.common;

import com.zentaria.api.database.DatabaseApiValue;

/**
 * Provider of partial database API results.
 *
 * @param <U> the type of elements in the database stream
 */
@FunctionalInterface
public interface DatabaseApiPartialBatchResultProvider<U extends DatabaseApiValue> {

  /**
   * Obtains a partial result of database API elements.
   *
   * @param pageSize the maximum number of elements to return
   * @param pageKey a key into the database result. Use {@code null} to start iteration at the beginning
   *        of the database result.
   * @param pageResultOffset the offset of the first result on a page relative to the page key, or {@code 0} if not applicable
   * @return a partial result of elements
   */
  DatabaseApiPartialBatchResult<U> fetchResults(int pageSize, String pageKey, int pageResultOffset);
}
