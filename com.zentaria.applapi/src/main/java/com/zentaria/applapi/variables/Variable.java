package com.zentaria.applapi.variables;

import com.zentaria.applapi.ShapeFunction;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;

/**
 * A variable of the model as the makers define and constrain it: an expression of the expressions
 * of its components (one for a scalar; its name followed by the coordinates of its frames where it
 * is made of its name), with its name in its scope, the shape functions that discretize its
 * components (null where it takes its shape from the model) and the shape of the constraints on
 * it (the variable the constraints are discretized like).
 */
public class Variable extends Expression {

    /** The kind of a variable that has one component along each coordinate of its space. */
    public static final int DEFAULT_KIND = 0;

    protected ShapeFunction[] shapeFunctions;

    public Variable(String name, String[] components) {
        super((SpaceDim) null, null, components);
        this.name = name;
    }

    /** A scalar variable: the name is its one component. */
    public Variable(String name) {
        this(name, new String[] { name });
    }

    /** The variable that the expression is (its name, entries and frames). */
    protected Variable(Expression expr) {
        super(expr);
    }

    /** The variable of the name and size, read in the scope, each index in the frame. */
    public Variable(SpaceDim frame, VariableScope scope, String name, int[] size) {
        super(frame, scope, name, size);
    }

    /** The vector variable of the given component names, read in the scope. */
    public Variable(SpaceDim frame, VariableScope scope, String[] components) {
        super(frame, null, qualify(scope, components));
    }

    /** The source's components and shape functions under the new name. */
    public Variable(Variable source, String name) {
        super(source);
        this.name = name;
        this.shapeFunctions = source.shapeFunctions != null ? source.shapeFunctions.clone() : null;
    }

    private static String[] qualify(VariableScope scope, String[] names) {
        String[] qualified = new String[names.length];
        for (int i = 0; i < names.length; i++)
            qualified[i] = scope != null && names[i] != null ? scope.qualify(names[i]) : names[i];
        return qualified;
    }

    /** The expressions of the components. */
    public String[] getComponents() {
        return getValues();
    }

    /** The component of the index (the entry of a matrix by row and column), a scalar variable that shares its cell. */
    @Override
    public Variable component(int... index) {
        Entry cell = entryAt(index.length > 1 ? index[0] * 3 + index[1] : index[0]);
        Variable scalar = new Variable(cell.asString());
        scalar.share(cell);
        return scalar;
    }

    /** The components, each a scalar variable. */
    @Override
    public Variable[] components() {
        String[] components = getValues();
        Variable[] scalars = new Variable[components.length];
        for (int i = 0; i < scalars.length; i++)
            scalars[i] = new Variable(components[i]);
        return scalars;
    }

    /** The variable as the mapping operator (source to destination) reads it: map(component). */
    public Variable atSource(String map) {
        String[] mapped = getValues();
        for (int i = 0; i < mapped.length; i++)
            mapped[i] = map + "(" + mapped[i] + ")";
        return new Variable(getName(), mapped);
    }

    /** Whether the components are taken along the frame's axes, so a mapped source is transformed. */
    public boolean needsTransformation() {
        return getValues().length > 1;
    }

    /** The constraint that the variable equals the other (the source). */
    public Variable continuity(Variable source) {
        return combine(source, "-");
    }

    /** The constraint that the variable equals the other (the source) with the opposite sign. */
    public Variable antiperiodicity(Variable source) {
        return combine(source, "+");
    }

    private Variable combine(Variable other, String op) {
        String[] mine = getValues();
        String[] theirs = other.getValues();
        String[] combined = new String[mine.length];
        for (int i = 0; i < combined.length; i++)
            combined[i] = mine[i] + op + "(" + theirs[Math.min(i, theirs.length - 1)] + ")";
        return new Variable(getName(), combined);
    }

    /** The shape function of the component of the index. */
    public void addShapeFunction(ShapeFunction shapeFunction, int[] index) {
        if (this.shapeFunctions == null)
            this.shapeFunctions = new ShapeFunction[getValues().length];
        this.shapeFunctions[getIndex(index)] = shapeFunction;
    }

    /** The shape function of each component (null where none was given). */
    public ShapeFunction[] getShapeFunctions() {
        return this.shapeFunctions != null ? this.shapeFunctions.clone() : new ShapeFunction[getValues().length];
    }

    /** The constraint that holds the variable to zero, in the variable's own shape. */
    public ConstraintTarget getConstraintTarget() {
        return new ConstraintTarget(this, constraintShape());
    }

    /** The shape of the constraints on the variable: the variable's own. */
    public String constraintShape() {
        return getName();
    }
}
