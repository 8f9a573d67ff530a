package com.zentaria.dbmigration.framework;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a model read from an older file: tag, type, subtype, name, times, attributes and
 * children, as the migrations change them before the model tree is built from it.
 */
public class MigratedNode
{
	/** An attribute of the node; migrations may replace its value. */
	public static class Entry
	{
		public final String name;
		public Object value;

		public Entry(String name, Object value)
		{
			this.name = name;
			this.value = value;
		}
	}

	private String tag;
	public String type;
	public String subtype;
	public String name;
	/** The node's id in the model database, for nodes read from one. */
	protected int nodeId;
	private final boolean reference;
	private long created;
	private long modified;
	private final List<Entry> entries = new ArrayList<Entry>();
	private List<MigratedNode> children = new ArrayList<MigratedNode>();
	private final List<RuntimeException> migrationErrors = new ArrayList<RuntimeException>();
	private boolean inChildren;

	public MigratedNode(String tag, String type, String subtype)
	{
		this(tag, type, subtype, false);
	}

	/** reference: whether the node only refers to a node stored elsewhere. */
	public MigratedNode(String tag, String type, String subtype, boolean reference)
	{
		this.tag = tag;
		this.type = type;
		this.subtype = subtype;
		this.reference = reference;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public boolean isReference()
	{
		return reference;
	}

	public long getCreationTime()
	{
		return created;
	}

	public void setCreated(long created)
	{
		this.created = created;
	}

	public long getModificationTime()
	{
		return modified;
	}

	public void setModified(long modified)
	{
		this.modified = modified;
	}

	/** Sets the attribute, replacing an earlier value of the same name. */
	public void setAttribute(String attributeName, Object value)
	{
		for (Entry entry : entries)
		{
			if (entry.name.equals(attributeName))
			{
				entry.value = value;
				return;
			}
		}
		entries.add(new Entry(attributeName, value));
	}

	/** The attributes in the order they were set. */
	public Iterator<Entry> iterator()
	{
		return entries.iterator();
	}

	/** Makes room for the given number of children. */
	public void initChildren(int count)
	{
		List<MigratedNode> list = new ArrayList<MigratedNode>(Math.max(count, children.size()));
		list.addAll(children);
		children = list;
	}

	public void addChild(MigratedNode child)
	{
		children.add(child);
	}

	public List<MigratedNode> getChildren()
	{
		return children;
	}

	/** Marks the start of reading the children; they are not to be changed until endChildren. */
	public void beginChildren()
	{
		inChildren = true;
	}

	public void endChildren()
	{
		inChildren = false;
	}

	public boolean isReadingChildren()
	{
		return inChildren;
	}

	public void addMigrationError(RuntimeException error)
	{
		migrationErrors.add(error);
	}

	/** The errors of this node and its children. */
	public List<RuntimeException> getMigrationErrors()
	{
		List<RuntimeException> all = new ArrayList<RuntimeException>(migrationErrors);
		for (MigratedNode child : children)
			all.addAll(child.getMigrationErrors());
		return all;
	}

	@Override
	public String toString()
	{
		return type + " " + tag;
	}
}
