/*
 * Generic list of public entities T, with U naming the matching internal entity type. The list is
 * itself a ModelEntity, can be iterated, and offers lookup and index by String.
 */
package com.zentaria.model;

public interface ModelEntityList<T extends ModelEntity, U extends com.zentaria.model.internal.ModelEntity>
		extends ModelEntity, Iterable<T> {

	String[] tags();

	int size();

	void remove(String arg0);

	String uniquetag(String arg0);

	int index(String arg0);

	T get(String arg0);

	void clear();

	T copy(String arg0, String arg1);

	T copy(String arg0, String arg1, String arg2);

	T duplicate(String arg0, String arg1);
}
