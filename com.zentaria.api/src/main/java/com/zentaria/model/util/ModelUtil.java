/*
 * Static facade whose public methods each fetch an IModelUtilImpl from getImpl and forward their
 * arguments to it, returning its result. On first use, implementations are discovered through the
 * extension point com.zentaria.api.modelutilimpl. A plain Java application builds an extension
 * registry from plugin folders; otherwise a privileged lookup is used. Discovered implementations
 * are sorted into client and server roles by isClient. getImpl returns the server one unless the
 * process is an API client or none was found. An override set with setOverrideImpl takes
 * precedence over all of this.
 */
package com.zentaria.model.util;

import com.zentaria.model.Model;
import com.zentaria.model.PrimitiveModelEntity;
import com.zentaria.model.util.impl.IModelUtilImpl;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsPermission;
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

public class ModelUtil {
   /**
    * Implementation whose isClient returned true. Its being null is what makes getImpl run
    * discovery, so if no discovered implementation is a client, discovery runs again on the next
    * call.
    */
   private static IModelUtilImpl clientImpl;
   /**
    * Implementation whose isClient returned false; if several are found, the last in discovery
    * order is kept.
    */
   private static IModelUtilImpl serverImpl;
   /**
    * Set only through the package-level setOverrideImpl; while non-null it replaces both
    * discovered implementations.
    */
   private static IModelUtilImpl overrideImpl;

   /**
    * Private constructor; the class has only static members.
    */
   private ModelUtil() {
   }

   /**
    * The override wins whenever it is set. Otherwise the implementations are loaded once, on the
    * first call while clientImpl is null. This is synchronized, so two threads calling at the
    * same time do not both load them.
    */
   static synchronized IModelUtilImpl getImpl() {
      if(overrideImpl != null) {
         return overrideImpl;
      } else {
         if(clientImpl == null) {
            IModelUtilImpl[] impls;
            if(SystemUtil.isJavaApplication()) {
               // Outside a plugin container, build an extension registry from the API plugins
               try {
                  IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), null, null);
                  // One map and one registry are shared by every call in the loop below.
                  HashMap installs = new HashMap();
                  File[] plugin = new File(SystemUtil.getPluginsDir()).listFiles();
                  int pluginCount = plugin.length;

                  // Every entry of the plugins directory is visited, but only names matching one
                  // of three prefixes go to the registry.
                  for(int i = 0; i < pluginCount; ++i) {
                     File pluginsDir = plugin[i];
                     String pluginDirName = pluginsDir.getName();
                     // Prefixes end in an underscore, so a folder named com.zentaria.model_x
                     // matches while com.zentaria.modelx does not.
                     if(pluginDirName.startsWith("com.zentaria.api_") || pluginDirName.startsWith("com.zentaria.clientapi_") || pluginDirName.startsWith("com.zentaria.model_")) {
                        PluginUtil.a(pluginsDir, 0, installs, false, registry);
                     }
                  }

                  // The same extension point id is used by the branch for the other case, so both
                  // paths look for the same implementations.
                  IExtensionPoint extensionPoint = registry.getExtensionPoint("com.zentaria.api.modelutilimpl");
                  impls = PluginUtil.a(IModelUtilImpl.class, null, extensionPoint);
               } catch (IOException ex) {
                  throw new IllegalStateException(ex);
               }
            } else {
               // Runs before the lookup. The lookup runs through AccessController.doPrivileged, so
               // it uses this class's permissions rather than those of the code that called in.
               CsPermission.a(CsPermission.a);
               impls = AccessController.doPrivileged(new PrivilegedAction<IModelUtilImpl[]>() {
                  public IModelUtilImpl[] loadImpls() {
                     return PluginUtil.a("com.zentaria.api.modelutilimpl", IModelUtilImpl.class);
                  }

                  @Override
                  public IModelUtilImpl[] run() {
                     // run only delegates to loadImpls, which performs the lookup by extension
                     // point id.
                     return this.loadImpls();
                  }
               });
            }

            IModelUtilImpl[] found = impls;
            int implCount = impls.length;

            // Each implementation goes to one role by isClient; a later one with the same role
            // replaces an earlier one.
            for(int i = 0; i < implCount; ++i) {
               IModelUtilImpl impl = found[i];
               if(impl.isClient()) {
                  clientImpl = impl;
               } else {
                  serverImpl = impl;
               }
            }
         }

