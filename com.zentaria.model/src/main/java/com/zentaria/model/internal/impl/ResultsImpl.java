/*
 * Holds the results branch of a model as persisted EMF attributes and creates its child lists on
 * first access: datasets, result features, exports, numerical features, reports and tables. Each
 * new list gets the owning model and is initialized before it is returned. The public mutators
 * create, duplicate and remove, plus colortables, check the client manager. With no manager, or
 * when this object is writable, they call a helper directly. Otherwise the same helper runs inside
 * a transactional modify call, which for the mutators also logs a MethodCall to the model history.
 * Color tables are read from disk once and cached behind a loaded flag, and saved selections are
 * refreshed by walking the result, dataset and numerical feature trees recursively.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.ColorTable;
import com.zentaria.model.internal.ColorTableList;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.NumericalFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.Results;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.DoubleList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.emf.ecore.EClass;

/**
 * Every attribute lives in an EMF structural feature from ModelPackage, so there are no Java
 * fields and all state goes through eGet and eSet.
 */
public class ResultsImpl extends ModelEntityImpl implements Results {
  protected ResultsImpl() {
  }

  /**
   * Creates the dataset list on first call, sets its model and stores it before calling
   * initialize, so initialize sees a list that is already attached. Later calls get the stored
   * list back.
   */
  public DatasetFeatureList getDataset() {
    DatasetFeatureList datasetlist = getDatasetGen();
    if (datasetlist == null) {
      datasetlist = ModelFactory.eINSTANCE
        .createDatasetFeatureList();
      datasetlist.setModel(getModel());
      setDataset(datasetlist);
      ((DatasetFeatureListImpl) datasetlist).initialize();
    }
    return datasetlist;
  }

  /**
   * Returns the raw stored value, which may be null; the public getter adds the lazy creation.
   */
  public DatasetFeatureList getDatasetGen() {
    return (DatasetFeatureList) this.eGet(
      ModelPackage.Literals.RESULTS__DATASET, true);
  }

  public void setDataset(DatasetFeatureList list) {
    this.eSet(ModelPackage.Literals.RESULTS__DATASET, list);
  }

  /**
   * Lazy like getDataset, but the work is delegated to createFeatureList.
   */
  public ResultFeatureList getFeature() {
    ResultFeatureList feature = getFeatureGen();
    if (feature == null) {
      feature = createFeatureList(this);
    }
    return feature;
  }

  /**
   * Sets the model, attaches the list through setFeature, then initializes it, in the same order
   * as the other lazy getters. The result is the list later used by create, duplicate, remove, get
   * and size.
   */
  private ResultFeatureList createFeatureList(Results res) {
    ResultFeatureList feature;
    feature = ModelFactory.eINSTANCE.createResultFeatureList();
    feature.setModel(res.getModel());
    res.setFeature(feature);
    ((ModelEntityImpl) feature).initialize();
    return feature;
  }

  public ResultFeatureList getFeatureGen() {
    return (ResultFeatureList) this.eGet(
      ModelPackage.Literals.RESULTS__FEATURE, true);
  }

  public void setFeature(ResultFeatureList list) {
    this.eSet(ModelPackage.Literals.RESULTS__FEATURE, list);
  }

  public Model getModel() {
    return (Model) this.eGet(ModelPackage.Literals.RESULTS__MODEL, true);
  }

  public void setModel(Model value) {
    this.eSet(ModelPackage.Literals.RESULTS__MODEL, value);
  }

  /**
   * Creates and stores the export list on first access, following the same pattern.
   */
  public ExportFeatureList getExport() {
    ExportFeatureList list = getExportGen();
    if (list == null) {
      list = ModelFactory.eINSTANCE
        .createExportFeatureList();
      list.setModel(getModel());
      setExport(list);
      ((ModelEntityImpl) list).initialize();
    }
    return list;
  }

  public ExportFeatureList getExportGen() {
    return (ExportFeatureList) this.eGet(
      ModelPackage.Literals.RESULTS__EXPORT, true);
  }

  public void setExport(ExportFeatureList value) {
    this.eSet(ModelPackage.Literals.RESULTS__EXPORT, value);
  }

  /**
   * Creates and stores the numerical list on first access, following the same pattern.
   */
  public NumericalFeatureList getNumerical() {
    NumericalFeatureList list = getNumericalGen();
    if (list == null) {
      list = ModelFactory.eINSTANCE
        .createNumericalFeatureList();
      list.setModel(getModel());
      setNumerical(list);
      ((ModelEntityImpl) list).initialize();
    }
    return list;
  }

