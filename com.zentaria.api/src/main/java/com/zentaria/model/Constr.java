package com.zentaria.model;

/**
 * global is an int and shape a string array; each has a getter and a setter returning Constr.
 */
public interface Constr extends ModelEntity
{
    /**
     * create feature
     * */
    ConstrFeature create(String feature);

    /**
     * feature list
     * */
    ConstrFeatureList feature();

    /**
     * get feature
     * */
    ConstrFeature feature(String tag);

    /**
     * global
     * */
    int global();

    /**
     * global
     * */
    Constr global(int i);

    /**
     * shape
     * */
    String[] shape();

    /**
     * shape
     * */
    Constr shape(String[] arg);
}
