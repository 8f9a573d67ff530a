/*
 * Wraps an internal selection-feature object from the dbimodel package behind the public
 * SelectionFeature API, forwarding each call to it with the same arguments. Each public method
 * follows one fixed sequence: it calls CsPermission.checkPermission with API_ACCESS, then runs the
 * delegate call inside AccessController.doPrivileged so the internal code executes with this
 * class's own permissions. Results that are internal model objects go through
 * ExternalUtil.returnObject and are then cast to API types. Strings, numbers, booleans and their
 * arrays are handed back exactly as the delegate returned them. The delegate is fixed at
 * construction and is the same object given to SelectionImpl through the super call.
 */
package com.zentaria.model.impl;

import com.zentaria.model.AbstractSelection;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.PropFeature;
import com.zentaria.model.SelectionFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;

public class SelectionFeatureImpl extends SelectionImpl implements SelectionFeature {

  /**
   * The same object passed to the superclass constructor, kept here under its narrower dbimodel
   * type so the feature-specific calls below compile without casts. The anonymous PrivilegedAction
   * classes read it through the enclosing instance. It is assigned only in the constructor.
   */
  private com.zentaria.model.dbimodel.SelectionFeature internal;

  /**
   * Protected, so instances come from this package or from subclasses. The argument becomes the
   * delegate for both this class and SelectionImpl; if it were null, every later delegated call
   * here would throw NullPointerException.
   */
  protected SelectionFeatureImpl(com.zentaria.model.dbimodel.SelectionFeature internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Returns this wrapper when the delegate returns itself, so chained calls such as
   * a.model("x").set(...) keep acting on the same API object. Only a different returned object is
   * wrapped again through ExternalUtil.returnObject.
   */
  @Override
  public SelectionFeature model(final String name) {
    // The check has to run outside doPrivileged. Inside it, the access-control stack walk would
    // stop at this frame and see only this class's permissions, so a caller without API_ACCESS
    // would pass. If the check throws, the delegate is never reached.
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    // The parameter is final because the anonymous action class captures it. The value returned by
    // run becomes this method's result, and unchecked exceptions thrown in run propagate out of
    // doPrivileged unchanged.
    return AccessController.doPrivileged(new PrivilegedAction<SelectionFeature>() {
      @Override
      public SelectionFeature run() {
        com.zentaria.model.dbimodel.SelectionFeature n = internal.model(name);
        // This is a reference comparison, not equals: the shortcut applies only when the delegate
        // returned the very same instance held in internal.
        if (n == internal) {
          return SelectionFeatureImpl.this;
        } else {
          // The cast throws ClassCastException if returnObject yields something that is not a
          // SelectionFeature.
          return (SelectionFeature)ExternalUtil.returnObject(n, false);
        }
      }
    });
  }

  /**
   * Follows the same check-then-privileged sequence. The delegate's image comes back typed as
   * Object and is converted by returnObject before the cast to ModelEntityImage.
   */
  public ModelEntityImage image() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<ModelEntityImage>() {
      @Override
      public ModelEntityImage run() {
        Object result = internal.image();
        return (ModelEntityImage)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The array from the delegate is returned as the same reference. This layer does not convert or
   * filter its strings.
   */
  public String[] getAllowedPropertyValues(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      @Override
      public String[] run() {
        String[] result = internal.getAllowedPropertyValues(string);
        return result;
      }
    });
  }

  /**
   * The Boolean produced by the privileged action is auto-unboxed on return, so a null coming out
   * of the action would surface here as NullPointerException.
   */
  public boolean getBoolean(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      @Override
      public Boolean run() {
        Boolean result = internal.getBoolean(string);
        return result;
      }
    });
  }

  /**
   * Java chooses internal.getBoolean(String, String) here from the static type of the second
   * argument. For example, getBoolean("p", "k") reaches that overload, while getBoolean("p", 2)
   * goes through the int form below.
   */
  public boolean getBoolean(final String string, final String string1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      @Override
      public Boolean run() {
        Boolean result = internal.getBoolean(string, string1);
        return result;
      }
    });
  }

  /**
   * The int argument is forwarded unchanged, and this layer checks no range. The Boolean result is
   * unboxed the same way as in the one-argument form.
   */
  public boolean getBoolean(final String string, final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      @Override
      public Boolean run() {
        Boolean result = internal.getBoolean(string, i);
        return result;
      }
    });
  }

  /**
   * Array results skip returnObject and reach the caller as the reference the delegate returned.
   */
  public boolean[] getBooleanArray(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<boolean[]>() {
      @Override
      public boolean[] run() {
        boolean[] result = internal.getBooleanArray(string);
        return result;
      }
    });
  }

  /**
   * Same pass-through as the one-dimensional form, for a two-dimensional array; any row lengths
   * are whatever the delegate built.
   */
  public boolean[][] getBooleanMatrix(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<boolean[][]>() {
      @Override
      public boolean[][] run() {
        boolean[][] result = internal.getBooleanMatrix(string);
        return result;
      }
    });
  }

  /**
   * The Double from the action is unboxed to double on return, with the same null rule as the
   * boolean getters.
   */
  public double getDouble(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Double>() {
      @Override
      public Double run() {
        Double result = internal.getDouble(string);
        return result;
      }
    });
  }

  /**
   * The String second argument selects internal.getDouble(String, String) by static overload
   * resolution.
   */
  public double getDouble(final String string, final String string1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Double>() {
      @Override
      public Double run() {
        Double result = internal.getDouble(string, string1);
        return result;
      }
    });
  }

  /**
   * The int second argument selects internal.getDouble(String, int); it is passed through as
   * given.
   */
  public double getDouble(final String string, final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Double>() {
      @Override
      public Double run() {
        Double result = internal.getDouble(string, i);
        return result;
      }
    });
  }

  /**
   * Overrides the interface method; the delegate's double array is returned untouched.
   */
  @Override
  public double[] getDoubleArray(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
      @Override
      public double[] run() {
        double[] result = internal.getDoubleArray(string);
        return result;
      }
    });
  }

  /**
   * The matrix from the delegate goes straight back to the caller.
   */
  public double[][] getDoubleMatrix(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
      @Override
      public double[][] run() {
        double[][] result = internal.getDoubleMatrix(string);
        return result;
      }
    });
  }

  /**
   * Both strings are forwarded in order. The Integer result is unboxed to int, so a null from the
   * action would throw NullPointerException here.
   */
  public int getEntryKeyIndex(final String string, final String string1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
      @Override
      public Integer run() {
        Integer result = internal.getEntryKeyIndex(string, string1);
        return result;
      }
    });
  }

  /**
   * The key array is returned as the delegate produced it.
   */
  public String[] getEntryKeys(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      @Override
      public String[] run() {
        String[] result = internal.getEntryKeys(string);
        return result;
      }
    });
  }

  /**
   * The Integer from the action is unboxed on return, so the caller always gets a primitive int or
   * an exception.
   */
  public int getInt(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
      @Override
      public Integer run() {
        Integer result = internal.getInt(string);
        return result;
      }
    });
  }

  /**
   * The String second argument binds to internal.getInt(String, String).
   */
  public int getInt(final String string, final String string1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
      @Override
      public Integer run() {
        Integer result = internal.getInt(string, string1);
        return result;
      }
    });
  }

  /**
   * The int second argument binds to internal.getInt(String, int) and is passed through unchecked.
   */
  public int getInt(final String string, final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
      @Override
      public Integer run() {
        Integer result = internal.getInt(string, i);
        return result;
      }
    });
  }

  /**
   * The int array reference is returned as received from the delegate.
   */
  public int[] getIntArray(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
      @Override
      public int[] run() {
        int[] result = internal.getIntArray(string);
        return result;
      }
    });
  }

  /**
   * The two-dimensional int array is returned as received.
   */
  public int[][] getIntMatrix(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
      @Override
      public int[][] run() {
        int[][] result = internal.getIntMatrix(string);
        return result;
      }
    });
  }

  /**
   * Deprecated. The List is returned without going through returnObject, so its elements are
   * whatever objects the delegate put in it, unlike single-object results elsewhere in this class,
   * which are converted.
   */
  @Deprecated
  public List<?> getReferenceArray(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<List<?>>() {
      @Override
      public List<?> run() {
        List<?> result = internal.getReferenceArray(string);
        return result;
      }
    });
  }

  /**
   * Overrides the interface method; the delegate's String is returned unchanged, including null.
   */
  @Override
  public String getString(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      @Override
      public String run() {
        String result = internal.getString(string);
        return result;
      }
    });
  }

  /**
   * The String second argument binds to internal.getString(String, String).
   */
  public String getString(final String string, final String string1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      @Override
      public String run() {
        String result = internal.getString(string, string1);
        return result;
      }
    });
  }

  /**
   * The int second argument binds to internal.getString(String, int).
   */
  public String getString(final String string, final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      @Override
      public String run() {
        String result = internal.getString(string, i);
        return result;
      }
    });
  }

  /**
   * Both int arguments keep their order when forwarded, so getString("p", 1, 2) calls
   * internal.getString("p", 1, 2); this layer checks neither range.
   */
  public String getString(final String string, final int i, final int i1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      @Override
      public String run() {
        String result = internal.getString(string, i, i1);
        return result;
      }
    });
  }

  /**
   * The String array from the delegate is returned as received.
   */
  public String[] getStringArray(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      @Override
      public String[] run() {
        String[] result = internal.getStringArray(string);
        return result;
      }
    });
  }

  /**
   * The String matrix from the delegate is returned as received.
   */
  public String[][] getStringMatrix(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String[][]>() {
      @Override
      public String[][] run() {
        String[][] result = internal.getStringMatrix(string);
        return result;
      }
    });
  }

  /**
   * Takes no argument but still performs the permission check before reading the delegate's type
   * string.
   */
  public String getType() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      @Override
      public String run() {
        String result = internal.getType();
        return result;
      }
    });
  }

  /**
   * Forwards the name and returns the delegate's type string unchanged.
   */
  public String getValueType(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      @Override
      public String run() {
        String result = internal.getValueType(string);
        return result;
      }
    });
  }

  /**
   * The Boolean result is unboxed on return, the same as in the getBoolean methods.
   */
  public boolean hasProperty(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      @Override
      public Boolean run() {
        Boolean result = internal.hasProperty(string);
        return result;
      }
    });
  }

  /**
   * Takes no argument; the delegate's Boolean answer is unboxed to boolean.
   */
  public boolean hasSelection() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      @Override
      public Boolean run() {
        Boolean result = internal.hasSelection();
        return result;
      }
    });
  }

  /**
   * The int array is forwarded as the same reference. The delegate's result is converted by
   * returnObject and cast to PropFeature, which throws ClassCastException if the conversion yields
   * another type.
   */
  public PropFeature move(final String string,
                          final int[] ints,
                          final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.move(string, ints, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * Three int arguments are forwarded positionally, so move("p", 4, 1, 2) calls internal.move("p",
   * 4, 1, 2). The result is converted the same way as in the array form.
   */
  public PropFeature move(final String string, final int i,
                          final int i1, final int i2) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.move(string, i, i1, i2);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The name array is returned exactly as the delegate produced it.
   */
  public String[] properties() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      @Override
      public String[] run() {
        String[] result = internal.properties();
        return result;
      }
    });
  }

  /**
   * The single index is forwarded unchanged. The delegate's return value is wrapped through
   * returnObject before the cast.
   */
  public PropFeature remove(final String string, final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.remove(string, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The index array is passed as the same reference. The result is converted exactly as in the
   * single-index form.
   */
  public PropFeature remove(final String string, final int[] ints) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.remove(string, ints);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * Returns an AbstractSelection converted through returnObject. The no-argument selection method
   * near the end of this class returns a LocalSelection instead.
   */
  public AbstractSelection selection(final String string) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<AbstractSelection>() {
      @Override
      public AbstractSelection run() {
        Object result = internal.selection(string);
        return (AbstractSelection)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * Unlike model, the set overloads do no identity check. The returned PropFeature is whatever
   * returnObject yields, even when the delegate returns itself.
   */
  @Override
  public PropFeature set(final String string,
                         final String string1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, string1);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The String array goes to the delegate as the same reference.
   */
  public PropFeature set(final String string,
                         final String[] strings) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, strings);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The String matrix is forwarded unchanged; the result is converted and cast to PropFeature.
   */
  public PropFeature set(final String string,
                         final String[][] strings) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, strings);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The boolean value selects internal.set(String, boolean) by its static type.
   */
  public PropFeature set(final String string,
                         final boolean b) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, b);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The boolean array is forwarded as the same reference.
   */
  public PropFeature set(final String string,
                         final boolean[] booleans) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, booleans);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The boolean matrix is forwarded unchanged.
   */
  public PropFeature set(final String string,
                         final boolean[][] booleans) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, booleans);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * Overload choice follows the caller's static argument type. set("w", 3.0) binds here and
   * reaches internal.set(String, double), while set("w", 3) binds to the int form below and
   * reaches internal.set(String, int).
   */
  public PropFeature set(final String string,
                         final double v) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, v);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * Overrides the interface method; the double array is forwarded as the same reference.
   */
  @Override
  public PropFeature set(final String string,
                         final double[] doubles) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, doubles);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The double matrix is forwarded unchanged; the result is converted through returnObject.
   */
  public PropFeature set(final String string,
                         final double[][] doubles) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, doubles);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * An int literal lands here rather than in the double overload, because Java prefers the exact
   * primitive match.
   */
  public PropFeature set(final String string,
                         final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The int array is forwarded as the same reference.
   */
  public PropFeature set(final String string,
                         final int[] ints) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, ints);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The int matrix is forwarded unchanged; the cast to PropFeature fails with ClassCastException
   * if returnObject returns another type.
   */
  public PropFeature set(final String string,
                         final int[][] ints) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.set(string, ints);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * All three strings are forwarded in order to internal.setEntry; the returned object is
   * converted and cast to PropFeature.
   */
  public PropFeature setEntry(final String string,
                              final String string1,
                              final String string2) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setEntry(string, string1, string2);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The boolean third argument selects internal.setEntry(String, String, boolean).
   */
  public PropFeature setEntry(final String string,
                              final String string1,
                              final boolean b) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setEntry(string, string1, b);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The double third argument selects internal.setEntry(String, String, double).
   */
  public PropFeature setEntry(final String string,
                              final String string1,
                              final double v) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setEntry(string, string1, v);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The int third argument selects internal.setEntry(String, String, int); an int literal prefers
   * this form over the double one.
   */
  public PropFeature setEntry(final String string,
                              final String string1,
                              final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setEntry(string, string1, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The trailing int is forwarded as given, for example setIndex("p", "v", 2) calls
   * internal.setIndex("p", "v", 2). This layer does no bounds checking.
   */
  public PropFeature setIndex(final String string,
                              final String string1,
                              final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, string1, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The String array is forwarded as the same reference, together with the trailing int.
   */
  public PropFeature setIndex(final String string,
                              final String[] strings,
                              final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, strings, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The boolean value and the trailing int are forwarded in order.
   */
  public PropFeature setIndex(final String string,
                              final boolean b,
                              final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, b, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The boolean array is passed as the same reference, followed by the trailing int.
   */
  public PropFeature setIndex(final String string,
                              final boolean[] booleans,
                              final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, booleans, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The double value binds here only when its static type is double; an int in that position binds
   * to the int form below.
   */
  public PropFeature setIndex(final String string,
                              final double v,
                              final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, v, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The double array and the trailing int are forwarded unchanged.
   */
  public PropFeature setIndex(final String string,
                              final double[] doubles,
                              final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, doubles, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * With two ints after the name, this binds to internal.setIndex(String, int, int). For example,
   * setIndex("p", 5, 2) forwards ("p", 5, 2) in that order.
   */
  public PropFeature setIndex(final String string,
                              final int i,
                              final int i1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, i, i1);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The int array is passed as the same reference, with the trailing int after it.
   */
  public PropFeature setIndex(final String string,
                              final int[] ints,
                              final int i) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, ints, i);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The two trailing ints are forwarded in their given order; the result is converted and cast to
   * PropFeature.
   */
  public PropFeature setIndex(final String string,
                              final String string1,
                              final int i,
                              final int i1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, string1, i, i1);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The boolean value and the two trailing ints are forwarded in order.
   */
  public PropFeature setIndex(final String string,
                              final boolean b,
                              final int i,
                              final int i1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, b, i, i1);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The double value binds here by static type; the two ints follow unchanged.
   */
  public PropFeature setIndex(final String string,
                              final double v,
                              final int i,
                              final int i1) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, v, i, i1);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * With three ints after the name, this binds to internal.setIndex(String, int, int, int). For
   * example, setIndex("p", 7, 1, 0) forwards those four arguments exactly.
   */
  public PropFeature setIndex(final String string,
                              final int i,
                              final int i1,
                              final int i2) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<PropFeature>() {
      @Override
      public PropFeature run() {
        Object result = internal.setIndex(string, i, i1, i2);
        return (PropFeature)ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * Shares the name with selection(String) but returns LocalSelection. The delegate's object is
   * converted through returnObject and then cast, which throws ClassCastException if it is not a
   * LocalSelection.
   */
  public LocalSelection selection() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<LocalSelection>() {
      @Override
      public LocalSelection run() {
        Object result = internal.selection();
        return (LocalSelection)ExternalUtil.returnObject(result, false);
      }
    });
  }
}
