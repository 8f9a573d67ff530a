/*
 * Builds contour or isosurface data from another dataset's results. refreshData finds the source
 * dataset, runs it and reads the iso expression. evaluateData then works out the levels, asks the
 * source for the expression and its three gradient components, and extracts the level sets.
 * Finally it fills the requested expressions into the extracted geometry. The levels are cached in
 * a field until the next refreshData clears them.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.post.PostDataCopier;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.plot.PlotBlocks;

public abstract class ContourDataset2 extends AbstractDataSetOperation
{
  private String isoExpression;
  private double[] levels;
  protected int dim;

  protected ContourDataset2(String tag, int dim)
  {
    super(tag);
    this.dim = dim;
    // The contour has one dimension less than the data it is taken from.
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
    DatasetFeature dataset = DatasetUtil.getDataset(this.resultFeature);
    if (dataset == null) {
      return;
    }
    this.source = ((AbstractDataSetOperation)dataset.getOperation());
    this.source.execute(dataset);

    this.isoExpression = PlotBlocks.ExpressionBlock.getExpression(this.resultFeature);
    // Clearing the cache makes the next evaluateData work out the levels again from the current
    // settings.
    this.levels = null;
  }

  public int[] getCoordDims() {
    return new int[] { this.dim };
  }

  @Override
  public PostData evaluateData(ExpressionList expressions, PostArgs postArgs, int eDim, int cDim, int evalParam, ArgStack dataArgStack) {
    checkDimensions(cDim, eDim);

    PostArgs argsCopy = new PostArgs(postArgs);
    if (this.levels == null) {
      // The "levels" method uses the explicit "level" array. Any other method spreads "number" bin
      // centers across the range of the iso expression on the source.
      if (this.resultFeature.getString("levelmethod").equals("levels")) {
        this.levels = this.resultFeature.getDoubleArray("level");
      } else {
        PostData rangeData = this.source
          .evaluate(new ExpressionList(this.isoExpression), 
          argsCopy, this.sDim + 1, cDim, -100);

        double[] range = rangeData.getRange(0);
        // Only the range is needed, so the temporary evaluation is released straight away.
        rangeData.release();
        this.levels = NumericalTableBuilder.binCenters(range[0], range[1], this.resultFeature.getInt("number"));
      }

    }

    PostData result = new PostData(this.dim, eDim);

    // For element dimensions below dim - 2, nothing is extracted and result stays the empty
    // PostData(dim, eDim) created above.
    if (eDim >= this.dim - 2) {
      ExpressionList isoExpressions = new ExpressionList();
      int i = 0;
      isoExpressions.add(this.isoExpression);
      int[] gradientIndices = new int[3];

      // Gradient components of the iso expression follow the expression itself
      String[] coordNames = this.source.getCoordNames(3);
      for (int j = 0; j < 3; ++j) {
        // The iso expression sits at index 0 (passed as i to extractLevels), so the three gradient
        // components land at indices 1, 2 and 3.
        gradientIndices[j] = isoExpressions.size();
        isoExpressions.add("d(" + this.isoExpression + 
          "," + 
          coordNames[j] + ")");
      }

      PostArgs isoArgs = new PostArgs(argsCopy);
      isoArgs.setString("isoexpr", this.isoExpression);
      isoArgs.setDoubleArray("isolevels", this.levels);

      PostData sourceData = this.source.evaluateData(isoExpressions, isoArgs, this.dim, this.dim, evalParam, dataArgStack);

      double d1 = this.source.getGeomScale();
      // The gradient columns are rescaled only when the source's geometry scale is not 1.
      if (d1 != 1.0D) {
        sourceData.scaleComponents(gradientIndices, d1);
      }
      result = new PostDataCopier(sourceData).extractLevels(this.levels, i, gradientIndices);

      result.setFlags(false, false);
      sourceData.release();

      // When the requested element dimension is exactly dim - 2, the level data is copied into a
      // PostData with element dimension 0 and the full-dimension result is released.
      if (eDim == this.dim - 2) {
        PostData reduced = new PostData(this.dim, 0);
        reduced.extractFrom(result, true);
        reduced.setFlags(false, false);
        result.release();
        result = reduced;
      }
    }

    // Requested expressions are filled in only when extraction produced elements.
    if (result.getNumElements() > 0) {
      this.source.fillDataInto(expressions, result, argsCopy, cDim, dataArgStack);
    }
    return result;
  }
}
