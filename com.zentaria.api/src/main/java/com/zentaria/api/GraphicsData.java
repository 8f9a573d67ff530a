package com.zentaria.api;

import com.zentaria.util.classes.d;

/**
 * Redeclares the DataSource accessors only to attach documentation; the setters still return
 * DataSource, so chaining continues with the base type.
 */
@d.d_2(a = "An object that represents the Graphics Data declaration. Provides read/write access to the declarations properties.")
public interface GraphicsData extends DataSource {
  
  @Override
  @d.b(a = "Gets the string value of the property with the given name.", b = "The string value of the property with the given name.")
  String getString(@d.c(a = "name", b = "The property name to get string value of.") String name);

  /**
   * The overloaded set methods are told apart by value type: String, double or double[].
   */
  @Override
  @d.b(a = "Sets the string value of the property with the given name.", b = "A reference to this object.")
  DataSource set(@d.c(a = "name", b = "The property name to set string value of.") String name,
          @d.c(a = "value", b = "The new value.") String value);

  @Override
  @d.b(a = "Gets the double value of the property with the given name.", b = "The double value of the property with the given name.")
  double getDouble(@d.c(a = "name", b = "The property name to get double value of.") String name);

  @Override
  @d.b(a = "Sets the double value of the property with the given name.", b = "A reference to this object.")
  DataSource set(@d.c(a = "name", b = "The property name to set double value of.") String name,
          @d.c(a = "value", b = "The new value.") double value);

  @Override
  @d.b(a = "Gets the double array value of the property with the given name.", b = "The double array value of the property with the given name.")
  double[] getDoubleArray(@d.c(a = "name", b = "The property name to get double array value of.") String name);

  @Override
  @d.b(a = "Sets the double array value of the property with the given name.", b = "A reference to this object.")
  DataSource set(@d.c(a = "name", b = "The property name to set double array value of.") String name,
          @d.c(a = "value", b = "The new value.") double[] value);

}
