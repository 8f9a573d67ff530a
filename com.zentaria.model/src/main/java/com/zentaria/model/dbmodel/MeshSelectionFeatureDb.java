/*
 * Represents one mesh selection held in a model node. Its dimension and entity indices come from a
 * native mesh import association, reached through the grandparent mesh feature's sequence. Before
 * an association id exists, setSelectionTmp holds a dimension and an entity array in memory;
 * setAssocId switches to the association-backed values and drops them. The read side of the
 * Selection interface is answered from this data, while most mutating calls throw
 * UnsupportedOperationException and the selection reports itself as locked. An optional
 * SelectionFeature reference carries a removal listener that clears the reference when that
 * feature is removed.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.HL_TYPES;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshSelectionFeature;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionMethod;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.mesh.MeshImportAssoc;
import com.zentaria.nativeutil.AfterBuildData;

import java.util.Collections;
import java.util.List;

public class MeshSelectionFeatureDb extends ModelEntityDb implements MeshSelectionFeature {
   /**
    * Dimension of the in-memory selection; -1 means none is held, so getDimTmp falls back to the
    * association's dimension.
    */
   private int tmpDim = -1;
   /**
    * Entity indices of the in-memory selection, stored as the array the caller passed, not a copy.
    */
   private int[] tmpEntities = null;

   protected MeshSelectionFeatureDb(Node node) {
      super(node);
   }

   /**
    * Assumes this entity's container's container is a MeshFeature; the cast fails otherwise.
    */
   private MeshSequence getSequence2() {
      return ((MeshFeature)this.getContainer().getContainer()).getSequence();
   }

   public void setSelectionTmp(int dim, int[] entities) {
      this.tmpDim = dim;
      this.tmpEntities = entities;
   }

   /**
    * Shifts each held entity index in place by the offset for the held dimension. For example,
    * tmpDim 2 with offsets {0,5,10,20} adds 10 to every index. Because this is the array given to
    * setSelectionTmp, the caller's array changes too. Nothing happens while no in-memory selection
    * is held.
    */
   public void incrementEntitiesTmp(int[] nGeomEntitiesOffset) {
      if (this.tmpEntities != null && this.tmpDim >= 0) {
         for(int i = 0; i < this.tmpEntities.length; ++i) {
            this.tmpEntities[i] += nGeomEntitiesOffset[this.tmpDim];
         }
      }
   }

   public int getDimTmp() {
      // A negative tmpDim means nothing is held, so the dimension is read from the native
      // association instead.
      return this.tmpDim < 0 ? this.getDim() : this.tmpDim;
   }

   public int[] getEntitiesTmp() {
      // Unlike getDimTmp there is no fallback to the association, so an in-memory selection must
      // have been set first.
      if (this.tmpEntities == null) {
         throw new UnsupportedOperationException();
      } else {
         return this.tmpEntities;
      }
   }

   public int getAssocId() {
      Integer assocId = (Integer)this.node.dGet("assocId");
      // Zero stands for no association, both when the node has no value and after disposeAssocId.
      return assocId != null ? assocId.intValue() : 0;
   }

   public void setAssocId(int assocId) {
      this.node.dSet("assocId", assocId);
      // From here on the association supplies dimension and entities, so the in-memory copy is
      // dropped and getDimTmp cannot return stale data.
      this.tmpDim = -1;
      this.tmpEntities = null;
   }

   /**
    * Releases the feature in the native import association and resets the stored id to zero;
    * in-memory values from setSelectionTmp are left as they are.
    */
   public void disposeAssocId() {
      ((MeshFeatureDb)this.getContainer().getContainer()).getSequence().getImportAssoc().disposeFeature(this.getAssocId());
      this.node.dSet("assocId", 0);
   }

   @Override
   protected String docMarkerText() {
      return "meshselectionfeature";
   }

   protected String doGetDefaultName() {
      return "Selection";
   }

   public void setSelection(int dim, int[] entities) {
      throw new UnsupportedOperationException();
   }

   public void setLabel(String label) {
      this.node.dSet("label", label);
   }

   /**
    * Fills a fresh AfterBuildData with the association's feature info and reads its geomdim entry;
    * with no association the id passed is zero.
    */
   public int getDim() {
      int assocId = this.getAssocId();
      MeshImportAssoc assoc = this.getSequence2().getImportAssoc().getAssoc();
      AfterBuildData data = new AfterBuildData();
      assoc.getFeatureInfo(assocId, data);
      return data.getInt("geomdim");
   }

   /**
    * Entities are resolved against the sequence's current mesh, and the result is the geoment
    * array of the filled AfterBuildData.
    */
   public int[] getEntities() {
      int assocId = this.getAssocId();
      MeshSequence sequence = this.getSequence2();
      MeshImportAssoc assoc = sequence.getImportAssoc().getAssoc();
      AfterBuildData data = new AfterBuildData();
      assoc.getFeatureEntities(assocId, sequence.getMeshCurrent(), false, data);
      return data.getIntArray("geoment");
   }

   public String getLabel() {
      return (String)this.node.dGet("label");
   }

   public SelectionFeature getSelectionFeature() {
      return (SelectionFeature)this.getReference("selectionFeature");
   }

   /**
    * After reinitialization the removal listener on a referenced SelectionFeature is registered
    * again, so its removal still clears the reference.
    */
   protected void reInitializeThis(ReInitInfo info) {
      super.reInitializeThis(info);
      if (this.getSelectionFeature() != null) {
         (new EventManagerWrapper(this)).addEntityEventHandler(this.getSelectionFeature(), "RemovedSelection", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
      }

   }

   public void setSelectionFeature(SelectionFeature feature) {
      // Passing the feature already referenced changes nothing, which also avoids adding a second
      // listener.
      if (this.getSelectionFeature() != feature) {
         EventManagerWrapper wrapper = new EventManagerWrapper(this);
         // The listener on the old feature is removed before the reference is replaced, so that
         // feature's later removal cannot clear the new reference.
         if (this.getSelectionFeature() != null) {
            wrapper.removeEntityEventHandler(this.getSelectionFeature(), "RemovedSelection", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
         }

         this.setReference("selectionFeature", feature);
         if (feature != null) {
            wrapper.addEntityEventHandler(feature, "RemovedSelection", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
         }

      }
   }

   @Override
   protected void handleNodeEvent(NodeEvent event) {
      // Setting the reference to null also detaches the listener from the removed feature, because
      // it is still the referenced one at this point.
      if (event.tag().equals("RemovedSelection")) {
         this.setSelectionFeature((SelectionFeature)null);
      }

      // The base class still receives every event, including this one.
      super.handleNodeEvent(event);
   }

   public boolean isAllgeom() {
      return false;
   }

   public boolean isAllvoids() {
      return false;
   }

   public List<HL_TYPES> getTypeList() {
      return Collections.emptyList();
   }

   public boolean isIncludeMeshInterior() {
      return false;
   }

   public Selection global() {
      throw new UnsupportedOperationException();
   }

   public Selection geom(String tag) {
      throw new UnsupportedOperationException();
   }

   public Selection geom(String tag, int dim) {
      throw new UnsupportedOperationException();
   }

   public Selection geom(String tag, int dim, int outDim, String[] options) {
      throw new UnsupportedOperationException();
   }

   public Selection geom(int dim) {
      throw new UnsupportedOperationException();
   }

   public Selection allGeom() {
      throw new UnsupportedOperationException();
   }

   public Selection all() {
      throw new UnsupportedOperationException();
   }

   public Selection allVoids() {
      throw new UnsupportedOperationException();
   }

   public Selection set(int... entities) {
      throw new UnsupportedOperationException();
   }

   public Selection add(int... entities) {
      throw new UnsupportedOperationException();
   }

   public Selection remove(int... entities) {
      throw new UnsupportedOperationException();
   }

   public Selection inherit(boolean inherit) {
      throw new UnsupportedOperationException();
   }

   public Selection intersection(Selection selection) {
      throw new UnsupportedOperationException();
   }

   public Selection union(Selection selection) {
      throw new UnsupportedOperationException();
   }

   public Selection difference(Selection selection) {
      throw new UnsupportedOperationException();
   }

   public int inputDimension() {
      return this.getDim();
   }

   public int[] inputEntities() {
      return this.getEntities();
   }

   public boolean isGlobal() {
      return false;
   }

   public boolean isGeom() {
      return false;
   }

   /**
    * Only the selection's own dimension yields entities; any other dim gives an empty array.
    * unfilteredEntities and interiorEntities return this same result.
    */
   public int[] entities(int dim) {
      return dim != this.getDim() ? new int[0] : this.getEntities();
   }

   public int[] unfilteredEntities(int dim) {
      return this.entities(dim);
   }

   public boolean inputIsEmpty() {
      return false;
   }

   public int[] interiorEntities(int dim) {
      return this.entities(dim);
   }

   public boolean isInheriting() {
      return false;
   }

   public Selection useSelectionCache(boolean useCache) {
      throw new UnsupportedOperationException();
   }

   public IGeomSequence getGeomSequence() {
      return this.getSequence2().getGeom();
   }

   public boolean selectOnMeshGeom() {
      return true;
   }

   public void copy(Selection selection, boolean flag) {
      throw new UnsupportedOperationException();
   }

   public int getNEntities(int dim) {
      // Counts come from the sequence's current info; a dim outside that array's bounds throws
      // ArrayIndexOutOfBoundsException.
      return this.getSequence2().infoCurrent().getNEntities()[dim];
   }

   public int[] getAssocUpdatedSelection(int[][] entityMaps, int dim, int oldCount, int newCount, int sourceDim, int targetDim, int[] entities) {
      throw new UnsupportedOperationException();
   }

   public SEL_TYPES getSelType() {
      return SEL_TYPES.GEOMDIM;
   }

   public int getHDim() {
      return this.getDim();
   }

   public SavePointGeom getSavePointGeom() {
      throw new UnsupportedOperationException();
   }

   public SelectionMethod selectionMethod() {
      throw new UnsupportedOperationException();
   }

   public Selection allgeom() {
      throw new UnsupportedOperationException();
   }

   public Selection newInstance() {
      throw new UnsupportedOperationException();
   }

   public ISelectionFilter getSelectionFilter() {
      return null;
   }

   public void setSelectionFilter(ISelectionFilter filter) {
      throw new UnsupportedOperationException();
   }

   public boolean isLocked() {
      return true;
   }

   public void setLocked(boolean locked) {
      throw new UnsupportedOperationException();
   }

   public boolean isFrozen() {
      return false;
   }

   public void setFrozen(boolean frozen) {
      throw new UnsupportedOperationException();
   }

   public String geom() {
      // Gives the tag of the geometry sequence linked to the mesh sequence.
      return this.getGeomSequence().tag();
   }

   public int[] dimension() {
      // Single-element array holding the association-backed dimension.
      return new int[]{this.getDim()};
   }

   public boolean isEmpty() {
      return false;
   }

   public void clear() {
      throw new UnsupportedOperationException();
   }

   public String getSelectionKey() {
      throw new UnsupportedOperationException();
   }

   public String getSelectionStringKey() {
      throw new UnsupportedOperationException();
   }

   public AbstractSelection copySelection() {
      throw new UnsupportedOperationException();
   }

   public PrimitiveModelEntity getParentEntity() {
      return this.getContainer();
   }

   public void setValid(boolean valid) {
      this.node.dSet("isValid", valid);
   }

   public boolean isValid() {
      // Unboxes the stored flag, so setValid must have been called first; a missing value fails
      // with NullPointerException.
      return (Boolean)this.node.dGet("isValid");
   }
}
