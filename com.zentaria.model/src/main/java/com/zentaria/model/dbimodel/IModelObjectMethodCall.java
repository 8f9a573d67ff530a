package com.zentaria.model.dbimodel;

// Interface for a general method call of a model object.
public interface IModelObjectMethodCall
{
	/**
	 * Deferred call that is run against the model passed in, and can return any result.
	 */
	Object invoke(Model model);
}
