/*
 * Exposes a dbimodel XmeshInfoElements through the public interface. Each method forwards to the
 * wrapped object and returns its int or double arrays unchanged, with no copying here.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.XmeshInfoElements;

/** Implementation of the XmeshInfoElements interface.
 */
public class XmeshInfoElementsImplInternal 
    extends PrimitiveModelEntityImplInternal
    implements XmeshInfoElements
{
    private com.zentaria.model.dbimodel.XmeshInfoElements internal;

    protected XmeshInfoElementsImplInternal(com.zentaria.model.dbimodel.XmeshInfoElements internal)
    {
      super(internal);
      this.internal = internal;
    }


    /**
     * Per-element data comes back as two-dimensional arrays, exactly as the internal object built
     * them.
     */
    public int[][] dofs()
    {
        return internal.dofs();
    }
    public double[][] localCoords()
    {
        return internal.localCoords();
    }
    public double[][] localDofCoords()
    {
        return internal.localDofCoords();
    }
    public String[] localDofNames()
    {
        return internal.localDofNames();
    }
    public int[][] nodes()
    {
        return internal.nodes();
    }
}
