/*
 * Wraps an inner dbimodel PropFeature and exposes it through the public PropFeature interface,
 * forwarding every call to the wrapped object held in internal. Read methods forward directly and
 * return the inner result as it comes back. Each move, remove, set, setEntry and setIndex
 * overload, plus getReferenceArray, first calls CsPermission.checkPermission with MODEL_ACCESS and
 * then makes the inner call inside AccessController.doPrivileged. The results of those calls are
 * mapped back to the public side: if the inner call returns the wrapped object itself, this
 * wrapper is returned, and any other object goes through ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.AbstractSelection;
import com.zentaria.model.PropFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;

/**
 * Instances come only from this package or subclasses, because the constructor is protected;
 * callers outside get them as PropFeature.
 */
public class PropFeatureImpl extends SelectionEntityImpl implements PropFeature {
  /**
   * The same object is also handed to the superclass, but it is kept here with its concrete
   * dbimodel type so the forwarding calls need no cast; it is assigned once, in the constructor.
   */
  private com.zentaria.model.dbimodel.PropFeature internal = null;

  /**
   * Passing internal to super first lets SelectionEntityImpl serve the inherited methods from the
   * same inner object that this class forwards to.
   */
  protected PropFeatureImpl(final com.zentaria.model.dbimodel.PropFeature internal) {
    super(internal);
    this.internal = internal;
  }
  
