/*
 * Opens the client side of the "clientserver" channel when constructed, with the client manager as
 * its infrastructure. Each incoming signal id is mapped to a new reactor, and ids it does not list
 * go to the SignalProtocol default.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.ClientManager;

import org.eclipse.net4j.connector.IConnector;
import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.signal.SignalReactor;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * The client's "clientserver" channel to the server. It handles what the server asks of the client:
 * files (6, 15, 16), clearing a model (11), transfer reports (19), byte transfers (26 to 29) and
 * saving or loading a model (32).
 */
public class ClientProtocol extends SignalProtocol<ClientManager>
{
	public ClientProtocol(ClientManager manager, IConnector connector)
	{
		super("clientserver");
		setInfraStructure(manager);
		// The infrastructure is set before open, so reactors for the first incoming signals can
		// already reach the manager.
		open(connector);
	}

	@Override
	protected SignalReactor createSignalReactor(short signalID)
	{
		// A new reactor is created for each incoming signal, so state held in one reactor is not
		// shared with other signals.
		switch (signalID)
		{
		case 6:
			return new FileExistsIndication(this);
		case 11:
			return new ClearTransactionIndication(this);
		case 15:
			return new DirectoryContentsIndication(this);
		case 16:
			return new DeleteRemoteIndication(this);
		case 19:
			return new ReportModelIndication(this);
		case 26:
			return new OpenByteTransferIndication(this);
		case 27:
			return new SendByteUploadIndication(this);
		case 28:
			return new SendByteDownloadIndication(this);
		case 29:
			return new CloseByteTransferIndication(this);
		// Signal 32 is handled inline. It reads the tag, the file path and the export flag in that
		// order, but passes them to saveLoadModelRequest with the path first. The reply of true is
		// written only after that call returns.
		case 32:
			return new IndicationWithResponse(this, signalID)
			{
				@Override
				protected void indicating(ExtendedDataInputStream in) throws Exception
				{
					String tag = in.readString();
					String filePath = in.readString();
					boolean export = in.readBoolean();
					getInfraStructure().saveLoadModelRequest(filePath, tag, export);
				}

				@Override
				protected void responding(ExtendedDataOutputStream out) throws Exception
				{
					out.writeBoolean(true);
				}
			};
		default:
			return super.createSignalReactor(signalID);
		}
	}
}
