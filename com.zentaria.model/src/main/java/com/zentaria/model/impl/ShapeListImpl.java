/*
 * Wraps an internal dbimodel ShapeList; the generic arguments pair each public Shape with its
 * internal type. create makes the same API_ACCESS check, then runs the internal create in a
 * privileged block.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Shape;
import com.zentaria.model.ShapeList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ShapeListImpl extends ModelEntityListImpl<Shape,com.zentaria.model.dbimodel.Shape> implements ShapeList
{
  private com.zentaria.model.dbimodel.ShapeList internal;

  protected ShapeListImpl(com.zentaria.model.dbimodel.ShapeList __impl__)
  {
    super(__impl__);
    internal = __impl__;
  }

  public Shape create(final String tag, final String physics)
  {
    final String localTag = tag; final String localPhysics = physics;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (Shape)AccessController.doPrivileged(new PrivilegedAction() {
      // The new internal Shape is converted through returnObject and cast to the public Shape.
      public Shape doAction() { return (Shape)ExternalUtil.returnObject(internal.create(localTag, localPhysics), false); } public Object run() { return doAction(); } } );
  }
}
