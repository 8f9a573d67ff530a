/*
 * Declares a drawable sketch object that accepts an integer array of associated IDs.
 */
package com.zentaria.model.dbimodel;

public interface SketchObject extends DrawObject
{
    public void setAssocID(int[] coed);
}
