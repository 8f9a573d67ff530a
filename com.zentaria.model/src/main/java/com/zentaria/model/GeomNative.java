package com.zentaria.model;

/** 
 * Represents a geometry interface.  
 */
public interface GeomNative extends GeomInfoBase  {
}
