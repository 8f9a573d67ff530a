/*
 * Manages one physics interface entity: it creates or reuses the interface's application mode,
 * reconciles the entity's field and property lists with the identifiers the mode declares, and
 * fills in default selection and features on first setup. It also gathers license requirements
 * from the interface, its properties, fields, features, studies and matching common features.
 * Further duties cover reset, duplication and copy-paste, generated API code, model search, and a
 * limited ApiSetGet view of the interface. The initializing flag makes initialize non-reentrant,
 * and preventLicenseCheck, set from outside, changes how syncFields treats fields that already
 * exist.
 */
package com.zentaria.model.method;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.PasteConverter;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.XDSimpleSelection;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.dbimodel.physics.PhysicsFieldList;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.dbimodel.physics.PhysicsPropList;
import com.zentaria.model.diagram.DiagramHandler;
import com.zentaria.model.diagram.DiagramHandlerProviderManager;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.method.internal.IPhysicsInternal;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.MixedLicenseRequirements;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelSearchUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.licensing.LicenseCheckout;
import com.zentaria.util.api.ApiMigrator;
import com.zentaria.util.api.ApiSetGet;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FatalReInitializeException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PhysicsMethod extends SelectionEntityMethod {
   /**
    * When true, syncFields skips the component-name check on fields that already exist; nothing in
    * this class resets it, so it stays in effect until
    * preventLicenseCheckWhenInitializingFields(false) is called.
    */
   private boolean preventLicenseCheck = false;
   /**
    * True only while initialize runs; a nested call made during that time returns at once, and the
    * finally block clears it even when initialization throws.
    */
   private boolean initializing = false;
   /**
    * Plain flag read and swapped by the two muteMultiphysics methods; nothing else in this class
    * reads it.
    */
   private boolean muted = false;

   public PhysicsMethod(PrimitiveModelEntity entity) {
      super(entity);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(super.toString());
      // The newline is added only when the superclass produced text, so the result never starts
      // with an empty line.
      if (builder.length() != 0) {
         builder.append("\n");
      }

      builder.append("Operation: ").append(this.getMe().getApplmodeID());
      // An empty childNodes means no tag has been appended yet; feature tags "init1" and "bnd1"
      // give "Child nodes: init1, bnd1", and with no feature tags the line is left out.
      String childNodes = "";
      String[] children;
      int length = (children = this.getMe().feature().tags()).length;

      for(int i = 0; i < length; ++i) {
         String tag = children[i];
         if (childNodes.equals("")) {
            childNodes = tag;
         } else {
            childNodes = new StringBuilder(String.valueOf(childNodes)).append(", ").append(tag).toString();
         }
      }

      if (!childNodes.equals("")) {
         builder.append("\n").append("Child nodes: ").append(childNodes);
      }

      return builder.toString();
   }

   /**
    * Every other method reaches the physics entity through this cast of the wrapped entity.
    */
   @Override
   public IPhysicsInternal getMe() {
      return (IPhysicsInternal)this.getEntity();
   }

   /**
    * May return null when the interface is not attached to a geometry, and callers here test for
    * that case.
    */
   private GeomSequence getGeomSequence() {
      return this.getMe().getGeom();
   }

   /**
    * Geometry scope wins; without geometry, the parent recorded by model(String) is used, and only
    * if that is also null does the superclass decide.
    */
   @Override
   public IModelNode deduceScope() {
      GeomSequence sequence = this.getGeomSequence();
      if (sequence != null) {
         return sequence.method().deduceScope();
      } else {
         IModelNode storedParent = this.getMe().getStoredParent();
         return storedParent != null ? storedParent : super.deduceScope();
      }
   }

   /**
    * The superclass is told about the model only when a geometry sequence exists, but the stored
    * parent is recorded in both cases; deduceScope relies on it when there is no geometry.
    */
   @Override
   public void model(String modelTag) {
      GeomSequence sequence = this.getGeomSequence();
      if (sequence != null) {
         super.model(modelTag);
      }

      this.getMe().setStoredParent(this.getModel().modelNode(modelTag));
   }

   /**
    * Appends the identifier to the parent scope, so a parent scope "comp1" and identifier "ht"
    * give "comp1.ht".
    */
   @Override
   public String scope() {
      return (new StringBuilder(String.valueOf(super.scope()))).append(".").append(this.getMe().identifier()).toString();
   }

   /**
    * The disabled state also counts here; isGUIActive below ignores it and reports only the
    * superclass's activity.
    */
   @Override
   public boolean isActive() {
      return super.isActive() && !this.getMe().isDisabled();
   }

   @Override
   public boolean isGUIActive() {
      return super.isActive();
   }

   /**
    * Runs the mode setup in a fixed order: mode.initialize, then initFields before syncFields,
    * initProps before syncProps, and initFeatures last, so each sync sees the identifiers the mode
    * has just declared. The init* calls run only on first setup. A non-null info means
    * re-initialization: existing properties and features are re-initialized instead of receiving
    * default selection, defaults and features. addHandlers controls event handlers, the variable
    * update and the lock listener.
    */
   public void initialize(boolean addHandlers, ReInitInfo info, String[][] fieldDims) {
      if (!this.initializing) {
         IApplMode mode = null;

         try {
            this.initializing = true;
            IModelInternal model = this.getModel();
            GeomSequence sequence = this.getGeomSequence();
            // The entity reports whether a mode is already attached; the first call creates the
            // mode from the stored mode ID and stores it, and later calls reuse it.
            boolean firstInit = !this.getMe().isAppInitialized();
            if (firstInit) {
               mode = ApplModeCreatorManager.create(this.getMe().getApplmodeID());
               this.getMe().setApp(mode);
            } else {
               mode = this.getMe().getApp();
            }

            // The closeable is built for this entity and held for the whole mode setup.
            // try-with-resources closes it when the block ends, including on exception, and before
            // updateDefaultsAndValidValues runs.
            try (MultiphysicsUtil.MuteMultiphysicsCloseable closeable = new MultiphysicsUtil.MuteMultiphysicsCloseable(this.getMe(), true)) {
               mode.initialize(model, sequence, this.getMe());
               if (firstInit) {
                  mode.initFields();
               }

               // fieldDims reaches only fields that syncFields creates now; fields that already
               // exist keep their components.
               this.syncFields(fieldDims);
               if (firstInit) {
                  mode.initProps();
               }

               this.syncProps(info);
               if (firstInit) {
                  mode.initFeatures();
               }

               // Each property gets its own modifiedCopy(true) of info rather than the caller's
               // object.
               if (info != null) {
                  ReInitInfo info1 = info.modifiedCopy(true);
                  for (PhysicsProp p : this.getMe().prop()) {
                     p.reInitialize(info1);
                  }
               } else {
                  // A fresh interface with a selection starts with all entities selected.
                  if (mode.hasSelection()) {
                     this.getMe().selection().all();
                     // Void domains are added only when the mode allows them and its maximum space
                     // dimension equals its number of space dimensions.
                     if (mode.allowVoidDomains() && mode.getSDimMax() == mode.getNSDims()) {
                        this.getMe().selection().allVoids();
                     }
                  }

                  if (mode.getDiagramContribution() != null) {
                     this.createDiagramFor(mode.getApplModeID().getID(), mode.getDiagramContribution());
                  }

                  // Default properties are set before postCreateInit runs on each property, and
                  // default features are added after both steps.
                  mode.setDefaultProp(mode.getApplModeID(), this.getMe());
                  this.getMe().prop().forEach(p -> p.getProp().postCreateInit(p));
                  mode.addDefaultFeatures(this.getMe());
               }

               if (addHandlers) {
                  mode.addEventHandlers();
               }

               // Features are re-initialized after event handlers are added, not together with the
               // properties above.
               if (info != null) {
                  ReInitInfo info1 = info.modifiedCopy(true);
                  for (PhysicsFeature f1 : this.getMe().feature().getListView()) {
                     f1.reInitialize(info1);
                  }
               }
            }

            // Runs outside the muting block, after the closeable has been closed.
            mode.updateDefaultsAndValidValues();
            // Variables are updated only on a fresh setup with handlers; a re-initialization
            // leaves that update to its caller.
            if (addHandlers && info == null) {
               this.getModel().physics().getVarData().updateVariables(null, this.getMe(), null, false, false, false, false);
            }

            // Listens for lock changes on the "info" feature info, when one exists, so they reach
            // this entity's "lock" attribute.
            FeatureInfo info1 = this.getMe().featureInfo("info");
            if (addHandlers && info1 != null) {
               EventManagerWrapper wrapper = new EventManagerWrapper(model);
               wrapper.addAttributeEventHandler(info1, "feature_info_lock_changed", this.getMe(), "lock", MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
            }
         } catch (FatalReInitializeException e) {
            // Rethrown first so that a fatal error from a nested step is not wrapped a second time
            // below.
            throw e;
         } catch (Throwable e) {
            // If the mode was never obtained or never reached its initialized state, the failure
            // becomes a FatalReInitializeException with the message key; otherwise the original
            // throwable is rethrown unchanged.
            if (mode == null || !mode.isInitialized()) {
               throw new FatalReInitializeException("Failed_to_initialize_physics_interface", e);
            }

            throw e;
         } finally {
            this.initializing = false;
         }

      }
   }

   private void createDiagramFor(String applModeId, String contribution) {
      // Diagrams are a prototype, enabled by a system property and only when the flow sheet interface exists
      String enabledProp = System.getProperty("cs.diagramprototype", "off");
      if ("off".equals(enabledProp)) {
         return;
      }
      if(!ApplModeCreatorManager.hasApplModeID("FlowSheet") || !PhysicalQuantityManager.isID("masstransfercoefficient")) {
         return;
      }
      DiagramHandler diagramHandler = DiagramHandlerProviderManager.getDiagramHandler(applModeId);
      if (diagramHandler == null) {
         return;
      }
      // Availability is tested before checkout, so with missing licenses the diagram is skipped
      // without a checkout attempt.
      LicenseType[] licenses = diagramHandler.getLicensesForDiagram();
      if (!LicenseCheck.isAvailable(licenses)) {
         return;
      }
      LicenseCheckout.checkout(licenses);
      this.getMe().createDiagram();
   }

   /**
    * Consulted by syncFields during initialize, so it has to be set before that call to take
    * effect.
    */
   public void preventLicenseCheckWhenInitializingFields(boolean prevent) {
      this.preventLicenseCheck = prevent;
   }

   /**
    * Reconciles the field list with the mode's field IDs. Fields whose mode field ID is no longer
    * listed are removed, listed fields that exist are checked, and missing ones are created in the
    * mode's ID order.
    */
   private void syncFields(String[][] fieldDims) {
      IApplMode app = this.getMe().getApp();
      String[] fieldIDs = app.getFieldIDs();
      PhysicsFieldList field = this.getMe().getField();
      Set<String> fieldNames = new HashSet();
      List<String> removeList = new ArrayList();
      Iterator iterator = field.iterator();

      while(iterator.hasNext()) {
         PhysicsField f = (PhysicsField)iterator.next();
         // fieldNames collects the tags of kept fields; the second loop treats an ID found in this
         // set as an existing field.
         if (!FlStringUtil.contains(fieldIDs, f.getApplfieldID())) {
            // The flag is cleared first because fields created below carry NOREMOVE.
            f.removeFlag(ModelEntity.Flags.NOREMOVE);
            removeList.add(f.tag());
         } else {
            fieldNames.add(f.tag());
         }
      }

      // Removal waits until iteration is over, so the list is not changed while its iterator is in
      // use.
      for(int i = removeList.size() - 1; i >= 0; --i) {
         field.internalRemove(removeList.get(i));
      }

      int k = 0;
      String[] ids = fieldIDs;
      int length = fieldIDs.length;

      for(int i = 0; i < length; ++i) {
         String fi = ids[i];
         if (fieldNames.contains(fi)) {
            PhysicsField fieldObj = this.getMe().field(fi);
            if (!this.preventLicenseCheck) {
               // A non-null result is a message key that is thrown as FlException, which stops the
               // rest of initialize.
               String license = fieldObj.getField().checkCompNames(fieldObj.component(), fi, this.getMe().getApp());
               if (license != null) {
                  throw new FlException(license);
               }
            }
         } else {
            PhysicsField f = field.createInternalField(fi);
            IApplField applField = app.getApplField(fi);
            // Only new fields of variable or multiple allowed dimension use a fieldDims row, taken
            // in order. For example, with IDs [u, T, c] where u and c qualify and fieldDims holds
            // one row, u takes that row and c keeps its defaults because k has reached the end.
            if ((applField.isVarDim() || applField.getAllowedDim().length > 1) && fieldDims != null && k < fieldDims.length) {
               PhysicsFieldMethod mi = (PhysicsFieldMethod)f.method();
               mi.setDefaultComponents(fieldDims[k++]);
            }

            f.setField(applField);
            // These flags protect mode-owned fields from removal, retagging and deactivation.
            f.addFlag(ModelEntity.Flags.NOREMOVE);
            f.addFlag(ModelEntity.Flags.NORETAG);
            f.addFlag(ModelEntity.Flags.NODEACTIVATE);
         }
      }

   }

   private void syncProps(ReInitInfo info) {
      IApplMode app = this.getMe().getApp();
      // The insertion order of the LinkedHashSet keeps the mode's order for the properties created
      // below.
      Set<String> propNames = new LinkedHashSet(Arrays.asList(app.getPropNames()));
      PhysicsPropList props = this.getMe().getProp();
      List<String> removeList = new ArrayList();
      Iterator iterator = props.iterator();

      while(iterator.hasNext()) {
         PhysicsProp p = (PhysicsProp)iterator.next();
         // remove both tests membership and shrinks the set, so afterwards it holds only the names
         // that still need a property. For example, mode names [A, B, C] with existing [B, X]
         // remove X, keep B, and create A then C.
         if (!propNames.remove(p.tag())) {
            removeList.add(p.tag());
            p.removeFlag(ModelEntity.Flags.NOREMOVE);
            // Labeled items that belong to a dropped property are removed from the model along
            // with it.
            ModelInternalUtil.removeLabeledItems(this.getModel(), p);
         }
      }

      for(int i = removeList.size() - 1; i >= 0; --i) {
         props.internalRemove(removeList.get(i));
      }

      iterator = propNames.iterator();

      while(iterator.hasNext()) {
         String propName = (String)iterator.next();
         PhysicsProp p = props.internalCreateProp(propName);
         p.setProp(app.getProp(propName));
         // A new property is initialized from scratch on first setup, and re-initialized from its
         // own copy of info otherwise.
         if (info == null) {
            p.initialize();
         } else {
            p.reInitialize(info.modifiedCopy(true));
         }
      }

   }

   /**
    * Shares the gates of createDiagramFor but also requires an existing diagram. Here a missing
    * handler raises a RuntimeException, and licenses are checked out without a prior availability
    * test. It returns true only after that checkout.
    */
   public boolean useDiagram() {
      String enabledProp = System.getProperty("cs.diagramprototype", "off");
      if ("off".equals(enabledProp)) {
         return false;
      }
      if(!ApplModeCreatorManager.hasApplModeID("FlowSheet") || !PhysicalQuantityManager.isID("masstransfercoefficient")) {
         return false;
      }
      if (!this.getMe().hasDiagram()) {
         return false;
      }
      DiagramHandler diagramHandler = DiagramHandlerProviderManager.getDiagramHandler(this.getMe().getApp().getApplModeID().getID());
      if (diagramHandler == null) {
         throw new RuntimeException(new StringBuilder("Physics ").append(this.getMe().getApplmodeID()).append(" has a diagram but no diagram handler.").toString());
      }
      LicenseType[] licenses = diagramHandler.getLicensesForDiagram();
      LicenseCheckout.checkout(licenses);
      return true;
   }
   
   /**
    * Checks format first and then uniqueness, and sets the identifier only when both pass; each
    * failure carries its message key with "#" and the rejected identifier appended.
    */
   public void identifier(String newIdentifier) {
      if (!FlStringUtil.checkValidTag(newIdentifier)) {
         throw new FlException("X_is_not_a_valid_identifier#" + newIdentifier);
      } else {
         this.checkIdentifierUnique(newIdentifier);
         this.getMe().setIdentifier(newIdentifier);
      }
   }

   private void checkIdentifierUnique(String newIdentifier) {
      // The check is delegated to MultiphysicsUtil with this entity and its category label
      // "Physics_interface".
      if (!MultiphysicsUtil.checkIdentifier(newIdentifier, this.getMe(), "Physics_interface")) {
         throw new FlException("Identifier_X_is_already_used_in_this_model#" + newIdentifier);
      }
   }
   
   /**
    * Converts a field name through the API migrator, using this interface's own mode ID first.
    * Only when that returns the name unchanged is the conversion for any ID tried with the own ID
    * followed by the extra IDs from getApplmodeIDs, and that second result is returned.
    */
   public String getFieldName(String name) {
      ApiMigrator migrator = ApiMigrator.forFlags(this.defaultFlags());
      String[] appIds = new String[]{ this.getMe().getApplmodeID() };
      String[] allApplIds = ArrayUtil.concat( new String[][]{ appIds, this.getMe().getApplmodeIDs() } );
      String api = migrator.convert(IApiMigrator.ModelFeature.FIELD_NAME, appIds, name);
      if (api.equals(name)) {
         api = migrator.convert(IApiMigrator.ModelFeature.FIELD_NAME_ANY_ID, allApplIds, name);
      }
      return api;
   }
   
   /**
    * Resolves a property name with the same two-step conversion as getFieldName, then returns the
    * real property with that tag. A name declared virtual for these IDs yields the existing
    * virtual property or a newly created one, so repeated calls return the same object. Any other
    * name falls through to findObject under "property".
    */
   public PhysicsProp prop(String name) {
      ApiMigrator migrator = ApiMigrator.forFlags(this.defaultFlags());
      String[] appIds = new String[]{ this.getMe().getApplmodeID() };
      String[] allApplIds = ArrayUtil.concat( new String[][]{ appIds, this.getMe().getApplmodeIDs() } );
      String api = migrator.convert(IApiMigrator.ModelFeature.PROP_NAME, appIds, name);
      if (api.equals(name)) {
         api = migrator.convert(IApiMigrator.ModelFeature.PROP_NAME_ANY_ID, allApplIds, name);
      }
      
      PhysicsPropList prop = this.getMe().getProp();
      
      if (prop.hasTag(api)) {
         return (PhysicsProp)prop.get(api);
      } else {
         if (migrator.contains(IApiMigrator.ModelFeature.VIRTUAL_PROP, appIds, api) || migrator.contains(IApiMigrator.ModelFeature.VIRTUAL_PROP_ANY_ID, allApplIds, api)) {
            if (this.getMe().getVirtualProp().index(api) > -1) {
               return (PhysicsProp)this.getMe().getVirtualProp().get(api);
            }

            PhysicsProp p = this.getMe().getVirtualProp().internalCreateProp(api);
            // The created virtual property gets the same protective flags as mode-owned fields.
            p.addFlag(ModelEntity.Flags.NOREMOVE);
            p.addFlag(ModelEntity.Flags.NORETAG);
            p.addFlag(ModelEntity.Flags.NODEACTIVATE);
            return p;
         }
         return (PhysicsProp)prop.findObject(api, "property");
      }  
   }

   /**
    * Returns an empty array for an inactive interface. Otherwise it lets the mode apply its
    * multiphysics handling for the study step and then gathers requirements in this order:
    * study-level ones, property ones, feature ones, and those for common features on the same
    * geometry.
    */
   public LicenseRequirement[] multiphysics(StudyFeature stdFeat, EVAL operationEvalMode) {
      if (!this.isActive()) {
         return new LicenseRequirement[0];
      } else {
         List<LicenseRequirement> requiredLicenses = this.getStudyLicenseRequirements(stdFeat);
         IApplMode app = this.getMe().getApp();
         app.multiphysics(this.getModel(), stdFeat, this.getMe(), operationEvalMode);
         Iterator iterator = this.getMe().getProp().iterator();

         PhysicsProp prop;
         LicenseRequirement[] requirements;
         int length;
         int i;
         LicenseRequirement requirement;
         while(iterator.hasNext()) {
            prop = (PhysicsProp)iterator.next();
            requirements = prop.multiphysics(stdFeat, operationEvalMode);
            length = requirements.length;

            for(i = 0; i < length; ++i) {
               requirement = requirements[i];
               requiredLicenses.add(requirement);
            }
         }

         // A stored list of unavailable licenses is dropped when none of the requirements gathered
         // so far belongs to this entity.
         if (this.getMe().getRequiredUnavailableLicenses() != null) {
            boolean foundOwn = false;

            LicenseRequirement t;
            // The update clause ORs in each requirement's owner test, so foundOwn ends true when
            // any study or property requirement names this entity; feature requirements are not
            // yet in the list at this point.
            for(Iterator ownIterator = requiredLicenses.iterator(); ownIterator.hasNext(); foundOwn |= t.getModelEntity() == this.getMe()) {
               t = (LicenseRequirement)ownIterator.next();
            }

            if (!foundOwn) {
               this.getMe().setRequiredUnavailableLicenses(null);
            }
         }

         iterator = this.getMe().getFeature().iterator();

         while(iterator.hasNext()) {
            PhysicsFeature feature = (PhysicsFeature)iterator.next();
            requirements = feature.multiphysics(stdFeat, operationEvalMode);
            length = requirements.length;

            for(i = 0; i < length; ++i) {
               requirement = requirements[i];
               requiredLicenses.add(requirement);
            }
         }

         MixedLicenseRequirements mixedLicenses = this.getMe().getApp().getMixedLicenseRequirements();

         // Only active common features with a non-global selection on this interface's geometry
         // are considered, and only those whose operation ID has allowed licenses listed by the
         // mode.
         for (PropFeature pf : this.getModel().common()) {
            if (pf.isActive() && pf.hasSelection() && !pf.selection().isGlobal() && pf.selection().geom().equals(this.getMe().geom())) {
               Collection<License> sortOutLicenses = mixedLicenses.getAllowedLicensesForCommonFeature(pf.getOperationID());
               if (sortOutLicenses != null) {
                  runIfSameEntities(this.getMe().selection(), pf.getSelection(), () -> {
                     sortOutLicenses.forEach((lc) -> {
                        LicenseType[] lcTypes = lc.getRequiredLicenses();
                        if (lcTypes.length > 0) {
                           // License entries with no required types add nothing.
                           requiredLicenses.add(new LicenseRequirement(lcTypes, this.getMe()));
                        }

                     });
                  });
               }
            }
         }

         return (LicenseRequirement[])requiredLicenses.toArray(new LicenseRequirement[requiredLicenses.size()]);
      }
   }

   // Runs the action when the global selection, brought down to the local dimension, matches the local entities
   private static void runIfSameEntities(LocalSelection local, Selection global, Runnable runnable) {
      // A global local selection skips the comparison and never runs the action.
      if(!local.isGlobal() ) {
         int localDim = local.getDim();
         int globalDim = global.getDim();
         int[] globalEntities = null;
         // Equal dimensions compare entities directly. A higher global dimension is reduced to the
         // adjacent entities at the local dimension, so selected domains in 3D become their
         // boundaries when the local dimension is 2. A lower global dimension gives an empty
         // array.
         if (localDim == globalDim) {
            globalEntities = global.entities(localDim);
         } else if (localDim < globalDim) {
            globalEntities = new XDSimpleSelection(global, false).inherit(true).adjSel(localDim, false).entities(localDim);
         } else {
            globalEntities = new int[0];
         }

         if (ArrayUtil.matches(globalEntities, local.unfilteredEntities(localDim))) {
            runnable.run();
         }
      } 
   }

   /**
    * Returns null when the interface is inactive or its geometry sequence is not the same object
    * as the one passed in.
    */
   public IAutoMeshSuggestion[] getAutoMeshSuggestions(GeomSequence sequence) {
      if (this.isActive() && this.getGeomSequence() == sequence) {
         IApplMode app = this.getMe().getApp();
         IAutoMeshSuggestion[] suggestions = app.getAutoMeshSuggestions(this.getMe());
         // Suggestions from active features are gathered with null results dropped, flattened, and
         // appended after the mode's own suggestions.
         IAutoMeshSuggestion[][] featureSuggestions = this.getMe().feature().activeStream().map((f) -> {
            return f.getAutoMeshSuggestion(app);
         }).filter((f) -> {
            return f != null;
         }).toArray((size) -> {
            return new IAutoMeshSuggestion[size][];
         });
         if (featureSuggestions.length > 0) {
            IAutoMeshSuggestion[] feature = ArrayUtil.concat(featureSuggestions);
            IAutoMeshSuggestion[] ret = ArrayUtil.concat(new IAutoMeshSuggestion[][]{suggestions, feature});
            return ret;
         } else {
            // Without feature suggestions, the mode's array is returned as is, without a copy.
            return suggestions;
         }
      } else {
         return null;
      }
   }

   public IAutoSolverSuggestion[] getAutoSolverSuggestion(String context) {
      // Returns null when the interface is inactive or MultiphysicsUtil reports it disabled by
      // selection.
      if (this.isActive() && !MultiphysicsUtil.disabledBySelection(this.getMe())) {
         IAutoSolverSuggestion[] suggestions = this.getMe().getApp().getAutoSolverSuggestions(this.getMe(), context);
         if (suggestions != null) {
            IAutoSolverSuggestion[] appSuggestions = suggestions;
            int length = suggestions.length;

            // Mode suggestions are stamped with this entity's tag; feature suggestions are not
            // stamped here.
            for(int i = 0; i < length; ++i) {
               IAutoSolverSuggestion s = appSuggestions[i];
               s.setAppl(this.getEntityTag());
            }
         }

         IAutoSolverSuggestion[][] featureSuggestions = this.getMe().feature().activeStream().map((f) -> {
            return f.getAutoSolverSuggestion(context);
         }).filter((f) -> {
            return f != null;
         }).toArray((size) -> {
            return new IAutoSolverSuggestion[size][];
         });
         if (featureSuggestions.length > 0) {
            IAutoSolverSuggestion[] feature = ArrayUtil.concat(featureSuggestions);
            IAutoSolverSuggestion[] ret = ArrayUtil.concat(new IAutoSolverSuggestion[][]{suggestions, feature});
            return ret;
         } else {
            return suggestions;
         }
      } else {
         return null;
      }
   }

   /**
    * Returns null for an inactive interface, and otherwise the mode's post-processing info.
    */
   public IApplPostInfo getPostInfo() {
      if (!this.isActive()) {
         return null;
      } else {
         IApplMode app = this.getMe().getApp();
         return app.getPostInfo();
      }
   }

   @Override
   public LicenseRequirement[] getRequiredLicenses(boolean includeInactive) {
      if (!includeInactive && !this.isActive()) {
         return new LicenseRequirement[0];
      } else {
         List<LicenseRequirement> requiredLicenses = this.getRequiredLicenses();

         for (Study st : this.getMe().getModel().study()) {
            if (!includeInactive && !st.isActive()) {
               continue;
            }

            for (PropFeature feature : st.feature()) {
               // By operator precedence, a step whose operation does not contribute physics is
               // skipped even when includeInactive is true.
               if (!includeInactive && !feature.isActive() || !((IAnalysisOperation)feature.getOperation()).contributesPhysics()) {
                  continue;
               }

               requiredLicenses.addAll(this.getStudyLicenseRequirements((StudyFeature)feature));
            }
         }

         for (PhysicsField f : this.getMe().field()) {
            IApplField applField = f.getField();
            // For example, a variable-dimension field whose allowed dimensions start at 1 and
            // which has 3 components adds its variable-dimension licenses.
            if (applField.isVarDim() && f.component().length > applField.getAllowedDim()[0]) {
               LicenseType[] minVarDimLicenses = applField.getVarDimLicenseRequirements();
               if (minVarDimLicenses.length > 0) {
                  requiredLicenses.add(new LicenseRequirement(minVarDimLicenses, this.getMe()));
               }
            }
         }

         for (PhysicsFeature phfeat : this.getMe().getFeature()) {
            PhysicsFeatureMethod m = (PhysicsFeatureMethod)((SelectionEntity)phfeat).method();
            LicenseRequirement[] requirements = m.collectRequiredLicenses(includeInactive, false);
            int length = requirements.length;

            for(int i = 0; i < length; ++i) {
               requiredLicenses.add(requirements[i]);
            }
         }

         return (LicenseRequirement[])requiredLicenses.toArray(new LicenseRequirement[requiredLicenses.size()]);
      }
   }

   /**
    * Shared by multiphysics and the license collectors. A null feature gives the requirements
    * without an analysis.
    */
   List<LicenseRequirement> getStudyLicenseRequirements(StudyFeature feature) {
      List<LicenseRequirement> requiredLicenses = new ArrayList();
      AnalysisID analysisID_ = null;
      if (feature != null) {
         // The analysis ID is passed only when the mode uses the automatic equation form and the
         // study step activates this interface's tag; otherwise the mode gets null.
         if (this.getMe().getApp().usingAutoEquationForm()) {
            analysisID_ = ((IAnalysisOperation)feature.getOperation()).getAnalysisID();
         }
         if (!feature.activate(this.getMe().tag())) {
            analysisID_ = null;
         }
      }

      // With no geometry, the requirements are looked up for the zero-dimensional case.
      SDimType sdimType = SDimType.ZEROD;
      GeomSequence sequence = this.getGeomSequence();
      if (sequence != null) {
         sdimType = SDimType.settingsToType(sequence.getSDim(), sequence.isAxisymmetric());
      }

      LicenseType[][] licenseRequirements;
      int length = (licenseRequirements = this.getMe().getApp().getLicenseRequirements(analysisID_, sdimType)).length;

      for(int i = 0; i < length; ++i) {
         LicenseType[] aCoreTypes = licenseRequirements[i];
         // Empty license groups are skipped, so no requirement is created without license types.
         if (aCoreTypes.length > 0) {
            requiredLicenses.add(new LicenseRequirement(aCoreTypes, this.getMe()));
         }
      }

      Iterator iterator = this.getMe().field().iterator();

      while(iterator.hasNext()) {
         PhysicsField f = (PhysicsField)iterator.next();
         IApplField applField = f.getField();
         // Any variable-dimension field with more than one component adds its variable-dimension
         // licenses.
         if (applField.isVarDim() && f.component().length > 1) {
            LicenseType[] minVarDimLicenses = applField.getVarDimLicenseRequirements();
            if (minVarDimLicenses.length > 0) {
               requiredLicenses.add(new LicenseRequirement(minVarDimLicenses, this.getMe()));
            }
         }
      }

      return requiredLicenses;
   }

   /**
    * Returns a mutable list that getRequiredLicenses(boolean) goes on to fill; property
    * requirements are requested with inactive items excluded.
    */
   public List<LicenseRequirement> getRequiredLicenses() {
      List<LicenseRequirement> requiredLicenses = this.getStudyLicenseRequirements((StudyFeature)null);
      Iterator iterator = this.getMe().getProp().iterator();

      while(iterator.hasNext()) {
         PhysicsProp p = (PhysicsProp)iterator.next();
         LicenseRequirement[] requirements = p.getRequiredLicenses(false);
         int length = requirements.length;

         for(int i = 0; i < length; ++i) {
            LicenseRequirement requirement = requirements[i];
            requiredLicenses.add(requirement);
         }
      }

      return requiredLicenses;
   }

   /**
    * Copies this entity's state onto target for the given pass. OnlyCreate and DoReset share one
    * branch, and the identifier is copied only for OnlyCreate. PostReset resets only the
    * properties. The feature list is reset for every pass, the unnamed ones included.
    */
   public void createReset(Physics target, ModelInternalUtil.ResetPass pass) {
      boolean isInModelMethod_;
      switch(pass) {
      case OnlyCreate:
      case DoReset:
         isInModelMethod_ = pass == ModelInternalUtil.ResetPass.OnlyCreate;
         this.createResetCommon(target, isInModelMethod_);
         // Model, and the grouping below, are written only when they differ, which avoids needless
         // changes on target.
         if (!this.model().equals(target.model())) {
            target.model(this.model());
         }

         if (isInModelMethod_) {
            String identifierName = this.getMe().identifier();
            if (!identifierName.equals(target.identifier())) {
               target.identifier(identifierName);
            }
         }

         if (target.groupBySpaceDimension() != this.getMe().groupBySpaceDimension()) {
            target.setGroupBySpaceDimension(this.getMe().groupBySpaceDimension());
         }

         this.getMe().getField().createReset(target.getField(), isInModelMethod_);
         this.getMe().getProp().createReset(target.getProp(), pass);
         this.getMe().createResetSel(target, isInModelMethod_);
         break;
      case PostReset:
         this.getMe().getProp().createReset(target.getProp(), pass);
         break;
      default:
         break;
      }

      this.getMe().getFeature().createReset(target.getFeature(), target, pass);
   }

   /**
    * Values flow from this entity into p: grouping, then fields, properties, features (through a
    * paste converter), and "info" feature infos, each only when this entity has the matching list.
    * Muting uses p only when p already has an initialized mode.
    */
   @Override
   public void createDuplicate(ModelEntity source) {
      Physics p = (Physics)source;

      try (MultiphysicsUtil.MuteMultiphysicsCloseable closeable = new MultiphysicsUtil.MuteMultiphysicsCloseable(p.isAppInitialized() ? p : null, true)) {
         super.createDuplicate(source);
         if (p.groupBySpaceDimension() != this.getMe().groupBySpaceDimension()) {
            p.setGroupBySpaceDimension(this.getMe().groupBySpaceDimension());
         }

         PasteConverter converter = new PasteConverter(this.getMe(), p);
         if (this.getMe().getFieldGen() != null) {
            PhysicsFieldListMethod mm = (PhysicsFieldListMethod)this.getMe().getFieldGen().method();
            mm.createDuplicate(p.getField());
         }

         if (this.getMe().getPropGen() != null) {
            PhysicsPropListMethod mm = (PhysicsPropListMethod)this.getMe().getPropGen().method();
            mm.createDuplicate(p.getProp());
         }

         if (this.getMe().getFeatureGen() != null) {
            PhysicsFeatureListMethod mm = (PhysicsFeatureListMethod)this.getMe().getFeatureGen().method();
            mm.copyFeatures(p.getApp(), p.getFeature(), converter);
         }

         if (this.getMe().getFeatureInfoGen() != null) {
            FeatureInfoListMethod mm = (FeatureInfoListMethod)this.getMe().getFeatureInfoGen().method();
            mm.createDuplicate(p, p.getFeatureInfo(), "info");
         }
      } finally {
         // Runs in finally, so variables of an initialized p are refreshed even after a failed
         // copy. An FlException is rethrown, except for a clipboard copy, where it is recorded in
         // the paste info instead.
         if (p.isAppInitialized()) {
            try {
               p.getModel().physics().getVarData().updateVariables(null, p, null);
            } catch (FlException e) {
               if (!this.getMe().isClipboardCopy()) {
                  throw e;
               }

               this.getMe().getPasteInfo().addErrorMessage(e, null);
            }
         }

      }

   }

   /**
    * In these views, -1 means no index was given, and the key is always null.
    */
   public ApiSetGet getApiSetGet(int index, int listIndex) {
      return this.new ApiSetGetImpl(index, listIndex, (String)null);
   }

   public ApiSetGet getApiSetGet(int index) {
      return this.new ApiSetGetImpl(index, -1, (String)null);
   }

   public ApiSetGet getApiSetGet() {
      return this.new ApiSetGetImpl(-1, -1, (String)null);
   }

   /**
    * True only during initialize, because the finally block there clears the flag.
    */
   public boolean isInitializing() {
      return this.initializing;
   }

   @Override
   protected String postProcessJavaCode(String codePrefix, String newTag) {
      Physics physics = this.getMe();
      String ret = codePrefix + ".create(\"" + physics.tag() + "\", \"" + physics.getType() + "\"";
      String geom = physics.geom();
      if (geom != null) {
         ret = ret + ", \"" + geom + "\"";
      }

      ret = ret + ");";
      return ret;
   }

   @Override
   public void changeTag(String oldTag, String newTag) {
      // The identifier is validated and set before the tag changes, so an invalid or duplicate
      // name throws before the superclass touches the tag.
      this.identifier(newTag);
      super.changeTag(oldTag, newTag);
   }

   @Override
   public boolean checkValidTag(String tag) {
      // A tag the superclass rejects is still accepted when it differs from the current identifier
      // name; a tag it accepts passes without that test.
      return !super.checkValidTag(tag) ? this.isIdentifierChanged(tag) : true;
   }

   private boolean isIdentifierChanged(String tag) {
      return !tag.equals(this.getMe().getIdentifierName());
   }

   /**
    * Searches parameter specs of each property, then each field not hidden from the
    * dependent-variables section. Variable-dimension fields expose their "number of" description
    * and component count; other fields expose their description and field name. Fields with
    * several allowed components or variable dimension also expose the component description and
    * the components in braces, such as "{u, v, w}".
    */
   @Override
   public void search(IModelSearch query) {
      super.search(query);
      Physics physics = this.getMe();
      Iterator iterator = physics.getProp().iterator();

      while(iterator.hasNext()) {
         PhysicsProp prop = (PhysicsProp)iterator.next();
         ModelSearchUtil.searchParamSpecContainer(prop, prop.getProp(), query, physics);
      }

      IModelSearch.Candidate candidate = new IModelSearch.Candidate(this.getMe());
      iterator = this.getMe().getField().iterator();

      while(true) {
         while(true) {
            PhysicsField pf;
            IApplField f;
            // The inner do-while skips hidden fields, and the method returns once the iterator is
            // exhausted.
            do {
               if (!iterator.hasNext()) {
                  return;
               }

               pf = (PhysicsField)iterator.next();
               f = pf.getField();
            } while(f.hideInDependentVariablesSection(this.getMe()));

            String desc;
            if (f.isVarDim()) {
               desc = FlLocale.getString(f.getNumberOfDescr());
               candidate.attribute(pf.field(), desc);
               query.searchString(candidate.candidate(desc).type(IModelSearch.Type.DESCRIPTION));
               query.searchString(candidate.candidate(String.valueOf(pf.getComponents().length)).type(IModelSearch.Type.SETTING));
            } else {
               desc = FlLocale.getString(f.getFieldDescr());
               candidate.attribute(pf.field(), desc);
               query.searchString(candidate.candidate(desc).type(IModelSearch.Type.DESCRIPTION));
               query.searchString(candidate.candidate(pf.getFieldname()).type(IModelSearch.Type.SETTING));
            }

            if (f.getAllowedDim()[0] > 1 || f.isVarDim()) {
               query.searchString(candidate.candidate(FlLocale.getString(f.getCompDescr())).type(IModelSearch.Type.DESCRIPTION));
               String[] components = pf.component();
               query.searchString(candidate.candidate("{" + FlStringUtil.join(components, ", ") + "}").type(IModelSearch.Type.SETTING));
            }
         }
      }
   }

   @Override
   public String getSetJavaCode(String codePrefix, boolean apiUse, String[] tagOfObjectsForJavaCode) {
      StringBuilder setJavaCode = new StringBuilder();
      // Output order is the superclass code, then each property, then each field.
      setJavaCode.append(super.getSetJavaCode(codePrefix, apiUse, tagOfObjectsForJavaCode));

      for (PhysicsProp p : this.getMe().prop()) {
         setJavaCode.append(p.getSetJavaCode(codePrefix, apiUse));
      }

      for (PhysicsField f : this.getMe().field()) {
         setJavaCode.append(f.getSetJavaCode(codePrefix, apiUse));
      }

      return setJavaCode.toString();
   }

   @Override
   public void collectObjectsToCopy(Collection<PrimitiveModelEntity> objects, CopyPasteInfo copyInfo) {
      super.collectObjectsToCopy(objects, copyInfo);
      String physicsPath = ModelEntityUtil.getEntityPath(this.getMe());
      // The geometry reference is stored under the entity path plus ":geom", the key
      // reinitializeForPaste reads back.
      if (this.getMe().getGeom() != null) {
         String geomPath = ModelEntityUtil.getEntityPath(this.getMe().getGeom());
         copyInfo.addReferenceSetting(physicsPath + ":geom", geomPath);
      }

      // Node groups whose context is this entity are copied with it; those newly added as
      // references are pasted before index -1 and collect their own objects.
      this.getModel().nodeGroup().stream().filter((group) -> {
         return group.getContext() == this.getMe();
      }).forEach((group) -> {
         String nodeGroupPath = ModelEntityUtil.getEntityPath(group);
         if (ModelEntityUtil.addCopiedReference(this.getMe(), objects, copyInfo, group, nodeGroupPath)) {
            copyInfo.getReferencedObject(nodeGroupPath).setPasteBeforeIndex(-1);
            group.collectObjectsToCopy(objects, copyInfo);
         }
      });
   }

   @Override
   public void reinitializeForPaste(CopyPasteInfo pasteInfo, String path) {
      super.reinitializeForPaste(pasteInfo, path);
      // The geometry is replaced only when the copied object is a GeomSequence and the reference
      // check accepts it; otherwise the current geometry stays.
      PrimitiveModelEntity geom = pasteInfo.getCopiedObjectFromSetting(path + ":geom");
      if (geom instanceof GeomSequence && ModelEntityUtil.checkReference(this.getMe(), "geom", geom)) {
         this.getMe().setGeom((GeomSequence)geom);
      }

   }

   @Override
   protected String getApiTypeName() {
      return this.getMe().getType();
   }

   @Override
   public boolean docMarkerToLowercase() {
      return true;
   }

   /**
    * Returns the flag last set by muteMultiphysics(boolean), false until first set.
    */
   public boolean muteMultiphysics() {
      return this.muted;
   }

   /**
    * Returns the previous value so a caller can restore it, for example boolean old =
    * m.muteMultiphysics(true) and later m.muteMultiphysics(old).
    */
   public boolean muteMultiphysics(boolean mute) {
      boolean previous = this.muted;
      this.muted = mute;
      return previous;
   }

   /**
    * ApiSetGet view of the interface. It exposes the mode ID, field IDs, geometry data, child
    * lookup, feature creation, removal, selection and enabling, while most value getters return
    * null and setters throw.
    */
   private class ApiSetGetImpl implements ApiSetGet {
      private final int firstIndex;
      private final int secondIndex;
      private final String key;

      public ApiSetGetImpl(int index0, int index1, String key2) {
         this.firstIndex = index0;
         this.secondIndex = index1;
         this.key = key2;
      }

      /**
       * Physics-level values are not read through this view: array, matrix and string reads return
       * null, and each set overload below throws RuntimeException.
       */
      public String[] getArray(String name) {
         return null;
      }

      public String[][] getMatrix(String name) {
         return null;
      }

      public String getString(String name) {
         return null;
      }

      public ApiSetGet set(String name, String value) {
         throw new RuntimeException();
      }

      public ApiSetGet set(String name, String[] v) {
         throw new RuntimeException();
      }

      public ApiSetGet set(String name, String[][] v) {
         throw new RuntimeException();
      }

      public ApiSetGet set(String name, String v1, String v2) {
         throw new RuntimeException();
      }

      /**
       * The ID is the interface's mode ID, not its tag.
       */
      public String getId() {
         return PhysicsMethod.this.getMe().getApplmodeID();
      }

      public String getParentId() {
         throw new RuntimeException();
      }

      public String[] getFieldId() {
         return PhysicsMethod.this.getMe().getApp().getFieldIDs();
      }

      public int getFirstIndex() {
         return this.firstIndex;
      }

      public int getSecondIndex() {
         return this.secondIndex;
      }

      public String getKey() {
         return this.key;
      }

      public ApiSetGet set(String feature, int elemIndex, String value) {
         throw new RuntimeException();
      }

      public ApiSetGet set(String feature, int index0, int index1, String value) {
         throw new RuntimeException();
      }

      /**
       * Geometry comes from the parent model, not from the geometry sequence used elsewhere in
       * this class.
       */
      private GeomSequence getParentGeom() {
         return PhysicsMethod.this.getMe().getParentModel().getGeom();
      }

      public int getSDim() {
         return this.getParentGeom().getSDim();
      }

      public boolean isAxisymmetric() {
         return this.getParentGeom().isAxisymmetric();
      }

      public String[] getSpatialCoordinateNames() {
         return this.getParentGeom().getSpatialFrame().coord();
      }

      public String[] getMaterialCoordinateNames() {
         return this.getParentGeom().getMaterialFrame().coord();
      }

      /**
       * Features are searched before properties, so a tag used by both resolves to the feature. An
       * unknown tag gives null, and the child view inherits this view's indexes.
       */
      public ApiSetGet getChild(String tag) {
         Physics physics = PhysicsMethod.this.getMe();
         int index = physics.feature().index(tag);
         if (index >= 0) {
            return ((PhysicsFeatureMethod)((SelectionEntity)physics.feature(tag)).method()).getApiSetGet(this.firstIndex, this.secondIndex);
         } else {
            int propIndex = physics.prop().index(tag);
            return propIndex >= 0 ? ((PhysicsPropMethod)physics.prop(tag).method()).getApiSetGet(this.firstIndex, this.secondIndex) : null;
         }
      }

      public ApiSetGet getParent() {
         return null;
      }

      /**
       * A tag already used by a feature is replaced by a unique variant before the feature is
       * created, so the call never fails on a duplicate tag.
       */
      public ApiSetGet createOtherFeature(String typeName, String tag) {
         Physics physics = PhysicsMethod.this.getMe();
         if (physics.feature().index(tag) >= 0) {
            tag = physics.feature().uniquetag(tag);
         }

         SelectionEntity feature = (SelectionEntity)physics.create(tag, typeName);
         return ((PhysicsFeatureMethod)feature.method()).getApiSetGet(this.firstIndex, this.secondIndex);
      }

      /**
       * Passes a null type to the overload below, which returns null.
       */
      public ApiSetGet getOtherFeature(String tag) {
         return this.getOtherFeature(tag, (String)null);
      }

      public ApiSetGet getOtherFeature(String tag, String theirTypeId) {
         return null;
      }

      /**
       * Removes the interface from its containing list by tag.
       */
      public void remove() {
         ((ModelEntityList)PhysicsMethod.this.getMe().getContainer()).remove(PhysicsMethod.this.getMe().tag());
      }

      public ApiSetGet getSpecial(String specialInfo) {
         throw new RuntimeException("Not implemented");
      }

      public String getTag() {
         return PhysicsMethod.this.getMe().getTag();
      }

      public int[] getEntities(int dim) {
         return PhysicsMethod.this.getMe().selection().entities(dim);
      }

      /**
       * Replaces the selection at dimension dim with ents.
       */
      public void setEntities(int dim, int[] ents) {
         PhysicsMethod.this.getMe().selection().geom(dim).set(ents);
      }

      public Object getSelection() {
         return PhysicsMethod.this.getMe().selection();
      }

      /**
       * Enabling goes through the entity's active(on), which isActive combines with the disabled
       * state.
       */
      public void enable(boolean on) {
         PhysicsMethod.this.active(on);
      }
   }
}
