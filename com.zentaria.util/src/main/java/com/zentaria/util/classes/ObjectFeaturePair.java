package com.zentaria.util.classes;

/**
 * An object and a feature held together.
 */
public class ObjectFeaturePair<A, B> {

	private final A first;
	private final B second;

	public ObjectFeaturePair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
