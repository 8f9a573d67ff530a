/*
 * Wraps an internal table feature object so that outside callers can add real or complex numeric
 * rows and columns, attach per-value warning flags, read the filled data back and load data from
 * files. Every public method follows the same path. The arguments are held in final locals, the
 * API permission is checked, and then the matching method on the internal object runs inside
 * AccessController.doPrivileged. Results that are model objects go through
 * ExternalUtil.returnObject before they are returned. No state is kept apart from the wrapped
 * internal object, which is shared with the base class.
 */
package com.zentaria.model.impl;

import com.zentaria.model.PropFeature;
import com.zentaria.model.PropFeatureList;
import com.zentaria.model.TableFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class TableFeatureImpl extends TableBaseFeatureImpl implements TableFeature {

  /**
   * Holds the same object that was handed to the superclass constructor, typed here as the table
   * variant so the table-specific calls below need no cast.
   */
  private com.zentaria.model.dbimodel.TableFeature internal;

  protected TableFeatureImpl(com.zentaria.model.dbimodel.TableFeature internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Adds columns from parallel arrays: one name per column, and the values in rDat.
   * The arrays are handed on as given, without copying or length checks.
   */
  public void addColumns(final String[] colHeaderList,
      final double[][] rDat) {

    final String[] capturedColHeaderList = colHeaderList;
    final double[][] capturedRDat = rDat;

    // The permission check runs before doPrivileged is entered, so it is evaluated while the
    // caller's own frames are still on the stack; once inside the privileged block, access checks
    // stop at this class.
    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    // The action returns null and doPrivileged's result is discarded, so any failure inside
    // internal.addColumns reaches the caller only as an unchecked exception.
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.addColumns(capturedColHeaderList, capturedRDat);
        return null;
      }
    });

  }

  /**
   * Complex-valued variant: rDat carries the real parts and iDat the imaginary parts, and both are
   * passed on together with the header names in one internal call.
   */
  public void addColumns(final String[] colHeaderList,
      final double[][] rDat, final double[][] iDat) {

    final String[] capturedColHeaderList = colHeaderList;
    final double[][] capturedRDat = rDat;
    final double[][] capturedIDat = iDat;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.addColumns(capturedColHeaderList, capturedRDat, capturedIDat);
        return null;
      }
    });

  }

  /**
   * Appends a single real-valued row by passing rDat straight to the internal table; this wrapper
   * checks neither its length nor null.
   */
  public void addRow(final double[] rDat) {

    final double[] capturedRDat = rDat;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.addRow(capturedRDat);
        return null;
      }
    });

  }

  /**
   * Complex row: real and imaginary parts arrive as two separate arrays and are forwarded as a
   * pair.
   */
  public void addRow(final double[] rDat, final double[] iDat) {

    final double[] capturedRDat = rDat;
    final double[] capturedIDat = iDat;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.addRow(capturedRDat, capturedIDat);
        return null;
      }
    });

  }

  /**
   * Passes warn alongside the row values in the same internal call, so the values and their
   * warning flags are added together rather than in two steps.
   */
  public void addRowAndWarnings(final double[] rDat,
      final boolean[] warn) {

    final double[] capturedRDat = rDat;
    final boolean[] capturedWarn = warn;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.addRowAndWarnings(capturedRDat, capturedWarn);
        return null;
      }
    });

  }

  /**
   * Same as the two-argument form, with an extra array for the imaginary parts of the row.
   */
  public void addRowAndWarnings(final double[] rDat,
      final double[] iDat, final boolean[] warn) {

    final double[] capturedRDat = rDat;
    final double[] capturedIDat = iDat;
    final boolean[] capturedWarn = warn;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.addRowAndWarnings(capturedRDat, capturedIDat, capturedWarn);
        return null;
      }
    });

  }

  /**
   * The internal result is converted by ExternalUtil.returnObject and then cast. The generic
   * parameter cannot be checked at runtime, so the annotation only silences the unchecked-cast
   * warning.
   */
  @SuppressWarnings("unchecked")
  public PropFeatureList<PropFeature> feature() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<PropFeatureList<PropFeature>>() {

          public PropFeatureList<PropFeature> call() {

            Object oL = ExternalUtil.returnObject(internal.feature(), false);
            return (PropFeatureList<PropFeature>) oL;
          }

          @Override
          public PropFeatureList<PropFeature> run() {
            // run only delegates to call, which does the conversion; the same two-step shape is
            // used by every value-returning wrapper in this file.
            return call();
          }
        });

  }

  /**
   * Returns the imaginary-part matrix exactly as the internal object hands it back; this method
   * adds no copy.
   */
  public double[][] getFilledImag() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<double[][]>() {

          public double[][] call() {
            return internal.getFilledImag();
          }

          @Override
          public double[][] run() {
            return call();
          }
        });

  }

  /**
   * Real-part counterpart of getFilledImag, with the same permission check and privileged call.
   */
  public double[][] getFilledReal() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<double[][]>() {

          public double[][] call() {
            return internal.getFilledReal();
          }

          @Override
          public double[][] run() {
            return call();
          }
        });

  }

  /**
   * The file name is forwarded unchanged, and reading it happens inside the privileged block with
   * this class's access rights.
   */
  public void importData(final String filename) {

    final String capturedFilename = filename;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.importData(capturedFilename);
        return null;
      }
    });

  }

  public void loadFile(final String path) {

    final String capturedPath = path;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.loadFile(capturedPath);
        return null;
      }
    });

  }

  /**
   * The sheet and range strings are passed through as given; this wrapper does not parse or
   * validate them.
   */
  public void loadFile(final String path,
      final String sheet, final String range) {

    final String capturedPath = path;
    final String capturedSheet = sheet;
    final String capturedRange = range;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.loadFile(capturedPath, capturedSheet, capturedRange);
        return null;
      }
    });

  }

  /**
   * Here the final parameter itself is captured by the anonymous class, with no local copy, which
   * has the same effect as the copied locals used in the earlier methods.
   */
  public void addRows(final double[][] rdat) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.addRows(rdat);
        return null;
      }
    });
  }

  public void addRows(final double[][] rDat, final double[][] iDat) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.addRows(rDat, iDat);
        return null;
      }
    });
  }

  /**
   * Bulk form of addRowAndWarnings: each row of rDat pairs with the row of warn at the same index,
   * and the internal call receives both matrices in one step.
   */
  public void addRowsAndWarnings(final double[][] rDat, final boolean[][] warn) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.addRowsAndWarnings(rDat, warn);
        return null;
      }
    });
  }

  public void addRowsAndWarnings(final double[][] rDat, final double[][] iDat, final boolean[][] warn) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.addRowsAndWarnings(rDat, iDat, warn);
        return null;
      }
    });
  }
}
