package com.zentaria.applapi;

import com.zentaria.applapi.base.InterfaceSettings;
import com.zentaria.applapi.listeners.ApplEvent;
import com.zentaria.applapi.listeners.ApplListener;
import com.zentaria.applapi.util.IDeformedMeshUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.ApplFeatureID;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.GeomShapeOrderRule;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.applapi.ISDim;
import com.zentaria.model.applapi.LambdaInfo;
import com.zentaria.model.applapi.OverrideInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.SORDERS_TYPES;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.events.ModelEvent;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.ICommonFeatureOperation;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MixedLicenseRequirements;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * One physics interface. A subclass names its factory (getApplModeFactory), which builds the
 * interface's fields, properties, features, studies and post-processing defaults once; the
 * interface then serves the model's node of the interface, in the db layer (the model API) or in
 * the older EMF layer, whichever initialized it.
 */
public abstract class ApplMode implements IApplMode {

    private final IDeformedMeshUtil frameUtil;
    private ApplModeFactory factory;
    private ApplListener[] listeners = new ApplListener[0];

    // The db layer's model, geometry and node, when the model API made the interface.
    private Model dbModel;
    private GeomSequence geomSequence;
    private Physics physicsNode;

    // The EMF layer's model, geometry tag and node.
    private com.zentaria.model.internal.Model model;
    private String geomTag;
    private com.zentaria.model.internal.physics.Physics modelApplMode;

    private boolean initialized;
    private int sdimMax = -1;
    private final Map<String, IApplField> fields = new LinkedHashMap<String, IApplField>();
    private final Map<String, ApplProp> props = new LinkedHashMap<String, ApplProp>();
    private final Map<String, ApplFeature> features = new LinkedHashMap<String, ApplFeature>();
    private IPhysicsStudies studies;
    private PostInfoMaker postInfo;
    private boolean muteMultiphysics;
    private boolean muteFrame;

    public ApplMode() {
        this(null);
    }

    /** An interface whose frame (spatial, material or mesh) the given utility decides. */
    public ApplMode(IDeformedMeshUtil frameUtil) {
        this.frameUtil = frameUtil;
    }

    // The hooks of an interface.

    protected abstract ApplModeFactory getApplModeFactory();

    public abstract FrameType getDefaultFrameType();

    public abstract FeatureMaker[] getFeatureMakers() throws FlException;

    public abstract VariableMaker[] getVariableMakers() throws FlException;

    /** The licences an analysis of the given type needs on a geometry of the given dimension. */
    protected abstract LicenseType[] licenseRequirements(AnalysisID analysis, SDimType sdim);

    /** The equations of the interface in a study; the features add their own. */
    public EquationSet getEquations(com.zentaria.model.internal.StudyFeature study) {
        return new EquationSet();
    }

    /** The typical wavelength of the interface's waves (for the mesh size), or null when it has none. */
    public Expression getTypicalWavelength() {
        return null;
    }

    /** Whether perfectly matched layers may be used, and under which licences (added to the list). */
    public boolean allowsPMLsForLicenses(List<License> requiredLicenses) {
        return false;
    }

    /** Whether infinite elements may be used, and under which licences (added to the list). */
    public boolean allowsIEsForLicenses(List<License> requiredLicenses) {
        return false;
    }

    /** Sets the default values of the EMF node's properties. */
    public void setDefaultProp(ApplModeID id, com.zentaria.model.internal.physics.Physics node) {
    }

    /** Sets the default values of the model-API node's properties: the EMF form's, on the node's EMF view. */
    @Override
    public void setDefaultProp(ApplModeID id, Physics node) {
        setDefaultProp(id, EmfView.view(node, com.zentaria.model.internal.physics.Physics.class));
    }

    /** Whether the interface is solved for in the given analysis (EMF form). */
    public boolean solveFor(IAnalysisOperation analysis, IApplMode appl, com.zentaria.model.internal.ModelEntity entity) {
        return true;
    }

