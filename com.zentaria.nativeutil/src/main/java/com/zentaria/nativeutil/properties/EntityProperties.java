package com.zentaria.nativeutil.properties;

/**
 * The descriptive properties of entities.
 */
public final class EntityProperties {

	/** An entity that has descriptive properties. */
	public interface Owner extends AttributeCollection.Owner {
	}

	private EntityProperties() {
	}
}
