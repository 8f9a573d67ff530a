package com.zentaria.clientserver.protocol;

/**
 * A byte transfer could not be opened or did not complete.
 */
public class OpenByteTransferFailedException extends Exception
{
	private static final long serialVersionUID = 1L;

	public OpenByteTransferFailedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
