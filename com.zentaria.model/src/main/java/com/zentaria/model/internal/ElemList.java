/*
 * Declares the list of Element entries, stored in a String-keyed EMap and created from a tag and a
 * type.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface ElemList extends ModelEntityList<Element>{
	
	EMap<String, Element> getElems();

	Element create(String tag, String type);

	void createReset(ElemList elementList, boolean foreignPaste);

}
