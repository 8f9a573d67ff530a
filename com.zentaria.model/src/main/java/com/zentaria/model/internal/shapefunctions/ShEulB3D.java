/*
 * Declares the accessor contract for a shape feature with sixteen properties, twelve String arrays
 * and four single Strings, each with get, set, unset and isSet. The disp and rot properties form
 * two parallel groups of four arrays: names, varnames, dofnames and localvarnames. The
 * tangder-named properties, point, vector, angle and normaltype follow them.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.ShapeFeature;

/**
 * Every property has get, set, unset and isSet; isSet separates explicit values from unset ones.
 */
public interface ShEulB3D extends ShapeFeature {

	/**
	 * The dispnames, dispvarnames and dispdofnames trio also appears in ShBarImpl. There, setting
	 * either of the first two unsets the other, and isWellDefined accepts dispnames alone or
	 * dispvarnames together with dispdofnames. This interface itself imposes no such pairing.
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

	String[] getLocaldispvarnames();

	void setLocaldispvarnames(String[] localdispvarnames);

	void unsetLocaldispvarnames();

	boolean isSetLocaldispvarnames();

	String[] getRotnames();

	void setRotnames(String[] rotnames);

	void unsetRotnames();

	boolean isSetRotnames();

	String[] getRotvarnames();

	void setRotvarnames(String[] rotvarnames);

	void unsetRotvarnames();

	boolean isSetRotvarnames();

	String[] getRotdofnames();

	void setRotdofnames(String[] rotdofnames);

	void unsetRotdofnames();

	boolean isSetRotdofnames();

	String[] getLocalrotvarnames();

	void setLocalrotvarnames(String[] localrotvarnames);

	void unsetLocalrotvarnames();

	boolean isSetLocalrotvarnames();

	String getTangdisptangdername();

	void setTangdisptangdername(String tangdisptangdername);

	void unsetTangdisptangdername();

	boolean isSetTangdisptangdername();

	String getTangrottangdername();

	void setTangrottangdername(String tangrottangdername);

	void unsetTangrottangdername();

	boolean isSetTangrottangdername();

	String[] getNormrottangdernames();

	void setNormrottangdernames(String[] normrottangdernames);

	void unsetNormrottangdernames();

	boolean isSetNormrottangdernames();

	String[] getNormrottangder2names();

	void setNormrottangder2names(String[] normrottangder2names);

	void unsetNormrottangder2names();

	boolean isSetNormrottangder2names();

	/**
	 * Point and vector are String arrays and angle is a String, so any numeric reading of them
	 * happens outside this contract.
	 */
	String[] getPoint();

	void setPoint(String[] point);

	void unsetPoint();

	boolean isSetPoint();

	String[] getVector();

	void setVector(String[] vector);

	void unsetVector();

	boolean isSetVector();

	String getAngle();

	void setAngle(String angle);

	void unsetAngle();

	boolean isSetAngle();

	String getNormaltype();

	void setNormaltype(String normaltype);

	void unsetNormaltype();

	boolean isSetNormaltype();

}
