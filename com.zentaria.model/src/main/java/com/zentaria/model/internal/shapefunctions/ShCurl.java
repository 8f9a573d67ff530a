/*
 * Declares the attributes of a shape-function feature that ShapefunctionsFactory.createShCurl
 * builds: border, order and sorder as ints, dofbasename and fieldname as strings, and two name
 * lists. Each attribute has a getter, a setter, an unset call and an isSet query.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

public interface ShCurl extends ShapeFeature {

	int getBorder();

	void setBorder(int i);

	void unsetBorder();

	boolean isSetBorder();

	/**
	 * The compnames and dcompnames lists are set and read as whole String arrays, so unset and
	 * isSet act on the array as a single attribute, not on its elements.
	 */
	String[] getCompnames();

	void setCompnames(String[] list);

	void unsetCompnames();

	boolean isSetCompnames();

	String[] getDcompnames();

	void setDcompnames(String[] list);

	void unsetDcompnames();

	boolean isSetDcompnames();

	String getDofbasename();

	void setDofbasename(String s);

	void unsetDofbasename();

	boolean isSetDofbasename();

	String getFieldname();

	void setFieldname(String s);

	void unsetFieldname();

	boolean isSetFieldname();

	int getOrder();

	void setOrder(int i);

	void unsetOrder();

	boolean isSetOrder();

	int getSorder();

	void setSorder(int i);

	void unsetSorder();

	boolean isSetSorder();

}
