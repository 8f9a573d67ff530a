package com.zentaria.clientserver.protocol;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a file to the other side, to the given path or to a temporary file there.
 */
public class UploadFileSender extends ByteTransferSender
{
	private final File file;
	private final String destPath;

	public UploadFileSender(File file, String destPath) throws FileNotFoundException
	{
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		this.file = file;
		this.destPath = destPath;
	}

	@Override
	public String getPath()
	{
		return destPath;
	}

	@Override
	public String getName()
	{
		return file.getName();
	}

	@Override
	public InputStream openInput() throws IOException
	{
		return new FileInputStream(file);
	}
}
