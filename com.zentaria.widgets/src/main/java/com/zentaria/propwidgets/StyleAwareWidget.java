package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;

/**
 * A widget that takes the style aspects (which parts of the style it applies) of its form object.
 */
public interface StyleAwareWidget
{
  void setStyleAspects(PropAnnotationInfo.StyleAspects.Settings aspects);
}
