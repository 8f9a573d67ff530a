package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * A choice whose every value has its own group of properties; the group of the chosen value
 * is the active one. Its groups are the sets of a property group (a tree's entries, menus and
 * states, PropTree).
 */
public class ConditionalChoiceProp extends PropertyGroup {

	private final LinkedHashMap<String, PropSet> groups = new LinkedHashMap<String, PropSet>();
	private PropertyOptions options;
	private PropertyImpl impl;

	public ConditionalChoiceProp(String name, String description, String value, PropCheck check) {
		super(PropertyType.CHOICE, name, description, check);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

	public ConditionalChoiceProp(String name, String description, String value, String[] values, String[] descriptions) {
		this(name, description, value, new ChoiceOptions(values, descriptions));
	}

	public ConditionalChoiceProp(String name, String description, String value, String[] values, String[] descriptions,
			PropertyOptions options) {
		this(name, description, value, values, descriptions);
		this.options = options;
	}

	public ConditionalChoiceProp(String name, String description, String value, String[] values, PropertyOptions options,
			PropertyImpl impl) {
		this(name, description, value, values, values);
		this.options = options;
		this.impl = impl;
	}

	public PropertyOptions getOptions() {
		return options;
	}

	public PropertyImpl getImpl() {
		return impl;
	}

	/** Creates the property set of a group; its properties convert units as the choice does. */
	protected PropSet createPropSet(String name, PropCheck check) {
		return new PropSet(name, check.getDescription(name)) {
			@Override
			public IUnitConverter getUnitConverter() {
				IUnitConverter converter = super.getUnitConverter();
				return converter != null ? converter : ConditionalChoiceProp.this.getUnitConverter();
			}
		};
	}

	/** The property set of a group, created on first use. */
	public PropSet getPropSet(String group) {
		PropSet s = groups.get(group);
		if (s == null) {
			s = createPropSet(group, getCheck());
			groups.put(group, s);
		}
		return s;
	}

	/** The property set of the chosen value's group (created on first use). */
	public PropertySet getPropSet() {
		return getPropSet(getString());
	}

	/**
	 * A side effect of the choice that follows several properties follows each property of a group
	 * too: setting the property chooses its group.
	 */
	public void registerProp(String group, Property p) throws FlException {
		getPropSet(group).registerProp(p);
		for (Object effect : (List<?>) getSideEffects()) {
			if (effect instanceof MultiSourceSideEffect) {
				((MultiSourceSideEffect) effect).map(p.getName(), group);
				p.addSideEffect((MultiSourceSideEffect) effect);
			}
		}
	}

	/** As registerProp(group, p); unless chooses is set, setting the property does not choose its group (the choice's side effects do not follow it). */
	public void registerProp(String group, Property p, boolean chooses) throws FlException {
		if (chooses)
			registerProp(group, p);
		else
			getPropSet(group).registerProp(p);
	}

	/** The values that have a group of properties. */
	public String[] getGroups() {
		return groups.keySet().toArray(new String[0]);
	}

	public String[] getNames(String group) {
		PropertySet s = groups.get(group);
		return s == null ? new String[0] : s.getNames();
	}

	/** The properties of the active group. */
	public Property[] getGroupProps() {
		PropertySet s = groups.get(getString());
		return s == null ? new Property[0] : s.getAllProperties();
	}

	/** The properties of all groups; one that several groups share counts once. */
	@Override
	public Property[] getMembers() {
		List<Property> l = new ArrayList<Property>();
		for (PropertySet s : groups.values())
			for (String n : s.getNames())
				if (!l.contains(s.getProperty(n)))
					l.add(s.getProperty(n));
		return l.toArray(new Property[0]);
	}
}
