/*
 * Keeps an ordered list of mesh features tied to one geometry sequence, builds them into a native
 * mesh, and exposes that mesh with its statistics and raw vertex and element data. Each public
 * entry point first checks whether the client manager can write this entity. If it cannot, the
 * call re-enters through a modify transaction that logs a history call. Otherwise it runs a server
 * job, distributes the work to the cluster, or calls the matching internal method. A build goes
 * through runTagInternal, which skips features already built, then buildSequence, which builds the
 * rest and can recurse into a referred sequence. Each intermediate mesh passes through applyMesh,
 * which wraps it in a new native holder and resets the statistics.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.automodeling.AutoMeshManager;
import com.zentaria.model.automodeling.IAutoMeshProvider;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GEOMSEQUENCE_TYPES;
import com.zentaria.model.internal.GeomInfo;
import com.zentaria.model.internal.GeomMeshFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.MESH_TYPES;
import com.zentaria.model.internal.MeshData;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshFeatureList;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.MeshStatistics;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.operations.HAutoTable;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.IMeshPropCollector;
import com.zentaria.model.operations.MeshBuildData;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityGroupProp;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.MeshErrorLog;
import com.zentaria.nativemph.mesh.MeshExporter;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.data.RenderMeshCollection;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.PublicCloneable;
import com.zentaria.util.methods.ArrayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * Sequence state lives mostly in EMF features read through eGet and eSet. The plain Java fields
 * below are transient helpers: they are recreated on initialization or created lazily, and they
 * are not part of the persisted model.
 */
public class MeshSequenceImpl extends ModelEntityImpl implements MeshSequence {
   /**
    * Auto table for this sequence, returned by getHAutoTable. doInitialize and reInitializeThis
    * both create a new one, so callers should not hold on to an older instance across a
    * reinitialization.
    */
   private HAutoTable autoTable = null;
   /**
    * Created lazily by autoMeshManager(). doUnregisterAutoModeler tests the field directly, so
    * unregistering before any registration does not create a manager.
    */
   private AutoMeshManager autoMeshManager = null;
   /**
    * True only while createMeshSizeDefaults is creating the size feature. getHasDefaults returns
    * true while it is set, so checks made during that creation already see the defaults as
    * present.
    */
   private boolean creatingSizeDefaults = false;
   /**
    * Set while an automatic sequence is generated and while applyAutoMeshSize writes "hauto" on
    * the size default; read through isCreatingAutoSequence. Every writer restores it in a finally
    * block. createMeshSizeDefaults restores the earlier value rather than false, so a call nested
    * inside createAutoSequenceInternal leaves it true.
    */
   private boolean creatingAutoSequence = false;
   /**
    * Dimensions from geomDimensions at the last geometry change that notified the operations. It
    * starts as null, so the first change with an existing geometry always differs and always
    * notifies.
    */
   private double[] lastGeomDimension;
   /**
    * Set when applyAutoMeshSize changes the whole-number part of the size. Cleared after
    * createAutoSequenceInternal regenerates. applyAutomatic(false) reads it to decide whether to
    * regenerate before switching to manual.
    */
   private boolean sizeChanged = false;

   protected MeshSequenceImpl() {
   }

   /**
    * Registers the geometry-removal handler and creates the auto table. For a main geometry with a
    * space dimension above zero and no size default feature yet, it also adds the size defaults
    * and then runs the geometry sequence.
    */
   @Override
   public void doInitialize() {
      this.registerGeomRemoveHandler();
      GeomSequenceImpl fg = (GeomSequenceImpl)this.getGeom();
      this.autoTable = new HAutoTable(this);
      // getHasDefaults scans all features, so a sequence that already has a size default (for
      // example, one loaded with the model) does not get a second one.
      if (fg.isMainGeometry() && fg.getSdim() > 0 && !this.getHasDefaults()) {
         this.createMeshSizeDefaults();
         fg.run();
      }

   }

   /**
    * A shallow call only recreates the auto table. A deep call also re-registers the removal
    * handler, reinitializes the geometry and every feature, saves the state key again on features
    * that report being built, and then recomputes all feature statuses from that state.
    */
   @Override
   public void reInitializeThis(boolean deep) {
      if (deep) {
         this.registerGeomRemoveHandler();
      }

      if (deep) {
         this.getGeom().reInitialize(true, true);
         Iterator iterator = this.getFeature().iterator();

         while(iterator.hasNext()) {
            PropFeature fb = (PropFeature)iterator.next();
            fb.reInitialize(true, true);
            MeshFeature fb_ = (MeshFeature)fb;
            if (fb_.isBuilt()) {
               fb_.saveStateKey();
            }
         }

         // Statuses are computed in order, each from the one before, so this runs only after every
         // feature has been reinitialized.
         this.updateFeatureStatuses();
      }

      this.autoTable = new HAutoTable(this);
   }

   /**
    * The handler is keyed on the geometry's REMOVE event and tagged "GeomRemove". handleEvent
    * matches on that same tag, so the two strings must stay equal.
    */
   private void registerGeomRemoveHandler() {
      this.getModel().getModelEventManager().addEntityEventHandler(this.getGeom(), ENTITY_EVENT_TYPES.REMOVE, this, "GeomRemove", false);
   }

   /**
    * When the owning geometry is removed, this sequence removes itself by tag from its containing
    * entity list. If it is not inside a list, nothing happens.
    */
   @Override
   public void handleEvent(ModelEntityEvent event) {
      if ("GeomRemove".equals(event.getTag())) {
         ModelEntityList list = (ModelEntityList)this.getContainer();
         if (list != null) {
            list.remove(this.tag());
         }
      }

   }

   /**
    * Does nothing for a geometry of dimension zero or for a locked mesh. Otherwise it adds a
    * "MeshSizeDefault" feature tagged "size", or a unique variant of that tag if "size" is already
    * taken. It flags the feature against removal, deactivation and renaming, and sets its "hauto"
    * to 5.
    */
   public void createMeshSizeDefaults() {
      if (this.getGeom().getSdim() > 0 && !this.isLockedMesh()) {
         MeshFeatureListImpl fl = (MeshFeatureListImpl)this.getFeature();
         String mtag = "size";
         // uniquetag is consulted only on a clash, so the usual tag stays exactly "size".
         if (ArrayUtil.contains(fl.tags(), mtag)) {
            mtag = fl.uniquetag(mtag);
         }

         // Both flags are raised before the feature is created so that code running during
         // creation sees the defaults as present and the sequence as automatically built. The
         // finally block resets them even if creation throws.
         this.creatingSizeDefaults = true;
         boolean wasAuto = this.creatingAutoSequence;
         this.creatingAutoSequence = true;

         try {
            MeshFeature m = fl.createFeature(mtag, "MeshSizeDefault");
            m.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
            m.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
            m.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
            // 5 matches the "5.0" fallback used by computeAutoMeshSize and the default of the
            // meshsize property below.
            m.set("hauto", 5);
         } finally {
            this.creatingAutoSequence = wasAuto;
            this.creatingSizeDefaults = false;
         }

      }
   }

   /**
    * Builds the settings property set. Besides building it, this method can change the sequence
    * type: a MANUAL type on a disabled sequence is rewritten to ADAPTED when the mesh is locked
    * and to IMPORTED otherwise. A disabled sequence gets a fixed one-option type property. An
    * enabled one gets a manual/automatic choice with a nested element-size property.
    */
   @Override
   public ModelEntityPropSet createEntityPropSet() {
      Object propSet;
      // Disabled means the geometry is empty, the sequence is an import, or the mesh is locked; in
      // each of these cases the type cannot be chosen.
      boolean disabled = this.getGeom().isEmpty() || this.isImportType() || this.isLockedMesh();
      propSet = new ModelEntityPropSet(this, "mesh_settings", "Mesh_settings", true);
      Property meshTypeProp;
      if (disabled) {
         MESH_TYPES type = this.getType();
         if (type == MESH_TYPES.MANUAL) {
            if (this.isLockedMesh()) {
               this.setType(MESH_TYPES.ADAPTED);
            } else {
               this.setType(MESH_TYPES.IMPORTED);
            }

            type = this.getType();
         }

         String label;
         // The label is chosen in this order: imported, then empty geometry, then adapted. Any
         // other type throws when the geometry is not empty, for example a locked AUTOMATIC
         // sequence, because isImportType is false for locked meshes.
         if (this.isImportType() && this.feature().size() > 0 || type == MESH_TYPES.IMPORTED) {
            label = "Imported_mesh";
         } else if (this.getGeom().isEmpty()) {
            label = "Empty_mesh";
         } else {
            if (type != MESH_TYPES.ADAPTED) {
               throw new RuntimeException("Unknown mesh type.");
            }

            label = "Adapted_mesh";
         }

         // The only option is "manual", shown with the label chosen above. Its setter ignores
         // every value, so the property is read-only in effect.
         OptionList opl = new OptionList(new String[]{"manual"}, new String[]{label});
         meshTypeProp = new StringProperty("meshtype", "Sequence_type", "manual", opl);
         ((ModelEntityPropSet)propSet).registerEntityProp(meshTypeProp, 29, new AbstractModelEntityGetSetHandler() {
            @Override
            public String getString() {
               return "manual";
            }

            @Override
            public void set(String value) {
            }
         });
         // The condition always evaluates to true, so the annotation applies unconditionally.
         meshTypeProp.annotate().setCondition(new PropAnnotationInfo.Condition() {
            public boolean evaluate() {
               return true;
            }
         });
         return (ModelEntityPropSet)propSet;
      } else {
         OptionList opl = new OptionList(new String[]{"manual", "automatic"}, new String[]{"User_specified_mesh", "Physics_controlled_mesh"});
         // The value reported is "automatic" exactly when the type is AUTOMATIC. Setting it goes
         // through automatic(boolean), so the switch is logged in history and may regenerate the
         // sequence.
         ModelEntityGroupProp groupProp = new ModelEntityGroupProp(this, "meshtype", "Sequence_type", "automatic", new String[]{"manual", "automatic"}, new String[]{"User_controlled_mesh", "Physics_controlled_mesh"});
         groupProp.annotate().addHint("mesh_expand");
         ((ModelEntityPropSet)propSet).registerEntityProp(groupProp, 29, new AbstractModelEntityGetSetHandler() {
            @Override
            public String getString() {
               return MeshSequenceImpl.this.isAutomatic() ? "automatic" : "manual";
            }

            @Override
            public void set(String value) {
               if ("automatic".equals(value)) {
                  MeshSequenceImpl.this.automatic(true);
               } else if ("manual".equals(value)) {
                  MeshSequenceImpl.this.automatic(false);
               } else {
                  // Values other than "automatic" and "manual" fall through to the base handler.
                  super.set(value);
               }

            }
         });
         // The option keys are the table's special values written through Double.toString; for
         // example, 5 becomes "5.0". This matches the "5.0" default and the whole-number form that
         // applyAutoMeshSize stores.
         FlStringList special = new FlStringList();
         double[] specialValues = HAutoTable.getSpecialValues();
         int length = specialValues.length;

         for(int i = 0; i < length; ++i) {
            double value = specialValues[i];
            special.add(Double.valueOf(value).toString());
         }

         OptionList opl2 = new OptionList(special.toArray(), HAutoTable.getDescriptions());
         // Reads and writes go through getToolsSize and setToolsSize, so any value set here is
         // clamped and truncated by applyAutoMeshSize.
         groupProp.registerEntityProp("automatic", new StringProperty("meshsize", "Element_size", "5.0", opl2), "28", "getToolsSize", "setToolsSize");
         return (ModelEntityPropSet)propSet;
      }
   }

