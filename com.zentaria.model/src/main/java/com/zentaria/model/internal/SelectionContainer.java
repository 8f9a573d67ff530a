/*
 * Declares a CDO-persisted object that supplies an ISelectionFilter for a given AbstractSelection.
 */
package com.zentaria.model.internal;

import com.zentaria.model.selections.ISelectionFilter;

import org.eclipse.emf.cdo.CDOObject;

public abstract interface SelectionContainer
  extends CDOObject
{
  public abstract ISelectionFilter getSelectionFilter(AbstractSelection selection);
}
