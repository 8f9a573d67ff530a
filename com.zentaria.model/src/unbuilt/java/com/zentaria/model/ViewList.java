/*
 * List of views created from a tag and either a geometry tag, a geometry tag plus a type, or an
 * int sdim.
 */
package com.zentaria.model;

public abstract interface ViewList extends ModelEntityList<View, com.zentaria.model.internal.View>
{
  public abstract View create(String tag, String geomTag);

  public abstract View create(String tag, String geomTag, String type);

  public abstract View create(String tag, int sdim);
}
