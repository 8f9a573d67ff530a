package com.zentaria.api.database.clientutil;

import com.zentaria.api.database.DatabaseApi;
import com.zentaria.api.database.clientimpl.DatabaseClientApiEndpoints;
import com.zentaria.api.database.common.DatabaseApiInvoker;

import java.util.ArrayList;

/**
 * Factory for providing the implementation of the {@link DatabaseApi} interface for Java-based clients.
 */
public final class DatabaseClientApiFactory {

  // Cannot instantiate
  private DatabaseClientApiFactory() {
  }

  /**
   * Create a {@link DatabaseApi} instance using a supplied {@link DatabaseApiInvoker}.
   *
   * @param invoker invokes the database API
   * @return a database API instance
   */
  public static DatabaseApi create(final DatabaseApiInvoker invoker) {
    // Each client starts with two fresh, empty lists, so no state is shared between instances
    // created by this factory.
    return new DatabaseClientApiEndpoints.DatabaseApiClient(invoker, new ArrayList<>(), new ArrayList<>());
  }
}
