/*
 * Declares the root of the postprocessing tree: it holds the parameters, the plot groups and
 * separate lists for data sets, exports, numerical features, evaluation groups, reports and
 * tables, each reached either as a whole list or by tag. It also keeps model-wide switches for
 * when plots, tables, styles and evaluation groups update, and for whether plot data is saved in
 * the model. Plot groups are made with create by dimension or by type, removed by tag, copied with
 * duplicate and inserted from a file, and iterating the root yields PropFeature entries.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.util.classes.ColorTableList;
import com.zentaria.util.methods.CsColor;

import java.util.List;

@TypeDoc("The top level object for the postprocessing hierarchy")
public interface Results extends IListMove, ModelEntity, Iterable<PropFeature> {

    @MethodDoc(doc = "Returns the parameters", ret = "Parameters", type = MethodType.ACCESS)
    public ResultParam param();

    /**
     * Returns the same kind of list as ResultFeature.feature(), bounded by PropFeature through the
     * wildcard and by ResultFeature through the list's type parameter.
     */
    public ResultFeatureList<? extends PropFeature> getFeature();

    public String[] getWindowtags();
    public void setWindowtags(String[] value);

    public String[] getWindowtitles();
    public void setWindowtitles(String[] value);

    public boolean isAutoStyleUpdates();
    public void setAutoStyleUpdates(boolean value);

    @MethodDoc(doc = "Returns true if plots selected in the Model Builder only should be updated when the user explicitly requests it.", ret = "<code>true</code> if updating a plot requires a user action", type = MethodType.READ)
    public boolean isOnlyPlotWhenRequested();
    @MethodDoc(doc = "Set if plots selected in the Model Builder only should be updated when the user explicitly requests it.", type = MethodType.WRITE)
    public void setOnlyPlotWhenRequested(@ParamDoc(name = "value", doc = "<code>true</code> if updating a plot should require a user action") boolean value);

    public boolean isAutoRegeneratePlots();
    public void setAutoRegeneratePlots(boolean value);

    public boolean isAutoRegenerateEvaluationGroups();
    public void setAutoRegenerateEvaluationGroups(boolean value);

    /**
     * Overloads are chosen by argument type: an int selects this dimension-based plot group
     * creation and a String selects the typed creation further down, so create("pg1", 2) makes a
     * 2D plot group.
     */
    @MethodDoc(doc = "Creates a plot group, of a certain dimension", ret = "Created plot group", type = MethodType.WRITE)
    public ResultFeature create(@ParamDoc(name = "tag", doc = "Plot group tag") String tag, @ParamDoc(name = "dimension", doc = "Plot group dimension (1, 2, or 3)") int dim);

    /**
     * Each sub-list below comes as a pair: the no-argument form returns the whole list and the tag
     * form returns one entry from it.
     */
    @MethodDoc(doc = "Gets the data set feature list", ret = "Data set feature list", type = MethodType.ACCESS)
    public DatasetFeatureList<? extends PropFeature> dataset();

    @MethodDoc(doc = "Gets a data set feature with a given tag", ret = "Data set feature", type = MethodType.ACCESS)
    public DatasetFeature dataset(@ParamDoc(name = "tag", doc = "Data set feature tag") String tag);

    @MethodDoc(doc = "Gets an export feature list", ret = "Export feature list", type = MethodType.ACCESS)
    public ExportFeatureList<? extends PropFeature> export();

    @MethodDoc(doc = "Gets an export feature with a given tag", ret = "Export feature", type = MethodType.ACCESS)
    public ExportFeature export(@ParamDoc(name = "tag", doc = "Gets an export feature with a given tag") String tag);

    @MethodDoc(doc = "Gets a numerical feature list", ret = "Numerical feature list", type = MethodType.ACCESS)
    public NumericalFeatureList<? extends PropFeature> numerical();

    @MethodDoc(doc = "Gets a numerical feature with a given tag", ret = "Numerical feature", type = MethodType.ACCESS)
    public NumericalFeature numerical(@ParamDoc(name = "tag", doc = "Numerical feature tag") String tag);

    @MethodDoc(doc = "Gets the evaluation group list", ret = "Evaluation group list.", type = MethodType.ACCESS)
    public EvaluationGroupFeatureList<? extends PropFeature> evaluationGroup();

    @MethodDoc(doc = "Gets an evaluation group feature with a given tag", ret = "Evaluation group feature", type = MethodType.ACCESS)
    public EvaluationGroupFeature evaluationGroup(@ParamDoc(name = "tag", doc = "Evaluation group feature tag") String tag);

    @MethodDoc(doc = "Gets a report feature list", ret = "Report feature list", type = MethodType.ACCESS)
    public ReportFeatureList<? extends PropFeature> report();

    @MethodDoc(doc = "Gets a report feature with a given tag", ret = "Report feature", type = MethodType.ACCESS)
    public ReportFeature report(@ParamDoc(name = "tag", doc = "Report feature tag") String tag);

    @MethodDoc(doc = "Get the list of table features", ret = "List of table features", type = MethodType.ACCESS)
    public TableFeatureList<? extends PropFeature> table();

    @MethodDoc(doc = "Get the table feature with a given tag", ret = "Table feature", type = MethodType.ACCESS)
    public TableFeature table(@ParamDoc(name = "tag", doc = "Table feature tag") String tag);

    @MethodDoc(doc = "Remove a plot group with a given tag", type = MethodType.WRITE)
    public void remove(@ParamDoc(name = "tag", doc = "Plot group tag") String tag);

    /**
     * Declared without public, which is still public because every interface method is.
     */
    @MethodDoc(doc = "Remove all entities in the list.", type = MethodType.WRITE)
    void clear();

    public List<? extends PropFeature> getActiveList();

    /**
     * Follows the same shape as ResultParam.createReset, taking a source of the same type and a
     * reset flag.
     */
    public void createReset(Results source, boolean reset);

    public ColorTableList colortables();

    public CsColor[] graphCycleColors();

    /**
     * Passing the result as the tag to create or duplicate keeps the new feature from clashing
     * with an existing tag in this list.
     */
    @MethodDoc(doc = "Returns a unique tag in the list context", ret = "A unique tag", type = MethodType.READ)
    public String uniquetag(@ParamDoc(doc = "The base for the unique tag", name = "tag") String base);

    @MethodDoc(doc = "Determines the number of plot groups", ret = "Number of plot groups", type = MethodType.READ)
    public int size();

    /**
     * String overload of create: the second argument names a feature type rather than a plot group
     * dimension.
     */
    @MethodDoc(doc = "Create a result feature of a certain type", ret = "Created result feature", type = MethodType.WRITE)
    public ResultFeature create(@ParamDoc(name = "tag", doc = "Result feature tag") String tag, @ParamDoc(name = "type", doc = "Result feature type") String type);

    /**
     * The new tag comes first and the source tag second, so duplicate("pg2", "pg1") copies pg1
     * into a new feature tagged pg2.
     */
    @MethodDoc(doc = "Creates a new feature in the list with the same settings as the original. Returns the new feature.",
              ret = "Duplicated feature", type = MethodType.WRITE)
    public ResultFeature duplicate(@ParamDoc(name = "newTag", doc = "Tag of new feature") String newTag,
                                   @ParamDoc(name = "tag", doc = "Tag of duplicated feature") String tag);

    /**
     * Returns the tags of all result features
     * @return List of tags
     */
    @MethodDoc(doc = "Returns the tags of all result features", ret = "List of tags", type = MethodType.READ)
    public String[] tags();

    /**
     * Gets a feature in the list with a given tag
     * @param tag Result feature tag
     * @return Requested result feature
     */
    @MethodDoc(doc = "Gets a feature in the list with a given tag", ret = "Requested result feature", type = MethodType.ACCESS)
    public ResultFeature get(@ParamDoc(name = "tag", doc = "Result feature tag") String tag);

    /**
     * Lets a caller test for a tag before calling get.
     */
    public boolean hasTag ( String tag ); // To check the result tag if exists...

    /**
     * The final modifiers on these parameters are not part of the method signature, so they put no
     * constraint on implementations.
     */
    public void updateSavePointSelections(final boolean useInputData, final String geompartontag, final String firstgeomontag, final SolverSequence solvSeq);

    public void initLocalProperties();

    public void storeLocalProperties();

    public boolean isUsingLocalProperties();

    /**
     * Uses the options of SAVE_PLOT_DATA_IN_MODEL_TYPES: ON, OFF, AUTOMATIC and MANUAL.
     */
    public SAVE_PLOT_DATA_IN_MODEL_TYPES getSavePlotDataInModel();
    public void setSavePlotDataInModel(SAVE_PLOT_DATA_IN_MODEL_TYPES value);

    /**
     * List-wide counterparts of ResultFeature's hasStoredPlotData and clearStoredPlotData;
     * touchStoredPlotData has no per-feature counterpart there.
     */
    public boolean hasStoredPlotData();

    @MethodDoc(doc = "Clears the plot data stored in plot features (plot groups, plots, and plot attributes).", type = MethodType.WRITE)
    public void clearStoredPlotData();

    public void touchStoredPlotData();

    public boolean isAutoTableUpdates();
    public void setAutoTableUpdates(boolean value);

    /**
     * Insert result features from an mph file into the result list of this model and
     * returns the result of the operation as a double string array of length 3.<br>
     * The first array contains the messages from insert, the second array contains
     * paths to the inserted objects, and the third array contains paths to the
     * inserted references. A pasted reference is an object that a inserted object
     * refers to, and isn't necessarily contained by any of the inserted objects.
     */
    @MethodDoc(doc = "Insert result features from an mph file into the result list of this model and returns the result of the operation as a double string array of length 3.<br>The first array contains the messages from insert, the second array contains paths to the inserted objects, and the third array contains paths to the inserted references. A pasted reference is an object that a inserted object refers to, and isn't necessarily contained by any of the inserted objects.",
              ret = "Results from the insert operation", type = MethodType.WRITE)
    public String[][] insert(@ParamDoc(name = "filename", doc = "The file name") String filename,
                             @ParamDoc(name = "features", doc = "The tags of the result features to insert") String[] features,
                             @ParamDoc(name = "password", doc = "Optional password for opening the file") String... password);
}
