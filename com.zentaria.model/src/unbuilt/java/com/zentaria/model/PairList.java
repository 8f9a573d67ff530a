/*
 * Movable typed list of Pair entries; create takes three Strings and an optional int.
 */
package com.zentaria.model;

public interface PairList extends IListMove,
		ModelEntityList<Pair, com.zentaria.model.internal.Pair> {

	Pair create(String arg0, String arg1, String arg2);

	Pair create(String arg0, String arg1, String arg2, int arg3);
}
