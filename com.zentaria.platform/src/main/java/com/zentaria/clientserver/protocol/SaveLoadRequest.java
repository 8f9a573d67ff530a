package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the client to import the uploaded model file (export) or to save and upload its model with the tag.
 */
public class SaveLoadRequest extends RequestWithConfirmation<Object>
{
	private final String tag;
	private final String filePath;
	private final boolean export;

	public SaveLoadRequest(SignalProtocol<?> protocol, String tag, String filePath, boolean export)
	{
		super(protocol, (short) 32);
		this.tag = tag;
		this.filePath = filePath;
		this.export = export;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(tag);
		out.writeString(filePath);
		out.writeBoolean(export);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readBoolean();
	}
}
