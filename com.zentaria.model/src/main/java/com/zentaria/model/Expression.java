package com.zentaria.model;

/** 
 * Represents an expression.  
 */
public interface Expression extends EncryptAttributes, PrimitiveModelEntity  {
}
