/*
 * Declares the contract for a property set attached to a Physics, whose parameters are held as
 * ParamValue entries in a string-keyed EMap. Typed getters read a parameter by name as a string,
 * string arrays or matrices, or double arrays or matrices. The set overloads write a whole value,
 * or address it by one index or by row and column, and each returns a PhysicsProp so writes can be
 * chained.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.applapi.IApplProp;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.MultiphysicsContributor;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.util.license.LicenseType;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public abstract interface PhysicsProp extends ModelEntity, MultiphysicsContributor, ParameterContainer
{
  public abstract Physics getApplmode();

  public abstract void setApplmode(Physics value);

  public abstract EMap<String, ParamValue> getParam();

  public abstract IApplProp getProp();

  public abstract void setProp(IApplProp value);

  public abstract EList<PostInitEventHook> getEventHooks();

  public abstract String getString(String name);

  public abstract String[] getStringArray(String name);

  /**
   * Declared alongside getStringMatrix with the same String[][] return type; the two are distinct
   * lookups.
   */
  public abstract String[][] getDblStringArray(String name);

  public abstract String[][] getStringMatrix(String name);

  public abstract double[] getDoubleArray(String name);

  public abstract double[][] getDoubleMatrix(String name);

  public abstract PhysicsProp set(String name, String value);

  public abstract PhysicsProp set(String name, double value);

  public abstract PhysicsProp set(String name, String[] value);

  public abstract PhysicsProp set(String name, double[] value);

  public abstract PhysicsProp set(String name, String[][] value);

  public abstract PhysicsProp set(String name, double[][] value);

  public abstract PhysicsProp set(String name, int index, String value);

  public abstract PhysicsProp set(String name, int index, double value);

  public abstract PhysicsProp set(String name, int index, String[] value);

  public abstract PhysicsProp set(String name, int index, double[] value);

  public abstract PhysicsProp set(String name, int row, int col, String value);

  public abstract PhysicsProp set(String name, int row, int col, double value);

  /**
   * Parameter names are strings throughout: the getters, setters, getValueType and isVisible all
   * take a name as their first argument.
   */
  public abstract String[] params();

  public abstract String getValueType(String name);

  public abstract boolean isVisible(String name);

  public abstract LicenseType[][] multiphysics(StudyFeature reference, EVAL[] parent);

  public abstract void updateParams();

  public abstract void createReset(PhysicsProp source, boolean reset);

  /**
   * Deprecated name check, kept in the contract alongside params().
   */
  @Deprecated
  public abstract boolean hasparam(String name);
}
