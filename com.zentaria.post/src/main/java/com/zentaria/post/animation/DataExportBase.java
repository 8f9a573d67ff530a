/*
 * Writes post-processing results to a text data file in one of three layouts: a node table,
 * coordinate/element/data sections, or a grid followed by data matrices. writeSeries and
 * writeGridSeries are the entry points for subclasses. They read the precision and header options
 * from the export feature and choose CSV form when the target name is accepted as a CSV file. They
 * write into a temporary file and move it to the target only after writing succeeds. Beneath them,
 * the section writers fetch node data in chunks of 1000 and pass them to writeRows,
 * writeIndexRows, writeNumber and writeComplexNumber, which pad columns to fixed widths except in
 * CSV form.
 */
package com.zentaria.post.animation;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.Model;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.post.dataset.CutPointDataset;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FileHeaderUtil;
import com.zentaria.util.methods.NumberFormatUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public abstract class DataExportBase extends AbstractFileExport {
    /**
     * Element labels are indexed by nodes per element minus one, so one-node elements are points
     * and four-node elements are tetrahedra.
     */
    private static final String[] ELEMENT_TYPES = {"points", "lines", "triangles", "tetrahedra"};

    protected DataExportBase(String tag) {
        super(tag);
    }

    @Override
    public boolean isExecutable() {
        return true;
    }

    @Override
    public boolean isRunOnServer() {
        return true;
    }

    /**
     * Writes one or more PostData sets. index[k] picks the data row for expression k, descs[k]
     * gives its label, and isIm[k] says whether pdi supplies an imaginary part for it, so pdi must
     * be non-null whenever any isIm entry is true. With sections set, only pd[0] and pdi[0] are
     * written, as coordinate, element and data sections; otherwise every set in pd is written in
     * order as one table.
     */
    protected void writeSeries(PostData[] pd, PostData[] pdi, ExportFeature feature, int[] index, String[] descs, String name, boolean[] isIm, String[] coorNames, boolean sections) {
        String filename = resolveFilename();
        // CSV targets get comma separators and no column padding; all other names get space
        // separators and padded columns.
        boolean rounded = new FlFileTypes(FlFileTypes.Type.CSV).accept(new File(filename));
        boolean fullprec = feature.getBoolean( "fullprec");
        boolean addHeader = feature.getBoolean( "header");
        Model model = feature.getModel();
        File tempFile = ModelInternalUtil.createFile(filename);
        // A close error after a failed write is only suppressed, so it cannot hide the original
        // failure.
        try (BufferedWriter w = new BufferedWriter(new FileWriter(tempFile))) {
            if (addHeader) {
                // The header receives the negated sections flag, so its Elements line appears only
                // for sectionwise output.
                writeHeader(w, model, descs, name, !sections, rounded, pd);
            }
            if (sections) {
                writeCoordinatesAndData(w, index, descs, pd[0], pdi == null ? null : pdi[0], addHeader, isIm, rounded, fullprec);
            } else {
                writeDataSets(w, index, descs, pd, pdi, addHeader, coorNames, isIm, rounded, fullprec);
            }
        } catch (IOException e) {
            // Any write or close error becomes an FlException naming the file; the target file is
            // then not replaced.
            FlException error = new FlException("Failed_to_write_data_file");
            error.addParameterPair("Filename", filename);
            throw error;
        }
        ModelInternalUtil.saveFile(tempFile, filename);
        }

    /**
     * Writes a single grid dataset. The header never lists elements, and writeGridAndData takes
     * the grid from ds, which must evaluate to a CutPointDataset for the cast to succeed.
     */
    protected void writeGridSeries(PostData pd, PostData pdi, ExportFeature feature, DatasetFeature ds, int[] index, String[] descs, String name, boolean[] isIm) {
        String filename = resolveFilename();
        boolean rounded = new FlFileTypes(FlFileTypes.Type.CSV).accept(new File(filename));
        boolean fullprec = feature.getBoolean( "fullprec");
        boolean addHeader = feature.getBoolean( "header");
        Model model = feature.getModel();
        File tempFile = ModelInternalUtil.createFile(filename);
        try (BufferedWriter w = new BufferedWriter(new FileWriter(tempFile))) {
            if (addHeader) {
                writeHeader(w, model, descs, name, true, rounded, new PostData[] { pd });
            }
            writeGridAndData(ds, w, index, descs, pd, pdi, addHeader, isIm, rounded, fullprec);
        } catch (IOException e) {
            FlException error = new FlException("Failed_to_write_data_file");
            error.addParameterPair("Filename", filename);
            throw error;
        }
        ModelInternalUtil.saveFile(tempFile, filename);
        }

    /**
     * Writes node coordinates one node per line, then element connectivity as one-based node
     * numbers, then one Data section per expression with one value per node. Every section reads
     * at most 1000 nodes or elements at a time from pd.
     */
    private void writeCoordinatesAndData(Writer w, int[] index, String[] descs, PostData pd, PostData pdi, boolean addHeader, boolean[] isIm, boolean rounded, boolean fullprec) throws IOException {
        double[][] rcoords = null;
        int[][] rtopo = (int[][])null;
        double[][] icoords = null;
        int chunkSize = 1000;

        int nodes = pd.getNodeCount();
        int elements = pd.getElementCount();

        w.write("% Coordinates\n");
        // The loop header moves startLimit to the previous endLimit, so chunks cover 0 to 1000,
        // 1000 to 2000 and so on; with 2500 nodes the last chunk runs from 2000 to 2500.
        int startLimit = 0; for (int endLimit = 0; endLimit < nodes; startLimit = endLimit) {
            endLimit = Math.min(nodes, startLimit + chunkSize);
            rcoords = pd.getCoordinates(startLimit, endLimit);
            // An all-null imaginary array makes writeRows write each coordinate as a plain real
            // number.
            icoords = new double[rcoords.length][];
            Arrays.fill(icoords, null);
            writeRows(w, null, rcoords, icoords, rounded, fullprec);
        }
        // A negative etype means zero nodes per element, and the label is then left out.
        int etype = pd.getNodesPerElement() - 1;
        w.write("% Elements");
        if (etype >= 0) {
            w.write(new StringBuilder(" (").append(ELEMENT_TYPES[etype]).append(")").toString());
        }
        w.write("\n");
        startLimit = 0; for (int endLimit = 0; endLimit < elements; startLimit = endLimit) {
            endLimit = Math.min(elements, startLimit + chunkSize);
            rtopo = pd.getElements(startLimit, endLimit);
            // Connectivity arrives zero-based; the offset of 1 writes node numbers starting at 1.
            writeIndexRows(w, rtopo, 1, rounded);
        }
        for (int k = 0; k < descs.length; ++k) {
            w.write("% Data");
            if (descs[k]!=null) {
            	w.write(new StringBuilder(" (").append(descs[k]).append(")").toString());
            }
            w.write("\n");
            startLimit = 0; for (int endLimit = 0; endLimit < nodes; startLimit = endLimit) {
                endLimit = Math.min(nodes, startLimit + chunkSize);
                rcoords = pd.getData(startLimit, endLimit);
                icoords = (double[][])null;
                if (pdi != null) {
                    icoords = pdi.getData(startLimit, endLimit);
                }
                // Only the row for this expression is passed, so writeRows prints one value per
                // line. With isIm set, the matching imaginary row comes from pdi, which must then
                // be present.
                double[][] rval = new double[][] { rcoords[index[k]] };
                double[][] ival = new double[1][];
                if (isIm[k]) {
                    ival[0] = icoords[index[k]];
                }
                writeRows(w, null, rval, ival, rounded, fullprec);
            }
        }
    }

    /**
     * Writes the grid axes, then one data matrix per expression. Node values are read in order,
     * and each output line takes grid[0].length consecutive nodes, so the first axis runs along a
     * line; the number of lines is the product of the remaining axis lengths.
     */
    private void writeGridAndData(DatasetFeature dataset, Writer w, int[] index, String[] descs, PostData pd, PostData pdi, boolean addHeader, boolean[] isIm, boolean rounded, boolean fullprec) throws IOException {
        double[][] rcoords = null;
        double[][] icoords = null;
        int chunkSize = 1000;

        CutPointDataset cp = (CutPointDataset)DatasetUtil.getEvaluableOperation(dataset);
        double[][] grid = cp.getGridCoords();
        int dim = grid.length;
        StringWriter sw = null;
        StringBuffer sb = null;

        int lw = fullprec ? 25 : 15;
        w.write("% Grid\n");
        // Each axis goes on its own line, with its values padded to lw characters per column
        // except in CSV form or for the last value.
        for (int i = 0; i < dim; ++i) {
            sw = new StringWriter();
            sb = sw.getBuffer();
            for (int j = 0; j < grid[i].length; ++j) {
                int len = sb.length();
                if (j > 0) {
                    sb.append(rounded ? ',' : ' ');
                }
                // align counts from the length before the separator, so separator plus value fill
                // lw characters. With lw 15 the second value starts 16 characters in. A value
                // longer than lw gets no padding and shifts the rest of the line.
                int align = len + lw;
                writeNumber(sw, grid[i][j], fullprec);
                if ((!rounded && (j != grid[i].length - 1)) && 
                    (sb.length() < align)) {
                    while (sb.length() < align) {
                        sb.append(' ');
                    }
                }
            }
            sb.append("\n");
            w.write(sb.toString());
        }
        lw = fullprec ? 25 : 15;
        // Complex values get a wider column: 31 characters, or 50 at full precision.
        int complexLength = fullprec ? 50 : 31;

        int startLimit = 0; 
        int endLimit = 0;
        for (int k = 0; k < descs.length; ++k) {
            w.write("% Data\n");
            if (addHeader) {
                w.write("% " + descs[k] + "\n");
            }
            int[] indices = new int[dim];
            Arrays.fill(indices, 0);
            // rd is the line count. For a 3 by 4 by 2 grid, 4 times 2 gives 8 lines of 3 values
            // each.
            int rd = 1;
            for (int i = 1; i < grid.length; ++i) {
                rd *= grid[i].length;
            }
            int nodes = pd.getNodeCount();

            // Resetting both limits and n to zero forces a chunk load on the first value, so each
            // expression reads pd again from node 0.
            startLimit = endLimit = 0;
            rcoords = (double[][])null;
            icoords = (double[][])null;
            int n = 0;
            for (int i = 0; i < rd; ++i) {
                sw = new StringWriter();
                sb = sw.getBuffer();
                for (int j = 0; j < grid[0].length; ++j, ++n) {
                    // load the next chunk once the current one is used up
                    if (n == endLimit - startLimit) {
                        startLimit = endLimit;
                        endLimit = Math.min(nodes, startLimit + chunkSize);
                        n = 0;
                        rcoords = pd.getData(startLimit, endLimit);
                        if (pdi != null) {
                            icoords = pdi.getData(startLimit, endLimit);
                            }
                        }
                    int len = sb.length();
                    if (j > 0) {
                        sw.append(rounded ? ',' : ' ');
                    }
                    int align;
                    // A value is written as complex only when pdi supplied data and this
                    // expression is flagged imaginary.
                    if ((icoords == null) || !isIm[k]) {
                        align = len + lw;
                        writeNumber(sw, rcoords[index[k]][n], fullprec);
                    } else {
                        align = len + complexLength;
                        writeComplexNumber(sw, rcoords[index[k]][n], icoords[index[k]][n], fullprec);
                    }
                    if ((!rounded) && (j != grid[0].length - 1) && 
                        (sb.length() < align)) {
                        while (sb.length() < align) {
                            sb.append(' ');
                        }
                    }
                }
                sb.append("\n");
                w.write(sb.toString());
            }
        }
    }

    /**
     * Writes every set in pd as rows of one node each: the coordinate components first, then one
     * column per expression. The sets follow each other with no separator line. A name row is
     * written only before the first chunk of the first set, and only when a header is wanted.
     */
    private void writeDataSets(Writer w, int[] index, String[] descs, PostData[] pd, PostData[] pdi, boolean addHeader, String[] coorNames, boolean[] isIm, boolean rounded, boolean fullprec) throws IOException {
        int chunkSize = 1000;
        for (int lp = 0; lp < pd.length; ++lp) {
            int nodes = pd[lp].getNodeCount();
            int startLimit = 0; for (int endLimit = 0; endLimit < nodes; startLimit = endLimit) {
                endLimit = Math.min(nodes, startLimit + chunkSize);
                double[][] rcoords = pd[lp].getCoordinates(startLimit, endLimit);
                double[][] rdata = pd[lp].getData(startLimit, endLimit);
                double[][] idata = (double[][])null;
                if (pdi != null) {
                    idata = pdi[lp].getData(startLimit, endLimit);
                }
                // Columns are stacked as arrays of rows. For example, 2 coordinates and 3
                // expressions give 5 columns, with imaginary entries left null except for flagged
                // expressions.
                double[][] rval = new double[rcoords.length + descs.length][];
                double[][] ival = new double[rcoords.length + descs.length][];
                System.arraycopy(rcoords, 0, rval, 0, rcoords.length);
                Arrays.fill(ival, null);
                for (int k = 0; k < descs.length; ++k) {
                    rval[(rcoords.length + k)] = rdata[index[k]];
                    if (isIm[k]) {
                        ival[(rcoords.length + k)] = idata[index[k]];
                    }
                }
                String[] dn = (String[])null;
                if ((addHeader) && (lp == 0) && (startLimit == 0)) {
                    dn = new String[rcoords.length + descs.length];
                    if (coorNames != null) {
                        // coorNames must hold at least as many names as there are coordinate
                        // components, or the copy fails.
                        System.arraycopy(coorNames, 0, dn, 0, rcoords.length);
                    }
                    System.arraycopy(descs, 0, dn, rcoords.length, descs.length);
                }
                writeRows(w, dn, rval, ival, rounded, fullprec);
            }
        }
    }

    /**
     * rdata and idata are column-major: rdata[k][l] is column k of row l, and a null idata[k]
     * marks column k as real. The optional name row is prefixed with "% " and padded to the same
     * widths as the data, so names sit above their columns. Every column must have at least as
     * many entries as rdata[0].
     */
    private void writeRows(Writer w, String[] descs, double[][] rdata, double[][] idata, boolean rounded, boolean fullprec) throws IOException {
        StringBuffer sb = null;
        int lw = fullprec ? 25 : 15;
        int comglex_lw = fullprec ? 50 : 31;
        if (descs != null) {
            sb = new StringBuffer();
            for (int l = 0; l < descs.length; ++l) {
                int len = sb.length();
                if (l > 0) {
                    sb.append(rounded ? ',' : ' ');
                }
                int align;
                if (idata[l] == null) {
                    align = len + lw;
                } else {
                    align = len + comglex_lw;
                }
                if (l == 0) {
                    sb.append("% ");
                }
                sb.append(descs[l]);
                if ((!rounded) && (l != rdata.length - 1) && 
                    (sb.length() < align)) {
                    while (sb.length() < align) {
                        sb.append(' ');
                    }
                }
            }
            sb.append("\n");
            w.write(sb.toString());
        }
        // With no columns there is nothing to write beyond the name row.
        if ((rdata == null) || (rdata.length == 0)) {
            return;
            }
        for (int l = 0; l < rdata[0].length; ++l) {
            StringWriter sw = new StringWriter();
            sb = sw.getBuffer();
            for (int k = 0; k < rdata.length; ++k) {
                int len = sb.length();
                if (k > 0) {
                    sw.append(rounded ? ',' : ' ');
                }
                int align;
                if (idata[k] == null) {
                    align = len + lw;
                    writeNumber(sw, rdata[k][l], fullprec);
                } else {
                    align = len + comglex_lw;
                    writeComplexNumber(sw, rdata[k][l], idata[k][l], fullprec);
                }
                if ((!rounded) && (k != rdata.length - 1) && 
                    (sb.length() < align)) {
                    while (sb.length() < align) {
                        sw.append(' ');
                    }
                }
            }
            sw.append("\n");
            w.write(sb.toString());
        }
    }

    /**
     * Writes integer rows in the same column-major layout as writeRows, with a fixed width of 10
     * characters per column and arrayOffset added to every value. With an offset of 1, zero-based
     * node 41 is written as 42.
     */
    private void writeIndexRows(Writer w, int[][] iarr, int arrayOffset, boolean rounded) throws IOException {
        if ((iarr == null) || (iarr.length == 0)) {
            return;
        }
        for (int l = 0; l < iarr[0].length; ++l) {
            StringWriter sw = new StringWriter();
            StringBuffer sb = sw.getBuffer();
            for (int k = 0; k < iarr.length; ++k) {
                int align = sb.length() + 10;
                if (k > 0) {
                    sw.append(rounded ? ',' : ' ');
                }
                sw.append(String.valueOf(iarr[k][l] + arrayOffset));
                if ((!rounded) && (k != iarr.length - 1) && 
                    (sb.length() < align)) {
                    while (sb.length() < align) {
                        sw.append(' ');
                    }
                }
            }
            sw.append("\n");
            w.write(sb.toString());
        }
    }

    /**
     * Collects key/value pairs and hands them, together with the CSV flag, to
     * FileHeaderUtil.write. Node and element counts are summed over all sets, while the dimension
     * and particle times come from pd[0] only, which must therefore exist. When particle times are
     * present, their earliest and latest values replace the node and element counts.
     */
    private void writeHeader(Writer w, Model model, String[] descs, String description, boolean sections, boolean rounded, PostData[] pd) throws IOException {
        int numNodes = 0;
        int numElements = 0;
        for (PostData d : pd) {
            numNodes += d.getNodeCount();
            numElements += d.getElementCount();
        }

        String fileName = ModelInternalUtil.getFileName(model);
        ArrayList tokens = new ArrayList();
        tokens.add(new String[] { "Model", fileName });
        tokens.add(new String[] { "Version", FlVersion.currentVersion().getFullName() });
        // A fixed US locale keeps month names the same whatever the default locale is.
        DateFormat df = new SimpleDateFormat("MMM d yyyy, HH:mm", Locale.US);
        tokens.add(new String[] { "Date", df.format(new Date()) });
        tokens.add(new String[] { "Dimension", String.valueOf(pd[0].getDimension()) });
        double[] particleTimes = pd[0].getParticleTimes();
        if ((particleTimes != null) && (particleTimes.length > 0)) {
            tokens.add(new String[] { "Particle start time", String.valueOf(ArrayUtil.min(particleTimes)) });

            tokens.add(new String[] { "Particle stop time", String.valueOf(ArrayUtil.max(particleTimes)) });
        } else {
            tokens.add(new String[] { "Nodes", String.valueOf(numNodes) });

            if (!sections) {
                tokens.add(new String[] { "Elements", String.valueOf(numElements) });
            }
        }
        tokens.add(new String[] { "Expressions", String.valueOf(descs.length) });
        tokens.add(new String[] { "Description", description });
        FileHeaderUtil.write(w, tokens, rounded);
    }

    /**
     * NaN and infinities get fixed spellings: NaN, Inf and -Inf. At full precision, a value equal
     * to its int cast is written without a fraction, so 3.0 becomes 3 while 2.5 stays 2.5. Values
     * outside the int range fail that test and use Double's own text, such as 1.0E12. Otherwise
     * NumberFormatUtil produces the text.
     */
    private void writeNumber(Writer w, double number, boolean fullPrec) throws IOException {
        if (Double.isNaN(number)) {
            w.write("NaN");
        } else if (Double.isInfinite(number)) {
            if (number < 0) {
                w.write('-');
            }
            w.write("Inf");
        } else if (fullPrec) {
            int i = (int)number;
            if (number == i) {
                w.write(String.valueOf(i));
            } else {
                w.write(String.valueOf(number));
            }
        } else {
            w.write(NumberFormatUtil.format(number));
            }
    }

    /**
     * Writes a+bi or a-bi, or bi alone when the real part is zero, and only the real part when the
     * imaginary part is zero. For real 1.0 and imag 1e-11, 1.0 exceeds 1e10 times 1e-11, which is
     * 0.1, so imag is dropped and only the real part is written.
     */
    private void writeComplexNumber(Writer w, double real, double imag, boolean fullPrec) throws IOException {
        // a part negligible next to the other is written as zero
        if ((imag != 0.0) && (Math.abs(real) > 1.0E10 * Math.abs(imag))) {
            imag = 0.0;
        }
        if ((real != 0.0) && (Math.abs(imag) > 1.0E10 * Math.abs(real))) {
            real = 0.0;
        }
        // A pair of NaNs is written as a single NaN rather than as a complex value.
        if ((Double.isNaN(real)) && (Double.isNaN(imag))) {
            imag = 0.0;
        }
        if (imag == 0.0D) {
            writeNumber(w, real, fullPrec);
        } else {
            if (real != 0.0D) {
                writeNumber(w, real, fullPrec);
                // A negative imaginary part carries its own minus sign, so "+" is added only when
                // it is not negative.
                if (!(imag < 0.0)) {
                    w.append('+');
                }
            }
            writeNumber(w, imag, fullPrec);
            w.append('i');
        }
    }
}
