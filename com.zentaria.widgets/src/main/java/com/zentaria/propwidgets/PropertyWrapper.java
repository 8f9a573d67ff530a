/*
 * Adapts a property binding into an IPropertyWrapper by pairing it with a path: value access,
 * checks, errors, edits and moves are forwarded unchanged to the wrapped binding. Listener
 * registration keeps nothing, and the table file, import and browse operations always throw
 * UnsupportedOperationException. Only isDataValid and toString cope with a null wrapped property;
 * the forwarding methods dereference it.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.constants.EvalConstants;
import com.zentaria.nativeutil.properties.AnnotationData;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.PropContainer;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.List;

public class PropertyWrapper implements IPropertyWrapper {
  /**
   * May be null, since PropertyContext wraps the group's lookup result as is.
   */
  protected final PropertyBinding property;
  /**
   * Prefix from entity properties, or root. when built by PropertyContext without them; reported
   * by getPath and toString.
   */
  protected String path;

  public PropertyWrapper(PropertyBinding prop, String path) {
    this.property = prop;
    this.path = path;
  }

  @Override
  public boolean isDataValid() {
    // False when nothing is wrapped, otherwise the wrapped binding's own answer.
    return !(this.property == null || !this.property.isDataValid());
  }

  @Override
  public void addWidget(IWidgetListener widget) {
  }

  @Override
  public void removeWidget(IWidgetListener widget) {
  }

  @Override
  public String getPath() {
    return this.path;
  }

  @Override
  public AnnotationData annotate() {
    // Forwarded as is; throws NullPointerException when nothing is wrapped, as every forwarding
    // method does.
    return this.property.annotate();
  }

  @Override
  public EvalConstants.EvalResult evaluate(String expr) {
    return this.property.evaluate(expr);
  }

  @Override
  public PropertyAnnotations getAnnotations() {
    return this.property.getAnnotations();
  }

  @Override
  public PropertyCheck getCheck() {
    return this.property.getCheck();
  }

  @Override
  public PropertySet getContainingPropSet() {
    return this.property.getContainingPropSet();
  }

  @Override
  public String getDefault() throws FlException {
    // The wrapped binding's FlException passes through unchanged.
    return this.property.getDefault();
  }

  @Override
  public String getDescription() {
    return this.property.getDescription();
  }

  @Override
  public boolean supportsDisplayString() {
    return this.property.supportsDisplayString();
  }

  @Override
  public String getDisplayString() {
    return this.property.getDisplayString();
  }

  @Override
  public String getElemDefault() throws FlException {
    // Element default; its FlException passes through like getDefault's.
    return this.property.getElemDefault();
  }

  @Override
  public PropertyCheck getExternalCheck() {
    return this.property.getExternalCheck();
  }

  @Override
  public String getName() {
    return this.property.getName();
  }

  @Override
  public int getChangeCount() {
    return this.property.getChangeCount();
  }

  @Override
  public String getPropertyError() {
    // Error for the whole value; the overloads below give it for one index or for one row and
    // column cell, each read from the wrapped binding.
    return this.property.getPropertyError();
  }

  @Override
  public String getPropertyError(int index) {
    return this.property.getPropertyError(index);
  }

  @Override
  public String getPropertyError(int row, int column) {
    return this.property.getPropertyError(row, column);
  }

  @Override
  public List<SideEffect> getSideEffects() {
    return this.property.getSideEffects();
  }

  @Override
  public Property.PropertyType getType() {
    return this.property.getType();
  }

  @Override
  public IUnitConverter getUnitConverter() {
    return this.property.getUnitConverter();
  }

  @Override
  public String getUnitError(int row, int column) {
    // Unit errors come in current and stored variants, both keyed by row and column.
    return this.property.getUnitError(row, column);
  }

  @Override
  public String getStoredUnitError(int row, int column) {
    return this.property.getStoredUnitError(row, column);
  }

  @Override
  public String getCheckWarning() {
    // Warning overloads mirror the error ones: whole value, index, or row and column.
    return this.property.getCheckWarning();
  }

  @Override
  public String getCheckWarning(int index) {
    return this.property.getCheckWarning(index);
  }

  @Override
  public String getCheckWarning(int row, int column) {
    return this.property.getCheckWarning(row, column);
  }

  @Override
  public boolean isComposite() {
    return this.property.isComposite();
  }

  @Override
  public boolean isMatrixType() {
    return this.property.isMatrixType();
  }

  @Override
  public boolean isValid() {
    // Validity at three granularities, matching the error and warning overloads.
    return this.property.isValid();
  }

  @Override
  public boolean isValid(int i) {
    return this.property.isValid(i);
  }

  @Override
  public boolean isValid(int row, int column) {
    return this.property.isValid(row, column);
  }

  @Override
  public void setContainingPropSet(PropertySet propSet) {
    // Sets the owning property set on the wrapped binding, not on the wrapper.
    this.property.setContainingPropSet(propSet);
  }

  @Override
  public boolean getBoolean() {
    // Typed getters read the wrapped value in the requested form; any conversion is left to the
    // binding.
    return this.property.getBoolean();
  }

  @Override
  public String getDisplayString(int index) {
    return this.property.getDisplayString(index);
  }

  @Override
  public String getDisplayString(int row, int column) {
    return this.property.getDisplayString(row, column);
  }

  @Override
  public double getDouble() {
    return this.property.getDouble();
  }

  @Override
  public double getDouble(int index) {
    return this.property.getDouble(index);
  }

  @Override
  public double[] getDoubleArray() {
    return this.property.getDoubleArray();
  }

  @Override
  public int getInt() {
    return this.property.getInt();
  }

  @Override
  public int[] getIntArray() {
    return this.property.getIntArray();
  }

  @Override
  public String getString() {
    return this.property.getString();
  }

  @Override
  public String getString(int index) {
    return this.property.getString(index);
  }

  @Override
  public String getString(int row, int column) {
    return this.property.getString(row, column);
  }

  @Override
  public String[] getStringArray() {
    return this.property.getStringArray();
  }

  @Override
  public String[][] getStringMatrix() {
    return this.property.getStringMatrix();
  }

  /**
   * Both move overloads and the remove overloads edit the wrapped binding directly;
   * PropertyContext.moveProperties calls the array form on each property.
   */
  @Override
  public void move(int a, int b, int c) {
    this.property.move(a, b, c);
  }

  @Override
  public void move(int[] elements, int where) {
    this.property.move(elements, where);
  }

  @Override
  public void performAction(String action, int index) {
    this.property.performAction(action, index);
  }

  @Override
  public void remove(int index) {
    this.property.remove(index);
  }

  @Override
  public void remove(int[] indices) {
    this.property.remove(indices);
  }

  @Override
  public void set(boolean value) {
    // Each set overload passes its value straight through; the wrapper keeps no value of its own.
    this.property.set(value);
  }

  @Override
  public void set(double value) {
    this.property.set(value);
  }

  @Override
  public void set(String value) {
    this.property.set(value);
  }

  @Override
  public void set(int value) {
    this.property.set(value);
  }

  @Override
  public void set(int[] values) {
    this.property.set(values);
  }

  @Override
  public void set(double[] values) {
    this.property.set(values);
  }

  @Override
  public void set(String[] values) {
    this.property.set(values);
  }

  @Override
  public void set(String[][] values) {
    this.property.set(values);
  }

  @Override
  public void setIndex(String value, int index) {
    // Indexed setters change one element or cell, or one index from an array value, on the wrapped
    // binding.
    this.property.setIndex(value, index);
  }

  @Override
  public void setIndex(String value, int row, int column) {
    this.property.setIndex(value, row, column);
  }

  @Override
  public void setIndex(String[] values, int index) {
    this.property.setIndex(values, index);
  }

  @Override
  public void setIndex(int value, int index) {
    this.property.setIndex(value, index);
  }

  @Override
  public void browse(BrowseTarget target) {
    // No desktop support here: all four file and browse operations throw.
    throw new UnsupportedOperationException("Not supported without a desktop.");
  }

  @Override
  public void importTable(String source, boolean merge, TableImportTarget target, int row) {
    throw new UnsupportedOperationException("Not supported without a desktop.");
  }

  @Override
  public void writeTable(String fileName, String[][] values, String[] options) {
    throw new UnsupportedOperationException("Not supported without a desktop.");
  }

  @Override
  public String[][] readTable(String fileName, int size, char[] separators, String[] options) {
    throw new UnsupportedOperationException("Not supported without a desktop.");
  }

  @Override
  public String toString() {
    // Shows Uninitialized without a wrapped binding; otherwise its text plus the path in brackets
    // when set, so path root. gives the text followed by [root.].
    return this.property == null ? "Uninitialized" : this.property.toString() + (this.path != null ? " [" + this.path + "]" : "");
  }

  @Override
  public PropContainer.Container getContainer() {
    // Container lookup is forwarded too and needs a wrapped binding.
    return this.property.getContainer();
  }
}
