package com.zentaria.applapi.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.coords.CoordVariable;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.model.param.ParamSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the expressions a physics interface's makers build.
 */
public final class ExpressionUtil {

    private ExpressionUtil() {
    }

    /** The components of the vector (the entries of the matrix, row by row), each as a scalar. */
    public static Expression[] components(Expression expr) {
        return expr.components();
    }

    /**
     * The call of the function of the name on the arguments: fn(a,b,...), on vectors and matrices
     * entry by entry (a scalar argument the same in each), of the shape of the one that is no scalar.
     */
    public static Expression function(String name, Expression[] arguments) {
        Expression shape = new Expression("");
        for (Expression argument : arguments)
            shape = argument.isScalar() ? shape : argument;
        Expression result = shape.createLike(shape.getFrames(), shape.getSize());
        for (int k = 0; k < result.getValues().length; k++) {
            StringBuilder call = new StringBuilder(name).append('(');
            for (int i = 0; i < arguments.length; i++)
                call.append(i > 0 ? "," : "").append(arguments[i].getValues()[arguments[i].isScalar() ? 0 : k]);
            result.entryAt(k).set(call.append(')').toString());
        }
        return result;
    }

    /**
     * The expression resolved into the strings of its entries: they are strings here already
     * (each operation writes its entries out), so it is the expression itself.
     */
    public static Expression resolve(Expression expr) {
        return expr;
    }

    /** The components of the scalars as one vector of the space. */
    public static Expression combine(SpaceDim space, Expression[] components) {
        String[] values = new String[components.length];
        for (int i = 0; i < components.length; i++)
            values[i] = components[i].toString();
        return new Expression(space, null, values);
    }

    /** The entries of the expression by row and column, each as a scalar. */
    public static Expression[][] toMatrix(Expression expr) {
        Expression[][] entries = new Expression[expr.rowCount()][expr.columnCount()];
        for (int i = 0; i < entries.length; i++)
            for (int j = 0; j < entries[i].length; j++)
                entries[i][j] = expr.component(i, j);
        return entries;
    }

