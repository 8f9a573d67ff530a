/*
 * Exposes the properties of a graphics data declaration through typed getters and setters that are
 * inherited from DataSource and declared again here to carry documentation. Each value is
 * addressed by property name and is read or written as a string, a double or a double array.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "An object that represents the Graphics Data declaration. Provides read/write access to the declarations properties.")
public interface GraphicsData extends DataSource {
  
  @Override
  @ApiDoc.MethodDoc(doc = "Gets the string value of the property with the given name.", ret = "The string value of the property with the given name.")
  String getString(@ApiDoc.ParamDoc(name = "name", doc = "The property name to get string value of.") String name);

  /**
   * The setters are declared to return DataSource, not GraphicsData, so a chained call after set
   * sees only DataSource methods unless it is cast.
   */
  @Override
  @ApiDoc.MethodDoc(doc = "Sets the string value of the property with the given name.", ret = "A reference to this object.")
  DataSource set(@ApiDoc.ParamDoc(name = "name", doc = "The property name to set string value of.") String name,
          @ApiDoc.ParamDoc(name = "value", doc = "The new value.") String value);

  @Override
  @ApiDoc.MethodDoc(doc = "Gets the double value of the property with the given name.", ret = "The double value of the property with the given name.")
  double getDouble(@ApiDoc.ParamDoc(name = "name", doc = "The property name to get double value of.") String name);

  /**
   * The compiler picks among the three set overloads by the value's type: set("w", 2.5) selects
   * this double version, set("w", 2) also lands here because the int widens to double, and
   * set("w", new double[]{1, 2}) selects the array one.
   */
  @Override
  @ApiDoc.MethodDoc(doc = "Sets the double value of the property with the given name.", ret = "A reference to this object.")
  DataSource set(@ApiDoc.ParamDoc(name = "name", doc = "The property name to set double value of.") String name,
          @ApiDoc.ParamDoc(name = "value", doc = "The new value.") double value);

  @Override
  @ApiDoc.MethodDoc(doc = "Gets the double array value of the property with the given name.", ret = "The double array value of the property with the given name.")
  double[] getDoubleArray(@ApiDoc.ParamDoc(name = "name", doc = "The property name to get double array value of.") String name);

  @Override
  @ApiDoc.MethodDoc(doc = "Sets the double array value of the property with the given name.", ret = "A reference to this object.")
  DataSource set(@ApiDoc.ParamDoc(name = "name", doc = "The property name to set double array value of.") String name,
          @ApiDoc.ParamDoc(name = "value", doc = "The new value.") double[] value);

}
