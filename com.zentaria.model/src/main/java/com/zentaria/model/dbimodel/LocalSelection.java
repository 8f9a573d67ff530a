/*
 * Declares a selection belonging to a feature that may point at a named selection. named(selTag)
 * sets that link by tag, and named() reads the tag back.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.selections.LocalSelectionMethod;

@PrimitiveModelEntity.TypeDoc("Selection of a feature")
public abstract interface LocalSelection
  extends Selection
{
  /**
   * getNamedSelection returns the SelectionFeature object, while named() and named(selTag) work
   * with its tag string.
   */
  public abstract SelectionFeature getNamedSelection();
  
  @PrimitiveModelEntity.MethodDoc(doc="Let the selection refer to a named selection. If selTag is empty, it means that the selection becomes manual, that is, it does no longer refer to a named selection.", type=PrimitiveModelEntity.MethodType.WRITE, ret="Local selection")
  public abstract LocalSelection named(@PrimitiveModelEntity.ParamDoc(name="selTag", doc="Tag of named selection") String selTag);
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns named selection referred to. An empty string means that the selection is manual, that is, it does not refer to a named selection.", type=PrimitiveModelEntity.MethodType.READ, ret="Tag of named selection")
  public abstract String named();
  
  /**
   * Covariant override that narrows the inherited selectionMethod return type to
   * LocalSelectionMethod.
   */
  @Override
  public abstract LocalSelectionMethod selectionMethod();
}
