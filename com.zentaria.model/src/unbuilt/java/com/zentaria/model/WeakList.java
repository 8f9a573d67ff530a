/*
 * Generic entity list of Weak items with no added operations.
 */
package com.zentaria.model;

public abstract interface WeakList extends GenericModelEntityList<Weak, com.zentaria.model.internal.Weak>
{
}
