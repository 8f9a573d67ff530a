/*
 * Provides DataOperator callbacks that receive the PostData of an evaluation and either fill a
 * matrix or remember parts of the data for later retrieval. The matrix operators share a pattern.
 * While they hold no matrix, a call may build one from the data (or an empty or zero one) and
 * return it. Once a matrix is held, calls copy into it at the stored offsets and return null. The
 * collector and recorder operators always return null and instead keep the array, its shape, row
 * groups, values or elements for the caller to read through getters. The flag xArounx decides
 * whether data rows run along the matrix's first or second index.
 */
package com.zentaria.post.numerical;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

public class NumericalUtils
{
    /**
     * Returns true at the first row whose first or second entry is nonzero, and false for all-zero
     * or empty data.
     */
    public static boolean hasNonZeroData(PostData pd) {
        for (int i = 0; i < pd.getRowCount(); i++) {
            double[] d = pd.getRow(i);

            if (d[0] != 0 || d[1] != 0) return true;
        }

        return false;
    }

    static public interface DataOperator
    {
        /**
         * create permits allocating a new matrix where the operator supports it. The result is a
         * newly built matrix, or null when data went into a held matrix or nothing was produced.
         */
        double[][] apply (PostData pds[], boolean create, boolean xArounx);
    }

    static public class NullOperator implements DataOperator
    {
        /**
         * Returns null for any input, so the caller gets no matrix.
         */
        public double[][] apply(PostData[] pds, boolean create, boolean xArounx) {
            return null;
        }
    }

    static public class ColumnMapper extends MatrixMapper implements DataOperator
    {
        public ColumnMapper(int blockWidth, int blockHeigth) {
            super(blockWidth,blockHeigth);
        }

        public ColumnMapper  (double[][] matrix, int rowOffset, int colOffset, int blockWidth, int blockHeight) {
            super(matrix,rowOffset,colOffset,blockWidth,blockHeight);
        }

        /**
         * Method apply
         *
         * @param pds PostData[]; a second entry, if present, is loaded as a matrix
         * @param create if true a 2-d array is allocated
         * @param xArounx if true x coordinate goes along the first index.
         * @return double[][] containing the columns when it is allocated, otherwise null.
         */
        @Override
        public double[][] apply (PostData pds[], boolean create, boolean xArounx) {

            // With no data the base behaviour applies: an empty matrix if none is held yet,
            // otherwise null.
            if (pds == null) return super.apply(pds, create, xArounx);

            // A second PostData takes priority and is loaded as a block matrix, regardless of
            // create.
            if (pds.length > 1) {
                return loadMatrix(pds[1],xArounx);
            }

            if (matrix == null) {
                if (create) {
                    // Each row of the first PostData must hold exactly one block of blockHeight ×
                    // blockWidth values. The zero matrix stacks one block per row, vertically with
                    // xArounx and horizontally otherwise.
                    if (pds[0].getColumnCount() != blockHeight*blockWidth)
                        throw new RuntimeException("Illegal column data");

                    if (xArounx)
                        matrix = new double[blockHeight*pds[0].getRowCount()][blockWidth];
                    else
                        matrix = new double[blockHeight][blockWidth*pds[0].getRowCount()];

                    for (int i = 0; i < matrix.length; i++)
                        Arrays.fill(matrix[i],0);
                }

                // Returns the new zero matrix, or null when create is false.
                return matrix;
            }


            // With a matrix already held, it is cleared and the current rows are copied in. An
            // empty PostData leaves the held matrix untouched.
            if (pds[0].getRowCount() > 0) {
                double[][] pdata = pds[0].getData();

                for (int i = 0; i < matrix.length; i++)
                    Arrays.fill(matrix[i],0);

                copyBlock(matrix, pdata, colOffset, rowOffset, xArounx);
            }

            return null;
        }
    }

    static public class MatrixMapper implements DataOperator
    {
        /**
         * This is null until the first load, unless a matrix was supplied to the constructor.
         */
        protected double[][] matrix;
        protected int rowOffset;
        protected  int colOffset;
        protected int blockHeight, blockWidth;

