package com.zentaria.model;

/** 
 * Represents a geometry entity set.  
 */
public interface GeomEntitySet  {
}
