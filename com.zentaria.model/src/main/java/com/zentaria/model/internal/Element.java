/*
 * Declares Element, an ElemFeature that is also a StudyContainer. It adds src and geomdim
 * ElemFeatureLists, an elemType string and an auxiliary flag, and looks up entries in either list
 * by string.
 */
package com.zentaria.model.internal;

// TODO check inheritance from StudyContainer
public interface Element extends ElemFeature, StudyContainer {

	public ElemFeatureList getSrc();
	public void setSrc(ElemFeatureList src);
	public String getElemType();
	public void setElemType(String elemType);
	public ElemFeatureList getGeomdim();
	public void setGeomdim(ElemFeatureList geomdim);
	public boolean isAuxiliary();
	public void setAuxiliary(boolean auxiliary);
	
	ElemFeatureList src();
	
	ElemFeature src(String string);
	
	ElemFeatureList geomdim();
	
	ElemFeature geomdim(String string);

	void createReset(Element element, boolean foreignPaste);
	
}
