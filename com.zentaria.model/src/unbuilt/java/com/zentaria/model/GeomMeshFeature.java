/*
 * Declares build-state queries shared by geometry and mesh features: built, error, problem and
 * warning flags, message and status strings, and a data import call.
 */
package com.zentaria.model;

/** 
 * Represents a geometry or mesh feature.  
 */
public interface GeomMeshFeature extends PropFeature  {
    public boolean isBuilt();
    public boolean hasError();
    public boolean hasProblem();
    public boolean hasWarning();
    public String message();
    public String status();
    public void importData();
}
