/*
 * Exposes expression evaluation and file loading and saving for an internal parameter object
 * through the ParamBase interface. Every method checks the API permission and then forwards its
 * arguments unchanged, and in the same order, to the internal method of the same name inside
 * AccessController.doPrivileged. Evaluation results are returned directly, with numbers unboxed
 * from Double. The load and save actions return null because those methods are void. The overloads
 * differ only in which extra options they forward.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ParamBase;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ParamBaseImpl extends ExpressionBaseImpl implements ParamBase {

  /**
   * The same object given to the ExpressionBaseImpl constructor, held under its ParamBase type;
   * every evaluate, load and save call goes through it.
   */
  private com.zentaria.model.dbimodel.ParamBase internal;

  protected ParamBaseImpl(com.zentaria.model.dbimodel.ParamBase obj) {
    super(obj);
    this.internal = obj;
  }

  public double evaluate(final java.lang.String expr) {
    // The check happens before doPrivileged, in the caller's context.
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Double>() {
      public Double call() {
        // The internal double is boxed to Double for the generic action and unboxed by
        // doubleValue. Because this is the non-exception form of doPrivileged, an unchecked
        // exception from the internal call passes through unchanged.
        return internal.evaluate(expr);
      }

      public Double run() {
        return call();
      }
    }).doubleValue();
  }

  /**
   * The unit string is forwarded as the second argument; this method does no conversion of its
   * own.
   */
  public double evaluate(final java.lang.String expr, final java.lang.String unit) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Double>() {
      public Double call() {
        return internal.evaluate(expr, unit);
      }

      public Double run() {
        return call();
      }
    }).doubleValue();
  }

  /**
   * The array from the internal call is handed back as it is; this method does not read it or
   * change it.
   */
  public double[] evaluateComplex(final java.lang.String expr) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
      public double[] call() {
        return internal.evaluateComplex(expr);
      }

      public double[] run() {
        return call();
      }
    });
  }

  public double[] evaluateComplex(final java.lang.String expr, final java.lang.String unit) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
      public double[] call() {
        return internal.evaluateComplex(expr, unit);
      }

      public double[] run() {
        return call();
      }
    });
  }

  /**
   * The result is the String the internal evaluateUnit returns, with no wrapping step.
   */
  public java.lang.String evaluateUnit(final java.lang.String expr) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.evaluateUnit(expr);
      }

      public String run() {
        return call();
      }
    });
  }

  /**
   * loadFile is void, so the action returns null only because PrivilegedAction needs a value.
   */
  public void loadFile(final java.lang.String filename) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      public Object run() {
        internal.loadFile(filename);
        return null;
      }
    });
  }

  /**
   * The separator char is forwarded as given.
   */
  public void loadFile(final java.lang.String filename, final char separator) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      public Object run() {
        internal.loadFile(filename, separator);
        return null;
      }
    });
  }

  /**
   * The option and value strings are forwarded as a pair, in that order.
   */
  public void loadFile(final String filename, final String option, final String value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      public Object run() {
        internal.loadFile(filename, option, value);
        return null;
      }
    });
  }

  /**
   * The separator and the boolean flag both reach the internal loadFile unchanged.
   */
  public void loadFile(final java.lang.String filename, final char separator, final boolean flag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      public Object run() {
        internal.loadFile(filename, separator, flag);
        return null;
      }
    });
  }

  public void loadFile(final String filename, final String option, final String value, final boolean flag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      public Object run() {
        internal.loadFile(filename, option, value, flag);
        return null;
      }
    });
  }

  /**
   * saveFile mirrors loadFile: it forwards the file name and the action returns null.
   */
  public void saveFile(final java.lang.String filename) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      public Object run() {
        internal.saveFile(filename);
        return null;
      }
    });
  }

  public void saveFile(final java.lang.String filename, final char separator) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      public Object run() {
        internal.saveFile(filename, separator);
        return null;
      }
    });
  }

  public void saveFile(final String filename, final char separator, final boolean flag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      public Object run() {
        internal.saveFile(filename, separator, flag);
        return null;
      }
    });
  }

  /**
   * overwrite and header are both booleans, so the compiler would not catch them being swapped in
   * the forwarded call; they are passed in the declared order.
   */
  public void saveFile(final String filename, final String option, final String value, final boolean overwrite, final boolean header) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      public Object run() {
        internal.saveFile(filename, option, value, overwrite, header);
        return null;
      }
    });
  }

  /**
   * Identical to the five-argument saveFile, except that the units flag is also forwarded.
   */
  public void saveFile(final String filename, final String option, final String value, final boolean overwrite, final boolean header, final boolean units) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      public Object run() {
        internal.saveFile(filename, option, value, overwrite, header, units);
        return null;
      }
    });
  }
}
