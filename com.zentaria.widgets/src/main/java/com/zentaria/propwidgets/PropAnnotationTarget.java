package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;

/**
 * A container of a form whose look follows the annotations of the property it shows.
 */
public interface PropAnnotationTarget
{
  public void setAnnotationValue(String value);

  /** The mode whose annotation styles the container follows. */
  public void setAnnotationKind(PropAnnotationInfo.Annotation.Mode mode);

  /** Applies the property's annotations again. */
  public void refreshAnnotations();
}
