/*
 * Builds a set of isolated points and evaluates source expressions at them. refreshData binds the
 * source data set and clears the cached points. The first buildData after that creates the points
 * by one of four methods named in the feature: listed coordinates, a text file, an explicit grid,
 * or a regular grid over the source's range. evaluateData first checks that the source can be
 * evaluated at the points. It then fills values with NaN, snaps points to the source boundary, or
 * interpolates directly. Each source call runs inside a pushed and popped ArgStack scope.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Class representing a cut point data set.
 */
public class CutPointDataset extends PlaneDataSetBase {
    /**
     * Cached points, indexed [coordinate][point]. It is null after refreshData and rebuilt on the
     * next buildData, so setting changes take effect only after a refresh.
     */
    private double[][] points;
    /**
     * Per-axis values of the last grid or regular-grid build. The coords and file methods leave it
     * as it was.
     */
    private double[][] gridCoords;
    
    public CutPointDataset(String tag, int sdim) {
        super(tag, sdim, 0);
    }

    @Override
    protected PostBlock[] createBlocks() {
        return new PostBlock[] { 
                new DatasetBlocks.DataSetBlock(sourceSDim, this, null),
                new DatasetBlocks.CutPointDataBlock(sourceSDim)
        };
    }
    
    @Override
    protected void refreshData() {
        DatasetFeature feat = DatasetUtil.getDataset(resultFeature);
        // When no data set feature is found, returns without changing source or the cached points.
        if (feat == null)
            return;
        source = (AbstractDataSetOperation)feat.getOperation();
        source.execute(feat);
        
        points = null;
    }

    public String getDescription() {
        return "Cut_point_" + sourceSDim + "D";
    }

    public String getShortName() {
        return "cpt";
    }

    /**
     * Reads one array per axis from the properties pointx, pointy and pointz, in that order, and
     * combines them through ArrayUtil.broadcast into one row per axis.
     */
    protected double[][] getCoordsPoints() {
        double[][] coords = new double[sourceSDim][];
        for (int i = 0; i < sourceSDim; i++)
            coords[i] = resultFeature.getDoubleArray("point" + "xyz".charAt(i));
        
        return ArrayUtil.broadcast(coords);
    }
    
