/*
 * Presents a wrapped dbimodel ParameterEntity through the public ParameterEntity interface, on top
 * of SelectionEntityImplInternal. Property reads forward the name and return the wrapped value
 * unchanged; only selection passes its result through ExternalUtil.returnObject. Each set and
 * setIndex overload forwards its arguments. It returns this wrapper when the wrapped call returns
 * the wrapped object itself and otherwise wraps the returned object, so chained setters stay on
 * one wrapper as long as the wrapped object returns itself. getDouble is the one method built on
 * another method of this class rather than directly on the wrapped object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.ParameterEntity;
import com.zentaria.model.util.ExternalUtil;

public class ParameterEntityImplInternal extends SelectionEntityImplInternal implements ParameterEntity {
    /**
     * The wrapped entity that every call goes to; the same reference is given to the superclass
     * constructor, and it is assigned only in the constructor.
     */
    private com.zentaria.model.dbimodel.ParameterEntity internal;

    protected ParameterEntityImplInternal(com.zentaria.model.dbimodel.ParameterEntity ref) {
        super(ref);
        internal = ref;
    }

    /**
     * Returns whatever the wrapped object gives for the property name, with no lookup, check or
     * conversion here; what an unknown name gives is decided by the wrapped object.
     */
    public String[] getAllowedPropertyValues(String string) {
        return internal.getAllowedPropertyValues(string);
    }

    public boolean getBoolean(String string) {
        return internal.getBoolean(string);
    }

    public String[][] getDblStringArray(String string) {
        return internal.getDblStringArray(string);
    }

    public double[] getDoubleArray(String string) {
        return internal.getDoubleArray(string);
    }

    public double[][] getDoubleMatrix(String string) {
        return internal.getDoubleMatrix(string);
    }

    public String getString(String string) {
        return internal.getString(string);
    }

    public String[] getStringArray(String string) {
        return internal.getStringArray(string);
    }

    public String[][] getStringMatrix(String string) {
        return internal.getStringMatrix(string);
    }

    public String getValueType(String string) {
        return internal.getValueType(string);
    }

    public boolean hasProperty(String string) {
        return internal.hasProperty(string);
    }

    public String[] properties() {
        return internal.properties();
    }

    /**
     * The selection is looked up by name on the wrapped object, and the result is passed through
     * ExternalUtil.returnObject with true and cast to LocalSelection.
     */
    public LocalSelection selection(String name) {
        return (LocalSelection) ExternalUtil.returnObject(internal.selection(name), true);
    }

    /**
     * In a chain such as p.set("a", "1").set("b", "2"), both calls land on this same wrapper
     * whenever the wrapped set returns the wrapped entity itself. A different returned object is
     * instead passed through returnObject and cast to ParameterEntity.
     */
    public ParameterEntity set(String name, String value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    /**
     * Array and matrix values are handed to the wrapped object as the same reference the caller
     * passed; this method does not copy them.
     */
    public ParameterEntity set(String name, String[] value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity set(String name, String[][] value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    /**
     * The scalar overloads for boolean, double and int differ only in the value type, which picks
     * the matching overload on the wrapped object at compile time.
     */
    public ParameterEntity set(String name, boolean value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity set(String name, double value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity set(String name, double[] value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity set(String name, double[][] value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity set(String name, int value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity set(String name, int[] value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity set(String name, int[][] value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    /**
     * The deprecated indexed forms take the index before the value. They forward it in that
     * position to the wrapped set and then apply the same identity rule for the return.
     */
    @Deprecated
    public ParameterEntity set(String name, int index, String value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, index, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    @Deprecated
    public ParameterEntity set(String name, int index, String[] value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, index, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    @Deprecated
    public ParameterEntity set(String name, int index, double value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, index, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    @Deprecated
    public ParameterEntity set(String name, int index, double[] value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, index, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    @Deprecated
    public ParameterEntity set(String name, int index, int value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, index, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    @Deprecated
    public ParameterEntity set(String name, int index, int[] value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, index, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    /**
     * Here row and column come before the value, the reverse of the setIndex forms below, which
     * take the value first and the position last.
     */
    @Deprecated
    public ParameterEntity set(String name, int row, int col, String value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, row, col, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    @Deprecated
    public ParameterEntity set(String name, int row, int col, double value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, row, col, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    @Deprecated
    public ParameterEntity set(String name, int row, int col, int value) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.set(name, row, col, value);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    /**
     * Takes the value first and the index last, for example setIndex("a", 2.0, 3), where the
     * deprecated form uses the order set("a", 3, 2.0). The return follows the same identity rule.
     */
    public ParameterEntity setIndex(String name, String value, int index) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.setIndex(name, value, index);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity setIndex(String name, String[] value, int index) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.setIndex(name, value, index);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    /**
     * There is a boolean setIndex but no boolean indexed set, so an indexed boolean write has only
     * this form.
     */
    public ParameterEntity setIndex(String name, boolean value, int index) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.setIndex(name, value, index);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity setIndex(String name, double value, int index) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.setIndex(name, value, index);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity setIndex(String name, double[] value, int index) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.setIndex(name, value, index);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity setIndex(String name, int value, int index) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.setIndex(name, value, index);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity setIndex(String name, int[] value, int index) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.setIndex(name, value, index);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    /**
     * In the matrix-element form, row and column follow the value. Only String, double and int
     * values have this form.
     */
    public ParameterEntity setIndex(String name, String value, int row, int col) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.setIndex(name, value, row, col);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity setIndex(String name, double value, int row, int col) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.setIndex(name, value, row, col);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    public ParameterEntity setIndex(String name, int value, int row, int col) {
        com.zentaria.model.dbimodel.ParameterEntity x = internal.setIndex(name, value, row, col);
        return (x == internal) ? this : (ParameterEntity) ExternalUtil.returnObject(x, true);
    }

    /**
     * Same forwarding as in ParameterContainerImplInternal, done here against the wrapped
     * ParameterEntity.
     */
    public String[] commands() {
        return internal.commands();
    }

    public boolean hasParam(String tag) {
        return internal.hasParam(tag);
    }

    public String[] param() {
        return internal.param();
    }

    @Deprecated
    public String[] params() {
        return internal.params();
    }

    public void runCommand(String command) {
        internal.runCommand(command);
    }

  /**
   * Returned straight from the wrapped object with no wrapping, like the other string arrays here.
   */
  public String[] getExtraSelectionNames() {
    return this.internal.getExtraSelectionNames();
  }

    /**
     * A scalar property reads as the single element of its array form.
     */
    public double getDouble(String property) {
        // Reads element 0 only, so extra elements are ignored: an array {2.5, 7.0} gives 2.5. An
        // empty array throws ArrayIndexOutOfBoundsException, and a null array throws
        // NullPointerException.
        return getDoubleArray(property)[0];
    }
}
