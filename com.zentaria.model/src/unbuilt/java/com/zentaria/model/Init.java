package com.zentaria.model;

/** 
 * Represents an initial value node.  
 */
public interface Init extends ExpressionEntity  {
}
