/*
 * Declares the accessor contract for a shape feature with ten properties, each with get, set,
 * unset and isSet. Three are String arrays for the disp group, and seven are single Strings for
 * the rot names and the tangder names.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

/**
 * Every property has get, set, unset and isSet; isSet separates explicit values from unset ones.
 */
public interface ShEulBPS extends ShapeFeature {

	String[] getDispnames();

	void setDispnames(String[] dispnames);

	void unsetDispnames();

	boolean isSetDispnames();

	String[] getDispvarnames();

	void setDispvarnames(String[] dispvarnames);

	void unsetDispvarnames();

	boolean isSetDispvarnames();

	String[] getDispdofnames();

	void setDispdofnames(String[] dispdofnames);

	void unsetDispdofnames();

	boolean isSetDispdofnames();

	/**
	 * Unlike the rot group in ShEulB3D, which holds arrays, each rot property here is a single
	 * String.
	 */
	String getRotname();

	void setRotname(String rotname);

	void unsetRotname();

	boolean isSetRotname();

	String getRotvarname();

	void setRotvarname(String rotvarname);

	void unsetRotvarname();

	boolean isSetRotvarname();

	String getRotdofname();

	void setRotdofname(String rotdofname);

	void unsetRotdofname();

	boolean isSetRotdofname();

	String getDisptangdername();

	void setDisptangdername(String disptangdername);

	void unsetDisptangdername();

	boolean isSetDisptangdername();

	String getRottangdername();

	void setRottangdername(String rottangdername);

	void unsetRottangdername();

	boolean isSetRottangdername();

	String getRottangder2name();

	void setRottangder2name(String rottangder2name);

	void unsetRottangder2name();

	boolean isSetRottangder2name();

}