    @Override
    public boolean solveFor(IAnalysisOperation analysis, IApplMode appl, ModelEntity target, ModelEntity study) {
        return true;
    }

    // Initialization.

    @Override
    public void initialize(Model model, GeomSequence geom, ModelEntity parent) {
        this.dbModel = model;
        this.geomSequence = geom;
        this.physicsNode = (Physics)parent;
        this.geomTag = geom != null ? geom.tag() : null;
        start();
        if (geom != null && hasSelection() && this.sdimMax >= 0)
            this.physicsNode.selection().geom(this.geomTag, this.sdimMax);
    }

    @Override
    public void initialize(com.zentaria.model.internal.Model model, String geomTag,
            com.zentaria.model.internal.physics.Physics node, List<IApplMode> oldModes) {
        this.model = model;
        this.geomTag = geomTag;
        this.modelApplMode = node;
        start();
        if (geomTag != null && hasSelection() && this.sdimMax >= 0)
            node.selection().geom(geomTag, this.sdimMax);
    }

    @Override
    public void reInitialize(com.zentaria.model.internal.Model model, String geomTag,
            com.zentaria.model.internal.physics.Physics node, List<IApplMode> oldModes) {
        initialize(model, geomTag, node, oldModes);
    }

    private void start() {
        this.factory = getApplModeFactory();
        this.listeners = this.factory.createListeners(this);
        this.sdimMax = this.factory.dimensionOf(this);
        this.initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public void initFields() {
        this.fields.clear();
        for (IApplField field : this.factory.fieldsOf(this))
            this.fields.put(field.getApplFieldID(), field);
    }

    @Override
    public void initProps() {
        this.props.clear();
        for (ApplProp prop : this.factory.propertiesOf(this))
            if (prop.existsOn(getSDimType()))
                this.props.put(prop.getName(), prop);
        // the settings that every interface's settings window reads
        ApplProp common = new InterfaceSettings(this);
        this.props.putIfAbsent(common.getName(), common);
    }

    @Override
    public void initFeatures() {
        this.features.clear();
        for (ApplFeature feature : this.factory.featuresOf(this))
            this.features.putIfAbsent(feature.getName(), feature);
    }

    /** The factory that built the interface. */
    public ApplModeFactory getFactory() {
        return this.factory;
    }

    @Override
    public void addDefaultFeatures(Physics node) {
        for (int dim = getSDimMax(); dim >= Math.min(0, getSDimMax()); dim--) {
            for (String name : getDefaultFeatureNames(dim)) {
                if (hasDefaultFeature(node, name, dim))
                    continue;
                ApplFeature feature = this.features.get(name);
                com.zentaria.model.dbimodel.physics.PhysicsFeature created =
                        node.feature().create(node.feature().uniquetag(feature.getShortName()), name, dim);
                created.setDefault(true);
                if (dim >= 0)
                    created.selection().all();
            }
        }
    }

    @Override
    public void addDefaultFeatures(com.zentaria.model.internal.physics.Physics node) {
        for (int dim = getSDimMax(); dim >= Math.min(0, getSDimMax()); dim--) {
            for (String name : getDefaultFeatureNames(dim)) {
                ApplFeature feature = this.features.get(name);
                com.zentaria.model.internal.physics.PhysicsFeature created =
                        node.feature().create(node.feature().uniquetag(feature.getShortName()), name, dim);
                created.setDefault(true);
                if (dim >= 0)
                    created.selection().all();
            }
        }
    }

    private static boolean hasDefaultFeature(Physics node, String name, int dim) {
        for (com.zentaria.model.dbimodel.physics.PhysicsFeature f : node.feature())
            if (f.isDefault() && f.getEdim() == dim && name.equals(f.getApplfeatureID()))
                return true;
        return false;
    }

    /** The names of the features that the interface adds by default on entities of the given dimension. */
    public String[] getDefaultFeatureNames(int dim) {
        List<String> names = new ArrayList<String>();
        DomainType type = getDomainClassifier().typeOf(dim);
        if (type != null)
            for (String name : getDomainNames(type, dim))
                if (this.features.containsKey(name) && !names.contains(name))
                    names.add(name);
        return names.toArray(new String[names.size()]);
    }

    /** The names the interface's feature factory gives to its entities of the kind and dimension. */
    public String[] getDomainNames(DomainType type, int dim) {
        return this.factory.defaultFeatureNamesOf(this, type, dim);
    }

    @Override
    public void postCreateInit(Physics node) {
    }

    @Override
    public void postCreateInit(com.zentaria.model.internal.physics.Physics node) {
    }

    @Override
    public void postLoadMigrate(Physics node, int major, int minor) {
    }

    @Override
    public void postLoadMigrate(com.zentaria.model.internal.physics.Physics node, int major, int minor) {
    }

    @Override
    public void addEventHandlers() {
        if (this.model != null && this.modelApplMode != null)
            this.factory.registerAllEvents(this.model.getModelEventManager(), this);
    }

    @Override
    public void handleEvent(ModelEvent event) {
        this.factory.handleModelEvent(event, this);
    }

    @Override
    public void handleEvent(MultiphysicsEvent event) {
    }

    @Override
    public void handleEvent(com.zentaria.model.internal.events.MultiphysicsEvent event) {
        this.factory.onMultiphysicsEvent(event, this);
    }

    @Override
    public void handleEntityEvent(EventWrapper event) {
    }

    /** A change of the node's lists is a change of the interface's feature list. */
    @Override
    public void handleListEvent(EventWrapper event) {
        fireEvent(new ApplEvent(this, ApplEvent.FEATURE_LIST_CHANGE));
    }

    /** A parameter of the interface or of one of its properties changed. */
    @Override
    public void handleParameterEvent(EventWrapper event) {
        if (this.listeners.length > 0)
            fireEvent(new ApplEvent(this, event.getTag(), event.getObject().getTag(), event.getParameterName()));
    }

    /** Tells the interface's listeners of the change. */
    protected void fireEvent(ApplEvent event) {
        for (ApplListener listener : this.listeners)
            listener.handleEvent(event);
    }

    @Override
    public void handlePropertyEvent(EventWrapper event) {
    }

    @Override
    public void handleRemove(Physics node) {
    }

    @Override
    public void updateDefaultsAndValidValues() {
        for (ApplProp prop : this.props.values())
            prop.updateValidValues(this, false);
        for (ApplFeature feature : this.features.values())
            feature.updateValidValues(this, false);
    }

    // The model.

    /** The EMF model the interface was initialized in: of a model-API interface the EMF view of its model. */
    @Override
    public com.zentaria.model.internal.Model getModel() {
        return this.model != null || this.physicsNode == null ? this.model
                : EmfView.view(this.physicsNode.getModel(), com.zentaria.model.internal.Model.class);
    }

    /** The EMF node of the interface: of a model-API (db layer) node its EMF view. */
    public com.zentaria.model.internal.physics.Physics getModelApplMode() {
        return this.modelApplMode != null ? this.modelApplMode
                : EmfView.view(this.physicsNode, com.zentaria.model.internal.physics.Physics.class);
    }

    /** The model-API (db layer) node of the interface. */
    public Physics getPhysicsNode() {
        return this.physicsNode;
    }

    /** The model-API (db layer) model of the interface. */
    public Model getDbModel() {
        return this.dbModel;
    }

    /** A property node of the EMF interface. */
    public com.zentaria.model.internal.physics.PhysicsProp getModelApplProp(String name) {
        return getModelApplMode().prop(name);
    }

    /** The EMF interface's node of the property. */
    public com.zentaria.model.internal.physics.PhysicsProp getModelApplProp(ApplProp prop) {
        return getModelApplProp(prop.getName());
    }

    /** The model builder of the interface in an EMF model and study. */
    public Appl2Model getAppl2Model(com.zentaria.model.internal.Model model, com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.Physics node) {
        return new Appl2Model(model, study, node);
    }

    /** A field node of the EMF interface. */
    public com.zentaria.model.internal.physics.PhysicsField getPhysicsField(String name) {
        return getModelApplMode().field(name);
    }

    /** The utility that decides the interface's frame, or null. */
    public IDeformedMeshUtil getFrameUtil() {
        return this.frameUtil;
    }

    @Override
    public ApplModeID getApplModeID() {
        String id = this.physicsNode != null ? this.physicsNode.getApplmodeID()
                : this.modelApplMode != null ? this.modelApplMode.getApplmodeID() : null;
        return id != null ? ApplModeCreatorManager.getApplID(id) : null;
    }

    @Override
    public String getDescr() {
        ApplModeID id = getApplModeID();
        return id != null ? id.getDescr() : "";
    }

    /** The scope suffix of the interface, and the default identifier of a new one. */
    @Override
    public String getDefaultVarNameSuffix() {
        return (this.factory != null ? this.factory : getApplModeFactory()).tagOf();
    }

    // Dimensions and frames.

    @Override
    public int getNSDims() {
        if (this.geomSequence != null)
            return this.geomSequence.getSDim();
        if (this.model != null && this.geomTag != null)
            return this.model.geom(this.geomTag).getSDim();
        return 0;
    }

    @Override
    public int getSDimMax() {
        return this.sdimMax;
    }

    @Override
    public boolean isAxisymmetric() {
        if (this.geomSequence != null)
            return this.geomSequence.isAxisymmetric();
        if (this.model != null && this.geomTag != null)
            return this.model.geom(this.geomTag).isAxisymmetric();
        return false;
    }

    @Override
    public SDimType getSDimType() {
        return SDimType.settingsToType(getNSDims(), isAxisymmetric());
    }

    @Override
    public SDimType[] supportedSDim() {
        return SDimType.VALUES_NONABSTRACT.clone();
    }

    @Override
    public FrameType getSelectedFrameType() {
        return getDefaultFrameType();
    }

    /** Whether the interface's settings show its frame type. */
    public boolean showFrameTypeSetting() {
        return false;
    }

    /** Whether the user may change the interface's frame type. */
    public boolean allowChangingFrameType() {
        return false;
    }

    /** The index of the interface's geometry among the model's geometries (EMF layer), or -1. */
    public int getGeometryIndex() {
        int index = 0;
        if (this.model != null && this.geomTag != null)
            for (com.zentaria.model.internal.GeomSequence geom : this.model.geom()) {
                if (this.geomTag.equals(geom.tag()))
                    return index;
                index++;
            }
        return -1;
    }

    /** The space dimension of the model's geometry of the index; the interface's own for an index of none. */
    public int getSDim(int geometry) {
        if (this.model != null && geometry >= 0)
            for (com.zentaria.model.internal.GeomSequence geom : this.model.geom())
                if (geometry-- == 0)
                    return geom.getSDim();
        return getNSDims();
    }

    /** The space of the given frame: its coordinates on the interface's geometry. */
    public SpaceDim getSDim(FrameType frameType) {
        Frame frame = getFrame(frameType);
        String[] coords = frame != null ? frame.coord() : this.geomSequence != null ? getGeometryFrame(frameType).coord()
                : getSDimType().getDefaultCoordNames();
        return new SpaceDim(getSDimType(), coords, frameType);
    }

    /** The interface's space in the frame of the given space. */
    public SpaceDim getSDim(SpaceDim sdim) {
        return getSDim(FrameType.valueOf(sdim.getFrameType().name()));
    }

    private com.zentaria.model.dbimodel.Frame getGeometryFrame(FrameType frameType) {
        switch (frameType) {
        case spatial:
            return this.geomSequence.getSpatialFrame();
        case material:
            return this.geomSequence.getMaterialFrame();
        case mesh:
            return this.geomSequence.getMeshFrame();
        default:
            return this.geomSequence.getGeometryFrame();
        }
    }

    @Override
    public ISDim getSDim(com.zentaria.model.dbimodel.FrameType frameType) {
        return getSDim(FrameType.valueOf(frameType.name()));
    }

    @Override
    public ISDim[] getPhysicsSDims(Physics node, StudyFeature study, com.zentaria.model.dbimodel.FrameType pdeFrame) {
        return new ISDim[] { getSDim(pdeFrame != null ? pdeFrame : com.zentaria.model.dbimodel.FrameType.valueOf(getSelectedFrameType().name())) };
    }

    /** The EMF frame of the db layer's frame type (a space's frame type). */
    public Frame getFrame(com.zentaria.model.dbimodel.FrameType frameType) {
        return getFrame(FrameType.valueOf(frameType.name()));
    }

    /** The EMF frame of the given type on the interface's geometry, or null. */
    public Frame getFrame(FrameType frameType) {
        if (this.model == null && this.physicsNode != null) {
            // a model-API interface: the EMF view of its model's frame
            for (com.zentaria.model.dbimodel.Frame frame : this.dbModel.frame())
                if (isFrame(frameType, frame.geom(), frame.isSpatialFrame(), frame.isMaterialFrame(), frame.isMeshFrame(), frame.isGeometryFrame()))
                    return EmfView.view(frame, Frame.class);
            return null;
        }
        if (this.model == null)
            return null;
        for (Frame frame : this.model.frame().getFrames().values())
            if (isFrame(frameType, frame.geom(), frame.isSpatialFrame(), frame.isMaterialFrame(), frame.isMeshFrame(), frame.isGeometryFrame()))
                return frame;
        return null;
    }

    /** Whether a frame on the geometry, of the kinds given, is the interface's frame of the type. */
    private boolean isFrame(FrameType frameType, String geom, boolean spatial, boolean material, boolean mesh, boolean geometry) {
        if (this.geomTag != null && !this.geomTag.equals(geom))
            return false;
        return (frameType == FrameType.spatial && spatial) || (frameType == FrameType.material && material)
                || (frameType == FrameType.mesh && mesh) || (frameType == FrameType.geometry && geometry);
    }

    @Override
    public boolean plotInSpatialFrame() {
        return getSelectedFrameType() == FrameType.spatial;
    }

    @Override
    public com.zentaria.model.dbimodel.FrameType getControllableFrame(Physics node, StudyFeature study) {
        return com.zentaria.model.dbimodel.FrameType.valueOf(getSelectedFrameType().name());
    }

    /** The classifier of the domains the interface is defined on. */
    public DomainClassifier getDomainClassifier() {
        DomainClassifier classifier = this.factory.classifierOf(this);
        return classifier != null ? classifier : new DomainClassifier(getSDimMax(), getNSDims(), isAxisymmetric());
    }

    @Override
    public void enableDomainClassifierCache(ModelEntity entity) {
    }

    @Override
    public void enableDomainClassifierCache(com.zentaria.model.internal.physics.Physics entity) {
    }

    @Override
    public void clearDomainClassifierCache(ModelEntity entity) {
    }

    @Override
    public void clearDomainClassifierCache(com.zentaria.model.internal.physics.Physics entity) {
    }

    /** Whether the interface is defined on geometric entities (an interface of global equations is not). */
    @Override
    public boolean hasSelection() {
        return getSDimMax() >= 0;
    }

    @Override
    public ISelectionFilter getSelectionFilter() {
        return null;
    }

    @Override
    public boolean allowVoidDomains() {
        return false;
    }

    // Fields, properties and features.

    @Override
    public String[] getFieldIDs() {
        return this.fields.keySet().toArray(new String[this.fields.size()]);
    }

    /**
     * The tags of the interface's field nodes, one per field: the fields' IDs (the quantity's field
     * name, as com.zentaria.sme's DisplacementRate and com.zentaria.chem's plot tools read them); getFieldName gives a field's variable.
     */
    public String[] getFieldTags() {
        return getFieldIDs();
    }

    /** The name of the dependent variable of the field of the tag, as the interface's field node has it. */
    public String getFieldName(String fieldTag) {
        return getPhysicsField(fieldTag).field();
    }

    @Override
    public IApplField getApplField(String fieldID) {
        return this.fields.get(fieldID);
    }

    @Override
    public String[] getPropNames() {
        return this.props.keySet().toArray(new String[this.props.size()]);
    }

    @Override
    public ApplProp getProp(String name) {
        return this.props.get(name);
    }

    @Override
    public boolean hasProp(String name) {
        return this.props.containsKey(name);
    }

    @Override
    public String getName() {
        return IApplMode.super.getName();
    }

    @Override
    public boolean hasFeature(String type) {
        return this.features.containsKey(type);
    }

    @Override
    public ApplFeature getFeature(String type) {
        return this.features.get(type);
    }

    /** The interface's feature of the given type, as the physics builder asks for it. */
    public static ApplFeature createApplFeature(ApplMode mode, String type) {
        return mode.getFeature(type);
    }

    @Override
    public ApplFeatureID getFeatureID(String type) {
        return this.features.get(type);
    }

    @Override
    public String[] getFeatureNames() {
        return this.features.keySet().toArray(new String[this.features.size()]);
    }

    @Override
    public String[] getContextFilteredTypes(String... types) {
        return types;
    }

    @Override
    public int[] hasFeatureAtEdims(IAnnotation.AdvancedType... featureTypes) {
        return new int[0];
    }

    @Override
    public int[] hasPairFeatureAtEdims(IAnnotation.AdvancedType... featureTypes) {
        return new int[0];
    }

    @Override
    public IPhysicsStudies getPhysicsStudies() {
        if (this.studies == null)
            this.studies = this.factory.studiesOf(this);
        return this.studies;
    }

    @Override
    public IApplPostInfo getPostInfo() {
        if (this.postInfo == null)
            this.postInfo = this.factory.postInfoOf(this);
        return this.postInfo;
    }

    @Override
    public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
        return null;
    }

