package com.zentaria.model.applapi;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.operations.ICommonFeatureOperation;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MixedLicenseRequirements;
import com.zentaria.nativeutil.properties.ActionContextMenuInfo;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.util.license.LicenseType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

// Interface to be implemented by derived classes describing application modes
public interface IApplMode extends IFeatureContainer {
    
    /**
     * Geometric nonlinearity is NEVER, ON_REQUEST or ALWAYS; the _NO_LICENSE variants behave the
     * same but need no license.
     */
    public enum GeometricNonlinType {
        NEVER,
        ON_REQUEST,
        ALWAYS,
        ON_REQUEST_NO_LICENSE,
        ALWAYS_NO_LICENSE;
        
        public boolean never () {
            return this == NEVER;
        }
        
        /**
         * ON_REQUEST_NO_LICENSE also counts as on request; the license check is kept apart in
         * requiresLicense.
         */
        public boolean onReqest () {
            return (this == ON_REQUEST || this == ON_REQUEST_NO_LICENSE);
        }
        
        public boolean always () {
            return (this == ALWAYS || this == ALWAYS_NO_LICENSE);
        }
        
        /**
         * Only the two licensed variants return true; NEVER and both _NO_LICENSE values need no
         * license.
         */
        public boolean requiresLicense () {
            return (this == ON_REQUEST || this == ALWAYS);
        }
    }
    
    public ApplModeID getApplModeID();
    
    /**
     * The mode's name is its ID string, so two modes with the same ApplModeID share a name.
     */
    @Override
    default String getName ()
    {
        return getApplModeID().getID();
    }
    
    public void initialize (Model model, GeomSequence geomSequence, ModelEntity parentNode );
    
    /**
     * EMF form: the physics node is the EMF interface, the geometry is given by its tag and
     * oldModes are the modes of the interfaces this one replaces.
     */
    public void initialize (com.zentaria.model.internal.Model model, String geomTag,
        com.zentaria.model.internal.physics.Physics node, List<IApplMode> oldModes);
    
    public void reInitialize (com.zentaria.model.internal.Model model, String geomTag,
        com.zentaria.model.internal.physics.Physics node, List<IApplMode> oldModes);
    
    public boolean isInitialized();
    
    /**
     * maj and min are the major and minor version numbers of the stored model being migrated into
     * newNode.
     */
    void postLoadMigrate (Physics newNode, int maj, int min);
    
    void postLoadMigrate (com.zentaria.model.internal.physics.Physics newNode, int maj, int min);
    
    public void initProps();
    
    // Initialize fields
    public void initFields();
    
    public void initFeatures ();
    
    void addDefaultFeatures(Physics pincs);
    
    void addDefaultFeatures(com.zentaria.model.internal.physics.Physics pincs);
    
    // Feature for multiphysics couplings - implemented in derived class
    public void multiphysics (Model model, StudyFeature studyFeat, Physics node, EVAL evalNode);
    
    public void multiphysics (com.zentaria.model.internal.Model model, com.zentaria.model.internal.StudyFeature studyFeat,
        com.zentaria.model.internal.physics.Physics node, com.zentaria.model.internal.EVAL... evalNodes);
    
    public IAutoMeshSuggestion [] getAutoMeshSuggestions (Physics pincs);
    
    public IAutoMeshSuggestion [] getAutoMeshSuggestions (com.zentaria.model.internal.physics.Physics pincs);
    
    public IAutoSolverSuggestion [] getAutoSolverSuggestions (Physics node, String analysisType);
    
    public IAutoSolverSuggestion [] getAutoSolverSuggestions (com.zentaria.model.internal.physics.Physics node, String analysisType);
        
    public LambdaInfo getLambdaInfo();
    
    public boolean isODEOnly ();
    
    public String getDiagramContribution ();
    
    public int getSDimMax ();
    
    // Number of space dim that have active features (including zero)
    public int getNSDims ();
    
    // Returns spatial dimensions that at least one of the input feature types
    // have been assigned to
    public int[] hasFeatureAtEdims (IAnnotation.AdvancedType... featureTypes);
    
    // Returns spatial dimensions that at least pair of one of the input feature types
    // have been assigned to
    public int[] hasPairFeatureAtEdims (IAnnotation.AdvancedType... featureTypes);
    
    public SDimType getSDimType ();
    
    public boolean isAxisymmetric ();
    
    // Returned array is in the standard order that result should be presented in GUI if dim are active
    public String [] getFieldIDs ();

    public IApplField getApplField (String fieldID);
    
    public String [] getPropNames();

    public IApplProp getProp (String name);
    
    public IApplPostInfo getPostInfo ();
    
    public void setDefaultProp (ApplModeID pmid, Physics pincs);
    
    public String getDescr ();
    
    public String getDefaultVarNameSuffix ();

