/*
 * Exposes the mesh chosen by the result feature's "mesh" setting as a postprocessing dataset that
 * cannot be sliced. refreshData wraps a non-empty mesh in a local model and clears the cached
 * xmesh, so getXmesh rebuilds it lazily from that model on next use. evaluateData and fillDataInto
 * both pass that xmesh into the evaluation arguments and narrow any "dl" domain selection, through
 * selectDomains, to entities the mesh contains. A setting of "none" or an empty mesh leaves
 * meshData and localModel null, so canBeEvaluated returns false and getXmesh throws.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MESH_TYPES;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.cluster.ClusterSettings;
import com.zentaria.util.exceptions.FlException;

public class MeshDataset 
extends AbstractDataSet
{
    
    /**
     * Null when the setting is "none" or the mesh is empty, and otherwise the mesh read in
     * refreshData.
     */
    private Mesh meshData = null;
    /**
     * Holds geometry "g" and mesh "m" built around meshData, and is the source from which getXmesh
     * builds the xmesh.
     */
    private Model localModel = null;
    
    
    /**
     * Constructor.
     * 
     * @param tag the tag of this dataset.
     */
    public MeshDataset(String tag)
    {
        super(tag);
    }
    
    
    

    /**
     * {@inheritDoc}
     */
    public String getShortName()
    {
        return "mesh";
    }



    
    protected PostBlock[] createBlocks()
    {
        // The selection block is built, frozen and hidden but left out of the returned array, so
        // only the mesh block is shown.
        selectionBlock = new SelectionBlock(null, false);
        selectionBlock.setAttributeHandling(true);
        selectionBlock.freeze();
        selectionBlock.setHideSelection(true);
        return new PostBlock[]{new DatasetBlocks.MeshBlock(null)};
    }



    
    public boolean supportsSlice()
    {
        return false;
    }



    
    protected void refreshData() 
    {
        String meshName = resultFeature.getString("mesh");
        // Clearing the cached xmesh forces getXmesh to rebuild it from the new local model.
        xmesh = null;
        
        if("none".equals(meshName))
        {
            meshData = null;
            localModel = null;
        }
        else
        {
            MeshSequence meshSeq = resultFeature.getModel().mesh(meshName);
            GeomSequence gseq = meshSeq.getGeom();
            
            meshData = meshSeq.getMesh();
            if(meshData.isEmpty())
            {
                meshData = null;
                localModel = null;
                return;
            }
            
            // Wrap the mesh in a local model
            localModel = ModelInternalUtil.createLocalEMFModel();
            // History stays off only while the geometry and mesh are created, and the finally
            // block turns it back on even if creation throws.
            localModel.hist().disable();
            try 
            {
                localModel.geom().create("g", meshData.getSpaceDim());
                // A geometry defined by the mesh itself is not copied, so "g" then has only its
                // space dimension.
                if(!gseq.isDefinedByMesh())
                    localModel.geom("g").setGeom(gseq.getGeom());
                localModel.geom("g").setXmeshIndex(1);
                localModel.mesh().create("m", "g").initialize(meshData, MESH_TYPES.IMPORTED);
            }
            finally{
                localModel.hist().enable();
            }
            // The length unit is copied after history is re-enabled, unlike the other steps.
            localModel.geom("g").lengthUnit(gseq.lengthUnit());
        }
    }



    
    private MeshSequence getMeshSequence()
    {
        String meshName = resultFeature.getString("mesh");
        if("none".equals(meshName))
            return null;
        else
            return resultFeature.getModel().mesh(meshName);
    }
    
    
    @Override
    public GeomSequence getEMFGeomSequence()
    {
        MeshSequence meshseq = getMeshSequence();
        return meshseq!=null ? meshseq.getGeom() : null;
    }
    

    private Xmesh getXmesh()
    {
        return getXmesh(0);
    }
    
    @Override
    public Frame getFrame2()
    {
        GeomSequence gseq = getEMFGeomSequence();
        return gseq==null ? null : gseq.getMaterialFrame();
    }



    
    /**
     * Returns sdim names from the spatial frame, or null when the mesh setting is "none". For an
     * axisymmetric frame with sdim 2 it takes the first and third names; otherwise it copies the
     * first names in order and leaves entries past the frame's coordinate count null.
     */
    public String[] getCoordNames(int sdim)
    {
        GeomSequence gseq = getEMFGeomSequence();
        
        if(gseq != null)
        {
            String[] res = new String[sdim];

            String[] gcoord = gseq.getSpatialFrame().coord();

            if(gseq.isAxisymmetric() && sdim == 2)
            {
                res[0] = gcoord[0];
                res[1] = gcoord[2];
            }
            else 
            {
                for(int k=0; k<res.length; k++)
                    if(k<gcoord.length)
                        res[k] = gcoord[k];
            }

            return res;
        }
        else
            return null;
    }

    public boolean canBeEvaluated()
    {
        // meshData is non-null only after refreshData has found a non-empty mesh.
        return (resultFeature.isActive() && meshData!=null);
    }
    

    
    private void selectDomains(PostArgs args, int sdimSelected, int geomDimSelected)
    {

        // The flag is cleared before the test so that reading "dl" below sees the selection in its
        // current state.
        args.setFlag("dl", false);
        if(args.contains("dl"))
        {
            int[] sel = args.getIntArray("dl");
            int[] nents = getMeshSequence().getGeom().getNEntities();
            if(sdimSelected < 0)
            {
                // A negative dimension selects the highest dimension that has entities
                sdimSelected = 0;
                // For example nents {8, 12, 6, 1} yields 3, the last index with a non-zero count.
                for(int k=0; k<nents.length; k++)
                    if(nents[k]>0)
                        sdimSelected=k;
            }
            // Entity numbers in the selection are one-based, hence mask[i-1]; for example sel {1,
            // 2} with mask {1, 0} leaves only {1}.
            int[] mask = getMesh().getEntityMask(sdimSelected, nents[sdimSelected]);
            IntList newSel = new IntList();
            for(int i : sel)
                if(mask[i-1]==1)
                    newSel.add(i);
            args.setIntArray("dl", newSel.toArray());
        }
    }


    @Override
    public PostData evaluateData(ExpressionList evalCtx, PostArgs args, 
            int datasetDim, int geomDimSelected, int numLevels, ArgStack dataConsumer)
    {
        checkDimensions(geomDimSelected, datasetDim);
        
        PostArgs extraArgs = new PostArgs(args);

        // A refine level the caller gives is kept; only a missing one defaults to 1.
        if(!extraArgs.contains("refine"))
            extraArgs.setInt("refine", 1);
        extraArgs.setObject("xmesh", getXmesh());

        // The selection limit is added before selectDomains so that the "dl" entry it reads
        // includes that limit.
        addSelectionLimit(extraArgs, datasetDim, 0);
        selectDomains(extraArgs, datasetDim, geomDimSelected);
        
        return evaluateScaled(getXmesh(), evalCtx, extraArgs, datasetDim, dataConsumer);
    }



    
    public void fillDataInto(ExpressionList evalCtx, PostData data, PostArgs args,
            int geomDimSelected, ArgStack dataConsumer)
    {
        checkDimensions(geomDimSelected,geomDimSelected);
        
        PostArgs extraArgs = new PostArgs(args);

        // The returned count lets the finally block restore the xmesh to its state before these
        // arguments were applied.
        int xmeshCount = dataConsumer.applyArgs(getXmesh());
        
        double scale = getGeomScale();

        try{
            // Data is scaled up for evaluation and scaled back by 1/scale in the finally block;
            // for example a scale of 2 multiplies by 2 and then by 0.5, so the caller gets its
            // original values back even when evaluation throws.
            if(scale != 1.0)
                data.scale(scale);
            
            
            String tag = getXmesh().getTag(geomNum);
            addSelectionLimit(extraArgs, data.getDimension(), 0);
            // Passing -1 narrows the selection to the highest dimension that has entities.
            selectDomains(extraArgs, -1, geomDimSelected);
            
            int[] outersolnums = null;
            {
                // The "dl" list filtered by selectDomains, if any, becomes the outer solution
                // numbers passed to the cache.
                extraArgs.setFlag("dl", false);
                if(extraArgs.contains("dl"))
                    outersolnums = extraArgs.getIntArray("dl");
            }
            cache.update(getXmesh(), null, caseNum, geomNum, tag, null, null, -1, -1, outersolnums, 0.0, null);

            extraArgs.setObject("xmesh", getXmesh());
            extraArgs.setString("matherr", "off");
            
            cache.evaluateChunked(evalCtx.getExpressionArray(), extraArgs, data, dataConsumer);
        }
        finally{
            if(scale != 1.0)
                data.scale(1/scale);
            getXmesh().restore(xmeshCount);
        }
        
    }


    
    public boolean isGeomMesh()
    {
        return true;
    }
    
    
    public String getDescription()
    {
        return "Mesh";
    }



    @Override
    public int getSDim()
    {
        MeshSequence msq = getMeshSequence();
        // Falls back to the inherited sDim when the setting is "none".
        return msq!=null ? msq.getSDim() : sDim;
    }
    
    
    


    public Xmesh getXmesh(int xmeshIndex)
    {
        // When running on a cluster with cluster settings enabled, they are switched off for the
        // build and always switched back on in the finally block, even if meshextendLocal throws.
        if(this.xmesh == null && localModel != null)
        {
            boolean clusterDomain = false;
            try {
                if (SystemUtil.isCluster() && ClusterSettings.isEnabled()) 
                {
                    clusterDomain = true;
                    ClusterSettings.setEnabled(false);
                    ClusterSettings.setMode(2); 
                }
                
                this.xmesh = localModel.meshextendLocal();
            } 
            finally {
                if (clusterDomain) {
                    ClusterSettings.setMode(0);
                    ClusterSettings.setEnabled(true);
                }                             
            }
        }
        
        // Reached with a null xmesh only when no local model exists, that is, after a "none"
        // setting or an empty mesh.
        if(this.xmesh == null)
            throw new FlException("No_evaluation_context_exists");
        return this.xmesh;
    }
    
    public Mesh getMesh()
    {
        return meshData;
    }
    
}
