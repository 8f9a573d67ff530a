/*
 * Narrows the return type of four ExpressionBase methods to ExpressionEntity; the double-valued
 * set overloads are not redeclared and still return ExpressionBase.
 */
package com.zentaria.model;

/** 
 * Represents an expression entity.  
 */
public interface ExpressionEntity extends ExpressionBase, SelectionEntity, StudyContainer  {
    public ExpressionEntity set(String name, String expr);
    public ExpressionEntity set(String name, String expr, String desc);
    public ExpressionEntity remove(String name);
    public ExpressionEntity descr(String name, String newDesc);
}
