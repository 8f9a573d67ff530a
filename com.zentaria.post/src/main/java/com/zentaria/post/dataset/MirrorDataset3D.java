/*
 * Sets up a 3D mirror across a plane. refreshData binds the source and reads the plane point and
 * two in-plane frame vectors. The normal is set to their cross product, scaled to unit length
 * unless it is zero. For example, frame vectors (1,0,0) and (0,1,0) give normal (0,0,1). hasvar
 * equal to "on" turns on the user side variable.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.post.PostBlock;
import com.zentaria.util.methods.ArrayUtil;

/**
 * 3D mirror data set.
 */
public class MirrorDataset3D extends MirrorDataset {
    public MirrorDataset3D(String tag) {
        super(tag, 3);
    }
    
    @Override
    protected void refreshData() {
        DatasetFeature feat = DatasetUtil.getDataset(resultFeature);
        if (feat == null)
            return;
        source = (AbstractDataSetOperation)feat.getOperation();
        source.execute(feat);
        
        double[][] frame = new double[3][2];
        DatasetBlocks.PlaneDataBlock.fillPlaneFrame(resultFeature, sourceSDim, mirrorPoint, frame);
        double[][] frameT = ArrayUtil.transpose(frame);
        ArrayUtil.crossInto(frameT[0], frameT[1], mirrorNormal);
        double len = ArrayUtil.norm(mirrorNormal);
        if (len != 0.0)
            ArrayUtil.scale(mirrorNormal, 1.0 / len);

        hasSideVariable = "on".equals(resultFeature.getString("hasvar"));
    }

    @Override
    protected PostBlock[] createBlocks() {
        return new PostBlock[] { 
                new DatasetBlocks.DataSetBlock(sourceSDim, this, null), 
                new DatasetBlocks.PlaneDataBlock(false, false), 
                new DatasetBlocks.MirrorAdvancedBlock()
        };
    }
}
