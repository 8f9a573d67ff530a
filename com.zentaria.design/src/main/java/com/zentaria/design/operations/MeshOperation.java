/*
 * A singleton operation with no building blocks of its own; it serves only to allow mesh size and
 * mesh condition nodes beneath it.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton node holding mesh size and mesh condition subnodes.
 */
public class MeshOperation extends AbstractDesignOperation {

   protected MeshOperation(String id) {
      super(id);
   }

   @Override
   public String[] getAllowedSubOperations() {
      // These two ids are the only children it accepts.
      return new String[] { OperationID.MESH_SIZE.getId(), OperationID.MESH_CONDITION.getId() };
   }

   @Override
   protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
      return new ArrayList<BlockBase>();
   }

   @Override
   public boolean isSingleton() {
      return true;
   }

}
