/* Stand-in for Eclipse Net4j's ExtendedDataInputStream (Net4j is not served by Maven Central): reads what ExtendedDataOutputStream writes. */
package org.eclipse.net4j.util.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ExtendedDataInputStream extends DataInputStream
{
	public ExtendedDataInputStream(InputStream in)
	{
		super(in);
	}

	/** A length of -1 stands for null. */
	public byte[] readByteArray() throws IOException
	{
		int length = readInt();
		if (length < 0)
			return null;
		byte[] bytes = new byte[length];
		readFully(bytes);
		return bytes;
	}

	public String readString() throws IOException
	{
		byte[] bytes = readByteArray();
		return bytes == null ? null : new String(bytes, "UTF-8");
	}

	/** Reads a Java-serialized object. */
	public Object readObject() throws IOException
	{
		byte[] bytes = readByteArray();
		if (bytes == null)
			return null;
		try (ObjectInputStream ois = new ObjectInputStream(new java.io.ByteArrayInputStream(bytes)))
		{
			return ois.readObject();
		}
		catch (ClassNotFoundException ex)
		{
			throw new IOException(ex);
		}
	}
}
