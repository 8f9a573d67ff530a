package com.zentaria.applapi.variables;

import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.internal.Frame;

import java.util.Arrays;

/**
 * An expression of the model's variables as the makers of a physics interface build it: a scalar,
 * a vector (a column) or a matrix of expression strings, in the space of a frame, with the algebra
 * the makers combine them by (sums, products, cross and dot products, transposes, norms). Each
 * operation gives a new expression; zeros and ones are simplified away.
 */
public class Expression {

    /** The size of a scalar: one row, one column (as ParamValue.getMatrix takes it). */
    public static final int[] SCALAR = { 1, 1 };
    /** The size of a vector: three rows, one column. */
    public static final int[] VECTOR = { 3, 1 };
    /** The size of a matrix: three rows, three columns. */
    public static final int[] MATRIX_TYPE = { 3, 3 };

    private final SpaceDim sdim;
    private final int rows;
    private final int cols;
    private final String[] values;

    /** A scalar. */
    public Expression(String expr) {
        this(null, 1, 1, new String[] { expr });
    }

    /** A vector of the given components. */
    public Expression(SpaceDim sdim, VariableScope scope, String[] components) {
        this(sdim, components.length, 1, components.clone());
    }

    /** A matrix of the given rows. */
    public Expression(SpaceDim sdim, VariableScope scope, String[][] matrix) {
        this(sdim, matrix.length, matrix.length > 0 ? matrix[0].length : 0, flatten(matrix));
    }

    /**
     * The variable of the name, of the given size, read in the scope: the name itself for a
     * scalar, the name followed by each coordinate of the space for a vector (ux, uy, uz), by the
     * row's and the column's coordinates for a matrix (uxy).
     */
    public Expression(SpaceDim sdim, VariableScope scope, String name, int[] dims) {
        this(sdim, dims[0], dims[1], names(sdim, scope, name, dims));
    }

    /** The scalar variable of the name, read in the scope. */
    public Expression(VariableScope scope, String name) {
        this(scope != null ? scope.qualify(name) : name);
    }

    /**
     * The scalar variable of the name in the frame; its gradient takes the frame's space
     * (gradient(SpaceDim)).
     */
    public Expression(Frame frame, String name) {
        this(name);
    }

    /** A copy of the expression. */
    public Expression(Expression expr) {
        this(expr.sdim, expr.rows, expr.cols, expr.values.clone());
    }

    private Expression(SpaceDim sdim, int rows, int cols, String[] values) {
        this.sdim = sdim;
        this.rows = rows;
        this.cols = cols;
        this.values = values;
    }

    private static String[] flatten(String[][] matrix) {
        int cols = matrix.length > 0 ? matrix[0].length : 0;
        String[] values = new String[matrix.length * cols];
        for (int i = 0; i < matrix.length; i++)
            System.arraycopy(matrix[i], 0, values, i * cols, cols);
        return values;
    }

    private static String[] names(SpaceDim sdim, VariableScope scope, String name, int[] dims) {
        String[] coords = sdim != null ? sdim.getCoordNames() : new String[] { "x", "y", "z" };
        String[] values = new String[dims[0] * dims[1]];
        for (int i = 0; i < dims[0]; i++) {
            for (int j = 0; j < dims[1]; j++) {
                String component = name;
                if (dims[0] > 1)
                    component += coords[i];
                if (dims[1] > 1)
                    component += coords[j];
                values[i * dims[1] + j] = scope != null ? scope.qualify(component) : component;
            }
        }
        return values;
    }

    // The shape and the entries.

    /** The space of the frame the expression is written in, or null. */
    public SpaceDim getSDim() {
        return this.sdim;
    }

    public int rowCount() {
        return this.rows;
    }

    public int columnCount() {
        return this.cols;
    }

    public boolean isScalar() {
        return this.rows == 1 && this.cols == 1;
    }

    public boolean isVector() {
        return this.cols == 1 && this.rows > 1;
    }

    /** The entry of the row and column. */
    public String get(int row, int col) {
        return this.values[row * this.cols + col];
    }

    /** The entries, row by row. */
    public String[] getValues() {
        return this.values.clone();
    }

    /** The component of the vector (or the entry of the matrix, by row and column) as a scalar. */
    public Expression component(int... index) {
        int i = index.length > 1 ? index[0] * this.cols + index[1] : index[0];
        return new Expression(this.sdim, 1, 1, new String[] { this.values[i] });
    }

