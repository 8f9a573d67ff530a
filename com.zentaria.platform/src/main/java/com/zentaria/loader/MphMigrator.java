package com.zentaria.loader;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * A step in the loading of an older model file: while the loader copies each object of the file
 * (source) into the current model (target), the step may migrate each attribute.
 */
public interface MphMigrator
{
	/** Migrates the attribute of target that is copied from source; true when the step has set it. */
	boolean migrate(LoaderContext context, EObject source, EObject target, EAttribute attribute, Map<EObject, EObject> mapping);
}
