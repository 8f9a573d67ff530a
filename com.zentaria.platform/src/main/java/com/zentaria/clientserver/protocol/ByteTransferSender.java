package com.zentaria.clientserver.protocol;

import java.io.IOException;
import java.io.InputStream;

/**
 * The sending side of an upload: where the bytes go and where they come from.
 */
public abstract class ByteTransferSender
{
	/** The path to write to on the other side; null for a temporary file. */
	public abstract String getPath();

	/** The name of what is sent. */
	public abstract String getName();

	public abstract InputStream openInput() throws IOException;
}
