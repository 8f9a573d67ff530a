/*
 * Names a SelectionList subtype for save points and adds no methods.
 */
package com.zentaria.model.internal;

public abstract interface SavePointSelectionList
  extends SelectionList
{}
