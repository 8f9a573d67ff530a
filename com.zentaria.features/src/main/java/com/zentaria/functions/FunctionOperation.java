package com.zentaria.functions;

import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.element.Element;
import com.zentaria.model.functions.FunctionPlotData;
import com.zentaria.model.operations.AbstractOperation;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

/**
 * Base of the function operations (OperationType.FUNCTION): a function feature defines the
 * functions it names, each of its arguments, for the model's expressions; what it defines is the
 * element syntax it gives the kernel. A feature holds one function, named by "funcname" (the
 * feature's tag until it is set), with the unit of its arguments ("argunit") and its own
 * ("fununit"), unless the type says otherwise. A function is plotted over its plot range; the
 * members that concern data files and events do nothing here.
 */
public abstract class FunctionOperation extends AbstractOperation implements IFunctionOperation<IPropBlock> {

    protected final FunctionOperationID functionID;
    private final PropertySet propSet;

    protected FunctionOperation(FunctionOperationID functionID) {
        super(functionID.id(), functionID.descr());
        this.functionID = functionID;
        propSet = new PropertySet(functionID.id(), functionID.descr());
        if (getFunctionNameProperties().length > 0)
            propSet.registerProp(new StringProp("funcname", "Function_name", ""));
        registerProps(propSet);
        propSet.registerProp(new StringProp("argunit", "Argument_unit", ""));
        propSet.registerProp(new StringProp("fununit", "Function_unit", ""));
    }

    /** Registers the settings of the function type. */
    protected abstract void registerProps(PropertySet ps);

    /** The kernel's elements that define the feature's functions, named in the scope. */
    protected abstract Element[] elements(Settings f, String scope);

    /** The arguments of the feature's function. */
    protected abstract String[] arguments(Settings f);

    /** The arguments of each of the feature's functions: those of its one function. */
    protected String[][] functionArguments(Settings f) {
        return new String[][] { arguments(f) };
    }

    /**
     * Registers the settings of a function of a data file: where the data comes from ("sourcetype":
     * user, a file of the user's; model, imported into the model as the resource "modelres"), the
     * file, and how the data is interpolated and extrapolated.
     */
    protected static void registerFileProps(PropertySet ps) {
        ps.registerProp(new StringProp("sourcetype", "Data_source", "user"));
        ps.registerProp(new StringProp("filename", "Filename", ""));
        ps.registerProp(new StringProp("importedname", "Imported_file", ""));
        ps.registerProp(new StringProp("modelres", "Model_resource", ""));
        ps.registerProp(new StringProp("interp", "Interpolation", "linear"));
        ps.registerProp(new StringProp("extrap", "Extrapolation", "const"));
    }

    /** The arguments of a function of n arguments: x1, x2, ... */
    protected static String[] numberedArguments(int n) {
        String[] args = new String[n];
        for (int i = 0; i < n; i++)
            args[i] = "x" + (i + 1);
        return args;
    }

    /** The names of the feature's functions. */
    protected String[] functionNames(Settings f) {
        String name = f.string("funcname");
        return new String[] { name.isEmpty() ? f.tag() : name };
    }

    /**
     * A new feature's function is named as the feature (none: the operation's defaults); a feature loaded from a file,
     * whose stored values are read after its operation is initialized (the model reinitializing), keeps its name.
     */
    public void initialize(PropFeature feature) {
        if (feature != null && feature.hasProperty("funcname") && !feature.getModel().isReinitializing() && feature.getString("funcname").isEmpty())
            feature.set("funcname", feature.tag());
    }

    /** Before its settings have values, a new feature of the EMF layer has its tag as function name. */
    public void initialize(com.zentaria.model.internal.PropFeature feature) {
        if (feature != null && feature.hasPropValue("funcname") && feature.getString("funcname").isEmpty())
            feature.set("funcname", feature.tag());
    }

    public PropertySet getPropSet() {
        return propSet;
    }

    public IPropBlock[] getBuildingBlocks() {
        return new IPropBlock[0];
    }

    public String getDefaultName() {
        return functionID.descr();
    }

    public String getShortName() {
        return functionID.shortName();
    }

    public String[] getFunctionNameProperties() {
        return new String[] { "funcname" };
    }

    public String[] getFunctionNames(PropFeature feature) {
        return functionNames(Settings.of(feature));
    }

    public String[] getFunctionNames(com.zentaria.model.internal.PropFeature feature) {
        return functionNames(Settings.of(feature));
    }

    /** A row a function: its name, the unit of its arguments and its own unit. */
    public String[][] getFunctionUnits(PropFeature feature) {
        return units(Settings.of(feature));
    }

    public String[][] getFunctionUnits(com.zentaria.model.internal.PropFeature feature) {
        return units(Settings.of(feature));
    }

