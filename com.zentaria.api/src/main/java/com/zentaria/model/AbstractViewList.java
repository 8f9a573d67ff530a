/*
 * Combines IListMove with a ModelEntityList of View and adds no members of its own.
 */
package com.zentaria.model;

public interface AbstractViewList extends IListMove, ModelEntityList<View>
{
}
