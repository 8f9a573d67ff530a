package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * A property that holds further properties as its members.
 */
public class CompositeProperty extends Property {

	protected PropertyCheck externalCheck;
	private final List<Property> alternatives = new ArrayList<Property>();
	private PropertyType alternativeType;

	/**
	 * A property that takes either a value of the main property or of one of the properties added
	 * under the same name, e.g. the choice "all" or a reference to one entity.
	 */
	public CompositeProperty(Property main) {
		super(main.getType(), main.getName(), main.getDescription(), main.getCheck());
		alternatives.add(main);
		setDefault(main.getDefaultMatrix());
		resetToDefault();
	}

	/**
	 * Adds an alternative; the first added one (e.g. the reference) gives the property its type and
	 * its check is the external check, which resolves the values that are not the main property's.
	 */
	public void addProperty(Property p) {
		alternatives.add(p);
		if (externalCheck == null) {
			externalCheck = p.getCheck();
			alternativeType = p.getType();
		}
	}

	/** Removes an added alternative. */
	public void removeProperty(Property p) {
		alternatives.remove(p);
	}

	/** Adds the reference alternative: a reference property under the same name. */
	public void setReference(Property reference) {
		addProperty(reference);
	}

	/** The main property and the added ones. */
	public Property[] getAlternatives() {
		return alternatives.toArray(new Property[0]);
	}

	@Override
	public PropertyType getType() {
		return alternativeType != null ? alternativeType : super.getType();
	}

	protected CompositeProperty(PropertyType type, String name, String description, PropCheck check) {
		super(type, name, description, check);
	}

	/** The member properties: those of the alternatives, which have names of their own. */
	public Property[] getMembers() {
		List<Property> l = new ArrayList<Property>();
		for (Property p : alternatives)
			for (Property q : p.getAllProperties())
				if (!q.getName().equals(getName()))
					l.add(q);
		return l.toArray(new Property[0]);
	}

	/** The alternatives: the main property first, then the added ones. */
	public Property[] getProperties() {
		return getAlternatives();
	}

	@Override
	public boolean isComposite() {
		return true;
	}

	/**
	 * The check of its values: with an external check (of its reference), a value of the main property's
	 * or one that the external check allows (a data set's "parent" or the tag of a data set).
	 */
	@Override
	public PropCheck getCheck() {
		PropCheck main = super.getCheck();
		PropertyCheck external = externalCheck;
		if (external == null || main == null)
			return main;
		return new PropCheck() {
			@Override
			public boolean isValid(String value) {
				return main.isValid(value) || external.isValid(value);
			}

			@Override
			public String[] getAllowedValues() {
				String[] values = main.getAllowedValues();
				String[] others = external.getAllowedValues();
				return values == null || others == null ? null : com.zentaria.util.methods.ArrayUtil.concat(values, others);
			}
		};
	}

	@Override
	public PropertyCheck getExternalCheck() {
		return externalCheck;
	}

	/** This property followed by all members, members of composite members included. */
	@Override
	public Property[] getAllProperties() {
		List<Property> l = new ArrayList<Property>();
		l.add(this);
		for (Property p : getMembers())
			for (Property q : p.getAllProperties())
				l.add(q);
		return l.toArray(new Property[0]);
	}
}