   @Override
   protected EClass eStaticClass() {
      return ModelPackage.Literals.MESH_SEQUENCE;
   }

   public GeomSequence getGeom() {
      return (GeomSequence)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__GEOM, true);
   }

   public void setGeom(GeomSequence newGeom) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__GEOM, newGeom);
   }

   /**
    * Creates the feature list on first access, wires it to the model and to this sequence, and
    * stores it. getFeatureGen returns the raw value, which may be null.
    */
   public MeshFeatureList getFeature() {
      MeshFeatureList feature = this.getFeatureGen();
      if (feature == null) {
         feature = ModelFactory.eINSTANCE.createMeshFeatureList();
         feature.setModel(this.getModel());
         feature.setSequence(this);
         this.setFeature(feature);
      }

      return feature;
   }

   public MeshFeatureList getFeatureGen() {
      return (MeshFeatureList)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__FEATURE, true);
   }

   public void setFeature(MeshFeatureList newFeature) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__FEATURE, newFeature);
   }

   public MeshData getDataGen() {
      return (MeshData)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__DATA, true);
   }

   public void setData(MeshData newData) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__DATA, newData);
   }

   public MeshFeature getCurrentFeature() {
      return (MeshFeature)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__CURRENT_FEATURE, true);
   }

   /**
    * After the switch, both the old and the new current feature have setTag called with their own
    * unchanged tag, so each of them goes through a tag update. A null on either side is skipped.
    */
   public void setCurrentFeature(MeshFeature newCurrentFeature) {
      MeshFeature oldCurrentFeature = this.getCurrentFeature();
      this.setCurrentFeatureGen(newCurrentFeature);
      if (oldCurrentFeature != null) {
         oldCurrentFeature.setTag(oldCurrentFeature.tag());
      }

      if (newCurrentFeature != null) {
         newCurrentFeature.setTag(newCurrentFeature.tag());
      }

   }

   public void setCurrentFeatureGen(MeshFeature newCurrentFeature) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__CURRENT_FEATURE, newCurrentFeature);
   }

   /**
    * Reads the bounding box as min/max pairs per axis and returns {largest extent, smallest
    * extent, mean extent}. For example, box {0,2, 0,4, 0,1} in 3D gives {4, 1, 7/3}. The mean
    * divides by the space dimension rather than by the number of pairs. Without a geometry, every
    * value falls back to 1.
    */
   double[] geomDimensions() {
      double cmax = 0.0D;
      double cmin = 1.7976931348623157E308D;
      double cavg = 0.0D;
      if (this.getGeom().exists()) {
         double[] box = this.getGeom().getBoundingBox();

         for(int i = 0; i < box.length; i += 2) {
            cmax = Math.max(cmax, box[i + 1] - box[i]);
            cmin = Math.min(cmin, box[i + 1] - box[i]);
            cavg += box[i + 1] - box[i];
         }
      }

      // A flat or missing box would leave the maximum at 0; it is replaced with 1 so callers get a
      // positive scale.
      if (cmax <= 0.0D) {
         cmax = 1.0D;
      }

      // The minimum keeps its Double.MAX_VALUE seed only when there were no box pairs; it then
      // falls back to 1.
      if (cmin >= 1.7976931348623157E308D) {
         cmin = 1.0D;
      }

      if (cavg == 0.0D) {
         cavg = 1.0D;
      } else {
         cavg /= (double)this.getSDim();
      }

      return new double[]{cmax, cmin, cavg};
   }

   /**
    * Creates the native holder on first access. A connected client gets a holder with no mesh.
    * Otherwise it gets an empty mesh of the geometry's dimension. Either way setMeshnative raises
    * the build number.
    */
   public MeshNative getMeshnative() {
      if (this.getMeshnativeGen() == null) {
         ClientManager manager = ClientServerUtil.getClientManager();
         if (manager != null && manager.isConnected()) {
            this.setMeshnative(this.createMeshNative((Mesh)null));
         } else {
            this.setMeshnative(this.createMeshNative(new Mesh(this.getGeom().getSdim())));
         }
      }

      return this.getMeshnativeGen();
   }

   public MeshNative getMeshnativeGen() {
      return (MeshNative)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__MESHNATIVE, true);
   }

   /**
    * Every replacement raises this sequence's build number by one. When the geometry is defined by
    * this mesh, the geometry's build numbers are updated as well, so dependents of the geometry
    * also see a new build.
    */
   public void setMeshnative(MeshNative newMeshnative) {
      this.setMeshnativeGen(newMeshnative);
      this.setBuildNumber(this.getBuildNumber() + 1);
      GeomSequenceImpl gsi = (GeomSequenceImpl)this.getGeom();
      if (gsi != null && gsi.isDefinedByMesh()) {
         gsi.updateBuildNumber();
         gsi.updateBuildNumberFin();
      }

   }

   public void setMeshnativeGen(MeshNative newMeshnative) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__MESHNATIVE, newMeshnative);
   }

   /**
    * Created lazily. initialize runs only after the new statistics object has been stored on this
    * sequence.
    */
   public MeshStatistics getStatistics() {
      MeshStatistics stat = this.getStatisticsGen();
      if (stat == null) {
         stat = ModelFactory.eINSTANCE.createMeshStatistics();
         stat.setModelRef(this.getModel());
         this.setStatistics(stat);
         ((MeshStatisticsImpl)stat).initialize();
      }

      return stat;
   }

   public MeshStatistics getStatisticsGen() {
      return (MeshStatistics)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__STATISTICS, true);
   }

   public void setStatistics(MeshStatistics newStatistics) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__STATISTICS, newStatistics);
   }

   /**
    * The quality, volume, count and type queries below go through this method. They therefore read
    * the whole-geometry statistics, never a local selection set on getStatistics.
    */
   MeshStatisticsImpl statisticsImpl() {
      return (MeshStatisticsImpl)this.getGlobalStatistics();
   }

   /**
    * When the local statistics already cover the whole geometry, the same object is returned.
    * Otherwise a second statistics object, created lazily and stored separately, supplies
    * whole-geometry values.
    */
   public MeshStatistics getGlobalStatistics() {
      MeshStatistics stat = this.getStatistics();
      if (stat.selection().isGeom()) {
         return stat;
      } else {
         MeshStatistics globalStat = this.getGlobalStatisticsGen();
         if (globalStat == null) {
            globalStat = ModelFactory.eINSTANCE.createMeshStatistics();
            globalStat.setModelRef(this.getModel());
            this.setGlobalStatistics(globalStat);
            ((MeshStatisticsImpl)globalStat).initialize();
         }

         return globalStat;
      }
   }

   public MeshStatistics getGlobalStatisticsGen() {
      return (MeshStatistics)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__GLOBAL_STATISTICS, true);
   }

   public void setGlobalStatistics(MeshStatistics newGlobalStatistics) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__GLOBAL_STATISTICS, newGlobalStatistics);
   }

   public long getCacheTagCurrent() {
      return (Long)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__CACHE_TAG_CURRENT, true);
   }

   public void setCacheTagCurrent(long newCacheTagCurrent) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__CACHE_TAG_CURRENT, newCacheTagCurrent);
   }

   public boolean isTouched() {
      return (Boolean)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__TOUCHED, true);
   }

   public void setTouched(boolean newTouched) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__TOUCHED, newTouched);
   }

   public boolean isLockedMesh() {
      return (Boolean)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__LOCKED_MESH, true);
   }

   public void setLockedMesh(boolean newLockedMesh) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__LOCKED_MESH, newLockedMesh);
   }

   public MeshFeature getLastBuiltFeature() {
      return (MeshFeature)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__LAST_BUILT_FEATURE, true);
   }

   public void setLastBuiltFeature(MeshFeature newLastBuiltFeature) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__LAST_BUILT_FEATURE, newLastBuiltFeature);
   }

   public String getToolsSize() {
      return (String)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__TOOLS_SIZE, true);
   }

   public void setToolsSizeGen(String newToolsSize) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__TOOLS_SIZE, newToolsSize);
   }

   /**
    * Parses the string and passes it to autoMeshSize, so the value is clamped and logged. A string
    * that is not a number throws NumberFormatException.
    */
   public void setToolsSize(String toolsSize) {
      this.autoMeshSize(Double.valueOf(toolsSize));
   }

   public MESH_TYPES getType() {
      return (MESH_TYPES)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__TYPE, true);
   }

   public void setType(MESH_TYPES newType) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__TYPE, newType);
   }

   public boolean isAutogenerated() {
      return (Boolean)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__AUTOGENERATED, true);
   }

   public void setAutogenerated(boolean newAutogenerated) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__AUTOGENERATED, newAutogenerated);
   }

   public int getBuildNumber() {
      return (Integer)this.eGet(ModelPackage.Literals.MESH_SEQUENCE__BUILD_NUMBER, true);
   }

   public void setBuildNumber(int newBuildNumber) {
      this.eSet(ModelPackage.Literals.MESH_SEQUENCE__BUILD_NUMBER, newBuildNumber);
   }

   /**
    * Creates the data entity on first access with tag "data" and operation "Data", and initializes
    * it only after it has been stored.
    */
   public MeshData getData() {
      MeshDataImpl data_ = (MeshDataImpl)this.getDataGen();
      if (data_ == null) {
         data_ = (MeshDataImpl)ModelFactory.eINSTANCE.createMeshData();
         data_.setTag("data");
         data_.setOperationID("Data");
         this.setData((MeshData)data_);
         data_.initialize();
      }

      return (MeshData)data_;
   }

   public MeshFeatureList feature() {
      return this.featureList();
   }

   public MeshFeature feature(String tag) {
      return this.featureByTag(tag);
   }

   public MeshSequence[] getDependencySequence() {
      return this.collectDependencies();
   }

   public HAutoTable getHAutoTable() {
      return this.tableInternal();
   }

   HAutoTable tableInternal() {
      return this.autoTable;
   }

   /**
    * For each feature, asks its operation for a referred sequence, and adds that sequence plus
    * everything it depends on. A feature whose operation throws FlException is treated as having
    * no reference. The set removes duplicates. The method returns null, not an empty array, when
    * nothing is referred.
    */
   private MeshSequence[] collectDependencies() {
      HashSet dependentSequences = null;
      Iterator iterator = this.getFeature().iterator();

      while(iterator.hasNext()) {
         PropFeature f = (PropFeature)iterator.next();
         IMeshOperation mo = (IMeshOperation)f.getOperation();
         MeshSequence refSeq = null;

         try {
            refSeq = mo.getReferredSequence((MeshFeature)f);
         } catch (FlException ignored) {
         }

         if (refSeq != null) {
            if (dependentSequences == null) {
               dependentSequences = new HashSet();
            }

            dependentSequences.add(refSeq);
            // Recurses into the referred sequence, so references are followed transitively; for
            // example, A referring to B, which refers to C, yields {B, C}.
            MeshSequence[] dms = refSeq.getDependencySequence();
            if (dms != null) {
               MeshSequence[] sequences = dms;
               int length = dms.length;

               for(int i = 0; i < length; ++i) {
                  MeshSequence ms = sequences[i];
                  dependentSequences.add(ms);
               }
            }
         }
      }

      return dependentSequences != null ? (MeshSequence[])dependentSequences.toArray(new MeshSequence[dependentSequences.size()]) : null;
   }

   /**
    * Builds the whole sequence. Setting the system property "cs.validate" turns on model
    * validation, and a failure is only logged. A non-writable entity re-enters through a modify
    * transaction. A connected client runs "run" as a server job. An active cluster receives a copy
    * of the model at its save points and then also runs locally.
    */
   public void run() {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.run()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         // A MethodCall is created before the work and logged after it only when history logging
         // is on. If the work throws, nothing is logged.
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "run");
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(MeshSequenceImpl.this, "run");
               } else if (ClusterState.isActive()) {
                  Model m = MeshSequenceImpl.this.getModel();
                  // The cluster receives a model copy built from the save-point models, plus the
                  // method name and its arguments, so other nodes can replay the same call.
                  ClusterState.distribute(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), MeshSequenceImpl.this, "run", new Object[0]);
                  Throwable t = null;

                  try {
                     modifiableTarget.runInternal();
                  } catch (Throwable ex) {
                     t = ex;
                  }

                  ClusterState.complete(t);
               } else {
                  modifiableTarget.runInternal();
               }

               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "run");
      } else if (ClusterState.isActive()) {
         Model m = this.getModel();
         ClusterState.distribute(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), this, "run", new Object[0]);
         Throwable t = null;

         try {
            this.runInternal();
         } catch (Throwable ex) {
            t = ex;
         }

         ClusterState.complete(t);
      } else {
         this.runInternal();
      }

   }

   /**
    * Same dispatch as run(), but it builds up to the current feature. An empty current tag becomes
    * null in runTagInternal, which means the whole sequence is built.
    */
   public void runCurrent() {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.runCurrent()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "runCurrent");
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(MeshSequenceImpl.this, "runCurrent");
               } else if (ClusterState.isActive()) {
                  Model m = MeshSequenceImpl.this.getModel();
                  ClusterState.distribute(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), MeshSequenceImpl.this, "runCurrent", new Object[0]);
                  Throwable t = null;

                  try {
                     modifiableTarget.runCurrentInternal();
                  } catch (Throwable ex) {
                     t = ex;
                  }

                  ClusterState.complete(t);
               } else {
                  modifiableTarget.runCurrentInternal();
               }

               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "runCurrent");
      } else if (ClusterState.isActive()) {
         Model m = this.getModel();
         ClusterState.distribute(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), this, "runCurrent", new Object[0]);
         Throwable t = null;

         try {
            this.runCurrentInternal();
         } catch (Throwable ex) {
            t = ex;
         }

         ClusterState.complete(t);
      } else {
         this.runCurrentInternal();
      }

   }

   /**
    * Same dispatch as run(), but it builds up to the feature with this tag. Remote and cluster
    * calls pass the tag with the String data type so it can be marshalled.
    */
   public void run(final String tag) {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.run()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "run", tag);
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(MeshSequenceImpl.this, "run", (Object)null, ModelPackage.eINSTANCE.getString(), tag);
               } else if (ClusterState.isActive()) {
                  Model m = MeshSequenceImpl.this.getModel();
                  ClusterState.distribute(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), MeshSequenceImpl.this, "run", new Object[]{(Object)null, ModelPackage.eINSTANCE.getString(), tag});
                  Throwable t = null;

                  try {
                     modifiableTarget.runTagInternal(tag);
                  } catch (Throwable ex) {
                     t = ex;
                  }

                  ClusterState.complete(t);
               } else {
                  modifiableTarget.runTagInternal(tag);
               }

               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "run", (Object)null, ModelPackage.eINSTANCE.getString(), tag);
      } else if (ClusterState.isActive()) {
         Model m = this.getModel();
         ClusterState.distribute(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), this, "run", new Object[]{(Object)null, ModelPackage.eINSTANCE.getString(), tag});
         Throwable t = null;

         try {
            this.runTagInternal(tag);
         } catch (Throwable ex) {
            t = ex;
         }

         ClusterState.complete(t);
      } else {
         this.runTagInternal(tag);
      }

   }

   public String current() {
      return this.currentTag2();
   }

   /**
    * Makes the feature with this tag current without building. The transactional path also records
    * this sequence as the call's return value in history.
    */
   public MeshSequence current(final String tag) {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      MeshSequence m;
      if (clientManager != null && !clientManager.isWritable(this)) {
         m = (MeshSequence)clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "current", tag);
               }

               MeshSequence r = modifiableTarget.setCurrentByTag(tag);
               if (h.shouldLog()) {
                  call.setReturn(r);
                  ((HistoryImpl)h).log(call);
               }

               return r;
            }
         });
      } else {
         m = this.setCurrentByTag(tag);
      }

      return m;
   }

   public GeomInfo info() {
      return this.infoInternal();
   }

   /**
    * Replaces the sequence with one solid extracted from an Xmesh, locks the mesh and sets the
    * type. The transactional path logs the call with all three arguments.
    */
   public void initialize(final Xmesh mesh, final int solid, final MESH_TYPES type) {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      final Xmesh meshcopy = mesh;
      final int solidcopy = solid;
      final MESH_TYPES typecopy = type;
      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "initialize", meshcopy, solidcopy, typecopy);
               }

               modifiableTarget.applyXmeshAndType(meshcopy, solidcopy, typecopy);
               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else {
         this.applyXmeshAndType(mesh, solid, type);
      }

   }

   /**
    * Installs a ready Mesh as a locked mesh of the given type. See applyMeshAndType for how
    * ADAPTED differs from other types.
    */
   public void initialize(final Mesh mesh, final MESH_TYPES type) {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      final Mesh meshcopy = mesh;
      final MESH_TYPES typecopy = type;
      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "initialize", meshcopy, typecopy);
               }

               modifiableTarget.applyMeshAndType(meshcopy, typecopy);
               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else {
         this.applyMeshAndType(mesh, type);
      }

   }

   /**
    * May build the initial empty mesh on first access, through ensureMesh.
    */
   public Mesh getMesh() {
      return this.ensureMesh();
   }

   public double getMinQuality() {
      return this.minQualityValue();
   }

   double minQualityValue() {
      return this.statisticsImpl().getMinQuality();
   }

   public double getMinQuality(String solid) {
      return this.minQualityOf(solid);
   }

   double minQualityOf(String solid) {
      return this.statisticsImpl().getMinQuality(solid);
   }

   public double getMeanQuality() {
      return this.meanQualityValue();
   }

   double meanQualityValue() {
      return this.statisticsImpl().getMeanQuality();
   }

   public double getMeanQuality(String solid) {
      return this.meanQualityOf(solid);
   }

   double meanQualityOf(String solid) {
      return this.statisticsImpl().getMeanQuality(solid);
   }

   public int[] getQualityDistr(int nBins) {
      return this.qualityDistribution(nBins);
   }

   int[] qualityDistribution(int nBins) {
      return this.statisticsImpl().getQualityDistr(nBins);
   }

   public int[] getQualityDistr(String solid, int nBins) {
      return this.qualityDistribution(solid, nBins);
   }

   public double[] getGeomDimension() {
      return this.geomDimensions();
   }

   int[] qualityDistribution(String solid, int nBins) {
      return this.statisticsImpl().getQualityDistr(solid, nBins);
   }

   public double getMinVolume() {
      return this.minVolumeValue();
   }

   double minVolumeValue() {
      return this.statisticsImpl().getMinVolume();
   }

   public double getMinVolume(String solid) {
      return this.minVolumeOf(solid);
   }

   double minVolumeOf(String solid) {
      return this.statisticsImpl().getMinVolume(solid);
   }

   public double getMaxVolume() {
      return this.maxVolumeValue();
   }

   double maxVolumeValue() {
      return this.getGlobalStatistics().getMaxVolume();
   }

   public double getMaxVolume(String solid) {
      return this.maxVolumeOf(solid);
   }

   double maxVolumeOf(String solid) {
      return this.statisticsImpl().getMaxVolume(solid);
   }

   public double getVolume() {
      return this.computeVolume();
   }

   double computeVolume() {
      return this.statisticsImpl().getVolume();
   }

   public double getVolume(String solid) {
      return this.computeVolume(solid);
   }

   private double computeVolume(String solid) {
      return this.statisticsImpl().getVolume(solid);
   }

   public MeshStatistics stat() {
      return this.statisticsInternal();
   }

   MeshStatistics statisticsInternal() {
      return this.getStatistics();
   }

   /**
    * When the holder has no mesh, for example on a connected client, builds data with a null tag,
    * which is just initBuildData's empty mesh of the geometry's dimension. It installs that mesh
    * and clears the last built feature, since no feature produced it.
    */
   Mesh ensureMesh() {
      if (this.nativeMesh() == null) {
         MeshBuildData md = this.buildMeshUpTo((String)null);
         if (md.mesh != null) {
            this.setMesh(md.mesh, md.cacheTag);
            this.setLastBuiltFeature((MeshFeature)null);
         }
      }

      return this.nativeMesh();
   }

   Mesh nativeMesh() {
      return this.getMeshnative().getMesh();
   }

   /**
    * Installs a mesh and its cache tag. A call with the same mesh object and the same cache tag
    * does nothing. A null mesh clears the last built feature. When both the old and the new mesh
    * are non-null and empty, only the cache tag is stored. Otherwise the statistics are rebuilt
    * and the local selection is carried over where possible.
    */
   void applyMesh(Mesh mesh, long cacheTag) {
      if (mesh == null) {
         this.setLastBuiltFeature((MeshFeature)null);
      }

      if (this.nativeMesh() != mesh || this.getCacheTagCurrent() != cacheTag) {
         Mesh oldMesh = this.nativeMesh();
         // This is the non-trivial case: at least one side is null or has content. The only
         // excluded pair is two empty meshes.
         if (oldMesh == null || mesh == null || !oldMesh.isEmpty() || !mesh.isEmpty()) {
            boolean wholeGeometry = true;
            int d = 0;
            int[] entities = ((int[])null);
            int[] oldNEntities = this.getGeom().getNEntities();
            MeshStatistics oldStatistics = this.getStatistics();
            // Saves the local statistics selection (whole geometry, or one dimension plus its
            // entities) before the statistics are dropped, so it can be reapplied to the new ones.
            if (oldStatistics != null) {
               LocalSelection oldSelection = oldStatistics.getSelection();
               wholeGeometry = oldSelection.isGeom();
               if (!wholeGeometry) {
                  d = oldSelection.dimension()[0];
                  entities = oldSelection.entities(d);
               }
            }

            this.setStatistics((MeshStatistics)null);
            this.setGlobalStatistics((MeshStatistics)null);
            // A geometry info that is a MeshNative comes from a mesh, so it is cleared to stop it
            // referring to the outgoing mesh.
            if (this.getGeom().getGeomInfo() instanceof MeshNative) {
               this.getGeom().setGeomInfo((com.zentaria.model.internal.GeomInfoBase)null);
            }

            // Goes through setMeshnative, so the build number rises on every mesh change that
            // reaches this point.
            this.setMeshnative(this.createMeshNative(mesh));
            this.setCacheTagCurrent(cacheTag);
            if (mesh != null) {
               int[] newNEntities = this.getGeom().getNEntities();
               MeshStatistics newStatistics = this.getStatistics();
               // The old selection is reapplied only when it was partial and the geometry's entity
               // counts did not change; otherwise the new statistics cover the whole geometry. In
               // both branches getGlobalStatistics is called so that the global statistics are
               // created right away.
               if (!Arrays.equals(newNEntities, oldNEntities) || wholeGeometry) {
                  MeshStatistics globalStatistics = this.getGlobalStatistics();
               } else {
                  newStatistics.selection().geom(d).set(entities);
                  MeshStatistics globalStatistics = this.getGlobalStatistics();
               }
            }

         } else {
            // both meshes are empty: only the cache tag changes
            this.setCacheTagCurrent(cacheTag);
         }
      }
   }

   /**
    * Transactional wrapper around notifyGeometryChangedInternal; it logs the call when history is
    * on.
    */
   public void notifyGeometryChanged() {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "notifyGeometryChanged");
               }

               modifiableTarget.notifyGeometryChangedInternal();
               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else {
         this.notifyGeometryChangedInternal();
      }

   }

   public int getSDim() {
      return this.getSDimInternal();
   }

   public int getNumElem() {
      return this.computeNumElem();
   }

   int computeNumElem() {
      return this.statisticsImpl().getNumElem();
   }

   public int getNumElem(String solid) {
      return this.computeNumElem(solid);
   }

   int computeNumElem(String solid) {
      return this.statisticsImpl().getNumElem(solid);
   }

   public String[] getTypes() {
      return this.computeTypes();
   }

   String[] computeTypes() {
      return this.statisticsImpl().getTypes();
   }

   /**
    * Transactional wrapper around createAutoSequenceInternal, which also runs the geometry
    * sequence.
    */
   public void createAutoSequence() {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "createAutoSequence");
               }

               modifiableTarget.createAutoSequenceInternal();
               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else {
         this.createAutoSequenceInternal();
      }

   }

   public boolean isComplete() {
      return this.isCompleteInternal();
   }

   public boolean isEmpty() {
      return this.computeEmpty();
   }

   boolean computeEmpty() {
      return this.getGlobalStatistics().isEmpty();
   }

   public void registerAutoModeler(IAutoMeshProvider provider) {
      this.registerProvider2(provider);
   }

   /**
    * Adds the provider to the lazily created manager, so registering always creates a manager.
    */
   void registerProvider2(IAutoMeshProvider provider) {
      this.autoMeshManager().registerProvider(provider);
   }

   /**
    * Only acts when a manager exists; with no manager, nothing was registered and there is nothing
    * to remove.
    */
   public void doUnregisterAutoModeler(IAutoMeshProvider provider) {
      if (this.autoMeshManager != null) {
         this.autoMeshManager.unregisterProvider(provider);
      }

   }

   public void unregisterAutoModeler(IAutoMeshProvider provider) {
      this.doUnregisterAutoModeler(provider);
   }

   public boolean isAutomatic() {
      return this.isAutomaticType();
   }

   /**
    * Compared with equals, so a null type throws NullPointerException.
    */
   boolean isAutomaticType() {
      return this.getType().equals(MESH_TYPES.AUTOMATIC);
   }

   /**
    * Switches between automatic and manual through applyAutomatic; the transactional path logs the
    * boolean.
    */
   public void automatic(final boolean automatic) {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      final boolean automaticcopy = automatic;
      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "automatic", automaticcopy);
               }

               modifiableTarget.applyAutomatic(automaticcopy);
               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else {
         this.applyAutomatic(automatic);
      }

   }

   public double autoMeshSize() {
      return this.computeAutoMeshSize();
   }

   /**
    * Returns the stored size as a number. When the stored string does not parse, it resets the
    * stored value to "5.0" and also calls setToolsSize("5.0"), which goes through autoMeshSize. An
    * automatic sequence can therefore also have its size default's "hauto" reset to 5 here.
    */
   double computeAutoMeshSize() {
      try {
         return Double.valueOf(this.getToolsSize());
      } catch (NumberFormatException ex) {
         this.setToolsSizeGen("5.0");
         this.setToolsSize("5.0");
         return 5.0D;
      }
   }

   /**
    * Clamps and stores the element size through applyAutoMeshSize and returns this sequence for
    * chaining. The transactional path logs the size that was asked for, not the clamped value.
    */
   public MeshSequence autoMeshSize(final double size) {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      final double sizecopy = size;
      MeshSequence m;
      if (clientManager != null && !clientManager.isWritable(this)) {
         m = (MeshSequence)clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "autoMeshSize", size);
               }

               MeshSequence r = modifiableTarget.applyAutoMeshSize(sizecopy);
               if (h.shouldLog()) {
                  call.setReturn(r);
                  ((HistoryImpl)h).log(call);
               }

               return r;
            }
         });
      } else {
         m = this.applyAutoMeshSize(size);
      }

      return m;
   }

   /**
    * Same dispatch as run(), except that there is no cluster branch: clearing runs only as a
    * server job or locally.
    */
   public void clearMesh() {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.clearMesh()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "clearMesh");
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(MeshSequenceImpl.this, "clearMesh");
               } else {
                  modifiableTarget.clearMeshInternal();
               }

               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "clearMesh");
      } else {
         this.clearMeshInternal();
      }

   }

   /**
    * Replaces the mesh with the empty initial mesh and its cache tag. It marks every feature
    * except size defaults as needing a rebuild and clears the last built feature. Size defaults
    * keep their status.
    */
   void clearMeshInternal() {
      MeshBuildData md = this.initBuildData(new MeshBuildData());
      this.setMesh(md.mesh, md.cacheTag);
      Iterator iterator = this.getFeature().getFeatures().iterator();

      while(iterator.hasNext()) {
         Map.Entry ee = (Map.Entry)iterator.next();
         MeshFeature mf = (MeshFeature)ee.getValue();
         if (!mf.getOperationID().equals("MeshSizeDefault")) {
            mf.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
         }
      }

      this.setLastBuiltFeature((MeshFeature)null);
   }

   /**
    * Clamps the size to the range 1 to 9; for example, 12.3 becomes 9 and 0.2 becomes 1. Only the
    * whole-number part is stored, so 4.7 is stored as "4.0". The size default, however, gets the
    * clamped fractional value 4.7 as "hauto", and only when the type is AUTOMATIC.
    */
   private MeshSequence applyAutoMeshSize(double size) {
      if (size < 1.0D) {
         size = 1.0D;
      } else if (size > 9.0D) {
         size = 9.0D;
      }

      // sizeChanged compares whole-number parts only; for example, moving from 5 to 5.6 does not
      // set it.
      int oldsize = (int)this.autoMeshSize();
      int newsize = (int)size;
      if (oldsize != newsize) {
         this.sizeChanged = true;
      }

      this.setToolsSizeGen(newsize + ".0");
      if (this.getType() == MESH_TYPES.AUTOMATIC) {
         MeshFeature soizeDefault = this.getSizeDefaultFeature();
         if (soizeDefault != null) {
            try {
               // The flag is raised while "hauto" is written, and the finally block always resets
               // it to false.
               this.creatingAutoSequence = true;
               soizeDefault.set("hauto", size);
            } finally {
               this.creatingAutoSequence = false;
            }
         }
      }

      return this;
   }

   /**
    * Turning automatic on only sets the type. Turning it off first regenerates the automatic
    * sequence when the sequence has no features, or when it is AUTOMATIC with at most one feature
    * or a changed size. The manual sequence then starts from the generated features.
    */
   void applyAutomatic(boolean automatic) {
      if (automatic) {
         this.setType(MESH_TYPES.AUTOMATIC);
      } else {
         if (this.getFeature().size() == 0 || this.getType().equals(MESH_TYPES.AUTOMATIC) && (this.getFeature().size() <= 1 || this.sizeChanged)) {
            this.createAutoSequenceInternal();
         }

         this.setType(MESH_TYPES.MANUAL);
      }

   }

   /**
    * Same dispatch as run(), calling runAutoInternal.
    */
   public void runAuto() {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.runAuto()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "runAuto");
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(MeshSequenceImpl.this, "runAuto");
               } else if (ClusterState.isActive()) {
                  Model m = MeshSequenceImpl.this.getModel();
                  ClusterState.distribute(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), MeshSequenceImpl.this, "runAuto", new Object[0]);
                  Throwable t = null;

                  try {
                     modifiableTarget.runAutoInternal();
                  } catch (Throwable ex) {
                     t = ex;
                  }

                  ClusterState.complete(t);
               } else {
                  modifiableTarget.runAutoInternal();
               }

               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "runAuto");
      } else if (ClusterState.isActive()) {
         Model m = this.getModel();
         ClusterState.distribute(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), this, "runAuto", new Object[0]);
         Throwable t = null;

         try {
            this.runAutoInternal();
         } catch (Throwable ex) {
            t = ex;
         }

         ClusterState.complete(t);
      } else {
         this.runAutoInternal();
      }

   }

   public MeshFeature getSizeDefaultFeature() {
      return this.doGetSizeDefaultFeature();
   }

   /**
    * Copies common state and then the feature list from seq. When the reset is not limited to this
    * entity, it logs a "run" call on seq's history so that replay rebuilds the mesh.
    */
   public void createReset(MeshSequence seq, boolean onlyThis) {
      this.createResetCommon(seq, onlyThis);
      this.getFeature().createReset(seq.getFeature(), onlyThis);
      if (!onlyThis) {
         History hist = seq.getModel().hist();
         ((HistoryImpl)hist).log(new MethodCall(seq, "run"));
      }

   }

   /**
    * Read-only query: there is no transaction and no history entry. A connected client gets the
    * result from a server job, typed by the matching ModelPackage data type; otherwise it is
    * computed locally. The vertex, element and entity queries below follow the same pattern.
    */
   public int[] getGeomEntities(final String domain) {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getGeomEntities()");
      }

      int[] r = ((int[])null);
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = ((int[])clientManager.runServerJob(this, "getGeomEntities", ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(), domain));
      } else {
         r = this.getGeomEntitiesInternal(domain);
      }

      return r;
   }

   public int[] getMeshedEntities(final int dimension) {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getMeshedEntities()");
      }

      int[] r = ((int[])null);
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = ((int[])clientManager.runServerJob(this, "getMeshedEntities", ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getInt(), dimension));
      } else {
         r = this.getMeshedEntitiesInternal(dimension);
      }

      return r;
   }

   public int getNumVertex() {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getNumVertex()");
      }

      int r = 0;
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = (Integer)clientManager.runServerJob(this, "getNumVertex", ModelPackage.eINSTANCE.getInt());
      } else {
         r = this.getNumVertexInternal();
      }

      return r;
   }

   public int[][] getMapDefault(final int domain) {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getMapDefault()");
      }

      int[][] r = ((int[][])null);
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = ((int[][])clientManager.runServerJob(this, "getMapDefault", ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getInt(), domain));
      } else {
         r = this.mapDefaultInternal(domain);
      }

      return r;
   }

   /**
    * The domain is 1-based; for example, domain 2 returns the second entry of the default mapping.
    * Domain 0, an index past the end, or a missing mesh or geometry returns four empty arrays.
    */
   int[][] mapDefaultInternal(int domain) {
      Mesh mesh = this.getMesh();
      Geom geom = this.getGeom().getGeom();
      if (mesh != null && geom != null) {
         int[][][] el = mesh.defaultMapping(geom);
         if (domain > 0 && domain <= el.length) {
            return el[domain - 1];
         }
      }

      return new int[4][0];
   }

   public float[][] getMeshVtx() {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getMeshVtx()");
      }

      float[][] r = ((float[][])null);
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = ((float[][])clientManager.runServerJob(this, "getMeshVtx", ModelPackage.eINSTANCE.getFloatDblArray()));
      } else {
         r = this.getMeshVtxInternal();
      }

      return r;
   }

   public MeshData data() {
      return this.getDataInternal();
   }

   public double[][] getVertex() {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getVertex()");
      }

      double[][] r = ((double[][])null);
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = ((double[][])clientManager.runServerJob(this, "getVertex", ModelPackage.eINSTANCE.getDoubleDblArray()));
      } else {
         r = this.getVertexInternal();
      }

      return r;
   }

   public double[][] getVertex(int indout, int vectorlen) {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getVertex()");
      }

      double[][] r = ((double[][])null);
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = ((double[][])clientManager.runServerJob(this, "getVertex", ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), indout, vectorlen));
      } else {
         r = this.getVertexNative(indout, vectorlen);
      }

      return r;
   }

   public int[][] getElem(final String domain) {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getElem()");
      }

      int[][] r = ((int[][])null);
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = ((int[][])clientManager.runServerJob(this, "getElem", ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getString(), domain));
      } else {
         r = this.getElemNative(domain);
      }

      return r;
   }

   public int[][] getElem(final String domain, int vectorlen, int indout) {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getElem()");
      }

      int[][] r = ((int[][])null);
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = ((int[][])clientManager.runServerJob(this, "getElem", ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), domain, vectorlen, indout));
      } else {
         r = this.getElemNative(domain, vectorlen, indout);
      }

      return r;
   }

   public int[] getElemEntity(final String domain) {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getElemEntity()");
      }

      int[] r = ((int[])null);
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = ((int[])clientManager.runServerJob(this, "getElemEntity", ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(), domain));
      } else {
         r = this.getElemEntityNative(domain);
      }

      return r;
   }

   public int[] getElemEntity(final String domain, int vectorlen, int indout) {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getElemEntity()");
      }

      int[] r = ((int[])null);
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = ((int[])clientManager.runServerJob(this, "getElemEntity", ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), domain, vectorlen, indout));
      } else {
         r = this.getElemEntityNative(domain, vectorlen, indout);
      }

      return r;
   }

   /**
    * Without a mesh, returns one null row per space dimension instead of vertex coordinates.
    */
   private float[][] getMeshVtxInternal() {
      Mesh mesh = this.getMesh();
      return mesh == null ? new float[this.getSDim()][] : mesh.floatVertices();
   }

   private int[] getGeomEntitiesInternal(String domain) {
      return ((MeshStatisticsImpl)this.getGlobalStatistics()).getStatUtil().getGeomEntities(domain);
   }

   private int getNumVertexInternal() {
      Mesh mesh = this.getMesh();
      return mesh == null ? 0 : mesh.numVertex();
   }

   /**
    * Throws "Data_not_available" when getMesh yields null. dim indexes the geometry's entity
    * counts, so it must lie between 0 and the space dimension.
    */
   private int[] getMeshedEntitiesInternal(int dim) {
      Mesh mesh = this.getMesh();
      if (mesh == null) {
         throw new FlException("Data_not_available");
      } else {
         return mesh.meshedEntities(dim, this.getGeom().getNEntities()[dim]);
      }
   }

   /**
    * An ADAPTED mesh drops all features. Any other type turns the geometry into one defined by
    * this mesh. Either way the mesh is installed with cache tag 0, locked and typed.
    */
   private void applyMeshAndType(Mesh mesh, MESH_TYPES type) {
      if (type.equals(MESH_TYPES.ADAPTED)) {
         this.getFeature().clear();
      } else {
         this.getGeom().setSequenceType(GEOMSEQUENCE_TYPES.DEFINED_BY_MESH);
      }

      this.setMesh(mesh, 0L);
      this.setLockedMesh(true);
      this.setType(type);
   }

   /**
    * The size default's flags, including NOREMOVE, are cleared before the list is cleared. The
    * current feature is reset both before and after the mesh is installed, and the last built
    * feature is cleared because no feature produced this mesh.
    */
   private void applyXmeshAndType(Xmesh mesh, int solid, MESH_TYPES type) {
      MeshFeature soizeDefault = this.doGetSizeDefaultFeature();
      if (soizeDefault != null) {
         soizeDefault.getEntityFlags().clear();
      }

      this.getFeature().clear();
      this.setCurrentFeature((MeshFeature)null);
      // The extracted mesh brings its own cache tag, which is stored with it.
      Mesh mesharr = mesh.extractMesh(solid, 0);
      this.setMesh(mesharr, mesharr.cacheTag());
      this.setCurrentFeature((MeshFeature)null);
      this.setLastBuiltFeature((MeshFeature)null);
      this.setLockedMesh(true);
      this.setType(type);
   }

   /**
    * Export has no transaction or cluster path: a connected client exports on the server, and
    * everything else exports locally.
    */
   public void export(String name) {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.export()");
      }

      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "export", (Object)null, ModelPackage.eINSTANCE.getString(), name);
      } else {
         this.exportInternal(name);
      }

   }

   /**
    * Resolves the name to a file through the utility, writes the single mesh under this sequence's
    * tag, and then hands the file to saveFile with the original name.
    */
   void exportInternal(String name) {
      Mesh mesh = this.getMesh();
      File f = ModelInternalUtil.createFile(name);
      MeshExporter em = new MeshExporter(f.getAbsolutePath());
      em.write(null, new Mesh[]{mesh}, new String[]{this.tag()});
      ModelInternalUtil.saveFile(f, name);
   }

   /**
    * For a MANUAL sequence over a non-empty geometry that holds nothing or only a size default,
    * this adds one free-meshing feature on the remaining entities and then runs. If such a
    * sequence already has a non-empty mesh, it returns without building. In every other case it
    * simply runs the sequence.
    */
   void runAutoInternal() {
      MeshFeatureList fl = this.feature();
      if (this.getType() == MESH_TYPES.MANUAL && !this.getGeom().isEmpty() && (fl.size() == 0 || fl.size() == 1 && ((MeshFeature)((Map.Entry)fl.getFeatures().get(0)).getValue()).getOperationID().equals("MeshSizeDefault"))) {
         if (this.getMesh() != null && !this.getMesh().isEmpty()) {
            return;
         }

         int sdim = this.getSDim();
         // A geometry with no domains is meshed one dimension lower; for example, a 3D geometry
         // without domains gets FreeTri instead of FreeTet.
         if (this.getGeom().getNDomains() == 0 && sdim >= 1) {
            --sdim;
         }

         String mtag = fl.uniquetag("auto_f");
         switch(sdim) {
         case 0:
            fl.create(mtag, "Point");
            break;
         case 1:
            fl.create(mtag, "Edge");
            break;
         case 2:
            fl.create(mtag, "FreeTri");
            break;
         case 3:
            fl.create(mtag, "FreeTet");
            break;
         default:
            throw new RuntimeException("Unexpected space dimension");
         }

         // The new feature's selection is set to the remaining entities, which
         // updateFeatureSelection later resolves against the mesh built so far.
         this.feature(mtag).selection().remaining();
      }

      this.runInternal();
   }

   /**
    * Transactional wrapper around refreshInternal.
    */
   public void refresh() {
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<MeshSequenceImpl>() {
            public Object execute(MeshSequenceImpl modifiableTarget) {
               History h = modifiableTarget.getModel().hist();
               MethodCall call = null;
               if (h.shouldLog()) {
                  call = new MethodCall(MeshSequenceImpl.this, "refresh");
               }

               modifiableTarget.refreshInternal();
               if (h.shouldLog()) {
                  ((HistoryImpl)h).log(call);
               }

               return null;
            }
         });
      } else {
         this.refreshInternal();
      }

   }

   public void setMesh(Mesh mesh, long cacheTag) {
      this.applyMesh(mesh, cacheTag);
   }

   public boolean hasProblems() {
      return this.hasProblemsInternal();
   }

   public RenderMeshCollection getRenderMeshCollection() {
      if (System.getProperty("cs.validate") != null && !ModelValidator.validate(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshSequence.getRenderMeshCollection()");
      }

      RenderMeshCollection r = null;
      final ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && clientManager.isConnected()) {
         r = (RenderMeshCollection)clientManager.runServerJob(this, "getRenderMeshCollection", ModelPackage.eINSTANCE.getRenderMeshCollection());
      } else {
         r = this.computeRenderMeshCollection();
      }

      return r;
   }

   RenderMeshCollection computeRenderMeshCollection() {
      Mesh mesh = this.nativeMesh();
      return mesh != null ? mesh.renderMeshCollection(this.getGeom().getGeom()) : null;
   }

   /**
    * Recomputes statuses and then flips the touched flag, so every refresh writes a changed value
    * to that feature.
    */
   void refreshInternal() {
      this.updateFeatureStatuses();
      this.setTouched(!this.isTouched());
   }

   /**
    * Returns true at the first feature that reports a problem, and false for an empty list.
    */
   boolean hasProblemsInternal() {
      Iterator iterator = this.getFeature().iterator();

      PropFeature f;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         f = (PropFeature)iterator.next();
      } while(!((MeshFeature)f).hasProblem());

      return true;
   }

   boolean isCompleteInternal() {
      return this.getGlobalStatistics().isComplete();
   }

   void notifyGeometryChangedInternal() {
      EMap<?, ?> featureCoreList = this.getFeature().getFeatures();
      boolean wasAuto = this.isAutogenerated();
      MESH_TYPES oldtype = this.getType();
      GeomSequenceImpl gs = (GeomSequenceImpl)this.getGeom();
      if (gs.getGeom() != null) {
         double[] dim = this.getGeomDimension();
         // lastGeomDimension holds the value from the previous notification, so repeated calls
         // with an unchanged bounding box do not notify the operations again.
         if (!Arrays.equals(dim, this.lastGeomDimension)) {
            this.lastGeomDimension = dim;
            Iterator iterator = featureCoreList.iterator();

            while(iterator.hasNext()) {
               Map.Entry ee = (Map.Entry)iterator.next();
               MeshFeature feature = (MeshFeature)ee.getValue();
               ((IMeshOperation)feature.getOperation()).notifyGeometryChanged(this, feature);
            }
         }
      }

      if (this.featureList().size() == 0 && gs.isMainGeometry()) {
         this.createMeshSizeDefaults();
      }

      // Features before the first size default keep their status; passedDefault stays true after
      // the first match, so everything from there on is marked.
      boolean passedDefault = false;
      Iterator iterator = featureCoreList.iterator();

      while(iterator.hasNext()) {
         Map.Entry ee = (Map.Entry)iterator.next();
         MeshFeature f = (MeshFeature)ee.getValue();
         if (f.getOperationID().equals("MeshSizeDefault")) {
            passedDefault = true;
         }

         if (passedDefault) {
            f.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
         }
      }

      this.setType(oldtype);
      this.setAutogenerated(wasAuto);
      this.rebuildMeshInternal();
   }

   /**
    * Installs the empty initial mesh and unlocks the sequence, so the next build starts from
    * scratch.
    */
   void rebuildMeshInternal() {
      MeshBuildData m = this.initBuildData(new MeshBuildData());
      this.setMesh(m.mesh, m.cacheTag);
      this.setLockedMesh(false);
   }

   int getSDimInternal() {
      return this.getGeom().getSDim();
   }

   /**
    * Runs the geometry, registers the model's provider for this geometry for the duration, and
    * generates the sequence. Before generating, it records the key and problems of each feature in
    * the leading built run; afterwards, new features at the same positions with matching keys are
    * marked built again. For example, old keys [a, b, c] and new keys [a, b, d] restore a and b.
    */
   void createAutoSequenceInternal() {
      GeomSequence lastsdim = this.getGeom();
      lastsdim.run();
      ModelImpl m = (ModelImpl)this.getModel();
      AutoMeshManager amm = this.autoMeshManager();
      IAutoMeshProvider gp = m.getAutoMeshProvider(lastsdim);
      amm.registerProvider(gp);

      try {
         MeshFeature lastBuiltFeature = this.getLastBuiltFeature();
         String lastBuiltTag = null;
         FlStringList oldKeys = new FlStringList();
         ArrayList saveList = new ArrayList();
         Iterator iterator = this.feature().iterator();

         while(iterator.hasNext()) {
            PropFeature pf = (PropFeature)iterator.next();
            MeshFeature mf = (MeshFeature)pf;
            // Recording stops at the first unbuilt feature, so only a contiguous built prefix can
            // be restored.
            if (!mf.isBuilt()) {
               break;
            }

            if (lastBuiltFeature == mf) {
               lastBuiltTag = mf.tag();
            }

            oldKeys.add(mf.getKey());
            saveList.add(((IMeshOperation)mf.getOperation()).extractProblems(mf));
         }

         this.creatingAutoSequence = true;
         // The manager gets a view of this sequence typed as the db-layer MeshSequence interface,
         // not this implementation class.
         amm.generateSequence(com.zentaria.model.internal.util.EmfView.view(this, com.zentaria.model.dbimodel.MeshSequence.class));
         this.setAutogenerated(true);
         this.sizeChanged = false;
         int n = 0;
         Iterator newIterator = this.feature().iterator();

         // restore build state of the leading features whose keys did not change
         while(newIterator.hasNext()) {
            PropFeature pf = (PropFeature)newIterator.next();
            String newKey_ = pf.generateKey();
            // Position matters: the first mismatch stops the restore, so a changed feature also
            // leaves every feature after it unbuilt.
            if (n >= oldKeys.size() || !oldKeys.get(n).equals(newKey_)) {
               break;
            }

            ((PropFeatureImpl)pf).setKey(newKey_);
            MeshFeature mf = (MeshFeature)pf;
            mf.setBuildStatus(FEATURE_STATUS.BUILT);
            if (saveList.get(n) != null) {
               IMeshOperation.IMeshProblem[] problems = (IMeshOperation.IMeshProblem[])saveList.get(n);
               int length = problems.length;

               for(int i = 0; i < length; ++i) {
                  IMeshOperation.IMeshProblem problem = problems[i];
                  problem.restoreProblem(mf);
               }
            }

            // The last built feature is matched by tag, because generation replaces the feature
            // objects.
            if (mf.tag().equals(lastBuiltTag)) {
               this.setLastBuiltFeature(mf);
            }

            ++n;
         }
      } finally {
         // The provider is unregistered in the finally block, so a failed generation does not
         // leave it attached to the shared manager.
         this.creatingAutoSequence = false;
         amm.unregisterProvider(gp);
      }

   }

   MeshFeatureList featureList() {
      return this.getFeature();
   }

   /**
    * Looks the tag up through the entity helper under the "mesh_feature" kind.
    */
   MeshFeature featureByTag(String tag) {
      return (MeshFeature)this.getEntityByTag(this.getFeature(), tag, "mesh_feature");
   }

   void runCurrentInternal() {
      this.runTagInternal(this.currentTag2());
   }

   void runInternal() {
      this.runTagInternal((String)null);
   }

   /**
    * Builds up to the feature with the given tag, or to the end when the tag is null or empty.
    * Locked meshes and sequences in create-reset do nothing. Built features are skipped or
    * replayed, the rest are built through buildSequence, and features after the target are marked
    * for rebuild.
    */
   void runTagInternal(String tag) {
      if (!this.isLockedMesh() && !this.isCreateReset()) {
         if (tag != null && tag.length() == 0) {
            tag = null;
         }

         int[] importDimension = ((int[])null);
         // For imports, the entity counts are captured before building so that updateSelections2
         // can tell whether the mesh changed them.
         if (this.isImportType()) {
            importDimension = this.info().getNEntities();
         }

         // Automatic sequences are regenerated here, which also runs the geometry. Manual
         // sequences run the geometry and refresh statuses themselves.
         if (this.isAutomatic()) {
            this.createAutoSequenceInternal();
         } else {
            this.getGeom().run();
            this.updateFeatureStatuses();
         }

         MeshBuildData md = this.initBuildData(new MeshBuildData());
         MeshFeature targetFeature = null;
         // With no tag, the last feature in the list becomes the target, and its tag is used from
         // here on.
         if (tag != null) {
            targetFeature = this.feature(tag);
         } else {
            EMap<?, ?> featurel_core = this.feature().getFeatures();
            if (featurel_core.size() > 0) {
               targetFeature = (MeshFeature)((Map.Entry)featurel_core.get(featurel_core.size() - 1)).getValue();
               tag = targetFeature.tag();
            }
         }

         // An inactive target is replaced by the nearest active feature at or before it; the walk
         // marks the skipped features for rebuild. When no active feature exists, the target
         // becomes null and the whole active list is built.
         if (targetFeature != null && !targetFeature.isActive()) {
            targetFeature = this.findActiveFeatureBefore(targetFeature);
            tag = targetFeature != null ? targetFeature.tag() : null;
         }

         // Inactive features before the target are marked built with a saved key, so they do not
         // count as unbuilt work.
         Iterator iterator = this.getFeature().iterator();

         while(iterator.hasNext()) {
            PropFeature f = (PropFeature)iterator.next();
            if (f == targetFeature) {
               break;
            }

            if (!f.isActive()) {
               f.saveStateKey();
               ((GeomMeshFeature)f).setBuildStatus(FEATURE_STATUS.BUILT);
            }
         }

         List<PropFeature> activeFeatures = this.getFeature().getActiveList();
         ListIterator buildIterator = activeFeatures.listIterator();

         // skip the features that are already built, replaying attribute operations
         while(buildIterator.hasNext()) {
            MeshFeature f1 = (MeshFeature)buildIterator.next();
            // Reference features are never skipped, even when built, because their result depends
            // on another sequence.
            if (f1.isBuilt() && !f1.getOperationID().equals("Reference")) {
               // When the target itself is already built, its mesh is rebuilt from the cache
               // through buildMeshUpTo and installed, and the method returns without building
               // anything.
               if (f1 == targetFeature) {
                  MeshBuildData targetData = this.buildMeshUpTo(f1.tag());
                  this.setCurrentFeature(f1);
                  this.setLastBuiltFeature(f1);
                  this.setMesh(targetData.mesh, targetData.cacheTag);
                  return;
               }

               this.setCurrentFeature(f1);
               // Attribute operations are replayed on the running build data even for built
               // features, so that data carries their properties into later features.
               if (f1.getOperation().isAttributeOperation()) {
                  this.updateFeatureSelection(md.mesh, f1);

                  try {
                     f1.saveStateKey();
                     ((IMeshOperation)f1.getOperation()).build(md, this, f1, false);
                  } finally {
                     f1.saveStateKey();
                  }
               }
               continue;
            }

            // Stepping back leaves the iterator on the first feature to build, so buildSequence
            // starts there. md restarts from the mesh up to the previous active feature, or from
            // the empty initial mesh if there is none.
            f1 = (MeshFeature)buildIterator.previous();
            if (buildIterator.hasPrevious()) {
               md = this.buildMeshUpTo(activeFeatures.get(buildIterator.previousIndex()).tag());
            } else {
               md = this.initBuildData(md);
            }
            break;
         }

         // Captured before building, so a failure can detect that the current feature moved and
         // log the change.
         MeshFeature currentFeature = this.getCurrentFeature();
         ArrayList<ProblemEntry> dependents;

         try {
            // Warnings are cleared so that only this build's warnings are attributed to its
            // features.
            md.warningData.clear();
            dependents = this.buildSequence(md, targetFeature, buildIterator, this);

            // buildSequence stops at the target, so whatever the iterator still holds lies after
            // it. Those features lose remaining-entity selections and are marked for rebuild.
            while(buildIterator.hasNext()) {
               MeshFeature f1 = (MeshFeature)buildIterator.next();
               if (f1.getOperation().hasSelection()) {
                  ((MeshSelectionImpl)f1.selection()).clearRemainingEntities();
               }

               f1.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
            }

            this.updateFeatureStatuses();
            if (importDimension != null) {
               this.updateSelections2(importDimension, md);
            }

            if (targetFeature != null) {
               ((MeshFeatureImpl)targetFeature).afterSetup();
            }
         } catch (FlException ex) {
            if (importDimension != null) {
               this.updateSelections2(importDimension, md);
            }

            // A failed build drops an AUTOMATIC sequence to MANUAL, so the generated features stay
            // as they are and are not regenerated on the next run.
            if (this.getType() == MESH_TYPES.AUTOMATIC) {
               this.setType(MESH_TYPES.MANUAL);
            }

            // If the failed build moved the current feature, a "run" call with the new current tag
            // is logged, so that history replay reaches the same state before the exception is
            // rethrown.
            if (currentFeature != this.getCurrentFeature()) {
               HistoryImpl h = (HistoryImpl)this.getModel().hist();
               MethodCall mc = null;
               h.log(new MethodCall(this, "run", this.current()));
            }

            throw ex;
         } finally {
            // Runs on success and on failure, so the target never keeps these entries after a
            // build.
            if (targetFeature != null) {
               targetFeature.setNastranEntries(null);
            }

         }

         // Problems collected from features turn into one exception after the build finishes. The
         // type drops to MANUAL and a "current" call is logged if the current feature moved. With
         // one label, the message names that feature. With several, the labels are joined; for
         // example, ["f1", "ref/f2"] becomes "f1, ref/f2".
         if (dependents.size() > 0) {
            if (this.getType() == MESH_TYPES.AUTOMATIC) {
               this.setType(MESH_TYPES.MANUAL);
            }

            if (currentFeature != this.getCurrentFeature()) {
               HistoryImpl h = (HistoryImpl)this.getModel().hist();
               MethodCall mc = null;
               h.log(new MethodCall(this, "current", this.current()));
            }

            // The cause comes from the first problem's native log, and is null when that entry
            // carries no native error.
            FlException e = dependents.size() > 0 ? dependents.get(0).toException() : new FlException("The_mesh_contains_inverted_elements");
            FlStringList labels = new FlStringList();

            for(int i = 0; i < dependents.size(); ++i) {
               labels.add(dependents.get(i).label);
            }

            if (labels.size() == 1) {
               throw new FlException("A_problem_arose_when_building_mesh_feature_X#" + labels.get(0), e);
            }

            FlException ae = new FlException("Multiple_problems_arose_when_building_the_mesh", e);
            String s = "";

            for(int i = 0; i < labels.size(); ++i) {
               if (i > 0) {
                  s = s + ", ";
               }

               s = s + labels.get(i);
            }

            ae.addParameterPair(0, "Features", s);
            throw ae;
         }
      }
   }

   /**
    * Builds features from the iterator into md until the target, and returns the problems it
    * found. currentSequence is this sequence for a normal build, or the outer sequence when this
    * one is built as a reference. In that second case, feature state here is left untouched:
    * errors are not recorded, keys are restored, and statuses are not set.
    */
   private ArrayList<ProblemEntry> buildSequence(MeshBuildData md, MeshFeature targetFeature_, ListIterator<PropFeature> activeFeatures, MeshSequence currentSequence) {
      ArrayList<ProblemEntry> dependentErrors = new ArrayList();
      // A locked sequence builds nothing and only hands out its stored mesh and cache tag.
      if (this.isLockedMesh()) {
         Mesh newst = this.getMesh();
         if (newst != null) {
            md.mesh = newst;
            md.cacheTag = this.getCacheTagCurrent();
         }

         return dependentErrors;
      } else {
         // Before any feature runs, the outer sequence shows the starting mesh.
         boolean referencedSequence = currentSequence != this;
         currentSequence.setMesh(md.mesh, md.cacheTag);

         while(activeFeatures.hasNext()) {
            MeshFeatureImpl f = (MeshFeatureImpl)activeFeatures.next();
            this.updateFeatureSelection(md.mesh, f);
            IMeshOperation op = (IMeshOperation)f.getOperation();
            MeshSequenceImpl ms = null;

            // A failure to resolve the referred sequence is recorded on the feature only in its
            // own sequence and only when it is not a cancellation; it is always rethrown.
            try {
               ms = (MeshSequenceImpl)op.getReferredSequence(f);
            } catch (FlException ex) {
               // Previous problems are reset before the new error is added, so the feature shows
               // only this failure.
               if (!referencedSequence && !ex.isCancelException()) {
                  f.resetProblems();
                  op.addError(f, ex);
               }

               throw ex;
            }

            // The key is saved so the finally block can restore it when this sequence is only
            // being built as a reference.
            String oldStateKey = f.getKey();

            try {
               // A plain feature saves its key and builds. Inside a reference build, a failure
               // gets this feature and this sequence prepended to its message.
               if (ms == null) {
                  f.saveStateKey();

                  try {
                     op.build(md, this, f, referencedSequence);
                  } catch (FlException ex) {
                     if (!referencedSequence) {
                        throw ex;
                     }

                     ex.prependMessage("Failed_to_build_feature_X_in_sequence_Y#" + f.getDisplayString() + "#" + this.getDisplayString());
                     throw ex;
                  }

                  // A problem entry is recorded when the feature reports any problem, or when the
                  // native error log belongs to this sequence and this feature and holds at least
                  // one error.
                  if (f.hasAnyProblem() || md.errorLog != null && md.errorLog.matches(this.tag(), f.tag()) && md.errorLog.errorCount() > 0) {
                     dependentErrors.add(new ProblemEntry(f.getDisplayString(), md.errorLog));
                  }
               } else {
                  // A reference feature builds its own child features into a separate data object
                  // holding a cloned property collector. It then derives a cache tag from its
                  // operation and key, and builds the referred sequence's active features into the
                  // outer mesh under those child properties.
                  f.saveStateKey();
                  if (!referencedSequence) {
                     f.resetProblems();
                  }

                  int warningsb;
                  ArrayList<ProblemEntry> innerErrors;

                  // build the referenced sequence into this mesh
                  try {
                     MeshBuildData innermd = new MeshBuildData();
                     // The collector is cloned so that the child features can change properties
                     // without changing the outer ones.
                     innermd.prop = (IMeshPropCollector)((PublicCloneable)md.prop).clone();
                     Iterator iterator = f.feature().getActiveList().iterator();

                     while(iterator.hasNext()) {
                        PropFeature pf = (PropFeature)iterator.next();
                        MeshFeature inner_f = (MeshFeature)pf;
                        ((IMeshOperation)inner_f.getOperation()).build(innermd, currentSequence, inner_f, true);
                     }

                     // The new cache tag chains the previous tag with this feature's operation ID
                     // and key, so the same reference with the same key produces the same tag.
                     md.cacheTag = com.zentaria.nativemph.cache.CacheManager.getKey(md.cacheTag, f.getOperationID(), f.getKey());
                     IMeshPropCollector outerProp = md.prop;
                     md.prop = innermd.prop;
                     ListIterator<PropFeature> innerIterator = ms.getFeature().getActiveList().listIterator();
                     // The warning count is captured first, so only warnings added by the referred
                     // build are attributed to this feature.
                     warningsb = md.warningData.size();
                     // The outer properties are put back after the nested build returns.
                     innerErrors = ms.buildSequence(md, (MeshFeature)null, innerIterator, currentSequence);
                     md.prop = outerProp;
                  } catch (FlException ex) {
                     if (!referencedSequence) {
                        op.addError(f, ex);
                     }

                     throw ex;
                  }

                  // Nested problem labels get this feature's display string in front; for example,
                  // "ref1" and "tri" become "ref1/tri".
                  for(int i = 0; i < innerErrors.size(); ++i) {
                     dependentErrors.add(innerErrors.get(i).withSuffix(f.getDisplayString()));
                  }

                  // In its own sequence, a reference feature counts as BUILT only when there is no
                  // error log and no new warning. Otherwise it gets the error and warnings and is
                  // marked WARNING, and the error log is cleared so that the next feature does not
                  // inherit it.
                  if (!referencedSequence) {
                     if (md.errorLog == null && md.warningData.size() <= warningsb) {
                        f.setBuildStatus(FEATURE_STATUS.BUILT);
                     } else {
                        if (md.errorLog != null) {
                           op.addError(f, md.errorLog);
                        }

                        for(int i = warningsb; i < md.warningData.size(); ++i) {
                           op.addWarning(f, md.warningData.get(i).message, md.warningData.get(i).dimension, md.warningData.get(i).entities);
                        }

                        f.setBuildStatus(FEATURE_STATUS.WARNING);
                        md.errorLog = null;
                     }
                  }
               }
            } finally {
               // Runs even when the build throws, so building a sequence as a reference never
               // leaves its features with changed keys.
               if (referencedSequence) {
                  f.setKey(oldStateKey);
               }

            }

            // In its own sequence, each finished feature becomes current and last built. In a
            // reference build, the outer sequence's last built feature is cleared, because no
            // feature of that sequence produced the mesh.
            if (!referencedSequence) {
               this.setCurrentFeature(f);
               this.setLastBuiltFeature(f);
            } else {
               ((MeshSequenceImpl)currentSequence).setLastBuiltFeature((MeshFeature)null);
            }

            // The outer sequence shows the mesh after every feature, so a later failure leaves the
            // most recent good mesh in place.
            currentSequence.setMesh(md.mesh, md.cacheTag);
            if (f == targetFeature_) {
               return dependentErrors;
            }
         }

         return dependentErrors;
      }
   }

   /**
    * Compares the entity counts captured before an import build with those of the built mesh in
    * each dimension. When they all match, the geometry gets a null mapping. Otherwise each
    * dimension gets a zero-filled array one longer than the new count; for example, counts {8, 12,
    * 6, 1} become arrays of length 9, 13, 7 and 2.
    */
   private void updateSelections2(int[] nInitialDomains, MeshBuildData meshBuildData) {
      int[] n1DDomains = new int[nInitialDomains.length];
      boolean domainsUnchanged = true;

      for(int d = 0; d < nInitialDomains.length; ++d) {
         // With no mesh, the new counts stay 0, which differs from any non-zero old count.
         if (meshBuildData.mesh != null) {
            n1DDomains[d] = meshBuildData.mesh.numEntities(d);
         }

         if (n1DDomains[d] != nInitialDomains[d]) {
            domainsUnchanged = false;
         }
      }

      int[][] mapping = ((int[][])null);
      if (!domainsUnchanged) {
         mapping = new int[nInitialDomains.length][];

         for(int d = 0; d < nInitialDomains.length; ++d) {
            mapping[d] = new int[n1DDomains[d] + 1];
         }
      }

      GeomSequenceImpl gsi = (GeomSequenceImpl)this.getGeom();
      gsi.updateSelections(mapping);
   }

   /**
    * Walks backward from the given feature, including it, and returns the first active one. Every
    * inactive feature passed on the way is marked for rebuild. It returns null when nothing at or
    * before that position is active.
    */
   private MeshFeature findActiveFeatureBefore(MeshFeature currentFeature) {
      EMap<?, ?> featureList = this.getFeature().getFeatures();
      int index = this.getFeature().index(currentFeature.tag());

      for(; index >= 0; --index) {
         if (((PropFeature)((Map.Entry)featureList.get(index)).getValue()).isActive()) {
            return (MeshFeature)((Map.Entry)featureList.get(index)).getValue();
         }

         ((MeshFeature)((Map.Entry)featureList.get(index)).getValue()).setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
      }

      return null;
   }

   /**
    * For operations with a selection, a "remaining" selection is resolved to the entities the
    * given mesh has not yet meshed. Any other selection has its resolved remaining entities
    * cleared.
    */
   private void updateFeatureSelection(Mesh mesh, MeshFeature feature) {
      if (feature.getOperation().hasSelection()) {
         if (feature.selection().isRemaining()) {
            ((MeshSelectionImpl)feature.selection()).applyRemainingEntities(this.entitiesOfMesh(mesh));
         } else {
            ((MeshSelectionImpl)feature.selection()).clearRemainingEntities();
         }
      }

   }

   /**
    * Rebuilds the build data for the state after the tagged feature, using cached meshes where
    * possible. A null tag gives the empty initial mesh. A tag that is not found is treated as the
    * last active feature.
    */
   private MeshBuildData buildMeshUpTo(String currentTag) {
      MeshBuildData md = this.initBuildData(new MeshBuildData());
      if (currentTag == null) {
         return this.initBuildData(md);
      } else {
         List<PropFeature> activeList = this.getFeature().getActiveList();
         ListIterator iterator = activeList.listIterator();
         MeshFeature target = null;

         // On the way to the target, a Reference feature throws and an unbuilt feature throws
         // "Meshing_sequence_not_executed". Attribute operations are replayed so the properties
         // are up to date.
         while(iterator.hasNext()) {
            target = (MeshFeature)iterator.next();
            if (target.getOperationID().equals("Reference")) {
               throw new RuntimeException("Reference operation unsupported here.");
            }

            if (!target.isBuilt()) {
               throw new FlException("Meshing_sequence_not_executed");
            }

            if (target.getOperation().isAttributeOperation()) {
               ((IMeshOperation)target.getOperation()).build(md, this, target, false);
            }

            if (target.tag().equals(currentTag)) {
               break;
            }
         }

         if (target != null) {
            IMeshOperation lastOperation = (IMeshOperation)target.getOperation();
            // For the last built feature, the installed mesh is the right result; insertMesh runs
            // on it only when that feature has no problem. Any other target takes the mesh its
            // operation cached.
            if (target == this.getLastBuiltFeature()) {
               md.mesh = this.getMesh();
               md.cacheTag = this.getCacheTagCurrent();
               if (!target.hasProblem()) {
                  lastOperation.insertMesh(md);
               }
            } else {
               md.mesh = lastOperation.getMesh();
               md.cacheTag = lastOperation.getCacheTag();
            }

            // A mesh from the target is returned directly; otherwise the code searches backward
            // for an earlier cached mesh.
            if (md.mesh != null) {
               return md;
            }
         }

         // walk back to the nearest feature with a cached mesh
         MeshFeature lastBuiltFeature = null;

         // Stops at the nearest earlier feature whose operation still holds a mesh. If none does,
         // md.mesh is null after the loop.
         while(iterator.hasPrevious()) {
            lastBuiltFeature = (MeshFeature)iterator.previous();
            IMeshOperation operation = (IMeshOperation)lastBuiltFeature.getOperation();
            md.mesh = operation.getMesh();
            md.cacheTag = operation.getCacheTag();
            if (md.mesh != null) {
               break;
            }
         }

         int directionDown = 0;
         // lastBuiltFeature stays null only when the iterator had no earlier element; the first
         // feature is then taken and everything is built.
         if (lastBuiltFeature == null) {
            lastBuiltFeature = (MeshFeature)iterator.next();
            directionDown = 1;
         }

         // With no cached mesh anywhere, the rebuild starts from the empty initial mesh and builds
         // every feature.
         if (md.mesh == null) {
            md = this.initBuildData(md);
            directionDown = 1;
         }

         // Replays from the start with a reset property collector. Features up to and including
         // the cached one only replay attribute operations; features after it are fully built
         // until the target tag is reached.
         iterator = activeList.listIterator();
         md.prop = null;

         while(iterator.hasNext()) {
            MeshFeature f = (MeshFeature)iterator.next();
            if (directionDown != 0 || f.getOperation().isAttributeOperation()) {
               this.updateFeatureSelection(md.mesh, f);
               ((IMeshOperation)f.getOperation()).build(md, this, f, false);
            }

            if (f.tag().equals(currentTag)) {
               break;
            }

            if (f.equals(lastBuiltFeature)) {
               directionDown = 1;
            }
         }

         return md;
      }
   }

   /**
    * Starts from an empty mesh of the geometry's dimension. The cache tag is the geometry id, or
    * for imports a tag derived from the dimension. The import case also sets the finalize
    * feature's cache tag to 10 plus the dimension, for example 13 in 3D. The data's geometry (a
    * sequence of the db layer) stays unset: the mesh operations' forms for this layer are handed
    * the mesh sequence, and read its geometry from there.
    */
   private MeshBuildData initBuildData(MeshBuildData md) {
      GeomSequenceImpl g = (GeomSequenceImpl)this.getGeom();
      md.mesh = new Mesh(g.getSdim());
      if (!this.isImportType()) {
         md.cacheTag = g.getGeomId();
      } else {
         g.getFinalizeFeature().setCacheTag(10 + this.getSDim());
         md.cacheTag = com.zentaria.nativemph.cache.CacheManager.getKey(this.getSDim(), "mesh_import");
      }

      return md;
   }

   /**
    * Returns an empty string when there is no current feature. runTagInternal turns that into a
    * full build.
    */
   String currentTag2() {
      MeshFeature mf = this.getCurrentFeature();
      return mf == null ? "" : mf.tag();
   }

   /**
    * Sets the current feature without any building and returns this sequence for chaining.
    */
   MeshSequence setCurrentByTag(String string) {
      this.setCurrentFeature(this.feature(string));
      return this;
   }

   GeomInfo infoInternal() {
      return this.getMeshnative();
   }

   /**
    * Statuses are chained. Each feature computes its status from the status of the feature before
    * it and from whether a size default has been seen at or before it, starting from BUILT.
    */
   protected void updateFeatureStatuses() {
      boolean lastDefault = false;
      FEATURE_STATUS status = FEATURE_STATUS.BUILT;
      Iterator iterator = this.getFeature().iterator();

      while(iterator.hasNext()) {
         PropFeature pfb = (PropFeature)iterator.next();
         MeshFeatureImpl fb = (MeshFeatureImpl)pfb;
         if (fb.getOperation().getID().equals("MeshSizeDefault")) {
            lastDefault = true;
         }

         status = fb.computeStatus(status, lastDefault);
      }

   }

   /**
    * The first feature in the list gets every entity of the geometry as its candidates. Any other
    * feature gets sdim+1 empty arrays, one per dimension.
    */
   int[][] entitiesForFeature(MeshFeature feature) {
      if (this.feature().index(feature.tag()) == 0) {
         return this.entitiesOfMesh((Mesh)null);
      } else {
         int[][] deOld = ((int[][])null);
         int sdim = this.getSDim();
         int[][] deOld_ = new int[sdim + 1][];
         if (deOld_[0] == null) {
            for(int i = 0; i <= sdim; ++i) {
               deOld_[i] = new int[0];
            }

            deOld = deOld_;
         }

         return deOld;
      }
   }

   /**
    * Returns 1-based entity ids per dimension. With no mesh, it returns every id; for example, 3
    * edges give [1, 2, 3]. With a mesh, it returns only the ids whose meshed flag is 0; for
    * example, flags [1, 0, 1] give [2]. The array size is the count minus the sum of the flags, so
    * the flags must be 0 or 1.
    */
   int[][] entitiesOfMesh(Mesh mesh) {
      int sdim = this.getSDim();
      int[] nEntities = this.getGeom().getNEntities();
      int[][] de = new int[sdim + 1][];
      int i;
      if (mesh == null) {
         for(i = 0; i <= sdim; ++i) {
            de[i] = new int[nEntities[i]];

            for(int j = 0; j < nEntities[i]; ++j) {
               de[i][j] = j + 1;
            }
         }

         return de;
      } else {
         for(i = 0; i <= sdim; ++i) {
            int[] ndm = mesh.meshedEntities(i, nEntities[i]);
            int nSel = 0;

            int j;
            for(j = 0; j < nEntities[i]; ++j) {
               nSel += ndm[j];
            }

            de[i] = new int[nEntities[i] - nSel];
            int k = 0;

            for(j = 0; j < nEntities[i]; ++j) {
               if (ndm[j] == 0) {
                  de[i][k++] = j + 1;
               }
            }
         }

         return de;
      }
   }

   /**
    * Created on first use and kept for the life of this object; reinitialization does not replace
    * it.
    */
   AutoMeshManager autoMeshManager() {
      if (this.autoMeshManager == null) {
         this.autoMeshManager = new AutoMeshManager();
      }

      return this.autoMeshManager;
   }

   /**
    * Builds a holder bound to the model, with the geometry's space dimension. The mesh may be
    * null, as on a connected client.
    */
   MeshNative createMeshNative(Mesh mesh) {
      MeshNative m = ModelFactory.eINSTANCE.createMeshNative();
      m.setModelRef(this.getModel());
      ((GeomInfoBaseImpl)m).setSpaceDim(this.getGeom().getSdim());
      m.setMesh(mesh);
      return m;
   }

   /**
    * Scans every feature, active or not, for a size default, and returns true during size default
    * creation. doGetSizeDefaultFeature looks only at active features.
    */
   public boolean getHasDefaults() {
      if (this.creatingSizeDefaults) {
         return true;
      } else {
         Iterator iterator = this.getFeature().getFeatures().iterator();

         Map.Entry fl_;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            fl_ = (Map.Entry)iterator.next();
         } while(!((MeshFeature)fl_.getValue()).getOperationID().equals("MeshSizeDefault"));

         return true;
      }
   }

   /**
    * Returns the first active size default, or null when none is active.
    */
   public MeshFeature doGetSizeDefaultFeature() {
      MeshFeatureList fl = this.featureList();
      Iterator iterator = fl.getActiveList().iterator();

      PropFeature f;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         f = (PropFeature)iterator.next();
      } while(!f.getOperationID().equals("MeshSizeDefault"));

      return (MeshFeature)f;
   }

   /**
    * A sequence counts as an import only when it has no active size default, its mesh is not
    * locked, and the geometry reports no geometry together with a single mesh.
    */
   public boolean isImportType() {
      return this.doGetSizeDefaultFeature() != null ? false : (this.isLockedMesh() ? false : ((GeomSequenceImpl)this.getGeom()).hasNoGeometryAndSingleMesh());
   }

   @Override
   public boolean canUndoRemove() {
      return false;
   }

   @Override
   protected String doGetDefaultName() {
      return "Mesh";
   }

   /**
    * The scope is the stored parent of the geometry sequence, so this sequence is placed wherever
    * its geometry is.
    */
   @Override
   public ModelNode deduceScope() {
      return ((GeomSequenceImpl)this.getGeom()).getStoredParent();
   }

   /**
    * A full dispose also clears the geometry's info, but only when that info is this sequence's
    * own native holder. Info belonging to anything else stays.
    */
   @Override
   public void disposeThis(boolean onlyThis) {
      super.disposeThis(onlyThis);
      if (!onlyThis) {
         GeomSequence gs = this.getGeom();
         if (this.getMeshnativeGen() == gs.getGeomInfo()) {
            gs.setGeomInfo((com.zentaria.model.internal.GeomInfoBase)null);
         }
      }

   }

   /**
    * Appends the current tag and the comma-separated feature tags to the base text; for example,
    * "Current child: f2" and then "Child nodes: size, f1, f2". The child line is left out when
    * there are no features.
    */
   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append(super.toString());
      if (sb.length() != 0) {
         sb.append("\n");
      }

      sb.append("Current child: " + this.current());
      String cnames = "";
      Iterator iterator = this.getFeature().iterator();

      while(iterator.hasNext()) {
         PropFeature op = (PropFeature)iterator.next();
         String childTag = op.tag();
         if ("".equals(cnames)) {
            cnames = childTag;
         } else {
            cnames = cnames + ", " + childTag;
         }
      }

      if (!cnames.equals("")) {
         sb.append("\n").append("Child nodes: " + cnames);
      }

      return sb.toString();
   }

   @Override
   protected String getOwnModel() {
      return "MeshSequence";
   }

   private MeshData getDataInternal() {
      return this.getData();
   }

   /**
    * Fetches every vertex, starting at index 0 with a count of numVertex. getMesh may first build
    * the initial mesh.
    */
   private double[][] getVertexInternal() {
      return this.getMesh().vertex(0, this.getMesh().numVertex());
   }

   private int[][] getElemNative(String domain) {
      return this.getMesh().elements(domain, 0, this.getMesh().numElem(domain));
   }

   private int[] getElemEntityNative(String domain) {
      return this.getMesh().elementEntities(domain, 0, this.getMesh().numElem(domain));
   }

   private double[][] getVertexNative(int indout, int vectorlen) {
      return this.getMesh().vertex(indout, vectorlen);
   }

   private int[][] getElemNative(String domain, int vectorlen, int indout) {
      return this.getMesh().elements(domain, vectorlen, indout);
   }

   private int[] getElemEntityNative(String domain, int vectorlen, int indout) {
      return this.getMesh().elementEntities(domain, vectorlen, indout);
   }

   /**
    * A locked mesh counts as up to date. A non-empty mesh does not. With an empty mesh, no
    * features or a lone size default count as up to date, and two or more features do not. getMesh
    * may build the initial mesh first.
    */
   boolean isBuildUpToDate() {
      if (this.isLockedMesh()) {
         return true;
      } else if (!this.getMesh().isEmpty()) {
         return false;
      } else if (this.getFeature().size() == 0) {
         return true;
      } else if (this.getFeature().size() > 1) {
         return false;
      } else {
         return this.getHasDefaults();
      }
   }

   public boolean isCreatingSizeDefaults() {
      return this.creatingSizeDefaults;
   }

   public boolean isCreatingAutoSequence() {
      return this.creatingAutoSequence;
   }

   /**
    * Pairs a feature's display label with the native error log from its build. Labels gain outer
    * feature names through withSuffix.
    */
   private static class ProblemEntry {
      String label;
      MeshErrorLog nativeError;

      public ProblemEntry(String label, MeshErrorLog nativeError) {
         this.label = label;
         this.nativeError = nativeError;
      }

      /**
       * Turns only the first error of the log into an exception, and returns null when there is no
       * log or no error. The error's frames become a reversed stack trace; for example, with 3
       * frames, frame 0 goes to slot 2. Messages from frames after the first are appended, and
       * each frame's parameters and non-empty detail are added as pairs.
       */
      FlException toException() {
         if (this.nativeError == null) {
            return null;
         } else if (this.nativeError.errorCount() < 1) {
            return null;
         } else {
            int n = this.nativeError.frameCount(0);
            FlNativeException originException = new FlNativeException(this.nativeError.message(0, 0));
            StackTraceElement[] stackframes = new StackTraceElement[n];

            for(int i = 0; i < n; ++i) {
               stackframes[n - i - 1] = new StackTraceElement("Mesh", "native", this.nativeError.fileName(0, i), this.nativeError.lineNumber(0, i));
               if (i > 0) {
                  originException.appendMessage(this.nativeError.message(0, i));
               }

               int np = this.nativeError.parameterCount(0, i);

               for(int p = 0; p < np; ++p) {
                  originException.addParameterPair(this.nativeError.parameterName(0, i, p), this.nativeError.parameterValue(0, i, p));
               }

               String detail = this.nativeError.detail(0, i);
               if (detail != null && detail.length() > 0) {
                  originException.addParameterPair("Detail", detail);
               }
            }

            originException.setStackTrace(stackframes);
            return originException;
         }
      }

      /**
       * Despite the name, s goes in front; for example, withSuffix("ref1") on "tri" gives
       * "ref1/tri". The native log is shared, not copied.
       */
      public ProblemEntry withSuffix(String s) {
         return new ProblemEntry(s + "/" + this.label, this.nativeError);
      }
   }
}