  public NumericalFeatureList getNumericalGen() {
    return (NumericalFeatureList) this.eGet(
      ModelPackage.Literals.RESULTS__NUMERICAL, true);
  }

  public void setNumerical(NumericalFeatureList list) {
    this.eSet(ModelPackage.Literals.RESULTS__NUMERICAL, list);
  }

  /**
   * Creates and stores the report list on first access, following the same pattern.
   */
  public ReportFeatureList getReport() {
    ReportFeatureList list = getReportGen();
    if (list == null) {
      list = ModelFactory.eINSTANCE
        .createReportFeatureList();
      list.setModel(getModel());
      setReport(list);
      ((ReportFeatureListImpl) list).initialize();
    }
    return list;
  }

  public ReportFeatureList getReportGen() {
    return (ReportFeatureList) this.eGet(
      ModelPackage.Literals.RESULTS__REPORT, true);
  }

  public void setReport(ReportFeatureList list) {
    this.eSet(ModelPackage.Literals.RESULTS__REPORT, list);
  }

  /**
   * Creates and stores the table list on first access, following the same pattern.
   */
  public TableFeatureList getTable() {
    TableFeatureList tablelist = getTableGen();
    if (tablelist == null) {
      tablelist = ModelFactory.eINSTANCE
        .createTableFeatureList();
      tablelist.setModel(getModel());
      setTable(tablelist);
      ((TableFeatureListImpl) tablelist).initialize();
    }
    return tablelist;
  }

  public TableFeatureList getTableGen() {
    return (TableFeatureList) this.eGet(
      ModelPackage.Literals.RESULTS__TABLE, true);
  }

  public void setTable(TableFeatureList list) {
    this.eSet(ModelPackage.Literals.RESULTS__TABLE, list);
  }

  /**
   * Returns an empty array in place of null, but does not store it, so the attribute stays unset.
   */
  public String[] getWindowtags() {
    String[] windowtags = getWindowtagsGen();
    if (windowtags == null) {
      windowtags = new String[0];
    }
    return windowtags;
  }

  public String[] getWindowtagsGen() {
    return (String[]) this.eGet(
      ModelPackage.Literals.RESULTS__WINDOWTAGS, true);
  }

  public void setWindowtags(String[] value) {
    this.eSet(ModelPackage.Literals.RESULTS__WINDOWTAGS, value);
  }

  /**
   * Returns an empty array when no titles are stored; nothing is written back.
   */
  public String[] getWindowtitles() {
    String[] titles = getWindowtitlesGen();
    if (titles == null) {
      titles = new String[0];
    }
    return titles;
  }

  public String[] getWindowtitlesGen() {
    return (String[]) this.eGet(
      ModelPackage.Literals.RESULTS__WINDOWTITLES, true);
  }

  public void setWindowtitles(String[] value) {
    this.eSet(ModelPackage.Literals.RESULTS__WINDOWTITLES, value);
  }

  /**
   * Unboxes the stored Boolean, so the attribute must hold a non-null value.
   */
  public boolean isColortablesloaded() {
    return ((Boolean) this.eGet(
      ModelPackage.Literals.RESULTS__COLORTABLESLOADED, true))
      .booleanValue();
  }

  public void setColortablesloaded(boolean isLoaded) {
    this.eSet(ModelPackage.Literals.RESULTS__COLORTABLESLOADED, isLoaded);
  }

  /**
   * A fallback list made here is not stored by this getter; doColortables stores it with
   * setColortables once loading is done.
   */
  public ColorTableList getColortables() {
    ColorTableList list = getColortablesGen();
    if (list == null) {
      list = ModelFactory.eINSTANCE.createColorTableList();
    }
    return list;
  }

  public ColorTableList getColortablesGen() {
    return (ColorTableList) this.eGet(
      ModelPackage.Literals.RESULTS__COLORTABLES, true);
  }

  public void setColortables(ColorTableList value) {
    this.eSet(ModelPackage.Literals.RESULTS__COLORTABLES, value);
  }

  public boolean isAutoStyleUpdates() {
    return ((Boolean) this.eGet(
        ModelPackage.Literals.RESULTS__AUTO_STYLE_UPDATES, true)).booleanValue();
  }

