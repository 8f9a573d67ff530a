/*
 * Exception type that carries only a message, passed unchanged to PhysicsAPIException.
 */
package com.zentaria.model.util;

import com.zentaria.util.exceptions.PhysicsAPIException;

public class DuplicateParameterException extends PhysicsAPIException
{

	public DuplicateParameterException(String message)
	{
		super(message);
	}

}
