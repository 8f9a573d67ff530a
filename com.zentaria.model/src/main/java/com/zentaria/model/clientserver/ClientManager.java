package com.zentaria.model.clientserver;

import com.zentaria.nativeutil.runnable.RunnableService;

public class ClientManager {
    
    private static ClientManager instance = null;
    
    /**
     * Creates the single shared instance on the first call. Every later call returns that same
     * object.
     */
    public static ClientManager getInstance() {
        if ( ClientManager.instance == null) {
            ClientManager.instance = new ClientManager();
        }
        return ClientManager.instance;
    }
    
    /**
     * Constructs a new ClientManager instance, not for public use
     */
    private ClientManager() {
        
    }
    
    
    /**
     * Gets the port from the system properties "cs.port" or "cs.defaultport", 2036 if neither is set.
     */
    public int getPort() {
        // cs.port takes precedence over cs.defaultport, and an empty value counts as unset. A
        // value that is not a number throws NumberFormatException instead of falling back to 2036.
        int port = 2036;
        String portprop = System.getProperty("cs.port");
        if ( portprop != null && portprop.length() > 0 ) {
            port = Integer.parseInt(portprop);
        } else {
            portprop = System.getProperty("cs.defaultport");
            if ( portprop != null && portprop.length() > 0 ) {
                port = Integer.parseInt(portprop);
            }
        }
        
        return port;
        
    }

    public void shutDown() {
        RunnableService.getInstance().shutDown();
    }
    
}
