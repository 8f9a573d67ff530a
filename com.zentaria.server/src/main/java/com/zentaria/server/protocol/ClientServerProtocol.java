/*
 * Defines the clientserver signal protocol on the server. Each incoming signal ID is mapped to a
 * new reactor that reads the request and writes the reply. The protocol itself only carries the
 * ServerManager, which reactors reach through getManager. ProtocolFactory builds one protocol per
 * call; every protocol it builds shares the same manager and gets the configured timeout.
 */
package com.zentaria.server.protocol;

import com.zentaria.clientserver.protocol.CheckOutLicenseIndication;
import com.zentaria.clientserver.protocol.ClearTransactionIndication;
import com.zentaria.clientserver.protocol.CloseByteTransferIndication;
import com.zentaria.clientserver.protocol.CloseWindowIndication;
import com.zentaria.clientserver.protocol.DeleteRecoveryFileIndication;
import com.zentaria.clientserver.protocol.DeleteRemoteIndication;
import com.zentaria.clientserver.protocol.DirectoryContentsIndication;
import com.zentaria.clientserver.protocol.FileExistsIndication;
import com.zentaria.clientserver.protocol.FreeLicenseIndication;
import com.zentaria.clientserver.protocol.GetLicenseUsageIndication;
import com.zentaria.clientserver.protocol.GetLicensesIndication;
import com.zentaria.clientserver.protocol.LicensesIndication;
import com.zentaria.clientserver.protocol.NewModelIndication;
import com.zentaria.clientserver.protocol.OpenByteTransferIndication;
import com.zentaria.clientserver.protocol.RecoveryFilesIndication;
import com.zentaria.clientserver.protocol.ReportModelIndication;
import com.zentaria.clientserver.protocol.SendByteDownloadIndication;
import com.zentaria.clientserver.protocol.SendByteUploadIndication;
import com.zentaria.clientserver.protocol.ServerStatusIndication;
import com.zentaria.clientserver.util.ServerManager;

import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.signal.SignalReactor;
import org.eclipse.net4j.util.factory.ProductCreationException;
import org.eclipse.spi.net4j.ServerProtocolFactory;

/**
 * A Protocol is responsible for creating the Reactor-object that handle
 * incoming data.
 * <p>
 * The actual read/write operations are performed by the Reactor but will often
 * require access to shared resources or infrastructure of the protocol. In
 * accordance with the principle of separating concerns, it is a good practice
 * make protocols know very little about the actual concerns of the Reactors but
 * only be responsible for handling the infrastructure those Reactors require,
 * and the task of instantiating them.
 */
public class ClientServerProtocol extends SignalProtocol<ServerManager>
{
	/**
	 * The manager is stored as the protocol's infrastructure object, and getManager hands it back.
	 */
	public ClientServerProtocol(ServerManager sessionManager)
	{
		super("clientserver");
		setInfraStructure(sessionManager);
	}

	public ServerManager getManager()
	{
		return getInfraStructure();
	}

	/**
	 * Runs for each incoming signal and builds a new reactor every time, so request state kept in
	 * reactor fields is not shared between signals. IDs 101, 103 and 105 all create
	 * GetLicensesIndication, and 102 and 104 create LicensesIndication; in both cases the ID is
	 * passed to the constructor. IDs not listed go to the base class.
	 */
	@Override
	protected SignalReactor createSignalReactor(short signalID)
	{
		switch (signalID)
		{
		// These IDs must match the ID each indication passes to its super constructor, for example
		// 3 for CloseModelIndication and 21 for ExportIndication.
		case 1:
			return new OpenSessionIndication(this);

		case 3:
			return new CloseModelIndication(this);

		case 6:
			return new FileExistsIndication(this);

		case 101:
		case 103:
		case 105:
			return new GetLicensesIndication(this, signalID);

		case 102:
		case 104:
			return new LicensesIndication(this, signalID);

		case 11:
			return new ClearTransactionIndication(this);

		case 12:
			return new ServerStatusIndication(this);

		case 13:
			return new CloseWindowIndication(this);

		case 15:
			return new DirectoryContentsIndication(this);

		case 16:
			return new DeleteRemoteIndication(this);

		case 17:
			return new NewModelIndication(this);

		case 18:
			return new ImportIndication(this);

		case 21:
			return new ExportIndication(this);

		case 19:
			return new ReportModelIndication(this);

		case 22:
			return new FreeLicenseIndication(this);

		case 23:
			return new RecoveryFilesIndication(this);

		case 24:
			return new DeleteRecoveryFileIndication(this);

		case 25:
			return new ShowProgressIndication(this);

		case 26:
			return new OpenByteTransferIndication(this);

		case 29:
			return new CloseByteTransferIndication(this);

		case 27:
			return new SendByteUploadIndication(this);

		case 28:
			return new SendByteDownloadIndication(this);
			
		case 106:
			return new GetLicenseUsageIndication(this);
			
		case 8:
			return new CheckOutLicenseIndication(this);

		default:
			return super.createSignalReactor(signalID);
		}
	}

	/**
	 * Uses the same clientserver type string as the protocol, and every protocol it creates shares
	 * one ServerManager.
	 */
	public static class ProtocolFactory extends ServerProtocolFactory
	{
		private ServerManager manager;
		private long timeout;

		public ProtocolFactory(ServerManager manager, long timeout)
		{
			super("clientserver");
			this.manager = manager;
			this.timeout = timeout;
		}

		/**
		 * Each call builds a fresh protocol with the stored manager and timeout.
		 */
		@SuppressWarnings("unchecked")
		public ClientServerProtocol createProtocol(String protocolDescription)
		{
			ClientServerProtocol protocol = new ClientServerProtocol(manager);
			protocol.setTimeout(timeout);
			return protocol;
		}

		/**
		 * Meets the generic create contract by delegating to createProtocol.
		 */
		public Object create(String description) throws ProductCreationException
		{
			return createProtocol(description);
		}
	}
}
