/*
 * Declares a shape feature with string basename and kexpr, int ndir, and xexpr as a whole String
 * array, each with get, set, unset and isSet methods. It has no border, order or sorder
 * attributes.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

public interface ShUWHelm extends ShapeFeature {

	String getBasename();

	void setBasename(String basename);

	void unsetBasename();

	boolean isSetBasename();

	int getNdir();

	void setNdir(int ndir);

	void unsetNdir();

	boolean isSetNdir();

	String getKexpr();

	void setKexpr(String kexpr);

	void unsetKexpr();

	boolean isSetKexpr();

	String[] getXexpr();

	void setXexpr(String[] xexpr);

	void unsetXexpr();

	boolean isSetXexpr();

}
