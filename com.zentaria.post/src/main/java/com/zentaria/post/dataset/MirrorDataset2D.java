/*
 * Sets up a 2D mirror across a line. refreshData binds the source, reads the line point into
 * mirrorPoint, and derives mirrorNormal by rotating the line direction a quarter turn. For
 * example, direction (0,1) gives normal (-1,0). The normal is not rescaled to unit length here.
 * hasvar equal to "on" turns on the user side variable.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.post.PostBlock;

/**
 * 2D mirror data set.
 */
public class MirrorDataset2D extends MirrorDataset {
    public MirrorDataset2D(String tag) {
        super(tag, 2);
    }
    
    @Override
    protected void refreshData() {
        DatasetFeature feat = DatasetUtil.getDataset(resultFeature);
        if (feat == null)
            return;
        source = (AbstractDataSetOperation)feat.getOperation();
        source.execute(feat);
        
        double[][] frame = new double[2][1];
        DatasetBlocks.LineDataBlock.readLineGeometry(resultFeature, sourceSDim, mirrorPoint, frame);
        mirrorNormal[0] = -frame[1][0];
        mirrorNormal[1] = frame[0][0];
        
        hasSideVariable = "on".equals(resultFeature.getString("hasvar"));
    }

    @Override
    protected PostBlock[] createBlocks() {
        return new PostBlock[] {
                new DatasetBlocks.DataSetBlock(sourceSDim, this, null), 
                new DatasetBlocks.LineDataBlock(sourceSDim, true, false, new double[] { 0, 0 }, new double[] { 0, 1 }), 
                new DatasetBlocks.MirrorAdvancedBlock()
        };
    }
}