  public void setAutoStyleUpdates(boolean value) {
    this.eSet(ModelPackage.Literals.RESULTS__AUTO_STYLE_UPDATES, value);
  }

  /**
   * The int dimension becomes a type name in createPlotGroup, for example dim 3 gives
   * "PlotGroup3D".
   */
  public ResultFeature create(final String tag1, final int dim) {
    ResultFeature feature;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    // A null manager means no client/server layer is active, so the change is made locally.
    if (clientManager == null || clientManager.isWritable(this)) {
      feature = createPlotGroup(tag1, dim);
    }
    else {
      feature = (ResultFeature) clientManager.modify(this,
        new ClientManager.TransactionalOperation<ResultsImpl>() {
          // The work runs on res, the instance handed back by the manager, while the history entry
          // names ResultsImpl.this as its target.
          public Object execute(ResultsImpl res) {
            Model model = res.getModel();
            History hist = model.hist();
            MethodCall methodcall = null;
            // The call and its arguments are recorded before the change, and the return value is
            // attached only after createPlotGroup succeeds.
            if (hist.shouldLog()) {
              methodcall = new com.zentaria.model.history.MethodCall(
                ResultsImpl.this, "create", tag1, Integer.valueOf(dim));
            }
            ResultFeature feature1 = res.createPlotGroup(tag1,
              dim);
            if (hist.shouldLog()) {
              methodcall.setReturn(feature1);
              ((HistoryImpl) hist).log(methodcall);
            }
            return feature1;
          }
        });
    }
    return feature;
  }

  /**
   * The short accessors below each go through one helper to a lazy getter. The tag overloads pass
   * the matching list and a type key such as "dataset_feature" to getEntityByTag.
   */
  public DatasetFeatureList dataset() {
    return postLoadMigrateRecursive();
  }

  public DatasetFeature dataset(String tag) {
    return getDatasetFeature(tag);
  }

  public ExportFeatureList export() {
    return findContainingModel();
  }

  public ExportFeature export(String tag) {
    return stripNumberSuffix(tag);
  }

  public NumericalFeatureList numerical() {
    return getModifiedBy();
  }

  public NumericalFeature numerical(String tag) {
    return findAttribute(tag);
  }

  public ReportFeatureList report() {
    return currentTag();
  }

  public ReportFeature report(String tag) {
    return getReportFeature(tag);
  }

  public TableFeatureList table() {
    return getShortXmeshScopeDot();
  }

  public TableFeature table(String tag) {
    return getTableFeature(tag);
  }

  /**
   * Follows the same dispatch as create, but the logged MethodCall has no return value.
   */
  public void remove(final String tag) {
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if (clientManager == null || clientManager.isWritable(this)) {
      removeFeature(tag);
    }
    else {
      clientManager.modify(this,
        new ClientManager.TransactionalOperation<ResultsImpl>() {
          public Object execute(ResultsImpl res) {
            Model model = res.getModel();
            History hist = model.hist();
            MethodCall methodcall = null;
            if (hist.shouldLog()) {
              methodcall = new com.zentaria.model.history.MethodCall(
                ResultsImpl.this, "remove", tag);
            }
            res.removeFeature(tag);
            if (hist.shouldLog()) {
              ((HistoryImpl) hist).log(methodcall);
            }
            return null;
          }
        });
    }
  }

  public List< PropFeature > getActiveList() {
    return getXmeshScopeDot();
  }

  /**
   * Resets in a fixed order: the common part first, then datasets, numerical and the feature list,
   * then each feature's children, then exports and reports.
   */
  public void createReset(Results node, boolean asProperties) {
    super.createResetCommon(node, asProperties);
    dataset().createReset(node.dataset(), asProperties);
    numerical().createReset(node.numerical(), asProperties);
    getFeature().createReset(node.getFeature(), asProperties);
    // Each feature here is paired with the node's feature that has the same tag, so node must hold
    // a feature for every tag in this list.
    for (PropFeature propfeature : getFeature()) {
      ResultFeature feature = (ResultFeature) propfeature;
      ResultFeature thatFeature = (ResultFeature) node.getFeature().get(
        propfeature.tag());
      feature.getFeature().createReset(thatFeature.feature(),
        asProperties);
    }
    export().createReset(node.export(), asProperties);
    report().createReset(node.report(), asProperties);
  }

