/*
 * Declares a defeaturing geometry feature whose delete and deleteAll each take a string and return
 * a GeomFeature.
 */
package com.zentaria.model;

/** 
 * Represents a defeaturing feature.  
 */
public interface GeomDefeature extends GeomFeature  {
    public GeomFeature delete(String deleteStr);
    public GeomFeature deleteAll(String deleteAllStr);
}
