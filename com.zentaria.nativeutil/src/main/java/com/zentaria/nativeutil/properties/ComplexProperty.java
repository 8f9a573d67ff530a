/*
 * An abstract complex-valued property: fixes the COMPLEX type and leaves subclasses to give the
 * value as a ComplexNumber.
 */
package com.zentaria.nativeutil.properties;

import com.zentaria.util.classes.ComplexNumber;

/**
 * A property holding a complex number.
 */
public abstract class ComplexProperty extends Property {

	protected ComplexProperty(String name, String description, PropCheck check) {
		super(PropertyType.COMPLEX, name, description, check);
	}

	public abstract ComplexNumber getComplexValue();
}
