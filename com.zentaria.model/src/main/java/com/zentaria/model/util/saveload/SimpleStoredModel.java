/*
 * Wraps a model and only returns it; change-state and modified-by calls do nothing, and
 * getRecoveryData always returns null.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.IStoredModel;

/**
 * Minimal implementation: Just retrieve the model and nothing else.
 */
public class SimpleStoredModel implements IStoredModel {
	private Model model;
	
	public SimpleStoredModel(Model model) {
		this.model = model;
	}
	
	@Override
	public Model getModel() {
		return this.model;
	}

	@Override
	public void storeChangeState() {}

	@Override
	public void setModifiedBy(String arg0, long arg1) {}

	@Override
	public RecoveryData getRecoveryData() {
		return null;
	}

}
