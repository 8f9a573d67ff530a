/*
 * Adds two string properties, each with a getter and a setter, to the internal sequence contract:
 * an original label and a server image file name.
 */
package com.zentaria.model.method.internal;

public interface IGeomSubsequenceInternal extends IGeomSequenceInternal {
	String getOriginalLabel();

	void setOriginalLabel(String string);

	String getImageFileServerInternal();

	void setImageFileServerInternal(String thumbNailImageName);
}
