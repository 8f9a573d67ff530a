package com.zentaria.loader;

import org.eclipse.emf.ecore.EObject;

/**
 * The loading of one model file, as its migration steps see it.
 */
public class LoaderContext
{
	private final EObject root;

	public LoaderContext(EObject root)
	{
		this.root = root;
	}

	/** The root object of the model being loaded. */
	public EObject getRoot()
	{
		return root;
	}
}
