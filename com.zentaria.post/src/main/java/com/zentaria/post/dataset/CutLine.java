/*
 * Samples a source dataset along a straight line in 2D or 3D. The line can be clipped to the
 * segment between two points and, in 2D, repeated at parallel distances. refreshData loads the
 * source operation and the line settings into the fields that buildData, adjustData and
 * evaluateData read, so it has to run before any evaluation. buildData passes offset and a vector
 * perpendicular to the line direction to evaluateAtPoint, then clips the result in adjustData.
 * evaluateData fills values from the source and can map coordinates into the line's own frame.
 * Parallel lines turn off coordinate definitions and make fillDataInto throw.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.post.PostDataCopier;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

public class CutLine extends PlaneDataSetBase
{
    /**
     * Distances of the extra parallel lines, where an empty array means none. It is only filled
     * for 2D sources whose "genparaactive" setting is "on".
     */
    private double[] parallelDistances;
    /**
     * Row 0 and row 1 are the two bounding points, and adjustData measures positions as the
     * fraction of the way from row 0 to row 1.
     */
    private double[][] endPoints;

    public CutLine(String tag, int sdim)
    {
        super(tag, sdim, 1);
    }

    @Override
    protected PostBlock[] createBlocks()
    {
        return new PostBlock[] { new DatasetBlocks.DataSetBlock(sourceSDim, this, null), new DatasetBlocks.LineDataBlock(sourceSDim, false, sourceSDim == 2, new double[0], new double[] { 1.0D }) };
    }

    @Override
    protected void refreshData()
    {
        DatasetFeature dataset = DatasetUtil.getDataset(resultFeature);
        // Without a dataset the method returns early, and the fields keep whatever an earlier
        // refresh stored.
        if (dataset == null) {
            return;
        }

        source = ((AbstractDataSetOperation)dataset.getOperation());
        // The source operation is run once per refresh and kept in source, where evaluateData and
        // fillDataInto use it later.
        source.execute(dataset);
        DatasetBlocks.LineDataBlock.readLineGeometry(resultFeature, sourceSDim, offset, basis);
        parallelDistances = new double[0];
        if ((sourceSDim == 2) && ("on".equals(resultFeature.getString("genparaactive")))) {
            parallelDistances = resultFeature.getDoubleArray("genparadist");
        }
        // Null endPoints means an unbounded line, and adjustData then returns its input unchanged.
        endPoints = null;
        // Both conditions are needed, because the bounded flag has no effect unless the line is
        // defined by two points.
        if (("twopoint".equals(resultFeature.getString("method"))) && (resultFeature.getBoolean("bounded"))) {
            endPoints = resultFeature.getDoubleMatrix("genpoints");
        }
        // buildData subtracts a projection without dividing by the direction's length, and
        // evaluateData inverts the frame by transposing basis. Both steps are only correct for an
        // orthonormal basis.
        orthonormalizeBasis();
    }

    public String getDescription()
    {
        // Any source dimension other than 2 or 3 gives an empty description.
        switch (sourceSDim) {
            case 2:
                return "Cut_line_2D";
            case 3:
                return "Cut_line_3D";
        }
        return "";
    }

    public String getShortName() {
        return "cln";
    }

    @Override
    public PostData evaluateData(ExpressionList ctx, PostArgs args, int dim, int sdim, int mode, ArgStack consumer)
    {
        checkDimensions(sdim, dim);
        // ctx is null here, and buildData only hands it on to evaluateAtPoint and buildSweep.
        PostData result = buildData(null, dim, mode, args, consumer);
        // Filling is skipped when the line produced no elements, for example when a bounded line
        // misses every segment.
        if (result.getNumElements() > 0)
            try {
                // The scope is popped in finally, so definitions pushed here never outlive this
                // call, even when filling throws.
                consumer.pushScope();
                addCoordinateDefinitions(consumer);
                source.fillDataInto(ctx, result, args, sourceSDim, consumer);
            } finally {
                consumer.popScope();
            }
        // Here A is basis transposed and b is −A·offset, which describes x ↦ A(x − offset). Offset
        // lands at the origin, and the first coordinate runs along the line direction.
        if (sdim == sDim) {
            double[][] A = ArrayUtil.transpose(basis);
            double[] b = ArrayUtil.multiply(A, offset);
            ArrayUtil.scaleInPlace(b, -1.0D);
            result.transform(A, b);
        }
        return result;
    }

    @Override
    protected PostData adjustData(PostData in, double[] offset)
    {
        if (endPoints != null) {
            // line_x starts at zero, so the += yields endPoints[0] + offset, while line_a is the
            // vector from the first end point to the second.
            double[] line_x = new double[endPoints[0].length];
            double[] line_a = new double[line_x.length];
            for (int i = 0; i < line_x.length; i++) {
                line_a[i] = (endPoints[1][i] - endPoints[0][i]);
                line_x[i] += endPoints[0][i] + offset[i];
            }
            // The parameter t = ((x − line_x)·line_a)/|line_a|² puts the first end point at 0 and
            // the second at 1. For example, end points (0,0) and (2,0) give |line_a|² = 4, a point
            // (3,0) gives t = 1.5 and a point (1,0) gives t = 0.5.
            double line_norm = ArrayUtil.norm(line_a);
            double[][] x0 = in.getCoordinates();
            double[][] u0 = in.getData();
            int[][] it = in.getElements();
            int np0 = in.getNumElements();
            double[] pt = new double[2];
            double[] pt_orig = new double[2];
            double[] weight = new double[2];
            DoubleList[] xlist = new DoubleList[line_x.length];
            for (int i = 0; i < xlist.length; i++) {
                xlist[i] = new DoubleList();
            }
            DoubleList[] ulist = new DoubleList[in.getNumValues()];
            for (int i = 0; i < ulist.length; i++) {
                ulist[i] = new DoubleList();
            }
            // Each input element is a segment with nodes it[0][n] and it[1][n]. Every kept segment
            // appends two fresh points, so output segments share no points.
            for (int n = 0; n < np0; n++) {
                // Project both segment ends onto the bounded line, as parameters in [0, 1]
                for (int k = 0; k < 2; k++) {
                    pt[k] = 0.0D;
                    for (int i = 0; i < line_x.length; i++) {
                        pt[k] += (x0[i][it[k][n]] - line_x[i]) * line_a[i];
                    }
                    pt[k] /= line_norm * line_norm;
                }
                // pt_orig keeps the parameters in node order, so the interpolation below still
                // matches it[0] and it[1] after pt is sorted.
                System.arraycopy(pt, 0, pt_orig, 0, 2);
                if (pt[0] > pt[1]) {
                    double t = pt[0];
                    pt[0] = pt[1];
                    pt[1] = t;
                }
                // A segment is dropped unless its parameter range overlaps [0, 1]. The segment
                // from (3,0) to (1,0) has t from 1.5 to 0.5, so it is kept and clipped to [0.5,
                // 1].
                if (!((pt[0] <= 1.0D) && (pt[1] >= 0.0D)))
                {
                    continue;
                }pt[0] = Math.max(pt[0], 0.0D);
                pt[1] = Math.min(pt[1], 1.0D);
                for (int j = 0; j < 2; j++) {
                    for (int i = 0; i < line_x.length; i++) {
                        xlist[i].add(line_x[i] + pt[j] * line_a[i]);
                    }
                }
                // Interpolate the data linearly at the clipped ends
                for (int j = 0; j < 2; j++) {
                    // weight[0] is the share taken from node it[0]. In the example pt_orig is
                    // {1.5, 0.5}, so t = 0.5 gives weight 0 (all from the second node) and t = 1
                    // gives 0.5. When both ends project to the same t, the two values are simply
                    // averaged.
                    if (pt_orig[0] == pt_orig[1]) {
                        weight[0] = 0.5D;
                    } else {
                        weight[0] = (1.0D - (pt[j] - pt_orig[0]) / (pt_orig[1] - pt_orig[0]));
                    }
                    weight[1] = (1.0D - weight[0]);
                    for (int i = 0; i < in.getNumValues(); i++) {
                        double res = 0.0D;
                        for (int k = 0; k < 2; k++) {
                            res += weight[k] * u0[i][it[k][n]];
                        }
                        ulist[i].add(res);
                    }
                }
            }
            // Output element n joins points 2n and 2n+1, matching the pairs appended above, and no
            // overlapping segment means zero elements.
            int[][] new_it = new int[2][xlist[0].size() / 2];
            for (int i = 0; i < 2; i++) {
                for (int n = 0; n < new_it[0].length; n++) {
                    new_it[i][n] = (2 * n + i);
                }
            }
            double[][] new_x = new double[x0.length][];
            for (int i = 0; i < new_x.length; i++) {
                new_x[i] = xlist[i].toArray();
            }
            double[][] new_u = new double[u0.length][];
            for (int i = 0; i < new_u.length; i++) {
                new_u[i] = ulist[i].toArray();
            }
            PostData out = new PostData(in.getSDim(), 1);
            out.setCoordinates(new_x);
            out.setElements(new_it);
            out.setData(new_u);
            out.a(false, false);
            in.b();
            return out;
        }
        // An unbounded line passes through unchanged.
        return in;
    }

    @Override
    protected PostData buildData(ExpressionList ctx, int dim, int mode, PostArgs args, ArgStack consumer)
    {
        PostData result;
        if (sourceSDim != 2)
        {
            // Build a second unit vector orthogonal to the line direction
            double[][] T = { ArrayUtil.transpose(basis)[0], new double[3] };
            // The axis on which the direction has its smallest absolute component is the least
            // parallel to it, and ties keep the earlier axis. For example, direction (1,0,0) picks
            // axis 1, which gives a second vector (0,1,0) and a cross product (0,0,1).
            double min = Math.abs(T[0][0]);
            int di = 0;
            for (int k = 1; k < 3; k++) {
                double value = Math.abs(T[0][k]);
                if (value < min) {
                    min = value;
                    di = k;
                }
            }
            Arrays.fill(T[1], 0.0D);
            T[1][di] = 1.0D;
            // Subtracting proj·T[0] removes the parallel part only because T[0] is a unit vector.
            double proj = ArrayUtil.dot(T[0], T[1]);
            for (int k = 0; k < 3; k++) {
                T[1][k] -= proj * T[0][k];
            }
            ArrayUtil.scaleInPlace(T[1], 1.0D / ArrayUtil.norm(T[1]));
            double[] cross = new double[3];
            ArrayUtil.crossInto(T[0], T[1], cross);

            // cross is perpendicular to both T[0] and T[1], and it is passed together with offset
            // to evaluateAtPoint.
            PostData line_data = evaluateAtPoint(ctx, cross, offset, mode, args, consumer);

            // These two lines describe x ↦ T(x − offset). The later transform with T transposed
            // and offset undoes it, since the rows of T are orthonormal.
            double[] b = ArrayUtil.multiply(T, offset);
            ArrayUtil.scaleInPlace(b, -1.0D);
            line_data.transform(T, b);

            line_data.b(new double[] { 0.0D, 1.0D });

            PostDataCopier copier = new PostDataCopier(line_data);
            PostData copy = copier.a(new double[] { 0.0D }, 0);

            copy.transform(ArrayUtil.transpose(T), offset);
            copy.a(false, false);

            // Coordinates are global again at this point, so adjustData receives a zero offset.
            result = adjustData(copy, new double[] { 0.0D, 0.0D, 0.0D });
        }
        else {
            // pvect is the line direction turned a quarter turn counter-clockwise, so (1, 0)
            // becomes (0, 1).
            double[] pvect = { -basis[1][0], basis[0][0] };
            PostData line_data = evaluateAtPoint(ctx, pvect, offset, mode, args, consumer);
            result = adjustData(line_data, new double[] { 0.0D, 0.0D });
            if (parallelDistances.length > 0) {
                result = buildSweep(result, pvect, parallelDistances, ctx, mode, args, consumer);
            }
        }
        // Only dim 1 returns the line itself, and any other dim wraps it in a separate PostData
        // built with sourceSDim.
        if (dim == 1) return result;
        PostData cell = new PostData(sourceSDim, 0);
        cell.a(result, true);
        result.b();
        cell.a(false, false);
        return cell;
    }

    private void checkNoParallel() {
        // The error carries the feature tag so the message names the offending cut line.
        if (parallelDistances.length > 0) {
            FlException exc = new FlException("Operation_cannot_be_performed_on_cut_line_with_parallel_lines");
            exc.addParameterPair("Feature", resultFeature.tag());
            throw exc;
        }
    }

    @Override
    public void fillDataInto(ExpressionList ctx, PostData in, PostArgs args, int mode, ArgStack consumer)
    {
        // Filling another dataset from this one is refused while parallel lines exist.
        checkNoParallel();
        super.fillDataInto(ctx, in, args, mode, consumer);
    }

    @Override
    protected void addCoordinateDefinitions(ArgStack consumer)
    {
        // When parallel lines exist, no coordinate definitions are added.
        if (parallelDistances.length == 0)
            super.addCoordinateDefinitions(consumer);
    }

    @Override
    public void createPreviewPlot(ResultFeature main)
    {
        super.createPreviewPlot(main);
        DatasetFeature datasetFeature = DatasetUtil.getDataset(resultFeature);
        // Arrows are only added for 2D sources with a dataset. refreshData runs first so that
        // offset and basis match the current settings.
        if ((sourceSDim == 2) && (datasetFeature != null)) {
            refreshData();
            String[] colors = { "red", "green" };
            // Row 0 is the line direction, drawn red, and row 1 is the quarter-turned vector
            // pvect, drawn green.
            double[][] dir = { { basis[0][0], basis[1][0] }, { -basis[1][0], basis[0][0] } };
            ResultFeature plot;
            for (int i = 0; i < 2; i++) {
                plot = (ResultFeature)main.feature().create(main.feature().uniquetag("as"), "ArrowSurface");
                // All num = 10 arrow coordinates equal offset, so every arrow starts at the line's
                // base point.
                int num = 10;
                double[] x = ArrayUtil.filled(num, offset[0]);
                double[] y = ArrayUtil.filled(num, offset[1]);
                plot.set("data", datasetFeature.tag()).set("arrowxmethod", "coord").set("arrowymethod", "coord").set("xcoord", x).set("ycoord", y).set("color", colors[i]);
                for (int k = 0; k < 2; k++)
                    plot.setIndex("expr", dir[i][k], k);
            }
        }
    }
}
