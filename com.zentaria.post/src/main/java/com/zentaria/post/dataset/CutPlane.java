/*
 * Defines a cut plane data set: a two-dimensional plane through a three-dimensional source data
 * set, optionally repeated at parallel offsets. refreshData must run first. It resolves and
 * executes the source, loads the plane offset and basis, and caches the parallel distances and
 * normal settings. addCoordinateDefinitions, fillDataInto and buildData then read those cached
 * values. buildData evaluates the source on the plane, sweeps the result to the parallel planes
 * when distances are set, and shapes it according to the requested dimension.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;

public class CutPlane
extends PlaneDataSetBase {
    /**
     * Offsets of the extra parallel planes; empty unless the genparaactive setting is "on". A
     * non-empty array blocks interpolation into this data set and suppresses the inherited
     * coordinate definitions.
     */
    private double[] parallelDistances;
    private boolean hasNormal;
    /**
     * Names of the three variables that receive the normal vector components; read only when
     * hasNormal is true.
     */
    private String[] normalVariables;

    public CutPlane(String string) {
        super(string, 3, 2);
    }

    @Override
    protected PostBlock[] createBlocks() {
        return new PostBlock[]{new DatasetBlocks.DataSetBlock(3, this, null), new DatasetBlocks.PlaneDataBlock(false, true), new DatasetBlocks.PlaneAdvancedBlock()};
    }

    @Override
    protected void refreshData() {
        DatasetFeature datasetFeature = DatasetUtil.getDataset(this.resultFeature);
        if (datasetFeature == null) {
            return;
        }
        this.source = (AbstractDataSetOperation)datasetFeature.getOperation();
        this.source.execute(datasetFeature);
        DatasetBlocks.PlaneDataBlock.fillPlaneFrame(this.resultFeature, 3, this.offset, this.basis);
        this.orthonormalizeBasis();
        // Reset on every refresh so a previously loaded distance list does not survive when the
        // parallel-plane setting is switched off.
        this.parallelDistances = new double[0];
        if ("on".equals(this.resultFeature.getString("genparaactive"))) {
            this.parallelDistances = this.resultFeature.getDoubleArray("genparadist");
        }
        this.normalVariables = this.resultFeature.getStringArray("normal");
        this.hasNormal = this.resultFeature.getBoolean("hasnormal");
    }

    @Override
    protected void onConvertUnits(IUnitConverter iUnitConverter) {
        // Reads the feature directly rather than the cached hasNormal, so the normal variables are
        // registered as lengths even before refreshData has run.
        if (!this.resultFeature.getBoolean("hasnormal")) {
            return;
        }
        for (String string : this.resultFeature.getStringArray("normal")) {
            iUnitConverter.hashVariable(null, string, PhysicalQuantityID.LENGTH.dimension());
        }
    }

    public String getDescription() {
        return "Cut_plane";
    }

    public String getShortName() {
        return "cpl";
    }

    /**
     * Throws an FlException carrying the feature tag when parallel planes are configured; used to
     * refuse operations that need a single plane.
     */
    private void checkNoParallelPlanes() {
        if (this.parallelDistances.length > 0) {
            FlException flException = new FlException("Operation_cannot_be_performed_on_cut_plane_with_parallel_planes");
            flException.addParameterPair("Feature", this.resultFeature.tag());
            throw flException;
        }
    }

    @Override
    public void fillDataInto(ExpressionList evalContext, PostData postData, PostArgs postArgs, int n, ArgStack dataConsumer) {
        // Interpolating into a cut plane is allowed only for a single plane, so the check runs
        // before any data is filled.
        this.checkNoParallelPlanes();
        super.fillDataInto(evalContext, postData, postArgs, n, dataConsumer);
    }

    @Override
    protected void addCoordinateDefinitions(ArgStack dataConsumer) {
        // The inherited coordinate definitions are added only for a single plane; the normal below
        // is added in either case.
        if (this.parallelDistances.length == 0) {
            super.addCoordinateDefinitions(dataConsumer);
        }
        if (this.hasNormal) {
            // normal is the cross product of the two plane axes, scaled to the geometry size
            double[][] dArray = ArrayUtil.transpose(this.basis);
            double[] dArray2 = new double[3];
            ArrayUtil.crossInto(dArray[0], dArray[1], dArray2);
            double d2 = ArrayUtil.norm(dArray2);
            // A zero-length cross product is left as the zero vector instead of being divided by
            // zero.
            if (d2 > 0.0) {
                ArrayUtil.scale(dArray2, this.source.getGeomScale() / d2);
            }
            for (int i2 = 0; i2 < 3; ++i2) {
                // Each component is passed as a string argument under the matching name, so
                // normalVariables needs at least three entries.
                dataConsumer.addArg(this.normalVariables[i2], String.valueOf(dArray2[i2]));
            }
        }
    }

    @Override
    protected PostData buildData(ExpressionList evalContext, int n, int n2, PostArgs postArgs, ArgStack dataConsumer) {
        // For a dimension-1 request, a flagged "dom" expression is appended to a copy of the
        // context, leaving the caller's list untouched. A null context becomes a list holding only
        // that expression.
        if (n == 1) {
            ExpressionList evalContext2 = new ExpressionList();
            if (evalContext != null) {
                evalContext2 = evalContext.clone();
            }
            evalContext2.addFlagged("dom", true);
            evalContext = evalContext2;
        }
        double[][] dArray = ArrayUtil.transpose(this.basis);
        double[] dArray2 = new double[3];
        // Unlike the normal variables, this cross product is not rescaled before it is passed with
        // the offset to evaluateAtPoint.
        ArrayUtil.crossInto(dArray[0], dArray[1], dArray2);
        PostData postData = this.evaluateAtPoint(evalContext, dArray2, this.offset, n2, postArgs, dataConsumer);
        if (this.parallelDistances.length > 0) {
            postData = this.buildSweep(postData, dArray2, this.parallelDistances, evalContext, n2, postArgs, dataConsumer);
        }
        // Dimension 2 returns the plane data as is. Any dimension other than 1 or 2 releases the
        // evaluated data and returns an empty PostData of the source dimension.
        if (n == 2) {
            return postData;
        }
        if (n == 1) {
            PostData postData2 = new PostData(this.sourceSDim, 1);
            postData2.merge(postData, true, false, true, false);
            postData.release();
            // Number of evaluation groups. For example, two user expressions plus "dom" give a
            // context size of 3, so 6 blocks make 2 groups and blocks 0, 1, 3 and 4 are kept.
            int n3 = postData2.getBlockCount() / evalContext.size();
            // keep every block except the last one of each group (the added "dom" expression)
            IntList intList = new IntList();
            for (int i2 = 0; i2 < n3; ++i2) {
                for (int i3 = 0; i3 < evalContext.size() - 1; ++i3) {
                    intList.add(i2 * evalContext.size() + i3);
                }
            }
            // The merged data is released after the selection, so only the selected copy is
            // returned.
            PostData postData3 = new PostData(postData2);
            postData3.selectBlocks(postData2, intList.toArray());
            postData2.release();
            postData2 = postData3;
            postData2.updateFlags(false, false);
            return postData2;
        }
        postData.release();
        return new PostData(this.sourceSDim, 0);
    }
}
