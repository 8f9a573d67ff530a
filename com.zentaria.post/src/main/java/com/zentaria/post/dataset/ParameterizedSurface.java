/*
 * Parametric surface data set: a two-dimensional result over a three-dimensional source,
 * parameterized by s1 and s2, with three coordinate expressions and a resolution block built with
 * 200.
 */
package com.zentaria.post.dataset;

import com.zentaria.post.PostBlock;

public class ParameterizedSurface
extends ParametricDataset {
    public ParameterizedSurface(String string) {
        super(string, 3, 2);
    }

    public String getShortName() {
        return "ps";
    }

    @Override
    protected PostBlock[] createBlocks() {
        return new PostBlock[]{new DatasetBlocks.DataSetBlock(3, this, null), new DatasetBlocks.ParameterBlock(new String[]{"s1", "s2"}), new DatasetBlocks.ExpressionsBlock(3), new DatasetBlocks.ResolutionBlock(200)};
    }

    public String getDescription() {
        return "Parameterized_surface";
    }
}
