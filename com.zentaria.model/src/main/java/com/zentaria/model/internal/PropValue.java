/*
 * Declares one stored property value. It is at once a primitive model entity, a selection
 * container and a property value base with encryption attributes. The value is held in several
 * typed forms, each with a getter and setter: a string, a string matrix, int, double, and their
 * arrays and matrices. It also carries references to model entities, a selection, and error values
 * for array, matrix and unit checks.
 */
package com.zentaria.model.internal;

import com.zentaria.nativeutil.properties.PropertyValueBase;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public abstract interface PropValue
  extends EncryptAttributes, PrimitiveModelEntity, SelectionContainer, PropertyValueBase
{
  public abstract String getValue_2();
  
  public abstract void setValue(String value);
  
  public abstract String[][] getValueArray();
  
  public abstract void setValueArray(String[][] values);
  
  public abstract AbstractSelection getSelection();
  
  public abstract EObject getAttributeReference();
  
  public abstract void setAttributeReference(EObject reference);
  
  public abstract ModelEntity getReference();
  
  public abstract void setReference(ModelEntity reference);
  
  /**
   * The reference array is an EList of ModelEntity, kept apart from the single reference and from
   * the attribute reference, which is a plain EObject.
   */
  public abstract EList<ModelEntity> getReferenceArray();
  
  public abstract ModelEntityList<?> getReferenceContainerList();
  
  public abstract void setReferenceContainerList(ModelEntityList<?> list);
  
  public abstract boolean isValid();
  
  public abstract ModelEntity getAttributeRefContainer();
  
  public abstract void setAttributeRefContainer(ModelEntity container);
  
  public abstract int getIntValue();
  
  public abstract void setIntValue(int value);
  
  public abstract double getDoubleValue();
  
  public abstract void setDoubleValue(double value);
  
  public abstract double[] getDoubleArrayValue();
  
  public abstract void setDoubleArrayValue(double[] value);
  
  public abstract int[] getIntArrayValue();
  
  public abstract void setIntArrayValue(int[] value);
  
  public abstract double[][] getDoubleMatrixValue();
  
  public abstract void setDoubleMatrixValue(double[][] value);
  
  public abstract int getCompositeIndex();
  
  public abstract void setCompositeIndex(int index);
  
  public abstract String[] getArrayErrorValue();
  
  public abstract void setArrayErrorValue(String[] value);
  
  public abstract String[][] getMatrixErrorValue();
  
  public abstract void setMatrixErrorValue(String[][] value);
  
  public abstract String[][] getUnitErrorValue();
  
  public abstract void setUnitErrorValue(String[][] value);
  
  /**
   * remove takes one index, and move takes a dimension and from and to positions; neither returns
   * a value.
   */
  public abstract void remove(int index);
  
  public abstract void move(int dim, int from, int to);

  /** Evaluates the value again from its expression. */
  public abstract void internalReEvaluate();
}
