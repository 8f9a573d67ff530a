/*
 * Plugin lifecycle for the model bundle. doStart publishes this instance as the shared singleton
 * and registers the model services; doStop shuts down the client manager and clears the singleton.
 * One ModelManager can back IModelManager, ModelManagerService and ModelProvider. Every
 * registration is skipped if its service is already present, so earlier registrations survive. The
 * static log and throwError helpers read the shared instance: before doStart or after doStop, log
 * output is dropped, while throwError still throws.
 */
package com.zentaria.model.plugin.internal;

import com.zentaria.model.clientserver.ClientManager;
import com.zentaria.model.clientserver.ClientManagerImpl;
import com.zentaria.model.util.IModelManager;
import com.zentaria.model.util.ModelManager;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.interfaces.ModelManagerService;
import com.zentaria.util.interfaces.ModelProvider;
import com.zentaria.util.interfaces.ServiceLocator;

public class CsPlugin extends CsAbstractPlugin{

    //The shared instance
    private static CsPlugin instance;

    public synchronized static CsPlugin getInstance(){
        return instance;
    }
    
    protected final void internalLoadLib(final String totalPath) throws Exception
    {
    	// Loads a native library from an absolute path; System.load throws UnsatisfiedLinkError if
    	// the file cannot be loaded.
    	System.load(totalPath);
    }
    
    protected void doStart() throws Exception{
        instance=this;
        ModelManager mgr = null;
        // IModelManager and ModelManagerService are registered together, based only on whether
        // IModelManager already exists.
        if (!ServiceLocator.services.isRegistered(IModelManager.class)) {
            mgr = new ModelManager();
            ServiceLocator.services.register(IModelManager.class, mgr);
            ServiceLocator.services.register(ModelManagerService.class, mgr);
        }
        if (!ServiceLocator.services.isRegistered(ModelProvider.class)) {
            // Reuses the manager created above when there is one, so all three services share one
            // object; otherwise a new manager serves ModelProvider alone.
            if (mgr == null)
                mgr = new ModelManager();
            ServiceLocator.services.register(ModelProvider.class, mgr);
        }
        // A client process (cs.client: the desktops) runs its model changes through its client
        // manager, which runs them itself while it is not connected to a server.
        if (SystemUtil.isClient() && !ServiceLocator.services.isRegistered(com.zentaria.clientserver.util.ClientManager.class)) {
            ServiceLocator.services.register(com.zentaria.clientserver.util.ClientManager.class, new ClientManagerImpl());
        }
    }
    protected void doStop() throws Exception{
        
        ClientManager cliMgr = ClientManager.getInstance();
        // The client manager may be absent, so it is null-checked before shutDown.
        if (cliMgr!=null){
            cliMgr.shutDown();
        }
        // Cleared last, so log calls made during shutDown still reach internalLog.
        instance=null;	       
    }
    
    
    public static void log(LogLevel option, String msg)
    { log(option, msg, null); }
    
    
    public static void log(LogLevel level, String msg, Throwable exception){
        // Reads the field once, so the null check and the call use the same instance even if
        // doStop clears the field in between.
        CsPlugin plugin = instance;
        if (plugin!=null){
            plugin.internalLog(level, msg, exception);
        }
    }
    
    public static void throwError(RuntimeException exception)
    { 
     CsPlugin plugin = instance;
     if (plugin!=null){
    	    plugin.internalLog(LogLevel.ERROR, exception.getMessage(), exception);
     }
     // Thrown whether or not logging happened; this method never returns normally.
     throw exception;
    }
}
