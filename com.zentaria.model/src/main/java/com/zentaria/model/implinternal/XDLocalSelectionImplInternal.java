/*
 * Wraps a dbimodel XDLocalSelection as the public interface. It forwards extraDim and extraDimSel
 * on top of what LocalSelectionImplInternal provides.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;

/** Implementation of the XDLocalSelection interface.
 */
public class XDLocalSelectionImplInternal 
    extends LocalSelectionImplInternal
    implements XDLocalSelection
{
    private com.zentaria.model.dbimodel.XDLocalSelection internal;

    protected XDLocalSelectionImplInternal(com.zentaria.model.dbimodel.XDLocalSelection internal)
    {
      super(internal);
      this.internal = internal;
    }


    public String extraDim()
    {
        return internal.extraDim();
    }
    public XDLocalSelection extraDim(String iarg)
    {
        com.zentaria.model.dbimodel.XDLocalSelection _iret = internal.extraDim(iarg);
        // When the internal setter returns itself, this wrapper is returned, so chained calls keep
        // the same instance.
        if (_iret == internal)
            return this;
        return (XDLocalSelection) ExternalUtil.returnObject(_iret,true);
    }
    public String[] extraDimSel()
    {
        return internal.extraDimSel();
    }
    public LocalSelection extraDimSel(String iarg)
    {
        // The result is typed as LocalSelection rather than this type. It always goes through
        // ExternalUtil.returnObject, with no identity check.
        return (LocalSelection) ExternalUtil.returnObject(internal.extraDimSel(iarg),true);
    }
}
