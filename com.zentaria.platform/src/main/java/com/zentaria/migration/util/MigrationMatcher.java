package com.zentaria.migration.util;

import java.util.Arrays;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Tests of the attribute that a migration step is offered while a model file is copied (the
 * attribute of source, copied to target), and setters of the map entries (parameter values,
 * physics property entries) that hold a migrated object.
 */
public final class MigrationMatcher
{
	private MigrationMatcher()
	{
	}

	/** Whether the attribute's value in source is one of the values. */
	public static boolean matchesAttribute(EObject source, EObject target, EAttribute attribute, String[] values)
	{
		return Arrays.asList(values).contains(text(source.eGet(attribute)));
	}

	/** Whether the attribute is one of the named ones and its value in source is value. */
	public static boolean matchesAttributeValue(EObject source, EObject target, EAttribute attribute, String value,
			String[] attributeNames)
	{
		return named(attribute, attributeNames) && value.equals(text(source.eGet(attribute)));
	}

	/** Whether the attribute is one of the named ones of an object held by the entry with the given key. */
	public static boolean matchesPropEntry(EObject source, EObject target, EAttribute attribute, String entryName,
			String[] attributeNames)
	{
		return named(attribute, attributeNames) && entryName.equals(entryKey(source));
	}

	/** Whether the attribute is one of the named ones of the parameter paramKey and its value is value. */
	public static boolean matchesParamValue(EObject source, EObject target, EAttribute attribute, String value,
			String paramKey, String[] attributeNames)
	{
		return matchesParamEntry(source, target, attribute, value, paramKey, attributeNames)
				&& value.equals(text(source.eGet(attribute)));
	}

	/** Whether the attribute is one of the named ones of the parameter paramKey and value is among its values. */
	public static boolean matchesParamEntry(EObject source, EObject target, EAttribute attribute, String value,
			String paramKey, String[] attributeNames)
	{
		if (!named(attribute, attributeNames) || !paramKey.equals(entryKey(source)))
			return false;
		Object v = source.eGet(attribute);
		if (v instanceof String[][])
			for (String[] row : (String[][]) v)
				if (Arrays.asList(row).contains(value))
					return true;
		return value.equals(text(v));
	}

	/** Sets the value of the parameter value target (held by a parameter entry) to value. */
	public static void setParamValue(EObject root, EObject target, String value)
	{
		EStructuralFeature f = target.eClass().getEStructuralFeature("value");
		target.eSet(f, f.getEType().getInstanceClass() == String[][].class ? new String[][] { { value } } : value);
	}

	/** Renames the physics property entry that holds target to value. */
	public static void setPropEntryValue(EObject root, EObject target, String value)
	{
		EObject entry = target.eContainer();
		entry.eSet(entry.eClass().getEStructuralFeature("key"), value);
	}

	/** The key of the map entry that holds the object (or is the object), or null. */
	private static String entryKey(EObject object)
	{
		for (EObject o = object; o != null; o = o.eContainer())
		{
			EStructuralFeature key = o.eClass().getEStructuralFeature("key");
			if (key != null)
				return text(o.eGet(key));
		}
		return null;
	}

	private static boolean named(EAttribute attribute, String[] names)
	{
		return Arrays.asList(names).contains(attribute.getName());
	}

	private static String text(Object value)
	{
		if (value instanceof String[][])
		{
			String[][] m = (String[][]) value;
			return m.length == 0 || m[0].length == 0 ? "" : m[0][0];
		}
		return value == null ? null : value.toString();
	}
}