  /**
   * Unlike the mutators, the transactional path records nothing in the history; it only runs
   * doColortables on the managed instance.
   */
  public ColorTableList colortables() {
    ColorTableList colortables;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if (clientManager == null || clientManager.isWritable(this)) {
      colortables = doColortables();
    }
    else {
      colortables = (ColorTableList) clientManager.modify(this,
        new ClientManager.TransactionalOperation<ResultsImpl>() {
          public Object execute(ResultsImpl res) {
            return res.doColortables();
          }
        });
    }
    return colortables;
  }

  public String uniquetag(String tag) {
    return resolveUniqueTag(tag);
  }

  public int size() {
    return featureCount();
  }

  /**
   * The dim string is passed through unchanged as the feature type, unlike the int overload, which
   * builds "PlotGroup<n>D".
   */
  public ResultFeature create(final String tag, final String dim) {
    ResultFeature feature;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if (clientManager == null || clientManager.isWritable(this)) {
      feature = newFeature(tag, dim);
    }
    else {
      feature = (ResultFeature)
        clientManager.modify(this, new ClientManager.TransactionalOperation<ResultsImpl>() {
        public Object execute(ResultsImpl res) {
          Model model = res.getModel();
          History hist = model.hist();
          MethodCall methodcall = null;
          if (hist.shouldLog()) {
            methodcall = new com.zentaria.model.history.MethodCall(ResultsImpl.this,
              "create",tag, dim);
          }
          ResultFeature f = res.newFeature(tag, dim);
          if (hist.shouldLog()) {
            methodcall.setReturn(f);
            ((HistoryImpl) hist).log(methodcall);
          }
          return f;
        }
      });
    }
    return feature;
  }

  /**
   * Copies the feature tagged tag1 under tag2 through the feature list, using the same local or
   * transactional dispatch and history logging as create.
   */
  public ResultFeature duplicate(final String tag1, final String tag2) {
    ResultFeature rf;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if (clientManager == null || clientManager.isWritable(this)) {
      rf = duplicateFeature(tag1,tag2);
    }
    else {
      rf = (ResultFeature) clientManager.modify(this,
          new ClientManager.TransactionalOperation<ResultsImpl>() {
        public Object execute(ResultsImpl res) {
          Model model = res.getModel();
          History hist = model.hist();
          MethodCall methodcall = null;
          if (hist.shouldLog()) {
            methodcall = new com.zentaria.model.history.MethodCall(
              ResultsImpl.this, "duplicate", tag1, tag2);
          }
          ResultFeature rf = res.duplicateFeature(tag1,tag2);
          if (hist.shouldLog()) {
            methodcall.setReturn(rf);
            ((HistoryImpl) hist).log(methodcall);
          }
          return rf;
        }
      } );
    }
    return rf;
  }

  public String[] tags() {
    return getHelpText();
  }

  public ResultFeature get(String tag) {
    return doGet(tag);
  }

