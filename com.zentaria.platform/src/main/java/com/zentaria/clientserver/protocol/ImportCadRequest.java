/*
 * Writes three file names, the reader and the export names under signal 33, then reads a success
 * flag. Only on success does it go on to read a string, an int and a double, stored for the three
 * getters. The flag itself is the send result.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.nativeutil.cad.CadImportProxy;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the client to import a CAD file with its CAD reader. The answer tells whether it worked and
 * gives the client's temporary solid file, the unit code and the scale factor.
 */
public class ImportCadRequest extends RequestWithConfirmation<Object>
{
	private final String solidFileName;
	private final String pmFileName;
	private final String cadFileName;
	private final CadImportProxy.CadReaders reader;
	private final String[] resExportNames;
	/**
	 * These three stay null, 0 and 0.0 when the import failed or before the answer was read, so
	 * check the send result first.
	 */
	private String remoteTempParasolidFile;
	private int unitCode;
	private double scaleFactor;

	public ImportCadRequest(SignalProtocol<?> protocol, String solidFileName, String pmFileName, String cadFileName, CadImportProxy.CadReaders reader, String[] resExportNames)
	{
		super(protocol, (short) 33);
		this.solidFileName = solidFileName;
		this.pmFileName = pmFileName;
		this.cadFileName = cadFileName;
		this.reader = reader;
		this.resExportNames = resExportNames;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(solidFileName);
		out.writeString(pmFileName);
		out.writeString(cadFileName);
		out.writeObject(reader);
		out.writeObject(resExportNames);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		// Reading stops at a false flag; the string, int and double are read only when it is true.
		boolean ok = in.readBoolean();
		if (ok)
		{
			remoteTempParasolidFile = in.readString();
			unitCode = in.readInt();
			scaleFactor = in.readDouble();
		}
		return ok;
	}

	public String getRemoteTempParasolidFile()
	{
		return remoteTempParasolidFile;
	}

	public int getUnitCode()
	{
		return unitCode;
	}

	public double getScaleFactor()
	{
		return scaleFactor;
	}
}
