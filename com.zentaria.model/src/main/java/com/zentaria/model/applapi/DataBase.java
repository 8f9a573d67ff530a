/*
 * Keeps static lookup tables for enum-based constants: each concrete subclass fills a variable
 * table and a resource table, keyed by constant name, from defineVariables and defineResources.
 * The first static query for a constant creates the subclass that encloses the constant's class by
 * reflection, runs both define methods and caches the result in a shared registry keyed by class
 * name. Each entry is an Object array whose first element is the description, and the later
 * elements are found by their type, so symbol, unit, size, dimension, physical quantity and frame
 * may follow in any order. Variables found by plain name are wrapped in VariableBase, whose
 * methods call back into these same static accessors.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.param.MatrixRegularExpressionCheck;
import com.zentaria.model.param.MatrixSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.methods.BaseDimensions;
import com.zentaria.util.methods.FlLocale;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public abstract class DataBase {
    /**
     * A later add for the same constant name replaces the earlier values.
     */
    private final HashMap<String, Object[]> variables = new HashMap();
    private final HashMap<String, Object[]> resources = new HashMap();
    /**
     * Databases created so far, by class name; getVariable and getAllVariables search only the
     * databases already in here.
     */
    private static HashMap<String, DataBase> instances = new HashMap();

    public void add(VariableDataBase variableDataBase, Object ... values) {
        this.variables.put(variableDataBase.name(), values);
    }

    public void add(ResourceDataBase resourceDataBase, Object ... values) {
        this.resources.put(resourceDataBase.name(), values);
    }

    protected abstract void defineVariables();

    protected abstract void defineResources();

    private static void register(Class<?> dataBaseClass) {
        try {
            // Needs an accessible no-argument constructor; reflection failures and a class that is
            // not a DataBase are rethrown as unchecked exceptions.
            DataBase dataBase = (DataBase)dataBaseClass.newInstance();
            dataBase.defineVariables();
            dataBase.defineResources();
            // Stored only after both define methods have run, so a definition that throws leaves
            // nothing registered and the next query tries again.
            instances.put(dataBaseClass.getName(), dataBase);
        }
        catch (InstantiationException instantiationException) {
            throw new RuntimeException(instantiationException);
        }
        catch (IllegalAccessException illegalAccessException) {
            throw new RuntimeException(illegalAccessException);
        }
        catch (ClassCastException classCastException) {
            throw new RuntimeException(classCastException);
        }
    }

    public static DataBase getDataBase(ResourceDataBase resourceDataBase) {
        // The database is the class that declares the constant's class.
        return DataBase.getDataBaseFor(resourceDataBase.getClass().getEnclosingClass());
    }

    public static DataBase getDataBase(VariableDataBase variableDataBase) {
        // A VariableBase already holds its database, so no enclosing-class lookup is needed.
        if (variableDataBase instanceof VariableBase) {
            return ((VariableBase)variableDataBase).getDataBase();
        }
        return DataBase.getDataBaseFor(variableDataBase.getClass().getEnclosingClass());
    }

    private static DataBase getDataBaseFor(Class<?> dataBaseClass) {
        if (dataBaseClass != null) {
            if (!instances.containsKey(dataBaseClass.getName())) {
                DataBase.register(dataBaseClass);
            }
            return instances.get(dataBaseClass.getName());
        }
        // Reached when the constant's class has no enclosing class.
        throw new RuntimeException("Database implementation is not an enum");
    }

    public static String getDescr(ResourceDataBase resourceDataBase) {
        Object[] values = DataBase.getDataBase(resourceDataBase).resources.get(resourceDataBase.name());
        // Element 0 is the description; a missing entry or an empty array yields an empty string,
        // and a non-String in that position fails the cast.
        return values != null && values.length >= 1 ? (String)values[0] : "";
    }

    public static String getDescr(VariableDataBase variableDataBase) {
        Object[] values = DataBase.getDataBase(variableDataBase).variables.get(variableDataBase.name());
        return values != null && values.length >= 1 ? (String)values[0] : "";
    }

    public static String getMatName(VariableDataBase variableDataBase) {
        // For example, a constant named T gives T_mat.
        return variableDataBase.name() + "_mat";
    }

    public static int[] getDimension(VariableDataBase variableDataBase) {
        IPhysicalQuantity iPhysicalQuantity = variableDataBase.id();
        if (iPhysicalQuantity != null) {
            // The physical quantity's dimension wins; otherwise the first int array with exactly
            // NUM_DIMENSIONS elements is used, or null when there is none.
            return iPhysicalQuantity.dimension();
        }
        return DataBase.findSizeArray(variableDataBase, BaseDimensions.NUM_DIMENSIONS, BaseDimensions.NUM_DIMENSIONS);
    }

    public static String getShortName(ResourceDataBase resourceDataBase) {
        Object[] values = DataBase.getDataBase(resourceDataBase).resources.get(resourceDataBase.name());
        // Element 1, when present, is taken as the short name and cast to String; otherwise the
        // constant name is used.
        if (values != null && values.length > 1) {
            return (String)values[1];
        }
        return resourceDataBase.name();
    }

    public static FrameType getFrame(ResourceDataBase resourceDataBase) {
        Object[] values = DataBase.getDataBase(resourceDataBase).resources.get(resourceDataBase.name());
        if (values != null) {
            for (int i = 1; i < values.length; ++i) {
                if (!(values[i] instanceof FrameType)) continue;
                return (FrameType)values[i];
            }
            return null;
        }
        return null;
    }

    public static String getSymbol(VariableDataBase variableDataBase) {
        Object[] values = DataBase.getDataBase(variableDataBase).variables.get(variableDataBase.name());
        if (values != null) {
            for (int i = 1; i < values.length; ++i) {
                // The symbol is the first String after the description that is not in square
                // brackets; for example, values {"Temperature", "T", "[K]"} give the symbol T and
                // the unit K.
                if (!(values[i] instanceof String) || DataBase.isBracketed((String)values[i])) continue;
                return (String)values[i];
            }
        }
        return variableDataBase.name();
    }

    public static String getUnit(VariableDataBase variableDataBase) {
        DataBase dataBase = DataBase.getDataBase(variableDataBase);
        // A non-null dimension means no unit is returned; the bracketed unit is read only when
        // dimension() gives null.
        if (variableDataBase.dimension() != null) {
            return null;
        }
        Object[] values = dataBase.variables.get(variableDataBase.name());
        if (values != null) {
            // Units are stored as strings enclosed in square brackets.
            for (int i = 1; i < values.length; ++i) {
                if (!(values[i] instanceof String) || !DataBase.isBracketed((String)values[i])) continue;
                String unit = (String)values[i];
                // Strips the brackets, so "[K]" gives K and "[]" gives an empty string.
                return unit.substring(1, unit.length() - 1);
            }
            return null;
        }
        return null;
    }

    private static boolean isBracketed(String value) {
        if (value.startsWith("[") && value.endsWith("]")) {
            return true;
        }
        return false;
    }

    private static int[] findSizeArray(VariableDataBase variableDataBase, int minLength, int maxLength) {
        Object[] values = DataBase.getDataBase(variableDataBase).variables.get(variableDataBase.name());
        if (values != null) {
            for (int i = 1; i < values.length; ++i) {
                int[] array;
                // Returns the first int array after the description whose length lies in the
                // inclusive range; other types and lengths are skipped.
                if (!(values[i] instanceof int[]) || (array = (int[])values[i]).length < minLength || array.length > maxLength) continue;
                return (int[])values[i];
            }
            return null;
        }
        return null;
    }

    public static int[] getSize(VariableDataBase variableDataBase) {
        // Size arrays have 0 to 4 entries; when none is found the variable counts as a scalar.
        int[] size = DataBase.findSizeArray(variableDataBase, 0, 4);
        return size != null ? size : VariableDataBase.SCALAR;
    }

    public static IPhysicalQuantity getID(VariableDataBase variableDataBase) {
        Object[] values = DataBase.getDataBase(variableDataBase).variables.get(variableDataBase.name());
        if (values != null) {
            for (int i = 1; i < values.length; ++i) {
                if (!(values[i] instanceof IPhysicalQuantity)) continue;
                return (IPhysicalQuantity)values[i];
            }
            return null;
        }
        return null;
    }

    public static ParamSpec getSpec(VariableDataBase variableDataBase) {
        String checkDescr;
        int[] size = variableDataBase.size();
        // A SCALAR size gives a scalar spec; otherwise size[1] == 1 gives a vector of size[0]
        // entries ({3, 1} is a 3-vector) and anything else a size[0] by size[1] matrix, so a
        // non-scalar size needs at least two entries.
        ParamSpec paramSpec = Arrays.equals(size, VariableDataBase.SCALAR) ? new ScalarSpec(variableDataBase.descr(), variableDataBase.symbol()) : (size[1] == 1 ? new VectorSpec(size[0], variableDataBase.descr(), variableDataBase.symbol()) : new MatrixSpec(size[0], size[1], variableDataBase.descr(), variableDataBase.symbol()));
        paramSpec.setUnit(variableDataBase.unit());
        paramSpec.setDimension(variableDataBase.dimension());
        paramSpec.setPhysicalIdentifier(variableDataBase.id());
        // Symmetric quantities get a symmetry annotation and a regular-expression check whose
        // message ends with the localized word for symmetric in lower case.
        if (variableDataBase.id() != null && variableDataBase.id().isSymmetric()) {
            checkDescr = "The_matrix_either_has_an_empty_expression_or_is_not_X#" + FlLocale.getString(PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.SYMMETRIC.getDescr()).toLowerCase(Locale.ENGLISH);
            paramSpec.annotate().editFieldInfo().setMatrixSymmetry(PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.SYMMETRIC);
            paramSpec.setCheck(new MatrixRegularExpressionCheck(checkDescr, paramSpec));
        }
        return paramSpec;
    }

    public static VariableDataBase getVariable(String name) {
        // Returns the first matching database in HashMap order, which is unspecified when several
        // define the name; getAllVariables returns each of them.
        for (DataBase dataBase : instances.values()) {
            if (!dataBase.variables.containsKey(name)) continue;
            return new VariableBase(name, dataBase);
        }
        return null;
    }

    public static VariableDataBase[] getAllVariables(String name) {
        Vector<VariableBase> vector = new Vector<VariableBase>();
        for (DataBase dataBase : instances.values()) {
            if (!dataBase.variables.containsKey(name)) continue;
            vector.add(new VariableBase(name, dataBase));
        }
        return vector.toArray(new VariableDataBase[0]);
    }

    public static boolean hasVariable(String name, Class<? extends DataBase> dataBaseClass) {
        // Registers the class first if needed, so this works before any of its constants has been
        // used.
        return DataBase.getDataBaseFor(dataBaseClass).variables.containsKey(name);
    }

    public static void dumpToResource(Writer writer, VariableDataBase[] variableDataBases, ResourceDataBase[] resourceDataBases) throws IOException {
        BufferedWriter bufferedWriter = new BufferedWriter(writer);
        FlHashMap flHashMap = new FlHashMap(variableDataBases.length);
        for (ResourceDataBase resourceDataBase : resourceDataBases) {
            // Resources enter with a null value; a variable with the same description then
            // overwrites it, so the extra lines below are written for the variable.
            flHashMap.put(resourceDataBase.descr(), null);
        }
        for (VariableDataBase variableDataBase : variableDataBases) {
            flHashMap.put(variableDataBase.descr(), variableDataBase);
        }
        Character section = null;
        String separator = "# - @ --------------------------------------------------------------------- @ -";
        for (String key : flHashMap.getKeys(true)) {
            // Empty keys are skipped because reading their first character would fail.
            if (key.length() == 0) continue;
            // Keys that start with a letter get a section named by that first character; all other
            // keys share the '#' section.
            char first = Character.isLetter(key.toUpperCase(Locale.ENGLISH).charAt(0)) ? key.charAt(0) : '#';
            // Start a new section whenever the leading character changes.
            if (!(section != null && first == section.charValue())) {
                section = Character.valueOf(first);
                // Every @ in the separator becomes the section character, so section H prints H at
                // both marked places.
                bufferedWriter.write(separator.replace("@", String.valueOf(section)));
                bufferedWriter.newLine();
            }
            bufferedWriter.write(key);
            bufferedWriter.write(" = ");
            // Each line maps the key to itself with underscores shown as spaces and @ as #; for
            // example, Heat_flux gives Heat_flux = Heat flux.
            bufferedWriter.write(key.replace("_", " ").replace("@", "#"));
            VariableDataBase variableDataBase = (VariableDataBase)flHashMap.get(key);
            if (variableDataBase != null) {
                int[] size = variableDataBase.size();
                // Vector and tensor variables get an extra key_x line marked as a component.
                if (Arrays.equals(size, VariableDataBase.VECTOR)) {
                    bufferedWriter.newLine();
                    bufferedWriter.write(key);
                    bufferedWriter.write("_x");
                    bufferedWriter.write(" = ");
                    bufferedWriter.write(key.replace("_", " ").replace("@", "#"));
                    bufferedWriter.write(", # component");
                } else if (Arrays.equals(size, VariableDataBase.TENSOR)) {
                    bufferedWriter.newLine();
                    bufferedWriter.write(key);
                    bufferedWriter.write("_x");
                    bufferedWriter.write(" = ");
                    bufferedWriter.write(key.replace("_", " ").replace("@", "#"));
                    bufferedWriter.write(", # component");
                }
                // Keys that already end in _time get an extra line with _time appended again,
                // marked as a time derivative.
                if (key.endsWith("_time")) {
                    bufferedWriter.newLine();
                    bufferedWriter.write(key);
                    bufferedWriter.write("_time");
                    bufferedWriter.write(" = ");
                    bufferedWriter.write(key.replace("_", " ").replace("@", "#"));
                    bufferedWriter.write(", time derivative");
                }
            }
            bufferedWriter.newLine();
        }
        bufferedWriter.flush();
        // Closing the BufferedWriter also closes the writer passed in, so the caller cannot write
        // to it afterwards.
        bufferedWriter.close();
    }

    /**
     * Variable found by name instead of through an enum constant: it holds its database directly,
     * and each accessor passes itself to the matching static DataBase method.
     */
    private static class VariableBase
    implements VariableDataBase {
        private final String name;
        private final DataBase dataBase;

        public VariableBase(String name, DataBase dataBase) {
            this.name = name;
            this.dataBase = dataBase;
        }

        @Override
        public String name() {
            return this.name;
        }

        @Override
        public String descr() {
            return DataBase.getDescr(this);
        }

        @Override
        public String symbol() {
            return DataBase.getSymbol(this);
        }

        @Override
        public int[] size() {
            return DataBase.getSize(this);
        }

        @Override
        public IPhysicalQuantity id() {
            return DataBase.getID(this);
        }

        @Override
        public ParamSpec spec() {
            return DataBase.getSpec(this);
        }

        @Override
        public String matName() {
            return DataBase.getMatName(this);
        }

        @Override
        public int[] dimension() {
            return DataBase.getDimension(this);
        }

        @Override
        public String unit() {
            return DataBase.getUnit(this);
        }

        public DataBase getDataBase() {
            return this.dataBase;
        }
    }

}
