/*
 * Selection contract over geometric entities. It can inherit, cover everything or a global scope,
 * select geometry by dimension or identifier, and edit entity ids with set, add, remove and clear,
 * each returning Selection so edits can be chained. Queries return int id arrays, some for a given
 * dimension. Several lowercase names are deprecated next to camel-case forms, such as isgeom next
 * to isGeom and allgeom next to allGeom.
 */
package com.zentaria.model;

public interface Selection extends AbstractSelection
{
    Selection inherit(boolean flag);

    boolean isInheriting();

    Selection all();

    @Deprecated
    Selection allgeom();

    Selection global();

    Selection geom(int dim);

    Selection geom(String ident,
                   int dim);

    /**
     * The four-argument form also takes an int elementType and a String array actualType.
     */
    Selection geom(String selectionName,
                   int elementType,
                   int dim,
                   String[] actualType);

    Selection geom(String ident);

    boolean isGlobal();

    @Deprecated
    boolean isgeom();

    Selection clear();

    /**
     * set, add and remove take int varargs, so a call with no ids passes an empty array.
     */
    Selection set(int... ids);

    Selection add(int... ids);

    Selection remove(int... ids);

    int[] entities();

    int[] entities(int dim);

    int[] inputEntities();

    int inputDimension();

    @Deprecated
    boolean isglobal();

    @Deprecated
    boolean isinheriting();

    boolean isGeom();

    Selection allGeom();

    @Deprecated
    int[] interiordom(int dim);

    int[] interiorEntities(int dim);

    @Deprecated
    int[] dom(int dim);

    int[] meshControlEntities(int dim);

    Selection allVoids();
}
