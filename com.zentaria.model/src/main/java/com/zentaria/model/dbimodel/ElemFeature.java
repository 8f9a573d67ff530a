/*
 * Declares a node in a tree of element data: each node has a kind from ELEM_TYPES, a string value,
 * and child lists reached by name through field or by index through pos. Values and flags are
 * changed through setters documented to return an element feature, which allows chained calls. A
 * modifier integer stores per-bit flags, and bit 0 is documented as the expression flag that
 * isExpression reports. createReset takes a source node and a force flag.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Element feature")
public interface ElemFeature extends SelectionEntity {

  /**
   * Bean-style accessor pair; the scripting-facing value() and value(String) below carry the
   * MethodDoc metadata.
   */
  String getValue();

  void setValue(String value);

  ELEM_TYPES getType();

  void setType(ELEM_TYPES type);

  ElemFeatureList<? extends ElemFeature> getField();

  @PrimitiveModelEntity.MethodDoc(doc = "Returns all element features from <code>field</code>",
      type = PrimitiveModelEntity.MethodType.ACCESS, ret = "List of element features")
  ElemFeatureList<? extends ElemFeature> field();

  @PrimitiveModelEntity.MethodDoc(doc = "Returns an element feature from <code>field</code>",
      type = PrimitiveModelEntity.MethodType.ACCESS, ret = "Element feature")
  ElemFeature field(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "<code>field</code> tag") String name);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns all element features from <code>pos</code>",
      type = PrimitiveModelEntity.MethodType.ACCESS, ret = "List of element features")
  ElemFeatureList<? extends ElemFeature> pos();

  /**
   * Addresses a child by integer position, whereas field(String) addresses one by tag.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns an element feature from <code>pos</code>",
      type = PrimitiveModelEntity.MethodType.ACCESS, ret = "Element feature")
  ElemFeature pos(@PrimitiveModelEntity.ParamDoc(name = "index", doc = "Position index") int index);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns a value from an element feature",
      type = PrimitiveModelEntity.MethodType.READ, ret = "Value")
  String value();

  @PrimitiveModelEntity.MethodDoc(doc = "Sets the value for an element feature",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Element feature")
  ElemFeature value(@PrimitiveModelEntity.ParamDoc(name = "value", doc = "Value to set") String value);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns true if a string value represents an expression",
      type = PrimitiveModelEntity.MethodType.READ, ret = "true or false")
  boolean isExpression();

  @PrimitiveModelEntity.MethodDoc(doc = "Sets the expression flag for a string value",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Element feature")
  ElemFeature isExpression(@PrimitiveModelEntity.ParamDoc(name = "isExpr", doc = "Expression flag") boolean isExpr);

  /**
   * Reads one bit of the modifier integer; for example bit 0 is documented as the expression flag,
   * so getModifier(0) reports the same thing as isExpression().
   */
  @PrimitiveModelEntity.MethodDoc(doc =
      "Returns the value of the modifier flag. See"
          + "the setModifier method for information about the supported flags."
          ,
      type = PrimitiveModelEntity.MethodType.READ, ret = "true or false")
  boolean getModifier(@PrimitiveModelEntity.ParamDoc(name = "bit", doc = "Flag's bit position") int bit);

  /**
   * Setting bit 1 to false, as in setModifier(false, 1), drops the record from standard selection
   * elements, whose default is set; bit 2 works the other way, starting cleared. Writing bit 0
   * changes what isExpression reports.
   */
  @PrimitiveModelEntity.MethodDoc(doc =
      "Sets the modifier flags for this element. Internally, each flag represents a bit"
          + "in an integer value. The meaning of each supported flag is summarized below, and"
          + "in some contexts the flag isn't used.<br>"
          + "Bit 0: Flag is true when a string value represents an expression. See also isExpression.<br>"
          + "Bit 1: Use record in standard selection elements (default is set).<br>"
          + "Bit 2: Use record in extra-dimension selection elements (default is cleared).<br>"
          + "Bit 3: Flag is true when a string value represents a geometry tag.<br>"
          ,
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Element feature")
  ElemFeature setModifier(
      @PrimitiveModelEntity.ParamDoc(name = "flag", doc = "Flag's value") boolean flag,
      @PrimitiveModelEntity.ParamDoc(name = "bit", doc = "Flag's bit position") int bit);

  /**
   * Three overloads store a scalar, a vector or a matrix of strings under one property name; Java
   * picks the overload from the static type of the value, so a bare null literal is ambiguous and
   * must be cast.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Sets a property to a string value in an element feature",
      type = PrimitiveModelEntity.MethodType.ACCESS, ret = "Element feature")
  ElemFeature set(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") String value);

  @PrimitiveModelEntity.MethodDoc(doc = "Sets a property to a string vector value in an element feature",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Element feature")
  ElemFeature set(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") String[] value);

  @PrimitiveModelEntity.MethodDoc(doc = "Sets a property to a string vector value in an element feature",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Element feature")
  ElemFeature set(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Property name") String name,
      @PrimitiveModelEntity.ParamDoc(name = "value", doc = "Property value") String[][] value);

  /**
   * Takes another element feature as source plus a force flag; ElemFeatureList, ElemList, Element
   * and ElementSetList declare the same pair of parameters for their own types.
   */
  public void createReset(ElemFeature source, boolean force);
}
