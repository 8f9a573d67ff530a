/*
 * Builds multislice plots: for each coordinate axis of the model, the planes from the multiplane
 * settings are evaluated as slices and all slice data is flattened into one array.
 */
package com.zentaria.post.plot;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;

public class MultisliceGroup extends SlicePlot {

    public MultisliceGroup(final String id) {
        super(id);
    }

    @Override
    public String getShortName() {
        return "mslc";
    }

    @Override
    public String getDescription() {
        return "Multislice";
    }

    @Override
    protected PostBlock[] createPlotBlocks() {
        // Only color, deform scale and range are inherited, and solution data is offered only at
        // the model's own dimension.
        PlotBlocks.InheritStyleBlock inheritBlock = new PlotBlocks.InheritStyleBlock();
        inheritBlock.addInherited("color");
        inheritBlock.addInherited("deformscale");
        inheritBlock.addInherited("range");
        return new PostBlock[] {
            PlotBlocks.SolutionDataBlock.create(new int[] { this.getSDim() }, this.getSDim()),
            PlotBlocks.ExpressionBlock.create(),
            new PlotBlocks2.TitleBlock().setSimpleTitle(true),
            PlotBlocks.MultiplaneDataBlock.create(),
            new PlotBlocks.RangeBlock(),
            PlotBlocks.ColorStyleBlock.createDefault(),
            PlotBlocks.QualityBlock.create(true, false),
            inheritBlock
        };
    }

    @Override
    protected PostData[] evaluate(
        final AbstractDataSetOperation ds, final PostArgs args, final PostExpression expressions
    ) {
        int sdim = this.getSDim();
        PostData[][] arr = new PostData[sdim][];
        int n = 0;
        // outersolnum is removed from the caller's argument object itself, not from a copy, before
        // the planes are built.
        args.remove("outersolnum");
        final NumericalTableBuilder.RangeData[] rd = PlotBlocks.MultiplaneDataBlock.buildPlanes(this.resultFeature, ds, args);
        this.setPlotType(true, false);
        for (int i = 0; i < this.getSDim(); ++i) {
            // Axes with no planes leave arr[i] null and add nothing to n; every other axis gets
            // its own argument copy and a fresh normal array.
            if (rd[i].count > 0) {
                double[] normal = new double[sdim];
                double[] insetPoint = PlotBlocks.MultiplaneDataBlock.scalePlaneCoords(i, ds, rd[i], normal);
                arr[i] = this.createPostData(ds, new PostArgs(args), expressions, insetPoint, normal);
                n += arr[i].length;
            }
        }
        
        PostData[] postData = new PostData[n];
        
        n = 0;
        // Slices are copied in axis order, skipping null entries.
        for (int i = 0; i < sdim; ++i) {
            if (arr[i] != null) {
                for (int k = 0; k < arr[i].length; ++k) {
                    if (arr[i][k] != null) {
                        postData[n++] = arr[i][k];
                    }
                }
            }
        }
        // Replace the expressions with a placeholder isosurface expression pair
        String[] e = expressions.getExpressions();
        // The caller's expressions object is changed after evaluation; its first expression moves
        // to the second entry, so at least one expression must exist.
        expressions.setExpressions(new String[] { "isoexpr", e[0] });
        return postData;
    }
    
}
