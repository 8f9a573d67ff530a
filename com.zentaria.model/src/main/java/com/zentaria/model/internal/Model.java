package com.zentaria.model.internal;

import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.util.interfaces.IUnitConverter;

import java.io.IOException;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;

/** <p>
 * Represents the main object in ZENTARIA Multiphysics, which contains all model
 * information.
 *
 */
public interface Model extends ModelEntity {
    /** <p>Gets the event manager for render related events.</p>
     */
    public RenderDataEventManager getRenderEventManager();
    /** <p>Sets the event manager for render related events.</p>
     */
    public void setRenderEventManager(RenderDataEventManager value);
    /** <p>Gets the event manager for model related events.</p>
     */
    public ModelEventManager getModelEventManager();
    /** <p>Get the Geometry Manager for the active geometry.
     */
    public GeomManagerNative getGeomManagerNative();
    /**
     * This sits beside unitSystem(), which returns the same type. It is the property-style getter
     * alongside that list accessor.
     */
    public UnitSystemList getUnitsystem();
    /**
     * These are model-level entities that are only typed as primitives here, so no tag lookup is
     * offered for them.
     */
    public EList<PrimitiveModelEntity> getMultiphysicsEventHandlers();
    public NativeUtil getNativeUtil();
    /**
     * These are the tags of the save points held by this model. getSavePointModel(String) takes
     * one of them.
     */
    public EList<String> getSavePointTags();
    public boolean isSavePoint();
    /**
     * This is the MPH version of the file the model was last saved in, and it pairs with
     * setSavedInVersion. It is an int, whereas getZentariaVersion returns a String.
     */
    public int getSavedInVersion();
    /** <p>Set the MPH version of the file that this model was last saved in.
     */
    public void setSavedInVersion(int version);
    /** <p>Get the name of this model image (model gallery)
     */
    public String getModelImageName();
    /**
     * This sets the value returned by getModelImageName.
     */
    public void setModelImageName(String value);
    public String getGuiModelFile();
    public void setGuiModelFile(String value);
    public CapeOpen getCapeopen();
    public void setCapeopen(CapeOpen value);
    /** <p>Get the current Zentaria version.
     */
    public String getZentariaVersion();
    /**
     * This overrides the converter getter declared on ModelEntity with the same signature.
     */
    public IUnitConverter getConverter();
    public void setConverter(IUnitConverter value);
    /**
     * These are the tags of save points already disposed of. They are kept apart from
     * getSavePointTags.
     */
    public EList<String> getSavePointDisposed();
    public URI getUri();
    public void setUri(URI value);
    /**
     * This pairs with setSrl. The value is kept as an uninterpreted string.
     */
    public String getSrl();
    public void setSrl(String value);
    /**
     * This is a flag only. No setter is declared on this interface.
     */
    public boolean isReImported();
    /** <p>Gets a study feature with the tag name.<p>
     */
    public Study study(String tag);
    /** <p>Gets the study feature list with all the study features.<p>
     */
    public StudyList study();
    /** <p>Save the model as a Zentaria Multiphysics MPH Directory (".mphx")
     *
     * @param file the file-name to save to.
     */
    public void saveAsDirectory(String file) throws IOException;
    /** <p>Save the model.<p>
     *
     * @param file The full file name (possibly a path) for save operation.
     */
    public void save(String file) throws IOException;
    /** <p>Save the model.
     *
     * @param file The full file name (possibly a path) for save operation.
     *
     * @param append Append the extension.
     */
    public void save(String file, boolean append) throws IOException;
    /** <p>Save the model.
     */
    public void save() throws IOException;
    /** <p>Save the model in a given release.
     *
     * @param file The full path and name of the file to save to.
     *
     * @param release Release in which this file should be saved.
     *
     */
    public void save(String file, String release);
    /** <p>Gets the int rule list.
     */
    public IntRuleList intRule();
    /** <p>Gets a int rule feature with the tag name.
     */
    public IntRule intRule(String tag);
    /**
     * This returns one frame by tag, while the no-argument overload returns the whole list.
     */
    public Frame frame(String tag);
    public FrameList frame();
    /** <p>Gets the geometry sequence with the tag name.
     */
    public GeomSequence geom(String tag);
    /** <p>Gets the geometry object list.<p>
     */
    public GeomList geom();
    /** <p>Gets a shape with the tag name.<p>
     */
    public Shape shape(String tag);
    /** <p>Gets the shape feature list.<p>
     */
    public ShapeList shape();
    /** <p>Gets a weak-constraints physics feature.
     */
    public Weak weak(String tag);
    /** <p>Gets the weak-constraints feature list.
     */
    public WeakList weak();
    /** <p>Gets the physics feature list.
     */
    public PhysicsList physics();
    /** <p>Gets a physics feature with the tag name.
     */
    public Physics physics(String tag);
    /**
     * This returns a batch feature by tag, and the overload below returns the batch list.
     */
    public BatchFeature batch(String tag);
    public BatchList batch();
    public Field field(String tag);
    public FieldList field();
    /** <p>Gets the ODE object list.
     */
    public OdeList ode();
    /** <p>Gets an ODE object.
     */
    public Ode ode(String tag);
    /**
     * This returns nothing and reports only through side effects or exceptions.
     */
    public void checkValidOneWindowCad();
    public Constr constr(String tag);
    /** <p>gets the feature list object.
     */
    public ConstrList constr();
    /**
     * Coefficient lookup follows the same tag/list overload pair used throughout this interface.
     */
    public Coeff coeff(String tag);
    public CoeffList coeff();
    public CplList cpl();
    public Cpl cpl(String tag);
    public InitList init();
    /** <p>Returns the init feature with the tag name.
     */
    public Init init(String tag);
    /** <p>Gets the expression object list.
     */
    public ExprList variable();
    public Expr variable(String tag);
    public MaterialList material();
    /** <p>Returns the material with the tag name.<p>
     *
     * @param tag The tag for the material to retrieve.<p>
     */
    public Material material(String tag);
    /** <p>Gets the geometry selection group list.<p>
     */
    public SelectionList selection();
    /** <p>Gets a selection feature with the tag name.<p>
     */
    public SelectionFeature selection(String tag);
    /** <p>Gets the view feature list that contains all the view features.<p>
     */
    public ViewList view();
    /** <p>Gets a view feature with the tag name.<p>
     */
    public View view(String tag);
    /** <p>Gets the mesh sequence with the tag name.
    @param tag is the tag for the mesh sequence
     */
    public MeshSequence mesh(String tag);
    /** <p>Gets the mesh sequence list.
     */
    public MeshList mesh();
    /** <p>Gets the model node for the tag name.
     */
    public ModelNode modelNode(String tag);
    /** <p>Gets the model node list.
     */
    public ModelNodeList modelNode();
    /**
     * This returns the native xmesh directly, not a SavePoint as the meshextend overloads do.
     */
    public Xmesh meshextendLocal();
    /** <p>Gets the optimization sequence.
     */
    public OptSequence opt();
    /** <p>Gets the global parameters in the model.
     */
    public ModelParam param();
    /** <p>Returns a result feature with tag.
     *
     * @param tag the tag of the result feature.
     */
    public ResultFeature result(String tag);
    /** <p>Returns the results branch.
     */
    public Results result();
    /** <p>Gets the element syntax.
     *
     * @param tag the element feature whose syntax is returned.<p>
     */
    public String[] printElemSyntax(String tag);
    /** <p>Gets the element list.
     */
    public ElemList elem();
    /** <p>Gets an element feature with the tag name.
     */
    public Element elem(String tag);
    /** <p>Gets a solver sequence with the tag name.

    @return The solver sequence node.
     */
    public SolverSequence sol(String sid);
    /** <p>Returns the list of solver sequence features.
     */
    public SolverSequenceList sol();
    /** <p>Returns the history object for a model object.
     */
    public History hist();
    /** <p>Gets the unit system object list.
     */
    public UnitSystemList unitSystem();
    /** <p>Gets the unit system object with tag 'tag'.
     */
    public UnitSystem unitSystem(String tag);
    /** <p>Gets the element set object list.
     */
    public ElementSetList elementSet();
    /** <p>Gets the element set object with tag 'tag'.
     */
    public ElementSet elementSet(String tag);
    /**
     * This is the same as the overload below without the flags argument.
     */
    public SavePoint meshextend(String tag, String model, boolean overwriteExisting, SolverSequence study, boolean groups);
    public SavePoint meshextend(String tag, String model, boolean overwriteExisting, SolverSequence study, boolean groups, int flags);
    /** <p>Turns the multiphysics coupling on or off.
     */
    public void multiphysics(String value, boolean enable);
    /** <p>Gets a coordinate system with the tag name.<p>
     */
    public Coordsys coordSystem(String tag);
    /** <p>Gets the coord system feature list.<p>
     */
    public CoordsysList coordSystem();
    /** <p>Returns the list of function features.
     */
    public FunctionFeatureList func();
    /** <p>Gets a function feature with the tag name.<p>
     */
    public FunctionFeature func(String tag);
    /** <p>gets the feature list object.
     */
    public SavePointDataList savePoint();
    /**
     * The tag should be one of getSavePointTags(). What an unknown tag yields is not fixed by this
     * interface.
     */
    public Model getSavePointModel(String tag);
    public List<Model> getSavePointModels();
    /** <p>Returns the current model.
     */
    public Model getCurrentModel();
    /**
     * This produces a save point tag for createSavePoint, which takes a solution tag rather than a
     * save point tag.
     */
    public String getUniqueSavePointTag();
    /**
     * The boolean chooses whether the save point model is disposed of or only released from this
     * model.
     */
    public void disposeSavePointModel(String tag, boolean dispose);
    /**
     * The SolverSequence passed here ties the new save point to that solver sequence.
     */
    public SavePoint createSavePoint(String solutionTag, String curModel, boolean operation, SolverSequence sol);
    /**
     * A save point for the solver sequence, in the plain (not split complex) mode.
     */
    public default SavePoint createSavePoint(String solutionTag, String curModel, SolverSequence sol) {
        return createSavePoint(solutionTag, curModel, false, sol);
    }
    public void resetHist();
    /** <p>Gets the pair feature list.
     */
    public PairList pair();
    /** <p>Gets a pair feature with the tag name.
     */
    public Pair pair(String tag);
    /** <p>Gets the CAPE-OPEN object.<p>
     */
    public CapeOpen capeopen();
    /** <p>Gets the probe feature list.
     */
    public ProbeFeatureList probe();
    public ProbeFeature probe(String tag);
    /** <p>Gets the FileResource list object.
     */
    public FileResourceList file();
    /** <p>gets the FileResource object with the tag name.
     */
    public FileResource file(String fileResTag);
    /** <p>Delete the model on the CDO server.<p>
     */
    public void disposeOnServer();
    public boolean isCreateReset();
    /**
     * This returns the base unit system. The setter overload returns Model for chaining, which
     * differs from ModelNode.baseSystem, which returns ModelNode.
     */
    public UnitSystem baseSystem();
    public Model baseSystem(String tag);
    /** <p>Updates variables after load model.
     */
    public void updateVariablesAfterLoad();