         // For example, in a server process with a server implementation found, serverImpl is
         // returned. In an API client, or when no server implementation was found, clientImpl is
         // returned.
         return !SystemUtil.isAPIClient() && serverImpl != null?serverImpl:clientImpl;
      }
   }

   /**
    * Package-level hook; passing null restores role-based selection and reuses implementations
    * already loaded, without new discovery.
    */
   static void setOverrideImpl(IModelUtilImpl impl) {
      overrideImpl = impl;
   }

   /**
    * Every public method calls getImpl on each invocation, so an override set later applies to all
    * calls after it.
    */
   public static Model create(String tag) {
      return getImpl().create(tag);
   }

   public static Model createUnique(String tag) {
      return getImpl().createUnique(tag);
   }

   public static void remove(String tag) {
      getImpl().remove(tag);
   }

   public static void clear() {
      getImpl().clear();
   }

   public static String[] tags() {
      return getImpl().tags();
   }

   public static String uniquetag(String tag) {
      return getImpl().uniquetag(tag);
   }

   public static String getEntityPath(PrimitiveModelEntity entity, String divider) {
      return getImpl().getEntityPath(entity, divider);
   }

   public static String[] modelsUsedByOtherClients() {
      return getImpl().modelsUsedByOtherClients();
   }

   public static Model model(String tag) {
      return getImpl().model(tag);
   }

   /**
    * The public order is tag then filename, but the implementation receives filename first. The
    * same swap applies to every load variant below; the protected variants pass the key third.
    */
   public static Model load(String tag, String filename) throws IOException {
      return getImpl().load(filename, tag);
   }

   public static Model loadOnServer(String tag, String filename) throws IOException {
      return getImpl().loadOnServer(filename, tag);
   }

   public static Model loadProtected(String tag, String filename, String key) throws IOException {
      return getImpl().loadProtected(filename, tag, key);
   }

   public static Model loadProtectedOnServer(String tag, String filename, String key) throws IOException {
      return getImpl().loadProtectedOnServer(filename, tag, key);
   }

   public static Model loadCopy(String tag, String filename) throws IOException {
      return getImpl().loadCopy(filename, tag);
   }

   public static Model loadRecovery(String tag, String foldername) throws IOException {
      return getImpl().loadRecovery(foldername, tag);
   }

   /**
    * Each connect overload sets the system property cs.apiclient to on before getImpl is called,
    * whatever the arguments. disconnect does not reset it.
    */
   public static void connect() {
      System.setProperty("cs.apiclient", "on");
      getImpl().connect();
   }

   /**
    * The overloads differ only in which of host, port, ssl flag, user and password are forwarded.
    */
   public static void connect(String host, int port) {
      System.setProperty("cs.apiclient", "on");
      getImpl().connect(host, port);
   }

   public static void connect(String host, int port, boolean ssl) {
      System.setProperty("cs.apiclient", "on");
      getImpl().connect(host, port, ssl);
   }

   public static void connect(String host, int port, String user, String password) {
      System.setProperty("cs.apiclient", "on");
      getImpl().connect(host, port, user, password);
   }

   public static void connect(String host, int port, boolean ssl, String user, String password) {
      System.setProperty("cs.apiclient", "on");
      getImpl().connect(host, port, ssl, user, password);
   }

   public static void disconnect() {
      getImpl().disconnect();
   }

   public static void closeWindows() {
      getImpl().closeWindows();
   }

   public static void closeWindow(String winTag) {
      getImpl().closeWindow(winTag);
   }

   /**
    * This overload returns the implementation's boolean; the String overload below forwards a file
    * name and returns nothing.
    */
   public static boolean showProgress(boolean show) {
      return getImpl().showProgress(show);
   }

   public static void showProgress(String fileName) {
      getImpl().showProgress(fileName);
   }

   public static void showPlots(boolean show) {
      getImpl().showPlots(show);
   }

   /**
    * Open and default geometry kernels are separate settings, each with its own setter and getter.
    */
   public static void setOpenGeometryKernel(String kernel) {
      getImpl().setOpenGeometryKernel(kernel);
   }

   public static String getOpenGeometryKernel() {
      return getImpl().getOpenGeometryKernel();
   }

   public static void setDefaultGeometryKernel(String kernel) {
      getImpl().setDefaultGeometryKernel(kernel);
   }

   public static String getDefaultGeometryKernel() {
      return getImpl().getDefaultGeometryKernel();
   }

   public static void setServerBusyHandler(ServerBusyHandler serverBusyHandler) {
      getImpl().setServerBusyHandler(serverBusyHandler);
   }

   /**
    * Accepts any ModelChangedHandler, such as ClientChangeHandler; the implementation decides when
    * its callback runs.
    */
   public static void setModelChangedHandler(ModelChangedHandler modelChangedHandler) {
      getImpl().setModelChangedHandler(modelChangedHandler);
   }

   public static void blockOtherClients(boolean block) {
      getImpl().blockOtherClients(block);
   }

   public static void initStandalone(boolean useGUI) {
      getImpl().initStandalone(useGUI);
   }

   public static void initStandalone(final boolean useGUI, final String graphicsToolkit) {
      getImpl().initStandalone(useGUI, graphicsToolkit);
   }

   public static void loadPreferences() {
      getImpl().loadPreferences();
   }

   public static void savePreferences() {
      getImpl().savePreferences();
   }

   /**
    * Preferences come in single-string and string-array forms; listPreferences returns one string.
    */
   public static String getPreference(String key) {
      return getImpl().getPreference(key);
   }

   public static String[] getStringArrayPreference(String key) {
      return getImpl().getStringArrayPreference(key);
   }

   public static void setPreference(String key, String value) {
      getImpl().setPreference(key, value);
   }

   public static void setPreference(String key, String[] value) {
      getImpl().setPreference(key, value);
   }

   public static String listPreferences() {
      return getImpl().listPreferences();
   }

   public static void serverDisplay(String msg) {
      getImpl().serverDisplay(msg);
   }

   public static void serverLog(String msg) {
      getImpl().serverLog(msg);
   }

   /**
    * Varargs: a call with no names forwards an empty array. checkoutLicense below passes its names
    * the same way.
    */
   public static boolean hasProduct(String... product) {
      return getImpl().hasProduct(product);
   }

   /**
    * The file-based checks and checkouts, plain and OnServer, declare IOException and forward only
    * the file name.
    */
   public static boolean hasProductForFile(String filename) throws IOException {
      return getImpl().hasProductForFile(filename);
   }

   public static boolean hasProductForFileOnServer(String filename) throws IOException {
      return getImpl().hasProductForFileOnServer(filename);
   }


   public static boolean checkoutLicense(String... product) {
      return getImpl().checkoutLicense(product);
   }

   public static boolean checkoutLicenseForFile(String filename) throws IOException {
      return getImpl().checkoutLicenseForFile(filename);
   }

   public static boolean checkoutLicenseForFileOnServer(String filename) throws IOException {
      return getImpl().checkoutLicenseForFileOnServer(filename);
   }

   public static boolean useRecovery() {
      return getImpl().useRecovery();
   }

   public static String getRecoveryDir(String modelName) throws IOException {
      return getImpl().getRecoveryDir(modelName);
   }

   public static String getZentariaVersion() {
      return getImpl().getZentariaVersion();
   }
   
   /**
    * Trailing options are forwarded as one array after filename and type; scanProtectedModel puts
    * the password before them.
    */
   public static String[][] scanModel(String filename, String type, String...other) {
      return getImpl().scanModel(filename, type, other);
   }
   
   public static String[][] scanProtectedModel(String filename, String type, String password, String... other) {
      return getImpl().scanProtectedModel(filename, type, password, other);
   }

}
