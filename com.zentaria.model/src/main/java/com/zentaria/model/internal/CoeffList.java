/*
 * Declares the list of Coeff entries, stored in an EMap and created by tag with either an array of
 * dimensions or a single dim.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface CoeffList extends ModelEntityList<Coeff> {
	EMap<String, Coeff> getCoeffs();
	
	Coeff create(String tag, String[] dimensions); 
	Coeff create(String tag, String dim); 

	void createReset(CoeffList coeffList, boolean foreignPaste);

}
