/*
 * Exposes a dbimodel XmeshInfoDofs through the public interface. Each method returns the wrapped
 * object's arrays as they are. Nothing is copied or converted here, so any sharing of the arrays
 * depends on the internal object's own methods.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.XmeshInfoDofs;

/** Implementation of the XmeshInfoDofs interface.
 */
public class XmeshInfoDofsImplInternal 
    extends PrimitiveModelEntityImplInternal
    implements XmeshInfoDofs
{
    private com.zentaria.model.dbimodel.XmeshInfoDofs internal;

    protected XmeshInfoDofsImplInternal(com.zentaria.model.dbimodel.XmeshInfoDofs internal)
    {
      super(internal);
      this.internal = internal;
    }


    public double[][] coords()
    {
        return internal.coords();
    }
    /**
     * Same forwarding as coords(), passing the string argument through unchanged.
     */
    public double[][] coords(String iarg)
    {
        return internal.coords(iarg);
    }
    public String[] dofNames()
    {
        return internal.dofNames();
    }
    public double[][] gCoords()
    {
        return internal.gCoords();
    }
    public int[] geomNums()
    {
        return internal.geomNums();
    }
    public int[] nameInds()
    {
        return internal.nameInds();
    }
    public int[] nodes()
    {
        return internal.nodes();
    }
    public int[] solVectorInds()
    {
        return internal.solVectorInds();
    }
}
