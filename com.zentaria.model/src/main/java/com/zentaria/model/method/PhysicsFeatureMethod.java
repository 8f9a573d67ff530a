/*
 * Supplies the behaviour of a physics feature entity: setup, event wiring, duplication into
 * another feature, license collection, documentation markers, code output, and solver and mesh
 * suggestions. Many methods hand the work to the feature's application definition from
 * getApplfeature and to its owning physics interface from getApplmode. License, multiphysics and
 * suggestion methods walk the tree of child features under getFeature depth first. In these walks,
 * each feature puts its own results ahead of its children's. A per-instance mute flag is combined
 * with the owning contributor's mute state.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.PasteConverter;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.method.internal.IPhysicsFeatureInternal;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelSearchUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.util.classes.DocMarkerNames;
import com.zentaria.util.classes.IndexedName;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Method object bound to one physics feature entity. Every operation reaches the entity through
 * getMe.
 */
public class PhysicsFeatureMethod extends ParameterEntityMethod {
   /**
    * Attribute event name for a change of the model's unit system. addEventHandlers registers for
    * the same string literal.
    */
   public static final String UNITSYSTEM_CHANGED = "unitsystem_changed";
   /**
    * Local multiphysics mute switch. While it is true, muteMultiphysics() returns true without
    * looking at any container.
    */
   private boolean muteFlag;

   public PhysicsFeatureMethod(PrimitiveModelEntity entity) {
      super(entity);
   }

   @Override
   public IPhysicsFeatureInternal getMe() {
      return (IPhysicsFeatureInternal)this.getEntity();
   }

   /**
    * Prepares a new feature in a fixed order. Extra selections are set up first, then default
    * values from the application feature, then the selection. After that the application feature
    * adds its default subfeatures and runs its post-create hook.
    */
   public void initialize() {
      IApplFeature applfeature = this.getMe().getApplfeature();
      this.getMe().initializeExtraSels();
      this.getMe().addAndSetDefault(applfeature, null);
      XDLocalSelection selection = this.getMe().selection();
      // Only when the entity two levels up is a physics feature and the entity dimension is zero
      // or more is every geometric entity selected. In other cases the selection keeps its
      // default.
      if (this.getMe().getContainer().getContainer() instanceof PhysicsFeature && this.getMe().getEdim() >= 0) {
         selection.all();
      }

      applfeature.addDefaultFeatures(this.getMe());
      applfeature.postCreateInit(this.getMe());
      // The result is discarded here. addEventHandlers looks up the same "info" entry later and
      // skips the lock handler when it is null.
      this.getMe().featureInfo("info");
   }

