package com.zentaria.clientserver.protocol;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Lists the files below a folder: per file its path, the folders below the listed one and its name.
 */
public class DirectoryContentsIndication extends IndicationWithResponse
{
	private final List<String[]> files = new ArrayList<String[]>();

	public DirectoryContentsIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 15);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		File dir = new File(in.readString());
		list(dir, new ArrayList<String>());
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeObject(files.toArray(new String[files.size()][]));
	}

	/** Adds the files below dir; folders holds the names of the folders from the listed one down to dir. */
	private void list(File dir, List<String> folders)
	{
		File[] children = dir.listFiles();
		if (children == null)
			return;
		for (File child : children)
		{
			if (child.isDirectory())
			{
				List<String> sub = new ArrayList<String>(folders);
				sub.add(child.getName());
				list(child, sub);
			}
			else
			{
				List<String> entry = new ArrayList<String>();
				entry.add(child.getAbsolutePath());
				entry.addAll(folders);
				entry.add(child.getName());
				files.add(entry.toArray(new String[entry.size()]));
			}
		}
	}
}
