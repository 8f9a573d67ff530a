package com.zentaria.model;

/**
 * WeakList
 */
public interface WeakList extends GenericModelEntityList<Weak> {

}
