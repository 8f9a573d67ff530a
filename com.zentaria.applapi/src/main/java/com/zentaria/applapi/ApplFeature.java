package com.zentaria.applapi;

import com.zentaria.applapi.events.PropEventHandler;
import com.zentaria.applapi.handlers.FeatureHandler;
import com.zentaria.applapi.hooks.FeatureHook;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.ApplFeatureID;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IDiagramFeatureInfo;
import com.zentaria.model.applapi.IExternalMaterialSubscriber;
import com.zentaria.model.applapi.IFeatureContainer;
import com.zentaria.model.applapi.IModelInputProvider;
import com.zentaria.model.applapi.IPhysicsSymbol;
import com.zentaria.model.applapi.ISDim;
import com.zentaria.model.applapi.SDimType;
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
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES;
import com.zentaria.model.internal.impl.AbstractSelectionImpl;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.properties.EmptyPropCheck;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One kind of feature of a physics interface (a domain equation, a boundary condition, a source,
 * ...): its name (the type the model's feature nodes carry), description and short name (the
 * tags' prefix), the entity dimensions it applies to, its parameters, and the variables and
 * equations it adds. A feature is built with the interface it belongs to.
 */
public abstract class ApplFeature extends SpecContainer implements IApplFeature, ApplFeatureID {

    private final String shortName;
    private final Type type;
    private final DomainLevel[] levels;
    private boolean hidden;
    /** The tags of the fields the feature has of its own (none unless a subclass sets them). */
    protected String[] fieldTags = new String[0];

    protected ApplFeature(String name, String descr, String shortName, ApplMode mode) {
        this(name, descr, shortName, mode, Type.EXCLUSIVE, DomainLevel.DOMAIN);
    }

    /** A feature of the given type on entities of the given levels. */
    protected ApplFeature(String name, String descr, String shortName, ApplMode mode, Type type, DomainLevel... levels) {
        super(name, descr, mode);
        this.shortName = shortName;
        this.type = type;
        this.levels = levels;
    }

    // The hooks of a feature.

    /** The licences the feature needs besides the interface's. */
    public LicenseType[] licenseRequirements() {
        return new LicenseType[0];
    }

    /** Whether the feature can be added; a disabled one is known, for models that hold it, but not offered. */
    public boolean isEnabled() {
        return true;
    }

    /** Whether the feature is advanced: offered only while the advanced physics options are shown. */
    public boolean isAdvanced() {
        return false;
    }

    /** Whether the feature's settings choose the type of its material. */
    public boolean usesMaterialType() {
        return false;
    }

    /** When the feature may be added, or null when it always may. */
    public FeatureCondition getCondition() {
        return null;
    }

    /** The parts of the feature (itself when it is one, its model inputs, common contributions). */
    protected SubFeature[] makeSubFeatures() {
        return new SubFeature[0];
    }

    /** The feature's parts of the type. */
    public <T> List<T> getPropertiesOfType(Class<T> type, boolean inherited) {
        List<T> parts = new ArrayList<T>();
        for (SubFeature part : makeSubFeatures())
            if (type.isInstance(part))
                parts.add(type.cast(part));
        return parts;
    }

    /** Whether the feature is hidden from the interface's features unless the interface shows it. */
    public boolean isRestricted() {
        return this.hidden;
    }

    /** Hides the feature from the interface's features (a design's link hidden in the GUI). */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** The feature's tag: its name. */
    public String getTag() {
        return getName();
    }

    /** The levels of the entities the feature applies to. */
    protected DomainLevel[] getDomainLevels() {
        return this.levels;
    }

    /** The levels of the entities the feature applies to, as other features read them. */
    public final DomainLevel[] getLevels() {
        return getDomainLevels();
    }

    /** The equations of the feature, or null when it adds none. */
    protected EquationSet createEquations(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        return null;
    }

    /** The variables the feature defines in the model. */
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
    }

    /** What the feature adds to the model once the variables are defined. */
    public void initModel(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
    }

    public void addToModel(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
    }

    protected void addConstraints(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
    }

    public void postProcess(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
    }

    /**
     * The parts that come with the feature on its node: their settings are the feature's, and they
     * define their variables after the feature's makers.
     */
    protected AssociatedFeature[] getAssociatedFeatures() {
        return new AssociatedFeature[0];
    }

    /** The definitions of the feature's inputs and fields (a physics builder's feature's user inputs). */
    protected ResourceRegistrar[] getFieldDefinitions() {
        return new ResourceRegistrar[0];
    }

    /**
     * The associated features, the definitions of its inputs and fields, and the feature's parts
     * that define parameters (makeSubFeatures), but for the feature itself and a part of a kind its
     * registrars already name.
     */
    @Override
    final ResourceRegistrar[] getAssociatedRegistrars() {
        List<ResourceRegistrar> registrars = new ArrayList<ResourceRegistrar>(Arrays.asList(getAssociatedFeatures()));
        registrars.addAll(Arrays.asList(getFieldDefinitions()));
        registrars.addAll(getApplMode().registrarsOf(this));
        Set<Class<?>> named = new HashSet<Class<?>>();
        for (ResourceRegistrar registrar : getRegistrars())
            named.add(registrar.getClass());
        for (ResourceRegistrar part : getPropertiesOfType(ResourceRegistrar.class, true))
            if (part != this && !named.contains(part.getClass()))
                registrars.add(part);
        return registrars.toArray(new ResourceRegistrar[0]);
    }

    /** The features the feature is made of, on entities of their own dimensions (none unless a subclass gives them). */
    public ApplFeature[] getSubFeatures(ApplMode mode) {
        return new ApplFeature[0];
    }

    /** The makers of the feature's variables, for the feature's node. */
    public VariableMaker[] makeVariableMakers(com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        return new VariableMaker[0];
    }

    /** The makers of the feature's contributions, for the feature's node. */
    public FeatureMaker[] makeFeatures(com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        return new FeatureMaker[0];
    }

    /** The entity dimensions the feature applies to in the interface, or null for those of its levels. */
    public int[] getSupportedDims(ApplMode mode, int sdim) {
        return null;
    }

    /** The entity dimensions of the feature's own levels in the interface (a physics builder's feature), or null. */
    public int[] getDomainLevels(ApplMode mode, int sdim) {
        return null;
    }

    /** The kinds of entities of the given dimension the feature applies to. */
    public DomainType[] getDomainTypes(int edim, ApplMode mode) {
        return new DomainType[0];
    }

    /** The equations of the feature, built from the node's settings, or null. */
    public EquationSet buildEquations(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        return null;
    }

    /** The same, as the physics builder's features build them for the physics feature, or null. */
    public EquationSet buildModel(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        return null;
    }

    /** The icons of the feature's symbol in the graphics, or null. */
    public String[] getSymbolIcon(com.zentaria.model.internal.physics.PhysicsFeature feature) {
        return null;
    }

    /** The features the feature needs on the same entities. */
    public String[] getRequiredFeatures(IApplMode mode, int edim) {
        return new String[0];
    }

    /** The frame the feature's inputs are given in, for variables written in the frame: the frame itself. */
    public SpaceDim applyInputBaseVector(com.zentaria.model.internal.physics.PhysicsFeature feature, SpaceDim frame) {
        return frame;
    }

    /** The geometries the feature adds to the interface (none unless a subclass gives them). */
    public GeometryContribution[] createGeometries(ApplMode mode) {
        return new GeometryContribution[0];
    }

    /** The index of the interface's geometry among the model's geometries, or -1. */
    public int getGeometryIndex(ApplMode mode) {
        return mode.getGeometryIndex();
    }

    /** The space dimensions the feature exists in, all when it names none. */
    public SDimType[] getSupportedSDims() {
        SDimType[] dims = getSpaceDimensions();
        return dims != null ? dims : SDimType.values();
    }

    /** The space dimensions the feature exists in; all of the interface's when null. */
    public SDimType[] getSpaceDimensions() {
        return null;
    }

    /** The components of the solution the feature acts on. */
    public int[] getSolutionComponents(ApplMode mode, int edim) {
        return null;
    }

    /** The coordinate axes the feature acts along. */
    public int[] getAxisIndices(ApplMode mode, int edim) {
        return null;
    }

    /**
     * The hooks the feature registers on its node, run after the node's initialization (its
     * settings brought up to date, what it sets up after its creation, ...).
     */
    protected FeatureHook[] createHooks(ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        return new FeatureHook[0];
    }

    /**
     * The handlers the feature names (the feature itself, its initialization, the handlers of its
     * parameters' changes, ...); the hooks among them are registered on its node.
     */
    protected FeatureHandler[] getHandlers(ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        return new FeatureHandler[0];
    }

    /** Registers the feature's handlers of the EMF model's events. */
    protected void setupEventHooks(ModelEventManager manager, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
    }

    protected void onEntityEvent(ModelEntityEvent event, com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
    }

    protected void onEntityListEvent(ModelEntityListEvent event, com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
    }

    // What the program asks of a feature.

    /** The equations of the feature in a study, as the equation view and the reports show them. */
    public EquationSet getFeatureEquations(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = createEquations(study, feature, mode);
        equations = equations != null ? equations : buildEquations(study, feature, mode);
        return equations != null ? equations : buildModel(study, feature, mode);
    }

    @Override
    public String getShortName() {
        return this.shortName;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public Type getType() {
        return this.type;
    }

    @Override
    public LicenseType[][] getLicenseRequirements() {
        return new LicenseType[][] { licenseRequirements() };
    }

    @Override
    public int[] getAllowedEDims(IApplMode applMode, int sdim) {
        if (!isEnabled())
            return new int[0];
        int[] supported = getSupportedDims((ApplMode)applMode, sdim);
        supported = supported != null ? supported : getDomainLevels((ApplMode)applMode, sdim);
        if (supported != null)
            return supported;
        DomainLevel[] levels = getDomainLevels();
        String[] values = new String[levels.length];
        for (int i = 0; i < levels.length; i++)
            values[i] = levels[i].getValue();
        return DomainLevel.toEdimArray(applMode.getSDimMax(), applMode.getSDimMax(), sdim, values);
    }

    @Override
    public IAnnotation.AdvancedType getVisibilityConstraint() {
        return isEnabled() && !isRestricted() ? IAnnotation.AdvancedType.DEFAULT : IAnnotation.AdvancedType.NONE;
    }

    @Override
    public String getHideReason() {
        return null;
    }

    @Override
    public SDimType[] appliesToSDim() {
        return getApplMode().supportedSDim();
    }

    @Override
    public com.zentaria.model.applapi.DomainType[] appliesToDomainTypes(int edim, IApplMode applMode) {
        return new com.zentaria.model.applapi.DomainType[0];
    }

    @Override
    public String[] getDomainTypes(int edim, IApplMode applMode) {
        DomainType[] types = getDomainTypes(edim, (ApplMode)applMode);
        String[] tags = new String[types.length];
        for (int i = 0; i < types.length; i++)
            tags[i] = types[i].getTag();
        return tags;
    }

    @Override
    public String[] getDomainTypes(int edim, IApplMode applMode, String type) {
        return getDomainTypes(edim, applMode);
    }

    @Override
    public String[] getOverwrittenBy(IApplMode applMode, int edim) {
        return new String[0];
    }

    @Override
    public String[] getOverwrittenBy(IApplMode applMode, int edim, String type) {
        return getOverwrittenBy(applMode, edim);
    }

    @Override
    public String[] getOverwrites(IApplMode applMode, int edim) {
        return new String[0];
    }

    @Override
    public String[] getOverwrites(IApplMode applMode, int edim, String type) {
        return getOverwrites(applMode, edim);
    }

    @Override
    public String getOverrideType(String featureType) {
        return null;
    }

    @Override
    public String[] getFieldTags() {
        return this.fieldTags;
    }

    @Override
    public boolean isPairFeature() {
        return false;
    }

    @Override
    public boolean isFallbackFeature() {
        return false;
    }

    @Override
    public boolean isSingletonFeature() {
        return false;
    }

    // As its own feature ID: a feature of an interface is built initialized.

    /**
     * The study step the feature's settings apply to ("study/step", read by the settings window's
     * equation section): none, an empty string, by default.
     */
    @Override
    void initCommonSpecs() {
        ScalarSpec studyStep = new ScalarSpec(VariableDB.ApiRes.bh.descr());
        studyStep.setDefault("");
        addSpec(VariableDB.ApiRes.bh.name(), studyStep.setCheck(EmptyPropCheck.getInstance()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends IApplFeature> T getFeature() {
        return (T)this;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void initFeature(IApplMode creator, IFeatureContainer container, SDimType sdim, String path) {
    }

    @Override
    public ApplFeatureID[] createFeatureIDs(IApplMode creator) {
        return new ApplFeatureID[0];
    }

    @Override
    public ApplFeatureID createFallbackFeature() {
        return this;
    }

    @Override
    public ApplFeatureID getFeatureID() {
        return this;
    }

    @Override
    public boolean hasPropDependency() {
        return false;
    }

    // Subfeatures: a feature of an interface has none.

    @Override
    public boolean hasFeature(String type) {
        return false;
    }

    @Override
    public IApplFeature getFeature(String type) {
        return null;
    }

    @Override
    public ApplFeatureID getFeatureID(String type) {
        return null;
    }

    @Override
    public String[] getFeatureNames() {
        return new String[0];
    }

    @Override
    public String[] getContextFilteredTypes(String... types) {
        return types;
    }

    @Override
    public void addDefaultFeatures(PhysicsFeature feature) {
    }

    @Override
    public void addDefaultFeatures(com.zentaria.model.internal.physics.PhysicsFeature feature) {
    }

    // The parameters.

    @Override
    public void ensureSpecInitialized(IApplMode applMode, String path) {
        ensureSpecs();
    }

    @Override
    public void ensureSpecInitialized(IApplMode applMode) {
        ensureSpecs();
    }

    @Override
    public void updateValidValues(IApplMode applMode, boolean force) {
    }

    @Override
    public String[] getCommands() {
        return new String[0];
    }

    @Override
    public void runCommand(ParameterContainer container, String command) {
    }

    // The feature's node in the model.

    @Override
    public int getPositionInListForNewFeature(Physics physics, PhysicsFeatureList<? extends PhysicsFeature> list) {
        return list.size();
    }

    @Override
    public int getPositionInListForNewFeature(com.zentaria.model.internal.physics.Physics physics,
            com.zentaria.model.internal.physics.PhysicsFeatureList list) {
        return list.size();
    }

    /** A new feature's selection is on the interface's geometry, on entities of the feature's dimension. */
    @Override
    public void postCreateInit(PhysicsFeature feature) {
        String geom = feature.getApplmode().geom();
        if (geom != null && feature.getEdim() >= 0)
            feature.selection().geom(geom, feature.getEdim());
    }

    @Override
    public void postCreateInit(com.zentaria.model.internal.physics.PhysicsFeature feature) {
        String geom = feature.getApplmode().geom();
        if (geom != null && feature.getEdim() >= 0)
            feature.selection().geom(geom, feature.getEdim());
    }

    @Override
    public void postLoadInitializeThis(PhysicsFeature feature) {
    }

    @Override
    public void postLoadMigrate(PhysicsFeature feature, int fromVersion, int toVersion) {
    }

    @Override
    public void postLoadMigrate(com.zentaria.model.internal.physics.PhysicsFeature feature, int fromVersion, int toVersion) {
    }

    @Override
    public void handleRemove(PhysicsFeature feature) {
    }

    @Override
    public void setDefaultSelection(PhysicsFeature feature, Selection selection, String name) {
    }

    @Override
    public ISelectionFilter getSelectionFilter(Physics physics, PhysicsFeature feature, String name) {
        return null;
    }

    @Override
    public ISelectionFilter getSelectionFilter(com.zentaria.model.internal.physics.Physics physics,
            com.zentaria.model.internal.physics.PhysicsFeature feature) {
        return null;
    }

    @Override
    public boolean isMovable(PhysicsFeature feature) {
        return true;
    }

    @Override
    public boolean isMovable(com.zentaria.model.internal.physics.PhysicsFeature feature) {
        return true;
    }

    @Override
    public boolean allowDuplicate(PhysicsFeature feature) {
        return true;
    }

    @Override
    public boolean allowDuplicate(com.zentaria.model.internal.physics.PhysicsFeature feature) {
        return true;
    }

    @Override
    public boolean allowVoidDomains(PhysicsFeature feature) {
        return false;
    }

    @Override
    public boolean allowExtraDimensionSelection() {
        return false;
    }

    @Override
    public void importData(PhysicsFeature feature) {
    }

    @Override
    public void discardData(PhysicsFeature feature) {
    }

    @Override
    public void appendToBatchKey(PhysicsFeature feature, StringBuilder key) {
    }

    @Override
    public IPhysicsSymbol[] getPhysicsSymbols(PhysicsFeature feature) {
        return new IPhysicsSymbol[0];
    }

    // Events.

    @Override
    public void addEventHandlers(EventManagerWrapper manager, Physics physics, PhysicsFeature feature, IApplMode applMode) {
    }

    @Override
    public void addEventHandlers(ModelEventManager manager, com.zentaria.model.internal.physics.Physics physics,
            com.zentaria.model.internal.physics.PhysicsFeature feature, IApplMode applMode) {
        setupEventHooks(manager, (ApplMode)applMode, feature);
        for (FeatureHook hook : createHooks((ApplMode)applMode, feature))
            feature.getEventHooks().add(hook);
        for (FeatureHandler handler : getHandlers((ApplMode)applMode, feature))
            addHook(manager, physics, feature, handler);
    }

    /**
     * Registers a hook or handler of the feature: a FeatureHook on its node, a handler of parameter
     * changes with the event manager, on the interface's features (a feature type's parameter,
     * events.FeatureParamEventHandler) or properties (a property's); the handler picks its parameter.
     */
    protected void addHook(ModelEventManager manager, com.zentaria.model.internal.physics.Physics physics,
            com.zentaria.model.internal.physics.PhysicsFeature feature, Object hook) {
        if (hook instanceof FeatureHook)
            feature.getEventHooks().add((FeatureHook)hook);
        else if (hook instanceof com.zentaria.applapi.events.FeatureParamEventHandler)
            manager.addParameterClientEventHandler(physics.feature(), PARAMETER_EVENT_TYPES.PARAMETER, (PropEventHandler)hook);
        else if (hook instanceof PropEventHandler)
            manager.addParameterClientEventHandler(physics.prop(), PARAMETER_EVENT_TYPES.PARAMETER, (PropEventHandler)hook);
    }

    @Override
    public void handleEvent(MultiphysicsEvent event, PhysicsFeature feature) {
    }

    @Override
    public void handleEvent(com.zentaria.model.internal.events.MultiphysicsEvent event,
            com.zentaria.model.internal.physics.PhysicsFeature feature) {
    }

    @Override
    public void handleEvent(EventWrapper event, PhysicsFeature feature, IApplMode applMode) {
    }

    @Override
    public void handleEvent(ModelEvent event, com.zentaria.model.internal.physics.PhysicsFeature feature, IApplMode applMode) {
        if (event instanceof ModelEntityEvent)
            onEntityEvent((ModelEntityEvent)event, feature, (ApplMode)applMode);
        if (event instanceof ModelEntityListEvent)
            onEntityListEvent((ModelEntityListEvent)event, feature, (ApplMode)applMode);
    }

    // Studies and multiphysics.

    @Override
    public AnalysisID[] getValidAnalysisTypes(IApplMode applMode) {
        return applMode.getValidAnalysisTypes();
    }

    @Override
    public boolean isApplicableToStudy(IAnalysisOperation operation, IApplMode applMode, ModelEntity entity) {
        return true;
    }

    @Override
    public boolean isAnalysisCaseDeactivatable() {
        return true;
    }

    @Override
    public boolean solveFor(IAnalysisOperation operation, IApplMode applMode, ModelEntity entity, ModelEntity other) {
        return true;
    }

    @Override
    public void multiphysics(Model model, StudyFeature study, Physics physics, PhysicsFeature feature, EVAL eval) {
        addContributions(new Appl2Model(model, study, physics), getApplMode(),
                EmfView.view(feature, com.zentaria.model.internal.physics.PhysicsFeature.class));
    }

    @Override
    public void multiphysics(com.zentaria.model.internal.Model model, com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.Physics physics, com.zentaria.model.internal.physics.PhysicsFeature feature,
            com.zentaria.model.internal.EVAL... evals) {
        addContributions(new Appl2Model(model, study, physics), getApplMode(), feature);
    }

    /**
     * Adds what the feature contributes to the model: its variables (its own, its makers' and its
     * associated features'), then its contributions and constraints, its feature makers' and what
     * it adds last. A feature that names itself among its makers does its work once.
     */
    public final void addContributions(Appl2Model appl2Model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        // a feature's own parts (a group's members) compile inside it: the outer call's model is given back when they end
        com.zentaria.model.internal.Model outer = AbstractSelectionImpl.COMPILED_MODEL.get();
        AbstractSelectionImpl.COMPILED_MODEL.set(appl2Model.getModel());
        try {
            defineVariables(appl2Model, mode, feature);
            for (VariableMaker maker : makeVariableMakers(feature, mode))
                if (maker != this)
                    maker.defineVariables(appl2Model, mode, feature);
            for (AssociatedFeature associated : getAssociatedFeatures())
                associated.defineVariables(appl2Model, mode, feature);
            initModel(appl2Model, mode, feature);
            addToModel(appl2Model, mode, feature);
            addConstraints(appl2Model, mode, feature);
            for (FeatureMaker maker : makeFeatures(feature, mode))
                if (maker != this)
                    maker.addToModel(appl2Model, mode, feature);
            postProcess(appl2Model, mode, feature);
        } finally {
            if (outer != null)
                AbstractSelectionImpl.COMPILED_MODEL.set(outer);
            else
                AbstractSelectionImpl.COMPILED_MODEL.remove();
        }
    }

    @Override
    public ISDim[] getPhysicsSDims(PhysicsFeature feature, StudyFeature study) {
        return getApplMode().getPhysicsSDims(feature.getApplmode(), study, null);
    }

    @Override
    public ISDim[] getPhysicsSDims(com.zentaria.model.internal.physics.PhysicsFeature feature,
            com.zentaria.model.internal.StudyFeature study) {
        return new ISDim[] { getApplMode().getSDim(getApplMode().getSelectedFrameType()) };
    }

    /** A feature allows no harmonic perturbation unless it names the licences that do (null). */
    @Override
    public LicenseType[] allowHarmonicPerturbation(IApplMode applMode) {
        return null;
    }

    @Override
    public boolean isHarmonicPerturbation(PhysicsFeature feature) {
        return false;
    }

    @Override
    public boolean isHarmonicPerturbation(com.zentaria.model.internal.physics.PhysicsFeature feature) {
        return false;
    }

    @Override
    public boolean allowSlitForFrameShape(IApplMode applMode, int edim, boolean value) {
        return false;
    }

    @Override
    public boolean allowsLoadGrouping(IApplMode applMode) {
        return false;
    }

    @Override
    public boolean allowsConstraintGrouping(IApplMode applMode) {
        return false;
    }

    @Override
    public boolean isLoadGrouped(PhysicsFeature feature) {
        return false;
    }

    @Override
    public boolean isConstraintGrouped(PhysicsFeature feature) {
        return false;
    }

    @Override
    public boolean includeCoordinateSystemSetting() {
        return false;
    }

    @Override
    public boolean useModelInputs() {
        return false;
    }

    @Override
    public IModelInputProvider getModelInputProvider() {
        return null;
    }

    @Override
    public IExternalMaterialSubscriber getExternalMaterialSubscriber(IApplMode applMode) {
        return null;
    }

    @Override
    public IDiagramFeatureInfo getDiagramFeatureInfo() {
        return null;
    }

    @Override
    public IAutoMeshSuggestion getAutoMeshSuggestion(PhysicsFeature feature, IApplMode applMode) {
        return null;
    }

    @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestion(PhysicsFeature feature, String studyType) {
        return new IAutoSolverSuggestion[0];
    }

    @Override
    public IApplPostInfo getPostInfo(PhysicsFeature feature) {
        return null;
    }

    @Override
    public boolean useCustomizedGui(IApplMode applMode) {
        return false;
    }

    @Override
    public boolean useOldGuiLogic(IApplMode applMode, String tag) {
        return false;
    }
}
