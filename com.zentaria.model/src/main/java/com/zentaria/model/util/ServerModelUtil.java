/*
 * Implements the model-utility interface for a process that keeps its models itself. Most calls go
 * straight to ModelInternalUtil, the Preferences singleton, RunnableManager or SystemUtil in the
 * same process, while the connection methods report no host, port or encryption. Most public entry
 * points first check CsPermission.API_ACCESS and then do the real work inside
 * AccessController.doPrivileged. Methods that touch preferences, handlers, recovery or standalone
 * setup first throw AccessControlException when SecurityCheck.isRestricted() is true. The load
 * methods call assertLoadingAllowed first, and those built on PrivilegedExceptionAction rethrow an
 * IOException cause unchanged and wrap any other checked cause in an Internal_error FlException.
 */
package com.zentaria.model.util;

import com.zentaria.clientapi.engine.APIEngine;
import com.zentaria.clientserver.util.ClientServerManager;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.cluster.internal.StubServerManager;
import com.zentaria.model.Model;
import com.zentaria.model.PrimitiveModelEntity;
import com.zentaria.model.util.impl.IModelUtilImpl;
import com.zentaria.nativeutil.app.AppMode;
import com.zentaria.nativeutil.preferences.PreferenceCategory;
import com.zentaria.nativeutil.preferences.PreferenceGroup;
import com.zentaria.nativeutil.preferences.PreferenceParameter;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.runnable.RunnableManager;
import com.zentaria.nativeutil.runnable.SaveTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.application.CsBaseApplication;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.CosimCallbackService;
import com.zentaria.util.interfaces.ServiceLocator;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.security.SecurityCheck;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Locale;

/**
 * Has no fields, so instances share no state of their own; every call works through static helpers
 * and singletons, and separate instances behave alike.
 */
