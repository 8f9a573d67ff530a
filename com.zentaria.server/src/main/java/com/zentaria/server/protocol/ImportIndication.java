/*
 * Handles signal 18, an import request. It reads only a model tag, replies true, then waits in the
 * server manager. Unlike ExportIndication, it passes a null file name and the flag false.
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

public class ImportIndication extends IndicationWithMonitoring
{
	private String modelTag;

	public ImportIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 18);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in, OMMonitor monitor) throws Exception
	{
		// The tag is kept in a field because indicating and responding run as separate steps of
		// the same signal.
		modelTag = in.readString();
	}

	@Override
	protected void responding(ExtendedDataOutputStream out, OMMonitor monitor) throws Exception
	{
		CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Received import request from the client for model tag " + modelTag);
		out.writeBoolean(true);
		ClientServerUtil.getServerManager().waitForLoadSave(getProtocol(), null, modelTag, false);
	}
}
