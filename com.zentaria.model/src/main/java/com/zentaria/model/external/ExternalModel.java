/*
 * Implements the Model and ExternalModelEntity contracts with no fields, so every instance behaves
 * the same and no call order matters. Nearly every method throws UnsupportedOperationException at
 * once, whatever its arguments, including null. That exception is unchecked, so it passes straight
 * through callers that catch only IOException or other checked exceptions. A small set of queries
 * instead return fixed answers: false for checks such as running, reinitializing, disposing, write
 * locking, recovery and locality, null from metaUtil and getRuntimeInfo, an empty license table,
 * and a save location built from a null argument. Three void hooks do nothing, so teardown or
 * refresh code can call them on this model without failing.
 */
package com.zentaria.model.external;

import com.zentaria.api.AppModel;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.data.RuntimeInfo;
import com.zentaria.model.dbimodel.BEMFeature;
import com.zentaria.model.dbimodel.BEMFeatureList;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchList;
import com.zentaria.model.dbimodel.CapeOpen;
import com.zentaria.model.dbimodel.Coeff;
import com.zentaria.model.dbimodel.CoeffList;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.CommonList;
import com.zentaria.model.dbimodel.Constr;
import com.zentaria.model.dbimodel.ConstrList;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.CoordsysList;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.CplList;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.ElemList;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.ElementSet;
import com.zentaria.model.dbimodel.ElementSetList;
import com.zentaria.model.dbimodel.Event;
import com.zentaria.model.dbimodel.EventList;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.ExtraDimList;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.FieldList;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.FormFeatureList;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameList;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.GeomManagerNative;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Group;
import com.zentaria.model.dbimodel.GroupList;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.Init;
import com.zentaria.model.dbimodel.InitList;
import com.zentaria.model.dbimodel.IntRule;
import com.zentaria.model.dbimodel.IntRuleList;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.MethodCallFeatureList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelNodeList;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.OdeList;
import com.zentaria.model.dbimodel.OptSequence;
import com.zentaria.model.dbimodel.Pair;
import com.zentaria.model.dbimodel.PairList;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.ProbeFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.ReducedModelList;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointDataList;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.SelectionList;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.ShapeList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.SolverSequenceList;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyList;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbimodel.UnitSystemList;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.dbimodel.Weak;
import com.zentaria.model.dbimodel.WeakList;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.application.AppFeatureList;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.history.IResetHistoryErrorHandler;
import com.zentaria.model.method.ModelMethod;
import com.zentaria.model.operations.ICommonFeatureID;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.MultiphysicsLicenseManager;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.location.IModelSaveLocation;
import com.zentaria.util.location.SaveLocationFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Placeholder model: nearly all operations are unsupported, a few return neutral defaults.
 */
public class ExternalModel implements Model, ExternalModelEntity {

    /**
     * Throws for every tag, including valid geometry object tags, so no PrimitiveModelEntity is
     * ever handed out; code walking geometry has to check the model type before it routes a lookup
     * through here.
     */
    @Override
    public PrimitiveModelEntity getEntity(int geomObjectTag) {
        throw new UnsupportedOperationException();
    }

    /**
     * Fails before modelPath is read, so a null or malformed path raises the same
     * UnsupportedOperationException as a well-formed one, never a parse or lookup error.
     */
    @Override
    public PrimitiveModelEntity getEntityFromModelPath(String modelPath) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws rather than returning null, so a caller that only checks the result for null still
     * gets an exception and must catch UnsupportedOperationException or avoid the call.
     */
    @Override
    public AppModel app() {
        throw new UnsupportedOperationException();
    }

    @Override
    public GeomManagerNative getGeomManagerNative() {
        throw new UnsupportedOperationException();
    }

    /**
     * getUnitsystem, unitSystem() and unitsystem() are three routes to the same list type; all
     * three throw, so switching between these spellings can't get around the failure.
     */
    @Override
    public UnitSystemList getUnitsystem() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws instead of returning an empty list, so code that loops over save point tags can't
     * treat this model as having none; it has to catch the exception.
     */
    @Override
    public List<String> getSavePointTags() {
        throw new UnsupportedOperationException();
    }

    /**
     * Unlike isRunning or isDisposing, this boolean query gives no answer; a caller that expects
     * false for a plain model gets an exception instead.
     */
    @Override
    public boolean isSavePoint() {
        throw new UnsupportedOperationException();
    }