public class ServerModelUtil
  implements IModelUtilImpl
{

  /**
   * Reports this implementation as the in-process side, which is why the connection methods below
   * have nothing to set up.
   */
  public boolean isClient()
  {
    return false;
  }

  public Model create( final String tag )
  {
    // Standalone applications are refused before the permission check, so they get this
    // FlException even when they hold API_ACCESS.
    if ( AppMode.isStandaloneApplication() ) {
      throw new FlException( "Creating_models_is_not_supported_in_standalone_applications" );
    }
    // The permission is tested outside doPrivileged so that the caller's own permissions are
    // checked, not this code's; inside the block the caller's missing rights no longer matter.
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<Model>()   {
        public Model run() {
          // Creating the internal model and wrapping it for the public API both happen inside the
          // privileged block, with this code's permissions.
          return ModelInternalUtil.wrapModel( ModelInternalUtil.create( tag ), false );
        }
      }) ;
  }

  public void remove( final String tag )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>()   {
        public Object run() {
          ModelInternalUtil.remove( tag );
          return null;
        }
      });
  }

  public void clear() {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>()   {
        public Object run() {
          ModelInternalUtil.clear();
          return null;
        }
      }) ;
  }

  public String [] tags() {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<String []>()   {
        public String [] run() {
          return ModelInternalUtil.tags();
        }
      });
  }

  public String getEntityPath( final PrimitiveModelEntity entity, final String root )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<String>()  {
        public String run() {
          // The public entity is first turned into its internal counterpart by ExternalUtil, since
          // ModelInternalUtil builds the path from internal objects relative to root.
          return ModelInternalUtil.getEntityPath( ExternalUtil.getInternal( entity ), root );
        }
      });
  }

  public String [] modelsUsedByOtherClients() {
    // Keeps only the models whose ID the usage handler reports as in use by another session, then
    // maps them to their tags; with three models of which one is open elsewhere the result holds
    // one tag, and with none it is an empty array, not null.
    final IModelManager modelManager = ModelInternalUtil.getModelManager();
    final IModelUsageHandler modelUsageHandler = modelManager.getModelUsageHandler();
    return
      modelManager
      .getAllModels()
      .stream()
      .filter( m -> modelUsageHandler.isInUseByOtherSession( m.getModelID() ) )
      .map( m -> m.tag() )
      .toArray( String [] :: new );
  }

  public Model model( final String tag ) {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<Model>()   {
        public Model run()  {
          return ModelInternalUtil.wrapModel( ModelInternalUtil.model( tag ), false );
        }
      }) ;
  }

  public Model load( final String file, final String tag ) throws IOException
  {
    // Runs before the permission check and the load, so a standalone application fails at once
    // with a message about loading rather than with a permission or IO error.
    assertLoadingAllowed();
    try  {
      CsPermission.checkPermission( CsPermission.API_ACCESS );
      return
        AccessController.doPrivileged( new PrivilegedExceptionAction<Model>()   {
          public Model run() throws IOException {
            return ModelInternalUtil.wrapModel( ModelInternalUtil.load( file, tag ), false );
          }
        }) ;
    } catch ( PrivilegedActionException edx ) {
      // doPrivileged wraps only checked exceptions thrown by run(); unchecked ones pass through
      // unwrapped. An IOException is rethrown as is so callers see the declared type, and any
      // other checked cause becomes an Internal_error FlException that keeps the cause.
      if ( edx.getCause() instanceof IOException ) {
        throw (IOException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  public Model loadOnServer( final String filename, final String tag ) throws IOException
  {
    assertLoadingAllowed();
    try  {
      CsPermission.checkPermission( CsPermission.API_ACCESS );
      return
        AccessController.doPrivileged( new PrivilegedExceptionAction<Model>()  {
          public Model run() throws IOException {
            // Same flow and exception handling as load; only the internal call differs, going to
            // ModelInternalUtil.loadOnServer.
            return ModelInternalUtil.wrapModel( ModelInternalUtil.loadOnServer( filename, tag ), false );
          }
        }) ;
    } catch ( PrivilegedActionException edx ) {
      if ( edx.getCause() instanceof IOException ) {
        throw (IOException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  public Model loadProtected( final String file, final String tag, final String password ) throws IOException
  {
    assertLoadingAllowed();
    // The plain password is encoded before the privileged block, so only the encoded value reaches
    // ModelInternalUtil; the token passed with it is just the string form of 1.
    final String passwordMD5 = FlStringUtil.encryptString( password, 1 );
    final String serviceToken = String.valueOf(1);
    try {
      CsPermission.checkPermission( CsPermission.API_ACCESS );
      return
        AccessController.doPrivileged( new PrivilegedExceptionAction<Model>()   {
          public Model run() throws IOException {
            // Uses the five-argument load with a fresh SaveTask for each call, together with the
            // encoded password and the token.
            return ModelInternalUtil.wrapModel(
              ModelInternalUtil.load( file, tag, new SaveTask(), passwordMD5, serviceToken ), false );
          }
        }) ;
    } catch ( PrivilegedActionException edx ) {
      if ( edx.getCause() instanceof IOException ) {
        throw (IOException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  public Model loadProtectedOnServer( final String file, final String tag, final String password ) throws IOException
  {
    assertLoadingAllowed();
    // As in loadProtected, the password is encoded once, outside the privileged block, and the
    // same token string is passed to the server-side loader.
    final String passwordMD5 = FlStringUtil.encryptString( password, 1 );
    final String serviceToken = String.valueOf(1);
    try {
      CsPermission.checkPermission( CsPermission.API_ACCESS );
      return
        AccessController.doPrivileged( new PrivilegedExceptionAction<Model>()   {
          public Model run() throws IOException {
            return ModelInternalUtil.wrapModel(
              ModelInternalUtil.loadOnServer( file, tag, new SaveTask(), passwordMD5, serviceToken ), false );
          }
        }) ;
    } catch ( PrivilegedActionException edx ) {
      if ( edx.getCause() instanceof IOException ) {
        throw (IOException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  public Model loadCopy( final String file, final String tag ) throws IOException
  {
    assertLoadingAllowed();
    try  {
      CsPermission.checkPermission( CsPermission.API_ACCESS );
      return
        AccessController.doPrivileged( new PrivilegedExceptionAction<Model>()  {
          // Unlike load, the result goes through ExternalUtil.returnObject and is then cast to
          // Model; a result that is not a Model would fail here with ClassCastException.
          public Model run() throws IOException {
            return
              (Model) ExternalUtil.returnObject( ModelInternalUtil.loadCopy( file, tag ), false );
          }
        }) ;
    } catch ( PrivilegedActionException edx ) {
      if ( edx.getCause() instanceof IOException ) {
        throw (IOException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  public Model loadRecovery( final String filename, final String tag ) throws IOException
  {
    assertLoadingAllowed();
    try  {
      CsPermission.checkPermission( CsPermission.API_ACCESS );
      return
        AccessController.doPrivileged( new PrivilegedExceptionAction<Model>()   {
          // run() declares Exception, so any checked failure of the recovery load ends up in the
          // catch below, where only an IOException keeps its type.
          public Model run() throws Exception {
            return (Model) ExternalUtil.returnObject( ModelInternalUtil.loadRecovery( filename, tag ), false );
          }
        }) ;
    } catch ( PrivilegedActionException edx ) {
      if ( edx.getCause() instanceof IOException ) {
        throw (IOException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  public void connect()
  {
    // Empty on server
  }

  public void connect( String host, int port )
  {
    // Empty on server
  }

  public void connect( String host, int port, boolean ssl )
  {
    // Empty on server
  }

  public void connect( String host, int port, String username, String password )
  {
    // Empty on server
  }

  public void connect( String host, int port, boolean ssl, String username, String password)
  {
    // Empty on server
  }


  public void disconnect()
  {
    // Empty on server
  }

  /**
   * No connection exists in-process, so the host, port and encryption getters all return null
   * rather than a default, and callers must be ready for null.
   */
  public String getConnectedHost()
  {
    return null;
  }

  public Integer getConnectedPort()
  {
    return null;
  }

  public Boolean getConnectedEncryption()
  {
    return null;
  }


  public void closeWindows()
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          ModelInternalUtil.closeWindows();
          return null;
        }
      }) ;
  }

  public void closeWindow( final String tag )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          ModelInternalUtil.closeWindow( tag );
          return null;
        }
      }) ;
  }

  public boolean showProgress( final boolean show )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<Boolean>() {
        public Boolean run() {
          // Only turning progress on is refused on Mac OS X: the localized message goes to
          // standard output, the setting is left unchanged and false is returned. show=false
          // always reaches setShowProgress and returns true.
          if( show && SystemUtil.isMacOSX ) {
            System.out.println( FlLocale.getErrorString("Progress_bar_display_is_not_supported_on_Mac_OS_X") );
            return false;
          }
          ModelInternalUtil.setShowProgress( show );
          return true;
        }
      }).booleanValue();
  }

  /**
   * This overload passes a tag instead of a flag to setShowProgress and returns nothing, so it
   * makes no Mac OS X check.
   */
  public void showProgress( final String tag )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          ModelInternalUtil.setShowProgress( tag );
        return null;
        }
      }) ;
  }

  public void showPlots( final boolean show )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          ModelInternalUtil.setShowPlots( show );
          return null;
        }
      }) ;
  }

  public void setOpenGeometryKernel( final String kernelName )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          // The open kernel and the default kernel are separate settings in ModelInternalUtil,
          // each read back by its own getter below.
          ModelInternalUtil.setOpenGeometryKernel( kernelName );
          return null;
        }
      }) ;
  }

  public String getOpenGeometryKernel()
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
        AccessController.doPrivileged( new PrivilegedAction<String>() {
        public String run() {
          return ModelInternalUtil.getOpenGeometryKernel();
        }
       }) ;
  }

  public void setDefaultGeometryKernel( final String kernel )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          ModelInternalUtil.setDefaultGeometryKernel( kernel );
          return null;
        }
      }) ;
  }

  public String getDefaultGeometryKernel()
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<String>()   {
        public String run() {
          return ModelInternalUtil.getDefaultGeometryKernel();
        }
       });
  }

  public void setServerBusyHandler( ServerBusyHandler handler )
  {
    // Restricted mode is tested before anything else. The handler methods throw
    // AccessControlException there and otherwise hand the handler straight to APIEngine, without
    // the API_ACCESS check.
    if( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    APIEngine.setServerBusyHandler(handler);
  }


  public void setModelChangedHandler( ModelChangedHandler handler )
  {
    if( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    APIEngine.setModelChangedHandler(handler);
  }

  public void setCosimCallbackHandler( final CosimCallbackHandler handler )
  {
    if( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    // A non-null handler is wrapped in a CosimCallbackService and registered in the
    // ServiceLocator. Passing null unregisters the service, which is how a handler is detached.
    if ( handler != null ) {
      ServiceLocator.INSTANCE.register( CosimCallbackService.class, new CosimCallbackService()  {
        public String cosimCallback(
          double    t,
          double[]  inputs,
          double[]  outputs,
          double[]  results,
          double[]  states)
        {
          String errorMessage = null;

          try {
            // results is set to NaN before the handler runs, so any entry the handler leaves
            // unwritten reads as NaN, not a value from an earlier call; with results of length 3
            // and only index 0 filled, indexes 1 and 2 stay NaN.
            java.util.Arrays.fill(results, Double.NaN);
            handler.handleCosimCallback(t, inputs, outputs, results, states);
          }
          catch( RuntimeException e ) {
            // A RuntimeException from the handler is not thrown further; its toString becomes the
            // returned message. A null return means the callback succeeded.
            errorMessage = e.toString();
          }

          return errorMessage;
        }
       });
    } else {
      ServiceLocator.INSTANCE.unregister( CosimCallbackService.class );
    }
  }

  public void initStandalone( boolean wantGraphics )
  {
    if( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    // The toolkit defaults to swing when cs.graphicstoolkit is unset. The property is read inside
    // doPrivileged because reading system properties can need a permission the caller lacks.
    initStandalone(
      wantGraphics,
      AccessController.doPrivileged( new PrivilegedAction<String>() {
        public String run() {
          return System.getProperty( "cs.graphicstoolkit", "swing" );
        }
      }));
  }

  public void initStandalone( final boolean wantGraphics, final String toolkit )
  {
    if( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          // Graphics are on when asked for or when cs.graphics is set to any value, even an empty
          // one; wantGraphics=false with -Dcs.graphics=1 still gives true, and that value is what
          // initPlugins receives.
          boolean graphics = wantGraphics ||
            System.getProperty( "cs.graphics" ) != null;
          // These properties are set before the native library and the plugins load, so code that
          // reads them during that startup already sees the library-client settings.
          System.setProperty( "cs.apiclient", "off" );
          System.setProperty( "cs.libclient", "true" );
          // Lower-casing with Locale.ENGLISH keeps the value independent of the default locale:
          // SWING becomes swing even under a Turkish locale, where the default would produce a
          // dotless i. Both toolkit properties get the same value.
          System.setProperty( "cs.graphicstoolkit", toolkit.toLowerCase(Locale.ENGLISH) );
          System.setProperty( "cs.guitoolkit", toolkit.toLowerCase(Locale.ENGLISH) );
          // Loaded by absolute path from SystemUtil.getLibPath; System.load throws
          // UnsatisfiedLinkError if the library cannot be loaded, which ends the setup before any
          // later step runs.
          System.load( SystemUtil.getLibPath("cssystemutil") );
          String prefix = SystemUtil.getCsRoot();
          CsBaseApplication.setEnvironmentVariables( false );
          if ( SystemUtil.isWindows() )  {
            String arch = SystemUtil.getArchName().toLowerCase(Locale.ENGLISH);
            // On Windows the cadimport folder is built from the installation root and the
            // lower-cased architecture name; root C:\cs with arch win64 gives
            // C:\cs\ext\cadimport\win64.
            String cadimport = new StringBuilder(String.valueOf(prefix)).append(File.separator).append("ext").append(File.separator).append("cadimport").append(File.separator).append(arch).toString() ;
            String libapi = SystemUtil.getGraphicsMagickPath();
            String libsuite = SystemUtil.getLibDir();
            // The library directory, the cadimport folder and the getGraphicsMagickPath folder are
            // joined with the path separator in that order and put in front of PATH, so they are
            // searched before the entries already there.
            String addToPath = new StringBuilder(String.valueOf(libsuite)).append(File.pathSeparator).append(cadimport).append(File.pathSeparator).append(libapi).toString();
            SystemUtil.prependPathEnvironment(addToPath);
          }
          // The plugins start only after the properties, the native library and PATH are in place,
          // and they receive the graphics choice computed above.
          PluginUtil.initPlugins( graphics );
          // The process runs its models itself, as a server with no client: it has the server manager
          // of a cluster job's process (no resources, event tasks run at once), which the EMF layer's
          // models (a data set's local model) hand their events to.
          ServiceManager.INSTANCE.registerService( ClientServerManager.class.getName(), new StubServerManager() );
          // Server mode is chosen by the installation layout: a server/plugins folder under the
          // root and no top-level plugins folder. A root that has both folders, or neither, stays
          // in the default mode.
          File file = new File( prefix, new StringBuilder("server").append(File.separator).append("plugins").toString() );
          File file1 =  new File( prefix, "plugins" );
          if( file.exists() && !file1.exists() ) {
            // The license is checked before server mode is enabled, so without it the
            // RuntimeException stops initialization and the mode stays unchanged.
            if( !LicenseCheck.hasLicense( LicenseType.COMSOLSERVER ) ) {
              throw new RuntimeException("Acme Server installation requires CSL license.");
            }
            AppMode.enableServerMode();
          }
          return null;
        }
      });
  }


  public void loadPreferences()
  {
    if( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          Preferences.getInstance().loadPreferences();
          return null;
        }
      }) ;
  }

  public void savePreferences()
  {
    if ( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          Preferences.getInstance().savePreferences();
          return null;
        }
       }) ;
  }


  public String getPreference( final String name )
  {
    if ( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<String>() {
        public String run() {
          return Preferences.getInstance().getPreference( name );
        }
       }) ;
  }


  public String [] getStringArrayPreference( final String name )
  {
    if ( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<String []>() {
        public String [] run() {
          return Preferences.getInstance().getStringArrayPreference( name );
        }
       }) ;
  }


  public void setPreference( final String name, final String value )
  {
    if ( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          Preferences.getInstance().setPreference( name, value );
          return null;
        }
       }) ;
  }

  public void setPreference( final String name, final String [] value )
  {
    if ( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          Preferences.getInstance().setPreference( name, value );
        return null;
        }
       }) ;
  }

  public String listPreferences()
  {
    if ( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<String>() {
        public String run() {
          // Names are padded to one width: at least 35 characters, widened to the longest visible
          // name. With a longest name of 42 characters the format becomes %s%-42s %s%n. Hidden
          // parameters count neither here nor in the listing.
          int max = 35;
          for (PreferenceCategory c: Preferences.getInstance().getCategories()) {
            for (PreferenceGroup g: c.getGroups()) {
              for (PreferenceParameter p: g.getParameters()) {
                if (!p.isHidden()) {
                  max = Math.max(max, p.getName().length());
                }
              }
            }
          }

          String separator = "-----------------------------------------------------------------------------------------------------------------------";
          StringWriter sw = new StringWriter();
          PrintWriter writer = new PrintWriter(sw);
          for (PreferenceCategory category: Preferences.getInstance().getCategories()) {
            boolean dataWritten = false;
            // Titles are localized once for each category and group. Setting categoryStr to null
            // after it is printed makes the heading appear only before the first visible
            // parameter, so a category whose parameters are all hidden prints nothing.
            String categoryStr = FlLocale.getString(category.getTitle());
            for (PreferenceGroup group: category.getGroups()) {
              String groupStr = FlLocale.getString(group.getTitle());
              // A group whose localized title equals its category's gets no heading of its own, so
              // the same line is not printed twice.
              if (groupStr.equals(categoryStr)) {
                groupStr = null;
              }
              for (PreferenceParameter parameter: group.getParameters()) {
                if (!parameter.isHidden()) {
                  if (categoryStr != null) {
                    writer.println(categoryStr);
                    // The underline is cut from the dash string to the heading's length; a
                    // 7-character title gets 7 dashes.
                    writer.println(separator.substring(0, categoryStr.length()));
                    categoryStr = null;
                  }
                  if (groupStr != null) {
                    writer.println(groupStr);
                    groupStr = null;
                  }
                  // Each row is two spaces, the name left-aligned in max columns, one space and
                  // the localized description.
                  writer.printf("%s%-" + max + "s %s%n", "  ", parameter.getName(), FlLocale.getString(parameter.getDescription()));
                  dataWritten = true;
                }
              }
            }
            // A blank line follows a category only if it printed at least one parameter, so empty
            // categories leave no gaps.
            if (dataWritten) {
              writer.println();
            }
          }
          return sw.toString();
        }
      }) ;
  }

  public void serverDisplay( final String message )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          // Prints to this process's standard output, whereas serverLog below writes the message
          // through FlLogger.
          System.out.println( message );
          return null;
        }
       }) ;
  }

  public void serverLog( final String message )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    AccessController.doPrivileged( new PrivilegedAction<Object>() {
        public Object run() {
          FlLogger.log( message );
          return null;
        }
       }) ;
  }

  public void path( String[] path )
  {
    // Dummy
  }

  public boolean hasProduct( final String [] product )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<Boolean>() {
        public Boolean run() {
          // Reports whether the given products are available, without the file-based lookup used
          // by the overloads below.
          return ModelInternalUtil.hasProduct( product );
        }
      }).booleanValue();
  }

  public boolean hasProductForFile( final String file, final boolean fallback ) throws IOException
  {
    try {
      CsPermission.checkPermission( CsPermission.API_ACCESS );
      return
        AccessController.doPrivileged( new PrivilegedExceptionAction<Boolean>() {
          public Boolean run() throws IOException {
            // Same unwrapping as the loaders: an IOException from reading the file reaches the
            // caller, and other checked causes become Internal_error.
            return ModelInternalUtil.hasProductForFile( file, fallback );
          }
         }).booleanValue() ;
    } catch ( PrivilegedActionException edx ) {
      if ( edx.getCause() instanceof IOException ) {
        throw (IOException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  public boolean checkoutLicense( final String [] product )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<Boolean>()   {
        public Boolean run() {
          // Checks the products out through ModelInternalUtil; hasProduct above only asks whether
          // they are available.
          return ModelInternalUtil.checkoutLicense( product );
        }
       }).booleanValue() ;
  }

  public boolean checkoutLicenseForFile( final String file, final boolean fallback ) throws IOException
  {
    try  {
      CsPermission.checkPermission( CsPermission.API_ACCESS );
      return
        AccessController.doPrivileged( new PrivilegedExceptionAction<Boolean>() {
          public Boolean run() throws IOException {
            return ModelInternalUtil.checkoutLicenseForFile( file, fallback );
          }
        }).booleanValue() ;
    } catch ( PrivilegedActionException edx ) {
      if ( edx.getCause() instanceof IOException ) {
        throw (IOException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  /** The file is one of this process, so it is checked as it is, without the base-product fallback. */
  public boolean hasProductForFile( final String file ) throws IOException
  {
    return hasProductForFile( file, false );
  }

  /** On the server side the server's files are this process's files. */
  public boolean hasProductForFileOnServer( final String file ) throws IOException
  {
    return hasProductForFile( file, false );
  }

  public boolean checkoutLicenseForFile( final String file ) throws IOException
  {
    // Checks out against the file with fallback false, the same choice that the hasProductForFile
    // overloads make.
    return checkoutLicenseForFile( file, false );
  }

  public boolean checkoutLicenseForFileOnServer( final String file ) throws IOException
  {
    // Identical to checkoutLicenseForFile(file): in this process the server's files are local, so
    // both delegate in the same way.
    return checkoutLicenseForFile( file, false );
  }

  /** Like the connection methods, nothing to do: no other client works through this process. */
  public void blockOtherClients( boolean block )
  {
  }

  public boolean isGraphicsServer()
  {
    // Both role queries are passed straight to SystemUtil, without a restriction or permission
    // check.
    return SystemUtil.isGraphicsServer();
  }

  public boolean isApplicationServer()
  {
    return SystemUtil.isApplicationServer();
  }

  public boolean useRecovery()
  {
    if ( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedAction<Boolean>()   {
        public Boolean run() {
          // Passes on whatever ModelInternalUtil answers, after the restricted-mode and permission
          // checks that the other recovery method also makes.
          return ModelInternalUtil.useRecovery();
        }
      }).booleanValue() ;
  }

  public String getRecoveryDir( final String tag ) throws IOException
  {
    if ( SecurityCheck.isRestricted() ) {
      throw new AccessControlException("Access denied");
    }
    try {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    return
      AccessController.doPrivileged( new PrivilegedExceptionAction<String>()  {
        public String run() throws IOException {
          // The model is looked up by its tag first and its recovery folder is then returned; an
          // IOException from either step reaches the caller unwrapped.
          return ModelInternalUtil.getRecoveryDir( ModelInternalUtil.model( tag ) );
        }
      });
    } catch ( PrivilegedActionException edx ) {
      if ( edx.getCause() instanceof IOException ) {
        throw (IOException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  public String getZentariaVersion()
  {
    // Returns the long version string of the running product, with no permission check.
    return FlVersion.currentProductVersionLongString();
  }

  public String[][] scanModel( final String filename,
                               final String fileformat,
                               final String... items )
  {
    try {
      CsPermission.checkPermission( CsPermission.API_ACCESS );
      return AccessController.doPrivileged(
        new PrivilegedExceptionAction<String[][]>()   {
          // Reads only the requested items through ModelEntityUtil.quickReadNodes; the empty array
          // in the second argument means no password or token is supplied.
          public String[][] run() throws IOException {
            return
              ModelEntityUtil.quickReadNodes(
                filename,
                new String[]{},
                fileformat,
                items );
          }
        } ) ;
    } catch ( PrivilegedActionException edx ) {
      if ( edx.getCause() instanceof FlException ) {
        throw (FlException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  public String[][] scanProtectedModel( final String filename,
                                        final String fileformat,
                                        final String password,
                                        final String... items )
  {
    // Credentials go in the second argument as a two-element array, encoded password first and
    // then the token, where scanModel passes an empty array.
    final String passwordMD5 = FlStringUtil.encryptString( password, 1 );
    final String serviceToken = String.valueOf(1);
    try {
      CsPermission.checkPermission( CsPermission.API_ACCESS );
      return AccessController.doPrivileged(
        new PrivilegedExceptionAction<String[][]>() {
          public String[][] run() throws IOException {
            return
              ModelEntityUtil.quickReadNodes(
                filename,
                new String[] { passwordMD5, serviceToken },
                fileformat,
                items );
          } } ) ;
    } catch ( PrivilegedActionException edx ) {
      if ( edx.getCause() instanceof FlException ) {
        throw (FlException)( edx.getCause() );
      }
      throw new FlException( "Internal_error", edx.getCause() );
    }
  }

  public void cancelRunnable()  {
    // Cancels whichever task RunnableManager is running at that moment.
    RunnableManager.getInstance().cancelCurrent();
  }

  /**
   * The currently running task is asked to stop at the given level, keeping what it has
   * computed; no permission check, as for cancel.
   */
  public void stopRunnable( int iStopLevel )  {
    RunnableManager.getInstance().stopCurrent( iStopLevel );
  }

  /**
   * Runs the static main method of the class, loaded from the class location (a folder or jar;
   * empty for the classes this process already has) in this process.
   */
  public void runExternalClass( final String classLocation, final String externalClass, final String[] args, final String currentModelTag )
  {
    CsPermission.checkPermission( CsPermission.API_ACCESS );
    // Class loading starts from this class's own loader, so the external class can see the classes
    // this process already has.
    ClassLoader loader = getClass().getClassLoader();
    java.net.URLClassLoader urlLoader = null;
    try {
      // A null or empty location keeps the current loader. Otherwise the path, resolved against
      // the working directory when it is relative, becomes the single URL of a child loader whose
      // parent is this class's loader.
      if ( classLocation != null && classLocation.length() > 0 ) {
        urlLoader = new java.net.URLClassLoader( new java.net.URL[] { new File( classLocation ).toURI().toURL() }, loader );
        loader = urlLoader;
      }
      // Passing true to forName runs the class's static initializers before main is looked up.
      // getMethod finds only a public main taking String[], and a missing one ends in the
      // ReflectiveOperationException branch.
      java.lang.reflect.Method main = Class.forName( externalClass, true, loader ).getMethod( "main", String[].class );
      // The null receiver calls main as a static method. The cast to Object passes args as the one
      // array parameter instead of spreading its elements as varargs.
      main.invoke( null, (Object) args );
    } catch ( java.lang.reflect.InvocationTargetException e ) {
      // The exception thrown by main itself is unwrapped, so the FlException carries the real
      // cause instead of the reflection wrapper.
      throw new FlException( "Cannot_run_class_X#" + externalClass, e.getCause() );
    } catch ( ReflectiveOperationException | java.net.MalformedURLException e ) {
      throw new FlException( "Cannot_run_class_X#" + externalClass, e );
    } finally {
      // The child loader is closed once main returns or fails. A failure to close is only logged,
      // so it never replaces the result or exception of main.
      if ( urlLoader != null ) {
        try {
          urlLoader.close();
        } catch ( IOException e ) {
          FlLogger.log( e.toString() );
        }
      }
    }
  }

  /**
   * Shared by every load method, with create making the same test under its own message. It throws
   * before any permission check or file access.
   */
  private void assertLoadingAllowed(){
    if ( AppMode.isStandaloneApplication() ) {
      throw new FlException( "Loading_models_is_not_supported_in_standalone_applications" );
    }
  }
}
