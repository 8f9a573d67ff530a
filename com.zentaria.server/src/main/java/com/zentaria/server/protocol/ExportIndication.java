/*
 * Handles signal 21, an export request. indicating reads the model tag and the target file name.
 * responding logs them, replies true to the client, and then waits in the server manager for the
 * load or save to run on this protocol with the flag true.
 */
package com.zentaria.server.protocol;

import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.server.internal.CsPlugin;
import com.zentaria.util.classes.CsAbstractPlugin;

import org.eclipse.net4j.signal.IndicationWithMonitoring;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;
import org.eclipse.net4j.util.om.monitor.OMMonitor;

public class ExportIndication extends IndicationWithMonitoring
{
	private String modelTag;
	private String fileName;

	public ExportIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 21);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in, OMMonitor monitor) throws Exception
	{
		modelTag = in.readString();
		fileName = in.readString();
	}

	@Override
	protected void responding(ExtendedDataOutputStream out, OMMonitor monitor) throws Exception
	{
		CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Received export request to the server for model tag " + modelTag + " file name " + fileName);
		// The acknowledgment is written before the blocking waitForLoadSave call.
		out.writeBoolean(true);
		ClientServerUtil.getServerManager().waitForLoadSave(getProtocol(), fileName, modelTag, true);
	}
}
