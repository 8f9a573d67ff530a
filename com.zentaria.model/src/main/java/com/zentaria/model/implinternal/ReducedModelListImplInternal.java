/*
 * Wraps a dbimodel reduced-model list, converting created or imported models to the public
 * ReducedModel type and forwarding export and move unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ReducedModel;
import com.zentaria.model.ReducedModelList;
import com.zentaria.model.util.ExternalUtil;

import java.io.IOException;

public class ReducedModelListImplInternal extends PropFeatureListImplInternal<ReducedModel, com.zentaria.model.dbimodel.ReducedModel> implements ReducedModelList {
   /**
    * Narrower view of the same list given to super, needed for export, import and move.
    */
   private com.zentaria.model.dbimodel.ReducedModelList internal;
   protected ReducedModelListImplInternal(com.zentaria.model.dbimodel.ReducedModelList internal) {
      super(internal);
      this.internal = internal;
   }

   @Override
   public ReducedModel create(String tag, String type) {
      // Overrides the base create only to narrow its return type to ReducedModel.
      return (ReducedModel)ExternalUtil.returnObject(this.internal.create(tag, type), true);
   }

   public void exportReducedModel(String tag, String filename) throws IOException {
      // Any IOException from the wrapped export goes to the caller unchanged.
      this.internal.exportReducedModel(tag, filename);
   }

   public ReducedModel importReducedModel(String tag, String filename) throws IOException {
      // The imported model goes through the same conversion and cast as create, and any
      // IOException is thrown before that conversion runs.
      return (ReducedModel)ExternalUtil.returnObject(this.internal.importReducedModel(tag, filename), true);
   }

   public void move(String tag, int position) {
      // Void pass-through; any validation of tag or position belongs to the wrapped list.
      this.internal.move(tag, position);
   }
}