    // Studies, licences and solving.

    @Override
    public boolean isApplicableToStudy(IAnalysisOperation operation, ModelEntity parent) {
        AnalysisID id = operation.getAnalysisID();
        for (AnalysisID valid : getValidAnalysisTypes())
            if (valid.equals(id))
                return true;
        return false;
    }

    @Override
    public IAnalysisOperation getEquationFormOperation() {
        return null;
    }

    @Override
    public boolean usingAutoEquationForm() {
        return false;
    }

    @Override
    public boolean isAnalysisCaseDeactivatable() {
        return false;
    }

    /** The licences for the analysis: one alternative, the interface's licences for that analysis. */
    @Override
    public LicenseType[][] getLicenseRequirements(AnalysisID analysis, SDimType sdim) {
        return new LicenseType[][] { licenseRequirements(analysis, sdim) };
    }

    @Override
    public MixedLicenseRequirements getMixedLicenseRequirements() {
        final List<License> pml = new ArrayList<License>();
        final List<License> ie = new ArrayList<License>();
        final boolean allowsPML = allowsPMLsForLicenses(pml);
        final boolean allowsIE = allowsIEsForLicenses(ie);
        return new MixedLicenseRequirements() {
            @Override
            public Collection<License> getAllowPMLsForLicenses() {
                return allowsPML ? pml : null;
            }

            @Override
            public Collection<License> getAllowIEsForLicenses() {
                return allowsIE ? ie : null;
            }
        };
    }

