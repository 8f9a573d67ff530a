package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * Redeclares the DataSource accessors only to attach documentation; the setters still return
 * DataSource, so chaining continues with the base type.
 */
@ApiDoc.TypeDoc(a = "An object that represents the Graphics Data declaration. Provides read/write access to the declarations properties.")
public interface GraphicsData extends DataSource {
  
  @Override
  @ApiDoc.MethodDoc(a = "Gets the string value of the property with the given name.", b = "The string value of the property with the given name.")
  String getString(@ApiDoc.ParamDoc(a = "name", b = "The property name to get string value of.") String name);

  /**
   * The overloaded set methods are told apart by value type: String, double or double[].
   */
  @Override
  @ApiDoc.MethodDoc(a = "Sets the string value of the property with the given name.", b = "A reference to this object.")
  DataSource set(@ApiDoc.ParamDoc(a = "name", b = "The property name to set string value of.") String name,
          @ApiDoc.ParamDoc(a = "value", b = "The new value.") String value);

  @Override
  @ApiDoc.MethodDoc(a = "Gets the double value of the property with the given name.", b = "The double value of the property with the given name.")
  double getDouble(@ApiDoc.ParamDoc(a = "name", b = "The property name to get double value of.") String name);

  @Override
  @ApiDoc.MethodDoc(a = "Sets the double value of the property with the given name.", b = "A reference to this object.")
  DataSource set(@ApiDoc.ParamDoc(a = "name", b = "The property name to set double value of.") String name,
          @ApiDoc.ParamDoc(a = "value", b = "The new value.") double value);

  @Override
  @ApiDoc.MethodDoc(a = "Gets the double array value of the property with the given name.", b = "The double array value of the property with the given name.")
  double[] getDoubleArray(@ApiDoc.ParamDoc(a = "name", b = "The property name to get double array value of.") String name);

  @Override
  @ApiDoc.MethodDoc(a = "Sets the double array value of the property with the given name.", b = "A reference to this object.")
  DataSource set(@ApiDoc.ParamDoc(a = "name", b = "The property name to set double array value of.") String name,
          @ApiDoc.ParamDoc(a = "value", b = "The new value.") double[] value);

}
