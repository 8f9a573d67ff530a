/*
 * Wraps a database-layer physics property and exposes it through the public PhysicsProp interface.
 * Getters, parameter queries and runCommand forward unchanged to the wrapped object in the
 * internal field, the same object handed to the base constructor. Each set and setIndex overload
 * calls the matching internal overload, passes its result through ExternalUtil.returnObject with
 * true and casts it back to the public PhysicsProp, so the caller gets a public object for further
 * calls. getDouble is derived from the array getter. selection walks the container chain to borrow
 * a selection from the nearest owner, since this entity has none of its own.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.implinternal.ModelEntityImplInternal;
import com.zentaria.model.physics.PhysicsProp;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.LocalSelection;

public class PhysicsPropImplInternal extends ModelEntityImplInternal implements PhysicsProp
{
 
 
 /**
  * Also passed to the base constructor; kept here with its specific physics type so the methods
  * below call it without a cast.
  */
 private com.zentaria.model.dbimodel.physics.PhysicsProp internal;
  
 /**
  * Protected, so instances are created from this package or by subclasses rather than directly by
  * clients.
  */
 protected PhysicsPropImplInternal(com.zentaria.model.dbimodel.physics.PhysicsProp internal)
 {
  super(internal);
  this.internal = internal;
 }

 public String[] getAllowedPropertyValues(String propertyName)
 {
  return internal.getAllowedPropertyValues(propertyName);
 }
 
 public boolean getBoolean(String property)
 {
  return internal.getBoolean(property);
 }
 
 public String[][] getDblStringArray(String property)
 {
  return internal.getDblStringArray(property);
 }
 
 public double[] getDoubleArray(String property)
 {
  return internal.getDoubleArray(property);
 }
 
 public double[][] getDoubleMatrix(String property)
 {
  return internal.getDoubleMatrix(property);
 }
 
 public String getString(String property)
 {
  return internal.getString(property);
 }
 
 public String[] getStringArray(String property)
 {
  return internal.getStringArray(property);
 }
 
 public String[][] getStringMatrix(String property)
 {
  return internal.getStringMatrix(property);
 }
 
 public String getValueType(String property)
 {
  return internal.getValueType(property);
 }
 
 public boolean hasProperty(String propertyName)
 {
  return internal.hasProperty(propertyName);
 }
 
 public String[] properties()
 {
  return internal.properties();
 }
 
 /**
  * Every set and setIndex overload follows this pattern: the internal object makes the change, and
  * its return value is converted to its public form and cast to PhysicsProp.
  */
 public PhysicsProp set(String propertyName, String value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, value), true);
 }
 
 public PhysicsProp set(String propertyName,  String[] value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, value), true);
 }
 
 public PhysicsProp set(String propertyName,  String[][] value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, value), true);
 }
 
 public PhysicsProp set(String propertyName,  boolean value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, value), true);
 }
 
 public PhysicsProp set(String propertyName,  double value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, value), true);
 }
 
 public PhysicsProp set(String propertyName,  double[] value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, value), true);
 }
 
 public PhysicsProp set(String propertyName,  double[][] value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, value), true);
 }
 
 public PhysicsProp set(String propertyName,  int value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, value), true);
 }
 
 public PhysicsProp set(String propertyName,  int[] value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, value), true);
 }
 
 public PhysicsProp set(String propertyName,  int[][] value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, value), true);
 }
 
 /**
  * These index overloads take the position before the value, while the setIndex overloads below
  * take the value first; both pass their arguments on in the order received.
  */
 public PhysicsProp set(String propertyName,  int index, String value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, index, value), true);
 }
 
 public PhysicsProp set(String propertyName,  int index, String[] value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, index, value), true);
 }
 
 public PhysicsProp set(String propertyName,  int index, double value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, index, value), true);
 }
 
 public PhysicsProp set(String propertyName,  int index, double[] value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, index, value), true);
 }
 
 public PhysicsProp set(String propertyName,  int index, int value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, index, value), true);
 }
 
 public PhysicsProp set(String propertyName,  int index, int[] value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, index, value), true);
 }
 
 /**
  * row and column address one cell of a matrix-valued property.
  */
 public PhysicsProp set(String propertyName,  int row, int column, String value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, row, column, value), true);
 }
 
 public PhysicsProp set(String propertyName,  int row, int column, double value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, row, column, value), true);
 }
 
 public PhysicsProp set(String propertyName,  int row, int column, int value)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.set(propertyName, row, column, value), true);
 }
 
 /**
  * Value first, index last, the reverse of set(propertyName, index, value).
  */
 public PhysicsProp setIndex(String propertyName,  String value, int index)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.setIndex(propertyName, value, index), true);
 }
 
 public PhysicsProp setIndex(String propertyName,  String[] values, int index)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.setIndex(propertyName, values, index), true);
 }
 
 public PhysicsProp setIndex(String propertyName,  boolean value, int index)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.setIndex(propertyName, value, index), true);
 }
 
 public PhysicsProp setIndex(String propertyName,  double value, int index)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.setIndex(propertyName, value, index), true);
 }
 
 public PhysicsProp setIndex(String propertyName,  double[] values, int index)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.setIndex(propertyName, values, index), true);
 }
 
 public PhysicsProp setIndex(String propertyName,  int value, int index)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.setIndex(propertyName, value, index), true);
 }
 
 public PhysicsProp setIndex(String propertyName,  int[] values, int index)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.setIndex(propertyName, values, index), true);
 }
 
 /**
  * The two-dimensional form of setIndex: value first, then row and column.
  */
 public PhysicsProp setIndex(String propertyName,  String value, int row, int column)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.setIndex(propertyName, value, row, column), true);
 }
 
 public PhysicsProp setIndex(String propertyName,  double value, int row, int column)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.setIndex(propertyName, value, row, column), true);
 }
 
 public PhysicsProp setIndex(String propertyName,  int value, int row, int column)
 {
  return (PhysicsProp) ExternalUtil.returnObject(internal.setIndex(propertyName, value, row, column), true);
 }
 
 public String[]  commands()
 {
  return internal.commands();
 }
 
 public boolean hasParam(String param)
 {
  return internal.hasParam(param);
 }
 
 
 public String[]  param()
 {
  return internal.param();
 }
 
 /**
  * Deprecated; it forwards to internal.params(), which is a separate internal method from the one
  * param() calls.
  */
 @Deprecated
 public String[]  params()
 {
  return internal.params();
 }
 
 /**
  * Returns nothing; any effect stays on the wrapped object.
  */
 public void runCommand(String command)
 {
  internal.runCommand(command);
 }

 /**
  * A scalar property reads as the single element of its array form.
  */
 public double getDouble(String property) {
  // A value stored as {2.5} returns 2.5. An empty array fails with ArrayIndexOutOfBoundsException.
  // The call goes through this class's getDoubleArray, so overriding that method also changes this
  // result.
  return getDoubleArray(property)[0];
 }

 /**
  * A physics property has no selection of its own; it applies on the selection of the nearest
  * owner that has one.
  */
 public LocalSelection selection() {
  // The search starts at the direct container, not at this entity itself.
  com.zentaria.model.dbimodel.PrimitiveModelEntity owner = internal.getContainer();
  // Climbs one container at a time until an owner implements SelectionEntity or the chain ends.
  // For example, a property inside a feature inside a selection-bearing entity gets that entity's
  // selection.
  while (owner != null && !(owner instanceof com.zentaria.model.dbimodel.SelectionEntity))
   owner = owner.getContainer();
  // Null means no owner on the chain carries a selection. Otherwise the owner's internal selection
  // is converted to its public form.
  return (owner == null) ? null
    : (LocalSelection) ExternalUtil.returnObject(((com.zentaria.model.dbimodel.SelectionEntity) owner).selection(), true);
 }

 /**
  * A physics property holds no selection properties.
  */
 public LocalSelection selection(String id) {
  // Returns null for every id.
  return null;
 }

 public String[] getExtraSelectionNames() {
  // Always a fresh empty array, never null.
  return new String[0];
 }
}
