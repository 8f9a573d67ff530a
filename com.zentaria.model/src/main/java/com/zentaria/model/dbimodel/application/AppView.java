/*
 * View that can additionally take a target axis tag and an original view.
 */
package com.zentaria.model.dbimodel.application;

import com.zentaria.model.dbimodel.View;

public interface AppView extends View {

    /**
     * Sets target axis.
     */
    void setTargetAxis(String tag);

    /**
     * Sets original.
     */
    void setOriginal(View value);
}
