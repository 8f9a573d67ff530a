package com.zentaria.model;

/**
 * Maps names to expressions. Mutators return ExpressionBase, so calls can be chained. set takes
 * the value as a string or a double, with or without a description, and remove takes one name or
 * an array.
 */
public interface ExpressionBase extends ModelEntity
{
    /**
     * Remove all expression
     * */
    ExpressionBase clear();

    /**
     * description of expression
     * */
    String descr(String name);

    /**
     * description of expression
     * */
    ExpressionBase descr(String name, String descr);

    /**
     * expression
     * */
    String get(String name);

    /**
     * remove expression
     * */
    ExpressionBase remove(String name);

    /**
     * remove expression
     * */
    ExpressionBase remove(String[] name);

    /**
     * rename
     * */
    ExpressionBase rename(String name, String target);

    /**
     * set expression
     * */
    ExpressionBase set(String name, String value);

    /**
     * set expression
     * */
    ExpressionBase set(String name, double value);

    /**
     * set expression
     * */
    ExpressionBase set(String name, String value, String description);

    /**
     * set expression
     * */
    ExpressionBase set(String name, double value, String description);

    /**
     * names of variables
     * */
    String[] varnames();
}
