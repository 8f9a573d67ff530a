/*
 * Adapts an internal selection feature to the public SelectionFeature interface by forwarding
 * every call to the wrapped dbimodel object held in the internal field. Plain values such as
 * booleans, numbers, strings and their arrays come back unchanged. Results that are model objects
 * go through ExternalUtil.returnObject and are cast to the public type the interface declares.
 * Within this class, only model(String) checks whether the internal call returned the wrapped
 * object itself and then hands back this wrapper. The SelectionImplInternal superclass holds the
 * same object, so the inherited selection methods and the ones here act on one shared internal
 * state.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.AbstractSelection;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.PropFeature;
import com.zentaria.model.SelectionFeature;
import com.zentaria.model.util.ExternalUtil;

import java.util.List;

/**
 * Wraps a com.zentaria.model.dbimodel.SelectionFeature behind the public SelectionFeature API. Reads
 * pass straight through; every call that returns a model object goes through
 * ExternalUtil.returnObject so callers get a public wrapper rather than the dbimodel object.
 */
public class SelectionFeatureImplInternal extends SelectionImplInternal implements SelectionFeature {

    // The internal instance.
    private com.zentaria.model.dbimodel.SelectionFeature internal;

    /**
     * The same reference goes to the superclass, which stores it as a dbimodel Selection. It is
     * also kept here with its narrower feature type, so calls such as image() and the property
     * setters need no cast.
     */
    protected SelectionFeatureImplInternal(com.zentaria.model.dbimodel.SelectionFeature internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public SelectionFeature model(String newModel) {
        // Overrides the SelectionImplInternal version, which goes through super.model. This one
        // calls the internal object directly so the result can be compared with the exact wrapped
        // instance.
        com.zentaria.model.dbimodel.SelectionFeature tmpRet = internal.model(newModel);
        // Compares by reference, not by equals. Any other returned object is wrapped and cast,
        // which throws ClassCastException if what returnObject yields is not a SelectionFeature.
        if (tmpRet == internal) {
            return this; // Allows chain of calls on the same object
        } else {
            return (SelectionFeature) ExternalUtil.returnObject(tmpRet, true);
        }
    }

    /**
     * The image is wrapped before it leaves the class, with no identity check against the wrapped
     * feature.
     */
    @Override
    public ModelEntityImage image() {
        return (ModelEntityImage) ExternalUtil.returnObject(internal.image(), true);
    }

    /**
     * The array comes back from the internal object untouched. This class does no copying, so any
     * sharing of the array is decided by the internal layer.
     */
    @Override
    public String[] getAllowedPropertyValues(String prop) {
        return internal.getAllowedPropertyValues(prop);
    }

    /**
     * The three getBoolean overloads read a whole property, a value picked by a String index, or a
     * value at an int position. Like the other typed getters below, they forward arguments and
     * results unchanged, so range checks and missing-property checks happen only in the internal
     * object.
     */
    @Override
    public boolean getBoolean(String prop) {
        return internal.getBoolean(prop);
    }

    @Override
    public boolean getBoolean(String prop, String index) {
        return internal.getBoolean(prop, index);
    }

    @Override
    public boolean getBoolean(String prop, int index) {
        return internal.getBoolean(prop, index);
    }

    /**
     * Array and matrix readers return whatever arrays the internal object produces, with no
     * conversion or copying in this class.
     */
    @Override
    public boolean[] getBooleanArray(String prop) {
        return internal.getBooleanArray(prop);
    }

    @Override
    public boolean[][] getBooleanMatrix(String prop) {
        return internal.getBooleanMatrix(prop);
    }

    @Override
    public double getDouble(String prop) {
        return internal.getDouble(prop);
    }

    @Override
    public double getDouble(String prop, String index) {
        return internal.getDouble(prop, index);
    }

    @Override
    public double getDouble(String prop, int index) {
        return internal.getDouble(prop, index);
    }

    @Override
    public double[] getDoubleArray(String prop) {
        return internal.getDoubleArray(prop);
    }

    @Override
    public double[][] getDoubleMatrix(String prop) {
        return internal.getDoubleMatrix(prop);
    }

    /**
     * Key lookups are forwarded as they are. What an unknown key or property yields is decided by
     * the internal object, not here.
     */
    @Override
    public int getEntryKeyIndex(String prop, String key) {
        return internal.getEntryKeyIndex(prop, key);
    }

    @Override
    public String[] getEntryKeys(String prop) {
        return internal.getEntryKeys(prop);
    }

    @Override
    public int getInt(String prop) {
        return internal.getInt(prop);
    }

    @Override
    public int getInt(String prop, String index) {
        return internal.getInt(prop, index);
    }

    @Override
    public int getInt(String prop, int index) {
        return internal.getInt(prop, index);
    }

    @Override
    public int[] getIntArray(String prop) {
        return internal.getIntArray(prop);
    }

    @Override
    public int[][] getIntMatrix(String prop) {
        return internal.getIntMatrix(prop);
    }

    @Override
    public String getString(String prop) {
        return internal.getString(prop);
    }

    @Override
    public String getString(String prop, String index) {
        return internal.getString(prop, index);
    }

    @Override
    public String getString(String prop, int index) {
        return internal.getString(prop, index);
    }

    /**
     * This is the only getter that takes both a row and an index. The same pair of coordinates
     * appears in the four-argument setIndex overloads further down.
     */
    @Override
    public String getString(String prop, int row, int index) {
        return internal.getString(prop, row, index);
    }

    @Override
    public String[] getStringArray(String prop) {
        return internal.getStringArray(prop);
    }

    @Override
    public String[][] getStringMatrix(String prop) {
        return internal.getStringMatrix(prop);
    }

    @Override
    public String getType() {
        return internal.getType();
    }

    @Override
    public String getValueType(String prop) {
        return internal.getValueType(prop);
    }

    /**
     * This class adds no check of its own before the typed getters, so hasProperty is the way to
     * test a name before reading it.
     */
    @Override
    public boolean hasProperty(String prop) {
        return internal.hasProperty(prop);
    }

    @Override
    public boolean hasSelection() {
        return internal.hasSelection();
    }

    /**
     * Both move overloads forward to the internal feature and wrap the returned object. Unlike
     * model(String), there is no identity check, so the result is always what returnObject yields,
     * even when the internal call returns the wrapped feature itself.
     */
    @Override
    public PropFeature move(String prop, int[] index, int placeBefore) {
        return (PropFeature) ExternalUtil.returnObject(internal.move(prop, index, placeBefore), true);
    }

    @Override
    public PropFeature move(String prop, int fromIndex, int toIndex, int placeBefore) {
        return (PropFeature) ExternalUtil.returnObject(internal.move(prop, fromIndex, toIndex, placeBefore), true);
    }

    @Override
    public String[] properties() {
        return internal.properties();
    }

    /**
     * The two remove overloads differ only in taking one index or an array of indices. The result
     * is wrapped and cast to PropFeature in the same way as move.
     */
    @Override
    public PropFeature remove(String prop, int index) {
        return (PropFeature) ExternalUtil.returnObject(internal.remove(prop, index), true);
    }

    @Override
    public PropFeature remove(String prop, int[] idxs) {
        return (PropFeature) ExternalUtil.returnObject(internal.remove(prop, idxs), true);
    }

    /**
     * Looks up a selection by id and returns it as an AbstractSelection. The no-argument
     * selection() near the end of the class returns a LocalSelection instead.
     */
    @Override
    public AbstractSelection selection(String id) {
        return (AbstractSelection) ExternalUtil.returnObject(internal.selection(id), true);
    }

    /**
     * The twelve set overloads cover String, boolean, double and int values as a scalar, an array
     * or a matrix. Each forwards the value and returns the wrapped internal result as a
     * PropFeature, so chaining continues on that returned wrapper rather than on this one.
     */
    @Override
    public PropFeature set(String prop, String v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, String[] v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, String[][] v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, boolean v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, boolean[] v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, boolean[][] v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, double v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, double[] v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, double[][] v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, int v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, int[] v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    @Override
    public PropFeature set(String prop, int[][] v) {
        return (PropFeature) ExternalUtil.returnObject(internal.set(prop, v), true);
    }

    /**
     * setEntry stores a value under a key of a property, with one overload for each of String,
     * boolean, double and int. The result is wrapped as a PropFeature, just as in set.
     */
    @Override
    public PropFeature setEntry(String prop, String key, String value) {
        return (PropFeature) ExternalUtil.returnObject(internal.setEntry(prop, key, value), true);
    }

    @Override
    public PropFeature setEntry(String prop, String key, boolean value) {
        return (PropFeature) ExternalUtil.returnObject(internal.setEntry(prop, key, value), true);
    }

    @Override
    public PropFeature setEntry(String prop, String key, double value) {
        return (PropFeature) ExternalUtil.returnObject(internal.setEntry(prop, key, value), true);
    }

    @Override
    public PropFeature setEntry(String prop, String key, int value) {
        return (PropFeature) ExternalUtil.returnObject(internal.setEntry(prop, key, value), true);
    }

    /**
     * The setIndex overloads with a single idx write either a scalar or a one-dimensional array at
     * that position, for each of the four value types. The wrapped internal result is returned as
     * with set.
     */
    @Override
    public PropFeature setIndex(String prop, String value, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, idx), true);
    }

