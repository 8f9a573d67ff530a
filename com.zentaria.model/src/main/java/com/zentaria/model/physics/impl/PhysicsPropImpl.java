/*
 * Wraps an internal physics property object behind the public PhysicsProp interface and forwards
 * reads, writes and commands to it. Each forwarding method first calls
 * CsPermission.checkPermission with the DEFAULT permission. It then makes the delegated call
 * inside AccessController.doPrivileged. Getters return the internal object's value as it comes
 * back. Setters pass the internal result through ExternalUtil.returnObject with false and cast it
 * to PhysicsProp, so every set and setIndex call returns a PhysicsProp. selection() walks the
 * internal container chain to the nearest selection owner, while selection(String) and
 * getExtraSelectionNames answer with fixed empty results.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.impl.ModelEntityImpl;
import com.zentaria.model.physics.PhysicsProp;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;
import com.zentaria.model.LocalSelection;

/**
 * The constructor of ModelEntityImpl receives the same internal object, but this class keeps its
 * own reference, typed for the physics-specific calls.
 */
public class PhysicsPropImpl extends ModelEntityImpl implements PhysicsProp {
  /**
   * This is the same object passed to super. It is typed as the internal physics class so the
   * delegating calls need no cast, and it is assigned only in the constructor.
   */
  private com.zentaria.model.dbimodel.physics.PhysicsProp internal;

