/*
 * Model entity describing a geometry export, made up of a geometry-object selection and a
 * compatibility string.
 */
package com.zentaria.model.internal;

public abstract interface GeomExport
  extends ModelEntity, SelectionContainer
{
  public abstract GeomObjectSelection getSelection();
  
  public abstract void setSelection(GeomObjectSelection selection);
  
  public abstract String getCompat();
  
  public abstract void setCompat(String compat);
  
  public abstract GeomObjectSelection selection();
}
