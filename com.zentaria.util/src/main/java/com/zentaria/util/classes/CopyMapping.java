package com.zentaria.util.classes;

import java.util.List;
import java.util.Set;

/**
 * The references met while copying nodes, by copied node.
 */
public class CopyMapping<K, V> extends MultiMap<K, V> {

	public CopyMapping() {
	}

	/** The nodes copied. */
	public Set<K> getCopiedNodes() {
		return keySet();
	}

	/** The references of a copied node. */
	public List<V> getReferences(K node) {
		return get(node);
	}

	public void removeNode(K node) {
		removeKey(node);
	}
}
