package com.zentaria.model;

/**
 * add, remove and set take varargs entity numbers, so calling them with no arguments passes a
 * zero-length array. Mutators return EmbeddedSelection, so calls can be chained.
 */
public interface EmbeddedSelection extends AbstractSelection
{
    /**
     * add
     * */
    EmbeddedSelection add(int... sel);

    /**
     * all
     * */
    EmbeddedSelection all();

    /**
     * clear
     * */
    EmbeddedSelection clear();

    /**
     * dim
     * */
    int dim();

    /**
     * set dim
     * */
    EmbeddedSelection dim(int sel);

    /**
     * entities
     * */
    int[] entities();

    /**
     * mesh elements
     * */
    String meshElements();

    /**
     * set mesh elements
     * */
    EmbeddedSelection meshElements(String sel);

    /**
     * remove
     * */
    EmbeddedSelection remove(int... sel);

    /**
     * set
     * */
    EmbeddedSelection set(int... sel);
}
