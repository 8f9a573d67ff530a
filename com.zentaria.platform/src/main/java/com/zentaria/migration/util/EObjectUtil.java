package com.zentaria.migration.util;

import org.eclipse.emf.ecore.EObject;

/** Reflective helpers for the objects of a model file. */
public final class EObjectUtil
{
	private EObjectUtil()
	{
	}

	/** Whether the object's class has the given name. */
	public static boolean isOfType(EObject object, String typeName)
	{
		return object != null && object.eClass().getName().equals(typeName);
	}
}