    // Registers the event handlers of this application mode
    public void addEventHandlers ();

    public boolean muteFrameEvents ();

    /**
     * Sets whether frame events are muted; the boolean result is up to the implementation.
     */
    public boolean muteFrameEvents (boolean mute);
    
    public AnalysisID [] getValidAnalysisTypes ();
    
    // Decides if the analysis is applicable to this application mode
    public boolean isApplicableToStudy (IAnalysisOperation proto, ModelEntity parent);
    
    public IAnalysisOperation getEquationFormOperation ();
        
    public IPhysicsStudies getPhysicsStudies ();

    /** Whether the multiphysics events of the interface are muted. */
    public boolean muteMultiphysicsEvents();

    /** Mutes or unmutes the multiphysics events of the interface. */
    public void muteMultiphysicsEvents(boolean mute);

    public void updateDefaultsAndValidValues ();
    
    // Returns license types for all built in studies
    LicenseType [][] getLicenseRequirements (AnalysisID muid, SDimType sdt);
    
    MixedLicenseRequirements getMixedLicenseRequirements ();
    
    public boolean usingAutoEquationForm ();
    
    public boolean allowVoidDomains ();
    
    public SDimType [] supportedSDim ();
    
    public boolean hasSelection ();
    
    // Events and event handling functions
    public void handleEvent (MultiphysicsEvent evt);
    
    public void handleEvent (com.zentaria.model.internal.events.MultiphysicsEvent evt);
    
    // EMF form of the four wrapped node events: entity, list, parameter and property events
    public void handleEvent (com.zentaria.model.internal.events.ModelEvent evt);
    
    public void handleEntityEvent (EventWrapper evw);

    public void handleListEvent (EventWrapper evw);
    
    public void handleParameterEvent (EventWrapper evw);
    
    public void handlePropertyEvent (EventWrapper evw);
    
    public boolean solveFor (IAnalysisOperation proto, IApplMode phMod, ModelEntity target, ModelEntity study);
    
    public GeomShapeOrderRule getMaxGeomShapeOrder (StudyFeature study, Physics node);
    
    // EMF form: the maximal geometry shape order, 0 or less when the interface sets none
    public int getMaxGeomShapeOrder (com.zentaria.model.internal.StudyFeature study, com.zentaria.model.internal.physics.Physics node);
    
    public boolean hasProp (String prop);
    
    public IDiscretizationInfo getDiscretizationInfo (IApplField field);
    
    public boolean plotInSpatialFrame ();
    
    // The EMF model the interface was initialized in (the physics parts' code works on it)
    public com.zentaria.model.internal.Model getModel ();
    
    public void enableDomainClassifierCache (ModelEntity repent);
    
    public void enableDomainClassifierCache (com.zentaria.model.internal.physics.Physics repent);
    
    public void clearDomainClassifierCache (ModelEntity repent);
    
    public void clearDomainClassifierCache (com.zentaria.model.internal.physics.Physics repent);
    
    // The frame the interface's equations are set up in, as the physics parts name it
    public com.zentaria.model.internal.FrameType getSelectedFrameType ();
    
    public ISDim getSDim (FrameType ft);
    
    public ISDim [] getPhysicsSDims (Physics n, StudyFeature study, FrameType pdeFrame);
    
    public Predicate<ICommonFeatureOperation.ALEType> getALETypeFilter (Physics node);
    
    public boolean isAnalysisCaseDeactivatable ();
    
    public ISelectionFilter getSelectionFilter ();
    
    public GeometricNonlinType inducesGeometricNonlinearity (StudyFeature study);
    
    public OverrideInfo getOverrideInfo();
    
    public void postCreateInit (Physics thisNode);
    
    public void postCreateInit (com.zentaria.model.internal.physics.Physics thisNode);
    
    public String [] getSupportedMultiphysicsCouplings ();
    
    /*
     * @return Override type that corresponds to given coupling
     */
    public String getCouplingOverrideType (String coupling);
    
    /*
     * @return Interface type that is affected by Multiphysics feature 
     */
    public Collection<String> getCouplingInterfaceType (String coupling);
    
    public FrameType getControllableFrame (Physics node, StudyFeature study);
    
    // Return true if PML is allowed for given physics node and study
    public boolean allowPMLForStudy (Physics pincs, IAnalysisOperation as);
    
    public void handleRemove (Physics pincs);
    
    /**
     * Defaults to doing nothing, for modes that keep no selection-dependent cache.
     */
    default public void notifySelectionCacheChanged (Physics pincs)
    { ; }
    
    /**
     * Defaults to an empty, immutable list, so callers may iterate without a null check but must
     * not add to it.
     */
    default Collection<ActionContextMenuInfo.ContextAction> getContextActions (Physics node) {
        return Collections.emptyList();
    }
}
