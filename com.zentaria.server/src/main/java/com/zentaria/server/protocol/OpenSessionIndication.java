/*
 * Handles signal 1, which opens a session. The request carries a model tag, user name, client host
 * address and client port. A remote license is checked out when the host address differs from this
 * server's. A new session entry for the tag is created in the server manager and bound to this
 * protocol connection. The reply gives the session name and the server's host address.
 */
package com.zentaria.server.protocol;

import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.server.internal.CdoServerManager;
import com.zentaria.server.internal.CsPlugin;
import com.zentaria.server.internal.ServerSession;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.license.LicenseType;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

public class OpenSessionIndication extends IndicationWithResponse
{
	private ServerSession session;

	public OpenSessionIndication(ClientServerProtocol protocol)
	{
		super(protocol, (short) 1);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		String modelTag = in.readString();
		String userName = in.readString();
		String hostAddress = in.readString();
		int clientPort = in.readInt();
        CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "OpenSessionIndication(" + modelTag + "," + userName + "," + clientPort + ")");
        System.out.println("from '" + userName + "' using port " + clientPort);
        
        // The comparison is exact string equality, so a local client that reports its address in
        // another form is treated as remote.
        if (!hostAddress.equals(SystemUtil.getHostAddress()))
        {
        	// remote connection
        	LicenseManager.checkOut(LicenseType.REMOTE);
        }
        
		ClientServerProtocol protocol = (ClientServerProtocol) getProtocol();
		session = ((CdoServerManager) protocol.getManager()).newEntry(modelTag);
		session.setConnection(protocol);
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(session.getName());
		out.writeString(SystemUtil.getHostAddress());
	}
}
