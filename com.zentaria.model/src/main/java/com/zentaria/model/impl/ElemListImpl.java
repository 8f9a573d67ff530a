/*
 * Forwards element creation to a db-layer element list. The caller's API_ACCESS is checked, the
 * element is created under doPrivileged, and it is returned converted to the API Element type
 * through ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ElemList;
import com.zentaria.model.Element;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ElemListImpl
  extends ModelEntityListImpl<Element, com.zentaria.model.dbimodel.Element>
  implements ElemList
{
  /**
   * Typed handle on the same list given to ModelEntityListImpl.
   */
  private com.zentaria.model.dbimodel.ElemList internal;
  
  protected ElemListImpl(com.zentaria.model.dbimodel.ElemList parent)
  {
    super(parent);
    this.internal = parent;
  }
  
  public Element create(final String tag, final String pos)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    // Cast back from the Object returned by the raw PrivilegedAction.
    return (Element)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Element doAction()
      {
        return (Element)ExternalUtil.returnObject(internal.create(tag, pos), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
}
