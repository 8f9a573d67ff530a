package com.zentaria.util.classes;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List that keeps out repeated elements: adding an element already held leaves the list unchanged.
 */
public class CsUniqueList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	public CsUniqueList() {
	}

	@Override
	public boolean add(E e) {
		if (contains(e))
			return false;
		return super.add(e);
	}

	@Override
	public void add(int index, E e) {
		if (!contains(e))
			super.add(index, e);
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		boolean changed = false;
		for (E e : c)
			changed |= add(e);
		return changed;
	}
}
