package com.zentaria.model;

/** Selection of geometry objects and their entities. */
public interface GeomObjectSelection extends AbstractSelection {
	/** Add whole objects to the selection. */
	GeomObjectSelection add(String... objects);
	/**
	 * Add entities of one object to the selection.
	 */
	GeomObjectSelection add(String object, int[] entities);
	/**
	 * Add entities of several objects; each row of entities pairs with the object at the same
	 * index.
	 */
	GeomObjectSelection add(String[] objects, int[][] entities);
	/**
	 * Add entities of one object; the separate first entity means at least one entity must be
	 * given.
	 */
	GeomObjectSelection add(String object, int entity, int... entities);
	/** Select everything. */
	GeomObjectSelection all();
	/** Select all entities of an object. */
	GeomObjectSelection all(String object);
	/** Select all entities of some objects. */
	GeomObjectSelection all(String[] objects);
	/**
	 * Clear the whole selection.
	 */
	GeomObjectSelection clear();
	/** Clear the selection of an object. */
	GeomObjectSelection clear(String object);
	/** Clear the selection of some objects. */
	GeomObjectSelection clear(String[] objects);
	/**
	 * Deprecated; get the selected entities of an object for a dimension.
	 */
	@Deprecated
	int[] dom(String object, int dim);
	/** Get the selected entities of an object. */
	int[] entities(String object);
	/** Get the selected entities of an object for some dimension. */
	int[] entities(String object, int dim);
	/** Initialize the selection. */
	GeomObjectSelection init();
	/**
	 * Initialize the selection for entities of the given dimension.
	 */
	GeomObjectSelection init(int dim);
	/** Get the named selection. */
	String named();
	/** Set the named selection. */
	GeomObjectSelection named(String name);
	/** Get the objects of the selection. */
	@Deprecated
	String[] object();
	/**
	 * Deprecated; select an object.
	 */
	@Deprecated
	GeomObjectSelection object(String object);
	/**
	 * Deprecated; select an object for a dimension.
	 */
	@Deprecated
	GeomObjectSelection object(String object, int dim);
	/** Get the objects of the selection. */
	String[] objects();
	/** Remove whole objects from the selection. */
	GeomObjectSelection remove(String... objects);
	/** Remove entities from the selection. */
	GeomObjectSelection remove(String object, int[] entities);
	/** Remove entities from the selection. */
	GeomObjectSelection remove(String[] objects, int[][] entities);
	/** Remove entities from the selection. */
	GeomObjectSelection remove(String object, int entity, int... entities);
	/** Replace the selection by whole objects. */
	GeomObjectSelection set(String... objects);
	/** Replace the selection by one entity. */
	GeomObjectSelection set(String object, int entity);
	/** Replace the selection by entities of one object. */
	GeomObjectSelection set(String object, int[] entities);
	/** Replace the selection by entities of some objects. */
	GeomObjectSelection set(String[] objects, int[][] entities);
	/** Replace the selection by entities of one object. */
	GeomObjectSelection set(String object, int entity, int... entities);
}
