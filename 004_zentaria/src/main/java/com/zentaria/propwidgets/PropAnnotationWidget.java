package com.zentaria.propwidgets;

/**
 * A panel of a form that takes the annotation kind and the label of the property it shows.
 */
public interface PropAnnotationWidget
{
  public void setLabel(String label);
}
