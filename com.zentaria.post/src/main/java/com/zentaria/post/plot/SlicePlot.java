/*
 * Builds a slice plot. evaluate samples plane positions, computes the slice levels and stores them
 * as "actuallevels". createPostData then produces either one interactive, isosurface-style result
 * or a set of smoothed slice pieces. In interactive mode, the plane position enters as an iso
 * expression ahead of the plotted expressions, and the gap between its data range and the stored
 * levels is saved as "shiftminmax". setPlotType picks the render type and maps color to data slot
 * 1, with the iso expression in slot 0 in interactive mode. evaluate finally renames the
 * expressions to match that slot order.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.ArgStack;
import com.zentaria.post.dataset.DatasetBlocks;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.util.methods.ArrayUtil;

public class SlicePlot extends PlotOperation {

    public SlicePlot(String name) {
        super(name, 2);
    }

    @Override
    protected PostBlock[] createPlotBlocks() {
        PlotBlocks.InheritStyleBlock inherit = new PlotBlocks.InheritStyleBlock();
        inherit.addInherited("color");
        inherit.addInherited("deformscale");
        inherit.addInherited("range");

        return new PostBlock[] { PlotBlocks.SolutionDataBlock.create(new int[]{getSDim()}, getSDim()),
                PlotBlocks.ExpressionBlock.create(),
                new PlotBlocks2.TitleBlock().setSimpleTitle(true), DatasetBlocks.PlaneDataBlock.create(true),
                new PlotBlocks.RangeBlock(), PlotBlocks.ColorStyleBlock.createDefault(),
                PlotBlocks.QualityBlock.create(true, false), inherit
        };
    }

    public String getShortName() {
        return "slc";
    }

    @Override
    protected int computeEDim (ResultFeature plot) {
        return getSDim();
    }

    @Override
    protected PostData[] evaluate(AbstractDataSetOperation ds, PostArgs pa, PostExpression exprs) {

        // The "outersolnum" flag is added before sampling, so both the sampling and the level
        // computation receive it.
        pa.addFlag("outersolnum");

        PostData[] result;

        // Levels
        NumericalTableBuilder.RangeData rd = DatasetBlocks.PlaneDataBlock.createSampling(resultFeature, ds, pa);
        // With no sampled planes, nothing is evaluated and the result is an empty array.
        if (rd.count > 0) {
            // The three-element range goes to computePlaneLevels and then to createPostData, which
            // builds the iso expression from it.
            double[] levels, range = new double[3];
            levels = DatasetBlocks.PlaneDataBlock.computePlaneLevels((ResultFeature) resultFeature, ds, rd, pa, range);

            // Save the levels in an internal property
            resultFeature.set("actuallevels", levels);

            // Smoothed data calculation
            result = createPostData(ds, pa, exprs, levels, range );
        } else
            result = new PostData[0];

        // Put the iso expression before the sliced expression
        String[] e = exprs.getExpressions();


        // The rename has to happen after createPostData, which still needs the original
        // expressions. Afterwards slot 0 is named "isoexpr" and slot 1 holds the first sliced
        // expression, matching the ISO_EXPRESSION and COLOR slots set in setPlotType. Only the
        // first original expression is kept.
        exprs.setExpressions(new String[] {"isoexpr", e[0]});
        return result;
    }
    //-----------------------------------------------------------------------------------------

    protected PostData[] createPostData(AbstractDataSetOperation ds, PostArgs pa, PostExpression exprs, double[] levels, double [] range) {
        PostData[] pd;
        int smoothRef = PlotBlocks.QualityBlock.getRefineLevel(resultFeature);

        // Without the "interactive" property, or with any value other than "on", the smoothed
        // slice path below is taken.
        if (resultFeature.hasProperty("interactive")) {
            // Interactive plotting
            if ("on".equals(resultFeature.getString("interactive"))) {

                String isoExpr = NumericalTableBuilder.buildIsoExpression(ds, range);

                ExpressionList list = new ExpressionList();
                // The iso expression is added first so that it occupies slot 0.
                list.addFlagged(isoExpr, true);
                list.addExpression(exprs);

                // The list size is taken before "dom" is added, so domainIndex is the slot "dom"
                // lands in.
                int domainIndex = list.size();
                String smoothProp = resultFeature.getString("smooth");
                if ("internal".equals(smoothProp)) {
                    list.addFlagged("dom", true); // visualize dataset domains
                }

				// The array is cloned so the PostExpression's own indices stay untouched while
				// each index moves up one for the iso slot; for example, a first index of 2
				// becomes 3.
				int[] h = exprs.getFirstIndices().clone();
				for (int i=0; i<h.length; i++) { // increment indices...
					h[i]++;
				}
                // shift the first indices past the iso expression
                list.setIndexMaps(h, exprs.getExtraIndices());

                PostData output = ds.evaluate(list, pa, 3, 3, smoothRef);

                // "internal" marks the domain slot as unsmoothed and records it as the domain
                // index. Any other value except "none" marks no slot.
                if (!"none".equals(smoothProp)) {
                    int[] dgs = new int[0];
                    if ("internal".equals(smoothProp))
                        dgs = new int[] {domainIndex};

                    output.setUnsmoothedIndices(dgs);
                    
                    if ("internal".equals(smoothProp)) {
                    	output.setDomainIndex(domainIndex); 
                    }

                    output.setSmooth(false, false);
                }

                pd = new PostData[] {output};

                setPlotType(false, true);

                // These levels were stored by evaluate just before it called this method, so the
                // interactive path depends on that order.
                double[] actualLevels = resultFeature.getDoubleArray("actuallevels");
                // Create variables for the min/max shifts
                double maxIso = ArrayUtil.max(actualLevels);
                double minIso = ArrayUtil.min(actualLevels);

                // Save the min/max shifts
                double[] outerMaxMin = output.getDataRange(0);
                // The shift pairs the iso data's minimum and maximum with the lowest and highest
                // level. Levels {0.2, 0.5, 0.8} with a data range of [0.1, 0.9] give {-0.1, 0.1}.
                double[] shift = new double[] { outerMaxMin[0] - minIso, outerMaxMin[1] - maxIso };
                resultFeature.set("shiftminmax", shift);
                return pd;
            }
        }

        ArgStack depArgs = new ArgStack();

        // Smoothed evaluation
        PostData smoothed = NumericalTableBuilder.evaluateSmoothed(resultFeature, ds, pa, exprs, 3, 2, range, levels, smoothRef, depArgs);

        // The smoothed result is split into parts, and each part is marked as smoothed.
        pd = smoothed.split();

        for (PostData part : pd) {
            part.setSmooth(true, false);
        }

        // A three-dimensional result selects SLICE_3D; any other dimension selects SLICE_2D.
        setPlotType(smoothed.getDim() == 3, false);

        return pd;
    }
    //--------------------------------------------------------------------------------------

    protected void setPlotType(boolean domain3D, boolean isoSurfMode) {

        RenderPostData.PlotType type;
        // Iso mode takes precedence over the domain dimension.
        if (isoSurfMode)
            type = RenderPostData.PlotType.ISOSURFACE;
        else if (domain3D)
            type = RenderPostData.PlotType.SLICE_3D;
        else
            type = RenderPostData.PlotType.SLICE_2D;

        renderInfo.setPlotType(type);

        RenderPostDataInfo info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.COLOR, 1);
        if (isoSurfMode)
            info.add(RenderPostDataInfo.InfoType.ISO_EXPRESSION, 0);
        renderInfo.setInfo(info);
    }

    @Override
    public String[] getDefaultSubOperations() {
        return new String[]{PostOperationID.DEFORM.toString(), PostOperationID.FILTER.toString()};
    }
}
