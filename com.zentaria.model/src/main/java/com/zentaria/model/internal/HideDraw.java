/*
 * GeomObjectSelection and SelectionContainer carrying a second GeomObjectSelection, read by
 * getDefinition and replaced by setDefinition.
 */
package com.zentaria.model.internal;

public abstract interface HideDraw extends GeomObjectSelection, SelectionContainer
{
  public abstract GeomObjectSelection getDefinition();

  public abstract void setDefinition(GeomObjectSelection newDefinition);
}