    /** The components of the vector (the entries of the matrix), each as a scalar. */
    public Expression[] components() {
        Expression[] components = new Expression[this.values.length];
        for (int i = 0; i < components.length; i++)
            components[i] = new Expression(this.sdim, 1, 1, new String[] { this.values[i] });
        return components;
    }

    // The algebra.

    /** The sum, entry by entry; a scalar is added to every entry. */
    public Expression plus(Expression other) {
        return combine(other, '+');
    }

    public Expression plus(String other) {
        return plus(new Expression(other));
    }

    /** The difference, entry by entry; a scalar is subtracted from every entry. */
    public Expression minus(Expression other) {
        return combine(other, '-');
    }

    public Expression minus(String other) {
        return minus(new Expression(other));
    }

    /** The product: by a scalar entry by entry, else the matrix product. */
    public Expression times(Expression other) {
        if (isScalar() || other.isScalar())
            return combine(other, '*');
        if (this.cols != other.rows)
            throw new IllegalArgumentException("Sizes_do_not_match#" + this.rows + "x" + this.cols + "*" + other.rows + "x" + other.cols);
        String[] product = new String[this.rows * other.cols];
        for (int i = 0; i < this.rows; i++) {
            for (int j = 0; j < other.cols; j++) {
                String sum = "0";
                for (int k = 0; k < this.cols; k++)
                    sum = add(sum, mul(get(i, k), other.get(k, j)));
                product[i * other.cols + j] = sum;
            }
        }
        return new Expression(this.sdim != null ? this.sdim : other.sdim, this.rows, other.cols, product);
    }

    public Expression times(String other) {
        return times(new Expression(other));
    }

    /** The quotient of each entry by the scalar. */
    public Expression divide(Expression other) {
        return combine(other, '/');
    }

    public Expression divide(String other) {
        return divide(new Expression(other));
    }

    /** Each entry to the power of the scalar. */
    public Expression pow(Expression other) {
        return combine(other, '^');
    }

    public Expression pow(String other) {
        return pow(new Expression(other));
    }

    public Expression multiply(Expression other) {
        return times(other);
    }

    public Expression add(Expression other) {
        return plus(other);
    }

    public Expression subtract(Expression other) {
        return minus(other);
    }

