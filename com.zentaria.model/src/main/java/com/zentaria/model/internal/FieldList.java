/*
 * Declares the list of Field entries, stored in a String-keyed EMap and created from a tag and a
 * value.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface FieldList extends ModelEntityList<Field> {
	EMap<String, Field> getFields();
	Field create(String tag, String value);

	void createReset(FieldList fields, boolean foreignPaste);

}
