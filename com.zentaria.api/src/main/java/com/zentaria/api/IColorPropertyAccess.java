package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(a = "Base interface for features that have color properties.")
public interface IColorPropertyAccess extends IPropertyAccess {

  /**
   * Each channel is documented as 0 to 255; this interface does no range checking.
   */
  @ApiDoc.MethodDoc(a = "Sets a color property.", b = "A reference to this object.")
  IColorPropertyAccess setColor(@ApiDoc.ParamDoc(a = "prop", b = "The name of the property.")
  String prop, @ApiDoc.ParamDoc(a = "r", b = "Red value in range 0 - 255.")
  int r, @ApiDoc.ParamDoc(a = "g", b = "Green value in range 0 - 255.")
  int g, @ApiDoc.ParamDoc(a = "b", b = "Blue value in range 0 - 255.")
  int b);

  /**
   * Returns a three-element array in r, g, b order, the same order setColor takes.
   */
  @ApiDoc.MethodDoc(a = "Gets a color property, as int[r,g,b] in range 0 - 255.", b = "The value of the property.")
  int[] getColor(@ApiDoc.ParamDoc(a = "prop", b = "The name of the property.")
  String prop);

}