   /**
    * All handlers go through a wrapper bound to this feature. Application-specific handlers come
    * first, then a handler for any parameter change, then an optional unit-system handler, then
    * handlers for the info lock and for changes in the feature info list.
    */
   public void addEventHandlers() {
      EventManagerWrapper wrapper = new EventManagerWrapper(this.getMe());
      IApplFeature applfeature = this.getMe().getApplfeature();
      applfeature.addEventHandlers(wrapper, this.getMe().getApplmode(), this.getMe(), this.getMe().getApplmode().getApp());
      wrapper.addParameterEventHandler(this.getMe(), "AnyParameterChanged", this.getMe(), MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
      // The unit-system handler is registered only if at least one spec returned by getSpec for
      // the application feature's parameter names is a double array. Without such a parameter,
      // unit system changes are not listened for.
      if (Stream.of(applfeature.getParamNames()).map((name) -> {
         return this.getSpec(name);
      }).anyMatch((spec) -> {
         return spec.isDoubleArray();
      })) {
         wrapper.addAttributeEventHandler(this.getMe().getParentModel(), "unitsystem_changed", this.getMe(), "baseSystem", MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
      }

      FeatureInfo info = this.getMe().featureInfo("info");
      if (info != null) {
         wrapper.addAttributeEventHandler(info, "feature_info_lock_changed", this.getMe(), "lock", MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
      }

      wrapper.addListEventHandler(this.getMe().featureInfo(), "feature_info_changed", this.getMe(), NODE_EVENT_TYPES.ANYCHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
   }

   @Override
   public IModelNode deduceScope() {
      Physics applmode = this.getMe().getApplmode();
      return (applmode != null ? ((SelectionEntity)applmode).method().deduceScope() : super.deduceScope());
   }

   @Override
   public String scope() {
      Physics applmode = this.getMe().getApplmode();
      return applmode != null ? ((SelectionEntity)applmode).method().scope() : super.scope();
   }

   @Override
   public boolean isActive() {
      return super.isActive() && !this.getMe().isDisabled();
   }

   @Override
   public boolean isGUIActive() {
      return super.isActive();
   }

   @Override
   public void createDuplicate(ModelEntity entity) {
      super.createDuplicate(entity);
      PhysicsFeature feature = (PhysicsFeature)entity;
      boolean hasPropDependency = feature.getApplfeature().getFeatureID().hasPropDependency();
      boolean hasAutoDeactivate = feature.hasFlag(ModelEntity.Flags.AUTODEACTIVATE);
      // The active state is copied in every case except one: the target's feature ID has a
      // property dependency and the target carries AUTODEACTIVATE. In that case the target keeps
      // its own state. The local copyActiveState override is empty, so only this call copies the
      // state.
      if (!hasPropDependency || !hasAutoDeactivate) {
         super.copyActiveState(entity);
      }

      // Built from the source and target physics interfaces and given to copyFeatures together
      // with the target's application feature and child list.
      PasteConverter converter = new PasteConverter(this.getMe().getApplmode(), feature.getApplmode());
      if (this.getMe().getFeatureGen() != null) {
         ((PhysicsFeatureListMethod)this.getMe().getFeatureGen().method()).copyFeatures(feature.getApplfeature(), feature.getFeature(), converter);
      }

      if (this.getMe().getFeatureInfoGen() != null) {
         FeatureInfoListMethod infoListMethod = (FeatureInfoListMethod)this.getMe().getFeatureInfoGen().method();
         infoListMethod.createDuplicate(feature, feature.getFeatureInfo(), "info");
      }

      // Only extra selection names present in both source and target are duplicated. For example,
      // source {a, b} and target {b, c} copy only b.
      String[] targetSelectionNames = feature.getExtraSelectionNames();
      String[] selectionNames = this.getMe().getExtraSelectionNames();
      String[] names = selectionNames;
      int count = selectionNames.length;

      for(int i = 0; i < count; ++i) {
         String name = names[i];
         if (ArrayUtil.contains(targetSelectionNames, name)) {
            IAbstractSelectionInternal selection = (IAbstractSelectionInternal)this.getMe().selection(name);
            selection.createDuplicate(feature.selection(name));
         }
      }

   }

   // Intentionally empty; createDuplicate calls the inherited version only when appropriate.
   @Override
   protected void copyActiveState(ModelEntity entity) {
   }

   @Override
   public String getFeatureId() {
      return this.getMe().getApplfeatureID();
   }

   @Override
   public String getParentFeatureId() {
      Physics applmode = this.getMe().getApplmode();
      return applmode != null ? applmode.getApplmodeID() : "*";
   }

   @Override
   protected String[] getParentFeatureIds() {
      Physics applmode = this.getMe().getApplmode();
      if (applmode != null) {
         String[] applmodeIds = applmode.getApplmodeIDs();
         return ArrayUtil.concat(new String[][]{{applmode.getApplmodeID()}, applmodeIds});
      } else {
         String[] ids = new String[]{"*"};
         return ids;
      }
   }

   /**
    * A parameter with no active spec counts as inactive. Otherwise the spec decides from the
    * physics interface, this feature and the given index.
    */
   public boolean isActive(String name, int index) {
      ActiveSpec activeSpec = this.getMe().getApplfeature().getActiveSpec(name);
      return activeSpec != null && activeSpec.isActive(this.getMe().getApplmode(), this.getMe(), index);
   }

   /**
    * Same pattern as isActive(name, index), applied to the data-active state. A missing spec gives
    * false.
    */
   public boolean isDataActive(String name, int index) {
      ActiveSpec activeSpec = this.getMe().getApplfeature().getActiveSpec(name);
      return activeSpec != null && activeSpec.isDataActive(this.getMe().getApplmode(), this.getMe(), index);
   }

   /**
    * Also false when no active spec exists for the name.
    */
   public boolean isVisible(String name, int index) {
      ActiveSpec activeSpec = this.getMe().getApplfeature().getActiveSpec(name);
      return activeSpec == null ? false : activeSpec.isVisible(this.getMe().getApplmode(), this.getMe(), index);
   }

   /**
    * An inactive feature returns an empty array and visits no children. An active feature lets its
    * application feature add its multiphysics contribution for the study step. It then returns its
    * own license requirements followed by each child's multiphysics result.
    */
   public LicenseRequirement[] multiphysics(StudyFeature studyFeature, EVAL eval) {
      if (this.isActive()) {
         this.getMe().getApplfeature().multiphysics(this.getModel(), studyFeature, this.getMe().getApplmode(), this.getMe(), eval);
         List requirements = this.collectLicenseRequirements();
         // When a list of required but unavailable licenses is stored, it is cleared if no
         // collected requirement belongs to this feature itself.
         if (this.getMe().getRequiredUnavailableLicenses() != null) {
            int ownFound = 0;

            LicenseRequirement requirement;
            // ownFound turns to 1 at the first requirement whose entity is this feature and stays
            // 1 through the bitwise OR. With no requirements it stays 0.
            for(Iterator iterator = requirements.iterator(); iterator.hasNext(); ownFound |= requirement.getModelEntity() == this.getMe() ? 1 : 0) {
               requirement = (LicenseRequirement)iterator.next();
            }

            if (ownFound == 0) {
               this.getMe().setRequiredUnavailableLicenses(null);
            }
         }

         // Each child's array is appended in child order, after this feature's own requirements.
         Iterator featureIterator = this.getMe().getFeature().iterator();

         while(featureIterator.hasNext()) {
            PhysicsFeature child = (PhysicsFeature)featureIterator.next();
            LicenseRequirement[] childRequirements = child.multiphysics(studyFeature, eval);
            LicenseRequirement[] array = childRequirements;
            int count = childRequirements.length;

            for(int i = 0; i < count; ++i) {
               LicenseRequirement childRequirement = array[i];
               requirements.add(childRequirement);
            }
         }

         return (LicenseRequirement[])requirements.toArray(new LicenseRequirement[requirements.size()]);
      } else {
         return new LicenseRequirement[0];
      }
   }

   @Override
   public LicenseRequirement[] getRequiredLicenses(boolean includeInactive) {
      return this.collectRequiredLicenses(includeInactive, true);
   }

   /**
    * Returns an empty array for an inactive feature unless includeInactive is set. Otherwise it
    * adds its own requirements, then the requirements of each child by recursion with the same
    * flags, then the physics interface's licenses when includePhysics is true.
    */
   protected LicenseRequirement[] collectRequiredLicenses(boolean includeInactive, boolean includePhysics) {
      if (!includeInactive && !this.isActive()) {
         return new LicenseRequirement[0];
      } else {
         List requirements = this.collectLicenseRequirements();
         Iterator iterator = this.getMe().getFeature().iterator();

         while(true) {
            while(iterator.hasNext()) {
               PhysicsFeature child = (PhysicsFeature)iterator.next();
               PhysicsFeatureMethod childMethod = (PhysicsFeatureMethod)((SelectionEntity)child).method();
               LicenseRequirement[] childRequirements = childMethod.collectRequiredLicenses(includeInactive, includePhysics);
               LicenseRequirement[] array = childRequirements;
               int count = childRequirements.length;

               for(int i = 0; i < count; ++i) {
                  LicenseRequirement requirement = array[i];
                  requirements.add(requirement);
               }
            }

            // Children receive the same includePhysics value. So when it is true, each feature in
            // the subtree appends the interface's licenses once, and the list keeps repeated
            // entries.
            if (includePhysics) {
               Physics applmode = this.getMe().getApplmode();
               PhysicsMethod physicsMethod = (PhysicsMethod)((SelectionEntity)applmode).method();
               LicenseRequirement[] physicsRequirements = physicsMethod.getRequiredLicenses().toArray(new LicenseRequirement[0]);
               LicenseRequirement[] array = physicsRequirements;
               int count = physicsRequirements.length;

               for(int i = 0; i < count; ++i) {
                  LicenseRequirement requirement = array[i];
                  requirements.add(requirement);
               }
            }

            return (LicenseRequirement[])requirements.toArray(new LicenseRequirement[requirements.size()]);
         }
      }
   }

   // Licenses required by the feature itself and by the values of its parameters.
   private List<LicenseRequirement> collectLicenseRequirements() {
      ArrayList requirements = new ArrayList();
      // Each inner array of license types becomes one requirement, and empty inner arrays are
      // skipped. For example, {{A}, {}, {B, C}} gives two requirements.
      LicenseType[][] featureRequirements = this.getMe().getApplfeature().getLicenseRequirements();
      LicenseType[][] typeArrays = featureRequirements;
      int count = featureRequirements.length;

      int i;
      int k;
      for(i = 0; i < count; ++i) {
         LicenseType[] types = typeArrays[i];
         if (types.length > 0) {
            requirements.add(new LicenseRequirement(types, this.getMe()));
         }
      }

      // Next, every entry of every parameter value whose spec reports license requirements is
      // checked. Each non-empty type array returned for an entry becomes a requirement labeled
      // with the parameter's description at index 0.
      IApplFeature applfeature = this.getMe().getApplfeature();
      Iterator iterator = this.getMe().getParamValues().iterator();

      while(true) {
         while(true) {
            while(iterator.hasNext()) {
               ParamValue value = (ParamValue)iterator.next();
               ParamSpec spec = applfeature.getSpec(value.getTag());
               if (spec.hasLicenseRequirements(this.getMe())) {
                  String descr = spec.getDescr(this.getMe(), 0);
                  String[][] values = value.getValue();
                  String[][] rows = values;
                  int rowCount = values.length;

                  for(int j = 0; j < rowCount; ++j) {
                     String[] row = rows[j];
                     String[] entries = row;
                     int entryCount = row.length;

                     for(k = 0; k < entryCount; ++k) {
                        String entry = entries[k];
                        LicenseType[][] valueRequirements = spec.getLicenseRequirement(this.getMe(), entry);
                        LicenseType[][] valueTypes = valueRequirements;
                        // A null result adds nothing for that entry.
                        if (valueRequirements != null) {
                           int typeCount = valueRequirements.length;

                           for(int m = 0; m < typeCount; ++m) {
                              LicenseType[] valueType = valueTypes[m];
                              if (valueType.length > 0) {
                                 requirements.add(new LicenseRequirement(valueType, this.getMe(), descr));
                              }
                           }
                        }
                     }
                  }
               }
            }

            return requirements;
         }
      }
   }

   /**
    * Joins a base name with the short-name path. The base name is looked up by feature ID and the
    * app's default variable-name suffix. Because docMarkerToLowercase returns true, the result is
    * lowercased with the English locale. For example, base "Base" and path "A_b" give "base_a_b".
    */
   public String docMarker() {
      String baseName = DocMarkerNames.getInstance().getBaseName(this.getFeatureId(), this.getMe().getApplmode().getApp().getDefaultVarNameSuffix());
      String marker = baseName + "_" + this.buildShortNamePath();
      if (this.docMarkerToLowercase()) {
         marker = marker.toLowerCase(Locale.ENGLISH);
      }

      return marker;
   }

   @Override
   public boolean docMarkerToLowercase() {
      return true;
   }

   // Joins the short names of this feature and its enclosing physics features with "_".
   private String buildShortNamePath() {
      String path = DocMarkerNames.normalize(this.getMe().getApplfeature().getShortName());
      PrimitiveModelEntity entity;
      // Each step climbs two levels, from feature to its list to the list's owner. The walk stops
      // at the first owner that is not a physics feature. A feature F inside parent P gives "P_F",
      // and a top-level feature gives just "F".
      for(entity = this.getMe(); entity != null; ) {
         PrimitiveModelEntity container = entity.getContainer();
         if (container == null) {
            break;
         }

         entity = container.getContainer();
         if (!(entity instanceof PhysicsFeature)) {
            break;
         }

         String shortName = DocMarkerNames.normalize(((PhysicsFeature)entity).getApplfeature().getShortName());
         path = shortName + "_" + path;
      }

      return path;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(super.toString());
      // The newline separator is added only when the inherited text is non-empty.
      if (builder.length() != 0) {
         builder.append("\n");
      }

      builder.append("Operation: ").append(this.getMe().getApplfeatureID());
      return builder.toString();
   }

   @Override
   protected String postProcessJavaCode(String prefix, String code) {
      PhysicsFeature me = this.getMe();
      String created = prefix + ".create(\"" + me.tag() + "\", \"" + me.getType() + "\", " + me.getEdim() + ");";
      return created.replace(".feature().create(", ".create(");
   }

   @Override
   protected Set<IndexedName> filterSettings(Set<IndexedName> settings) {
      HashSet filtered = new HashSet();
      Iterator iterator = settings.iterator();

      while(iterator.hasNext()) {
         IndexedName setting = (IndexedName)iterator.next();
         String name = setting.name;
         int index = 0;
         int[] indices = setting.indices;
         if (indices.length > 0) {
            index = indices[0];
         }

         int firstIndex = index;
         if (this.isActive(name, firstIndex)) {
            filtered.add(setting);
         }
      }

      return filtered;
   }

   @Override
   protected int getMigrationIndex() {
      int sdim = -1;
      Physics applmode = this.getMe().getApplmode();
      if (applmode == null) {
         return sdim;
      } else {
         GeomSequence geom = applmode.getGeom();
         if (geom != null) {
            sdim = geom.getSDim();
         }

         return sdim;
      }
   }

   @Override
   protected boolean isMigrationFlagged() {
      boolean axisymmetric = false;
      Physics applmode = this.getMe().getApplmode();
      if (applmode == null) {
         return axisymmetric;
      } else {
         GeomSequence geom = applmode.getGeom();
         if (geom != null) {
            axisymmetric = geom.isAxisymmetric();
         }

         return axisymmetric;
      }
   }

   @Override
   public void search(IModelSearch search) {
      super.search(search);
      PhysicsFeature me = this.getMe();
      // Adds the application feature's parameter specs to the inherited search.
      ModelSearchUtil.searchParamSpecContainer(me, me.getApplfeature(), search, me);
   }

   public void createReset(PhysicsFeature feature, ModelInternalUtil.ResetPass pass) {
      // Inherited state and child features are handled on every pass. Feature info entries are
      // handled only in the OnlyCreate and DoReset passes, with the create-only flag true in
      // OnlyCreate.
      super.createReset(feature, pass);
      this.getMe().getFeature().createReset(feature.getFeature(), feature, pass);
      switch(pass) {
      case OnlyCreate:
      case DoReset:
         this.getMe().getFeatureInfo().createReset(feature.getFeatureInfo(), pass == ModelInternalUtil.ResetPass.OnlyCreate);
         break;
      default:
         break;
      }

   }

   public IApplPostInfo getPostInfoSuggestion() {
      // Null for an inactive feature.
      return !this.isActive() ? null : this.getMe().getApplfeature().getPostInfo(this.getMe());
   }

   public IAutoSolverSuggestion[] getAutoSolverSuggestion(String tag) {
      // Returns null when the feature is inactive or disabled by selection. Non-null arrays from
      // active children are flattened and appended after this feature's own suggestions. With no
      // child results, the own array is returned, and it may be null.
      if (this.isActive() && !MultiphysicsUtil.disabledBySelection(this.getMe())) {
         IAutoSolverSuggestion[] ownSuggestions = this.getMe().getApplfeature().getAutoSolverSuggestion(this.getMe(), tag);
         IAutoSolverSuggestion[][] childSuggestions = this.getMe().feature().activeStream().map((child) -> {
            return child.getAutoSolverSuggestion(tag);
         }).filter((suggestions) -> {
            return suggestions != null;
         }).toArray((size) -> {
            return new IAutoSolverSuggestion[size][];
         });
         return childSuggestions.length > 0 ? ArrayUtil.concat(new IAutoSolverSuggestion[][]{ownSuggestions, ArrayUtil.concat(childSuggestions)}) : (ownSuggestions != null ? ownSuggestions : null);
      } else {
         return null;
      }
   }

   public IAutoMeshSuggestion[] getAutoMeshSuggestion(IApplMode mode) {
      // Same scheme as getAutoSolverSuggestion, but it also returns null for fallback features.
      // The single own suggestion is wrapped in a one-element array, or null when there is none.
      if (this.isActive() && !MultiphysicsUtil.disabledBySelection(this.getMe()) && !this.getMe().getApplfeature().isFallbackFeature()) {
         IAutoMeshSuggestion ownSuggestion = this.getMe().getApplfeature().getAutoMeshSuggestion(this.getMe(), mode);
         IAutoMeshSuggestion[] ownSuggestions = ownSuggestion != null ? new IAutoMeshSuggestion[]{ownSuggestion} : null;
         IAutoMeshSuggestion[][] childSuggestions = this.getMe().feature().activeStream().map((child) -> {
            return child.getAutoMeshSuggestion(mode);
         }).filter((suggestions) -> {
            return suggestions != null;
         }).toArray((size) -> {
            return new IAutoMeshSuggestion[size][];
         });
         return childSuggestions.length > 0 ? ArrayUtil.concat(new IAutoMeshSuggestion[][]{ownSuggestions, ArrayUtil.concat(childSuggestions)}) : (ownSuggestions != null ? ownSuggestions : null);
      } else {
         return null;
      }
   }

   @Override
   public void appendToBatchKey(StringBuilder builder) {
      this.getMe().getApplfeature().appendToBatchKey(this.getMe(), builder);
   }

   @Override
   public void collectObjectsToCopy(Collection<PrimitiveModelEntity> collection, CopyPasteInfo info) {
      // Inherited objects are added first, then the ones the application feature chooses for this
      // feature.
      super.collectObjectsToCopy(collection, info);
      this.getMe().getApplfeature().collectObjectsToCopy(this.getMe(), collection, info);
   }

   @Override
   public void handleReferencesInPaste(ModelEntity entity, List<ModelEntity> list, CopyPasteInfo info) {
      // Inherited reference handling runs before the application feature adjusts the pasted
      // entity.
      super.handleReferencesInPaste(entity, list, info);
      this.getMe().getApplfeature().handleReferencesInPaste((PhysicsFeature)entity, this.getMe(), list, info);
   }

   @Override
   protected String getApiTypeName() {
      return this.getMe().getType();
   }

   public boolean muteMultiphysics() {
      // True when this feature's own flag is set. Otherwise the entity two levels up is cast to
      // MultiphysicsContributor and asked. The result is false when the container or its container
      // is null.
      if (this.muteFlag) {
         return true;
      } else {
         MultiphysicsContributor contributor = Optional.ofNullable(this.getMe().getContainer()).map((container) -> {
            return (MultiphysicsContributor)container.getContainer();
         }).orElse(null);
         return contributor != null && contributor.muteMultiphysics();
      }
   }

   // Sets the mute flag and returns its previous value.
   public boolean muteMultiphysics(boolean mute) {
      // Passing the returned value back restores the earlier state.
      boolean previous = this.muteFlag;
      this.muteFlag = mute;
      return previous;
   }

   @Override
   protected String getExtraDescription(String selectionName) {
      // Null when the application feature gives no extra selection info for the name.
      return Optional.ofNullable(this.getMe().getApplfeature().getExtraSelectionInfo(selectionName, this.getMe())).map((info) -> {
         return info.getDescr();
      }).orElse(null);
   }
}
