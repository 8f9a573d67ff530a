package com.zentaria.api.database.common;

import com.zentaria.api.database.DatabaseApi;

/**
 * A provider of a database {@link DatabaseApi} instance.
 */
public interface DatabaseApiProvider {

  /**
   * Returns a Model Manager API instance for database access.
   *
   * @return a Model Manager API instance
   */
  DatabaseApi databaseApi();
}
