/*
 * Extends a local selection with an extra-dimension name and its selection, each read with no
 * argument and set with a String.
 */
package com.zentaria.model;

/**
 * XDLocalSelection
 */
public interface XDLocalSelection extends LocalSelection {
    
    public String[]  extraDimSel();
    public LocalSelection  extraDimSel(String extraDimS);
    public String  extraDim();
    public XDLocalSelection  extraDim(String extraDim);
}