        public MatrixMapper  (int blockWidth, int blockHeight) {
            matrix = null;

            this.blockHeight = blockWidth;
            this.blockWidth = blockHeight;
        }


        public MatrixMapper  (double[][] matrix, int rowOffset, int colOffset, int blockHeight, int blockWidth) {
            this.matrix = matrix;
            this.rowOffset = rowOffset;
            this.colOffset = colOffset;

            this.blockHeight = blockHeight;
            this.blockWidth = blockWidth;
        }

        public double[][] apply(PostData pds[], boolean create, boolean xArounx) {
            
            // Data with at least one column is loaded. Without usable data, a first call still
            // yields a non-null empty matrix, and later calls return null.
            if (pds != null && pds.length >=1 && pds[0].getColumnCount() > 0) {
                return loadMatrix(pds[0],xArounx);
            }
            else if (matrix == null) {
                matrix = new double[0][];
                return matrix;
            }
            else {
                return null;
            }
        }
        

         protected double[][] loadMatrix(PostData pd, boolean xArounx) {
            // On the first load the matrix is sized from the row count and receives the blocks at
            // offset zero.
            if (matrix == null) {
                double[][] pdata = pd.getData();

                // The column count must equal one block's size; for example, a 2 × 3 block needs 6
                // columns.
                if (pd.getColumnCount() != blockHeight*blockWidth)
                    throw new RuntimeException("Illegal column data");

                if (xArounx)
                    matrix = new double[blockHeight*pdata.length][blockWidth];
                else
                    matrix = new double[blockHeight][blockWidth*pdata.length];

                copyBlock(matrix, pdata, 0, 0, xArounx);

                return matrix;
            }
            else {
                double[][] pdata = pd.getData();

                // Later loads copy into the held matrix at the stored offsets and return null,
                // which signals that no new matrix was created.
                copyBlock(matrix, pdata, colOffset, rowOffset, xArounx);

                return null;
            }
        }

        /**
         * Each source row s holds one block in column-major order: entry k = r*blockHeight + i
         * goes to block row i and block column r. With blockHeight 2 and blockWidth 3, entry 3
         * lands at row 1, column 1. Block s starts at row blockHeight*s with xArounx, otherwise at
         * column blockWidth*s.
         */
        protected void copyBlock(double[][] dst, double[][] src,
                                 int roffs, int coffs, boolean xArounx) {

            if (xArounx) {
                for (int s = 0; s < src.length; s++) {
                    for (int r = 0, k = 0; r < blockWidth; r++) {
                        for (int i = 0; i < blockHeight; i++) {
                            dst[roffs + blockHeight*s+i][coffs+r] = src[s][k++];
                        }
                    }
                }
            }
            else {
                for (int s = 0; s < src.length; s++) {
                    for (int r = 0, k = 0; r < blockWidth; r++) {
                        for (int i = 0; i < blockHeight; i++) {
                            dst[roffs + i][coffs+blockWidth*s+r] = src[s][k++];
                        }
                    }
               }

            }
        }
    }

    static public class DatasetHolder implements DataOperator
    {
        private PostData[] datas;

        public double[][] apply (PostData[] pds, boolean create, boolean xArounx) {

            // Keeps a reference to the passed array, not a copy, for the caller to read with
            // getDatas after the evaluation.
            datas = pds;

            return null;
        }

        public PostData[] getDatas () { return datas; }
    }



     static public class DimensionRecorder implements DataOperator
    {
        private int columnCount;
        private boolean hasSecond;

        public double[][] apply (PostData[] pds, boolean create, boolean xArounx) {

            // Records shape only. The second series counts only if it has rows.
            columnCount = (pds != null) ? pds[0].getColumnCount() : 0;
            hasSecond = (pds != null && pds.length >= 2 && pds[1].getRowCount() > 0);

            return null;
        }

        public  int getColumnCount () { return columnCount; }
        public  boolean hasSecondSeries () { return hasSecond; }

    }

    static public class SubMatrix implements DataOperator
    {
        /**
         * This is the held target matrix, and the offsets mark where later series are copied.
         */
        private double[][] matrix;
        private int rowOffset;
        private  int colOffset;


