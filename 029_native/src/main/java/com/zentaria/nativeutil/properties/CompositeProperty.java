package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * A property that holds further properties as its members.
 */
public abstract class CompositeProperty extends Property {

	protected PropertyCheck externalCheck;

	protected CompositeProperty(PropertyType type, String name, String description, PropCheck check) {
		super(type, name, description, check);
	}

	/** The member properties. */
	public abstract Property[] getMembers();

	public Property[] getProperties() {
		return getMembers();
	}

	@Override
	public boolean isComposite() {
		return true;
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
