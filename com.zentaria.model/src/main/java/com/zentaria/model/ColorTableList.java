package com.zentaria.model;

/** 
 * Represents the customized color tables.  
 */
public interface ColorTableList  {
}