        public SubMatrix () {
            matrix = null;
        }

        public SubMatrix  (double[][] matrix, int rowOffset, int colOffset) {
            this.matrix = matrix;
            this.rowOffset = rowOffset;
            this.colOffset = colOffset;
        }

        public double[][] apply(PostData pds[], boolean create, boolean xArounx) {
            if (matrix == null) {
                // On the first call the second series, if it has rows, becomes the matrix, laid
                // out according to xArounx.
                if (pds != null && pds.length >=2 && pds[1].getRowCount() > 0) {
                    matrix = pds[1].toMatrix(!xArounx);
                }
                else if (pds != null && pds.length >=1 && pds[0].getRowCount() > 0) {
                    // If only the first series has rows, a zero matrix is created only when create
                    // is set: rows × columns with xArounx, columns × rows otherwise. Without
                    // create nothing is allocated.
                    if (!create) return null;

                    if (xArounx)
                        matrix = new double[pds[0].getRowCount()][pds[0].getColumnCount()];
                    else
                        matrix = new double[pds[0].getColumnCount()][pds[0].getRowCount()];

                    for (int i = 0; i < matrix.length; i++)
                        Arrays.fill(matrix[i],0);
                }
                else matrix = new double[0][];

                return matrix;
            }
            else {
                // Later calls copy the second series into the held matrix. With xArounx only the
                // row offset is used.
                if (pds != null && pds.length >=2 && pds[1].getRowCount() > 0) {
                    if (!xArounx)
                        pds[1].copyTo(matrix, colOffset, rowOffset);
                    else
                        pds[1].copyRowsTo(matrix, rowOffset);

                    return null;
                }
                else if (pds != null && pds.length >=1 && pds[0].getRowCount() > 0) {
                    // When only the first series has data, the matrix is cleared from the offset
                    // on. Normally that means rows from rowOffset; with xArounx it means columns
                    // from rowOffset.
                    int ro = rowOffset, co = 0;
                    if (xArounx) {
                        ro = 0;
                        co = rowOffset;
                    }

                    for (int i = ro; i < matrix.length; i++)
                        for (int j = co; j < matrix[i].length; j++)
                            matrix[i][j] = 0;


                    return null;
                }
                else return null;
            }
        }

    }

     static public class FirstSubMatrix implements DataOperator
    {
        private double[][] matrix;
        private int rowOffset;
        private  int colOffset;


        public FirstSubMatrix () {
            matrix = null;
        }

        public FirstSubMatrix  (double[][] matrix, int rowOffset, int colOffset) {
            this.matrix = matrix;
            this.rowOffset = rowOffset;
            this.colOffset = colOffset;
        }

        public double[][] apply(PostData pds[], boolean create, boolean xArounx) {
            // Follows the same protocol as SubMatrix but reads only the first series. It never
            // creates a zero matrix and ignores create.
            if (matrix == null) {

                if (pds != null && pds.length >=1 && pds[0].getRowCount() > 0) {
                    matrix = pds[0].toMatrix(!xArounx);
                }
                else matrix = new double[0][];

                return matrix;
            }
            else {
                if (pds != null && pds.length >=1 && pds[0].getRowCount() > 0) {
                    if (!xArounx)
                        pds[0].copyTo(matrix, colOffset, rowOffset);
                    else
                        pds[0].copyRowsTo(matrix, rowOffset);

                    return null;
                }
                else return null;
            }
        }

    }


    static public class ResultCollector implements DataOperator {

        /**
         * This is the number of interleaved groups the rows are split into. It must be set to a
         * positive value before apply when groups are enabled, since it divides the row count.
         */
        private int groupCount;

        private double [][] values;
        private int[][] intValues;
        private int[] counts;
        private double[][][] groups;
        private boolean needValues = false;
        private boolean needIntValues = false;
        private boolean needCounts = false;
        private boolean needGroups = false;
        /**
         * A negative value extracts all groups. A non-negative one extracts only that group, into
         * groups[0].
         */
        private int selectedIndex = -1;
        private boolean useFirst = true;

