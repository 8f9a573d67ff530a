/*
 * Wraps an internal dbimodel Shape and exposes it through the public Shape interface. Every public
 * method first checks CsPermission.API_ACCESS against the caller, then makes the matching internal
 * call inside AccessController.doPrivileged. Strings, string arrays and the boolean are returned
 * as the internal object gives them. Other object results go through
 * ExternalUtil.returnObject(..., false) and are cast to the public type. Setters that return Shape
 * hand back this same wrapper when the internal setter returns its own object, so chained calls
 * keep one wrapper identity.
 */
package com.zentaria.model.impl;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.Shape;
import com.zentaria.model.ShapeFeature;
import com.zentaria.model.ShapeFeatureList;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ShapeImpl extends SelectionEntityImpl implements Shape
{
  /**
   * Typed reference to the same object passed to the SelectionEntityImpl constructor, so
   * Shape-specific internal methods can be called without a cast. It is assigned once, in the
   * constructor.
   */
  private com.zentaria.model.dbimodel.Shape internal;

  protected ShapeImpl(com.zentaria.model.dbimodel.Shape __impl__)
  {
    super(__impl__);
    internal = __impl__;
  }

  public ShapeFeature create(final String tag, final String shapetype)
  {
    final String localTag = tag; final String localShapetype = shapetype;
    // The check runs before doPrivileged, in the caller's own context, so a caller without
    // API_ACCESS is stopped before any privileged work starts. Inside the action the check would
    // be made against this code's privileges instead.
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    // The raw PrivilegedAction's run() returns Object, so the result is cast back to ShapeFeature;
    // run() only forwards to the typed doAction(). The value from internal.create is passed
    // through returnObject before that cast.
    return (ShapeFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public ShapeFeature doAction() { return (ShapeFeature)ExternalUtil.returnObject(internal.create(localTag, localShapetype), false); } public Object run() { return doAction(); } } );
  }

  public Shape domainFlux(final String[][] indices, final String functions)
  {
    final String[][] localIndices = indices; final String localFunctions = functions;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (Shape)AccessController.doPrivileged(new PrivilegedAction() {
      // An identity test, not equals: when the internal setter returns itself, the caller gets
      // this wrapper back. For example, s.domainFlux(i, f).frame("x") keeps acting on s, and the
      // returned object is == s. Any other internal result is converted by returnObject and cast
      // to Shape.
      public Shape doAction() { com.zentaria.model.dbimodel.Shape __internal_return__ = internal.domainFlux(localIndices, localFunctions);
        if (__internal_return__ == internal)
          return ShapeImpl.this;
        else
          return (Shape)ExternalUtil.returnObject(__internal_return__, false); } public Object run() { return doAction(); } } );
  }

  public String downFlux()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (String)AccessController.doPrivileged(new PrivilegedAction() {
      // The String goes straight back to the caller without returnObject; only object results are
      // converted.
      public String doAction() { return internal.downFlux(); } public Object run() { return doAction(); } } );
  }

  public Shape downFlux(final String flx)
  {
    final String localFlx = flx;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (Shape)AccessController.doPrivileged(new PrivilegedAction() {
      // Same identity rule as domainFlux: if internal returns itself, the result is this wrapper,
      // so chaining stays on the same object.
      public Shape doAction() { com.zentaria.model.dbimodel.Shape __internal_return__ = internal.downFlux(localFlx);
        if (__internal_return__ == internal)
          return ShapeImpl.this;
        else
          return (Shape)ExternalUtil.returnObject(__internal_return__, false); } public Object run() { return doAction(); } } );
  }

  public String elementSet()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (String)AccessController.doPrivileged(new PrivilegedAction() {
      public String doAction() { return internal.elementSet(); } public Object run() { return doAction(); } } );
  }

  public Shape elementSet(final String set)
  {
    final String localSet = set;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (Shape)AccessController.doPrivileged(new PrivilegedAction() {
      // Returns this wrapper when the internal setter returns itself; otherwise the converted
      // result.
      public Shape doAction() { com.zentaria.model.dbimodel.Shape __internal_return__ = internal.elementSet(localSet);
        if (__internal_return__ == internal)
          return ShapeImpl.this;
        else
          return (Shape)ExternalUtil.returnObject(__internal_return__, false); } public Object run() { return doAction(); } } );
  }

  /** @deprecated */
  @Deprecated
  public String elementset()
  {
    // The deprecated lowercase spelling forwards to the internal object's own lowercase method,
    // not to elementSet(), so each spelling reaches its own internal counterpart.
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (String)AccessController.doPrivileged(new PrivilegedAction() {
      public String doAction() { return internal.elementset(); } public Object run() { return doAction(); } } );
  }

  /** @deprecated */
  @Deprecated
  public Shape elementset(final String set)
  {
    final String localSet = set;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (Shape)AccessController.doPrivileged(new PrivilegedAction() {
      public Shape doAction() { com.zentaria.model.dbimodel.Shape __internal_return__ = internal.elementset(localSet);
        // Same identity rule as elementSet(String), applied to the result of the internal
        // lowercase setter.
        if (__internal_return__ == internal)
          return ShapeImpl.this;
        else
          return (Shape)ExternalUtil.returnObject(__internal_return__, false); } public Object run() { return doAction(); } } );
  }

  public ShapeFeatureList feature()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ShapeFeatureList)AccessController.doPrivileged(new PrivilegedAction() {
      // The list comes back through returnObject and is cast, as with any other object result
      // here.
      public ShapeFeatureList doAction() { return (ShapeFeatureList)ExternalUtil.returnObject(internal.feature(), false); } public Object run() { return doAction(); } } );
  }

  public ShapeFeature feature(final String id)
  {
    final String localId = id;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ShapeFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public ShapeFeature doAction() { return (ShapeFeature)ExternalUtil.returnObject(internal.feature(localId), false); } public Object run() { return doAction(); } } );
  }

  public String[] fieldVariable()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (String[])AccessController.doPrivileged(new PrivilegedAction() {
      // The array is returned exactly as the internal object gives it, without passing through
      // returnObject.
      public String[] doAction() { return internal.fieldVariable(); } public Object run() { return doAction(); } } );
  }

  /** @deprecated */
  @Deprecated
  public String[] fieldvariable()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (String[])AccessController.doPrivileged(new PrivilegedAction() {
      // Forwards to the internal lowercase fieldvariable(), not to fieldVariable().
      public String[] doAction() { return internal.fieldvariable(); } public Object run() { return doAction(); } } );
  }

  public String frame()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (String)AccessController.doPrivileged(new PrivilegedAction() {
      public String doAction() { return internal.frame(); } public Object run() { return doAction(); } } );
  }

  public Shape frame(final String frame)
  {
    final String localFrame = frame;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (Shape)AccessController.doPrivileged(new PrivilegedAction() {
      // If internal returns itself, this wrapper is returned; otherwise the converted result.
      public Shape doAction() { com.zentaria.model.dbimodel.Shape __internal_return__ = internal.frame(localFrame);
        if (__internal_return__ == internal)
          return ShapeImpl.this;
        else
          return (Shape)ExternalUtil.returnObject(__internal_return__, false); } public Object run() { return doAction(); } } );
  }

  @Override
  public XDLocalSelection selection()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (XDLocalSelection)AccessController.doPrivileged(new PrivilegedAction() {
      // The cast assumes returnObject yields an XDLocalSelection for internal.selection(); any
      // other type fails with a ClassCastException here.
      public XDLocalSelection doAction() { return (XDLocalSelection)ExternalUtil.returnObject(internal.selection(), false); } public Object run() { return doAction(); } } );
  }

  public LocalSelection slits()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (LocalSelection)AccessController.doPrivileged(new PrivilegedAction() {
      // The selection result is converted by returnObject, then cast to LocalSelection.
      public LocalSelection doAction() { return (LocalSelection)ExternalUtil.returnObject(internal.slits(), false); } public Object run() { return doAction(); } } );
  }

  public boolean smoothBoundaryFlux()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return ((Boolean)AccessController.doPrivileged(new PrivilegedAction() {
      // doAction's Boolean return type boxes the internal boolean so it can pass through run() as
      // an Object; booleanValue() unboxes it for the primitive return.
      public Boolean doAction() { return internal.smoothBoundaryFlux(); } public Object run() { return doAction(); } } )).booleanValue();
  }

  public Shape smoothBoundaryFlux(final boolean boundary)
  {
    final boolean localBoundary = boundary;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (Shape)AccessController.doPrivileged(new PrivilegedAction() {
      // Returns this wrapper when the internal setter returns itself; otherwise the converted
      // result.
      public Shape doAction() { com.zentaria.model.dbimodel.Shape __internal_return__ = internal.smoothBoundaryFlux(localBoundary);
        if (__internal_return__ == internal)
          return ShapeImpl.this;
        else
          return (Shape)ExternalUtil.returnObject(__internal_return__, false); } public Object run() { return doAction(); } } );
  }

  public String upFlux()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (String)AccessController.doPrivileged(new PrivilegedAction() {
      public String doAction() { return internal.upFlux(); } public Object run() { return doAction(); } } );
  }

  public Shape upFlux(final String flx)
  {
    final String localFlx = flx;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (Shape)AccessController.doPrivileged(new PrivilegedAction() {
      // Same identity rule as downFlux(String).
      public Shape doAction() { com.zentaria.model.dbimodel.Shape __internal_return__ = internal.upFlux(localFlx);
        if (__internal_return__ == internal)
          return ShapeImpl.this;
        else
          return (Shape)ExternalUtil.returnObject(__internal_return__, false); } public Object run() { return doAction(); } } );
  }

  public String valuetype()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (String)AccessController.doPrivileged(new PrivilegedAction() {
      public String doAction() { return internal.valuetype(); } public Object run() { return doAction(); } } );
  }

  public Shape valuetype(final String type)
  {
    final String localType = type;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (Shape)AccessController.doPrivileged(new PrivilegedAction() {
      // Returns this wrapper when the internal setter returns itself; otherwise the converted
      // result.
      public Shape doAction() { com.zentaria.model.dbimodel.Shape __internal_return__ = internal.valuetype(localType);
        if (__internal_return__ == internal)
          return ShapeImpl.this;
        else
          return (Shape)ExternalUtil.returnObject(__internal_return__, false); } public Object run() { return doAction(); } } );
  }
}
