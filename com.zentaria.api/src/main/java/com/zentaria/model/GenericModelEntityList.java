package com.zentaria.model;

/** A list of generic model entities. */
public interface GenericModelEntityList<T extends ModelEntity> extends ModelEntityList<T> {
	/** Create a new generic model entity and attach it to this list. */
	T create(String tag);
}
