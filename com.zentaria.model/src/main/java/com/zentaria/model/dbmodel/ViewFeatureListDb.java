/*
 * Backs a view's feature list with a Node, reporting the VIEW operation type. Allowed operations
 * come from OperationManager for that type, and each new entry is created as a ViewFeature child
 * node.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.dbimodel.ViewFeatureList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import lombok.SneakyThrows;

public class ViewFeatureListDb extends PropFeatureListDb<ViewFeature>
   implements ViewFeatureList<ViewFeature> {

   protected ViewFeatureListDb(Node n) {
      super(n);
   }

   @Override
   protected OperationType getListOperationType() {
      return OperationType.VIEW;
   }

   @Override
   public String[] getAllowedOperations() {
      return OperationManager.getAllowedSequenceOperations(
         OperationType.VIEW, this);
   }

   @Override
   protected String docMarkerText() {
      return "ViewFeatureList";
   }

   @Override
   public ViewFeature createPropFeatureInstance(String tag, String name) {
      return (ViewFeature) node.createNode(tag,"ViewFeature",name).getObjectEntity();
   }

   @Override
   @SneakyThrows
   public void move(String tag, int steps) {
      // The move runs inside a history-log handle. completeLog is reached only if moveTo returns
      // normally, and the handle is closed in either case. @SneakyThrows rethrows checked
      // exceptions from close without declaring them.
      try(ModelDbUtil.MethodHandle mh =
         ModelDbUtil.beginHistoryLog(this, tag,steps)) {
         moveTo(tag,steps,"light");
         mh.completeLog();
      }
   }
}
