package com.zentaria.application.util;

import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * An add-in of the library as what runs it reaches it: available when its file is there and it is
 * active; its root is the add-in definition of its model, loaded once per file.
 */
public class AddinFeatureHandle {

	private static final Map<String, Model> MODELS = new HashMap<String, Model>();

	private final AddinInfo addin;
	private final Runnable onChange;

	public AddinFeatureHandle(AddinInfo addin, Runnable onChange) {
		this.addin = addin;
		this.onChange = onChange;
	}

	public boolean isAvailable() {
		return this.addin != null && this.addin.isActive() && this.addin.filePath != null && new File(this.addin.filePath).isFile();
	}

	/** The add-in definition of the add-in's model. */
	public PropFeature getRootFeature() {
		Model model;
		synchronized (MODELS) {
			model = MODELS.get(this.addin.filePath);
			if (model == null) {
				try {
					model = ExternalUtil.getInternal(ModelUtil.load(ModelUtil.uniquetag("Addin"), this.addin.filePath));
				} catch (IOException e) {
					throw new FlException(e);
				}
				MODELS.put(this.addin.filePath, model);
				if (this.onChange != null) {
					this.onChange.run();
				}
			}
		}
		for (PropFeature f : DialogTitles.findFeatures(model, AppOperationID.ADDIN_DEFINITION)) {
			return f;
		}
		throw new FlException("Add-in_definition_not_found#" + this.addin.filePath);
	}
}
