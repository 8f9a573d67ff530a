package com.zentaria.applapi;

/**
 * The shape function a field is discretized with on entities of a dimension: its type's name and
 * description, the model's element it stands for, and its degrees of freedom per node.
 */
public class ShapeFunction {

    private final String name;
    private final String descr;
    private final String element;
    private final int dim;

    public ShapeFunction(String name, String descr, String element, int dim) {
        this.name = name;
        this.descr = descr;
        this.element = element;
        this.dim = dim;
    }

    public String getName() {
        return this.name;
    }

    public String getDescr() {
        return this.descr;
    }



    /** The degrees of freedom per node in a space of the number of dimensions: one for a scalar element. */
    public int getDof(int nsdims) {
        return 1;
    }
}
