/*
 * Declares a feature whose state is a map of named PropValue entries, read and written through
 * typed accessors keyed by property name. Setters cover boolean, int, double, string, and their
 * arrays and matrices. setIndex writes one element at an index or at a row and column, and each of
 * these returns a PropFeature for chaining. The feature also exposes references, selections, an
 * operation and its ID, its containing PropFeatureList, and state-key support through generateKey,
 * saveStateKey and isStateKeyChanged.
 */
package com.zentaria.model.internal;

import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.operations.IOperation;
import com.zentaria.nativeutil.param.ParamDatabase;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

public abstract interface PropFeature
  extends SelectionEntity
{
  /**
   * Backing store for the feature's values, keyed by property name.
   */
  public abstract EMap<String, PropValue> getProperties();
  
  public abstract String getOperationID();
  
  public abstract IOperation getOperation();
  
  public abstract PropFeatureList getFeature();
  
  public abstract void setFeature(PropFeatureList list);
  
  public abstract String getKey();
  
  public abstract EList<PostInitEventHook> getEventHooks();
  
  public abstract PropFeature set(String name, boolean value);
  
  public abstract PropFeature set(String name, double value);
  
  public abstract PropFeature set(String name, double[] value);
  
  public abstract PropFeature set(String name, double[][] value);
  
  public abstract PropFeature set(String name, int value);
  
  public abstract PropFeature set(String name, int[] value);
  
  public abstract PropFeature set(String name, String value);
  
  public abstract PropFeature set(String name, String[] value);
  
  public abstract PropFeature set(String name, String[][] value);
  
  /**
   * Here the value comes before the index arguments, unlike ParameterEntity.set, where the indices
   * come before the value.
   */
  public abstract PropFeature setIndex(String name, String value, int index);
  
  public abstract PropFeature setIndex(String name, String value, int row, int col);
  
  public abstract PropFeature setIndex(String name, double value, int index);
  
  public abstract PropFeature setIndex(String name, double value, int row, int col);
  
  public abstract int[] getIntArray(String name);
  
  public abstract boolean getBoolean(String name);
  
  public abstract double getDouble(String name);
  
  public abstract String getKey(String name);
  
  public abstract String getString(String name);
  
  public abstract String getString(String name, int index);
  
  public abstract String getString(String name, int row, int col);
  
  public abstract double[] getDoubleArray(String name);
  
  public abstract double[][] getDoubleMatrix(String name);
  
  public abstract String[] getStringArray(String name);
  
  public abstract String[][] getStringMatrix(String name);
  
  public abstract int getInt(String name);
  
  public abstract String getValueType(String name);
  
  public abstract String getType();
  
  public abstract String[] properties();
  
  public abstract PropFeature move(String name);
  
  /**
   * getReference returns a plain EObject, while getReferenceArray returns an untyped List.
   */
  public abstract EObject getReference(String name);
  
  public abstract ModelEntityList<?> getReferenceContainerList(String name);
  
  public abstract void setReferenceContainerList(String name, ModelEntityList<?> list);
  
  /**
   * saveStateKey and isStateKeyChanged return booleans. generateKey comes in two forms: one with
   * no arguments and one that takes an array of property names.
   */
  public abstract boolean saveStateKey();
  
  public abstract boolean isStateKeyChanged();
  
  public abstract boolean isvalid();
  
  public abstract AbstractSelection selection(String name);
  
  public abstract boolean hasSelection();
  
  public abstract boolean hasProperty(String name);
  
  public abstract boolean hasPropValue(String name);
  
  public abstract List<?> getReferenceArray(String name);
  
  public abstract String[] getSelPropNames();
  
  public abstract String generateKey();
  
  public abstract PropFeature remove(String name, int index);
  
  /**
   * Takes a dimension and from and to positions, matching PropValue.move, while remove takes a
   * single index, matching PropValue.remove.
   */
  public abstract PropFeature move(String name, int dim, int from, int to);
  
  public abstract void createReset(PropFeature source, boolean flag);
  
  /**
   * The getDisplayString overloads mirror getString: the whole value, one index, or one row and
   * column.
   */
  public abstract String getDisplayString(String name);
  
  public abstract String getDisplayString(String name, int index);
  
  public abstract String getDisplayString(String name, int row, int col);
  
  public abstract String generateKey(String[] names);
  
  public abstract boolean isInitializing();
  
  public abstract ParamDatabase getParamDatabaseForEval();
}
