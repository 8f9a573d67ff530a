/*
 * Declares what a physics feature type provides: its type, symbols, allowed entity dimensions,
 * domain types, overwrite relations, study applicability, selection filters, event handling,
 * lifecycle hooks, suggestions, license needs and GUI flags. Many operations come in two
 * overloads. One takes the model types from com.zentaria.model.dbimodel and the other takes the
 * EMF types from com.zentaria.model.internal, so an implementation has to serve both forms. Only
 * expandEquationSection, isLayeredMaterialFeature, notifySelectionCacheChanged and
 * getContextActions have defaults. The nested Type enum maps the exclusive and contributing kinds
 * to and from their stored string values.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.operations.ICopyPasteOperation;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.properties.ActionContextMenuInfo;
import com.zentaria.util.license.LicenseType;

import java.util.Collection;
import java.util.Collections;

public interface IApplFeature extends IFeatureContainer, IParamSpecContainer, ICopyPasteOperation<PhysicsFeature> {
   IApplFeature.Type getType();

   IPhysicsSymbol[] getPhysicsSymbols(PhysicsFeature feature);

   void ensureSpecInitialized(IApplMode applMode, String tag);

   /**
    * EMF form, called without the feature path.
    */
   void ensureSpecInitialized(IApplMode applMode);

   void updateValidValues(IApplMode applMode, boolean force);

   /**
    * Both postLoadMigrate overloads receive the version range of the load, one for each model type
    * family.
    */
   void postLoadMigrate(PhysicsFeature feature, int fromVersion, int toVersion);

   void postLoadMigrate(com.zentaria.model.internal.physics.PhysicsFeature feature, int fromVersion, int toVersion);

   /**
    * Takes the mode as well as the space dimension, unlike the coupling form.
    */
   int[] getAllowedEDims(IApplMode applMode, int sdim);

   @Override
   boolean hasParam(String name);

   ApplModeID getApplModeID();

   /**
    * Both overloads return a position in the given feature list for a new feature of this type.
    */
   int getPositionInListForNewFeature(Physics physics, PhysicsFeatureList<? extends PhysicsFeature> list);

   int getPositionInListForNewFeature(com.zentaria.model.internal.physics.Physics physics,
         com.zentaria.model.internal.physics.PhysicsFeatureList list);

   String[] getDomainTypes(int edim, IApplMode applMode);

   String[] getDomainTypes(int edim, IApplMode applMode, String type);

   String[] getOverwrittenBy(IApplMode applMode, int edim);

   String[] getOverwrittenBy(IApplMode applMode, int edim, String type);

   String[] getOverwrites(IApplMode applMode, int edim);

   String[] getOverwrites(IApplMode applMode, int edim, String type);

   String[] getFieldTags();

   void multiphysics(Model model, StudyFeature study, Physics physics, PhysicsFeature feature, EVAL eval);

   /**
    * The EMF form accepts any number of evaluations, including none, where the other form takes a
    * single EVAL.
    */
   void multiphysics(com.zentaria.model.internal.Model model, com.zentaria.model.internal.StudyFeature study,
         com.zentaria.model.internal.physics.Physics physics, com.zentaria.model.internal.physics.PhysicsFeature feature,
         com.zentaria.model.internal.EVAL... evals);

   AnalysisID[] getValidAnalysisTypes(IApplMode applMode);

   boolean isApplicableToStudy(IAnalysisOperation operation, IApplMode applMode, ModelEntity entity);

   ISelectionFilter getSelectionFilter(Physics physics, PhysicsFeature feature, String name);

   /**
    * EMF form: the filter of the feature's own selection.
    */
   ISelectionFilter getSelectionFilter(com.zentaria.model.internal.physics.Physics physics,
         com.zentaria.model.internal.physics.PhysicsFeature feature);

   String getShortName();

   /**
    * The event manager type differs by form: EventManagerWrapper here and ModelEventManager in the
    * EMF overload.
    */
   void addEventHandlers(EventManagerWrapper eventManager, Physics physics, PhysicsFeature feature, IApplMode applMode);

   void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager,
         com.zentaria.model.internal.physics.Physics physics, com.zentaria.model.internal.physics.PhysicsFeature feature,
         IApplMode applMode);

   IAutoMeshSuggestion getAutoMeshSuggestion(PhysicsFeature feature, IApplMode applMode);

   IAutoSolverSuggestion[] getAutoSolverSuggestion(PhysicsFeature feature, String studyType);

   IApplPostInfo getPostInfo(PhysicsFeature feature);

   LicenseType[][] getLicenseRequirements();

   /**
    * Three handleEvent forms exist: a multiphysics event for each model family, and a wrapped node
    * event that also receives the mode.
    */
   void handleEvent(MultiphysicsEvent event, PhysicsFeature feature);

   void handleEvent(com.zentaria.model.internal.events.MultiphysicsEvent event,
         com.zentaria.model.internal.physics.PhysicsFeature feature);

   void addDefaultFeatures(PhysicsFeature feature);

   void addDefaultFeatures(com.zentaria.model.internal.physics.PhysicsFeature feature);

   void postCreateInit(PhysicsFeature feature);

   void postCreateInit(com.zentaria.model.internal.physics.PhysicsFeature feature);

   void postLoadInitializeThis(PhysicsFeature feature);

   void handleRemove(PhysicsFeature feature);

   boolean solveFor(IAnalysisOperation operation, IApplMode applMode, ModelEntity entity, ModelEntity otherEntity);

   void handleEvent(EventWrapper event, PhysicsFeature feature, IApplMode applMode);

   /**
    * EMF form of the wrapped node event: entity, list, parameter or property event.
    */
   void handleEvent(com.zentaria.model.internal.events.ModelEvent event,
         com.zentaria.model.internal.physics.PhysicsFeature feature, IApplMode applMode);

   boolean includeCoordinateSystemSetting();

   boolean useModelInputs();

   IModelInputProvider getModelInputProvider();

   boolean isAnalysisCaseDeactivatable();

   LicenseType[] allowHarmonicPerturbation(IApplMode applMode);

   boolean isHarmonicPerturbation(PhysicsFeature feature);

   boolean isHarmonicPerturbation(com.zentaria.model.internal.physics.PhysicsFeature feature);

   boolean isSingletonFeature();

   IDiagramFeatureInfo getDiagramFeatureInfo();

   ISDim[] getPhysicsSDims(PhysicsFeature feature, StudyFeature study);

   ISDim[] getPhysicsSDims(com.zentaria.model.internal.physics.PhysicsFeature feature,
         com.zentaria.model.internal.StudyFeature study);

   boolean isPairFeature();

   boolean isFallbackFeature();

   /**
    * Returns false unless overridden, and the default ignores both arguments.
    */
   default boolean isLayeredMaterialFeature(PhysicsFeature physicsFeature, String tag) {
      return false;
   }

   String getOverrideType(String featureType);

   boolean useCustomizedGui(IApplMode applMode);

   boolean useOldGuiLogic(IApplMode applMode, String tag);

   boolean isMovable(PhysicsFeature feature);

   boolean isMovable(com.zentaria.model.internal.physics.PhysicsFeature feature);

   boolean allowDuplicate(PhysicsFeature feature);

   boolean allowDuplicate(com.zentaria.model.internal.physics.PhysicsFeature feature);

   boolean allowSlitForFrameShape(IApplMode applMode, int edim, boolean value);

   boolean allowsLoadGrouping(IApplMode applMode);

   boolean allowsConstraintGrouping(IApplMode applMode);

   boolean isLoadGrouped(PhysicsFeature feature);

   boolean isConstraintGrouped(PhysicsFeature feature);

   void appendToBatchKey(PhysicsFeature feature, StringBuilder key);

   boolean allowExtraDimensionSelection();

   boolean isInitialized();

   void initFeature(IApplMode applMode, IFeatureContainer container, SDimType sDimType, String tag);

   ApplFeatureID getFeatureID();

   IExternalMaterialSubscriber getExternalMaterialSubscriber(IApplMode applMode);

   boolean allowVoidDomains(PhysicsFeature feature);

   default boolean expandEquationSection() {
      return false;
   }

   void setDefaultSelection(PhysicsFeature feature, Selection selection, String name);

   void importData(PhysicsFeature feature);

   void discardData(PhysicsFeature feature);

   default void notifySelectionCacheChanged(PhysicsFeature applFeature) {
   }

   /**
    * The default is Collections.emptyList(), which is immutable, so callers must not add to the
    * returned collection.
    */
   default Collection<ActionContextMenuInfo.ContextAction> getContextActions(PhysicsFeature feature) {
      return Collections.emptyList();
   }

   void runCommand(ParameterContainer container, String command);

   String[] getCommands();

   /**
    * Each constant carries a lower-case stored value and a capitalised display description.
    */
   public static enum Type {
      EXCLUSIVE("exclusive", "Exclusive"),
      CONTRIBUTING("contributing", "Contributing");

      private final String value;
      private final String description;

      private Type(String value, String description) {
         this.value = value;
         this.description = description;
      }

      public String getValue() {
         return this.value;
      }

      public String getDescription() {
         return this.description;
      }

      /**
       * Both arrays follow declaration order and are index-aligned, so getValues gives
       * {"exclusive", "contributing"} and getDescriptions gives {"Exclusive", "Contributing"}.
       */
      public static String[] getValues() {
         IApplFeature.Type[] values = values();
         String[] strValues = new String[values.length];

         for(int i = 0; i < values.length; ++i) {
            strValues[i] = values[i].getValue();
         }

         return strValues;
      }

      public static String[] getDescriptions() {
         IApplFeature.Type[] values = values();
         String[] strDescriptions = new String[values.length];

         for(int i = 0; i < values.length; ++i) {
            strDescriptions[i] = values[i].getDescription();
         }

         return strDescriptions;
      }

      /**
       * A case-sensitive linear search by stored value. "Exclusive" or null matches nothing and
       * yields null rather than throwing.
       */
      public static IApplFeature.Type fromValue(String value) {
         IApplFeature.Type[] types;
         int length = (types = values()).length;

         for(int i = 0; i < length; ++i) {
            IApplFeature.Type type = types[i];
            if (type.getValue().equals(value)) {
               return type;
            }
         }

         return null;
      }
   }
}
