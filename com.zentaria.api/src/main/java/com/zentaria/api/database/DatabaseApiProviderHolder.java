/*
 * Keeps one DatabaseApiProvider per process in an enum singleton. The first getProvider call with
 * nothing cached runs findProvider. findProvider loads the providers registered for the client and
 * server extension points and picks one. Later calls return the cached provider without locking.
 * setProvider replaces it under the same lock, so setting one before the first get skips the
 * lookup.
 */
package com.zentaria.api.database;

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
 * <p>
 * Provider holder with a single instance/provider for the database API.
 */
public enum DatabaseApiProviderHolder {
    INSTANCE;

    /**
     * Pairs each side with the extension point name that its providers are registered under.
     */
    private enum ImplType {
        CLIENT("com.zentaria.api.databaseapiproviderclient"),
        SERVER("com.zentaria.api.databaseapiproviderserver");

        private final String extensionPointName;

        ImplType(String extensionPointName) {
            this.extensionPointName = Objects.requireNonNull(extensionPointName, "extensionPointName");
        }

        String extensionPointName() {
            return extensionPointName;
        }
    }

    private final Object databaseApiProviderGuard = new Object();
    /**
     * Volatile so that threads reading on the unlocked fast path see a provider published inside
     * the lock.
     */
    private volatile DatabaseApiProvider databaseApiProvider;

    public DatabaseApiProvider getProvider() {
        // Double-checked locking on the volatile field.
        if (databaseApiProvider != null) {
            return databaseApiProvider;
        }

        synchronized (databaseApiProviderGuard) {
            if (databaseApiProvider == null) {
                // If findProvider throws, the field stays null and the next call tries the lookup
                // again.
                databaseApiProvider = findProvider();
            }

            return databaseApiProvider;
        }
    }

    public void setProvider(DatabaseApiProvider databaseApiProvider) {
        synchronized (databaseApiProviderGuard) {
            this.databaseApiProvider = Objects.requireNonNull(databaseApiProvider, "databaseApiProvider");
        }
    }

    /**
     * Returns the first server provider unless the process is an API client, and otherwise the
     * first client provider. For example, a client process with only server providers registered
     * gets the FlException.
     */
    private static DatabaseApiProvider findProvider() {
        final List<DatabaseApiProvider> clientProviders = getProviderImpls(ImplType.CLIENT);
        final List<DatabaseApiProvider> serverProviders = getProviderImpls(ImplType.SERVER);

        if (!SystemUtil.isAPIClient() && !serverProviders.isEmpty()) {
            return serverProviders.get(0);
        } else if (!clientProviders.isEmpty()) {
            return clientProviders.get(0);
        }

        FlException flException = new FlException("Failed_to_run_ZENTARIA_API_method");
        flException.appendMessage("Model_Manager_is_not_available");
        throw flException;
    }

    /**
     * Runs the lookup inside doPrivileged and wraps the returned array in an unmodifiable list, so
     * get(0) takes the array's first element.
     */
    private static List<DatabaseApiProvider> getProviderImpls(ImplType implType) {
        CsPermission.a(CsPermission.a);
        return Collections.unmodifiableList(Arrays.asList(AccessController
                .doPrivileged(new PrivilegedAction<DatabaseApiProvider[]>() {
                    public DatabaseApiProvider[] loadProviders() {
                        return PluginUtil.a(implType.extensionPointName(),
                                DatabaseApiProvider.class);
                    }

                    @Override
                    public DatabaseApiProvider[] run() {
                        return loadProviders();
                    }
                })));
    }
}