    @Override
    public PropFeature setIndex(String prop, String[] value, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, idx), true);
    }

    @Override
    public PropFeature setIndex(String prop, boolean value, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, idx), true);
    }

    @Override
    public PropFeature setIndex(String prop, boolean[] value, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, idx), true);
    }

    @Override
    public PropFeature setIndex(String prop, double value, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, idx), true);
    }

    @Override
    public PropFeature setIndex(String prop, double[] value, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, idx), true);
    }

    @Override
    public PropFeature setIndex(String prop, int value, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, idx), true);
    }

    @Override
    public PropFeature setIndex(String prop, int[] value, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, idx), true);
    }

    /**
     * These four overloads address a position by row and idx together, and they take scalar values
     * only.
     */
    @Override
    public PropFeature setIndex(String prop, String value, int row, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, row, idx), true);
    }

    @Override
    public PropFeature setIndex(String prop, boolean value, int row, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, row, idx), true);
    }

    @Override
    public PropFeature setIndex(String prop, double value, int row, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, row, idx), true);
    }

    @Override
    public PropFeature setIndex(String prop, int value, int row, int idx) {
        return (PropFeature) ExternalUtil.returnObject(internal.setIndex(prop, value, row, idx), true);
    }

    /**
     * This overload takes no id. The internal result is wrapped and cast to LocalSelection, which
     * fails with ClassCastException if the wrapper is of another type.
     */
    @Override
    public LocalSelection selection() {
        return (LocalSelection) ExternalUtil.returnObject(internal.selection(), true);
    }

    /**
     * Unlike the other model-object results, this list is returned without going through
     * returnObject, so its elements arrive exactly as the internal layer supplies them.
     */
    @Override
    @Deprecated
    public List<?> getReferenceArray(String prop) {
        return internal.getReferenceArray(prop);
    }


}
