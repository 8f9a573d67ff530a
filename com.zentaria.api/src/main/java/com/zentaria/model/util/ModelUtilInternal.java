/*
 * Static entry point that gets a server connection from an IMphServerConnectionProvider and sends
 * its other calls to the implementation returned by ModelUtil.getImpl(). The provider is looked up
 * on the first connect and cached in a static field. In a plain Java application the code builds
 * its own extension registry from folders in the plugins directory. In any other runtime it does
 * the lookup inside a privileged action. Each connect overload sets the system property
 * cs.apiclient to on before delegating, and the path methods keep the search path in the cs.path
 * property.
 */
package com.zentaria.model.util;

import com.zentaria.model.util.impl.IModelUtilImpl;
import com.zentaria.model.util.impl.IMphServerConnectionInternal;
import com.zentaria.model.util.impl.IMphServerConnectionProvider;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;

import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

public class ModelUtilInternal {
	
	/**
	 * Set by the first successful lookup; each later getProvider call returns it without searching
	 * again.
	 */
	private static IMphServerConnectionProvider provider;
	
	/**
	 * Returns the first provider registered for the extension point
	 * com.zentaria.api.mphserverconnection. Throws IllegalStateException when none is found, or
	 * wraps an IOException raised while the registry is being filled.
	 */
	private static IMphServerConnectionProvider getProvider() {
		if(provider != null) return provider;
		if(SystemUtil.isJavaApplication()) {
			try {
				// A standalone Java application has no running platform registry, so a fresh one
				// is created here and filled from the plugin folders below.
				IExtensionRegistry reg = RegistryFactory.createRegistry(new RegistryStrategy(null, null), null, null);

				HashMap plugins = new HashMap();
				for(File f : new File(SystemUtil.getPluginsDir()).listFiles()) {
					String name = f.getName();
					// Only entries whose names start with one of the two API bundle prefixes are
					// added, for example com.zentaria.api_ followed by a suffix; every other entry
					// is skipped.
					if(name.startsWith("com.zentaria.api_") || name.startsWith("com.zentaria.clientapi_")) {
						PluginUtil.a(f, 0, plugins, false, reg);
					}
				}

				IExtensionPoint extensionPoint = reg.getExtensionPoint("com.zentaria.api.mphserverconnection");
				IMphServerConnectionProvider[] cs =
						PluginUtil.a(IMphServerConnectionProvider.class, null, extensionPoint);

				// When several providers are registered, the first one returned is used.
				if (cs.length> 0) {
					provider = cs[0];
				} else {
					throw new IllegalStateException("Found no MPH Server Connection Provider.");
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		} else {
			 CsPermission.a(CsPermission.a);

			 // AccessController.doPrivileged makes the lookup run with this class's own
			 // permissions rather than those of its callers.
			 IMphServerConnectionProvider cs[] =
					 AccessController.doPrivileged(new PrivilegedAction<IMphServerConnectionProvider[]>() {
						 public IMphServerConnectionProvider[] run() {
							 return
									 PluginUtil.a("com.zentaria.api.mphserverconnection", IMphServerConnectionProvider.class);
						 }
					 });

			 if (cs.length> 0) {
				 provider = cs[0];
			 } else {
				 throw new IllegalStateException("Found no MPH Server Connection Provider.");
			 }
		}
		return provider;
	}

	
	private ModelUtilInternal() {
	}

	
	public static IMphServerConnectionInternal connect() {
		// The property is set before the provider is resolved, so it stays set even if the lookup
		// then throws.
		System.setProperty("cs.apiclient", "on");
		return getProvider().connect();
	}
	
	
	public static IMphServerConnectionInternal connect(String host, int port) {
		System.setProperty("cs.apiclient", "on");
		return getProvider().connect(host, port);
	}
	
	
	public static IMphServerConnectionInternal connect(String host, int port, boolean ssl) {
		System.setProperty("cs.apiclient", "on");
		return getProvider().connect(host, port, ssl);
	}

	
	public static IMphServerConnectionInternal connect(String host, int port, String username, String password) {
		System.setProperty("cs.apiclient", "on");
		return getProvider().connect(host, port, username, password);
	}

	
	public static IMphServerConnectionInternal connect(String host, int port, boolean ssl, String username, String password) {
		System.setProperty("cs.apiclient", "on");
		return getProvider().connect(host, port, ssl, username, password);
	}

	
	public static String[] path() {
		// Splits on the platform path separator, so "a:b" on a ':' platform gives {"a","b"}; an
		// unset property gives an empty array.
		String path = System.getProperty("cs.path");
		if (path == null) return new String[0];
		String[] pathArray = path.split(File.pathSeparator);
		return pathArray;
	}

	
	public static void path(String[] paths) {
		// A null array leaves cs.path as it was and hands an empty array to the implementation.
		// Otherwise the entries are first joined with the client path separator and stored in the
		// property.
		if (paths == null) {
			paths = new String[0];
		} else {
			String path = FlStringUtil.delimitedString(paths, SystemUtil.getClientPathSeparator());
			System.setProperty("cs.path", path);
		}
		ModelUtil.getImpl().path(paths);
	}

	
	public static String getConnectedHost() {
		return ModelUtil.getImpl().getConnectedHost();
	}
	
	
	public static Integer getConnectedPort() {
		return ModelUtil.getImpl().getConnectedPort();
	}
	
	
	public static Boolean getConnectedEncryption() {
		return ModelUtil.getImpl().getConnectedEncryption();
	}


	public static boolean isGraphicsServer() {
		return ModelUtil.getImpl().isGraphicsServer();
	}
	
	
	public static boolean isApplicationServer() {
		return ModelUtil.getImpl().isApplicationServer();
	}


	public static void setCosimCallbackHandler(CosimCallbackHandler h) {
		ModelUtil.getImpl().setCosimCallbackHandler(h);
	}
	
	
	public static void cancelRunnable() {
		ModelUtil.getImpl().cancelRunnable();
	}
	
	
	public static void stopRunnable(int iStopLevel) {
		ModelUtil.getImpl().stopRunnable(iStopLevel);
	}


	/**
	 * Passes impl to ModelUtil.setOverrideImpl. The non-connect methods here go through
	 * ModelUtil.getImpl(), not through the provider.
	 */
	public static void setMethodExecImpl(IModelUtilImpl impl) {
		ModelUtil.setOverrideImpl(impl);
	}
	

	
	
	public static void runExternalClass(String classLocation, String externalClass, String[] args, String currentModelTag) {
		ModelUtil.getImpl().runExternalClass(classLocation, externalClass, args, currentModelTag);
	}
	
}
