package com.zentaria.propwidgets;

/**
 * A widget that takes the style aspects (which parts of the style it inherits) of its form object;
 * the aspects' type (PropAnnotationInfo.StyleAspects) is not written yet, so the setter is not
 * declared here.
 */
public interface StyleAwareWidget
{
}
