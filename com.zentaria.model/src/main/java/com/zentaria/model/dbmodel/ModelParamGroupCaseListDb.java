/*
 * A list of parameter group cases held under a Node, whose members are created as
 * "ModelParamGroupCase" child nodes. Moving goes to the base list's moveTo under a history log,
 * while duplicating and resetting from another model go to the method object. onEntityAdded
 * forwards to onMemberAdded, which does nothing here and is protected so a subclass may override
 * it.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParamGroupCase;
import com.zentaria.model.dbimodel.ModelParamGroupCaseList;
import com.zentaria.model.method.ModelParamGroupCaseListMethod;

public class ModelParamGroupCaseListDb extends GenericModelEntityListDb<ModelParamGroupCaseDb> implements ModelParamGroupCaseList<ModelParamGroupCaseDb> {
   protected ModelParamGroupCaseListDb(Node node) {
      super(node);
   }

   @Override
   public ModelParamGroupCaseListMethod<ModelParamGroupCaseDb> method() {
      return (ModelParamGroupCaseListMethod)this.resolveMethod();
   }

   @Override
   public void move(String tag, int n) {
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, n);
      Throwable primary = null;

      try {
         // moveTo gets the kind name "parameter_group_case" along with the member's tag and its
         // target position n.
         this.moveTo(tag, n, "parameter_group_case");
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

   protected ModelParamGroupCaseDb duplicateCase(String tag, String newTag) {
      return this.method().duplicate(tag, newTag);
   }

   @Override
   public void createReset(ModelParamGroupCaseList<? extends ModelParamGroupCase> model, boolean includeChildren) {
      this.method().createReset(model, includeChildren);
   }

   protected void onMemberAdded(ModelParamGroupCaseDb obj) {
   }

   @Override
   public ModelParamGroupCaseDb createListMemberInstance(String tag) {
      // The new member is a child node with the given tag and type name "ModelParamGroupCase"; the
      // cast expects that node's object entity to be a ModelParamGroupCaseDb.
      return (ModelParamGroupCaseDb)this.node.createChild(tag, "ModelParamGroupCase").getObjectEntity();
   }

   @Override
   protected String docMarkerText() {
      return "ModelParamGroupCaseList";
   }

   @Override
   protected String doGetDefaultName() {
      return "Cases";
   }

   @Override
   protected ModelEntity doDuplicate(String tag, String newTag) {
      // Duplication from the base list is routed through duplicateCase to method().duplicate.
      return this.duplicateCase(tag, newTag);
   }

   @Override
   protected void onEntityAdded(ModelParamGroupCaseDb objectDb) {
      this.onMemberAdded(objectDb);
   }
}