  /**
   * The read methods from here on run with no permission check and no privileged block; arrays and
   * matrices are returned as the inner object returns them, and this wrapper makes no copy of
   * them.
   */
  public String[] getAllowedPropertyValues(String name) {
    return internal.getAllowedPropertyValues(name);
  }
  public boolean getBoolean(String name) {
    return internal.getBoolean(name);
  }
  /**
   * The key and index overloads differ only by the second parameter's type, so a call such as
   * getBoolean(name, null) resolves to this String-key form, because null cannot be an int.
   */
  public boolean getBoolean(String name, String key) {
    return internal.getBoolean(name, key);
  }
  public boolean getBoolean(String name, int index) {
    return internal.getBoolean(name, index);
  }
  /**
   * One-dimensional and two-dimensional reads use separate methods; getBooleanMatrix returns a
   * boolean[][] for the same property name.
   */
  public boolean[] getBooleanArray(String name) {
    return internal.getBooleanArray(name);
  }
  public boolean[][] getBooleanMatrix(String name) {
    return internal.getBooleanMatrix(name);
  }
  public double getDouble(String name) {
    return internal.getDouble(name);
  }
  public double getDouble(String name, String key) {
    return internal.getDouble(name, key);
  }
  public double getDouble(String name, int index) {
    return internal.getDouble(name, index);
  }
  @Override
  public double[] getDoubleArray(String name) {
    return internal.getDoubleArray(name);
  }
  public double[][] getDoubleMatrix(String name) {
    return internal.getDoubleMatrix(name);
  }
  /**
   * Works with getEntryKeys for the same property name; both are forwarded without change.
   */
  public int getEntryKeyIndex(String name, String key) {
    return internal.getEntryKeyIndex(name, key);
  }
  public String[] getEntryKeys(String name) {
    return internal.getEntryKeys(name);
  }
  public int getInt(String name) {
    return internal.getInt(name);
  }
  public int getInt(String name, String key) {
    return internal.getInt(name, key);
  }
  public int getInt(String name, int index) {
    return internal.getInt(name, index);
  }
  public int[] getIntArray(String name) {
    return internal.getIntArray(name);
  }
  public int[][] getIntMatrix(String name) {
    return internal.getIntMatrix(name);
  }
  @Override
  public String getString(String name) {
    return internal.getString(name);
  }
  public String getString(String name, String key) {
    return internal.getString(name, key);
  }
  public String getString(String name, int index) {
    return internal.getString(name, index);
  }
  /**
   * Row and column are passed in that order, matching the order the inner getString takes them.
   */
  public String getString(String name, int row, int column) {
    return internal.getString(name, row, column);
  }
  public String[] getStringArray(String name) {
    return internal.getStringArray(name);
  }
  public String[][] getStringMatrix(String name) {
    return internal.getStringMatrix(name);
  }
  public String getType() {
    return internal.getType();
  }
  public String getValueType(String name) {
    return internal.getValueType(name);
  }
  /**
   * Lets callers test for a name before using the typed getters on it.
   */
  public boolean hasProperty(String name) {
    return internal.hasProperty(name);
  }
  /**
   * Forwards to the inner object, while selection(name) below wraps its inner result for the
   * public side.
   */
  public boolean hasSelection() {
    return internal.hasSelection();
  }
  /**
   * All mutators follow the pattern shown here: permission check, then the inner call inside a
   * privileged block, then mapping of the returned object.
   */
  public PropFeature move(final String name, final int[] indices, final int offset) {
    // The check runs before doPrivileged and outside it, so any stack-based check it makes still
    // sees the callers' frames rather than being cut off at this frame.
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // PrivilegedAction is used as a raw type, so doPrivileged returns Object and the cast back to
    // PropFeature is needed here.
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      // A typed helper: run() must return Object for the raw interface, so the real work sits in
      // invoke(), which returns PropFeature.
      public PropFeature invoke() {
        // The parameters are final because the anonymous class captures them; the indices array is
        // passed on as the same reference, not copied.
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.move(name, indices, offset);
        // An identity test, not equals: only when the inner call hands back its own receiver is
        // the wrapper reused.
        if (tmp==internal) {
          // Plain this here would mean the anonymous PrivilegedAction, so the outer instance has
          // to be named explicitly.
          return PropFeatureImpl.this;
        }
        // Any inner object other than the wrapped one is passed to returnObject with false; if the
        // result is not a PropFeature, the cast throws ClassCastException.
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * The row, column and offset form of move; the arguments are forwarded in the same order.
   */
  public PropFeature move(final String name, final int row, final int column, final int offset) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.move(name, row, column, offset);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Forwarded directly, with no permission check, like the other read methods.
   */
  public String[] properties() {
    return internal.properties();
  }
  /**
   * The single-index form of remove; an index out of range is left to the inner object to handle.
   */
  public PropFeature remove(final String name, final int index) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.remove(name, index);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * The indices array reaches the inner remove as the same reference, so changing it during the
   * call would affect what the inner object sees.
   */
  public PropFeature remove(final String name, final int[] indices) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.remove(name, indices);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Unlike the mutators, the result is always passed through returnObject, with no identity check,
   * no permission check and no privileged block.
   */
  public AbstractSelection selection(String name) {
    return (AbstractSelection)ExternalUtil.returnObject(internal.selection(name), false);
  }
  @Override
  public PropFeature set(final String name, final String value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Java picks among these overloads by the argument's static type at compile time; a String[]
   * declared as Object would not match any of them.
   */
  public PropFeature set(final String name, final String[] value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Matrix form for strings; the rows are passed on as the same array reference.
   */
  public PropFeature set(final String name, final String[][] value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * A Boolean wrapper argument unboxes to this overload; a null Boolean would throw
   * NullPointerException at the call site before this method runs.
   */
  public PropFeature set(final String name, final boolean value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Array form for booleans; like the other overloads, it returns whichever object the identity
   * test chooses.
   */
  public PropFeature set(final String name, final boolean[] value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  public PropFeature set(final String name, final boolean[][] value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * There is no long overload, so a call such as set(name, 5L) widens 5 to 5.0 and lands here
   * instead of in the int form.
   */
  public PropFeature set(final String name, final double value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Marked as an override of the PropFeature interface method, like set(name, String) and the
   * single-argument read methods getDoubleArray and getString.
   */
  @Override
  public PropFeature set(final String name, final double[] value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Matrix form for doubles; ragged rows are passed on as they are, and any rules about their
   * shape are left to the inner object.
   */
  public PropFeature set(final String name, final double[][] value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Byte, short and char arguments widen to int and land here; set(name, 'a') passes 97.
   */
  public PropFeature set(final String name, final int value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Array form for ints; an int[] is not widened to double[], so it always resolves to this
   * overload.
   */
  public PropFeature set(final String name, final int[] value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Matrix form for ints; the same mapping of the returned object applies.
   */
  public PropFeature set(final String name, final int[][] value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.set(name, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * The setEntry overloads address one keyed entry of a property, which is the same key the
   * getBoolean, getDouble, getInt and getString key forms read.
   */
  public PropFeature setEntry(final String name, final String key, final String value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setEntry(name, key, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Boolean entry form; it shares the same permission check and privileged block as every other
   * mutator.
   */
  public PropFeature setEntry(final String name, final String key, final boolean value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setEntry(name, key, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * An int literal resolves to the int setEntry below, and only a double, float or long argument
   * reaches this one.
   */
  public PropFeature setEntry(final String name, final String key, final double value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setEntry(name, key, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Int entry form; its key lookup and storage are handled by the inner object.
   */
  public PropFeature setEntry(final String name, final String key, final int value) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setEntry(name, key, value);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * In setIndex the value comes before the index, which is the reverse of the getter order
   * getString(name, index).
   */
  public PropFeature setIndex(final String name, final String value, final int index) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, index);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * An array value with a single index; what the index selects within the property is left to the
   * inner object.
   */
  public PropFeature setIndex(final String name, final String[] value, final int index) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, index);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Boolean value at a single index, forwarded to the inner object in the same argument order.
   */
  public PropFeature setIndex(final String name, final boolean value, final int index) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, index);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  public PropFeature setIndex(final String name, final boolean[] value, final int index) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, index);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * As with set, a long value widens to double and resolves to this overload.
   */
  public PropFeature setIndex(final String name, final double value, final int index) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, index);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  public PropFeature setIndex(final String name, final double[] value, final int index) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, index);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * For an int value this overload is chosen over the double form because int is an exact match.
   */
  public PropFeature setIndex(final String name, final int value, final int index) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, index);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  public PropFeature setIndex(final String name, final int[] value, final int index) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, index);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * The four-argument form takes row and column after the value; setIndex(name, v, 2, 3) addresses
   * row 2, column 3 of the property.
   */
  public PropFeature setIndex(final String name, final String value, final int row, final int column) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, row, column);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  public PropFeature setIndex(final String name, final boolean value, final int row, final int column) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, row, column);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Double value at a row and column; an int value would select the int form below instead.
   */
  public PropFeature setIndex(final String name, final double value, final int row, final int column) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, row, column);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * The last setIndex form; it follows the same check, privileged call and result mapping as all
   * the mutators above.
   */
  public PropFeature setIndex(final String name, final int value, final int row, final int column) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        final com.zentaria.model.dbimodel.PropFeature tmp = internal.setIndex(name, value, row, column);
        if (tmp==internal) {
          return PropFeatureImpl.this;
        }
        return (PropFeature) ExternalUtil.returnObject(tmp, false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  /**
   * Unlike the other read methods, this one checks MODEL_ACCESS and runs inside doPrivileged; the
   * list is returned as the inner object gives it, without passing through returnObject.
   */
  @Deprecated
  public List<?> getReferenceArray(final String name) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (List<?>) AccessController.doPrivileged(new PrivilegedAction() {
      public List<?> invoke() {
        // Returns the inner list directly; there is no identity test here because the result is a
        // List, not a PropFeature.
        return internal.getReferenceArray(name);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  
}
