/*
 * Exposes the edges of a source data set as a 1D data set with a selection of edge entities. When
 * an EMF geometry sequence is present, evaluateData first resolves the outer solution number and
 * puts the selected edges into the source arguments under dl. It then evaluates in 1D through
 * NumericalTableBuilder.evaluateOrderedEdges on the source. At other dimensions it passes the
 * evaluation to the source at dimension 1. getValues evaluates the constant 1 through the same
 * path. Interpolating into edge data through fillDataInto is rejected.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.util.exceptions.FlException;

/**
 * Class representing an edge data set.
 */
public class EdgeDataset extends SolutionDataSetBase {
    public EdgeDataset(String tag, int sdim) {
        super(tag, sdim, 1);
    }

    @Override
    protected PostBlock[] createBlocks() {
        // Stored in the selectionBlock field and also returned in the block list, with entity
        // dimension 1.
        selectionBlock = new SelectionBlock(new int[] { 1 }, false);
        
        return new PostBlock[] {
                new DatasetBlocks.DataSetBlock(sourceSDim, this, "Solution"),
                selectionBlock
        };
    }

    public String getShortName() {
        return "edg";
    }

    public String getDescription() {
        return "Edge_" + sourceSDim + "D";
    }

    /**
     * Coordinates are available in 1D and in the source's space dimension.
     */
    public int[] getCoordDims() {
        return new int[] { 1, sourceSDim };
    }

    @Override
    public double[] getValues(int dim, PostArgs pa) {
        checkDimensions(dim, 1);
        // Uses edge level 1 in the source's space dimension, so the value array comes from the
        // evaluateData path below.
        PostData pd = evaluate(new ExpressionList("1"), pa, 1, sourceSDim, -100);
        double[] res = pd.getValueArray();
        pd.dispose();
        return res;
    }

    @Override
    public PostData evaluateData(ExpressionList ec, PostArgs pa, int mdim, int sdim, int sliceIndex, ArgStack dc) {
        checkDimensions(sdim, mdim);
        PostArgs sourcePa = new PostArgs(pa);
        GeomSequence gs = getEMFGeomSequence();
        int[] dl = new int[0];
        // Without a geometry sequence, dl stays empty and sourcePa carries no edge selection.
        if (gs != null) {
            sourcePa.resolve("outersolnum");
            dl = DatasetUtil.getSelectedEntities(resultFeature, 1, sourcePa.getInt("outersolnum"));
            sourcePa.setIntArray("dl", dl);
            sourcePa.setBoolean("dl", false);
        }
        
        if (sdim == 1) {
            // The cast requires the source to be an AbstractDataSet when evaluating in 1D.
            return NumericalTableBuilder.evaluateOrderedEdges(ec, (AbstractDataSet)source, mdim, sourceSDim, dl, sourcePa, sliceIndex, false);
        } else {
            return source.evaluateData(ec, sourcePa, 1, sourceSDim, sliceIndex, dc);
        }
    }
    
    @Override
    public void fillDataInto(ExpressionList ec, PostData pd, PostArgs pa, int dim, ArgStack dc) {
        throw new FlException("Operation_cannot_be_performed_on_edge_data_sets");
    }
}
