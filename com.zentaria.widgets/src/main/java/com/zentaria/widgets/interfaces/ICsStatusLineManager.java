/*
 * Declares control of a status line: which items show, status messages and text, memory and server
 * strings, and access to its progress item.
 */
package com.zentaria.widgets.interfaces;

public interface ICsStatusLineManager {
    void setItemsVisible(boolean showProgress, boolean showMessage, boolean showLabel, boolean showLogo);
    ICsStatusLineProgressItem getProgressItem();
    void setStatusMessage(String type, String message);
    void setStatusText(String message);
    ICsStatusLineProgressItem getProgress();
    void setMemory(String memory, String memoryVirtual);
    void setServer(String server);
}