    /**
     * The inverse of the square matrix, by Gauss-Jordan elimination on the entries (each pivot
     * taken where it stands); a scalar's inverse is its reciprocal.
     */
    public Expression inverse() {
        int n = this.rows;
        String[][] a = new String[n][2 * n];
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++) {
                a[i][j] = get(i, j);
                a[i][n + j] = i == j ? "1" : "0";
            }
        for (int k = 0; k < n; k++) {
            String pivot = a[k][k];
            for (int j = 0; j < 2 * n; j++)
                a[k][j] = div(a[k][j], pivot);
            for (int i = 0; i < n; i++) {
                if (i == k || isZero(a[i][k]))
                    continue;
                String factor = a[i][k];
                for (int j = 0; j < 2 * n; j++)
                    a[i][j] = sub(a[i][j], mul(factor, a[k][j]));
            }
        }
        String[] inverse = new String[n * n];
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                inverse[i * n + j] = a[i][n + j];
        return new Expression(this.sdim, n, n, inverse);
    }

    public Expression timesExpression(Expression other) {
        return times(other);
    }

    /** Each entry as the argument of the function: fn(entry). */
    public Expression wrap(String function) {
        String[] wrapped = new String[this.values.length];
        for (int i = 0; i < wrapped.length; i++)
            wrapped[i] = function + "(" + this.values[i] + ")";
        return new Expression(this.sdim, this.rows, this.cols, wrapped);
    }

    /**
     * The gradient of the scalar in the space: its derivative along each in-plane coordinate (ux,
     * uy for a variable u; d(expr,x), d(expr,y) for another expression), as a vector.
     */
    public Expression gradient(SpaceDim space) {
        return derivatives(space, "d");
    }

    /** The tangential gradient of the scalar on the entities it is read on: dtang(expr,x), ... */
    public Expression tangentialGradient(SpaceDim space) {
        return derivatives(space, "dtang");
    }

    private Expression derivatives(SpaceDim space, String operator) {
        String[] coords = space.getInPlaneCoordNames();
        String[] derivatives = new String[coords.length];
        String value = this.values[0];
        for (int i = 0; i < coords.length; i++)
            derivatives[i] = operator.equals("d") && value.matches("[A-Za-z_][\\w.]*") ? value + coords[i]
                    : operator + "(" + value + "," + coords[i] + ")";
        return new Expression(space, derivatives.length, 1, derivatives);
    }

    /**
     * The expression as a weak contribution on the entities of the dimension in the space: the
     * selection it is added on gives those entities, so it stands as it is.
     */
    public Expression forDimension(SpaceDim space, int dim) {
        return this;
    }

    public Expression toWeakForm(SpaceDim space, int dim) {
        return forDimension(space, dim);
    }

    /** The comparison of each entry with the scalar (or the entry of the same place): (a op b). */
    public Expression compare(String operator, Expression other) {
        String[] compared = new String[this.values.length];
        for (int i = 0; i < compared.length; i++)
            compared[i] = "(" + group(this.values[i]) + operator + group(other.isScalar() ? other.values[0] : other.values[i]) + ")";
        return new Expression(this.sdim, this.rows, this.cols, compared);
    }

    public Expression negate() {
        String[] negated = new String[this.values.length];
        for (int i = 0; i < negated.length; i++)
            negated[i] = neg(this.values[i]);
        return new Expression(this.sdim, this.rows, this.cols, negated);
    }

    public Expression transpose() {
        String[] transposed = new String[this.values.length];
        for (int i = 0; i < this.rows; i++)
            for (int j = 0; j < this.cols; j++)
                transposed[j * this.rows + i] = get(i, j);
        return new Expression(this.sdim, this.cols, this.rows, transposed);
    }

    /** The dot product of two vectors (the sum of the entries' products). */
    public Expression dot(Expression other) {
        String sum = "0";
        for (int i = 0; i < this.values.length; i++)
            sum = add(sum, mul(this.values[i], other.values[i]));
        return new Expression(this.sdim, 1, 1, new String[] { sum });
    }

    /** The cross product of two vectors of three components. */
    public Expression cross(Expression other) {
        String[] a = this.values;
        String[] b = other.values;
        return new Expression(this.sdim, 3, 1, new String[] { sub(mul(a[1], b[2]), mul(a[2], b[1])),
                sub(mul(a[2], b[0]), mul(a[0], b[2])), sub(mul(a[0], b[1]), mul(a[1], b[0])) });
    }

    /** The Euclidean norm. */
    public Expression norm() {
        return new Expression(this.sdim, 1, 1, new String[] { "sqrt(" + dot(this).values[0] + ")" });
    }

    private Expression combine(Expression other, char op) {
        boolean scalarOther = other.isScalar();
        Expression shape = scalarOther ? this : other;
        String[] result = new String[shape.values.length];
        for (int i = 0; i < result.length; i++) {
            String a = isScalar() ? this.values[0] : this.values[i];
            String b = scalarOther ? other.values[0] : other.values[i];
            result[i] = op == '+' ? add(a, b) : op == '-' ? sub(a, b) : op == '*' ? mul(a, b) : op == '/' ? div(a, b) : pow(a, b);
        }
        return new Expression(this.sdim != null ? this.sdim : other.sdim, shape.rows, shape.cols, result);
    }

    // The entries' strings, with zeros and ones simplified away.

    private static boolean isZero(String a) {
        return "0".equals(a) || "0.0".equals(a);
    }

    private static boolean isOne(String a) {
        return "1".equals(a) || "1.0".equals(a);
    }

    private static String group(String a) {
        return a.matches("[\\w.]+") ? a : "(" + a + ")";
    }

    private static String add(String a, String b) {
        return isZero(a) ? b : isZero(b) ? a : a + "+" + b;
    }

    private static String sub(String a, String b) {
        return isZero(b) ? a : isZero(a) ? neg(b) : a + "-" + group(b);
    }

    private static String neg(String a) {
        return isZero(a) ? "0" : "-" + group(a);
    }

    private static String mul(String a, String b) {
        if (isZero(a) || isZero(b))
            return "0";
        return isOne(a) ? b : isOne(b) ? a : group(a) + "*" + group(b);
    }

    private static String div(String a, String b) {
        return isZero(a) ? "0" : isOne(b) ? a : group(a) + "/" + group(b);
    }

    private static String pow(String a, String b) {
        return isOne(b) ? a : group(a) + "^" + group(b);
    }

    /** The scalar's string, or the entries' in braces, row by row. */
    @Override
    public String toString() {
        if (isScalar())
            return this.values[0];
        return "{" + String.join(",", this.values) + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Expression))
            return false;
        Expression other = (Expression)obj;
        return this.rows == other.rows && this.cols == other.cols && Arrays.equals(this.values, other.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.values);
    }
}
