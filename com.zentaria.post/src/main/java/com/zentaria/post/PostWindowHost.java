package com.zentaria.post;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.util.RenderDataEventManager;

/**
 * Receives requests from post-processing to show windows and to start the GUI thread.
 */
public interface PostWindowHost {

    void clear();

    /**
     * reason is a caller-supplied string passed along with the feature to show.
     */
    void showWindow(String reason, PropFeature feature);
    
    void startGuiThread();

    /**
     * Whether the feature is the one selected in the model tree.
     */
    boolean isSelected(PropFeature feature);

    RenderDataEventManager getRenderDataEventManager();
    
}
