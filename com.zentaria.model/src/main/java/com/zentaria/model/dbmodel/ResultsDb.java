/*
 * The root entity of a model's results branch. Create, remove, move, lookup, tags, insert and
 * iteration all delegate to the "feature" child list. Datasets, exports, numericals, evaluation
 * groups, reports and tables each come from their own typed child list. Settings are Boolean or
 * enum attributes on the node. Window tags and titles are written without logging, and only when
 * they change. Color tables and cycle colors are loaded once and then cached on the node.
 * Initialization sets the plot-on-request flag from preferences, and local-property mode is
 * entered through initLocalProperties.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.DatasetFeatureList;
import com.zentaria.model.dbimodel.EvaluationGroupFeature;
import com.zentaria.model.dbimodel.EvaluationGroupFeatureList;
import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.ExportFeatureList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.NumericalFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ReportFeatureList;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.ResultFeatureList;
import com.zentaria.model.dbimodel.ResultParam;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SAVE_PLOT_DATA_IN_MODEL_TYPES;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.dbimodel.TableFeatureList;
import com.zentaria.model.method.ResultsMethod;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.ColorTableList;
import com.zentaria.util.methods.CsColor;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ResultsDb
  extends ModelEntityDb
  implements Results
{
  /**
   * Set only by initLocalProperties and never cleared here. ResultFeatureListDb reads it through
   * isUsingLocalProperties so that features added later are initialized the same way.
   */
  private boolean usingLocalProperties;
  
  protected ResultsDb(Node node)
  {
    super(node);
  }
  
  public ResultsMethod method()
  {
    return (ResultsMethod) resolveMethod();
  }
  
  public void move(String tag, int index)
  {
    getFeature().move(tag, index);
  }
  
  public ResultParam param()
  {
    return getChildEntity("param", "ResultParam");
  }
  
  public ResultFeatureList<? extends PropFeature> getFeature()
  {
    return getChildEntity("feature", "ResultFeatureList");
  }
  
  public synchronized String[] getWindowtags()
  {
    // A missing attribute means the tags were never set. Callers get a new empty array rather than
    // null.
    String[] windowTags = (String[])this.node.dGet("windowtags");
    if (windowTags == null) {
      return new String[0];
    }
    return windowTags;
  }
  
  public synchronized void setWindowtags(String[] windowTags)
  {
    // The check and the write happen under the same lock as the getter. An equal array, for
    // example ["a"] stored and ["a"] given, skips the write. Passing null compares unequal to the
    // empty array returned for a missing value, so null is written.
    if (!Arrays.equals(windowTags, getWindowtags())) {
      this.node.dSetNoLogging("windowtags", windowTags);
    }
  }
  
  public synchronized String[] getWindowtitles()
  {
    String[] windowTitles = (String[])this.node.dGet("windowtitles");
    if (windowTitles == null) {
      return new String[0];
    }
    return windowTitles;
  }
  
  public synchronized void setWindowtitles(String[] windowTitles)
  {
    if (!Arrays.equals(windowTitles, getWindowtitles())) {
      this.node.dSetNoLogging("windowtitles", windowTitles);
    }
  }
  
  public boolean isAutoStyleUpdates()
  {
    // Unboxing assumes the attribute always holds a Boolean; a missing value would throw a
    // NullPointerException here. The same holds for the other Boolean getters.
    return ((Boolean)this.node.dGet("autoStyleUpdates")).booleanValue();
  }
  
  public void setAutoStyleUpdates(boolean enabled)
  {
    this.node.dSet("autoStyleUpdates", Boolean.valueOf(enabled));
  }
  
  public boolean isOnlyPlotWhenRequested()
  {
    return ((Boolean)this.node.dGet("onlyPlotWhenRequested")).booleanValue();
  }
  
  public void setOnlyPlotWhenRequested(boolean enabled)
  {
    // The history handle is closed on every path; a close failure is attached to the primary exception.
    ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { Boolean.valueOf(enabled) });Throwable primary = null;
    try
    {
      // The public setter wraps the internal write in a history log. doInitialize and
      // postLoadInitializeThis call the internal setter directly, so they record no history.
      setOnlyPlotWhenRequestedInternal(enabled);
      handle.completeLog(this);
    }
    catch (Throwable thrown)
    {
      primary = thrown;throw thrown;
    }
    finally
    {
      if (handle != null) {
        if (primary != null) {
          try
          {
            handle.close();
          }
          catch (Throwable closeException)
          {
            primary.addSuppressed(closeException);
          }
        } else {
          handle.close();
        }
      }
    }
  }
  
  public void setOnlyPlotWhenRequestedInternal(boolean enabled)
  {
    this.node.dSet("onlyPlotWhenRequested", Boolean.valueOf(enabled));
  }
  
  public boolean isAutoRegeneratePlots()
  {
    return ((Boolean)this.node.dGet("autoRegeneratePlots")).booleanValue();
  }
  
  public void setAutoRegeneratePlots(boolean enabled)
  {
    this.node.dSet("autoRegeneratePlots", Boolean.valueOf(enabled));
  }
  
  public boolean isAutoRegenerateEvaluationGroups()
  {
    return ((Boolean)this.node.dGet("autoRegenerateEvaluationGroups")).booleanValue();
  }
  
  public void setAutoRegenerateEvaluationGroups(boolean enabled)
  {
    this.node.dSet("autoRegenerateEvaluationGroups", Boolean.valueOf(enabled));
  }
  
  public ResultFeature create(String tag, int dimension)
  {
    // The type name is built from the dimension; for example, 2 gives "PlotGroup2D".
    return getFeature().create(tag, "PlotGroup" + dimension + "D");
  }
  
  public DatasetFeatureList<? extends PropFeature> dataset()
  {
    return getChildEntity("dataset", "DatasetFeatureList");
  }
  
  public DatasetFeature dataset(String tag)
  {
    return (DatasetFeature)dataset().get(tag);
  }
  
  public ExportFeatureList<? extends PropFeature> export()
  {
    return getChildEntity("export", "ExportFeatureList");
  }
  
  public ExportFeature export(String tag)
  {
    return (ExportFeature)export().get(tag);
  }
  
  public NumericalFeatureList<? extends PropFeature> numerical()
  {
    return getChildEntity("numerical", "NumericalFeatureList");
  }
  
  public NumericalFeature numerical(String tag)
  {
    return (NumericalFeature)numerical().get(tag);
  }
  
  public EvaluationGroupFeatureList<? extends PropFeature> evaluationGroup()
  {
    return getChildEntity("evaluationgroup", "EvaluationGroupFeatureList");
  }
  
  public EvaluationGroupFeature evaluationGroup(String tag)
  {
    return (EvaluationGroupFeature)evaluationGroup().get(tag);
  }
  
  public ReportFeatureList<? extends PropFeature> report()
  {
    return getChildEntity("report", "ReportFeatureList");
  }
  
  public ReportFeature report(String tag)
  {
    return (ReportFeature)report().get(tag);
  }
  
  public TableFeatureList<? extends PropFeature> table()
  {
    return getChildEntity("table", "TableFeatureList");
  }
  
  public TableFeature table(String tag)
  {
    return (TableFeature)table().get(tag);
  }
  
  public void remove(String tag)
  {
    getFeature().remove(tag);
  }
  
  public void clear()
  {
    getFeature().clear();
  }
  
  public List<? extends PropFeature> getActiveList()
  {
    return getFeature().getActiveList();
  }
  
  public void createReset(Results results, boolean flag)
  {
    method().createReset(results, flag);
  }
  
  public ColorTableList colortables()
  {
    // Color tables are loaded lazily on first access.
    if (!((Boolean)this.node.dGet("colortablesloaded")).booleanValue())
    {
      // The loaded flag is separate from the table itself, so loadColorTables runs only while the
      // flag is false. Later calls return the cached list from the node.
      ColorTableList colorTables = new ColorTableList();
      method().loadColorTables(colorTables);
      this.node.dSet("colortables", colorTables);
      this.node.dSet("colortablesloaded", Boolean.valueOf(true));
    }
    return (ColorTableList)this.node.dGet("colortables");
  }
  
  public CsColor[] graphCycleColors()
  {
    // Cycle colors are loaded lazily on first access.
    if (!((Boolean)this.node.dGet("cyclecolorsloaded")).booleanValue())
    {
      // Loaded once the same way as the color tables; the array stored on the node is returned on
      // every later call.
      CsColor[] colors = method().loadGraphCycleColors();
      this.node.dSet("cyclecolors", colors);
      this.node.dSet("cyclecolorsloaded", Boolean.valueOf(true));
    }
    return (CsColor[])this.node.dGet("cyclecolors");
  }
  
  public String uniquetag(String prefix)
  {
    return getFeature().uniquetag(prefix);
  }
  
  public int size()
  {
    return getFeature().size();
  }
  
  public ResultFeature create(String tag, String type)
  {
    return getFeature().create(tag, type);
  }
  
  public ResultFeature duplicate(String tag, String otherTag)
  {
    return (ResultFeature)getFeature().duplicate(tag, otherTag);
  }
  
  public String[] tags()
  {
    return getFeature().tags();
  }
  
  public ResultFeature get(String tag)
  {
    return (ResultFeature)getFeature().get(tag);
  }
  
  public boolean hasTag(String tag)
  {
    return getFeature().hasTag(tag);
  }
  
  protected String docMarkerText()
  {
    return "Results";
  }
  
  protected String doGetDefaultName()
  {
    return "Results";
  }
  
  public void doInitialize()
  {
    super.doInitialize();
    // A new model takes its plot-on-request setting from the "results.autoplot.newmodel"
    // preference.
    setOnlyPlotWhenRequestedInternal(Preferences.getInstance().getBooleanPreference("results.autoplot.newmodel"));
  }
  
  protected void postLoadInitializeThis(boolean flag)
  {
    // On opening a model, the preference can only switch plot-on-request on. When the preference
    // is off, the stored value is kept. The target-axis reset runs in both cases.
    if (Preferences.getInstance().getBooleanPreference("results.autoplot.openmodel")) {
      setOnlyPlotWhenRequestedInternal(true);
    }
    ApplicationUtil.resetApplicationTargetAxis(getModel());
  }
  
  public void updateSavePointSelections(boolean flag, String oldTag, String newTag, SolverSequence sequence)
  {
    method().updateSavePointSelections(flag, oldTag, newTag, sequence);
  }
  
  public ModelEntity.IdentifierType getIdentifierType()
  {
    return ModelEntity.IdentifierType.STATICLABEL;
  }
  
  protected ModelEntityPropSet createEntityPropSet()
  {
    return method().createEntityPropSet();
  }
  
  public void initLocalProperties()
  {
    // The flag is set before any feature is touched, so it stays true even if some feature fails.
    this.usingLocalProperties = true;
    // Every feature is initialized; the first failure is rethrown afterwards.
    RuntimeException firstException = null;
    // Example: with three features where the second throws, the first and third are still
    // initialized, and the second's exception is rethrown after the loop.
    Iterator iterator = getFeature().iterator();
    while (iterator.hasNext())
    {
      PropFeature feature = (PropFeature)iterator.next();
      try
      {
        ((ResultFeature)feature).initLocalProperties();
      }
      catch (RuntimeException exception)
      {
        if (firstException == null) {
          firstException = exception;
        }
      }
    }
    if (firstException != null) {
      throw firstException;
    }
  }
  
  public void storeLocalProperties()
  {
    // Automatic plotting and history logging are suspended while storing.
    String previousValue = Preferences.getInstance().getPreference("results.autoplot.disablealways");
    try
    {
      // The previous preference value is captured before it is overwritten and restored in the
      // finally block. Unlike initLocalProperties, a failing feature stops the loop, so later
      // features are not stored.
      Preferences.getInstance().setPreference("results.autoplot.disablealways", "on");
      getModel().hist().disable();
      Iterator iterator = getFeature().iterator();
      while (iterator.hasNext())
      {
        PropFeature feature = (PropFeature)iterator.next();
        ((ResultFeature)feature).storeLocalProperties();
      }
    }
    finally
    {
      // Cleanup runs in the reverse order of setup: history is re-enabled first, then the
      // preference is restored.
      getModel().hist().enable();
      Preferences.getInstance().setPreference("results.autoplot.disablealways", previousValue);
    }
  }
  
  public boolean isUsingLocalProperties()
  {
    return this.usingLocalProperties;
  }
  
  protected void reInitializeThis(ReInitInfo info)
  {
    // Parameters are re-initialized with a modified copy of the info before the rest of the
    // entity.
    param().reInitialize(info.modifiedCopy(true));
    super.reInitializeThis(info);
  }
  
  public SAVE_PLOT_DATA_IN_MODEL_TYPES getSavePlotDataInModel()
  {
    return (SAVE_PLOT_DATA_IN_MODEL_TYPES)this.node.dGet("savePlotDataInModel");
  }
  
  public void setSavePlotDataInModel(SAVE_PLOT_DATA_IN_MODEL_TYPES type)
  {
    this.node.dSet("savePlotDataInModel", type);
  }
  
  public void clearStoredPlotData()
  {
    method().clearStoredPlotData();
  }
  
  public boolean hasStoredPlotData()
  {
    return method().hasStoredPlotData();
  }
  
  public void touchStoredPlotData()
  {
    // Sends a TOUCHED event for this node through the root's event manager without changing any
    // stored attribute.
    this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
  }
  
  public Iterator<PropFeature> iterator()
  {
    return (Iterator<PropFeature>)getFeature().iterator();
  }
  
  public boolean isAutoTableUpdates()
  {
    return ((Boolean)this.node.dGet("autoTableUpdates")).booleanValue();
  }
  
  public void setAutoTableUpdates(boolean enabled)
  {
    this.node.dSet("autoTableUpdates", Boolean.valueOf(enabled));
  }
  
  public String[][] insert(String source, String[] tags, String... targetTags)
  {
    return getFeature().insert(source, tags, targetTags);
  }
}
