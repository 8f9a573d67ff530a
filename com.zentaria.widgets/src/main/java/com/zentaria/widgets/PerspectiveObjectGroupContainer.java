/*
 * Builds a perspective's group tree. A container holds named child groups (nested containers, view
 * containers and editor areas), which its factory methods create and which are kept in insertion
 * order. Tags must be unique among the children of one container. refresh rescales the children's
 * primary weights for each GUI so they add up to 1, then refreshes each child, which recurses
 * through nested containers. Equality and hashing combine the base group, the orientation and the
 * children.
 */
package com.zentaria.widgets;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PerspectiveObjectGroupContainer extends AbstractPerspectiveObjectGroup  
                                implements IPerspectiveObjectGroupContainer, 
                                    Iterable<AbstractPerspectiveObjectGroup> {

    private final CsPerspective.Orientation orientation;

    /**
     * Insertion order drives iteration, toString and the order in which children are refreshed.
     */
    private final Map<String,AbstractPerspectiveObjectGroup> children =
        new LinkedHashMap<String,AbstractPerspectiveObjectGroup>();
    
    public PerspectiveObjectGroupContainer(
            String tag,
            CsPerspective.Orientation orientation,
            double[] defaultWeights) {
        super(tag, defaultWeights);
        
        this.orientation = orientation;
    }
    
    /**
     * Unlike other perspective objects, a container's qualified tag is its plain tag without the
     * prefix.
     */
    @Override
    public String getQualifiedTag() {
        return getTag();
    }
    
    public PerspectiveObject getChild(String tag) {
        return children.get(tag);
    }
    
    private void addChild(AbstractPerspectiveObjectGroup group) {
        // Duplicate tags are rejected before the map changes, so the existing child stays in
        // place.
        if (children.containsKey(group.getTag())) {
            throw new IllegalArgumentException("There is already a child " +
                    "with the tag '" + group.getTag() + "'.");
        }
        children.put(group.getTag(), group);
    }
    
    @Override
    public PerspectiveObjectGroupContainer createObjectGroup(String tag, 
            CsPerspective.Orientation orientation, double[] defaultWeights) {
        // Each factory method creates the child and registers it in one step. If the tag is taken,
        // IllegalArgumentException is thrown and the new object is discarded.
        PerspectiveObjectGroupContainer group = 
            new PerspectiveObjectGroupContainer(tag, orientation, defaultWeights);
        addChild(group);
        return group;
    }

    @Override
    public PerspectiveObjectViewContainer createObjectView(String tag, 
            double[] defaultWeights) {
        PerspectiveObjectViewContainer view = new PerspectiveObjectViewContainer(
                tag, defaultWeights);
        addChild(view);
        return view;
    }
    
    public PerspectiveObjectViewContainer getViewContainer(String tag) {
        // Returns null when no child has this tag or when the child is another kind of group.
        AbstractPerspectiveObjectGroup group = children.get(tag);
        if (group instanceof PerspectiveObjectViewContainer) {
            return (PerspectiveObjectViewContainer) group;
        }
        return null;
    }

    public PerspectiveObjectEditorArea addEditorArea(String tag, 
            PerspectiveObjectView[] views, PerspectiveObjectView activeView,
            double[] defaultWeights) {
        PerspectiveObjectEditorArea editorArea = new PerspectiveObjectEditorArea(
                tag, views, activeView, defaultWeights);
        addChild(editorArea);
        return editorArea;
    }
    
    public CsPerspective.Orientation getOrientation() {
        return orientation;
    }
    
    @Override
    public void refresh() {
        // Example: primaries 2 and 6 for one GUI sum to 8 and become 0.25 and 0.75. Children are
        // refreshed inside the per-GUI loop, so each child's refresh runs once for every GUI
        // value.
        for (GUI gui : GUI.values()) {
            double sum = 0;
            for (AbstractPerspectiveObjectGroup child : children.values()) {
                sum += child.getPrimary(gui);
            }
            for (AbstractPerspectiveObjectGroup child : children.values()) {
                child.setPrimary(child.getPrimary(gui) / sum, gui);
                child.refresh();
            }
        }
    }
    
    @Override
    public int hashCode() {
        // The order of the children does not change the sum, which matches the order-insensitive
        // Map.equals used in equals.
        int hashCode = super.hashCode() + 
            (orientation != null ? orientation.hashCode() : 0);
        for (PerspectiveObject child : children.values()) {
            if (child != null) {
                hashCode += child.hashCode();
            }
        }
        return hashCode;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PerspectiveObjectGroupContainer) {
            PerspectiveObjectGroupContainer container = 
                (PerspectiveObjectGroupContainer) obj;
            // The orientation is compared by reference. The children are compared as maps, so the
            // same tags mapped to equal groups match regardless of insertion order.
            if (!super.equals(container) || 
                    container.orientation != orientation || 
                    !children.equals(container.children)) {
                return false;
            }
            return true;
        }
        return false;
    }    

    @Override
    public Iterator<AbstractPerspectiveObjectGroup> iterator() {
        return children.values().iterator();
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Lists each child with its primary and secondary weights for the JAVA GUI only.
        builder.append("Tag: ").append(getTag()).append("\n");
        for (AbstractPerspectiveObjectGroup group : children.values()) {
            builder.append(group.getTag()).append(" ");
            builder.append("(").append(group.getPrimary(GUI.JAVA));
            builder.append("*, ").append(group.getSecondary(GUI.JAVA)).append(")");
            builder.append("\n");
        }
        return builder.toString();
    }
        
}
