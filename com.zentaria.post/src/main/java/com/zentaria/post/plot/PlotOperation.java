/*
 * Turns a result feature's dataset into render data for one plot, caching the evaluated PostData
 * in the shared PostDataCache. getRenderData looks up the cache by computeCacheHash. On a miss it
 * evaluates through computePostData, which calls the subclass's evaluate and then
 * applyPostProcessing; on a hit it reruns the blocks on the cached data. It then wraps the data in
 * createRenderData and tags it in postProcessRenderData. Before any lookup, an EDITED or ERROR
 * status invalidates every entry stored under getCacheKey. Subclasses supply createPlotBlocks,
 * computeEDim and evaluate, and fill renderInfo, whose entry 0 createRenderData and createDataSet
 * read.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.cache.PostDataCache;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.PostOperation;
import com.zentaria.post.attributes.BasePostOperation;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class PlotOperation extends PostOperation implements IPostOperation
{
  /**
   * Element dimension this plot evaluates on; it is fixed at construction and returned by
   * getEvalEDim.
   */
  protected int evalEDim;
  /**
   * Plot type and column info set by subclasses; applyPostProcessing scans every entry, while
   * rendering and createDataSet use only entry 0.
   */
  protected PlotSpecList renderInfo = new PlotSpecList();
  public PlotOperation(String id, int evalEDim)
  {
    super(id, PlotSupport.nextIndex());
    this.evalEDim = evalEDim;
  }
  @Override
  protected void preInitialize(PropFeature feature)
  {
    // The cast requires a ResultFeature; createBlocks and getDefaultSubOperations read the sDim
    // stored here.
    this.sDim = ((ResultFeature)feature).getSDim();
  }
  @Override
  protected final PostBlock[] createBlocks() {
    // Subclass blocks come first, then RunStateBlock, then InteractiveDataBlock when sDim >= 2;
    // for example three subclass blocks in 2D give five blocks, and applyBlocks runs them in this
    // order.
    PostBlock[] plotBlocks = createPlotBlocks();
    plotBlocks = Arrays.copyOf(plotBlocks, plotBlocks.length + 1);
    plotBlocks[plotBlocks.length - 1] = new PlotBlocks2.RunStateBlock();
    if (this.sDim >= 2) {
      PostBlock[] extendedBlocks = new PostBlock[plotBlocks.length + 1];
      System.arraycopy(plotBlocks, 0, extendedBlocks, 0, plotBlocks.length);
      extendedBlocks[plotBlocks.length] = new PlotBlocks.InteractiveDataBlock();
      plotBlocks = extendedBlocks;
    }
    return plotBlocks;
  }
  protected abstract PostBlock[] createPlotBlocks();
  public String getDescription() {
    return getID();
  }
  @Override
  public final String[] getAllowedSubOperations() {
    // Collects the operation IDs of existing children and returns only the defaults not yet used,
    // so each default sub-operation can be added once; a 3D plot that already has a DEFORM child
    // gets an empty array.
    HashSet usedIds = new HashSet();
    for (Iterator it = this.resultFeature.getFeature().iterator(); it.hasNext();) {
      PropFeature child = (PropFeature)it.next();
      usedIds.add(child.getOperationID());
    }
    List allowed = new ArrayList();
    for (String operationId : getDefaultSubOperations()) {
      if (!(usedIds.contains(operationId))) {
        allowed.add(operationId);
      }
    }
    return (String[])allowed.toArray(new String[allowed.size()]);
  }
  public String[] getDefaultSubOperations() {
    // Only plots with more than one space dimension offer DEFORM.
    if (getSDim() > 1) {
      return new String[] { PostOperationID.DEFORM.toString() };
    }
    return PostOperationID.NONE;
  }
  public boolean isExecutable() {
    return true;
  }
  public PlotSpecList getRenderInfo() {
    return this.renderInfo;
  }
  public int getEvalEDim() {
    return this.evalEDim;
  }
  @Override
  public int getBaseExpressionEDim() {
    // Without a base dataset the subclass's dimension is returned as is; otherwise the dataset's
    // operation, which the cast requires to be an AbstractDataSetOperation, adjusts it.
    if (DatasetUtil.getBaseDataset(this.resultFeature) == null)
      return computeEDim((ResultFeature)this.resultFeature);

    DatasetFeature dataset = DatasetUtil.getDataset(this.resultFeature);
    AbstractDataSetOperation operation = (AbstractDataSetOperation)dataset.getOperation();
    return operation.adjustDim(dataset, computeEDim((ResultFeature)this.resultFeature));
  }

  protected abstract int computeEDim(ResultFeature feature);

  public String getCacheKey()
  {
    // Tag of the feature and of its plot group joined by "$"; invalidating by this key drops every
    // entry of this plot, while computeCacheHash selects a single entry.
    return this.resultFeature.tag() + "$" + ((ResultFeature)this.resultFeature).getPlotGroup().tag();
  }
  @Override
  public boolean isPlotGroupOnly() {
    // Reports true only when the cache holds data for the current hash, after the same
    // invalidation that getRenderData does, so an edited or failed feature is not reported as
    // cached.
    int i = computeCacheHash();
    String cacheKey = getCacheKey();
    PostDataCache cache = PostDataCache.getInstance();
    FEATURE_STATUS status = this.resultFeature.getStatus();
    if ((status == FEATURE_STATUS.EDITED) || (status == FEATURE_STATUS.ERROR))
      cache.invalidate(cacheKey, false);
    if (cache.get(i) != null) {
      return true;
    }
    return false;
  }
  @Override
  public RenderPostData[] getRenderData()
  {
    int i = computeCacheHash();
    String cacheKey = getCacheKey();
    PostDataCache cache = PostDataCache.getInstance();
    FEATURE_STATUS status = this.resultFeature.getStatus();
    if ((status == FEATURE_STATUS.EDITED) || (status == FEATURE_STATUS.ERROR))
      cache.invalidate(cacheKey, false);
    PostData[] data = cache.get(i);
    // k marks a fresh evaluation, and j is its duration in milliseconds, which cache.put receives
    // with the data.
    int k = 0;
    long l = System.currentTimeMillis();
    if (data == null) {
      data = getPostData();
      k = 1;
    } else {
      // Cached data still goes through every block, so block-driven settings apply on each call.
      applyBlocks(data);
    }
    int j = (int)(System.currentTimeMillis() - l);

    RenderPostData[] renderData = createRenderData(data);
    postProcessRenderData(renderData);
    // Only freshly computed data that produced non-empty render data is stored, so an empty or
    // null result is evaluated again next time.
    if ((k != 0) && (renderData != null) && (renderData.length > 0)) {
      cache.put(i, j, data, cacheKey);
    }
    return renderData;
  }

  protected RenderPostData[] createRenderData(PostData[] data)
  {
    // Null or empty data gives null. Otherwise one RenderPostData is built from renderInfo entry
    // 0, and each active child whose operation reports isScaled applies its scale to it.
    if ((data != null) && (data.length > 0)) {
      RenderPostData renderData = PlotSupport.createRenderData(this.resultFeature, this.renderInfo.getPlotType(0), this.renderInfo.getInfo(0), data);

      for (PropFeature child : (List<PropFeature>)(List)this.resultFeature.feature().getActiveList()) {
        BasePostOperation childOperation = (BasePostOperation)child.getOperation();
        if (childOperation.isScaled()) {
          childOperation.applyScale(child, renderData);
        }
      }
      return new RenderPostData[] { renderData };
    }
    return null;
  }
  protected void postProcessRenderData(RenderPostData[] renderData) {
    if (renderData == null) {
      return;
    }
    // Null entries are skipped; every other entry gets the feature tag as its "tag" attribute.
    for (RenderPostData data : renderData)
      if (data != null)
        data.setAttribute("tag", this.resultFeature.tag());
  }

  @Override
  public void clearCache() {
    PostDataCache.getInstance().invalidate(getCacheKey(), false);
  }

  /**
   * Builds "cacheKey$featureKey$groupKey" plus one "$" segment per dataset (empty when the dataset
   * is null), then XORs the string hash with this object's hashCode().
   */
  public int computeCacheHash() {
    String cacheKey = getCacheKey();
    StringBuilder key = new StringBuilder(cacheKey);
    key.append("$").append(this.resultFeature.generateKey()).append("$").append(((ResultFeature)this.resultFeature).getPlotGroup().generateKey());
    for (DatasetFeature dataset : getDatasetFeatures()) {
      key.append("$");
      if (dataset != null) {
        key.append(dataset.generateKey());
      }
    }
    return key.toString().hashCode() ^ hashCode();
  }
  /**
   * The default list holds the feature's single dataset, which may be null; an override that
   * returns more datasets adds one hash segment for each.
   */
  protected ArrayList<DatasetFeature> getDatasetFeatures() {
    ArrayList datasetFeatures = new ArrayList();
    datasetFeatures.add(DatasetUtil.getDataset(this.resultFeature));
    return datasetFeatures;
  }
  public final PostData[] getPostData() {
    return computePostData(false);
  }

  public PostData[] computePostData(boolean eval) {
    // No evaluable operation or an inactive feature gives an empty array before any cache access.
    AbstractDataSetOperation operation = DatasetUtil.getEvaluableOperation(DatasetUtil.getDataset(this.resultFeature));
    if ((operation == null) || (!(this.resultFeature.isActive()))) {
      return new PostData[0];
    }
    PostArgs args = collectAllProps();

    if (getSDim() > 1)
      args.setString("applyhide", "on");
    // exprSupplied starts true when an "expr" property exists and turns true if any active child
    // reports applying an expression.
    boolean exprSupplied = this.propSet.getFromAllProperty("expr") != null;
    PostExpression expression = new PostExpression();
    expression.setExpressions(getVariableNames(operation));

    StringBuffer allExpressions = new StringBuffer();
    for (String expr : expression.getAllExpressions()) {
      allExpressions.append(expr);
    }
    // This hash also mixes in the concatenated expressions, so changing an expression selects a
    // different cache entry.
    int i = computeCacheHash() ^ allExpressions.toString().hashCode();
    String cacheKey = getCacheKey();

    PostDataCache cache = PostDataCache.getInstance();
    FEATURE_STATUS status = this.resultFeature.getStatus();
    if ((status == FEATURE_STATUS.EDITED) || (status == FEATURE_STATUS.ERROR))
      cache.invalidate(cacheKey, false);
    PostData[] data = cache.get(i);
    if (data != null) {
      // Blocks run on new PostData objects built from the cached ones, not on the cached objects
      // themselves.
      PostData[] copies = new PostData[data.length];
      for (int j = 0; j < copies.length; ++j)
        copies[j] = new PostData(data[j]);
      applyBlocks(copies);
      return copies;
    }

    boolean hasHeight = false;
    for (PropFeature child : (List<PropFeature>)(List)this.resultFeature.feature().getActiveList()) {
      BasePostOperation childOperation = (BasePostOperation)child.getOperation();
      exprSupplied |= childOperation.applyExpression(expression);
      // hasHeight becomes true if any active child is a HEIGHT operation; resolveView uses it
      // below.
      hasHeight = hasHeight || (PostOperationID.HEIGHT.toString().equals(child.getOperationID()));
    }
    // A non-null expression name becomes element logic, passed as "ellogic" together with its
    // element filter type.
    String elLogic = expression.getName();
    if (elLogic != null) {
      args.setString("ellogic", elLogic);
      args.setString("ellogictype", expression.getElemFilter().elLogic);
    }
    if (getSDim() > 1) {
      String view = PlotSupport.resolveView(((ResultFeature)this.resultFeature).getPlotGroup(), hasHeight, false);
      if (view != null) {
        args.setString("viewname", view);
      }
    }
    // Evaluates when there is any expression, when none was supplied at all, or when element logic
    // is set; a supplied but empty expression with no element logic gives an empty array.
    if ((expression.hasAnyExpression()) || (!(exprSupplied)) || (elLogic != null))
    {
      try {
        data = evaluate(operation, args, expression);
      } catch (FlException e) {
        // An "Out_of_memory" failure asks the cache to reduce to 0 before the error is rethrown
        // with a "Plot" parameter holding the tag and the localized description.
        if (e.getMessage().startsWith("Out_of_memory")) {
          PostDataCache.getInstance().reduceTo(0L);
        }
        e.addParameterPair("Plot", new StringBuilder().append(this.resultFeature.tag()).append(" (").append(FlLocale.getString(getDescription())).append(")").toString());
        throw e;
      }

      // Only this fresh-evaluation path collapses ranges; the cache-hit path above runs the blocks
      // alone.
      applyPostProcessing(data, expression, true);
      return data;
    }

    return new PostData[0];
  }

  protected String[] getVariableNames(AbstractDataSetOperation operation)
  {
    return PlotBlocks.ExpressionBlock.getExpressions(this.resultFeature);
  }

  protected void applyPostProcessing(PostData[] data, PostExpression expression, boolean collapseRanges)
  {
    // Collects every renderInfo column indexed by InfoType.a that is >= 0, then collapses each
    // such column whose width is below 1e-12 times |max|. For example, range [5, 5 + 1e-12] has
    // width 1e-12 < 5e-12 and is set to its midpoint. A zero-width range at 0 gives 0 < 0 and
    // stays as it is.
    applyBlocks(data);
    if ((data != null) && (collapseRanges))
    {
      HashSet<Integer> columns = new HashSet<Integer>();
      for (int i = 0; i < this.renderInfo.getInfoCount(); ++i) {
        int j = this.renderInfo.getInfo(i).getValue(RenderPostDataInfo.InfoType.a);
        if (j >= 0) {
          columns.add(Integer.valueOf(j));
        }
      }
      // Collapse nearly constant data ranges to their midpoint.
      for (PostData postData : data)
        if (postData != null) {
          postData.computeRanges();
          for (Integer column : columns) {
            if (postData.getNumPoints() > 0) {
              double[] range = postData.getRange(column.intValue());
              if (range[1] - range[0] < 1.0E-12D * Math.abs(range[1]))
                postData.setConstantValue(0.5D * (range[0] + range[1]), column.intValue());
            }
          }
        }
    }
    // Runs for null data too; each active child computes its auto scale with getSubIndex.
    for (PropFeature child : (List<PropFeature>)(List)this.resultFeature.feature().getActiveList()) {
      BasePostOperation childOperation = (BasePostOperation)child.getOperation();
      childOperation.computeAutoScale(data, expression, getSubIndex());
    }
  }

  /**
   * Default sub index passed to each child's computeAutoScale.
   */
  protected int getSubIndex() {
    return 0;
  }

  /**
   * Runs this plot's own blocks with resultFeature first, then each active child's blocks with
   * that child as the feature; the cast requires child operations to be PostOperations.
   */
  private void applyBlocks(PostData[] data) {
    for (PostBlock block : this.blocks) {
      block.applyPostData(this.resultFeature, data);
    }
    for (PropFeature child : (List<PropFeature>)(List)this.resultFeature.getFeature().getActiveList()) {
      for (PostBlock block : ((PostOperation)child.getOperation()).getBlocks())
        block.applyPostData(child, data);
    }
  }

  public LineBuilder.Legends.Legend getLegend()
  {
    return LineBuilder.Legends.Legend.NONE;
  }

  protected abstract PostData[] evaluate(AbstractDataSetOperation operation, PostArgs args, PostExpression expression);

  @Override
  public final String getPlotTitleSource() {
    // Formatted description first, then each active child's non-empty title, separated by three
    // spaces.
    StringBuffer title = new StringBuffer();
    title.append(getFormattedDescription());
    for (PropFeature child : (List<PropFeature>)(List)((ResultFeature)this.resultFeature).getFeature().getActiveList()) {
      String childTitle = ((BasePostOperation)child.getOperation()).getTitle();
      if ((childTitle != null) && (childTitle.length() > 0)) {
        title.append("   ").append(childTitle);
      }
    }
    return title.toString();
  }
  protected String getLabel() {
    return getDescription();
  }
  /** The x axis label of the plot in a 1D or 2D group; null when the plot has none. */
  public String getXLabel() {
    return null;
  }
  public String getYLabel() {
    return null;
  }
  protected String getTypeName() {
    return getDescription();
  }
  protected String getFormattedDescription() {
    return PlotBlocks2.TitleBlock.composeTitle(this, this.resultFeature, null, null, null);
  }

  protected void autoScaleProperty(AbstractDataSetOperation operation, PostArgs args, PostData data, int dataIndex, String propName, double factor)
  {
    // Does nothing when the "<propName>active" flag is true. Otherwise it sets the value from the
    // largest extent of the bounds pairs: for bounds {0,2,0,4}, factor 0.05 and range max 10, the
    // result is 0.05*4/10 = 0.02, and a max <= 0 gives 0. It then writes the flag false, so later
    // calls compute again.
    if (this.resultFeature.getBoolean(new StringBuilder().append(propName).append("active").toString())) {
      return;
    }
    double[] bounds = operation.getValues(getSDim(), args);
    double d = 0.0D;
    for (int i = 0; i < bounds.length; i += 2) {
      d = Math.max(d, bounds[(i + 1)] - bounds[i]);
    }
    double[] range = data.getRange(dataIndex);
    double d1 = (range[1] > 0.0D) ? factor * d / range[1] : 0.0D;
    this.resultFeature.set(propName, d1);
    this.resultFeature.set(new StringBuilder().append(propName).append("active").toString(), false);
  }

  protected double computeScaleFactor(AbstractDataSetOperation operation, PostArgs args, int numPoints)
  {
    // Bounds come from the plot group's dataset when it has an evaluable operation; otherwise they
    // come from the given operation.
    DatasetFeature groupDataset = DatasetUtil.getDataset(((ResultFeature)this.resultFeature).getPlotGroup());
    AbstractDataSetOperation boundsOperation = (groupDataset == null) ? operation : DatasetUtil.getEvaluableOperation(groupDataset);
    if (boundsOperation == null) {
      boundsOperation = operation;
    }
    double[] bounds = boundsOperation.getValues(getSDim(), args);
    return computeScale(bounds, numPoints);
  }
  // Scale from the bounding box, kept between 0.1% and 0.7% of the largest extent.
  protected double computeScale(double[] bounds, int numPoints) {
    // bounds is read as min/max pairs; d2 gathers the product of the extents and d1 the largest
    // extent.
    double d1 = 0.0D;
    double d2 = 1.0D;
    for (int i = 0; i < bounds.length; i += 2) {
      double d3 = bounds[(i + 1)] - bounds[i];
      d2 *= d3;
      d1 = Math.max(d1, d3);
    }
    // A 10×10×10 box in 3D with numPoints 0: cube root of 1000 is 10, times 0.1 is 1, clamped to
    // 0.07. A zero extent makes the product 0, giving the lower bound. An empty array gives 0.
    double d4 = Math.max(Math.min(0.1D * Math.pow(d2, 1.0D / getSDim()) / Math.pow(numPoints + 1, 1.0D / getSDim()), 0.007D * d1), 0.001D * d1);

    return d4;
  }

  public PlotDataSet createDataSet(PostData[] data, boolean compact)
  {
    String[] labels;
    int[] indices;
    // For each column i of data[0], the label is the type name of the first info index equal to i;
    // unmatched columns are dropped. With info indices {0, 2} and three columns, only columns 0
    // and 2 are kept.
    if ((data == null) || (data.length == 0)) {
      indices = new int[0];
      labels = new String[0];
    } else {
      RenderPostDataInfo info = this.renderInfo.getInfo(0);

      int[] infoIndices = info.getIndices();
      IntList indexList = new IntList();
      FlStringList labelList = new FlStringList();
      for (int i = 0; i < data[0].getNumData(); ++i) {
        String label = null;
        for (int j = 0; j < infoIndices.length; ++j) {
          if (infoIndices[j] == i) {
            label = info.getTypes()[j].name();
            break;
          }
        }
        if (label != null) {
          indexList.add(i);
          labelList.add(label);
        }
      }
      indices = indexList.toArray();
      labels = labelList.toArray();
    }
    // Column headers are the coordinate names of the dataset's operation, which the cast requires
    // to be an AbstractDataSetOperation.
    AbstractDataSetOperation operation = (AbstractDataSetOperation)DatasetUtil.getDataset(this.resultFeature).getOperation();
    String[] colHeaders = operation.getCoordNames(operation.getSDim());
    // In a polar group the single header is "theta" and a "Height" label becomes "r".
    if (PostOperationID.POLARGROUP.toString().equals(((ResultFeature)this.resultFeature).getPlotGroup().getOperationID())) {
      colHeaders = new String[] { "theta" };
      for (int k = 0; k < labels.length; ++k) {
        if ("Height".equals(labels[k])) {
          labels[k] = "r";
        }
      }
    }
    return new PlotDataSet(data, indices, labels, colHeaders);
  }
  public void updateSavePointSelection(boolean addNewSelection, String selection) {
  }
  public String getFirstOption() {
    return null;
  }
  public String getSecondOption() {
    return null;
  }
  public PlotFlags createOptions() {
    return new PlotFlags();
  }
  public void handleRemove() {
    // Removing the plot drops all of its cache entries under getCacheKey.
    clearCache();
  }
}
