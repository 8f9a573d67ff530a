/*
 * Declares a widget that carries an annotation with its mode, a label and a background image, plus
 * reset, refresh and commit steps; PropWidgetBase reads getAnnotation and getAnnotationMode from
 * such ancestors.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsIcon;

public interface IAnnotatedWidget {
  void setAnnotationMode(PropAnnotationInfo.Annotation.Mode mode);

  void setLabelText(String text);

  void setBackgroundImage(CsIcon icon, CsContainer.BgImageHorizontalMode horizontalMode, CsContainer.BgImageVerticalMode verticalMode);

  void reset();

  void refreshValue();

  PropAnnotationInfo.Annotation getAnnotation();

  PropAnnotationInfo.Annotation.Mode getAnnotationMode();

  void commit();

  String getLabelText();
}
