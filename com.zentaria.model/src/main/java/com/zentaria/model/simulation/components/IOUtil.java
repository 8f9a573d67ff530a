/*
 * Renders each element of an iterator, which must be Annotatable, as one line: toString places the
 * prefix before each element's prefixed text, while toModelica leaves indentation to the element
 * and also passes the hierarchy. An empty iterator gives an empty string.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.util.exceptions.FlException;

import java.util.Iterator;

public abstract class IOUtil
{
    public static String toString(Iterator iterator, String prefix)
    {
	StringBuilder s = new StringBuilder();
	while (iterator.hasNext())
	{
	    Annotatable annotatable = (Annotatable) iterator.next();
	    s.append(prefix).append(annotatable.toString(prefix)).append("\n");
	}
	return s.toString();
    }
    
    public static String toModelica(Iterator iterator, String hierarchy, String prefix)
    throws FlException
    {
	StringBuilder s = new StringBuilder();
	while (iterator.hasNext())
	{
	    Annotatable annotatable = (Annotatable) iterator.next();
	    s.append(annotatable.toModelica(hierarchy, prefix)).append("\n");
	}
	return s.toString();
    }
}