    private String[][] units(Settings f) {
        String[] names = functionNames(f);
        String[][] units = new String[names.length][];
        for (int i = 0; i < names.length; i++)
            units[i] = new String[] { names[i], f.string("argunit"), f.string("fununit") };
        return units;
    }

    public String[][] getFunctionArguments(PropFeature feature) {
        return functionArguments(Settings.of(feature));
    }

    public int[] getNumberOfArguments(PropFeature feature) {
        String[][] args = getFunctionArguments(feature);
        int[] counts = new int[args.length];
        for (int i = 0; i < args.length; i++)
            counts[i] = args[i].length;
        return counts;
    }

    public String[] getElementSyntax(PropFeature feature, String name) {
        return syntax(elements(Settings.of(feature), name));
    }

    /** The element syntax of all functions of the feature, in its scope. */
    public String[] getElementSyntax(com.zentaria.model.internal.PropFeature feature) {
        return syntax(elements(Settings.of(feature), feature.scopeDot()));
    }

    public Element[] getElement(PropFeature feature, String name) {
        return elements(Settings.of(feature), name);
    }

    public Element[] getElement(com.zentaria.model.internal.PropFeature feature) {
        return elements(Settings.of(feature), feature.scopeDot());
    }

    private static String[] syntax(Element[] elements) {
        List<String> syntax = new ArrayList<String>();
        for (Element element : elements) {
            ElementWriter w = new ElementWriter();
            element.toElemSyntax(w);
            syntax.add(w.toString());
        }
        return syntax.toArray(new String[0]);
    }

    public void addEventHandlers(EventManagerWrapper eventManager, PropFeature feature) {
    }

