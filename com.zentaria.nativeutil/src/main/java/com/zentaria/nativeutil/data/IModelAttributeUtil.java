package com.zentaria.nativeutil.data;

/**
 * Creates and copies the attribute values of model entities (selections, references).
 */
public interface IModelAttributeUtil {

	/** The kinds of selection an attribute can hold. */
	enum SelectionTypes {
		GEOM_OBJECT, LOCAL, MESH, XD_LOCAL
	}

	/** The reference that the string form stands for (the model's reference type). */
	Object getReference(String refString);
}
