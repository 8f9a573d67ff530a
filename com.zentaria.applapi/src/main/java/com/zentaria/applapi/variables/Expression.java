package com.zentaria.applapi.variables;

import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.internal.Frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An expression of the model's variables as the makers of a physics interface build it: a scalar,
 * a vector (a column), a matrix or a tensor of more indices, of expression strings, each index in
 * the space of a frame, with the algebra the makers combine them by (sums, products, contractions,
 * cross and dot products, transposes, norms). Each operation gives a new expression; zeros and ones
 * are simplified away. The entries are cells that a maker may set in place ({@link #entry}).
 */
public class Expression {

    /** The size of a scalar: one row, one column (as ParamValue.getMatrix takes it). */
    public static final int[] SCALAR = { 1, 1 };
    /** The size of a vector: three rows, one column. */
    public static final int[] VECTOR = { 3, 1 };
    /** The size of a matrix: three rows, three columns. */
    public static final int[] MATRIX_TYPE = { 3, 3 };
    /** The kind of a variable with one component along each coordinate of its space. */
    public static final int KIND_DEFAULT = Variable.DEFAULT_KIND;

    /** One entry of an expression: its string, which a maker may set in place. */
    public static class Entry {

        private String value;

        Entry(String value) {
            this.value = value;
        }

        public Entry set(String value) {
            this.value = value;
            return this;
        }

        public Entry set(Entry other) {
            return set(other.value);
        }

        /** The scalar's string. */
        public Entry set(Expression scalar) {
            return set(scalar.getExpression());
        }

        /** The entry itself, as the cell whose value is set. */
        public Entry value() {
            return this;
        }

        /** The other entry's string joined on at the end of this one's. */
        public Entry append(Entry other) {
            return append(other.value);
        }

        public Entry append(String text) {
            this.value = this.value + text;
            return this;
        }

        public String asString() {
            return this.value;
        }

        public String toExpr() {
            return this.value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    /** The name of the variable the expression is (in its scope), or null. */
    protected String name;
    private SpaceDim[] frames;
    private boolean[] covariant;
    private final int[] dims;
    private final Entry[] entries;
    private final int rows;
    private final int cols;

    /** A scalar. */
    public Expression(String expr) {
        this((SpaceDim) null, new int[] { 1, 1 }, new String[] { expr });
    }

    /** A scalar of the number. */
    public Expression(double value) {
        this(value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value) : String.valueOf(value));
    }

    /** A vector of the given components. */
    public Expression(SpaceDim sdim, VariableScope scope, String[] components) {
        this(sdim, new int[] { components.length, 1 }, components.clone());
    }

    /** A matrix of the given rows. */
    public Expression(SpaceDim sdim, VariableScope scope, String[][] matrix) {
        this(sdim, new int[] { matrix.length, matrix.length > 0 ? matrix[0].length : 0 }, flatten(matrix));
    }

    /**
     * The variable of the name, of the given size, read in the scope: the name itself for a
     * scalar, the name followed by each coordinate of the space for a vector (ux, uy, uz), by the
     * row's and the column's coordinates for a matrix (uxy).
     */
    public Expression(SpaceDim sdim, VariableScope scope, String name, int[] dims) {
        this(fill(sdim, dims.length), scope, name, dims);
    }

    /** The variable of the name and size, each index in the space of its frame (uxy). */
    public Expression(SpaceDim[] frames, VariableScope scope, String name, int[] dims) {
        this(frames(frames, dims.length), dims.clone(), names(frames, scope, name, dims));
        this.name = scope != null && name != null ? scope.qualify(name) : name;
    }

    /** The variable of the kind: one component along each coordinate of the space (ux, uy, uz). */
    public Expression(SpaceDim sdim, VariableScope scope, String name, int kind) {
        this(sdim, scope, name, new int[] { sdim.getNSDims(), 1 });
    }

    /** The scalar variable of the name, read in the scope. */
    public Expression(VariableScope scope, String name) {
        this(scope != null ? scope.qualify(name) : name);
        this.name = getExpression();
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
        this(expr.frames.clone(), expr.dims.clone(), expr.getValues());
        this.name = expr.name;
        this.covariant = expr.covariant.clone();
    }

    /** A copy of the expression with each index in the space. */
    public Expression(Expression expr, SpaceDim sdim) {
        this(fill(sdim, expr.dims.length), expr.dims.clone(), expr.getValues());
    }

    private Expression(SpaceDim sdim, int[] dims, String[] values) {
        this(fill(sdim, dims.length), dims, values);
    }

    private Expression(SpaceDim[] frames, int[] dims, String[] values) {
        this.frames = frames;
        this.covariant = new boolean[frames.length];
        this.dims = dims;
        this.rows = dims[0];
        this.cols = dims.length > 1 ? dims[1] : 1;
        this.entries = new Entry[values.length];
        for (int i = 0; i < values.length; i++)
            this.entries[i] = new Entry(values[i]);
    }

    private static SpaceDim[] fill(SpaceDim sdim, int n) {
        SpaceDim[] frames = new SpaceDim[n];
        Arrays.fill(frames, sdim);
        return frames;
    }

    private static SpaceDim[] frames(SpaceDim[] frames, int n) {
        SpaceDim[] all = new SpaceDim[n];
        for (int i = 0; i < n; i++)
            all[i] = frames.length == 0 ? null : frames[Math.min(i, frames.length - 1)];
        return all;
    }

    private static String[] flatten(String[][] matrix) {
        int cols = matrix.length > 0 ? matrix[0].length : 0;
        String[] values = new String[matrix.length * cols];
        for (int i = 0; i < matrix.length; i++)
            System.arraycopy(matrix[i], 0, values, i * cols, cols);
        return values;
    }

    /**
     * The component names: the name followed, for each index of more than one value, by the
     * coordinate of the index's frame (its number, from 1, where the frame has fewer coordinates).
     */
    private static String[] names(SpaceDim[] frames, VariableScope scope, String name, int[] dims) {
        SpaceDim[] all = frames(frames, dims.length);
        String base = name != null ? name : "";
        String[] values = new String[product(dims)];
        for (int i = 0; i < values.length; i++) {
            int[] index = index(dims, i);
            StringBuilder component = new StringBuilder(base);
            for (int k = 0; k < dims.length; k++) {
                if (dims[k] <= 1)
                    continue;
                String[] coords = all[k] != null ? all[k].getCoordNames() : new String[] { "x", "y", "z" };
                component.append(index[k] < coords.length && dims[k] <= coords.length ? coords[index[k]] : String.valueOf(index[k] + 1));
            }
            values[i] = scope != null ? scope.qualify(component.toString()) : component.toString();
        }
        return values;
    }

    private static int product(int[] dims) {
        int n = 1;
        for (int d : dims)
            n *= d;
        return n;
    }

    /** The index of each dimension of the flat (row by row) position. */
    private static int[] index(int[] dims, int flat) {
        int[] index = new int[dims.length];
        for (int k = dims.length - 1; k >= 0; k--) {
            index[k] = flat % dims[k];
            flat /= dims[k];
        }
        return index;
    }

    /** The position of the index among the entries (row by row); missing trailing indices are 0. */
    public int getIndex(int... index) {
        int flat = 0;
        for (int k = 0; k < this.dims.length; k++)
            flat = flat * this.dims[k] + (k < index.length ? index[k] : 0);
        return flat;
    }

    // The shape, the frames and the entries.

    /** The space of the frame the expression is written in (its first index's), or null. */
    public SpaceDim getSDim() {
        return this.frames.length > 0 ? this.frames[0] : null;
    }

    /** The space of each index's frame. */
    public SpaceDim[] getFrames() {
        return this.frames.clone();
    }

    public void setFrames(SpaceDim[] frames) {
        this.frames = frames(frames, this.dims.length);
    }

    /** Whether the components along the index are covariant (else contravariant) in its frame. */
    public boolean isCovariant(int index) {
        return this.covariant[index];
    }

    public void setCovariant(int index, boolean covariant) {
        this.covariant[index] = covariant;
    }

    /** A copy with each index in the given spaces (one space: every index in it). */
    public Expression withDims(SpaceDim... frames) {
        Expression copy = copy();
        copy.setFrames(frames);
        return copy;
    }

    public Expression copy() {
        return new Expression(this);
    }

    public int rowCount() {
        return this.rows;
    }

    public int columnCount() {
        return this.cols;
    }

    /** The number of values along each index (a scalar's and a vector's have a column count of 1). */
    public int[] getSize() {
        return this.dims.clone();
    }

    /** The number of indices of more than one value: 0 for a scalar, 1 for a vector, 2 for a matrix. */
    public int getRank() {
        if (isScalar())
            return 0;
        int rank = this.dims.length;
        while (rank > 1 && this.dims[rank - 1] == 1)
            rank--;
        return rank;
    }

    public boolean isScalar() {
        return this.entries.length == 1;
    }

    public boolean isVector() {
        return getRank() == 1;
    }

    public boolean isMatrix() {
        return getRank() == 2;
    }

    /** The entry of the row and column. */
    public String get(int row, int col) {
        return this.entries[row * this.cols + col].value;
    }

    /** The entry (the cell) of the index. */
    public Entry entry(int... index) {
        return this.entries[getIndex(index)];
    }

    /** The name of the variable (in its scope); a scalar that is no named variable gives its string. */
    public String getName() {
        return this.name != null || !isScalar() ? this.name : getExpression();
    }

    public Entry at(int... index) {
        return entry(index);
    }

    /** The string of a scalar. */
    public String getExpression() {
        return this.entries[0].value;
    }

    /** The entries, row by row. */
    public String[] getValues() {
        String[] values = new String[this.entries.length];
        for (int i = 0; i < values.length; i++)
            values[i] = this.entries[i].value;
        return values;
    }

    /** The component of the vector (or the entry of the matrix, by row and column) as a scalar that shares its cell. */
    public Expression component(int... index) {
        Expression scalar = new Expression(getSDim(), new int[] { 1, 1 }, new String[] { "" });
        scalar.share(entry(index));
        return scalar;
    }

    /** The entry of the position among the entries (row by row). */
    public Entry entryAt(int position) {
        return this.entries[position];
    }

    /** Makes the scalar's one entry the given cell (a component that shares its parent's). */
    protected void share(Entry cell) {
        this.entries[0] = cell;
    }

    /** The components of the vector (the entries of the matrix), each as a scalar. */
    public Expression[] components() {
        Expression[] components = new Expression[this.entries.length];
        for (int i = 0; i < components.length; i++)
            components[i] = new Expression(getSDim(), new int[] { 1, 1 }, new String[] { this.entries[i].value });
        return components;
    }

    /** The rows of the matrix. */
    public String[][] getMatrix() {
        String[][] matrix = new String[this.rows][this.cols];
        for (int i = 0; i < this.rows; i++)
            for (int j = 0; j < this.cols; j++)
                matrix[i][j] = get(i, j);
        return matrix;
    }

    /** Whether no entry has an expression. */
    public boolean isEmpty() {
        for (Entry entry : this.entries)
            if (entry.value != null && !entry.value.isEmpty())
                return false;
        return true;
    }

    /** Whether every entry has an expression (a variable resolved to its components' names). */
    public boolean isResolved() {
        for (Entry entry : this.entries)
            if (entry.value == null || entry.value.isEmpty())
                return false;
        return true;
    }

    /** Whether every entry is zero. */
    public boolean isZero() {
        for (Entry entry : this.entries)
            if (!isZero(entry.value))
                return false;
        return true;
    }

    /**
     * An expression of the size, each index in its frame, with empty entries (that a maker
     * appends to).
     */
    public Expression createLike(SpaceDim[] frames, int[] dims) {
        String[] values = new String[product(dims)];
        Arrays.fill(values, "");
        return new Expression(frames(frames, dims.length), dims.clone(), values);
    }

    /**
     * The part of the expression of the kept values along each of the indices: keep {0, 2} along
     * index 0 of a vector gives its first and third components.
     */
    public Expression select(int[] keep, int[] indices) {
        int[] dims = this.dims.clone();
        for (int k : indices)
            dims[k] = keep.length;
        String[] values = new String[product(dims)];
        for (int i = 0; i < values.length; i++) {
            int[] at = index(dims, i);
            for (int k : indices)
                at[k] = keep[at[k]];
            values[i] = entry(at).value;
        }
        return new Expression(this.frames.clone(), dims, values);
    }

    /**
     * The variable with the text that followed its name: a component index (.1, or a coordinate
     * of its frame: .x) gives that component, other text is added to each entry.
     */
    public Expression withSuffix(String suffix) {
        if (suffix.startsWith(".") && !isScalar()) {
            String index = suffix.substring(1);
            String[] coords = getSDim() != null ? getSDim().getCoordNames() : new String[0];
            int i = index.matches("[1-9]") ? Integer.parseInt(index) - 1 : Arrays.asList(coords).indexOf(index);
            if (i >= 0 && i < this.entries.length)
                return new Expression(getSDim(), new int[] { 1, 1 }, new String[] { this.entries[i].value });
        }
        String[] values = getValues();
        for (int i = 0; i < values.length; i++)
            values[i] = values[i] + suffix;
        return new Expression(this.frames.clone(), this.dims.clone(), values);
    }

    /**
     * Binds the entries to the components of the variable of the name in the scope: each entry
     * becomes the component's name (LL11 ... of L), and the expression that variable.
     */
    public void bindName(String name, VariableScope scope) {
        String[] names = names(this.frames, scope, name, this.dims);
        for (int i = 0; i < names.length; i++)
            this.entries[i].value = names[i];
        this.name = scope != null ? scope.qualify(name) : name;
    }

    /**
     * The variable the expression defines as its symbols (the names of its components), so that
     * an expression built on it refers to the variable instead of repeating its definition; an
     * expression that is no named variable stands for itself.
     */
    public Expression toSymbol() {
        if (this.name == null)
            return copy();
        Expression symbols = copy();
        symbols.bindName(this.name, null);
        return symbols;
    }

    /** The upper left rows-by-columns part of the matrix. */
    public Expression subMatrix(int rows, int cols) {
        String[] part = new String[rows * cols];
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < cols; j++)
                part[i * cols + j] = get(i, j);
        return new Expression(this.frames.clone(), new int[] { rows, cols }, part);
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
        return new Expression(new SpaceDim[] { this.frames[0], other.frames.length > 1 ? other.frames[1] : other.frames[0] },
                new int[] { this.rows, other.cols }, product);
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
        return new Expression(this.frames.clone(), new int[] { n, n }, inverse);
    }

    public Expression timesExpression(Expression other) {
        return times(other);
    }

    /** Each entry as the argument of the function: fn(entry). */
    public Expression wrap(String function) {
        String[] values = getValues();
        for (int i = 0; i < values.length; i++)
            values[i] = function + "(" + values[i] + ")";
        return new Expression(this.frames.clone(), this.dims.clone(), values);
    }

    /**
     * The weak expression times the volume factor of the frame's entities of the dimension (the
     * model's dvol), for a contribution written per unit volume of the frame.
     */
    public Expression withVolumeFactor(SpaceDim space, int dim) {
        return times("dvol");
    }

    /** The test function of each entry, as the weak contributions take it: test(u). */
    public Expression test() {
        return wrap("test");
    }

    /**
     * The gradient in the space: the derivative of each entry along each coordinate of the space,
     * the out-of-plane ones too (ux, uy, uz for a variable u in 2D; d(expr,x), ... for another
     * expression), as one more index (a scalar's gradient is a vector, a vector's a matrix of a row
     * per component: a 2D truss's or plate's 3-component displacement has a 3x3 gradient).
     */
    public Expression gradient(SpaceDim space) {
        return derivatives(space, space.getCoordNames(), "d");
    }

    /** The tangential gradient on the entities it is read on: dtang(expr,x), ... */
    public Expression tangentialGradient(SpaceDim space) {
        return derivatives(space, "dtang");
    }

    /**
     * The spatial gradient: the derivatives along every coordinate of the space, the out-of-plane
     * ones too, as one more index.
     */
    public Expression spatialGradient(SpaceDim space) {
        return derivatives(space, space.getCoordNames(), "d");
    }

    private Expression derivatives(SpaceDim space, String operator) {
        return derivatives(space, space.getInPlaneCoordNames(), operator);
    }

    private Expression derivatives(SpaceDim space, String[] coords, String operator) {
        int rank = getRank();
        int[] dims = new int[Math.max(rank + 1, 2)];
        Arrays.fill(dims, 1);
        System.arraycopy(this.dims, 0, dims, 0, rank);
        dims[rank] = coords.length;
        SpaceDim[] frames = new SpaceDim[dims.length];
        for (int k = 0; k < dims.length; k++)
            frames[k] = k < rank ? this.frames[k] : space;
        String[] derivatives = new String[this.entries.length * coords.length];
        for (int e = 0; e < this.entries.length; e++) {
            String value = this.entries[e].value;
            for (int i = 0; i < coords.length; i++)
                derivatives[e * coords.length + i] = operator.equals("d") && value.matches("[A-Za-z_][\\w.]*") ? value + coords[i]
                        : operator + "(" + value + "," + coords[i] + ")";
        }
        return new Expression(frames, dims, derivatives);
    }

    /**
     * The time derivative of each entry: the variable's name followed by t (ut for u), d(expr,t)
     * for another expression; its indices keep their frames.
     */
    public Expression timeDerivative(SpaceDim space) {
        String[] values = getValues();
        for (int i = 0; i < values.length; i++)
            values[i] = values[i].matches("[A-Za-z_][\\w.]*") ? values[i] + "t" : "d(" + values[i] + ",t)";
        return new Expression(this.frames.clone(), this.dims.clone(), values);
    }

    /** The trace of the square matrix: the sum of its diagonal. */
    public Expression trace() {
        String sum = "0";
        for (int i = 0; i < Math.min(this.rows, this.cols); i++)
            sum = add(sum, get(i, i));
        return new Expression(getSDim(), new int[] { 1, 1 }, new String[] { sum });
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
        String[] compared = getValues();
        for (int i = 0; i < compared.length; i++)
            compared[i] = "(" + group(compared[i]) + operator + group(other.entries[other.isScalar() ? 0 : i].value) + ")";
        return new Expression(this.frames.clone(), this.dims.clone(), compared);
    }

    public Expression negate() {
        String[] negated = getValues();
        for (int i = 0; i < negated.length; i++)
            negated[i] = neg(negated[i]);
        return new Expression(this.frames.clone(), this.dims.clone(), negated);
    }

    public Expression transpose() {
        String[] transposed = new String[this.entries.length];
        for (int i = 0; i < this.rows; i++)
            for (int j = 0; j < this.cols; j++)
                transposed[j * this.rows + i] = get(i, j);
        return new Expression(new SpaceDim[] { this.frames.length > 1 ? this.frames[1] : this.frames[0], this.frames[0] },
                new int[] { this.cols, this.rows }, transposed);
    }

    /** The dot product of two vectors (the sum of the entries' products). */
    public Expression dot(Expression other) {
        return contract(other);
    }

    /**
     * The full contraction: the sum of the products of the entries of the same place (A:B); of a
     * tensor with two indices more than the other, its last indices with the other's
     * (C:e = C_ijkl e_kl, a matrix).
     */
    public Expression contract(Expression other) {
        if (this.dims.length == other.dims.length + 2) {
            int n = other.dims.length;
            int[] pairs = new int[2 * n];
            for (int p = 0; p < n; p++) {
                pairs[p] = 2 + p;
                pairs[n + p] = p;
            }
            return contractOver(other, pairs);
        }
        String sum = "0";
        for (int i = 0; i < this.entries.length; i++)
            sum = add(sum, mul(this.entries[i].value, other.entries[i].value));
        return new Expression(getSDim(), new int[] { 1, 1 }, new String[] { sum });
    }

    /**
     * The contraction over pairs of indices: the first half of the pairs names indices of this
     * expression, the second half the indices of the other that each is summed with
     * ({1, 3, 0, 1}: c_ijkl g_jl). The result has this expression's free indices, then the other's.
     */
    public Expression contractOver(Expression other, int[] pairs) {
        int n = pairs.length / 2;
        int[] mine = Arrays.copyOf(pairs, n);
        int[] theirs = Arrays.copyOfRange(pairs, n, 2 * n);
        List<Integer> freeMine = free(this.dims, mine);
        List<Integer> freeTheirs = free(other.dims, theirs);
        int[] dims = new int[Math.max(freeMine.size() + freeTheirs.size(), 2)];
        Arrays.fill(dims, 1);
        SpaceDim[] frames = new SpaceDim[dims.length];
        int k = 0;
        for (int i : freeMine) {
            frames[k] = this.frames[i];
            dims[k++] = this.dims[i];
        }
        for (int i : freeTheirs) {
            frames[k] = other.frames[i];
            dims[k++] = other.dims[i];
        }
        int[] summed = new int[n];
        for (int p = 0; p < n; p++)
            summed[p] = this.dims[mine[p]];
        String[] values = new String[product(dims)];
        for (int r = 0; r < values.length; r++) {
            int[] at = index(dims, r);
            int[] a = new int[this.dims.length];
            int[] b = new int[other.dims.length];
            k = 0;
            for (int i : freeMine)
                a[i] = at[k++];
            for (int i : freeTheirs)
                b[i] = at[k++];
            String sum = "0";
            for (int s = 0; s < product(summed); s++) {
                int[] over = index(summed, s);
                for (int p = 0; p < n; p++) {
                    a[mine[p]] = over[p];
                    b[theirs[p]] = over[p];
                }
                sum = add(sum, mul(entry(a).value, other.entry(b).value));
            }
            values[r] = sum;
        }
        return new Expression(frames, dims, values);
    }

    /** The indices of more than one value that are not contracted. */
    private static List<Integer> free(int[] dims, int[] contracted) {
        List<Integer> free = new ArrayList<Integer>();
        for (int i = 0; i < dims.length; i++) {
            boolean summed = false;
            for (int c : contracted)
                summed |= c == i;
            if (!summed && dims[i] > 1)
                free.add(i);
        }
        return free;
    }

    /** The cross product of two vectors of three components. */
    public Expression cross(Expression other) {
        String[] a = getValues();
        String[] b = other.getValues();
        return new Expression(getSDim(), new int[] { 3, 1 }, new String[] { sub(mul(a[1], b[2]), mul(a[2], b[1])),
                sub(mul(a[2], b[0]), mul(a[0], b[2])), sub(mul(a[0], b[1]), mul(a[1], b[0])) });
    }

    /** The Euclidean norm. */
    public Expression norm() {
        return new Expression(getSDim(), new int[] { 1, 1 }, new String[] { "sqrt(" + dot(this).getExpression() + ")" });
    }

    private Expression combine(Expression other, char op) {
        boolean scalarOther = other.isScalar();
        Expression shape = scalarOther ? this : other;
        String[] result = new String[shape.entries.length];
        for (int i = 0; i < result.length; i++) {
            String a = this.entries[isScalar() ? 0 : i].value;
            String b = other.entries[scalarOther ? 0 : i].value;
            result[i] = op == '+' ? add(a, b) : op == '-' ? sub(a, b) : op == '*' ? mul(a, b) : op == '/' ? div(a, b) : pow(a, b);
        }
        SpaceDim[] frames = shape.frames.clone();
        if (frames.length > 0 && frames[0] == null && !scalarOther && this.frames.length > 0)
            frames[0] = this.frames[0];
        return new Expression(frames, shape.dims.clone(), result);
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
            return this.entries[0].value;
        return "{" + String.join(",", getValues()) + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Expression))
            return false;
        Expression other = (Expression)obj;
        return Arrays.equals(this.dims, other.dims) && Arrays.equals(getValues(), other.getValues());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getValues());
    }
}
