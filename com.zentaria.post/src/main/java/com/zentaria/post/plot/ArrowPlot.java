/*
 * Builds arrow plots: one arrow per point, with its vector given by the component expressions,
 * sized relative to the data extent. Evaluation takes one of three routes to its points.
 * Positioned mode uses a grid from ArrowPositionBlock filled with dataset values. "elements"
 * placement uses the dataset's own evaluation points. "uniform" placement samples arrowcount
 * points. Every route then computes an automatic scale from the dataset bounds and the largest
 * finite arrow magnitude, writes autoscale, scalebounds and possibly scale back to the feature,
 * and scales the vector components.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.dataset.SolutionDataset;
import com.zentaria.post.plot.ArrowBlocks.ArrowPositionBlock;
import com.zentaria.post.plot.ArrowBlocks.ArrowStyleBlock;
import com.zentaria.post.plot.PlotBlocks.ComponentExpressionBlock;
import com.zentaria.post.plot.PlotBlocks.InheritStyleBlock;
import com.zentaria.post.plot.PlotBlocks.SolutionDataBlock;
import com.zentaria.post.plot.PlotBlocks2.TitleBlock;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;

public class ArrowPlot extends PlotOperation
{
    /**
     * Set while the plot blocks are built and read by evaluate; it chooses grid positioning over
     * placement-based sampling.
     */
    protected boolean positioningEnabled = false;

    public ArrowPlot(String qualifier, int sdim)
    {
        super(qualifier, sdim);
    }

    @Override
    protected PostBlock[] createPlotBlocks()
    {
        // Positioning is offered only when the evaluation dimension equals the space dimension,
        // for example a 3D plot over a volume.
        if (sDim == getEvalEDim())
            positioningEnabled = true;
        ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();

        SolutionDataBlock solutionBlock = SolutionDataBlock.create(new int[]{getSDim()}, getEvalEDim());
        blocks.add(solutionBlock);
        ComponentExpressionBlock exprBlock = ComponentExpressionBlock.create(sDim);
        blocks.add(exprBlock);
        blocks.add(new TitleBlock().setSimpleTitle(true).setHideExpression(true));
        if (positioningEnabled)
            blocks.add(new ArrowPositionBlock(sDim, "Arrow_positioning"));
        // Placement props are offered exactly when the positioning block is not, so a plot has
        // only one of the two ways to place arrows.
        blocks.add(new ArrowStyleBlock(true, !positioningEnabled));

        InheritStyleBlock inherited = new InheritStyleBlock();
        inherited.addInherited("arrowscale");
        inherited.addInherited("color");
        inherited.addInherited("range");
        inherited.addInherited("deformscale");
        blocks.add(inherited);

        return blocks.toArray(new PostBlock[0]);
    }

    @Override
    public String getDescription()
    {
        String descr;

        // Evaluation dimension 2 maps to surface and 3 to volume; every other value, including 1,
        // falls back to line.
        switch (getEvalEDim())
        {
        case 2:
            descr = "Arrow_surface";
            break;

        case 3:
            descr = "Arrow_volume";
            break;

        default:
            descr = "Arrow_line";
            break;
        }
        return descr;
    }

    public String getShortName()
    {
        String shortName;

        switch (getEvalEDim())
        {
        case 2:
            shortName = "arws";
            break;

        case 3:
            shortName = "arwv";
            break;

        default:
            shortName = "arwl";
            break;
        }
        return shortName;
    }

    @Override
    protected String getTypeName()
    {
        return "Arrow";
    }

    /**
     * Ignores the feature and returns the evaluation dimension.
     */
    @Override
    protected int computeEDim(ResultFeature prop)
    {
        return getEvalEDim();
    }

    @Override
    protected PostData[] evaluate(AbstractDataSetOperation ds, PostArgs args, PostExpression expression)
    {
        setupRenderInfo(expression);
        // Works on a copy, so the refine, ext and ellogic changes below stay out of the caller's
        // args. Refine starts at 0 and is raised to 1 only for the placement routes.
        PostArgs newArgs = new PostArgs(args);
        newArgs.setInt("refine", 0);

        PostData result;
        // Index maps put the expression's own indices before the base indices and strides that
        // subclasses may override.
        int[] dataIndices = ArrayUtil.concatInts(new int[][]{expression.getFirstIndices(), getBaseIndices()});
        int[] pointStride = ArrayUtil.concatInts(new int[][]{expression.getExtraIndices(), getStrides()});

        int sdim = getSDim();

        if (positioningEnabled)
        {
            // Grid points are evaluated with ext 0, whereas the sampled SolutionDataset route
            // below sets ext to 1000.
            newArgs.setDouble("ext", 0.0);
            result = ArrowPositionBlock.buildPositionData(resultFeature, ds, newArgs);
            ExpressionList dsExpr = new ExpressionList(expression);
            dsExpr.setIndexMaps(dataIndices, pointStride);
            int logicIndex = -1;

            // When an element logic expression is set, it is appended as the last column so
            // applyLogicFilter can drop the grid points that fail it.
            newArgs.resolve("ellogic");
            if (newArgs.isSet("ellogic"))
            {
                logicIndex = dsExpr.size();
                dsExpr.add(newArgs.getExpression("ellogic"));
            }

            try
            {
                ds.fillData(dsExpr, result, newArgs, sDim);
            }
            catch (FlException ex)
            {
                // Undefined_post_expression with arg list size 1.
                ArrayList args1 = ex.getParameterPairs();
                // Only an Undefined_post_expression error whose single parameter pair is an empty
                // String[][] is absorbed, leaving an empty result; any other failure is rethrown.
                if ((!"Undefined_post_expression".equals(ex.getMessage())) || (args1.size() != 1)
                    || ((((String[][]) (args1.get(0))).length) != 0))
                {
                    throw ex;
                }
                result = new PostData(sDim, 0);
            }

            if (logicIndex >= 0)
                result.applyLogicFilter(logicIndex);
        }
        else
        {
            newArgs.setInt("refine", 1);
            if ("elements".equals(resultFeature.getString("placement")))
            {
                ExpressionList dsExpr = new ExpressionList(expression);
                dsExpr.setIndexMaps(dataIndices, pointStride);
                // The "dom" column goes after the expression columns, and its index is recorded as
                // the domain index of the result.
                int domIndex = dsExpr.size();
                dsExpr.addFlagged("dom", true);
                result = ds.evaluate(dsExpr, newArgs, getEvalEDim(), sDim, -100);
                result.setTypeIndices(new int[0]);
                result.setOptions(false, false);
                result.setDomainIndex(domIndex);
            }
            else
            {
                int arrowcount = resultFeature.getInt("arrowcount");
                // SolutionDataset first samples positions from a "dom"-only evaluation and then
                // evaluates the expressions at the sampled points. Other datasets evaluate the
                // expressions together with "dom" before sampling.
                if (ds instanceof SolutionDataset)
                {
                    SolutionDataset ds1 = (SolutionDataset) ds;
                    ExpressionList dsExpr1 = new ExpressionList();
                    int domIndex1 = dsExpr1.size();
                    dsExpr1.addFlagged("dom", true);
                    PostData arrowElemCenters = ds1.evaluate(dsExpr1, newArgs, getEvalEDim(), sdim, -100);
                    arrowElemCenters.setTypeIndices(new int[1]);
                    arrowElemCenters.setOptions(false, false);
                    result = new PostData(0, 0);
                    // Draws arrowcount points from the evaluated data using the "dom" column; the
                    // temporary data is disposed straight after.
                    result.sampleFrom(arrowElemCenters, arrowcount, domIndex1, false);
                    arrowElemCenters.dispose();

                    newArgs.putInt("ext", 1000);
                    ExpressionList exprList1 = new ExpressionList(expression); // This doesn't have index map
                    ds1.evaluateDataIndexed(exprList1, result, newArgs, sDim, sDim, getEvalEDim(), -1);
                }
                else
                {
                    ExpressionList dsExpr1 = new ExpressionList(expression.getAllExpressions());
                    int domIndex1 = dsExpr1.size();
                    dsExpr1.addFlagged("dom", true);
                    PostData arrowElemCenters = ds.evaluate(dsExpr1, newArgs, getEvalEDim(), sDim, -100);
                    arrowElemCenters.setTypeIndices(new int[0]);
                    arrowElemCenters.setOptions(false, false);
                    result = new PostData(0, 0);
                    result.sampleFrom(arrowElemCenters, arrowcount, domIndex1, true);
                    arrowElemCenters.dispose();
                    result.setDomainIndex(domIndex1);
                }
            }

        }

        // Compute auto scale for the arrows and update the scale bounds accordingly.
        int[] validIndices = getBaseIndices();
        int[] pstrides = getStrides();
        int[] scaleIndices = getScaleIndices();
        int scomp = getComponentCount();

        // Despite the name, maxSquaredValue holds the largest finite arrow magnitude, not its
        // square. ndata counts the points that have at least one finite magnitude.
        int ndata = 0;
        double maxSquaredValue = 0;
        double[][] data = result.getData();
        int numval = result.getPointCount();
        for (int i = 0; i < numval; ++i)
        {
            boolean valid = false;
            for (int dim = 0; dim < validIndices.length; ++dim)
            {
                double value = 0;
                // Adds up the squares of scomp components, starting at the base index and stepping
                // by the stride. With the defaults this reads rows 0 to sDim-1.
                for (int start = validIndices[dim], comp = 0; comp < scomp; ++comp, start += pstrides[dim])
                {
                    value += data[start][i] * data[start][i];
                }
                value = Math.sqrt(value);
                // Subclasses that return scale indices weight each magnitude by the absolute value
                // of that row.
                if (scaleIndices != null)
                {
                    value = value * Math.abs(data[scaleIndices[dim]][i]);
                }
                if (!Double.isInfinite(value) && !Double.isNaN(value))
                {
                    maxSquaredValue = Math.max(maxSquaredValue, value);
                    valid = true;
                }
            }
            if (valid)
                ndata++;
        }

        double[] bounds = ds.getValues(sdim, newArgs);
        double sizeSum = 0;
        double sizeProd = 1;
        for (int dim = 0; dim < sdim; ++dim)
        {
            double boundSize = bounds[2 * dim + 1] - bounds[2 * dim];
            sizeSum += boundSize;
            sizeProd *= boundSize;
        }
        // Example: sdim 2, bounds 10×10 and 91 valid points. The geometric mean is √100 = 10,
        // against 20/2/2 = 5, so the larger is 10. Then 0.75·10/√(91+9) = 0.75, and with a largest
        // magnitude of 2 the autoscale is 0.375.
        double autoScale = 0.75 * Math.max(Math.pow(sizeProd, 1.0 / sdim), sizeSum / sdim / 2)
            / Math.pow(ndata + Math.pow(3, sdim), 1.0 / sdim);
        // When every magnitude is zero or non-finite, the autoscale becomes Double.MAX_VALUE
        // instead of dividing by zero.
        if (maxSquaredValue == 0)
            autoScale = Double.MAX_VALUE;
        else
            autoScale /= maxSquaredValue;
        resultFeature.set("autoscale", autoScale);
        if (!resultFeature.getBoolean("scaleactive")) // Auto scale is activated
        {
            resultFeature.set("scale", autoScale);
            resultFeature.set("scaleactive", false);
        }
        double scale = resultFeature.getDouble("scale");
        // The slider range always reaches three times the automatic scale, whether or not the
        // scale is user-set.
        resultFeature.set("scalebounds", new double[]{0, 3 * autoScale});

        // Components are scaled only when the result carries data, so an empty result is left as
        // it is.
        if (result.getDataCount() > 0)
        {
            applyScale(result, scale);
        }
        // Arrows are drawn per point, so any element connectivity is cleared.
        result.setElements(new int[0][0]);
        PostData[] datas = new PostData[1];
        datas[0] = result;
        return datas;
    }

    /**
     * Subclasses can change how many components make up the vector; the default is one per space
     * dimension.
     */
    protected int getComponentCount()
    {
        return getSDim();
    }

    protected int[] getBaseIndices()
    {
        return new int[1];
    }

    protected int[] getStrides()
    {
        return new int[]{1};
    }

    protected int[] getScaleIndices()
    {
        return null;
    }

    /**
     * Multiplies the components that ArrayUtil.range(0, 1, sDim - 1) selects by the final scale;
     * subclasses can override this together with the index methods above.
     */
    protected void applyScale(PostData data, double scale)
    {
        data.scaleComponents(ArrayUtil.range(0, 1, getSDim() - 1), scale);
    }

    @Override
    public String[] getDefaultSubOperations()
    {
        FlStringList list = new FlStringList();
        list.append(PostOperationID.COLOR.toString());
        list.append(PostOperationID.DEFORM.toString());
        list.append(PostOperationID.FILTER.toString());
        return list.toStringArray();
    }

    /**
     * Maps components 0, 1 and, in 3D, 2 to X, Y and Z, plus an auxiliary column when the
     * expression has a first expression; the plot type follows sDim.
     */
    protected void setupRenderInfo(PostExpression expression)
    {
        RenderPostDataInfo dinfo = new RenderPostDataInfo(RenderPostDataInfo.InfoType.X, 0);
        dinfo.addComponent(RenderPostDataInfo.InfoType.Y, 1);
        if (sDim > 2)
            dinfo.addComponent(RenderPostDataInfo.InfoType.Z, 2);
        if (expression.hasFirstExpression())
            dinfo.addComponent(RenderPostDataInfo.InfoType.AUXILIARY, expression.getAuxiliaryIndex());
        renderInfo.addInfo(dinfo);
        renderInfo.setPlotType(RenderPostData.PlotType.fromDimension(sDim));
    }

}
