/*
 * When the file type is chosen, swaps the extension of the feature's "filename" for the chosen
 * type, or appends it if there is none; a missing or empty file name is left as it is.
 */
package com.zentaria.core;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;

/**
 * Gives the feature's file name the extension of the file type just chosen.
 */
public class FileTypeEffect implements PropertyActivationListener {

	private final PropFeature feature;

	public FileTypeEffect(PropFeature feature) {
		this.feature = feature;
	}

	@Override
	public void activate(Property property) {
		if (!feature.hasProperty("filename"))
			return;
		String name = feature.getString("filename");
		if (name == null || name.isEmpty())
			return;
		int dot = name.lastIndexOf('.');
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		// A dot before the last path separator belongs to a folder, not the extension: "a/b.txt"
		// with "csv" gives "a/b.csv", but "out.d/data" gives "out.d/data.csv".
		String base = dot > sep ? name.substring(0, dot) : name;
		feature.set("filename", base + "." + property.getString());
	}
}
