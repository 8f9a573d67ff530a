package com.zentaria.functions;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.element.ElInterp;
import com.zentaria.model.element.Element;
import com.zentaria.model.functions.FunctionPlotData;
import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An interpolation of data: from a table of the user's ("sourcetype" user, "source" table: a row a
 * point, its argument and value), or of the functions in a file ("source" file: "filename", and
 * "funcs", a row a function: its name and its position in the file), interpolated ("interp") and
 * extrapolated ("extrap", "extrapvalue") as set. The file and the data imported into the model are
 * the feature's file resources ("modelres", "interpres"). A file's data imported (a spreadsheet: a
 * row a point, its arguments and then the functions' values) becomes the table of its first
 * function; a table is exported as such a file, and plotted over its points' range.
 */
public class InterpolationFunction extends FunctionOperation {

    public InterpolationFunction() {
        super(FunctionOperationID.INTERPOLATION);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        registerFileProps(ps);
        ps.registerProp(new StringProp("source", "Source", "table"));
        // the table's settings are a table of its rows, a point's argument and value
        StringMatrixProp table = new StringMatrixProp("table", "Table", new String[0][2]);
        table.annotate().setTableInfo(new PropAnnotationInfo.TableInfo(new String[] { "t", "f(t)" })
                .setColumnWidths(new int[] { 100, 100 }).addStandardButtons());
        ps.registerProp(table);
        ps.registerProp(new StringMatrixProp("funcs", "Functions", new String[0][2]));
        ps.registerProp(new StringProp("nargs", "Number_of_arguments", "1"));
        ps.registerProp(new StringProp("struct", "Data_format", "spreadsheet"));
        ps.registerProp(new StringProp("extrapvalue", "Value_outside_range", "0"));
        ps.registerProp(new StringProp("importedstruct", "Imported_data_format", ""));
        ps.registerProp(new StringProp("importeddim", "Imported_dimension", ""));
        ps.registerProp(new StringProp("resultTable", "Table", ""));
        ps.registerProp(new StringProp("resultTableFile", "Table_file", ""));
        ps.registerProp(new StringProp("interpres", "Interpolation_resource", ""));
        ps.registerProp(new StringProp("frame", "Frame", "spatial"));
        ps.registerProp(new BooleanProp("defvars", "Define_variables", false));
    }

    private static boolean fromTable(Settings f) {
        return "user".equals(f.string("sourcetype")) && "table".equals(f.string("source"));
    }

    @Override
    protected String[] functionNames(Settings f) {
        return fromTable(f) ? super.functionNames(f) : ArrayUtil.getColumn(f.matrix("funcs"), 0);
    }

    @Override
    protected String[] arguments(Settings f) {
        return numberedArguments(fromTable(f) ? 1 : Integer.parseInt(f.string("nargs").trim()));
    }

    @Override
    protected String[][] functionArguments(Settings f) {
        String[][] args = new String[functionNames(f).length][];
        for (int i = 0; i < args.length; i++)
            args[i] = arguments(f);
        return args;
    }

    /** The table's function over the range of its points. */
    @Override
    protected FunctionPlotData plotData(Settings f) {
        if (!fromTable(f) || f.matrix("table").length == 0)
            return super.plotData(f);
        double[] x = Arrays.stream(f.matrix("table")).mapToDouble(row -> f.number(row[0])).toArray();
        return new FunctionPlotData(functionNames(f), arguments(f), new double[] { Arrays.stream(x).min().getAsDouble() },
                new double[] { Arrays.stream(x).max().getAsDouble() });
    }

    /**
     * Reads the file of a function of one argument into the table: each row's argument and the value
     * in the column of the first function's position ("funcs"; the second column where none is given),
     * which the feature then is.
     */
    @Override
    public void importData(PropFeature feature) {
        if (fromTable(Settings.of(feature)))
            return;
        String[][] funcs = feature.getStringMatrix("funcs");
        int column = funcs.length > 0 ? Integer.parseInt(funcs[0][1].trim()) : 1;
        List<String[]> table = new ArrayList<String[]>();
        try {
            for (String line : Files.readAllLines(Paths.get(feature.getString("filename")))) {
                String[] values = line.trim().split("[\\s,;]+");
                if (!line.trim().isEmpty() && !line.trim().startsWith("%"))
                    table.add(new String[] { values[0], values[column] });
            }
        } catch (IOException e) {
            throw new FlException("Could_not_read_file_X#" + feature.getString("filename"), e);
        }
        if (funcs.length > 0)
            feature.set("funcname", funcs[0][0]);
        feature.set("importedname", new File(feature.getString("filename")).getName());
        feature.set("source", "table");
        feature.set("table", table.toArray(new String[0][]));
    }

    /** Writes the table to the file: a row a point, its argument and value. */
    @Override
    public void exportData(PropFeature feature, String fileName) {
        StringBuilder text = new StringBuilder();
        for (String[] row : feature.getStringMatrix("table"))
            text.append(String.join(" ", row)).append(System.lineSeparator());
        try {
            Files.writeString(Paths.get(fileName), text);
        } catch (IOException e) {
            throw new FlException("Could_not_write_file_X#" + fileName, e);
        }
    }

    @Override
    protected Element[] elements(Settings f, String scope) {
        if (fromTable(f)) {
            String[][] table = f.matrix("table");
            double[][] coords = new double[1][table.length];
            double[] data = new double[table.length];
            for (int i = 0; i < table.length; i++) {
                coords[0][i] = f.number(table[i][0]);
                data[i] = f.number(table[i][1]);
            }
            return new Element[] { new ElInterp(functionNames(f)[0], scope, coords, data, f.string("interp"), f.string("extrap"), "auto", false,
                    new ArrayList<GeomSequence>()) };
        }
        String[] names = functionNames(f);
        int[] positions = new int[names.length];
        String[] methods = new String[names.length];
        String[] extMethods = new String[names.length];
        String[][] funcs = f.matrix("funcs");
        for (int i = 0; i < names.length; i++) {
            positions[i] = Integer.parseInt(funcs[i][1].trim());
            methods[i] = f.string("interp");
            extMethods[i] = f.string("extrap");
        }
        ElInterp element = new ElInterp(names, scope, new File(f.string("filename")), f.string("modelres"), positions, methods, extMethods, "auto", false,
                new ArrayList<GeomSequence>());
        element.setNargs(Integer.parseInt(f.string("nargs").trim()));
        return new Element[] { element };
    }
}
