/*
 * Declares a model entity with visible and touched flags, a list of ParamValue lock entries, named
 * info tables and lock operations keyed by a string.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ParamValue;

import org.eclipse.emf.common.util.EList;

public interface FeatureInfo extends ModelEntity
{
  public abstract boolean isVisible();

  public abstract void setVisible(boolean val);

  public abstract boolean isTouched();

  public abstract void setTouched(boolean val);

  public abstract EList<ParamValue> getLock();

  public abstract String[][] getInfoTable(String table);

  public abstract FeatureInfo lock(String what, String[] data);

  /**
   * The int overloads take a position in addition to the key. The setting forms return a
   * FeatureInfo, the reading forms return String arrays, and removeLock returns a single String.
   */
  public abstract FeatureInfo lock(String what, int index, String[] data);

  public abstract String[] lock(String what);

  public abstract String[] lock(String what, int index);

  public abstract boolean isLocked(String what);

  public abstract String removeLock(String what);

  public abstract FeatureInfo clearLocks();

  public abstract void createReset(FeatureInfo that, boolean ignoreErrors);
}
