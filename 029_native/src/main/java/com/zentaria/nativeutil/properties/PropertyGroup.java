package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A group property: holds named property sets (entries, menus, states, child sets).
 */
public class PropertyGroup extends CompositeProperty {

	private final LinkedHashMap<String, PropSet> sets = new LinkedHashMap<String, PropSet>();

	public PropertyGroup(String name, String description) {
		super(PropertyType.GROUP, name, description, null);
	}

	/** The set with the given key, created empty on first use. */
	public PropSet getPropSet(String key) {
		return sets.computeIfAbsent(key, k -> new PropSet(k, k));
	}

	@Override
	public Property[] getMembers() {
		List<Property> l = new ArrayList<Property>();
		for (PropSet s : sets.values())
			for (String n : s.getNames())
				l.add(s.getProperty(n));
		return l.toArray(new Property[0]);
	}

	/** The names of all the group's properties (those getFromAllProperty finds). */
	public String[] getAllNames() {
		Property[] all = getAllProperties();
		String[] names = new String[all.length];
		for (int i = 0; i < all.length; i++)
			names[i] = all[i].getName();
		return names;
	}

	public Property getFromAllProperty(String name) {
		for (Property p : getAllProperties())
			if (p.getName().equals(name))
				return p;
		return null;
	}
}
