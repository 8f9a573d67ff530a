/*
 * Adapts a dbimodel property feature to the public PropFeature interface and is the base for the
 * probe, reduced-model and result wrappers. Readers such as getDouble or getStringMatrix forward
 * to the wrapped object and return its primitives, strings and arrays as they are, with no
 * ExternalUtil step. Mutators such as set, setEntry, setIndex, move and remove share one pattern:
 * call the wrapped mutator, then return this wrapper if the result is the wrapped object itself,
 * or else convert and cast the result. That keeps chained calls on one wrapper instance while the
 * wrapped object decides what it returns.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.AbstractSelection;
import com.zentaria.model.PropFeature;
import com.zentaria.model.util.ExternalUtil;

import java.util.List;

public class PropFeatureImplInternal
  extends SelectionEntityImplInternal
  implements PropFeature
{
  /**
   * Kept under the PropFeature dbimodel type; subclasses hold their own narrower field pointing to
   * the same object, so each level can call its own methods without casting.
   */
  private com.zentaria.model.dbimodel.PropFeature internal;
  
  protected PropFeatureImplInternal(final com.zentaria.model.dbimodel.PropFeature internal)
  {
    super(internal);
    // Set after super(internal) returns, so the selection-entity base and this class share one
    // wrapped object.
    this.internal = internal;
  }
  
  /**
   * No conversion happens here: the array comes straight from the wrapped object, as with every
   * other getter in this class that returns primitives, strings or arrays.
   */
  public String[] getAllowedPropertyValues(final String property)
  {
    return this.internal.getAllowedPropertyValues(property);
  }
  
  /**
   * The three getBoolean overloads look up a scalar by name, by name and key, or by name and
   * integer index; getDouble, getInt and getString follow the same shape, and all validation is
   * left to the wrapped object.
   */
  public boolean getBoolean(final String property)
  {
    return this.internal.getBoolean(property);
  }
  
  public boolean getBoolean(final String property, final String key)
  {
    return this.internal.getBoolean(property, key);
  }
  
  public boolean getBoolean(final String property, final int index)
  {
    return this.internal.getBoolean(property, index);
  }
  
  /**
   * The array and matrix getters return one-dimensional and two-dimensional forms of a property,
   * again forwarded without conversion.
   */
  public boolean[] getBooleanArray(final String property)
  {
    return this.internal.getBooleanArray(property);
  }
  
  public boolean[][] getBooleanMatrix(final String property)
  {
    return this.internal.getBooleanMatrix(property);
  }
  
  public double getDouble(final String property)
  {
    return this.internal.getDouble(property);
  }
  
  public double getDouble(final String property, final String key)
  {
    return this.internal.getDouble(property, key);
  }
  
  public double getDouble(final String property, final int index)
  {
    return this.internal.getDouble(property, index);
  }
  
  @Override
  public double[] getDoubleArray(final String property)
  {
    return this.internal.getDoubleArray(property);
  }
  
  public double[][] getDoubleMatrix(final String property)
  {
    return this.internal.getDoubleMatrix(property);
  }
  
  /**
   * Pairs with getEntryKeys: both take the property name, and the key is resolved by the wrapped
   * object, not here.
   */
  public int getEntryKeyIndex(final String property, final String key)
  {
    return this.internal.getEntryKeyIndex(property, key);
  }
  
  public String[] getEntryKeys(final String property)
  {
    return this.internal.getEntryKeys(property);
  }
  
  public int getInt(final String property)
  {
    return this.internal.getInt(property);
  }
  
  public int getInt(final String property, final String key)
  {
    return this.internal.getInt(property, key);
  }
  
  public int getInt(final String property, final int index)
  {
    return this.internal.getInt(property, index);
  }
  
  public int[] getIntArray(final String property)
  {
    return this.internal.getIntArray(property);
  }
  
  public int[][] getIntMatrix(final String property)
  {
    return this.internal.getIntMatrix(property);
  }
  
  @Override
  public String getString(final String property)
  {
    return this.internal.getString(property);
  }
  
  public String getString(final String property, final String key)
  {
    return this.internal.getString(property, key);
  }
  
  public String getString(final String property, final int index)
  {
    return this.internal.getString(property, index);
  }
  
  /**
   * Unlike the other getters, this string overload takes both a row and a column, matching the
   * matrix form of setIndex further down.
   */
  public String getString(final String property, final int row, final int column)
  {
    return this.internal.getString(property, row, column);
  }
  
  public String[] getStringArray(final String property)
  {
    return this.internal.getStringArray(property);
  }
  
  public String[][] getStringMatrix(final String property)
  {
    return this.internal.getStringMatrix(property);
  }
  
  public String getType()
  {
    return this.internal.getType();
  }
  
  /**
   * getValueType, hasProperty and properties let callers check a property before choosing which
   * typed getter to call; this class does no such check itself.
   */
  public String getValueType(final String property)
  {
    return this.internal.getValueType(property);
  }
  
  public boolean hasProperty(final String property)
  {
    return this.internal.hasProperty(property);
  }
  
  /**
   * Forwarded only; the selection itself is fetched separately through selection(tag).
   */
  public boolean hasSelection()
  {
    return this.internal.hasSelection();
  }
  
  /**
   * Follows the shared mutator pattern: for example, if the wrapped move returns the wrapped
   * object, the expression feature == this.internal is true and the caller gets this wrapper back.
   */
  public PropFeature move(final String property, final int[] indices, final int offset)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.move(property, indices, offset);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  /**
   * Matrix form of move, taking a row and column in place of an index array; the returned value is
   * handled the same way as in the array form.
   */
  public PropFeature move(final String property, final int row, final int column, final int offset)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.move(property, row, column, offset);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public String[] properties()
  {
    return this.internal.properties();
  }
  
  /**
   * remove has single-index and index-array forms, and both return this wrapper when the wrapped
   * call returns itself.
   */
  public PropFeature remove(final String property, final int index)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.remove(property, index);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature remove(final String property, final int[] indices)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.remove(property, indices);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  /**
   * Returns a converted selection, not this wrapper, so there is no identity check;
   * ProbeFeatureImplInternal overrides this with the narrower LocalSelection type.
   */
  public AbstractSelection selection(final String tag)
  {
    return (AbstractSelection)ExternalUtil.returnObject(this.internal.selection(tag), true);
  }
  
  @Override
  public PropFeature set(final String property, final String value)
  {
    // Identity, not equality, decides the branch: a different object that happens to equal the
    // wrapped one would still be converted through ExternalUtil.returnObject and cast, and a
    // result that does not convert to a PropFeature throws ClassCastException at the cast.
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature set(final String property, final String[] value)
  {
    // The array and matrix overloads of set differ only in the value type they pass on; each keeps
    // the same return rule.
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature set(final String property, final String[][] value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature set(final String property, final boolean value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    // Primitive overloads are chosen at compile time, so passing an int literal selects the int
    // version rather than the double one.
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature set(final String property, final boolean[] value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature set(final String property, final boolean[][] value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature set(final String property, final double value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  @Override
  public PropFeature set(final String property, final double[] value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature set(final String property, final double[][] value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature set(final String property, final int value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature set(final String property, final int[] value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature set(final String property, final int[][] value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.set(property, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setEntry(final String property, final String key, final String value)
  {
    // setEntry overloads write one keyed entry of a property; the key is passed through unchecked.
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setEntry(property, key, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setEntry(final String property, final String key, final boolean value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setEntry(property, key, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setEntry(final String property, final String key, final double value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setEntry(property, key, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setEntry(final String property, final String key, final int value)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setEntry(property, key, value);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final String value, final int index)
  {
    // setIndex overloads write at a single integer index, and the array overloads of setIndex pass
    // a whole array to be placed at that index.
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, index);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final String[] value, final int index)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, index);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final boolean value, final int index)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, index);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final boolean[] value, final int index)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, index);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final double value, final int index)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, index);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final double[] value, final int index)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, index);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final int value, final int index)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, index);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final int[] value, final int index)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, index);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final String value, final int row, final int column)
  {
    // The row-and-column overloads exist for string, boolean, double and int values only, and none
    // of them takes an array value.
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, row, column);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final boolean value, final int row, final int column)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, row, column);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final double value, final int row, final int column)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, row, column);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public PropFeature setIndex(final String property, final int value, final int row, final int column)
  {
    com.zentaria.model.dbimodel.PropFeature feature = this.internal.setIndex(property, value, row, column);
    return feature == this.internal ? this : (PropFeature)ExternalUtil.returnObject(feature, true);
  }
  
  @Deprecated
  public List<?> getReferenceArray(final String property)
  {
    // Deprecated getter whose List comes straight from the wrapped object without ExternalUtil
    // conversion, so its elements are whatever the dbimodel layer puts in it.
    return this.internal.getReferenceArray(property);
  }
}
