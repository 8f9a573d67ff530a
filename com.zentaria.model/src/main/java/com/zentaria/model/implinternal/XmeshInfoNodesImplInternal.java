/*
 * Exposes a dbimodel XmeshInfoNodes through the public interface. Each method returns the wrapped
 * object's coordinate, name or dof arrays as they are, with nothing copied or converted here.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.XmeshInfoNodes;

/** Implementation of the XmeshInfoNodes interface.
 */
public class XmeshInfoNodesImplInternal 
    extends PrimitiveModelEntityImplInternal
    implements XmeshInfoNodes
{
    private com.zentaria.model.dbimodel.XmeshInfoNodes internal;

    protected XmeshInfoNodesImplInternal(com.zentaria.model.dbimodel.XmeshInfoNodes internal)
    {
      super(internal);
      this.internal = internal;
    }


    public double[][] coords()
    {
        return internal.coords();
    }
    public String[] dofNames()
    {
        return internal.dofNames();
    }
    public int[][] dofs()
    {
        return internal.dofs();
    }
    public double[][] gCoords()
    {
        return internal.gCoords();
    }
}
