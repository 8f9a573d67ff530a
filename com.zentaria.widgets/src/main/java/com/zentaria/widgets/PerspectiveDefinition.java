/*
 * Indexes a perspective's views by tag once, at construction, by walking its group tree
 * recursively. Views with a visible toolbar go into the fixed set, together with each editor
 * area's active view. Other views, and all views of an editor area, go into the by-tag set.
 * Maximizable views are also recorded in the flagged set. No shown method changes the sets
 * afterwards.
 */
package com.zentaria.widgets;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Collects the views of a {@link CsPerspective} by tag.
 */
public class PerspectiveDefinition {

    private final CsPerspective perspective;
    
    private Map<String, PerspectiveObjectView> fixedViews =
        new HashMap<String, PerspectiveObjectView>();
    
    private Map<String,PerspectiveObjectView> viewsByTag =
        new HashMap<String,PerspectiveObjectView>();
    
    private Map<String,PerspectiveObjectView> flaggedViews = 
        new HashMap<String,PerspectiveObjectView>();
    
    public PerspectiveDefinition(CsPerspective perspective) {
        this.perspective = perspective;
        for (AbstractPerspectiveObjectGroup group : perspective) {
            registerGroup(group);
        }
    }
    
    public CsPerspective getPerspective() {
        return perspective;
    }
    
    public boolean containsView(String tag) {
        // A tag counts as contained if it is in either set. getView, however, looks only in the
        // by-tag set and returns null for tags that are only fixed.
        return fixedViews.containsKey(tag) || hasViewTag(tag);
    }
    
    public boolean hasViewTag(String tag) {
        return viewsByTag.containsKey(tag);
    }
    
    public PerspectiveObjectView getView(String tag) {
        return viewsByTag.get(tag);
    }
    
    public Set<String> getViewTags() {
        // The returned key sets are backed by the internal maps.
        return viewsByTag.keySet();
    }
    
    public Set<String> getFixedViewTags() {
        return fixedViews.keySet();
    }
    
    public Set<String> getFlaggedViewTags() {
        return flaggedViews.keySet();
    }
    
    private void registerGroup(AbstractPerspectiveObjectGroup group) {
        // Containers recurse into their children, while view containers and editor areas supply
        // views; any other group type is ignored. A repeated tag overwrites the earlier entry in
        // the same map.
        if (group instanceof PerspectiveObjectGroupContainer) {
            for (AbstractPerspectiveObjectGroup childGroup : 
                    (PerspectiveObjectGroupContainer) group) {
                registerGroup(childGroup);
            }
        } else if (group instanceof PerspectiveObjectViewContainer) {
            for (PerspectiveObjectView view : 
                    (PerspectiveObjectViewContainer) group) {
                if (view.getToolbarVisible()) {
                    fixedViews.put(view.getTag(), view);
                } else {
                    viewsByTag.put(view.getTag(), view);
                }
                if(view.getMaximizable()) {
                	flaggedViews.put(view.getTag(), view);
                }
            }
        } else if(group instanceof PerspectiveObjectEditorArea) {
            PerspectiveObjectEditorArea editorArea = 
                (PerspectiveObjectEditorArea) group;
            for (PerspectiveObjectView view : editorArea.getViews()) {
            	viewsByTag.put(view.getTag(), view);
            }
            // The active view can therefore be both fixed and in the by-tag set when it is also
            // listed among the area's views.
            if (editorArea.getActiveView() != null) {
                fixedViews.put(editorArea.getActiveView().getTag(),
                        editorArea.getActiveView());
            }
        }
    }
    
}
