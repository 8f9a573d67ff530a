/*
 * Declares one property value held by an entity, readable and writable in several shapes: a
 * string, a string matrix, an int, a double, their arrays, a double matrix, entity references and
 * a selection. The has*Value checks sit beside the matching getters for each numeric shape.
 * Separate accessors carry error text for array, matrix and unit values next to the value itself.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyOwner;
import com.zentaria.nativeutil.properties.PropertyValueBase;

import java.util.List;

public interface PropValue extends EncryptAttributes, SelectionContainer, PropertyValueBase {
    public String getValue();

    public void setValue(String value);

    public String[][] getValueArray();

    public void setValueArray(String[][] values);

    /**
     * Has one overload per string shape, a single string and a string matrix, matching setValue
     * and setValueArray.
     */
    public void variableMapUpdate(String value);

    public void variableMapUpdate(String[][] values);

    public AbstractSelection getSelection();

    public AbstractSelection getSelectionRaw();

    public ModelEntity getReference();

    public void setReference(ModelEntity reference);

    public List<? extends ModelEntity> getReferenceArray();

    public void setReferenceArray(List<ModelEntity> references);

    public boolean isValid();

    public boolean hasIntValue();

    public int getIntValue();

    public void setIntValue(int value);

    public boolean hasIntArrayValue();

    public int[] getIntArrayValue();

    public void setIntArrayValue(int[] values);

    public boolean hasDoubleValue();

    public double getDoubleValue();

    public void setDoubleValue(double value);

    public boolean hasDoubleArrayValue();

    public double[] getDoubleArrayValue();

    public void setDoubleArrayValue(double[] values);

    public boolean hasDoubleMatrixValue();

    public double[][] getDoubleMatrixValue();

    public void setDoubleMatrixValue(double[][] values);

    public int getCompositeIndex();

    public void setCompositeIndex(int index);

    public String[] getArrayErrorValue();

    public void setArrayErrorValue(String[] values);

    public String[][] getMatrixErrorValue();

    public void setMatrixErrorValue(String[][] values);

    public String[][] getUnitErrorValue();

    public void setUnitErrorValue(String[][] values);

    public String[] getValueRows();

    public void setValueRows(String[] rows);

    /**
     * remove and move work on index positions; move takes the indices to shift and one target
     * position.
     */
    public void remove(int index);

    public void remove(int[] indices);

    public void move(int[] indices, int target);

    public String getStringKey();

    public Property getProperty();

    public String getPropertyName();

    /** The entity that holds this value. */
    public PropertyOwner.Container getContainer();

    /** Evaluates the value again from its expression. */
    public void internalReEvaluate();

    public String getString();

    public String[] getStringArray();

    public String[][] getStringMatrix();

    public String getKey();

    /**
     * These return the reference, its container list and the reference array in string-encoded
     * form rather than as entities.
     */
    public String getReferenceEncoded();

    public String getReferenceContainerListEncoded();

    public String[] getReferenceArrayEncoded();

    public ModelEntity getFeature();

    public void setEncryptionKey(int key);

    public boolean shouldUpdateDefault();
}
