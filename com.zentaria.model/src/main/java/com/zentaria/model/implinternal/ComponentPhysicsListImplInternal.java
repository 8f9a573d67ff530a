/*
 * Component-level wrapper for a physics list. It forwards two create overloads and insert to the
 * wrapped dbimodel.ComponentPhysicsList; created interfaces pass through
 * ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentPhysicsList;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;

public class ComponentPhysicsListImplInternal
  extends PhysicsListImplInternal implements ComponentPhysicsList {

  private com.zentaria.model.dbimodel.ComponentPhysicsList internal;

  protected ComponentPhysicsListImplInternal(com.zentaria.model.dbimodel.ComponentPhysicsList internal) {
    super(internal);
    this.internal = internal;
  }


  /**
   * Forwards the dimension array as given; the result is cast to Physics, so any other type raises
   * ClassCastException.
   */
  public Physics create(String s, String cType,String[] cDims) {
        return (Physics) ExternalUtil.returnObject(internal.create(s, cType,cDims),true);

  }


  /**
   * Same as the dimension form, but passes a two-dimensional attribute table in its place.
   */
  public Physics create(String s, String cType, String[][] attrs) {
        return (Physics) ExternalUtil.returnObject(internal.create(s, cType, attrs),true);

  }


  /**
   * Returns the wrapped list's string table unchanged.
   */
  public String[][] insert(String fromTag, String[] toTags, String ... sNew) {
    return internal.insert(fromTag,toTags,sNew);
  }



}
