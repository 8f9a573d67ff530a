/*
 * Declares the accessor contract for a shape feature with six properties: three single String
 * values and three String arrays, each reached through the same get, set, unset and isSet quartet.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

/**
 * Every property has get, set, unset and isSet; isSet separates explicit values from unset ones.
 */
public interface ShDRM extends ShapeFeature {

	String getDispname();

	void setDispname(String dispname);

	void unsetDispname();

	boolean isSetDispname();

	/**
	 * Array-valued properties are replaced as a whole by their setter, since the interface offers
	 * no per-element update.
	 */
	String[] getNormalnames();

	void setNormalnames(String[] normalnames);

	void unsetNormalnames();

	boolean isSetNormalnames();

	String getRot();

	void setRot(String rot);

	void unsetRot();

	boolean isSetRot();

	String[] getRotnames();

	void setRotnames(String[] rotnames);

	void unsetRotnames();

	boolean isSetRotnames();

	String[] getShearnames();

	void setShearnames(String[] shearnames);

	void unsetShearnames();

	boolean isSetShearnames();

	String getTangrotname();

	void setTangrotname(String tangrotname);

	void unsetTangrotname();

	boolean isSetTangrotname();

}
