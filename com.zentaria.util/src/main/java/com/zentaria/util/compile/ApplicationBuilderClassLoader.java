package com.zentaria.util.compile;

import java.net.URL;
import java.util.Map;

/** The class loader of an application's compiled methods, which knows the feature of each method. */
public class ApplicationBuilderClassLoader extends ByteCodeClassLoader {

	private final Map<String, String> featurePaths;

	public ApplicationBuilderClassLoader(Map<String, byte[]> byteCodes, Map<String, String> featurePaths, URL[] urls, ClassLoader parent) {
		super(byteCodes, urls, parent, true);
		this.featurePaths = featurePaths;
	}

	/** The path of the model feature that the named method belongs to; null when unknown. */
	public String getFeaturePath(String name) {
		return featurePaths.get(name);
	}
}
