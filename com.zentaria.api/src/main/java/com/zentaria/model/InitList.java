package com.zentaria.model;

/** A container of initialization nodes. */
public interface InitList extends GenericModelEntityList<Init> {
}
