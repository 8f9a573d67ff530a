/*
 * Mesh description that lists geometries, mesh types and mesh cases, gives degree-of-freedom data
 * through XmeshInfoDofs, and gives node and element data through XmeshInfoNodes and
 * XmeshInfoElements. The node and element views, like meshTypes, can be narrowed by geometry.
 * fieldNames and fieldNDofs are parallel arrays.
 */
package com.zentaria.model;

public abstract interface XmeshInfo
{
  public abstract String[] geoms();

  public abstract XmeshInfoDofs dofs();

  public abstract XmeshInfoNodes nodes();

  public abstract XmeshInfoNodes nodes(String geom);

  public abstract XmeshInfoElements elements(String meshType);

  public abstract XmeshInfoElements elements(String geom, String meshType);

  public abstract int nDofs();

  public abstract String[] meshTypes();

  public abstract String[] meshTypes(String geom);

  public abstract String[] meshCases();

  public abstract String[] fieldNames();

  public abstract int[] fieldNDofs();
}
