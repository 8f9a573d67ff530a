/*
 * Declares control of one status-line progress item: visibility of its progress and cancel parts,
 * text, tooltip, progress value, enabled state and an attached ICsStatusProgressActionHandler.
 */
package com.zentaria.widgets.interfaces;

public interface ICsStatusLineProgressItem {
    void setProgressVisible(boolean show);
    void setCancelVisible(boolean show);
    void cancel();
    void setText(String text);
    void setTooltip(String text);
    void reset();
    void setProgressState(boolean enable, boolean cancel);
    void setEnabled(boolean enabled);
    void setActionHandler(ICsStatusProgressActionHandler handler);
    void setProgress(int progress);
    void setMessage(String message);
    void show();
}
