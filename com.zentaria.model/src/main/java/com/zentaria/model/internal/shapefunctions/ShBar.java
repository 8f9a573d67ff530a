/*
 * A shape feature with four string-array properties: dispnames, dispvarnames, dispdofnames and
 * tangdername.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

public interface ShBar extends ShapeFeature {

	/**
	 * Each property has the same four methods, get, set, unset and isSet, declared in that order
	 * for every one of them.
	 */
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

	String[] getTangdername();

	void setTangdername(String[] tangdername);

	void unsetTangdername();

	boolean isSetTangdername();

}
