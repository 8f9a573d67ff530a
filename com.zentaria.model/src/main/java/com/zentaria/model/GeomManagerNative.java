package com.zentaria.model;

/** 
 * Represents the geometry manager.  
 */
public interface GeomManagerNative extends ModelEntity  {
}
