package com.zentaria.application.util;

import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;

import java.util.function.Supplier;

/** An add-in of the library as a model that uses it reaches it. */
public class AddinContext {

	private final AddinFeatureHandle handle;
	private final Supplier<Model> model;

	public AddinContext(AddinInfo addin, Supplier<Model> model) {
		this.handle = new AddinFeatureHandle(addin, null);
		this.model = model;
	}

	/** Available when the add-in is and a model uses it. */
	public boolean isAvailable() {
		return this.model.get() != null && this.handle.isAvailable();
	}

	public PropFeature getAddinRoot() {
		return this.handle.getRootFeature();
	}
}
