/*
 * Exposes a result table feature through the public TableBaseFeature API: reading its cells as
 * real and imaginary number matrices or as strings, editing headers, rows, columns and data, and
 * saving it to files. Each forwarding method checks CsPermission in the caller's context and runs
 * the internal dbimodel call inside AccessController.doPrivileged. Results come back as the
 * internal table returns them, with no mapping to other types. removeRows is built on removeRow
 * rather than on the internal table, so each row removal is checked and carried out separately.
 */
package com.zentaria.model.impl;

import com.zentaria.model.TableBaseFeature;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class TableBaseFeatureImpl extends ResultBaseFeatureImpl implements TableBaseFeature
{

  /**
   * This is the same object passed to ResultBaseFeatureImpl, kept with its table type so the table
   * calls need no casts.
   */
  private com.zentaria.model.dbimodel.TableBaseFeature internal;

  protected TableBaseFeatureImpl(com.zentaria.model.dbimodel.TableBaseFeature internal) {
    super(internal);
    this.internal = internal;
  }

  public void clearTableData() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.clearTableData();
        return null;
      }
    });

  }

  public String[] getColumnHeaders() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] run() {
        return internal.getColumnHeaders();
      }
    });

  }

  /**
   * getImag and getReal return whole matrices from the internal table, while the Row variants
   * return one row. The valid index range is left to the internal table.
   */
  public double[][] getImag() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
      public double[][] run() {
        return internal.getImag();
      }
    });

  }

  public double[] getImagRow(final int row) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
      public double[] run() {
        return internal.getImagRow(row);
      }
    });

  }

  /**
   * The boxed Integer from the action is unboxed with intValue for the primitive result.
   */
  public int getNRows() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
      public Integer run() {
        return internal.getNRows();
      }
    }).intValue();

  }

  public double[][] getReal() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
      public double[][] run() {
        return internal.getReal();
      }
    });

  }

  public double[] getRealRow(final int row) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
      public double[] run() {
        return internal.getRealRow(row);
      }
    });

  }

  /**
   * The real flag is passed through unchanged, as in getTableRow and in the save overloads that
   * take it.
   */
  public String[][] getTableData(final boolean real) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<String[][]>() {
      public String[][] run() {
        return internal.getTableData(real);
      }
    });

  }

  public String[] getTableRow(final int row, final boolean real) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] run() {
        return internal.getTableRow(row, real);
      }
    });

  }

  public boolean isComplex() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean run() {
        return internal.isComplex();
      }
    }).booleanValue();

  }

  /**
   * The column index goes to the internal table without a range check here.
   */
  public void removeColumn(final int column) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.removeColumn(column);
        return null;
      }
    });

  }

  /**
   * Removes a single row behind its own permission check; removeRows calls this once per index.
   */
  public void removeRow(final int row) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.removeRow(row);
        return null;
      }
    });

  }

  /**
   * The save and saveFile overloads each forward their arguments unchanged to the matching
   * internal method; none of them checks the file name or format here.
   */
  public void save(final String filename) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.save(filename);
        return null;
      }
    });

  }

  public void save(final String filename, final boolean real) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.save(filename, real);
        return null;
      }
    });

  }

  public void saveFile(final String format) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.saveFile(format);
        return null;
      }
    });

  }

  public void saveFile(final String format, final String filename, final String separator, final boolean colHeaders, final boolean descr) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.saveFile(format, filename, separator, colHeaders, descr);
        return null;
      }
    });

  }

  public void saveFile(final String format, final boolean real, final String filename, final String separator, final boolean colHeaders, final boolean descr) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.saveFile(format, real, filename, separator, colHeaders, descr);
        return null;
      }
    });

  }

  public void setColumnHeaders(final String[] columns) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.setColumnHeaders(columns);
        return null;
      }
    });

  }

  /**
   * Single-matrix form of setTableData; the form below takes the real and imag matrices as
   * separate arguments.
   */
  public void setTableData(final double[][] matrix) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.setTableData(matrix);
        return null;
      }
    });

  }

  public void setTableData(final double[][] real, final double[][] imag) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.setTableData(real, imag);
        return null;
      }
    });

  }


  /**
   * Checks API_PERMISSION through CsPermission.check, unlike the PERMISSION check the other
   * methods use. The cast to PrivilegedAction is needed because a bare lambda would match both the
   * PrivilegedAction and PrivilegedExceptionAction overloads of doPrivileged.
   */
  public String[] getRowHeaders() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<String[]>) () -> internal.getRowHeaders());
  }

  /**
   * Removes the rows from the highest index down, so the earlier removals do not shift the
   * indices still to be removed.
   */
  public void removeRows(final int[] rows) {
    // The loop below treats sorted as ascending with no repeats. If rows is {5, 2, 5} and sorted
    // is {2, 5}, row 5 is removed first and then row 2, each index only once. An empty sorted
    // array removes nothing.
    int[] sorted = com.zentaria.util.methods.ArrayUtil.sortUnique(rows);
    // removeRows makes no permission check of its own; the check happens inside each removeRow
    // call.
    for (int i = sorted.length - 1; i >= 0; i--) {
      removeRow(sorted[i]);
    }
  }

  /**
   * The file name and all four flags reach the internal table unchanged, so the internal save
   * decides how overwrite is applied.
   */
  public void save(final String filename, final boolean fullPrecision, final boolean header, final boolean rowHeader, final boolean overwrite) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.save(filename, fullPrecision, header, rowHeader, overwrite);
        return null;
      }
    });
  }
}
