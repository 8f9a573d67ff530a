/*
 * Static helpers over arrays with no state of their own: joining, searching, set operations,
 * picking and removing by index, copying, filling, small vector arithmetic, conversions and
 * parsing of Arrays.toString text. Many methods are other names that forward to one
 * implementation, so changing that implementation changes every name that calls it. Generic
 * results are built through newArray, sameType or fromList so that they keep the runtime element
 * type of an input array instead of becoming Object[]. Set-like operations on object arrays
 * compare with Objects.equals and keep the order of the first array, while the int union and merge
 * sort their values and drop duplicates.
 */
package com.zentaria.util.methods;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Array helpers: concatenation, search, set operations, copies, conversions and
 * small vector arithmetic.
 */
public final class ArrayUtil {

	private ArrayUtil() {
	}

	/**
	 * Creates an array whose runtime element type is componentType; the cast is unchecked, so
	 * callers must pass the class that matches T.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T[] newArray(Class<?> componentType, int n) {
		return (T[]) Array.newInstance(componentType, n);
	}

	/**
	 * The result has the runtime element type of like, so a String[] input gives a String[]
	 * result; like must not be null, even when it is empty.
	 */
	private static <T> T[] sameType(T[] like, int n) {
		return newArray(like.getClass().getComponentType(), n);
	}

	/**
	 * Because the target array has exactly the list's size, toArray fills that array and returns
	 * it.
	 */
	private static <T> T[] fromList(T[] like, List<T> list) {
		return list.toArray(sameType(like, list.size()));
	}

	/**
	 * Unboxes in the collection's iteration order, so a TreeSet gives ascending values; a null
	 * element throws NullPointerException.
	 */
	private static int[] toInts(Collection<Integer> c) {
		int[] r = new int[c.size()];
		int i = 0;
		for (Integer v : c)
			r[i++] = v;
		return r;
	}

	// ---- concatenation

	@SafeVarargs
	public static <T> T[] concat(T[]... arrays) {
		// Null member arrays are skipped: {a}, null, {b, c} gives {a, b, c}.
		List<T> all = new ArrayList<T>();
		for (T[] a : arrays)
			if (a != null)
				all.addAll(Arrays.asList(a));
		// The element type comes from the runtime class of the holder array: its component type is
		// T[], and the component type of that is T.
		return all.toArray(ArrayUtil.<T>newArray(arrays.getClass().getComponentType().getComponentType(), all.size()));
	}

	/** The value followed by the elements of a. */
	public static <T> T[] prepend(T value, T[] a) {
		// a must not be null: {B, C} with A gives {A, B, C}, with the same runtime type as a.
		T[] r = sameType(a, a.length + 1);
		r[0] = value;
		System.arraycopy(a, 0, r, 1, a.length);
		return r;
	}

	/** The elements of a followed by the value. */
	public static <T> T[] append(T value, T[] a) {
		// Arrays.copyOf keeps the runtime type of a and leaves the new last slot empty for the
		// value.
		T[] r = Arrays.copyOf(a, a.length + 1);
		r[a.length] = value;
		return r;
	}

	public static int[] concat(int[]... arrays) {
		return concatInts(arrays);
	}

	public static <T> T[] concatArrays(T[][] arrays) {
		return concat(arrays);
	}

	public static <T> T[] combine(T[] a, T[] b) {
		// Either input may be null; a non-null one supplies the element type for the holder built
		// below.
		T[] like = a != null ? a : b;
		// With both inputs null, concat skips them both and returns an empty array.
		if (like == null)
			return concat(a, b);
		// The two-element holder gets the runtime class of like, so concat reads the proper
		// element type from it; a varargs call inside this generic method would create a holder of
		// the erased type.
		T[][] arrays = newArray(like.getClass(), 2);
		arrays[0] = a;
		arrays[1] = b;
		return concat(arrays);
	}

	public static <T> T[] combine(T[][] arrays) {
		return concat(arrays);
	}

	public static <T> T[] flatten(T[][] arrays) {
		return concat(arrays);
	}

	public static byte[] concatBytes(byte[][] arrays) {
		// Two passes: the first sums the lengths (null rows count as zero), so the second can copy
		// into an array of exact size.
		int n = 0;
		for (byte[] a : arrays)
			n += a == null ? 0 : a.length;
		byte[] r = new byte[n];
		int k = 0;
		for (byte[] a : arrays)
			if (a != null) {
				System.arraycopy(a, 0, r, k, a.length);
				k += a.length;
			}
		return r;
	}

	public static double[] concatDoubles(double[][] arrays) {
		// Null rows are skipped; the values come out row by row in order.
		return Arrays.stream(arrays).filter(Objects::nonNull).flatMapToDouble(Arrays::stream).toArray();
	}

	public static int[] concatInts(int[][] arrays) {
		return Arrays.stream(arrays).filter(Objects::nonNull).flatMapToInt(Arrays::stream).toArray();
	}

	public static <T> void addAll(Collection<? super T> to, T[] values) {
		// A null values array adds nothing.
		if (values != null)
			to.addAll(Arrays.asList(values));
	}

	public static <T> List<T> asList(T[] values) {
		// Copies into an ArrayList, so the result can grow and does not write through to values,
		// unlike the fixed-size view that Arrays.asList gives.
		return new ArrayList<T>(Arrays.asList(values));
	}

