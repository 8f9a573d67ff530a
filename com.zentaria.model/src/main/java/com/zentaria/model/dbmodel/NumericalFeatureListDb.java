/*
 * Manages a list of numerical features: it creates new members as "NumericalFeature" child nodes,
 * runs every member in list order, and reports which operations may be added. The allowed
 * operations depend on whether the list sits directly under a Results container or inside another
 * numerical feature. After a reset it replays the result-table assignments of evaluated features
 * into the history log.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.NumericalFeatureList;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;
import lombok.SneakyThrows;

import java.util.HashSet;
import java.util.Iterator;

public class NumericalFeatureListDb extends PropFeatureListDb<NumericalFeatureDb> implements NumericalFeatureList<NumericalFeatureDb> {
   protected NumericalFeatureListDb(Node node) {
      super(node);
   }

   @Override
   public NumericalFeatureDb createPropFeatureInstance(String tag, String featureType) {
      // Creates a child node with the given tag, the kind "NumericalFeature" and the feature type,
      // then casts its bound entity to the concrete class.
      return (NumericalFeatureDb)this.node.createNode(tag, "NumericalFeature", featureType).getObjectEntity();
   }

   @Override
   @SneakyThrows
   public void move(String tag, int position) {
      // Try-with-resources closes the handle even if moveTo throws, but completeLog runs only
      // after the move succeeds.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, position)) {
         this.moveTo(tag, position, "feature");
         handle.completeLog();
      }
   }

   @Override
   @SneakyThrows
   public void run() {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         Iterator iterator = this.iterator();

         // Features run in list order; an exception from any feature ends the loop and skips
         // completeLog.
         while(iterator.hasNext()) {
            NumericalFeature feature = (NumericalFeature)iterator.next();
            feature.run();
         }

         handle.completeLog();
      }
   }

   @Override
   protected OperationType getListOperationType() {
      return OperationType.NUMERICAL;
   }

   @Override
   public String[] getAllowedOperations() {
      String[] operations;
      // At top level the choices follow the numerical sequence rules; otherwise the container is
      // taken to be a numerical feature and its sub-operations are offered.
      if (this.getContainer() instanceof Results) {
         operations = OperationManager.getAllowedSequenceOperations(OperationType.NUMERICAL, this);
      } else {
         operations = ((NumericalFeature)this.getContainer()).getOperation().getAllowedSubOperations();
      }

      return operations;
   }

   @Override
   protected String docMarkerText() {
      return "NumericalList";
   }

   @Override
   public IApiMigrator.ModelFeature getFeatureType() {
      return IApiMigrator.ModelFeature.NUMERICAL_FEATURE_LIST;
   }

   @Override
   protected String doGetDefaultName() {
      return "Derived_values";
   }

   @Override
   public void createReset(PropFeatureList list, ModelEntity entity, boolean skipResults) {
      super.createReset(list, entity, skipResults);
      if (!skipResults) {
         // Record the result-table assignments of evaluated features; the first one per table sets, later ones append.
         HashSet tables = new HashSet();
         Iterator iterator = this.getActiveList().iterator();

         while(true) {
            NumericalFeature feature;
            do {
               if (!iterator.hasNext()) {
                  return;
               }

               feature = (NumericalFeature)iterator.next();
            } while(!feature.hasProperty("table") || "new".equals(feature.getString("table")) || !feature.getBoolean("hasbeenevaluated"));

            String methodName;
            // For evaluated features A and B on table t1 and C on t2, the log gets setResult for
            // A, appendResult for B and setResult for C.
            if (tables.contains(feature.getString("table"))) {
               methodName = "appendResult";
            } else {
               methodName = "setResult";
            }

            tables.add(feature.getString("table"));
            // The entry is logged against the feature with the same tag in the passed list;
            // nothing closes the handle automatically, so it is closed by hand.
            ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLogName(list.get(feature.tag()), methodName);
            handle.completeLog();
            handle.close();
         }
      }
   }

   @Override
   public String[][] insert(String tag, String[] tags, String... names) {
      return super.insert(tag, tags, names);
   }
}
