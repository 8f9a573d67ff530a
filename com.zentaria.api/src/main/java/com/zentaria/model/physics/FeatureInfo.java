/*
 * Named string-array entries of a model entity. They are read whole, by index or as tables, and
 * written through set calls that return this interface so calls chain. Entries can carry locks:
 * clearLocks and removeLock drop them and isLocked tests one, while the four lock overloads are
 * deprecated.
 */
package com.zentaria.model.physics;

import com.zentaria.model.ModelEntity;

public abstract interface FeatureInfo extends ModelEntity
{
  public abstract String[] getStringArray(String name);

  public abstract String[] getStringArray(String name, int index);

  public abstract String[][] getInfoTable(String name);

  public abstract String[][] getInfoTable(String name, String... options);

  public abstract FeatureInfo set(String name, String[] value);

  public abstract FeatureInfo set(String name, int index, String[] value);

  public abstract FeatureInfo clearLocks();

  @Deprecated
  public abstract String[] lock(String name);

  @Deprecated
  public abstract String[] lock(String name, int index);

  @Deprecated
  public abstract FeatureInfo lock(String name, String[] value);

  @Deprecated
  public abstract FeatureInfo lock(String name, int index, String[] value);

  public abstract String removeLock(String name);

  public abstract boolean isLocked(String name);
}
