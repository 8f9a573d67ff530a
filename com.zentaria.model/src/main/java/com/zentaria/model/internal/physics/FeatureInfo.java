package com.zentaria.model.internal.physics;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ParamValue;

import org.eclipse.emf.common.util.EList;

/**
 * Per-feature display state plus named locks, each of which holds a string array, optionally by
 * index.
 */
public interface FeatureInfo extends ModelEntity
{
  public abstract boolean isVisible();

  public abstract void setVisible(boolean paramBoolean);

  public abstract boolean isTouched();

  public abstract void setTouched(boolean paramBoolean);

  public abstract EList<ParamValue> getLock();

  public abstract String[][] getInfoTable(String paramString);

  public abstract FeatureInfo lock(String paramString, String[] paramArrayOfString);

  public abstract FeatureInfo lock(String paramString, int paramInt, String[] paramArrayOfString);

  public abstract String[] lock(String paramString);

  public abstract String[] lock(String paramString, int paramInt);

  public abstract boolean isLocked(String paramString);

  /**
   * Returns a String, presumably the removed entry; only the signature is given here.
   */
  public abstract String removeLock(String paramString);

  public abstract FeatureInfo clearLocks();

  public abstract void createReset(FeatureInfo paramFeatureInfo, boolean paramBoolean);
}
