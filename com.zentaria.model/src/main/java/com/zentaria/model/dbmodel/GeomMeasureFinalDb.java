/*
 * Keeps a final measurement entity's state on its data node and forwards measurement queries to
 * its resolved method object. The selection is created lazily as a mesh selection the first time
 * it is read. When running on a cluster outside an ongoing cluster operation, volume, boundary
 * volume and bounding box reads compute through clusterRootOnlyOperation and broadcast the result
 * from process 0, so every process returns the same values. Off the cluster, or inside a cluster
 * operation, they call the method object directly. testMeasureCluster checks these measures
 * against expected values one entry at a time.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.MeshSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomMeasureFinal;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.MeshSelection;
import com.zentaria.model.method.GeomMeasureFinalMethod;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;

public class GeomMeasureFinalDb
extends NoGuiModelEntityDb
implements GeomMeasureFinal {
    protected GeomMeasureFinalDb(Node node) {
        super(node);
    }

    @Override
    public GeomMeasureFinalMethod method() {
        return (GeomMeasureFinalMethod)this.resolveMethod();
    }

    @Override
    public void setSelection(LocalSelection localSelection) {
        this.node.dSet("selection", localSelection);
    }

    @Override
    public MeshSelection getSelection() {
        // If no selection is stored yet, a new MeshSelectionPrim is stored first and then
        // initialized. Later calls find the stored value and skip this step.
        if (this.getSelectionGen() == null) {
            MeshSelectionPrim meshSelectionPrim = new MeshSelectionPrim();
            this.setSelection(meshSelectionPrim);
            ((ILocalSelectionInternal)((Object)meshSelectionPrim)).initializeSelection();
        }
        // Reads the value back from the node rather than returning the local primitive.
        return this.getSelectionGen();
    }

    /**
     * Raw read with no lazy creation, so this can return null where getSelection would not.
     */
    public MeshSelection getSelectionGen() {
        return (MeshSelection)this.node.dGet("selection");
    }

    @Override
    public int[] getNEntities() {
        // The cast expects the container to be a GeomSequence. Any other container fails with
        // ClassCastException.
        GeomSequence geomSequence = (GeomSequence)this.getContainer();
        // There are three cases. If the selection names no mesh, the counts come from the
        // sequence's geometry info. If a mesh is named but the sequence is not defined by a mesh,
        // the mesh counts from that same info are used. Only for a mesh-defined sequence is the
        // named mesh's current info asked. Calling selection() here may create the selection.
        if (this.selection().mesh().isEmpty()) {
            return geomSequence.info().getNEntities();
        }
        GeomSequence geomSequence2 = geomSequence;
        if (!geomSequence2.isDefinedByMesh()) {
            return geomSequence2.info().getNEntitiesMesh();
        }
        return this.getModel().mesh(this.selection().mesh()).infoCurrent().getNEntities();
    }

    @Override
    public MeshSelection selection() {
        return this.getSelection();
    }

    @Override
    public double getVolume() {
        // The one-element array carries the value out of the lambda. Broadcasting it from process
        // 0 gives every process the root's result.
        if (SystemUtil.isCluster() && !ClusterFileUtil.isInClusterOperation()) {
            double[] result = new double[1];
            ModelInternalUtil.clusterRootOnlyOperation("Error", () -> this.computeVolume(result));
            return ((double[])ClusterFileUtil.broadcast(result, 0))[0];
        }
        return this.method().getVolume();
    }

    private void computeVolume(double[] result) {
        result[0] = this.method().getVolume();
    }

    @Override
    public double getBoundaryVolume() {
        // Same cluster routing as getVolume, applied to the boundary volume.
        if (SystemUtil.isCluster() && !ClusterFileUtil.isInClusterOperation()) {
            double[] result = new double[1];
            ModelInternalUtil.clusterRootOnlyOperation("Error", () -> this.computeBoundaryVolume(result));
            return ((double[])ClusterFileUtil.broadcast(result, 0))[0];
        }
        return this.method().getBoundaryVolume();
    }

    private void computeBoundaryVolume(double[] result) {
        result[0] = this.method().getBoundaryVolume();
    }

    @Override
    public void testMeasureCluster(double[] realVolume) {
        // The checks run only when runClusterOperation reports that this process should run
        // locally.
        if (ModelDbUtil.runClusterOperation(this, new Object[]{realVolume}).shouldRunLocally()) {
            double[] boundingBox = this.getBoundingBox();
            // The measure layout is volume, then boundary volume, then every bounding box entry.
            // With a six-entry box, eight values are compared, so realVolume needs at least that
            // many entries or indexing fails.
            double[] measureVec = new double[]{this.getVolume(), this.getBoundaryVolume()};
            double[] measures = new double[2 + boundingBox.length];
            System.arraycopy(measureVec, 0, measures, 0, measureVec.length);
            System.arraycopy(boundingBox, 0, measures, measureVec.length, boundingBox.length);
            for (int i = 0; i < measures.length; ++i) {
                // Comparison is exact, with no tolerance. The first mismatch throws with its index
                // and the current node id.
                if (measures[i] != realVolume[i]) {
                    throw new FlException("Comparison " + i + " failed on node " + ClusterFileUtil.getNodeId());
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
    public ISelectionFilter getSelectionFilter(AbstractSelection abstractSelection) {
        return this.method().getSelectionFilter(abstractSelection);
    }

    @Override
    public double[] getBoundingBox() {
        // The root splits the interleaved box into two arrays and broadcasts them, and each
        // process interleaves them again. For example, {a,b,c,d} becomes {a,c} and {b,d}, and the
        // rebuilt box is {a,b,c,d}, the same layout the method returns.
        if (SystemUtil.isCluster() && !ClusterFileUtil.isInClusterOperation()) {
            double[][] bounds = new double[2][];
            ModelInternalUtil.clusterRootOnlyOperation("Error", () -> this.fillBoundingBox(bounds));
            double[][] result = (double[][]) ClusterFileUtil.broadcast(bounds, 0);
            double[] boundingBox = new double[2 * result[0].length];
            for (int i = 0; i < result[0].length; ++i) {
                boundingBox[2 * i] = result[0][i];
                boundingBox[2 * i + 1] = result[1][i];
            }
            return boundingBox;
        }
        return this.method().getBoundingBox();
    }

    private void fillBoundingBox(double[][] result) {
        double[] vec2 = this.method().getBoundingBox();
        // Integer division drops the last entry if the method's box has an odd length.
        int n = vec2.length / 2;
        result[0] = new double[n];
        result[1] = new double[n];
        for (int i = 0; i < n; ++i) {
            result[0][i] = vec2[2 * i];
            result[1][i] = vec2[2 * i + 1];
        }
    }
}
