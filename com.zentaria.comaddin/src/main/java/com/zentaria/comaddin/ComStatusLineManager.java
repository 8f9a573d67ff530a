/*
 * Acts as a status line with nothing to display: every setter ignores its arguments and both
 * progress getters return null, so callers must handle a null progress item.
 */
package com.zentaria.comaddin;

import com.zentaria.widgets.interfaces.ICsStatusLineManager;
import com.zentaria.widgets.interfaces.ICsStatusLineProgressItem;

public class ComStatusLineManager implements ICsStatusLineManager {

    public ICsStatusLineProgressItem getProgress() {
        return null;
    }

    public void setMemory(String maxMemory, String usedMemory) {
    }


    public void setServer(String clientCount) {
    }

    /**
     * The same (absent) progress item as getProgress.
     */
    public ICsStatusLineProgressItem getProgressItem() {
        return getProgress();
    }

    public void setItemsVisible(boolean showProgress, boolean showMessage, boolean showLabel, boolean showLogo) {
    }

    public void setStatusMessage(String type, String message) {
    }

    public void setStatusText(String message) {
    }


}
