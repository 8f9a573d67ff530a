/*
 * The list of parameter groups, whose members are "ModelParamGroup" child nodes. Before a group is
 * removed, the base hook runs and then the group's own handleRemove. Clearing removes each group
 * except "default" one by one through remove, so each of them passes through that hook, and only
 * then calls the base doClear. Moves are history-logged like other changes, and definitions info
 * is built anew on each request.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.ModelParamGroupList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.ModelParamGroupDefinitions;
import com.zentaria.model.method.ModelParamGroupListMethod;

public class ModelParamGroupListDb extends GenericModelEntityListDb<ModelParamGroupDb> implements ModelParamGroupList<ModelParamGroupDb> {
   protected ModelParamGroupListDb(Node node) {
      super(node);
   }

   @Override
   public ModelParamGroupListMethod<ModelParamGroupDb> method() {
      return (ModelParamGroupListMethod)this.resolveMethod();
   }

   @Override
   public void move(String tag, int n) {
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, n);
      Throwable primary = null;

      try {
         // moveTo gets the kind name "parameter_group" along with the tag and target position.
         this.moveTo(tag, n, "parameter_group");
         mh.completeLog();
      } catch (Throwable ex) {
         primary = ex;
         throw ex;
      } finally {
         if (mh != null) {
            if (primary != null) {
               try {
                  mh.close();
               } catch (Throwable closeEx) {
                  primary.addSuppressed(closeEx);
               }
            } else {
               mh.close();
            }
         }

      }

   }

   @Override
   public void createReset(ModelParamGroupList<? extends ModelParamGroup> list, boolean includeChildren) {
      this.method().createReset(list, includeChildren);
   }

   @Override
   protected void onEntityAdded(ModelParamGroupDb obj) {
   }

   @Override
   public ModelParamGroupDb createListMemberInstance(String tag) {
      return (ModelParamGroupDb)this.node.createChild(tag, "ModelParamGroup").getObjectEntity();
   }

   @Override
   protected String docMarkerText() {
      return "ModelParamGroupList";
   }

   @Override
   protected String doGetDefaultName() {
      return "Parameters";
   }

   @Override
   protected void beforeRemove(String tag) {
      super.beforeRemove(tag);
      // This runs before the removal, so the group can still be found by its tag.
      ModelParamGroupDb g = this.get(tag);
      g.handleRemove();
   }

   @Override
   public void doClear() {
      // The tag array is fetched once, so removing entries inside the loop does not shift it.
      // Example: tags {"default","g1","g2"} removes g1 and g2 and leaves default.
      String[] tags = this.tags();
      int count = tags.length;

      // The "default" group is kept
      for(int i = 0; i < count; ++i) {
         String tag = tags[i];
         if (!"default".equals(tag)) {
            this.remove(tag);
         }
      }

      // Runs only after the per-tag removals, so the base clear sees at most the default group.
      super.doClear();
   }

   @Override
   public IDefinitionsInfo<ModelParamGroup> getDefinitionsInfo() {
      // A new ModelParamGroupDefinitions wrapping this list is built on each call.
      return new ModelParamGroupDefinitions(this);
   }
}
