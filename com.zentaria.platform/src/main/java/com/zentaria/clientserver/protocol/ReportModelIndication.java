/*
 * Handles signal 19 from ReportModelRequest. It reads a file path and a serialized exception,
 * passes both to the local manager's setModelReport, which wakes any thread blocked in
 * waitForSaveLoadFile, and then confirms with true.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.ClientServerManager;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Takes the report of the end of a model import or export to the manager.
 */
public class ReportModelIndication extends IndicationWithResponse
{
	public ReportModelIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 19);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		String filePath = in.readString();
		// A null read back stays null through the cast, so a report without a failure carries a
		// null exception.
		Throwable exception = (Throwable) in.readObject();
		((ClientServerManager) getProtocol().getInfraStructure()).setModelReport(filePath, exception);
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(true);
	}
}
