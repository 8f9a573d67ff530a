package com.zentaria.model;

/** 
 * Represents a selection filter cache.  
 */
public interface ISelectionFilterCache  {
}
