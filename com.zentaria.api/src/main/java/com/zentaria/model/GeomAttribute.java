package com.zentaria.model;

/** A geometry attribute. */
public interface GeomAttribute extends PropFeature {
	/** Get the entity indices where the named field is located. */
	int[] entities(String field, int dim);
	/** Get the entity indices where the named field is located for some object. */
	int[] entities(String field, String object, int dim);
	/** Get the tags of all fields appearing in this attribute. */
	String[] fieldTags();
	/** Get a value of a field. */
	String fieldValue(String field, String object);
	/** Get the names of the objects where this attribute is located. */
	String[] objects(String field);
	/** Get the names of the objects where this attribute is located for some entity dimension. */
	String[] objects(String field, int dim);
	/** Get values for the fields in the attribute. */
	String[] values();
	/** Get final values for the fields in the attribute. */
	String[] valuesFinal();
}
