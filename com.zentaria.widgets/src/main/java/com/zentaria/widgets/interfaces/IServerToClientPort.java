package com.zentaria.widgets.interfaces;

import com.zentaria.util.interfaces.SessionInfo;
import com.zentaria.widgets.WidgetData;

import java.util.List;

/**
 * Connection from the server to a client, used to send messages and widget data and to query the
 * client.
 */
public interface IServerToClientPort {
    void disconnect();
    void connect();
    boolean isConnected();
    void flush();
    void setLogging(boolean enabled);
    boolean isReady();
    void setBlocking(boolean blocking);
    boolean isClosed();
    boolean isAlive();
    /**
     * filters narrow the widgets returned within the given scope and tag.
     */
    List<WidgetData> queryWidgets(String scope, String tag, String type, String[] filters);
    void sendMessage(String type, String message);
    /**
     * Returns indices for a tag within a scope.
     */
    int[] queryIndices(String scope, String tag);
    String[] getNames();
    int[] getIds();
    SessionInfo getSessionInfo();
    void deleteWidget(String tag);
    
    /**
     * sendData and receiveData move data objects across the port in each direction.
     */
    void sendData(Object o);
    void receiveData(Object o);

    /** Tells the client that an application's event runs (until set false). */
    void setExecutingEvent(boolean executing);

    /** Tells the client that an action of the window runs (until set false). */
    void setActionInProgress(boolean inProgress);
}