    /**
     * This returns one save point data entry, while savePoint() returns the full list.
     */
    public SavePointData savePoint(String tag);

    /** gets the model path
     */
    public String modelPath();

    /** sets the model path
     */
    public void modelPath(String path);

    /** gets the file path
     */
    public String getFilePath();
    /** gets the font name
     */
    public String fontFamily();

    /** Sets the font name.
     */
    public void fontFamily(String fontName);

    /** Gets the font size.
     */
    public int fontSize();

    /** Sets the font size.
     */
    public void fontSize(int fontSize);
    /** Create a spline approximation of an expression.
    @param expression is the expression to approximate
    @param begin is the begin point
    @param end  is the end point
    @param var is the parameter names
    @param npoints is the number of points to use for interpolation
    @param range is the range of the criteria points
    @param order is the order of the splines used for interpolation
    @param phaseunit the unit system
     */
    public double[][][] createSplineApproximation(String expression, double begin, double end, String[] var, int npoints, double range, int order, UnitSystem phaseunit);
    /** Create a spline approximation of an expression in two parameters.
    @param expr is the expression to approximate
    @param begin is the begin point of the first parameter
    @param end  is the end point of the first parameter
    @param var is the first parameter name
    @param begin1 is the begin point of the second parameter
    @param end1 is the end point of the second parameter
    @param var1 is the parameter names
    @param npoints is the number of points to use for interpolation
    @param range is the range of the criteria points
    @param order1 is the order of the splines used for interpolation
    @param phaseunit the unit system
     */
    public double[][][][] createSplineApproximation(String expr, double begin, double end, String var, double begin1, double end1, String[] var1, int npoints, double range, int order1, UnitSystem phaseunit);
    /**
     * This returns the Model so calls can be chained.
     */
    public Model enableSelectionCache(boolean cacheEnabled);
    /** <p>get the model type
     */
    public ModelType getModelType();
    /** <p>unlocks the compact model
     */
    public Model decryptAttributes(boolean decrypt);
    /** <p>Is the model compact.
     */
    public boolean decryptAttributes();
    /** <p>is geometry mesh dependent.
     */
    public boolean isGeometryMeshDependent(String[] cpath);
    /** <p>if function dependent.
     */
    public boolean isFunctionDependent(String[] files);
    /** <p>get used product.
     */
    public String[] getUsedProducts();
    /** <p>Gets the comments without translation.
     */
    public String commentsNoTranslation();
    /**
     * This is the lowercase spelling kept beside baseSystem(). New code should call baseSystem.
     */
    @Deprecated
	public UnitSystem basesystem();
    @Deprecated
	public Model basesystem(String value);
    /** <p>Gets a coordinate system with the tag name.<p>
     */
    @Deprecated
	public Coordsys coordsys(String tag);
    /** <p>Gets the coord system feature list.<p>
     */
    @Deprecated
	public CoordsysList coordsys();
    /**
     * This is the lowercase spelling kept beside unitSystem(). It is separate from the getter
     * getUnitsystem.
     */
    @Deprecated
	public UnitSystemList unitsystem();
    @Deprecated
	public UnitSystem unitsystem(String tag);
    /**
     * This is the lowercase spelling kept beside intRule(). It has the same return type.
     */
    @Deprecated
	public IntRuleList intrule();
    @Deprecated
	public IntRule intrule(String tag);

} // Model
