/*
 * Lists Coeff entries; create takes a type plus either a single coordinate string or an array of
 * them.
 */
package com.zentaria.model;

public interface CoeffList extends ModelEntityList<Coeff>
{
    /**
     * create coefficient
     * */
    Coeff create(String type, String coord);

    /**
     * create coefficient
     * */
    Coeff create(String type, String[] coord);
}
