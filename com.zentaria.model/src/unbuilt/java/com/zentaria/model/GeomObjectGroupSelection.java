/*
 * Declares a group selection of geometry objects: entities are set, added or removed per object
 * tag, groups are managed by entity numbers, and group names, objects and entities are read by
 * group number. Each mutator returns this selection so that calls can be chained.
 */
package com.zentaria.model;

/** 
 * Represents selections for groups within geometry objects.  
 */
public interface GeomObjectGroupSelection extends GeomObjectSelection  {
    public GeomObjectGroupSelection init();
    public GeomObjectGroupSelection init(int maxDim);
    /**
     * With one or more strings, set, add and remove resolve to these varargs forms.
     */
    public GeomObjectGroupSelection set(String... sel);
    public GeomObjectGroupSelection add(String... sel);
    public GeomObjectGroupSelection remove(String... sel);
    public GeomObjectGroupSelection all(String geomObjectTag);
    /**
     * Java overload rules pick this form for set("a", 1), since a fixed-arity match is preferred;
     * set("a", 1, 2) goes to the varargs form below, and an int array argument goes to set(String,
     * int[]).
     */
    public GeomObjectGroupSelection set(String sel, int typeSelection);
    public GeomObjectGroupSelection set(String sel, int typeSelection, int... typeSelection2);
    public GeomObjectGroupSelection set(String sel, int[] entities);
    /**
     * add and remove have no fixed-arity int form, so add("a", 1) reaches this method with an
     * empty typeSelection2.
     */
    public GeomObjectGroupSelection add(String sel, int typeSelection1, int... typeSelection2);
    public GeomObjectGroupSelection add(String sel, int[] entities);
    public GeomObjectGroupSelection remove(String sel, int typeSelection1, int... typeSelection2);
    public GeomObjectGroupSelection remove(String sel, int[] entities);
    public GeomObjectGroupSelection clear(String geomObjectTag);
    public String[] groupNames();
    /**
     * Group mutators take entity numbers as varargs, so a single int, several ints or one int
     * array are all accepted.
     */
    public GeomObjectGroupSelection addGroup(int... entities);
    public GeomObjectGroupSelection setGroup(int... entities);
    public GeomObjectGroupSelection removeGroup(int... entities);
    /**
     * group returns an int array; groupObject and groupEntities each take a single group number.
     */
    public int[] group();
    public String groupObject(int groups);
    public int[] groupEntities(int groups);
    public int size();
    public GeomObjectGroupSelection object(String objects);
    public GeomObjectGroupSelection object(String objects, int groups);
}
