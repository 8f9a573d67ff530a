/*
 * Holds a list of dataset features and creates solution datasets automatically when solver
 * sequences are added. Initialization, and re-initialization from auto, registers this list as a
 * handler for ADD events on the model's sol() list. When such an event arrives and "Solution" is
 * an allowed operation, handleEvent creates one dataset per geometry that has physics. Resets
 * forward each feature's own createReset for tags both lists share, and move goes through the same
 * transactional, history-logged pattern as the feature class.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.Results;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.methods.ArrayHelper;

import java.util.Iterator;

import org.eclipse.emf.ecore.EClass;

public class DatasetFeatureListImpl extends PropFeatureListImpl implements DatasetFeatureList {
   protected DatasetFeatureListImpl() {
   }

   @Override
   public void doInitialize() {
      // Registers the solver-sequence listener whenever the list is initialized.
      this.currentTag();
   }

   @Override
   public void reInitializeThis(boolean fromAuto) {
      // Re-registration happens only on automatic re-initialization; a manual one leaves the
      // registration alone.
      if (fromAuto) {
         this.currentTag();
      }

   }

   @Override
   public void createReset(PropFeatureList obj, boolean keep) {
      // With keep set, each feature whose tag also exists in obj passes its properties to obj's
      // feature of the same tag; the superclass reset runs in both cases.
      if (keep) {
         Iterator iterator = this.iterator();

         while(iterator.hasNext()) {
            PropFeature feature = (PropFeature)iterator.next();
            if (obj.hasTag(feature.tag())) {
               ((DatasetFeatureImpl)feature).createReset(obj.get(feature.tag()));
            }
         }
      }

      super.createReset(obj, keep);
   }

   @Override
   protected EClass eStaticClass() {
      return ModelPackage.Literals.DATASET_FEATURE_LIST;
   }

   public Results getPostList() {
      return (Results)this.eGet(ModelPackage.Literals.DATASET_FEATURE_LIST__POST_LIST, true);
   }

   public void setPostList(Results newPostList) {
      this.eSet(ModelPackage.Literals.DATASET_FEATURE_LIST__POST_LIST, newPostList);
   }

   public void move(final String tag, final int index) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<DatasetFeatureListImpl>() {
            public Object execute(DatasetFeatureListImpl model) {
               History hist = model.getModel().hist();
               MethodCall mc = null;
               if (hist.shouldLog()) {
                  mc = new MethodCall(DatasetFeatureListImpl.this, "move", tag, Integer.valueOf(index));
               }

               model.doMove(tag, index);
               if (hist.shouldLog()) {
                  ((HistoryImpl)hist).log(mc);
               }

               return null;
            }
         });
      } else {
         this.doMove(tag, index);
      }

   }

   void doMove(String tag, int index) {
      // Moves the entity with the given tag to index, with type "dataset_feature".
      this.moveEntity(tag, index, "dataset_feature");
   }

   @Override
   protected PropFeature findAttribute(String tag) {
      // The tag is not used; each call returns a fresh DatasetFeature from the factory.
      return ModelFactory.eINSTANCE.createDatasetFeature();
   }

   @Override
   public String[] getAllowedOperations() {
      String[] allowedOps = null;
      // Which operations are allowed depends on the container: a PropFeature parent supplies its
      // own allowed sub-operations, a Results parent gives the DATASET sequence operations, and
      // any other container leaves null.
      if (eContainer() instanceof PropFeature) {
         allowedOps = this.getFeature().getOperation().getAllowedSubOperations();
      } else if (eContainer() instanceof Results) {
         allowedOps = OperationManager.getAllowedSequenceOperations(OperationType.DATASET, null);
      }

      return allowedOps;
   }

   @Override
   protected OperationType getOperationType() {
      return OperationType.DATASET;
   }

   private void currentTag() {
      // The event tag registered here is the one handleEvent compares against; the handler watches
      // ADD events on the model's sol() list.
      this.getModel().getModelEventManager().addListEventHandler(this.getModel().sol(), LIST_EVENT_TYPES.ADD, this, "datasetsolversequenceadded", false);
   }

   // Adds solution datasets for a newly added solver sequence, one per geometry that has physics.
   @Override
   public void handleEvent(ModelEntityListEvent event) {
      if ("datasetsolversequenceadded".equals(event.getTag()) && ArrayHelper.contains(this.getAllowedOperations(), "Solution")) {
         String solrTag = event.getObject().getTag();
         // The first dataset is created before any geometry is checked, so exactly one dataset
         // exists per event even when no geometry has physics.
         PropFeature dsetFirst = this.create(this.uniquetag("dset"), "Solution");
         dsetFirst.set("solution", solrTag);
         // Candidate geometries are the allowed values of the new dataset's "geom" property check.
         String[] allowedValues = dsetFirst.getOperation().getPropSet().getFromAllProperty("geom").getCheck().getAllowedValues();
         boolean valueSet = false;

         // Trace with values [g1,g2,g3] and physics only on g2 and g3: g1 fails; g2 goes to
         // dsetFirst because valueSet is false; g3 creates a new dataset. If g1 matches, dsetFirst
         // keeps its default geom and each later match gets its own dataset.
         for(int i = 0; i < allowedValues.length; ++i) {
            if (this.applyVersion(allowedValues[i])) {
               if (i == 0) {
                  valueSet = true;
               } else if (valueSet) {
                  PropFeature dsetNext = this.create(this.uniquetag("dset"), "Solution");
                  dsetNext.set("solution", solrTag);
                  dsetNext.set("geom", allowedValues[i]);
               } else {
                  dsetFirst.set("geom", allowedValues[i]);
                  valueSet = true;
               }
            }
         }
      }

   }

   /**
    * Returns true if some field's physics uses geomtag as its geometry; a null tag, or no match
    * after all fields, returns false.
    */
   private boolean applyVersion(String geomtag) {
      if (geomtag == null) {
         return false;
      } else {
         Iterator iterator = this.getModel().field().iterator();

         Physics p;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            Field f = (Field)iterator.next();
            p = findPhysics(f);
         } while(p == null || !geomtag.equals(p.geom()));

         return true;
      }
   }

   /**
    * Walks up the container chain from the entity the field is derived from. It returns the first
    * Physics found, and null on reaching a Model or a null container. Entities with fewer than two
    * container levels above them give null straight away.
    */
   private static Physics findPhysics(Field f) {
      ModelEntity parent = f.getDerivedFrom();
      if (parent != null && parent.getContainer() != null && parent.getContainer().getContainer() != null) {
         while(true) {
            if (parent != null) {
               if (!(parent instanceof Physics)) {
                  if (!(parent instanceof Model)) {
                     parent = (ModelEntity)parent.getContainer();
                     continue;
                  }

                  return null;
               }

               return (Physics)parent;
            }

            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   protected IApiMigrator.ModelFeature getFeatureType() {
      return IApiMigrator.ModelFeature.DATASET;
   }

   @Override
   protected String doGetDefaultName() {
      // Default display name used for this list.
      return "Data_sets";
   }

   @Override
   protected String getOwnModel() {
      return "DataSetList";
   }
}
