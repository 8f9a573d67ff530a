/* Stand-in for Eclipse Net4j's ExtendedDataOutputStream (Net4j is not served by Maven Central): strings, byte arrays and serializable objects, length first. */
package org.eclipse.net4j.util.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ExtendedDataOutputStream extends DataOutputStream
{
	public ExtendedDataOutputStream(OutputStream out)
	{
		super(out);
	}

	public void writeByteArray(byte[] bytes) throws IOException
	{
		if (bytes == null)
		{
			writeInt(-1);
			return;
		}
		writeInt(bytes.length);
		write(bytes);
	}

	public void writeString(String str) throws IOException
	{
		writeByteArray(str == null ? null : str.getBytes("UTF-8"));
	}

	/** Writes the object with Java serialization. */
	public void writeObject(Object object) throws IOException
	{
		if (object == null)
		{
			writeByteArray(null);
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(bytes))
		{
			oos.writeObject(object);
		}
		writeByteArray(bytes.toByteArray());
	}
}
