/*
 * Mesh statistics entity that answers element counts, quality, volume and growth-rate queries for
 * the current selection of a mesh sequence. It does not compute anything itself: each query goes
 * to a MeshStatUtil built from the sequence's geometry, a mesh provider, the selected entities per
 * dimension and the quality measure. These utilities are cached per measure and reused only while
 * the selection key matches the one recorded at the last build. The measure lives on the node as
 * "measure", and a TOUCHED event tagged "clearStat" empties the cache.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.MeshSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.MeshStatistics;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.util.MeshStatUtil;
import com.zentaria.util.methods.RangeUtil;

import java.util.HashMap;

public class MeshStatisticsDb extends SelectionEntityDb implements MeshStatistics {
   /**
    * Set to true only by setQualityMeasure; nothing in this class resets it.
    */
   private boolean qualityMeasureForced;
   private boolean guiShown;
   protected MeshStatisticsDb(Node node) {
      super(node);
      this.qualityMeasureForced = false;
      this.guiShown = false;
      // Starts empty; getStatUtil fills it lazily, one entry per quality measure name.
      this.statUtilCache = new HashMap();
   }

   @Override
   public void clearStatUtil() {
      // Does not touch the cache directly: the TOUCHED event comes back through the "clearStat"
      // handler, and handleNodeEvent clears the cache then.
      this.node.getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
   }

   @Override
   protected void handleNodeEvent(NodeEvent event) {
      super.handleNodeEvent(event);
      // Only events carrying the "clearStat" tag drop the cached utilities; every other event gets
      // the superclass handling alone.
      if("clearStat".equals(event.getTag())) {
         this.statUtilCache.clear();
      }

   }

   @Override
   public void doInitialize() {
      MeshSequence sequence = (MeshSequence)this.getContainer();

      try {
         // History is switched off so the default all-geometry selection is not logged; the
         // finally block turns it back on even if the selection call throws.
         this.getModel().hist().disable();
         this.getSelection().geom(sequence.getGeom().tag()).allGeom();
      } finally {
         this.getModel().hist().enable();
      }

      // Registered after the default selection is in place, so building the initial selection does
      // not go through the clear handler.
      this.registerEventHandlers();
   }

   private void registerEventHandlers() {
      EventManagerWrapper wrapper = new EventManagerWrapper(this);
      // The handler's tag "clearStat" is the one handleNodeEvent checks before emptying
      // statUtilCache.
      wrapper.addNamedEventHandler(this, "clearStat", this, NAMED_EVENT.TOUCHED, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
   }

   @Override
   protected void reInitializeThis(ReInitInfo info) {
      super.reInitializeThis(info);
      // Registered again here because reinitialization goes through reInitializeThis rather than
      // doInitialize.
      this.registerEventHandlers();
   }

   @Override
   protected ILocalSelectionInternal createLocalSelection() {
      return new MeshSelectionPrim();
   }

   @Override
   public int getNumElem() {
      // Each parameterless overload passes the type "all" to its typed counterpart.
      return this.getNumElem("all");
   }

   @Override
   public int getNumElem(String type) {
      return this.getStatUtil().getNumElem(type);
   }

   @Override
   public String[] getTypes() {
      return this.getStatUtil().getTypes();
   }

   @Override
   public String[] getTypeDescriptions() {
      return this.getStatUtil().getTypeDescriptions();
   }

   @Override
   public int getNumVertex() {
      return this.getStatUtil().getNumVertex();
   }

   @Override
   public double getMinQuality() {
      // getQualityValues returns a Double array indexed by the MeshStatUtil.Statistics constants,
      // computed without growth rates under the current measure.
      return this.getQualityValues("all", false)[MeshStatUtil.Statistics.MIN_QUALITY.index()];
   }

   @Override
   public double getMinQuality(String type) {
      return this.getQualityValues(type, false)[MeshStatUtil.Statistics.MIN_QUALITY.index()];
   }

   @Override
   public double getMeanQuality() {
      return this.getQualityValues("all", false)[MeshStatUtil.Statistics.MEAN_QUALITY.index()];
   }

   @Override
   public double getMeanQuality(String type) {
      return this.getQualityValues(type, false)[MeshStatUtil.Statistics.MEAN_QUALITY.index()];
   }

   @Override
   public int[] getQualityDistr(int numBins) {
      return this.getQualityDistr("all", numBins);
   }

   @Override
   public int[] getQualityDistr(String type, int numBins) {
      return this.getStatUtil().getQualityDistr(type, numBins);
   }

   @Override
   public int getMaxDimension(String type) {
      return this.getStatUtil().getMaxDimension(type);
   }

   @Override
   public double getMinVolume() {
      return this.getQualityValues("all", false)[MeshStatUtil.Statistics.MIN_VOLUME.index()];
   }

   @Override
   public double getMinVolume(String type) {
      return this.getQualityValues(type, false)[MeshStatUtil.Statistics.MIN_VOLUME.index()];
   }

   @Override
   public double getMaxVolume() {
      return this.getQualityValues("all", false)[MeshStatUtil.Statistics.MAX_VOLUME.index()];
   }

   @Override
   public double getMaxVolume(String type) {
      return this.getQualityValues(type, false)[MeshStatUtil.Statistics.MAX_VOLUME.index()];
   }

   @Override
   public double getVolume() {
      return this.getQualityValues("all", false)[MeshStatUtil.Statistics.VOLUME.index()];
   }

   @Override
   public double getVolume(String type) {
      return this.getQualityValues(type, false)[MeshStatUtil.Statistics.VOLUME.index()];
   }

   @Override
   public double getMaxGrowthRate() {
      // Growth rates always use the "volcircum" measure whatever the current measure is, so they
      // come from their own cache entry under that key.
      return this.getQualityValuesForMeasure("all", "volcircum", true)[MeshStatUtil.Statistics.MAX_GROWTH_RATE.index()];
   }

   @Override
   public double getMeanGrowthRate() {
      return this.getQualityValuesForMeasure("all", "volcircum", true)[MeshStatUtil.Statistics.MEAN_GROWTH_RATE.index()];
   }

   @Override
   public boolean hasSelection() {
      // A statistics entity always owns a selection, created by createLocalSelection.
      return true;
   }

   @Override
   public boolean isComplete() {
      return this.getStatUtil().isComplete();
   }

   @Override
   public boolean isEmpty() {
      return this.getStatUtil().isEmpty();
   }

   @Override
   public boolean hasQualityMeasureBeenForced() {
      return this.qualityMeasureForced;
   }

   @Override
   public void setGUIShown(boolean shown) {
      this.guiShown = shown;
   }

   @Override
   public boolean getGUIShown() {
      return this.guiShown;
   }

   @Override
   public MeshStatUtil getStatUtil() {
      // Uses the measure currently stored on the node, so changing it switches to another cache
      // entry rather than rebuilding.
      return this.getStatUtil(this.getQualityMeasure());
   }

   /**
    * Keyed by measure name; all entries were built for the single selection recorded in
    * lastSelectionKey.
    */
   private final HashMap<String, MeshStatUtil> statUtilCache;
   /**
    * Selection key at the time of the last build; null until the first build.
    */
   private String lastSelectionKey;
   public MeshStatUtil getStatUtil(String measure) {
      // A key mapped to null counts as missing and triggers a build.
      if(!this.statUtilCache.containsKey(measure) || this.statUtilCache.get(measure) == null) {
         final MeshSequence sequence = (MeshSequence)this.getContainer();
         int sDim = sequence.getSDim();
         // One entity array per dimension from 0 to sDim; for sDim 3 that is four arrays, for
         // dimensions 0, 1, 2 and 3.
         int[][] entities = new int[sDim + 1][];

         for(int dim = 0; dim < sDim + 1; ++dim) {
            entities[dim] = this.getSelection().entities(dim);
         }

         // Imported meshes read the current mesh and the entity counts from infoCurrent; other
         // types read getMesh and the geometry's entity counts. The provider fetches the mesh only
         // when MeshStatUtil asks for it.
         if(sequence.getType() == MESH_TYPES.IMPORTED) {
            MeshStatUtil.MeshProvider currentMeshProvider = new MeshStatUtil.MeshProvider() {
               public Mesh getMesh() {
                  return sequence.getMeshCurrent();
               }
            };
            this.statUtilCache.put(measure, new MeshStatUtil(sequence.getGeom().getGeom(), currentMeshProvider, entities, sequence.infoCurrent().getNEntities(), sequence.getConstructionEntitiesToKeep(), measure));
         } else {
            MeshStatUtil.MeshProvider meshProvider = new MeshStatUtil.MeshProvider() {
               public Mesh getMesh() {
                  return sequence.getMesh();
               }
            };
            this.statUtilCache.put(measure, new MeshStatUtil(sequence.getGeom().getGeom(), meshProvider, entities, sequence.getGeom().getNEntities(), sequence.getConstructionEntitiesToKeep(), measure));
         }

         // Recorded after every build, so entries for several measures share the key of the most
         // recent build.
         this.lastSelectionKey = this.getSelection().getSelectionKey();
      } else {
         // Cached statistics are only valid for the selection they were computed with.
         String selectionKey = this.getSelection().getSelectionKey();
         // On a key mismatch the whole cache is cleared, not just this measure. The recursive call
         // then finds no entry and takes the build branch, so it recurses at most once.
         if(this.lastSelectionKey != null && selectionKey.equals(this.lastSelectionKey)) {
            return this.statUtilCache.get(measure);
         }

         this.statUtilCache.clear();
         return this.getStatUtil(measure);
      }

      return this.statUtilCache.get(measure);
   }

   Double[] getQualityValues(String type, boolean includeGrowthRate) {
      return this.getQualityValuesForMeasure(type, this.getQualityMeasure(), includeGrowthRate);
   }

   Double[] getQualityValuesForMeasure(String type, String measure, boolean includeGrowthRate) {
      return this.getStatUtil(measure).getStatistics(type, includeGrowthRate);
   }

   @Override
   public ISelectionFilter getSelectionFilter(final AbstractSelection selection) {
      final GeomSequence geom = ((MeshSequence)this.getContainer()).getGeom();
      // The filter accepts the entity dimensions given by RangeUtil.range(0, 1, sDim) for the
      // sequence's geometry, and with setAllowEntireGeometry also the whole geometry.
      GeometrySelectionFilter filter = new GeometrySelectionFilter(geom, RangeUtil.range(0, 1, geom.getSDim()));
      filter.setAllowEntireGeometry(true);
      return filter;
   }

   @Override
   protected String doGetDefaultName() {
      return "Mesh Statistics";
   }

   @Override
   protected String docMarkerText() {
      return "MeshStatistics";
   }

   @Override
   public String getQualityMeasure() {
      return (String)this.node.dGet("measure");
   }

   @Override
   public MeshStatistics setQualityMeasure(final String measure) {
      // The log is opened with the new measure as its argument. completeLog returns the entity
      // that this setter hands back for chaining.
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, measure);
      Throwable failure = null;

      MeshStatistics statistics;
      try {
         this.node.dSet("measure", measure);
         // The cache is not cleared here; the new measure gets its own entry the next time it is
         // queried.
         this.qualityMeasureForced = true;
         statistics = handle.completeLog(this);
      } catch (Throwable e) {
         failure = e;
         throw e;
      } finally {
         // The handle is closed on both paths. If the body threw, a failure from close is added as
         // suppressed, so the original exception still propagates.
         if(handle != null) {
            if(failure != null) {
               try {
                  handle.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               handle.close();
            }
         }

      }

      return statistics;
   }

   @Override
   public int getImportAssocID(String tag) {
      // The import association settings are stored on the owning mesh sequence's node, not on this
      // entity's node.
      return (Integer)this.getSequence().getNode().dGet("statImportAssocID");
   }

   @Override
   public void setImportAssocID(String tag, int id) {
      this.getSequence().getNode().dSet("statImportAssocID", Integer.valueOf(id));
   }

   @Override
   public boolean isIgnoreAssocData(String tag) {
      return (Boolean)this.getSequence().getNode().dGet("statIgnoreAssocData");
   }

   @Override
   public void setIgnoreAssocData(String tag, boolean ignore) {
      this.getSequence().getNode().dSet("statIgnoreAssocData", Boolean.valueOf(ignore));
   }

   @Override
   public MeshSequence getSequence() {
      return (MeshSequence)this.getContainer();
   }

   @Override
   public boolean isSelInCorrectState(String tag) {
      // Always reports a correct state, and the matching setter stores nothing.
      return true;
   }

   @Override
   public void setSelInCorrectState(String tag, boolean correct) {
   }

   @Override
   public String getType() {
      return "Statistics";
   }
}