    /** The matrix of the rows of scalars, in the space. */
    public static Expression matrix(SpaceDim space, Expression[][] rows) {
        String[][] values = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            values[i] = new String[rows[i].length];
            for (int j = 0; j < rows[i].length; j++)
                values[i][j] = rows[i][j].toString();
        }
        return new Expression(space, null, values);
    }

    /** The n-by-n identity, its indices in the (first) space (a shell's 3x3 tensors in its local frame). */
    public static Expression identityMatrix(int n, SpaceDim[] spaces) {
        SpaceDim space = spaces.length > 0 ? spaces[0] : null;
        int cols = n;
        String[][] rows = new String[n][cols];
        for (int i = 0; i < n; i++)
            for (int j = 0; j < cols; j++)
                rows[i][j] = i == j ? "1" : "0";
        return new Expression(space, null, rows);
    }

    /** The zero vector of the space: a component per coordinate. */
    public static Expression vector(SpaceDim space) {
        String[] zeros = new String[space.getCoordNames().length];
        java.util.Arrays.fill(zeros, "0");
        return new Expression(space, null, zeros);
    }

    /**
     * The space's coordinates as a vector of its three coordinate names (x, y, z also in a 2D
     * geometry, whose out-of-plane component a caller zeroes where it needs). The callers ask it
     * in two forms (the flag) that give the same names.
     */
    public static Expression coordinates(SpaceDim space, boolean form) {
        return new Expression(space, null, space.getCoordNames());
    }

    /**
     * The vector in the basis whose rows are the basis vectors: its components along each. A basis
     * given by a matrix variable's values in a column (as callers read them) is that matrix, and
     * in a row (the column transposed) its transpose.
     */
    public static Expression transform(Expression vector, Expression basis) {
        int n = vector.rowCount();
        String[] values = basis.getValues();
        if (n > 1 && values.length == n * n && (basis.rowCount() == 1 || basis.columnCount() == 1)) {
            String[][] rows = new String[n][n];
            for (int i = 0; i < n; i++)
                for (int j = 0; j < n; j++)
                    rows[i][j] = basis.rowCount() == 1 ? values[j * n + i] : values[i * n + j];
            basis = new Expression(basis.getSDim(), null, rows);
        }
        return basis.times(vector);
    }

    /**
     * The call of a function on a vector, fn({a,b,...}), as the vector of the calls on each
     * component: {fn(a),fn(b),...}; any other expression stands as it is.
     */
    public static Expression asVector(Expression call) {
        String value = call.toString();
        int open = value.indexOf("({");
        if (!call.isScalar() || open < 1 || !value.endsWith("})"))
            return call;
        String name = value.substring(0, open);
        List<String> components = new ArrayList<String>();
        int depth = 0;
        int start = open + 2;
        for (int i = start; i < value.length() - 2; i++) {
            char c = value.charAt(i);
            if (c == '(' || c == '{')
                depth++;
            else if (c == ')' || c == '}')
                depth--;
            else if (c == ',' && depth == 0) {
                components.add(name + "(" + value.substring(start, i) + ")");
                start = i + 1;
            }
        }
        components.add(name + "(" + value.substring(start, value.length() - 2) + ")");
        return new Expression(call.getSDim(), null, components.toArray(new String[0]));
    }

    /**
     * The expressions as they are read on the entity (of dimension edim) from the side of the
     * adjacent domain (of dimension sdim): side(domain,expr) for each entry when mapped, else the
     * expressions themselves. The geometry and the entity name where the values are read.
     */
    public static Expression[] mapAcrossBoundary(GeomSequence geom, int edim, int entity, int sdim, int domain,
            boolean mapped, Expression[] exprs) {
        Expression[] result = new Expression[exprs.length];
        for (int k = 0; k < exprs.length; k++) {
            if (!mapped) {
                result[k] = exprs[k];
                continue;
            }
            Expression expr = exprs[k];
            String[][] values = new String[expr.rowCount()][expr.columnCount()];
            for (int i = 0; i < values.length; i++)
                for (int j = 0; j < values[i].length; j++)
                    values[i][j] = "side(" + domain + "," + expr.get(i, j) + ")";
            result[k] = expr.isScalar() ? new Expression(values[0][0]) : new Expression(expr.getSDim(), null, values);
        }
        return result;
    }

    /**
     * The descriptions of the components, as a variable's information takes them translated: the
     * description, "#" and the component's coordinates (row and column of a matrix) in the
     * expression's space, or its number where the space has too few.
     */
    public static String[] descriptions(Expression expr, String descr) {
        SpaceDim space = expr.getSDim();
        String[] coords = space != null ? space.getCoordNames() : new String[0];
        String[] descriptions = new String[expr.rowCount() * expr.columnCount()];
        for (int i = 0; i < expr.rowCount(); i++) {
            for (int j = 0; j < expr.columnCount(); j++) {
                String index = i < coords.length ? coords[i] : String.valueOf(i + 1);
                if (expr.columnCount() > 1)
                    index += j < coords.length ? coords[j] : String.valueOf(j + 1);
                descriptions[i * expr.columnCount() + j] = descr + "#" + index;
            }
        }
        return descriptions;
    }

    /**
     * The vector's components out of the plane of its space (the moment of a 2D beam about the
     * axis normal to its plane): a copy whose components in the plane are zero.
     */
    public static Expression outOfPlane(Expression vector) {
        Expression copy = vector.copy();
        VariableUtil.zeroInPlane(copy);
        return copy;
    }

    /**
     * Defines the matrix variable of the name (in the interface's scope, a component per entry,
     * named after the indices' coordinates) on the selection as the value, described as the name
     * table's variable; the variable as the interface then reads it.
     */
    public static Expression defineMatrixVariable(Appl2Model model, PhysicsFeature feature, Selection selection, Expression value,
            VariableDataBase var, String name) {
        Expression names = new Expression(value.getFrames(), new VariableScope(model.getScope()), name, value.getSize());
        String[] components = names.getValues();
        String[] values = value.getValues();
        VariableInfo info = model.variableInfo().description(var.descr());
        for (int i = 0; i < components.length; i++)
            model.getVariableData().addScalarVariable(components[i], values[i], selection, info);
        return names;
    }

    /**
     * The field's expression as a feature's constraint reads it: a copy of its components, which
     * the caller may set in place (zeroing the components it does not constrain).
     */
    public static Expression featureExpression(Appl2Model model, PhysicsFeature feature, Expression field) {
        return new Expression(field);
    }

    // The feature's coordinate system: its setting VariableDB.ApiRes.ay (CoordVariable) holds the
    // global system's value (CoordVariable.GLOBAL_SYSTEM), the tag of one of the model's
    // coordinate systems, or a local option of the interface (the shell's and beam's edge system).

    /** The value of the feature's coordinate-system setting; the global system where it has none. */
    static String systemOf(PhysicsFeature feature) {
        String name = VariableDB.ApiRes.ay.name();
        return feature.hasParam(name) ? feature.getString(name) : CoordVariable.GLOBAL_SYSTEM;
    }

    /** The model's coordinate system that the feature's setting names, or null. */
    static Coordsys systemOf(Appl2Model model, PhysicsFeature feature) {
        String tag = systemOf(feature);
        for (String system : feature.getModel().coordSystem().tags())
            if (system.equals(tag))
                return feature.getModel().coordSystem(tag);
        return null;
    }

    /** Whether the feature's values are given in the global (Cartesian) coordinate system. */
    public static boolean usesGlobalSystem(Appl2Model model, PhysicsFeature feature) {
        return CoordVariable.GLOBAL_SYSTEM.equals(systemOf(feature));
    }

    /** Whether the feature's values are given in one of the model's coordinate systems. */
    public static boolean usesUserSystem(Appl2Model model, PhysicsFeature feature) {
        return systemOf(model, feature) != null;
    }

    /**
     * Whether the feature's setting names a coordinate system (the global one or one of the
     * model's), not a local option of the interface.
     */
    public static boolean usesCoordinateSystem(Appl2Model model, PhysicsFeature feature) {
        return usesGlobalSystem(model, feature) || usesUserSystem(model, feature);
    }

    /** Whether the feature's system is one of the model's base vector systems. */
    public static boolean usesBaseSystem(Appl2Model model, PhysicsFeature feature) {
        Coordsys system = systemOf(model, feature);
        return system != null && CoordsysID.VectorBase.name().equals(system.getOperationID());
    }

    /**
     * The vector given in the feature's coordinate system, in the global one: the same in the
     * global system; in a system of the model, its components along the system's axes turned
     * into the global coordinates (CoordsysFrame.getNormal()).
     */
    public static Expression applyCoordinateSystem(Appl2Model model, PhysicsFeature feature, Expression vector) {
        Coordsys system = systemOf(model, feature);
        if (system == null)
            return vector.copy();
        String[][] turn = new CoordsysFrame(system, model.getFrame()).getNormal().getMatrix();
        return new Expression(vector.getSDim(), null, turn).times(vector);
    }

    /**
     * The expression restricted by the condition: each entry times a scalar condition (zero where
     * it does not hold), or a matrix (axes, one a row) applied to a vector (its components along
     * the axes); no condition leaves it as it is.
     */
    public static Expression restrict(Expression expr, Expression condition) {
        return condition == null ? expr : condition.times(expr);
    }

    /** Whether another active feature of the feature's interface applies a load (a force of any kind). */
    public static boolean hasLoads(Appl2Model model, PhysicsFeature feature) {
        return hasFeatureOf(feature, PhysicalQuantityID.FORCE, PhysicalQuantityID.FORCEDENSITY,
                PhysicalQuantityID.EDGELOAD, PhysicalQuantityID.FACELOAD);
    }

    /** Whether another active feature of the feature's interface is a spring support (holds a spring constant). */
    public static boolean hasSpringSupport(Appl2Model model, PhysicsFeature feature) {
        return hasFeatureOf(feature, PhysicalQuantityID.SPRINGCONSTANT, PhysicalQuantityID.SPRINGCONSTANTPERLENGTH,
                PhysicalQuantityID.SPRINGCONSTANTPERAREA, PhysicalQuantityID.SPRINGCONSTANTPERVOLUME);
    }

    /** Whether another active feature of the feature's interface has a parameter of one of the quantities. */
    private static boolean hasFeatureOf(PhysicsFeature feature, IPhysicalQuantity... quantities) {
        for (PhysicsFeature other : feature.getApplmode().feature()) {
            if (other == feature || !other.isActive())
                continue;
            for (String name : other.getParam().keySet()) {
                ParamSpec spec = other.getSpec(name);
                IPhysicalQuantity quantity = spec != null ? spec.getPhysicalIdentifier() : null;
                for (IPhysicalQuantity load : quantities)
                    if (quantity != null && quantity.hasSameID(load))
                        return true;
            }
        }
        return false;
    }
}
