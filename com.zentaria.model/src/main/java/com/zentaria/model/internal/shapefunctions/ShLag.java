/*
 * A shape feature with a string basename and three int properties: border, order and sorder.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

public interface ShLag extends ShapeFeature {

	String getBasename();

	void setBasename(String basename);

	void unsetBasename();

	boolean isSetBasename();

	/**
	 * The int properties repeat basename's quartet of get, set, unset and isSet, in the same
	 * order.
	 */
	int getBorder();

	void setBorder(int border);

	void unsetBorder();

	boolean isSetBorder();

	int getOrder();

	void setOrder(int order);

	void unsetOrder();

	boolean isSetOrder();

	int getSorder();

	void setSorder(int sorder);

	void unsetSorder();

	boolean isSetSorder();

}
