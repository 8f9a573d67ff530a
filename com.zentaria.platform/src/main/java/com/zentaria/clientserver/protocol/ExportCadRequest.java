/*
 * Writes the solid file name, CAD format, assembly flag and the two name arrays under signal 34,
 * then reads a success flag. Only on success does it also read a string array of written files.
 * The boolean goes back as the send result, while the array is kept for getResult.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the client to export solids to a CAD format; the answer tells whether it worked and gives
 * the files written.
 */
public class ExportCadRequest extends RequestWithConfirmation<Object>
{
	private final String solidFileName;
	private final String cadFormat;
	private final boolean isAssembly;
	private final String[] solidNames;
	private final String[] selIds;
	private String[] result;

	public ExportCadRequest(SignalProtocol<?> protocol, String solidFileName, String cadFormat, boolean isAssembly, String[] solidNames, String[] selIds)
	{
		super(protocol, (short) 34);
		this.solidFileName = solidFileName;
		this.cadFormat = cadFormat;
		this.isAssembly = isAssembly;
		this.solidNames = solidNames;
		this.selIds = selIds;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		// The other side must read these five values in this same order.
		out.writeString(solidFileName);
		out.writeString(cadFormat);
		out.writeBoolean(isAssembly);
		out.writeObject(solidNames);
		out.writeObject(selIds);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		boolean ok = in.readBoolean();
		if (ok)
			result = (String[]) in.readObject();
		return ok;
	}

	/**
	 * Null if the export failed or the answer has not been read yet.
	 */
	public String[] getResult()
	{
		return result;
	}
}