	public static int[] asArray(int... values) {
		// Returns the varargs array itself: when the caller passes an existing array, that same
		// array comes back, not a copy.
		return values;
	}

	public static <T> Vector<T> toVector(T[] values) {
		return new Vector<T>(Arrays.asList(values));
	}

	// ---- search

	/** Whether every element of a is in b. */
	public static boolean containsAll(String[] a, String[] b) {
		// An empty a gives true; each test scans b, and a null b fails every element that a has.
		for (String s : a)
			if (!contains(b, s))
				return false;
		return true;
	}

	public static <T> boolean contains(T[] a, Object value) {
		// A null a gives false, since indexOf returns -1 for it.
		return indexOf(a, value) >= 0;
	}

	public static boolean contains(int[] a, int value) {
		return indexOf(a, value) >= 0;
	}

	public static boolean contains(long[] a, long value) {
		if (a != null)
			for (long v : a)
				if (v == value)
					return true;
		return false;
	}

	public static boolean containsInt(int[] a, int value) {
		return contains(a, value);
	}

	public static boolean containsString(String[] a, String value) {
		return contains(a, value);
	}

	public static boolean containsObject(Object[] a, Object value) {
		return contains(a, value);
	}

	public static int indexOf(Object[] a, Object value) {
		// The first match wins; Objects.equals lets a null value match a null element.
		if (a != null)
			for (int i = 0; i < a.length; i++)
				if (Objects.equals(a[i], value))
					return i;
		return -1;
	}

	public static int indexOf(int[] a, int value) {
		if (a != null)
			for (int i = 0; i < a.length; i++)
				if (a[i] == value)
					return i;
		return -1;
	}

	public static int[] findAll(Object[] a, Object value) {
		return indicesOf(a, value);
	}

	public static int[] findAll(int[] a, int value) {
		return indicesOf(a, value);
	}

	public static int[] indicesOf(Object[] a, Object value) {
		List<Integer> r = new ArrayList<Integer>();
		// Unlike indexOf, a must not be null; the indices come out in ascending order: {x, y, x}
		// searched for x gives {0, 2}.
		for (int i = 0; i < a.length; i++)
			if (Objects.equals(a[i], value))
				r.add(i);
		return toInts(r);
	}

	public static int[] indicesOf(int[] a, int value) {
		List<Integer> r = new ArrayList<Integer>();
		for (int i = 0; i < a.length; i++)
			if (a[i] == value)
				r.add(i);
		return toInts(r);
	}

	/** The index in a of each element of values (-1 where absent). */
	public static int[] indicesOf(Object[] a, Object[] values) {
		int[] r = new int[values.length];
		// Each value is looked up on its own: a = {A, B}, values = {B, C} gives {1, -1}.
		for (int i = 0; i < values.length; i++)
			r[i] = indexOf(a, values[i]);
		return r;
	}

	public static int indexOfMin(double[] a) {
		// An empty array gives -1; the strict comparison keeps the first of equal minima, so {3,
		// 1, 1} gives 1.
		int best = -1;
		for (int i = 0; i < a.length; i++)
			if (best < 0 || a[i] < a[best])
				best = i;
		return best;
	}

	public static int[] trueIndices(boolean[] a, boolean value) {
		List<Integer> r = new ArrayList<Integer>();
		for (int i = 0; i < a.length; i++)
			if (a[i] == value)
				r.add(i);
		return toInts(r);
	}

	public static boolean[] matching(boolean[] a, boolean value) {
		// A mask of the same length, true where the element equals value.
		boolean[] r = new boolean[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] == value;
		return r;
	}

	public static boolean matches(String a, String b) {
		return Objects.equals(a, b);
	}

	/** Whether the two arrays hold the same set of values. */
	public static boolean matches(int[] a, int[] b) {
		// Order and repeats are ignored, because both sides are reduced to sorted distinct values
		// first: {2, 1, 2} matches {1, 2}.
		return Arrays.equals(sortUnique(a), sortUnique(b));
	}

	// ---- set operations

	public static <T> T[] distinct(T[] a) {
		// The LinkedHashSet keeps the first occurrence of each value in order: {B, A, B} gives {B,
		// A}.
		return fromList(a, new ArrayList<T>(new LinkedHashSet<T>(Arrays.asList(a))));
	}

	public static int[] distinct(int[] a) {
		// Distinct on an ordered stream keeps first occurrences in their order; unique and
		// sortUnique also sort.
		return Arrays.stream(a).distinct().toArray();
	}

	public static int[] unique(int[] a) {
		return sortUnique(a);
	}

	public static int[] sortUnique(int[] a) {
		return Arrays.stream(a).distinct().sorted().toArray();
	}

	public static int[] sortDescending(int[] a) {
		// Works on a clone, so the input keeps its order: {2, 5, 1} gives {5, 2, 1}.
		int[] r = a.clone();
		Arrays.sort(r);
		return reverse(r);
	}

	public static <T> T[] difference(T[] a, T[] b) {
		List<T> r = new ArrayList<T>();
		// Repeats in a are kept; every contains scans b, so the cost grows as a.length times
		// b.length, and a null b keeps all of a.
		for (T v : a)
			if (!contains(b, v))
				r.add(v);
		return fromList(a, r);
	}

	public static int[] difference(int[] a, int[] b) {
		return Arrays.stream(a).filter(v -> !contains(b, v)).toArray();
	}

