/*
 * Lists Constr entries; create takes a type and a shape given either as a String[] or as an int.
 */
package com.zentaria.model;

public interface ConstrList extends ModelEntityList<Constr>
{
    /**
     * create
     * */
    Constr create(String type, String[] shape);

    /**
     * create
     * */
    Constr create(String type, int shape);
}
