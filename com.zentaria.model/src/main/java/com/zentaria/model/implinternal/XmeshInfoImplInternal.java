/*
 * Wraps a dbimodel XmeshInfo as the public XmeshInfo and forwards each query to the wrapped
 * object. The nDofs count and the primitive and string arrays are returned unchanged. The dofs,
 * elements and nodes sub-objects are passed through ExternalUtil.returnObject and cast to
 * XmeshInfoDofs, XmeshInfoElements and XmeshInfoNodes, so callers see only the public types.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.XmeshInfo;
import com.zentaria.model.XmeshInfoDofs;
import com.zentaria.model.XmeshInfoElements;
import com.zentaria.model.XmeshInfoNodes;
import com.zentaria.model.util.ExternalUtil;

/** Implementation of the XmeshInfo interface.
 */
public class XmeshInfoImplInternal 
    extends PrimitiveModelEntityImplInternal
    implements XmeshInfo
{
    private com.zentaria.model.dbimodel.XmeshInfo internal;

    protected XmeshInfoImplInternal(com.zentaria.model.dbimodel.XmeshInfo internal)
    {
      super(internal);
      this.internal = internal;
    }


    public XmeshInfoDofs dofs()
    {
        // Sub-objects always go through ExternalUtil.returnObject. Unlike the setters in
        // WeakImplInternal, there is no identity check, because the result has a different type
        // from the wrapped object.
        return (XmeshInfoDofs) ExternalUtil.returnObject(internal.dofs(),true);
    }
    public XmeshInfoElements elements(String iarg)
    {
        // The one-string and two-string overloads pass their arguments unchanged to the matching
        // internal elements method.
        return (XmeshInfoElements) ExternalUtil.returnObject(internal.elements(iarg),true);
    }
    public XmeshInfoElements elements(String iarg1, String iarg2)
    {
        return (XmeshInfoElements) ExternalUtil.returnObject(internal.elements(iarg1, iarg2),true);
    }
    public int[] fieldNDofs()
    {
        return internal.fieldNDofs();
    }
    public String[] fieldNames()
    {
        return internal.fieldNames();
    }
    public String[] geoms()
    {
        return internal.geoms();
    }
    public String[] meshCases()
    {
        return internal.meshCases();
    }
    public String[] meshTypes()
    {
        return internal.meshTypes();
    }
    public String[] meshTypes(String iarg)
    {
        return internal.meshTypes(iarg);
    }
    public int nDofs()
    {
        return internal.nDofs();
    }
    public XmeshInfoNodes nodes()
    {
        return (XmeshInfoNodes) ExternalUtil.returnObject(internal.nodes(),true);
    }
    public XmeshInfoNodes nodes(String iarg)
    {
        return (XmeshInfoNodes) ExternalUtil.returnObject(internal.nodes(iarg),true);
    }
}