    /**
     * Parses a text file into points indexed [coordinate][point]. Lines starting with % are
     * skipped. Values may be separated by spaces, commas, semicolons or tabs. For example, the 2D
     * lines "0 1" and "2,3" give {{0,2},{1,3}}.
     */
    protected double[][] readPointsFile() {
        ArrayList<double[]> list = new ArrayList<double[]>();
        String fileName = resultFeature.getString("filename");
        BufferedReader br = null;
        try {
            File file = ModelInternalUtil.getExistingFileOrThrow(fileName, resultFeature.getModel());
            br = new BufferedReader(new FileReader(file));
            String line;
            int lineno = 0;
            while (true) {
                line = br.readLine();
                // The counter rises before the end check, so it holds the 1-based number of the
                // line just read, comment lines included, for error reports.
                lineno++;
                if (line == null)
                    break;
                else if (line.startsWith("%"))
                    continue;
                
                StringTokenizer st = new StringTokenizer(line, " ,;\t");
                DoubleList dl = new DoubleList();
                for (;;) {
                    if (!st.hasMoreTokens())
                        break;
                    String val = st.nextToken();
                    try {
                        dl.add(Double.parseDouble(val));
                    } catch (NumberFormatException e) {
                        FlException exc = new FlException("Unrecognized_characters_in_coordinate_file");
                        exc.addParameterPair("File", fileName);
                        exc.addParameterPair("Line", lineno);
                        exc.addParameterPair("Coordinate", val);
                        throw exc;
                    }
                }
                // A line with no tokens adds nothing. Every other line must hold exactly
                // sourceSDim numbers, or an error is raised naming the file and line.
                if (dl.size() != 0) {
                    if (dl.size() != sourceSDim) {
                        FlException exc = new FlException("Wrong_number_of_columns_in_coordinate_file");
                        exc.addParameterPair("File", fileName);
                        exc.addParameterPair("Line", lineno);
                        throw exc;
                    }
                    list.add(dl.toArray());
                }
            }
            // Transposes the per-line rows into per-axis rows. A file with no data lines gives
            // sourceSDim empty rows.
            double[][] res = new double[sourceSDim][list.size()];
            for (int i = 0; i < sourceSDim; i++)
                for (int j = 0; j < list.size(); j++)
                    res[i][j] = list.get(j)[i];
            return res;
        } catch (IOException e) {
            FlException exc = new FlException("Failure_reading_file");
            exc.addParameterPair("File", fileName);
            throw exc;
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                }
        }
    }
    
    /**
     * Returns every combination of the per-axis values as n rows, each as long as the product of
     * the axis lengths, with axis 0 varying fastest. For example, {{1,2},{5,6,7}} gives six
     * columns: (1,5), (2,5), (1,6), (2,6), (1,7) and (2,7). An empty axis makes total 0, so every
     * row is empty.
     */
    private static double[][] cartesianProduct(double[][] coords) {
        int n = coords.length;
        double[][] res = new double[n][];
        int total = 1;
        for (double[] ar : coords)
            total *= ar.length;
        for (int i = 0; i < n; i++)
            res[i] = new double[total];
        int[] counts = new int[n];
        
        for (int i = 0; i < total; i++) {
            for (int j = 0; j < n; j++)
                res[j][i] = coords[j][counts[j]];

            // Advances the counters like an odometer. Axis 0 steps each time, and each axis that
            // wraps to 0 carries into the next one.
            for (int j = 0; j < n; j++) {
                counts[j]++;
                if (counts[j] < coords[j].length)
                    break;
                else
                    counts[j] = 0;
            }
        }
        
        return res;
    }
    
    protected double[][] getGridPoints() {
        gridCoords = new double[sourceSDim][];
        for (int i = 0; i < sourceSDim; i++)
            gridCoords[i] = resultFeature.getDoubleArray("grid" + "xyz".charAt(i));
        
        return cartesianProduct(gridCoords);
    }
    
    /**
     * Reads the source's values as a pair of bounds per axis, at entries 2i and 2i+1. It then
     * places regulargridx/y/z points at the cell centres between those bounds. For example, bounds
     * 0 and 1 with 4 points give 0.125, 0.375, 0.625 and 0.875.
     */
    private double[][] getRegularGridPoints(PostArgs pa) {
        gridCoords = new double[sourceSDim][];
        double[] coords = source.getValues(sourceSDim, pa);
        for (int i = 0; i < sourceSDim; i++) {
            int num = resultFeature.getInt("regulargrid" + "xyz".charAt(i));
            gridCoords[i] = new double[num];
            for (int j = 0; j < num; j++) {
                double val = (0.5 + j) / num;
                gridCoords[i][j] = (1 - val) * coords[2 * i] + val * coords[2 * i + 1];
            }
        }
        
        return cartesianProduct(gridCoords);
    }

    @Override
    protected PostData buildData(ExpressionList ec, int mdim, int sdim, PostArgs pa, ArgStack dc) {
        // Points are built only when the cache is empty. A method value other than coords, file or
        // grid, null included, selects the regular grid.
        if (points == null) {
            String method = resultFeature.getString("method");
            if ("coords".equals(method))
                points = getCoordsPoints();
            else if ("file".equals(method))
                points = readPointsFile();
            else if ("grid".equals(method))
                points = getGridPoints();
            else
                points = getRegularGridPoints(pa);
        }
        
        PostData res = new PostData(sourceSDim, 0);
        res.setCoordinates(points);
        // All points go into one element row holding the index range from 0 to the point count
        // minus 1.
        res.setElements(new int[][] { ArrayUtil.range(0, 1, points[0].length - 1) });
        return res;
    }
    
    /**
     * Returns the internal array itself, not a copy.
     */
    public double[][] getGridCoords() {
        return gridCoords;
    }
    
    /**
     * Null until the first buildData after construction or refresh.
     */
    public double[][] getPoints() {
        return points;
    }

    @Override
    public PostData evaluateData(ExpressionList ec, PostArgs pa, int sdim, int mdim, int level, ArgStack dc) {
        checkDimensions(mdim, sdim);
        PostData pd = buildData(null, sdim, level, pa, dc);
        
        // The copy is first used to check whether the source can evaluate the constant 1 at these
        // points. In the snapping branch it also receives the indexed results.
        PostData pdcl = new PostData(pd); // Points for evaluation
        boolean err = false;
        try {
            dc.pushScope();
            source.fillDataInto(new ExpressionList("1"), pdcl, pa, sourceSDim, dc);
        } catch (FlException e) {
            err = true;
        } finally {
            dc.popScope();
        }
        
        PostData resVal;
        // An FlException from that check is not rethrown. Instead every requested expression gets
        // one NaN per point.
        if (err) { // If the points cannot be evaluated, fill with NaN
            resVal = new PostData(pd);
            double[][] vals = new double[ec.size()][resVal.getNumPoints()];
            for (double[] dar : vals)
                Arrays.fill(dar, Double.NaN);
            resVal.setData(vals);
        } else if (resultFeature.getBoolean("bndsnap")) {
            // Snapping requires a SolutionDataset source. It evaluates with ext set to 1000 and
            // the closest search strategy.
            if (!(source instanceof SolutionDataset))
                throw new FlException("Boundary_snapping_can_only_be_performed_for_solution_data_sets");
            
            SolutionDataset ds = (SolutionDataset)source;
            PostArgs sourcePa = new PostArgs(pa);
            sourcePa.setInt("ext", 1000);
            sourcePa.setString("searchstrategy", "closest");
            
            // Asks for the source coordinate names first and the requested expressions after them.
            // This lets the snapped coordinates and the values come back together.
            ExpressionList sourceEc = new ExpressionList(source.getCoordNames(sourceSDim));
            sourceEc.addList(ec);
            try {
                dc.pushScope();
                ds.evaluateDataIndexed(sourceEc, pdcl, sourcePa, sourceSDim, sourceSDim, sourceSDim - 1, -1);
            } finally {
                dc.popScope();
            }
            
            // The result is laid out point by point. The point count is the value count divided by
            // the expressions per point, and only the entries at index sourceSDim and above are
            // kept as data. For example, in 2D with one expression each point has 3 entries, and
            // entry 3i+2 is kept for point i.
            level = pdcl.getNumValues() / sourceEc.size();
            resVal = new PostData(sourceSDim, 0);
            resVal.setCoordsFromData(pdcl, ArrayUtil.range(0, 1, sourceSDim - 1));
            IntList il = new IntList();
            for (int i = 0; i < level; i++)
                for (int j = sourceSDim; j < sourceEc.size(); j++)
                    il.add(i * sourceEc.size() + j);
            
            resVal.copyDataComponents(pdcl, il.toArray());
        } else {
            resVal = new PostData(pd);
            try {
                dc.pushScope();
                source.fillDataInto(ec, resVal, pa, sourceSDim, dc);
            } finally {
                dc.popScope();
            }
        }
        pd.dispose();
        pdcl.dispose();
        
        // When the requested dimension equals the data set's own dimension, the coordinates are
        // replaced by an empty array before returning.
        if (mdim == sDim)
            resVal.setCoordinates(new double[0][0]);
        return resVal;
    }

    @Override
    public void fillDataInto(ExpressionList ec, PostData pd, PostArgs pa, int dim, ArgStack dc) {
        // Other data sets cannot interpolate into cut points.
        throw new FlException("Interpolation_not_supported_for_cut_points");
    }
}
