/*
 * Parametric curve data set with the single parameter s over a two- or three-dimensional source.
 * Its blocks set up the parameter, one expression per source coordinate and a resolution block
 * built with 1000.
 */
package com.zentaria.post.dataset;

import com.zentaria.post.PostBlock;

public class ParameterizedCurve
extends ParametricDataset {
    public ParameterizedCurve(String string, int n) {
        super(string, n, 1);
    }

    public String getShortName() {
        return "pc";
    }

    @Override
    protected PostBlock[] createBlocks() {
        return new PostBlock[]{new DatasetBlocks.DataSetBlock(this.sourceSDim, this, null), new DatasetBlocks.ParameterBlock(new String[]{"s"}), new DatasetBlocks.ExpressionsBlock(this.sourceSDim), new DatasetBlocks.ResolutionBlock(1000)};
    }

    public String getDescription() {
        // Any source dimension other than 2 is reported as 3D.
        if (this.sourceSDim == 2) {
            return "Parameterized_curve_2D";
        }
        return "Parameterized_curve_3D";
    }
}
