package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;

/**
 * A panel of a form that takes the annotation kind and the label of the property it shows.
 */
public interface PropAnnotationWidget
{
  public void setLabel(String label);

  /** The mode whose annotation styles the panel follows. */
  public void setAnnotationKind(PropAnnotationInfo.Annotation.Mode mode);
}
