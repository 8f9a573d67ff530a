/*
 * Exposes a db-layer element feature through the ElemFeature API. Each method checks the caller's
 * API_ACCESS, runs the matching db-layer call inside AccessController.doPrivileged and converts
 * object results back with ExternalUtil.returnObject. Setters and index lookups that return the
 * wrapped object itself hand back this wrapper, so chained calls such as set(...).value(...) keep
 * working on one API instance. Boolean and String results pass straight through; booleans are
 * boxed so they can cross the Object-returning run method. selection() narrows the inherited
 * selection to XDLocalSelection.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ElemFeature;
import com.zentaria.model.ElemFeatureList;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ElemFeatureImpl
  extends SelectionEntityImpl
  implements ElemFeature
{
  /**
   * Holds the same db object as the superclass, stored with the element-feature type; ElementImpl
   * keeps its own narrower reference alongside this private one.
   */
  private com.zentaria.model.dbimodel.ElemFeature internal;
  
  protected ElemFeatureImpl(com.zentaria.model.dbimodel.ElemFeature parent)
  {
    super(parent);
    this.internal = parent;
  }
  
  public ElemFeatureList field()
  {
    // The check runs outside the privileged block, so the caller's own protection domain is
    // tested; doPrivileged then lets the db layer run with this class's permissions.
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeatureList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeatureList doAction()
      {
        // Lists get no identity test; the returned list is always converted.
        return (ElemFeatureList)ExternalUtil.returnObject(internal.field(), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeature field(final String index)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        com.zentaria.model.dbimodel.ElemFeature result = internal.field(index);
        // When field(index) yields the wrapped feature itself, returning this avoids a second
        // wrapper around the same db object, so the caller gets back the same API instance it
        // called on.
        return result == internal ? ElemFeatureImpl.this : (ElemFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public boolean getModifier(final int index)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return ((Boolean)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Boolean doAction()
      {
        // The result is boxed because the raw PrivilegedAction returns Object; the caller unboxes
        // it with booleanValue.
        return Boolean.valueOf(internal.getModifier(index));
      }
      
      public Object run()
      {
        return doAction();
      }
    })).booleanValue();
  }
  
  public boolean isExpression()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return ((Boolean)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Boolean doAction()
      {
        return Boolean.valueOf(internal.isExpression());
      }
      
      public Object run()
      {
        return doAction();
      }
    })).booleanValue();
  }
  
  public ElemFeature isExpression(final boolean expr)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        // The identity test returns this wrapper when the db setter returns its own object, which
        // supports chained calls.
        com.zentaria.model.dbimodel.ElemFeature result = internal.isExpression(expr);
        return result == internal ? ElemFeatureImpl.this : (ElemFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeatureList pos()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeatureList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeatureList doAction()
      {
        // pos() returns the whole list, converted without an identity test, while pos(int) returns
        // a single feature.
        return (ElemFeatureList)ExternalUtil.returnObject(internal.pos(), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeature pos(final int index)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        com.zentaria.model.dbimodel.ElemFeature result = internal.pos(index);
        return result == internal ? ElemFeatureImpl.this : (ElemFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeature set(final String name, final String value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        // All three set overloads share the same shape and differ only in the value type: a single
        // String, a String array or a two-level String array. Each value is passed unchanged to
        // the matching db-layer overload.
        com.zentaria.model.dbimodel.ElemFeature result = internal.set(name, value);
        return result == internal ? ElemFeatureImpl.this : (ElemFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeature set(final String name, final String[] value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        com.zentaria.model.dbimodel.ElemFeature result = internal.set(name, value);
        return result == internal ? ElemFeatureImpl.this : (ElemFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeature set(final String name, final String[][] value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        com.zentaria.model.dbimodel.ElemFeature result = internal.set(name, value);
        return result == internal ? ElemFeatureImpl.this : (ElemFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeature setModifier(final boolean enable, final int index)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        // enable comes before index, in the same order as the db-layer call.
        com.zentaria.model.dbimodel.ElemFeature result = internal.setModifier(enable, index);
        return result == internal ? ElemFeatureImpl.this : (ElemFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public String value()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (String)AccessController.doPrivileged(new PrivilegedAction()
    {
      public String doAction()
      {
        // The String is returned as it is, with no conversion through ExternalUtil.
        return internal.value();
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeature value(final String v)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        // value(v) follows the same identity rule: a self-returning setter yields this wrapper.
        com.zentaria.model.dbimodel.ElemFeature result = internal.value(v);
        return result == internal ? ElemFeatureImpl.this : (ElemFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  /**
   * The db element feature always holds an XDLocalSelection, so the wrapped selection narrows.
   */
  @Override
  public XDLocalSelection selection()
  {
    // super.selection() goes through SelectionEntityImpl; the cast only narrows the static type,
    // and a null result passes it unchanged.
    return (XDLocalSelection)super.selection();
  }
}
