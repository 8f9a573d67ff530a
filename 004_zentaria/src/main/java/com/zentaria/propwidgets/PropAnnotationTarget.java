package com.zentaria.propwidgets;

/**
 * A container of a form whose look follows the annotations of the property it shows.
 */
public interface PropAnnotationTarget
{
  public void setAnnotationValue(String value);

  /** Applies the property's annotations again. */
  public void refreshAnnotations();
}
