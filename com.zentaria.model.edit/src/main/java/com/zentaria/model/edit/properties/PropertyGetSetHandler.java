/*
 * Adapts the generic property get/set interface to one named property of a PropFeature. Every
 * getter, setter and list edit passes the stored name plus its own arguments to the feature method
 * of the same shape, and returns what the feature returns. Nothing is cached, so each read sees
 * the feature's current value.
 */
package com.zentaria.model.edit.properties;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.IPropertyGetSetHandler;

public class PropertyGetSetHandler implements IPropertyGetSetHandler {

    /**
     * Both fields are set once in the constructor, and the name is the key for every call on the
     * feature.
     */
    private PropFeature feature;
    private String name;

    public PropertyGetSetHandler(PropFeature feature, String name) {
        this.feature = feature;
        this.name = name;
    }

    @Override
    public boolean getBoolean() {
        return feature.getBoolean(name);
    }

    @Override
    public double getDouble() {
        return feature.getDouble(name);
    }

    @Override
    public int[] getIntArray() {
        return feature.getIntArray(name);
    }

    @Override
    public double[] getDoubleArray() {
        return feature.getDoubleArray(name);
    }

    @Override
    public String getString() {
        return feature.getString(name);
    }

    /**
     * This class checks no index itself; the row, and the column where given, are passed on after
     * the name.
     */
    @Override
    public String getString(int row) {
        return feature.getString(name, row);
    }

    @Override
    public String getString(int row, int column) {
        return feature.getString(name, row, column);
    }

    @Override
    public String[] getStringArray() {
        return feature.getStringArray(name);
    }

    @Override
    public String[][] getStringMatrix() {
        return feature.getStringMatrix(name);
    }

    @Override
    public void set(boolean value) {
        feature.set(name, value);
    }

    @Override
    public void set(double value) {
        feature.set(name, value);
    }

    @Override
    public void set(String value) {
        feature.set(name, value);
    }

    @Override
    public void set(int[] value) {
        feature.set(name, value);
    }

    @Override
    public void set(double[] value) {
        feature.set(name, value);
    }

    @Override
    public void set(String[] value) {
        feature.set(name, value);
    }

    @Override
    public void set(String[][] value) {
        feature.set(name, value);
    }

    /**
     * The value comes before the index here, and the feature call receives them in the order name,
     * value, index.
     */
    @Override
    public void setIndex(String value, int index) {
        feature.setIndex(name, value, index);
    }

    @Override
    public void setIndex(String value, int index, int column) {
        feature.setIndex(name, value, index, column);
    }

    @Override
    public void remove(int index) {
        feature.remove(name, index);
    }

    /**
     * Moves the entries from "from" up to "to" (not included) so that the first of them is at n, as the model's
     * move(name, from, end, new from) does (PropFeatureDb.move; the history replays it so).
     */
    @Override
    public void move(int from, int to, int n) {
        feature.move(name, from, to, n);
    }

    @Override
    public String getDisplayString() {
        return feature.getDisplayString(name);
    }

    @Override
    public String getDisplayString(int row) {
        return feature.getDisplayString(name,row);
    }

    @Override
    public String getDisplayString(int row, int column) {
        return feature.getDisplayString(name,row,column);
    }

    /**
     * Always throws a RuntimeException whatever the arguments, so a property handled here cannot
     * run an action.
     */
    @Override
    public void performAction(String name, int index) {
        throw new RuntimeException("Internal error in property handling.");
    }
}
