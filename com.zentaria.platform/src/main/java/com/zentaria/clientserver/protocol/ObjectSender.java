/*
 * Serializes the object once in the constructor and keeps the bytes; openInput gives a fresh
 * stream over them on each call, so the content can be read again.
 */
package com.zentaria.clientserver.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;

/**
 * Sends an object in its Java serialized form.
 */
public abstract class ObjectSender extends ByteTransferSender
{
	private final byte[] bytes;

	protected ObjectSender(Object object)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(out))
		{
			oos.writeObject(object);
		}
		catch (IOException ex)
		{
			// IOException becomes unchecked here, so subclass constructors need no throws clause.
			throw new IllegalArgumentException("Cannot serialize " + object, ex);
		}
		// Taken after the try block has closed the ObjectOutputStream, so all buffered output is
		// in the array.
		bytes = out.toByteArray();
	}

	@Override
	public String getPath()
	{
		return null;
	}

	@Override
	public String getName()
	{
		return getClass().getSimpleName();
	}

	@Override
	public InputStream openInput()
	{
		return new ByteArrayInputStream(bytes);
	}
}
