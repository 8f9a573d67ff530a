/*
 * Scatter plot at evaluation points: sphere radius comes from the "radiusexpr" property and color
 * from the "color" expression, shown as a volume when evalEDim is 3 and as a surface otherwise.
 * evaluate builds position data, fills the radius and color columns and keeps only the coordinates
 * and those two columns. It also calls setupRenderInfo, whose column indices the base class reads
 * when rendering. When not user-set, evaluate writes a default "sphereradiusscale", and
 * postProcessRenderData names that property on the render data.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;

public class ScatterPlot extends PlotOperation
{
  public ScatterPlot(String id, int dim)
  {
    super(id, dim);
  }
  @Override
  protected PostBlock[] createPlotBlocks() {
    // The base class's createBlocks appends its run-state block, plus the interactive block in 2D
    // and above, after these, and applyBlocks runs them all in this order.
    ArrayList plotBlocks = new ArrayList();
    plotBlocks.add(PlotBlocks.SolutionDataBlock.create(new int[] { getSDim() }, getEvalEDim()));

    plotBlocks.add(new PlotBlocks.ComponentExpressionBlock(this.sDim, false, false, true));

    plotBlocks.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true).setHideExpression(true));
    plotBlocks.add(new ArrowBlocks.ArrowPositionBlock(this.sDim, "Evaluation_points"));

    plotBlocks.add(new PlotBlocks.ScatterRadiusBlock());

    plotBlocks.add(new PlotBlocks.ExpressionBlock("Color", "color", false, false));

    plotBlocks.add(PlotBlocks.ColorStyleBlock.createDefault());

    PlotBlocks.InheritStyleBlock inheritBlock = new PlotBlocks.InheritStyleBlock();
    inheritBlock.addInherited("color");
    inheritBlock.addInherited("spherescale");
    plotBlocks.add(inheritBlock);

    return (PostBlock[])plotBlocks.toArray(new PostBlock[0]);
  }
  @Override
  public String getDescription() {
    // Any evalEDim other than 3 counts as a surface.
    if (this.evalEDim == 3)
      return "Scatter_volume";
    return "Scatter_surface";
  }

  public String getShortName()
  {
    if (this.evalEDim == 3)
      return "scv";
    return "scs";
  }

  @Override
  protected int computeEDim(ResultFeature feature)
  {
    // The feature is ignored; the dimension given at construction is used.
    return getEvalEDim();
  }
  @Override
  protected PostData[] evaluate(AbstractDataSetOperation operation, PostArgs args, PostExpression expression) {
    String colorExpr = PlotBlocks.ExpressionBlock.getExpression(this.resultFeature, "color");
    // A blank color expression gives no data, and renderInfo is then left unchanged.
    if (colorExpr.trim().length() == 0) {
      return new PostData[0];
    }
    // i is the number of existing expressions, so the radius is appended at column i and the color
    // at column i + 1.
    int i = expression.getAllExpressionCount();
    ExpressionList expressions = new ExpressionList(expression);
    String radiusExpr = NativeStrings.normalize(this.resultFeature.getString("radiusexpr"));
    // The radius expression is normalized, has root names removed and is added flagged.
    expressions.addFlagged(NumericalTableBuilder.removeRootNames(this.resultFeature, new String[] { radiusExpr })[0], true);
    expressions.add(colorExpr);

    setupRenderInfo();

    // refine is forced to 0 before position data is built at the evaluation points.
    args.setInt("refine", 0);
    PostData data = ArrowBlocks.ArrowPositionBlock.buildPositionData(this.resultFeature, operation, args);
    operation.fillData(expressions, data, args, this.sDim);

    // Keep the coordinates plus the radius and color columns.
    PostData kept = new PostData(getSDim(), 0);
    // Only the coordinates and columns i and i + 1 are kept; range 0 is read below as the radius,
    // matching index 0 in setupRenderInfo. The full data is disposed of.
    kept.copyCoordinates(data, ArrayUtil.range(0, 1, getSDim() - 1));
    kept.copyData(data, new int[] { i, i + 1 });
    data.dispose();
    data = kept;
    data.computeRanges();

    // When not user-set, the scale is 1% of the largest bounding-box extent over the max radius:
    // extents 2 and 4 with max radius 0.5 give 0.01*4/0.5 = 0.08, and a max <= 0 gives 0.
    if (!(this.resultFeature.getBoolean("sphereradiusscaleactive"))) {
      double[] bounds = data.getBoundingBox();
      double d = 0.0D;
      for (int j = 0; j < bounds.length; j += 2) {
        d = Math.max(d, bounds[(j + 1)] - bounds[j]);
      }
      double[] range = data.getRange(0);
      double d1 = (range[1] > 0.0D) ? 0.01D * d / range[1] : 0.0D;
      this.resultFeature.set("sphereradiusscale", d1);
      this.resultFeature.set("sphereradiusscaleactive", false);
    }

    return new PostData[] { data };
  }

  public void setupRenderInfo()
  {
    // Type g uses column 0 and type a uses column 1; applyPostProcessing collects the a index when
    // it collapses nearly constant ranges.
    RenderPostDataInfo info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.g, 0);
    info.setIndex(RenderPostDataInfo.InfoType.a, 1);

    if (this.evalEDim == 3)
      this.renderInfo.setPlotType(RenderPostData.PlotType.SCATTER_VOLUME);
    else {
      this.renderInfo.setPlotType(RenderPostData.PlotType.SCATTER_SURFACE);
    }
    this.renderInfo.setInfo(info);
  }
  @Override
  protected String getLabel() {
    return "Scatter";
  }

  @Override
  public String[] getDefaultSubOperations()
  {
    // No sub-operations are offered, so DEFORM is not offered in any dimension.
    return PostOperationID.NONE;
  }
  @Override
  protected void postProcessRenderData(RenderPostData[] renderData) {
    super.postProcessRenderData(renderData);
    // Only the first entry is checked, since createRenderData returns a single entry or null.
    if ((renderData != null) && (renderData[0] != null))
      renderData[0].setAttribute("radiusscaleprop", "sphereradiusscale");
  }
}