  /**
   * Protected, so instances come from subclasses or from classes in this package. There is no null
   * check here, so a null internal would make each delegating call below fail with
   * NullPointerException.
   */
  protected PhysicsPropImpl(com.zentaria.model.dbimodel.physics.PhysicsProp internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Every getter below follows this shape. It checks the permission, then passes doPrivileged an
   * anonymous action whose run() defers to invoke(). invoke() reaches the outer instance's
   * internal field through PhysicsPropImpl.this.
   */
  public String[] getAllowedPropertyValues(final String name) {
    // The check runs before the privileged block is entered, so if it throws, the internal object
    // is never touched.
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      // run() below calls this; keeping the delegated call here leaves run() as a one-line bridge.
      public String[] invoke() {
        return PhysicsPropImpl.this.internal.getAllowedPropertyValues(name);
      }

      // doPrivileged calls this method, and it returns whatever invoke() produced.
      @Override
      public String[] run() {
        return this.invoke();
      }
    });
  }

  public boolean getBoolean(final String name) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    // A raw PrivilegedAction returns Object, so the result is cast to Boolean and then
    // auto-unboxed to boolean. A null result would throw NullPointerException at the unboxing.
    return (Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean invoke() {
        return PhysicsPropImpl.this.internal.getBoolean(name);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public String[][] getDblStringArray(final String name) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    // The typed PrivilegedAction<String[][]> lets doPrivileged return String[][] directly, so
    // unlike the raw-typed getters this one needs no cast.
    return AccessController.doPrivileged(new PrivilegedAction<String[][]>() {
      public String[][] invoke() {
        return PhysicsPropImpl.this.internal.getDblStringArray(name);
      }

      @Override
      public String[][] run() {
        return this.invoke();
      }
    });
  }

  public double[] getDoubleArray(final String name) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    // getDouble also reads from this method, taking only index 0 of the array returned here.
    return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
      public double[] invoke() {
        return PhysicsPropImpl.this.internal.getDoubleArray(name);
      }

      @Override
      public double[] run() {
        return this.invoke();
      }
    });
  }

  public double[][] getDoubleMatrix(final String name) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
      public double[][] invoke() {
        return PhysicsPropImpl.this.internal.getDoubleMatrix(name);
      }

      @Override
      public double[][] run() {
        return this.invoke();
      }
    });
  }

  public String getString(final String name) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    // With a raw action the Object result is cast back to String; invoke() declares String, so the
    // cast matches what it returns.
    return (String) AccessController.doPrivileged(new PrivilegedAction() {
      public String invoke() {
        return PhysicsPropImpl.this.internal.getString(name);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public String[] getStringArray(final String name) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] invoke() {
        return PhysicsPropImpl.this.internal.getStringArray(name);
      }

      @Override
      public String[] run() {
        return this.invoke();
      }
    });
  }

  public String[][] getStringMatrix(final String name) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return AccessController.doPrivileged(new PrivilegedAction<String[][]>() {
      public String[][] invoke() {
        return PhysicsPropImpl.this.internal.getStringMatrix(name);
      }

      @Override
      public String[][] run() {
        return this.invoke();
      }
    });
  }

  public String getValueType(final String name) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (String) AccessController.doPrivileged(new PrivilegedAction() {
      public String invoke() {
        return PhysicsPropImpl.this.internal.getValueType(name);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  /**
   * This takes the same cast-and-unbox path as getBoolean.
   */
  public boolean hasProperty(final String name) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean invoke() {
        return PhysicsPropImpl.this.internal.hasProperty(name);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public String[] properties() {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] invoke() {
        return PhysicsPropImpl.this.internal.properties();
      }

      @Override
      public String[] run() {
        return this.invoke();
      }
    });
  }

  /**
   * Every set and setIndex overload follows this shape. The internal set's return value goes to
   * ExternalUtil.returnObject with false and is cast to PhysicsProp. The cast throws
   * ClassCastException if that call yields another type.
   */
  public PhysicsProp set(final String name, final String value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        // Both casts are to the imported public PhysicsProp interface, not to the internal class
        // with the same simple name.
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final String[] value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final String[][] value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final boolean value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  /**
   * Java picks the overload from the static argument type. set(name, 3) binds to the int version,
   * while set(name, 3.0) binds to this one, so the form of a literal decides which internal set
   * runs.
   */
  public PhysicsProp set(final String name, final double value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  /**
   * The array is handed to the internal set as the same reference; this wrapper makes no copy of
   * its own.
   */
  public PhysicsProp set(final String name, final double[] value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final double[][] value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final int value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final int[] value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final int[][] value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  /**
   * In the indexed form the index comes before the value, the reverse of setIndex(name, value,
   * index). Each method forwards its arguments in its own order.
   */
  public PhysicsProp set(final String name, final int index, final String value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, index, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final int index, final String[] value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, index, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final int index, final double value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, index, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final int index, final double[] value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, index, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  /**
   * This has the same parameter types (String, int, int) as setIndex(name, int value, int index),
   * so mixing up the two methods swaps index and value with no compile error. For example,
   * set("p", 2, 7) passes index 2 and value 7, while setIndex("p", 2, 7) passes value 2 and index
   * 7.
   */
  public PhysicsProp set(final String name, final int index, final int value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, index, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final int index, final int[] value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, index, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  /**
   * This addresses a two-level position: index and then subIndex, both ahead of the value,
   * reaching the internal set in the same order.
   */
  public PhysicsProp set(final String name, final int index, final int subIndex, final String value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, index, subIndex, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final int index, final int subIndex, final double value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, index, subIndex, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp set(final String name, final int index, final int subIndex, final int value) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.set(name, index, subIndex, value), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  /**
   * Here the value comes before the position, and the arguments reach internal.setIndex in the
   * same value-then-index order.
   */
  public PhysicsProp setIndex(final String name, final String value, final int index) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.setIndex(name, value, index), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp setIndex(final String name, final String[] value, final int index) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.setIndex(name, value, index), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp setIndex(final String name, final boolean value, final int index) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.setIndex(name, value, index), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp setIndex(final String name, final double value, final int index) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.setIndex(name, value, index), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp setIndex(final String name, final double[] value, final int index) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.setIndex(name, value, index), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp setIndex(final String name, final int value, final int index) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.setIndex(name, value, index), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp setIndex(final String name, final int[] value, final int index) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.setIndex(name, value, index), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  /**
   * The order is value, index, subIndex, which is the reverse of set(name, index, subIndex, value)
   * around the value.
   */
  public PhysicsProp setIndex(final String name, final String value, final int index, final int subIndex) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.setIndex(name, value, index, subIndex), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp setIndex(final String name, final double value, final int index, final int subIndex) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.setIndex(name, value, index, subIndex), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public PhysicsProp setIndex(final String name, final int value, final int index, final int subIndex) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (PhysicsProp) AccessController.doPrivileged(new PrivilegedAction() {
      public PhysicsProp invoke() {
        return (PhysicsProp)ExternalUtil.returnObject(PhysicsPropImpl.this.internal.setIndex(name, value, index, subIndex), false);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public String[] commands() {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] invoke() {
        return PhysicsPropImpl.this.internal.commands();
      }

      @Override
      public String[] run() {
        return this.invoke();
      }
    });
  }

  /**
   * This takes the same cast-and-unbox path as getBoolean, with the same NullPointerException on a
   * null result.
   */
  public boolean hasParam(final String name) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return (Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean invoke() {
        return PhysicsPropImpl.this.internal.hasParam(name);
      }

      @Override
      public Object run() {
        return this.invoke();
      }
    });
  }

  public String[] param() {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] invoke() {
        return PhysicsPropImpl.this.internal.param();
      }

      @Override
      public String[] run() {
        return this.invoke();
      }
    });
  }

  /**
   * It is deprecated but still checks the permission and forwards to internal.params(), a
   * different internal method from the one param() calls.
   */
  @Deprecated
  public String[] params() {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] invoke() {
        return PhysicsPropImpl.this.internal.params();
      }

      @Override
      public String[] run() {
        return this.invoke();
      }
    });
  }

  /**
   * This is the void variant. Its action is typed PrivilegedAction<Object> and has no invoke()
   * helper. run() returns null only because it must return a value, and the doPrivileged result is
   * discarded.
   */
  public void runCommand(final String command) {
    CsPermission.checkPermission(CsPermission.DEFAULT);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        PhysicsPropImpl.this.internal.runCommand(command);
        return null;
      }
    });
  }

  /**
   * A scalar property reads as the single element of its array form; getDoubleArray makes the
   * permission check.
   */
  public double getDouble(String property) {
    // An empty array throws ArrayIndexOutOfBoundsException and a null one throws
    // NullPointerException. For {2.5} the result is 2.5, and any elements after the first are
    // ignored.
    return getDoubleArray(property)[0];
  }

  /**
   * A physics property has no selection of its own; it applies on the selection of the nearest
   * owner that has one.
   */
  public LocalSelection selection() {
    // The check comes before the privileged block, so a rejected call never starts the container
    // walk.
    CsPermission.checkPermission(CsPermission.DEFAULT);
    // The cast selects the PrivilegedAction overload of doPrivileged, since a bare lambda would
    // also fit PrivilegedExceptionAction and the call would be ambiguous.
    return AccessController.doPrivileged((PrivilegedAction<LocalSelection>) () -> {
      // The search starts at the container, not at the property itself.
      com.zentaria.model.dbimodel.PrimitiveModelEntity owner = internal.getContainer();
      // For example, take a property inside A inside B, where only B is a SelectionEntity. owner
      // starts at A, fails the instanceof test, moves to B, passes, and the loop stops. If no
      // ancestor qualifies, owner ends as null.
      while (owner != null && !(owner instanceof com.zentaria.model.dbimodel.SelectionEntity))
        owner = owner.getContainer();
      // With no SelectionEntity ancestor the result is null. Otherwise the owner's selection
      // passes through ExternalUtil.returnObject with false and is cast to LocalSelection.
      return (owner == null) ? null
          : (LocalSelection) ExternalUtil.returnObject(((com.zentaria.model.dbimodel.SelectionEntity) owner).selection(), false);
    });
  }

  /**
   * A physics property holds no selection properties.
   */
  public LocalSelection selection(String id) {
    return null;
  }

  /**
   * A new empty array is returned on each call, never null, so callers can iterate the result
   * without a check.
   */
  public String[] getExtraSelectionNames() {
    return new String[0];
  }
}
