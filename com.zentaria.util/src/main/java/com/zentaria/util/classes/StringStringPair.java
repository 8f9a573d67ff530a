package com.zentaria.util.classes;

import java.util.Collection;
import java.util.Objects;

/**
 * Two strings held together.
 */
public class StringStringPair {

	public String first;
	public String second;

	public StringStringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Adds a pair for each first string; the second strings come from the second array, or are the
	 * first strings themselves when it is null.
	 */
	public static void addPairs(Collection<StringStringPair> target, String[] firsts, String[] seconds) {
		for (int i = 0; i < firsts.length; i++)
			target.add(new StringStringPair(firsts[i], seconds != null ? seconds[i] : firsts[i]));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StringStringPair))
			return false;
		StringStringPair p = (StringStringPair) o;
		return Objects.equals(first, p.first) && Objects.equals(second, p.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}
}
