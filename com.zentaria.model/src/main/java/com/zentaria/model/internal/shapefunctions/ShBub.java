/*
 * A shape feature with a string basename and two int properties, mdim and sorder, each with get,
 * set, unset and isSet.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

public interface ShBub extends ShapeFeature {

	String getBasename();

	void setBasename(String basename);

	void unsetBasename();

	boolean isSetBasename();

	int getMdim();

	void setMdim(int mdim);

	void unsetMdim();

	boolean isSetMdim();

	int getSorder();

	void setSorder(int sorder);

	void unsetSorder();

	boolean isSetSorder();

}
