/*
 * Base selection with an int dimension getter, an int[] dimension array and a geometry string.
 */
package com.zentaria.model;

public interface AbstractSelection extends ModelEntity
{
    int dim();

    int[] dimension();

    String geom();
}
