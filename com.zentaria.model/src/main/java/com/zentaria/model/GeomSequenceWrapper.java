package com.zentaria.model;

/** 
 * Represents a wrapper for a geometry sequence.  
 */
public interface GeomSequenceWrapper  {
}
