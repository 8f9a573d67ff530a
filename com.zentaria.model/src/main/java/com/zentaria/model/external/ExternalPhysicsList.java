/*
 * Provides a physics list that satisfies both PhysicsList and ExternalModelEntityList while
 * holding no physics entries. The physics-specific members declared here, including the four
 * create overloads and createReset, throw UnsupportedOperationException. Only initLocalProperties
 * and storeLocalProperties do nothing instead of throwing, so a caller that brackets its work with
 * them gets past that step on this list.
 */
package com.zentaria.model.external;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.util.ModelInternalUtil;

/**
 * Physics list stub that implements ExternalModelEntityList and the required PhysicsList methods.
 */
public class ExternalPhysicsList<T extends Physics> implements PhysicsList<T>, ExternalModelEntityList<T> {

  /*
   * interface PhysicsList (miscellaneous)
   */
  public MaterialModel propertyGroup(String tag) { throw new UnsupportedOperationException(); }

  public String[] files() { throw new UnsupportedOperationException(); }
  public void move(String existingTag, int newIndex) { throw new UnsupportedOperationException(); }
  public T internalCreate(String tag, String type) { throw new UnsupportedOperationException(); }
  /**
   * Both internalAdd overloads throw, whether or not a groups array is supplied.
   */
  public void internalAdd(int index, Physics fea) { throw new UnsupportedOperationException(); }
  public void internalAdd(int index, Physics fea, String[][] groups) { throw new UnsupportedOperationException(); }
  public IVariableData getVarData() { throw new UnsupportedOperationException(); }
  
  @Override
  public void createReset(PhysicsList pl, ModelInternalUtil.ResetPass pass) { throw new UnsupportedOperationException(); } 
  
  /**
   * No create overload builds a Physics, so no T is made here whatever tag, type or interface
   * types are passed.
   */
  public T create(String physType, String compTag) { throw new UnsupportedOperationException(); }
  
  public T create(String tag, String physType, String compTag) { throw new UnsupportedOperationException(); }
  
  public T create(String tag, String physType, String compTag, String[] interfaceTypes) { throw new UnsupportedOperationException(); }

  public T create(String tag, String physType, String compTag, String[][] interfaceTypesAndTags) { throw new UnsupportedOperationException(); }

  /*
   * interface ModelEntityList (miscellaneous)
   */
  public void initLocalProperties() {}
  /**
   * Empty like initLocalProperties: there are no local properties to save, so the call succeeds
   * and changes nothing.
   */
  public void storeLocalProperties() {}
}