    @Override
    public boolean allowPMLForStudy(Physics node, IAnalysisOperation operation) {
        return allowsPMLsForLicenses(new ArrayList<License>());
    }

    /** The rule of the largest geometry shape order the interface allows; a negative rule when it sets none. */
    @Override
    public GeomShapeOrderRule getMaxGeomShapeOrder(StudyFeature study, Physics node) {
        return new GeomShapeOrderRule(SORDERS_TYPES.AUTOMATIC, -1);
    }

    /** The largest geometry shape order the interface allows; 0 or less when it sets none. */
    @Override
    public int getMaxGeomShapeOrder(com.zentaria.model.internal.StudyFeature study, com.zentaria.model.internal.physics.Physics node) {
        return 0;
    }

    @Override
    public GeometricNonlinType inducesGeometricNonlinearity(StudyFeature study) {
        return GeometricNonlinType.NEVER;
    }

    @Override
    public Predicate<ICommonFeatureOperation.ALEType> getALETypeFilter(Physics node) {
        return type -> true;
    }

    @Override
    public boolean isODEOnly() {
        return !hasSelection();
    }

    @Override
    public String getDiagramContribution() {
        return null;
    }

    /** The interface's eigenvalue transforms: none, unless a subclass adds them. */
    @Override
    public LambdaInfo getLambdaInfo() {
        return new LambdaInfo();
    }

