/*
 * Configures a revolution of 2D source data about a line. refreshData binds the source and reads
 * the line point into spaceWeights. It sets spaceScale to the line direction turned a quarter
 * turn, so (dx,dy) becomes (-dy,dx). rotationMatrix is cleared, then set to the identity when
 * planemap is "xy". Otherwise it gets 1 at entries [i][2i mod 3], namely (0,0), (1,2) and (2,1),
 * which swaps the second and third axes. The base refreshData runs last so it sees all of these
 * values.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.post.PostBlock;

import java.util.Arrays;

/**
 * 2D revolution data set.
 */
public class Revolution2DDataset extends RevolutionDataset {
    public Revolution2DDataset(String tag) {
        super(tag, 2);
    }
    
    @Override
    protected PostBlock[] createBlocks() {
        return new PostBlock[] { 
                new DatasetBlocks.DataSetBlock(2, null, this, null), 
                new DatasetBlocks.LineDataBlock(2, true, false, new double[0], new double[] { 0, 1 }),
                new DatasetBlocks.RevolutionLayersBlock(),
                new DatasetBlocks.RevolutionAdvancedBlock(3)
        };
    }

    @Override
    protected void refreshData() {
        DatasetFeature feat = DatasetUtil.getDataset(resultFeature);
        if (feat == null)
            return;
        source = (AbstractDataSetOperation)feat.getOperation();
        source.execute(feat);
        double[][] frame = new double[2][1];
        DatasetBlocks.LineDataBlock.readLineGeometry(resultFeature, 2, spaceWeights, frame);
        spaceScale[0] = -frame[1][0];
        spaceScale[1] = frame[0][0];

        for (int i = 0; i < 3; i++)
            Arrays.fill(rotationMatrix[i], 0.0);
        if ("xy".equals(resultFeature.getString("planemap")))
            for (int i = 0; i < 3; i++)
                rotationMatrix[i][i] = 1.0;
        else
            for (int i = 0; i < 3; i++)
                rotationMatrix[i][2 * i % 3] = 1.0;
        super.refreshData();
    }

    public String getDescription() {
        return "Revolution_2D";
    }
}
