package com.zentaria.model;

/** 
 * Represents a hide draw feature.  
 */
public interface HideDraw extends GeomObjectSelection  {
}
