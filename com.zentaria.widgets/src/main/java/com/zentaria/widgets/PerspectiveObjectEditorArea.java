/*
 * Describes an editor area within a perspective: a fixed array of views plus an optional active
 * view, added to the tag and default weights held by the base group.
 */
package com.zentaria.widgets;

import java.util.Arrays;

public class PerspectiveObjectEditorArea extends AbstractPerspectiveObjectGroup {

    private final PerspectiveObjectView[] views;
    
    private final PerspectiveObjectView activeView;
    
    public PerspectiveObjectEditorArea(
            String tag, 
            PerspectiveObjectView[] views, 
            PerspectiveObjectView activeView,
            double[] defaultWeights) {
        super(tag, defaultWeights);
        this.views = views;
        this.activeView = activeView;
    }
    
    public PerspectiveObjectView[] getViews() {
        return views;
    }
    
    public PerspectiveObjectView getActiveView() {
        return activeView;
    }
    
    @Override
    public int hashCode() {
        int hashCode = super.hashCode() + (activeView != null ? 
                activeView.hashCode() : 0);
        // Summing the view hashes makes the hash independent of array order. This stays consistent
        // with equals, because Arrays.equals requires the same views in the same order.
        for (PerspectiveObjectView view : views) {
            hashCode += view.hashCode();
        }
        return hashCode;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PerspectiveObjectEditorArea) {
            PerspectiveObjectEditorArea object = (PerspectiveObjectEditorArea) obj;
            // Equal only when the base group matches, the view arrays match element by element in
            // order, and the active views are both null or equal.
            if (super.equals(object) && Arrays.equals(views, object.views)
                    && (activeView == null && object.activeView == null
                    || activeView != null && activeView.equals(object.activeView))) {
                return true;
            }
            return false;
        }
        return false;
    }
    
}
