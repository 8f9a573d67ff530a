/*
 * Selection whose modifiers return the Selection for chaining: geometry assignment, all or global
 * scope, model choice, and varargs set, add and remove of int values.
 */
package com.zentaria.model;

public interface Selection extends AbstractSelection {

	Selection geom(String arg0);

	Selection geom(String arg0, int arg1);

	Selection geom(String arg0, int arg1, int arg2, String[] arg3);

	/**
	 * geom has four overloads: a String; a String and an int; a String, two ints and a String
	 * array; or an int alone.
	 */
	Selection geom(int arg0);

	Selection all();

	Selection allgeom();

	Selection global();

	Selection allGeom();

	Selection model(String arg0);

	/**
	 * The varargs methods may be called with no arguments, which passes an empty int array.
	 */
	Selection set(int... arg0);

	Selection add(int... arg0);

	Selection remove(int... arg0);

	Selection inherit(boolean arg0);

	int[] inputEntities();

	int inputDimension();
}
