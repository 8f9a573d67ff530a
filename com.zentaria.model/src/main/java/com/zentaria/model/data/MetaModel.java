package com.zentaria.model.data;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry mapping node type names to contributors, with a cache of the defaults they build keyed
 * by each contributor's type key.
 */
public class MetaModel {
	final HashMap<String, NodeDefault> defaultsCache = new HashMap<String, NodeDefault>();
	final HashMap<String, IMetaModelContributor> contributors = new HashMap<String, IMetaModelContributor>();
	private IMetaModelContributor fallbackContributor;

	/**
	 * Each type may be registered once; a second registration of the same name throws rather than
	 * replacing the first contributor.
	 */
	private void registerType(String type, IMetaModelContributor contr) {
		if (type == null) {
			throw new NullPointerException();
		}
		if (type.length() == 0) {
			throw new IllegalArgumentException();
		}
		if (this.contributors.containsKey(type)) {
			throw new RuntimeException("Already registered " + type);
		}
		this.contributors.put(type, contr);
	}

	/**
	 * A contributor whose getTypes returns null becomes the fallback for every unregistered type;
	 * a later such contributor replaces the earlier one.
	 */
	public void register(IMetaModelContributor contr) {
		String[] types = contr.getTypes();
		if (types == null) {
			this.fallbackContributor = contr;
		} else {
			for (String type : types) {
				this.registerType(type, contr);
			}
		}
	}

	/**
	 * Unknown types go to the fallback contributor if one exists, otherwise this throws. Results
	 * are cached per type key, so the contributor decides which parent, type and subtype
	 * combinations share one NodeDefault.
	 */
	public NodeDefault getDefaults(Node parent, String type, String subtype) {
		IMetaModelContributor contributor = this.contributors.get(type);
		if (contributor == null) {
			if (fallbackContributor != null) {
				contributor = fallbackContributor;
			} else {
				throw new IllegalArgumentException("Unknown type '" + type + "'.");
			}
		}

		String cacheKey = contributor.getTypeKey(parent, type, subtype);
		NodeDefault nd = this.defaultsCache.get(cacheKey);
		// A null result from the contributor is stored but never counts as a hit, so it is asked
		// again on the next call.
		if (nd == null) {
			nd = contributor.getDefaults(parent, type, subtype);
			this.defaultsCache.put(cacheKey, nd);
		}
		return nd;
	}
	
	//Dump all default in cache whose type key starts with given prefix.
	public void printDefaultsForType(BufferedWriter bw, String typePrefix, boolean transposed) throws IOException {
		//Collect all default values in a key sorted map
		java.util.SortedMap<String, NodeDefault> sortedTypes = new java.util.TreeMap<String, NodeDefault>();
		// Orders attribute entries by name so the property list of each row is stable regardless
		// of hash order.
		java.util.Comparator<Map.Entry<String, Integer>> byKey = new java.util.Comparator<Map.Entry<String, Integer>>() {
			public int compare(Map.Entry<String, Integer> e1,  Map.Entry<String, Integer> e2) {
				return e1.getKey().compareTo(e2.getKey());
			}
		};
		
		this.defaultsCache.entrySet()
		    .stream()
		    .filter((e) -> e.getKey().startsWith(typePrefix))
			.forEach((pe) -> sortedTypes.put(pe.getKey(), pe.getValue()));
		
		//Sort records either by property key or all properties strings
		java.util.Map<String, String> records = transposed ? new java.util.TreeMap<>() : new java.util.LinkedHashMap<>();
		final StringBuilder sb = new StringBuilder();
		sb.append("Key; Operation ID;Properties\n");
		bw.write(sb.toString());
		sortedTypes.forEach((k, nd) -> {
			sb.setLength(0); //Reuse StringBuilder
			sb.append(';').append(nd.subtype);
			nd.indexByName.entrySet()
				.stream()
				.sorted(byKey)
				.forEach(kv -> sb.append(';').append(kv.getKey()).append('(').append(kv.getValue()).append(')'));
			if (transposed) {
				records.put(sb.toString() + '\u0000' + k, k);
			} else {
				records.put(k, sb.toString());
			}
		});
		for (java.util.Map.Entry<String, String> records2 : records.entrySet()) {
			String key =  (transposed ? records2.getValue() : records2.getKey());
			String value =  (transposed ? records2.getKey().substring(0, records2.getKey().length() - key.length() - 1) : records2.getValue());
			bw.write(key);
			bw.write(value);
			bw.write("\n");
		}
	}
}
