package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A group property: holds named property sets (entries, menus, states, child sets).
 */
public class PropertyGroup extends CompositeProperty {

	private final LinkedHashMap<String, PropertySet> sets = new LinkedHashMap<String, PropertySet>();

	public PropertyGroup(String name, String description) {
		super(PropertyType.GROUP, name, description, null);
	}

	/** A group that is also a property of another type (a conditional choice: a set of properties a value). */
	protected PropertyGroup(PropertyType type, String name, String description, PropCheck check) {
		super(type, name, description, check);
	}

	/** The set with the given key, created empty on first use. */
	public PropSet getPropSet(String key) {
		return (PropSet) sets.computeIfAbsent(key, k -> new PropSet(k, k));
	}

	/** A group of the one property set, under the set's name: its properties are the group's. */
	public static PropertyGroup of(PropertySet set) {
		PropertyGroup group = new PropertyGroup(set.getName(), set.getDescription());
		group.sets.put(set.getName(), set);
		return group;
	}

	@Override
	public Property[] getMembers() {
		List<Property> l = new ArrayList<Property>();
		for (PropertySet s : sets.values())
			for (String n : s.getNames())
				l.add(s.getProperty(n));
		return l.toArray(new Property[0]);
	}

	/** The names of all the group's properties (those getFromAllProperty finds), not the group's own. */
	public String[] getAllNames() {
		List<String> names = new ArrayList<String>();
		for (Property p : getAllProperties())
			if (p != this)
				names.add(p.getName());
		return names.toArray(new String[0]);
	}

	public Property getFromAllProperty(String name) {
		for (Property p : getAllProperties())
			if (p != this && p.getName().equals(name))
				return p;
		return null;
	}
}
