package com.zentaria.model;

/** 
 * Represents selections for hiding geometry objects from graphics.  
 */
public interface HideGeom extends LocalSelection  {
}
