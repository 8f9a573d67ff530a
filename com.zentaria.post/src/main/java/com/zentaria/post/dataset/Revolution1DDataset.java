/*
 * Configures a revolution of 1D source data. The constructor sets spaceScale[0] and the first two
 * diagonal entries of rotationMatrix to 1. refreshData binds and executes the source, then reads
 * the revolution point into spaceWeights. It calls the base refreshData last, so the base sees the
 * new source and weights. A missing data set feature ends the refresh before anything is read.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.post.PostBlock;

/**
 * 1D revolution data set.
 */
public class Revolution1DDataset extends RevolutionDataset {
    public Revolution1DDataset(String tag) {
        super(tag, 1);
        spaceScale[0] = 1.0;
        for (int i = 0; i < 2; i++)
            rotationMatrix[i][i] = 1.0;
    }
    
    @Override
    protected PostBlock[] createBlocks() {
        return new PostBlock[] { 
                new DatasetBlocks.DataSetBlock(1, null, this, null), 
                new DatasetBlocks.PointDataBlock(1, true),
                new DatasetBlocks.RevolutionLayersBlock(),
                new DatasetBlocks.RevolutionAdvancedBlock(2)
        };
    }

    @Override
    protected void refreshData() {
        DatasetFeature feat = DatasetUtil.getDataset(resultFeature);
        if (feat == null)
            return;
        source = (AbstractDataSetOperation)feat.getOperation();
        source.execute(feat);
        DatasetBlocks.PointDataBlock.readPoint(resultFeature, sourceSDim, spaceWeights);
        super.refreshData();
    }

    public String getDescription() {
        return "Revolution_1D";
    }
}
