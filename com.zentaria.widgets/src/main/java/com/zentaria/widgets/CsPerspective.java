/*
 * Holds the named child groups of one perspective in insertion order, keyed by id. The factory
 * methods build group containers, view containers or editor areas and file each one under its id.
 * The typed getters read them back by id and kind. normalizeSizes rescales the children's primary
 * sizes against one another, once for each GUI kind.
 */
package com.zentaria.widgets;

import com.zentaria.util.methods.FlStringUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CsPerspective implements IPerspectiveObjectGroupContainer, Iterable<AbstractPerspectiveObjectGroup>
{
	public static enum Orientation
	{
        HORIZONTAL,
        VERTICAL;
    }
	
	/**
	 * Returned by getTag, compared in equals and printed by toString as the perspective's ID.
	 */
	private final String tag;
	private final Orientation orientation;
	private final boolean collapsible;
	/**
	 * A LinkedHashMap, so iteration, normalizeSizes and toString all follow the order in which the
	 * children were added.
	 */
	private final Map<String, AbstractPerspectiveObjectGroup> children = new LinkedHashMap<String, AbstractPerspectiveObjectGroup>();
	
	public CsPerspective(String tag, Orientation orientation)
	{
		this(tag, orientation, false);
	}
	
	public CsPerspective(String tag, Orientation orientation, boolean collapsible)
	{
		this.tag = tag;
		this.orientation = orientation;
		this.collapsible = collapsible;
	}
	
	@Override
	public PerspectiveObjectGroupContainer createObjectGroup(String id, Orientation orientation, double[] sizes)
	{
		final PerspectiveObjectGroupContainer group = new PerspectiveObjectGroupContainer(id, orientation, sizes);
		// The group is built before this check, so a duplicate id throws and leaves the map
		// unchanged; the first child under that id stays.
		if (this.children.containsKey(id))
			throw new IllegalArgumentException("There is already a child with the tag '" + id + "'.");
		
		this.children.put(id, group);
		return group;
	}
	
	public PerspectiveObjectGroupContainer getContainer(String id)
	{
		// An absent id gives null, and null fails instanceof, so both a missing id and a child of
		// another kind return null.
		if (this.children.get(id) instanceof PerspectiveObjectGroupContainer)
			return (PerspectiveObjectGroupContainer)this.children.get(id);
        return null;
    }
	
	@Override
	public PerspectiveObjectViewContainer createObjectView(String id, double[] sizes)
	{
		final PerspectiveObjectViewContainer view = new PerspectiveObjectViewContainer(id, sizes);
		if (this.children.containsKey(id))
			throw new IllegalArgumentException("There is already a child with the tag '" + id + "'.");
		
		this.children.put(id, view);
		return view;
	}
	
	public PerspectiveObjectViewContainer getViewContainer(String id)
	{
		if (this.children.get(id) instanceof PerspectiveObjectViewContainer)
			return (PerspectiveObjectViewContainer)this.children.get(id);
        return null;
    }
	
	public PerspectiveObjectEditorArea addEditorArea(String id, PerspectiveObjectView[] views, 
	                                                 PerspectiveObjectView defaultCenter, final double[] fractions)
	{
		final PerspectiveObjectEditorArea editorArea = new PerspectiveObjectEditorArea(id, views, defaultCenter, fractions);
		// As in the other factories, ids are unique across all child kinds, so an editor area
		// cannot share an id with a view container.
		if (this.children.containsKey(id))
			throw new IllegalArgumentException("There is already a child with the tag '" + id + "'.");
		
		this.children.put(id, editorArea);
		return editorArea;
	}
	
	public PerspectiveObjectEditorArea getEditorArea(String id)
	{
		if (this.children.get(id) instanceof PerspectiveObjectEditorArea)
			return (PerspectiveObjectEditorArea)this.children.get(id);
        return null;
    }
	
	public String getTag()
	{
		return this.tag;
	}
	
	public Orientation getOrientation()
	{
		return this.orientation;
	}
	
	public boolean isCollapsible()
	{
		return this.collapsible;
	}
	
	/**
	 * Makes the children's primary sizes for each GUI kind add up to one by dividing each by their
	 * sum. For example, primaries of 2 and 6 become 0.25 and 0.75. Every child is refreshed after
	 * each GUI kind is rescaled.
	 */
	public void normalizeSizes()
	{
		for (AbstractPerspectiveObjectGroup.GUI gui : AbstractPerspectiveObjectGroup.GUI.values())
		{
			double sum = 0.0;
			// The whole sum is taken before any child changes, so every child is divided by the
			// same total.
			for (AbstractPerspectiveObjectGroup child : this.children.values())
				sum += child.getPrimary(gui);
			
			for (AbstractPerspectiveObjectGroup child : this.children.values())
			{
				child.setPrimary(child.getPrimary(gui) / sum, gui);
				child.refresh();
			}
		}
	}
	
	@Override
	public Iterator<AbstractPerspectiveObjectGroup> iterator()
	{
		return this.children.values().iterator();
	}
	
	@Override
	public int hashCode()
	{
		throw new UnsupportedOperationException("Implement hashcode of CsPerspective if needed.");
	}
	
	@Override
	public boolean equals(Object object)
	{
		if (!(object instanceof CsPerspective))
			return false;
		
		final CsPerspective otherPerspective = (CsPerspective)object;
		
		if ((otherPerspective.orientation != this.orientation) || 
                (otherPerspective.collapsible != this.collapsible) || 
                (!FlStringUtil.equals(otherPerspective.tag, this.tag)) || 
                (!otherPerspective.children.equals(this.children)))
            return false;
		
		return true;
	}
	
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("ID: ").append(this.tag).append("\n");
		
		// Each line reads tag (primary*, secondary), using the JAVA GUI sizes only.
		for (final AbstractPerspectiveObjectGroup child : this.children.values())
			sb.append(child.getTag()).append(" (")
              .append(child.getPrimary(AbstractPerspectiveObjectGroup.GUI.JAVA))
              .append("*, ")
              .append(child.getSecondary(AbstractPerspectiveObjectGroup.GUI.JAVA)).append(")\n");
		
		return sb.toString();
	}
}
