/*
 * Defines a singleton design operation that contributes no building blocks of its own and acts
 * only as a parent for other operations. Its list of allowed sub-operations covers three groups of
 * OperationID entries. The first group holds the post group kinds: 1D, 2D, 3D and polar. The
 * second holds a condition and a def main entry. The third holds the DS and DV families. Each
 * entry is converted to its string id, so callers compare ids, not OperationID values.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

public class PostOperation2 extends AbstractDesignOperation
{
  protected PostOperation2(String tag)
  {
    super(tag);
  }

  public String[] getAllowedSubOperations()
  {
    // Every allowed child is returned as its getId string. A new array is built on each call, so
    // callers can't change a shared list.
    return new String[] { OperationID.POST_GROUP_1D.getId(), OperationID.POST_GROUP_2D.getId(), OperationID.POST_GROUP_3D.getId(), OperationID.POST_GROUP_POLAR.getId(), OperationID.POST_CONDITION.getId(), OperationID.POST_DEF_MAIN.getId(), OperationID.POST_DS_AVERAGE.getId(), OperationID.POST_DS_CONTOUR.getId(), OperationID.POST_DS_CUTLINE2D.getId(), OperationID.POST_DS_CUTLINE3D.getId(), OperationID.POST_DS_CUTPLANE.getId(), OperationID.POST_DS_CUTPOINT1D.getId(), OperationID.POST_DS_CUTPOINT2D.getId(), OperationID.POST_DS_CUTPOINT3D.getId(), OperationID.POST_DS_EDGE2D.getId(), OperationID.POST_DS_EDGE3D.getId(), OperationID.POST_DS_FUNCTION1D.getId(), OperationID.POST_DS_FUNCTION2D.getId(), OperationID.POST_DS_FUNCTION3D.getId(), OperationID.POST_DS_INTEGRAL.getId(), OperationID.POST_DS_ISOSURFACE.getId(), OperationID.POST_DS_JOIN.getId(), OperationID.POST_DS_MAXIMUM.getId(), OperationID.POST_DS_MESH.getId(), OperationID.POST_DS_MINIMUM.getId(), OperationID.POST_DS_MIRROR2D.getId(), OperationID.POST_DS_MIRROR3D.getId(), OperationID.POST_DS_PARAMETRIC1D.getId(), OperationID.POST_DS_PARAMETRIC2D.getId(), OperationID.POST_DS_PARCURVE2D.getId(), OperationID.POST_DS_PARCURVE3D.getId(), OperationID.POST_DS_PARSURFACE.getId(), OperationID.POST_DS_PARTICLE.getId(), OperationID.POST_DS_REVOLVE1D.getId(), OperationID.POST_DS_REVOLVE2D.getId(), OperationID.POST_DS_SURFACE.getId(), OperationID.POST_DV_AVLINE.getId(), OperationID.POST_DV_AVSURFACE.getId(), OperationID.POST_DV_AVVOLUME.getId(), OperationID.POST_DV_EVALPOINT.getId(), OperationID.POST_DV_EVALGLOBAL.getId(), OperationID.POST_DV_EVALGLOBALMATRIX.getId(), OperationID.POST_DV_INTLINE.getId(), OperationID.POST_DV_INTSURFACE.getId(), OperationID.POST_DV_INTVOLUME.getId(), OperationID.POST_DV_MAXLINE.getId(), OperationID.POST_DV_MAXSURFACE.getId(), OperationID.POST_DV_MAXVOLUME.getId(), OperationID.POST_DV_MINLINE.getId(), OperationID.POST_DV_MINSURFACE.getId(), OperationID.POST_DV_MINVOLUME.getId() };
  }

  @Override
  protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature)
  {
    // The list is left empty, so this operation adds no blocks or properties of its own.
    List buildingBlocks = new ArrayList();
    return buildingBlocks;
  }

  @Override
  public boolean isSingleton()
  {
    // Being a singleton, the operation is meant to exist at most once wherever singletons are
    // enforced.
    return true;
  }
}
