/*
 * A shape feature with one string property, basename, read and written through get, set, unset and
 * isSet.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

public interface ShArg_2_5 extends ShapeFeature {

	String getBasename();

	void setBasename(String basename);

	void unsetBasename();

	boolean isSetBasename();

}