    public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature) {
    }

    public void disposeOperation(PropFeature feature) {
    }

    public FunctionPlotData getPlotData(PropFeature feature) {
        return plotData(Settings.of(feature));
    }

    /** The functions plotted over their arguments from 0 to 1, unless the type knows their range. */
    protected FunctionPlotData plotData(Settings f) {
        String[] args = functionArguments(f)[0];
        return new FunctionPlotData(functionNames(f), args, new double[args.length], java.util.stream.DoubleStream.generate(() -> 1).limit(args.length).toArray());
    }

    public void importData(PropFeature feature) {
    }

    public void importData(com.zentaria.model.internal.PropFeature feature) {
    }

    public void discardData(PropFeature feature) {
    }

    public void refresh(PropFeature feature) {
    }

    public void exportData(PropFeature feature, String fileName) {
    }

    public void exportData(com.zentaria.model.internal.PropFeature feature, String fileName) {
    }

    /** The names that the function's settings use: variables (parameters among them, row 0) and functions (row 1). */
    public String[][] getDependencies(PropFeature feature, HashMap<String, FunctionFeature> functions, HashMap<String, String[][]> dependencies) {
        return dependencies(Settings.of(feature));
    }

    public String[][] getDependencies(com.zentaria.model.internal.FunctionFeature feature, HashMap<String, com.zentaria.model.internal.FunctionFeature> functions,
            HashMap<String, String[][]> dependencies) {
        return dependencies(Settings.of(feature));
    }

    /** A function of plain settings (a table, a file) uses no names. */
    protected String[][] dependencies(Settings f) {
        return new String[][] { new String[0], new String[0] };
    }

    public void handleEvent(EventWrapper event, PropFeature feature) {
    }

    public void handleEvent(com.zentaria.model.internal.events.PropertyEvent event, com.zentaria.model.internal.PropFeature feature) {
    }

    /** The settings are the feature's key; no data beyond them. */
    public String generateKeyTag(PropFeature feature) {
        return "";
    }

    public double[][] getEvaluationPoints(PropFeature feature) {
        return new double[0][];
    }

    public LicenseType[][] getLicenseRequirements() {
        return new LicenseType[0][];
    }

    /**
     * Plots the function: a grid data set of the function over its plot range (a grid of its
     * arguments, at most three) and a plot group of that dimension on it, of the tag, which the
     * callback is given.
     */
    public String plot(PropFeature feature, String tag, Consumer<ResultFeature> callback, boolean flag) {
        FunctionPlotData data = getPlotData(feature);
        int dim = Math.min(Math.max(data.getArgs().length, 1), 3);
        Model model = feature.getModel();
        DatasetFeature grid = model.result().dataset().create(model.result().dataset().uniquetag("grid"), "Grid" + dim + "D");
        grid.set("function", feature.tag());
        for (int i = 0; i < Math.min(data.getArgs().length, 3); i++) {
            grid.set("par" + (i + 1), data.getArgs()[i]);
            grid.set("parmin" + (i + 1), data.getLower()[i]);
            grid.set("parmax" + (i + 1), data.getUpper()[i]);
        }
        ResultFeature plotGroup = model.result().create(tag, dim);
        plotGroup.set("data", grid.tag());
        callback.accept(plotGroup);
        return tag;
    }

    /** The same plot of a function feature of the EMF layer, in its model. */
    public String plot(com.zentaria.model.internal.PropFeature feature, String tag, Consumer<com.zentaria.model.internal.ResultFeature> callback,
            boolean flag) {
        FunctionPlotData data = plotData(Settings.of(feature));
        int dim = Math.min(Math.max(data.getArgs().length, 1), 3);
        com.zentaria.model.internal.Results results = feature.getModel().result();
        com.zentaria.model.internal.PropFeature grid = results.dataset().create(results.dataset().uniquetag("grid"), "Grid" + dim + "D");
        grid.set("function", feature.tag());
        for (int i = 0; i < Math.min(data.getArgs().length, 3); i++) {
            grid.set("par" + (i + 1), data.getArgs()[i]);
            grid.set("parmin" + (i + 1), data.getLower()[i]);
            grid.set("parmax" + (i + 1), data.getUpper()[i]);
        }
        com.zentaria.model.internal.ResultFeature plotGroup = results.create(tag, dim);
        plotGroup.set("data", grid.tag());
        callback.accept(plotGroup);
        return tag;
    }

    public Collection<StringStringPair> fileResourcesToSynchOnCluster(PropFeature feature) {
        return new ArrayList<StringStringPair>();
    }

    public boolean isValidExternal(FunctionFeature feature) {
        return true;
    }

    public void notifyPropertyChanged(FunctionFeature feature, PropValue value) {
    }

    public int getPlotDimension(PropFeature feature) {
        String[][] args = getFunctionArguments(feature);
        return args.length > 0 ? args[0].length : 0;
    }

    /** A function feature's settings, in either model layer, and those of the features below it. */
    protected static final class Settings {
        private final Function<String, String> string;
        private final Function<String, String[]> array;
        private final Function<String, String[][]> matrix;
        private final Predicate<String> bool;
        private final ToDoubleFunction<String> number;
        private final String tag;
        private final Supplier<List<Settings>> subs;
        private final Supplier<IOperation> operation;

        private Settings(Function<String, String> string, Function<String, String[]> array, Function<String, String[][]> matrix, Predicate<String> bool,
                ToDoubleFunction<String> number, String tag, Supplier<List<Settings>> subs, Supplier<IOperation> operation) {
            this.string = string;
            this.array = array;
            this.matrix = matrix;
            this.bool = bool;
            this.number = number;
            this.tag = tag;
            this.subs = subs;
            this.operation = operation;
        }

        static Settings of(PropFeature f) {
            return new Settings(f::getString, f::getStringArray, f::getStringMatrix, f::getBoolean,
                    e -> f.getParamDatabaseForEval().evaluateScalar(f, e).getValue(), f.tag(), () -> {
                        List<Settings> subs = new ArrayList<Settings>();
                        for (FunctionFeature sub : ((FunctionFeature) f).feature())
                            subs.add(of(sub));
                        return subs;
                    }, f::getOperation);
        }

        static Settings of(com.zentaria.model.internal.PropFeature f) {
            return new Settings(f::getString, f::getStringArray, f::getStringMatrix, f::getBoolean,
                    e -> ModelInternalUtil.evaluateSI(f, e), f.tag(), () -> {
                List<Settings> subs = new ArrayList<Settings>();
                for (Map.Entry<String, com.zentaria.model.internal.PropFeature> sub : ((com.zentaria.model.internal.FunctionFeature) f).feature().getFeatures())
                    subs.add(of(sub.getValue()));
                return subs;
            }, f::getOperation);
        }

        String string(String name) {
            return string.apply(name);
        }

        String[] array(String name) {
            return array.apply(name);
        }

        String[][] matrix(String name) {
            return matrix.apply(name);
        }

        boolean bool(String name) {
            return bool.test(name);
        }

        /** The value of an expression setting, evaluated as the model's parameters are. */
        double number(String expression) {
            return number.applyAsDouble(expression);
        }

        String tag() {
            return tag;
        }

        /** The names of the functions of the features below the feature (a switch's cases). */
        String[] subFunctions() {
            List<String> names = new ArrayList<String>();
            for (Settings sub : subs.get())
                names.addAll(Arrays.asList(((FunctionOperation) sub.operation.get()).functionNames(sub)));
            return names.toArray(new String[0]);
        }

        /** The elements of the features below the feature, named in the scope. */
        Element[] subElements(String scope) {
            List<Element> elements = new ArrayList<Element>();
            for (Settings sub : subs.get())
                elements.addAll(Arrays.asList(((FunctionOperation) sub.operation.get()).elements(sub, scope)));
            return elements.toArray(new Element[0]);
        }
    }
}
