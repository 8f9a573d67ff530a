package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * A named set of properties, kept in registration order. Composite properties hold further
 * properties, which the "all" lookups include.
 */
public class PropertySet extends Property implements PropContainer.Container {

	private final LinkedHashMap<String, Property> properties = new LinkedHashMap<String, Property>();
	private IUnitConverter unitConverter;

	public PropertySet(String name, String description) {
		super(PropertyType.PROPERTY_SET, name, description);
	}

	public void registerProp(Property p) {
		properties.put(p.getName(), p);
		p.setContainingPropSet(this);
		p.setCurrentGroupDescription(getCurrentGroupDescription());
	}

	/**
	 * Registers p and, when withActive, its flag "&lt;name&gt;active" (off by default), which says whether the
	 * user has set p rather than the program.
	 */
	public void registerProp(Property p, boolean withActive) {
		registerProp(p);
		if (withActive)
			registerProp(new BooleanProp(p.getName() + "active", p.getDescription(), false));
	}

	/** Registers p with its "&lt;name&gt;active" flag; the effect switches the flag on when p is set. */
	public void registerProp(Property p, SingleSourceSideEffect effect) {
		registerProp(p, effect, false);
	}

	public void registerProp(Property p, SingleSourceSideEffect effect, boolean active) {
		registerProp(p);
		registerProp(new BooleanProp(p.getName() + "active", p.getDescription(), active));
		effect.init(p.getName() + "active", "on");
		p.addSideEffect(effect);
	}

	/** Removes the property with the given name from this set. */
	public void unRegisterProp(String name) {
		Property p = properties.remove(name);
		if (p != null && p.getContainingPropSet() == this)
			p.setContainingPropSet(null);
	}

	/** Puts p in place of the property with the given name, keeping its place in the set. */
	public void exchangeProp(String name, Property p) {
		LinkedHashMap<String, Property> old = new LinkedHashMap<String, Property>(properties);
		properties.clear();
		for (Map.Entry<String, Property> e : old.entrySet())
			if (e.getKey().equals(name))
				properties.put(p.getName(), p);
			else
				properties.put(e.getKey(), e.getValue());
		p.setContainingPropSet(this);
	}

	/**
	 * The sets that hold the property with the given name: this set, and the sets of the choices of
	 * the conditional choices in it, at any depth.
	 */
	public List<PropertySet> getContainingPropSets(String name) {
		List<PropertySet> r = new ArrayList<PropertySet>();
		if (properties.containsKey(name))
			r.add(this);
		for (Property p : properties.values())
			if (p instanceof ConditionalChoiceProp)
				for (String group : ((ConditionalChoiceProp) p).getGroups())
					r.addAll(((ConditionalChoiceProp) p).getPropSet(group).getContainingPropSets(name));
		return r;
	}

	public IUnitConverter getUnitConverter() {
		return unitConverter;
	}

	public void setUnitConverter(IUnitConverter unitConverter) {
		this.unitConverter = unitConverter;
	}

	/** The property of this set with the given name, or null. */
	public Property getProperty(String name) {
		return properties.get(name);
	}

	/** The property with the given name, which the set must hold. */
	public Property getValidProperty(String name) {
		Property p = getProperty(name);
		if (p == null)
			throw new IllegalArgumentException("Unknown property: " + name);
		return p;
	}

	/** The property with the given name in this set or in a composite member, or null. */
	public Property getFromAllProperty(String name) {
		Property p = properties.get(name);
		if (p != null)
			return p;
		for (Property q : getAllProperties())
			if (q.getName().equals(name))
				return q;
		return null;
	}

	public void getFromAllProperties(Map<String, Property> map) {
		for (Property p : getAllProperties())
			map.put(p.getName(), p);
	}

	public void collectKeyProperties(Map<String, Property> map) {
		getFromAllProperties(map);
	}

	public String[] getNames() {
		return properties.keySet().toArray(new String[0]);
	}

	public String[] getAllNames() {
		Property[] all = getAllProperties();
		String[] r = new String[all.length];
		for (int i = 0; i < all.length; i++)
			r[i] = all[i].getName();
		return r;
	}

	/** Every property once, also one that is registered under several choices of its group. */
	public Property[] getAllProperties() {
		List<Property> l = new ArrayList<Property>();
		for (Property p : properties.values())
			for (Property q : p.getAllProperties())
				if (!l.contains(q))
					l.add(q);
		return l.toArray(new Property[0]);
	}

	/** Writes the values of the active properties, except the masked ones, to the post arguments under their names. */
	public void toProp(com.zentaria.nativemph.util.PostArgs args, List<String> masked) {
		for (Property p : getAllActiveProperties())
			if (!masked.contains(p.getName()))
				args.set(p.getName(), p.getStringMatrix());
	}

	/** The properties, with only the active group of each conditional choice. */
	public Property[] getAllActiveProperties() {
		List<Property> l = new ArrayList<Property>();
		for (Property p : properties.values()) {
			l.add(p);
			if (p instanceof ConditionalChoiceProp)
				for (Property q : ((ConditionalChoiceProp) p).getGroupProps())
					l.add(q);
		}
		return l.toArray(new Property[0]);
	}

	public String[] getSelPropNames() {
		ArrayList<String> names = new ArrayList<String>();
		collectAllActiveSelNames(names);
		return names.toArray(new String[0]);
	}

	public void collectAllActiveSelNames(ArrayList<String> names) {
		for (Property p : getAllActiveProperties())
			if (p.getType() == Property.PropertyType.SELECTION)
				names.add(p.getName());
	}

	public String getKey() {
		StringBuilder sb = new StringBuilder();
		for (Property p : getAllProperties())
			sb.append(p.getKey()).append(';');
		return sb.toString();
	}

	private Property need(String name) {
		Property p = getFromAllProperty(name);
		if (p == null)
			throw new FlException("Unknown_property_X#" + name);
		return p;
	}

	public void set(String name, String value) {
		need(name).set(value);
	}

	public void set(String name, String[] value) {
		need(name).set(value);
	}

	public void set(String name, String[][] value) {
		need(name).set(value);
	}

	public String getString(String name) {
		return need(name).getString();
	}

	public boolean getBoolean(String name) {
		return need(name).getBoolean();
	}

	public String[] getStringArray(String name) {
		return need(name).getStringArray();
	}

	public String[][] getStringMatrix(String name) {
		return need(name).getStringMatrix();
	}

	public void resetToDefault() {
		for (Property p : properties.values())
			p.resetToDefault();
	}

	/**
	 * Compares the properties that pass the filters, by their string forms, and writes each
	 * difference to the result. Returns true if any property differs.
	 */
	public boolean compareWith(PropertySet other, ComparisonResult result, Function<Property, String> thisToString,
			Function<Property, String> otherToString, Predicate<Property> thisFilter, Predicate<Property> otherFilter) {
		boolean modified = false;
		for (Property p : getAllProperties()) {
			if (!thisFilter.test(p))
				continue;
			Property q = other.getFromAllProperty(p.getName());
			String left = thisToString.apply(p);
			String right = q == null || !otherFilter.test(q) ? null : otherToString.apply(q);
			if (right == null || !right.equals(left)) {
				modified = true;
				result.writeDifference(p.getName(), left, right);
			}
		}
		for (Property q : other.getAllProperties())
			if (otherFilter.test(q) && getFromAllProperty(q.getName()) == null) {
				modified = true;
				result.writeDifference(q.getName(), null, otherToString.apply(q));
			}
		return modified;
	}
}
