/*
 * Declares ElemFeature, a selection entity holding a String value and an ELEM_TYPES type. It
 * reaches a nested ElemFeatureList through getField or field(), looks up entries by name or by
 * position, and offers set overloads under a pos key that take a string, an array or a 2D array.
 */
package com.zentaria.model.internal;

// TODO check inheritance from SelectionEntity

public interface ElemFeature extends SelectionEntity {
		
	public String getValue();
	
	public void setValue(String value);
	
	public ELEM_TYPES getType();
	
	public void setType(ELEM_TYPES type);
	
	public ElemFeatureList getField();
	
	public void setField(ElemFeatureList value);
    
    ElemFeatureList field();
    
    ElemFeature field(String elemList);
    
    ElemFeatureList pos();
    
    ElemFeature pos(int index);
    
    String value();
    
    ElemFeature value(String string);
    
    /**
     * Each set overload returns the ElemFeature, so calls can chain.
     */
    ElemFeature set(String pos, String linear);

    ElemFeature set(String pos, String[] value);

    ElemFeature set(String pos, String[][] test);

	void createReset(ElemFeature elementFeature, boolean foreignPaste);

}
