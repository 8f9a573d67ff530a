/*
 * Shows text taken from the property's text annotation, fetched with the trimmed flag and then
 * whitespace-trimmed, and falls back to the superclass text when the property has no such
 * annotation.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.propwidgets.StringPropWidget;

public class TrimmedStringProp extends StringPropWidget
{
  private boolean trimmed;

  public TrimmedStringProp(String tag, boolean trimmed)
  {
    super(tag, true);
    this.trimmed = trimmed;
  }

  @Override
  protected String getDisplayText()
  {
    PropAnnotationInfo.TextInfo annotation = this.getProperty().getAnnotations().getTextInfo();
    if (annotation != null)
      return annotation.getText(this.trimmed).trim();
    return super.getDisplayText();
  }
}
