package com.zentaria.model;

/** A list of groups. */
public interface GroupList extends IListMove, ModelEntityList<Group> {
	/** Create a new group. */
	Group create(String tag, String type);
}