  /**
   * Casts the untyped entry of the feature list, so that list is expected to hold only
   * ResultFeature objects.
   */
  public ResultFeature doGet(String tag) {
    return (ResultFeature) getFeature().get(tag);
  }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.RESULTS;
  }

  String[] getHelpText() {
    return getFeature().tags();
  }

  private ResultFeature duplicateFeature(String tag1, String tag2) {
    return (ResultFeature) getFeature().duplicate(tag1,tag2);
  }

  ResultFeature newFeature(String tag, String dim) {
    return (ResultFeature) getFeature().create(tag,dim);
  }

  private String resolveUniqueTag(String tag) {
    return getFeature().uniquetag(tag);
  }

  private int featureCount() {
    return getFeature().size();
  }

  /**
   * Reads every readable file in three directories in order: the install data folder, the settings
   * folder and its colortables subfolder. A name is taken by the first file that gives a valid
   * table, so an install table hides a same-named settings file.
   */
  public ColorTableList doColortables() {
    ColorTableList colortableList = getColortables();
    if (!isColortablesloaded()) {
      // A name is added only after its table is accepted, so an invalid file does not stop a later
      // file of the same name from loading.
      HashSet< String > usedNames = new HashSet< String >();
      ArrayList< File > fileList = new ArrayList< File >();
      fileList.add(new java.io.File(SystemUtil.getCsRoot()
           + "/data/colortables"));
      fileList.add(new java.io.File(SystemUtil
        .getSettingsDirName()));
      // The colortables subfolder is created when absent. If mkdir fails, canRead is false for it
      // and it is skipped.
      File file = new File(SystemUtil.getSettingsDirName(),
        "colortables");
      if (!file.exists()) {
        file.mkdir();
      }
      fileList.add(file);
      for (Iterator< File > iter = fileList.iterator(); iter.hasNext();) {
        java.io.File directory = iter.next();
        if (directory.canRead()) {
          java.io.File[] files = directory.listFiles();
          for (int j = 0; j < files.length; j++) {
            java.io.File f = files[j];
            // Subdirectories and unreadable files are skipped; there is no recursion.
            if (!f.isDirectory() && f.canRead()) {
              ColorTable colorTable = ModelFactory.eINSTANCE
                .createColorTable();
              String name = f.getName();
              // Only the last extension is dropped: "heat.txt" gives "heat" and "a.b.c" gives
              // "a.b". ".txt" gives an empty name, which the next check rejects.
              int extIndex = name.lastIndexOf('.');
              if (extIndex >= 0) {
                name = name.substring(0, extIndex);
              }
              if (name.length() != 0 && !usedNames.contains(name)) {
                colorTable.setName(name);
                BufferedReader reader = null;
                boolean isContinuous = true;
                boolean validTable = true;
                DoubleList values = new DoubleList();
                try {
                  reader = new BufferedReader(new FileReader(f));
                  while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                      break;
                    }
                    // Lines starting with % are treated as comments; only the exact line "%
                    // Discrete" switches the table to discrete.
                    if (line.startsWith("%")) {
                      if (line.equals("% Discrete")) {
                        isContinuous = false;
                      }
                    }
                    else {
                      // A token that does not parse marks the row but is not counted, so only
                      // parsed numbers decide the row width.
                      boolean hasNan = false;
                      StringTokenizer tokenizer = new StringTokenizer(line);
                      DoubleList rgba = new DoubleList();
                      while (tokenizer.hasMoreTokens()) {
                        try {
                          double value = Double.parseDouble(tokenizer.nextToken());
                          rgba.add(value);
                        }
                        catch (NumberFormatException e1) {
                          hasNan = true;
                        }
                      }
                      // RGB rows get an implicit alpha of 1
                      if (rgba.size() == 3) {
                        rgba.add(1.0);
                      }
                      // Any row left with other than four values rejects the whole file and stops
                      // reading. For example, "1 0 0 0.5 0.2" has five values.
                      if (rgba.size() != 4) {
                        validTable = false;
                        break;
                      }
                      // A row that is valid in width but had a bad token is dropped silently. For
                      // example, "0.1 0.2 x 0.3" parses three numbers, gains alpha 1 and is
                      // skipped.
                      if (!hasNan && rgba.size() == 4) {
                        for (int k = 0; k < 4; k++)
                          values.add(rgba.get(k));
                      }
                    }
                  }
                }
                catch (IOException e1) {
                  // Ignore, make effort
                }
                finally {
                  if (reader != null) {
                    try {
                      reader.close();
                    }
                    catch (IOException e) {
                      // Ignore
                    }
                  }
                }
                // If an IOException cut reading short, the rows read before it are still used when
                // the table is otherwise valid.
                if (validTable && values.size() > 0) {
                  // values always holds whole rows of four, so 12 values give 3 RGBA colors filled
                  // row by row.
                  double[][] colors = new double[values.size() / 4][4];
                  for (int i = 0, idx = 0; i < colors.length; i++) {
                    for (int n = 0; n < 4; n++, idx++) {
                      colors[i][n] = values.get(idx);
                    }
                  }
                  colorTable.setContinuous(isContinuous);
                  colorTable.setValues(colors);
                  colortableList.getTables().add(colorTable);
                  usedNames.add(name);
                }
              }
            }
          }
        }
      }
      // The flag is set even when no table loads, so the directories are scanned only once until
      // the flag is cleared.
      setColortablesloaded(true);
      setColortables(colortableList);
    }
    return colortableList;
  }

  List< PropFeature > getXmeshScopeDot() {
    return getFeature().getActiveList();
  }

  NumericalFeatureList getModifiedBy() {
    return getNumerical();
  }

  private void removeFeature(String tag) {
    getFeature().remove(tag);
  }

  ExportFeatureList findContainingModel() {
    return getExport();
  }

  private TableFeatureList getShortXmeshScopeDot() {
    return getTable();
  }

  private TableFeature getTableFeature(String tag) {
    return (TableFeature) getEntityByTag(getTable(), tag, "table_feature");
  }

  ExportFeature stripNumberSuffix(String tag) {
    return (ExportFeature) getEntityByTag(getExport(), tag, "export_feature");
  }

  /**
   * Builds the type name from dim, for example 2 gives "PlotGroup2D", and creates the feature
   * through the feature list.
   */
  ResultFeature createPlotGroup(String tag, int dim) {
    return (ResultFeature) getFeature().create(tag, "PlotGroup"+(""+dim)+"D");
  }

  DatasetFeatureList postLoadMigrateRecursive() {
    return getDataset();
  }

  DatasetFeature getDatasetFeature(String tag) {
    return (DatasetFeature) getEntityByTag(getDataset(), tag, "dataset_feature");
  }

  protected String doGetDefaultName() {
    return "Results";
  }

  ReportFeatureList currentTag() {
    return getReport();
  }

  ReportFeature getReportFeature(String tag) {
    return (ReportFeature) getEntityByTag(getReport(), tag, "report_feature");
  }

  NumericalFeature findAttribute(String tag) {
    return (NumericalFeature) getEntityByTag(getNumerical(), tag, "numerical_feature");
  }

  protected String getOwnModel() {
    return "Results";
  }

  /**
   * Adds nothing to the inherited initialization.
   */
  public void doInitialize() {
    super.doInitialize();
  }

  /* Update saved selections.
   * If all is true, update all selections.
   * If all is false, update only selections whose solution dataset
   * refers to the given solver sequence.
   */
  void updateSelections(boolean all, String solName, SolverSequence seq) {
    // Walks result features, then datasets, then numerical features; each element is cast to
    // ResultBaseFeature and its subtree is handled by updateSelection.
    for (PropFeature pf : getFeature()) {
      updateSelection(all, solName, (ResultBaseFeature) pf, seq);
    }
    for (PropFeature pf : dataset()) {
      updateSelection(all, solName, (ResultBaseFeature) pf, seq);
    }
    for (PropFeature pf : numerical()) {
      updateSelection(all, solName, (ResultBaseFeature) pf, seq);
    }
  }

  private void updateSelection(boolean all, String solName, ResultBaseFeature feat, SolverSequence seq) {
    // A feature with neither a selection nor a post operation is not updated itself, but its
    // children are still visited below.
    if (feat.hasSelection() || feat.getOperation() instanceof IPostOperation) {
      boolean doUpdate = all;
      if (!all) {
        DatasetFeature baseData;
        // A base dataset is its own reference; any other feature finds its dataset through
        // ModelPostUtil.
        if (feat instanceof DatasetFeature
         && ((IDatasetOperation)feat.getOperation()).isBaseDataSet()) {
          baseData = (DatasetFeature)feat;
        }
        else {
          baseData = ModelPostUtil.getDataset(feat);
        }
        // When all is false, an update happens only if the base dataset is a solution whose
        // "solution" reference equals seq. Otherwise doUpdate stays false.
        if (baseData != null
         && ((IDatasetOperation)baseData.getOperation()).isSolution()) {
          SolverSequence testseq = (SolverSequence) baseData.getReference("solution");
          doUpdate = seq.equals(testseq);
        }
      }
      // A feature with both a selection and a post operation gets both restores.
      if( doUpdate ) {
        if (feat.hasSelection()) {
          LocalSelectionImpl lsel = (LocalSelectionImpl) (feat.selection());
          lsel.restoreFromSavePoint(all, solName);
        }
        if (feat.getOperation() instanceof IPostOperation) {
          IPostOperation popr = (IPostOperation) feat.getOperation();
          popr.updateSavePointSelection(all, solName);
        }
      }
    }
    // Recurses into child features whether or not this feature was updated.
    for (PropFeature pf : feat.feature()) {
      updateSelection(all, solName, (ResultBaseFeature) pf, seq);
    }
  }

  /**
   * Adds a line such as "Child nodes: pg1, pg2" after the inherited text, and only when the
   * feature list is non-empty.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    String childTags = "";
    for (PropFeature pf : getFeature()) {
      if (childTags.equals("")) {
        childTags = pf.tag();
      }
      else {
        childTags += ", " + pf.tag();
      }
    }
    if (!childTags.equals("")) {
      sb.append("\n"+"Child nodes: "+childTags);
    }
    return sb.toString();
  }

}