    /**
     * The getter and setter for the saved version both throw, so there is no stored value and
     * nothing to round-trip between them.
     */
    @Override
    public int getSavedInVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSavedInVersion(int version) {
        throw new UnsupportedOperationException();
    }

    /**
     * Every thumbnail operation throws: the icon getter and setter, the client and server path
     * variants with their copy, relative and provisional flags, and clearThumbnail.
     */
    @Override
    public void setThumbnail(String icon) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getThumbnail() {
        throw new UnsupportedOperationException();
    }


    /**
     * The copy flag is never read; the exception is raised the same way for true and false.
     */
    @Override
    public String getModelThumbNailPathClient(boolean copy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getModelThumbNailPathServer(boolean copy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setModelThumbNailPathClient(String modelThumbNailPath, boolean relative) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setModelThumbNailPathServer(String modelThumbNailPath, boolean relative, boolean provisional) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearThumbnail() {
        throw new UnsupportedOperationException();
    }

    /**
     * getCapeopen and capeopen are two names for the same kind of lookup, and both throw, so
     * neither spelling yields a CapeOpen.
     */
    @Override
    public CapeOpen getCapeopen() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getZentariaVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getSavePointDisposed() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSrl() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSrl(String srl) {
        throw new UnsupportedOperationException();
    }

    /**
     * The update switch can be reached through isDisableUpdates, setDisableUpdates,
     * disableUpdates(boolean) and disableUpdates(); all four throw, so there is no flag that one
     * of them sets and another reads.
     */
    @Override
    public boolean isDisableUpdates() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDisableUpdates(boolean bVal) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws before any listener could be told, so colour or material changes aimed at this model
     * never reach observers; fireDirtySymbols fails the same way.
     */
    @Override
    public void fireDirtyColorsOrMaterials() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fireDirtySymbols() {
        throw new UnsupportedOperationException();
    }

    /**
     * The tagged lookup and the list accessor both throw, so a study can be neither found nor
     * listed, and run and hasBeenRun also throw for any study tag.
     */
    @Override
    public Study study(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public StudyList study() {
        throw new UnsupportedOperationException();
    }

    /**
     * Declares IOException but throws the unchecked UnsupportedOperationException, so a try block
     * that catches only IOException lets it through; the same holds for every save and saveServer
     * overload below.
     */
    @Override
    public void saveFromRecovery(String path, boolean lineMarkers) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * No path is validated or opened: null, empty and existing paths all give the same exception,
     * and nothing is written to disk.
     */
    @Override
    public void save(String path) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveServer(File file) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveServer(File file, boolean lineMarkers) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void save(String path, boolean lineMarkers) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void save() throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * This overload is the only save variant here with no throws clause, yet it fails the same way
     * as the others that declare IOException.
     */
    @Override
    public void save(String path, String pathType) {
        throw new UnsupportedOperationException();
    }

    /**
     * intRule and intrule are case variants of one accessor pair; both the list and the tagged
     * forms throw under either spelling.
     */
    @Override
    public IntRuleList intRule() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IntRule intRule(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Frame frame(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FrameList frame() {
        throw new UnsupportedOperationException();
    }

    /**
     * Geometry sequences can't be listed or fetched by tag; physicsGeom and copyGeomManagers also
     * throw, so no geometry path through this model returns data.
     */
    @Override
    public GeomSequence geom(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public GeomList geom() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Shape shape(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ShapeList shape() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Weak weak(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public WeakList weak() {
        throw new UnsupportedOperationException();
    }

    /**
     * Both physics accessors throw; the list form returns PhysicsList and the tagged form a
     * Physics, but neither value is ever produced.
     */
    @Override
    public PhysicsList physics() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Physics physics(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BatchFeature batch(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BatchList batch() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Field field(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FieldList field() {
        throw new UnsupportedOperationException();
    }

    @Override
    public OdeList ode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Ode ode(String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * A void check that throws unconditionally: a caller that reads any exception from it as a
     * failed validation will see this model fail every time.
     */
    @Override
    public void checkValidOneWindowCad() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Constr constr(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConstrList constr() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Coeff coeff(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CoeffList coeff() {
        throw new UnsupportedOperationException();
    }

    /**
     * The theme is reachable through colorTheme(), colorTheme(String) and setColorTheme; all three
     * throw, so no theme is ever stored or read back.
     */
    @Override
    public String colorTheme() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void colorTheme(String colorTheme) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setColorTheme(String colorTheme) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String title() {
        throw new UnsupportedOperationException();
    }

    /**
     * Declared to return Model for chaining, but it throws first, so a chain such as
     * title(t).description(d) stops at the first call and description is never reached.
     */
    @Override
    public Model title(String title) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String description() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Model description(String description) {
        throw new UnsupportedOperationException();
    }

    /**
     * location and locationUri both throw rather than returning null or an empty string, so
     * callers can't read an absent location from either.
     */
    @Override
    public String location() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String locationUri() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommonList common() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommonFeature common(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CplList cpl() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cpl cpl(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public InitList init() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Init init(String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * Expression variables live behind an ExprList; the list and tagged forms both throw, so no
     * variable can be read or defined here.
     */
    @Override
    public ExprList variable() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Expr variable(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MaterialList material() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Material material(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SelectionList selection() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SelectionFeature selection(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ViewList view() {
        throw new UnsupportedOperationException();
    }

    @Override
    public View view(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MeshSequence mesh(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MeshList mesh() {
        throw new UnsupportedOperationException();
    }

    /**
     * The wildcard return type lets an implementation expose a narrower list subtype; here no list
     * is built, since the body throws before any type is chosen. form() follows the same pattern.
     */
    @Override
    public MethodCallFeatureList<? extends MethodCallFeature> methodCall() {
        throw new UnsupportedOperationException();
    }

    @Override
    public MethodCallFeature methodCall(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FormFeatureList<? extends FormFeature> form() {
        throw new UnsupportedOperationException();
    }

    @Override
    public FormFeature form(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ModelNode modelNode(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ModelNodeList modelNode() {
        throw new UnsupportedOperationException();
    }

    /**
     * The tag and both flags are ignored; every combination of partial and trans ends in the same
     * exception, and no XMeshNative is created.
     */
    @Override
    public XMeshNative meshextendLocal(String tag, boolean partial, boolean trans) {
        throw new UnsupportedOperationException();
    }

    @Override
    public OptSequence opt() {
        throw new UnsupportedOperationException();
    }

    /**
     * param() returns the whole ModelParam while param(tag) returns one ModelParamGroup; both
     * throw, so no parameter can be read or written.
     */
    @Override
    public ModelParam param() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ModelParamGroup param(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ResultFeature result(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Results result() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws for every elemType, including null, rather than returning an empty syntax array.
     */
    @Override
    public String[] printElemSyntax(String elemType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ElemList elem() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Element elem(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SolverSequence sol(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SolverSequenceList sol() {
        throw new UnsupportedOperationException();
    }

    /**
     * hist, resetHist and the reset-history error handler pair all throw, so no history is kept
     * and a handler passed to setResetHistoryErrorHandler is never stored.
     */
    @Override
    public History hist() {
        throw new UnsupportedOperationException();
    }

    @Override
    public UnitSystemList unitSystem() {
        throw new UnsupportedOperationException();
    }

    @Override
    public UnitSystem unitSystem(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ElementSetList elementSet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ElementSet elementSet(String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * The void multiphysics overload with geometry id and flags throws; the list, tagged and
     * license-returning overloads further down throw as well.
     */
    @Override
    public void multiphysics(String geomId, boolean reverse, boolean h1) {
        throw new UnsupportedOperationException();
    }

    /**
     * coordSystem and coordsys are spelling variants of the same accessors; both pairs throw for
     * lists and tags alike.
     */
    @Override
    public Coordsys coordSystem(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CoordsysList coordSystem() {
        throw new UnsupportedOperationException();
    }

    @Override
    public FunctionFeatureList func() {
        throw new UnsupportedOperationException();
    }

    @Override
    public FunctionFeature func(String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * Save point data can't be listed or fetched: savePoint(), savePoint(tag), getSavePointModel,
     * getSavePointModels and the getCompleteSavePointModel overloads all throw.
     */
    @Override
    public SavePointDataList savePoint() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IModel getSavePointModel(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<IModel> getSavePointModels() {
        throw new UnsupportedOperationException();
    }

    /**
     * This and the two longer overloads ignore keepContents, parseContent, loadCommandRequired and
     * forceLoadMode; every combination ends in the same exception.
     */
    @Override
    public Model getCompleteSavePointModel(String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * getCurrentModel and setCurrentModel both throw, so no model can be stored as current and
     * read back.
     */
    @Override
    public Model getCurrentModel() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws before the argument is kept anywhere, so a save point model handed in here isn't held
     * by this object.
     */
    @Override
    public void storeSavePointModel(IModel savePointModel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getUniqueSavePointTag() {
        throw new UnsupportedOperationException();
    }

    /**
     * The init flag is ignored and the call throws; unloadSavePointImmediately, by contrast,
     * returns quietly for any identifier.
     */
    @Override
    public void disposeSavePointModel(String tag, boolean init) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void resetHist() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setResetHistoryErrorHandler(IResetHistoryErrorHandler errHandler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IResetHistoryErrorHandler getResetHistoryErrorHandler() {
        throw new UnsupportedOperationException();
    }

    /**
     * Pairs, probes and file resources each have a list and a tagged accessor, and all of them
     * throw.
     */
    @Override
    public PairList pair() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Pair pair(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CapeOpen capeopen() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProbeFeatureList probe() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProbeFeature probe(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileResourceList file() {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileResource file(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isCreateReset() {
        throw new UnsupportedOperationException();
    }

    /**
     * baseSystem and basesystem are case variants; the getters return UnitSystem and the tagged
     * forms return Model for chaining, but all four throw before returning.
     */
    @Override
    public UnitSystem baseSystem() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Model baseSystem(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SavePointData savePoint(String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * The getter and setter for the model path both throw, and getFilePath likewise, so there is
     * no path to read back.
     */
    @Override
    public String modelPath() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void modelPath(String path) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getFilePath() {
        throw new UnsupportedOperationException();
    }

    /**
     * Font family and size are reachable through fontFamily, fontSize, setFontfamily and
     * setFontsize; all throw, while reinitFonts is a no-op, so fonts can be refreshed but not read
     * or set.
     */
    @Override
    public String fontFamily() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fontFamily(String fontFamily) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int fontSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fontSize(int fontSize) {
        throw new UnsupportedOperationException();
    }

    /**
     * enableSelectionCache returns Model for chaining but throws first; selectionCacheEnabled
     * throws too, so no cache state exists to query.
     */
    @Override
    public Model enableSelectionCache(boolean enable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ModelType getModelType() {
        throw new UnsupportedOperationException();
    }

    /**
     * The fluent setter and the boolean getter both throw; no decryption flag is kept between
     * calls.
     */
    @Override
    public Model decryptAttributes(boolean decrypt) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean decryptAttributes() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean disableUpdates(boolean b) {
        throw new UnsupportedOperationException();
    }

    /**
     * Every dependency query, including the geometry, selection, probe, pair, function, material,
     * study and solver sequence checks, throws for any exclude or include arrays, null included,
     * instead of answering false.
     */
    @Override
    public boolean isGeometryMeshDependent(String[] exclude) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isSelectionDependent(String[] exclude) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isProbeDependent(String[] exclude) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isPairDependent(String[] exclude) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFunctionDependent(String[] exclude) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isMaterialDependent(String[] exclude) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isStudyDependent(String studyTag, String[] include, String[] exclude) {
        throw new UnsupportedOperationException();
    }

    /**
     * The FlStringList, sol, inverse and studyTag arguments are never read; the exception comes
     * before any of them would be used.
     */
    @Override
    public boolean isSolverSequenceDependent(String studyTag, String[] include, String[] exclude, boolean inverse, FlStringList fl, String sol) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws rather than returning an empty array, so this model can't report that it needs no
     * products.
     */
    @Override
    public String[] getUsedProducts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String commentsNoTranslation() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Event solverEvent(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public EventList solverEvent() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IParamDatabase getParamDatabase() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Group group(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public GroupList group() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExtraDimList extraDim() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExtraDimFeature extraDim(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UnitSystem basesystem() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Model basesystem(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Coordsys coordsys(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CoordsysList coordsys() {
        throw new UnsupportedOperationException();
    }

    @Override
    public UnitSystemList unitsystem() {
        throw new UnsupportedOperationException();
    }

    @Override
    public UnitSystem unitsystem(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IntRuleList intrule() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IntRule intrule(String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * setDerivedFrom and createDuplicate both throw before the passed entity is touched, so no
     * derivation link or copy is made.
     */
    @Override
    public void setDerivedFrom(ModelEntity derivedFrom) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createDuplicate(ModelEntity copy) {
        throw new UnsupportedOperationException();
    }

    /**
     * The start and end id arrays are never inspected; an empty, null or mismatched pair gives the
     * same exception, and no chain array is built.
     */
    @Override
    public int[][] decomposeEdgesToChains(int[] startIds, int[] endIds, boolean reverse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFontsize(int fontsize) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFontfamily(String fontfamily) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws rather than returning a sentinel such as zero or minus one, so no model id can be
     * read from this class.
     */
    @Override
    public int getModelID() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ModelMethod method() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean disableUpdates() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null instead of throwing, so a caller that fetches the meta utility gets a value but
     * must check it for null before use.
     */
    @Override
    public MetaModelUtil metaUtil() {
        return null;
    }

    @Override
    public ElemList createElemList(String tag) {
        throw new UnsupportedOperationException();
    }

    public void tmpEnableXDSelections() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean selectionCacheEnabled() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BEMFeatureList bem() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BEMFeature bem(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MultiphysicsCouplingList multiphysics() {
        throw new UnsupportedOperationException();
    }

    @Override
    public MultiphysicsCoupling multiphysics(String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * component and modelNode are parallel accessor pairs over ModelNode lists; all four throw.
     */
    @Override
    public ModelNode component(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ModelNodeList<ModelNode> component() {
        throw new UnsupportedOperationException();
    }

    /**
     * Neither factory builds anything: createXMeshNative, createSelection, createElemList and
     * createCopyPasteInfo all throw.
     */
    @Override
    public XMeshNative createXMeshNative() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection createSelection() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<GeomSequence> physicsGeom() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProbeFeatureList massProp() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProbeFeature massProp(String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * Neither the design password nor the runtime password can be queried, initialised or changed;
     * each such method throws before reading its arguments.
     */
    @Override
    public boolean isPasswordProtected() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean changePassword(String oldPwd, String newPwd) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initPassword(String pwd) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initRuntimePassword(String pwd) {
        throw new UnsupportedOperationException();
    }

    /**
     * Mesh extension and save point creation throw before any argument is read, so the flags,
     * solution sequence and cache option are never used and startedMeshextend gives no answer
     * either.
     */
    @Override
    public SavePoint meshextend(String idTag, String geomTag, boolean useOnlyImportedGeom, SolverSequence solutionSeq, boolean saveInCache, int flags) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SavePoint createSavePoint(String tag, String name, boolean saveMesh, SolverSequence solutionSeq) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCurrentModel(Model newCurrentModel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fireMultiphysicsEvent(MultiphysicsEvent e) {
        throw new UnsupportedOperationException();
    }

    /**
     * The save point and recovery directory getters and setters all throw, so no directory is
     * stored; setRecoveryDir declares IOException but raises the unchecked exception instead.
     */
    @Override
    public void setSavePointDir(String dir) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSavePointDir() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRecoveryDir() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setRecoveryDir(String recoveryDir) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public MultiphysicsLicenseManager getMultiphysicsLicenseManager() {
        throw new UnsupportedOperationException();
    }

    /**
     * appFeature, modelData, globalDeclarations and the push and pop pair all throw, so
     * pushModelData keeps nothing that popModelData could hand back.
     */
    @Override
    public AppFeatureList<? extends PropFeature> appFeature() {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppFeature appFeature(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppFeature modelData() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void pushModelData(AppFeature data, Object component) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppFeature popModelData(Object requester) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasRuntimeAppData() {
        throw new UnsupportedOperationException();
    }

    /**
     * The save-if-dirty, ignore-license-errors and localize flags each have a getter and setter,
     * and all of them throw, so no flag value exists here.
     */
    @Override
    public boolean isSaveIfDirty() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSaveIfDirty(boolean saveIfDirty) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIgnoreLicenseErrors() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setIgnoreLicenseErrors(boolean ignoreLicenseErrors) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isLocalize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void localize(boolean localize) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isRuntimePasswordProtected() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean changeRuntimePassword(String oldPwd, String newPwd) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppBuilderFeatureList<? extends PropFeature> appBuilderFeature() {
        throw new UnsupportedOperationException();
    }

    /**
     * isBuilderMode, setBuilderMode and isLastBuilderMode all throw, so this model has no builder
     * mode to switch or report.
     */
    @Override
    public boolean isBuilderMode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getAccessibleAttributes() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAccessibleAttributes(String[] attributes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void useModelPropSet() {
        throw new UnsupportedOperationException();
    }

    /**
     * The method-execution controls, covering the root operation, stepping, breakpoints, stopping
     * and the call stack, all throw, so no debugging session can be driven through this model.
     */
    @Override
    public IOperation getRootOperation() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setIsStepping(boolean isStepping) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBreakpointsDisabled(boolean breakpointsDisabled) {
        throw new UnsupportedOperationException();
    }

    /**
     * The list name and line array are not read; an empty or null array gives the same exception,
     * and getBreakpoints can't return what was set.
     */
    @Override
    public void setBreakpoints(String strEdjeList, int[] lineNums) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int[] getBreakpoints(String strEdjeList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void storeLocalMethodBreakpoints() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopMethodExecution(boolean stopAfterApplyChanges) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearCallStack() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBuilderMode(boolean builderMode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isTestRunning() {
        throw new UnsupportedOperationException();
    }

    /**
     * resetModelData ignores init and run, and the hash setup and update check against a source
     * model throw without reading it.
     */
    @Override
    public void resetModelData(boolean init, boolean run) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setupHashesForSourceModel(Model srcModel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ModelEntity> featureNeedUpdate(Model sourceModel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Setting and getting the command manager both throw, so hasApplicationCommandManager answers
     * with its own constant false, not with anything stored here.
     */
    @Override
    public void setApplicationCommandManager(ApplicationCommandManager acm) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApplicationCommandManager getApplicationCommandManager() {
        throw new UnsupportedOperationException();
    }

    /**
     * The varargs arguments arrive as an array that is never read; the call throws for any method
     * name, so no MethodResult is produced.
     */
    @Override
    public ApplicationUtil.MethodResult callMethod(String name, Object... args) {
        throw new UnsupportedOperationException();
    }

    /**
     * Both the class loader getter and clearAppClassLoader throw, so no application class loader
     * is created, cached or released.
     */
    @Override
    public ClassLoader getAppClassLoader() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearAppClassLoader() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getCodeNodeFeaturePath(String modelPath) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void postApplyChanges() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws for any study tag, null included; no run is started, so isRunning stays false.
     */
    @Override
    public void run(String study) {
        throw new UnsupportedOperationException();
    }

    /**
     * The expected-time and last-time getters and setters throw, including the overloads taking a
     * tag or returning long, so no computation time is recorded.
     */
    @Override
    public String getExpectedComputationTime() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setExpectedComputationTime(String expectedComputationTime) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getLastComputationTime(String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws rather than returning an empty list, so code that walks information entries must
     * catch the exception for this model.
     */
    @Override
    public InformationList<? extends Information> information() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLastComputationTime(long computationTime) {
        throw new UnsupportedOperationException();
    }

    /**
     * setUri and getUri both throw, so no ModelFileLocation is held; getSaveLocation does not read
     * one either.
     */
    @Override
    public void setUri(ModelFileLocation uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ModelFileLocation getUri() {
        throw new UnsupportedOperationException();
    }

    /**
     * The only method that builds and returns an object: it asks SaveLocationFactory for a
     * location from a null argument and returns what the factory gives, without throwing itself.
     */
    @Override
    public IModelSaveLocation getSaveLocation() {
        return SaveLocationFactory.create(null);
    }


    /**
     * The number and encoded tree are not read; the hook throws like most members rather than
     * ignoring the call.
     */
    @Override
    public void debugHook(int number, String encodedModelTree) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeFinallyLevel(int fl) {
        throw new UnsupportedOperationException();
    }

    /**
     * Adding and removing auxiliary model ids both throw, so no id is ever registered here.
     */
    @Override
    public void addAuxModel(int auxModelId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAuxModel(int modelId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getLastComputationTime() {
        throw new UnsupportedOperationException();
    }

    /**
     * Both counter methods throw, so there is no counter to move, and isRunning does not depend on
     * one.
     */
    @Override
    public void increaseRunCounter() {
        throw new UnsupportedOperationException();
    }


    @Override
    public void decreaseRunCounter() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a constant false, with no field behind it, so every caller sees this model as idle.
     */
    @Override
    public boolean isRunning() {
        return false;
    }


    /**
     * Builds a fresh empty table on each call: its length is 0, so a loop over it runs zero times
     * and reports no missing licenses.
     */
    @Override
    public String[][] getAllRequiredUnavailableLicenses() {
        return new String[0][0];
    }

    /**
     * getStartMode and setStartMode both throw, so no start mode is stored.
     */
    @Override
    public String getStartMode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setStartMode(String startMode) {
        throw new UnsupportedOperationException();
    }

    /**
     * isReinitializing, isClusterReinitializing and isDisposing all return constant false, so
     * lifecycle code sees this model as settled and never mid-teardown.
     */
    @Override
    public boolean isReinitializing() {
        return false;
    }

    @Override
    public boolean isClusterReinitializing() {
        return false;
    }

    @Override
    public boolean isLastBuilderMode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDisposing() {
        return false;
    }

    /**
     * Throws before the study feature or evaluation is read, so no license requirement array is
     * produced; muteMultiphysics throws too.
     */
    @Override
    public LicenseRequirement[] multiphysics(StudyFeature solution, EVAL evaluation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean muteMultiphysics() {
        throw new UnsupportedOperationException();
    }

    /**
     * The contribution getter, setter and hasContribution all throw, so no contribution list is
     * held.
     */
    @Override
    public IContributionList getContribution() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setContribution(IContributionList contribution) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasContribution() {
        throw new UnsupportedOperationException();
    }

    /**
     * getVisibleNodes and both partial-load accessors throw, so no node set or load state exists.
     */
    @Override
    public String[] getVisibleNodes() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPartiallyLoaded(boolean partiallyLoaded) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isPartiallyLoaded() {
        throw new UnsupportedOperationException();
    }

    /**
     * The dirty-change and variable-update methods all throw, as does updateVariablesAfterLoad, so
     * no refresh cycle can run through this model.
     */
    @Override
    public boolean updateDirtyChanges() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean requestVariableUpdate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int enableDirtyChanges() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Model getCompleteSavePointModel(String tag, boolean parseContent, boolean loadCommandRequired, ModelLoadOptions.LoadMode forceLoadMode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Model getCompleteSavePointModel(String tag, boolean keepContents) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateVariablesAfterLoad() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CopyPasteInfo createCopyPasteInfo() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws and keeps no flag, so the unloading protection can't be set here.
     */
    @Override
    public void setPreventUnloading(boolean preventUnloading) {
        throw new UnsupportedOperationException();
    }

    /**
     * The recovery flag accessors throw, while allowsRecovery returns false, so callers that ask
     * allowsRecovery first get an answer before they touch the flag.
     */
    @Override
    public boolean isHasRecovery() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setHasRecovery(boolean hasRecovery) {
        throw new UnsupportedOperationException();
    }

    /**
     * The working directory and load task are ignored; no copy for a test run is made.
     * isTestRunning throws as well.
     */
    @Override
    public Model getCopyForTestRun(String workingDirectory, ModelLoadTask loadTask) {
        throw new UnsupportedOperationException();
    }

    /**
     * A constant false, so recovery logic that consults this method skips this model without
     * reaching the throwing recovery accessors.
     */
    @Override
    public boolean allowsRecovery() {
        return false;
    }

    /**
     * shortcutTarget and getTemporaryServerFile both throw for any input.
     */
    @Override
    public Object shortcutTarget(String shortcutname) {
        throw new UnsupportedOperationException();
    }

    @Override
    public File getTemporaryServerFile() {
        throw new UnsupportedOperationException();
    }

    /**
     * isReadOnly throws while isLockedForWriting returns false, so code that checks the lock alone
     * gets an answer but code that asks for read-only status must catch the exception.
     */
    @Override
    public boolean isReadOnly() {
        throw new UnsupportedOperationException();
    }

    /**
     * The running-model-method getter and setter throw, so no such flag is kept.
     */
    @Override
    public boolean isRunningModelMethod() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setRunningModelMethod(boolean b) {
        throw new UnsupportedOperationException();
    }

    /**
     * An empty body: the flag is ignored and the call returns normally, so font refreshes sent to
     * every model don't fail on this one.
     */
    @Override
    public void reinitFonts(boolean b) {

    }

    /**
     * Constant false, so callers that split local models from others always take the non-local
     * branch for this class.
     */
    @Override
    public boolean isLocalModel() {
        return false;
    }

    @Override
    public boolean isLockedForWriting() {
        return false;
    }

    /**
     * Declares IOException but raises the unchecked exception before any file is created or
     * written.
     */
    @Override
    public void createSavePointFileCopy(String savePointIdentifier, File targetFile) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns quietly for any identifier, null included, since the body reads nothing, so save
     * point cleanup loops can pass through this model.
     */
    @Override
    public void unloadSavePointImmediately(String savePointIdentifier) {

    }

    /**
     * Throws rather than doing nothing, so a blanket clear over many models must catch the
     * exception for this one.
     */
    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a boxed Boolean in the signature, but no value, null or otherwise, is ever returned
     * because the body throws.
     */
    @Override
    public Boolean startedMeshextend() {
        throw new UnsupportedOperationException();
    }

    /**
     * The native id is not recorded, so nothing registered here can be looked up later.
     */
    @Override
    public void registerXMeshId(long nativeId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void copyGeomManagers(Model targetModel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws rather than returning null, so no container entity can be reached from this model.
     */
    @Override
    public PrimitiveModelEntity getContainer() {
        throw new UnsupportedOperationException();
    }

    /**
     * The loaded file name setter and getter both throw, so the name can't be round-tripped.
     */
    @Override
    public void setLoadedFileName(String loadedFileName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getLoadedFileName() {
        throw new UnsupportedOperationException();
    }

    /**
     * Constant false, consistent with getApplicationCommandManager never returning one; callers
     * that check this first avoid that throwing getter.
     */
    @Override
    public boolean hasApplicationCommandManager() {
        return false;
    }

    /**
     * An empty body, so a request to keep temporary files returns normally and changes nothing.
     */
    @Override
    public void noDeleteOfTemporaryFiles() {

    }

    /**
     * The main graphics axis setter and getter both throw.
     */
    @Override
    public void setMainGraphicsTargetAxis(String mainGraphicsTargetAxis) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getMainGraphicsTargetAxis() {
        throw new UnsupportedOperationException();
    }

    /**
     * Node groups, plain and application, each have a tagged and a list accessor; all four throw,
     * as do the group-by-type setter and query.
     */
    @Override
    public NodeGroup nodeGroup(String tags) {
        throw new UnsupportedOperationException();
    }

    @Override
    public NodeGroupList nodeGroup() {
        throw new UnsupportedOperationException();
    }

    @Override
    public NodeGroup appNodeGroup(String tags) {
        throw new UnsupportedOperationException();
    }

    @Override
    public NodeGroupList appNodeGroup() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setGroupByType(boolean b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean groupByType() {
        throw new UnsupportedOperationException();
    }


    /**
     * Both setRuntimeInfo and clearRuntimeInfo throw, yet getRuntimeInfo returns null, so runtime
     * info can be read as absent but never set or cleared.
     */
    @Override
    public void setRuntimeInfo(String[] nodeNames, String dataBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null rather than throwing; callers must check for null before use.
     */
    @Override
    public RuntimeInfo getRuntimeInfo() {
        return null;
    }

    @Override
    public void clearRuntimeInfo() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws before reading the report feature, so no report is produced and no boolean result is
     * given.
     */
    @Override
    public boolean generateBrowserReport(ReportFeature f) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppFeature globalDeclarations() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reloadGlobalDeclarations() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws for every sub-list id, so no sub-entity list is built.
     */
    @Override
    public ModelEntityList<? extends ModelEntity> getSubEntityList(ICommonFeatureID.ISubListID id) {
        throw new UnsupportedOperationException();
    }

    /**
     * The reduced-model tagged and list accessors both throw.
     */
    @Override
    public ReducedModel reduced(String rmTag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReducedModelList<? extends ReducedModel> reduced() {
        throw new UnsupportedOperationException();
    }

    /**
     * The keyword setter and getter both throw, so keywords can't be stored or read back.
     */
    @Override
    public void setKeywords(String[] keywords) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getKeywords() {
        throw new UnsupportedOperationException();
    }

    /**
     * Solved and compact file sizes each have a setter and getter, and all throw, so no size is
     * recorded.
     */
    @Override
    public void setSolvedFileSize(long fileSize) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getSolvedFileSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCompactFileSize(long fileSize) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getCompactFileSize() {
        throw new UnsupportedOperationException();
    }

    /**
     * The cluster-blocking setter and query both throw, while isClusterReinitializing returns
     * false.
     */
    @Override
    public void setBlockClusterOperations(boolean blockClusterOperations) {
        throw new UnsupportedOperationException();
    }


    @Override
    public boolean isClusterOperationsBlocked() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasBeenRun(String studyTag) {
        throw new UnsupportedOperationException();
    }

    /**
     * The protection level getter and setter both throw, so no Model.ProtectionLevel value is
     * kept.
     */
    @Override
    public Model.ProtectionLevel getProtectionLevel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setProtectionLevel(Model.ProtectionLevel protectionLevel) {
        throw new UnsupportedOperationException();
    }


    /**
     * The add-in setter and query both throw, so this model can't be marked or reported as an
     * add-in.
     */
    @Override
    public void addinModel(boolean isAddinModel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAddinModel() {
        throw new UnsupportedOperationException();
    }
}