	public static <T> T[] subtract(T[] a, T[] b) {
		return difference(a, b);
	}

	public static int[] subtract(int[] a, int[] b) {
		return difference(a, b);
	}

	public static <T> T[] removeAll(T[] a, T[] b) {
		return difference(a, b);
	}

	public static <T> T[] intersect(T[] a, T[] b) {
		List<T> r = new ArrayList<T>();
		// Order and repeats of a are kept: {A, B, A} and {A} give {A, A}.
		for (T v : a)
			if (contains(b, v))
				r.add(v);
		return fromList(a, r);
	}

	public static int[] intersect(int[] a, int[] b) {
		return Arrays.stream(a).filter(v -> contains(b, v)).toArray();
	}

	public static <T> T[] intersection(T[] a, T[] b) {
		return intersect(a, b);
	}

	public static int[] intersection(int[] a, int[] b) {
		return intersect(a, b);
	}

	public static boolean intersects(int[] a, int[] b) {
		// Builds the whole intersection just to test whether it is empty.
		return intersect(a, b).length > 0;
	}

	public static <T> boolean intersects(T[] a, T[] b) {
		return intersect(a, b).length > 0;
	}

	/** The values of a, then those of b not in a: {A, B} and {B, C} give {A, B, C}. */
	public static <T> T[] union(T[] a, T[] b) {
		// Repeats inside a are kept, while each value of b is added only once: {A, A} and {B, B}
		// give {A, A, B}; the list scans make the cost quadratic.
		List<T> r = new ArrayList<T>(Arrays.asList(a));
		for (T v : b)
			if (!r.contains(v))
				r.add(v);
		return fromList(a, r);
	}

	/** Sorted union of the values. */
	public static int[] union(int[] a, int[] b) {
		// Unlike the object union, this one is sorted and distinct: {3, 1} and {2, 3} give {1, 2,
		// 3}.
		return merge(a, b);
	}

	/** The values of a, then those of b not in a, as union does. */
	public static <T> T[] merge(T[] a, T[] b) {
		return union(a, b);
	}

	public static int[] merge(int[]... arrays) {
		// The TreeSet sorts the values and drops repeats; null arrays are skipped.
		TreeSet<Integer> s = new TreeSet<Integer>();
		for (int[] a : arrays)
			if (a != null)
				for (int v : a)
					s.add(v);
		return toInts(s);
	}

	// ---- picking

	public static <T> T[] select(T[] a, int[] indices) {
		// Indices may repeat or come in any order; one outside a throws
		// ArrayIndexOutOfBoundsException.
		T[] r = sameType(a, indices.length);
		for (int i = 0; i < indices.length; i++)
			r[i] = a[indices[i]];
		return r;
	}

	public static int[] select(int[] a, int[] indices) {
		int[] r = new int[indices.length];
		for (int i = 0; i < indices.length; i++)
			r[i] = a[indices[i]];
		return r;
	}

	/** The elements of a that are also in wanted, in the order of a. */
	public static <T> T[] select(T[] a, T[] wanted) {
		return intersect(a, wanted);
	}

	public static <T> T[] pick(T[] a, int[] indices) {
		return select(a, indices);
	}

	/** The default of the allowed values: the largest. */
	public static int pickDefault(int[] allowed) {
		// An empty array throws NoSuchElementException, passed on from max.
		return max(allowed);
	}

	public static <T> T[] removeIndices(T[] a, int[] indices) {
		List<T> r = new ArrayList<T>();
		// Indices that do not fall inside a are simply never matched; each position scans the
		// whole indices array.
		for (int i = 0; i < a.length; i++)
			if (!contains(indices, i))
				r.add(a[i]);
		return fromList(a, r);
	}

	public static int[] removeAt(int[] a, int[] indices) {
		List<Integer> r = new ArrayList<Integer>();
		for (int i = 0; i < a.length; i++)
			if (!contains(indices, i))
				r.add(a[i]);
		return toInts(r);
	}

	/** The values not larger than max. */
	public static int[] restrict(int[] a, int max) {
		return Arrays.stream(a).filter(v -> v <= max).toArray();
	}

	public static <T> T[] subArray(T[] a, int from) {
		// From the index to the end of a.
		return subArray(a, from, a.length);
	}

	public static <T> T[] subArray(T[] a, int from, int to) {
		// A to larger than a.length pads the copy with nulls, and from greater than to throws
		// IllegalArgumentException.
		return Arrays.copyOfRange(a, from, to);
	}

	public static int[] subArray(int[] a, int from, int to) {
		return Arrays.copyOfRange(a, from, to);
	}

