package com.zentaria.model;

/** 
 * Represents a color table node.  
 */
public interface ColorTable  {
}
