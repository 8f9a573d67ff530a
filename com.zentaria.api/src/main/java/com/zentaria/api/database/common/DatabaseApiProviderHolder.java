package com.zentaria.api.database.common;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.PluginUtil;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Serves a {@link DatabaseApiProvider} instance which provides access to a database {@code DatabaseApi}.
 *
 * <p>This holder helps obtaining the database API provider instance.
 */
public enum DatabaseApiProviderHolder {

  /**
   * Singleton instance.
   */
  INSTANCE;

  // The implementation type
  private enum ImplType {

    // The extension point for Java-based clients
    CLIENT("com.zentaria.api.databaseapiproviderclient"),

    // The extension point for Java-based server
    SERVER("com.zentaria.api.databaseapiproviderserver");

    private final String extensionPointName;

    // private
    ImplType(final String extensionPointName) {
      this.extensionPointName = Objects.requireNonNull(extensionPointName, "extensionPointName");
    }

    // Gets the name of the extension point
    String extensionPointName() {
      return extensionPointName;
    }
  }

  private final Object databaseApiProviderGuard = new Object();
  private volatile DatabaseApiProvider databaseApiProvider;

  /**
   * Obtains the database API provider, located through a registered extension point on first use.
   *
   * @return a database API provider
   * @throws FlException if no provider can be located
   */
  public DatabaseApiProvider getProvider() {
    // Double-checked locking: the volatile field lets the fast path read without locking once set.
    if (databaseApiProvider != null) {
      return databaseApiProvider;
    }

    synchronized (databaseApiProviderGuard) {
      // Checked again under the lock so that concurrent first calls run the provider lookup only
      // once.
      if (databaseApiProvider == null) {
        databaseApiProvider = findProvider();
      }
      return databaseApiProvider;
    }
  }

  /**
   * Sets the database API provider instance, overriding any existing.
   *
   * @param databaseApiProvider the database provider to use. Must not be null.
   */
  public void setProvider(final DatabaseApiProvider databaseApiProvider) {
    synchronized (databaseApiProviderGuard) {
      // Locking keeps a provider set here from being overwritten by a lookup already running in
      // getProvider.
      this.databaseApiProvider = Objects.requireNonNull(databaseApiProvider, "databaseApiProvider");
    }
  }

  // Find the client or server provider to use.
  private static DatabaseApiProvider findProvider() {
    final List<DatabaseApiProvider> clientProviders = getProviderImpls(ImplType.CLIENT);
    final List<DatabaseApiProvider> serverProviders = getProviderImpls(ImplType.SERVER);

    // API clients always use the client provider; a server uses it only when no server provider is
    // registered.
    if (SystemUtil.isAPIClient() || serverProviders.isEmpty()) {
      // If running on a server and a server implementation is present, we should use the server implementation.
      // Otherwise, use the client implementation.
      if (clientProviders.isEmpty()) {
        final FlException e = new FlException("Failed_to_run_database_action");
        e.appendMessage("Model_Manager_is_not_available");
        throw e;
      } else {
        // When several providers are registered, only the first one returned by the plugin lookup
        // is used.
        return clientProviders.get(0);
      }
    } else {
      // Server situation; with providers available.
      return serverProviders.get(0);
    }
  }

  // Obtains all providers for a given implementation type
  private static List<DatabaseApiProvider> getProviderImpls(final ImplType implType) {
    // The permission check runs before the privileged block, so callers without the permission
    // cannot load plugins through it.
    CsPermission.a(CsPermission.a);

    // The result is read-only, so the callers above can only read which providers were found.
    return Collections.unmodifiableList(Arrays.asList(AccessController.doPrivileged(
        new PrivilegedAction<DatabaseApiProvider[]>() {

          public DatabaseApiProvider[] loadProviders() {
            return PluginUtil.a(implType.extensionPointName(), DatabaseApiProvider.class);
          }

          @Override
          public DatabaseApiProvider[] run() {
            return loadProviders();
          }
    })));
  }
}
