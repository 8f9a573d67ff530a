package com.zentaria.util.methods;

import java.lang.reflect.Array;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.zentaria.util.classes.Pair;
import com.zentaria.util.classes.ValuePair;

/** Sorting of table rows by one column. */
public final class TableUtil {

	/**
	 * The sort order of a column. A sorted column and its order are stored as one code: 0 when
	 * unsorted, column+1 ascending, -(column+1) descending.
	 */
	public enum TableSortingOrder {
		NONE, UNSORTED, ASCENDING, DESCENDING;

		/** The order after this one when the column header is clicked. */
		public static TableSortingOrder next(TableSortingOrder order) {
			return order == ASCENDING ? DESCENDING : order == DESCENDING ? NONE : ASCENDING;
		}

		public static int toCode(int column, TableSortingOrder order) {
			if (column < 0 || order == null || order == NONE || order == UNSORTED)
				return 0;
			return order == ASCENDING ? column + 1 : -(column + 1);
		}

		public static int toKey(int column, TableSortingOrder order) {
			return toCode(column, order);
		}

		public static int toSortingCode(int column, TableSortingOrder order) {
			return toCode(column, order);
		}

		/** The column (-1 when unsorted) and order of a code. */
		public static Pair<Integer, TableSortingOrder> decode(int code) {
			if (code == 0)
				return new Pair<Integer, TableSortingOrder>(-1, NONE);
			return new Pair<Integer, TableSortingOrder>(Math.abs(code) - 1, code > 0 ? ASCENDING : DESCENDING);
		}

		public static Pair<Integer, TableSortingOrder> fromKey(int code) {
			return decode(code);
		}

		public static ValuePair<Integer, TableSortingOrder> fromSortedColumn(int code) {
			Pair<Integer, TableSortingOrder> p = decode(code);
			return new ValuePair<Integer, TableSortingOrder>(p.getFirst(), p.getSecond());
		}
	}

	/** The order of the rows as shown: display row i shows source row rows[i]. */
	public static class SortMapping {
		public final int column;
		public final TableSortingOrder order;
		private final List<Integer> rows;

		SortMapping(int column, TableSortingOrder order, List<Integer> rows) {
			this.column = column;
			this.order = order;
			this.rows = rows;
		}

		public static boolean isValid(SortMapping m) {
			return m != null && m.column >= 0 && (m.order == TableSortingOrder.ASCENDING || m.order == TableSortingOrder.DESCENDING);
		}

		/** A row added at the end of the source is shown last. */
		public void addRow() {
			rows.add(rows.size());
		}

		/** Drops the source row; later source rows move up one. */
		public void removeRow(int sourceRow) {
			rows.remove(Integer.valueOf(sourceRow));
			for (int i = 0; i < rows.size(); i++)
				if (rows.get(i) > sourceRow)
					rows.set(i, rows.get(i) - 1);
		}

		public int toSourceRow(int displayRow) {
			return displayRow >= 0 && displayRow < rows.size() ? rows.get(displayRow) : displayRow;
		}

		public int toDisplayRow(int sourceRow) {
			int i = rows.indexOf(sourceRow);
			return i < 0 ? sourceRow : i;
		}

		public int[] toSourceRows(int[] displayRows) {
			return Arrays.stream(displayRows).map(this::toSourceRow).toArray();
		}

		public int[] toDisplayRows(int[] sourceRows) {
			return Arrays.stream(sourceRows).map(this::toDisplayRow).toArray();
		}

		/** The source values in display order. */
		public <T> T[] sortArray(T[] values) {
			@SuppressWarnings("unchecked")
			T[] r = (T[]) Array.newInstance(values.getClass().getComponentType(), values.length);
			for (int i = 0; i < values.length; i++)
				r[i] = values[toSourceRow(i)];
			return r;
		}
	}

	private TableUtil() {
	}

	/**
	 * Sorts the rows by the column: numbers by value before texts, texts by the locale's order.
	 * Rows before firstRow keep their place.
	 */
	public static SortMapping createSortMapping(int column, TableSortingOrder order, boolean sorting, int firstRow, String[][] values) {
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < values.length; i++)
			rows.add(i);
		if (!sorting || column < 0 || order == TableSortingOrder.NONE || order == TableSortingOrder.UNSORTED)
			return new SortMapping(-1, TableSortingOrder.NONE, rows);
		Collator collator = Collator.getInstance();
		Comparator<Integer> cmp = (a, b) -> compare(cell(values, a, column), cell(values, b, column), collator);
		if (order == TableSortingOrder.DESCENDING)
			cmp = cmp.reversed();
		List<Integer> tail = new ArrayList<Integer>(rows.subList(Math.min(firstRow, rows.size()), rows.size()));
		tail.sort(cmp);
		List<Integer> all = new ArrayList<Integer>(rows.subList(0, Math.min(firstRow, rows.size())));
		all.addAll(tail);
		return new SortMapping(column, order, all);
	}

	private static String cell(String[][] values, int row, int column) {
		return column < values[row].length && values[row][column] != null ? values[row][column] : "";
	}

	private static int compare(String a, String b, Collator collator) {
		Double x = number(a), y = number(b);
		if (x != null && y != null)
			return Double.compare(x, y);
		if (x != null || y != null)
			return x != null ? -1 : 1;
		return collator.compare(a, b);
	}

	private static Double number(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
