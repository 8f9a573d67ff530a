package com.zentaria.api.database.common;

import java.util.Map;

/**
 * Allows invocation of Model Manager API requests from Java-based clients.
 */
public interface DatabaseApiInvoker {

  /**
   * Invokes a database command on the underlying database and returns the result as a map of values.
   *
   * @param request the request
   * @return the request result
   */
  Map<String, Object> invokeDatabaseApi(Map<String, Object> request);
}
