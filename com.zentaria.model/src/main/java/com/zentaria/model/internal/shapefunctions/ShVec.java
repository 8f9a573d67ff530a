/*
 * A shape feature with a string-array property, compnames, and two string properties, tangname and
 * fieldname.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

public interface ShVec extends ShapeFeature {

	/**
	 * Each property, array or single string, has get, set, unset and isSet.
	 */
	String[] getCompnames();

	void setCompnames(String[] compnames);

	void unsetCompnames();

	boolean isSetCompnames();

	String getTangname();

	void setTangname(String tangname);

	void unsetTangname();

	boolean isSetTangname();

	String getFieldname();

	void setFieldname(String fieldname);

	void unsetFieldname();

	boolean isSetFieldname();

}
