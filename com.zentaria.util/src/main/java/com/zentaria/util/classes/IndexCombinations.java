package com.zentaria.util.classes;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * All combinations of indices below the given bounds, the last index running fastest: for
 * bounds {2, 3} the index arrays {0,0}, {0,1}, {0,2}, {1,0}, ... {1,2}. A zero bound gives none.
 */
public class IndexCombinations implements Iterable<int[]> {

	private final int[] bounds;

	public IndexCombinations(int[] bounds) {
		this.bounds = bounds.clone();
	}

	@Override
	public Iterator<int[]> iterator() {
		return new Iterator<int[]>() {
			private int[] next = start();

			private int[] start() {
				for (int b : bounds)
					if (b <= 0)
						return null;
				return new int[bounds.length];
			}

			@Override
			public boolean hasNext() {
				return next != null;
			}

			@Override
			public int[] next() {
				if (next == null)
					throw new NoSuchElementException();
				int[] current = next.clone();
				int i = bounds.length - 1;
				while (i >= 0 && ++next[i] == bounds[i])
					next[i--] = 0;
				if (i < 0)
					next = null;
				return current;
			}
		};
	}
}
