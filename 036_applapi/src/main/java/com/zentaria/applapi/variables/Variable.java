package com.zentaria.applapi.variables;

/**
 * A variable of the model as the makers constrain it: the expressions of its components (one for a
 * scalar), and the shape of the constraints on it (the variable the constraints are discretized
 * like).
 */
public class Variable {

    /** The kind of a variable that has one component along each coordinate of its space. */
    public static final int DEFAULT_KIND = 0;

    private final String name;
    private final String[] components;

    public Variable(String name, String[] components) {
        this.name = name;
        this.components = components.clone();
    }

    /** A scalar variable: the name is its one component. */
    public Variable(String name) {
        this(name, new String[] { name });
    }

    public String getName() {
        return this.name;
    }

    /** The expressions of the components. */
    public String[] getComponents() {
        return this.components.clone();
    }

    /** The component of the index (the entry of a matrix by row and column), a scalar variable. */
    public Variable component(int... index) {
        return new Variable(this.components[index.length > 1 ? index[0] * 3 + index[1] : index[0]]);
    }

    /** Whether the variable has no expression. */
    public boolean isEmpty() {
        for (String component : this.components)
            if (component != null && !component.isEmpty())
                return false;
        return true;
    }

    /** The components, each a scalar variable. */
    public Variable[] components() {
        Variable[] scalars = new Variable[this.components.length];
        for (int i = 0; i < scalars.length; i++)
            scalars[i] = new Variable(this.components[i]);
        return scalars;
    }

    /** The variable as the mapping operator (source to destination) reads it: map(component). */
    public Variable atSource(String map) {
        String[] mapped = new String[this.components.length];
        for (int i = 0; i < mapped.length; i++)
            mapped[i] = map + "(" + this.components[i] + ")";
        return new Variable(this.name, mapped);
    }

    /** Whether the components are taken along the frame's axes, so a mapped source is transformed. */
    public boolean needsTransformation() {
        return this.components.length > 1;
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
        String[] combined = new String[this.components.length];
        for (int i = 0; i < combined.length; i++)
            combined[i] = this.components[i] + op + "(" + other.components[Math.min(i, other.components.length - 1)] + ")";
        return new Variable(this.name, combined);
    }

    /** The constraint that holds the variable to zero, in the variable's own shape. */
    public ConstraintTarget getConstraintTarget() {
        return new ConstraintTarget(this, constraintShape());
    }

    /** The shape of the constraints on the variable: the variable's own. */
    public String constraintShape() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.components.length == 1 ? this.components[0] : "{" + String.join(",", this.components) + "}";
    }
}
