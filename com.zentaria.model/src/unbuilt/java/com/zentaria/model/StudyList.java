/*
 * Typed list of Study entities built on GenericModelEntityList rather than ModelEntityList, with
 * creation from a tag only.
 */
package com.zentaria.model;

public abstract interface StudyList extends GenericModelEntityList<Study, com.zentaria.model.internal.Study>
{
  public abstract Study create(String tag);
}
