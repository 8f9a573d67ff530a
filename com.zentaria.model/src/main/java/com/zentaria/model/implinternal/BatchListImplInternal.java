/*
 * Wraps a dbimodel BatchList and lets callers iterate it as public PropFeature objects. The inner
 * iterator walks the wrapped list's own iterator and converts each element on demand through
 * ExternalUtil.returnObject, so no converted copy of the list is built. The other methods forward
 * to the wrapped list and convert only results that are features.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.BatchFeature;
import com.zentaria.model.BatchFeatureList;
import com.zentaria.model.BatchList;
import com.zentaria.model.PropFeature;
import com.zentaria.model.util.ExternalUtil;

import java.util.Iterator;

public class BatchListImplInternal extends ModelEntityImplInternal implements BatchList, Iterable<PropFeature> {
	private com.zentaria.model.dbimodel.BatchList internal;

	/**
	 * Declared with a raw Iterator, so next() returns Object; nextFeature gives the typed result
	 * and next() calls it.
	 */
	private class PropFeatureIterator implements Iterator {
		private final Iterator<com.zentaria.model.dbimodel.PropFeature> iterator;

		public PropFeatureIterator(Iterator<com.zentaria.model.dbimodel.PropFeature> iterator) {
			this.iterator = iterator;
		}

		@Override
		public boolean hasNext() {
			return this.iterator.hasNext();
		}

		public PropFeature nextFeature() {
			return (PropFeature) ExternalUtil.returnObject(this.iterator.next(), true);
		}

		/**
		 * Removes from the wrapped list through its own iterator, so removal succeeds or fails as
		 * that iterator allows.
		 */
		@Override
		public void remove() {
			this.iterator.remove();
		}

		@Override
		public Object next() {
			return nextFeature();
		}
	}

	protected BatchListImplInternal(com.zentaria.model.dbimodel.BatchList internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * Each call starts a fresh pass over the wrapped list.
	 */
	@Override
	public Iterator<PropFeature> iterator() {
		return new PropFeatureIterator(this.internal.iterator());
	}

	public void clear() {
		this.internal.clear();
	}

	public BatchFeature create(String tag, String type) {
		return (BatchFeature) ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}

	public BatchFeatureList feature() {
		return (BatchFeatureList) ExternalUtil.returnObject(this.internal.feature(), true);
	}

	/**
	 * Converted like create, with the tag passed unchanged.
	 */
	public BatchFeature get(String tag) {
		return (BatchFeature) ExternalUtil.returnObject(this.internal.get(tag), true);
	}

	public void remove(String tag) {
		this.internal.remove(tag);
	}

	public int size() {
		return this.internal.size();
	}

	public String[] tags() {
		return this.internal.tags();
	}
}
