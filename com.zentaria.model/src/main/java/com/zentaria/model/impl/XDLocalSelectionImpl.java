/*
 * Exposes a dbimodel XDLocalSelection through the public XDLocalSelection API, adding extraDim and
 * extraDimSel on top of LocalSelectionImpl. Each method checks CsPermission.API_ACCESS, then calls
 * the internal selection inside AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class XDLocalSelectionImpl extends LocalSelectionImpl
  implements XDLocalSelection
{
  private com.zentaria.model.dbimodel.XDLocalSelection internal;

  protected XDLocalSelectionImpl(com.zentaria.model.dbimodel.XDLocalSelection internal)
  {
    super(internal);

    this.internal = internal;
  }

  public String extraDim()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (String)AccessController.doPrivileged(new PrivilegedAction()
    {
      public String run() {
        return XDLocalSelectionImpl.this.internal.extraDim();
      }
    });
  }

  public XDLocalSelection extraDim(String dim)
  {
    final String ndim = dim;
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (XDLocalSelection)AccessController.doPrivileged(new PrivilegedAction()
    {
      public XDLocalSelection run() {
        // If the internal call returns its own receiver, this wrapper is returned; any other
        // object is wrapped through ExternalUtil.returnObject.
        com.zentaria.model.dbimodel.XDLocalSelection ni = XDLocalSelectionImpl.this.internal.extraDim(ndim);
        if (ni == XDLocalSelectionImpl.this.internal) {
          return XDLocalSelectionImpl.this;
        }
        return (XDLocalSelection)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  public String[] extraDimSel()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return AccessController.doPrivileged(new PrivilegedAction<String[]>()
    {
      public String[] run() {
        // The array is returned as the internal selection gives it, without a copy here.
        return XDLocalSelectionImpl.this.internal.extraDimSel();
      }
    });
  }

  /**
   * Unlike extraDim(String), no identity check is made: the internal result always goes through
   * ExternalUtil.returnObject with false, and the cast is to LocalSelection, not XDLocalSelection.
   */
  public LocalSelection extraDimSel(String selection) {
    final String nselection = selection;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (LocalSelection)AccessController.doPrivileged(new PrivilegedAction()
    {
      public LocalSelection run() {
        return (LocalSelection)ExternalUtil.returnObject(XDLocalSelectionImpl.this.internal.extraDimSel(nselection), false);
      }
    });
  }
}