	public static int[] reverse(int[] a) {
		int[] r = new int[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[a.length - 1 - i];
		return r;
	}

	public static <T> T[][] transpose(T[][] a) {
		// The column count is taken from the first row, so every row needs at least that many
		// entries; extra entries in longer rows are dropped, and a shorter row throws.
		int cols = a.length == 0 ? 0 : a[0].length;
		// The outer result keeps the row type of a and the rows get its element type, so a
		// String[][] transposes into a String[][].
		T[][] r = newArray(a.getClass().getComponentType(), cols);
		for (int j = 0; j < cols; j++) {
			r[j] = newArray(a.getClass().getComponentType().getComponentType(), a.length);
			for (int i = 0; i < a.length; i++)
				r[j][i] = a[i][j];
		}
		return r;
	}

	public static double[][] transpose(double[][] a) {
		int cols = a.length == 0 ? 0 : a[0].length;
		double[][] r = new double[cols][a.length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < cols; j++)
				r[j][i] = a[i][j];
		return r;
	}

	/** Each row cut or padded with fill to the given number of columns. */
	public static String[][] resizeColumns(String[][] a, String fill, int columns) {
		// Rows may be of any length: the row {"a"} with fill "-" and 3 columns gives {"a", "-",
		// "-"}; a null row throws.
		String[][] r = new String[a.length][columns];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < columns; j++)
				r[i][j] = j < a[i].length ? a[i][j] : fill;
		return r;
	}

	public static int elementCount(Object[][] a) {
		int n = 0;
		for (Object[] row : a)
			n += row == null ? 0 : row.length;
		return n;
	}

	// ---- comparison

	public static boolean arraysEqual(Object[] a, Object[] b) {
		// Nested arrays are compared by content, and two nulls count as equal.
		return Arrays.deepEquals(a, b);
	}

	public static boolean deepEquals(Object[] a, Object[] b) {
		return Arrays.deepEquals(a, b);
	}

	/** Equal where each pair differs by at most tolerance ulps; NaNs equal when nanEqual. */
	public static boolean equalsWithTolerance(double[] a, double[] b, int tolerance, boolean nanEqual) {
		if (a == null || b == null)
			return a == b;
		if (a.length != b.length)
			return false;
		for (int i = 0; i < a.length; i++) {
			// A NaN matches only another NaN and only with nanEqual; a NaN on one side alone is a
			// mismatch.
			if (Double.isNaN(a[i]) || Double.isNaN(b[i])) {
				if (!(nanEqual && Double.isNaN(a[i]) && Double.isNaN(b[i])))
					return false;
			} else if (Math.abs(a[i] - b[i]) > tolerance * Math.ulp(Math.max(Math.abs(a[i]), Math.abs(b[i]))) && a[i] != b[i])
				return false;
		}
		return true;
	}

	public static boolean isAllZero(double[] a) {
		// An empty array gives true; -0.0 counts as zero, but NaN does not, since NaN != 0 is
		// true.
		for (double v : a)
			if (v != 0)
				return false;
		return true;
	}

	public static boolean isZero(double[][] a) {
		for (double[] row : a)
			if (row != null && !isAllZero(row))
				return false;
		return true;
	}

	// ---- copies

	public static double[] copy(double[] a) {
		return a == null ? null : a.clone();
	}

	public static int[] copy(int[] a) {
		return a == null ? null : a.clone();
	}

	public static double[][] copy(double[][] a) {
		if (a == null)
			return null;
		// Each row is cloned on its own, so the copy shares no rows with a; null rows stay null
		// and a ragged shape is kept.
		double[][] r = new double[a.length][];
		for (int i = 0; i < a.length; i++)
			r[i] = copy(a[i]);
		return r;
	}

	public static int[][] copy(int[][] a) {
		if (a == null)
			return null;
		int[][] r = new int[a.length][];
		for (int i = 0; i < a.length; i++)
			r[i] = copy(a[i]);
		return r;
	}

	public static <T> T[] copyArray(T[] a) {
		// Shallow copy: the new array holds the same element objects.
		return a == null ? null : a.clone();
	}

	public static double[] copyDoubleArray(double[] a) {
		return copy(a);
	}

	public static double[][] copyDoubleMatrix(double[][] a) {
		return copy(a);
	}

	public static int[] copyIntArray(int[] a) {
		return copy(a);
	}

	public static int[] copyMap(int[] a) {
		return copy(a);
	}

	public static double[][] copyMatrix(double[][] a) {
		return copy(a);
	}

	public static double[] copyOf(double[] a) {
		return copy(a);
	}

	public static double[][] copyOf(double[][] a) {
		return copy(a);
	}

