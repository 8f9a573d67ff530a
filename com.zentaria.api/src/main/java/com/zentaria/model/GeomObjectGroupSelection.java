package com.zentaria.model;

/** A geometry object selection organized in groups. */
public interface GeomObjectGroupSelection extends GeomObjectSelection {
	/**
	 * These overrides only narrow the return type, so chained calls keep the group selection type.
	 */
	@Override
	GeomObjectGroupSelection add(String... objects);
	@Override
	GeomObjectGroupSelection add(String object, int[] entities);
	@Override
	GeomObjectGroupSelection add(String object, int entity, int... entities);
	/**
	 * Add whole groups to the selection by group number.
	 */
	GeomObjectGroupSelection addGroup(int... groups);
	@Override
	GeomObjectGroupSelection all(String object);
	@Override
	GeomObjectGroupSelection clear(String object);
	/** Get the size of a group. */
	double[] entSize(int group);
	/** Get the group numbers. */
	int[] group();
	/** Get the entities of a group. */
	int[] groupEntities(int group);
	/** Get the group names. */
	String[] groupNames();
	/** Get the object tag of a group. */
	String groupObject(int group);
	@Override
	GeomObjectGroupSelection init();
	@Override
	GeomObjectGroupSelection init(int dim);
	/**
	 * Deprecated like its inherited counterpart; it is kept only to narrow the return type.
	 */
	@Override
	@Deprecated
	GeomObjectGroupSelection object(String object);
	@Override
	@Deprecated
	GeomObjectGroupSelection object(String object, int dim);
	@Override
	GeomObjectGroupSelection remove(String... objects);
	@Override
	GeomObjectGroupSelection remove(String object, int[] entities);
	@Override
	GeomObjectGroupSelection remove(String object, int entity, int... entities);
	/**
	 * Remove whole groups from the selection by group number.
	 */
	GeomObjectGroupSelection removeGroup(int... groups);
	@Override
	GeomObjectGroupSelection set(String... objects);
	@Override
	GeomObjectGroupSelection set(String object, int entity);
	@Override
	GeomObjectGroupSelection set(String object, int[] entities);
	@Override
	GeomObjectGroupSelection set(String object, int entity, int... entities);
	/**
	 * Replace the selection by the given groups.
	 */
	GeomObjectGroupSelection setGroup(int... groups);
	/**
	 * Get the size of the selection.
	 */
	int size();
}
