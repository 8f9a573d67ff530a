package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.post.PostDataCopier;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.plot.PlotBlocks;

/**
 * Produces iso-contours of an expression from a source dataset; the result has one less space
 * dimension than the source.
 */
public abstract class ContourDataset2 extends AbstractDataSetOperation
{
  private String isoExpression;
  private double[] levels;
  protected int dim;

  protected ContourDataset2(String tag, int dim)
  {
    super(tag);
    this.dim = dim;
    this.sDim = (dim - 1);
  }

  @Override
  protected PostBlock[] createBlocks()
  {
    return new PostBlock[] {
      new DatasetBlocks.DataSetBlock(this.dim, this, null), 
      PlotBlocks.ExpressionBlock.create(), 
      new DatasetBlocks.LevelsBlock(this.sDim) };
  }

  @Override
  protected void refreshData() {
    DatasetFeature localDatasetFeature = DatasetUtil.getDataset(this.resultFeature);
    if (localDatasetFeature == null) {
      return;
    }
    this.source = ((AbstractDataSetOperation)localDatasetFeature.getOperation());
    this.source.execute(localDatasetFeature);

    this.isoExpression = PlotBlocks.ExpressionBlock.getExpression(this.resultFeature);
    // Reset so the levels are computed again from the new expression on the next evaluation.
    this.levels = null;
  }

  public int[] getCoordDims() {
    return new int[] { this.dim };
  }

  @Override
  public PostData evaluateData(ExpressionList paramExpressionList, PostArgs paramPostArgs, int eDim, int cDim, int evalParam, ArgStack paramArgStack) {
    checkDimensions(cDim, eDim);

    PostArgs localPostArgs = new PostArgs(paramPostArgs);
    // Levels are cached after the first evaluation; otherwise "number" level values are spread
    // over the expression range.
    if (this.levels == null) {
      if (this.resultFeature.getString("levelmethod").equals("levels")) {
        this.levels = this.resultFeature.getDoubleArray("level");
      } else {
        PostData localRangeData = this.source
          .evaluate(new ExpressionList(this.isoExpression), 
          localPostArgs, this.sDim + 1, cDim, -100);

        double[] arrayOfDouble = localRangeData.getRange(0);
        localRangeData.release();
        this.levels = NumericalTableBuilder.binCenters(arrayOfDouble[0], arrayOfDouble[1], this.resultFeature.getInt("number"));
      }

    }

    PostData result = new PostData(this.dim, eDim);

    // Dimensions below dim - 2 skip extraction and return an empty result.
    if (eDim >= this.dim - 2) {
      ExpressionList localExpressionList = new ExpressionList();
      int i = 0;
      localExpressionList.add(this.isoExpression);
      int[] arrayOfInt = new int[3];

      // Gradient components of the iso expression follow the expression itself
      String[] arrayOfString = this.source.getCoordNames(3);
      for (int j = 0; j < 3; ++j) {
        arrayOfInt[j] = localExpressionList.size();
        localExpressionList.add("d(" + this.isoExpression + 
          "," + 
          arrayOfString[j] + ")");
      }

      PostArgs localPostArgs1 = new PostArgs(localPostArgs);
      // The iso expression and levels are passed to the source evaluation through these arguments.
      localPostArgs1.setString("isoexpr", this.isoExpression);
      localPostArgs1.setDoubleArray("isolevels", this.levels);

      PostData localPostData = this.source.evaluateData(localExpressionList, localPostArgs1, this.dim, this.dim, evalParam, paramArgStack);

      double d1 = this.source.getGeomScale();
      // Gradient components are scaled to match the geometry scale.
      if (d1 != 1.0D) {
        localPostData.scaleComponents(arrayOfInt, d1);
      }
      result = new PostDataCopier(localPostData).extractLevels(this.levels, i, arrayOfInt);

      result.setFlags(false, false);
      localPostData.release();

      // At dim - 2, the result is reduced to a new PostData and the full level data is released.
      if (eDim == this.dim - 2) {
        PostData localPostData1 = new PostData(this.dim, 0);
        localPostData1.extractFrom(result, true);
        localPostData1.setFlags(false, false);
        result.release();
        result = localPostData1;
      }
    }

    // The caller's expressions are evaluated only when there are contour elements to fill.
    if (result.getNumElements() > 0) {
      this.source.fillDataInto(paramExpressionList, result, localPostArgs, cDim, paramArgStack);
    }
    return result;
  }
}