	public static <T> T[][] deepCopy(T[][] a) {
		if (a == null)
			return null;
		// Copies two levels: the clone keeps the runtime type and each row is cloned, but the
		// objects inside the rows are shared.
		T[][] r = a.clone();
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] == null ? null : a[i].clone();
		return r;
	}

	// ---- creation

	public static double[] filled(int n, double value) {
		// A negative n throws NegativeArraySizeException.
		double[] r = new double[n];
		Arrays.fill(r, value);
		return r;
	}

	public static int[] filled(int n, int value) {
		int[] r = new int[n];
		Arrays.fill(r, value);
		return r;
	}

	public static double[] createFilled(int n, double value) {
		return filled(n, value);
	}

	public static double[] filledArray(int n, double value) {
		return filled(n, value);
	}

	public static double[] constant(int n, double value) {
		return filled(n, value);
	}

	public static double[] newDoubleArray(int n, double value) {
		return filled(n, value);
	}

	public static int[] newIntArray(int n, int value) {
		return filled(n, value);
	}

	public static double[][] filledLike(double[][] like, double value) {
		// The result has the ragged shape of like; a null row in like throws.
		double[][] r = new double[like.length][];
		for (int i = 0; i < like.length; i++)
			r[i] = filled(like[i].length, value);
		return r;
	}

	/** a with each element set to value. */
	public static String[][] fill(String[][] a, String value) {
		// Fills in place and returns the same array, not a copy.
		for (String[] row : a)
			Arrays.fill(row, value);
		return a;
	}

	public static void fill(double[][] a, double value) {
		for (double[] row : a)
			Arrays.fill(row, value);
	}

	/** The given values as a dimension vector. */
	public static int[] fillDims(int... dims) {
		return dims.clone();
	}

	/** Whether the flag at each of the indices is set. */
	public static boolean allSet(boolean[] flags, int[] indices) {
		for (int i : indices)
			if (!flags[i])
				return false;
		return true;
	}

	/** The indices of the values in ascending order of the values. */
	public static int[] sortIndex(double[] values) {
		// Object sort is stable, so equal values keep their index order: {3, 1, 3} gives {1, 0,
		// 2}; Double.compare puts -0.0 before 0.0 and NaN last.
		Integer[] idx = new Integer[values.length];
		for (int i = 0; i < idx.length; i++)
			idx[i] = i;
		java.util.Arrays.sort(idx, (a, b) -> Double.compare(values[a], values[b]));
		int[] r = new int[idx.length];
		for (int i = 0; i < r.length; i++)
			r[i] = idx[i];
		return r;
	}

	/** start, start+step, ... up to and including end. */
	public static int[] range(int start, int step, int end) {
		List<Integer> r = new ArrayList<Integer>();
		// The end is included and the step sign chooses the test: (1, 2, 7) gives {1, 3, 5, 7},
		// (5, -2, 0) gives {5, 3, 1}, and a start beyond the end gives an empty array.
		for (int v = start; step > 0 ? v <= end : v >= end; v += step)
			r.add(v);
		return toInts(r);
	}

	public static int[] dimRange(int start, int step, int end) {
		return range(start, step, end);
	}

	// ---- arithmetic

	public static int[] addScalar(int[] a, int s) {
		// The int sums wrap on overflow.
		return Arrays.stream(a).map(v -> v + s).toArray();
	}

	public static int[] offset(int[] a, int s) {
		return addScalar(a, s);
	}

	/** Adds the value to each element: a new array. */
	public static int[] add(int[] a, int value) {
		int[] r = new int[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] + value;
		return r;
	}

	public static double[] add(double[] a, double[] b) {
		// The length comes from a, so b must be at least as long.
		double[] r = new double[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] + b[i];
		return r;
	}

	public static double[] subtract(double[] a, double[] b) {
		double[] r = new double[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] - b[i];
		return r;
	}

	public static double[] scale(double[] a, double s) {
		double[] r = new double[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] * s;
		return r;
	}

	/** Scales the matrix in place. */
	public static void scale(double[][] a, double s) {
		for (double[] row : a)
			for (int i = 0; i < row.length; i++)
				row[i] *= s;
	}

	public static double dot(double[] a, double[] b) {
		double s = 0;
		// The length comes from a; extra entries of b are ignored.
		for (int i = 0; i < a.length; i++)
			s += a[i] * b[i];
		return s;
	}

	public static double[] cross(double[] a, double[] b) {
		// Only the first three components are read; the result is a new array.
		return new double[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
	}

	public static double normSquared(double[] a) {
		return dot(a, a);
	}

	public static double norm(double[] a) {
		return Math.sqrt(dot(a, a));
	}

	/** Normalizes the vector in place and returns it. */
	public static double[] normalize(double[] a) {
		double n = norm(a);
		// A zero vector is returned unchanged instead of dividing by zero; otherwise the caller's
		// array itself is changed.
		if (n != 0)
			for (int i = 0; i < a.length; i++)
				a[i] /= n;
		return a;
	}

	public static double sum(double[] a) {
		double r = 0;
		for (double v : a)
			r += v;
		return r;
	}

	public static int sum(int[] a) {
		return Arrays.stream(a).sum();
	}

	public static int product(int[] a) {
		// An empty array gives 1; the product wraps on overflow.
		int p = 1;
		for (int v : a)
			p *= v;
		return p;
	}

	public static int max(int[] a) {
		// An empty array throws NoSuchElementException.
		return Arrays.stream(a).max().getAsInt();
	}

	public static int maxOf(int[] a) {
		return max(a);
	}

	public static int min(int[] a) {
		return Arrays.stream(a).min().getAsInt();
	}

	public static double max(double[] a) {
		return Arrays.stream(a).max().getAsDouble();
	}

	public static double min(double[] a) {
		return Arrays.stream(a).min().getAsDouble();
	}

	public static double maxAbs(double[] a) {
		// An empty array gives 0.
		return Arrays.stream(a).map(Math::abs).max().orElse(0);
	}

	public static float[] minMax(float[] a) {
		// An empty array gives {+Infinity, -Infinity}; Math.min and Math.max pass a NaN on to the
		// result.
		float lo = Float.POSITIVE_INFINITY, hi = Float.NEGATIVE_INFINITY;
		for (float v : a) {
			lo = Math.min(lo, v);
			hi = Math.max(hi, v);
		}
		return new float[]{lo, hi};
	}

	// ---- conversion

	public static Double[] boxDoubles(double[] a) {
		return Arrays.stream(a).boxed().toArray(Double[]::new);
	}

	public static double[] unboxDoubles(Double[] a) {
		// A null element throws NullPointerException.
		return Arrays.stream(a).mapToDouble(Double::doubleValue).toArray();
	}

	public static Integer[] boxInts(int[] a) {
		return Arrays.stream(a).boxed().toArray(Integer[]::new);
	}

	public static int[] unboxInts(Integer[] a) {
		return Arrays.stream(a).mapToInt(Integer::intValue).toArray();
	}

	public static int[] toIntArray(Integer[] a) {
		return unboxInts(a);
	}

	public static int[] toIntArray(Collection<Integer> c) {
		return toInts(c);
	}

	public static int[] toIntArray(String[] a) {
		// Each entry is trimmed before parsing, so " 4" is read as 4; text that is not a number
		// throws NumberFormatException.
		return Arrays.stream(a).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
	}

	public static double[] toDoubleArray(String[] a) {
		return Arrays.stream(a).mapToDouble(s -> Double.parseDouble(s.trim())).toArray();
	}

	public static double[] toDoubleArray(double[] a) {
		return copy(a);
	}

	public static double[] toDoubleArray(float[] a) {
		double[] r = new double[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i];
		return r;
	}

	public static double[] toDoubleArray(int[] a) {
		double[] r = new double[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i];
		return r;
	}

	/** out = a x b, for vectors of three components. */
	public static void crossInto(double[] a, double[] b, double[] out) {
		// All three components are computed before any is written, so out may be the same array as
		// a or b.
		double x = a[1] * b[2] - a[2] * b[1], y = a[2] * b[0] - a[0] * b[2], z = a[0] * b[1] - a[1] * b[0];
		out[0] = x;
		out[1] = y;
		out[2] = z;
	}

	/** Whether the arrays have the same length and their entries differ by at most tol (relative: tol times the larger magnitude). */
	public static boolean equalsWithin(double[] a, double[] b, double tol, boolean relative) {
		if (a == null || b == null)
			return a == b;
		if (a.length != b.length)
			return false;
		for (int i = 0; i < a.length; i++) {
			// With relative, the bound scales with the larger magnitude: tol 0.01 at 100 and 100.5
			// gives a bound of 1.005, so a gap of 0.5 passes.
			double t = relative ? tol * Math.max(Math.abs(a[i]), Math.abs(b[i])) : tol;
			if (Math.abs(a[i] - b[i]) > t)
				return false;
		}
		return true;
	}

	/** The integral of y over x by the trapezoidal rule; with average, divided by the length of the x range. */
	public static double integrate(double[] x, double[] y, boolean average) {
		double r = 0;
		// Trapezoids between neighbouring points: x = {0, 1, 2}, y = {0, 2, 2} gives 1 + 2 = 3; y
		// must be at least as long as x.
		for (int i = 1; i < x.length; i++)
			r += 0.5 * (y[i] + y[i - 1]) * (x[i] - x[i - 1]);
		if (average)
			r = x.length > 1 ? r / (x[x.length - 1] - x[0]) : (y.length > 0 ? y[0] : 0);
		return r;
	}

	public static void fillIntMatrix(int[][] m, int value) {
		for (int[] row : m)
			Arrays.fill(row, value);
	}

	/** Coordinate lists made into points: a list of one value is repeated for every point (see matchLengths). */
	public static double[][] broadcast(double[][] coords) {
		return matchLengths(coords);
	}

	/** The product of a matrix and a vector. */
	public static double[] multiply(double[][] m, double[] v) {
		double[] r = new double[m.length];
		// Only the first v.length columns of each row are used; Java zeroes r, so the sums can
		// start from it.
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < v.length; j++)
				r[i] += m[i][j] * v[j];
		return r;
	}

	/** Adds the value to each element: a new array. */
	public static double[] plus(double[] a, double value) {
		double[] r = new double[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] + value;
		return r;
	}

	public static double[] times(double[] a, double factor) {
		return scale(a, factor);
	}

	/** The entries of a that are not in remove, in their order. */
	public static int[] removeAll(int[] a, int[] remove) {
		com.zentaria.util.classes.IntList r = new com.zentaria.util.classes.IntList();
		// Keeps the order and repeats of a; a null remove drops nothing, since indexOf then
		// returns -1.
		for (int v : a)
			if (indexOf(remove, v) < 0)
				r.add(v);
		return r.toArray();
	}

	/** Scales the array in place. */
	public static void scaleInPlace(double[] a, double s) {
		for (int i = 0; i < a.length; i++)
			a[i] *= s;
	}

	/** The arrays made as long as the longest one by repeating the last value of the shorter ones. */
	public static double[][] matchLengths(double[][] arrays) {
		int n = 0;
		// The target length is the longest array; a null array throws.
		for (double[] a : arrays)
			n = Math.max(n, a.length);
		double[][] r = new double[arrays.length][];
		for (int i = 0; i < arrays.length; i++) {
			r[i] = Arrays.copyOf(arrays[i], n);
			// copyOf pads with zeros, which the loop then overwrites with the last value: {{1, 2,
			// 3}, {5}} gives {{1, 2, 3}, {5, 5, 5}}; an empty array stays all zeros because it has
			// no last value.
			for (int j = arrays[i].length; j < n && arrays[i].length > 0; j++)
				r[i][j] = arrays[i][arrays[i].length - 1];
		}
		return r;
	}

	public static double[][] toDoubleMatrix(double[][] a) {
		return copy(a);
	}

	public static double[][] toDoubleMatrix(List<double[]> list) {
		return list.toArray(new double[list.size()][]);
	}

	public static double[][] toMatrix(List<double[]> list) {
		return toDoubleMatrix(list);
	}

	public static boolean[][] toBooleanMatrix(List<boolean[]> list) {
		return list.toArray(new boolean[list.size()][]);
	}

	public static String[] toStringArray(int[] a) {
		return Arrays.stream(a).mapToObj(String::valueOf).toArray(String[]::new);
	}

	public static <T> T[][] toArray(Collection<T[]> c, Class<T> type) {
		// Array.newInstance(type, 0).getClass() is the class of T[], so type String gives a
		// String[][] result.
		T[][] r = newArray(Array.newInstance(type, 0).getClass(), c.size());
		return c.toArray(r);
	}

	public static <T> T[][] toArray2D(Collection<T[]> c, Class<T> type) {
		return toArray(c, type);
	}

	public static <T> T[][] toMatrix(Collection<T[]> c, Class<T> type) {
		return toArray(c, type);
	}

	public static <T> T[][] toTypedArray(Collection<T[]> c, Class<T> type) {
		return toArray(c, type);
	}

	/** Flattens a matrix row by row. */
	public static double[] convertDoubleMatrix(double[][] a) {
		return concatDoubles(a);
	}

	public static int[] convertIntMatrix(int[][] a) {
		return concatInts(a);
	}

	public static int[] convertIntArray(int[] a) {
		return copy(a);
	}

	// ---- parsing of the "[a, b]" and "[[a, b], [c]]" forms that Arrays.toString writes

	public static String[] parseStringArray(String s) {
		String t = s.trim();
		if (t.startsWith("["))
			t = t.substring(1, t.length() - 1);
		// Only the exact separator ", " splits, and the -1 limit keeps trailing empty entries:
		// "[a, b]" gives {"a", "b"} and "[]" gives an empty array.
		return t.isEmpty() ? new String[0] : t.split(", ", -1);
	}

	public static String[][] parseStringMatrix(String s) {
		String t = s.trim();
		if (t.startsWith("["))
			t = t.substring(1, t.length() - 1).trim();
		// "[]" leaves nothing and gives no rows, while "[[]]" reaches the split and gives one
		// empty row.
		if (t.isEmpty())
			return new String[0][];
		// After the outer brackets go, the first and last characters are the row brackets, and the
		// rest splits on "], [": "[[a, b], [c]]" gives the rows "a, b" and "c".
		String[] rows = t.substring(1, t.length() - 1).split("\\], \\[", -1);
		String[][] r = new String[rows.length][];
		for (int i = 0; i < rows.length; i++)
			r[i] = parseStringArray(rows[i]);
		return r;
	}

	public static String[] parse(String s) {
		return parseStringArray(s);
	}

	public static String[] parseArray(String s) {
		return parseStringArray(s);
	}

	public static String[] parseArrayString(String s) {
		return parseStringArray(s);
	}

	public static String[][] parseMatrix(String s) {
		return parseStringMatrix(s);
	}

	// ---- more helpers

	public static boolean allEqual(int[] a, int value) {
		// An empty array gives true.
		return Arrays.stream(a).allMatch(v -> v == value);
	}

	public static int[] copyRange(int[] a, int from, int to) {
		return Arrays.copyOfRange(a, from, to);
	}

	public static <T> T[][] copyToMatrix(Collection<T[]> rows, Class<T> type) {
		// The rows are cloned, so the matrix shares no row arrays with the collection.
		return deepCopy(toArray(rows, type));
	}

	/** The number of nonzero values. */
	public static int count(int[] a) {
		// A null array counts as having no nonzero values.
		return a == null ? 0 : (int) Arrays.stream(a).filter(v -> v != 0).count();
	}

	/** Whether the arrays hold the same elements, in any order. */
	public static <T> boolean equalContents(T[] a, T[] b) {
		if (a == null || b == null)
			return a == b;
		List<T> x = new ArrayList<T>(Arrays.asList(a)), y = new ArrayList<T>(Arrays.asList(b));
		if (x.size() != y.size())
			return false;
		for (T v : x)
			if (!y.remove(v))
				return false;
		return true;
	}

	public static int[] findIndices(int[] a, int value) {
		return indicesOf(a, value);
	}

	public static String[] getColumn(List<String[]> rows, int col) {
		// Every row must have an entry at col.
		return rows.stream().map(r -> r[col]).toArray(String[]::new);
	}

	public static String[] getColumn(String[][] rows, int col) {
		return getColumn(Arrays.asList(rows), col);
	}

	public static int[] intArray(int start, int step, int end) {
		return range(start, step, end);
	}

	public static float[] multiply(float[] a, float f) {
		float[] r = new float[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] * f;
		return r;
	}

	/** Removes the keys and moves the later keys down so that they stay consecutive. */
	public static <T> void removeKeysAndShift(java.util.Map<Integer, T> map, int[] keys) {
		CollectionUtil.removeIndices(map, keys);
	}

	/** The indices 0 to n. */
	public static int[] indicesUpTo(int n) {
		// The upper bound is included, so the result has n + 1 values: 3 gives {0, 1, 2, 3}; -1
		// gives an empty array.
		int[] r = new int[n + 1];
		for (int i = 0; i <= n; i++)
			r[i] = i;
		return r;
	}

	public static String[] repeat(int n, String value) {
		String[] r = new String[n];
		Arrays.fill(r, value);
		return r;
	}

	public static int[] reversedCopy(int[] a) {
		return reverse(a);
	}

	/** The largest of the dimensions; -1 when there are none. */
	public static int toDim(int[] dims) {
		// The -1 test comes first, because max would throw on an empty array.
		return dims.length == 0 ? -1 : max(dims);
	}

	public static double vectorLength(double[] a) {
		return norm(a);
	}

	public static int[] toIntArray(int[] a) {
		return a.clone();
	}

	public static int[] createFilled(int n, int value) {
		return filled(n, value);
	}

	public static int[] removeIndices(int[] a, int[] indices) {
		return removeAt(a, indices);
	}

	/** Removes the row keys and moves the later rows up. */
	public static <V> void removeIndices(java.util.Map<Integer, V> map, int[] indices) {
		CollectionUtil.removeIndices(map, indices);
	}

	public static int[] findAll(boolean[] a, boolean value) {
		return trueIndices(a, value);
	}

	public static boolean[] removeAt(boolean[] a, int[] indices) {
		// Allocates the full length, keeps the elements that are not removed, then trims the array
		// to the count kept.
		boolean[] r = new boolean[a.length];
		int n = 0;
		for (int i = 0; i < a.length; i++)
			if (!contains(indices, i))
				r[n++] = a[i];
		return Arrays.copyOf(r, n);
	}

	/** The sorted distinct values that occur at least minCount times. */
	public static int[] unique(int[] a, int minCount) {
		// Every distinct value rescans the whole array to count it: {1, 2, 2, 3, 3, 3} with
		// minCount 2 gives {2, 3}.
		return Arrays.stream(sortUnique(a)).filter(v -> Arrays.stream(a).filter(x -> x == v).count() >= minCount).toArray();
	}

	/** The array with the value inserted at the index. */
	public static boolean[] insert(boolean[] a, boolean value, int index) {
		boolean[] r = new boolean[a.length + 1];
		// The index may range from 0 to a.length; anything outside throws from arraycopy. {true,
		// false} with true at 1 gives {true, true, false}.
		System.arraycopy(a, 0, r, 0, index);
		r[index] = value;
		System.arraycopy(a, index, r, index + 1, a.length - index);
		return r;
	}

	public static int[] insert(int[] a, int value, int index) {
		int[] r = new int[a.length + 1];
		System.arraycopy(a, 0, r, 0, index);
		r[index] = value;
		System.arraycopy(a, index, r, index + 1, a.length - index);
		return r;
	}

	public static <T> T[] insert(T[] a, T value, int index) {
		return insertAt(a, value, new int[] { index });
	}

	/** The array with the values inserted at the index: {a, d} with {b, c} at 1 gives {a, b, c, d}. */
	public static <T> T[] insert(T[] a, T[] values, int index) {
		List<T> r = new ArrayList<T>(Arrays.asList(a));
		// values must not be null; the result keeps the runtime type of a.
		r.addAll(index, Arrays.asList(values));
		return fromList(a, r);
	}

	/** The array with the value inserted at each of the indices of the result. */
	public static <T> T[] insertAt(T[] a, T value, int[] indices) {
		List<T> r = new ArrayList<T>(Arrays.asList(a));
		// The indices are sorted ascending and each insert goes into the growing list, so they
		// name positions in the result: {A, B} with X at {0, 2} gives {X, A, X, B}.
		int[] sorted = indices.clone();
		Arrays.sort(sorted);
		for (int index : sorted)
			r.add(index, value);
		return fromList(a, r);
	}

	public static <T> T[] removeAt(T[] a, int[] indices) {
		return removeIndices(a, indices);
	}

	public static <T> T[] removeAt(T[] a, int index) {
		return removeIndices(a, new int[] { index });
	}

	/** Rows of coordinate tuples (e.g. n (u, v) pairs) as one row per coordinate: the transpose. */
	public static double[][] flatten(double[][] a) {
		// n tuples become one row per coordinate: {{u1, v1}, {u2, v2}} gives {{u1, u2}, {v1, v2}}.
		return transpose(a);
	}

	public static double[] copyArray(double[] a) {
		return copy(a);
	}

	/** start, start+step, ... up to end (within rounding). */
	public static double[] range(double start, double step, double end) {
		// The 1e-9 absorbs division error: for (0, 0.1, 0.3) the quotient is 2.9999999999999996,
		// which would drop the end point without it, so n = 4; an end before the start gives n <=
		// 0 and the max makes that an empty array.
		int n = (int) Math.floor((end - start) / step + 1e-9) + 1;
		double[] r = new double[Math.max(0, n)];
		for (int i = 0; i < r.length; i++)
			r[i] = start + i * step;
		return r;
	}

	public static boolean isEqual(int[] a, int[] b) {
		return Arrays.equals(a, b);
	}

	/** Gives a value for each element of an array (for example, the action tag of an operation). */
	public interface Mapper<S, T> {
		T actionTag(S source);
	}

	/** The values that the mapper gives for the elements of the array, in their order. */
	public static <S, T> List<T> map(S[] array, Mapper<S, T> mapper) {
		// One result per element, in the array's order.
		List<T> result = new ArrayList<>(array.length);
		for (S element : array)
			result.add(mapper.actionTag(element));
		return result;
	}
}
