/*
 * Generic entity list of ElementSet that declares no members of its own.
 */
package com.zentaria.model;

public interface ElementSetList extends GenericModelEntityList<ElementSet>
{

}
