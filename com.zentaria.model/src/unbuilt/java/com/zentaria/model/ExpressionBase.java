/*
 * Declares a named variable table: each name maps to an expression string, with an optional
 * description, and can be listed, read, described or removed.
 */
package com.zentaria.model;

/** 
 * Represents an expression base.  
 */
public interface ExpressionBase extends ModelEntity  {
    /**
     * The set overloads take a string expression or a double value, optionally with a description;
     * each returns this table so that calls can be chained.
     */
    public ExpressionBase set(String name, String expr);
    public ExpressionBase set(String name, double value);
    public ExpressionBase set(String name, String expr, String desc);
    public ExpressionBase set(String name, double value, String desc);
    public String[] varnames();
    public String get(String name);
    public String descr(String name);
    public ExpressionBase remove(String name);
    public ExpressionBase descr(String name, String newDesc);
}