        public ResultCollector (boolean first) { useFirst = first; }

        public void enableGroups () { needGroups = true; }
        public void enableIntValues () { needIntValues = true; }
        public void enableCounts () { needCounts = true; }
        public void enableValues () { needValues = true; }

        public void setGroupCount (int count) { groupCount = count; }
        public void setSelectedIndex (int index) { selectedIndex = index; }

        public double[][] apply (PostData[] pds, boolean create,
                                 boolean xArounx) {

            if (pds.length > 0) {

                // pd is the first series, or the second when useFirst is false and a second one
                // exists. With no second series, pi becomes 1: group arrays are allocated but left
                // zero, while values, int values and counts still come from the first series.
                int pi = 0;
                PostData pd = pds[0];
                if (!this.useFirst) {
                   if (pds.length > 1)
                       pd = pds[1];
                   else
                       pi = 1;
                }

                if (needGroups) {
                    int size = pd.getRowCount();
                    int columnCount = pd.getColumnCount();

                    int innerCount = size / groupCount;

                    groups = new double[groupCount][][];

                    if (selectedIndex < 0) {

                        for (int i = 0; i < groups.length; i++) {

                            groups[i] = new double[innerCount][columnCount];

                            if (pi == 0) {
                                // Rows are interleaved: group i takes rows i, i+groupCount and so
                                // on, up to size−groupCount+i. With 6 rows and 3 groups, group 1
                                // gets rows 1 and 4.
                                int[] map = ArrayUtil.range(i,groupCount,size - groupCount + i);
                                pd.extractRows(groups[i], map);
                            }
                        }
                    }
                    else {

                        // Valid indices run from 0 to groupCount−1.
                        if (selectedIndex >= groupCount)
                            throw new FlException("Expression_index_out_of_bounds");

                        groups[0] = new double[innerCount][columnCount];

                        if (pi == 0) {
                            int[] map = ArrayUtil.range(selectedIndex,groupCount,size - groupCount + selectedIndex);
                            pd.extractRows(groups[0], map);
                        }
                    }

                }

                // Only enabled parts are fetched. Disabled parts keep their earlier value, which
                // is null if they were never collected.
                if (needValues)
                    values = pd.getValues();

                if (needIntValues)
                    intValues = pd.getIntValues();

                if (needCounts)
                    counts = pd.getCounts();

            }

            return null;
        }

         public double[][][] getGroups () { return groups; }

         public double[][] getFirstGroup() {
                if (groups != null && groups.length > 0) {
                    return groups[0];
                }

                // Returns an empty array instead of null when no groups were collected.
                return new double[0][0];
        }

        public int [][] getIntValues () { return intValues; }

        public int[] getCounts () { return counts; }

        public double[][] getValues() { return values; }

        public boolean isUseFirst () { return useFirst; }

    }

    /**
     * Collects the elements (point indices per element) or the element index of each point from
     * the first data set of an evaluation.
     */
    static public class ElementCollector implements DataOperator {

        private final boolean transposed;
        /**
         * Both flags start false, so apply collects nothing until collectElements or collectElind
         * is called.
         */
        private boolean needElements = false;
        private boolean needElind = false;
        private int numExpressions;
        private int[][] elements;
        private int[] elind;

        public ElementCollector (boolean transposed) { this.transposed = transposed; }

        public void collectElements () { needElements = true; }
        public void collectElind () { needElind = true; }
        public void setNumExpressions (int n) { numExpressions = n; }
        public int getNumExpressions () { return numExpressions; }
        public boolean isTransposed () { return transposed; }

        public double[][] apply (PostData[] pds, boolean create, boolean xArounx) {
            if (pds.length > 0) {
                if (needElements)
                    elements = pds[0].getElements();
                if (needElind) {
                    int[][] ints = pds[0].getIntValues();
                    // Element indices are the first row of the integer values. An absent or empty
                    // integer array gives an empty index array.
                    elind = (ints != null && ints.length > 0) ? ints[0] : new int[0];
                }
            }
            return null;
        }

        public int[][] getElements () { return elements; }
        public int[] getElind () { return elind; }
    }
}
