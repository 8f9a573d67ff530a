package com.zentaria.nativemph.util;

import java.util.Map;

/**
 * Named items that a native build returns.
 */
public class BuildData {

	private final Map<String, Object> items;

	public BuildData(Map<String, Object> items) {
		this.items = items;
	}

	public Object getItems(String name) {
		return items.get(name);
	}
}
