package com.zentaria.util.classes;

/**
 * A doubly linked chain of entries that remove themselves: each entry knows the link before it,
 * and a link removes the entry after it.
 */
public final class LinkedChain {

	private LinkedChain() {
	}

	/** A place in a chain: the head or an entry. */
	public static class Link {
		Entry next;

		public Entry getNext() {
			return next;
		}

		/** Takes the entry after this link out of the chain. */
		public void removeNext() {
			Entry e = next;
			if (e == null)
				return;
			next = e.next;
			if (next != null)
				next.prev = this;
			e.prev = null;
			e.next = null;
		}
	}

	/** An element of a chain. */
	public static class Entry extends Link {
		Link prev;

		/** The link before this entry; null when the entry is in no chain. */
		public Link previous() {
			return prev;
		}

		/** Puts this entry into a chain right after the link. */
		public void insertAfter(Link link) {
			next = link.next;
			if (next != null)
				next.prev = this;
			link.next = this;
			prev = link;
		}
	}
}
