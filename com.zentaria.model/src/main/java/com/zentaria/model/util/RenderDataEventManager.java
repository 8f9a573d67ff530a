package com.zentaria.model.util;

import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.nativeutil.data.RenderListener;
import com.zentaria.nativeutil.data.StyleDataEvent;
import com.zentaria.nativeutil.data.StyleListener;
import com.zentaria.systemutils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton class for keeping track of data listeners that manipulates data
 * that is later used for rendering.
 * 
 */
public class RenderDataEventManager {

    /**
     * The instances are lazily created without synchronization, so concurrent first calls may
     * build two instances.
     */
    private static RenderDataEventManager serverInstance = null;
    private static RenderDataEventManager bridgeInstance = null;

    private final Map<String, List<RenderListener>> renderListeners = new HashMap<>();
    private final Map<String, List<StyleListener>> styleListeners = new HashMap<>();

    /** A manager of its own, for windows outside the desktop (the graphics server's plot windows). */
    public RenderDataEventManager() {
    }
    
    public static RenderDataEventManager getBridgeInstance() {
        if (bridgeInstance == null) {
            bridgeInstance = new RenderDataEventManager();
        }
        return bridgeInstance;
    }
    
    public static RenderDataEventManager getServerInstance() {
        if (serverInstance == null) {
            serverInstance = new RenderDataEventManager();
        }
        return serverInstance;
    }
    
    /**
     * Singleton access to instance
     * 
     * @return singleton instance
     */
    public static RenderDataEventManager getInstance() {
        // A desktop client uses the bridge instance; any other client uses the server instance.
        if (SystemUtil.clientHasDesktop()) {
            return getBridgeInstance();
        } else {
            return getServerInstance();
        }
    }
    
    /**
     * Singleton access to instance
     * 
     * @return singleton instance or null if there is no desktop client, graphics server or thick client with graphics
     */
    public static RenderDataEventManager getConditionalInstance() {
        // Returns null without graphics, so callers must check the result before registering
        // listeners.
        if (SystemUtil.clientHasDesktop() || SystemUtil.isGraphicsServer() || SystemUtil.isThickClientWithGraphics()) {
            return getInstance();
        } else {
            return null;
        }
    }

    /**
     * Add a renderListener.
     * 
     * @param axisName
     * @param listener
     */
    public synchronized void addRenderListener(String axisName, RenderListener listener) {
        List<RenderListener> list = renderListeners.get(axisName);
        if (list == null) {
            list = new ArrayList<>();
            renderListeners.put(axisName, list);
        }
        // The same listener is registered at most once per axis.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Remove a rendering listener.
     * 
     * @param axisName
     * @param listener
     */
    public synchronized void removeRenderListener(String axisName, RenderListener listener) {
        List<RenderListener> list = renderListeners.get(axisName);
        if (list != null) {
            list.remove(listener);
            // Empty lists are dropped so the map holds only axes that have listeners.
            if (list.isEmpty()) {
                renderListeners.remove(axisName);
            }
        }
    }

    /**
     * Add a styleListener.
     * 
     * @param axisName
     * @param listener
     */
    public synchronized void addStyleListener(String axisName, StyleListener listener) {
        List<StyleListener> list = styleListeners.get(axisName);
        if (list == null) {
            list = new ArrayList<>();
            styleListeners.put(axisName, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Remove a style listener.
     * 
     * @param axisName
     * @param listener
     */
    public synchronized void removeStyleListener(String axisName, StyleListener listener) {
        List<StyleListener> list = styleListeners.get(axisName);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                styleListeners.remove(axisName);
            }
        }
    }

    /**
     * Fire rendering event to the registered listeners.
     * 
     * @param event
     */
    public void fireRenderingEvent(RenderDataEvent event) {
        if (event.getTargetAxis() == null) {
            // Events must name an axis, because listeners are looked up by axis name.
            throw new IllegalStateException("RenderDataEvent " + event.getEventType().name() + " is lacking a target axis.");
        }

        // The subclass hook runs before the listener snapshot and outside the lock.
        onRenderingEvent(event);

        List<RenderListener> listeners = null;

        synchronized (this) {
            if (renderListeners != null) {
                List<RenderListener> list = renderListeners.get(event.getTargetAxis());
                if (list != null) {
                    // Listeners are copied under the lock and called outside it, so they may add
                    // or remove listeners during dispatch without breaking iteration.
                    listeners = new ArrayList<>(list);
                }
            }
        }

        if (listeners != null) {
            for (RenderListener listener : listeners) {
                listener.handleRenderEvent(event);
            }
        }
    }
    
    // Hook for subclasses, called before the listeners are notified
    protected void onRenderingEvent(RenderDataEvent event) {
        ;
    }

    /**
     * Fire style event to the registered listeners.
     * 
     * @param event
     */
    public void fireStyleEvent(StyleDataEvent event) {
        if (event.getTargetAxis() == null) {
            throw new IllegalStateException("StyleDataEvent " + event.getEventType().name() + " is lacking a target axis.");
        }

        List<StyleListener> listeners = null;

        synchronized (this) {
            if (styleListeners != null) {
                List<StyleListener> list = styleListeners.get(event.getTargetAxis());
                if (list != null) {
                    // Same snapshot as for render events; unlike render events, style events have
                    // no pre-dispatch hook.
                    listeners = new ArrayList<>(list);
                }
            }
        }

        if (listeners != null) {
            for (StyleListener listener : listeners) {
                listener.handleStyleEvent(event);
            }
        }
    }
}
