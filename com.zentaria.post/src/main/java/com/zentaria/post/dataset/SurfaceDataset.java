/*
 * Builds a dataset for surface data from a source dataset, restricted by a selection block to
 * dimension-2 entities. evaluateData evaluates the source in two dimensions and, unless the input
 * is three-dimensional, turns two extra parameter-axis expressions into the coordinates of the
 * result. If a one-dimensional result is asked for, that surface data is then converted to line
 * data. fillDataInto is not supported.
 */
package com.zentaria.post.dataset;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

public class SurfaceDataset 
extends SolutionDataSetBase
{


    /**
     * Constructor.
     * 
     * @param tag the tag of this dataset.
     */
    public SurfaceDataset(String tag)
    {
        super(tag, 3, 2);
    }
    
    protected PostBlock[] createBlocks()
    {
        selectionBlock = new SelectionBlock(new int[]{2}, false);
        return new PostBlock[]{
                new DatasetBlocks.DataSetBlock(3, this, "Solution"),
                new DatasetBlocks.SurfaceParameterizationBlock(),
                selectionBlock};
    }

    public String getDescription()
    {
        return "Surface";
    }


    public String getShortName()
    {
        return "surf";
    }

    
    public int[] getCoordDims()
    {
        // Returns the dataset's own space dimension followed by that of the source.
        return new int[]{sDim, sourceSDim};
    }
    
    public PostData evaluateData(ExpressionList evalCtx, PostArgs args, int datasetDim, int inputDim, int numLevels, ArgStack dataConsumer)
    {      
        checkDimensions(inputDim,datasetDim);
        PostArgs extraArgs = new PostArgs(args);
        
        // Parent solution number
        if(getEMFGeomSequence() != null)
        {
            // With a geometry sequence, the "dl" selection is replaced by the dimension-2 entities
            // selected for the given outer solution.
            extraArgs.consume("outersolnum");
            extraArgs.setEntities("dl", DatasetUtil.getSelectedEntities(resultFeature,2,extraArgs.getInt("outersolnum")));
            extraArgs.setFlag("dl", false);
        }

        PostData inputData = null;
        if(inputDim != 3)
        {
            ExpressionList oldEvalCtx = evalCtx;
            // The context is cloned so the caller's expression list does not get the parameter
            // axes added to it.
            evalCtx = evalCtx.clone();
                for(String coord : DatasetBlocks.SurfaceParameterizationBlock.readParamAxes(resultFeature, source))
                    evalCtx.add(coord);
            PostData sliceData = source.evaluateData(evalCtx, extraArgs, 2, 3, numLevels, dataConsumer);
            inputData = new PostData(2,2);
            // The appended axes sit right after the original expressions; with two original
            // expressions, components 2 and 3 become the coordinates and components 0 and 1 stay
            // as data.
            inputData.copyCoords(sliceData, new int[]{oldEvalCtx.size(), oldEvalCtx.size()+1});
            inputData.copyDataComponents(sliceData, ArrayUtil.range(0,1,oldEvalCtx.size()-1));
            inputData.copyMesh(sliceData);
            // Disposing the intermediate data is safe once coordinates, data components and mesh
            // have been copied out.
            sliceData.dispose();
            // Unless the parameterization is "face", dividing by the source geometry scale
            // reverses the scaling applied when the source was evaluated.
            if(!"face".equals(resultFeature.getString("param")))
            {
                // undo any scales
                inputData.scale(1.0/source.getGeomScale());
            }
        }
        else
            inputData = source.evaluateData(evalCtx, extraArgs, 2, 3, numLevels, dataConsumer);
            
        if(datasetDim == 1)
        {
            // Convert to line data
            PostData lineData = new PostData(3, 1);
            // inputData is disposed only after the conversion, since the line data is built from
            // it.
            lineData.convertFrom(inputData, true);
            inputData.dispose();
            return lineData;
        }
        else
            return inputData;
    }

public void fillDataInto(ExpressionList evalCtx, PostData data, PostArgs args,
            int multiplyDim, ArgStack dataConsumer)
    {
        // Surface datasets reject this operation for every input.
        throw new FlException("Operation_cannot_be_performed_on_surface_data_sets");
    }
}
