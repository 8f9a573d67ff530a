/*
 * Declares a local geometry object selection that links to a named GeomObjectSelectionFeature and
 * narrows selectionMethod to LocalGeomObjectSelectionMethod.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.selections.LocalGeomObjectSelectionMethod;

@PrimitiveModelEntity.TypeDoc("Local geometry object selection")
public abstract interface LocalGeomObjectSelection
  extends GeomObjectSelection
{
  public abstract GeomObjectSelectionFeature getNamedSelection();
  
  @Override
  public abstract LocalGeomObjectSelectionMethod selectionMethod();
}
