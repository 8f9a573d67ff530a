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

/**
 * Base for plot features whose evaluated PostData is held in PostDataCache. Subclasses supply the
 * blocks, the element dimension and the evaluation. Cache entries are grouped under getCacheKey()
 * so that clearCache() drops them all at once.
 */
public abstract class PlotOperation extends PostOperation implements IPostOperation
{
  protected int evalEDim;
  protected PlotSpecList renderInfo = new PlotSpecList();
  public PlotOperation(String id, int evalEDim)
  {
    // The index passed up always comes from PlotSupport.nextIndex(); the second argument is only
    // kept as evalEDim.
    super(id, PlotSupport.nextIndex());
    this.evalEDim = evalEDim;
  }
  @Override
  protected void preInitialize(PropFeature paramPropFeature)
  {
    this.sDim = ((ResultFeature)paramPropFeature).getSDim();
  }
  @Override
  protected final PostBlock[] createBlocks() {
    PostBlock[] arrayOfPostBlock = createPlotBlocks();
    arrayOfPostBlock = Arrays.copyOf(arrayOfPostBlock, arrayOfPostBlock.length + 1);
    arrayOfPostBlock[arrayOfPostBlock.length - 1] = new PlotBlocks2.RunStateBlock();
    // For spatial dimension 2 or 3 an InteractiveDataBlock is appended after the subclass blocks,
    // so it is always last; 1D plots get only the subclass blocks.
    if (this.sDim >= 2) {
      PostBlock[] arrayOfPostBlock2 = new PostBlock[arrayOfPostBlock.length + 1];
      System.arraycopy(arrayOfPostBlock, 0, arrayOfPostBlock2, 0, arrayOfPostBlock.length);
      arrayOfPostBlock2[arrayOfPostBlock.length] = new PlotBlocks.InteractiveDataBlock();
      arrayOfPostBlock = arrayOfPostBlock2;
    }
    return arrayOfPostBlock;
  }
  protected abstract PostBlock[] createPlotBlocks();
  public String getDescription() {
    return getID();
  }
  @Override
  public final String[] getAllowedSubOperations() {
    // Defaults whose operation ID is already used by a child feature are left out, so each default
    // sub-operation can be added at most once. Order follows getDefaultSubOperations().
    HashSet usedIds = new HashSet();
    for (Iterator it = this.resultFeature.getFeature().iterator(); it.hasNext();) {
      PropFeature localPropFeature = (PropFeature)it.next();
      usedIds.add(localPropFeature.getOperationID());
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
    // Without a base dataset the element dimension comes straight from computeEDim; otherwise the
    // dataset operation may adjust it.
    if (DatasetUtil.getBaseDataset(this.resultFeature) == null)
      return computeEDim((ResultFeature)this.resultFeature);

    DatasetFeature localDatasetFeature = DatasetUtil.getDataset(this.resultFeature);
    AbstractDataSetOperation localAbstractDataSetOperation = (AbstractDataSetOperation)localDatasetFeature.getOperation();
    return localAbstractDataSetOperation.adjustDim(localDatasetFeature, computeEDim((ResultFeature)this.resultFeature));
  }

  protected abstract int computeEDim(ResultFeature paramResultFeature);

  public String getCacheKey()
  {
    // Plot tag and plot group tag joined by "$": feature "surf1" in group "pg1" gives "surf1$pg1".
    return this.resultFeature.tag() + "$" + ((ResultFeature)this.resultFeature).getPlotGroup().tag();
  }
  @Override
  public boolean isPlotGroupOnly() {
    int i = computeCacheHash();
    String str = getCacheKey();
    PostDataCache cache = PostDataCache.getInstance();
    FEATURE_STATUS status = this.resultFeature.getStatus();
    // An edited or failed feature drops every cached entry under its key before the lookup, so
    // data from before the edit is not reused.
    if ((status == FEATURE_STATUS.EDITED) || (status == FEATURE_STATUS.ERROR))
      cache.invalidate(str, false);
    if (cache.get(i) != null) {
      return true;
    }
    return false;
  }
  @Override
  public RenderPostData[] getRenderData()
  {
    int i = computeCacheHash();
    String str = getCacheKey();
    PostDataCache cache = PostDataCache.getInstance();
    FEATURE_STATUS status = this.resultFeature.getStatus();
    if ((status == FEATURE_STATUS.EDITED) || (status == FEATURE_STATUS.ERROR))
      cache.invalidate(str, false);
    // On a hit the blocks are applied to the arrays returned by the cache; on a miss the data is
    // computed and stored only below.
    PostData[] arrayOfPostData1 = cache.get(i);
    int k = 0;
    long l = System.currentTimeMillis();
    if (arrayOfPostData1 == null) {
      arrayOfPostData1 = getPostData();
      k = 1;
    } else {
      applyBlocks(arrayOfPostData1);
    }
    // The elapsed milliseconds cover only obtaining the PostData and are passed to the cache as
    // the entry's cost.
    int j = (int)(System.currentTimeMillis() - l);

    RenderPostData[] arrayOfRenderPostData = createRenderData(arrayOfPostData1);
    postProcessRenderData(arrayOfRenderPostData);
    // Stored only when freshly computed and at least one render item came out. An empty result is
    // not cached and is recomputed on the next call.
    if ((k != 0) && (arrayOfRenderPostData != null) && (arrayOfRenderPostData.length > 0)) {
      cache.put(i, j, arrayOfPostData1, str);
    }
    return arrayOfRenderPostData;
  }

  protected RenderPostData[] createRenderData(PostData[] paramArrayOfPostData)
  {
    // Null or empty input gives null. Only render info 0 is used, and all PostData go into one
    // RenderPostData.
    if ((paramArrayOfPostData != null) && (paramArrayOfPostData.length > 0)) {
      RenderPostData localRenderPostData = PlotSupport.createRenderData(this.resultFeature, this.renderInfo.getPlotType(0), this.renderInfo.getInfo(0), paramArrayOfPostData);

      for (PropFeature localPropFeature : (List<PropFeature>)(List)this.resultFeature.feature().getActiveList()) {
        BasePostOperation localBasePostOperation = (BasePostOperation)localPropFeature.getOperation();
        if (localBasePostOperation.isScaled()) {
          localBasePostOperation.applyScale(localPropFeature, localRenderPostData);
        }
      }
      return new RenderPostData[] { localRenderPostData };
    }
    return null;
  }
  protected void postProcessRenderData(RenderPostData[] paramArrayOfRenderPostData) {
    if (paramArrayOfRenderPostData == null) {
      return;
    }
    for (RenderPostData localRenderPostData : paramArrayOfRenderPostData)
      if (localRenderPostData != null)
        localRenderPostData.setAttribute("tag", this.resultFeature.tag());
  }

  @Override
  public void clearCache() {
    PostDataCache.getInstance().invalidate(getCacheKey(), false);
  }

  public int computeCacheHash() {
    String str = getCacheKey();
    StringBuilder key = new StringBuilder(str);
    // Segments are joined by "$". A null dataset adds an empty segment, so later datasets keep
    // their positions in the string.
    key.append("$").append(this.resultFeature.generateKey()).append("$").append(((ResultFeature)this.resultFeature).getPlotGroup().generateKey());
    for (DatasetFeature localDatasetFeature : getDatasetFeatures()) {
      key.append("$");
      if (localDatasetFeature != null) {
        key.append(localDatasetFeature.generateKey());
      }
    }
    // XOR with this object's hashCode(), so two operation objects with equal keys get different
    // hashes.
    return key.toString().hashCode() ^ hashCode();
  }
  protected ArrayList<DatasetFeature> getDatasetFeatures() {
    ArrayList datasetFeatures = new ArrayList();
    // The list may hold null when no dataset is found; computeCacheHash allows for that.
    datasetFeatures.add(DatasetUtil.getDataset(this.resultFeature));
    return datasetFeatures;
  }
  public final PostData[] getPostData() {
    return computePostData(false);
  }

  public PostData[] computePostData(boolean eval) {
    AbstractDataSetOperation localAbstractDataSetOperation = DatasetUtil.getEvaluableOperation(DatasetUtil.getDataset(this.resultFeature));
    // No evaluable dataset, or an inactive feature, gives an empty array and not null.
    if ((localAbstractDataSetOperation == null) || (!(this.resultFeature.isActive()))) {
      return new PostData[0];
    }
    PostArgs localPostArgs = collectAllProps();

    if (getSDim() > 1)
      localPostArgs.setString("applyhide", "on");
    // True when an "expr" property exists; child features can also set it below.
    boolean bool1 = this.propSet.getFromAllProperty("expr") != null;
    PostExpression localPostExpression = new PostExpression();
    localPostExpression.setExpressions(getVariableNames(localAbstractDataSetOperation));

    StringBuffer allExpressions = new StringBuffer();
    for (String str : localPostExpression.getAllExpressions()) {
      allExpressions.append(str);
    }
    // The expressions are part of this hash, so it differs from the plain computeCacheHash() used
    // by getRenderData.
    int i = computeCacheHash() ^ allExpressions.toString().hashCode();
    String str = getCacheKey();

    PostDataCache localf = PostDataCache.getInstance();
    FEATURE_STATUS localFEATURE_STATUS = this.resultFeature.getStatus();
    if ((localFEATURE_STATUS == FEATURE_STATUS.EDITED) || (localFEATURE_STATUS == FEATURE_STATUS.ERROR))
      localf.invalidate(str, false);
    PostData[] arrayOfPostData1 = localf.get(i);
    // Blocks run on new PostData built from each cached entry, not on the cached entries
    // themselves. This method never writes to the cache.
    if (arrayOfPostData1 != null) {
      PostData[] arrayOfPostData2 = new PostData[arrayOfPostData1.length];
      for (int j = 0; j < arrayOfPostData2.length; ++j)
        arrayOfPostData2[j] = new PostData(arrayOfPostData1[j]);
      applyBlocks(arrayOfPostData2);
      return arrayOfPostData2;
    }

    boolean bool2 = false;
    for (PropFeature localPropFeature : (List<PropFeature>)(List)this.resultFeature.feature().getActiveList()) {
      BasePostOperation localBasePostOperation = (BasePostOperation)localPropFeature.getOperation();
      bool1 |= localBasePostOperation.applyExpression(localPostExpression);
      // Records whether a Height sub-operation is active; that choice feeds the view resolution
      // below.
      bool2 = bool2 || (PostOperationID.HEIGHT.toString().equals(localPropFeature.getOperationID()));
    }
    String str1 = localPostExpression.getName();
    if (str1 != null) {
      localPostArgs.setString("ellogic", str1);
      localPostArgs.setString("ellogictype", localPostExpression.getElemFilter().elLogic);
    }
    if (getSDim() > 1) {
      String str2 = PlotSupport.resolveView(((ResultFeature)this.resultFeature).getPlotGroup(), bool2, false);
      if (str2 != null) {
        localPostArgs.setString("viewname", str2);
      }
    }
    // Evaluate when there are expressions, when neither "expr" nor a child supplied one, or when
    // an element filter is set. Otherwise the result is empty.
    if ((localPostExpression.hasAnyExpression()) || (!(bool1)) || (str1 != null))
    {
      try {
        arrayOfPostData1 = evaluate(localAbstractDataSetOperation, localPostArgs, localPostExpression);
      } catch (FlException localFlException) {
        // Out of memory empties the whole cache before rethrowing.
        if (localFlException.getMessage().startsWith("Out_of_memory")) {
          PostDataCache.getInstance().reduceTo(0L);
        }
        // Adds a "Plot" parameter such as "surf1 (<localized description>)" to the exception.
        localFlException.addParameterPair("Plot", new StringBuilder().append(this.resultFeature.tag()).append(" (").append(FlLocale.getString(getDescription())).append(")").toString());
        throw localFlException;
      }

      applyPostProcessing(arrayOfPostData1, localPostExpression, true);
      return arrayOfPostData1;
    }

    return new PostData[0];
  }

  protected String[] getVariableNames(AbstractDataSetOperation paramAbstractDataSetOperation)
  {
    return PlotBlocks.ExpressionBlock.getExpressions(this.resultFeature);
  }

  protected void applyPostProcessing(PostData[] paramArrayOfPostData, PostExpression paramPostExpression, boolean collapseRanges)
  {
    applyBlocks(paramArrayOfPostData);
    if ((paramArrayOfPostData != null) && (collapseRanges))
    {
      HashSet<Integer> columns = new HashSet<Integer>();
      // Column indices of InfoType.a from every render info. A negative index means the column is
      // absent.
      for (int i = 0; i < this.renderInfo.getInfoCount(); ++i) {
        int j = this.renderInfo.getInfo(i).getValue(RenderPostDataInfo.InfoType.a);
        if (j >= 0) {
          columns.add(Integer.valueOf(j));
        }
      }
      // Collapse nearly constant data ranges to their midpoint.
      for (PostData localPostData : paramArrayOfPostData)
        if (localPostData != null) {
          localPostData.computeRanges();
          for (Integer column : columns) {
            if (localPostData.getNumPoints() > 0) {
              double[] arrayOfDouble = localPostData.getRange(column.intValue());
              // The width is compared with the upper bound: [2, 2+1e-13] has width 1e-13 < 2e-12,
              // so it becomes 2.00000000000005. When the upper bound is 0 the test never passes,
              // and data without points is skipped.
              if (arrayOfDouble[1] - arrayOfDouble[0] < 1.0E-12D * Math.abs(arrayOfDouble[1]))
                localPostData.setConstantValue(0.5D * (arrayOfDouble[0] + arrayOfDouble[1]), column.intValue());
            }
          }
        }
    }
    for (PropFeature localPropFeature : (List<PropFeature>)(List)this.resultFeature.feature().getActiveList()) {
      BasePostOperation localBasePostOperation = (BasePostOperation)localPropFeature.getOperation();
      // Children compute auto scales only after the ranges above are final.
      localBasePostOperation.computeAutoScale(paramArrayOfPostData, paramPostExpression, getSubIndex());
    }
  }

  protected int getSubIndex() {
    return 0;
  }

  private void applyBlocks(PostData[] paramArrayOfPostData) {
    // The plot's own blocks run first with the plot feature. Then each active child's blocks run
    // with that child as the owner.
    for (PostBlock localPostBlock : this.blocks) {
      localPostBlock.applyPostData(this.resultFeature, paramArrayOfPostData);
    }
    for (PropFeature localPropFeature : (List<PropFeature>)(List)this.resultFeature.getFeature().getActiveList()) {
      for (PostBlock block : ((PostOperation)localPropFeature.getOperation()).getBlocks())
        block.applyPostData(localPropFeature, paramArrayOfPostData);
    }
  }

  public LineBuilder.Legends.Legend getLegend()
  {
    return LineBuilder.Legends.Legend.NONE;
  }

  protected abstract PostData[] evaluate(AbstractDataSetOperation paramAbstractDataSetOperation, PostArgs paramPostArgs, PostExpression paramPostExpression);

  @Override
  public final String getPlotTitleSource() {
    StringBuffer title = new StringBuffer();
    title.append(getFormattedDescription());
    for (PropFeature localPropFeature : (List<PropFeature>)(List)((ResultFeature)this.resultFeature).getFeature().getActiveList()) {
      String str = ((BasePostOperation)localPropFeature.getOperation()).getTitle();
      if ((str != null) && (str.length() > 0)) {
        // Non-empty child titles follow the description, each after three spaces.
        title.append("   ").append(str);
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

  protected void autoScaleProperty(AbstractDataSetOperation paramAbstractDataSetOperation, PostArgs paramPostArgs, PostData paramPostData, int dataIndex, String propName, double factor)
  {
    // A true "<name>active" flag leaves the property untouched. Otherwise the value is written and
    // the flag set to false.
    if (this.resultFeature.getBoolean(new StringBuilder().append(propName).append("active").toString())) {
      return;
    }
    double[] arrayOfDouble1 = paramAbstractDataSetOperation.getValues(getSDim(), paramPostArgs);
    double d = 0.0D;
    // Values are read as min/max pairs per coordinate; d is the largest extent.
    for (int i = 0; i < arrayOfDouble1.length; i += 2) {
      d = Math.max(d, arrayOfDouble1[(i + 1)] - arrayOfDouble1[i]);
    }
    double[] arrayOfDouble2 = paramPostData.getRange(dataIndex);
    // Factor 0.1, largest extent 5, data maximum 10 gives 0.05. A maximum of 0 or below gives 0.
    double d1 = (arrayOfDouble2[1] > 0.0D) ? factor * d / arrayOfDouble2[1] : 0.0D;
    this.resultFeature.set(propName, d1);
    this.resultFeature.set(new StringBuilder().append(propName).append("active").toString(), false);
  }

  protected double computeScaleFactor(AbstractDataSetOperation paramAbstractDataSetOperation, PostArgs paramPostArgs, int numPoints)
  {
    DatasetFeature localDatasetFeature1 = DatasetUtil.getDataset(((ResultFeature)this.resultFeature).getPlotGroup());
    // The plot group's dataset is preferred. The given operation is used when the group has none
    // or it is not evaluable.
    AbstractDataSetOperation localAbstractDataSetOperation = (localDatasetFeature1 == null) ? paramAbstractDataSetOperation : DatasetUtil.getEvaluableOperation(localDatasetFeature1);
    if (localAbstractDataSetOperation == null) {
      localAbstractDataSetOperation = paramAbstractDataSetOperation;
    }
    double[] arrayOfDouble = localAbstractDataSetOperation.getValues(getSDim(), paramPostArgs);
    return computeScale(arrayOfDouble, numPoints);
  }
  // Scale from the bounding box, kept between 0.1% and 0.7% of the largest extent.
  protected double computeScale(double[] paramArrayOfDouble, int numPoints) {
    double d1 = 0.0D;
    double d2 = 1.0D;
    for (int i = 0; i < paramArrayOfDouble.length; i += 2) {
      double d3 = paramArrayOfDouble[(i + 1)] - paramArrayOfDouble[i];
      d2 *= d3;
      d1 = Math.max(d1, d3);
    }
    // A 10×10×10 box in 3D with numPoints 0: cube root of 1000 is 10, times 0.1 is 1, clamped to
    // 0.07. A zero extent makes the product 0, giving the lower bound. An empty array gives 0.
    double d4 = Math.max(Math.min(0.1D * Math.pow(d2, 1.0D / getSDim()) / Math.pow(numPoints + 1, 1.0D / getSDim()), 0.007D * d1), 0.001D * d1);

    return d4;
  }

  public PlotDataSet createDataSet(PostData[] paramArrayOfPostData, boolean compact)
  {
    String[] arrayOfString;
    int[] arrayOfInt;
    if ((paramArrayOfPostData == null) || (paramArrayOfPostData.length == 0)) {
      arrayOfInt = new int[0];
      arrayOfString = new String[0];
    } else {
      RenderPostDataInfo localRenderPostDataInfo = this.renderInfo.getInfo(0);

      int[] arrayOfInt1 = localRenderPostDataInfo.getIndices();
      IntList localIntList = new IntList();
      FlStringList localFlStringList = new FlStringList();
      // Only columns of the first PostData named in render info 0 are listed, labelled with their
      // type name.
      for (int i = 0; i < paramArrayOfPostData[0].getNumData(); ++i) {
        String str = null;
        for (int j = 0; j < arrayOfInt1.length; ++j) {
          if (arrayOfInt1[j] == i) {
            str = localRenderPostDataInfo.getTypes()[j].name();
            break;
          }
        }
        if (str != null) {
          localIntList.add(i);
          localFlStringList.add(str);
        }
      }
      arrayOfInt = localIntList.toArray();
      arrayOfString = localFlStringList.toArray();
    }
    AbstractDataSetOperation localAbstractDataSetOperation = (AbstractDataSetOperation)DatasetUtil.getDataset(this.resultFeature).getOperation();
    String[] arrayOfString1 = localAbstractDataSetOperation.getCoordNames(localAbstractDataSetOperation.getSDim());
    // Polar groups use "theta" as the only coordinate name and rename "Height" to "r".
    if (PostOperationID.POLARGROUP.toString().equals(((ResultFeature)this.resultFeature).getPlotGroup().getOperationID())) {
      arrayOfString1 = new String[] { "theta" };
      for (int k = 0; k < arrayOfString.length; ++k) {
        if ("Height".equals(arrayOfString[k])) {
          arrayOfString[k] = "r";
        }
      }
    }
    return new PlotDataSet(paramArrayOfPostData, arrayOfInt, arrayOfString, arrayOfString1);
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
    // Removing the plot also drops all its cached data.
    clearCache();
  }
}
