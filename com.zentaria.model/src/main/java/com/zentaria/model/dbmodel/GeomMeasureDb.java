/*
 * Measures the selected geometry of a sequence: entity counts, volume, boundary volume, vertex
 * coordinates and distances, and a bounding box, mostly through GeomMeasureMethod. The selection
 * is kept in the node's "selection" data and created on first access. On a cluster run that is not
 * local-only, volume, boundary volume and bounding box are computed on the root alone and
 * broadcast from rank 0, so every rank returns the root's value. testMeasureCluster checks those
 * cluster results against expected numbers.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.LocalGeomObjectSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomMeasure;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalGeomObjectSelection;
import com.zentaria.model.method.GeomMeasureMethod;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.GeomObjectSelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.cluster.ClusterUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.RangeUtil;

public class GeomMeasureDb extends NoGuiModelEntityDb implements GeomMeasure {
    
    protected GeomMeasureDb(final Node node) {
        super(node);
    }
    
    @Override
    public GeomMeasureMethod method() {
        return (GeomMeasureMethod)this.resolveMethod();
    }
    
    /**
     * Raw read with no lazy creation, so it can return null.
     */
    public LocalGeomObjectSelection getSelectionGen() {
        return (LocalGeomObjectSelection)this.node.dGet("selection");
    }
    
    @Override
    public void setSelection(final LocalGeomObjectSelection s) {
        this.node.dSet("selection", s);
    }
    
    @Override
    public LocalGeomObjectSelection getSelection() {
        // On first access, a new selection is stored in the node and then initialized. The result
        // is always read back from the node.
        if (this.getSelectionGen() == null) {
            final LocalGeomObjectSelection s = new LocalGeomObjectSelectionPrim();
            this.setSelection(s);
            ((IGeomObjectSelectionInternal)s).initializeSelection();
        }
        return this.getSelectionGen();
    }
    
    @Override
    public GeomObjectSelection selection() {
        return this.getSelection();
    }
    
    @Override
    public int[] getNEntities() {
        return this.method().getNEntities();
    }
    
    @Override
    public double getVolume() {
        if (SystemUtil.isCluster() && !ClusterUtil.isLocalOnly()) {
            // A one-element array carries the result out of the lambda. Only the root fills it,
            // and the other ranks take the root's value from the broadcast.
            final double[] volume = new double[1];
            ModelInternalUtil.clusterRootOnlyOperation("Error", () -> this.fillVolume(volume));
            return ((double[]) ClusterUtil.broadcast(volume, 0))[0];
        }
        return this.method().getVolume();
    }
    
    private void fillVolume(final double[] volume) {
        volume[0] = this.method().getVolume();
    }
    
    @Override
    public double getBoundaryVolume() {
        if (SystemUtil.isCluster() && !ClusterUtil.isLocalOnly()) {
            // Same root-compute-and-broadcast pattern as getVolume, here for the boundary volume.
            final double[] volume = new double[1];
            ModelInternalUtil.clusterRootOnlyOperation("Error", () -> this.fillBoundaryVolume(volume));
            return ((double[]) ClusterUtil.broadcast(volume, 0))[0];
        }
        return this.method().getBoundaryVolume();
    }
    
    private void fillBoundaryVolume(final double[] volume) {
        volume[0] = this.method().getBoundaryVolume();
    }
    
    @Override
    public void testMeasureCluster(final double[] expectedValues) {
        // Builds [volume, boundaryVolume, bounding box values...], for example 8 values in 3D with
        // a 6-value box. Each value must exactly equal the matching expected value, so
        // expectedValues needs at least that many entries. A mismatch throws and names the index
        // and this rank.
        if (ModelDbUtil.runClusterOperation(this, new Object[]{expectedValues}).shouldExecute()) {
            final double[] bb = this.getBoundingBox();
            final double[] outVals = new double[2 + bb.length];
            outVals[0] = this.getVolume();
            outVals[1] = this.getBoundaryVolume();
            for (int i = 0; i < bb.length; ++i) {
                outVals[i + 2] = bb[i];
            }
            for (int i = 0; i < outVals.length; ++i) {
                if (outVals[i] != expectedValues[i]) {
                    throw new FlException("Comparison " + i + " failed on node " + ClusterUtil.getRank());
                }
            }
        }
    }
    
    @Override
    public double[] getVtxCoord() {
        return this.method().getVtxCoord();
    }
    
    @Override
    public double[] getVtxDistance() {
        return this.method().getVtxDistance();
    }
    
    @Override
    public int getNumSelectedVtx() {
        return this.method().getNumSelectedVtx();
    }
    
    @Override
    public ISelectionFilter getSelectionFilter(final AbstractSelection selection) {
        // The filter is bound to the owning sequence, which must be a GeomSequence. Its entity
        // dimensions run from 0 in steps of 1 up to the sequence's space dimension.
        final GeomSequence seq = (GeomSequence)this.getContainer();
        return new GeomObjectSelectionFilter(seq, RangeUtil.range(0, 1, seq.getSDim()), true);
    }
    
    @Override
    public ModelEntityPropSet createEntityPropSet() {
        return this.method().createEntityPropSet();
    }
    
    @Override
    public double[] getBoundingBox() {
        if (SystemUtil.isCluster() && !ClusterUtil.isLocalOnly()) {
            // The box is interleaved as per-axis pairs. The root splits it into first-value and
            // second-value arrays, which are broadcast and then re-interleaved. For example,
            // {x0,x1,y0,y1} becomes {x0,y0} and {x1,y1} and then {x0,x1,y0,y1} again.
            final double[][] outVals = new double[2][];
            ModelInternalUtil.clusterRootOnlyOperation("Error", () -> this.fillBoundingBox(outVals));
            final double[][] rootVals = (double[][]) ClusterUtil.broadcast(outVals, 0);
            final double[] boundingBox = new double[2 * rootVals[0].length];
            for (int i = 0; i < rootVals[0].length; ++i) {
                boundingBox[2 * i] = rootVals[0][i];
                boundingBox[2 * i + 1] = rootVals[1][i];
            }
            return boundingBox;
        }
        return this.method().getBoundingBox();
    }
    
    private void fillBoundingBox(final double[][] outVals) {
        final double[] boundingBox = this.method().getBoundingBox();
        // The space dimension is half the box length, so a 6-value box gives three axes.
        final int dimSpace = boundingBox.length / 2;
        outVals[0] = new double[dimSpace];
        outVals[1] = new double[dimSpace];
        for (int i = 0; i < dimSpace; ++i) {
            outVals[0][i] = boundingBox[2 * i];
            outVals[1][i] = boundingBox[2 * i + 1];
        }
    }

}
