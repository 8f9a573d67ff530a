/*
 * Declares the list of Constr entries, each created with a tag and a shape array.
 */
package com.zentaria.model.internal;

public interface ConstrList extends ModelEntityList<Constr> {
	 Constr create(String tag, String[] shape);
	void createReset(ConstrList constraintList, boolean foreignPaste);

}
