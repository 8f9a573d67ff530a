/*
 * Movable list of Pair entries. Its create takes a type, an ftag and a tag, plus an optional int
 * index.
 */
package com.zentaria.model;

public interface PairList extends ModelEntityList<Pair>,IListMove {
    Pair create(String type, String ftag, String tag, int index);

    Pair create(String type, String ftag, String tag);
}
