package com.zentaria.model.element;

/**
 * A class to send shape parameters to the element classes.
 */
public class ShapeParams {

    public ElemRecordField shapeProps;
    /** Vectors with names of basis-function types for dofs. */
    public String[] bmTypes;
    public int[] mcaselist;
    public String shapeType;
    public int elmcase;

}
