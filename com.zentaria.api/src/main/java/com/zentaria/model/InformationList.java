package com.zentaria.model;

/** A container for information entities. */
public interface InformationList extends GenericModelEntityList<Information>, IListMove {
}
