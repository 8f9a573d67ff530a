/*
 * Declares the editing side of a geometry object selection, on top of AbstractSelection's queries:
 * init, set, add, remove, all and clear per object tag, with object filters. Each mutator returns
 * this selection so that calls can be chained.
 */
package com.zentaria.model;

/** 
 * Represents a selection of geometry objects.  
 */
public interface GeomObjectSelection extends AbstractSelection  {
    public GeomObjectSelection init();
    public GeomObjectSelection init(int maxDim);
    /**
     * These varargs forms take one or more strings and are used when no int follows the first
     * string.
     */
    public GeomObjectSelection set(String... sel);
    public GeomObjectSelection add(String... sel);
    public GeomObjectSelection remove(String... sel);
    public GeomObjectSelection all(String geomObjectTag);
    /**
     * set("a", 1) binds here because fixed-arity methods are preferred; set("a", 1, 2) needs the
     * varargs overload. add and remove lack this form, so add("a", 1) reaches their varargs
     * version with an empty tail.
     */
    public GeomObjectSelection set(String sel, int typeSelection);
    public GeomObjectSelection set(String sel, int typeSelection, int... typeSelection2);
    public GeomObjectSelection set(String sel, int[] typeSelections);
    public GeomObjectSelection add(String sel, int[] typeSelections);
    public GeomObjectSelection add(String sel, int typeSelection, int... typeSelection2);
    public GeomObjectSelection remove(String sel, int typeSelection, int... typeSelection2);
    public GeomObjectSelection remove(String sel, int[] typeSelections);
    public GeomObjectSelection clear(String geomObjectTag);
    public GeomObjectSelection object(String objects);
    public GeomObjectSelection object(String objects, int groups);
}
