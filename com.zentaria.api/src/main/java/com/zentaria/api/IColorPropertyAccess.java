/*
 * Adds RGB color get and set, keyed by property name, on top of plain property access.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "Base interface for features that have color properties.")
public interface IColorPropertyAccess extends IPropertyAccess {

  @ApiDoc.MethodDoc(doc = "Sets a color property.", ret = "A reference to this object.")
  IColorPropertyAccess setColor(@ApiDoc.ParamDoc(name = "prop", doc = "The name of the property.")
  String prop, @ApiDoc.ParamDoc(name = "r", doc = "Red value in range 0 - 255.")
  int r, @ApiDoc.ParamDoc(name = "g", doc = "Green value in range 0 - 255.")
  int g, @ApiDoc.ParamDoc(name = "b", doc = "Blue value in range 0 - 255.")
  int b);

  /**
   * The result holds three ints in r, g, b order; for example, a pure red property comes back as
   * {255, 0, 0}.
   */
  @ApiDoc.MethodDoc(doc = "Gets a color property, as int[r,g,b] in range 0 - 255.", ret = "The value of the property.")
  int[] getColor(@ApiDoc.ParamDoc(name = "prop", doc = "The name of the property.")
  String prop);

}
