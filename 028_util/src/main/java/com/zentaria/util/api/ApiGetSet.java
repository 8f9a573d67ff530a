package com.zentaria.util.api;

/** An {@link ApiSetGet} of a property feature, with its parent and two-index values. */
public interface ApiGetSet extends ApiSetGet {

	ApiSetGet set(String name, int index1, int index2, String value);

	ApiSetGet getParent();
}
