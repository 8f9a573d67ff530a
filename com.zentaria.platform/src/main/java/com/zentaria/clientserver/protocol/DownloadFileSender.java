package com.zentaria.clientserver.protocol;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Fetches a file of the other side into a local file. Server and secret name a file server of the
 * other side, if any.
 */
public class DownloadFileSender
{
	private final String remotePath;
	private final File localFile;
	private final String server;
	private final String secret;
	private final OutputStream output;

	public DownloadFileSender(String remotePath, File localFile, String server, String secret) throws FileNotFoundException
	{
		this.remotePath = remotePath;
		this.localFile = localFile;
		this.server = server;
		this.secret = secret;
		this.output = new FileOutputStream(localFile);
	}

	public String getRemotePath()
	{
		return remotePath;
	}

	public File getLocalFile()
	{
		return localFile;
	}

	public String getServer()
	{
		return server;
	}

	public String getSecret()
	{
		return secret;
	}

	/** The stream to the local file, opened when the sender was made. */
	public OutputStream getOutput()
	{
		return output;
	}
}