    @Override
    public OverrideInfo getOverrideInfo() {
        return null;
    }

    @Override
    public IAutoMeshSuggestion[] getAutoMeshSuggestions(Physics node) {
        return new IAutoMeshSuggestion[0];
    }

    @Override
    public IAutoMeshSuggestion[] getAutoMeshSuggestions(com.zentaria.model.internal.physics.Physics node) {
        return new IAutoMeshSuggestion[0];
    }

    /** The mesh the interface suggests for the EMF node, or null. */
    public IAutoMeshSuggestion getPhysicsMeshSuggestion(com.zentaria.model.internal.physics.Physics node) {
        IAutoMeshSuggestion[] suggestions = getAutoMeshSuggestions(node);
        return suggestions.length > 0 ? suggestions[0] : null;
    }

    @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics node, String analysisType) {
        return new IAutoSolverSuggestion[0];
    }

    @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestions(com.zentaria.model.internal.physics.Physics node, String analysisType) {
        return new IAutoSolverSuggestion[0];
    }

    // Multiphysics: the variables and equations the interface adds to the model.

    @Override
    public void multiphysics(Model model, StudyFeature study, Physics node, EVAL eval) {
        Appl2Model appl2Model = new Appl2Model(model, study, node);
        defineVariables(appl2Model);
    }

    @Override
    public void multiphysics(com.zentaria.model.internal.Model model, com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.Physics node, com.zentaria.model.internal.EVAL... evals) {
        Appl2Model appl2Model = new Appl2Model(model, study, node);
        defineVariables(appl2Model);
    }

    private void defineVariables(Appl2Model appl2Model) {
        for (VariableMaker maker : getVariableMakers())
            for (com.zentaria.model.internal.physics.PhysicsFeature feature : featuresDefinedBy(maker, appl2Model))
                maker.defineVariables(appl2Model, this, feature);
        for (FeatureMaker maker : getFeatureMakers())
            maker.addToModel(appl2Model, this, null);
    }

    /** The interface's makers whose parameters the feature declares as its own: none. */
    List<ResourceRegistrar> registrarsOf(ApplFeature feature) {
        return Collections.emptyList();
    }

    /** The features whose variables the interface's maker defines: none, the interface's own (a null feature). */
    protected List<com.zentaria.model.internal.physics.PhysicsFeature> featuresDefinedBy(VariableMaker maker, Appl2Model model) {
        return Collections.singletonList(null);
    }

    @Override
    public boolean muteMultiphysicsEvents() {
        return this.muteMultiphysics;
    }

    @Override
    public void muteMultiphysicsEvents(boolean mute) {
        this.muteMultiphysics = mute;
    }

    @Override
    public boolean muteFrameEvents() {
        return this.muteFrame;
    }

    @Override
    public boolean muteFrameEvents(boolean mute) {
        boolean was = this.muteFrame;
        this.muteFrame = mute;
        return was;
    }

    @Override
    public String[] getSupportedMultiphysicsCouplings() {
        return new String[0];
    }

    @Override
    public String getCouplingOverrideType(String coupling) {
        return null;
    }

    @Override
    public Collection<String> getCouplingInterfaceType(String coupling) {
        return Collections.emptyList();
    }
}
