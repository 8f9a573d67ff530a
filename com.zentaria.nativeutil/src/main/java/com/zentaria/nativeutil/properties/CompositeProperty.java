package com.zentaria.nativeutil.properties;

import com.zentaria.util.methods.ArrayUtil;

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
		boolean reference = alternatives.indexOf(p) == 1;
		alternatives.remove(p);
		if (reference) {
			externalCheck = alternatives.size() > 1 ? alternatives.get(1).getCheck() : null;
			alternativeType = alternatives.size() > 1 ? alternatives.get(1).getType() : null;
		}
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

	@Override
	public PropertyCheck getExternalCheck() {
		return externalCheck;
	}

	/**
	 * The check of the property: a choice with an alternative (a reference) allows the choice's
	 * values and then those of the alternative's that the choice does not have ("none", then the tags
	 * of the data sets that a data set reference allows, where a solution reference's own "none" is
	 * the choice's), and as a choice refuses any other value.
	 */
	@Override
	public PropCheck getCheck() {
		PropCheck main = super.getCheck();
		if (!(main instanceof ChoiceOptions) || externalCheck == null)
			return main;
		return new ChoiceOptions() {
			@Override
			public boolean isValid(String value) {
				return main.isValid(value) || ArrayUtil.indexOf(externalCheck.getAllowedValues(), value) >= 0;
			}

			@Override
			public String[] getAllowedValues() {
				return ArrayUtil.concat(main.getAllowedValues(), ArrayUtil.select(externalCheck.getAllowedValues(), added()));
			}

			@Override
			public String[] getDescriptions() {
				String[] descriptions = externalCheck.getDescriptions();
				return ArrayUtil.concat(main.getDescriptions(),
					ArrayUtil.select(descriptions != null ? descriptions : externalCheck.getAllowedValues(), added()));
			}

			/** The indices of the alternative's values that the choice does not have. */
			private int[] added() {
				return ArrayUtil.findAll(ArrayUtil.indicesOf(main.getAllowedValues(), externalCheck.getAllowedValues()), -1);
			}
		};
	}

	/**
	 * The text of a choice with a reference is one its check allows: other text (a name that is no data set) is
	 * refused, so that the setter that tried the name as a reference gives the reference's error.
	 */
	@Override
	public void set(String v) {
		if (externalCheck != null && super.getCheck() instanceof ChoiceOptions && !getCheck().isValid(v))
			throw new InvalidPropertyValueException("Invalid_property_value");
		super.set(v);
	}

	/** This property followed by all members, members of composite members included. */
	@Override
	public Property[] getAllProperties() {
		List<Property> l = new ArrayList<Property>();
		l.add(this);
		for (Property p : getMembers())
			for (Property q : p.getAllProperties())
				if (!l.contains(q))
					l.add(q);
		return l.toArray(new Property[0]);
	}
}
