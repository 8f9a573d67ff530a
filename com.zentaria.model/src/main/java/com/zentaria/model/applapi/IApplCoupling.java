/*
 * Declares the behaviour a multiphysics coupling type gives the model: which physics modes it
 * couples, which studies and analysis types it applies to, its selection filters and default
 * selections, and which features it overwrites or is overwritten by. It also covers hooks for
 * creation, loading, version migration and removal, handling of two event kinds, mesh and solver
 * suggestions, license requirements, and commands run on a parameter container. Only three members
 * have defaults: expandEquationSection and isLayeredMaterialFeature return false, and
 * nofifySelectionCacheChanged does nothing.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.operations.ICopyPasteOperation;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MixedLicenseRequirements;
import com.zentaria.util.license.LicenseType;

import java.util.Map;

public interface IApplCoupling extends IParamSpecContainer, ICopyPasteOperation<MultiphysicsCoupling> {
   IApplMode[] getCoupledApplModes(MultiphysicsCoupling coupling);

   /**
    * Looks up one coupled mode by tag, where getCoupledApplModes returns all of them.
    */
   IApplMode getCoupledApplMode(String tag, MultiphysicsCoupling coupling);

   MultiphysicsCouplingID getMultiphysicsCouplingID();

   void multiphysics(Model model, StudyFeature study, MultiphysicsCoupling coupling, EVAL eval);

   boolean isApplicableToStudy(IAnalysisOperation operation, MultiphysicsCoupling coupling, Physics physics);

   ISelectionFilter getSelectionFilter(Physics physics, MultiphysicsCoupling coupling, String name);

   AnalysisID[] getValidAnalysisTypes();

   String getShortName();

   boolean includeCoordinateSystemSetting();

   boolean useModelInputs();

   IModelInputProvider getModelInputProvider();

   boolean isSingletonFeature();

   boolean solveFor(IAnalysisOperation operation, MultiphysicsCoupling coupling, ModelEntity entity, ModelEntity otherEntity);

   void addEventHandlers(EventManagerWrapper eventManager, MultiphysicsCoupling coupling);

   void postCreateInit(MultiphysicsCoupling coupling);

   void postLoadInitializeThis(MultiphysicsCoupling coupling);

   void handleRemove(MultiphysicsCoupling coupling);

   IAutoMeshSuggestion getAutoMeshSuggestion(MultiphysicsCoupling coupling, GeomSequence geom);

   IAutoSolverSuggestion[] getAutoSolverSuggestions(MultiphysicsCoupling coupling, String studyType, Map<String, IAutoSolverSuggestion[]> suggestions);

   IApplPostInfo getPostInfoSuggestion(MultiphysicsCoupling coupling);

   LicenseType[][] licenseRequirements(SDimType sDimType);

   MixedLicenseRequirements getMixedLicenseRequirements(MultiphysicsCoupling coupling);

   void handleEvent(EventWrapper event, MultiphysicsCoupling coupling);

   /**
    * Two handleEvent overloads exist, one for wrapped model events and one for multiphysics
    * events, and each receives the coupling.
    */
   void handleEvent(MultiphysicsEvent event, MultiphysicsCoupling coupling);

   void initialize(Model model, MultiphysicsCoupling coupling);

   /**
    * Returns the entity dimensions allowed for a given space dimension.
    */
   int[] getAllowedEDims(int sdim);

   String[] getDomainTypes(int edim, GeomSequence geom);

   boolean allowVoidDomains(MultiphysicsCoupling coupling);

   boolean isPairFeature();

   /**
    * Each overwrite query exists with and without a feature type string, and the type-free form
    * takes only the mode and entity dimension.
    */
   String[] getOverwrittenBy(IApplMode applMode, int edim);

   String[] getOverwrittenBy(IApplMode applMode, int edim, String type);

   String[] getOverwrites(IApplMode applMode, int edim);

   String[] getOverwrites(IApplMode applMode, int edim, String type);

   String getOverrideType(String featureType);

   ISDim[] getPhysicsSDims(MultiphysicsCoupling coupling, StudyFeature study);

   IPhysicsStudies getPhysicsStudies(MultiphysicsCoupling coupling);

   SDimType getSDimType();

   void setDefaultSelection(MultiphysicsCoupling coupling, Selection selection, String name);

   void enableDomainClassifierCache(ModelEntity entity);

   void clearDomainClassifierCache(ModelEntity entity);

   IApplMode.GeometricNonlinType inducesGeometricNonlinearity(MultiphysicsCoupling coupling, StudyFeature study);

   /**
    * Receives the version range of the load, from fromVersion to toVersion.
    */
   void postLoadMigrate(MultiphysicsCoupling coupling, int fromVersion, int toVersion);

   default boolean expandEquationSection() {
      return false;
   }

   boolean isRequiredProp(String tag, String prop, String value);

   default boolean isLayeredMaterialFeature(MultiphysicsCoupling coup) {
      return false;
   }

   /**
    * Does nothing unless overridden.
    */
   default void nofifySelectionCacheChanged(MultiphysicsCoupling coup) {
   }

   void runCommand(ParameterContainer container, String command);

   String[] getCommands();
}
